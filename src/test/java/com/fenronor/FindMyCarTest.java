/*
 * Checks find-my-car, my-location and the walking route on the map. Native graphics mode is on, so
 * the tests can read drawn pixels. A parked car is set through the mobility.parking system
 * properties before the map starts, and these are cleared after every test. GPS fixes go through
 * the shadow LocationManager, and the main looper is idled so the listeners run before the next
 * step.
 */
package com.fenronor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import fenronor.pd.common.UIData;
import fenronor.pd.service.MobilityService;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.PathOverlay;
import org.osmdroid.views.overlay.PolygonOverlay;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FindMyCarTest {

	/**
	 * ME is the city centre the map opens on; CAR lies about 0.0053 degrees south and 0.0018
	 * degrees west of it.
	 */
	private static final GeoPoint ME = new GeoPoint(32.0853, 34.7818);
	private static final GeoPoint CAR = new GeoPoint(32.0800, 34.7800);

	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * The properties outlive the test, so they are cleared here; withNoParkedCarTheUserIsTold
	 * depends on having no car.
	 */
	@After
	public void forgetTheCar() {
		System.clearProperty("mobility.parking.lat");
		System.clearProperty("mobility.parking.lon");
		System.clearProperty("mobility.parking.accuracy");
	}

	private static void parkTheCar() {
		System.setProperty("mobility.parking.lat", "32.0800");
		System.setProperty("mobility.parking.lon", "34.7800");
		System.setProperty("mobility.parking.accuracy", "25");
	}

	/** The GPS reports a fix. */
	private void locate(double lat, double lon, float bearing) {
		// The fix carries the current wall-clock and elapsed-realtime times and an accuracy of 5
		// metres.
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(lat);
		location.setLongitude(lon);
		location.setBearing(bearing);
		location.setAccuracy(5);
		location.setTime(System.currentTimeMillis());
		location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(location);
		// Idling runs the location listeners before locate returns.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Draws the whole view into a bitmap and scans the 7 by 7 pixels around the centre; any pixel
	 * with red above 200 and green below 160 counts as the arrow.
	 */
	private static boolean arrowNearTheCentre(MapView view) {
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		for (int x = view.getWidth() / 2 - 3; x <= view.getWidth() / 2 + 3; x++)
			for (int y = view.getHeight() / 2 - 3; y <= view.getHeight() / 2 + 3; y++) {
				int pixel = bitmap.getPixel(x, y);
				if (Color.red(pixel) > 200 && Color.green(pixel) < 160)
					return true;
			}
		return false;
	}

	@Test
	public void theServiceGivesTheCarAndFindMyCarShowsTheWayToIt() throws Exception {
		// The car must be set before the map starts.
		parkTheCar();
		ActivityController<MapViewer> controller = AppTestSupport.startMap();
		MapViewer map = controller.get();
		// Waits until the service has received the clientVersion=1.0 line, so the client is
		// connected before Find My Car is pressed.
		AppTestSupport.waitFor(() -> MobilityService.getReceived().contains("clientVersion=1.0\n"));
		locate(ME.getLatitude(), ME.getLongitude(), 0);

		map.findViewById(R.id.FindMyCarIcon).performClick();
		MapView view = AppTestSupport.mapView(map);
		// distanceTo gives metres, and the expected zoom comes from FindMyCar.getZoomLevel for
		// that distance.
		double distance = ME.distanceTo(CAR);
		assertEquals(FindMyCar.getZoomLevel(distance), view.getZoomLevel());
		// The map is centred halfway: (32085300 + 32080000) / 2 = 32082650.
		assertEquals((ME.getLatitudeE6() + CAR.getLatitudeE6()) / 2, view.getMapCenter().getLatitudeE6());
		TextView text = (TextView) map.findViewById(R.id.txtFindMyCar);
		assertEquals(View.VISIBLE, text.getVisibility());
		// The text holds the distance truncated to whole metres, with a space on each side.
		assertTrue(text.getText().toString().contains(" " + (int) distance + " "));
		List<PolygonOverlay> arrow = AppTestSupport.overlays(map, PolygonOverlay.class);
		// The last polygon overlay is the arrow, which has 9 points.
		assertEquals(9, arrow.get(arrow.size() - 1).getNumberOfPoints());
		assertTrue(arrowNearTheCentre(view));
		// The third marker layer holds the car, with the accuracy of 25 and the position taken
		// from the properties.
		MyItemizedIcons<?> car = AppTestSupport.overlays(map, MyItemizedIcons.class).get(2);
		assertEquals(25f, car.getItem(0).getAccuracy(), 0);
		assertEquals(CAR.getLatitudeE6(), car.getItem(0).getPoint().getLatitudeE6());

		// A second click turns the feature off: the text is hidden and the arrow is no longer
		// drawn.
		map.findViewById(R.id.FindMyCarIcon).performClick();
		assertEquals(View.GONE, text.getVisibility());
		assertFalse(arrowNearTheCentre(view));

		controller.pause().stop().destroy();
		// After destroy, exactly one service connection has been unbound.
		assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
	}

	@Test
	public void aServiceTextOverSeveralLinesStillGivesTheCar() throws Exception {
		MapViewer map = AppTestSupport.startMap().get();
		// UIData serialised with saveToString is the payload under "data" in a message with what
		// 3, sent through the activity's messenger.
		UIData data = new UIData();
		// The debug text has a line break; the parking spot must still be read.
		data.setDebugText("Parked\nat 10:00");
		data.setParkingSpotLat(CAR.getLatitude());
		data.setParkingSpotLong(CAR.getLongitude());
		Message message = Message.obtain(null, 3);
		message.getData().putString("data", data.saveToString());
		map.getActivityMessenger().send(message);
		locate(ME.getLatitude(), ME.getLongitude(), 0);
		map.findViewById(R.id.FindMyCarIcon).performClick();
		assertEquals(View.VISIBLE, map.findViewById(R.id.txtFindMyCar).getVisibility());
	}

	@Test
	public void withNoParkedCarTheUserIsTold() throws Exception {
		// No properties are set here, so the service gives no car.
		MapViewer map = AppTestSupport.startMap().get();
		locate(ME.getLatitude(), ME.getLongitude(), 0);
		map.findViewById(R.id.FindMyCarIcon).performClick();
		// Find My Car with no car shows the not_find_my_car toast.
		assertEquals(map.getString(R.string.not_find_my_car), ShadowToast.getTextOfLatestToast());
		// The route button with no car also leaves the find-my-car text hidden.
		map.findViewById(R.id.RTParkingPath).performClick();
		assertEquals(View.GONE, map.findViewById(R.id.txtFindMyCar).getVisibility());
	}

	@Test
	public void myLocationCentresTheMapAndFollowsTheGps() throws Exception {
		MapViewer map = AppTestSupport.startMap().get();
		// Bearing 90 is given with the first fix.
		locate(32.0700, 34.7700, 90);
		map.findViewById(R.id.LocationIcon).performClick();
		MapView view = AppTestSupport.mapView(map);
		// The map centres on the fix: 32.07 is 32070000 in microdegrees.
		assertEquals(32070000, view.getMapCenter().getLatitudeE6());
		assertEquals(1, AppTestSupport.overlays(map, MapCenterOverlay.class).size());
		List<PolygonOverlay> polygons = AppTestSupport.overlays(map, PolygonOverlay.class);
		// The last polygon is the heading triangle, which has 3 points.
		assertEquals(3, polygons.get(polygons.size() - 1).getNumberOfPoints());

		// A second fix moves the centre as well, so the map follows the GPS.
		locate(32.0710, 34.7710, 60);
		assertEquals(32071000, view.getMapCenter().getLatitudeE6());
		assertEquals(34771000, view.getMapCenter().getLongitudeE6());
		// The heading triangle shows beyond the person, at 60 degrees and not behind or beside.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		int x = view.getWidth() / 2, y = view.getHeight() / 2;
		// At a bearing of 60 degrees, with 18 pixels out: dx = round(18 sin 60°) = 16 and dy =
		// round(18 cos 60°) = 9. The point ahead is (x+16, y-9) and the point behind is (x-16,
		// y+9).
		int dx = (int) Math.round(18 * Math.sin(Math.PI / 3)), dy = (int) Math.round(18 * Math.cos(Math.PI / 3));
		int ahead = bitmap.getPixel(x + dx, y - dy), behind = bitmap.getPixel(x - dx, y + dy);
		assertTrue(Color.blue(ahead) > Color.blue(behind) && Color.red(ahead) < Color.red(behind));
		// (x+9, y+16) lies at a right angle to the heading, because 16·9 + (-9)·16 = 0. It must
		// have the same colour as the point behind, which means nothing is drawn beside the
		// person.
		assertEquals(behind, bitmap.getPixel(x + dy, y + dx));
	}

	@Test
	public void walkingRouteToTheCarTurnsGreyAsTheUserWalks() throws Exception {
		parkTheCar();
		final MapViewer map = AppTestSupport.startMap().get();
		// Waits until the service has received at least one message before the route is asked for.
		AppTestSupport.waitFor(() -> MobilityService.getReceived().size() > 0);
		locate(ME.getLatitude(), ME.getLongitude(), 0);
		map.findViewById(R.id.RTParkingPath).performClick();
		// The route drawing ends with four path overlays; the first is the walked part, which
		// starts with a single point.
		AppTestSupport.waitFor(() -> AppTestSupport.overlays(map, PathOverlay.class).size() == 4);
		assertEquals(1, AppTestSupport.overlays(map, PathOverlay.class).get(0).getNumberOfPoints());

		// A fix at each of the route's ten steps: one point turns grey a step, up to the window's
		// four before the car.
		for (int step = 1; step <= 10; step++) {
			// Each fix is a tenth further along the straight line from ME to CAR: step 5 is
			// halfway and step 10 is at the car.
			locate(ME.getLatitude() + (CAR.getLatitude() - ME.getLatitude()) * step / 10,
					ME.getLongitude() + (CAR.getLongitude() - ME.getLongitude()) * step / 10, 200);
			List<PathOverlay> route = AppTestSupport.overlays(map, PathOverlay.class);
			// While walking, three path overlays remain.
			assertEquals(3, route.size());
			// The walked part grows by one point each step and stops at 8: step 1 gives 2 points
			// and steps 7 to 10 give 8.
			assertEquals(Math.min(step, 7) + 1, route.get(0).getNumberOfPoints());
		}

		map.findViewById(R.id.RTParkingPath).performClick();
		// Clicking the route button again removes every path overlay.
		assertEquals(0, AppTestSupport.overlays(map, PathOverlay.class).size());
		// Drawn again from the start, the new route has nothing walked.
		locate(ME.getLatitude(), ME.getLongitude(), 0);
		map.findViewById(R.id.RTParkingPath).performClick();
		AppTestSupport.waitFor(() -> AppTestSupport.overlays(map, PathOverlay.class).size() == 4);
		// A route drawn again from the start has a one-point walked part, so no progress carries
		// over.
		assertEquals(1, AppTestSupport.overlays(map, PathOverlay.class).get(0).getNumberOfPoints());
	}
}
