/*
 * One POI category from the server's POI element: its settings plus an item list that starts empty
 * and grows through addItem.
 */
package com.fenronor.poi;

import java.util.ArrayList;
import java.util.List;

public class POIType {
	
	public String ID; 
	public int type;
	public int updateFrequency;
	public int minClientVersion; 
	public int maxClientVersion;
	public boolean aging; 
	public String defaultNavigator;
	public boolean sendTo;
	public List<POIItemType> items;
	
	public POIType( String id, int type, int updateFrequency, int minClientVersion, int maxClientVersion, boolean aging, String defaultNavigator, boolean sendTo ) {
		
		this.ID=id;
		this.type=type;
		this.updateFrequency=updateFrequency;
		this.minClientVersion=minClientVersion;
		this.maxClientVersion=maxClientVersion;
		this.aging=aging;
		this.defaultNavigator=defaultNavigator;
		this.sendTo=sendTo;
		items = new ArrayList<POIItemType>();
	}
	
	public List<POIItemType> getItems() {
		return items;
	}

	/**
	 * Swaps in the caller's list object itself, so later addItem calls add to that list.
	 */
	public void setItems(List<POIItemType> items) {
		this.items = items;
	}
	
	public void addItem(POIItemType item) {
		this.items.add(item);
	}

}
