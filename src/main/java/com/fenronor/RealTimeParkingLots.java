/*
 * Fetches real-time parking events from a server, turns each text record into an osmdroid
 * OverlayItem whose marker and description depend on event type and age, and keeps the markers
 * current between fetches. A first call with firstTime true clears and reloads everything; later
 * calls with false put newer events at the front and then re-age the older ones in
 * manageParkingAges. mOverlayItems and mParkedItems are filled and removed in step, so index i in
 * one always matches index i in the other. newItems holds only the records from the latest fetch,
 * and the getAll methods fill the separate mAllOverlayItems list with uniform markers.
 */
package com.fenronor;

import fenronor.pd.common.util.EncodingUtil;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.fenronor.server.TimeUtils;
import com.fenronor.util.RealTimeParkingXmlParser;
import com.fenronor.util.ServerClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.osmdroid.api.IGeoPoint;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.overlay.Overlay;
import org.osmdroid.views.overlay.OverlayItem;

public class RealTimeParkingLots {

	private static final String TAG = "FenronorTLV";

	private static final String TYPE_PARKED = "Parked";
	private static final String TYPE_APPROACH = "Approach";
	private static final String TYPE_DEPART_NEW = "DepartNew";
	private static final String TYPE_DEPART_MID = "DepartMid";
	private static final String TYPE_DEPART_OLD = "DepartOld";
	private static final String TYPE_DEPART_VERY_OLD = "DepartVeryOld";
	private static final String TYPE_ALL_PARKINGS = "TypeAllParkings";

	/**
	 * Time of the last update in whole seconds since the epoch; manageParkingAges adds the seconds
	 * elapsed since then to every stored age.
	 */
	private static int mLastUpdatedTime;
	/**
	 * Static, so every instance shares it; it is false only after a failed first fetch, or after a
	 * getAll call that got no response or no records.
	 */
	private static boolean mDataConnection = true;

	private static final int SERVER_TIME_OFFSET = 0;

	private static final int ONE_DAY = 24 * 60 * 60;
	private static final int ONE_MINUTE = 60;

	/**
	 * Ages are in seconds: events older than 3600 s are never shown, and approaches older than
	 * 1800 s are dropped.
	 */
	private static final int PARKING_FOR_DELETE = 60 * ONE_MINUTE;
	private static final int APPROACH_FOR_DELETE = 30 * ONE_MINUTE;

	/**
	 * Depart buckets: up to 180 s is new, up to 360 s is mid, up to 1200 s is old, and anything
	 * older is very old.
	 */
	private static final int PARKING_VERY_OLD = 20 * ONE_MINUTE;
	private static final int PARKING_OLD = 6 * ONE_MINUTE;
	private static final int PARKING_NEW = 3 * ONE_MINUTE;

	/**
	 * Static icons that initMarkers fills from the icon store of the most recently constructed
	 * instance.
	 */
	private static Drawable MARKER_PARKED = null;
	private static Drawable MARKER_APPROACH = null;
	private static Drawable MARKER_DEPART_NEW = null;
	private static Drawable MARKER_DEPART_MID = null;
	private static Drawable MARKER_DEPART_OLD = null;
	private static Drawable MARKER_DEPART_VERY_OLD = null;
	private static Drawable MARKER_ALL_PARKINGS = null;
	private static final int OFFSET_X = 0;
	private static final int OFFSET_Y = -5;

	TimeUtils mTimeUtils;

	ArrayList<OverlayItem> mOverlayItems = new ArrayList<OverlayItem>();
	ArrayList<OverlayItem> mAllOverlayItems = new ArrayList<OverlayItem>();

	/**
	 * Records accepted in the current fetch only; cleared at the start of each update.
	 */
	ArrayList<NewParkedItem> newItems = new ArrayList<NewParkedItem>();
	ArrayList<NewParkedItem> mParkedItems = new ArrayList<NewParkedItem>();

	RealTimeParkingXmlParser mParkingParser = new RealTimeParkingXmlParser();
	List<RealTimeParkingXmlParser.Parking> mParkingList = new ArrayList<RealTimeParkingXmlParser.Parking>();

	
	boolean ready = false;

	private int mLastParkingID = 0;

