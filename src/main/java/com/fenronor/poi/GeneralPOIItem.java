/*
 * POI item for a single point, holding lat/lon doubles, a description, an icon URL and a long
 * lifetime on top of the POIItemType fields set through super.
 */
package com.fenronor.poi;

import java.sql.Timestamp;

public class GeneralPOIItem extends POIItemType {

	public double lat;
	public double lon;
	public String descr;
	public String iconURL;
	public long lifetime;
	
	public GeneralPOIItem(String POIID, int runningID, String title,
			Timestamp lastUpdate, int changeType, double lat, double lon, String descr, String iconURL, long lifetime) {
		super(POIID, runningID, title, lastUpdate, changeType);
		this.lat = lat;
		this.lon = lon;
		this.descr = descr;
		this.iconURL = iconURL;
		this.lifetime = lifetime;
	}

}
