/*
 * Runs the remote-control screen: it loads RemoteFragment into the content frame, wires the
 * header's search, keyboard, share and done controls, and gives click-sound or vibration feedback
 * after taps. While the screen is resumed, it runs ServiceResponce against the saved host's IP and
 * listens for the "service.receiver" broadcast to switch the header between a connected state and
 * a not-found dialog. Key releases and commands go to the saved host as HTTP GET requests built by
 * Constants.xbmcRequestURL. Facebook sharing goes through UiLifecycleHelper, which needs each
 * lifecycle callback forwarded to it. Touch events are passed to registered listeners before
 * normal dispatch.
 */
package com.torvilor;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.os.Vibrator;
import android.provider.Settings;
import android.support.v4.app.FragmentManager;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.android.Facebook;
import com.facebook.widget.FacebookDialog;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.torvilor.entity.Hosts;
import com.torvilor.neotvremote.R;
import com.torvilor.parsing.ChannelFromXML;
import com.torvilor.utility.Constants;
import com.torvilor.utility.Utils;

import java.lang.ref.WeakReference;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import javax.jmdns.ServiceInfo;

public class Activity_Home extends BaseActivity implements View.OnClickListener {
	private String ip = "0.0.0.0";
	private List<Hosts> hostsList = new ArrayList<Hosts>();
	public Hosts host;
	private ServiceInfo[] infos;
	private WifiManager.MulticastLock lock;
	public FrameLayout contentFrameLayout;
	protected TextView tvSettingHeader;
	protected ImageView imgKeyboard;
	protected ImageView imgSearch;
	protected EditText edSearch;
	protected Button btnCancelSearch;
	protected TextView tvEditDone;
	private NeoTVApplication ntvApp;
	public static Handler mHandler1;
	WeakReference<Context> cReference;
	private AlertDialog alert = null;
	private boolean dialogShown = false;
	private boolean keyboardDoneClicked = false;
	private boolean keyboardStatus = false;
	/**
	 * Lets the not-found dialog open only once while the host stays unreachable: it is set false
	 * after the dialog is shown and back to true once the host is seen again.
	 */
	public boolean isDialogShouldShown = true;
	boolean pendingRequest;
	
	private static final String APP_ID = "YOUR_FACEBOOK_APP_ID";

	private UiLifecycleHelper uiHelper;
	private static final String[] PERMISSIONS = new String[] {
			"publish_stream", "read_stream" , "offline_access"};

	public RelativeLayout headerLayout;

