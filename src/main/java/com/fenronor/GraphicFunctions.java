/*
 * Geometry helpers on Android points, paths and bitmaps: rotating point arrays about the origin or
 * about a pivot, turning points into a closed Path, and rotating a bitmap's pixels. The methods
 * keep no state, so the lazily created shared instance and separately constructed ones behave
 * alike.
 */
package com.fenronor;

import android.graphics.Bitmap;
import android.graphics.Path;
import android.graphics.Point;

public class GraphicFunctions {

	private static GraphicFunctions instance = null;

	public static GraphicFunctions getInstance() {
		if (null == instance) {
			instance = new GraphicFunctions();
		}
		return instance;
	}

	/**
	 * Writes into pDest, which must already hold NumPoints Point objects; each result is truncated
	 * to int after x' = x·cos + y·sin, y' = −x·sin + y·cos.
	 */
	public void GraphicRotatePolygon(Point[] pDest, // output polygon
			Point[] pSrc, // input polygon
			int NumPoints, double Angle) {
		int j;
		double fcos = Math.cos(Angle);
		double fsin = Math.sin(Angle);
		double x, y;

		// loop through the vertices of the polygon
		for (j = 0; j < NumPoints; j++) {
			// rotate the 2d vector about the origin
			x = pSrc[j].x;
			y = pSrc[j].y;
			pDest[j].x = (int) ((x * fcos) + (y * fsin));
			pDest[j].y = (int) ((-x * fsin) + (y * fcos));
		}
	}

	public Path buildPathFromPoints(Point[] polygon, int NumPoints) {
		Path path = new Path();

		// polygon[0] is read even when NumPoints is 0; close() joins back to it.
		path.moveTo(polygon[0].x, polygon[0].y);

		// Starting at index 0 repeats the first point as a zero-length segment.
		for (int i = 0; i < NumPoints; i++) {

			path.lineTo(polygon[i].x, polygon[i].y);
		}

		path.close();

		return path;
	}

	/**
	 * Returns a new array rotated about (xPos, yPos) with the same formula as
	 * GraphicRotatePolygon; at angle π/2 a point 10 right of the pivot moves to (xPos, yPos − 10),
	 * since truncation turns the near-zero cosine term into 0.
	 */
	public Point[] GraphicRotateNormalPolygon(Point[] pSrc, // input polygon
			int NumPoints, double Angle, int xPos, int yPos) {
		int j;
		double x, y;
		Point[] pDest = new Point[NumPoints];

		double fcos = Math.cos(Angle);
		double fsin = Math.sin(Angle);

		// loop through the vertices of the polygon
		for (j = 0; j < NumPoints; j++) {

			pDest[j] = new Point();
			// rotate the 2d vector about the origin
			x = pSrc[j].x - xPos;
			y = pSrc[j].y - yPos;
			pDest[j].x = (int) ((x * fcos) + (y * fsin));
			pDest[j].y = (int) ((-x * fsin) + (y * fcos));
			// set the x,y coordinate relative to the entire screen
			pDest[j].x += xPos;
			pDest[j].y += yPos;
		}
		return pDest;
	}

	public Bitmap RotateBitmap(Bitmap bmp, float angle) {

		Bitmap newBMP;

		int diagonal = (int) Math.sqrt(bmp.getHeight() * bmp.getHeight()
				+ bmp.getWidth() * bmp.getWidth());
		// The angle is in degrees. The output is a same-size copy of the source; each destination
		// pixel is shifted by the rotated corners' minimum and rotated back to find its source
		// pixel, and pixels whose source falls outside keep the copied original.
		double radians = angle * 2 * Math.PI / 360;
		double cosine = Math.cos(radians);
		double sine = Math.sin(radians);
		double Point1x, Point1y, Point2x, Point2y, Point3x, Point3y, minx, miny, maxx, maxy;
		Point1x = -bmp.getHeight() * sine;
		Point1y = bmp.getHeight() * cosine;
		Point2x = bmp.getWidth() * cosine - bmp.getHeight() * sine;
		Point2y = bmp.getHeight() * cosine + bmp.getWidth() * sine;
		Point3x = bmp.getWidth() * cosine;
		Point3y = bmp.getWidth() * sine;

		minx = Math.min(0, Math.min(Point1x, Math.min(Point2x, Point3x)));
		miny = Math.min(0, Math.min(Point1y, Math.min(Point2y, Point3y)));
		maxx = Math.max(Point1x, Math.max(Point2x, Point3x));
		maxy = Math.max(Point1y, Math.max(Point2y, Point3y));

		newBMP = bmp.copy(Bitmap.Config.ARGB_8888, true);

		for (int x = 0; x < bmp.getWidth(); x++) {
			for (int y = 0; y < bmp.getHeight(); y++) {

				int SrcBitmapx = (int) ((x + minx) * cosine + (y + miny) * sine);
				int SrcBitmapy = (int) ((y + miny) * cosine - (x + minx) * sine);
				if (SrcBitmapx >= 0 && SrcBitmapx < bmp.getWidth()
						&& SrcBitmapy >= 0 && SrcBitmapy < bmp.getHeight()) {

					newBMP.setPixel(x, y, bmp.getPixel(SrcBitmapx, SrcBitmapy));
				}
			}
		}

		return newBMP;
	}
}
