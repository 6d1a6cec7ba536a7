/*
 * Stores city map settings, menus and points of interest in a local SQLite database and rebuilds
 * them as objects, through one shared instance. addMenuConfig and addPOIConfig flatten MenuConfig
 * and POIConfig into rows inside a transaction. getGeneralParams, getMenuItems and getPoiData read
 * them back by column position, in the order DatabaseHelper.createTables declares the columns.
 * updatePOIList applies incremental changes by sending each item, by its runtime class and
 * changeType, to per-table add, update or delete helpers; callers can wrap it in startTransaction
 * and endTransaction. Every method goes through the one DatabaseHelper, so the schema is created
 * on first open and dropped and rebuilt when DATABASE_VERSION is raised.
 */
package com.fenronor.persistency;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.fenronor.MapViewer;
import com.fenronor.poi.AreaPOIItem;
import com.fenronor.poi.GeneralPOIItem;
import com.fenronor.poi.MenuConfig;
import com.fenronor.poi.MenuItemType;
import com.fenronor.poi.POIConfig;
import com.fenronor.poi.POIItemType;
import com.fenronor.poi.POIType;
import com.fenronor.poi.PathPOIItem;
import com.fenronor.poi.SpeedCamPOIItem;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class POIPersistency {
	
	/**
	 * The helper opens the database by this name, so changing it makes the app start from an empty
	 * database.
	 */
	private static final String DATABASE_NAME = "fenronor_poi.db";
    /**
     * Raising this makes the helper call onUpgrade, which drops every table and recreates it,
     * losing all stored data.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String TAG = "FenronorPOIDB";
    /**
     * Created on the first getInstance call and kept from then on, so every caller shares the same
     * helper and database.
     */
    private static POIPersistency instance = null;
    private DatabaseHelper mOpenHelper;
    
    /**
     * Change codes compared with item.changeType in updatePOIList to choose insert, delete or
     * update.
     */
    public final static int ADD = 0;
    public final static int DELETE = 1;
    public final static int UPDATE = 2;
	
	private POIPersistency(Context context) {
		mOpenHelper = new DatabaseHelper(context);
	}
	
	/**
	 * Only the first call's context builds the helper; a context passed on later calls is ignored.
	 */
	public static POIPersistency getInstance(Context context) {
		if (instance == null) {
			instance = new POIPersistency(context);
		}
		
		return instance;
	}

	// Doubles single quotes so the value can be placed inside a quoted SQL literal
	private static String escape(String value) {
		return String.valueOf(value).replace("'", "''");
	}
	
	/**
	 * Removes the city row and every menu row for one city, before a fresh addMenuConfig; the two
	 * caught exception kinds are swallowed, so a failure ends the method without notice.
	 */
	public void cleanMenuConfig(int cityID) {
		try {
          SQLiteDatabase db = mOpenHelper.getReadableDatabase();
          db.execSQL("DELETE FROM CityConfig Where CityID="+cityID);
          db.execSQL("DELETE FROM MenuConfig Where CityID="+cityID);
		}
		catch(CursorIndexOutOfBoundsException e) {}
		catch(NullPointerException e) {};
	}
	
	/**
	 * Deletes rows matching both the parent POIID and the item's own ID in the given table;
	 * updatePOIList passes the table name that matches the item's class.
	 */
	public void removePOI(POIItemType item, String tableName) {
		try {
          SQLiteDatabase db = mOpenHelper.getReadableDatabase();
          int status = db.delete(tableName, "POIID='" + escape(item.POIID) + "' and POIItemID=" + item.ID, null);
          // status is the number of rows removed, so 0 means no row matched.
          System.out.println("status = " + status);
		}
		catch(CursorIndexOutOfBoundsException e) {}
		catch(NullPointerException e) {};
	}
	
	/**
	 * POI configuration is removed only for the given city, but the four item tables are emptied
	 * completely, for every city.
	 */
	public void cleanPOIConfig(int cityID) {
		try {
          SQLiteDatabase db = mOpenHelper.getReadableDatabase();
          db.execSQL("DELETE FROM POIConfig Where CityID="+cityID);
          db.execSQL("DELETE FROM GeneralPoi");
          db.execSQL("DELETE FROM AreaPoi");
          db.execSQL("DELETE FROM PathPoi");
          db.execSQL("DELETE FROM SpeedCamPoi");
		}
		catch(CursorIndexOutOfBoundsException e) {}
		catch(NullPointerException e) {};
	}
	
	/**
	 * type uses the same codes as POIType.type in addPOIItems: 0 general, 1 area, 2 path, 3 speed
	 * camera; any other value deletes nothing.
	 */
	public void cleanSpecificPOIItems(String POIID, int type) {
		try {
	      SQLiteDatabase db = mOpenHelper.getReadableDatabase();
	      switch(type) {
	      case 0:
	    	  db.execSQL("DELETE FROM GeneralPoi Where POIID='" + escape(POIID) + "'");
	    	  break;
	      case 1:
	    	  db.execSQL("DELETE FROM AreaPoi Where POIID='" + escape(POIID) + "'");
	    	  break;
	      case 2:
	    	  db.execSQL("DELETE FROM PathPoi Where POIID='" + escape(POIID) + "'");
	    	  break;
	      case 3:
	    	  db.execSQL("DELETE FROM SpeedCamPoi Where POIID='" + escape(POIID) + "'");
	    	  break;
	      }
		}
		catch(CursorIndexOutOfBoundsException e) { }
		catch(NullPointerException e) {}
	}
	
	/**
	 * Writes one CityConfig row and then one MenuConfig row per menu item; MenuID 0 marks the
	 * driver menu and 1 the POI menu, and getMenuItems filters on these values. CityID is the
	 * primary key of CityConfig, so a second call for the same city without cleanMenuConfig first
	 * makes that insert fail; insert returns -1 and does not throw.
	 */
	public void addMenuConfig(MenuConfig menu, int cityID) {
      SQLiteDatabase db = mOpenHelper.getWritableDatabase();
      // All inserts below become visible together once setTransactionSuccessful and endTransaction
      // run at the end.
      db.beginTransaction();
      ContentValues values = new ContentValues();
      
      // City settings
      values.put("CityID", cityID);
      values.put("CityName", menu.getCityName());
      values.put("Lat", menu.getCenterLat());
      values.put("Lon", menu.getCenterLong());
      values.put("MapTitle", menu.getMapTitle());
      values.put("Language", menu.getLanguage());
      db.insert("CityConfig", null, values);
      
      // Driver menu
      List<MenuItemType> items = menu.getDriverMenu();
      // Driver menu rows use MenuID 0.
      for(MenuItemType item : items) {
    	  values = new ContentValues();
    	  values.put("CityID", cityID);
          values.put("MenuID", 0);
          values.put("MenuItemID", item.ID);
          values.put("Title", item.title);
          values.put("State", item.defaultState);
          values.put("IconURL", item.iconURL);
          values.put("Language", item.language);
          values.put("POIID", item.POIID);
          db.insert("MenuConfig", null, values);
      }
      
      // POI menu
      items = menu.getPOIMenu();
      // POI menu rows use MenuID 1 with the same columns, so both menus share the MenuConfig
      // table.
      for(MenuItemType item : items) {
    	  values = new ContentValues();
    	  values.put("CityID", cityID);
          values.put("MenuID", 1);
          values.put("MenuItemID", item.ID);
          values.put("Title", item.title);
          values.put("State", item.defaultState);
          values.put("IconURL", item.iconURL);
          values.put("POIID", item.POIID);
          values.put("Language", item.language);
          db.insert("MenuConfig", null, values);
      }
      db.setTransactionSuccessful();
      db.endTransaction();
	}
	
	/**
	 * For each POIType in the map, writes its POIConfig row and then its items through
	 * addPOIItems. The item helpers get the database from the same helper, so on the same thread
	 * their inserts run inside the transaction begun here. task must not be null, because
	 * updateProgress is called on it for every POI type.
	 */
	public void addPOIConfig(POIConfig poi, int cityID, MapViewer.LoadConfigurationTask task) {
	      SQLiteDatabase db = mOpenHelper.getWritableDatabase();
	      db.beginTransaction();
	      ContentValues values;
	      
	      Map<String, POIType> pois = poi.getPOIList();
	      Collection<POIType> items = pois.values();
	      Iterator<POIType> itr = items.iterator();

	      while(itr.hasNext()) {
	    	  // Reports 5 progress units per POI type, before its items add their own smaller
	    	  // steps.
	    	  task.updateProgress(5);
	    	  POIType item = itr.next();
	    	  // General settings
	    	  values = new ContentValues();
    		  values.put("CityID", cityID);
	    	  values.put("POIID", item.ID);
	    	  values.put("POIType", item.type);
	    	  values.put("UpdateFrequency", item.updateFrequency);
	    	  values.put("MinClientVersion", item.minClientVersion);
	    	  values.put("MaxClientVersion", item.maxClientVersion);
	    	  values.put("Aging", item.aging);
	    	  values.put("DefaultNavigator", item.defaultNavigator);
	    	  values.put("SendTo", item.sendTo);
	    	  db.insert("POIConfig", null, values);
	    	  
	    	  // Items 
	    	  List<POIItemType> poiItems = item.getItems();
	    	  
	    	  addPOIItems(task, item, poiItems);
	      }

          db.setTransactionSuccessful();
          db.endTransaction();
	}

	/**
	 * Writes each item to the table chosen by the parent's type. Progress is reported once per 50
	 * items: index counts 1 to 50, reports at 50 and resets to 0. For 120 items that gives two
	 * reports, at items 50 and 100, and the last 20 report nothing. task may be null here, unlike
	 * in addPOIConfig.
	 */
	public void addPOIItems(MapViewer.LoadConfigurationTask task, POIType item,
			List<POIItemType> poiItems) {
		int index=0;
		
		for(POIItemType pItem : poiItems) {
			index++;
			if(index==50) {
				if(task!=null) {
				  task.updateProgress(1);
				}
				index=0;
			}
			// Each item must be the subclass that matches the parent's type, or the cast in the
			// helper throws ClassCastException; any other type value writes nothing.
			switch(item.type) {
			case 0:
				addGeneralPOI(item.ID, pItem);
				break;
			case 1:
				addAreaPOI(item.ID, pItem);
				break;
			case 2:
				addPathPOI(item.ID, pItem);
				break;
			case 3:
				addSpeedCamPOI(item.ID, pItem);
				break;
			}
		}
	}

	/**
	 * Inserts one speed-camera row under the parent POIID. LastUpdate is stored as
	 * Timestamp.toString text, which getPoiData parses back with Timestamp.valueOf; a null
	 * lastUpdate throws NullPointerException.
	 */
	private void addSpeedCamPOI(String POIID, POIItemType pItem) {
		SQLiteDatabase db = mOpenHelper.getReadableDatabase();
		ContentValues values;
		
		SpeedCamPOIItem gItem = (SpeedCamPOIItem)pItem;
		  values = new ContentValues();
		  values.put("POIID", POIID);
		  values.put("POIItemID", gItem.ID);
		  values.put("Lat", gItem.lat);
		  values.put("Lon", gItem.lon);
		  values.put("Title", gItem.title);
		  values.put("Descr", gItem.descr);
		  values.put("CameraType", gItem.cameraType);
		  values.put("SpeedLimit", gItem.speedLimit);
		  values.put("Angle", gItem.angle);
		  values.put("LastUpdate", gItem.lastUpdate.toString());
		  values.put("ChangeType", gItem.changeType);
		  values.put("IconURL", gItem.iconURL);
		  values.put("AngleIconURL", gItem.angleIconURL);
		  db.insert("SpeedCamPoi", null, values);		
		}

	/**
	 * Overwrites every column except the POIID and POIItemID key, on the rows matching both; if
	 * none match, nothing changes and no row is inserted.
	 */
	private void updateSpeedCamPOI(String POIID, POIItemType pItem) {
		SQLiteDatabase db = mOpenHelper.getReadableDatabase();
		ContentValues values;

		SpeedCamPOIItem gItem = (SpeedCamPOIItem)pItem;
	    values = new ContentValues();
	    values.put("Lat", gItem.lat);
	    values.put("Lon", gItem.lon);
	    values.put("Title", gItem.title);
	    values.put("Descr", gItem.descr);
	    values.put("CameraType", gItem.cameraType);
	    values.put("SpeedLimit", gItem.speedLimit);
		values.put("Angle", gItem.angle);
		values.put("LastUpdate", gItem.lastUpdate.toString());
		values.put("ChangeType", gItem.changeType);
		values.put("IconURL", gItem.iconURL);
		values.put("AngleIconURL", gItem.angleIconURL);
		db.update("SpeedCamPoi", values, "POIID='" + escape(POIID) + "' and POIItemID=" +gItem.ID , null);
		}

	
	/**
	 * Inserts one path row; the cast needs a PathPOIItem, and LastUpdate uses the same text form
	 * that getPoiData parses.
	 */
	private void addPathPOI(String POIID, POIItemType pItem) {
		SQLiteDatabase db = mOpenHelper.getReadableDatabase();
		ContentValues values;
		
		PathPOIItem pathItem = (PathPOIItem)pItem;
		  values = new ContentValues();
    	  values.put("POIID", POIID);
    	  values.put("POIItemID", pathItem.ID);
    	  values.put("Path", pathItem.path);
    	  values.put("Title", pathItem.title);
    	  values.put("Color", pathItem.color);
    	  values.put("LastUpdate", pathItem.lastUpdate.toString());
    	  values.put("ChangeType", pathItem.changeType);
    	  values.put("Thickness", pathItem.thickness);
    	  db.insert("PathPoi", null, values);		
		}

	/**
	 * Rewrites a path row's data columns, keyed by POIID and POIItemID; if no row matches, nothing
	 * is stored.
	 */
	private void updatePathPOI(String POIID, POIItemType pItem) {
		SQLiteDatabase db = mOpenHelper.getReadableDatabase();
		ContentValues values;
		
		PathPOIItem pathItem = (PathPOIItem)pItem;
		values = new ContentValues();
    	  values.put("Path", pathItem.path);
    	  values.put("Title", pathItem.title);
    	  values.put("Color", pathItem.color);
    	  values.put("LastUpdate", pathItem.lastUpdate.toString());
    	  values.put("ChangeType", pathItem.changeType);
    	  values.put("Thickness", pathItem.thickness);
    	  db.update("PathPoi", values, "POIID='" + escape(POIID) + "' and POIItemID=" + pathItem.ID, null);		
		}

	/**
	 * Rewrites an area row's data columns, keyed by POIID and POIItemID; if no row matches,
	 * nothing is stored.
	 */
	private void updateAreaPOI(String POIID, POIItemType pItem) {
		SQLiteDatabase db = mOpenHelper.getReadableDatabase();
		ContentValues values;
		
		  AreaPOIItem areaItem = (AreaPOIItem)pItem;
		  values = new ContentValues();
	      values.put("Area", areaItem.area);
	      values.put("Title", areaItem.title);
	      values.put("Color", areaItem.color);
		  values.put("LastUpdate", areaItem.lastUpdate.toString());
		  values.put("ChangeType", areaItem.changeType);
	      db.update("AreaPoi", values, "POIID='" + escape(POIID) + "' and POIItemID=" +areaItem.ID , null);
		}

	/**
	 * Inserts one area row; the cast needs an AreaPOIItem.
	 */
	private void addAreaPOI(String POIID, POIItemType pItem) {
		SQLiteDatabase db = mOpenHelper.getReadableDatabase();
		ContentValues values;
		
		  AreaPOIItem areaItem = (AreaPOIItem)pItem;
		  values = new ContentValues();
    	  values.put("POIID", POIID);
    	  values.put("POIItemID", areaItem.ID);
    	  values.put("Area", areaItem.area);
    	  values.put("Title", areaItem.title);
    	  values.put("Color", areaItem.color);
    	  values.put("LastUpdate", areaItem.lastUpdate.toString());
    	  values.put("ChangeType", areaItem.changeType);
    	  db.insert("AreaPoi", null, values);
		}

	/**
	 * Inserts one general POI row; the cast needs a GeneralPOIItem, and a null lastUpdate throws
	 * NullPointerException.
	 */
	private void addGeneralPOI(String POIID, POIItemType pItem) {
		SQLiteDatabase db = mOpenHelper.getReadableDatabase();
		ContentValues values;
		
		  GeneralPOIItem gItem = (GeneralPOIItem)pItem;
		  values = new ContentValues();
		  values.put("POIID", POIID);
		  values.put("POIItemID", gItem.ID);
		  values.put("Lat", gItem.lat);
		  values.put("Lon", gItem.lon);
		  values.put("Title", gItem.title);
		  values.put("Descr", gItem.descr);
		  values.put("LastUpdate", gItem.lastUpdate.toString());
		  values.put("ChangeType", gItem.changeType);
		  values.put("IconURL", gItem.iconURL);
		  values.put("Lifetime", gItem.lifetime);
		  db.insert("GeneralPoi", null, values);		
	}
	
	/**
	 * Rewrites a general POI row's data columns, keyed by POIID and POIItemID; if no row matches,
	 * nothing is stored.
	 */
	private void updateGeneralPOI(String POIID, POIItemType pItem) {
		SQLiteDatabase db = mOpenHelper.getReadableDatabase();
		ContentValues values;
		
		GeneralPOIItem gItem = (GeneralPOIItem)pItem;
	    values = new ContentValues();
	    values.put("Lat", gItem.lat);
	    values.put("Lon", gItem.lon);
	    values.put("Title", gItem.title);
	    values.put("Descr", gItem.descr);
	    values.put("LastUpdate", gItem.lastUpdate.toString());
	    values.put("ChangeType", gItem.changeType);
		values.put("IconURL", gItem.iconURL);
		values.put("Lifetime", gItem.lifetime);
        db.update("GeneralPoi", values, "POIID='" + escape(POIID) + "' and POIItemID=" + gItem.ID, null);		
	}

	/**
	 * Returns true when CityConfig holds no rows for any city. Failures of the two caught kinds
	 * also count as empty, so the caller will load the configuration again.
	 */
	public boolean isMenuEmpty() {
		boolean empty=false;
		
		try {
            SQLiteDatabase db = mOpenHelper.getReadableDatabase();
            // count(*) without GROUP BY yields a single row, so the result depends on the count in
            // column 0.
            Cursor cursor = db.rawQuery("SELECT count(*) FROM CityConfig", null);
	
	        cursor.moveToFirst();
	    
	        if(cursor.getCount()>0){
	    	    int elementsInTable = cursor.getInt(0);
	    	    if (elementsInTable>0){
	    		    if(MapViewer.LOG_ENABLED) Log.i("POIUpdate", "DB is not empty");
	    		    cursor.close();
	    	    }
	    	    else {
	    		    if(MapViewer.LOG_ENABLED) Log.i("POIUpdate", "DB is empty");
	    		    cursor.close();
	    		    empty = true;
	   	        }
	        }
	        else {
		        if(MapViewer.LOG_ENABLED) Log.i("POIUpdate", "DB is empty");
		        cursor.close();
		        empty = true;
	        }
		}
		catch(CursorIndexOutOfBoundsException e) {
			empty= true;
		}
		catch(NullPointerException e) {
			empty= true;
		}
		
		return empty;
	}
	
	/**
	 * Same check as isMenuEmpty, but against POIConfig across all cities, since the query has no
	 * CityID filter.
	 */
	public boolean isPOIEmpty() {
		boolean empty=false;
		
		try {
            SQLiteDatabase db = mOpenHelper.getReadableDatabase();
            Cursor cursor = db.rawQuery("SELECT count(*) FROM POIConfig", null);

			cursor.moveToFirst();

			if( cursor.getCount()>0){
				int elementsInTable = cursor.getInt(0);
				if( elementsInTable>0){
					if(MapViewer.LOG_ENABLED) Log.i("POIUpdate", "DB is not empty");
					cursor.close();
				}
				else {
					if(MapViewer.LOG_ENABLED) Log.i("POIUpdate", "DB is empty");
					cursor.close();
					empty = true;
				}
			}
			else {
				if(MapViewer.LOG_ENABLED) Log.i("POIUpdate", "DB is empty");
				cursor.close();
				empty = true;
			}
		}
		catch(CursorIndexOutOfBoundsException e) {
			empty= true;
		}
		catch(NullPointerException e) {
			empty= true;
		}
		
		return empty;
	}
	
	
	/**
	 * Copies CityConfig columns 1 to 5 into menu by position. Each row overwrites the previous
	 * values, so with several cities stored the last row read wins; with no rows, menu is left
	 * unchanged.
	 */
	public void getGeneralParams(MenuConfig menu) {
	      SQLiteDatabase db = mOpenHelper.getReadableDatabase();
	      
	      String sql = "Select * from CityConfig";
	      Cursor cursor = db.rawQuery(sql, null);
	      
	      cursor.moveToFirst();

	      while (!cursor.isAfterLast()) {
	        menu.setCityName(cursor.getString(1));
	        menu.setCenterLat(cursor.getDouble(2));
	        menu.setCenterLong(cursor.getDouble(3));
	        menu.setMapTitle(cursor.getString(4));
	        menu.setLanguage(cursor.getString(5));
	        cursor.moveToNext();
	      }
	      
	      cursor.close();
	}
	
	/**
	 * Returns the items of one menu, 0 for driver or 1 for POI, in the requested language. It
	 * falls back to defaultLang when no row has that language. For example, asking for "de" with
	 * zero "de" rows switches lang to defaultLang, and the returned items then carry defaultLang,
	 * not "de".
	 */
	public List<MenuItemType> getMenuItems(int menuID, String language,
			String defaultLang) {
	      SQLiteDatabase db = mOpenHelper.getReadableDatabase();
	      String lang = language;
	      
	      List<MenuItemType> items = new ArrayList<MenuItemType>();
	      // The count spans every menu and every city, so a language present only in the other
	      // menu still counts as available.
	      String sql = "Select count(*) from MenuConfig Where Language='"+escape(language)+"'";
	      Cursor cursor = db.rawQuery(sql, null);
	      cursor.moveToFirst();
	      if(cursor.getCount()>0) {
	    	  int elementsInTable = cursor.getInt(0);
	    	  if(elementsInTable==0)
	    		  lang=defaultLang;
	      }
	      cursor.close();
	      
	      // This reads rows of every menu; they are filtered by MenuID in Java below.
	      sql = "Select * from MenuConfig Where Language='"+escape(lang)+"'";
	      cursor = db.rawQuery(sql, null);
	      
	      cursor.moveToFirst();

	      while (!cursor.isAfterLast()) {
	    	  int ID = cursor.getInt(1);
	    	  
	    	  if(ID==menuID) {
	      
			      int menuItemID = cursor.getInt(2);
			      String title = cursor.getString(3);
			      boolean state;
			      
			      // Only a stored 1 means on; 0 or any other value reads as false.
			      if(cursor.getInt(4)==1)
			    	  state=true;
			      else
			    	  state=false;
			      String iconURL = cursor.getString(5);
			      // Column 6, the language, is skipped; the item gets lang instead.
			      String POIID = cursor.getString(7);
			      items.add(new MenuItemType(menuItemID, title, state, iconURL, POIID, lang));
	    	  }
	          cursor.moveToNext();
	      }
	      cursor.close();
	      
	      return items;
	}
	
	/**
	 * Builds a map from POIID to POIType for one city, filling each type with items from the table
	 * its poiType selects. task must not be null. Progress is 1 per POI type, then 1 per 50
	 * general items or per 10 area, path or speed-camera items. If two POIConfig rows share a
	 * POIID, the later one replaces the earlier in the map; an unknown poiType gives a POIType
	 * with no items.
	 */
	public Map<String, POIType> getPoiData(int cityID, MapViewer.LoadConfigurationTask task) {
	      SQLiteDatabase db = mOpenHelper.getReadableDatabase();
	      Cursor cursor;
	      
	      Map<String, POIType> pois = new HashMap<String, POIType>();
	      
	      String sql = "Select * from POIConfig Where CityID="+cityID;
	      cursor = db.rawQuery(sql, null);
	      
	      cursor.moveToFirst();

	      while (!cursor.isAfterLast()) {
	    	task.updateProgress(1);
	        String POIID = cursor.getString(1);
	        int poiType = cursor.getInt(2);
	        int updateFreq = cursor.getInt(3);
	        int minClient = cursor.getInt(4);
	        int maxClient = cursor.getInt(5);
	        boolean aging;
	        if(cursor.getInt(6)==1)
	        	aging =true; 
	        else
	        	aging=false;
	        String defaultNav = cursor.getString(7);
	        boolean sendTo;
	        if(cursor.getInt(8)==1)
	        	sendTo = true;
	        else
	        	sendTo = false;
	        
	        POIType poi = new POIType(POIID, poiType, updateFreq, minClient, maxClient,
	        		aging, defaultNav, sendTo);
	        
			// Reset for each POI type, so the item count toward the next progress step starts
			// over.
			int index = 0;
	        
	        switch(poiType) {
	        case 0:
		        sql = "Select * from GeneralPoi Where POIID='"+escape(POIID)+"'";
		        Cursor cursor1 = db.rawQuery(sql, null);
		        
		        cursor1.moveToFirst();

		        while (!cursor1.isAfterLast()) {
					index++;
					if (index == 50) {
						task.updateProgress(1);
						index = 0;
					}

					int poiItemID = cursor1.getInt(1);
		          double lat = cursor1.getDouble(2);
		          double lon = cursor1.getDouble(3);
		          String title = cursor1.getString(4);
		          String descr = cursor1.getString(5);
		          // Timestamp.valueOf needs the text written by Timestamp.toString in the add
		          // helpers; any other format throws IllegalArgumentException.
		          Timestamp lastUpdate = Timestamp.valueOf(cursor1.getString(6));
		          int changeType = cursor1.getInt(7);
		          String icon = cursor1.getString(8);
		          long lifetime = cursor1.getLong(9);
	        	    
	        	  // The constructor takes title, lastUpdate and changeType before the position,
	        	  // which is not the table's column order.
	        	  GeneralPOIItem gItem = new GeneralPOIItem(POIID, poiItemID, title, lastUpdate, changeType,
	        			  lat, lon, descr, icon, lifetime);
		          poi.addItem(gItem);
		          
		          cursor1.moveToNext();
		        }
		        cursor1.close();
                break;
                
	        case 1:
		        sql = "Select * from AreaPoi Where POIID='"+escape(POIID)+"'";
		        cursor1 = db.rawQuery(sql, null);
		        
		        cursor1.moveToFirst();

		        while (!cursor1.isAfterLast()) {
					index++;
					// Area, path and speed-camera rows report progress every 10 rows rather than
					// every 50.
					if (index == 10) {
						task.updateProgress(1);
						index = 0;
					}

		          int poiItemID = cursor1.getInt(1);
		          String area = cursor1.getString(2);
		          String title = cursor1.getString(3);
		          int color = cursor1.getInt(4);
		          // Column 5 holds LastUpdate here because the area table has no Lat and Lon
		          // columns.
		          Timestamp lastUpdate = Timestamp.valueOf(cursor1.getString(5));
		          int changeType = cursor1.getInt(6);
	        	  
	        	  AreaPOIItem aItem = new AreaPOIItem(POIID, poiItemID, title, lastUpdate, changeType, area, color);
		          poi.addItem(aItem);
		          cursor1.moveToNext();
		        }
		        cursor1.close();
 		        break;
		        
	        case 2:
		        sql = "Select * from PathPoi Where POIID='"+escape(POIID)+"'";
		        cursor1 = db.rawQuery(sql, null);
		        
		        cursor1.moveToFirst();

		        while (!cursor1.isAfterLast()) {
					index++;
					if (index == 10) {
						task.updateProgress(1);
						index = 0;
					}

		          int poiItemID = cursor1.getInt(1);
		          String path = cursor1.getString(2);
		          String title = cursor1.getString(3);
		          int color = cursor1.getInt(4);
		          Timestamp lastUpdate = Timestamp.valueOf(cursor1.getString(5));
		          int changeType = cursor1.getInt(6);
		          // Column 7 is Thickness, the last PathPoi column.
		          int thick = cursor1.getInt(7);
	        	  
	        	  PathPOIItem pathItem = new PathPOIItem(POIID, poiItemID, title, lastUpdate, changeType, path, color,thick);
		          poi.addItem(pathItem);
		          cursor1.moveToNext();
		        }
		        cursor1.close();	        	
	        	break;
	        case 3:
		        sql = "Select * from SpeedCamPoi Where POIID='"+escape(POIID)+"'";
		        cursor1 = db.rawQuery(sql, null);
		        
		        cursor1.moveToFirst();

		        while (!cursor1.isAfterLast()) {
					index++;
					if (index == 10) {
						task.updateProgress(1);
						index = 0;
					}

		          int poiItemID = cursor1.getInt(1);
		          double lat = cursor1.getDouble(2);
		          double lon = cursor1.getDouble(3);
		          String title = cursor1.getString(4);
		          String descr = cursor1.getString(5);
		          int cameraType = cursor1.getInt(6);
		          int speedLimit = cursor1.getInt(7);
		          int angle = cursor1.getInt(8);
		          // Column 9 holds LastUpdate here because CameraType, SpeedLimit and Angle come
		          // before it.
		          Timestamp lastUpdate = Timestamp.valueOf(cursor1.getString(9));
		          int changeType = cursor1.getInt(10);
		          String icon = cursor1.getString(11);
		          String angleIcon = cursor1.getString(12);
	        	  
	        	  // Constructor order is icon, angle, cameraType, angleIcon, speedLimit, which
	        	  // differs from the column order read above.
	        	  SpeedCamPOIItem sItem = new SpeedCamPOIItem(POIID, poiItemID, title, lastUpdate, changeType,
	        			  lat, lon, descr, icon, angle, cameraType, angleIcon, speedLimit);
		          poi.addItem(sItem);
		          cursor1.moveToNext();
		        }
		        cursor1.close();	        	
	        	break;
	        }
	        // Items are attached before the put, so the map holds fully loaded POITypes.
	        pois.put(POIID, poi);
	        cursor.moveToNext();
	      }
	      cursor.close();
	      
	      return pois;
	}

	/**
	 * Applies a batch of item changes in list order, each sent to its table by runtime class and
	 * changeType. An ADD followed by a DELETE of the same item leaves no row. Returns true if any
	 * item is a speed camera, whatever its changeType, even one that matches no case. It opens no
	 * transaction itself, so callers wrap it in startTransaction and endTransaction.
	 */
	public boolean updatePOIList(List<POIItemType> items) {
		boolean speedCamUpdated = false;
		
	    for(POIItemType item : items) {
	    	if(item instanceof SpeedCamPOIItem) {
				speedCamUpdated = true;
		    	switch(item.changeType) {
		    	case ADD:
		    		addSpeedCamPOI(item.POIID, item);
		    		break;
		    	case DELETE:
		            removePOI(item, "SpeedCamPoi");
		            break;
		    	case UPDATE:
		    		updateSpeedCamPOI(item.POIID, item);
		    		break;
		    	}
	    	}

	    	if(item instanceof GeneralPOIItem) {
		    	switch(item.changeType) {
		    	case ADD:
		    		addGeneralPOI(item.POIID, item);
		    		break;
		    	case DELETE:
		            removePOI(item, "GeneralPoi");
		            break;
		    	case UPDATE:
		    		updateGeneralPOI(item.POIID, item);
		    		break;
		    	}
	    	}
	    	
	    	if(item instanceof AreaPOIItem) {
		    	switch(item.changeType) {
		    	case ADD:
		    		addAreaPOI(item.POIID, item);
		    		break;
		    	case DELETE:
		            removePOI(item, "AreaPoi");
		            break;
		    	case UPDATE:
		    		updateAreaPOI(item.POIID, item);
		    		break;
		    	}
	    	}

	    	if(item instanceof PathPOIItem) {
		    	switch(item.changeType) {
		    	case ADD:
		    		addPathPOI(item.POIID, item);
		    		break;
		    	case DELETE:
		            removePOI(item, "PathPoi");
		            break;
		    	case UPDATE:
		    		updatePathPOI(item.POIID, item);
		    		break;
		    	}
	    	}
	    }
		
		return speedCamUpdated;
	}

	/**
	 * Begins a transaction on the shared database; it must be paired with endTransaction on the
	 * same thread, and the writes in between commit together.
	 */
	public void startTransaction() {
      SQLiteDatabase db = mOpenHelper.getReadableDatabase();
      db.beginTransaction();
		
	}
	
	/**
	 * Marks the transaction successful before ending it, so this always commits; there is no
	 * rollback path here.
	 */
	public void endTransaction() {
      SQLiteDatabase db = mOpenHelper.getReadableDatabase();
      db.setTransactionSuccessful();
      db.endTransaction();
		
	}
    
    /**
     * Creates the schema when the database file is first opened and rebuilds it on a version
     * change.
     */
    static class DatabaseHelper extends SQLiteOpenHelper {
        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            createTables(db);
        }

        /**
         * Column order here is what the readers index by position, so adding or reordering columns
         * shifts every cursor.getX(n) call above. Only CityConfig has a primary key; the other
         * tables accept duplicate rows.
         */
        public void createTables(SQLiteDatabase db) {

            db.execSQL("CREATE TABLE CityConfig ("
            		   + "CityID INTEGER PRIMARY KEY,"
                       + "CityName TEXT,"
                       + "Lat REAL,"
                       + "Lon REAL,"
                       + "MapTitle TEXT,"
                       + "Language TEXT" + ");");
            
            db.execSQL("CREATE TABLE MenuConfig ("
            		   + "CityID INTEGER,"
                       + "MenuID INTEGER,"
                       + "MenuItemID INTEGER,"
                       + "Title TEXT,"
                       + "State INTEGER,"
                       + "IconURL TEXT,"
                       + "Language TEXT,"
                       + "POIID TEXT" + ");");

            db.execSQL("CREATE TABLE POIConfig ("
         		   + "CityID INTEGER,"
                   + "POIID TEXT,"
                   + "POIType INTEGER,"
                   + "UpdateFrequency INTEGER,"
                   + "MinClientVersion INTEGER,"
                   + "MaxClientVersion INTEGER,"
                   + "Aging INTEGER,"
                   + "DefaultNavigator TEXT,"
                   + "SendTo INTEGER" + ");");
            
            db.execSQL("CREATE TABLE GeneralPoi ("
            		   + "POIID TEXT,"
            		   + "POIItemID INTEGER,"
            		   + "Lat REAL,"
            		   + "Lon REAL,"
            		   + "Title TEXT,"
            		   + "Descr TEXT,"
            		   + "LastUpdate TEXT,"
            		   + "ChangeType INTEGER,"
            		   + "IconURL TEXT,"
                       + "Lifetime INTEGER" + ");");

            db.execSQL("CREATE TABLE PathPoi ("
         		   + "POIID TEXT,"
         		   + "POIItemID INTEGER,"
         		   + "Path TEXT,"
         		   + "Title TEXT,"
         		   + "Color INTEGER,"
         		   + "LastUpdate TEXT,"
         		   + "ChangeType INTEGER,"
        		   + "Thickness INTEGER" + ");");

            db.execSQL("CREATE TABLE AreaPoi ("
            		+ "POIID TEXT,"
            		+ "POIItemID INTEGER,"
            		+ "Area TEXT,"
            		+ "Title TEXT,"
            		+ "Color INTEGER,"
            		+ "LastUpdate TEXT,"
            		+ "ChangeType INTEGER" + ");");

            db.execSQL("CREATE TABLE SpeedCamPoi ("
            		+ "POIID TEXT,"
            		+ "POIItemID INTEGER,"
            		+ "Lat REAL,"
            		+ "Lon REAL,"
            		+ "Title TEXT,"
            		+ "Descr TEXT,"
            		+ "CameraType INTEGER,"
            		+ "SpeedLimit INTEGER,"
            		+ "Angle INTEGER,"
            		+ "LastUpdate TEXT,"
                    + "ChangeType INTEGER,"
                    + "IconURL TEXT,"
                    + "AngleIconURL TEXT" + ");");
            
            db.execSQL("CREATE TABLE ExtraFields ("
            		+ "POIID TEXT,"
            		+ "POIItemID INTEGER,"
            		+ "Name TEXT,"
            		+ "Value TEXT" + ");");
            
        }
        
        /**
         * SQLite table names are case-insensitive, so GeneralPOI, SpeedCamPOI, PathPOI and AreaPOI
         * drop the tables created as GeneralPoi, SpeedCamPoi, PathPoi and AreaPoi.
         */
        public void deleteTables(SQLiteDatabase db){
            db.execSQL("DROP TABLE IF EXISTS CityConfig");
            db.execSQL("DROP TABLE IF EXISTS MenuConfig");
            db.execSQL("DROP TABLE IF EXISTS POIConfig");
            db.execSQL("DROP TABLE IF EXISTS GeneralPOI");
            db.execSQL("DROP TABLE IF EXISTS SpeedCamPOI");
            db.execSQL("DROP TABLE IF EXISTS PathPOI");
            db.execSQL("DROP TABLE IF EXISTS AreaPOI");
            db.execSQL("DROP TABLE IF EXISTS ExtraFields");
        }

        /**
         * Every upgrade drops all tables and recreates them empty, whatever the old and new
         * versions are, so data must be loaded again afterwards.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            if(MapViewer.LOG_ENABLED) Log.w(TAG, "Upgrading database from version " + oldVersion + " to "
                    + newVersion + ", which will destroy all old data");

            deleteTables(db);
            onCreate(db);
        }
    }
}
