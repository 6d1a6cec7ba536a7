/*
 * Mutable holder for one menu entry: numeric ID, title, default on/off state, icon URL, linked POI
 * ID string and language.
 */
package com.fenronor.poi;

public class MenuItemType {

	public int ID;
	public String title;
	public boolean defaultState;
	public String iconURL;
	public String POIID;
	public String language;	

	public MenuItemType(int ID, String title, boolean defaultState, String iconURL, String POIID, String language) {
		this.ID = ID;
		this.title = title;
		this.defaultState = defaultState;
		this.iconURL = iconURL;
		this.POIID = POIID;
		this.language = language;
	}
}
