/*
 * Loads the point-of-interest configuration for one city into memory as a single shared instance,
 * drawing on the local POIPersistency store and the server. With an empty store it downloads the
 * full set and persists it. Otherwise it either force-reloads everything, or, when more than ten
 * minutes have passed since the stamp kept in preferences, asks the server for changes since then
 * and merges them into the store before reading the store back. Server replies are XML, parsed
 * into POIType groups whose items are POIItemType subclasses picked by a numeric type from 0 to 3.
 * The loaded map can then be read, filtered for newly added items, or written out as a
 * semicolon-separated speed-camera file.
 */
package com.fenronor.poi;

import fenronor.pd.common.util.EncodingUtil;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.fenronor.MapViewer;
import com.fenronor.persistency.POIPersistency;
import com.fenronor.util.ServerClient;
import com.fenronor.util.XmlParser;

import java.io.FileOutputStream;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.osmdroid.tileprovider.util.StreamUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class POIConfig {

	/**
	 * Durations in milliseconds: TEN_MIN is 600,000, HOUR 3,600,000, DAY 86,400,000 and WEEK
	 * 604,800,000.
	 */
	public static final long TEN_MIN = 10*60*1000;
	public static final long HOUR = 6*TEN_MIN;
	public static final long DAY = 24*HOUR;
	public static final long WEEK = 7*DAY;

	/**
	 * Passed as the tag to every ServerClient request here and used for error logging.
	 */
	public final String TAG="POIConfig";
	//Singleton object 
	private static POIConfig instance=null;
	/**
	 * Store used by all loading paths; it is also written directly while update replies are
	 * parsed.
	 */
	private POIPersistency db=null;
	//in-memory caching
	private Map<String, POIType> POIList;
	/**
	 * Holds the single changed items from the last parsed get_poi_updates reply, or stays the
	 * empty list created in the constructor; whole-POI blocks from that reply never land here
	 * because they go straight to the store.
	 */
	private List<POIItemType> updatedPOIList;
	
	/**
	 * Exactly one of three paths runs: forced reload, timed incremental update, or first full
	 * download into an empty store. Order matters: the map is filled before addPOIConfig receives
	 * this instance, and updates reach the store before populateFromDB reads it, so the map
	 * reflects them.
	 */
	private POIConfig(Context mContext, int  cityID, boolean forceUpdate, SharedPreferences mPreferences, MapViewer.LoadConfigurationTask task, String extraFields) {
		POIList=new HashMap<String, POIType>();
		updatedPOIList=new ArrayList<POIItemType>();
    	
		db = POIPersistency.getInstance(mContext);
		
		if ( !db.isPOIEmpty() ) {
			if ( forceUpdate ) {
				/*
				 * Forced reload: the new data from the server replaces the
				 * current data
				 */
				populateFromServer(cityID, task, extraFields);
				// If the download yields nothing, POIList stays the empty map created above, and
				// the stored data is kept and read.
				if ( POIList.isEmpty() )
					populateFromDB(cityID, task);
				else {
					// The city's stored configuration is cleared before this instance is written,
					// so the old and new sets are not mixed.
					db.cleanPOIConfig(cityID);
					db.addPOIConfig(this, cityID, task);
				}
			}
			else{
				// A missing preference yields now, which makes now minus since about zero, so a
				// store without a stamp skips the update request on this start.
				long since=System.currentTimeMillis();
				try {
					since=mPreferences.getLong("last_poi_update", since);
				} catch (Exception e) {
					// getLong fails when the key holds a value of another type; the key is then
					// overwritten with the current time, while since keeps its default of now.
					mPreferences.edit().putLong("last_poi_update", System.currentTimeMillis()).commit();
					if(MapViewer.LOG_ENABLED) Log.i("POI", "Get last_poi_update failed");
				}
				long now=System.currentTimeMillis();
				if(MapViewer.LOG_ENABLED) Log.i( "POI", "since= "+new Timestamp(since).toString()+" now = "+ new Timestamp(now).toString());
				// Example: stamp 09:00:00 and now 09:15:00 give 900,000 ms, above TEN_MIN's
				// 600,000, so updates are fetched; at 09:05:00 only the store is read.
				if ( ( now-since)>TEN_MIN ) {
					//time to get the updates and update the db
					if(MapViewer.LOG_ENABLED) Log.i( "POI", "Time to get updates from the server "+new Timestamp(System.currentTimeMillis()).toString());
					// The stamp is written only when the server answered, so a missed interval is
					// asked again on the next start.
					if ( getUpdateFromServer(cityID, new Timestamp(since), extraFields) )
						mPreferences.edit().putLong("last_poi_update", System.currentTimeMillis()).commit();
					// Runs whether or not the request succeeded; after a failure updatedPOIList is
					// still the empty list from the start of the constructor.
					boolean speedCamUpdated=db.updatePOIList(updatedPOIList);
					if(MapViewer.LOG_ENABLED) Log.i("POI" , "Speed cams were updated "+speedCamUpdated);
					task.setSpeedCamUpdated(speedCamUpdated);
				}
				if(MapViewer.LOG_ENABLED) Log.i("POI" , "Load from DB start "+ new Timestamp(System.currentTimeMillis()).toString());
				populateFromDB(cityID, task);
				if(MapViewer.LOG_ENABLED) Log.i("POI" , "Load from DB end "+ new Timestamp(System.currentTimeMillis()).toString());
			}
		}else {
			/*
			 * Database does not hold POI data yet
			 */
			populateFromServer(cityID, task, extraFields);
			// This stamp becomes the since value of the next incremental request.
			mPreferences.edit().putLong("last_poi_update", System.currentTimeMillis()).commit();
			if(MapViewer.LOG_ENABLED) Log.i( "POI", "Persist from server start "+new Timestamp(System.currentTimeMillis()).toString());
			db.addPOIConfig(this, cityID, task);
			if(MapViewer.LOG_ENABLED) Log.i( "POI", "Persist from server end "+new Timestamp(System.currentTimeMillis()).toString());
		}
		
	}
	
	
	/**
	 * Singleton get method
	 */
	public static POIConfig getInstance(Context mContext,  int  cityID, boolean forceUpdate, SharedPreferences mPreferences, MapViewer.LoadConfigurationTask task, String extraFields ) {
		
		// Arguments count only on the first call; later calls return the existing instance
		// whatever city, flag or task they pass.
		if ( instance==null ) {
			instance= new POIConfig(mContext, cityID, forceUpdate, mPreferences, task, extraFields);
		}
		
		return instance;
	}
	
	private void populateFromDB( int  cityID, MapViewer.LoadConfigurationTask task) {
		POIList = db.getPoiData(cityID, task);
	}
	
	/**
	 * On a null or empty reply, or one that yields no document, POIList is left as it was.
	 * extraFields is appended after an ampersand exactly as given.
	 */
	private void populateFromServer( int  cityID, MapViewer.LoadConfigurationTask task, String extraFields) {
		
		if(MapViewer.LOG_ENABLED) Log.i( "POI", "Populate from server start "+new Timestamp(System.currentTimeMillis()).toString());
		String result = ServerClient.getDataFromServer("php/poi/config.php?task=get_poi_items&cityID="+cityID+"&"+extraFields, TAG, 8000, task, true);
		if ( result!= null && result.length()>0 ) {
			XmlParser parser = new XmlParser(result);
	        Document doc = parser.getDocument();
	        if (doc != null) {
	        	POIList = getPOIItems(doc);
	        }
	    }
		if(MapViewer.LOG_ENABLED) Log.i( "POI", "Populate from server end "+new Timestamp(System.currentTimeMillis()).toString());
	}
		
	/**
	 * Returns true once a reply parses into a document, even if that document holds no updates.
	 * Parsing also writes whole-POI blocks to the store as a side effect.
	 */
	private boolean getUpdateFromServer ( int cityID, Timestamp since, String extraFields ) {
		
		// since becomes Timestamp.toString text, yyyy-mm-dd hh:mm:ss.fffffffff, passed through
		// EncodingUtil.cleanURL; unlike the full download, no task is passed.
		String result = ServerClient.getDataFromServer("php/poi/config.php?task=get_poi_updates&cityID="+cityID+"&since="+EncodingUtil.cleanURL(since.toString())+"&"+extraFields, TAG, 15000, null, true);
		if ( result!= null && result.length()>0 ) {
			XmlParser parser = new XmlParser(result);
	        Document doc = parser.getDocument();
	        if (doc != null) {
	        	updatedPOIList = getUpdatedPOIItems(doc);
	        	return true;
	        }
	    }
		return false;
	}
	
	public Map<String, POIType> getPOIItems (Document doc) {
		
		// Collects POI elements at any depth in the document, not only direct children of the
		// root.
		return extractPOIItems(doc.getElementsByTagName("POI"));
	}
	
	/**
	 * Builds one POIType per POI element, keyed by its id attribute, so a later POI with the same
	 * id replaces the earlier one. A missing attribute comes back from DOM as an empty string, so
	 * Integer.valueOf throws NumberFormatException; a missing child element such as
	 * UpdateFrequency throws NullPointerException.
	 */
	private Map<String, POIType> extractPOIItems (NodeList nodeList) {
		
		POIType poiType = null;
		Map<String, POIType> items=new HashMap<String, POIType>();
		
		for ( int i=0; i<nodeList.getLength(); i++) {
			
			Element poi = (Element) nodeList.item(i);
			
			String id=poi.getAttribute("id");
			int type=Integer.valueOf(poi.getAttribute("type"));
			int min=Integer.valueOf(poi.getAttribute("min"));
			int max=Integer.valueOf(poi.getAttribute("max"));
			// Boolean.valueOf gives true only for the text true in any letter case; anything else,
			// including a missing attribute, gives false.
			boolean aging=Boolean.valueOf(poi.getAttribute("aging"));
			boolean sendTo=Boolean.valueOf(poi.getAttribute("sendTo"));
			
			//Sub elements
			int updateFrequency=Integer.valueOf(( (Element) poi.getElementsByTagName("UpdateFrequency") .item(0)).getAttribute("dur"));;
			String defaultNavigator= ( (Element) poi.getElementsByTagName("DefaultNavigator") .item(0)).getAttribute("nav");
			
			poiType = new POIType(id, type, updateFrequency, min, max, aging, defaultNavigator, sendTo);
			
			NodeList poiItems= poi.getElementsByTagName("POIItem");
			
			for ( int j=0; j<poiItems.getLength(); j++ ) {
				
				Element poiItem = (Element) poiItems.item(j);
				//common attributes
				int itemId=Integer.valueOf(poiItem.getAttribute("id"));
				String title="";
				// Only the first child node of Title is read; an empty Title element leaves the
				// title as an empty string.
				Node titleNode = ((Element)poiItem.getElementsByTagName("Title").item(0)).getFirstChild();
				if ( titleNode!=null)
					title = titleNode.getNodeValue();
				String time =( (Element) poiItem.getElementsByTagName("LastUpdate") .item(0)).getAttribute("timestamp");
				Timestamp lastUpdate = new Timestamp(System.currentTimeMillis());
				// An empty timestamp falls back to the time of parsing. A non-empty one must match
				// the yyyy-[m]m-[d]d hh:mm:ss[.f...] form Timestamp.valueOf expects, or it throws
				// IllegalArgumentException.
				if ( time.length()>0)
					lastUpdate = Timestamp.valueOf(time);
				int changeType = Integer.valueOf(( (Element) poiItem.getElementsByTagName("ChangeType") .item(0)).getAttribute("type"));
				
				// The item kind comes from the enclosing POI's type, so every item of one POI has
				// the same kind; a type outside 0 to 3 leaves the POIType with no items.
				switch ( type ) {
				
				case 0:
					Element point = (Element) poiItem.getElementsByTagName("Point").item(0);
					double lat= Double.valueOf(point.getAttribute("lat"));
					double lon= Double.valueOf(point.getAttribute("long"));
					String descr="";
					Node descrNode = ((Element)poiItem.getElementsByTagName("Description").item(0)).getFirstChild();
					if ( descrNode!=null)
						descr = descrNode.getNodeValue();
					String iconURL=( (Element) poiItem.getElementsByTagName("Icon") .item(0)).getAttribute("url");
					long lifetime = Long.valueOf(( (Element) poiItem.getElementsByTagName("Lifetime") .item(0)).getAttribute("time"));
					
					GeneralPOIItem item = new GeneralPOIItem(id, itemId, title, lastUpdate, changeType, lat, lon, descr, iconURL, lifetime);
					
					poiType.addItem(item);
					break;
					
				case 1:
					String areaPoints=( (Element) poiItem.getElementsByTagName("Area") .item(0)).getAttribute("area");
					int color=Integer.valueOf(( (Element) poiItem.getElementsByTagName("Color") .item(0)).getAttribute("color"));
					AreaPOIItem areaItem = new AreaPOIItem(id, itemId, title, lastUpdate, changeType, areaPoints, color);
					
					poiType.addItem(areaItem);
					break;
					
				case 2:
					String pathPoints= ( (Element) poiItem.getElementsByTagName("Path") .item(0)).getAttribute("path");
					int pathColor=Integer.valueOf(( (Element) poiItem.getElementsByTagName("Color") .item(0)).getAttribute("color"));
					// Thickness is an attribute of POIItem itself, whereas the color sits in a
					// Color child element.
					int thickness=Integer.valueOf(poiItem.getAttribute("thick"));
					
					PathPOIItem pathItem = new PathPOIItem(id, itemId, title, lastUpdate, changeType, pathPoints, pathColor, thickness );
					poiType.addItem(pathItem);
		          break;
		          
				case 3:
					Element camera = (Element) poiItem.getElementsByTagName("Point").item(0);
					double camLat= Double.valueOf(camera.getAttribute("lat"));
					double camLon= Double.valueOf(camera.getAttribute("long"));
					String camDescr="";
					Node camDescrNode = ((Element)poiItem.getElementsByTagName("Description").item(0)).getFirstChild();
					if ( camDescrNode!=null)
						camDescr = camDescrNode.getNodeValue();
					String camIconURL=( (Element) poiItem.getElementsByTagName("Icon") .item(0)).getAttribute("url");
					String angleIconURL=( (Element) poiItem.getElementsByTagName("AngleIcon") .item(0)).getAttribute("url");
					int cameraType = Integer.valueOf(( (Element) poiItem.getElementsByTagName("CameraType") .item(0)).getAttribute("type"));
					int speedLimit = Integer.valueOf(( (Element) poiItem.getElementsByTagName("SpeedLimit") .item(0)).getAttribute("speed"));
					int angle = Integer.valueOf(( (Element) poiItem.getElementsByTagName("Angle") .item(0)).getAttribute("angle"));;
					
					SpeedCamPOIItem camItem = new SpeedCamPOIItem(id, itemId, title, lastUpdate, changeType, camLat, camLon, camDescr, camIconURL, angle, cameraType, angleIconURL, speedLimit);
					
					poiType.addItem(camItem);
					break;
				}
			}
			items.put(id, poiType);
		}
		
		return items;
	}
	
	/**
	 * Returns the changed items that are direct children of the first UpdatedPOIItems element, or
	 * an empty list when there is no such element. Whole-POI blocks found there are not returned;
	 * they are written to the store at once.
	 */
	public List<POIItemType> getUpdatedPOIItems ( Document doc ) {
		List<POIItemType> items = new ArrayList<POIItemType>();
		
		//Container element of all updated POIs and POI items
		Element updates = (Element) doc.getElementsByTagName("UpdatedPOIItems").item(0);
		
		if ( updates!=null ) {
			
			//Whole POIs are in a structure similar to POIType
			NodeList updatedPoi= updates.getElementsByTagName("POI");
			if ( updatedPoi!=null ) {
				
				Map<String, POIType> updatedPoiTypes = extractPOIItems(updatedPoi);
				
				//Now process the POIType map and empty all items from the relative POI type and update the DB 
				Iterator<String> itr = updatedPoiTypes.keySet().iterator();
				while ( itr.hasNext() ) {
					String POIID = itr.next();
					POIType poiType = updatedPoiTypes.get(POIID);
					
					// Each updated POI's stored items are cleared by its id and type before its
					// new items are added, so the block replaces them completely.
					db.cleanSpecificPOIItems(poiType.ID, poiType.type);
					db.addPOIItems(null, poiType, poiType.getItems() );
				}
				
			}
			
			//Now process the single POIItems
			NodeList poiItems= updates.getElementsByTagName("POIItem");
			
			// getElementsByTagName searches all descendants, so POIItem elements nested inside the
			// POI blocks above are collected here too; those were stored with their block.
			for ( int j=0; j<poiItems.getLength(); j++ ) {
				
				Element poiItem = (Element) poiItems.item(j);
				if ( poiItem.getParentNode()!=updates )
					continue;
				//common attributes
				String poiId = poiItem.getAttribute("poiid");
				int itemId=Integer.valueOf(poiItem.getAttribute("id"));
				int type=Integer.valueOf(poiItem.getAttribute("type"));
				String title="";
				Node titleNode = ((Element)poiItem.getElementsByTagName("Title").item(0)).getFirstChild();
				if ( titleNode!=null)
					title = titleNode.getNodeValue();
				String time =( (Element) poiItem.getElementsByTagName("LastUpdate") .item(0)).getAttribute("timestamp");
				Timestamp lastUpdate = new Timestamp(System.currentTimeMillis());
				if ( time.length()>0)
					lastUpdate = Timestamp.valueOf(time);
				int changeType = Integer.valueOf(( (Element) poiItem.getElementsByTagName("ChangeType") .item(0)).getAttribute("type"));
				
				// An item whose type is outside 0 to 3 is dropped without being added.
				switch ( type ) {
				
					case 0:
						Element point = (Element) poiItem.getElementsByTagName("Point").item(0);
						double lat= Double.valueOf(point.getAttribute("lat"));
						double lon= Double.valueOf(point.getAttribute("long"));
						String descr="";
						Node descrNode = ((Element)poiItem.getElementsByTagName("Description").item(0)).getFirstChild();
						if ( descrNode!=null)
							descr = descrNode.getNodeValue();
						String iconURL=( (Element) poiItem.getElementsByTagName("Icon") .item(0)).getAttribute("url");
						long lifetime = Long.valueOf(( (Element) poiItem.getElementsByTagName("Lifetime") .item(0)).getAttribute("time"));
						
						GeneralPOIItem item = new GeneralPOIItem(poiId, itemId, title, lastUpdate, changeType, lat, lon, descr, iconURL, lifetime);
						
						items.add(item);
						break;
						
					case 1:
						String areaPoints=( (Element) poiItem.getElementsByTagName("Area") .item(0)).getAttribute("area");
						int color=Integer.valueOf(( (Element) poiItem.getElementsByTagName("Color") .item(0)).getAttribute("color"));
						AreaPOIItem areaItem = new AreaPOIItem(poiId, itemId, title, lastUpdate, changeType, areaPoints, color);
						
						items.add(areaItem);
						break;
						
					case 2:
						String pathPoints= ( (Element) poiItem.getElementsByTagName("Path") .item(0)).getAttribute("path");
						int pathColor=Integer.valueOf(( (Element) poiItem.getElementsByTagName("Color") .item(0)).getAttribute("color"));
						int thickness=Integer.valueOf(poiItem.getAttribute("thick"));
						
						PathPOIItem pathItem = new PathPOIItem(poiId, itemId, title, lastUpdate, changeType, pathPoints, pathColor, thickness );
						items.add(pathItem);
			          break;
			          
					case 3:
						Element camera = (Element) poiItem.getElementsByTagName("Point").item(0);
						double camLat= Double.valueOf(camera.getAttribute("lat"));
						double camLon= Double.valueOf(camera.getAttribute("long"));
						String camDescr="";
						Node camDescrNode = ((Element)poiItem.getElementsByTagName("Description").item(0)).getFirstChild();
						if ( camDescrNode!=null)
							camDescr = camDescrNode.getNodeValue();
						String camIconURL=( (Element) poiItem.getElementsByTagName("Icon") .item(0)).getAttribute("url");
						String angleIconURL=( (Element) poiItem.getElementsByTagName("AngleIcon") .item(0)).getAttribute("url");
						int cameraType = Integer.valueOf(( (Element) poiItem.getElementsByTagName("CameraType") .item(0)).getAttribute("type"));
						int speedLimit = Integer.valueOf(( (Element) poiItem.getElementsByTagName("SpeedLimit") .item(0)).getAttribute("speed"));
						int angle = Integer.valueOf(( (Element) poiItem.getElementsByTagName("Angle") .item(0)).getAttribute("angle"));;
						
						SpeedCamPOIItem camItem = new SpeedCamPOIItem(poiId, itemId, title, lastUpdate, changeType, camLat, camLon, camDescr, camIconURL, angle, cameraType, angleIconURL, speedLimit);
						
						items.add(camItem);
						break;
				}
			}
		}
		
		return items;
	}
	
	public Map<String, POIType> getPOIList() {
		return POIList;
	}
	
	public List<POIItemType> getUpdatedPOIList() {
		return updatedPOIList;
	}
	
	/**
	 * Return only the newly added items of the last update
	 */
	public List<POIItemType> getNewAddedPOIList() {
		// Only items from the single-item part of the last update are counted; whole-POI blocks
		// never reach updatedPOIList.
		List<POIItemType> newItems= new ArrayList<POIItemType>();
		
		for ( POIItemType item : updatedPOIList) {
			if ( item.changeType==POIPersistency.ADD)
				newItems.add(item);
		}
		
		return newItems;
	}
	
	/**
	 * Generate a speed cams content
	 */
	public byte[] generateSpeedCamContent() {
		
		// Expects a POI of type 3 to be loaded and each of its items to be a SpeedCamPOIItem,
		// since every item is cast.
		POIType speedcam = getSpeedcamPoi();
		List<POIItemType> items = speedcam.getItems();
		String line = new String();
		
		// Each camera becomes one line lon;lat;cameraType;speedLimit;changeType;angle;title;ID.
		// Example: lon 23.7, lat 37.9, camera type 2, limit 50, change 0, angle 90, title Main and
		// ID 17 give 23.7;37.9;2;50;0;90;Main;17 followed by a newline.
		for ( POIItemType item : items  ) {
			SpeedCamPOIItem speedItem=(SpeedCamPOIItem)item;
			line=line+speedItem.lon+";";
			line=line+speedItem.lat+";";
			line=line+speedItem.cameraType+";";
			line=line+speedItem.speedLimit+";";
			line=line+speedItem.changeType+";";
			line=line+speedItem.angle+";";
			line=line+speedItem.title+";";
			line=line+speedItem.ID;
			line=line+"\n";
		}
		
		// Encoded with the platform default charset; a POI with no cameras gives an empty array.
		return line.getBytes();
	}
	
	/**
	 * Writes the content into the app's files directory under fileName, opened world-readable and
	 * replacing any earlier file. Any exception is caught and logged only when logging is on, so
	 * the caller gets no failure signal.
	 */
	public void generateSpeedCamFile ( String fileName, Activity activity ) {
		
		FileOutputStream fos;
		try {
			byte[] buffer=generateSpeedCamContent();
			fos = activity.openFileOutput(fileName, Context.MODE_WORLD_READABLE);
			fos.write(buffer);
			fos.flush();
			StreamUtils.closeStream(fos);
		} catch (Exception e) {
			if(MapViewer.LOG_ENABLED) Log.e(TAG, getClass().getName() +" generateSpeedCamFile exception ", e);
		}
		
	}
	
	/**
	 * Returns the first type-3 POI found in HashMap iteration order, so when there are several,
	 * which one is chosen is not fixed; returns null when there is none.
	 */
	private POIType getSpeedcamPoi() {
		
		POIType type=null;
		
		Iterator<POIType> itr= POIList.values().iterator();
		while ( itr.hasNext() ) {
			type = itr.next();
			if ( type.type==3)
				return type;
		}
		
		return null;
	}

}
