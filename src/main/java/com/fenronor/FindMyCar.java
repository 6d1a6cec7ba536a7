/*
 * Builds the find-my-car display: an eight-vertex arrow polygon from the user's location toward
 * the car, plus a car marker item carrying a radius and accuracy. show() lays the arrow out in E6
 * latitude/longitude units with drawArrow, sizes it for the zoom via getDelta, rotates it about
 * the user's point by the angle from getArrowAngle and copies the vertices into the
 * PolygonOverlay; hide() clears the path and lets show() draw again. Static fields keep the last
 * arrow length and angle for the static getters. A static debug flag, reset by the constructor,
 * swaps the car for a random point near the user.
 */
package com.fenronor;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.Random;

import org.osmdroid.ResourceProxy;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.overlay.Overlay;
import org.osmdroid.views.overlay.OverlayItem;
import org.osmdroid.views.overlay.PolygonOverlay;

public class FindMyCar {

	// ================================================================================
	// Fields
	// ================================================================================
	private GraphicFunctions mGraphicFunctions;
	private PolygonOverlay mPolygon;
	/**
	 * Vertex count of the arrow; show() adds vertex 0 a ninth time to close the outline.
	 */
	private static int ARROW_POINTS = 8;
	private Paint mDirectionPaint = new Paint();
	private ResourceProxy mResourceProxy;
	/**
	 * Latch set by show() and cleared only by hide(); while it is set, show() returns the current
	 * items without redrawing.
	 */
	private boolean mIsOn = false;
	/**
	 * Length of the last arrow in E6 degree units, not metres, written by drawArrow.
	 */
	public static float mDistance;

	/**
	 * Written by getArrowAngle and read through getAngle().
	 */
	public static double mAngle = (0); // 0 North [rad]

	private static GeoPoint mDebugCarPoint;
	private static Random mDebugRandom;
	/**
	 * Static, so every instance shares it.
	 */
	public static boolean mFindMyCarDebugEnabled = false;
	// Debug
	int mDebugRadius = 1500; // for debug mode
	public double mCarAngle;
	/**
	 * Held only for the getter; show() takes the car point as an argument instead.
	 */
	private GeoPoint mParkedCarPoint;
	/**
	 * The same list instance is returned by every show() call and is emptied when an arrow is
	 * redrawn.
	 */
	public ArrayList<OverlayItem> mCarItems;
	private Drawable mCarIcon;
	//================================================================================
	// Public Methods
	// ================================================================================
	public FindMyCar(ResourceProxy _ResourceProxy, Context context) {
		// Because the flag is static, building any instance turns debug mode off for all
		// instances, so the Random below is not created here.
		mFindMyCarDebugEnabled = false;
		if (mFindMyCarDebugEnabled)
			mDebugRandom = new Random();

		mResourceProxy = _ResourceProxy;

		mPolygon = new PolygonOverlay(Color.rgb(253, 57, 57), mResourceProxy);
		mGraphicFunctions = new GraphicFunctions();
		mDirectionPaint.setColor(Color.rgb(253, 57, 57));
		// Alpha 160 of 255 lets the map show through the arrow.
		mDirectionPaint.setAlpha(160);
		mDirectionPaint.setDither(true);
		mDirectionPaint.setAntiAlias(true);
		mDirectionPaint.setStyle(Paint.Style.FILL_AND_STROKE);

		mPolygon.setPaint(mDirectionPaint);
		mCarItems = new ArrayList<OverlayItem>();
	    mCarIcon=context.getResources().getDrawable(R.drawable.find_my_car128x128);
	}

	/**
	 * Falls back to a blue polygon if mPolygon is null.
	 */
	public PolygonOverlay getMyPolygon() {
		if (mPolygon == null)
			mPolygon = new PolygonOverlay(Color.BLUE, mResourceProxy);
		return mPolygon;
	}

	public void hide() {

		// Clearing the latch lets the next show() call redraw.
		mPolygon.clearPath();
		mIsOn = false;
	}

