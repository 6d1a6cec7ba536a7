/*
 * Connects an activity to a bound Android service through Messengers held by the IConnectActivity.
 * On connect it stores a Messenger for the service binder and sends a what=1 message whose replyTo
 * is the activity's own Messenger, so the service can answer this client. On disconnect it clears
 * the stored service Messenger, which MessageHandler.sendMessage treats as a cue to retry later.
 * Logging depends on the activity's isLogEnabled.
 */
package com.fenronor.common.connectivity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

public class FenronorServiceConnection implements ServiceConnection {
	
	/**
	 * Used only by this class's log lines; MessageHandler logs under the activity's getTag()
	 * instead.
	 */
	private static final String TAG = "FenronorTLV"; 
	private IConnectActivity mActivity;

	public FenronorServiceConnection(IConnectActivity activity) {
		this.mActivity = activity;
	}
	
	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		if (mActivity.isLogEnabled()) {
		    Log.i(TAG, getClass().getName() + " onServiceConnected entry");
		}
	    // Must be stored before the send below, which reads the service Messenger back from the
	    // activity.
	    mActivity.setServiceMessenger(new Messenger(service));
	    try {
	        // 1: register this client with the service
	        Message msg = Message.obtain(null, 1);
	        msg.replyTo = mActivity.getActivityMessenger();
	        mActivity.getServiceMessenger().send(msg);
	    } catch (RemoteException e) {
	    }
	    if (mActivity.isLogEnabled()) {
	    	Log.i(TAG, getClass().getName() + " onServiceConnected exit");
	    }
	}


	@Override
	public void onServiceDisconnected(ComponentName name) {
		if (mActivity.isLogEnabled()) {
			Log.i(TAG, getClass().getName() + " onServiceDisconnected entry");
		}
		// Until the service is connected again, sends wait for it.
		mActivity.setServiceMessenger(null);
		if (mActivity.isLogEnabled()) {
			Log.i(TAG, getClass().getName() + " onServiceDisconnected exit");
		}
	}

}
