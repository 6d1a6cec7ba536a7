/*
 * Collects shared constant values in one interface: a debug log tag and flag, the preference file
 * and key names, integer ids for dialogs and progress steps, four parking-lot values, a distance,
 * a polling time and a NOT_SET marker value.
 */
package com.fenronor;

public interface Constants {
	public final static String DEBUGTAG= "FENRONOR-MAP-VIEWER";
	public final static boolean DEBUGMODE=false;
	// ///////////////////////////////////
	// / Preferences Names
	// ///////////////////////////////////
	public final static String PREFS_NAME = "com.fenronor.osm.prefs";
	/**
	 * Key names for values saved in the preference file named above; changing one of these strings
	 * stops values saved earlier from being found under it.
	 */
	public final static String PREFS_SCROLL_X = "scrollX";
	public final static String PREFS_SCROLL_Y = "scrollY";
	public final static String PREFS_TILE_SOURCE = "tilesource";
	public final static String PREFS_SHOW_LOCATION = "showLocation";
	public final static String PREFS_SHOW_COMPASS = "showCompass";
	public final static String PREFS_ZOOM_LEVEL = "zoomLevel";

	// ///////////////////////////////////
	// / Dialogs
	// ////////////////////////////////
	public static final int DIALOG_TILE_MISSING = 0;
	/**
	 * The values 0 through 10 each occur exactly once across these ids, so a new id needs an
	 * unused number to stay distinct.
	 */
	public static final int DIALOG_ABOUT = 2;
	public static final int REAL_TIME_PARKING_UPDATE = 3;
	public static final int NEW_VER_AVAILABLE = 5;
	public static final int	VER_DOWNLOAD_PROGRESS = 4;
	public static final int	SERVICE_DOWNLOAD = 6;
	public static final int	NEW_SERVICE_AVAILABLE = 9;
	public static final int	MAPS_VER_AVAILABLE = 8;
	public static final int	DBS_PARSING_PROGRESS = 1;
	public static final int	DIALOG_MY_CAR = 7;
	public static final int	LOAD_CONFIG = 10;
	
	// ///////////////////////////////////
	// / Predictive parking lot
	/////////////////////////////////
	public static final int PREDICTED_PARKING_LOT = 60;
	public static final int NEW_PARKING_LOT = 720;
	public static final int NEWEST_PARKING_LOT = 240;
	public static final int DELETED_PARKING_LOT = 17280;

	
	public static final int DISTANCE = 10000;

	public static final int POLLING_TIME = 5;

	/**
	 * 0x80000000 is Integer.MIN_VALUE, -2147483648.
	 */
	public static final int NOT_SET = 0x80000000;


}
