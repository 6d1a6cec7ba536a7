/*
 * Builds a fixed table of 40 icon entries, each pairing a POI drawable and a message drawable,
 * both loaded from the same resource, with a text name. Icons are then found in two ways: by name
 * with getPoiIconImage, or by a POI drawable with getMsgIconImage, which returns that entry's
 * message drawable. getPoiIconBitmap skips the table and decodes any resource id straight through
 * the stored Resources.
 */
package com.fenronor;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

public class MyIconDbs {
	
	/**
	 * Every one of the 40 slots, indices 0 to 39, must be filled by the constructor, because both
	 * lookup loops call methods on each element without a null check.
	 */
	private MyIcon[] m_MyIcon = new MyIcon[40]; 
	/**
	 * Kept after construction so getPoiIconBitmap can decode resources on demand.
	 */
	private Resources m_resources; 
	
	// database of all icons should be add here manually 
	public MyIconDbs(Resources resources){
		
		// Must be assigned before the entries below, since each getDrawable call goes through it.
		m_resources = resources;
		

		// Each entry takes its POI drawable, then its message drawable, then the name that
		// getPoiIconImage matches.
		m_MyIcon[0] = new MyIcon(m_resources.getDrawable(R.drawable.poi_prk_ahuzot_hahof128x128),
				 m_resources.getDrawable(R.drawable.poi_prk_ahuzot_hahof128x128),
				 "prk_ahuzot_hahof"); 
		// The same blue resource also backs "osm_icon" (index 10) and "parking_icon" (index 26);
		// separate getDrawable calls are made for each entry, and only the names tell these
		// entries apart in a lookup.
		m_MyIcon[1] = new MyIcon(m_resources.getDrawable(R.drawable.poi_prk_blue128x128),
				 m_resources.getDrawable(R.drawable.poi_prk_blue128x128),
				 	"Depart"); 
		m_MyIcon[2] = new MyIcon(m_resources.getDrawable(R.drawable.poi_prk_grey128x128),
				 m_resources.getDrawable(R.drawable.poi_prk_grey128x128),
				 	"Parked"); 
		m_MyIcon[3] = new MyIcon(m_resources.getDrawable(R.drawable.poi_prk_darkred128x128),
				 m_resources.getDrawable(R.drawable.poi_prk_darkred128x128),
				 	"Approach"); 
		m_MyIcon[4] = new MyIcon(m_resources.getDrawable(R.drawable.poi_prk_red128x128),
				 m_resources.getDrawable(R.drawable.poi_prk_red128x128),
				 	"DepartNew"); 
		m_MyIcon[5] = new MyIcon(m_resources.getDrawable(R.drawable.poi_prk_orange128x128),
				 m_resources.getDrawable(R.drawable.poi_prk_orange128x128),
				 	"DepartMid"); 
		m_MyIcon[6] = new MyIcon(m_resources.getDrawable(R.drawable.poi_prk_yellow128x128),
				 m_resources.getDrawable(R.drawable.poi_prk_yellow128x128),
				 	"DepartOld");
		m_MyIcon[7] = new MyIcon(m_resources.getDrawable(R.drawable.poi_prk_white128x128),
				 m_resources.getDrawable(R.drawable.poi_prk_white128x128),
				 	"DepartVeryOld"); 
		m_MyIcon[8] = new MyIcon(m_resources.getDrawable(R.drawable.poi_prk_mivza_free128x128),
				 m_resources.getDrawable(R.drawable.poi_prk_mivza_free128x128),
				 	"free_parking"); 
		m_MyIcon[9] = new MyIcon(m_resources.getDrawable(R.drawable.poi_cafe_aroma128x128),
				 m_resources.getDrawable(R.drawable.poi_cafe_aroma128x128),
				 	"aroma_icon"); 
		m_MyIcon[10] = new MyIcon(m_resources.getDrawable(R.drawable.poi_prk_blue128x128),
				 m_resources.getDrawable(R.drawable.poi_prk_blue128x128),
				 	"osm_icon"); 
		m_MyIcon[11] = new MyIcon(m_resources.getDrawable(R.drawable.poi_cafe_arcaffe128x128),
				 m_resources.getDrawable(R.drawable.poi_cafe_arcaffe128x128),
				 	"Arcafe_icon"); 
		m_MyIcon[12] = new MyIcon(m_resources.getDrawable(R.drawable.poi_cafe_cafecafe128x128),
				 m_resources.getDrawable(R.drawable.poi_cafe_cafecafe128x128),
				 	"coffeshop_cafecafe"); 
		m_MyIcon[13] = new MyIcon(m_resources.getDrawable(R.drawable.poi_cafe_ilan_s128x128),
				 m_resources.getDrawable(R.drawable.poi_cafe_ilan_s128x128),
				 	"coffeshop_ilans"); 
		m_MyIcon[14] = new MyIcon(m_resources.getDrawable(R.drawable.poi_cafe_cafejoe128x128),
				 m_resources.getDrawable(R.drawable.poi_cafe_cafejoe128x128),
				 	"coffeshop_cafejoe"); 
		m_MyIcon[15] = new MyIcon(m_resources.getDrawable(R.drawable.poi_cafe_coolcafe128x128),
				 m_resources.getDrawable(R.drawable.poi_cafe_coolcafe128x128),
				 	"coffeshop_cool"); 
		m_MyIcon[16] = new MyIcon(m_resources.getDrawable(R.drawable.poi_cafe_newcafe128x128),
				 m_resources.getDrawable(R.drawable.poi_cafe_newcafe128x128),
				 	"coffeshop_new"); 
		m_MyIcon[17] = new MyIcon(m_resources.getDrawable(R.drawable.poi_cafe_hillel128x128),
				 m_resources.getDrawable(R.drawable.poi_cafe_hillel128x128),
				 	"coffeshop_cafehillel"); 
		// Uses a dot drawable rather than a 128x128 image, so this icon can draw at a different
		// size from the parking entries.
		m_MyIcon[18] = new MyIcon(m_resources.getDrawable(R.drawable.poi_dot_red),
				 m_resources.getDrawable(R.drawable.poi_dot_red),
				 	"TypeAllParkings"); 
		m_MyIcon[19] = new MyIcon(m_resources.getDrawable(R.drawable.poi_speedcamera_red),
				 m_resources.getDrawable(R.drawable.poi_speedcamera_red),
				 	"speed_cam"); 
		m_MyIcon[20] = new MyIcon(m_resources.getDrawable(R.drawable.poi_speedcam_orange),
				 m_resources.getDrawable(R.drawable.poi_speedcam_orange),
				 	"speed_cam_orange"); 
		m_MyIcon[21] = new MyIcon(m_resources.getDrawable(R.drawable.poi_speedcamera),
				 m_resources.getDrawable(R.drawable.poi_speedcamera),
				 	"speed_cam_yellow"); 
		
		
		
		m_MyIcon[22] = new MyIcon(m_resources.getDrawable(R.drawable.poi_cafe_pin),
				 m_resources.getDrawable(R.drawable.poi_cafe_pin),
				 	"coffee_icon"); 
		m_MyIcon[23] = new MyIcon(m_resources.getDrawable(R.drawable.poi_atm),
				 m_resources.getDrawable(R.drawable.poi_atm),
				 	"atm_icon"); 
		m_MyIcon[24] = new MyIcon(m_resources.getDrawable(R.drawable.poi_pub),
				 m_resources.getDrawable(R.drawable.poi_pub),
				 	"bar_icon"); 
		m_MyIcon[25] = new MyIcon(m_resources.getDrawable(R.drawable.poi_gas),
				 m_resources.getDrawable(R.drawable.poi_gas),
				 	"fuel_icon"); 
		m_MyIcon[26] = new MyIcon(m_resources.getDrawable(R.drawable.poi_prk_blue128x128),
				 m_resources.getDrawable(R.drawable.poi_prk_blue128x128),
				 	"parking_icon"); 
		m_MyIcon[27] = new MyIcon(m_resources.getDrawable(R.drawable.intertraffic),
				 m_resources.getDrawable(R.drawable.intertraffic),
				 	"inter_icon"); 
		
		
		m_MyIcon[28] = new MyIcon(m_resources.getDrawable(R.drawable.hall1),
				 m_resources.getDrawable(R.drawable.hall1),
				 	"hall1"); 
		m_MyIcon[29] = new MyIcon(m_resources.getDrawable(R.drawable.hall10),
				 m_resources.getDrawable(R.drawable.hall10),
				 	"hall10"); 
		m_MyIcon[30] = new MyIcon(m_resources.getDrawable(R.drawable.hall11),
				 m_resources.getDrawable(R.drawable.hall11),
				 	"hall11"); 
		m_MyIcon[31] = new MyIcon(m_resources.getDrawable(R.drawable.hall9),
				 m_resources.getDrawable(R.drawable.hall9),
				 	"hall9"); 
		m_MyIcon[32] = new MyIcon(m_resources.getDrawable(R.drawable.elicium),
				 m_resources.getDrawable(R.drawable.elicium),
				 	"elicium"); 
		m_MyIcon[33] = new MyIcon(m_resources.getDrawable(R.drawable.hall2),
				 m_resources.getDrawable(R.drawable.hall2),
				 	"hall2"); 
		m_MyIcon[34] = new MyIcon(m_resources.getDrawable(R.drawable.hall3),
				 m_resources.getDrawable(R.drawable.hall3),
				 	"hall3"); 
		m_MyIcon[35] = new MyIcon(m_resources.getDrawable(R.drawable.hall4),
				 m_resources.getDrawable(R.drawable.hall4),
				 	"hall4"); 
		m_MyIcon[36] = new MyIcon(m_resources.getDrawable(R.drawable.hall5),
				 m_resources.getDrawable(R.drawable.hall5),
				 	"hall5"); 
		m_MyIcon[37] = new MyIcon(m_resources.getDrawable(R.drawable.hall6),
				 m_resources.getDrawable(R.drawable.hall6),
				 	"hall6"); 
		
		// Indices 38 and 39 fill the last two slots, so the array has no spare room: a new icon
		// needs a larger array size.
		m_MyIcon[38] = new MyIcon(m_resources.getDrawable(R.drawable.poi_taam_ha_eer),
				 m_resources.getDrawable(R.drawable.poi_taam_ha_eer),
				 	"taam_ha_eer");
		m_MyIcon[39] = new MyIcon(m_resources.getDrawable(R.drawable.poi_restaurant),
				 m_resources.getDrawable(R.drawable.poi_restaurant),
				 	"restaurant_icon"); 
		
		
		
		
	}
	
