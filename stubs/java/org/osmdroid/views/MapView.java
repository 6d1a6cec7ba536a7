// Part of the plain stand-in for the osmdroid map library (a placeholder, not the real library).
package org.osmdroid.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.osmdroid.api.IGeoPoint;
import org.osmdroid.api.IMapView;
import org.osmdroid.util.BoundingBoxE6;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.overlay.Overlay;

/**
 * A plain map view without tiles: a light background with the overlays drawn on top, using a
 * Mercator projection around the current centre.
 */
public class MapView extends View implements IMapView {
	private static final int BACKGROUND_COLOR = 0xFFEFEBE0;
	private static final int MIN_ZOOM = 0;
	private static final int MAX_ZOOM = 20;
	private static final double EARTH_RADIUS_M = 6378137;
	private static final double MAX_LATITUDE = 85.05112878;

	private int mZoom = 14;
	private GeoPoint mCentre = new GeoPoint(0, 0);
	private final ArrayList<Overlay> mOverlays = new ArrayList<Overlay>();
	private Handler mTileRequestCompleteHandler;
	private final GestureDetector mGestureDetector;

	public MapView(final Context context) {
		this(context, null);
	}

	public MapView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(final MotionEvent e) {
				return true;
			}

			@Override
			public boolean onSingleTapUp(final MotionEvent e) {
				for (int i = mOverlays.size() - 1; i >= 0; i--) {
					if (mOverlays.get(i).onSingleTapUp(e, MapView.this)) {
						return true;
					}
				}
				return false;
			}

			@Override
			public void onLongPress(final MotionEvent e) {
				for (int i = mOverlays.size() - 1; i >= 0; i--) {
					if (mOverlays.get(i).onLongPress(e, MapView.this)) {
						return;
					}
				}
			}
		});
	}

	/** The live overlay list, drawn in order. */
	public List<Overlay> getOverlays() {
		return mOverlays;
	}

	public Projection getProjection() {
		return new Projection();
	}

	public void setZoom(final int zoom) {
		final int z = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
		if (z != mZoom) {
			mZoom = z;
			viewChanged();
		}
	}

	@Override
	public int getZoomLevel() {
		return mZoom;
	}

	public void setMapCenter(final IGeoPoint centre) {
		if (centre.getLatitudeE6() != mCentre.getLatitudeE6() || centre.getLongitudeE6() != mCentre.getLongitudeE6()) {
			mCentre = new GeoPoint(centre.getLatitudeE6(), centre.getLongitudeE6());
			viewChanged();
		}
	}

	@Override
	public IGeoPoint getMapCenter() {
		return new GeoPoint(mCentre);
	}

	/** The corners of what the view shows. */
	public BoundingBoxE6 getBoundingBox() {
		final Projection pj = getProjection();
		final IGeoPoint nw = pj.fromPixels(0, 0);
		final IGeoPoint se = pj.fromPixels(getWidth(), getHeight());
		return new BoundingBoxE6(nw.getLatitudeE6(), se.getLongitudeE6(), se.getLatitudeE6(), nw.getLongitudeE6());
	}

	/** Without tiles, every new view is ready at once: what=0 goes to this handler after each change. */
	public void setTileRequestCompleteHandler(final Handler handler) {
		mTileRequestCompleteHandler = handler;
	}

	private void viewChanged() {
		if (mTileRequestCompleteHandler != null) {
			mTileRequestCompleteHandler.sendEmptyMessage(0);
		}
		invalidate();
	}

	@Override
	protected void onDraw(final Canvas canvas) {
		canvas.drawColor(BACKGROUND_COLOR);
		final int save = canvas.save();
		canvas.translate(getWidth() / 2, getHeight() / 2);
		for (final Overlay overlay : new ArrayList<Overlay>(mOverlays)) {
			overlay.drawOverlay(canvas, this, true);
			overlay.drawOverlay(canvas, this, false);
		}
		canvas.restoreToCount(save);
	}

	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		return mGestureDetector.onTouchEvent(event);
	}

	/**
	 * A snapshot of zoom, centre and size. Map pixels are Mercator pixels relative to the centre.
	 */
	public class Projection {
		private final int mWidth = getWidth();
		private final int mHeight = getHeight();
		private final double mWorldSize = 256L << mZoom;
		private final double mCentreX = mercatorX(mCentre.getLongitude());
		private final double mCentreY = mercatorY(mCentre.getLatitude());

		private double mercatorX(final double lon) {
			return (lon + 180) / 360 * mWorldSize;
		}

		private double mercatorY(final double lat) {
			final double s = Math.sin(Math.toRadians(Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, lat))));
			return (0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI)) * mWorldSize;
		}

		/** The map pixel of a geo point (the centre is 0,0). */
		public Point toMapPixels(final IGeoPoint in, final Point reuse) {
			final Point out = reuse != null ? reuse : new Point();
			out.x = (int) Math.round(mercatorX(in.getLongitude()) - mCentreX);
			out.y = (int) Math.round(mercatorY(in.getLatitude()) - mCentreY);
			return out;
		}

		/** Same as toMapPixels. */
		public Point toPixels(final IGeoPoint in, final Point out) {
			return toMapPixels(in, out);
		}

		/** A screen pixel to map pixels. */
		public Point fromMapPixels(final int x, final int y, final Point reuse) {
			final Point out = reuse != null ? reuse : new Point();
			out.set(x - mWidth / 2, y - mHeight / 2);
			return out;
		}

		/** A screen pixel to a geo point. */
		public IGeoPoint fromPixels(final int x, final int y) {
			final double mx = Math.max(0, Math.min(mWorldSize, mCentreX + x - mWidth / 2));
			final double my = Math.max(0, Math.min(mWorldSize, mCentreY + y - mHeight / 2));
			final double lon = mx / mWorldSize * 360 - 180;
			final double n = Math.PI * (1 - 2 * my / mWorldSize);
			final double lat = Math.toDegrees(Math.atan(Math.sinh(n)));
			return new GeoPoint(lat, lon);
		}

		/** Metres on the ground to pixels at the given latitude. */
		public float metersToPixels(final float meters, final double latitude) {
			final double metersPerPixel = Math.cos(Math.toRadians(latitude)) * 2 * Math.PI * EARTH_RADIUS_M / mWorldSize;
			return (float) (meters / metersPerPixel);
		}
	}
}
