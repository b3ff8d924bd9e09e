/*
 * Runs the connection watch service against an answering player and checks that Home stays
 * connected. runWatch, which ConnectionLostTest also uses, builds the service from the intent Home
 * started and drives it through create and startCommand. awaitPollers counts live threads whose
 * stacks pass through an inner class of the service.
 */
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
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.concurrent.Callable;

/**
 * The watch with the player answering; the case where nothing answers is in ConnectionLostTest.
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectionWatchTest {

	/** Runs the service that Home started, as Android would. */
	static ServiceController<ServiceResponce> runWatch(Activity_Home home) {
		Intent started = shadowOf(home).getNextStartedService();
		assertEquals(ServiceResponce.class.getName(), started.getComponent().getClassName());
		// This start uses id 1; the test later sends id 2 to show that a second start does not add
		// a polling thread.
		return Robolectric.buildService(ServiceResponce.class, started).create().startCommand(0, 1);
	}

	/** Waits until this many threads are polling for the service. */
	private static void awaitPollers(final int count) {
		Player.await(count + " polling threads", 5000, new Callable<Boolean>() {
			public Boolean call() {
				int pollers = 0;
				for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
					for (StackTraceElement frame : stack) {
						// A thread counts once however many of its frames belong to the service's
						// inner classes, hence the break.
						if (frame.getClassName().startsWith(ServiceResponce.class.getName() + "$")) {
							pollers++;
							break;
						}
					}
				}
				return pollers == count;
			}
		});
	}

	@Test
	public void theServicePollsThePlayerAndHomeStaysConnected() {
		final Activity_Home home = Player.startHome(Player.ADDRESS);
		final int from = Player.log().size();
		ServiceController<ServiceResponce> watch = runWatch(home);

		Player.await("three polls", 10000, new Callable<Boolean>() {
			public Boolean call() {
				// At least three GetSystemInfo(714) requests since the start show that the service
				// polls repeatedly.
				return Collections.frequency(Player.logFrom(from), "GetSystemInfo(714)") >= 3;
			}
		});
		assertEquals("Connected", ((TextView) home.findViewById(R.id.tvSettingHeader)).getText().toString());
		assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

		watch.startCommand(0, 2);
		awaitPollers(1);
		// Destroying the service must bring the pollers to zero, so the polling thread ends with
		// the service.
		watch.destroy();
		awaitPollers(0);
	}
}
