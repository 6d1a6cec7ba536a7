package com.fenronor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class VersionAndReportTest {

	/**
	 * Scanning every shown dialog, not just the latest one, finds the version dialog even when
	 * another dialog was shown after it.
	 */
	private static boolean newVersionShown() {
		for (Dialog dialog : ShadowDialog.getShownDialogs())
			if (dialog instanceof AlertDialog && RuntimeEnvironment.getApplication().getString(R.string.new_version)
					.equals(String.valueOf(shadowOf((AlertDialog) dialog).getTitle())))
				return true;
		return false;
	}

	@Test
	public void newerVersionOffersItsChangesAndDownload() throws Exception {
		// Street names in Hebrew, one of them across the first 256 bytes of the answer.
		String changes = "New parking zones and speed cameras on אלנבי, רוטשילד, הירקון, בוגרשוב, פרישמן, גורדון, "
				+ "ארלוזורוב, שנקין, ויצמן, יפו, פלורנטין, נמל, הדר, כרמל, קלישר, ביאליק";
		AppTestSupport.server();
		// Only the changes field of the sample versions line is replaced, so the long Hebrew text
		// reaches the app through the server.
		AppTestSupport.writeData("versions.txt", AppTestSupport.readData("versions.txt")
				.replace("New parking zones and speed cameras", changes));
		MapViewer map = AppTestSupport.restartMap("Tel Aviv parking").get();
		AppTestSupport.waitFor(VersionAndReportTest::newVersionShown);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The expected message is the line's description, a newline and then the changes. It must
		// match in full, including the multibyte text.
		assertEquals("Tel Aviv map, edition 2\n" + changes, shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent download = shadowOf(map).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		// The download address is the last field of the versions line, opened with ACTION_VIEW.
		assertEquals("http://127.0.0.1/maps/tel-aviv-2.zip", download.getDataString());
	}

	@Test
	public void startReportsUsageAndKnownVersionAsksNothing() throws Exception {
		AppTestSupport.server();
		// Only edition 1 is listed, and the test expects no new-version dialog with it.
		AppTestSupport.writeData("versions.txt", "map#1#Tel Aviv map#None#http://127.0.0.1/maps/tel-aviv-1.zip\n");
		AppTestSupport.restartMap("Tel Aviv parking");
		String report = "user=" + new DeviceData().getDeviceId(RuntimeEnvironment.getApplication())
				+ "&version=1.0&type=map&clientVer=1.0";
		// The test waits until reports.txt holds exactly two lines, and then both must equal the
		// same expected report.
		AppTestSupport.waitFor(() -> AppTestSupport.data("reports.txt").exists()
				&& AppTestSupport.readData("reports.txt").split("\n").length == 2);
		assertEquals(Arrays.asList(report, report), Arrays.asList(AppTestSupport.readData("reports.txt").split("\n")));
		// The sleep and idle give a late version answer time to post a dialog before the test
		// asserts that none was shown.
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(newVersionShown());
		// Exactly one dialog has been shown; it is not identified here beyond not being the
		// version dialog.
		assertTrue(ShadowDialog.getShownDialogs().size() == 1);
	}
}
