/*
 * Builds the settings screen from one of several preference XML resources, chosen by MapViewer
 * flags, and retitles its entries from string resources. Each toggle is forwarded to the external
 * MobilityService as an explicit intent sent with startService. When the speed-camera branch runs,
 * onCreate first pushes the stored alert, boot and notification values to the service, then
 * attaches change listeners that send a new intent whenever the user flips a switch. The
 * speed-camera master switch also enables or disables its four dependent entries. A broadcast
 * receiver, registered for the activity's lifetime, shows incoming debug-message broadcasts as an
 * alert dialog.
 */
package com.fenronor;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;

import com.fenronor.util.ListDialogUtil;

public class SettingsActivity extends PreferenceActivity {
	/**
	 * Dialog ids passed to showDialog and switched on in onCreateDialog.
	 */
	private static final int SPEED_CAM_ON = 1;
	private static final int SPEED_CAM_OFF = 2;
	/**
	 * Preference keys exposed to other classes; the second has the same value as the literal
	 * "speedcam_alert" key used throughout onCreate.
	 */
	public static final String PREF_CAMERA_SOUND_TYPE = "PrefCameraSoundType";
	public static final String PREF_CAMERA_ALLERT = "speedcam_alert";

	/**
	 * Default shared preferences of MapViewer.mContext. It is null until the speed-camera branch
	 * of onCreate assigns it, and the listeners fetch it again before reading so they see values
	 * saved after creation.
	 */
	SharedPreferences mPreferences = null;

	/**
	 * Created and registered at the end of onCreate and unregistered in onDestroy; both branches
	 * of onCreate reach the registration.
	 */
	BroadcastReceiver mDebugReceiver = null;
	
	private static final String TAG = "FenronorTLV";
	
