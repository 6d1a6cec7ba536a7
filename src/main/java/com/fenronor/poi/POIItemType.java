/*
 * Fields common to every POI item: owning POI id, item id, title, last-update time and change
 * kind.
 */
package com.fenronor.poi;

import java.sql.Timestamp;

public class POIItemType {

	//Common fields
	public int ID;
	public String POIID;
	public String title;
	public Timestamp lastUpdate;
	//0 - add
	public int changeType;
	
	public POIItemType ( String POIID, int id, String title, Timestamp lastUpdate, int changeType ) {
		this.ID=id;
		this.POIID=POIID;
		this.title=title;
		this.lastUpdate=lastUpdate;
		this.changeType=changeType;
	}
	
}
