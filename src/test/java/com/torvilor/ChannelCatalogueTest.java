/*
 * Checks the channel catalogue the app loads into its channels content provider on start. Each
 * test first waits in Channels.awaitCatalogue for the provider to fill, then reads rows through
 * the Channels helpers or QueryDB. The tests show that a restart fetches no second feed, that a
 * feed URL with no answer leaves the provider empty, and that the favourite tray is capped and
 * ordered.
 */
package com.torvilor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.os.Looper;

import com.torvilor.database.QueryDB;
import com.torvilor.parsing.ChannelFromXML;
import com.torvilor.utility.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChannelCatalogueTest {

	@Test
	public void theFirstStartLoadsTheFeedOnceWithTheFixedChannelsAsFavourites() {
		Channels.awaitCatalogue();

		assertEquals(14, Channels.count());
		assertEquals("Popular", Channels.column("Hulu Plus", "ChannelClassName"));
		assertEquals("HuluPlus", Channels.column("Hulu Plus", "ChannelCommandID"));
		assertEquals("Ideas worth spreading.", Channels.column("TED", "ChannelDescription"));
		assertEquals("FavoriteNot", Channels.column("TED", "ChannelFavorite"));
		// Ordered by ChannelChangedPosition, the five favourites after the first load come back in
		// this order.
		assertEquals(Arrays.asList("Netflix", "Pandora", "YouTube", "Hulu Plus", "CinemaNow"),
				Channels.names("ChannelFavorite = 'Favorite'", "ChannelChangedPosition"));

		// Counts the feed requests so far; the second onCreate must not add one, so the catalogue
		// is loaded only once.
		int feeds = Collections.frequency(Player.log(), "FEED /ntv300/mobile/channels.xml");
		RuntimeEnvironment.getApplication().onCreate();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(feeds, Collections.frequency(Player.log(), "FEED /ntv300/mobile/channels.xml"));
		assertEquals(14, Channels.count());
	}

	@Test
	public void aFeedThatDoesNotAnswerLeavesTheProviderEmpty() throws InterruptedException {
		Channels.awaitCatalogue();
		Context app = RuntimeEnvironment.getApplication();
		app.getContentResolver().delete(Channels.URI, null, null);
		// Clearing the preferences as well as the rows leaves nothing stored from the earlier
		// start for the restart to read.
		app.getSharedPreferences("NEOTV_PREF", Context.MODE_PRIVATE).edit().clear().commit();
		String feed = Utils.CHANNELS_XML_URL_NEW;
		// The static URL is swapped for one that does not answer and restored in finally, so later
		// tests keep the usual feed.
		Utils.CHANNELS_XML_URL_NEW = "http://feeds.example:81/ntv300/mobile/channels.xml";
		try {
			RuntimeEnvironment.getApplication().onCreate();
			// Gives the background load time to fail before the looper is drained.
			Thread.sleep(1000);
			shadowOf(Looper.getMainLooper()).idle();
		} finally {
			Utils.CHANNELS_XML_URL_NEW = feed;
		}

		assertEquals(0, Channels.count());
	}

	@Test
	public void theFavTrayHoldsAtMostTwentyFavouritesInFixedOrder() {
		Channels.awaitCatalogue();
		Context app = RuntimeEnvironment.getApplication();
		List<ChannelFromXML> tray = QueryDB.getFavouriteChannelListForFavTray(app);
		assertEquals("Netflix", tray.get(0).getChannelName());
		assertEquals("CinemaNow", tray.get(4).getChannelName());
		assertEquals(5, tray.size());

		ContentValues favourite = new ContentValues();
		favourite.put("ChannelFavorite", "Favorite");
		// A null selection marks every one of the 14 rows a favourite, and the loop adds ten more,
		// so 24 favourites exist.
		app.getContentResolver().update(Channels.URI, favourite, null, null);
		for (int i = 0; i < 10; i++) {
			favourite.put("ChannelName", "Extra " + i);
			favourite.put("ChannelFavoriteFixed", 100 + i);
			app.getContentResolver().insert(Channels.URI, favourite);
		}
		tray = QueryDB.getFavouriteChannelListForFavTray(app);
		// Of the 24 favourites the tray returns only 20. Netflix stays first, and TED, which was
		// not a favourite before, comes sixth.
		assertEquals(20, tray.size());
		assertEquals("Netflix", tray.get(0).getChannelName());
		assertEquals("TED", tray.get(5).getChannelName());
		assertTrue(tray.get(19).getChannelName().startsWith("Extra "));
	}
}
