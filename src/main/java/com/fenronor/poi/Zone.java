/*
 * Holds a zone color and a flat array of numbers parsed from a comma-separated string.
 */
package com.fenronor.poi;

import java.util.StringTokenizer;

public class Zone {
	private int color = 0xffff8080;
	private double[] zonePoints;
	
	public Zone(int zoneColor, String zoneDescr)
	{
		this.color = zoneColor;
		StringTokenizer points = new StringTokenizer(zoneDescr, ",");
		zonePoints = new double[points.countTokens()];
		int c= 0;
		while(points.hasMoreTokens()) {
			// StringTokenizer skips empty tokens, so "1,,2" yields two values. A token that is not
			// a number throws NumberFormatException.
			zonePoints[c++] = Double.valueOf(points.nextToken());
		}
	}
	
	public int getColor() { return color; }
	public double[] getZonePoints() { return zonePoints; }
	
}
