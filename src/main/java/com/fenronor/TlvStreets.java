package com.fenronor;

import android.content.Context;

import com.fenronor.util.XmlParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.osmdroid.ResourceProxy;
import org.osmdroid.util.BoundingBoxE6;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.overlay.PathOverlay;

public class TlvStreets {
    /**
     * Indexed by the first CSV column, so that value must be 0 to 8. Entries without an alpha byte
     * still draw opaque, because Street.get sets alpha 255.
     */
    static int[] colors = { 0xFFFF8000, 0x46E01B, 0xF2F20F,
        0xF29B0F, 0xF21E0F, 0xFFC500B0, 0xFF9A00E0, 0xFF7000F0, 0xFF4000FF };

    static int RED_COLOR = 0xFF0000;
    static int PURPLE_COLOR = 0xA090FF;
    static int GRAY_COLOR =0x555555;
    static int GREEN_COLOR =0x00FF00;

    /**
     * Progress counters are static, so they are shared by all calls and last for the whole
     * process.
     */
    static int mLastParkPointIndex = 0;

    /**
     * Starts at 3 so that mLastPointIndex - 3 is 0, i.e. nothing travelled yet.
     */
    static int mLastPointIndex = 3;
    public static double mDist = 0;
    public static int mLastInd = mLastPointIndex;

    /**
     * One street per line: colorIndex,width,lat,lon,... Lines with fewer than 4 fields are
     * skipped. An IOException returns null. Bad numbers or a color index out of range throw.
     */
    public static ArrayList<PathOverlay> getStreets(Context ctx, BoundingBoxE6 bBox) {
        // Get data from CSV file
        InputStream is = ctx.getResources().openRawResource(R.raw.tlv_streets);

        ResourceProxy resourceProxy = new ProxyImp(ctx.getApplicationContext());
        ArrayList<PathOverlay> streets = new ArrayList<PathOverlay>();

        String str;
        double[] newStreet;
        int width;
        int color;

        try {
            BufferedReader br = new BufferedReader(new InputStreamReader(is));

            String delims = "[,]";
            // Reading presumption: every street is in different line
            while ((str = br.readLine()) != null) {
                // Get color and width of street
                String[] tokens = str.split(delims);
                if (tokens.length < 4) {
                    continue;
                }
                color = colors[Integer.parseInt(tokens[0])];
                width = Integer.parseInt(tokens[1]);

                // Set "Street" array with points on street
                newStreet = new double[tokens.length - 2];
                for (int i = 0; i < tokens.length - 2; i++) {
                    newStreet[i] = Double.parseDouble(tokens[i + 2]);
                }
                // Create PathOverlay out of "Street" and add it to array
                streets.add(Street.get(resourceProxy, newStreet, color, width));
            }
            br.close();
        } catch (IOException e) {
            streets = null;
        }

        return streets;
    }

    // Overloading getStreets with particular hour to be shown
    public static ArrayList<PathOverlay> getStreets(Context ctx, BoundingBoxE6 bBox, int hour) {
        // Get data from CSV file, which suits the appropriate hour
        String resource = "tlv_streets" + hour;
        int resID = MapViewer.getRawIdentifier(ctx, resource);
        InputStream is = ctx.getResources().openRawResource(resID);

        ResourceProxy resourceProxy = new ProxyImp(ctx.getApplicationContext());
        ArrayList<PathOverlay> streets = new ArrayList<PathOverlay>();

        String str;
        double[] newStreet;
        int width;
        int color;

        try {
            BufferedReader br = new BufferedReader(new InputStreamReader(is));

            String delims = "[,]";
            // Reading presumption: every street is in different line
            while ((str = br.readLine()) != null) {
                // Get color and width of street
                String[] tokens = str.split(delims);
                if (tokens.length < 4) {
                    continue;
                }
                color = colors[Integer.parseInt(tokens[0])];
                width = Integer.parseInt(tokens[1]);

                // Set "Street" array with points on street
                newStreet = new double[tokens.length - 2];
                for (int i = 0; i < tokens.length - 2; i++) {
                    newStreet[i] = Double.parseDouble(tokens[i + 2]);
                }
                // Create PathOverlay out of "Street" and add it to array
                streets.add(Street.get(resourceProxy, newStreet, color, width));
            }
            br.close();
        } catch (IOException e) {
            streets = null;
        }

        return streets;
    }

    // Get Path Overlay from all points in XML APP
    public static ArrayList<PathOverlay> getPath(Context ctx,
        List<XmlParser.RoutePoint> points) {

        ResourceProxy resourceProxy = new ProxyImp(ctx.getApplicationContext());

        ArrayList<PathOverlay> streets = new ArrayList<PathOverlay>();

        int color = 0xF5075E;
        int width = 4;

        double[] newStreet = new double[points.size() * 2];
        int index = 0;
        for (int i = 0; i < points.size(); i++) {
            newStreet[index++] = points.get(i).lat;
            newStreet[index++] = points.get(i).lon;
        }
        streets.add(Street.get(resourceProxy, newStreet, color, width));

        return streets;
    }

