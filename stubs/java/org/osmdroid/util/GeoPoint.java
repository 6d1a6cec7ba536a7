// Part of the plain stand-in for the osmdroid map library (a placeholder, not the real library).
package org.osmdroid.util;

import android.location.Location;

import org.osmdroid.api.IGeoPoint;

public class GeoPoint implements IGeoPoint {
	private static final double EARTH_RADIUS_M = 6378137;

	private int mLatitudeE6;
	private int mLongitudeE6;

	public GeoPoint(final int latitudeE6, final int longitudeE6) {
		mLatitudeE6 = latitudeE6;
		mLongitudeE6 = longitudeE6;
	}

	/**
	 * This stub rounds each coordinate to the nearest millionth of a degree, unlike osmdroid,
	 * which truncates the product toward zero.
	 */
	public GeoPoint(final double latitude, final double longitude) {
		this((int) Math.round(latitude * 1E6), (int) Math.round(longitude * 1E6));
	}

	public GeoPoint(final GeoPoint other) {
		this(other.mLatitudeE6, other.mLongitudeE6);
	}

	/**
	 * This stub drops the location's altitude, unlike osmdroid, which keeps it.
	 */
	public GeoPoint(final Location location) {
		this(location.getLatitude(), location.getLongitude());
	}

	public void setCoordsE6(final int latitudeE6, final int longitudeE6) {
		mLatitudeE6 = latitudeE6;
		mLongitudeE6 = longitudeE6;
	}

	@Override
	public int getLatitudeE6() {
		return mLatitudeE6;
	}

	@Override
	public int getLongitudeE6() {
		return mLongitudeE6;
	}

	@Override
	public double getLatitude() {
		return mLatitudeE6 / 1E6;
	}

	@Override
	public double getLongitude() {
		return mLongitudeE6 / 1E6;
	}

	/** Great-circle (haversine) distance in metres. */
	public int distanceTo(final IGeoPoint other) {
		final double lat1 = Math.toRadians(getLatitude());
		final double lat2 = Math.toRadians(other.getLatitude());
		final double dLat = lat2 - lat1;
		final double dLon = Math.toRadians(other.getLongitude() - getLongitude());
		final double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		final double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
		return (int) Math.round(EARTH_RADIUS_M * c);
	}
}
