/*
 * Resource proxy for osmdroid that first looks for an app resource whose field name in R.string or
 * R.drawable equals the requested enum constant's name. When none is found, it falls back to the
 * osmdroid defaults.
 */
package com.fenronor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import java.lang.reflect.Field;

import org.osmdroid.DefaultResourceProxyImpl;
import org.osmdroid.ResourceProxy;

public class ProxyImp extends DefaultResourceProxyImpl {

	private final Context mContext;

	public ProxyImp(final Context pContext) {
		super(pContext);
		mContext = pContext;
	}

	@Override
	public String getString(final ResourceProxy.string pResId) {
		try {
			// Reflection maps the enum name to the static resource ID field; a missing field or
			// any other exception sends the lookup to the superclass.
			final Field field = R.string.class.getDeclaredField(pResId.name());
			final int resourceId = field.getInt(null);
			return this.mContext.getString(resourceId);
		} catch (final Exception e) {
			return super.getString(pResId);
		}
	}

	@Override
	public Bitmap getBitmap(final ResourceProxy.bitmap pResId) {
		try {
			final Field field = R.drawable.class.getDeclaredField(pResId.name());
			final int resourceId = field.getInt(null);
			return BitmapFactory.decodeResource(this.mContext.getResources(), resourceId);
		} catch (final Exception e) {
			return super.getBitmap(pResId);
		}
	}

	@Override
	public Drawable getDrawable(final ResourceProxy.bitmap pResId) {
		try {
			final Field field = R.drawable.class.getDeclaredField(pResId.name());
			final int resourceId = field.getInt(null);
			// Uses the same name lookup as getBitmap, but returns a Drawable from the app
			// resources.
			return this.mContext.getResources().getDrawable(resourceId);
		} catch (final Exception e) {
			return super.getDrawable(pResId);
		}
	}
}
