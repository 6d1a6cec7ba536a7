/*
 * Exchanges key=value text between an activity and a bound service over the Messengers held by the
 * IConnectActivity. An incoming what=3 message carries a "data" string, which is parsed with
 * CommunicationUtils.loadFromString and passed to the activity. sendMessage sends text in the same
 * what=3 form, with the activity's Messenger as replyTo. While no service Messenger is set, as
 * before FenronorServiceConnection connects or after it disconnects, sendMessage retries every 0.5
 * s. unregistrate sends what=2 to take this client off the service.
 */
package com.fenronor.common.connectivity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

public class MessageHandler extends Handler {

	private IConnectActivity mActivity = null;

	public MessageHandler(IConnectActivity activity) {
		mActivity = activity;
	}

	@Override
	public void handleMessage(final Message msg) {
		if (mActivity.isLogEnabled()) {
			Log.i(mActivity.getTag(), getClass().getName() + " handleMessage enter");
		}
		switch (msg.what) {
		case 3: // data transfer
			String dataStr = msg.getData().getString("data");
			if (mActivity.isLogEnabled()) {
				Log.i(mActivity.getTag(), getClass().getName() + " dataString" + dataStr);
			}
			mActivity.setIncomingMessage(CommunicationUtils.loadFromString(dataStr));
			break;
		default:
			// Any other what value gets the default Handler behaviour and reaches the activity in
			// no other way.
			super.handleMessage(msg);
		}
		if (mActivity.isLogEnabled()) {
			Log.i(mActivity.getTag(), getClass().getName() + " handleMessage exit");
		}
	}

	/**
	 * Returns true both after a real send and when the send was only deferred; it returns false
	 * only when the service Messenger throws RemoteException, so a true result does not mean
	 * delivery.
	 */
	public boolean sendMessage(String msg) {
		if (mActivity.isLogEnabled()) {
			Log.i(mActivity.getTag(), getClass().getName() + " sendMessage enter");
		}
		try {
			Bundle data = new Bundle();
			data.putString("data", msg);
			Message m = new Message();
			m.setData(data);
			m.replyTo = mActivity.getActivityMessenger();
			m.what = 3;
			// On this path Message m is dropped; the retry calls sendMessage again and builds a
			// fresh Message.
			if (mActivity.getServiceMessenger() == null) { 
				// try in 0.5s
				if (mActivity.isLogEnabled()) {
					Log.i(mActivity.getTag(), getClass().getName() + " sendMessage delayed");
				}
				// Each retry creates a new Timer, and the retry runs on that Timer's thread, not
				// on this Handler's looper. It sends this call's text, and the Timer ends once its
				// retry has run.
				final Timer t = new Timer();
				t.schedule(new TimerTask() {
					@Override
					public void run() {
						t.cancel();
						// The retry runs the same null check, so it reschedules every 500 ms, with
						// no limit, until a service Messenger is set.
						sendMessage(msg);
					}
				}, 500);
			} else {
				mActivity.getServiceMessenger().send(m);
				if (mActivity.isLogEnabled()) {
					Log.i(mActivity.getTag(), getClass().getName() + " sendMessage Message: "+msg);
				}
			}
		} catch (RemoteException e) {
			return false;
		} finally {
			if (mActivity.isLogEnabled()) {
				Log.i(mActivity.getTag(), getClass().getName() + " sendMessage exit");
			}
		}
		return true;
	}

	public void unregistrate() {
		if (mActivity.isLogEnabled()) {
			Log.i(mActivity.getTag(), getClass().getName() + " unregistrate enter");
		}
		// With no service Messenger set, nothing is sent and the service is not told about this
		// client.
		if (mActivity.getServiceMessenger() != null) {
			try {
				// 2: unregister this client from the service
				Message msg = Message.obtain(null, 2);
				msg.replyTo = mActivity.getActivityMessenger();
				mActivity.getServiceMessenger().send(msg);
			} catch (RemoteException e) {
			}
		}
		if (mActivity.isLogEnabled()) {
			Log.i(mActivity.getTag(), getClass().getName() + " unregistrate exit");
		}
	}
}
