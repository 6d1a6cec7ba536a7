package com.fenronor;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.location.Location;

import org.osmdroid.ResourceProxy;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.overlay.PolygonOverlay;

/**
 * Builds a translucent triangle pointing along the heading, with its apex at the given location.
 */
public class MyOrientationPolygon {
	/* this class create the polygon (closed path) from drawing methods
	 * it create it around my location 
	 * and than changing the angle according to given heading 
	 * and return the  ready to use polygon 
	 * 
	 */


	public  PolygonOverlay
	mPolygon;
	ResourceProxy mResourceProxy; 
	Paint mHeadingPaint = new Paint();
	GraphicFunctions mGraphicFunctions; 
	
	public MyOrientationPolygon(ResourceProxy ResourceProxy){
		mResourceProxy = ResourceProxy; 
		mPolygon = new PolygonOverlay(Color.BLUE,mResourceProxy); 
		mGraphicFunctions = new GraphicFunctions(); 
		//this parameters should be set just once || create "initalize" to once
		mHeadingPaint.setColor(Color.BLUE); 
		// Must follow setColor, which replaces the alpha. The colour's 0xFF alpha becomes 50.
		mHeadingPaint.setAlpha(50);
		mHeadingPaint.setAntiAlias(true);
		mHeadingPaint.setStyle(Paint.Style.FILL);
	}

	public  PolygonOverlay getMyPolygon(){
		if (mPolygon == null){
			mPolygon = new PolygonOverlay(Color.BLUE,mResourceProxy);
		}
		return mPolygon;	

	}


	public void  setMyOrientation(PolygonOverlay Polygon,Location loc,float heading,double Scale){  
		// A null argument keeps the current polygon. loc must not be null.
		if (Polygon != null)
			mPolygon = Polygon;

		//assuming that Polygon were already defined once 
		

		
		// clear old path
		mPolygon.clearPath(); 
		// prepare my point 
		GeoPoint MePoint =  new GeoPoint(loc); 
		// create destination point at polygon 
		Point myPoint1 = new Point(); 
		Point myPoint2 = new Point(); 
		Point myPoint3 = new Point(); 
		
		Point[] myPoints = new Point[3]; 
		//  sort of the isosceles triangle 
		//	/\ 
		myPoint1.x = MePoint.getLatitudeE6(); 
		myPoint1.y = MePoint.getLongitudeE6(); 
		//	/
		//  |\ 
		myPoint2.x = MePoint.getLatitudeE6() + (int) (300 * Scale); 
		myPoint2.y = MePoint.getLongitudeE6() - (int) (1000 * Scale); 
		//  \ 
		//  |/ 
		myPoint3.x = MePoint.getLatitudeE6() - (int) (300 * Scale); 
		myPoint3.y = MePoint.getLongitudeE6() - (int) (1000 * Scale); 
		//  \/ 

		myPoints[0] = myPoint1;
		myPoints[1] = myPoint2;
		myPoints[2] = myPoint3;

		// rotate the polygon according to heading
		Point myRotPoints[] = mGraphicFunctions.GraphicRotateNormalPolygon(myPoints,3,(-90-heading)*(double)(float)Math.PI/180.0,MePoint.getLatitudeE6(), MePoint.getLongitudeE6()); 
		
		mPolygon.addPoint(myRotPoints[0].x,myRotPoints[0].y);
		mPolygon.addPoint(myRotPoints[1].x,myRotPoints[1].y);
		mPolygon.addPoint(myRotPoints[2].x,myRotPoints[2].y);

		// set the paint
		mPolygon.setPaint(mHeadingPaint);


	}

}
