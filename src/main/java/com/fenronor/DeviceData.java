/*
 * Builds an identifier string for the device by hashing the Android ID and, when the telephony
 * service exists, the device id and SIM serial number into a UUID. Two static helpers return the
 * OS release text and the manufacturer and model text.
 */
package com.fenronor;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.util.UUID;

public class DeviceData {
	
	private String TAG = "DeviceData";

	
	/**
	 * Package-private constructor with no setup; getDeviceId is an instance method, so callers
	 * create an instance first.
	 */
	DeviceData( )
	{
		
	}
	
	public  String getDeviceId(Context context) {
		// Find out a unique deviceID

		TelephonyManager tm = null;
		String androidId;
		String simSerialNumber;
		String TMDevice;
		String deviceID = null;
		if (MapViewer.LOG_ENABLED)
			Log.i(TAG,
					getClass().getName() + " getDeviceId entry");

		// A null telephony service leaves both telephony inputs empty below instead of failing.
		if (context.getSystemService(Context.TELEPHONY_SERVICE) != null)
			tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
		else
			tm = null;

		if (tm != null) {
			// Concatenating with an empty string turns a null result into the text "null", so the
			// hashCode calls below never see null.
			TMDevice = "" + tm.getDeviceId();
			simSerialNumber = "" + tm.getSimSerialNumber();

		} else {
			TMDevice = "";
			simSerialNumber = "";
		}
		androidId = "" + android.provider.Settings.Secure.getString(
				context.getContentResolver(),
				android.provider.Settings.Secure.ANDROID_ID);

		// The Android ID hash fills the high 64 bits; the device id hash is shifted into the upper
		// word of the low 64 bits and the SIM serial hash is ORed in as a sign-extended long.
		// Equal inputs always give the same id.
		deviceID = new UUID(androidId.hashCode(),
				((long) TMDevice.hashCode() << 32)
						| simSerialNumber.hashCode()).toString();

		if (MapViewer.LOG_ENABLED)
			Log.i(TAG,
					getClass().getName() + " getDeviceId exit");
		return deviceID;
	}

	

	public static String getDeviceOS()
	{
		return "Android " + android.os.Build.VERSION.RELEASE;
	}
	
	public static String DeviceType()
	{
		return android.os.Build.MANUFACTURER+" " +  android.os.Build.MODEL;
	}
}