	/**
	 * Scans from index 0 and returns the POI drawable of the first entry whose name matches,
	 * ignoring case; for example "depart" finds "Depart" at index 1. If two entries share a name,
	 * only the earlier one is ever returned, and an unknown name returns null.
	 */
	public Drawable getPoiIconImage(String IconName){
		int len = m_MyIcon.length; 
		Drawable pIcon = null; 
		for (int i=0; i < len; i++){
			// equalsIgnoreCase returns false for a null argument, so a null IconName ends the loop
			// with no match and the method returns null.
			if (m_MyIcon[i].getIconName().equalsIgnoreCase(IconName)){
				pIcon = m_MyIcon[i].getPoiIcon(); 
				break; 
			}
		}
		return pIcon; 
	}
	
	/**
	 * The bitmap is decoded anew on every call.
	 */
	public Bitmap getPoiIconBitmap(int drawableResId){
		// Works for any drawable resource id, including ones not in the table.
		return BitmapFactory.decodeResource(m_resources,drawableResId); 
	}
	
	/**
	 * Reverse lookup: finds the entry holding the given POI drawable and returns its message
	 * drawable, or null if none matches or PoiIcon is null.
	 */
	public Drawable getMsgIconImage(Drawable PoiIcon){
		int len = m_MyIcon.length; 
		Drawable pMsgIcon = null; 
		for (int i=0; i < len; i++){
			// Drawable does not override equals, so this is an identity test, and it only matches
			// a drawable taken from this table, such as one returned by getPoiIconImage. An
			// equal-looking drawable loaded separately from the same resource will not match.
			if (m_MyIcon[i].getPoiIcon().equals(PoiIcon)){
				pMsgIcon = m_MyIcon[i].getMsgIcon(); 
				break; 
			}
		}
		return pMsgIcon; 
	}
	
}
