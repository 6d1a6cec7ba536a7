/*
 * Callback interface that is handed the MapViewer.LoadConfigurationTask once that task completes.
 */
package com.fenronor;

public interface OnTaskCompleteListener {

	
	
	 void onTaskComplete(MapViewer.LoadConfigurationTask task);

}
