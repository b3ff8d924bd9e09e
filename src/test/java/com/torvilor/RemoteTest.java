package com.torvilor;

import static org.junit.Assert.assertEquals;

import android.view.KeyEvent;
import android.widget.TextView;

import com.torvilor.neotvremote.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class RemoteTest {

	@Test
	public void keysSendTheirActionsAndTheHeaderReadsConnected() {
		Activity_Home home = Player.startHome(Player.ADDRESS);
		int from = Player.log().size();

		// The two keys are found by their tags inside content_frame, and each must log its own
		// distinct Action command.
		home.findViewById(R.id.content_frame).findViewWithTag("action_0").performClick();
		Player.awaitCommand(from, "Action(3)");
		home.findViewById(R.id.content_frame).findViewWithTag("action_2").performClick();
		Player.awaitCommand(from, "Action(7)");
		home.findViewById(R.id.btnRemoteVolumeUp).performClick();
		Player.awaitCommand(from, "Action(88)");

		assertEquals("Connected", ((TextView) home.findViewById(R.id.tvSettingHeader)).getText().toString());
	}

	@Test
	public void typedKeysAreSentAsSendKey() {
		Activity_Home home = Player.startHome(Player.ADDRESS);
		int from = Player.log().size();

		home.findViewById(R.id.imgHomeKeyboard).performClick();
		type(home, KeyEvent.KEYCODE_A);
		Player.awaitCommand(from, "SendKey(61793)");
		type(home, KeyEvent.KEYCODE_DEL);
		Player.awaitCommand(from, "SendKey(61704)");
	}

	private static void type(Activity_Home home, int keyCode) {
		// Sends a full key press, down then up, both through Home's dispatchKeyEvent.
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
	}

	@Test
	public void aKeyNobodyAnswersSetsTheHeaderToNotFound() {
		final Activity_Home home = Player.startHome("127.0.0.1");

		home.findViewById(R.id.btnRemotePlay).performClick();

		Player.await("the header", 30000, new Callable<Boolean>() {
			public Boolean call() {
				return ((TextView) home.findViewById(R.id.tvSettingHeader)).getText().toString().equals("NeoTV Not Found");
			}
		});
	}
}
