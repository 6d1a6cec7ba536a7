/*
 * Turns points of interest from several sources into osmdroid OverlayItem markers kept in mItems,
 * and area zones into PolygonOverlay objects kept in mPolygons. Each constructor picks a source: a
 * database-backed POIType list with a type code, a zero-terminated array of raw resource IDs, or
 * private file names. When Visible is set, Update clears mItems and reloads from the resource
 * array if one was given, otherwise from the POIType list. The file names are read only through
 * AddPoiFromCsv(Context, String...) and getDataFromFile. Resource and file bytes pass through
 * Rc4.encrypt, are decoded as UTF-16BE and split into semicolon-separated lines, giving one marker
 * per line, or an arrow marker plus a camera marker per speed camera.
 */
package com.fenronor;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.fenronor.poi.AreaPOIItem;
import com.fenronor.poi.GeneralPOIItem;
import com.fenronor.poi.POIItemType;
import com.fenronor.poi.POIType;
import com.fenronor.poi.SpeedCamPOIItem;
import com.fenronor.poi.Zone;
import com.fenronor.poi.ZonePoi;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.osmdroid.ResourceProxy;
import org.osmdroid.tileprovider.util.StreamUtils;
import org.osmdroid.util.BoundingBoxE6;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.overlay.OverlayItem;
import org.osmdroid.views.overlay.OverlayItem.HotspotPlace;
import org.osmdroid.views.overlay.PolygonOverlay;

public class Poi {
	/**
	 * Log tag for every Log.e call here; each call logs only when MapViewer.LOG_ENABLED is set.
	 */
	private final static String TAG = "FenronorTLV.csv";
	ArrayList<OverlayItem> mItems = new ArrayList<OverlayItem>();
	ArrayList<PolygonOverlay> mPolygons = new ArrayList<PolygonOverlay>();
	/**
	 * Update does nothing while this is false, so the items already loaded stay in place.
	 */
	public boolean Visible = false;
	public boolean Fetched = false;
	/**
	 * Update reads raw resource IDs from this array until it meets a 0, so the array must end with
	 * 0: for {idA, idB, 0} two resources are loaded.
	 */
	int[] mPoiRes = null;
	public boolean isUpdated = false;
	MyIconDbs mMyIconDbs;
	/**
	 * One of the GENERAL_POI to SPEED_CAM_POI codes below; it selects how AddPoiFromDB casts and
	 * converts the items of poiList. The other constructors leave it 0, which is GENERAL_POI.
	 */
	private int poiType;
	private POIType poiList;
	private String poiID;
	private Activity mActivity;
	/**
	 * Set only by the varargs constructor; getDataFromFile reads just its first entry.
	 */
	String[] poiFileName;
	
	public static final int GENERAL_POI = 0;
	public static final int AREA_POI = 1;
	public static final int PATH_POI = 2;
	public static final int SPEED_CAM_POI = 3;
	
	/**
	 * Display labels indexed by camera type code: index 0 is empty and codes 1 to 6 have labels.
	 * In the file path, a code outside 0 to 6 throws inside the per-line try, so that line is
	 * skipped.
	 */
	private static String[] cameraTypes = {"",
        "מצלמה נייחת",
        "מצלמת רמזור",
        "מצלמת חציה באור אדום",
        "מצלמת מהירות",
        "מצלמה ניידת",
        "גאטסו"
};
	
	/**
	 * Database-backed source: AddPoiFromDB reads poiList and interprets its items according to
	 * type.
	 */
	public Poi(Activity activity, MyIconDbs _MyIconDbs, String POIID, POIType poiList, int type) {
		mMyIconDbs = _MyIconDbs;
		this.poiList = poiList;
		poiType = type;
		poiID = POIID;
		mActivity = activity;
		if (mItems != null)
			mItems.clear();
		
	}
	
	public Poi(Activity activity, MyIconDbs _MyIconDbs, int[] _poiRes) {
		mMyIconDbs = _MyIconDbs;
		mPoiRes = _poiRes;
		mActivity = activity;
		if (mItems != null)
			mItems.clear();
	}
	
