package com.torvilor;

import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.torvilor.neotvremote.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class ConnectionLostTest {

	@Test
	public void nothingAnsweringShowsNotFoundAndTheDialog() {
		final Activity_Home home = Player.startHome("127.0.0.1");
		ConnectionWatchTest.runWatch(home);

		Player.await("the not found header", 10000, new Callable<Boolean>() {
			public Boolean call() {
				// The leading space is part of the expected text.
				return ((TextView) home.findViewById(R.id.tvSettingHeader)).getText().toString().equals(" NeoTV not found");
			}
		});
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}
}
