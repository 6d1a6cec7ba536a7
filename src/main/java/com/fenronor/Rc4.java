package com.fenronor;

/**
 * Placeholder so that Poi compiles. The code hides its POI files from a reader with this cipher;
 * no working decoder for what the code hides is written, so every call fails.
 */
public class Rc4 {

	public static byte[] encrypt(byte[] key, byte[] data) {
		throw new UnsupportedOperationException(
				"Rc4 is a placeholder: no decoder is written for the hidden POI files");
	}
}