	public Poi(Activity activity, MyIconDbs _MyIconDbs, String ... fileName) {
		mMyIconDbs = _MyIconDbs;
		poiFileName = fileName;
		mActivity = activity;
		if (mItems != null)
			mItems.clear();
	}
	
	public void Clear() {
		if (mItems != null)
			mItems.clear();
	}
	
	public ArrayList<OverlayItem> GetItems() {
		return mItems;
	}
	
	/**
	 * Reads a raw resource whole, appends its markers to mItems and returns mItems. Nothing is
	 * cleared first, and on a read error it returns null with mItems unchanged.
	 */
	public ArrayList<OverlayItem> AddPoiFromCsv(Context ctx, int resourceID) {
	
		byte[] buffer =null;
		
		InputStream is = ctx.getResources().openRawResource(resourceID);
		try {
			int size = is.available();
			buffer = new byte[size];
			is.read(buffer);
		} catch (FileNotFoundException ex) {
			if (MapViewer.LOG_ENABLED) Log.e(TAG, "Couldn't find the file " + resourceID + " " + ex);
			return null;
		}
 
		catch (IOException ex) {
			if (MapViewer.LOG_ENABLED) Log.e(TAG, "Error reading file " + resourceID + " " + ex);
			return null;
		} finally {
			StreamUtils.closeStream(is);
		}
		 
		decryptDataFromFile(buffer);
		return mItems;
	}
	
	/*Get Items from DB and add them for showing*/
	public void AddPoiFromDB(ResourceProxy mResourceProxy, BoundingBoxE6 bBox) {
		List<POIItemType> items = poiList.getItems();
		// PATH_POI and any other code match no case, so nothing is added.
		switch(poiType) {
		case GENERAL_POI:
				
				for (POIItemType item : items) {
					// The cast requires every item of a GENERAL_POI list to be a GeneralPOIItem.
					GeneralPOIItem gItem = (GeneralPOIItem)item;
					Double latitude = gItem.lat;
					Double longitude = gItem.lon;
					OverlayItem oItem = new OverlayItem(gItem.title, gItem.descr, new GeoPoint(latitude.doubleValue(),longitude.doubleValue()));
					oItem.setMarkerHotspot(HotspotPlace.CENTER);
					Drawable marker = mMyIconDbs.getPoiIconImage(gItem.iconURL.trim());
					if (marker!=null)
						oItem.setMarker(marker);	
					mItems.add(oItem);
				}
			break;
			
		case AREA_POI:
			// Area items produce no markers: they become zones, mPolygons is replaced with the
			// polygons ZonePoi builds for the bounding box, and mItems is not touched.
			List<Zone> zones = new ArrayList<Zone>();
				for (POIItemType item : items) {
					AreaPOIItem areaItem = (AreaPOIItem)item;
					Zone zone = new Zone(areaItem.color, areaItem.area);
					zones.add(zone);
				}
			ZonePoi zonePoi = new ZonePoi(zones);
			mPolygons = zonePoi.getPolygons(mResourceProxy, bBox);
			break;
			
		case SPEED_CAM_POI:
			// The arrow bitmap is resolved from the first item's angleIconURL as a drawable name
			// and shared by all cameras, so the list needs at least one item.
			SpeedCamPOIItem gItem = (SpeedCamPOIItem) items.get(0);
			Bitmap arrowBitmap = mMyIconDbs.getPoiIconBitmap(getDrawableIdentifier(mActivity.getApplicationContext(), gItem.angleIconURL));
			Bitmap canvasBitmap = arrowBitmap.copy(Config.ARGB_4444, true);
			canvasBitmap.eraseColor(Color.TRANSPARENT);
			for (POIItemType item : items) {
				gItem = (SpeedCamPOIItem)item;
				Double latitude = gItem.lat;
				Double longitude = gItem.lon;
				OverlayItem cameraItem;
				if (MapViewer.LOG_ENABLED)
					cameraItem = new OverlayItem(cameraTypes[gItem.cameraType] +" ID: " + gItem.ID, "הגבלת מהירות: " + gItem.speedLimit, new GeoPoint(latitude.doubleValue(),longitude.doubleValue()));
				else
					cameraItem = new OverlayItem(cameraTypes[gItem.cameraType], "הגבלת מהירות: " + gItem.speedLimit, new GeoPoint(latitude.doubleValue(),longitude.doubleValue()));
				
				cameraItem.setMarkerHotspot(HotspotPlace.CENTER);
				Drawable cameraMarker = mMyIconDbs.getPoiIconImage(gItem.iconURL);
				if (cameraMarker!=null)
					cameraItem.setMarker(cameraMarker);
				OverlayItem arrowItem;
				if (MapViewer.LOG_ENABLED)
					arrowItem = new OverlayItem(cameraTypes[gItem.cameraType] +" ID: " + gItem.ID, "הגבלת מהירות: " + gItem.speedLimit, new GeoPoint(latitude.doubleValue(),longitude.doubleValue()));
				else
					arrowItem = new OverlayItem(cameraTypes[gItem.cameraType], "הגבלת מהירות: " + gItem.speedLimit, new GeoPoint(latitude.doubleValue(),longitude.doubleValue()));
								arrowItem.setMarkerHotspot(HotspotPlace.CENTER);
				// Each camera gets two items at the same point: an arrow rotated by its angle and
				// the camera icon, with the arrow added first.
				Drawable arrowMarker = rotate(gItem.angle, arrowBitmap, canvasBitmap);
				if (arrowMarker!=null)
					arrowItem.setMarker(arrowMarker);
			
				mItems.add(arrowItem);
				mItems.add(cameraItem);

				}
			break;
		}
	}
	
