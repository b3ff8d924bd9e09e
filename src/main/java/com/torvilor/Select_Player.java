/*
 * Discovers players on the local network and lists them so the user can pick one, connect manually
 * or scan again. Each onResume builds a fresh PacketListAdapter and starts a new MulticastThread,
 * and onPause and onStop ask that thread to quit. Results arrive through the IPCHandler in ipc:
 * found hosts go to the adapter and to listHosts, and status or error messages switch between the
 * list and the not-found text. Picking a row saves the whole host list and the chosen index, then
 * opens Activity_Home. Each click first gives vibration and sound feedback according to the saved
 * preferences.
 */
package com.torvilor;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torvilor.adapter.SelectPlayerAdapter;
import com.torvilor.entity.Hosts;
import com.torvilor.neotvremote.R;
import com.torvilor.netlib.multicast.MulticastThread;
import com.torvilor.netlib.multicast.PacketListAdapter;
import com.torvilor.utility.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the players found on the network and lets the user select one,
 * connect manually or scan again.
 */
public class Select_Player extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private ListView lvPlayers;
	private Button btnRefresh, btnManually;
	private SelectPlayerAdapter adapter;
	/**
	 * Hosts in the order addPacket receives them, which is also the order they are posted to the
	 * adapter, so a clicked list position is used as an index into this list.
	 */
	private List<Hosts> listHosts;
	private Dialog dialog;
	private Bundle bundle;
	private PacketListAdapter packetListAdapter;
	private SoundPool soundPool;
	private int soundID;
	private MulticastThread multiCastThread;
	private Thread gettingHostThread;
	/**
	 * Runs the delayed refresh; onPause removes its pending callbacks so a queued restart cannot
	 * fire after the screen is left.
	 */
	private Handler refreshHandler = new Handler();
	public ProgressBar progressBar;
	public ArrayList<String> packetList;
	private int pos = 0;
	private boolean listItemSelected = false;
	/**
	 * Set by the SoundPool load listener; Play stays silent until the click sound has finished
	 * loading.
	 */
	boolean loaded = false;
	private TextView tvNeoTVNotFound, tvHeader;
	private ImageButton imgBtnBack;
	/**
	 * Connectivity-change broadcast; the receiver is registered in onResume and unregistered in
	 * onPause, so the two calls stay paired.
	 */
	private static final String ACTION = "android.net.conn.CONNECTIVITY_CHANGE";
	private InternetAvalibility internetAvalibility;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_player);

		// initViews reads the FROM extra from this bundle, so the activity must be started with
		// that extra.
		bundle = getIntent().getExtras();
		packetList = new ArrayList<String>();
		listHosts = new ArrayList<Hosts>();
		initViews();
		onClickListners();
		// Holds up to 10 streams on the music stream; the load below is asynchronous and completes
		// through the listener.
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

	/**
	 * Fresh lists and a new adapter drop the results of any earlier scan; a thread still held is
	 * asked to quit before the field is replaced by a new one.
	 */
	public void setMulticastData() {
		packetList = new ArrayList<String>();
		listHosts = new ArrayList<Hosts>();
		packetListAdapter = new PacketListAdapter(Select_Player.this);
		lvPlayers.setAdapter(packetListAdapter);

		if (multiCastThread != null) {
			Log.e("Select_Player", "netThread should be null!");
			multiCastThread.submitQuit();
		}
		multiCastThread = new MulticastThread(Select_Player.this);
		multiCastThread.start();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Discovery restarts on every resume, but only the refresh button submits an explicit
		// query.
		setMulticastData();
		internetAvalibility = new InternetAvalibility();
		IntentFilter filter = new IntentFilter(ACTION);
		registerReceiver(internetAvalibility, filter);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (multiCastThread != null) {
			Log.e("TAG", "netThread should be null!");
			multiCastThread.submitQuit();
		}
		// Cleared so that setMulticastData and onStop find no thread to stop.
		multiCastThread = null;
		refreshHandler.removeCallbacksAndMessages(null);
		unregisterReceiver(internetAvalibility);
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (multiCastThread != null) {
			Log.e("TAG", "netThread should be null!");
			multiCastThread.submitQuit();
		}
		multiCastThread = null;
	}

	private void onClickListners() {
		btnRefresh.setOnClickListener(this);
		btnManually.setOnClickListener(this);
		lvPlayers.setOnItemClickListener(this);
		imgBtnBack.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// Feedback runs before any action, including back.
		soundVibrate();

		switch (v.getId()) {
		case R.id.imgBtnSelectPlayersBack:
			finish();
			break;

		// Hides the not-found text and shows the list and progress bar, then restarts discovery
		// 1000 ms later and queries for Utils.SERVICE_TYPE; any exception from the restart is only
		// logged.
		case R.id.btnSelectPlayerRefresh:
			tvNeoTVNotFound.setVisibility(View.GONE);
			lvPlayers.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.VISIBLE);
			clearMem();
			refreshHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (listHosts.size() != 0) {
						listHosts.clear();
					}
					try {
						setMulticastData();
						multiCastThread.submitQuery(Utils.SERVICE_TYPE);
					} catch (Exception e) {
						Log.w("Select_Player", e.getMessage(), e);
					}
				}
			}, 1000);

			break;

		case R.id.btnSelectPlayerConnectManually:
			startActivity(new Intent(Select_Player.this, Connect_Manually.class));
			break;

		default:
			break;
		}

	}

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case 0: // Scanning dialog
			dialog = new Dialog(this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.scanning_dialog);
			dialog.show();
			break;
		}
		return super.onCreateDialog(id);
	}

	/**
	 * Handles messages on the looper of the thread that created the activity; until
	 * setMulticastData has created the adapter, incoming messages are logged and dropped.
	 */
	public class IPCHandler extends Handler {

		private static final int MSG_SET_STATUS = 1;
		private static final int MSG_ADD_PACKET = 2;
		private static final int MSG_ERROR = 3;

		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			if (packetListAdapter == null) {
				Log.w("TAG", "dropping incoming message: " + msg);
			} else
				switch (msg.what) {
				case MSG_SET_STATUS:
					progressBar.setVisibility(View.GONE);
					// Any status other than exactly "success" (for example "timeout") replaces the
					// list with the not-found text; the progress bar is hidden in both cases.
					if (!((String) msg.obj).equals("success")) {
						lvPlayers.setVisibility(View.GONE);
						tvNeoTVNotFound.setVisibility(View.VISIBLE);
					}
					break;
				case MSG_ADD_PACKET:
					packetListAdapter.addPacket((Hosts) msg.obj);
					break;
				case MSG_ERROR:
					// An error shows the not-found text only when no host has been listed yet, so
					// hosts already found stay visible.
					if (packetListAdapter.getCount() == 0) {
						lvPlayers.setVisibility(View.GONE);
						tvNeoTVNotFound.setVisibility(View.VISIBLE);
					}
					break;
				default:
					Log.w("TAG", "unknown activity message code: " + msg);
					break;
				}
		}

		public void setStatus(String status) {
			sendMessage(Message.obtain(ipc, MSG_SET_STATUS, status));
		}

		/**
		 * The adapter update is posted to the handler, while packetList and listHosts are updated
		 * at once on the calling thread.
		 */
		public void addPacket(Hosts packet) {
			sendMessage(Message.obtain(ipc, MSG_ADD_PACKET, packet));
			packetList.add(packet.src.getHostAddress());
			listHosts.add(packet);
		}

		public void error(Throwable throwable) {
			sendMessage(Message.obtain(ipc, MSG_ERROR, throwable));
		}

	}

	public IPCHandler ipc = new IPCHandler();

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		soundVibrate();
		// Saves the whole host list together with the clicked position, not just the single chosen
		// host.
		Utils.saveHostListPref(Select_Player.this, listHosts);
		Utils.saveIndexPref(Select_Player.this, position);
		startActivity(new Intent(Select_Player.this, Activity_Home.class));
	}

	private void Play(String fileName) {

		AudioManager audioManager = (AudioManager) this
				.getSystemService(Context.AUDIO_SERVICE);

		float actualVolume = audioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC);
		float maxVolume = audioManager
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// Scales playback to the current music volume; for example, 7 of a maximum of 15 gives
		// about 0.47 for both channels.
		float volume = actualVolume / maxVolume;

		if (loaded) {
			soundPool.play(soundID, volume, volume, 1, 0, 1f);
			Log.e("Test", "Played sound");
		}

	}

	private void soundVibrate() {
		Vibrator vibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

		// Vibrates for 50 ms when the vibration preference is on.
		if (Utils.getFeedbackVibrate(this))
			vibe.vibrate(50);
		else
			vibe.vibrate(0);

		// When the sound preference is off, the system SOUND_EFFECTS_ENABLED setting is written as
		// 0 instead of playing the click.
		if (Utils.getFeedbackSound(this))
			Play("click.mp3");
		else
			android.provider.Settings.System.putInt(getContentResolver(),
					android.provider.Settings.System.SOUND_EFFECTS_ENABLED, 0);
	}

	private void initViews() {
		lvPlayers = (ListView) findViewById(R.id.lvPlayerList);
		btnRefresh = (Button) findViewById(R.id.btnSelectPlayerRefresh);
		btnManually = (Button) findViewById(R.id.btnSelectPlayerConnectManually);
		tvNeoTVNotFound = (TextView) findViewById(R.id.tvSelectPlayerNotFound);
		tvHeader = (TextView) findViewById(R.id.tvSelectPlayerHeader);
		imgBtnBack = (ImageButton) findViewById(R.id.imgBtnSelectPlayersBack);
		progressBar = (ProgressBar) findViewById(R.id.progressDialogSelectPlayer);

		// The back button is shown only when FROM is "Manage Players"; the refresh label is the
		// same either way.
		if (bundle.getString("FROM").equals("Manage Players")) {
			tvHeader.setText("Manage Players");
			btnRefresh.setText("Refresh");
			imgBtnBack.setVisibility(View.VISIBLE);
		} else {
			tvHeader.setText("Select Player");
			btnRefresh.setText("Refresh");
			imgBtnBack.setVisibility(View.GONE);
		}

	}

	/**
	 * Walks the running processes, stops at the first whose name starts with the package prefix,
	 * kills background processes for that process's first package and returns; a null list or no
	 * match does nothing.
	 */
	public void clearMem() {
		ActivityManager amgr = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> list = amgr
				.getRunningAppProcesses();
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				ActivityManager.RunningAppProcessInfo apinfo = list.get(i);

				String[] pkgList = apinfo.pkgList;

				if (apinfo.processName.startsWith("com.torvilor.neotvremote")) {
					// only the first package of the matching process is killed
					if (pkgList.length > 0) {
						amgr.killBackgroundProcesses(pkgList[0]);
						return;
					}
				}

			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		clearMem();
	}

}
