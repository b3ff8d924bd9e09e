/*
 * Tests Setting_Host, the list of saved players. The first test saves two hosts with the second
 * selected and checks that the tick marks only that row. It then adds one host and edits the first
 * through Setting_AddToHost, whose saves land in the same host preferences. The second test starts
 * auto pairing and waits for the Connected toast. It then expects the found player saved, selected
 * and shown in the list, with no multicast lock held and the mDNS threads gone.
 */
package com.torvilor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.EditText;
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
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class SettingHostTest {

	private static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	/**
	 * Builds the add or edit screen from the intent Setting_Host started, so its extras decide
	 * which one it is, then types the values and saves.
	 */
	private static void enter(Intent intent, String name, String address) {
		Setting_AddToHost screen = Robolectric.buildActivity(Setting_AddToHost.class, intent).setup().get();
		((EditText) screen.findViewById(R.id.edHostName)).setText(name);
		((EditText) screen.findViewById(R.id.edHostAddress)).setText(address);
		screen.findViewById(R.id.btnHostSave).performClick();
	}

	@Test
	public void savedHostsAreListedWithTheTickAndAreAddedAndEdited() {
		// Player.select names the hosts Player 0 and Player 1 and saves index 1, so the second row
		// is the selected one.
		Player.select(RuntimeEnvironment.getApplication(), "10.203.0.7", Player.ADDRESS);
		Setting_Host screen = Robolectric.buildActivity(Setting_Host.class).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.listSettingHostDevice);

		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Player 1", ((TextView) row(list, 1).findViewById(R.id.tvSettingHostDevice)).getText().toString());
		assertEquals(View.GONE, row(list, 0).findViewById(R.id.imgSettingsDeviceListTick).getVisibility());
		assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.imgSettingsDeviceListTick).getVisibility());

		screen.findViewById(R.id.llSettingsHostAdd).performClick();
		// The host added here is appended, so after the edit it is found at index 2.
		enter(shadowOf(screen).getNextStartedActivity(), "Bedroom", "10.203.0.8");
		shadowOf(list).performItemClick(0);
		Intent edit = shadowOf(screen).getNextStartedActivity();
		// Tapping row 0 opens the editor with INDEX 0. Saving there replaces that host in place,
		// so the count becomes 3, not 4.
		assertEquals(0, edit.getIntExtra("INDEX", -1));
		enter(edit, "Kitchen", "10.203.0.9");

		List<Hosts> saved = Utils.getHostsList(screen);
		assertEquals(3, saved.size());
		assertEquals("Kitchen", saved.get(0).getHostName());
		assertEquals("10.203.0.9", saved.get(0).getIpAddress());
		assertEquals("Bedroom", saved.get(2).getHostName());
		assertEquals("10.203.0.8", saved.get(2).getIpAddress());
	}

	@Test
	public void autoPairFindsPingsSavesAndShowsThePlayer() {
		Setting_Host screen = Robolectric.buildActivity(Setting_Host.class).setup().get();
		final ListView list = (ListView) screen.findViewById(R.id.listSettingHostDevice);

		screen.findViewById(R.id.llSettingsHostAutoPair).performClick();

		Player.await("auto pairing", 30000, new Callable<Boolean>() {
			public Boolean call() {
				return "Connected".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		List<Hosts> saved = Utils.getHostsList(screen);
		assertEquals(1, saved.size());
		assertEquals(Player.ADDRESS, saved.get(0).getIpAddress());
		assertEquals("Den A1B2", saved.get(0).getHostName());
		assertEquals(0, Utils.getIndex(screen));
		// The row is rebuilt from the adapter, so the list must already hold the paired host.
		assertEquals("Den A1B2", ((TextView) row(list, 0).findViewById(R.id.tvSettingHostDevice)).getText().toString());

		assertEquals("multicast locks held", 0, shadowOf((WifiManager) screen.getSystemService(Context.WIFI_SERVICE)).getActiveLockCount());
		// Discovery must shut down: the wait ends once no live thread has a name containing JmDNS
		// or starting with SocketListener.
		Player.await("the mDNS threads to end", 10000, new Callable<Boolean>() {
			public Boolean call() {
				for (Thread thread : Thread.getAllStackTraces().keySet()) {
					if (thread.getName().contains("JmDNS") || thread.getName().startsWith("SocketListener")) {
						return false;
					}
				}
				return true;
			}
		});
	}
}
