package com.torvilor;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.torvilor.utility.Constants;

/***
 * This service class used to check if HTPC is reachable, broadcasting the
 * result every second.
 * @see ServiceHandler
 *
 */
public class ServiceResponce extends Service {
	public static final String NOTIFICATION = "service.receiver";
	private String ip;
	private boolean isConnectionAvail;
	private Thread poller;

	public class MyBinder extends Binder {
		ServiceResponce getService() {
			return ServiceResponce.this;
		}
	}

	private void publishResults(boolean output) {
		Intent intent = new Intent(NOTIFICATION);
		intent.putExtra("isAvail", output);
		sendBroadcast(intent);
	}

	/**
	 * Requires an "IP" extra. Each start command replaces the polling thread, which runs until the
	 * next start or until the service is destroyed.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		ip = intent.getExtras().getString("IP");

		if (poller != null) {
			poller.interrupt();
		}
		poller = new Thread() {
			public void run() {
				super.run();
				while (!isInterrupted()) {
					try {
						sleep(1000);
					} catch (InterruptedException e) {
						return;
					}
					ServiceHandler serviceHandler = new ServiceHandler();

					// A null response is reported as unreachable. Every second, a broadcast on
					// NOTIFICATION carries "isAvail".
					String response = serviceHandler.makeServiceCall(Constants.xbmcRequestURL(ip,
							"GetSystemInfo", "714"),
							1);

					isConnectionAvail = response != null;
					if (response == null) {
						publishResults(false);
					} else {
						publishResults(true);
					}

				}
			}
		};
		poller.start();
		// If the process is killed, the service is restarted with the last intent, so "IP" is
		// available again.
		return START_REDELIVER_INTENT;

	}

	private final IBinder mBinder = new MyBinder();

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	public boolean isConnected() {
		return isConnectionAvail;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (poller != null) {
			poller.interrupt();
		}
	}
}
