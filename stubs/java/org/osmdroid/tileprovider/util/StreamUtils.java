// Part of the plain stand-in for the osmdroid map library (a placeholder, not the real library).
package org.osmdroid.tileprovider.util;

import java.io.Closeable;
import java.io.IOException;

public class StreamUtils {
	/** Closes the stream, ignoring null and any IOException. */
	public static void closeStream(final Closeable stream) {
		if (stream == null) {
			return;
		}
		try {
			stream.close();
		} catch (final IOException e) {
			// ignored
		}
	}
}
