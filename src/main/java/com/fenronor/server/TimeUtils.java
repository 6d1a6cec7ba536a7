/*
 * Provides time helpers. It fetches the server time as text or as an integer through ServerClient,
 * reads the local clock, and parses "yyyy-MM-dd HH:mm:ss" strings into epoch seconds.
 * getTimeOffset combines the server and local readings and stores both in instance fields.
 */
package com.fenronor.server;

import android.util.Log;

import com.fenronor.MapViewer;
import com.fenronor.util.ServerClient;

import java.sql.Date;
import java.text.ParseException;
import java.text.SimpleDateFormat;

public class TimeUtils {
	private static final String TAG = "FenronorTLV";
	private static SimpleDateFormat mLocalTimeFormatter;
	int mServerTime = 0;
	int mLocalTime = 0;
	
	public TimeUtils() {
		mLocalTimeFormatter = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy");
	}
	
	public String getServerTimeString() {
		String query = "FenronorTLV/process_feature.php?topic=time_string&task=get_time";
		if(MapViewer.LOG_ENABLED) Log.i("TestMap", "ParkingExtractorTask run - query stirng is " + query);
		return ServerClient.getDataFromServer(query, TAG, 8000, false);
	}
	
	/**
	 * Returns -1 when the server gives no result or text that is not an integer.
	 */
	public Integer getServerTime() {
		Integer retInt = -1;
		String query = "FenronorTLV/process_feature.php?topic=time_long&task=get_time";
		if(MapViewer.LOG_ENABLED) Log.i("TestMap", "ParkingExtractorTask run - query stirng is " + query);
		String result = ServerClient.getDataFromServer(query, TAG, 8000, false);
		if (result != null) {
			try {
				// The text is trimmed so that surrounding whitespace or a newline does not fail
				// parsing. Any parse failure is swallowed, which leaves -1.
				retInt = new Integer(result.trim());
			} catch (Exception e) {
			}
		}
		return retInt;
	}
	
	
	public String getLocalTimeString() {
        // Uses an underscore between date and time, so this string does not match the pattern that
        // getTimeFromString parses.
        SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd_HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());
        return formatter.format(curDate);
	}

	 public static long getTimeFromString(String inTime) {
		 SimpleDateFormat format = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");

		 java.util.Date MyDate = null;
		 try {
						MyDate = format.parse(inTime);
		 }
		 catch (ParseException e) {
						e.printStackTrace();
		 }
		 // A ParseException leaves MyDate null, so -1 is returned after the stack trace is
		 // printed.
		 if (MyDate == null) return -1;
		 // Converts milliseconds to whole seconds, read in the default time zone.
		 return MyDate.getTime() / 1000;

	}
	
	public static Date getLocalTimeMs(String strLocalTime) {
		return new Date(System.currentTimeMillis());
	}


	public Integer getLocalTimeSec() {
		// Epoch seconds are narrowed to int.
		return (int) (System.currentTimeMillis()/1000);
	}
	
	
	public Integer getTimeOffset() {
		mServerTime = getServerTime();
		mLocalTime = getLocalTimeSec();
		// Returns server seconds minus local seconds, so a positive value means the server is
		// ahead. If the server gave no number, the result is -1 minus the local seconds.
		return mServerTime - mLocalTime;
	}
	
	
	
}
