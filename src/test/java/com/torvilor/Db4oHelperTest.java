/*
 * Exercises the channel store helper in one sequence on a single instance. It stores three
 * channels, looks one up and renames it. It then queries favourites, counts rows, runs a keyword
 * search and moves a channel with updateObject. Finally it deletes a channel after close.
 */
package com.torvilor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.torvilor.database.ChannelData;
import com.torvilor.database.Db4oHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class Db4oHelperTest {

	private static List<String> names(List<?> channels) {
		List<String> names = new ArrayList<String>();
		for (Object channel : channels) {
			names.add(((ChannelData) channel).getChannelName());
		}
		return names;
	}

	@Test
	public void storeFindRenameFavouriteSearchAndDelete() {
		Db4oHelper db = new Db4oHelper(RuntimeEnvironment.getApplication());
		db.setChannel("Netflix", 5, "5 stars", "Movies", true, "netflix.png", 0, "Netflix");
		db.setChannel("CNN", 3, "3 stars", "News", false, "cnn.png", 0, "CNN");
		db.setChannel("TED Talks", 4, "4 stars", "Ideas", true, "ted.png", 1, "TED");

		assertEquals("News", db.getChannel("CNN").getDescription());
		db.updateChannelName("CNN", "CNN International");
		// Renaming changes the existing row and adds none: the old name finds nothing, and the
		// rating carries over to the new name.
		assertNull(db.getChannel("CNN"));
		assertEquals(3, db.getChannel("CNN International").getRating());

		assertEquals(Arrays.asList("Netflix", "TED Talks"), names(db.getChannelFavourite(true)));
		assertEquals(3, db.channelCount());
		// Lowercase "ted" finds only "TED Talks".
		assertEquals(Arrays.asList("TED Talks"), names(db.getChannelsByKeyword("ted")));
		assertEquals(2, db.favoriteChannelCount(new ChannelData(true)));

		// No favourite stands at position index - 1 = 4, so the index is kept.
		assertTrue(db.updateObject(new ChannelData("CNN International"),
				new ChannelData("CNN", 3, "3 stars", "News", false, "cnn.png", 0, "CNN"), false, 5));
		assertEquals(5, db.getChannel("CNN").getPosition());
		// Renaming back gives the name the final findAll assertion expects.
		db.updateChannelName("CNN", "CNN International");

		// deleteChannel is called after close and must still remove the row, so close cannot end
		// the helper's use.
		db.close();
		db.deleteChannel("Netflix");
		assertNull(db.getChannel("Netflix"));
		assertEquals(Arrays.asList("CNN International", "TED Talks"), names(db.findAll()));
	}
}
