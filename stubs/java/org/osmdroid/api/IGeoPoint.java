// Part of the plain stand-in for the osmdroid map library (a placeholder, not the real library).
package org.osmdroid.api;

public interface IGeoPoint {
	int getLatitudeE6();

	int getLongitudeE6();

	double getLatitude();

	double getLongitude();
}
