package com.fenronor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.fenronor.persistency.POIPersistency;
import com.fenronor.poi.POIConfig;
import com.fenronor.poi.POIItemType;

import java.io.File;
import java.nio.file.Files;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.api.IGeoPoint;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ConfigurationTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Timestamp.toString gives "yyyy-mm-dd hh:mm:ss.fffffffff"; the first 19 characters drop the
	 * fraction, which matches the seconds-only timestamps written into the sample XML.
	 */
	private static String now() {
		return new Timestamp(System.currentTimeMillis()).toString().substring(0, 19);
	}

	@Test
	public void firstStartReadsTheServerIntoSqliteBehindTheProgressDialog() throws Exception {
		// server() copies fresh sample data each time, so the edit below lasts only for this test.
		AppTestSupport.server();
		// The speed-camera POI, checked by default, has no items yet.
		AppTestSupport.writeData("pois-1.xml", AppTestSupport.readData("pois-1.xml").replaceAll(".*<AngleIcon.*\n", ""));
		// Clearing the singletons here makes the start below read its configuration anew instead
		// of reusing instances left by an earlier test.
		AppTestSupport.newProcess();
		AppTestSupport.installHost();
		final ActivityController<MapViewer> controller = Robolectric.buildActivity(MapViewer.class).setup();
		// The progress dialog is already shown when setup returns, before the background load
		// ends; keeping it lets the test check later that it was dismissed.
		final Dialog progress = ShadowDialog.getShownDialogs().get(0);
		assertTrue(progress instanceof ProgressDialog);
		AppTestSupport.waitFor(() -> "Tel Aviv parking".equals(String.valueOf(controller.get().getTitle())));
		assertFalse(progress.isShowing());
		IGeoPoint centre = AppTestSupport.mapView(controller.get()).getMapCenter();
		// The centre is compared in microdegrees: 32085300 is latitude 32.0853 and 34781800 is
		// longitude 34.7818.
		assertEquals(32085300, centre.getLatitudeE6());
		assertEquals(34781800, centre.getLongitudeE6());
		// Both the menu table and the POI table must hold rows after the load.
		assertFalse(POIPersistency.getInstance(app).isMenuEmpty() || POIPersistency.getInstance(app).isPOIEmpty());
		// Only the parking lots show markers.
		assertEquals(1, AppTestSupport.overlays(controller.get(), MyItemizedIcons.class).size());
	}

	@Test
	public void laterStartsReadSqliteAndTheDailyCheckReplacesTheCity() throws Exception {
		// startMap performs the first load, so SQLite holds the original city before the server
		// copy is changed.
		ActivityController<MapViewer> controller = AppTestSupport.startMap();
		String config = AppTestSupport.readData("config-1.xml");
		// The server's city gets a new title and a current lastUpdate, so it is newer than what
		// was stored.
		AppTestSupport.writeData("config-1.xml", config.replace("Tel Aviv parking", "Tel Aviv by night")
				.replace("lastUpdate=\"2026-01-01 10:00:00\"", "lastUpdate=\"" + now() + "\""));
		// Within a day the city comes from SQLite, whatever the server holds.
		controller.pause().stop().destroy();
		// The restart waits for the old title; it would time out if the server had been read.
		controller = AppTestSupport.restartMap("Tel Aviv parking");

		// Setting last_configuration_update two days back puts the next start past the daily
		// check.
		PreferenceManager.getDefaultSharedPreferences(app).edit()
				.putLong("last_configuration_update", System.currentTimeMillis() - TimeUnit.DAYS.toMillis(2)).commit();
		controller.pause().stop().destroy();
		// This start waits for the server's new title, so the daily check has run.
		AppTestSupport.restartMap("Tel Aviv by night");
		// The old city rows were deleted before the new ones were stored.
		assertEquals(4, POIPersistency.getInstance(app).getMenuItems(1, "en", "en").size());
	}

	@Test
	public void tenMinutePoiUpdateWritesTheSpeedCamFileAndTellsTheService() throws Exception {
		// The first load happens here, so the ten-minute window for POI updates starts now.
		ActivityController<MapViewer> controller = AppTestSupport.startMap();
		// The first start does not send ACTIVATE_SPEEDCAM.
		assertFalse(AppTestSupport.startedServices().contains("fenronor.pd.service.ACTIVATE_SPEEDCAM"));
		String pois = AppTestSupport.readData("pois-1.xml");
		// A speed camera with id 9, change type 0, camera type 4, limit 60 and angle 45. The
		// string re-adds the closing "</POI></POIs>" cut off below, so the item lands in the last
		// POI of the file.
		String camera = "<POIItem id=\"9\"><Title>Arlozorov</Title><LastUpdate timestamp=\"" + now()
				+ "\"/><ChangeType type=\"0\"/><Point lat=\"32.0870\" long=\"34.7900\"/><Description>New camera</Description>"
				+ "<Icon url=\"speed_cam\"/><AngleIcon url=\"poi_arrow_32x32_thick\"/><CameraType type=\"4\"/>"
				+ "<SpeedLimit speed=\"60\"/><Angle angle=\"45\"/></POIItem>\n  </POI>\n</POIs>";
		AppTestSupport.writeData("pois-1.xml", pois.substring(0, pois.lastIndexOf("</POI>")) + camera);

		// Within ten minutes of the first load nothing is asked.
		controller.pause().stop().destroy();
		// Within the window, this restart asks the server for nothing.
		controller = AppTestSupport.restartMap("Tel Aviv parking");
		assertFalse(AppTestSupport.startedServices().contains("fenronor.pd.service.ACTIVATE_SPEEDCAM"));

		// Eleven minutes back is past the ten-minute interval, so the next start asks for POI
		// updates.
		PreferenceManager.getDefaultSharedPreferences(app).edit()
				.putLong("last_poi_update", System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(11)).commit();
		// An update the server leaves unanswered is asked for again on the next start.
		File served = AppTestSupport.data("pois-1.xml"), away = AppTestSupport.data("pois-1.off");
		// With the file renamed away, the server has no answer for the POI request.
		assertTrue(served.renameTo(away));
		controller.pause().stop().destroy();
		controller = AppTestSupport.restartMap("Tel Aviv parking");
		// The unanswered request activates no speed-camera file.
		assertFalse(AppTestSupport.startedServices().contains("fenronor.pd.service.ACTIVATE_SPEEDCAM"));
		// The file is served again, and the stored time was not moved on, so the next start asks
		// again.
		assertTrue(away.renameTo(served));
		controller.pause().stop().destroy();
		AppTestSupport.restartMap("Tel Aviv parking");
		// Drains every started service and keeps the last ACTIVATE_SPEEDCAM; if none came,
		// activate stays null and the next line fails the test.
		Intent activate = null;
		for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null;)
			if ("fenronor.pd.service.ACTIVATE_SPEEDCAM".equals(intent.getAction()))
				activate = intent;
		assertEquals("speed_cameras.cmp", activate.getStringExtra("fileName"));
		String content = new String(Files.readAllBytes(new File(app.getFilesDir(), "speed_cameras.cmp").toPath()), "UTF-8");
		// Each camera is one line of longitude;latitude;camera type;speed;0;angle;title;id. The
		// point 32.0870, 34.7900 is written as 34.79;32.087 because the values are printed as
		// doubles.
		assertTrue(content, content.contains("34.79;32.087;4;60;0;45;Arlozorov;9\n"));
		// The file holds four lines, the new camera among them.
		assertEquals(4, content.split("\n").length);
	}

	@Test
	public void aPoiReplacedWholeOnTheServerReplacesItsItemsTenMinutesLater() throws Exception {
		// The first load stores the original parking items in SQLite.
		ActivityController<MapViewer> controller = AppTestSupport.startMap();
		// The parking POI now holds two lots, one renamed.
		AppTestSupport.writeData("pois-1.xml", AppTestSupport.readData("pois-1.xml")
				.replace("<POI id=\"parking\"", "<POI lastUpdate=\"" + now() + "\" id=\"parking\"")
				.replace("Habima lot", "Habima square lot").replaceAll(".*(Dizengoff center|Rabin square) lot.*\n", ""));
		// Moving last_poi_update eleven minutes back lets the restart below fetch the changed POI.
		PreferenceManager.getDefaultSharedPreferences(app).edit()
				.putLong("last_poi_update", System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(11)).commit();
		controller.pause().stop().destroy();
		controller = AppTestSupport.restartMap("Tel Aviv parking");

		// The items as read back from SQLite after the update.
		List<String> titles = new ArrayList<String>();
		// The fresh POIConfig instance reads the parking items from SQLite.
		for (POIItemType item : POIConfig.getInstance(app, 1, false, null, null, null).getPOIList().get("parking").getItems())
			titles.add(item.title);
		Collections.sort(titles);
		// The two removed lots are gone and the renamed one has its new title, so the stored items
		// were replaced rather than merged.
		assertEquals(Arrays.asList("Gordon beach lot", "Habima square lot"), titles);
		// The parking layer is the first MyItemizedIcons overlay, and it shows the same two items.
		assertEquals(2, AppTestSupport.overlays(controller.get(), MyItemizedIcons.class).get(0).size());
	}
}
