/*
 * Asks the main server for the latest update number of a given type, and for that update's
 * description, change list and download link, using 8-second read timeouts.
 */
package com.fenronor.util;

import android.util.Log;

import com.fenronor.MapViewer;

public class VersionUpdates {
	
	public class VersionChanges{
		public boolean isNewVersion;
		public String changes;
		public String url;
		public String descr;
		public String lastAvailableUpdate;
	}

	/**
	 * isNewVersion is true only when the server reply parses as an integer larger than the known
	 * one, for example "12" over "10". If the reply fails to parse, both values stay 0 and the
	 * result is false. An unparsable lastKnownUpdate leaves 0, so any positive server number
	 * counts as new. A null reply leaves every field at its default.
	 */
	public VersionChanges checkVersionChange(String tag, String lastKnownUpdate, String type) {
		
		String result;
		Integer lastAvailableUpdate = 0, lastUpdate = 0;
		int timeout = 8000;
		VersionChanges VC = new VersionChanges();
		String Query = "php/updates/update_process.php?task=get_ver_num&type="+type; 
		result = ServerClient.getDataFromServer(Query, tag, timeout, false);
		if (result != null) {
			try{
				VC.lastAvailableUpdate = result;
				lastAvailableUpdate = new Integer(VC.lastAvailableUpdate);
				lastUpdate = new Integer(lastKnownUpdate);
			} catch (Exception e)  {
				
				if (MapViewer.LOG_ENABLED) {
					Log.e("Exception in getting update for ",type+" lastKnownUpdate: "+lastKnownUpdate+" result: "+result+ " "+e.getMessage());
				}
			} finally {
						
				VC.isNewVersion = (lastAvailableUpdate > lastUpdate)? true : false;
							
			}
		}
		
		return VC;
	}
	

	public VersionChanges getVersionChanges(String type , String tag) {
		String result;
		int timeout = 8000;
		int firstIndexOf, lastIndexOf; 
		VersionChanges VC = new VersionChanges();
		
		String Query = "php/updates/update_process.php?task=get_ver_updates&type="+type; 
		result = ServerClient.getDataFromServer(Query, tag, timeout,false);
		if (result != null) {
				// fields are separated by '#': skip the first field, then description, changes and url
				firstIndexOf = result.indexOf("#");
				// Example: "a#b#c#d#e" gives descr "c", changes "d" and url "e". Once one '#' is
				// present, at least four are needed or substring throws; with none, all three
				// fields stay null.
				if (firstIndexOf != -1) {
					firstIndexOf = result.indexOf("#", firstIndexOf +1);
					lastIndexOf = result.indexOf("#", firstIndexOf+1);
					VC.descr = result.substring(firstIndexOf+1, lastIndexOf);
					firstIndexOf = result.indexOf("#", lastIndexOf+1);
					VC.changes = result.substring(lastIndexOf+1, firstIndexOf);
					VC.url = result.substring(firstIndexOf+1);
				}
		} else {
			// Only a failed request sets changes to empty; the other fields stay null.
			VC.changes = "";
		}
		
		return VC;
		
	}

}
