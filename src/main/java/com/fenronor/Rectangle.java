/*
 * Holds a rectangle as public double origin and size fields. The int constructor and the int
 * SetCorners divide every value by 1000000 in floating point, so 2500000 becomes 2.5.
 */
package com.fenronor;

public class Rectangle {
	public double x;
	public double y;
	public double width;
	public double height;

	public Rectangle(double newX, double newY, double newWidth,
			double newHeight) {
		x = newX;
		y = newY;
		width = newWidth;
		height = newHeight;
	}

	public Rectangle(int newX, int newY, int newWidth,
			int newHeight) {
		
		x = newX;
		x /= 1000000;
		y = newY;
		y /= 1000000;
		width = newWidth;
		width /= 1000000;
		height = newHeight;
		height /= 1000000;
	}

	
	public Rectangle() {
		x = 0;
		y = 0;
		width = 0;
		height = 0;

	}
	/**
	 * Accepts any two opposite corners. The origin takes the smaller coordinates and the size
	 * takes the absolute differences, so (5,2) and (1,7) give x=1, y=2, width 4 and height 5.
	 */
	public void SetCorners( double startx,double starty, double endx, double endy)
	{
		width = Math.abs(endx-startx);
		height = Math.abs(endy-starty);
		x = Math.min(endx,startx);
		y = Math.min(endy,starty);
	}
	public void SetCorners( int startx,int starty, int endx, int endy)
	{
		width = (Math.abs(endx-startx))/1000000.0;
		height = (Math.abs(endy-starty))/1000000.0;
		x = (Math.min(endx,startx))/1000000.0;
		y = (Math.min(endy,starty))/1000000.0;
	}
	
}
