/*
 * Holds a speed-camera point of interest. The shared fields go to GeneralPOIItem, with its last
 * argument fixed at 0L, and the camera's angle, type, angle icon URL and speed limit are kept in
 * public fields.
 */
package com.fenronor.poi;

import java.sql.Timestamp;

public class SpeedCamPOIItem extends GeneralPOIItem
{
	public int angle = 0;
	public int cameraType;
	public String angleIconURL = null;
	public int speedLimit;
	
	public SpeedCamPOIItem(String POIID, int iD, String title,
			Timestamp lastUpdate, int changeType, double lat, double lon,
			String descr, String iconURL, int angle, int cameraType, 
			String angleIconURL,int speedLimit) {
		super(POIID, iD, title, lastUpdate, changeType, lat, lon, descr, iconURL,0L);
		
		this.angle = angle;
		this.cameraType = cameraType;
		this.angleIconURL = angleIconURL;
		this.speedLimit = speedLimit;
	}
}
