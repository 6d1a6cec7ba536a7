// Part of the plain stand-in for the osmdroid map library (a placeholder, not the real library).
package org.osmdroid.util;

public class BoundingBoxE6 {
	private final int mLatNorthE6;
	private final int mLonEastE6;
	private final int mLatSouthE6;
	private final int mLonWestE6;

	public BoundingBoxE6(final int northE6, final int eastE6, final int southE6, final int westE6) {
		mLatNorthE6 = northE6;
		mLonEastE6 = eastE6;
		mLatSouthE6 = southE6;
		mLonWestE6 = westE6;
	}

	public int getLatNorthE6() {
		return mLatNorthE6;
	}

	public int getLatSouthE6() {
		return mLatSouthE6;
	}

	public int getLonEastE6() {
		return mLonEastE6;
	}

	public int getLonWestE6() {
		return mLonWestE6;
	}
}