	// Shows or hides the "not found" dialog depending on the availability reported by ServiceResponce
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				// Bundle.getBoolean gives false when the key is absent, so a bundle without
				// isAvail counts as unavailable.
				boolean output = bundle.getBoolean("isAvail");
				if (output) {
					tvSettingHeader.setText("Connected");
					if (alert != null) {
						alert.dismiss();
						isDialogShouldShown = true;
					}
				} else if (isDialogShouldShown) {
					// alert is built in onCreate, which runs before onResume registers this
					// receiver, so it is set by the time a broadcast arrives.
					alert.show();
					tvSettingHeader.setText(" NeoTV not found");
					isDialogShouldShown = false;
				}
			}
		}
	};

	public Activity_Home() {
		super(R.string.app_name);
	}

	private AlertDialog alertDialog(Context s) {
		AlertDialog.Builder builder = new AlertDialog.Builder(s);	
		builder.setCancelable(true);
		TextView txt = new TextView(s);
		txt.setText("Is something missing? \n\n Make sure your NeoTV \n is connected to your network \n first and try again.");
		txt.setGravity(Gravity.CENTER);
		txt.setTextSize(18);
		builder.setView(txt);
		builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();				
			}
		});
		return builder.create();		
	}

	@Override
	protected void onResume() {
		super.onResume();
		cReference = new WeakReference<Context>(getApplicationContext());
		Intent i = new Intent(this, ServiceResponce.class);
		// The checked host is the entry at the saved index in the saved host list, and the service
		// is given that IP to watch.
		i.putExtra("IP", Utils.getHostsList(this).get(Utils.getIndex(this)).getIpAddress());
		startService(i);
		registerReceiver(receiver, new IntentFilter("service.receiver"));
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		// onPause releases the pool, so a new one is built on each resume; loaded stays false
		// until the click clip finishes loading, and Play does nothing until then.
		loaded = false;
		soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
		soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
			@Override
			public void onLoadComplete(SoundPool soundPool, int sampleId,
					int status) {
				loaded = true;
			}
		});
		soundID = soundPool.load(this, R.raw.click, 1);	
		// UiLifecycleHelper needs every lifecycle callback forwarded to it, so onCreate, onPause,
		// onSaveInstanceState, onActivityResult and onDestroy do the same.
		uiHelper.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		Intent i = new Intent(this, ServiceResponce.class);
		// stopService picks the service by its component, so the empty IP extra does not change
		// which service is stopped.
		i.putExtra("IP", "");
		stopService(i);
		// Pairs with the registration in onResume; the receiver is registered only while the
		// activity is resumed.
		unregisterReceiver(receiver);
		soundPool.release();
		uiHelper.onPause();
	}

	/**
	 * The first screen's back stack entry stays, so Back there closes Home instead of emptying it.
	 */
	@Override
	public void onBackPressed() {
		if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
			finish();
		} else {
			super.onBackPressed();
		}
	}

	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		uiHelper.onSaveInstanceState(outState);
	}

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);

		application = (NeoTVApplication)getApplication();

		// The helper must exist before onResume, onPause and the share button use it, so it is
		// built early in onCreate.
		uiHelper = new UiLifecycleHelper(this, callback);
		uiHelper.onCreate(savedInstanceState);

		ntvApp = (NeoTVApplication) getApplication();
		headerLayout= (RelativeLayout)findViewById(R.id.rlTopBar);
		// Turns off the system's touch sound effects, so the only tap sound comes from the app's
		// own click clip in Play.
		Settings.System.putInt(getContentResolver(), 
				Settings.System.SOUND_EFFECTS_ENABLED, 0);
		Vibrator vibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		vibe.vibrate(0);
		setSlidingActionBarEnabled(true);
		// On API levels above Gingerbread, every StrictMode thread restriction is lifted for this
		// thread.
		if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		
		remoteFragment = new RemoteFragment();
		// Putting the first screen on the back stack makes it the single bottom entry, which
		// onBackPressed checks with a count of 1.
		getSupportFragmentManager().beginTransaction()
		.replace(R.id.content_frame, remoteFragment)
		.addToBackStack("RemoteFragment")
		.commit();
		// initViews looks up the header views, which onClickListners and the next line then use,
		// so this order is required.
		initViews();
		onClickListners();
		tvSettingHeader.setText("Connected");
		// Opening the sliding menu hides the soft keyboard.
		sm.setOnOpenListener(new SlidingMenu.OnOpenListener() {

			@Override
			public void onOpen() {
				hideKeyboard();
			}
		});
		// The dialog is built once and reused by the receiver each time the host is reported
		// unavailable.
		alert = alertDialog(this);
	}

	private void onSessionStateChange(Session session, SessionState state,
			Exception exception) {
		if (state.isOpened()) {
		} else if (state.isClosed()) {
		}
	}

	private Session.StatusCallback callback = new Session.StatusCallback() {
		@Override
		public void call(Session session, SessionState state,
				Exception exception) {
			onSessionStateChange(session, state, exception);
		}
	};

	private void onClickListners() {
		imgKeyboard.setOnClickListener(this);
		imgSearch.setOnClickListener(this);
		btnCancelSearch.setOnClickListener(this);
		tvEditDone.setOnClickListener(this);
	}

	public void initViews() {
		PackageInfo info;
		// Logs a Base64 SHA digest of each signing certificate of the package; a missing package
		// or digest algorithm is caught and ignored.
		try {
			info = getPackageManager().getPackageInfo("com.torvilor.neotvremote", PackageManager.GET_SIGNATURES);
			for (Signature signature : info.signatures) {
				MessageDigest md;
				md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());
				String keyHash = Base64.encodeToString(md.digest(), Base64.DEFAULT);
				System.out.println("KeyHash:" + keyHash);
				Log.d("KeyHash:", keyHash);
			}
		} catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {

		}

		imgKeyboard = (ImageView) findViewById(R.id.imgHomeKeyboard);
		imgShare = (ImageButton) findViewById(R.id.imgHomeShare);
		tvSettingHeader = (TextView) findViewById(R.id.tvSettingHeader);
		imgSearch = (ImageView) findViewById(R.id.imgHomeSearch);
		edSearch= (EditText) findViewById(R.id.edHomeSearch);
		btnCancelSearch = (Button) findViewById(R.id.btnHomeSearchCancel);
		contentFrameLayout = (FrameLayout) findViewById(R.id.content_frame);
		tvEditDone = (TextView) findViewById(R.id.doneTV_ID);
		imgShare.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					// The share dialog is presented only if the installed Facebook app supports
					// it; otherwise a toast asks the user to install a newer app.
					if (FacebookDialog.canPresentShareDialog(getApplicationContext(), 
							FacebookDialog.ShareDialogFeature.SHARE_DIALOG)) {
						FacebookDialog shareDialog = new FacebookDialog.ShareDialogBuilder(Activity_Home.this)
						.setName("NETGEAR NeoTV Streaming Players")
						.setDescription("Enjoy Thousands of Streaming Movies and TV Shows from NetFlix,VUDU and more.Easily browse Youtube clips or listen to Pandora on your"+
								"TV. www.vendor.example/ntv")
								.setCaption("")
								.setLink("http://www.youtube.com/watch?v=_KHvwT9V3IA")
								.setPicture("http://img.youtube.com/vi/_KHvwT9V3IA/0.jpg")
								.build();
						// Tracking the pending call lets uiHelper match the later onActivityResult
						// to this share.
						uiHelper.trackPendingDialogCall(shareDialog.present());
					} else {
						Toast.makeText(Activity_Home.this, "Please install new Facebook App on your device.", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(Activity_Home.this, "There is some problem with facebook app.", Toast.LENGTH_SHORT).show();
				}
				// Feedback plays after every share tap, whether the dialog opened, a toast
				// appeared or an exception was caught.
				soundVibrate();
			}
		});
		edSearch.setOnEditorActionListener(new EditText.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Set on every editor action, not only on Done or Enter.
				keyboardDoneClicked = true;
				
					// Enter or the IME Done action marks the keyboard as hidden; returning false
					// leaves the event unconsumed, so default handling still runs.
					if ((event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) || actionId == EditorInfo.IME_ACTION_DONE) {
						isKeyboardShowing = false;
					}
				
				return false;
			}
		});
		// Registers this activity as the application's current context.
		application.setContext(this);
	}

	/**
	 * Vibrates for 50 ms when the vibrate preference is on; when the sound preference is off, it
	 * turns the system sound effects off again instead of playing the click.
	 */
	public void soundVibrate() {
		Vibrator vibe = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		if(Utils.getFeedbackVibrate(this)){
			vibe.vibrate(50);
		}else{
			vibe.vibrate(0);
		}
		if(Utils.getFeedbackSound(this)){
			Play("click.mp3");
		}else{
			Settings.System.putInt(getContentResolver(), 
					Settings.System.SOUND_EFFECTS_ENABLED, 0);
		}
	}

	private SoundPool soundPool;
	private int soundID;
	/**
	 * Plays the clip loaded in onResume, scaled to the current music volume over its maximum; for
	 * example, 6 of 15 gives 0.4 for both channels.
	 */
	public void Play(String sound) {
		AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		float actualVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		float maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		float volume = actualVolume / maxVolume;
		if (loaded) {
			soundPool.play(soundID, volume, volume, 1, 0, 1f);
			Log.e("Test", "Played sound");
		}
	}

	/**
	 * Only the menu icon is handled here: it gives feedback and then toggles the sliding menu.
	 */
	public void Header_onClick(View v) {
		switch(v.getId()){
		case R.id.imgHomeMenu:
			soundVibrate();
			toggle();
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		switch (v.getId()) {
		// Enters search mode: the search, share and keyboard icons are hidden, the edit field and
		// cancel button appear, and the field takes focus with the keyboard open.
		case R.id.imgHomeSearch:
			imgSearch.setVisibility(View.GONE);
			edSearch.setVisibility(View.VISIBLE);
			btnCancelSearch.setVisibility(View.VISIBLE);
			imgShare.setVisibility(View.GONE);
			imgKeyboard.setVisibility(View.GONE);
			edSearch.setEnabled(true);
			edSearch.requestFocus();
			showKeyboard();
			soundVibrate();
			break;
		// Leaves search mode and clears the query; the keyboard icon stays hidden, just as it is
		// while searching.
		case R.id.btnHomeSearchCancel:
			hideKeyboard();
			imgSearch.setVisibility(View.VISIBLE);
			edSearch.setVisibility(View.GONE);
			btnCancelSearch.setVisibility(View.GONE);
			imgShare.setVisibility(View.VISIBLE);
			imgKeyboard.setVisibility(View.GONE);
			edSearch.setText(null);
			edSearch.clearFocus();
			soundVibrate();
			break;

		case R.id.imgHomeKeyboard:
			showKeyboard();
			soundVibrate();
			break;

		case R.id.doneTV_ID:
			ProgressDialog dialog = ProgressDialog.show(this, "", "Please wait...");
			// Saves the edited favourite order: each adapter item's list position is written to
			// the row whose _id is that channel's index.
			int count = Edit_Favourites.adapter.getCount();
			soundVibrate();
			for (int i = 0; i < count; i++) {
				ChannelFromXML channel = Edit_Favourites.adapter.getItem(i);
				android.util.Log.i("EDIT Channel Name", "==> " + i + " ==> " + channel.getChannelName());
				ContentValues values = new ContentValues();
				values.put("ChannelChangedPosition", i);
				// For example, a channel dragged to the top of the list gets
				// ChannelChangedPosition 0 on its row.
				getContentResolver().update(Uri.parse("content://netgear.provider.Channels/channels/"), values, "_id =? ", 
						new String[]{ String.valueOf(channel.getIndex()) });
			}
			dialog.dismiss();
			FragmentManager fm = getSupportFragmentManager();
			// Returns to the previous screen and sets the application's done flag, which can be
			// read after the pop.
			fm.popBackStack();
			ntvApp.setDoneClicked(true);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {        
		super.onActivityResult(requestCode, resultCode, data); 
		// Sends the result to uiHelper so it can finish a tracked share; a "post" gesture shows a
		// success toast.
		uiHelper.onActivityResult(requestCode, resultCode, data, new FacebookDialog.Callback() {
			@Override
			public void onError(FacebookDialog.PendingCall pendingCall, Exception error, Bundle data) {
				Log.e("Activity", String.format("Error: %s", error.toString()));
			}

			@Override
			public void onComplete(FacebookDialog.PendingCall pendingCall, Bundle data) {
				Log.i("Activity", "Success!");
				String gesture = FacebookDialog.getNativeDialogCompletionGesture(data);
				if (gesture != null) {
					if ("post".equals(gesture)) {
						Toast.makeText(Activity_Home.this, 
								"Shared successfully", Toast.LENGTH_SHORT).show();
					} else if ("cancel".equals(gesture) ) {

					}
				}
			}
		});
	} 

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		int sendKeyCode;
		Log.i("NeoTV", keyCode+"");
		// The key code sent is 61696 plus the key's character; for example, 'a' (97) gives 61793,
		// and Delete is sent as 61696 + 8 = 61704.
		char pressedKey = (char) event.getUnicodeChar();
		if (KeyEvent.KEYCODE_DEL == keyCode) {
			sendKeyCode = 61696 + 8;
		} else {
			sendKeyCode = 61696 + pressedKey;
		}

		// Keys with no character (getUnicodeChar returns 0) give exactly 61696 and are not sent.
		if (sendKeyCode != 61696){
			executeCommand(sendKeyCode+"","SendKey");
		}
		return super.onKeyUp(keyCode, event);
	}

	/**
	 * Sends the request asynchronously and updates the header with the outcome when it completes.
	 */
	public String executeCommand(String channelCommandID,String xbmcMethod) {
		soundVibrate();        
		AsyncHttpClient client = new AsyncHttpClient();
		client.get(Constants.xbmcRequestURL(Utils.getHostsList(this).get(Utils.getIndex(this)).getIpAddress(),
				xbmcMethod,channelCommandID),
				new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String response) {
				res=response;
				tvSettingHeader.setText("Connected");
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				tvSettingHeader.setText("NeoTV Not Found");
			}

		});

		// The request finishes later, so this returns the response saved by an earlier successful
		// call, or null before any call has succeeded.
		return res;
	}
	private String res;
	private Facebook mFacebook;
	private NeoTVApplication application;
	private ProgressDialog mProgress;
	private RemoteFragment remoteFragment;
	public ImageButton imgShare;
	private SessionListener mSessionListener = new SessionListener();
	boolean loaded = false;

	public class SampleAuthListener implements SessionEvents.AuthListener {

		@Override
		public void onAuthSucceed() {
		}

		@Override
		public void onAuthFail(String error) {
		}
	}

	public class SampleLogoutListener implements SessionEvents.LogoutListener {
		@Override
		public void onLogoutBegin() {
		}

		@Override
		public void onLogoutFinish() {
		}
	}
	
	public interface MyOnTouchListener {
        public void onTouch(MotionEvent ev);
    }
 
    /**
     * Listeners are added by registerMyOnTouchListener and are not removed, so they stay for the
     * activity's lifetime.
     */
    private ArrayList<MyOnTouchListener> onTouchListeners = new ArrayList<MyOnTouchListener>(10);
 
/**
 * Every touch goes to each registered listener before normal dispatch, so listeners see the event
 * even if a view consumes it.
 */
@Override
public boolean dispatchTouchEvent(MotionEvent ev) {
  for (MyOnTouchListener listener : onTouchListeners) {
      listener.onTouch(ev);
  }
  return super.dispatchTouchEvent(ev);
}
 
public void registerMyOnTouchListener (MyOnTouchListener listener) {
	onTouchListeners.add(listener);
}

	private class SessionListener implements SessionEvents.AuthListener, SessionEvents.LogoutListener {

		@Override
		public void onAuthSucceed() {
			// Saves the mFacebook session after a successful login; onLogoutFinish clears it
			// again.
			SessionStore.save(mFacebook, Activity_Home.this);
		}

		@Override
		public void onAuthFail(String error) {
		}

		@Override
		public void onLogoutBegin() {
		}

		@Override
		public void onLogoutFinish() {
			SessionStore.clear(Activity_Home.this);
		}
	}	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		uiHelper.onDestroy();
	}
}
