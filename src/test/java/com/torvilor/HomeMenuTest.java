/*
 * Checks Home's slide menu and back navigation. pick opens the menu, clicks a list position and
 * drains the looper so the fragment switch completes. content reads whichever fragment fills
 * content_frame. Positions 0 to 3 open the remote, gesture, channels and settings screens;
 * settings starts an activity rather than showing a fragment.
 */
package com.torvilor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import com.torvilor.neotvremote.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeMenuTest {

	private static void pick(Activity_Home home, int position) {
		home.findViewById(R.id.imgHomeMenu).performClick();
		shadowOf((ListView) home.findViewById(android.R.id.list)).performItemClick(position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static Object content(Activity_Home home) {
		return home.getSupportFragmentManager().findFragmentById(R.id.content_frame);
	}

	@Test
	public void theMenuOpensClosesAndSwitchesScreens() {
		Activity_Home home = Player.startHome(Player.ADDRESS);
		ListView menu = (ListView) home.findViewById(android.R.id.list);
		assertTrue(content(home) instanceof RemoteFragment);
		// The menu starts hidden, and each click of the menu button toggles it.
		assertFalse(menu.isShown());

		home.findViewById(R.id.imgHomeMenu).performClick();
		assertTrue(menu.isShown());
		home.findViewById(R.id.imgHomeMenu).performClick();
		assertFalse(menu.isShown());

		pick(home, 1);
		assertTrue(content(home) instanceof GestureFragment);
		// Picking an item also closes the menu.
		assertFalse(menu.isShown());
		pick(home, 2);
		assertTrue(content(home) instanceof Favourite_MyChannels);
		pick(home, 0);
		assertTrue(content(home) instanceof RemoteFragment);
		pick(home, 3);
		assertEquals(SettingsActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void backReturnsToTheLastScreenAndClosesHomeFromTheFirst() {
		Activity_Home home = Player.startHome(Player.ADDRESS);
		pick(home, 1);
		home.onBackPressed();
		assertTrue(content(home) instanceof RemoteFragment);

		pick(home, 1);
		assertTrue("the menu item opens its screen again", content(home) instanceof GestureFragment);
		home.onBackPressed();
		// This second back is taken from the remote, and it finishes Home.
		home.onBackPressed();
		assertTrue(home.isFinishing());
	}

	@Test
	public void shareAsksForTheFacebookApp() {
		Activity_Home home = Player.startHome(Player.ADDRESS);

		home.findViewById(R.id.imgHomeShare).performClick();

		// With no sharing app installed in the test environment, the share button shows this
		// toast.
		assertEquals("Please install new Facebook App on your device.", ShadowToast.getTextOfLatestToast());
	}
}
