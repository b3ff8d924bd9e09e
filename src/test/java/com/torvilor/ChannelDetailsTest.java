/*
 * Drives the details screen for TED. It checks the name and description shown, and that the launch
 * button makes the selected player receive PlayFile(TED). Each click of the favourite button flips
 * the provider's ChannelFavorite column and the button's own label, and share starts no activity.
 */
package com.torvilor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.torvilor.neotvremote.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChannelDetailsTest {

	@Test
	public void detailsShowLaunchFavouriteAndShare() {
		Channels.awaitCatalogue();
		// Selects Player.ADDRESS so the launch command goes to a player whose log the test can
		// read.
		Player.select(RuntimeEnvironment.getApplication(), Player.ADDRESS);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Favourite_MyChannels_Details.class)
				.putExtra("position", Channels.id("TED"));
		Favourite_MyChannels_Details details = Robolectric.buildActivity(Favourite_MyChannels_Details.class, intent).setup().get();

		assertEquals("TED", ((TextView) details.findViewById(R.id.listItemTxt_ID)).getText().toString());
		assertEquals("Ideas worth spreading.", ((TextView) details.findViewById(R.id.descriptionTxt_ID)).getText().toString());

		// Noting the log size first lets awaitCommand look only at entries made after the click.
		int from = Player.log().size();
		details.findViewById(R.id.btnLaunchChannel).performClick();
		Player.awaitCommand(from, "PlayFile(TED)");

		Button favourite = (Button) details.findViewById(R.id.btnAddtoFavorite);
		assertEquals("Add to Favorites", favourite.getText().toString());
		favourite.performClick();
		assertEquals("Favorite", Channels.column("TED", "ChannelFavorite"));
		assertEquals("Remove from Favorites", favourite.getText().toString());
		favourite.performClick();
		assertEquals("FavoriteNot", Channels.column("TED", "ChannelFavorite"));
		assertEquals("Add to Favorites", favourite.getText().toString());

		details.findViewById(R.id.imgHomeShare).performClick();
		assertNull(shadowOf(details).getNextStartedActivity());
	}
}
