package com.fenronor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.views.overlay.OverlayItem;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RealTimeParkingTest {

	@After
	public void restoreFlags() {
		MapViewer.GLOBAL_OTO = false;
	}

	/** Parking events that happened the given seconds ago: id,type,secondsAgo triples. */
	private static void events(Object... events) throws Exception {
		// Each triple makes one line: id,lat,lon,type,epochSeconds,20. For example, (10, "Parked",
		// 60) at index 0 gives "10,32.080,34.780,Parked,now-60,20"; the next triple uses index 3,
		// so its point is 32.083, 34.783.
		long now = System.currentTimeMillis() / 1000;
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < events.length; i += 3)
			text.append(events[i]).append(",32.08").append(i).append(",34.78").append(i).append(',').append(events[i + 1])
					.append(',').append(now - (Integer) events[i + 2]).append(",20\n");
		AppTestSupport.writeData("parking-events.txt", text.toString());
	}

	/**
	 * Finds the layer by the title of its first item; returns null when the layer is off or empty.
	 */
	private static MyItemizedIcons<?> parkingLayer(MapViewer map) {
		for (MyItemizedIcons<?> overlay : AppTestSupport.overlays(map, MyItemizedIcons.class))
			if (overlay.size() > 0 && "Real Time Parking".equals(overlay.getItem(0).getTitle()))
				return overlay;
		return null;
	}

	private static void waitForParkings(final MapViewer map, final int count) throws Exception {
		// An update fills the layer's list in the background; the layer shows the new items only
		// once it is made again from them.
		AppTestSupport.waitFor(() -> {
			try {
				// The list may still be filling, so getItem can throw; that counts as not ready
				// yet.
				return parkingLayer(map) != null && parkingLayer(map).size() == count
						&& parkingLayer(map).getItem(count - 1) != null;
			} catch (IndexOutOfBoundsException e) {
				return false;
			}
		});
	}

	/**
	 * The first snippet line is the event type as shown.
	 */
	private static String type(MapViewer map, int index) {
		return parkingLayer(map).getItem(index).getSnippet().split("\n")[0];
	}

	private void firstLoadThenAnUpdateAgesTheDeparture() throws Exception {
		MapViewer map = AppTestSupport.startMap().get();
		// The approach older than half an hour and the parking older than an hour stay off the map.
		events(10, "Parked", 60, 11, "Depart", 176, 12, "Approach", 2000, 13, "Parked", 4000);
		// Only the Parked event at 60 s and the Depart event at 176 s show.
		map.findViewById(R.id.ParkingLayersIcon).performClick();
		waitForParkings(map, 2);
		assertEquals("Parked", type(map, 0));
		// A departure 176 seconds old is labelled DepartNew.
		assertEquals("DepartNew", type(map, 1));

		// Real time passes, and the new file's ages are six seconds higher to match: 66 and 182.
		Thread.sleep(6000);
		events(10, "Parked", 66, 11, "Depart", 182, 14, "Approach", 5);
		// Moving the looper clock by one polling period starts the update.
		AppTestSupport.pass(Duration.ofSeconds(Constants.POLLING_TIME));
		waitForParkings(map, 3);
		// The new approach, id 14, comes first.
		assertTrue(parkingLayer(map).getItem(0).getSnippet().contains("ID = 14"));
		assertEquals("Approach", type(map, 0));
		// The same departure at 182 s is now DepartMid, so the label changes with age between 176
		// and 182 seconds.
		assertEquals("DepartMid", type(map, 2));

		map.findViewById(R.id.ParkingLayersIcon).performClick();
		assertNull(parkingLayer(map));
		// With the layer off, three polling periods and a pause for background threads bring no
		// layer back.
		AppTestSupport.pass(Duration.ofSeconds(Constants.POLLING_TIME * 3));
		Thread.sleep(300);
		AppTestSupport.pass(Duration.ofSeconds(1));
		assertNull(parkingLayer(map));
	}

	@Test
	public void realTimeParkingFromTheFirstServer() throws Exception {
		firstLoadThenAnUpdateAgesTheDeparture();
	}

	@Test
	public void realTimeParkingFromTheGlobalServer() throws Exception {
		MapViewer.GLOBAL_OTO = true;
		firstLoadThenAnUpdateAgesTheDeparture();
	}

	@Test
	public void longPressShowsAllParkingsWithOneMarker() throws Exception {
		MapViewer map = AppTestSupport.startMap().get();
		events(10, "Parked", 60, 11, "Depart", 176, 12, "Approach", 2000);
		View button = map.findViewById(R.id.ParkingLayersIcon);
		// A long click shows all parkings, and all of them share one marker.
		button.performLongClick();
		waitForParkings(map, 3);
		OverlayItem first = parkingLayer(map).getItem(0);
		assertTrue(first.getSnippet().startsWith("ID = "));
		// The first and third items share the same marker object.
		assertSame(first.getMarker(0), parkingLayer(map).getItem(2).getMarker(0));
		// A plain click then turns the layer off.
		button.performClick();
		assertNull(parkingLayer(map));
	}

	@Test
	public void noParkingDataTellsTheUserTheDataIsOff() throws Exception {
		MapViewer map = AppTestSupport.startMap().get();
		// An empty events file gives no parking data at all.
		AppTestSupport.writeData("parking-events.txt", "");
		map.findViewById(R.id.ParkingLayersIcon).performLongClick();
		AppTestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals(map.getString(R.string.data_off), ShadowToast.getTextOfLatestToast());
	}
}