	/**
	 * Replaces the titles and summaries of three categories and seven entries with string
	 * resources, whatever the XML itself sets. It must run after addPreferencesFromResource,
	 * because findPreference finds nothing before the hierarchy is loaded. Every key looked up
	 * here must exist in the loaded XML, or the following set calls throw a NullPointerException.
	 */
	private void initStrings()
	{
		PreferenceCategory speedcam_cat = (PreferenceCategory)findPreference("alerts_category");
		PreferenceCategory sound_category = (PreferenceCategory )findPreference("sound_category");
		PreferenceCategory sensor_category = (PreferenceCategory )findPreference("sensor_category");
		
		Preference speedcam_pref = findPreference("speedcam_alert");
		Preference speedcam_alert_over = findPreference("speedcam_alert_over");
		Preference speedcam_notification = findPreference("speedcam_notification");
		Preference speedcam_boot_enable = findPreference("speedcam_boot_enable");
		Preference SpeedCam_AlertSound = findPreference("SpeedCam_AlertSound");
		Preference findmycar_sound = findPreference("findmycar_sound");
		Preference compass_on = findPreference("compass_on");

		speedcam_cat.setTitle(R.string.speedcam_alert_category);
		sound_category.setTitle(R.string.Sounds_category);
        sensor_category.setTitle(R.string.Sensors_category);
		
        speedcam_pref.setTitle(R.string.speedcam_alert_title);
        speedcam_pref.setSummary(R.string.speedcam_alert);
        speedcam_alert_over.setTitle(R.string.speedcam_alert_over_title);
        speedcam_alert_over.setSummary(R.string.speedcam_alert_over);
        speedcam_notification.setTitle(R.string.speedcam_notification_title);
        speedcam_notification.setSummary(R.string.speedcam_notification);
        speedcam_boot_enable.setTitle(R.string.speedcam_boot_enable_title);
        speedcam_boot_enable.setSummary(R.string.speedcam_boot_enable);
        SpeedCam_AlertSound.setTitle(R.string.SpeedCam_AlertSound_title);
        SpeedCam_AlertSound.setSummary(R.string.SpeedCam_AlertSound);
        findmycar_sound.setTitle(R. string.findmycar_sound_title);
        findmycar_sound.setSummary(R.string.findmycar_sound);
        compass_on.setTitle(R.string.compass_title);
        compass_on.setSummary(R.string.compass);

	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 
		// MapViewer's flags pick the XML. With SPEED_CAM_ON, GLOBAL_OTO loads prefs_no_tiles, and
		// otherwise DEBUG_PREF chooses between prefs and prefs_debug. Without SPEED_CAM_ON, one of
		// the two no_speedcam files is loaded and no listeners are attached.
		if (MapViewer.SPEED_CAM_ON)
		{
		
			if(!MapViewer.GLOBAL_OTO)
			{
				if(!MapViewer.DEBUG_PREF)
					addPreferencesFromResource(R.xml.prefs);
				else
					addPreferencesFromResource(R.xml.prefs_debug);
			}
			else
				addPreferencesFromResource(R.xml.prefs_no_tiles);
			
			Preference speedcam_pref = findPreference("speedcam_alert");
			Preference map_rotation_pref = findPreference("map_rotation_on");
			
			initStrings();

			mPreferences = PreferenceManager.getDefaultSharedPreferences(MapViewer.mContext);
			// Stored state of the master switch, false if it was never saved. It sets the starting
			// enabled state of the four dependent entries so they agree with what the checkbox
			// shows on opening.
			Boolean SpeedCamAllert = mPreferences.getBoolean("speedcam_alert", false);
			final Preference alertOverPref = findPreference("speedcam_alert_over");
			final Preference notificationPref = findPreference("speedcam_notification");
			final Preference bootEnablePref = findPreference("speedcam_boot_enable");
			final Preference alertSoundPref = findPreference("SpeedCam_AlertSound");
	
			
			if(SpeedCamAllert == false)
			{
				alertOverPref.setEnabled(false);
				notificationPref.setEnabled(false);
				bootEnablePref.setEnabled(false);
				alertSoundPref.setEnabled(false);
			}
			else
			{
				alertOverPref.setEnabled(true);
				notificationPref.setEnabled(true);
				bootEnablePref.setEnabled(true);
				alertSoundPref.setEnabled(true);
			}
					
			/* set the internal variable in the service according to the initial settings. */
			Intent activateIntent = new Intent("fenronor.pd.service.ACTIVATE_SPEEDCAM");
			// Reads the same key with the same default as SpeedCamAllert, so the service gets the
			// value the screen shows.
			activateIntent.putExtra("isOn", mPreferences.getBoolean("speedcam_alert",false));
			// The same file name goes with every ACTIVATE_SPEEDCAM intent sent from this class.
			activateIntent.putExtra("fileName", "speed_cameras.cmp");
			// setClassName addresses MobilityService in the fenronor.pd.service package directly,
			// so delivery does not depend on intent-filter matching; every service intent in this
			// class is addressed this way.
			activateIntent.setClassName("fenronor.pd.service", "fenronor.pd.service.MobilityService");
			startService(activateIntent);
			// The boot and notification flags are pushed as well, so each time this screen opens
			// the service receives all three saved speed-camera values.
			Intent bootIntent = new Intent("fenronor.pd.service.SET_SPEEDCAM_BOOT");
			bootIntent.setClassName("fenronor.pd.service", "fenronor.pd.service.MobilityService");
			bootIntent.putExtra("alertOnBoot", mPreferences.getBoolean("speedcam_boot_enable", false));
			startService(bootIntent);
			Intent notificationIntent = new Intent("fenronor.pd.service.SET_SPEEDCAM_NOTIFICATION");
			notificationIntent.putExtra("notificationOn", mPreferences.getBoolean("speedcam_notification", false));
			notificationIntent.setClassName("fenronor.pd.service", "fenronor.pd.service.MobilityService");
			startService(notificationIntent);
				
			// Runs before the new value is stored, so newValue holds the pending Boolean and the
			// code branches on it rather than on mPreferences. Turning the switch on enables the
			// dependents, asks the service to activate and shows the SPEED_CAM_ON dialog. Turning
			// it off disables the dependents and sends isOn false. Returning true lets the
			// checkbox persist the change.
			speedcam_pref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener()
				{
	                @Override
	                public boolean onPreferenceChange(Preference preference, Object newValue) {
	                    if(("speedcam_alert").equals(preference.getKey())) 
	                	{
	                        if(Boolean.TRUE.equals(newValue))
	                        {
	                        	alertOverPref.setEnabled(true);
	                        	notificationPref.setEnabled(true);
								bootEnablePref.setEnabled(true);
								alertSoundPref.setEnabled(true);
								Intent intent = new Intent("fenronor.pd.service.ACTIVATE_SPEEDCAM");
								intent.putExtra("isOn", true);
								intent.putExtra("fileName", "speed_cameras.cmp");
								intent.setClassName("fenronor.pd.service", "fenronor.pd.service.MobilityService");
								startService(intent);
								showDialog(SPEED_CAM_ON);
							}
	                        else 
	                        {	    
	                        	alertOverPref.setEnabled(false); 
	                        	notificationPref.setEnabled(false);
								bootEnablePref.setEnabled(false);
								alertSoundPref.setEnabled(false);
								Intent intent = new Intent("fenronor.pd.service.ACTIVATE_SPEEDCAM");
								intent.putExtra("isOn", false);
								intent.putExtra("fileName", "speed_cameras.cmp");
								intent.setClassName("fenronor.pd.service", "fenronor.pd.service.MobilityService");
								startService(intent);
	                        }
	                    }
	                     if(("speedcam_notification").equals(preference.getKey())) {
	                        if(Boolean.TRUE.equals(newValue)){
	                            Intent intent = new Intent("fenronor.pd.service.SET_SPEEDCAM_NOTIFICATION");
	                			intent.putExtra("notificationOn", true);
	                			intent.setClassName("fenronor.pd.service", "fenronor.pd.service.MobilityService");
	                			startService(intent);
	                        }	
	                        else {	      	                        	
	                			Intent intent = new Intent("fenronor.pd.service.SET_SPEEDCAM_NOTIFICATION");
	                			intent.putExtra("notificationOn",false);
	                			intent.setClassName("fenronor.pd.service", "fenronor.pd.service.MobilityService");
	                			startService(intent);
	                        }
	              
	                    }                    
	                    return true;
	                }
			});                   
			// Accepts the change only when the key is map_rotation_on; a false return would leave
			// both the stored value and the checkbox unchanged. Nothing is sent to the service for
			// this entry.
			map_rotation_pref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener()
			{
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    if(("map_rotation_on").equals(preference.getKey())) 
                	{          
                    	return true;
                    }                    
                    return false;
                }
		});
			// These listeners are attached only when DEBUG_PREF is set, and each lookup below
			// expects its key to be present in whichever XML was loaded.
			if(MapViewer.DEBUG_PREF)
			{
				Preference sound_pref = findPreference("Telmap_sound");
				sound_pref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener()
				{
					@Override
					public boolean onPreferenceChange(Preference preference,Object newValue) {
						if(("Telmap_sound").equals(preference.getKey()))
						{
							// A checked box sends one sound-set name and an unchecked box sends
							// the other, in the speedcamerasound extra.
							Intent intent = new Intent("fenronor.pd.service.SET_SPEEDCAM_SOUND");
							if(Boolean.TRUE.equals(newValue)){
								intent.putExtra("speedcamerasound", "telmap");
								} 			                    		
							else {	      	                        	
								intent.putExtra("speedcamerasound", "hebrew");				        	
								}
							intent.setClassName("fenronor.pd.service", "fenronor.pd.service.MobilityService");
							startService(intent);
							
						}
						return true;
					}
		  });
		
				// The three launch entries follow one pattern: each sends its own LAUNCH_..._NAV
				// action with isOn equal to the new checkbox value.
				Preference telmap_pref = findPreference("Telmap_launch");
				telmap_pref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener()
				{
					@Override
					public boolean onPreferenceChange(Preference preference,Object newValue) {
						if(("Telmap_launch").equals(preference.getKey()))
						{
							Intent intent = new Intent("fenronor.pd.service.LAUNCH_TELMAP_NAV");
							intent.setClassName("fenronor.pd.service", "fenronor.pd.service.MobilityService");
							if(Boolean.TRUE.equals(newValue))
							{
							
								intent.putExtra("isOn", true);
							
								startService(intent);
							}
							else {	      	                        	
							
								intent.putExtra("isOn", false);
								startService(intent);
								
							}
							
						}
						return true;
					}
			});
				Preference waze_pref = findPreference("Waze_launch");
				waze_pref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener()
				{
					@Override
					public boolean onPreferenceChange(Preference preference,Object newValue) {
						if(("Waze_launch").equals(preference.getKey()))
						{
							Intent intent = new Intent("fenronor.pd.service.LAUNCH_WAZE_NAV");
							intent.setClassName("fenronor.pd.service", "fenronor.pd.service.MobilityService");
							if(Boolean.TRUE.equals(newValue))
							{
							
								intent.putExtra("isOn", true);
							
								startService(intent);
							}
							else 
							{	      	                        	
							
								intent.putExtra("isOn", false);
								startService(intent);
								
							}
							
						}
						return true;
					}
			});
				Preference sygic_pref = findPreference("Sygic_launch");
				sygic_pref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener()
				{
					@Override
					public boolean onPreferenceChange(Preference preference,Object newValue) {
						if(("Sygic_launch").equals(preference.getKey()))
						{
							Intent intent = new Intent("fenronor.pd.service.LAUNCH_SYGIC_NAV");
							intent.setClassName("fenronor.pd.service", "fenronor.pd.service.MobilityService");
							if(Boolean.TRUE.equals(newValue))
							{
							
								intent.putExtra("isOn", true);
							
								startService(intent);
							}
							else {	      	                        	
							
								intent.putExtra("isOn", false);
								startService(intent);
								
							}
						}
						return true;
					}
			});
						
				Preference parkservice_pref = findPreference("service_state");
				parkservice_pref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener()
				{
					@Override
					public boolean onPreferenceChange(Preference preference,Object newValue) {
						if(("service_state").equals(preference.getKey()))
						{
							// Sends SET_PARK_SERVICE_STATE with isActive matching the new value.
							if(Boolean.TRUE.equals(newValue))
							{
								Intent intent = new Intent("fenronor.pd.service.SET_PARK_SERVICE_STATE");
								intent.setClassName("fenronor.pd.service", "fenronor.pd.service.MobilityService");
								intent.putExtra("isActive", true);				
								startService(intent);
						
							}
							else 
							{	      	                        	
						
								Intent intent = new Intent("fenronor.pd.service.SET_PARK_SERVICE_STATE");
								intent.setClassName("fenronor.pd.service", "fenronor.pd.service.MobilityService");
								intent.putExtra("isActive", false);	
								startService(intent);
							}
						}
						return true;
					}
				});
		
				// One listener shared by five parking entries. The service takes all parking
				// options in a single SET_PARKING_REMINDER intent, so each change rebuilds the
				// full set. It reads the five stored flags, then overwrites the flag being changed
				// with newValue, because the stored copy still holds the old value while this
				// callback runs.
				Preference.OnPreferenceChangeListener parklisten = new Preference.OnPreferenceChangeListener(){
					@Override
					public boolean onPreferenceChange(Preference preference, Object newValue){
						
						// Fetched again on every change so the other four flags reflect earlier
						// edits.
						mPreferences = PreferenceManager.getDefaultSharedPreferences(MapViewer.mContext);
						boolean park_notification = mPreferences.getBoolean("park_notification", false);
						boolean depart_notification = mPreferences.getBoolean("depart_notification", false);
						boolean pango = mPreferences.getBoolean("pango", false);
						boolean cellopark = mPreferences.getBoolean("cellopark", false);
						boolean useIntent = mPreferences.getBoolean("intent_control", false);
						
						// Only the block whose key matches changes anything. For example,
						// unticking park_notification while depart_notification is stored true
						// sends ShowParkingNotification false and ShowDepartNotification true.
						if(("park_notification").equals(preference.getKey()))
						{
							if(Boolean.TRUE.equals(newValue))
							{
								park_notification = true;
							}
							else 
							{	      	                        	
							
								park_notification = false;
							}
						}
						
						if(("depart_notification").equals(preference.getKey()))
						{
							if(Boolean.TRUE.equals(newValue))
							{
								depart_notification = true;
							}
							else 
							{	      	                        	
						
								depart_notification = false;
							}
						}
						
						if(("pango").equals(preference.getKey()))
						{
							if(Boolean.TRUE.equals(newValue))
							{
								pango = true;
							}
							else 
							{	      	                        	
								
								pango = false;
							}
						}
						
						if(("intent_control").equals(preference.getKey()))
						{
							useIntent = Boolean.TRUE.equals(newValue);
						}
						
						if(("cellopark").equals(preference.getKey()))
						{
							if(Boolean.TRUE.equals(newValue))
							{
								cellopark = true;
							}
							else 
							{	      	                        	
								
								cellopark = false;
							}
						}
						
						Intent intent = new Intent("fenronor.pd.service.SET_PARKING_REMINDER");
						intent.setClassName("fenronor.pd.service", "fenronor.pd.service.MobilityService");
						intent.putExtra("ShowDepartNotification", depart_notification);
						intent.putExtra("ShowParkingNotification", park_notification);
						// The app and phone extras are added only when their flag is true. When
						// the flag is false they are left out of the intent entirely rather than
						// sent as false, and ParkAppName or ParkPhoneNumber is left out with them.
						if(pango)
						{
							intent.putExtra("AppParkNotification", true);
							intent.putExtra("ParkAppName", "com.unicell.pangoandroid");
						}
						
						if(cellopark)
						{
							intent.putExtra("PhoneParkNotification", true);
							intent.putExtra("ParkPhoneNumber", "*6455");
						}
						
						// ControlByIntent is always sent, whether true or false.
						intent.putExtra("ControlByIntent", useIntent);	
						startService(intent);
						return true;
						}
				};
					
				// The same listener instance is attached to all five parking keys, and its key
				// checks tell them apart.
				Preference parking_pref = findPreference("park_notification");
				parking_pref.setOnPreferenceChangeListener(parklisten);
				Preference depart_pref = findPreference("depart_notification");
				depart_pref.setOnPreferenceChangeListener(parklisten);
				Preference pango_pref = findPreference("pango");
				pango_pref.setOnPreferenceChangeListener(parklisten);
				Preference cellopark_pref = findPreference("cellopark");
				cellopark_pref.setOnPreferenceChangeListener(parklisten);
				Preference useIntent_pref = findPreference("intent_control");
				useIntent_pref.setOnPreferenceChangeListener(parklisten);
			}
			
			
			Preference speedcamnot_pref = findPreference("speedcam_notification");
			// Each change sends SET_SPEEDCAM_NOTIFICATION with notificationOn equal to the new
			// value, matching the startup push above.
			speedcamnot_pref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener()
			{
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                  
                     if(("speedcam_notification").equals(preference.getKey())) {
                        if(Boolean.TRUE.equals(newValue))
                        {	
                    		Intent intent = new Intent("fenronor.pd.service.SET_SPEEDCAM_NOTIFICATION");
							intent.setClassName("fenronor.pd.service", "fenronor.pd.service.MobilityService");
							intent.putExtra("notificationOn", true);
							startService(intent);	   
                        }
                        else 
                        {	      	                        	
                   
                			Intent intent = new Intent("fenronor.pd.service.SET_SPEEDCAM_NOTIFICATION");
							intent.setClassName("fenronor.pd.service", "fenronor.pd.service.MobilityService");
							intent.putExtra("notificationOn", false);
							startService(intent);	   
                        }
              
                    }           
                    return true;
                }
			});  
			Preference speedcamboot_pref = findPreference("speedcam_boot_enable");
			// Mirrors the notification listener for the boot flag: alertOnBoot follows the new
			// value.
			speedcamboot_pref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener()
			{
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                  
                     if(("speedcam_boot_enable").equals(preference.getKey())) {
                        if(Boolean.TRUE.equals(newValue))
                        {	
                    		Intent intent = new Intent("fenronor.pd.service.SET_SPEEDCAM_BOOT");
							intent.setClassName("fenronor.pd.service", "fenronor.pd.service.MobilityService");
							intent.putExtra("alertOnBoot", true);
							startService(intent);	   
                        }
                        else 
                        {	      	                        	
                   
                			Intent intent = new Intent("fenronor.pd.service.SET_SPEEDCAM_BOOT");
							intent.setClassName("fenronor.pd.service", "fenronor.pd.service.MobilityService");
							intent.putExtra("alertOnBoot", false);
							startService(intent);	   
                        }
              
                    }           
                    return true;
                }
			});  
			Preference speedcamSound_pref = findPreference("SpeedCam_AlertSound");
			// A click listener rather than a change listener. It reads the stored sound type,
			// defaulting to "hebrew", and passes it to ListDialogUtil.OpenDialog on a helper built
			// with this activity. Returning true marks the click as handled.
			speedcamSound_pref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener()
			{
                @Override
                public boolean onPreferenceClick(Preference preference) {
                  
                    mPreferences = PreferenceManager.getDefaultSharedPreferences(MapViewer.mContext);
                    
        			String SpeedCamSound = mPreferences.getString(PREF_CAMERA_SOUND_TYPE, "hebrew");
        			ListDialogUtil du = new ListDialogUtil(SettingsActivity.this);
        			du.OpenDialog(SpeedCamSound);
        			return true;
                }
			});
			
		}
		else
		{
			if(!MapViewer.GLOBAL_OTO)
				addPreferencesFromResource(R.xml.prefs_no_speedcam);
			else
				addPreferencesFromResource(R.xml.prefs_no_speedcam_no_tiles);
		}
		
			// Handles broadcasts with action com.fenronor.DEBUG_MESSAGE while the activity exists.
			// The "title" and "message" placeholders are kept only when the intent carries no
			// extras at all; a bundle that lacks either key yields null for it.
			mDebugReceiver = new BroadcastReceiver() {

				@Override
				public void onReceive(Context context, Intent intent) {
					String Title = "title";
					String Message = "message";

					Bundle extras = intent.getExtras();
					if (extras != null) {
						Title = extras.getString("title");
						Message = extras.getString("message");
					}

					AlertDialog alertDialog = new AlertDialog.Builder(
							context).create();
					// Set Custom Title
					alertDialog.setTitle(Title);
					// Set Message
					alertDialog.setMessage(Message);
					// Not cancelable, so back presses and outside touches don't close it. Only OK
					// closes it, through the default dismiss, since its listener does nothing.
					alertDialog.setCancelable(false);

					alertDialog.setButton("OK",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {

								}
							});

					// Showing Alert Message
					alertDialog.show();

				}
			};
			registerReceiver(mDebugReceiver,
					new IntentFilter("com.fenronor.DEBUG_MESSAGE"));
	}

	@Override
	protected void onDestroy() {
		// Pairs with registerReceiver in onCreate; without this call the receiver would stay
		// registered against a destroyed activity.
		unregisterReceiver(mDebugReceiver);
		super.onDestroy();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {
		case SPEED_CAM_ON:
		
			dialog = new AlertDialog.Builder(this)
					.setTitle(R.string.speed_cam_text)
					.setMessage(R.string.speed_cam_on_text)
					.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {

						}
					}).create();
			return dialog;
		case SPEED_CAM_OFF:
			dialog = new AlertDialog.Builder(this)
			.setTitle("Test DIALOG2")
			.setMessage("Test MESSAGE2")
			.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {

				}
			}).create();
			return dialog;
		default:
			break;
		}
		return super.onCreateDialog(id);
	}
}
