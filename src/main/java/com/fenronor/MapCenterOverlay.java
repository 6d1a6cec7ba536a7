/*
 * osmdroid overlay that draws one icon at a settable geographic point on each non-shadow pass. The
 * point is converted to map pixels through the map view's projection and the icon is drawn there
 * with Overlay.drawAt. With no point set nothing is drawn, and setScreenSize ignores its
 * arguments. A nested ActiveItem interface declares a callback that takes an index and returns a
 * boolean.
 */
package com.fenronor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.Drawable;

import org.osmdroid.ResourceProxy;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Overlay;

public class MapCenterOverlay extends Overlay {

	// ===========================================================
	// Fields
	// ===========================================================

	private GeoPoint mGeoPoint;
	protected final Drawable mIcon;

	// ===========================================================
	// Constructors
	// ===========================================================

	public MapCenterOverlay(ResourceProxy pResourceProxy, Context context, Drawable icon) {
		super(pResourceProxy);
		mIcon = icon;
	}

	// ===========================================================
	// Methods
	// ===========================================================

	public void setScreenSize(int width, int height, int orientation) {
		// do nothing
	}

	/**
	 * Stores the reference; passing null stops the icon from being drawn.
	 */
	public void setGeoPoint(GeoPoint geoPoint) {
		mGeoPoint = geoPoint;
	}

	@Override
	protected void draw(final Canvas canvas, final MapView mapView, final boolean shadow) {
		// Nothing is drawn in the shadow pass.
		if (shadow) {
			return;
		}

		final MapView.Projection pj = mapView.getProjection();
		if (mGeoPoint != null) {
			Point mCurScreenCoords = new Point();
			// Converts to map pixel coordinates on the map's canvas, which drawAt uses as the icon
			// position.
			pj.toMapPixels(mGeoPoint, mCurScreenCoords);
			Overlay.drawAt(canvas, mIcon, mCurScreenCoords.x, mCurScreenCoords.y, shadow);
		}
	}

	// ===========================================================
	// Inner and Anonymous Classes
	// ===========================================================

	public static interface ActiveItem {
		public boolean run(final int aIndex);
	}
}