	/**
	 * Number of entries at the front of mParkedItems that were inserted by the current incremental
	 * fetch, so manageParkingAges skips them because their ages are already fresh.
	 */
	int mNewItemsCounter = 0;
	Random mDebugAccuracy = new Random();

	MyIconDbs mMyIconDbs;
	Context mContext;

	int mTimeOffset;

	public RealTimeParkingLots(MyIconDbs _MyIconDbs, Context context) {
		// Starts below any parsed ID, so the first record read raises it.
		mLastParkingID = -1;
		mMyIconDbs = _MyIconDbs;
		mContext = context;
		mTimeOffset = SERVER_TIME_OFFSET;
		initMarkers();
	}

	/**
	 * Parses the legacy reply: records are separated by '&', and the first token is skipped.
	 * Within a record, separated by commas, fields 0 and 1 are integer coordinates, 2 is the type
	 * text, 4 is the ID, 5 is the age and 6 is the accuracy radius.
	 */
	private void handleParkingItems(boolean firstTime, String result) {
		String delims = "[&]";
		String[] tokens = result.split(delims);
		for (int i = 1; i < tokens.length; i++) {
			String d = "[,]";
			String[] t = tokens[i].split(d);
			try {
				int latitude = Integer.parseInt(t[0]);
				int longitude = Integer.parseInt(t[1]);
				String type = t[2];
				String age = t[5];
				String stringID = t[4];
				String radius = t[6];

				Integer ParkingID = 0;
				// Default of 36000 s; if the age fails to parse, it stays above PARKING_FOR_DELETE
				// and the record is not shown.
				int IAge = 36000;
				try {
					// Age is parsed before the ID, so a bad ID keeps the parsed age and only
					// zeroes ParkingID.
					IAge = (new Integer(age)) + SERVER_TIME_OFFSET;
					age = Integer.toString(IAge);
					ParkingID = new Integer(stringID);
				} catch (Exception e) {
					ParkingID = 0;
				}
				// skip lots older than an hour
				if (IAge < PARKING_FOR_DELETE)
				{
					OverlayItem item = new OverlayItem("Real Time Parking",
							"" + getItemType(type, IAge) + "\nID = "+stringID+"\nAge = " + age
									+ " sec", new GeoPoint(latitude, longitude),
							new Integer(radius));

					item.setMarkerHotspot(OverlayItem.HotspotPlace.CENTER);
					item = getProcType(item, type, IAge);
					item.setAccuracyAlign(Overlay.AccuracyAlignEnum.H_MIDDLE_V_DOWN);

					item.setOffsetX(OFFSET_X);

					item.setOffsetY(OFFSET_Y);

					// An incremental fetch into a non-empty list inserts at index 0 in both lists
					// and counts the insert. Otherwise items are appended and the counter is
					// reset, so appended items get aged on the next update.
					if (mOverlayItems.size() >= 1 && firstTime == false) {
						mOverlayItems.add(0, item);
						mParkedItems.add(0, new NewParkedItem(type,
								new GeoPoint(latitude, longitude), IAge,
								stringID));
						mNewItemsCounter++;
					} else {
						// remove old items from initial data
						if (firstTime && type.contains("Appr")
								&& IAge > APPROACH_FOR_DELETE) {
							// skip approaches older than 1/2 hour
							continue;
						}

						mOverlayItems.add(item);
						mParkedItems.add(new NewParkedItem(type,
								new GeoPoint(latitude, longitude), IAge,
								stringID));
						mNewItemsCounter = 0;
					}
					newItems.add(new NewParkedItem(type, new GeoPoint(latitude,
							longitude), IAge, stringID));
				}

				// Keeps the largest ID seen; update calls send it to the server as the reget
				// number or lastIndex.
				if (mLastParkingID < ParkingID)
					mLastParkingID = ParkingID;

			} catch (Exception e) {
			}
		}
	}

