/*
 * Stand-in for the companion parking-detection service (another app, not the real service). It
 * speaks the app's Messenger protocol: what 1 registers msg.replyTo and answers it with a what 3
 * message whose Bundle "data" holds UIData text with the parking spot taken from the system
 * properties mobility.parking.lat, mobility.parking.lon and mobility.parking.accuracy (no spot
 * when lat or lon is absent); what 2 drops that client; what 3 keeps the received "data" text.
 */
package fenronor.pd.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import fenronor.pd.common.UIData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MobilityService extends Service {

	public static final int MSG_REGISTER = 1;
	public static final int MSG_UNREGISTER = 2;
	public static final int MSG_DATA = 3;

	private static final List<String> RECEIVED = Collections.synchronizedList(new ArrayList<String>());

	private final List<Messenger> clients = new ArrayList<Messenger>();

	private final Messenger messenger = new Messenger(new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_REGISTER:
				if (msg.replyTo != null) {
					clients.add(msg.replyTo);
					send(msg.replyTo, currentData().saveToString());
				}
				break;
			case MSG_UNREGISTER:
				clients.remove(msg.replyTo);
				break;
			case MSG_DATA:
				RECEIVED.add(msg.getData().getString("data"));
				break;
			default:
				super.handleMessage(msg);
			}
		}
	});

	/** The "data" texts received with what 3, in arrival order. */
	public static List<String> getReceived() {
		synchronized (RECEIVED) {
			return new ArrayList<String>(RECEIVED);
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return messenger.getBinder();
	}

	private static UIData currentData() {
		UIData data = new UIData();
		String lat = System.getProperty("mobility.parking.lat");
		String lon = System.getProperty("mobility.parking.lon");
		String accuracy = System.getProperty("mobility.parking.accuracy");
		if (lat != null && lon != null) {
			data.setParkingSpotLat(Double.parseDouble(lat.trim()));
			data.setParkingSpotLong(Double.parseDouble(lon.trim()));
			if (accuracy != null)
				data.setParkingAccuracy((int) Math.round(Double.parseDouble(accuracy.trim())));
		}
		return data;
	}

	private void send(Messenger client, String text) {
		Message reply = Message.obtain(null, MSG_DATA);
		Bundle bundle = new Bundle();
		bundle.putString("data", text);
		reply.setData(bundle);
		try {
			client.send(reply);
		} catch (RemoteException e) {
			clients.remove(client);
		}
	}
}