	/**
	 * Returns the car marker list. Scale is the zoom level handed to getDelta; -1 skips the arrow
	 * and only clears the path. radius and accuracy go to the marker item.
	 */
	public ArrayList<OverlayItem> show(PolygonOverlay Polygon, GeoPoint MyLoc,
			GeoPoint CarLoc, double Scale,Context context,long radius,double accuracy) {

		if (mIsOn) {
			return this.mCarItems;
		}

		else
			mIsOn = true;

		// Debug mode replaces the car with the random debug point and a fixed accuracy of 50.
		if (mFindMyCarDebugEnabled) {
			CarLoc = mDebugCarPoint;
			accuracy=50;
		}

		if (Scale != -1) {
			// A supplied overlay replaces the one built in the constructor and is kept from then
			// on.
			if (Polygon != null)
				mPolygon = Polygon;

			GeoPoint MePoint = new GeoPoint(MyLoc);

			mPolygon.clearPath();
			mCarItems.clear();
			// With no car the list comes back empty and the path cleared, while the latch stays
			// set until hide().
			if (CarLoc == null)
				return mCarItems;
			Point[] ArrowPoints = new Point[ARROW_POINTS];
			for (int i = 0; i < ARROW_POINTS; i++) {
				ArrowPoints[i] = new Point();
			}
			// Lays the arrow along +x from the user's point and records mDistance.
			drawArrow(MePoint, CarLoc, ArrowPoints, Scale);
			double angle = getArrowAngle(MePoint, CarLoc);
			// Rotates about vertex 0, the user's position; the −π/2 offset turns the arrow, built
			// along the latitude axis, by the angle from getArrowAngle.
			Point[] myRotPoints = mGraphicFunctions.GraphicRotateNormalPolygon(
					ArrowPoints, ARROW_POINTS, (-Math.PI / 2) + (angle),
					ArrowPoints[0].x, ArrowPoints[0].y);

			mPolygon.addPoint(myRotPoints[0].x, myRotPoints[0].y);
			mPolygon.addPoint(myRotPoints[1].x, myRotPoints[1].y);
			mPolygon.addPoint(myRotPoints[2].x, myRotPoints[2].y);
			mPolygon.addPoint(myRotPoints[3].x, myRotPoints[3].y);
			mPolygon.addPoint(myRotPoints[4].x, myRotPoints[4].y);
			mPolygon.addPoint(myRotPoints[5].x, myRotPoints[5].y);
			mPolygon.addPoint(myRotPoints[6].x, myRotPoints[6].y);
			mPolygon.addPoint(myRotPoints[7].x, myRotPoints[7].y);
			// Repeats vertex 0 so the outline closes.
			mPolygon.addPoint(myRotPoints[0].x, myRotPoints[0].y);

		}

		else

			mPolygon.clearPath();

		// The marker is added whether or not the arrow was drawn, so Scale -1 still shows the car.
		if (CarLoc != null) {
			OverlayItem item = new OverlayItem(" My Car", "Parked here", new GeoPoint(
					CarLoc),radius);
			item.setMarker(mCarIcon);
			item.setAccuracy((float)accuracy);
			item.setAccuracyAlign(Overlay.AccuracyAlignEnum.H_MIDDLE_V_MIDDLE);
			mCarItems.add(item);
		}

		return mCarItems;
	}