	/**
	 * Same handling as handleNewParkingItems, but it reads records already parsed into Parking
	 * objects. The type is numeric, and coordinates are degrees scaled by 1E6, so 32.1 becomes
	 * 32100000.
	 */
	private void handleNewParkingItemsXML(boolean firstTime,
			List<RealTimeParkingXmlParser.Parking> ParkingList) {


		for (int i = 0; i < ParkingList.size(); i++) 
		{
			RealTimeParkingXmlParser.Parking curParking = ParkingList.get(i);
			
			double latitude = curParking.lat;
			double longitude = curParking.lng;
			int type = curParking.type;
			String age 	    = Integer.toString(curParking.age);
			String radius   = Integer.toString(curParking.accuracyRadius);
			// An ID larger than the int range makes the Integer parse below throw, which leaves
			// parkingID at 0 but keeps the age already set.
			String stringID = Long.toString(curParking.serviceNo);

			int lat = (int) (latitude * 1E6);
			int lon = (int) (longitude * 1E6);

			int parkingID = 0;
			int IAge = 36000;

			try {
				IAge = (new Integer(age));
				parkingID = new Integer(stringID);
			} catch (Exception e) {
			}
			// skip lots older than an hour
			if (IAge < PARKING_FOR_DELETE)
			{
				OverlayItem item = new OverlayItem("Real Time Parking", ""
						+ getItemType(type, IAge) + "\nID = " + stringID + "\nAge = " + age
						+ " sec", new GeoPoint(lat, lon), new Integer(radius));

				item.setMarkerHotspot(OverlayItem.HotspotPlace.CENTER);
				item = getProcType(item, type, IAge);
				item.setAccuracyAlign(Overlay.AccuracyAlignEnum.H_MIDDLE_V_DOWN);

				item.setOffsetX(OFFSET_X);

				item.setOffsetY(OFFSET_Y);

				if (mOverlayItems.size() >= 1 && firstTime == false) {

					mOverlayItems.add(0, item);
					// The parked entry keeps the unscaled degree values, while the overlay item
					// uses the scaled integers.
					mParkedItems.add(0, new NewParkedItem(type, new GeoPoint(
							latitude, longitude), IAge, stringID));
					mNewItemsCounter++;
				} else {
					// remove old items form initial data
					if (firstTime && type == 0
							&& IAge > APPROACH_FOR_DELETE) {
						// skip approaches older than 1/2 hour
						continue;
					}

					mOverlayItems.add(item);
					mParkedItems.add(new NewParkedItem(type, new GeoPoint(
							latitude, longitude), IAge, stringID));
					mNewItemsCounter = 0;
				}

				newItems.add(new NewParkedItem(type,
						new GeoPoint(latitude, longitude), IAge, stringID));

			}

			if (mLastParkingID < parkingID)
				mLastParkingID = parkingID;

			
		}
	}

	/**
	 * Parses the newer reply format: comma-separated fields per '&' record are latitude and
	 * longitude in degrees, a numeric type, age, radius and ID, in that order.
	 */
	private void handleNewParkingItems(boolean firstTime, String result) {

		String delims = "[&]";
		String[] tokens = result.split(delims);
		for (int i = 1; i < tokens.length; i++) {
			String d = "[,]";
			String[] t = tokens[i].split(d);
			try {
				// A failed parse of any of these fields throws to the outer catch and skips the
				// record.
				double latitude = Double.parseDouble(t[0]);
				double longitude = Double.parseDouble(t[1]);
				int type = new Integer(t[2]);
				String age = t[3];
				String radius = t[4];
				String stringID = t[5];

				int lat = (int) (latitude * 1E6);
				int lon = (int) (longitude * 1E6);

				Integer parkingID = 0;
				int IAge = 36000;

				try {
					IAge = (new Integer(age));
					parkingID = new Integer(stringID);
				} catch (Exception e) {
					parkingID = 0;
				}
				// skip lots older than an hour
				if (IAge < PARKING_FOR_DELETE)
				{
					OverlayItem item = new OverlayItem("Real Time Parking", ""
							+ getItemType(type, IAge) + "\nID = " + stringID + "\nAge = " + age
							+ " sec", new GeoPoint(lat, lon), new Integer(radius));

					item.setMarkerHotspot(OverlayItem.HotspotPlace.CENTER);
					item = getProcType(item, type, IAge);
					item.setAccuracyAlign(Overlay.AccuracyAlignEnum.H_MIDDLE_V_DOWN);

					item.setOffsetX(OFFSET_X);

					item.setOffsetY(OFFSET_Y);

					if (mOverlayItems.size() >= 1 && firstTime == false) {

						mOverlayItems.add(0, item);
						mParkedItems.add(0, new NewParkedItem(type, new GeoPoint(
								latitude, longitude), IAge, stringID));
						mNewItemsCounter++;
					} else {
						// remove old items form initial data
						if (firstTime && type == 0
								&& IAge > APPROACH_FOR_DELETE) {
							// skip approaches older than 1/2 hour
							continue;
						}

						mOverlayItems.add(item);
						mParkedItems.add(new NewParkedItem(type, new GeoPoint(latitude, longitude),
								IAge, stringID));
						mNewItemsCounter = 0;
					}

					newItems.add(new NewParkedItem(type, new GeoPoint(
							latitude, longitude), IAge, stringID));

				}

				if (mLastParkingID < parkingID)
					mLastParkingID = parkingID;

			} catch (Exception e) {
			}
		}

	}

