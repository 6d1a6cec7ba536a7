/*
 * Checks the street overlay of MapViewer. The TlvStreets button adds one PathOverlay per line of a
 * raw resource, the hour buttons swap in the file for the hour shown and wrap around the day, and
 * a second press of TlvStreets removes every street.
 */
package com.fenronor;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.views.overlay.PathOverlay;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StreetsTest {

	/** The streets on the map are the raw file's lines: colour (drawn opaque), width and points. */
	private static void assertStreetsOf(MapViewer map, String raw) throws Exception {
		// Overlays are matched to file lines by index, so the map must add them in the file's line
		// order.
		List<PathOverlay> streets = AppTestSupport.overlays(map, PathOverlay.class);
		BufferedReader lines = new BufferedReader(new InputStreamReader(
				map.getResources().openRawResource(MapViewer.getRawIdentifier(map, raw))));
		int i = 0;
		for (String line; (line = lines.readLine()) != null; i++) {
			String[] fields = line.split(",");
			PathOverlay street = streets.get(i);
			// Each line holds a colour index, a stroke width and then coordinate pairs, so the
			// point count is (fields - 2) / 2. For example, 8 fields give 3 points. Colours are
			// compared on their RGB bits only, and alpha is checked separately as 255.
			assertEquals(TlvStreets.colors[Integer.parseInt(fields[0])] & 0xFFFFFF, street.getPaint().getColor() & 0xFFFFFF);
			assertEquals(255, street.getPaint().getAlpha());
			assertEquals(Float.parseFloat(fields[1]), street.getPaint().getStrokeWidth(), 0);
			assertEquals((fields.length - 2) / 2, street.getNumberOfPoints());
		}
		// This catches overlays left over beyond the file's lines.
		assertEquals(i, streets.size());
	}

	@Test
	public void streetsShowAndTheHourButtonsStepThroughTheDay() throws Exception {
		MapViewer map = AppTestSupport.startMap().get();
		map.findViewById(R.id.TlvStreets).performClick();
		assertStreetsOf(map, "tlv_streets");

		TextView hourText = (TextView) map.findViewById(R.id.debugTextView);
		map.findViewById(R.id.NextHour).performClick();
		// The label reads "H:00", and the hour is the part before the colon.
		int hour = Integer.parseInt(hourText.getText().toString().split(":")[0]);
		assertStreetsOf(map, "tlv_streets" + hour);
		// Twenty-four steps back go round the whole day and must land on the same hour again.
		for (int i = 0; i < 24; i++)
			map.findViewById(R.id.PrevHour).performClick();
		assertEquals(hour + ":00", hourText.getText().toString());
		map.findViewById(R.id.PrevHour).performClick();
		// One more step back wraps modulo 24. For example, hour 0 becomes (0 + 23) % 24 = 23.
		assertEquals((hour + 23) % 24 + ":00", hourText.getText().toString());
		assertStreetsOf(map, "tlv_streets" + (hour + 23) % 24);

		map.findViewById(R.id.TlvStreets).performClick();
		assertEquals(0, AppTestSupport.overlays(map, PathOverlay.class).size());
	}
}
