// Part of the plain stand-in for the osmdroid map library (a placeholder, not the real library).
package org.osmdroid.views.overlay;

import android.graphics.Canvas;
import android.graphics.Paint;

import org.osmdroid.ResourceProxy;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;

/** A polyline through geo points. */
public class PathOverlay extends PointsOverlay {

	public PathOverlay(final int color, final ResourceProxy pResourceProxy) {
		super(color, Paint.Style.STROKE, pResourceProxy);
		getPaint().setStrokeWidth(2f);
	}

	public void addPoint(final GeoPoint point) {
		mPoints.add(point);
	}

	@Override
	protected void draw(final Canvas canvas, final MapView mapView, final boolean shadow) {
		if (!shadow) {
			drawPoints(canvas, mapView, false);
		}
	}
}