	/**
	 * Legacy update path: it builds the parameter string, encodes it with EncodingUtil, fetches,
	 * and parses with handleParkingItems. It returns the highest ID seen so far.
	 */
	public int updateRealTimeParking(IGeoPoint g, boolean firstTime,
			String deviceId, String version) {
		if (MapViewer.LOG_ENABLED)
			Log.i(TAG, getClass().getName() + " UpdateRealTimeParking enter");
		mDataConnection = true;

		newItems.clear();
		// get parking data
		String query = "php/real_time/p_f_ed.php?params=";

		String parameters;
		// A first load clears both aligned lists and asks for up to 1000 events; later calls pass
		// mLastParkingID in place of the count.
		if (firstTime == true) {
			if (mOverlayItems != null)
				mOverlayItems.clear();
			if (mParkedItems != null)
				mParkedItems.clear();

			parameters = "topic=" + "parking" + "&task=get_first" + "&user="
					+ deviceId + "&version=" + TAG + ".v" + version
					+ "&number=1000";

		} else {
			parameters = "topic=" + "parking" + "&task=reget" + "&user="
					+ deviceId + "&version=" + TAG + ".v" + version
					+ "&number=" + mLastParkingID;
		}

		String encodedParameters = EncodingUtil.encodeString(parameters.trim());

		// Spaces left after encoding become underscores before the query is sent.
		query = (query + encodedParameters).replace(' ', '_');
		if (MapViewer.LOG_ENABLED)
			Log.i("TestMap", "ParkingExtractorTask run - query stirng is "
					+ query);

		String result = ServerClient.getDataFromServer(query, TAG,
				8000, true);

		if (result != null) {
			mDataConnection = true;

			handleParkingItems(firstTime, result);
		} else {
			// A failed incremental fetch leaves mDataConnection true, because it was set to true
			// on entry.
			if (firstTime) {
				mDataConnection = false;
			}
		}

		// Ageing runs only on incremental calls, after the new items are inserted, so
		// mNewItemsCounter correctly marks the fresh front entries.
		if (firstTime == false) {
			manageParkingAges();
		}
		// Recorded after ageing, so the next update's offset covers only the time between the two
		// calls.
		mLastUpdatedTime = (int) (System.currentTimeMillis() / 1000L);
		if (MapViewer.LOG_ENABLED)
			Log.i(TAG, getClass().getName()
					+ " UpdateRealTimeParking exit, number of total items "
					+ mOverlayItems.size() + " new items " + newItems.size());
		return mLastParkingID;
	}

	/**
	 * Same flow as updateRealTimeParking, but it uses the newer query with unencoded parameters
	 * and parses the reply with handleNewParkingItems.
	 */
	public int getRealTimeParking(IGeoPoint g, boolean firstTime,
			String deviceId, String version) 
	{
		if (MapViewer.LOG_ENABLED)
			Log.i(TAG, getClass().getName() + " UpdateRealTimeParking enter");
		mDataConnection = true;

		newItems.clear();
		// get parking data
		String query =
				"php/real_time/rtp1.php?API_KEY="+MapViewer.FENRONOR_API_KEY+"&topic=parking&task=getNew&getLastIndex=true&parkEvents=true&includeRadius=true&lat1=32.10&long1=35.10&radius=100000";

		if (firstTime == true) {
			if (mOverlayItems != null)
				mOverlayItems.clear();
			if (mParkedItems != null)
				mParkedItems.clear();
			// First load asks for events from the last PARKING_FOR_DELETE seconds; later calls add
			// lastIndex so the server can tell which records are newer.
			query = query +"&since=" + PARKING_FOR_DELETE;
		} 
		else 
		{
			query = query + "&since=" + 1000+"&lastIndex="+mLastParkingID ;
		}

		query = query.replace(' ', '_');
		if (MapViewer.LOG_ENABLED)
			Log.i("TestMap", "ParkingExtractorTask run - query stirng is "
					+ query);

		String result = ServerClient.getDataFromServer(query, TAG,
				15000,
				true);

		if (result != null) {
			mDataConnection = true;

			handleNewParkingItems(firstTime, result);

		} else {
			if (firstTime) {
				mDataConnection = false;
			}
		}

		if (firstTime == false) {
			manageParkingAges();
		}
		mLastUpdatedTime = (int) (System.currentTimeMillis() / 1000L);

		if (MapViewer.LOG_ENABLED)
			Log.i(TAG, getClass().getName()
					+ " UpdateRealTimeParking exit, number of total items "
					+ mOverlayItems.size() + " new items " + newItems.size());
		return mLastParkingID;
	}

	
	
