// Part of the plain stand-in for the osmdroid map library (a placeholder, not the real library).
package org.osmdroid;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class DefaultResourceProxyImpl implements ResourceProxy {
	private static final int MARKER_SIZE = 24;
	private static final int MARKER_COLOR = 0xFF1E88E5;

	private final Context mContext;

	public DefaultResourceProxyImpl(final Context pContext) {
		mContext = pContext;
	}

	@Override
	public String getString(final string pResId) {
		return pResId.name();
	}

	@Override
	public Bitmap getBitmap(final bitmap pResId) {
		// Draws the same blue circle for any id, unlike osmdroid, which decodes the image file
		// named by the id.
		final Bitmap b = Bitmap.createBitmap(MARKER_SIZE, MARKER_SIZE, Bitmap.Config.ARGB_8888);
		final Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		p.setColor(MARKER_COLOR);
		p.setStyle(Paint.Style.FILL);
		final float r = MARKER_SIZE / 2f;
		new Canvas(b).drawCircle(r, r, r, p);
		return b;
	}

	@Override
	public Drawable getDrawable(final bitmap pResId) {
		return new BitmapDrawable(mContext.getResources(), getBitmap(pResId));
	}
}
