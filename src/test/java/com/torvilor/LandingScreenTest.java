/*
 * Covers the landing screen. Continue starts Select_Player with FROM set to LANDING and finishes
 * the landing activity. With Wi-Fi turned off, merely building the screen shows an alert titled
 * with the app name.
 */
package com.torvilor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

import com.torvilor.neotvremote.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LandingScreenTest {

	@Test
	public void continueOpensSelectPlayerFromLandingAndFinishes() {
		Landing_Screen landing = Robolectric.buildActivity(Landing_Screen.class).setup().get();

		landing.findViewById(R.id.btnLandingContinue).performClick();

		Intent next = shadowOf(landing).getNextStartedActivity();
		assertEquals(Select_Player.class.getName(), next.getComponent().getClassName());
		// ConnectManuallyTest starts Select_Player with this same extra.
		assertEquals("LANDING", next.getStringExtra("FROM"));
		assertTrue(landing.isFinishing());
	}

	@Test
	public void wifiOffShowsTheAlert() {
		WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
		// Wi-Fi is turned off through the shadowed WifiManager before the activity is built, so
		// the screen sees it off from the start.
		wifi.setWifiEnabled(false);

		Robolectric.buildActivity(Landing_Screen.class).setup();

		AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(alert.isShowing());
		assertEquals("NeoTV", shadowOf(alert).getTitle());
	}
}