	/**
	 * Loads every event into mAllOverlayItems with the single all-parkings marker and no age
	 * filter. It does not touch the aligned lists, newItems or mLastParkingID, so the returned ID
	 * and the logged new-item count come from the last update call.
	 */
	public int getAllRealTimeParking(IGeoPoint g, String DeviceId, String Version) {
		if (MapViewer.LOG_ENABLED)
			Log.i(TAG, getClass().getName() + " UpdateRealTimeParking enter");
		mDataConnection = true;

		if (mAllOverlayItems != null)
			mAllOverlayItems.clear();

		// get parking data
		String query = "php/real_time/p_f_ed.php?params=";

		String parameters = "topic=" + "parking" + "&task=get_first" + "&user="
				+ DeviceId + "&version=" + TAG + ".v" + Version + "&number=10000";

		String encodedParameters = EncodingUtil.encodeString(parameters.trim());

		query = query + encodedParameters;
		query = query.replace(' ', '_');
		if (MapViewer.LOG_ENABLED)
			Log.i("TestMap", "ParkingExtractorTask run - query stirng is "
					+ query);

		String result = ServerClient.getDataFromServer(query, TAG,
				80000, true);

		if (result != null) {
			mDataConnection = true;

			String delims = "[&]";

			String[] tokens = result.split(delims);
			for (int i = 1; i < tokens.length; i++) {
				String d = "[,]";
				String[] t = tokens[i].split(d);
				try {
					int latitude = Integer.parseInt(t[0]);
					int longitude = Integer.parseInt(t[1]);
					String type = t[2];
					String age = t[5];
					String radius = t[6];
					String stringID = t[4];
					Integer ParkingID = 0;
					try {
						int IAge = (new Integer(age)) + SERVER_TIME_OFFSET;
						age = Integer.toString(IAge);
						ParkingID = new Integer(stringID);
					} catch (Exception e) {
						ParkingID = 0;
					}

					OverlayItem item = new OverlayItem("Real Time Parking", ""
							 + "ID = " + stringID + "\nAge = " + age
							+ " sec", new GeoPoint(latitude, longitude),
							new Integer(radius));
					item.setMarkerHotspot(OverlayItem.HotspotPlace.CENTER);
					item.setAccuracyAlign(Overlay.AccuracyAlignEnum.H_MIDDLE_V_DOWN);
					item.setOffsetX(OFFSET_X);

					item.setOffsetY(OFFSET_Y);
					item.setMarker(MARKER_ALL_PARKINGS);

					mAllOverlayItems.add(item);

				} catch (Exception e) {
				}
			}
			// A reply with no records after the first token counts as no connection.
			if (tokens.length > 1)
				mDataConnection = true;
			else
				mDataConnection = false;

		} else {
			mDataConnection = false;
		}

		if (MapViewer.LOG_ENABLED)
			Log.i(TAG, getClass().getName()
					+ " UpdateRealTimeParking exit, number of total items "
					+ mAllOverlayItems.size() + " new items "
					+ newItems.size());

		return mLastParkingID;
	}
	
	
	/**
	 * Variant of getAllRealTimeParking for the newer reply format. Coordinates are degrees scaled
	 * by 1E6, and the type field is not read, since every item gets the same marker.
	 */
	public int getAllRealTimeParkingNew(IGeoPoint g, String DeviceId, String Version) {
		if (MapViewer.LOG_ENABLED)
			Log.i(TAG, getClass().getName() + " UpdateRealTimeParking enter");
		mDataConnection = true;

		if (mAllOverlayItems != null)
			mAllOverlayItems.clear();

		// get parking data
		String query =
		"php/real_time/rtp1.php?API_KEY="+MapViewer.FENRONOR_API_KEY+"&topic=parking&task=getNew&getLastIndex=true&parkEvents=true&includeRadius=true&lat1=32.10&long1=35.10&radius=100000";

		query = query + "&since=" + PARKING_FOR_DELETE;
		query = query.replace(' ', '_');
		if (MapViewer.LOG_ENABLED)
			Log.i("TestMap", "ParkingExtractorTask run - query stirng is "
					+ query);

		String result = ServerClient.getDataFromServer(query, TAG,
				80000, true);

		if (result != null) {
			mDataConnection = true;

			String delims = "[&]";

			String[] tokens = result.split(delims);
			for (int i = 1; i < tokens.length; i++) {
				String d = "[,]";
				String[] t = tokens[i].split(d);
				try {
					double latitude = Double.parseDouble(t[0]);
					double longitude = Double.parseDouble(t[1]);

					String age = t[3];
					String radius = t[4];
					String stringID = t[5];


					OverlayItem item = new OverlayItem("Real Time Parking", ""
							 + "ID = " + stringID + "\nAge = " + age
							+ " sec", new GeoPoint((int)(latitude * 1E6),(int)( longitude * 1E6)),
							new Integer(radius));
					item.setMarkerHotspot(OverlayItem.HotspotPlace.CENTER);
					item.setAccuracyAlign(Overlay.AccuracyAlignEnum.H_MIDDLE_V_DOWN);
					item.setOffsetX(OFFSET_X);

					item.setOffsetY(OFFSET_Y);
					item.setMarker(MARKER_ALL_PARKINGS);

					mAllOverlayItems.add(item);

				} catch (Exception e) {
				}
			}
			if (tokens.length > 1)
				mDataConnection = true;
			else
				mDataConnection = false;

		} else {
			mDataConnection = false;
		}

		if (MapViewer.LOG_ENABLED)
			Log.i(TAG, getClass().getName()
					+ " UpdateRealTimeParking exit, number of total items "
					+ mAllOverlayItems.size() + " new items "
					+ newItems.size());

		return mLastParkingID;
	}
	
	
	public boolean getDataConnection() {
		return mDataConnection;
	}

