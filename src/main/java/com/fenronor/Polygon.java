/*
 * Growable list of GeoPoint vertices; only the first npoints entries of points are vertices.
 */
package com.fenronor;

import org.osmdroid.util.GeoPoint;

// Polygon needed for Sutherland-Hodgeman clipping
public class Polygon {
	public GeoPoint[] points;
	public int npoints;

	public Polygon() {
		points=new GeoPoint[100];
		npoints=0;
	}

	public Polygon(GeoPoint[] p,int ps) { points=p; npoints=ps; }

	/**
	 * When the array is full its capacity doubles, for example from 100 to 200, keeping existing
	 * points.
	 */
	public void addPoint(GeoPoint g) {
		if (npoints==points.length) {
			GeoPoint[] tmp=new GeoPoint[npoints*2];
			System.arraycopy(points,0,tmp,0,npoints);
			points=tmp;
		}
		points[npoints]=g;
		npoints++;
	}
}