	// ================================================================================
	// Private Methods
	// ================================================================================
	private static Point[] drawArrow(GeoPoint MePoint, GeoPoint CarLoc,
			Point[] myPoints, double Scale) {
		// Straight-line distance in E6 units treating latitude and longitude differences alike,
		// truncated to int; differences of 3000 and 4000 give 5000. Vertices 0..7 then outline a
		// shaft 2·Delta wide and a head 8·Delta wide and 8·Delta long, with vertex 4 as the tip at
		// the full distance.
		int distance = (int) (Math.sqrt(((float) Math.pow(MePoint.getLatitudeE6()
				- CarLoc.getLatitudeE6(), 2) + Math.pow(MePoint
				.getLongitudeE6() - CarLoc.getLongitudeE6(), 2))));
		mDistance = distance;
		// At zoom 14 Delta is 78, so the head is 624 units long; when the distance is under
		// 8·Delta the head base falls behind the user's point.
		int Delta = getDelta(Scale);

		// point 0
		myPoints[0].x = MePoint.getLatitudeE6();
		myPoints[0].y = MePoint.getLongitudeE6();
		// point 4
		myPoints[4].x = myPoints[0].x + distance;
		myPoints[4].y = myPoints[0].y;

		// point 1
		myPoints[1].x = myPoints[0].x;
		myPoints[1].y = myPoints[0].y + Delta;

		// point 2
		myPoints[2].x = myPoints[1].x + distance - (Delta * 8);
		myPoints[2].y = myPoints[1].y;
		// point 3
		myPoints[3].x = myPoints[2].x;
		myPoints[3].y = myPoints[2].y + (Delta * 3);

		// point 5
		myPoints[5].x = myPoints[2].x;
		myPoints[5].y = myPoints[2].y - (Delta * 5);

		// point 6
		myPoints[6].x = myPoints[2].x;
		myPoints[6].y = myPoints[2].y - (Delta * 2);
		// point 7
		myPoints[7].x = myPoints[0].x;
		myPoints[7].y = myPoints[0].y - (Delta);

		return myPoints;
	}

	/**
	 * Uses latitude as x and longitude as y, so atan takes Δlat/Δlon; equal longitudes give ±∞ and
	 * ±π/2, and the same point gives NaN.
	 */
	private double getArrowAngle(GeoPoint geoPoint1, GeoPoint geoPoint2) {
		Point Point1 = new Point();
		Point Point2 = new Point();
		Point1.x = geoPoint1.getLatitudeE6();
		Point1.y = geoPoint1.getLongitudeE6();

		Point2.x = geoPoint2.getLatitudeE6();
		Point2.y = geoPoint2.getLongitudeE6();
		double angle = 0;

		angle = Math.atan((double) (Point1.x - Point2.x)
				/ (Point1.y - Point2.y));

		// Net effect of the two tests: point 1 larger in both coordinates subtracts π, point 1
		// lower in latitude but higher in longitude adds π, and when point 1 is smaller in both
		// the −π and +π cancel.
		if (((Point1.x < Point2.x) && (Point1.y < Point2.y))
				|| ((Point1.x > Point2.x) && (Point1.y > Point2.y))) {
			// need to reduce 180 degrees to the angle from the 4 quarters =>
			angle -= Math.PI;
		}
		if ((((Point1.y > Point2.y) && (Point1.x < Point2.x)) || ((Point1.x < Point2.x) && (Point1.y < Point2.y)))) {
			// need to add 180 degrees to the angle from the 4 quarters =>
			angle += Math.PI;
		}

		// Saved in the static field read by getAngle().
		mAngle = angle;

		return mAngle;
	}

	/**
	 * Angle of the car from the user with Δlat as x and Δlon as y. Equal latitudes give π/2 when
	 * the car's longitude is greater and 3π/2 otherwise, including the same point. Other results
	 * lie in (−π, π); Δlat −1, Δlon −1 gives π/4 − π = −3π/4.
	 */
	public double getCarAngle(GeoPoint geoPoint1, GeoPoint geoPoint2) {

		if (mFindMyCarDebugEnabled)
			geoPoint2 = mDebugCarPoint;

		Point Point1 = new Point();
		Point Point2 = new Point();
		Point1.x = geoPoint1.getLatitudeE6();
		Point1.y = geoPoint1.getLongitudeE6();

		Point2.x = geoPoint2.getLatitudeE6();
		Point2.y = geoPoint2.getLongitudeE6();
		double angle = 0;

		if (Point2.x == Point1.x) {
			if ((Point2.y > Point1.y))
				angle = (Math.PI / 2);
			else
				angle = (3 * Math.PI / 2);
		} else {
			angle = Math.atan((double) (Point2.y - Point1.y)
					/ (Point2.x - Point1.x));
		}

		if (((Point2.x - Point1.x) < 0) && ((Point2.y - Point1.y) < 0)) {
			// need to reduce 180 degrees to the angle from the 4 quarters =>
			angle -= Math.PI;
		}
		if ((((Point2.x - Point1.x) < 0) && ((Point2.y - Point1.y) > 0))) {
			angle += Math.PI;
		}

		mCarAngle = angle;

		return mCarAngle;
	}