	/**
	 * Walks from the end of the list down to the first entry not added in this fetch, so removing
	 * index i never shifts entries that are still to be visited. It adds the elapsed seconds to
	 * each age, for example an age of 3500 plus 200 gives 3700, which is over 3600, so the entry
	 * is removed from both lists.
	 */
	private void manageParkingAges() {

		int offset = (int) (System.currentTimeMillis() / 1000L)
				- mLastUpdatedTime;
		Drawable marker = null;
		String type = null;
		for (int i = mParkedItems.size() - 1; i >= mNewItemsCounter; i--) {
			try {
				// handle ParkedItemes
				if (mParkedItems.get(i) != null) {
					mParkedItems.get(i).setAge(
							mParkedItems.get(i).getAge() + offset);
					// remove old Items
					if (mParkedItems.get(i).getAge() > PARKING_FOR_DELETE) {
						// delete parking older than an hour
						mParkedItems.remove(i);
						mOverlayItems.remove(i);
					} else if (mParkedItems.get(i).getType()
							.equals(TYPE_APPROACH)
							&& mParkedItems.get(i).getAge() > APPROACH_FOR_DELETE) {
						// delete approach older than 1/2 hour
						mParkedItems.remove(i);
						mOverlayItems.remove(i);
					}
					// change OverlayItems type and marker
					else {
						// Stored types were already normalized by getItemType, so
						// contains("Depart") matches all four depart buckets, which are then
						// regraded by the new age.
						if (mParkedItems.get(i).getType()
								.equals(TYPE_APPROACH)) {
							marker = MARKER_APPROACH;
							type = TYPE_APPROACH;
						}
						if (mParkedItems.get(i).getType().equals(TYPE_PARKED)) {
							marker = MARKER_PARKED;
							type = TYPE_PARKED;
						}
						if (mParkedItems.get(i).getType()
								.contains("Depart")) {
							if (mParkedItems.get(i).getAge() > PARKING_VERY_OLD) {
								mParkedItems.get(i).setType(
										TYPE_DEPART_VERY_OLD);
								type = TYPE_DEPART_VERY_OLD;
								marker = MARKER_DEPART_VERY_OLD;
							} else if (mParkedItems.get(i).getAge() > PARKING_OLD) {
								mParkedItems.get(i).setType(
										TYPE_DEPART_OLD);
								type = TYPE_DEPART_OLD;
								marker = MARKER_DEPART_OLD;
							} else if (mParkedItems.get(i).getAge() > PARKING_NEW) {
								mParkedItems.get(i).setType(
										TYPE_DEPART_MID);
								type = TYPE_DEPART_MID;
								marker = MARKER_DEPART_MID;
							} else if (mParkedItems.get(i).getAge() <= PARKING_NEW) {
								mParkedItems.get(i).setType(
										TYPE_DEPART_NEW);
								type = TYPE_DEPART_NEW;
								marker = MARKER_DEPART_NEW;
							}
						}
						// The item is rebuilt because its description text holds the type and age.
						// It keeps the old point and accuracy and replaces the entry at the same
						// index.
						if (marker != null && type != null) {
							String Description = "" + type + "\nID = " + mParkedItems.get(i).getID()
									+ "\nAge = " + mParkedItems.get(i).getAge()
									+ " sec";
							OverlayItem newItem = new OverlayItem(
									"Real Time Parking", Description,
									mOverlayItems.get(i).mGeoPoint,
									mOverlayItems.get(i).getAccuracy());
							newItem.setMarker(marker);
							newItem.setMarkerHotspot(OverlayItem.HotspotPlace.CENTER);
							newItem.setAccuracyAlign(Overlay.AccuracyAlignEnum.H_MIDDLE_V_DOWN);
							newItem.setOffsetX(OFFSET_X);

							newItem.setOffsetY(OFFSET_Y);
							mOverlayItems.remove(i);
							mOverlayItems.add(i, newItem);
						}
					}
				}
			} catch (Exception e) {
			}
		}
		// Reset so the next call ages every entry, including the ones inserted this time.
		mNewItemsCounter = 0;
	}

