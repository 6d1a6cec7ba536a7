// Part of the plain stand-in for the osmdroid map library (a placeholder, not the real library).
package org.osmdroid.api;

public interface IMapView {
	int getZoomLevel();

	IGeoPoint getMapCenter();
}
