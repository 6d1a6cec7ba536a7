/*
 * Runs the main map screen. onCreate builds the map helpers, starts GPS updates, binds the
 * companion service, starts the version check and usage report on worker threads, and runs
 * LoadConfigurationTask behind a progress dialog. When the task ends, onTaskComplete centres the
 * map from the menu configuration and shows each POI layer whose menu entry starts checked,
 * tracked by index in mLayerStates and by POIID in mLayerOverlays. The buttons switch separate
 * overlay groups: real-time parking, find my car, my location, the walking route and the street
 * layers. Each group's overlays are kept in their own field so they can be taken off again. GPS
 * fixes go through onLocation, and service messages go through setIncomingMessage, which sets the
 * parked car that find-my-car and the route read.
 */
package com.fenronor;

import fenronor.pd.common.OptionsData;
import fenronor.pd.common.UIData;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Messenger;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenronor.common.connectivity.CommunicationUtils;
import com.fenronor.common.connectivity.FenronorServiceConnection;
import com.fenronor.common.connectivity.IConnectActivity;
import com.fenronor.common.connectivity.MessageHandler;
import com.fenronor.poi.GeneralPOIItem;
import com.fenronor.poi.MenuConfig;
import com.fenronor.poi.MenuItemType;
import com.fenronor.poi.POIConfig;
import com.fenronor.poi.POIItemType;
import com.fenronor.poi.POIType;
import com.fenronor.poi.PoiArrayAdapter;
import com.fenronor.server.UpdateTask;
import com.fenronor.util.DialogUtil;
import com.fenronor.util.ServerClient;
import com.fenronor.util.VersionUpdates;
import com.fenronor.util.XmlParser;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.osmdroid.ResourceProxy;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Overlay;
import org.osmdroid.views.overlay.OverlayItem;
import org.osmdroid.views.overlay.PathOverlay;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * The main map screen: the city map with its POI layers, real-time parking, find-my-car, my
 * location, the walking route, the street layers, and the link to the companion service.
 */