	/**
	 * Returns the live list itself, so callers see later clears and inserts.
	 */
	public ArrayList<OverlayItem> getItems() {
		return mOverlayItems;
	}
	public ArrayList<OverlayItem> getAllParkedItems() {
		return mAllOverlayItems;
	}

	
	
	public ArrayList<NewParkedItem> getParkedItems() {
		return mParkedItems;
	}

	
	private void initMarkers() {
		MARKER_PARKED = mMyIconDbs.getPoiIconImage(TYPE_PARKED);
		MARKER_APPROACH = mMyIconDbs.getPoiIconImage(TYPE_APPROACH);
		MARKER_DEPART_NEW = mMyIconDbs
				.getPoiIconImage(TYPE_DEPART_NEW);
		MARKER_DEPART_MID = mMyIconDbs
				.getPoiIconImage(TYPE_DEPART_MID);
		MARKER_DEPART_OLD = mMyIconDbs
				.getPoiIconImage(TYPE_DEPART_OLD);
		MARKER_DEPART_VERY_OLD = mMyIconDbs
				.getPoiIconImage(TYPE_DEPART_VERY_OLD);
		
		MARKER_ALL_PARKINGS = mMyIconDbs
				.getPoiIconImage(TYPE_ALL_PARKINGS);
	}

