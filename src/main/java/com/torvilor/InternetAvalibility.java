/*
 * Connectivity broadcast receiver that keeps a static flag saying whether a connection exists.
 * While offline, it shows one dialog offering Wi-Fi settings, and it dismisses that dialog when
 * connectivity returns. The alert field stops repeat offline broadcasts from stacking dialogs, but
 * only within the same receiver instance.
 */
package com.torvilor;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.view.Gravity;
import android.widget.TextView;

/***
 * 
 * To Track Internet Connectivity
 * 
 *
 */
public class InternetAvalibility extends BroadcastReceiver {
	
	@SuppressWarnings("unused")
	private static final String LOG_TAG = InternetAvalibility.class
			.getSimpleName();
	public static boolean isConnectionAvailable = false;
	private AlertDialog alert;
	
	@Override
	public void onReceive(final Context context, final Intent intent) {

		boolean noConnectivity = intent.getBooleanExtra(
				ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
		// The extra defaults to false, so a broadcast without it counts as connected.
		isConnectionAvailable = !noConnectivity;
		
		if (noConnectivity) {
			
			// A dialog already on screen is reused rather than shown again.
			if (alert == null) {
				isConnectionAvailable = false;
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setCancelable(true);
				TextView text = new TextView(context);
				String title = "Is something missing? \n\n";
				text.setText(title+" Make sure your NeoTV \n is connected to your network \n first and try again.");
						
				text.setGravity(Gravity.CENTER);
				text.setTextSize(18);
				builder.setView(text);
			builder.setPositiveButton("Settings",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int which) {
						dialog.dismiss();
						// The settings button closes the dialog and opens the system Wi-Fi
						// settings using the receiver's context.
						context.startActivity(new Intent(
								Settings.ACTION_WIFI_SETTINGS));
					}
				});
				alert = builder.create();
				alert.show();
			}
		} else {
			
			isConnectionAvailable = true;
			if (alert != null) {
				alert.dismiss();
				// Clearing the field lets the next offline broadcast build a fresh dialog.
				alert = null;
			}
	}
	}
	
}
