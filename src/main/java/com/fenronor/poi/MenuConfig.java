/*
 * Loads a city's map settings (city name, map centre, map title, language) and two menus of
 * MenuItemType, kept in one lazily created shared instance. The constructor picks the source: with
 * an empty local menu store it downloads the full configuration and saves it. Otherwise it asks
 * the server for changes only when more than a day has passed since last_configuration_update in
 * SharedPreferences, and falls back to the database. Server XML goes through extractMenuInfo into
 * the fields, is written with POIPersistency.addMenuConfig, and the menus are then read back with
 * the device and city languages.
 */
package com.fenronor.poi;

import fenronor.pd.common.util.EncodingUtil;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.fenronor.MapViewer;
import com.fenronor.persistency.POIPersistency;
import com.fenronor.util.ServerClient;
import com.fenronor.util.XmlParser;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class MenuConfig {

	public final String TAG = "MenuConfig";
	private List<MenuItemType> POIMenu;
	private List<MenuItemType> driverMenu;
	private POIPersistency db = null;
	private String cityName;
	private double centerLat;
	private double centerLong;
	private String mapTitle;
	private String language;
	private boolean updated;
	
	private static MenuConfig instance = null;

	/**
	 * Milliseconds in a day, 86,400,000, compared against the System.currentTimeMillis difference
	 * in the constructor.
	 */
	public final static long DAY = 24*60*60*1000;
	public final static long WEEK = 7*DAY;
	
	/**
	 * The arguments take effect only on the first call; later calls return the existing instance
	 * even for another cityID.
	 */
	public static MenuConfig getInstance(Context mContext, int cityID, SharedPreferences mPreferences, 
			MapViewer.LoadConfigurationTask task, String extraFields) {
		if (instance == null) {
			instance = new MenuConfig(mContext, cityID, mPreferences, task, extraFields);
		} 
		return instance;
	}

	private MenuConfig(Context mContext, int cityID, SharedPreferences mPreferences, 
			MapViewer.LoadConfigurationTask task, String extraFields) {
		POIMenu = new ArrayList<MenuItemType>();
		driverMenu = new ArrayList<MenuItemType>();
		updated = false;
		db = POIPersistency.getInstance(mContext);
		if (!db.isMenuEmpty()) {
			// Defaults to now, so a missing preference gives now - since of about 0 and no server
			// check on this run.
			long since = System.currentTimeMillis();
			try {
				// SharedPreferences.getLong throws ClassCastException if the key holds another
				// type; the catch overwrites the key with a long so later reads succeed.
				since = mPreferences.getLong("last_configuration_update", since);
			} catch (Exception e) {
				mPreferences.edit().putLong("last_configuration_update", System.currentTimeMillis()).commit();
				if (MapViewer.LOG_ENABLED) {
					Log.i("POI", "Get last_configuration_update failed");
				}
			}
			long now = System.currentTimeMillis();
			// Example: a last update 30 hours ago gives a difference of about 108,000,000 ms,
			// above DAY, so the server is asked for changes.
			if (now - since > DAY) {

			// False covers both "no update" and a failed or empty response, and both fall back to
			// the database.
			boolean update = getUpdateFromServer(cityID, new Timestamp(since), extraFields);
				if (!update) {
					updated = false;
					populateFromDB();			
				} else {
					updated = true;
					// Old rows for the city are removed before the new ones are written, so the
					// database holds only the latest configuration.
					db.cleanMenuConfig(cityID);
					db.addMenuConfig(this, cityID);
					focusOnLocale();
					mPreferences.edit().putLong("last_configuration_update", System.currentTimeMillis()).commit();
				}
			} else {
				populateFromDB();			
			}
		} else {
			// On failure the menus stay empty, isEmpty() returns true and the preference is left
			// unset.
			boolean success = populateFromServer(cityID, task, extraFields);
			if (success) {
				mPreferences.edit().putLong("last_configuration_update", System.currentTimeMillis()).commit();
				db.addMenuConfig(this, cityID);
				focusOnLocale();
				updated = true;
			} 
		}
	}

	/**
	 * Menu ID 0 selects the driver menu; every other ID goes to the POI menu.
	 */
	public void addMenuItem(int menuID, MenuItemType menuItem) {
		if (menuID == 0) {
			driverMenu.add(menuItem);
		} else {
			POIMenu.add(menuItem);
		}
	}

	private void populateFromDB() {
		// Fills the city fields on this instance first, since the next two queries pass
		// getLanguage().
		db.getGeneralParams(this);
		Locale def = Locale.getDefault();
		driverMenu = db.getMenuItems(0, def.getLanguage(), getLanguage());
		POIMenu = db.getMenuItems(1, def.getLanguage(), getLanguage());
	}

	private boolean populateFromServer(int cityID, MapViewer.LoadConfigurationTask task, String extraFields) {
		boolean valid = true;
		// extraFields is appended as-is after '&', so it has to be query-string text already.
		String result = ServerClient.getDataFromServer("php/poi/config.php?task=get_menu_items&cityID="+cityID+"&"+extraFields, TAG, 15000, task, true);
		if (result != null && result.length() > 0) {
			XmlParser parser = new XmlParser(result);
			Document doc = parser.getDocument();
			if (doc != null) {
				extractMenuInfo(doc);
			} else {
				valid = false;
			}
		} else {
			valid = false;
		}
		return valid;
	}

	private void extractMenuInfo(Document doc) {
		// Sets language before the menu lists are built, as later database reads depend on it.
		populateGeneralProperties(doc);
		driverMenu = getMenuItems(doc, 0);
		POIMenu = getMenuItems(doc, 1);
	}

	/**
	 * Returns true only when the City element's update attribute reads "true" (any case); only
	 * then are the fields overwritten.
	 */
	private boolean getUpdateFromServer(int cityID, Timestamp since, String extraFields) {
		boolean valid = true;
		String result = ServerClient.getDataFromServer("php/poi/config.php?task=get_city_updates&cityID="+cityID+"&since="+
				EncodingUtil.cleanURL(since.toString())+"&"+extraFields, TAG, 8000, true);
		if (result != null && result.length() > 0) {
			XmlParser parser = new XmlParser(result);
			Document doc = parser.getDocument();
			if (doc != null) {
				Element city = (Element)doc.getElementsByTagName("City").item(0);
				boolean update = Boolean.valueOf(city.getAttribute("update"));
				if (update) {
					extractMenuInfo(doc);
				} else {
					valid = false;
				}
			} else {
				valid = false;
			}
		} else {
			valid = false;
		}
		return valid;
	}

	private void populateGeneralProperties(Document doc) {
		Element city = (Element)doc.getElementsByTagName("City").item(0);
		cityName = city.getAttribute("name");
		// An absent attribute reads as an empty string, which Double.valueOf rejects with
		// NumberFormatException.
		centerLat = Double.valueOf(city.getAttribute("lat"));
		centerLong = Double.valueOf(city.getAttribute("lon"));
		mapTitle = city.getAttribute("mapTitle");
		language = city.getAttribute("lang");
	}

	/**
	 * Scans every Menu element and collects items from each one whose id matches, so two Menu
	 * elements with the same id are merged in document order.
	 */
	private List<MenuItemType> getMenuItems(Document doc, int menuID) {
		List<MenuItemType> items = new ArrayList<MenuItemType>();
		NodeList nodeList = doc.getElementsByTagName("Menu");
		for (int i = 0; i<nodeList.getLength(); i++) {
			Element menu = (Element)nodeList.item(i);
			int id = Integer.valueOf(menu.getAttribute("id"));
			if (id == menuID) {
				// Finds MenuItem descendants at any depth, and for Title, Icon and POIID only the
				// first match is read.
				NodeList menuItems = menu.getElementsByTagName("MenuItem");
				for (int j=0; j<menuItems.getLength(); j++) {
					Element menuItem = (Element)menuItems.item(j);
					int itemId = Integer.valueOf(menuItem.getAttribute("id"));
					// Any value other than "true" (any case), including a missing attribute, gives
					// false.
					boolean state = Boolean.valueOf(menuItem.getAttribute("state"));
					String menuLang = menuItem.getAttribute("lang");
					String title = ((Element)menuItem.getElementsByTagName("Title")
							.item(0)).getAttribute("title");
					String iconURL = ((Element)menuItem.getElementsByTagName("Icon")
							.item(0)).getAttribute("url");
					String POIID = ((Element)menuItem.getElementsByTagName("POIID")
							.item(0)).getAttribute("id");
					MenuItemType item = new MenuItemType(itemId, title, state, iconURL, POIID, menuLang);
					items.add(item);
				}
			}
		}
		return items;
	}

	/**
	 * Reads the menus back from the database after saving, with the device language and the city
	 * language; the city fields keep their server values.
	 */
	private void focusOnLocale() {
		Locale def = Locale.getDefault();
		driverMenu = db.getMenuItems(0, def.getLanguage(), getLanguage());
		POIMenu = db.getMenuItems(1, def.getLanguage(), getLanguage());
	}

	public List<MenuItemType> getPOIMenu() {
		return POIMenu;
	}

	public List<MenuItemType> getDriverMenu() {
		return driverMenu;
	}

	public String getCityName() {
		return cityName;
	}

	public double getCenterLat() {
		return centerLat;
	}

	public double getCenterLong() {
		return centerLong;
	}

	public String getMapTitle() {
		return mapTitle;
	}

	public String getLanguage() {
		return language;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public void setCenterLat(double centerLat) {
		this.centerLat = centerLat;
	}

	public void setCenterLong(double centerLong) {
		this.centerLong = centerLong;
	}

	public void setMapTitle(String mapTitle) {
		this.mapTitle = mapTitle;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public boolean isUpdated() {
		return updated;
	}

	/**
	 * True when neither menu has items, for example after a failed first download.
	 */
	public boolean isEmpty() {
		return ((POIMenu.size() == 0) && (driverMenu.size() == 0));
	}
}
