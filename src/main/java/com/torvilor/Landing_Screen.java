/*
 * Entry screen that warns about the Wi-Fi state on creation and, when Continue is tapped, opens
 * Select_Player with FROM=LANDING. It then finishes itself, so pressing back does not return here.
 * Click feedback uses the same pattern as the other screens: an optional vibration, then a
 * SoundPool click that plays only after the sample has loaded, or else turns the system sound
 * effects setting off. The pool is created in onCreate and released in onDestroy.
 */
package com.torvilor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.torvilor.neotvremote.R;
import com.torvilor.utility.Utils;

public class Landing_Screen extends Activity implements View.OnClickListener {

	private Button btnContinue;

	/*
	 * Sound Manager
	 */

	private SoundPool soundPool;
	boolean loaded = false;
	private int soundID;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.landing_screen);

		WifiManager wifi = (WifiManager) getSystemService(Context.WIFI_SERVICE);

		// A warning appears only when the Wi-Fi radio is disabled. If a Wi-Fi network still
		// reports connected, it asks the user to enable Wi-Fi; otherwise it asks them to check the
		// connection.
		if (!wifi.isWifiEnabled()) {
			if (!WifiConnected()) {
				showAlertDialog("Please check Wi-Fi connection.");
			} else {
				showAlertDialog("Please enable Wi-fi!");
			}
		}

		/**
		 * Initializing views.
		 */
		initViews();

		/**
		 * Click listeners.
		 */
		onClickListners();
		// Up to 10 streams on the music stream; the listener sets loaded once the click sample is
		// ready.
		soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
		soundPool
				.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
					@Override
					public void onLoadComplete(final SoundPool soundPool,
							final int sampleId, final int status) {
						loaded = true;
					}
				});
		soundID = soundPool.load(this, R.raw.click, 1);
	}

	private void onClickListners() {

		btnContinue.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		soundPool.release();
	}

	private void initViews() {
		btnContinue = (Button) findViewById(R.id.btnLandingContinue);
	}

	@Override
	public void onClick(final View v) {
		soundVibrate();
		switch (v.getId()) {
		case R.id.btnLandingContinue:
			Intent intent = new Intent(this, Select_Player.class);
			// The FROM extra tells Select_Player it was opened from this screen.
			intent.putExtra("FROM", "LANDING");
			startActivity(intent);
			// Finishing removes this screen from the task, so back from the player screen does not
			// return here.
			finish();
			break;
		}
	}

	public void showAlertDialog(String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("NeoTV");
		builder.setMessage(msg);
		// The OK button adds no action beyond the dialog's default dismissal.
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(final DialogInterface dialog, final int which) {
			}
		});
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	public boolean WifiConnected() {
		ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mWifi = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// getNetworkInfo can return null, for example on a device without Wi-Fi, and that case
		// counts as not connected.
		return (mWifi != null && mWifi.isConnected());
	}

	private void Play(String fileName) {

		AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);

		float actualVolume = audioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC);
		float maxVolume = audioManager
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// Volume is the ratio of current to maximum music volume; for example, 5 of 15 gives about
		// 0.33.
		float volume = actualVolume / maxVolume;

		// Play only once the sound has loaded
		if (loaded) {
			soundPool.play(soundID, volume, volume, 1, 0, 1f);
			Log.e("Test", "Played sound");
		}

	}

	private void soundVibrate() {

		Vibrator vibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		// Vibrates for 50 ms when vibration feedback is on; when sound feedback is off, it writes
		// 0 to the system-wide sound effects setting instead of playing the click.
		if (Utils.getFeedbackVibrate(this)) {
			vibe.vibrate(50);
		} else {
			vibe.vibrate(0);
		}

		if (Utils.getFeedbackSound(this)) {
			Play("click.mp3");
		} else {
			Settings.System.putInt(getContentResolver(),
					Settings.System.SOUND_EFFECTS_ENABLED, 0);
		}
	}
}
