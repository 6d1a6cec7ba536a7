/*
 * Checks the POI layers. By default the checked layers show marker and zone overlays, and the
 * layers dialog switches them. A tap on a marker shows a toast, and the driver menu leads through
 * two dialogs to centre the map on a POI. ZonePoi is also checked directly for clipping zones to a
 * box. markerLayers lists the size of each MyItemizedIcons overlay in overlay order, so a layer's
 * position and its count are checked together.
 */
package com.fenronor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenronor.poi.Zone;
import com.fenronor.poi.ZonePoi;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.util.BoundingBoxE6;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.PolygonOverlay;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PoiLayersTest {

	private static List<Integer> markerLayers(MapViewer map) {
		List<Integer> sizes = new ArrayList<Integer>();
		for (MyItemizedIcons<?> overlay : AppTestSupport.overlays(map, MyItemizedIcons.class))
			sizes.add(overlay.size());
		return sizes;
	}

	/**
	 * Builds a new row from the adapter rather than using a child on screen; performItemClick only
	 * needs it as the clicked view.
	 */
	private static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	/**
	 * Idling lets work posted by the click handler finish before the assertions.
	 */
	private static void choose(ListView list, int position) {
		list.performItemClick(row(list, position), position, position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * A down and an up 50 ms apart at the view's centre form a single tap; idling then shows the
	 * toast.
	 */
	private static void tap(MapView view) {
		long time = SystemClock.uptimeMillis();
		float x = view.getWidth() / 2f;
		float y = view.getHeight() / 2f;
		view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void checkedLayersShowAndTheDialogSwitchesThem() throws Exception {
		MapViewer map = AppTestSupport.startMap().get();
		// Parking lots (4 markers), zones and speed cameras (arrow and camera each) are on by default.
		assertEquals(Arrays.asList(4, 6), markerLayers(map));
		// Both zones show as polygons.
		assertEquals(2, AppTestSupport.overlays(map, PolygonOverlay.class).size());

		map.findViewById(R.id.CoolLayersIcon).performClick();
		ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_layout_list);
		// The dialog lists four layers, and row 1 (Cafes) is unchecked with an icon at its left.
		assertEquals(4, list.getAdapter().getCount());
		CheckedTextView cafes = (CheckedTextView) row(list, 1);
		assertEquals("Cafes", cafes.getText().toString());
		assertFalse(cafes.isChecked());
		assertNotNull(cafes.getCompoundDrawables()[0]);
		assertTrue(((CheckedTextView) row(list, 2)).isChecked());

		// Checking Cafes adds its layer of three markers after the others.
		choose(list, 1);
		assertEquals(Arrays.asList(4, 6, 3), markerLayers(map));
		// Unchecking row 2 removes both zone polygons.
		choose(list, 2);
		assertEquals(0, AppTestSupport.overlays(map, PolygonOverlay.class).size());
		// Unchecking row 0 removes the four parking markers.
		choose(list, 0);
		assertEquals(Arrays.asList(6, 3), markerLayers(map));
	}

	@Test
	public void tapOnAMarkerShowsItsTitleAndDescription() throws Exception {
		MapViewer map = AppTestSupport.startMap().get();
		MapView view = AppTestSupport.mapView(map);
		// Centring on the Habima lot puts its marker under the tap at the middle of the view.
		view.setMapCenter(new GeoPoint(32.0727, 34.7794));
		tap(view);
		assertEquals("Habima lot\nUnderground, 24/7", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void driverMenuListsItsPoisAndCentresOnTheChosenOne() throws Exception {
		MapViewer map = AppTestSupport.startMap().get();
		// The zoom is set before the menu opens, so the view box after centring is known.
		AppTestSupport.mapView(map).setZoom(16);
		map.findViewById(R.id.TlvIm).performClick();
		Dialog menu = ShadowDialog.getLatestDialog();
		ListView entries = (ListView) menu.findViewById(R.id.dialog_layout_list);
		// The driver menu has two entries; choosing the first closes it and opens that entry's POI
		// list.
		assertEquals(2, entries.getAdapter().getCount());
		choose(entries, 0);
		assertFalse(menu.isShowing());

		Dialog pois = ShadowDialog.getLatestDialog();
		ListView items = (ListView) pois.findViewById(R.id.poiLV);
		assertEquals(4, items.getAdapter().getCount());
		assertEquals("Gordon beach lot", ((TextView) row(items, 1).findViewById(R.id.poi_name)).getText().toString());
		choose(items, 1);
		// The map centres on Gordon beach lot at 32.0836, 34.7675.
		assertEquals(32083600, AppTestSupport.mapView(map).getMapCenter().getLatitudeE6());
		assertEquals(34767500, AppTestSupport.mapView(map).getMapCenter().getLongitudeE6());
		assertFalse(pois.isShowing());
		// The zones are clipped again to the box now in view, east of which they both lie.
		assertEquals(0, AppTestSupport.overlays(map, PolygonOverlay.class).size());
		// The marker layers stay as they were; only the zones change.
		assertEquals(Arrays.asList(4, 6), markerLayers(map));
	}

	@Test
	public void zonesAreClippedToTheBoxAndThoseOutsideAreDropped() {
		// A triangle with its east corner past the box becomes a quadrilateral.
		Zone half = new Zone(0x60FF0000, "32.0,34.0,32.0,34.2,32.1,34.0");
		// This triangle lies wholly north and east of the box, so it is dropped.
		Zone outside = new Zone(0x600000FF, "33.0,35.0,33.0,35.1,33.1,35.1");
		// The box is north 32.3, east 34.1, south 31.9, west 33.9. The corner at longitude 34.2 is
		// cut off at 34.1, which turns the 3 points into 4.
		BoundingBoxE6 box = new BoundingBoxE6(32300000, 34100000, 31900000, 33900000);
		List<PolygonOverlay> polygons = new ZonePoi(Arrays.asList(half, outside))
				.getPolygons(new ProxyImp(RuntimeEnvironment.getApplication()), box);
		assertEquals(1, polygons.size());
		assertEquals(4, polygons.get(0).getNumberOfPoints());
		// The clipped polygon keeps its zone's ARGB colour.
		assertEquals(0x60FF0000, polygons.get(0).getPaint().getColor());
	}
}
