// Part of the plain stand-in for the osmdroid map library (a placeholder, not the real library).
package org.osmdroid.views.overlay;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;

import java.util.ArrayList;

import org.osmdroid.ResourceProxy;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;

/** The points and paint that PathOverlay and PolygonOverlay share. */
abstract class PointsOverlay extends Overlay {
	protected final ArrayList<GeoPoint> mPoints = new ArrayList<GeoPoint>();
	private Paint mPaint = new Paint();

	PointsOverlay(final int color, final Paint.Style style, final ResourceProxy pResourceProxy) {
		super(pResourceProxy);
		mPaint.setColor(color);
		mPaint.setStyle(style);
		mPaint.setAntiAlias(true);
	}

	public void addPoint(final int latitudeE6, final int longitudeE6) {
		mPoints.add(new GeoPoint(latitudeE6, longitudeE6));
	}

	public void clearPath() {
		mPoints.clear();
	}

	public void setPaint(final Paint paint) {
		mPaint = paint;
	}

	public Paint getPaint() {
		return mPaint;
	}

	public int getNumberOfPoints() {
		return mPoints.size();
	}

	/** Draws the points' map pixels joined in order with the paint, closed if asked. */
	protected void drawPoints(final Canvas canvas, final MapView mapView, final boolean close) {
		if (mPoints.size() < 2) {
			return;
		}
		final MapView.Projection pj = mapView.getProjection();
		final Path path = new Path();
		final Point p = new Point();
		for (int i = 0; i < mPoints.size(); i++) {
			pj.toMapPixels(mPoints.get(i), p);
			if (i == 0) {
				path.moveTo(p.x, p.y);
			} else {
				path.lineTo(p.x, p.y);
			}
		}
		if (close) {
			path.close();
		}
		canvas.drawPath(path, mPaint);
	}
}
