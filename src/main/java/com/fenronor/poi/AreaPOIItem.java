/*
 * POI item that adds an area string and an int colour to the POIItemType fields passed up through
 * super.
 */
package com.fenronor.poi;

import java.sql.Timestamp;

public class AreaPOIItem extends POIItemType {

	public String area;
	public int color;
	
	public AreaPOIItem(String POIID, int runningID, String title,
			Timestamp lastUpdate, int changeType, String area, int color) {
		super(POIID, runningID, title, lastUpdate, changeType);
		this.area = area;
		this.color = color;
	}

}
