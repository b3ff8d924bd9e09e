package com.torvilor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.torvilor.neotvremote.R;
import com.torvilor.parsing.ChannelFromXML;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class MyChannelsTest {

	/** Home with the feed loaded, switched to Channels through the slide menu. */
	static Activity_Home openChannels(String address) {
		Channels.awaitCatalogue();
		Activity_Home home = Player.startHome(address);
		home.findViewById(R.id.imgHomeMenu).performClick();
		shadowOf((ListView) home.findViewById(android.R.id.list)).performItemClick(2);
		shadowOf(Looper.getMainLooper()).idle();
		return home;
	}

	private static List<String> shown(ListView list) {
		List<String> names = new ArrayList<String>();
		// Reads the names in adapter order. A list with no adapter yet yields an empty list, and
		// every item is taken to be a ChannelFromXML.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			names.add(((ChannelFromXML) list.getAdapter().getItem(i)).getChannelName());
		}
		return names;
	}

	@Test
	public void popularChannelsOfThePlayerAreListedFilteredAndOpened() {
		Activity_Home home = openChannels(Player.ADDRESS);
		Fragment channels = home.getSupportFragmentManager().findFragmentById(R.id.myChannel_container);
		final ListView list = (ListView) channels.getView().findViewById(android.R.id.list);
		Player.await("the channel list", 15000, new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null && list.getAdapter().getCount() > 0;
			}
		});
		assertTrue(Player.log().contains("GetDirectory(Most Popular/)"));
		assertEquals(Arrays.asList("Netflix", "Pandora", "YouTube", "Hulu Plus", "TED", "TMZ", "Revision3"), shown(list));

		home.findViewById(R.id.imgHomeSearch).performClick();
		((EditText) home.findViewById(R.id.edHomeSearch)).setText("c");
		// CNN and Crunchyroll are not among the seven names listed before, so the search runs over
		// more than the popular list.
		assertEquals(Arrays.asList("CNN", "Crunchyroll"), shown(list));
		((EditText) home.findViewById(R.id.edHomeSearch)).setText("pho");
		assertEquals(Arrays.asList("Picasa"), shown(list));

		shadowOf(list).performItemClick(0);
		Intent details = shadowOf(home).getNextStartedActivity();
		assertEquals(Favourite_MyChannels_Details.class.getName(), details.getComponent().getClassName());
		// The extra must equal the channel's id from Channels.id, not the row index 0.
		assertEquals(Channels.id("Picasa"), details.getIntExtra("position", -1));
	}

	@Test
	public void noPlayerAnsweringShowsTheFailureDialog() {
		final Activity_Home home = openChannels("127.0.0.1");

		Player.await("the failure dialog", 30000, new Callable<Boolean>() {
			public Boolean call() {
				return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
			}
		});
		assertEquals("NeoTV Not Found", ((TextView) home.findViewById(R.id.tvSettingHeader)).getText().toString());
		Fragment channels = home.getSupportFragmentManager().findFragmentById(R.id.myChannel_container);
		assertEquals(View.GONE, channels.getView().findViewById(R.id.progresslayout).getVisibility());
	}
}