	/**
	 * Appends to mItems without clearing, so repeated calls accumulate items. A file that cannot
	 * be read adds nothing.
	 */
	public ArrayList<OverlayItem> AddPoiFromCsv(Context ctx, String ... fileName) {
		
		byte[] buffer;
		for (String file : fileName) {
			buffer = getPoiFromFile(file);
			if (buffer == null)
				continue;
	
			// Only the exact name speed_cameras.cmp uses the eight-field camera format; every
			// other file uses the five-field format.
			if (file.equals("speed_cameras.cmp"))
				decryptDataFromSpeedCamFile(buffer);
			else
				decryptDataFromFile(buffer);
		}
		return mItems;
	}
	
	/**
	 * Returns the whole decrypted text of the first file name, or null if it cannot be read or
	 * decoding fails.
	 */
	public String getDataFromFile() {
		byte[] buffer = getPoiFromFile(poiFileName[0]);
		if (buffer == null)
			return null;
		String text = null;
		// RC4 key (placeholder)
		byte[] key = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
		// Uses the same key and UTF-16BE decoding as decryptDataFromFile, but the text is returned
		// unsplit.
		byte[] outBuff = Rc4.encrypt(key, buffer);
		try {
			text = new String(outBuff, "UTF-16BE");
		} catch (UnsupportedEncodingException e) {
				if (MapViewer.LOG_ENABLED) Log.e(TAG, "Issue with encoding" + e);
		}
		return text;
	}
	
