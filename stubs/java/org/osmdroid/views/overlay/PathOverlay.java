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

/** A polyline through geo points. */
public class PathOverlay extends Overlay {
	private final ArrayList<GeoPoint> mPoints = new ArrayList<GeoPoint>();
	private Paint mPaint = new Paint();

	public PathOverlay(final int color, final ResourceProxy pResourceProxy) {
		super(pResourceProxy);
		mPaint.setColor(color);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(2f);
		mPaint.setAntiAlias(true);
	}

	public void addPoint(final GeoPoint point) {
		mPoints.add(point);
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

	@Override
	protected void draw(final Canvas canvas, final MapView mapView, final boolean shadow) {
		if (shadow || mPoints.size() < 2) {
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
		canvas.drawPath(path, mPaint);
	}
}
