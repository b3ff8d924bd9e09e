/*
 * Covers the manual connect screen reached from player selection. A typed name and address are
 * saved to the host list and made the current host. Saving then leads to Home, whose remote sends
 * its commands to that address. A save with empty fields starts nothing and writes no host list.
 */
package com.torvilor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.torvilor.neotvremote.R;
import com.torvilor.utility.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConnectManuallyTest {

	@Test
	public void aTypedAddressIsSelectedAndHomeDrivesThatPlayer() {
		// The FROM extra is the same one the landing screen sends, as LandingScreenTest checks.
		Select_Player select = Robolectric.buildActivity(Select_Player.class,
				new Intent().putExtra("FROM", "LANDING")).setup().get();
		select.findViewById(R.id.btnSelectPlayerConnectManually).performClick();
		Intent manually = shadowOf(select).getNextStartedActivity();
		Connect_Manually screen = Robolectric.buildActivity(Connect_Manually.class, manually).setup().get();

		((EditText) screen.findViewById(R.id.edHostName)).setText("Den");
		((EditText) screen.findViewById(R.id.edHostAddress)).setText(Player.ADDRESS);
		screen.findViewById(R.id.btnHostSave).performClick();

		// The saved host is the entry at the stored current index in Utils' host list.
		assertEquals(Player.ADDRESS, Utils.getHostsList(screen).get(Utils.getIndex(screen)).getIpAddress());
		Intent home = shadowOf(screen).getNextStartedActivity();
		assertEquals(Activity_Home.class.getName(), home.getComponent().getClassName());
		// Home is built through Player, not from the captured intent. The tag action_4 picks a
		// remote button whose click must reach the player as Action(4).
		Activity_Home remote = Player.startHome();
		int from = Player.log().size();
		remote.findViewById(R.id.content_frame).findViewWithTag("action_4").performClick();
		Player.awaitCommand(from, "Action(4)");
	}

	@Test
	public void anEmptyAddressIsRefused() {
		Connect_Manually screen = Robolectric.buildActivity(Connect_Manually.class).setup().get();

		screen.findViewById(R.id.btnHostSave).performClick();

		assertNull(shadowOf(screen).getNextStartedActivity());
		assertFalse(screen.getSharedPreferences("NEOTV_PREF", Context.MODE_PRIVATE).contains("HOST_LIST"));
	}
}