    // Get Path Overlay from all points in XML APP
    public static ArrayList<PathOverlay> getPath(Context ctx,
        BoundingBoxE6 bBox, List<XmlParser.RoutePoint> points, GeoPoint MyPlace) {

        ResourceProxy resourceProxy = new ProxyImp(ctx.getApplicationContext());

        ArrayList<PathOverlay> streets = new ArrayList<PathOverlay>();


        // The first call measures to point 1, so at least two points are needed.
        double Distance = getDistance(MyPlace,
            new GeoPoint(points.get(mLastPointIndex-2).lat,points.get(mLastPointIndex-2).lon));

        // Advances at most one point per call, and only within 60 m of point mLastPointIndex - 2,
        // up to the last point.
        if((Distance < 60) && (mLastPointIndex < points.size()-1))
                    mLastPointIndex++;

        mDist = Distance;
        mLastInd = mLastPointIndex;

        // Buffers are sized for all points. The unused tail stays zero, and Street.get drops those
        // pairs.
        double[] travelledPart = new double[points.size() * 2];
        int index = 0;
        // The travelled part, points 0 to mLastPointIndex - 3, drawn in faint gray.
        for (int i = 0 ; i <= mLastPointIndex-3; i++) {
            travelledPart[index++] = points.get(i).lat;
            travelledPart[index++] = points.get(i).lon;
        }

        double[] currentPart = new double[points.size() * 2];
         index = 0;
        // The current window is four points (index - 3 to index, or to the last point of a
        // shorter route), drawn bold red. The rest is drawn thin red.
        for (int i = mLastPointIndex -3 ; i <= Math.min(mLastPointIndex, points.size()-1);i++) {
            currentPart[index++] = points.get(i).lat;
            currentPart[index++] = points.get(i).lon;
        }

        double[] remainingPart = new double[points.size() * 2];
        index = 0;
        for (int i = mLastPointIndex ; i < points.size();i++) {
            remainingPart[index++] = points.get(i).lat;
            remainingPart[index++] = points.get(i).lon;
        }
       streets.add(Street.get(resourceProxy, travelledPart,GRAY_COLOR ,5,100));
       streets.add(Street.get(resourceProxy, currentPart,RED_COLOR ,2,255));
       streets.add(Street.get(resourceProxy, remainingPart,RED_COLOR ,1,80));

       // Until the first advance, the first two points are drawn green to mark the start.
       if (mLastPointIndex <= 3)
        {
           double [] Start = {
               points.get(0).lat,points.get(0).lon,points.get(1).lat,points.get(1).lon};
           streets.add(Street.get(resourceProxy, Start,GREEN_COLOR,4,255));

        }
        return streets;
    }

    // Get Path Overlay from all points in XML APP
    public static ArrayList<PathOverlay> getPath(Context ctx,
        List<XmlParser.RoutePoint> points, GeoPoint MyPlace) {

        ResourceProxy resourceProxy = new ProxyImp(ctx.getApplicationContext());

        ArrayList<PathOverlay> streets = new ArrayList<PathOverlay>();

        double[] newStreet = new double[points.size() * 2];
        if (points.size() == 2)
        {
            // Start Point
            newStreet[0] = ((float)MyPlace.getLatitudeE6())/1E6;
            newStreet[1] = ((float) MyPlace.getLongitudeE6())/1E6;
            // End Point
            newStreet[2] = points.get(1).lat;
            newStreet[3] = points.get(1).lon;
        }
        else
        { // Esp case that we found place near when we start navigate up distance
            // On the last point nothing is filled, so the all-zero buffer yields an overlay with
            // no points.
            if (mLastParkPointIndex < points.size()-1)
            {
                double Distance = getDistance(MyPlace,
                    new GeoPoint(points.get(mLastParkPointIndex+1).lat, points.get(mLastParkPointIndex+1).lon));
                if (Distance < 15)
                    return null ; // close to the end
                else
                   if(Distance < 35)
                        mLastParkPointIndex++;     // Delay the removal of near point , almost there

                mDist = Distance;
                mLastInd = mLastParkPointIndex;

                int index = 0;
                // Changes the caller's list: the current point becomes the device position, so the
                // drawn path starts at the user. The float cast holds integers only up to
                // 16,777,216 exactly, so larger E6 values can be off by about 1e-6 degree.
                points.get(mLastParkPointIndex).lat = ((float) MyPlace.getLatitudeE6()) / 1E6;
                points.get(mLastParkPointIndex).lon = ((float) MyPlace.getLongitudeE6()) / 1E6;

                for (int i = mLastParkPointIndex; i < points.size(); i++) {
                    newStreet[index++] = points.get(i).lat;
                    newStreet[index++] = points.get(i).lon;
                }
            }
        }
        streets.add(Street.get(resourceProxy, newStreet,PURPLE_COLOR,6,220));

        return streets;
    }

    public ArrayList<PathOverlay> findParkingPath(Context ctx,
        BoundingBoxE6 bBox, List<XmlParser.RoutePoint> points) {

        ResourceProxy resourceProxy = new ProxyImp(ctx.getApplicationContext());

        ArrayList<PathOverlay> streets = new ArrayList<PathOverlay>();

        int color = 0xA527CF;
        int width = 4;

        double[] newStreet = new double[points.size() * 2];
        int index = 0;
        for (int i = 0; i < points.size(); i++) {
            newStreet[index++] = points.get(i).lat;
            newStreet[index++] = points.get(i).lon;
        }
        streets.add(Street.get(resourceProxy, newStreet, color, width));

        return streets;
    }


    public static double getDistance(GeoPoint Loc1,GeoPoint Loc2)
    {
        GeoPoint FarPoint ;

        // A null Loc2 measures Loc1 against itself, giving 0.
        FarPoint = (Loc2 == null)?    new GeoPoint(Loc1):     Loc2;
        GeoPoint MePoint = new GeoPoint(Loc1);

        FarPoint = new GeoPoint(FarPoint);
        // osmdroid's GeoPoint.distanceTo returns meters, which is the unit of the 60 m and 35 m
        // thresholds above.
        return MePoint.distanceTo(FarPoint);
    }

    /**
     * Last distance stored by either tracking getPath overload.
     */
    public static double getStrDist() {
        return mDist;
    }

    public static int getLastInd() {

        return mLastInd;
    }
}