	public static double getAngle() {
		return mAngle;
	}

	public void setDebugCarLocation(GeoPoint Loc) {
		GeoPoint MePoint = new GeoPoint(Loc); 
		mDebugCarPoint = new GeoPoint(Loc);
		// Needs mDebugRandom, created only when the debug flag is set at construction. Each
		// coordinate shifts by up to +-750 E6 units.
		mDebugCarPoint
				.setCoordsE6(
						(int) ((mDebugRandom.nextFloat() - 0.5) * mDebugRadius + MePoint
								.getLatitudeE6()),
						(int) ((mDebugRandom.nextFloat() - 0.5) * mDebugRadius + MePoint
								.getLongitudeE6()));
	}

	public GeoPoint getDebugCarLocation() {
		return mDebugCarPoint;
	}

	public void setParkedCarLocation(GeoPoint loc) {
		mParkedCarPoint=loc;		
	}

	public GeoPoint getParkedCarLocation() {
		return mParkedCarPoint;
	}

	/**
	 * Returns the drawArrow length in E6 units, not the metre value of the two-argument overload.
	 */
	public static double getDistance() {
		return mDistance;
	}

	/**
	 * A null car point is replaced by the user's own point, giving 0; otherwise the result is the
	 * distance in metres from osmdroid's distanceTo.
	 */
	public static double getDistance(GeoPoint Loc, GeoPoint CarLoc) {

		if (CarLoc == null) {
			CarLoc = new GeoPoint(Loc);
		}

		GeoPoint MePoint = new GeoPoint(Loc);
		GeoPoint CarPoint = new GeoPoint(CarLoc);
		if (mFindMyCarDebugEnabled)
			CarPoint = mDebugCarPoint;

		return MePoint.distanceTo(CarPoint);
	}

	/**
	 * Takes metres and picks the zoom for the first threshold the kilometre value exceeds; 3000 m
	 * is 3 km, above 2.4, so zoom 12. Everything at or below 0.25 km, negatives included, gives
	 * 16, so results run from 6 to 16.
	 */
	public static int getZoomLevel(double Distance) {
		int Zoom = 0;

		Distance /= 1000; // for km
		if (Distance > 132)
			Zoom = 6;
		else if (Distance > 70)
			Zoom = 7;
		else if (Distance > 35)
			Zoom = 8;
		else if (Distance > 17)
			Zoom = 9;
		else if (Distance > 9)
			Zoom = 10;
		else if (Distance > 4.2f)
			Zoom = 11;
		else if (Distance > 2.4f)
			Zoom = 12;
		else if (Distance > 1.2f)
			Zoom = 13;
		else if (Distance > 0.5)
			Zoom = 14;
		else if (Distance > 0.25)
			Zoom = 15;
		else if (Distance > 0.15f)
			Zoom = 16;
		else
			Zoom = 16;

		return Zoom;
	}

	/**
	 * Table value for each whole zoom 6..16, roughly halving per level, times 0.6 and truncated;
	 * zoom 14 gives 130·0.6 = 78. Any other Scale, fractions and -1 included, falls to 17, which
	 * becomes 10.
	 */
	public static int getDelta(double Scale) // scale to choose the arrow size
	{
		int Delta = 0;
		if (Scale == 6)
			Delta = 36000;
		else if (Scale == 7)
			Delta = 18000;
		else if (Scale == 8)
			Delta = 9000;
		else if (Scale == 9)
			Delta = 4500;
		else if (Scale == 10)
			Delta = 2200;
		else if (Scale == 11)
			Delta = 1100;
		else if (Scale == 12)
			Delta = 520;
		else if (Scale == 13)
			Delta = 260;
		else if (Scale == 14)
			Delta = 130;
		else if (Scale == 15)
			Delta = 65;
		else if (Scale == 16)
			Delta = 33;
		else
			Delta = 17;

		Delta = (int) (Delta * 0.6);
		return Delta;
	}
}
