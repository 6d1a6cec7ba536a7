// Part of the plain stand-in for the osmdroid map library (a placeholder, not the real library).
package org.osmdroid.views.overlay;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;

import org.osmdroid.ResourceProxy;
import org.osmdroid.api.IMapView;
import org.osmdroid.views.MapView;

public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {
	protected final Drawable mDefaultMarker;

	private final ArrayList<Item> mInternalItemList = new ArrayList<Item>();
	private final Point mDrawPoint = new Point();
	private final Rect mMarkerRect = new Rect();
	private final Paint mAccuracyFill = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mAccuracyStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float mScale = 1f;
	private int mIconWidth = -1;
	private int mIconHeight = -1;

	public ItemizedOverlay(final Drawable pDefaultMarker, final ResourceProxy pResourceProxy) {
		super(pResourceProxy);
		mDefaultMarker = pDefaultMarker;
		mAccuracyFill.setColor(0x301E90FF);
		mAccuracyFill.setStyle(Paint.Style.FILL);
		mAccuracyStroke.setColor(0x801E90FF);
		mAccuracyStroke.setStyle(Paint.Style.STROKE);
		mAccuracyStroke.setStrokeWidth(1f);
	}

	protected abstract Item createItem(int i);

	public abstract int size();

	public abstract boolean onSnapToItem(int x, int y, Point snapPoint, IMapView mapView);

	/** Refills the internal list from createItem(0 .. size() - 1). */
	protected final void populate() {
		final int size = size();
		mInternalItemList.clear();
		mInternalItemList.ensureCapacity(size);
		for (int i = 0; i < size; i++) {
			mInternalItemList.add(createItem(i));
		}
	}

	public final Item getItem(final int position) {
		return mInternalItemList.get(position);
	}

	public void setScaleLevel(final float scale) {
		mScale = scale;
	}

	/** Marker size in pixels, before the scale level; by default the marker's intrinsic size. */
	public void setIconsSize(final int width, final int height) {
		mIconWidth = width;
		mIconHeight = height;
	}

	/** hitX, hitY are relative to the item's map pixel point. */
	protected boolean hitTest(final Item item, final Drawable marker, final int hitX, final int hitY) {
		// Tests the rectangle that markerRect computes, not the marker's own bounds, unlike
		// osmdroid, which checks the point against marker.getBounds().
		return markerRect(item, marker, new Rect()).contains(hitX, hitY);
	}

	/** The marker's rectangle relative to the item's point, as drawn. */
	private Rect markerRect(final Item item, final Drawable marker, final Rect out) {
		int w = mIconWidth > 0 ? mIconWidth : marker.getIntrinsicWidth();
		int h = mIconHeight > 0 ? mIconHeight : marker.getIntrinsicHeight();
		if (w <= 0 || h <= 0) {
			w = marker.getBounds().width();
			h = marker.getBounds().height();
		}
		w = Math.round(w * mScale);
		h = Math.round(h * mScale);
		final OverlayItem.HotspotPlace hotspot = item.getMarkerHotspot();
		int left = 0;
		int top = 0;
		if (hotspot == OverlayItem.HotspotPlace.CENTER) {
			left = -w / 2;
			top = -h / 2;
		} else if (hotspot == OverlayItem.HotspotPlace.BOTTOM_CENTER) {
			left = -w / 2;
			top = -h;
		}
		left += Math.round(item.getOffsetX() * mScale);
		top += Math.round(item.getOffsetY() * mScale);
		out.set(left, top, left + w, top + h);
		return out;
	}

	@Override
	protected void draw(final Canvas canvas, final MapView mapView, final boolean shadow) {
		if (shadow) {
			return;
		}
		final MapView.Projection pj = mapView.getProjection();
		final Rect oldBounds = new Rect();
		for (int i = mInternalItemList.size() - 1; i >= 0; i--) {
			final Item item = mInternalItemList.get(i);
			if (item == null || item.getPoint() == null) {
				continue;
			}
			Drawable marker = item.getMarker(0);
			if (marker == null) {
				marker = mDefaultMarker;
			}
			pj.toMapPixels(item.getPoint(), mDrawPoint);
			if (marker != null) {
				markerRect(item, marker, mMarkerRect);
			} else {
				mMarkerRect.setEmpty();
			}
			mMarkerRect.offset(mDrawPoint.x, mDrawPoint.y);

			if (item.getAccuracy() > 0) {
				final float r = pj.metersToPixels(item.getAccuracy(), item.getPoint().getLatitude());
				float cx = mDrawPoint.x;
				float cy = mDrawPoint.y;
				if (item.getAccuracyAlign() == AccuracyAlignEnum.H_MIDDLE_V_DOWN && marker != null) {
					cx = mMarkerRect.exactCenterX();
					cy = mMarkerRect.bottom;
				}
				canvas.drawCircle(cx, cy, r, mAccuracyFill);
				canvas.drawCircle(cx, cy, r, mAccuracyStroke);
			}

			if (marker != null) {
				marker.copyBounds(oldBounds);
				marker.setBounds(mMarkerRect);
				marker.draw(canvas);
				marker.setBounds(oldBounds);
			}
		}
	}
}
