/*
 * Turns a flat array of alternating latitude and longitude values into an osmdroid PathOverlay.
 * The overlay is drawn as an anti-aliased stroke with the given color and width. The overloads
 * differ in alpha, fixed opaque or caller-given, and in whether they extend an existing overlay.
 */
package com.fenronor;

import android.graphics.Paint;

import org.osmdroid.ResourceProxy;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.overlay.PathOverlay;

public class Street {
    /**
     * Alpha used by the first overload: fully opaque.
     */
    static final int mAlpha = 255;

    public static PathOverlay get(ResourceProxy resourceProxy, double[] street,
        int color, int width) {
        Paint polyPaint = new Paint();
        polyPaint.setAntiAlias(true);
        polyPaint.setColor(color);
        polyPaint.setAlpha(mAlpha);
        polyPaint.setStrokeWidth(width);
        polyPaint.setStyle(Paint.Style.STROKE);
        // The color passed here is overridden when setPaint replaces the paint below.
        PathOverlay po = new PathOverlay(color, resourceProxy);
        int ps = street.length;
        // Reads the array two values at a time, so street must hold an even count; an odd length
        // fails on street[i + 1].
        for (int i = 0; i < ps; i+=2) {

            // Skips any pair with a zero coordinate, so unused zero-filled slots add no points;
            // {32.1, 34.8, 0, 0} yields one point.
            if ((street[i] != 0) && (street[i + 1] != 0)) {
                po.addPoint(new GeoPoint(street[i], street[i + 1]));
            }
        }
        po.setPaint(polyPaint);

        return po;
    }

    public static PathOverlay get(ResourceProxy resourceProxy, double[] street,
        int color, int width, int Alfa ) {
        Paint polyPaint = new Paint();
        polyPaint.setAntiAlias(true);
        polyPaint.setColor(color);
        polyPaint.setAlpha(Alfa);
        polyPaint.setStrokeWidth(width);
        polyPaint.setStyle(Paint.Style.STROKE);
        PathOverlay po = new PathOverlay(color, resourceProxy);
        int ps = street.length;
        for (int i = 0; i < ps; i+=2) {

            if ((street[i] != 0) && (street[i + 1] != 0)) {
                po.addPoint(new GeoPoint(street[i], street[i + 1]));
            }
        }
        po.setPaint(polyPaint);
        return po;
    }

    // Create PathOverlay out of TLV_Street Object
    public static PathOverlay get(ResourceProxy resourceProxy, double[] street,
        int color, int width, int Alfa , PathOverlay po) {
        Paint polyPaint = new Paint();
        polyPaint.setAntiAlias(true);
        polyPaint.setColor(color);
        polyPaint.setAlpha(Alfa);
        polyPaint.setStrokeWidth(width);
        polyPaint.setStyle(Paint.Style.STROKE);
        // A given overlay keeps its existing points, gets the new ones appended, and has its paint
        // replaced.
        if (po== null){
        po = new PathOverlay(color, resourceProxy);
        }
        int ps = street.length;
        // No zero check here: every pair becomes a point, including 0,0 pairs.
        for (int i = 0; i < ps; i+=2) {
            po.addPoint(new GeoPoint(street[i], street[i + 1]));
        }
        po.setPaint(polyPaint);

        return po;
    }

}