	/**
	 * Expects lines of exactly five fields: latitude;longitude;title;description;icon name. For
	 * example 32.1;34.8;Cafe;Open late;cafe gives one marker at latitude 32.1 titled Cafe. Lines
	 * with more than five fields are logged and skipped, lines with fewer are skipped silently,
	 * and a line whose numbers fail to parse is logged and skipped without stopping the rest.
	 */
	private void decryptDataFromFile(byte[] buffer) {
		// RC4 key (placeholder)
		byte[] key = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
		byte[] outBuff = Rc4.encrypt(key, buffer);
		try {
			String text = new String(outBuff, "UTF-16BE");
			String[] lines =  text.split("/\r\n|\r|\n");
			for(int i=0; i<lines.length; i++) {
				String delims = "[;]";
				String[] tokens = lines[i].split(delims);
				if (tokens.length > 5) {
					if (MapViewer.LOG_ENABLED) Log.e(TAG, "Check string format " +  tokens[2] + " " + tokens[3]);
				}
				else if (tokens.length >= 5) {
					try {
						Double latitude = Double.parseDouble(tokens[0]);
						Double longitude = Double.parseDouble(tokens[1]);
						OverlayItem item = new OverlayItem(tokens[2], tokens[3], new GeoPoint(latitude.doubleValue(),longitude.doubleValue()));
						item.setMarkerHotspot(HotspotPlace.CENTER);
						// When no icon is found, the item keeps no marker of its own.
						Drawable marker = mMyIconDbs.getPoiIconImage(tokens[4]);
						if (marker!=null)
							item.setMarker(marker);
						mItems.add(item);
					} catch(Exception e) {
						if (MapViewer.LOG_ENABLED) Log.e(TAG, "Couldn't convert a string " +  tokens[2] + " " + tokens[3]);
					}
					}
			}
		} catch (UnsupportedEncodingException e) {
				if (MapViewer.LOG_ENABLED) Log.e(TAG, "Issue with encoding" + e);
		}
	}
	
	/**
	 * Expects eight fields per line: longitude first, then latitude, camera type, speed limit, an
	 * unread field, arrow angle in degrees, another unread field, and ID. For example
	 * 34.8;32.1;6;90;a;45;b;17 gives a type 6 camera at latitude 32.1 with limit 90 and an arrow
	 * turned 45 degrees. Other field counts are skipped as in decryptDataFromFile.
	 */
	private void decryptDataFromSpeedCamFile(byte[] buffer) {
		// RC4 key (placeholder)
		byte[] key = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
		byte[] outBuff = Rc4.encrypt(key, buffer);
		// All arrows in this file are rotated copies of this one bitmap.
		Bitmap arrowBitmap = mMyIconDbs.getPoiIconBitmap(R.drawable.poi_arrow_32x32_thick);
		Bitmap canvasBitmap = arrowBitmap.copy(Config.ARGB_4444, true);
		canvasBitmap.eraseColor(Color.TRANSPARENT);
		try {
			String text = new String(outBuff, "UTF-16BE");
			String[] lines =  text.split("/\r\n|\r|\n");
			for(int i=0; i<lines.length; i++) {
				String delims = "[;]";
				String[] tokens = lines[i].split(delims);
				if (tokens.length > 8) {
					if (MapViewer.LOG_ENABLED) Log.e(TAG, "Check string format " +  tokens[2] + " " + tokens[3]);
				}
				else if (tokens.length >= 8) {
					try {
						Double longitude = Double.parseDouble(tokens[0]);
						Double latitude = Double.parseDouble(tokens[1]);
						OverlayItem cameraItem;
						if (MapViewer.LOG_ENABLED)
							cameraItem = new OverlayItem(cameraTypes[new Integer(tokens[2])] +" ID: " + tokens[7], "הגבלת מהירות: " + (new Integer(tokens[3])), new GeoPoint(latitude.doubleValue(),longitude.doubleValue()));
						else
							cameraItem = new OverlayItem(cameraTypes[new Integer(tokens[2])], "הגבלת מהירות: " + (new Integer(tokens[3])), new GeoPoint(latitude.doubleValue(),longitude.doubleValue()));
						
						cameraItem.setMarkerHotspot(HotspotPlace.CENTER);
						
						Drawable cameraMarker;
						int cameraType = new Integer(tokens[2]);
						// Type 6 gets the speed_cam icon and every other type gets
						// speed_cam_yellow.
						if (cameraType == 6)
							cameraMarker = mMyIconDbs.getPoiIconImage("speed_cam");
						else 
							cameraMarker = mMyIconDbs.getPoiIconImage("speed_cam_yellow");

						if (cameraMarker!=null)
							cameraItem.setMarker(cameraMarker);
						OverlayItem arrowItem;
						if (MapViewer.LOG_ENABLED)
							arrowItem = new OverlayItem(cameraTypes[new Integer(tokens[2])] +" ID: " + tokens[7], "הגבלת מהירות: " + (new Integer(tokens[3])), new GeoPoint(latitude.doubleValue(),longitude.doubleValue()));
						else
							arrowItem = new OverlayItem(cameraTypes[new Integer(tokens[2])], "הגבלת מהירות: " + (new Integer(tokens[3])), new GeoPoint(latitude.doubleValue(),longitude.doubleValue()));
						arrowItem.setMarkerHotspot(HotspotPlace.CENTER);
						Drawable arrowMarker = rotate(new Integer(tokens[5]), arrowBitmap, canvasBitmap);
						if (arrowMarker!=null)
							arrowItem.setMarker(arrowMarker);
						
						mItems.add(arrowItem);
						mItems.add(cameraItem);

					} catch(Exception e) {
						if (MapViewer.LOG_ENABLED) Log.e(TAG, "Couldn't convert a string " +  tokens[2] + " " + tokens[3]);
					}
					}
			}
		} catch (UnsupportedEncodingException e) {
				if (MapViewer.LOG_ENABLED) Log.e(TAG, "Issue with encoding" + e);
		}
	}
	
