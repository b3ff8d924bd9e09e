/*
 * Shows the details of one channel row from the channels content provider, chosen by the
 * "position" intent extra, and lets the user toggle that row's favourite flag, send a launch
 * command for the channel to the selected player over HTTP, or open a Facebook share dialog.
 * onCreate wires the views, listeners, image loader options, the Facebook UiLifecycleHelper and a
 * SoundPool click sound. onResume reloads the row on each resume, so the screen follows changes
 * made to the provider elsewhere. Favourite state is not cached: it lives in the ChannelFavorite
 * column and is re-read on every toggle. Each activity lifecycle callback is forwarded to uiHelper
 * so pending share dialogs can be tracked.
 */
package com.torvilor;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.widget.FacebookDialog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.torvilor.neotvremote.R;
import com.torvilor.parsing.ChannelFromXML;
import com.torvilor.utility.Constants;
import com.torvilor.utility.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

public class Favourite_MyChannels_Details extends Activity implements
		View.OnClickListener {

	/**
	 * Referencing views and objects
	 */
	private ImageView imgChannel, imgRating, backImg;
	private Button btnAddToFavorites, btnLaunchChannel, shareButton;
	private TextView tvChannelDescription, tvChannelName;
	/**
	 * Filled only in onResume when the intent carries extras; the launch button reads its command
	 * ID.
	 */
	private ChannelFromXML channelFromXML;
	private NeoTVApplication application;
	/**
	 * Provider row id from the "position" extra, appended to the channels URI in every query and
	 * update this screen makes.
	 */
	private int position;

	/**
	 * Universal Lazy Loading images
	 */
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private View view;
	private UiLifecycleHelper uiHelper;

	/*
	 * Sound Manager
	 */

	private SoundPool soundPool;
	/**
	 * Set by the load-complete listener; Play skips playback until it is true, so a click before
	 * the sample loads is silent.
	 */
	boolean loaded = false;
	private int soundID;

	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result goes to uiHelper so it can match it to the share dialog call tracked in the
		// share listener; errors are logged and success shows a toast.
		uiHelper.onActivityResult(requestCode, resultCode, data,
				new FacebookDialog.Callback() {
					@Override
					public void onError(
							final FacebookDialog.PendingCall pendingCall,
							final Exception error, final Bundle data) {
						Log.e("Activity",
								String.format("Error: %s", error.toString()));
					}

					@Override
					public void onComplete(
							final FacebookDialog.PendingCall pendingCall,
							final Bundle data) {
						Log.i("Activity", "Success!");
						Toast.makeText(Favourite_MyChannels_Details.this,
								"Successfully your post has been posted.",
								Toast.LENGTH_SHORT).show();
					}
				});
	}

	private void onSessionStateChange(final Session session,
			final SessionState state, final Exception exception) {
		if (state.isOpened()) {
		} else if (state.isClosed()) {
		}
	}

	/**
	 * UiLifecycleHelper session object control.
	 */
	private Session.StatusCallback callback = new Session.StatusCallback() {
		@Override
		public void call(final Session session, final SessionState state,
				final Exception exception) {
			onSessionStateChange(session, state, exception);
		}
	};

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.channel_description);

		/**
		 * Initializing views.
		 */
		initViews();

		/**
		 * Click listeners.
		 */
		onClickListners();

		/**
		 * Lazy loading images.
		 */
		imageLoader = ImageLoader.getInstance();

		// A stub image shows while loading and a fallback on failure; the image is cached on disc
		// and fades in over 500 ms, and RGB_565 uses 2 bytes per pixel instead of ARGB_8888's 4.
		options = new DisplayImageOptions.Builder()
		/* should give your resource id to show, when image is loading from url */
		.showStubImage(R.drawable.empty_uri)
		/* image to show, when load fails */
		.showImageOnFail(R.drawable.server_not_found)
		/* to cache image in sd card */
		.cacheOnDisc().displayer(new FadeInBitmapDisplayer(500))
				.resetViewBeforeLoading().bitmapConfig(Bitmap.Config.RGB_565)
				.build();

		/**
		 * Creating a UiLifecycle Helper instance, To support the dialog share.
		 */
		uiHelper = new UiLifecycleHelper(this, callback);
		// The helper gets the saved state so it can restore what it tracks when the activity is
		// recreated.
		uiHelper.onCreate(savedInstanceState);

		/*
		 * Toggle the soft keyboard on older APIs
		 */
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			// Only runs below Honeycomb.
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
		}

		/*
		 * Sound Manager
		 */

		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		// Up to 10 simultaneous streams on the music stream; setVolumeControlStream above makes
		// the hardware volume keys change the same stream whose level Play reads.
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

		soundPool.release();
		soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
		soundPool
				.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
					@Override
					public void onLoadComplete(final SoundPool soundPool,
							final int sampleId, final int status) {
						loaded = true;
					}
				});
		// From here on, soundID and the load listener refer to this second pool, which Play uses
		// and onDestroy releases.
		soundID = soundPool.load(this, R.raw.click, 1);

	}

	private void onClickListners() {
		btnAddToFavorites.setOnClickListener(this);
		btnLaunchChannel.setOnClickListener(this);
		// The back image gives click feedback and then closes this screen, returning to whatever
		// started it.
		backImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				soundVibrate();
				finish();
			}
		});
		shareButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				soundVibrate();
				/**
				 * A watcher on the share dialog pending call.
				 */
				FacebookDialog shareDialog = new FacebookDialog.ShareDialogBuilder(
						Favourite_MyChannels_Details.this)
						.setName("NETGEAR NeoTV Streaming Players")
						.setDescription(
								"Enjoy Thousands of Streaming Movies and TV Shows from NetFlix,VUDU and more.Easily browse Youtube clips or listen to Pandora on yourTV. www.streamplayer.example/ntv")
						.setCaption("")
						.setLink("http://www.youtube.com/watch?v=_KHvwT9V3IA")
						.setPicture(
								"http://img.youtube.com/vi/_KHvwT9V3IA/0.jpg")
						.build();

				// present() shows the dialog, and tracking its pending call lets uiHelper deliver
				// the outcome to the callback in onActivityResult.
				uiHelper.trackPendingDialogCall(shareDialog.present());

			}
		});
	}

	private void initViews() {
		imgChannel = (ImageView) findViewById(R.id.listItemImg_ID);
		btnAddToFavorites = (Button) findViewById(R.id.btnAddtoFavorite);
		tvChannelName = (TextView) findViewById(R.id.listItemTxt_ID);
		btnLaunchChannel = (Button) findViewById(R.id.btnLaunchChannel);
		tvChannelDescription = (TextView) findViewById(R.id.descriptionTxt_ID);
		imgRating = (ImageView) findViewById(R.id.rateRatingImg_ID);
		backImg = (ImageView) findViewById(R.id.imgBack);
		shareButton = (Button) findViewById(R.id.imgHomeShare);
		// The rating image is never shown on this screen.
		imgRating.setVisibility(View.GONE);
	}

	@Override
	public void onResume() {
		super.onResume();
		uiHelper.onResume();

		/**
		 * getting the position of item.
		 */
		Bundle info = getIntent().getExtras();
		// Without extras, the views keep their layout defaults and position stays 0.
		if (null != info) {

			position = info.getInt("position");

			channelFromXML = new ChannelFromXML();
			// Each row the cursor returns is written into the same ChannelFromXML object and
			// views, so if several rows matched, the last one is what stays on screen.
			Cursor c = getChannelPositionCursor(position);

			if (c.moveToFirst()) {
				do {
					channelFromXML.setChannelIcon_url(c.getString(c
							.getColumnIndex("ChannelIconUrl")));
					channelFromXML.setChannelCommandID(c.getString(c
							.getColumnIndex("ChannelCommandID")));
					channelFromXML.setChannelName(c.getString(c
							.getColumnIndex("ChannelName")));
					channelFromXML.setChannelDescription(c.getString(c
							.getColumnIndex("ChannelDescription")));
					imageLoader.displayImage(
							channelFromXML.getChannelIcon_url(), imgChannel,
							options);
					tvChannelName.setText(channelFromXML.getChannelName());
					String st = channelFromXML.getChannelDescription();
					// Surrounding whitespace from the stored description is trimmed before
					// display.
					tvChannelDescription.setText(st.trim());
				} while (c.moveToNext());
			}
			c.close();

			// The constant comes first, so a null from getFavoriteValue (no matching row) falls to
			// the else branch and shows "Add to Favorites"; the purple text marks the remove
			// state.
			if ("Favorite".equals(getFavoriteValue(position))) {
				btnAddToFavorites.setTextColor(Color.rgb(97, 43, 145));
				btnAddToFavorites.setText("Remove from Favorites");
			} else {
				btnAddToFavorites.setTextColor(Color.WHITE);
				btnAddToFavorites.setText("Add to Favorites");
			}
		}
	}

	/**
	 * Update Favorite value
	 * 
	 * @param isFavorite
	 *            , position id
	 */
	public void updateFavorite(String isFavorite, int position) {
		// ChannelChangedPosition is set to one past the current number of favourites, counted
		// before this update; for example, with 3 favourites the row gets 4, after them. The same
		// value is written when a favourite is removed.
		ContentValues editedValues = new ContentValues();
		editedValues.put("ChannelFavorite", isFavorite);
		editedValues
				.put("ChannelChangedPosition", getAllFavoriteCount() + 1);
		Uri allTitles = Uri
				.parse("content://netgear.provider.Channels/channels/"
						+ position);
		// The update targets the single row URI, so no selection is passed.
		this.getContentResolver().update(allTitles, editedValues, null, null);
	}

	/**
	 * Update Favorite value and Favorite position
	 * 
	 * @param isFavorite
	 *            , position , favoriteCount.
	 */
	public void updateFavorite(String isFavorite, int position, int favoriteCount) {
		// Same as the two-argument form, but the caller supplies the ChannelChangedPosition value
		// instead of it being derived from the favourite count.
		ContentValues editedValues = new ContentValues();
		editedValues.put("ChannelFavorite", isFavorite);
		editedValues.put("ChannelChangedPosition", favoriteCount);
		Uri allTitles = Uri
				.parse("content://netgear.provider.Channels/channels/"
						+ position);
		this.getContentResolver().update(allTitles, editedValues, null, null);
	}

	/**
	 * Getting Favorite field value
	 * 
	 * @returns {Favorite , FavoriteNot}.
	 */
	private String getFavoriteValue(int position) {
		// Returns the ChannelFavorite value of the last row returned, or null when the query
		// returns no row.
		Cursor c = getChannelPositionCursor(position);
		String favorite = null;
		if (c.moveToFirst()) {
			do {
				favorite = c.getString(c
						.getColumnIndex("ChannelFavorite"));
			} while (c.moveToNext());
		}
		c.close();
		return favorite;
	}

	/**
	 * Getting Channel position Cursor
	 * 
	 * @param position
	 *            , position.
	 * 
	 * @returns {cursor} returning.
	 */
	private Cursor getChannelPositionCursor(int position) {
		Uri allTitles = Uri
				.parse("content://netgear.provider.Channels/channels/"
						+ position);
		Cursor c = null;
		// Below Honeycomb, managedQuery is used; otherwise CursorLoader.loadInBackground is called
		// directly, so the query runs synchronously on the calling thread.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			c = managedQuery(allTitles, null, null, null, null);
		} else {
			CursorLoader cursorLoader = new CursorLoader(this, allTitles, null,
					null, null, null);
			c = cursorLoader.loadInBackground();
		}
		return c;
	}

	/**
	 * Getting all favorite count
	 * 
	 * @returns {favorite count}.
	 */
	private int getAllFavoriteCount() {
		Uri allTitles = Uri
				.parse("content://netgear.provider.Channels/channels/");
		// Counts only rows whose ChannelFavorite is exactly 'Favorite'; "FavoriteNot" rows are
		// excluded.
		String where = "ChannelFavorite='Favorite'";
		Cursor c = null;
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			c = managedQuery(allTitles, null, where, null, null);
		} else {
			CursorLoader cursorLoader = new CursorLoader(this, allTitles, null,
					where, null, null);
			c = cursorLoader.loadInBackground();
		}
		int count = c.getCount();
		c.close();
		return count;
	}

	@Override
	public void onClick(final View v) {
		soundVibrate();
		switch (v.getId()) {
		case R.id.btnLaunchChannel:
			// A case-insensitive "IntelWiDi" is normalised to "WiDi"; for WiDi or Miracast a
			// dialog is shown first, and the PlayFile command is still sent afterwards.
			String channelID = channelFromXML.getChannelCommandID();
			if (channelID.equalsIgnoreCase("IntelWiDi")) {
				channelID = "WiDi";
			}
			if (channelID.equals("WiDi") || channelID.equals("Miracast")) {
				Utils.showDialog(this);
			}
			try {
				executeCommand(channelID, "PlayFile");
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.btnAddtoFavorite:
			// The toggle reads the stored value rather than the button label, so the new state is
			// always the opposite of what the provider holds.
			if ("Favorite".equals(getFavoriteValue(position))) {
				updateFavorite("FavoriteNot", position);
				btnAddToFavorites.setTextColor(Color.WHITE);
				btnAddToFavorites.setText("Add to Favorites");
			} else {
				updateFavorite("Favorite", position);
				btnAddToFavorites.setTextColor(Color.rgb(97, 43, 145));
				btnAddToFavorites.setText("Remove from Favorites");

			}
			break;
		}
	}

	public void executeCommand(String channelCommandID, String xbmcMethod) {

		// The request URL is built from the IP of the host at Utils.getIndex in
		// Utils.getHostsList, plus the method and command ID. The call is asynchronous, the
		// success body is ignored, and failure only reaches the default handler.
		AsyncHttpClient client = new AsyncHttpClient();
		client.get(
				Constants.xbmcRequestURL(Utils.getHostsList(this)
						.get(Utils.getIndex(this)).getIpAddress(),
						xbmcMethod, channelCommandID),
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String response) {
					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
					}
				});

	}

	@Override
	protected void onPause() {
		super.onPause();
		uiHelper.onPause();
	}

	@Override
	protected void onSaveInstanceState(final Bundle outState) {
		super.onSaveInstanceState(outState);
		uiHelper.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		uiHelper.onDestroy();
		// Releases the second pool created in onCreate.
		soundPool.release();
	}

	private void Play(String fileName) {

		AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);

		float actualVolume = audioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC);
		float maxVolume = audioManager
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// Playback volume is the current level divided by the maximum; for example, 7 of 15 gives
		// about 0.47 on both channels. The sound plays at priority 1, with no loop, at normal
		// rate.
		float volume = actualVolume / maxVolume;

		// Play only once the sound has loaded
		if (loaded) {
			soundPool.play(soundID, volume, volume, 1, 0, 1f);
			Log.e("Test", "Played sound");
		}

	}

	private void soundVibrate() {

		// Vibrates for 50 ms when vibration feedback is enabled. When sound feedback is off, it
		// writes 0 to the system-wide SOUND_EFFECTS_ENABLED setting instead of playing the click.
		Vibrator vibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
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
