package com.torvilor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.torvilor.neotvremote.R;
import com.torvilor.parsing.ChannelFromXML;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * Checks the favourites grid and its editor inside Home. openFavourites and grid reach the
 * Favourite_Grid_Fragment from the channels screen. names waits for an AdapterView's loader to
 * attach an adapter, then reads the channel names in display order, and drag sends touch events
 * straight to the list. The tests cover order, playing, search filtering, drag reordering,
 * deleting, and saving positions to the provider. They also cover a renamed channel whose name
 * lies within another's.
 */
@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {

	private static Activity_Home openFavourites() {
		Activity_Home home = MyChannelsTest.openChannels(Player.ADDRESS);
		home.findViewById(R.id.favourite_button_ID).performClick();
		// Draining the main looper lets the fragment switch finish before grid looks for the
		// fragment.
		shadowOf(Looper.getMainLooper()).idle();
		return home;
	}

	private static GridView grid(Activity_Home home) {
		Fragment favourites = home.getSupportFragmentManager().findFragmentById(R.id.myChannel_container);
		assertTrue(favourites instanceof Favourite_Grid_Fragment);
		return (GridView) favourites.getView().findViewById(R.id.gridView_ID);
	}

	/** The names the view shows, once its loader has given it an adapter. */
	private static List<String> names(final AdapterView<?> view) {
		// The adapter arrives later from a loader, so polling for up to ten seconds avoids reading
		// a view that is still empty.
		Player.await("the list", 10000, new Callable<Boolean>() {
			public Boolean call() {
				return view.getAdapter() != null;
			}
		});
		Adapter adapter = view.getAdapter();
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			names.add(((ChannelFromXML) adapter.getItem(i)).getChannelName());
		}
		return names;
	}

	@Test
	public void favouritesAreShownInOrderPlayedAndFiltered() {
		Activity_Home home = openFavourites();
		GridView grid = grid(home);
		assertEquals(Arrays.asList("Netflix", "Pandora", "YouTube", "Hulu Plus", "CinemaNow"), names(grid));

		int from = Player.log().size();
		// Position 2 of the grid is YouTube, so the player must receive PlayFile(YouTube).
		grid.performItemClick(null, 2, 2);
		Player.awaitCommand(from, "PlayFile(YouTube)");

		home.findViewById(R.id.imgHomeSearch).performClick();
		((EditText) home.findViewById(R.id.edHomeSearch)).setText("hu");
		assertEquals(Arrays.asList("Hulu Plus"), names(grid));
	}

	@Test
	public void theEditorReordersDeletesAndSavesPositions() {
		Activity_Home home = openFavourites();
		home.findViewById(R.id.imgHomeKeyboard).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
		assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof Edit_Favourites);
		ListView list = (ListView) home.findViewById(R.id.list);
		assertEquals(Arrays.asList("Netflix", "Pandora", "YouTube", "Hulu Plus", "CinemaNow"), names(list));

		// Pressing the first row and releasing over the third moves Netflix from index 0 to 2, and
		// Pandora and YouTube move up one place each.
		View first = list.getChildAt(0), third = list.getChildAt(2);
		float x = first.getWidth() / 3f;
		long t = SystemClock.uptimeMillis();
		drag(list, t, MotionEvent.ACTION_DOWN, x, first.getTop() + first.getHeight() / 2f);
		drag(list, t + 50, MotionEvent.ACTION_MOVE, x, third.getTop());
		drag(list, t + 100, MotionEvent.ACTION_UP, x, third.getTop() + third.getHeight() / 2f);
		assertEquals(Arrays.asList("Pandora", "YouTube", "Netflix", "Hulu Plus", "CinemaNow"), names(list));

		// Lets the drop settle before the delete icon of the fourth row is clicked.
		shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
		// After the move, row 3 is Hulu Plus. Deleting it clears its favourite flag in the
		// provider at once, before Done is pressed.
		list.getChildAt(3).findViewById(R.id.deleteImgView_ID).performClick();
		assertEquals("FavoriteNot", Channels.column("Hulu Plus", "ChannelFavorite"));
		assertEquals(Arrays.asList("Pandora", "YouTube", "Netflix", "CinemaNow"), names(list));

		home.findViewById(R.id.doneTV_ID).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("Pandora", "YouTube", "Netflix", "CinemaNow"),
				Channels.names("ChannelFavorite = 'Favorite'", "ChannelChangedPosition"));
		// Done stores each row's list index in ChannelChangedPosition; Netflix sits at index 2, so
		// it stores 2.
		assertEquals("2", Channels.column("Netflix", "ChannelChangedPosition"));
		assertEquals(Arrays.asList("Pandora", "YouTube", "Netflix", "CinemaNow"), names(grid(home)));
	}

	@Test
	public void aNameWithinAnotherIsListedAndTheSearchIsWatchedOnce() {
		Activity_Home home = MyChannelsTest.openChannels(Player.ADDRESS);
		ContentValues renamed = new ContentValues();
		renamed.put("ChannelName", "Net");
		// Renaming Pandora to Net gives a name that lies within Netflix, and it must still be
		// listed on its own and in its place.
		RuntimeEnvironment.getApplication().getContentResolver().update(Channels.URI, renamed, "ChannelName = ?", new String[] { "Pandora" });
		home.findViewById(R.id.favourite_button_ID).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		List<String> favourites = Arrays.asList("Netflix", "Net", "YouTube", "Hulu Plus", "CinemaNow");
		assertEquals(favourites, names(grid(home)));

		home.findViewById(R.id.imgHomeKeyboard).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
		assertEquals(favourites, names((ListView) home.findViewById(R.id.list)));
		home.findViewById(R.id.doneTV_ID).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(favourites, names(grid(home)));
		// After the trip through the editor the search box must hold one text watcher, not one
		// more for each visit.
		assertEquals(1, shadowOf((EditText) home.findViewById(R.id.edHomeSearch)).getWatchers().size());
	}

	private static void drag(ListView list, long time, int action, float x, float y) {
		MotionEvent event = MotionEvent.obtain(time, time, action, x, y, 0);
		list.dispatchTouchEvent(event);
		event.recycle();
	}
}