	/**
	 * Maps the text type to a display type. "Parked" must match exactly, any text containing
	 * "Appr" counts as an approach, and an exact "Depart" is bucketed by age. For example, 250 s
	 * is over 180 and not over 360, so it becomes DepartMid. Any other text becomes DepartVeryOld.
	 */
	private static String getItemType(String inType, int inAge) {
		String outType;
		if (inType.equals(TYPE_PARKED)) {
			outType = TYPE_PARKED;
		} else if (inType.contains("Appr")) {
			outType = TYPE_APPROACH;
		} else if (inType.equals("Depart")) {
			if (inAge <= PARKING_NEW) {
				outType = TYPE_DEPART_NEW;
			} else if (inAge > PARKING_NEW && inAge <= PARKING_OLD) {
				outType = TYPE_DEPART_MID;
			} else if (inAge > PARKING_OLD && inAge <= PARKING_VERY_OLD) {
				outType = TYPE_DEPART_OLD;
			} else if (inAge > PARKING_VERY_OLD) {
				outType = TYPE_DEPART_VERY_OLD;
			} else {

				outType = TYPE_DEPART_VERY_OLD;
			}
		} else {

			outType = TYPE_DEPART_VERY_OLD;
		}
		return outType;
	}

	/**
	 * Numeric version of the mapping: 2 is parked, 0 is approach and 1 is depart, with the same
	 * age buckets. Any other code becomes DepartVeryOld.
	 */
	private static String getItemType(int type, int inAge) {
		String outType;
		if (type == 2) {
			outType = TYPE_PARKED;
		} else if (type == 0) {
			outType = TYPE_APPROACH;
		} else if (type == 1) {
			if (inAge <= PARKING_NEW) {
				outType = TYPE_DEPART_NEW;
			} else if (inAge > PARKING_NEW && inAge <= PARKING_OLD) {
				outType = TYPE_DEPART_MID;
			} else if (inAge > PARKING_OLD && inAge <= PARKING_VERY_OLD) {
				outType = TYPE_DEPART_OLD;
			} else if (inAge > PARKING_VERY_OLD) {
				outType = TYPE_DEPART_VERY_OLD;
			} else {

				outType = TYPE_DEPART_VERY_OLD;
			}
		} else {

			outType = TYPE_DEPART_VERY_OLD;
		}
		return outType;
	}

	/**
	 * Sets the icon for the mapped type and falls back to the very-old depart icon. If both
	 * lookups return null, the item's existing marker is left as it is. The same item is returned.
	 */
	private OverlayItem getProcType(OverlayItem item, String inType, int inAge) {
		String outType = getItemType(inType, inAge);
		Drawable marker = mMyIconDbs.getPoiIconImage(outType);
		if (marker == null) {
			marker = mMyIconDbs
					.getPoiIconImage(TYPE_DEPART_VERY_OLD);
		}
		if (marker != null) {
			item.setMarker(marker);
		}

		return item;
	}

	private OverlayItem getProcType(OverlayItem item, int type, int inAge) {
		String outType = getItemType(type, inAge);
		Drawable marker = mMyIconDbs.getPoiIconImage(outType);
		if (marker == null) {
			marker = mMyIconDbs
					.getPoiIconImage(TYPE_DEPART_VERY_OLD);
		}
		if (marker != null) {
			item.setMarker(marker);
		}

		return item;
	}

	OverlayItem procTime(OverlayItem item, String t) {
		return item;
	}

	public ArrayList<NewParkedItem> getNewItems() {
		return newItems;
	}

	/**
	 * Shadow record kept at the same index as its overlay item, so manageParkingAges can update
	 * the age and type that the overlay only holds as description text.
	 */
	public static class NewParkedItem {
		private String mType;
		private GeoPoint mLocation;
		private int mAge;
		private String mIDstring;

		public NewParkedItem() {
		}

		/**
		 * The raw type is normalized on construction, so getType returns a display type such as
		 * DepartMid rather than the server's text.
		 */
		public NewParkedItem(String type, GeoPoint location, int age, String ID) {
			this.mType = getItemType(type, age);
			this.mLocation = location;
			this.mAge = age;
			this.mIDstring= ID;
		}

		public NewParkedItem(int type, GeoPoint location, int age, String ID) {
			this.mType = getItemType(type, age);
			this.mLocation = location;
			this.mAge = age;
			this.mIDstring = ID;
		}

		public String getType() {
			return mType;
		}

		public void setType(String type) {
			mType = type;
		}
		public String getID() {
			return mIDstring;
		}

		public void setID(String ID) {
			mIDstring = ID;
		}
		
		

		public GeoPoint getLocation() {
			return mLocation;
		}

		public void setLocation(GeoPoint location) {
			mLocation = location;
		}

		public int getAge() {
			return mAge;
		}

		public void setAge(int age) {
			mAge = age;
		}
	}
}
