/*
 * Two toggles store the vibration and sound preferences through Utils, and initViews sets them
 * from the stored values so they show the current state on open. Turning vibration on gives a 50
 * ms vibration as a preview. The back button gives the same click feedback as the player list,
 * from a SoundPool loaded in onCreate and released in onDestroy.
 */
package com.torvilor;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ToggleButton;

import com.torvilor.neotvremote.R;
import com.torvilor.utility.Utils;

/**
 * It provides the user to On or Off vibration and Sound on device
 * 
 * 
 */
public class Setting_ManageFeedback extends Activity implements View.OnClickListener {

	private ToggleButton tgVibration, tgSound;
	private ImageButton imgBtnBack;
	private SoundPool soundPool;
	private int soundID;
	/**
	 * Set once the click sound has loaded; until then Play plays nothing.
	 */
	boolean loaded = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_manage_feedback);

		initViews();
		onClickListners();

		soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);

		soundPool
				.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {

					@Override
					public void onLoadComplete(SoundPool soundPool,
							int sampleId, int status) {

						loaded = true;
					}
				});

		soundID = soundPool.load(this, R.raw.click, 1);
	}

	private void onClickListners() {
		tgVibration.setOnClickListener(this);
		tgSound.setOnClickListener(this);
		imgBtnBack.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Frees the pool's audio resources; onDestroy is the last callback, so nothing plays after
		// this.
		soundPool.release();
	}

	private void initViews() {
		tgVibration = (ToggleButton) findViewById(R.id.tgBtnVibration);
		tgSound = (ToggleButton) findViewById(R.id.tgBtnSound);
		imgBtnBack = (ImageButton) findViewById(R.id.imgBtnSettingManageHostBack);

		if (Utils.getFeedbackVibrate(Setting_ManageFeedback.this))
			tgVibration.setChecked(true);
		else
			tgVibration.setChecked(false);

		if (Utils.getFeedbackSound(Setting_ManageFeedback.this))
			tgSound.setChecked(true);
		else
			tgSound.setChecked(false);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgBtnSettingManageHostBack:
			soundVibrate();
			finish();
			break;

		case R.id.tgBtnSound:

			// ToggleButton flips its state before calling onClick, so this is already the new
			// setting.
			boolean onSound = ((ToggleButton) v).isChecked();

			if (onSound) {
				android.provider.Settings.System.putInt(getContentResolver(),
						android.provider.Settings.System.SOUND_EFFECTS_ENABLED, 0);
			} else {
				android.provider.Settings.System.putInt(getContentResolver(),
						android.provider.Settings.System.SOUND_EFFECTS_ENABLED, 0);
			}

			// save preference with sound is on/off
			Utils.saveFeedbackSound(Setting_ManageFeedback.this, onSound);

			break;

		case R.id.tgBtnVibration:
			Vibrator vibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
			boolean on = ((ToggleButton) v).isChecked();

			// Only switching vibration on gives a preview; switching it off is silent.
			if (on)
				vibe.vibrate(50);

			// save preference with vibrated is on/off
			Utils.saveFeedbackVibrate(Setting_ManageFeedback.this, on);

			break;

		default:
			break;
		}

	}

	private void Play(String fileName) {
		AudioManager audioManager = (AudioManager) this
				.getSystemService(Context.AUDIO_SERVICE);

		float actualVolume = audioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC);
		float maxVolume = audioManager
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// Playback volume is the music stream's share of its maximum; for example, 3 of 15 gives
		// 0.2.
		float volume = actualVolume / maxVolume;

		if (loaded) {
			soundPool.play(soundID, volume, volume, 1, 0, 1f);
			Log.e("Test", "Played sound");
		}
	}

	private void soundVibrate() {
		Vibrator vibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

		if (Utils.getFeedbackVibrate(this))
			vibe.vibrate(50);
		else
			vibe.vibrate(0);

		// Plays the click only when the sound preference is on.
		if (Utils.getFeedbackSound(this))
			Play("click.mp3");
		else
			android.provider.Settings.System.putInt(getContentResolver(),
					android.provider.Settings.System.SOUND_EFFECTS_ENABLED, 0);
	}

}
