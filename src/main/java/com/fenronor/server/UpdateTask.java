/*
 * Sends the user ID, version and type to a server script as one encoded parameter string when run.
 * It then stores the response so that getResult can return it. getResult returns null until run
 * has assigned mResult.
 */
package com.fenronor.server;

import fenronor.pd.common.util.EncodingUtil;

import android.util.Log;

import com.fenronor.MapViewer;
import com.fenronor.util.ServerClient;

public class UpdateTask implements Runnable {
	
	private static final String TAG = "FenronorTLV";
	
	private String mUID;
	private String mType;
	private String mVersion;
	private String mResult;
	
	public UpdateTask(String UID, String version) {
		mUID = UID;
		mVersion = version;
	}
	
	public void setType(String type){
		mType = type;
	}
	public String getResult(){
		return mResult;
	}
	
	@Override
	public void run() {
		
		if(MapViewer.LOG_ENABLED)Log.i(TAG, getClass().getName() + " run enter");
		String query = "php/services/l_h_ed.php?params=";
		// mVersion fills both version and clientVer. Unless setType is called first, type is sent
		// as "null".
		String params  = "user=" + mUID + "&version=" + mVersion + "&type=" + mType + "&clientVer=" + mVersion;
		// The whole parameter string is encoded as a single value appended after "params=".
		query += EncodingUtil.encodeString(params.trim());
		if(MapViewer.LOG_ENABLED)Log.i(TAG, getClass().getName() + " run - query string is " + query);
		// Spaces are turned into underscores only after encoding. The response, or whatever
		// getDataFromServerBoth returns on failure, becomes mResult.
		mResult = ServerClient.getDataFromServerBoth(query.replace(' ', '_'), TAG, 8000);
		if(MapViewer.LOG_ENABLED)Log.i(TAG, getClass().getName() + " run exit");
	}
}
