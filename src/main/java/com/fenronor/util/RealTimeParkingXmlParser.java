/*
 * Turns an XML string into a list of parking records in one pass through the document. Each start
 * tag that has any attributes yields one Parking, filled from its attributes by position rather
 * than by name, in document order. Tags without attributes, including a bare root element, are
 * skipped.
 */
package com.fenronor.util;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class RealTimeParkingXmlParser 
{
   /**
    * Plain record for one parsed tag; a field whose attribute value is null keeps 0 or false.
    */
   public static class Parking
   {
       public double lat;
       public double lng;
       public int    type;
       public int    age;
       public boolean parkingAllowed;
       public boolean parkingLot;
       public boolean busStation;
       public boolean residential;
       public int    accuracyRadius;
       public long serviceNo;
   }
   
   public static List<Parking> getParkingElements(String inputXml) throws XmlPullParserException, IOException
   {
	      XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
	      factory.setNamespaceAware(true);
	      XmlPullParser xpp = factory.newPullParser();
	      xpp.setInput(new StringReader(inputXml));
	      
	      List<Parking> ParkingsList = new ArrayList<Parking>();
	      
	      for (int eventType = xpp.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = xpp.next())
	      {
	         switch (eventType)
	         {
	            case XmlPullParser.START_TAG:
	            {
	            	// Any tag with attributes, the root included, is treated as a record.
	            	// XmlPullParser throws IndexOutOfBoundsException for an index past the
	            	// attribute count, so such tags need at least ten attributes.
	            	if (xpp.getAttributeCount()>0)
	            	{
	                   Parking data = new Parking();
	                   // The order is fixed: lat, lng, type, age, four flags, accuracyRadius,
	                   // serviceNo. For example, attributes "32.1", "34.8", "2" give lat 32.1, lng
	                   // 34.8 and type 2. A non-numeric value throws NumberFormatException out of
	                   // the method.
	                   data.lat = xpp.getAttributeValue(0) == null ? 0.0 : Double.valueOf(xpp.getAttributeValue(0));
	                   data.lng = xpp.getAttributeValue(1) == null ? 0.0 : Double.valueOf(xpp.getAttributeValue(1));
	                   data.type = xpp.getAttributeValue(2) == null ? 0 : Integer.valueOf(xpp.getAttributeValue(2));
	                   data.age = xpp.getAttributeValue(3) == null ? 0 : Integer.valueOf(xpp.getAttributeValue(3));
	                   // Boolean.valueOf returns true only for "true" in any letter case; any
	                   // other text gives false.
	                   data.parkingAllowed = xpp.getAttributeValue(4) == null ? false : Boolean.valueOf(xpp.getAttributeValue(4));
	                   data.parkingLot = xpp.getAttributeValue(5) == null ? false : Boolean.valueOf(xpp.getAttributeValue(5));
	                   data.busStation = xpp.getAttributeValue(6) == null ? false : Boolean.valueOf(xpp.getAttributeValue(6));
	                   data.residential = xpp.getAttributeValue(7) == null ? false : Boolean.valueOf(xpp.getAttributeValue(7));
	                   data.accuracyRadius = xpp.getAttributeValue(8) == null ? 0 : Integer.valueOf(xpp.getAttributeValue(8));
	                   // Parsed as an int and then widened to long, so a serviceNo beyond int
	                   // range throws.
	                   data.serviceNo = xpp.getAttributeValue(9) == null ?0 : Integer.valueOf(xpp.getAttributeValue(9));
	                   ParkingsList.add(data);
	            	}
	            }
	              
	         }
	      }   
		  
		return ParkingsList;
   }
}
