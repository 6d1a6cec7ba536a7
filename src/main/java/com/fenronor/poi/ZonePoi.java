package com.fenronor.poi;

import com.fenronor.Polygon;
import com.fenronor.Rectangle;

import java.util.ArrayList;
import java.util.List;

import org.osmdroid.ResourceProxy;
import org.osmdroid.util.BoundingBoxE6;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.overlay.PolygonOverlay;

/**
 * Turns area zones into map polygons clipped to the box in view. A zone's numbers are lat,lon
 * pairs; a zone wholly outside the box gives no polygon.
 */
public class ZonePoi {

	private List<Zone> mZones;

	public ZonePoi(List<Zone> zones) {
		mZones = zones;
	}

	public ArrayList<PolygonOverlay> getPolygons(ResourceProxy resourceProxy, BoundingBoxE6 bBox) {
		ArrayList<PolygonOverlay> polygons = new ArrayList<PolygonOverlay>();
		// x is longitude and y latitude, as Edge reads them.
		Rectangle box = new Rectangle();
		box.SetCorners(bBox.getLonWestE6(), bBox.getLatSouthE6(), bBox.getLonEastE6(), bBox.getLatNorthE6());
		PolyClipCanvas clipper = new PolyClipCanvas();
		for (Zone zone : mZones) {
			double[] points = zone.getZonePoints();
			Polygon polygon = new Polygon();
			for (int i = 0; i + 1 < points.length; i += 2) {
				polygon.addPoint(new GeoPoint(points[i], points[i + 1]));
			}
			Polygon clipped = clipper.clipPolygon(polygon, box);
			if (clipped.npoints == 0)
				continue;
			PolygonOverlay overlay = new PolygonOverlay(zone.getColor(), resourceProxy);
			for (int i = 0; i < clipped.npoints; i++) {
				overlay.addPoint(clipped.points[i].getLatitudeE6(), clipped.points[i].getLongitudeE6());
			}
			polygons.add(overlay);
		}
		return polygons;
	}
}
