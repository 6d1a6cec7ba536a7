// Part of the plain stand-in for the osmdroid map library (a placeholder, not the real library).
package org.osmdroid.views.overlay;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import org.osmdroid.ResourceProxy;
import org.osmdroid.views.MapView;

public abstract class Overlay {
	public enum AccuracyAlignEnum { H_MIDDLE_V_MIDDLE, H_MIDDLE_V_DOWN }

	public Overlay(final ResourceProxy pResourceProxy) {
	}

	/** Draws on a canvas translated so that map pixel 0,0 (the map centre) is at the view centre. */
	protected abstract void draw(Canvas c, MapView mapView, boolean shadow);

	/** Lets the map view, in another package, run draw. */
	public final void drawOverlay(final Canvas c, final MapView mapView, final boolean shadow) {
		draw(c, mapView, shadow);
	}

	public boolean onSingleTapUp(final MotionEvent e, final MapView mapView) {
		return false;
	}

	public boolean onLongPress(final MotionEvent e, final MapView mapView) {
		return false;
	}

	/** Draws the drawable at x,y with its bounds, or centred at its intrinsic size if it has none. */
	protected static void drawAt(final Canvas canvas, final Drawable drawable, final int x, final int y, final boolean shadow) {
		if (shadow || drawable == null) {
			return;
		}
		final Rect old = drawable.copyBounds();
		if (old.isEmpty()) {
			final int w = drawable.getIntrinsicWidth();
			final int h = drawable.getIntrinsicHeight();
			drawable.setBounds(-w / 2, -h / 2, w - w / 2, h - h / 2);
		}
		canvas.save();
		canvas.translate(x, y);
		drawable.draw(canvas);
		canvas.restore();
		drawable.setBounds(old);
	}
}
