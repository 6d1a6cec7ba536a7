package com.fenronor.common.connectivity;

import android.os.Messenger;

import java.util.Properties;

/**
 * The activity side of the link to the companion service, as FenronorServiceConnection and
 * MessageHandler use it.
 */
public interface IConnectActivity {

	boolean isLogEnabled();

	String getTag();

	Messenger getActivityMessenger();

	Messenger getServiceMessenger();

	void setServiceMessenger(Messenger messenger);

	/**
	 * Receives the Properties of a data message (what 3) from the service.
	 */
	void setIncomingMessage(Properties data);
}
