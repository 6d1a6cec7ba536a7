/*
 * Shows a dialog in which the user picks one of five speed-camera sound keys ("hebrew", "english",
 * "funny", "army", "ahi") from checked text views that the code keeps in step by hand as a
 * single-choice group. OpenDialog builds the view, marks the key passed in and wires the buttons.
 * Every listener reads or writes the shared field mSpeedCamSound, so Play previews and OK saves
 * whatever row was clicked last. OK stores the key in the default shared preferences and, like
 * Play and Cancel, sends it as an intent extra to a service in another package. MapViewer.mContext
 * must be set before any button is pressed.
 */
package com.fenronor.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.fenronor.MapViewer;
import com.fenronor.R;

public class ListDialogUtil
{
	private static final String TAG = "FenronorTLV";
	/**
	 * Used only to inflate the layout and to own the dialog; service calls and preferences go
	 * through MapViewer.mContext instead.
	 */
	private Activity mActivity;
	private SharedPreferences mPreferences;
	/**
	 * Preference key under which OK stores the chosen sound key.
	 */
	public static final String PREF_CAMERA_SOUND_TYPE        = "PrefCameraSoundType";
	/**
	 * Rows of the single-choice group; they are reassigned on each OpenDialog call and read by the
	 * listeners at click time.
	 */
	CheckedTextView rd_default = null;
	CheckedTextView rd_cool = null;
	CheckedTextView rd_fanny = null;
	CheckedTextView rd_army = null;
	CheckedTextView rd_ahi = null;
	/**
	 * Currently selected sound key; it starts as "hebrew" and is overwritten by OpenDialog and by
	 * each row click.
	 */
	public String mSpeedCamSound = "hebrew";

	public ListDialogUtil(Activity activity)
	{
		mActivity = activity;
	}
	