	/**
	 * Returns a new drawable holding arrowBitmap rotated by degrees about its centre, drawn onto a
	 * fresh transparent bitmap of the same size, so each call yields its own image. For a 32 by 32
	 * bitmap the pivot is (16, 16). The canvasBitmap argument is recycled and not drawn on.
	 */
	public Drawable rotate(int degrees, Bitmap arrowBitmap, Bitmap canvasBitmap) {
			canvasBitmap.recycle();
			Bitmap destBitmap = arrowBitmap.copy(Config.ARGB_4444, true);
			destBitmap.eraseColor(Color.TRANSPARENT);
			Canvas tempCanvas = new Canvas(destBitmap);
			Matrix matrix = new Matrix();
			matrix.setRotate(degrees, tempCanvas.getWidth()/2, tempCanvas.getHeight()/2);
			tempCanvas.drawBitmap(arrowBitmap, matrix, null);
			return new BitmapDrawable(destBitmap);
	}
	
	/**
	 * Reloads from scratch: mItems is cleared, then filled from the resource array if one was
	 * given, otherwise from the database list.
	 */
	public void Update(Context ctx, ResourceProxy mResourceProxy, BoundingBoxE6 bBox) {
		if (Visible) {
			if (mItems != null)
				mItems.clear();
			if (mPoiRes != null) {
				int i=0;
				while (mPoiRes[i] != 0) {
					AddPoiFromCsv(ctx, mPoiRes[i]);
					i++;
				}
			} else {
				AddPoiFromDB(mResourceProxy, bBox);
			}
		}
				
	}
	
	/**
	 * mItems is replaced by the list rtpl.getItems() returns, so later Clear and Add calls act on
	 * that list.
	 */
	public void Update(RealTimeParkingLots rtpl) {
		mItems = rtpl.getItems();
	}
	
	/**
	 * Same as Update(RealTimeParkingLots), but takes all parked items.
	 */
	public void UpdateAll(RealTimeParkingLots rtpl) {
		mItems = rtpl.getAllParkedItems();
	}
	
	/**
	 * Reads a private app file whole. Any exception is swallowed: null comes back if the file
	 * cannot be opened, while a failure after the buffer is allocated still returns that buffer.
	 */
	private byte[] getPoiFromFile(String fileName) {
		FileInputStream fileIn = null;
		byte[] buffer=null;
		try {
			fileIn = mActivity.openFileInput(fileName);
			int fileSize = fileIn.available();
			buffer = new byte[fileSize];
			fileIn.read(buffer);
		}  catch (Exception e) {
		} finally {
			StreamUtils.closeStream(fileIn);
		}
		return buffer;
	}
	
	/**
	 * Looks up a drawable by resource name in this app's package; Android returns 0 when no
	 * drawable has that name.
	 */
	public static int getDrawableIdentifier(Context context, String name) {
	    return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
	    }

}
