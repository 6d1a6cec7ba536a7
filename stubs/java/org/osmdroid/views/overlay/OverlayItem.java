// Part of the plain stand-in for the osmdroid map library (a placeholder, not the real library).
package org.osmdroid.views.overlay;

import android.graphics.drawable.Drawable;

import org.osmdroid.util.GeoPoint;

public class OverlayItem {
	public enum HotspotPlace { NONE, CENTER, BOTTOM_CENTER }

	public final String mTitle;
	public final String mDescription;
	public final GeoPoint mGeoPoint;

	private Drawable mMarker;
	private HotspotPlace mHotspot = HotspotPlace.BOTTOM_CENTER;
	private float mAccuracy;
	private Overlay.AccuracyAlignEnum mAccuracyAlign = Overlay.AccuracyAlignEnum.H_MIDDLE_V_MIDDLE;
	private int mOffsetX;
	private int mOffsetY;

	public OverlayItem(final String title, final String description, final GeoPoint point) {
		this(title, description, point, 0f);
	}

	/** accuracy: radius of the accuracy circle in metres (0 draws none). */
	public OverlayItem(final String title, final String description, final GeoPoint point, final float accuracy) {
		mTitle = title;
		mDescription = description;
		mGeoPoint = point;
		mAccuracy = accuracy;
	}

	public String getTitle() {
		return mTitle;
	}

	public String getSnippet() {
		return mDescription;
	}

	public GeoPoint getPoint() {
		return mGeoPoint;
	}

	public void setMarker(final Drawable marker) {
		mMarker = marker;
	}

	/** The item's own marker, or null when it uses the overlay's default. */
	public Drawable getMarker(final int stateBitset) {
		// The stateBitset is ignored and the marker's state is left as it is, unlike osmdroid,
		// which sets the drawable's state from the bitset before returning it.
		return mMarker;
	}

	public void setMarkerHotspot(final HotspotPlace hotspot) {
		mHotspot = hotspot;
	}

	public HotspotPlace getMarkerHotspot() {
		return mHotspot;
	}

	public void setAccuracy(final float accuracy) {
		mAccuracy = accuracy;
	}

	public float getAccuracy() {
		return mAccuracy;
	}

	public void setAccuracyAlign(final Overlay.AccuracyAlignEnum align) {
		mAccuracyAlign = align;
	}

	public Overlay.AccuracyAlignEnum getAccuracyAlign() {
		return mAccuracyAlign;
	}

	public void setOffsetX(final int offsetX) {
		mOffsetX = offsetX;
	}

	public void setOffsetY(final int offsetY) {
		mOffsetY = offsetY;
	}

	public int getOffsetX() {
		return mOffsetX;
	}

	public int getOffsetY() {
		return mOffsetY;
	}
}