	/**
	 * Sound is the key to show as selected and must not be null, because equals is called on it
	 * below.
	 */
	public void OpenDialog(String Sound)
	{	
		View totalView = View.inflate(mActivity, R.layout.list_dialog,null);
		Button btnOK = (Button)totalView.findViewById(R.id.ok);  
		Button btnCansel = (Button)totalView.findViewById(R.id.cansel);  
		// play and playText are the same view looked up twice, once to attach the click listener
		// and once to set its label.
		View play = totalView.findViewById(R.id.playButton);
		TextView title = (TextView)totalView.findViewById(R.id.text_title);  
		Button playText = (Button)totalView.findViewById(R.id.playButton);  
		rd_default = (CheckedTextView) totalView.findViewById(R.id.radioDefault);  
		rd_cool = (CheckedTextView) totalView.findViewById(R.id.radioCool);  
		rd_fanny = (CheckedTextView) totalView.findViewById(R.id.radioFanny);  
		rd_army = (CheckedTextView) totalView.findViewById(R.id.radioArmy);  
		rd_ahi = (CheckedTextView) totalView.findViewById(R.id.radioAhi);
		/*
		 * set the defult to the HEBREW
		 */
		rd_default.setChecked(true);
		title.setText(R.string.Title);
		playText.setText(R.string.play);
		rd_default.setText(R.string.Hebrew);
		rd_cool.setText(R.string.English);
		rd_fanny.setText(R.string.Funny);  
		rd_army.setText(R.string.Army);  
		rd_ahi.setText(R.string.Ahi);  
		playText.setText(R.string.play); 
	    final Dialog d = new Dialog(mActivity);
	    d.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        d.setContentView(totalView);
        
        mSpeedCamSound = Sound;
        
        // Clears the default check set above so the branch below leaves exactly one row checked;
        // for example, Sound "army" ends with only rd_army checked and mSpeedCamSound set to
        // "army".
        rd_default.setChecked(false);
        rd_cool.setChecked(false);
		rd_fanny.setChecked(false);
		rd_army.setChecked(false);
		rd_ahi.setChecked(false);
		
		if (Sound.equals("english"))
		{
			mSpeedCamSound = Sound;
			rd_cool.setChecked(true);
		}
		else if (Sound.equals("funny"))
		{
			mSpeedCamSound = Sound;
			rd_fanny.setChecked(true);
		}
		else if (Sound.equals("army"))
		{
			mSpeedCamSound = Sound;
			rd_army.setChecked(true);
		}
		else if (Sound.equals("ahi"))
		{
			mSpeedCamSound = Sound;
			rd_ahi.setChecked(true);
		}
		else
        {
			// Any other key, such as a differently cased "English", selects Hebrew.
			mSpeedCamSound = "hebrew";
        	rd_default.setChecked(true);
        }
        	
        
	    btnOK.setOnClickListener(new View.OnClickListener() {		  
	  		public void onClick(View v) {
	   		   			
	  		//save to prefernces settings the choice
	  		  mPreferences = PreferenceManager.getDefaultSharedPreferences(MapViewer.mContext);
	  		  // mPreferences is loaded only here, at OK time; commit writes synchronously before
	  		  // the service is told about the new sound.
	  		  mPreferences.edit().putString(PREF_CAMERA_SOUND_TYPE, mSpeedCamSound).commit();		
	  		  
			  //Set new speedcamersound in background according to users selection
			  Intent i_sound = new Intent("fenronor.pd.service.SET_SPEEDCAM_SOUND");
			  i_sound.putExtra("speedcamerasound", mSpeedCamSound);			  
			  // The explicit component in another package makes the intent reach that service
			  // rather than any handler of the action.
			  i_sound.setClassName("fenronor.pd.service", "fenronor.pd.service.MobilityService");
			  MapViewer.mContext.startService(i_sound);
	        
	        d.dismiss();
	   		}
	  	});
	    
	    btnCansel.setOnClickListener(new View.OnClickListener() {

	  		public void onClick(View v) {
	  		
	  			// Cancel saves nothing; it only asks the service to stop a preview and closes the
	  			// dialog, while mSpeedCamSound keeps the last clicked key.
	  			Intent i_sound = new Intent("fenronor.pd.service.CANSEL_PLAY_SPEEDCAM_SOUND");
			       i_sound.putExtra("speedcamerasound", mSpeedCamSound);			  
			       i_sound.setClassName("fenronor.pd.service", "fenronor.pd.service.MobilityService");
			       MapViewer.mContext.startService(i_sound); 
	        
	  			d.dismiss();
	   		}
	  	});
	    
	    // Each row listener sets its own key and unchecks the other four, because a
	    // CheckedTextView does not group itself the way a RadioGroup would.
	    rd_default.setOnClickListener(new View.OnClickListener() {

	  		public void onClick(View v) {
		  		mSpeedCamSound = "hebrew";
	  			rd_default.setChecked(true);
	        	rd_cool.setChecked(false);
	  			rd_fanny.setChecked(false);
	  			rd_army.setChecked(false);
	  			rd_ahi.setChecked(false);
	   		}
	  	});
	    
	    rd_cool.setOnClickListener(new View.OnClickListener() {
	  		public void onClick(View v) {
	  			mSpeedCamSound = "english";	  			
	        	rd_default.setChecked(false);
	        	rd_cool.setChecked(true);
	  			rd_fanny.setChecked(false);
	  			rd_army.setChecked(false);
	  			rd_ahi.setChecked(false);    
	   		}
	  	});
	    
	    rd_fanny.setOnClickListener(new View.OnClickListener() {
	  		public void onClick(View v) {
	  			mSpeedCamSound = "funny";
	        	rd_default.setChecked(false);
	        	rd_cool.setChecked(false);
	  			rd_fanny.setChecked(true);
	  			rd_army.setChecked(false);
	  			rd_ahi.setChecked(false);   
	   		}
	  	});

	    rd_army.setOnClickListener(new View.OnClickListener() {
	  		public void onClick(View v) {
	  			mSpeedCamSound = "army";
	        	rd_default.setChecked(false);
	        	rd_cool.setChecked(false);
	  			rd_fanny.setChecked(false);
	  			rd_army.setChecked(true);
	  			rd_ahi.setChecked(false);
	   		}
	  	});
	    rd_ahi.setOnClickListener(new View.OnClickListener() {
	  		public void onClick(View v) {
	  			mSpeedCamSound = "ahi";
	        	rd_default.setChecked(false);
	        	rd_cool.setChecked(false);
	  			rd_fanny.setChecked(false);
	  			rd_army.setChecked(false);
	  			rd_ahi.setChecked(true);   
	   		}
	  	});
	  	
	  	play.setOnClickListener(new View.OnClickListener() {
	  		public void onClick(View v) {		  		
		  		//Play the speedcamera sound
		  		Intent i_sound = new Intent("fenronor.pd.service.PLAY_SPEEDCAM_SOUND");
		  		// Previews the currently clicked key, which may differ from the saved preference
		  		// until OK is pressed.
		  		i_sound.putExtra("speedcamerasound", mSpeedCamSound);			  
		  		i_sound.setClassName("fenronor.pd.service", "fenronor.pd.service.MobilityService");
		  		MapViewer.mContext.startService(i_sound);
	   		}  
	 	});
	  	
	  	totalView.findViewById(R.id.list_dialog1).setVisibility(View.VISIBLE);
	  	d.show();

	}
}
