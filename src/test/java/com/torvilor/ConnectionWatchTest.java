package com.torvilor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.torvilor.neotvremote.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.concurrent.Callable;

/**
 * The watch with the player answering. Its polling thread never ends, so the case where nothing
 * answers is in ConnectionLostTest, in a JVM of its own.
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectionWatchTest {

	/** Runs the service that Home started, as Android would. */
	static void runWatch(Activity_Home home) {
		Intent started = shadowOf(home).getNextStartedService();
		assertEquals(ServiceResponce.class.getName(), started.getComponent().getClassName());
		Robolectric.buildService(ServiceResponce.class, started).create().startCommand(0, 1);
	}

	@Test
	public void theServicePollsThePlayerAndHomeStaysConnected() {
		final Activity_Home home = Player.startHome(Player.ADDRESS);
		final int from = Player.log().size();
		runWatch(home);

		Player.await("three polls", 10000, new Callable<Boolean>() {
			public Boolean call() {
				return Collections.frequency(Player.logFrom(from), "GetSystemInfo(714)") >= 3;
			}
		});
		assertEquals("Connected", ((TextView) home.findViewById(R.id.tvSettingHeader)).getText().toString());
		assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
	}
}
