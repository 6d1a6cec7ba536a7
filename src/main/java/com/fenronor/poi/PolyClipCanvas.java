/*
 * Clips a polygon to an axis-aligned rectangle by trimming it against one rectangle side at a
 * time. clipPolygon feeds each side's output polygon into the next side's clip. clipSide walks
 * every polygon edge from the previous vertex to the current one and keeps the points that the
 * Edge reports as inside, plus crossing points.
 */
package com.fenronor.poi;

import android.graphics.Canvas;

import com.fenronor.Edge;
import com.fenronor.Polygon;
import com.fenronor.Rectangle;

import org.osmdroid.util.GeoPoint;

public class PolyClipCanvas extends Canvas {
     Polygon clipPolygon(Polygon p, Rectangle r) {
         // The order is left, bottom, right, top, and each later side only sees what survived the
         // earlier ones.
         p = clipSide(p, new Edge(r.x, r.y, r.x, r.y+r.height));          // left
         p = clipSide(p, new Edge(r.x, r.y+r.height,r.x+r.width, r.y+r.height)); // bottom
         p = clipSide(p, new Edge(r.x+r.width, r.y+r.height,r.x+r.width,r.y));   // right
         p = clipSide(p, new Edge(r.x+r.width, r.y, r.x, r.y));           // top
         return p;
    }

     Polygon clipSide(Polygon p, Edge e) {
         Polygon clipped = new Polygon();
         // An empty polygon is returned unchanged, because the next line would index points[-1].
         if(p.npoints == 0) return p; // avoid exception in subsequent code by returning
         // Starting from the last vertex makes the first pass handle the closing edge from the
         // last point back to the first.
         GeoPoint lastp = new GeoPoint(p.points[p.npoints-1]);

         for(int i=0;i<p.npoints;i++) {
             GeoPoint thisp = new GeoPoint(p.points[i]);
             // Both ends inside: keep only the current point, since the previous one was added on
             // an earlier pass.
             if(e.inside(thisp) && e.inside(lastp)) clipped.addPoint(thisp);
             else if(!e.inside(thisp) && e.inside(lastp)) {
                 // Leaving the inside: keep only the crossing point.
                 GeoPoint intersect = e.intersect(thisp,lastp);
                 clipped.addPoint(intersect);
             }
             else if(e.inside(thisp) || e.inside(lastp)) {
                 // Entering the inside: add the crossing point, then the current point. When both
                 // ends are outside, nothing is added.
                 if(e.inside(thisp) && !e.inside(lastp)) {
                     GeoPoint intersect = e.intersect(lastp,thisp);
                     clipped.addPoint(intersect);
                     clipped.addPoint(thisp);
                 }
             }
             lastp = thisp;
         }
         return clipped;
     }
}
