/*
 * Shows the settings screen, where tapping a row opens the player list or the feedback settings
 * screen and the back button closes the screen. Each click first gives feedback through
 * soundVibrate. That method reads the vibration and sound preferences from Utils and, for sound,
 * plays a click clip that onCreate loads once into a SoundPool. The clip loads asynchronously, so
 * the loaded flag, set by the load listener, holds back playback until the clip is ready.
 * Analytics tracking follows the screen's visible lifetime, and the pool is released in onDestroy.
 */
package com.torvilor;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.google.analytics.tracking.android.EasyTracker;
import com.torvilor.neotvremote.R;
import com.torvilor.utility.Utils;

public class SettingsActivity extends Activity implements OnClickListener {

	private RelativeLayout relManagePlayers, relSoundsVibration, relVersion;
	private ImageButton imgBtnBack;
	private Activity_Home act;
	private SoundPool soundPool;
	private int soundID;
	boolean loaded = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_new);

		initViews();
		onClickListners();

		// Allows up to 10 streams at once on the music stream; the last argument is the
		// sample-rate conversion quality, with 0 as the default.
		soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
		soundPool
				.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
					@Override
					public void onLoadComplete(SoundPool soundPool,
							int sampleId, int status) {
						loaded = true;
					}
				});
		// load returns the sample ID at once, but the clip can't be played until onLoadComplete
		// has fired; the listener is registered first so it is in place when loading ends.
		soundID = soundPool.load(this, R.raw.click, 1);

	}

	private void initViews() {
		relManagePlayers = (RelativeLayout) findViewById(R.id.relSettingsManagePlayers);
		relSoundsVibration = (RelativeLayout) findViewById(R.id.relSettingsSoundsVibration);
		relVersion = (RelativeLayout) findViewById(R.id.relSettingsVersion);
		imgBtnBack = (ImageButton) findViewById(R.id.imgBtnSettingsBack);
	}

	private void onClickListners() {
		relManagePlayers.setOnClickListener(this);
		relSoundsVibration.setOnClickListener(this);
		relVersion.setOnClickListener(this);
		imgBtnBack.setOnClickListener(this);
	}

	/**
	 * Feedback runs before the switch, so it fires for every registered view, including the
	 * version row, which has no case below.
	 */
	public void onClick(View v) {
		soundVibrate();
		switch (v.getId()) {
		case R.id.relSettingsManagePlayers:
			Intent selectIntent = new Intent(this, Select_Player.class);
			selectIntent.putExtra("FROM", "Manage Players");
			startActivity(selectIntent);
			break;
		case R.id.relSettingsSoundsVibration:
			startActivity(new Intent(this, Setting_ManageFeedback.class));
			break;
		case R.id.imgBtnSettingsBack:
			finish();
			break;
		}

	}

	private void Play(String path) {

		AudioManager audioManager = (AudioManager) this
				.getSystemService(AUDIO_SERVICE);
		float actualVolume = audioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC);
		float maxVolume = audioManager
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

		// Scales playback to the current music volume as a fraction of its maximum; for example,
		// level 5 of 15 gives about 0.33 for both channels.
		float volume = actualVolume / maxVolume;

		// If the clip hasn't finished loading, the click is dropped, not queued.
		if (loaded) {
			// The trailing arguments are priority 1, no loop (0) and normal rate (1f).
			soundPool.play(soundID, volume, volume, 1, 0, 1f);
			Log.e("Test", "Played sound");
		}
	}

	private void soundVibrate() {
		Vibrator vibe = (Vibrator) getSystemService(VIBRATOR_SERVICE);

		// Gives a short 50 ms buzz when vibration feedback is on.
		if (Utils.getFeedbackVibrate(this)) {
			vibe.vibrate(50);
		}else{
			
			vibe.vibrate(0);
		}

		if (Utils.getFeedbackSound(this)) {
			Play("click.mp3");
		}else{
			Settings.System.putInt(getContentResolver(), Settings.System.SOUND_EFFECTS_ENABLED, 0 );		
		}
	}
	
	@Override
	public void onStart()
	{
		super.onStart();

		// Reports the screen to analytics while it is visible; activityStop in onStop pairs with
		// this call.
		EasyTracker.getInstance(this).activityStart(this);
	}
	
	@Override
	public void onStop()
	{
		super.onStop();

		EasyTracker.getInstance(this).activityStop(this);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Frees the pool's native resources; onCreate always creates soundPool, so it exists here.
		soundPool.release();
	}
}
