package com.fenronor;

import android.graphics.Canvas;

import org.osmdroid.util.GeoPoint;

public class PolyClipCanvas extends Canvas {
	/**
	 * Sutherland-Hodgman clipping: the polygon is clipped against each rectangle side in turn, and
	 * each result feeds the next clip.
	 */
	Polygon clipPolygon(Polygon p,Rectangle r) {
		p=clipSide(p,
				new Edge(r.x,r.y,r.x,r.y+r.height));
		p=clipSide(p,
				new Edge(r.x,r.y+r.height,
						r.x+r.width,r.y+r.height));
		p=clipSide(p,
				new Edge(r.x+r.width,r.y+r.height,
						r.x+r.width,r.y));
		p=clipSide(p,
				new Edge(r.x+r.width,r.y,r.x,r.y));
	return p;

	}
	Polygon clipSide(Polygon p,Edge e) {
	Polygon clipped=new Polygon();

	// An empty polygon is returned as the same instance, not a copy.
	if (p.npoints==0) return p;

	// Starting from the last vertex makes the closing edge back to vertex 0 get clipped too.
	GeoPoint lastp=new GeoPoint(
	p.points[p.npoints-1]);
	for (int i=0;i<p.npoints;i++) {
	GeoPoint thisp=new GeoPoint(p.points[i]);

	if (e.inside(thisp) && e.inside(lastp)) {
	// Both inside so add thisp
	clipped.addPoint(thisp);
	}

	else if (!e.inside(thisp) && e.inside(lastp)) {
	// Last point was inside so add intersection
	GeoPoint intersect=e.intersect(thisp,lastp);
	clipped.addPoint(intersect);
	}

	else if (e.inside(thisp) || e.inside(lastp)) {
	// thisp is inside and lastp is not so
	// add the intersection and this point
	if (e.inside(thisp) && !e.inside(lastp)) {
	// Entering the region adds the crossing point, then the inside vertex.
	GeoPoint intersect=e.intersect(lastp,thisp);
	clipped.addPoint(intersect);
	clipped.addPoint(thisp);
	}
	}
	lastp=thisp;

	}
	return clipped;
	}
}
