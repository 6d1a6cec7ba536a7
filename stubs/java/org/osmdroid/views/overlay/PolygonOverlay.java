// Part of the plain stand-in for the osmdroid map library (a placeholder, not the real library).
package org.osmdroid.views.overlay;

import android.graphics.Canvas;
import android.graphics.Paint;

import org.osmdroid.ResourceProxy;
import org.osmdroid.views.MapView;

/** A closed, by default filled, polygon through geo points. */
public class PolygonOverlay extends PointsOverlay {

	public PolygonOverlay(final int color, final ResourceProxy pResourceProxy) {
		super(color, Paint.Style.FILL, pResourceProxy);
	}

	@Override
	protected void draw(final Canvas canvas, final MapView mapView, final boolean shadow) {
		if (!shadow) {
			drawPoints(canvas, mapView, true);
		}
	}
}
