/*
 * Tests the Settings screen and its sound and vibration options. The first test follows Manage
 * Players into Select_Player, built from the started intent, and checks its header and back
 * button. It also checks that both back buttons finish their screens. The second test switches on
 * both feedback toggles and checks they are saved. It then opens Settings afresh and expects a row
 * tap to vibrate for 50 ms and play the click sound.
 */
package com.torvilor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.SoundPool;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.widget.TextView;

import com.torvilor.neotvremote.R;
import com.torvilor.utility.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	@Test
	public void settingsOpenManagePlayersAndFeedbackAndBackCloses() {
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();

		settings.findViewById(R.id.relSettingsManagePlayers).performClick();
		Intent manage = shadowOf(settings).getNextStartedActivity();
		// Built from the intent Settings started, whose extras make the screen read Manage Players
		// with a visible back button.
		Select_Player players = Robolectric.buildActivity(Select_Player.class, manage).setup().get();
		assertEquals("Manage Players", ((TextView) players.findViewById(R.id.tvSelectPlayerHeader)).getText().toString());
		assertEquals(View.VISIBLE, players.findViewById(R.id.imgBtnSelectPlayersBack).getVisibility());
		players.findViewById(R.id.imgBtnSelectPlayersBack).performClick();
		assertTrue(players.isFinishing());

		settings.findViewById(R.id.relSettingsSoundsVibration).performClick();
		assertEquals(Setting_ManageFeedback.class.getName(),
				shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
		settings.findViewById(R.id.imgBtnSettingsBack).performClick();
		assertTrue(settings.isFinishing());
	}

	@Test
	public void feedbackTogglesAreSavedAndUsedOnEveryTap() {
		Context app = RuntimeEnvironment.getApplication();
		Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
		Setting_ManageFeedback feedback = Robolectric.buildActivity(Setting_ManageFeedback.class).setup().get();

		feedback.findViewById(R.id.tgBtnVibration).performClick();
		assertTrue(Utils.getFeedbackVibrate(app));
		// Switching vibration on buzzes once straight away, for 50 ms.
		assertEquals(50, shadowOf(vibrator).getMilliseconds());
		feedback.findViewById(R.id.tgBtnSound).performClick();
		assertTrue(Utils.getFeedbackSound(app));

		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		// soundPool is private, so its shadow is reached through reflection. Marking the click as
		// loaded matches the load a real pool would finish.
		ShadowSoundPool sounds = shadowOf((SoundPool) ReflectionHelpers.getField(settings, "soundPool"));
		sounds.notifyResourceLoaded(R.raw.click, true);
		// Moving the clock 50 ms lets the toggle's own buzz run out, so the check after the tap
		// sees a new vibration.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		assertFalse(shadowOf(vibrator).isVibrating());
		settings.findViewById(R.id.relSettingsVersion).performClick();
		assertTrue(shadowOf(vibrator).isVibrating());
		assertEquals(50, shadowOf(vibrator).getMilliseconds());
		assertTrue(sounds.wasResourcePlayed(R.raw.click));
	}
}
