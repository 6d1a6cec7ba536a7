/*
 * Checks SettingsActivity. Before each test it is opened from the map's menu item 1 and built from
 * the intent that item started. Preference changes and clicks go straight to the preference
 * listeners. The intents sent to the companion service are read from the shadow application's
 * queue of started services, which is drained first where a test wants only its own intents.
 * Static MapViewer flags choose which screen is built, and the finally block restores them.
 */
package com.fenronor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	private Application app;
	private ActivityController<SettingsActivity> screen;
	private SettingsActivity settings;

	@Before
	public void openSettingsFromTheMapMenu() throws Exception {
		app = RuntimeEnvironment.getApplication();
		MapViewer map = AppTestSupport.startMap().get();
		// Menu item 1 starts SettingsActivity.
		shadowOf(map).clickMenuItem(1);
		Intent intent = shadowOf(map).getNextStartedActivity();
		assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());
		// Drains the services started by the map's startup, so the queue holds only what the
		// settings screen sends.
		while (shadowOf(app).getNextStartedService() != null) {
		}
		// The screen is built from the same intent the map sent.
		screen = Robolectric.buildActivity(SettingsActivity.class, intent).setup();
		settings = screen.get();
	}

	/**
	 * Calls the change listener directly instead of clicking; the result tells whether the
	 * listener accepts the value.
	 */
	private boolean change(String key, boolean value) {
		Preference preference = settings.findPreference(key);
		return preference.getOnPreferenceChangeListener().onPreferenceChange(preference, value);
	}

	/**
	 * Each started-service intent must target MobilityService; an empty queue gives null and fails
	 * the test.
	 */
	private Intent nextService() {
		Intent intent = shadowOf(app).getNextStartedService();
		assertEquals("fenronor.pd.service.MobilityService", intent.getComponent().getClassName());
		return intent;
	}

	@Test
	public void screenHoldsEveryKeyAndSendsTheInitialState() {
		for (String key : new String[] { "alerts_category", "sound_category", "sensor_category", "speedcam_alert",
				"speedcam_alert_over", "speedcam_notification", "speedcam_boot_enable", "SpeedCam_AlertSound",
				"findmycar_sound", "compass_on", "map_rotation_on" })
			assertNotNull(key, settings.findPreference(key));
		// speedcam_alert_over starts disabled.
		assertFalse(settings.findPreference("speedcam_alert_over").isEnabled());
		// On creation the screen sends three intents in this order: ACTIVATE_SPEEDCAM,
		// SET_SPEEDCAM_BOOT, SET_SPEEDCAM_NOTIFICATION.
		assertEquals("fenronor.pd.service.ACTIVATE_SPEEDCAM", nextService().getAction());
		assertEquals("fenronor.pd.service.SET_SPEEDCAM_BOOT", nextService().getAction());
		assertEquals("fenronor.pd.service.SET_SPEEDCAM_NOTIFICATION", nextService().getAction());
	}

	@Test
	public void speedCamSwitchEnablesItsDependantsAndTellsTheService() {
		// Drops the three intents sent on creation.
		while (shadowOf(app).getNextStartedService() != null) {
		}
		// Turning the switch on enables its four dependants and sends ACTIVATE_SPEEDCAM with isOn
		// and the speed-camera file name.
		assertTrue(change("speedcam_alert", true));
		for (String key : new String[] { "speedcam_alert_over", "speedcam_notification", "speedcam_boot_enable",
				"SpeedCam_AlertSound" })
			assertTrue(key, settings.findPreference(key).isEnabled());
		Intent on = nextService();
		assertEquals("fenronor.pd.service.ACTIVATE_SPEEDCAM", on.getAction());
		assertTrue(on.getBooleanExtra("isOn", false));
		assertEquals("speed_cameras.cmp", on.getStringExtra("fileName"));

		// Turning it off disables the dependants again and sends isOn false.
		change("speedcam_alert", false);
		assertFalse(settings.findPreference("SpeedCam_AlertSound").isEnabled());
		assertFalse(nextService().getBooleanExtra("isOn", true));

		// The notification switch and the boot switch each send their own action with the new
		// value.
		change("speedcam_notification", true);
		Intent notification = nextService();
		assertEquals("fenronor.pd.service.SET_SPEEDCAM_NOTIFICATION", notification.getAction());
		assertTrue(notification.getBooleanExtra("notificationOn", false));
		change("speedcam_boot_enable", false);
		Intent boot = nextService();
		assertEquals("fenronor.pd.service.SET_SPEEDCAM_BOOT", boot.getAction());
		assertFalse(boot.getBooleanExtra("alertOnBoot", true));
	}

	@Test
	public void soundDialogStoresTheChoiceAndSendsItsIntents() {
		while (shadowOf(app).getNextStartedService() != null) {
		}
		Preference sound = settings.findPreference("SpeedCam_AlertSound");
		sound.getOnPreferenceClickListener().onPreferenceClick(sound);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The whole dialog fits a small phone's screen.
		shadowOf(Looper.getMainLooper()).idle();
		// The id cansel is used as it stands in the layout.
		View cancel = dialog.findViewById(R.id.cansel);
		int[] at = new int[2];
		cancel.getLocationOnScreen(at);
		// The bottom of the Cancel button must lie within the display height.
		assertTrue(cancel.getHeight() > 0 && at[1] + cancel.getHeight() <= app.getResources().getDisplayMetrics().heightPixels);
		// Pressing play after choosing army sends PLAY_SPEEDCAM_SOUND with that sound before
		// anything is stored.
		dialog.findViewById(R.id.radioArmy).performClick();
		dialog.findViewById(R.id.playButton).performClick();
		Intent play = nextService();
		assertEquals("fenronor.pd.service.PLAY_SPEEDCAM_SOUND", play.getAction());
		assertEquals("army", play.getStringExtra("speedcamerasound"));
		dialog.findViewById(R.id.ok).performClick();
		// OK stores the choice under PrefCameraSoundType, then sends SET_SPEEDCAM_SOUND and closes
		// the dialog.
		assertEquals("army", PreferenceManager.getDefaultSharedPreferences(app).getString("PrefCameraSoundType", null));
		assertEquals("fenronor.pd.service.SET_SPEEDCAM_SOUND", nextService().getAction());
		assertFalse(dialog.isShowing());

		// The stored choice comes back checked; Cancel only stops the playing.
		sound.getOnPreferenceClickListener().onPreferenceClick(sound);
		dialog = ShadowDialog.getLatestDialog();
		// The reopened dialog shows the stored choice as checked.
		assertTrue(((android.widget.CheckedTextView) dialog.findViewById(R.id.radioArmy)).isChecked());
		dialog.findViewById(R.id.cansel).performClick();
		assertEquals("fenronor.pd.service.CANSEL_PLAY_SPEEDCAM_SOUND", nextService().getAction());
	}

	@Test
	public void debugBroadcastShowsItsTitleAndMessage() {
		// A DEBUG_MESSAGE broadcast opens an alert with its title and message extras.
		settings.sendBroadcast(new Intent("com.fenronor.DEBUG_MESSAGE").putExtra("title", "Service")
				.putExtra("message", "Parked at 10:00"));
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Service", shadowOf(dialog).getTitle().toString());
		assertEquals("Parked at 10:00", shadowOf(dialog).getMessage().toString());

		// A closed screen no longer listens.
		screen.pause().stop().destroy();
		// After destroy no new alert appears, so the receiver was unregistered.
		app.sendBroadcast(new Intent("com.fenronor.DEBUG_MESSAGE").putExtra("message", "Parked at 11:00"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(dialog, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void theFlagsInForceSelectTheScreen() {
		try {
			// DEBUG_PREF selects the debug screen, which holds Waze_launch.
			MapViewer.DEBUG_PREF = true;
			SettingsActivity debug = Robolectric.buildActivity(SettingsActivity.class).setup().get();
			assertNotNull(debug.findPreference("Waze_launch"));
			// The parking reminder carries the switch just turned.
			while (shadowOf(app).getNextStartedService() != null) {
			}
			Preference control = debug.findPreference("intent_control");
			// Changing intent_control sends a service intent whose ControlByIntent extra carries
			// the new value.
			control.getOnPreferenceChangeListener().onPreferenceChange(control, true);
			assertTrue(nextService().getBooleanExtra("ControlByIntent", false));
			MapViewer.DEBUG_PREF = false;
			MapViewer.GLOBAL_OTO = true;
			// With GLOBAL_OTO set and speed cameras on, the sound preference is present.
			assertNotNull(Robolectric.buildActivity(SettingsActivity.class).setup().get().findPreference("SpeedCam_AlertSound"));
			// With SPEED_CAM_ON false, neither server choice shows speedcam_alert, but
			// findmycar_sound stays.
			MapViewer.SPEED_CAM_ON = false;
			for (boolean global : new boolean[] { true, false }) {
				MapViewer.GLOBAL_OTO = global;
				SettingsActivity plain = Robolectric.buildActivity(SettingsActivity.class).setup().get();
				assertNull(plain.findPreference("speedcam_alert"));
				assertNotNull(plain.findPreference("findmycar_sound"));
			}
		} finally {
			// The flags are static and outlive the test, so they are restored even when an
			// assertion fails.
			MapViewer.DEBUG_PREF = false;
			MapViewer.GLOBAL_OTO = false;
			MapViewer.SPEED_CAM_ON = true;
		}
	}
}
