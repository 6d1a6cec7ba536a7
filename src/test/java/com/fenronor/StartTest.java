/*
 * Tests the first start of the app: each test launches SplashScreen, waits for the Intent it
 * fires, builds the StartActivity that Intent names and presses a button on its "Terms of use"
 * dialog. Accepting stores the first-run preference as false, starts MapViewer, shows a toast and
 * finishes the activity. Declining starts nothing, finishes the activity and leaves the dialog to
 * come back on the next start. One test sets the static MapViewer.GLOBAL_OTO flag, and
 * restoreFlags clears it after every test.
 */
package com.fenronor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	/**
	 * The flag is static, so a value set by one test would otherwise stay in place for the tests
	 * that run after it in the same class loader.
	 */
	@After
	public void restoreFlags() {
		MapViewer.GLOBAL_OTO = false;
	}

	private static StartActivity startFromSplash() throws Exception {
		final ActivityController<SplashScreen> splash = Robolectric.buildActivity(SplashScreen.class).setup();
		assertNotNull(splash.get().findViewById(R.id.anim_image));
		// The splash screen starts the next activity later, so the test polls for it. The
		// one-element array lets the anonymous Callable hand the Intent out, because a captured
		// local variable cannot be reassigned.
		final Intent[] next = new Intent[1];
		AppTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				next[0] = shadowOf(splash.get()).getNextStartedActivity();
				return next[0] != null;
			}
		});
		assertEquals(StartActivity.class.getName(), next[0].getComponent().getClassName());
		// The activity is built from the captured Intent, so it receives whatever the splash
		// screen put into it.
		return Robolectric.buildActivity(StartActivity.class, next[0]).setup().get();
	}

	private static void press(int button) {
		terms().getButton(button).performClick();
		// Idling the main looper runs the work queued by the click, such as the preference write
		// and startActivity, before the caller asserts anything.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static AlertDialog terms() {
		// Asserting the title makes every caller fail if the latest dialog is not the terms
		// dialog, so a bare terms() call works as a check that the dialog is shown.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Terms of use", shadowOf(dialog).getTitle().toString());
		return dialog;
	}

	@Test
	public void acceptStoresTheFlagAndOpensTheMap() throws Exception {
		StartActivity start = startFromSplash();
		press(DialogInterface.BUTTON_POSITIVE);
		assertFalse(PreferenceManager.getDefaultSharedPreferences(start).getBoolean(StartActivity.PREF_BOOL_FIRST_RUN, true));
		assertEquals(MapViewer.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
		assertNotNull(ShadowToast.getLatestToast());
		assertTrue(start.isFinishing());
	}

	@Test
	public void declineClosesWithoutTheMapAndTheTermsComeAgain() throws Exception {
		StartActivity start = startFromSplash();
		press(DialogInterface.BUTTON_NEGATIVE);
		assertNull(shadowOf(start).getNextStartedActivity());
		assertTrue(start.isFinishing());
		// After a decline the first-run preference keeps its default of true, so this second start
		// must show the terms again.
		startFromSplash();
		terms();
	}

	@Test
	public void onceAcceptedAStartGoesStraightToTheMap() throws Exception {
		MapViewer.GLOBAL_OTO = true;
		StartActivity first = startFromSplash();
		press(DialogInterface.BUTTON_POSITIVE);
		// This drains the MapViewer Intent of the first start, so the Intent read below can only
		// come from the second start.
		shadowOf(first).getNextStartedActivity();
		// Clearing the recorded dialogs and toasts lets the null checks below see only what the
		// second start produced.
		ShadowAlertDialog.reset();
		ShadowToast.reset();
		StartActivity again = startFromSplash();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(MapViewer.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
		assertNull(ShadowToast.getLatestToast());
		assertTrue(again.isFinishing() && first.isFinishing());
	}
}