public class MapViewer extends Activity implements Constants, IConnectActivity, IProgressTracker,
		OnTaskCompleteListener {

	/**
	 * Returned by isLogEnabled, which is how the service connection code learns whether to log.
	 */
	public static boolean LOG_ENABLED = false;
	/**
	 * Chooses which pair of RealTimeParkingLots calls ParkingTask makes, for both the nearby mode
	 * and the all-lots mode.
	 */
	public static boolean GLOBAL_OTO = false;
	public static boolean DEBUG_PREF = false;
	public static boolean SPEED_CAM_ON = true;
	public static String FENRONOR_API_KEY = "";
	/**
	 * Set to the application context on each onCreate, so it is null until the first screen has
	 * been created.
	 */
	public static Context mContext;

	private static final String TAG = "FenronorTLV";
	private static final int CITY_ID = 1;
	private static final String VERSION_TYPE = "map";
	private static final String SPEED_CAM_FILE = "speed_cameras.cmp";
	private static final int MENU_SETTINGS = 1;
	/**
	 * Modes passed to ParkingTask. FIRST and UPDATE fetch nearby lots and schedule the next poll.
	 * ALL fetches every lot once and schedules nothing.
	 */
	private static final int PARKING_FIRST = 0;
	private static final int PARKING_UPDATE = 1;
	private static final int PARKING_ALL = 2;

	private MapView mMapView;
	private ResourceProxy mResourceProxy;
	private MyIconDbs mMyIconDbs;
	private SharedPreferences mPreferences;
	private final Handler mHandler = new Handler();
	private String mDeviceId;
	private String mVersion;
	private int mVersionCode;
	private ProgressDialog mProgressDialog;

	private MenuConfig mMenuConfig;
	private POIConfig mPOIConfig;
	private List<MenuItemType> mPoiMenu;
	/**
	 * Parallel to mPoiMenu: entry i is the checked state of menu entry i. It is rebuilt from the
	 * default states each time a configuration is loaded.
	 */
	private boolean[] mLayerStates;
	/**
	 * The overlays of each shown layer, keyed by POIID. showLayer uses these entries to find and
	 * remove exactly what it added before.
	 */
	private final Map<String, List<Overlay>> mLayerOverlays = new HashMap<String, List<Overlay>>();

	private RealTimeParkingLots mRealTimeParking;
	private Poi mRealTimePoi;
	private Overlay mRealTimeOverlay;
	/**
	 * Checked by the poll runnable and by ParkingTask.onPostExecute. A result that arrives after
	 * the layer was switched off is therefore dropped instead of drawn.
	 */
	private boolean mRealTimeOn = false;

	private FindMyCar mFindMyCar;
	private Overlay mCarOverlay;
	/**
	 * Sent by the service with the parked car. toggleFindMyCar passes it to FindMyCar.show both as
	 * a long and as a float.
	 */
	private float mParkingAccuracy;
	private boolean mFindMyCarOn = false;

	private LocationManager mLocationManager;
	/**
	 * The newest GPS fix. onLocation overwrites it on every fix, so the last known location is
	 * used only until the first fix arrives.
	 */
	private Location mLocation;
	private MapCenterOverlay mMyLocationOverlay;
	private MyOrientationPolygon mOrientation;
	private boolean mFollowLocation = false;

	private List<XmlParser.RoutePoint> mRoute;
	private List<PathOverlay> mRouteOverlays;
	private List<PathOverlay> mStreetOverlays;
	/**
	 * Starts at the current hour of day when the activity is built. stepHour moves it and keeps it
	 * in the range 0 to 23.
	 */
	private int mHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);

	private Messenger mServiceMessenger;
	private Messenger mActivityMessenger;
	private MessageHandler mMessageHandler;
	private FenronorServiceConnection mConnection;
	/**
	 * True only when bindService succeeded. onDestroy unbinds only in that case.
	 */
	private boolean mBound = false;

	private VersionUpdates.VersionChanges mVersionChanges;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This static field must be set before the helpers below are built.
		mContext = getApplicationContext();
		setContentView(R.layout.main);
		mPreferences = PreferenceManager.getDefaultSharedPreferences(this);

		mMapView = (MapView) findViewById(R.id.mapview);
		// The helpers below need mMyIconDbs and mResourceProxy, so these two are built first.
		mResourceProxy = new ProxyImp(getApplicationContext());
		mMapView.setTileRequestCompleteHandler(new TileProviderHandler(this));
		mMyIconDbs = new MyIconDbs(getResources());
		mRealTimeParking = new RealTimeParkingLots(mMyIconDbs, this);
		mRealTimePoi = new Poi(this, mMyIconDbs);
		mFindMyCar = new FindMyCar(mResourceProxy, this);
		mOrientation = new MyOrientationPolygon(mResourceProxy);
		mMyLocationOverlay = new MapCenterOverlay(mResourceProxy, this, getResources().getDrawable(R.drawable.person));

		try {
			PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
			mVersionCode = info.versionCode;
			mVersion = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// mVersionCode keeps its default of 0 here, so checkVersion then reports code "0".
			mVersion = "0";
		}
		// The device id must exist before the usage report and the configuration request are
		// built, because both send it.
		mDeviceId = new DeviceData().getDeviceId(this);
		initButtons();

		// The location follows the GPS for my location, find-my-car and the walking route.
		mLocationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
		// The minimum time and distance are both 0, so every fix the GPS provider delivers reaches
		// onLocation.
		mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, mLocationListener);

		// Link to the companion service; the options wait in MessageHandler until it is bound.
		mMessageHandler = new MessageHandler(this);
		mActivityMessenger = new Messenger(mMessageHandler);
		mConnection = new FenronorServiceConnection(this);
		// The result is kept so that onDestroy only unbinds a connection that was really made.
		mBound = bindService(getServiceIntent(), mConnection, BIND_AUTO_CREATE);
		OptionsData options = new OptionsData();
		options.setClientVersion(mVersion);
		// Sends the client version to the service as a serialized OptionsData string.
		mMessageHandler.sendMessage(options.saveToString());

		new Thread(new Runnable() {
			public void run() {
				checkVersion();
			}
		}).start();
		UpdateTask report = new UpdateTask(mDeviceId, mVersion);
		report.setType(VERSION_TYPE);
		new Thread(report).start();

		// Shown before the task starts, so onCreateDialog has already set mProgressDialog when the
		// first onProgress arrives. As an example, device "abc" and version "1.2" give the extra
		// fields "user=abc&version=1.2".
		showDialog(LOAD_CONFIG);
		new LoadConfigurationTask(this, mPreferences, "user=" + mDeviceId + "&version=" + mVersion, this, this)
				.execute();
	}

	@Override
	protected void onDestroy() {
		// Removes the pending poll, stops GPS updates, detaches the message handler and unbinds
		// the service, so none of them calls back into a destroyed activity.
		mHandler.removeCallbacks(mParkingPoll);
		mLocationManager.removeUpdates(mLocationListener);
		mMessageHandler.unregistrate();
		if (mBound)
			unbindService(mConnection);
		super.onDestroy();
	}

	private void initButtons() {
		ImageButton parking = (ImageButton) findViewById(R.id.ParkingLayersIcon);
		parking.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// A short tap switches the nearby parking layer. FIRST marks the first fetch for
				// RealTimeParkingLots.
				if (mRealTimeOn) {
					stopRealTimeParking();
				} else {
					mRealTimeOn = true;
					((ImageButton) v).setImageResource(R.drawable.btn_realtime_clicked);
					new ParkingTask().execute(PARKING_FIRST);
				}
			}
		});
		parking.setOnLongClickListener(new View.OnLongClickListener() {
			public boolean onLongClick(View v) {
				// A long press first stops any running poll and clears the old overlay. It then
				// loads every lot once without polling, shown by the other button image.
				stopRealTimeParking();
				mRealTimeOn = true;
				((ImageButton) v).setImageResource(R.drawable.btn_all_realtime_clicked);
				new ParkingTask().execute(PARKING_ALL);
				return true;
			}
		});
		findViewById(R.id.CoolLayersIcon).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				openPoiLayers(v);
			}
		});
		findViewById(R.id.TlvIm).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				openPoiList(v);
			}
		});
		findViewById(R.id.FindMyCarIcon).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				toggleFindMyCar((ImageButton) v);
			}
		});
		findViewById(R.id.LocationIcon).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showMyLocation((ImageButton) v);
			}
		});
		findViewById(R.id.RTParkingPath).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				toggleWalkingRoute((ImageButton) v);
			}
		});
		findViewById(R.id.TlvStreets).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The button toggles. Streets that are shown are removed. Otherwise the streets
				// for the current view box are loaded.
				if (mStreetOverlays != null) {
					showStreets(null);
				} else {
					showStreets(TlvStreets.getStreets(MapViewer.this, mMapView.getBoundingBox()));
				}
			}
		});
		findViewById(R.id.PrevHour).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				stepHour(-1);
			}
		});
		findViewById(R.id.NextHour).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				stepHour(1);
			}
		});
	}

	// ===========================================================
	// City configuration
	// ===========================================================

	public void onTaskComplete(LoadConfigurationTask task) {
		// Both configs must be stored before the layer loop, because showLayer reads mPOIConfig.
		mMenuConfig = task.mMenuConfig;
		mPOIConfig = task.mPOIConfig;
		mMapView.setMapCenter(new GeoPoint(mMenuConfig.getCenterLat(), mMenuConfig.getCenterLong()));
		setTitle(mMenuConfig.getMapTitle());
		// setSpeedCamUpdated sets this flag during loading. The camera file is then rewritten and
		// handed to the service, together with the user's speedcam_alert setting (false when it
		// was never set).
		if (task.mSpeedCamUpdated) {
			mPOIConfig.generateSpeedCamFile(SPEED_CAM_FILE, this);
			Intent intent = new Intent("fenronor.pd.service.ACTIVATE_SPEEDCAM");
			intent.putExtra("isOn", mPreferences.getBoolean("speedcam_alert", false));
			intent.putExtra("fileName", SPEED_CAM_FILE);
			intent.setClassName("fenronor.pd.service", "fenronor.pd.service.MobilityService");
			startService(intent);
		}
		// Each POI layer starts as its menu entry's default state.
		mPoiMenu = mMenuConfig.getPOIMenu();
		mLayerStates = new boolean[mPoiMenu.size()];
		for (int i = 0; i < mPoiMenu.size(); i++) {
			mLayerStates[i] = mPoiMenu.get(i).defaultState;
			// Each layer is shown as soon as its state is set. A checked layer is added to the end
			// of the overlays because it has no old overlays yet.
			showLayer(i);
		}
	}

	public void onProgress(String message) {
		// Null once onComplete has run, so a late progress update is ignored.
		if (mProgressDialog != null)
			mProgressDialog.setMessage(message);
	}

	public void onComplete() {
		dismissDialog(LOAD_CONFIG);
		// Cleared so that onProgress stops writing to a dismissed dialog.
		mProgressDialog = null;
	}

	// ===========================================================
	// POI layers and the POI list
	// ===========================================================

	private void openPoiLayers(View target) {
		// Nothing is shown before the configuration has loaded or when the menu has no entries.
		if (mPoiMenu == null || mPoiMenu.isEmpty())
			return;
		// The dialog gets a copy, so mLayerStates changes only through the click listener, which
		// flips entry i and rebuilds layer i.
		menuDialog(mPoiMenu, R.string.title, false, mLayerStates.clone()).handlePushMulti(target, new DialogUtil.OnItemClickListener() {
			public void onItemClick(AdapterView parent, View view, int position, long id) {
				mLayerStates[position] = !mLayerStates[position];
				showLayer(position);
			}
		}, null, null);
	}

	/**
	 * A dialog with a row for each menu entry: its title and its icon by drawable name.
	 */
	private DialogUtil menuDialog(List<MenuItemType> menu, int title, boolean dismiss, boolean[] states) {
		// Titles and icons are filled by the same index, so row i matches menu entry i.
		String[] titles = new String[menu.size()];
		int[] icons = new int[menu.size()];
		for (int i = 0; i < titles.length; i++) {
			titles[i] = menu.get(i).title;
			// iconURL is used as a drawable name inside the app, not as a remote address.
			icons[i] = Poi.getDrawableIdentifier(this, menu.get(i).iconURL);
		}
		DialogUtil dialog = new DialogUtil(this, title, dismiss);
		dialog.setRows(titles, icons, states);
		return dialog;
	}

	/**
	 * Takes the layer's overlays off the map and, when it is checked, puts them on again from its
	 * POIType: markers in an item overlay, zones as polygons clipped to the box in view.
	 */
	private void showLayer(int index) {
		MenuItemType item = mPoiMenu.get(index);
		List<Overlay> mapOverlays = mMapView.getOverlays();
		// Removing the entry here means a layer that is unchecked, or has no items, leaves no
		// stale overlays behind.
		List<Overlay> old = mLayerOverlays.remove(item.POIID);
		// A layer made again keeps its place under the overlays put on after it.
		int at = old == null || old.isEmpty() ? -1 : mapOverlays.indexOf(old.get(0));
		if (old != null)
			mapOverlays.removeAll(old);
		POIType type = mPOIConfig.getPOIList().get(item.POIID);
		// A layer without items shows nothing.
		if (mLayerStates[index] && type != null && !type.getItems().isEmpty()) {
			// A new Poi is built on each call and clipped to the current box. This is why
			// invalidate can rebuild zone layers after the view moves.
			Poi poi = new Poi(this, mMyIconDbs, item.POIID, type, type.type);
			poi.Visible = true;
			poi.Update(this, mResourceProxy, mMapView.getBoundingBox());
			List<Overlay> overlays = new ArrayList<Overlay>(poi.mPolygons);
			if (!poi.GetItems().isEmpty())
				overlays.add(newItemOverlay(poi.GetItems()));
			// The zone polygons come before the marker overlay, so the markers are drawn on top of
			// them.
			mapOverlays.addAll(at < 0 ? mapOverlays.size() : at, overlays);
			mLayerOverlays.put(item.POIID, overlays);
		}
		mMapView.invalidate();
	}

	private void openPoiList(View target) {
		// Nothing is shown before the configuration has loaded or when the driver menu is empty.
		if (mMenuConfig == null || mMenuConfig.getDriverMenu().isEmpty())
			return;
		final List<MenuItemType> menu = mMenuConfig.getDriverMenu();
		// The dialog closes on a pick, and its state array is all false, so no row starts checked.
		// Picks whose POIID has no POIType do nothing.
		menuDialog(menu, R.string.title1, true, new boolean[menu.size()]).handlePushSingle(target, new DialogUtil.OnItemClickListener() {
			public void onItemClick(AdapterView parent, View view, int position, long id) {
				POIType type = mPOIConfig.getPOIList().get(menu.get(position).POIID);
				if (type != null)
					showPoiList(type.getItems());
			}
		}, null, null);
	}

	private void showPoiList(final List<POIItemType> items) {
		final Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.listview);
		ListView list = (ListView) dialog.findViewById(R.id.poiLV);
		list.setAdapter(new PoiArrayAdapter(this, R.layout.poi_listitem, items, mMyIconDbs));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				POIItemType item = items.get(position);
				// Only GeneralPOIItem has lat and lon. Other item types just close the list
				// without moving the map.
				if (item instanceof GeneralPOIItem) {
					GeneralPOIItem point = (GeneralPOIItem) item;
					mMapView.setMapCenter(new GeoPoint(point.lat, point.lon));
				}
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	private Overlay newItemOverlay(List<OverlayItem> items) {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// The overlay gets the screen width and height in pixels, a scale of 1 and the current
		// orientation.
		return new MyItemizedIcons<OverlayItem>(items, mItemListener, mResourceProxy, dm.widthPixels,
				dm.heightPixels, 1f, getResources().getConfiguration().orientation);
	}

	private final MyItemizedIcons.OnItemGestureListener<OverlayItem> mItemListener = new MyItemizedIcons.OnItemGestureListener<OverlayItem>() {
		// Shows the item's title and snippet and consumes the tap. A long press returns false, so
		// it is left to other handlers.
		public boolean onItemSingleTapUp(int index, OverlayItem item) {
			Toast.makeText(MapViewer.this, item.getTitle() + "\n" + item.getSnippet(), Toast.LENGTH_LONG).show();
			return true;
		}

		public boolean onItemLongPress(int index, OverlayItem item) {
			return false;
		}
	};

	// ===========================================================
	// Real-time parking
	// ===========================================================

	private final Runnable mParkingPoll = new Runnable() {
		public void run() {
			// Checked again when the poll runs, because the runnable could be posted just before
			// the layer was switched off.
			if (mRealTimeOn)
				new ParkingTask().execute(PARKING_UPDATE);
		}
	};

	private void stopRealTimeParking() {
		mRealTimeOn = false;
		mHandler.removeCallbacks(mParkingPoll);
		// The overlay field is cleared so that the next result adds a new overlay instead of
		// removing an old one that is already gone.
		mMapView.getOverlays().remove(mRealTimeOverlay);
		mRealTimeOverlay = null;
		((ImageButton) findViewById(R.id.ParkingLayersIcon)).setImageResource(R.drawable.btn_realtime);
		mMapView.invalidate();
	}

	/**
	 * Fetches off the main thread, then puts the result on the map; the first load and each
	 * update schedule the next update POLLING_TIME seconds later.
	 */
	private class ParkingTask extends AsyncTask<Integer, Void, Integer> {
		@Override
		protected Integer doInBackground(Integer... mode) {
			// Only the network fetch runs here. The mode is returned so that onPostExecute knows
			// whether to use UpdateAll and whether to schedule another poll.
			if (mode[0] == PARKING_ALL) {
				if (GLOBAL_OTO)
					mRealTimeParking.getAllRealTimeParkingNew(mMapView.getMapCenter(), mDeviceId, mVersion);
				else
					mRealTimeParking.getAllRealTimeParking(mMapView.getMapCenter(), mDeviceId, mVersion);
			} else {
				boolean firstTime = mode[0] == PARKING_FIRST;
				if (GLOBAL_OTO)
					mRealTimeParking.getRealTimeParking(mMapView.getMapCenter(), firstTime, mDeviceId, mVersion);
				else
					mRealTimeParking.updateRealTimeParking(mMapView.getMapCenter(), firstTime, mDeviceId, mVersion);
			}
			return mode[0];
		}

		@Override
		protected void onPostExecute(Integer mode) {
			if (!mRealTimeOn)
				return;
			// A warning appears when the fetch had no data connection, but the overlay is still
			// rebuilt from what mRealTimePoi holds.
			if (!mRealTimeParking.getDataConnection())
				Toast.makeText(MapViewer.this, R.string.data_off, Toast.LENGTH_LONG).show();
			if (mode == PARKING_ALL) {
				mRealTimePoi.UpdateAll(mRealTimeParking);
			} else {
				mRealTimePoi.Update(mRealTimeParking);
				// Only FIRST and UPDATE get here, so polling continues every POLLING_TIME seconds
				// until stopRealTimeParking removes the runnable.
				mHandler.postDelayed(mParkingPoll, POLLING_TIME * 1000);
			}
			// The old overlay is swapped for a new one built from the updated items. It is added
			// last, so it is drawn above the layers.
			mMapView.getOverlays().remove(mRealTimeOverlay);
			mRealTimeOverlay = newItemOverlay(mRealTimePoi.GetItems());
			mMapView.getOverlays().add(mRealTimeOverlay);
			mMapView.invalidate();
		}
	}

	// ===========================================================
	// Find my car, my location and the walking route
	// ===========================================================

	private Location getMyLocation() {
		if (mLocation == null)
			mLocation = mLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		return mLocation;
	}

	private void toggleFindMyCar(ImageButton button) {
		TextView text = (TextView) findViewById(R.id.txtFindMyCar);
		if (mFindMyCarOn) {
			// The polygon and the marker overlay are both taken off, matching the two overlays
			// added when the view was shown.
			mFindMyCar.hide();
			mMapView.getOverlays().remove(mFindMyCar.getMyPolygon());
			mMapView.getOverlays().remove(mCarOverlay);
			text.setVisibility(View.GONE);
			button.setImageResource(R.drawable.btn_findmycar);
			mFindMyCarOn = false;
		} else {
			GeoPoint car = mFindMyCar.getParkedCarLocation();
			// Both the parked car, which comes from the service, and a fix of the device are
			// needed. Each missing one gets its own message.
			if (car == null) {
				Toast.makeText(this, R.string.not_find_my_car, Toast.LENGTH_LONG).show();
				return;
			}
			if (getMyLocation() == null) {
				Toast.makeText(this, R.string.gps_off, Toast.LENGTH_LONG).show();
				return;
			}
			GeoPoint me = new GeoPoint(getMyLocation());
			double distance = FindMyCar.getDistance(me, car);
			// The zoom level is derived from the straight-line distance, so that both points fit
			// on the screen.
			int zoom = FindMyCar.getZoomLevel(distance);
			mMapView.setZoom(zoom);
			// The centre is the midpoint of the two points in microdegrees. For example, latitudes
			// 32000000 and 32100000 give 32050000.
			mMapView.setMapCenter(new GeoPoint((me.getLatitudeE6() + car.getLatitudeE6()) / 2,
					(me.getLongitudeE6() + car.getLongitudeE6()) / 2));
			List<OverlayItem> items = mFindMyCar.show(mFindMyCar.getMyPolygon(), me, car, zoom, this,
					(long) mParkingAccuracy, mParkingAccuracy);
			mCarOverlay = newItemOverlay(items);
			mMapView.getOverlays().add(mFindMyCar.getMyPolygon());
			mMapView.getOverlays().add(mCarOverlay);
			// The distance is cut to whole meters for the label.
			text.setText(getString(R.string.distance) + " " + (int) distance + " " + getString(R.string.meter));
			text.setVisibility(View.VISIBLE);
			button.setImageResource(R.drawable.btn_findmycar_clicked);
			mFindMyCarOn = true;
		}
		mMapView.invalidate();
	}

	private void showMyLocation(ImageButton button) {
		if (getMyLocation() == null) {
			Toast.makeText(this, R.string.gps_off, Toast.LENGTH_LONG).show();
			return;
		}
		// The overlays are added only once. Later taps just centre the map again on the latest
		// fix.
		if (!mFollowLocation) {
			mMapView.getOverlays().add(mOrientation.getMyPolygon());
			mMapView.getOverlays().add(mMyLocationOverlay);
			button.setImageResource(R.drawable.btn_mylocation_clicked);
			mFollowLocation = true;
		}
		onLocation(getMyLocation());
	}

	private final LocationListener mLocationListener = new LocationListener() {
		public void onLocationChanged(Location location) {
			onLocation(location);
		}

		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		public void onProviderEnabled(String provider) {
		}

		public void onProviderDisabled(String provider) {
		}
	};

	private void onLocation(Location location) {
		mLocation = location;
		// Only while following is the marker moved and the map centred. The fix is stored in every
		// case, so other features see the newest place.
		if (mFollowLocation) {
			GeoPoint me = new GeoPoint(location);
			mMyLocationOverlay.setGeoPoint(me);
			// The heading triangle keeps about the same size on screen at every zoom.
			mOrientation.setMyOrientation(null, location, location.getBearing(),
					Math.pow(2, 15 - mMapView.getZoomLevel()));
			mMapView.setMapCenter(me);
		}
		// While a route is shown, each fix redraws it from the new place.
		if (mRoute != null)
			showRoute();
		mMapView.invalidate();
	}

	private void toggleWalkingRoute(final ImageButton button) {
		// A second tap takes the route off. mRoute set to null also stops onLocation from
		// redrawing it.
		if (mRoute != null) {
			mMapView.getOverlays().removeAll(mRouteOverlays);
			mRoute = null;
			button.setImageResource(R.drawable.btn_path);
			mMapView.invalidate();
			return;
		}
		// The car and the device fix are both read on the main thread before the request starts,
		// and are captured as final values for the worker.
		final GeoPoint car = mFindMyCar.getParkedCarLocation();
		if (car == null) {
			Toast.makeText(this, R.string.not_find_my_car, Toast.LENGTH_LONG).show();
			return;
		}
		final Location me = getMyLocation();
		if (me == null) {
			Toast.makeText(this, R.string.gps_off, Toast.LENGTH_LONG).show();
			return;
		}
		new AsyncTask<Void, Void, List<XmlParser.RoutePoint>>() {
			@Override
			protected List<XmlParser.RoutePoint> doInBackground(Void... params) {
				String kml = ServerClient.getRouteFromYOURS(Double.toString(me.getLatitude()),
						Double.toString(me.getLongitude()), Double.toString(car.getLatitude()),
						Double.toString(car.getLongitude()), TAG, 8000);
				// No answer gives null, and an answer that does not parse gives an empty list.
				// Both cases end in the no_data message.
				return kml == null ? null : readRoute(kml);
			}

			@Override
			protected void onPostExecute(List<XmlParser.RoutePoint> points) {
				// TlvStreets.getPath walks a window of four points.
				if (points == null || points.size() < 4) {
					Toast.makeText(MapViewer.this, R.string.no_data, Toast.LENGTH_LONG).show();
					return;
				}
				mRoute = points;
				// A new route is walked from its start.
				TlvStreets.mLastPointIndex = 3;
				button.setImageResource(R.drawable.btn_path_click);
				showRoute();
			}
		}.execute();
	}

	/**
	 * Reads the points of a KML route: each coordinates element holds "lon,lat[,alt]" tuples
	 * separated by white space.
	 */
	static List<XmlParser.RoutePoint> readRoute(String kml) {
		// An unparsable document yields this empty list, not null.
		List<XmlParser.RoutePoint> points = new ArrayList<XmlParser.RoutePoint>();
		Document doc = new XmlParser(kml).getDocument();
		if (doc == null)
			return points;
		NodeList coordinates = doc.getElementsByTagName("coordinates");
		for (int i = 0; i < coordinates.getLength(); i++) {
			// Splitting each tuple on commas puts longitude at index 0 and latitude at index 1.
			// Any altitude is ignored. For example, "34.78,32.08,0" gives lon 34.78 and lat 32.08.
			for (String tuple : coordinates.item(i).getTextContent().trim().split("\\s+")) {
				String[] values = tuple.split(",");
				XmlParser.RoutePoint point = new XmlParser.RoutePoint();
				point.lon = Double.parseDouble(values[0]);
				point.lat = Double.parseDouble(values[1]);
				points.add(point);
			}
		}
		return points;
	}

	/**
	 * Draws the route again from the current place, so the walked part turns grey.
	 */
	private void showRoute() {
		// The previous path overlays are removed first, so each redraw replaces the route instead
		// of stacking copies.
		if (mRouteOverlays != null)
			mMapView.getOverlays().removeAll(mRouteOverlays);
		mRouteOverlays = TlvStreets.getPath(this, mMapView.getBoundingBox(), mRoute, new GeoPoint(getMyLocation()));
		mMapView.getOverlays().addAll(mRouteOverlays);
		mMapView.invalidate();
	}

	// ===========================================================
	// Street layers
	// ===========================================================

	/**
	 * Replaces the street overlays on the map with the given ones; null takes them off.
	 */
	private void showStreets(List<PathOverlay> streets) {
		// The current street overlays are removed before the new list is stored, so switching
		// hours does not leave the old hour's streets behind.
		if (mStreetOverlays != null)
			mMapView.getOverlays().removeAll(mStreetOverlays);
		mStreetOverlays = streets;
		if (streets != null)
			mMapView.getOverlays().addAll(streets);
		((ImageButton) findViewById(R.id.TlvStreets)).setImageResource(
				streets != null ? R.drawable.btn_streets_clicked : R.drawable.btn_streets);
		mMapView.invalidate();
	}

	private void stepHour(int step) {
		// Adding 24 keeps the value positive before the modulo. For example, 0 - 1 gives 23 and 23
		// + 1 gives 0.
		mHour = (mHour + step + 24) % 24;
		((TextView) findViewById(R.id.debugTextView)).setText(mHour + ":00");
		// Loads the streets for the new hour in the current view and replaces whatever streets
		// were shown.
		showStreets(TlvStreets.getStreets(this, mMapView.getBoundingBox(), mHour));
	}

	// ===========================================================
	// Version check, dialogs and menu
	// ===========================================================

	private void checkVersion() {
		VersionUpdates updates = new VersionUpdates();
		if (updates.checkVersionChange(TAG, Integer.toString(mVersionCode), VERSION_TYPE).isNewVersion) {
			// The changes are stored before the dialog is posted to the main thread, because
			// onCreateDialog reads them there.
			mVersionChanges = updates.getVersionChanges(VERSION_TYPE, TAG);
			runOnUiThread(new Runnable() {
				public void run() {
					showDialog(NEW_VER_AVAILABLE);
				}
			});
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Managed dialogs are built once per id, so these fields are read when showDialog first
		// creates each dialog.
		switch (id) {
		case LOAD_CONFIG:
			mProgressDialog = new ProgressDialog(this);
			mProgressDialog.setMessage(getString(R.string.config_update));
			mProgressDialog.setIndeterminate(true);
			// It cannot be cancelled by the user. Only onComplete dismisses it, when loading ends.
			mProgressDialog.setCancelable(false);
			return mProgressDialog;
		case NEW_VER_AVAILABLE:
			return new AlertDialog.Builder(this)
					.setTitle(R.string.new_version)
					.setMessage(mVersionChanges.descr + "\n" + mVersionChanges.changes)
					.setPositiveButton(R.string.download, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// The download button opens the update address from the version check
							// in a viewing app.
							startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mVersionChanges.url)));
						}
					})
					.setNegativeButton(R.string.download_later, null).create();
		}
		return super.onCreateDialog(id);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(Menu.NONE, MENU_SETTINGS, Menu.NONE, R.string.settings_title).setIcon(R.drawable.ic_menu_preferences);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == MENU_SETTINGS) {
			startActivity(new Intent(this, SettingsActivity.class));
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Called by TileProviderHandler when the map has new tiles to show, after each view change:
	 * the checked zone layers are made again, so they are clipped to the box now in view.
	 */
	public void invalidate() {
		// Only checked zone layers are rebuilt, because only they are clipped to the view box.
		// Marker layers stay as they are.
		if (mPoiMenu != null)
			for (int i = 0; i < mPoiMenu.size(); i++) {
				POIType type = mPOIConfig.getPOIList().get(mPoiMenu.get(i).POIID);
				if (mLayerStates[i] && type != null && type.type == Poi.AREA_POI)
					showLayer(i);
			}
		mMapView.invalidate();
	}

	/**
	 * Called by TileProviderHandler when a tile was not found.
	 */
	public void handleTileCallback() {
		Toast.makeText(this, R.string.tile_missing, Toast.LENGTH_SHORT).show();
	}

	public static int getRawIdentifier(Context context, String name) {
		// Returns the id of a raw resource by name in this package, or 0 when none has that name.
		return context.getResources().getIdentifier(name, "raw", context.getPackageName());
	}

	// ===========================================================
	// Companion service (IConnectActivity)
	// ===========================================================

	private static Intent getServiceIntent() {
		Intent intent = new Intent();
		// The same service class that onTaskComplete starts with the speed camera intent.
		intent.setClassName("fenronor.pd.service", "fenronor.pd.service.MobilityService");
		return intent;
	}

	public boolean isLogEnabled() {
		return LOG_ENABLED;
	}

	public String getTag() {
		return TAG;
	}

	public Messenger getActivityMessenger() {
		return mActivityMessenger;
	}

	public Messenger getServiceMessenger() {
		return mServiceMessenger;
	}

	public void setServiceMessenger(Messenger messenger) {
		mServiceMessenger = messenger;
	}

	/**
	 * The service's UIData gives the parked car; 0,0 means it knows of none.
	 */
	public void setIncomingMessage(Properties data) {
		UIData uiData = new UIData();
		// The Properties are written out as a string and read back into UIData, so the fields can
		// be read through its getters.
		uiData.loadFromString(CommunicationUtils.saveToString(data));
		// A spot counts as known when either coordinate is non-zero. Until then, find-my-car and
		// the route report that no car was found.
		if (uiData.getParkingSpotLat() != 0 || uiData.getParkingSpotLong() != 0) {
			mFindMyCar.setParkedCarLocation(new GeoPoint(uiData.getParkingSpotLat(), uiData.getParkingSpotLong()));
			mParkingAccuracy = (float) uiData.getParkingAccuracy();
		}
	}

	// ===========================================================
	// Configuration loading
	// ===========================================================

	/**
	 * Loads the city's menus and then its POIs, from SQLite or the server, off the main thread.
	 * Progress goes to the IProgressTracker, the end to the OnTaskCompleteListener.
	 */
	public static class LoadConfigurationTask extends AsyncTask<Void, Integer, Boolean> {
		private final Context mContext;
		private final SharedPreferences mPreferences;
		private final String mExtraFields;
		private final IProgressTracker mProgressTracker;
		private final OnTaskCompleteListener mListener;
		private int mProgress = 0;
		boolean mSpeedCamUpdated = false;
		MenuConfig mMenuConfig;
		POIConfig mPOIConfig;

		public LoadConfigurationTask(Context context, SharedPreferences preferences, String extraFields,
				IProgressTracker progressTracker, OnTaskCompleteListener listener) {
			// Only the application context is stored. It is used for the configs and for the
			// progress text.
			mContext = context.getApplicationContext();
			mPreferences = preferences;
			mExtraFields = extraFields;
			mProgressTracker = progressTracker;
			mListener = listener;
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			// The menus are loaded before the POIs. Both getInstance calls receive the task
			// itself, so loading can report progress and the speed camera flag back to it.
			mMenuConfig = MenuConfig.getInstance(mContext, CITY_ID, mPreferences, this, mExtraFields);
			mPOIConfig = POIConfig.getInstance(mContext, CITY_ID, false, mPreferences, this, mExtraFields);
			// The result is true when a menu was loaded, but onPostExecute calls the listener
			// either way.
			return !mMenuConfig.isEmpty();
		}

		public void updateProgress(int step) {
			// The steps add up. For example, steps of 10 and then 20 publish 10 and then 30.
			mProgress += step;
			publishProgress(mProgress);
		}

		public void setSpeedCamUpdated(boolean updated) {
			mSpeedCamUpdated = updated;
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
			// Runs on the main thread and appends the running total to the config_update text.
			mProgressTracker.onProgress(mContext.getString(R.string.config_update) + " " + progress[0]);
		}

		@Override
		protected void onPostExecute(Boolean loaded) {
			// The dialog is closed before the listener builds the layers.
			mProgressTracker.onComplete();
			mListener.onTaskComplete(this);
		}
	}
}
