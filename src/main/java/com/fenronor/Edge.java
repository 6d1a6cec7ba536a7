/*
 * Holds a straight line through two points as A·x + B·y + C = 0, with x as longitude and y as
 * latitude in degrees, and tests which side of it a GeoPoint lies on or where another line crosses
 * it.
 */
package com.fenronor;

import org.osmdroid.util.GeoPoint;

public class Edge {
   private double lineA;
   private double lineB;
   private double lineC;
   private double x1;
   private double y1;
   private double x2;
   private double y2;

   /**
    * A = y2 − y1 and B = x1 − x2 form a normal to the edge, and C makes both endpoints satisfy the
    * equation; (0,0) to (1,0) gives A 0, B −1, C 0.
    */
   public Edge(double x1, double y1, double x2, double y2) {
      lineA = y2 - y1;
      lineB = x1 - x2;
      lineC = -lineA * x1 - lineB * y1;
      this.x1 = x1;
      this.y1 = y1;
      this.x2 = x2;
      this.y2 = y2;
   }

   /**
    * Microdegrees are scaled back to degrees first. Only a strictly positive result counts, so
    * points on the line are outside; for the edge above, latitude −1 gives 1 > 0, inside.
    */
   public boolean inside(GeoPoint p) {
	   double  lonTerm= (lineA * p.getLongitudeE6());
	   lonTerm /=1000000;
	   double latTerm = (lineB * p.getLatitudeE6());   
	   latTerm /=1000000;
	   return lonTerm + latTerm + lineC > 0;
   }

   public GeoPoint intersect(GeoPoint p1,GeoPoint p2) {

      double a1= (p2.getLatitudeE6()-p1.getLatitudeE6());
      a1 /=1000000;
      double b1=(p1.getLongitudeE6() - p2.getLongitudeE6());
      b1 /=1000000;
      double c1 = (- a1 * p1.getLongitudeE6() - b1 * p1.getLatitudeE6());
      c1 /=1000000;
      // Solves both line equations by Cramer's rule; parallel lines give det 0 and non-finite
      // coordinates.
      double det = lineA * b1 - lineB * a1;
      double lattitude = (lineC * a1 - lineA * c1) / det;
      double longitude = (lineB * c1 - lineC * b1) / det;
      return new GeoPoint(lattitude,longitude);
   } 
}
