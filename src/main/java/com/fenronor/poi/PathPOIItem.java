/*
 * A path-shaped POI item: the point string from the Path element, a color and a line thickness, on
 * top of the common fields.
 */
package com.fenronor.poi;

import java.sql.Timestamp;

public class PathPOIItem extends POIItemType {
	
	public String  path;
	public int  color;
	public int  thickness;

	public PathPOIItem ( String POIID, int id, String title, Timestamp lastUpdate, int changeType, String path, int color, int thickness ) {
		super(POIID, id, title, lastUpdate, changeType);
		this.path=path;
		this.color=color;
		this.thickness=thickness;
	}
	
}
