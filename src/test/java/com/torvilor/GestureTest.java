/*
 * Drives the gesture pad by sending raw touch events to its layout, after opening the pad from
 * Home's slide menu. A swipe to the right must send Action(2) and a double tap Action(7). A
 * diagonal toward the lower right must light both the right and the down strips and send each
 * direction's code twice, with no release event sent.
 */
package com.torvilor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.torvilor.neotvremote.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class GestureTest {

	/** Home, switched to the gesture pad through the slide menu. */
	private static View openGesturePad(Activity_Home home) {
		home.findViewById(R.id.imgHomeMenu).performClick();
		ListView menu = (ListView) home.findViewById(android.R.id.list);
		// Menu position 1 is the gesture screen, as HomeMenuTest also checks.
		shadowOf(menu).performItemClick(1);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		Fragment shown = home.getSupportFragmentManager().findFragmentById(R.id.content_frame);
		assertTrue(shown instanceof GestureFragment);
		return home.findViewById(R.id.relGestureMainLayout);
	}

	private static void touch(View pad, long time, int action, float x, float y) {
		MotionEvent event = MotionEvent.obtain(time, time, action, x, y, 0);
		pad.dispatchTouchEvent(event);
		event.recycle();
	}

	@Test
	public void swipeRightSendsRightAndDoubleTapSendsSelect() {
		Activity_Home home = Player.startHome(Player.ADDRESS);
		View pad = openGesturePad(home);
		int from = Player.log().size();
		long t = SystemClock.uptimeMillis();

		touch(pad, t, MotionEvent.ACTION_DOWN, 100, 300);
		// From x 100 to 200 with y held at 300 is a purely horizontal swipe of 100 pixels.
		touch(pad, t + 20, MotionEvent.ACTION_MOVE, 130, 300);
		touch(pad, t + 40, MotionEvent.ACTION_MOVE, 200, 300);
		touch(pad, t + 60, MotionEvent.ACTION_UP, 200, 300);
		Player.awaitCommand(from, "Action(2)");

		from = Player.log().size();
		t = SystemClock.uptimeMillis();
		// Two taps at the same point 150 ms apart, each held for 50 ms, make the double tap.
		touch(pad, t, MotionEvent.ACTION_DOWN, 150, 150);
		touch(pad, t + 50, MotionEvent.ACTION_UP, 150, 150);
		touch(pad, t + 150, MotionEvent.ACTION_DOWN, 150, 150);
		touch(pad, t + 200, MotionEvent.ACTION_UP, 150, 150);
		Player.awaitCommand(from, "Action(7)");
	}

	@Test
	public void downRightDiagonalSendsBothCodesAndKeepsItsStripsLit() {
		Activity_Home home = Player.startHome(Player.ADDRESS);
		View pad = openGesturePad(home);
		int from = Player.log().size();
		long t = SystemClock.uptimeMillis();

		touch(pad, t, MotionEvent.ACTION_DOWN, 50, 50);
		touch(pad, t + 20, MotionEvent.ACTION_MOVE, 60, 60);
		// The finger moves right and down by similar amounts: 120 by 160, then 180 by 220 from the
		// start. Both directions therefore count.
		touch(pad, t + 40, MotionEvent.ACTION_MOVE, 170, 210);
		touch(pad, t + 60, MotionEvent.ACTION_MOVE, 230, 270);

		assertEquals(R.drawable.right_5_sel, background(home, R.id.imgGestureRight5));
		assertEquals(R.drawable.down_5_sel, background(home, R.id.imgGestureDown5));
		final int start = from;
		// Four entries are awaited because each of the two codes is expected twice.
		Player.await("two steps of Action(2) and Action(4)", 15000, new Callable<Boolean>() {
			public Boolean call() {
				return Player.logFrom(start).size() >= 4;
			}
		});
		assertEquals(2, Collections.frequency(Player.logFrom(from), "Action(2)"));
		assertEquals(2, Collections.frequency(Player.logFrom(from), "Action(4)"));
	}

	private static int background(Activity_Home home, int id) {
		// Reads which drawable resource the view's background was created from.
		return shadowOf(home.findViewById(id).getBackground()).getCreatedFromResId();
	}
}
