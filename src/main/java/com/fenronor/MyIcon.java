/*
 * Holds two drawables, one for a point of interest and one for a message, with a name; the fields
 * are public and also returned by getters.
 */
package com.fenronor;

import android.graphics.drawable.Drawable;

public class MyIcon {

	public Drawable m_poi_Icon;
	public Drawable m_msg_Icon;
	public String m_Name;
	
	public MyIcon (Drawable poi_Icon, Drawable	msg_Icon,String Name )
	{
		m_poi_Icon=poi_Icon;
		m_msg_Icon= msg_Icon;
		m_Name=Name;
	}
	
	public Drawable getPoiIcon ()
	{
		return m_poi_Icon;
	}
	
	public Drawable getMsgIcon ()
	{
		return m_msg_Icon;
	}
	
	public String getIconName ()
	{
		return  m_Name;
	}
}
