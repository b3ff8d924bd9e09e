/*
 * Tests Select_Player, opened with FROM=LANDING, against the player advertising on the test
 * network. A tap on the listed player saves it as the only host, selected at index 0, and starts
 * Home. Refresh must end the running search thread, read through the private multiCastThread
 * field, and begin a new one a second later. Pausing must stop that search and leave no multicast
 * lock held, and a pause within that second must keep the new search from starting. A broadcast
 * reporting no connectivity shows the Settings alert, and one without that flag dismisses it.
 */
package com.torvilor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.torvilor.entity.Hosts;
import com.torvilor.neotvremote.R;
import com.torvilor.utility.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SelectPlayerTest {

	private static ActivityController<Select_Player> start() {
		return Robolectric.buildActivity(Select_Player.class, new Intent().putExtra("FROM", "LANDING")).setup();
	}

	/**
	 * Polls for up to 20 s, idling the main looper between checks, until the adapter holds at
	 * least one row.
	 */
	private static void awaitPlayerListed(final ListView list) {
		Player.await("the player in the list", 20000, new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter().getCount() > 0;
			}
		});
	}

	@Test
	public void theAdvertisedPlayerIsListedAndATapSelectsIt() {
		Select_Player screen = start().get();
		ListView list = (ListView) screen.findViewById(R.id.lvPlayerList);
		awaitPlayerListed(list);

		// The row is built straight from the adapter, so its text can be read without a layout
		// pass. Here the name and serial sit on two lines, while the saved host name joins them
		// with a space.
		TextView row = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tvSelectPlayerName);
		assertEquals("NeoTV (Den)\nSerial# A1B2", row.getText().toString());

		shadowOf(list).performItemClick(0);
		List<Hosts> saved = Utils.getHostsList(screen);
		assertEquals(1, saved.size());
		assertEquals(Player.ADDRESS, saved.get(0).getIpAddress());
		assertEquals("Den A1B2", saved.get(0).getHostName());
		assertEquals(0, Utils.getIndex(screen));
		assertEquals(Activity_Home.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void refreshQuitsTheOldSearchAndFindsThePlayerAgain() throws InterruptedException {
		ActivityController<Select_Player> controller = start();
		Select_Player screen = controller.get();
		ListView list = (ListView) screen.findViewById(R.id.lvPlayerList);
		awaitPlayerListed(list);
		// Kept so the test can check that refresh ends this exact thread, not just that a new one
		// exists.
		Thread old = ReflectionHelpers.getField(screen, "multiCastThread");

		screen.findViewById(R.id.btnSelectPlayerRefresh).performClick();
		// Advances the main looper's clock a second so the delayed new search starts. join then
		// waits up to 3 s of real time for the old thread to end.
		shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
		old.join(3000);
		assertFalse("the old search is still running", old.isAlive());
		Thread search = ReflectionHelpers.getField(screen, "multiCastThread");
		awaitPlayerListed((ListView) screen.findViewById(R.id.lvPlayerList));

		controller.pause();
		search.join(3000);
		assertFalse("the search goes on after the screen left", search.isAlive());
		WifiManager wifi = (WifiManager) screen.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		// Every multicast lock taken by either search must have been released.
		assertEquals("multicast locks held after the searches", 0, shadowOf(wifi).getActiveLockCount());
	}

	@Test
	public void leavingWithinASecondOfRefreshStartsNoSearch() {
		ActivityController<Select_Player> controller = start();
		Select_Player screen = controller.get();
		screen.findViewById(R.id.btnSelectPlayerRefresh).performClick();
		controller.pause();
		// The pause lands within the second, so once the second passes the field must still be
		// null.
		shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
		assertNull(ReflectionHelpers.getField(screen, "multiCastThread"));
	}

	@Test
	public void losingTheNetworkShowsTheAlertAndItsReturnDismissesIt() {
		start();
		// EXTRA_NO_CONNECTIVITY set to true marks the network as lost.
		Intent lost = new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, true);
		RuntimeEnvironment.getApplication().sendBroadcast(lost);
		shadowOf(Looper.getMainLooper()).idle();

		AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(alert.isShowing());
		assertTrue(((TextView) shadowOf(alert).getView()).getText().toString().startsWith("Is something missing?"));
		assertEquals("Settings", alert.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());

		// The same action with no such extra reads as the network being back.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(alert.isShowing());
	}
}
