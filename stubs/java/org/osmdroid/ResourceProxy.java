// Part of the plain stand-in for the osmdroid map library (a placeholder, not the real library).
package org.osmdroid;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public interface ResourceProxy {
	enum string { unknown }

	enum bitmap { marker_default }

	String getString(string pResId);

	Bitmap getBitmap(bitmap pResId);

	Drawable getDrawable(bitmap pResId);
}
