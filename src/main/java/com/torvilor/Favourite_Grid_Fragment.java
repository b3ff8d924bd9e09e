/*
 * Shows favourite channels as a grid of icons, filters them from the host activity's shared search
 * box, and sends a play command over HTTP when a tile is tapped. Each onResume builds three
 * adapters and runs ChannelLoader, which queries the channels content provider for favourite rows.
 * gridViewAdapter is what the grid shows, tempAdapter tracks names already shown during loading,
 * and tempAdapter4Search keeps every row as the source the search filter copies from. The text
 * watcher is added in onCreateView and removed in onDestroyView. onActivityCreated turns the
 * activity's keyboard button into an edit button that opens Edit_Favourites.
 */
package com.torvilor;

import android.app.Activity;
import android.content.CursorLoader;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.torvilor.adapter.ExpandablePanelGridViewAdapter;
import com.torvilor.database.ChannelData;
import com.torvilor.neotvremote.R;
import com.torvilor.parsing.ChannelFromXML;
import com.torvilor.utility.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;
import java.util.Locale;

public class Favourite_Grid_Fragment extends Fragment {
	private LinearLayout progressLayout;
	private GridView gridView;
	private TextView emptyTextView;
	private ExpandablePanelGridViewAdapter gridViewAdapter;
	private List<ChannelData> channelDataList;
	private NeoTVApplication application;
	private List<ChannelData> temp;
	private DisplayImageOptions options;
	private ImageLoader imageLoader;
	private Activity_Home act;
	/**
	 * tempAdapter only de-duplicates names while loading; tempAdapter4Search is the unfiltered
	 * source for search.
	 */
	private ExpandablePanelGridViewAdapter tempAdapter, tempAdapter4Search;
	private final static int REQUEST_CODE = 1;

	public Favourite_Grid_Fragment() {

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Set here because onCreateView and the later callbacks call application.getContext()
		// without null checks; the cast fails if the host is not Activity_Home.
		application = (NeoTVApplication) getActivity().getApplication();
		act = (Activity_Home) activity;
		application.getContext().tvSettingHeader.setVisibility(View.GONE);
		application.getContext().edSearch.setVisibility(View.GONE);
		application.getContext().btnCancelSearch.setVisibility(View.GONE);
		application.getContext().imgShare.setVisibility(View.VISIBLE);
		application.getContext().edSearch.setEnabled(false);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.onSaveInstanceState(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);

		View view = inflater.inflate(R.layout.favourite_grid, container, false);

		progressLayout = (LinearLayout) view.findViewById(R.id.progresslayout);
		emptyTextView = (TextView) view.findViewById(R.id.emptyTextView);
		emptyTextView.setText("No favorite");

		gridView = (GridView) view.findViewById(R.id.gridView_ID);
		gridView.setEmptyView(emptyTextView);

		// Cleared before the watcher is added, so this reset does not trigger a filter pass.
		application.getContext().edSearch.setText("");
		application.getContext().edSearch.addTextChangedListener(textWatcher);
		imageLoader = ImageLoader.getInstance();
		// Image options: a stub while loading, a fallback image on failure, disc and memory
		// caching, a 500 ms fade-in, and RGB_565 bitmaps that take two bytes per pixel instead of
		// four.
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.empty_uri).showImageOnFail(R.drawable.server_not_found).cacheOnDisc().cacheInMemory()
				.displayer(new FadeInBitmapDisplayer(500)).resetViewBeforeLoading().bitmapConfig(Bitmap.Config.RGB_565).build();

		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		application.getContext().imgKeyboard.setImageResource(R.drawable.computerhardware);
		application.getContext().imgKeyboard.setVisibility(View.GONE);
		// Each onCreateView adds the watcher to the same activity EditText, so removing it here
		// keeps a recreated view from running two filters per keystroke.
		application.getContext().edSearch.removeTextChangedListener(textWatcher);
	}
	
	
	
	@Override
	public void onResume() {
		super.onResume();	

		// Adapters are rebuilt on every resume, so ChannelLoader always fills empty lists and the
		// grid reflects the provider's current favourites.
		gridViewAdapter = new ExpandablePanelGridViewAdapter(getActivity(), R.layout.expandablepanel_gridview_item, imageLoader,options);
		tempAdapter = new ExpandablePanelGridViewAdapter(getActivity(), R.layout.expandablepanel_gridview_item, imageLoader,options);
		tempAdapter4Search = new ExpandablePanelGridViewAdapter(getActivity(), R.layout.expandablepanel_gridview_item, imageLoader,options);
		// load the list
		new ChannelLoader().execute();

		/**
		 * Handle clicks on grid items: send a play command for the channel
		 */

		gridView.setOnItemClickListener(new GridView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				ChannelFromXML channelData = (ChannelFromXML) parent.getItemAtPosition(position);
				
				String channelID=channelData.getChannelCommandID();
				
				// Any casing of IntelWiDi is sent as WiDi, which then also shows the dialog below.
				if (channelID.equalsIgnoreCase("IntelWiDi")) {
					channelID = "WiDi";
				}
				
				// WiDi and Miracast show a dialog before the command is sent
				if (channelID.equals("WiDi") || channelID.equals("Miracast")){
					Utils.showDialog(getActivity());
					
				}

				try {
					// executeCommand supplies the URL for a PlayFile command; the GET runs
					// asynchronously, and its response and failures are not acted on here.
					new AsyncHttpClient().get(application.getContext().executeCommand(
							channelID, "PlayFile"), new AsyncHttpResponseHandler() {

						@Override
						public void onSuccess(String serverresponse) {

						}

						@Override
						public void onFailure(Throwable error, String content) {
							super.onFailure(error, content);
						}

						@Override
						protected void sendFailureMessage(Throwable error, byte[] responseBody) {
							super.sendFailureMessage(error, responseBody);
						}

					});
				} catch (Exception e) {
					// Only errors thrown while building or starting the request reach here.
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * TextWatcher that filters the grid by channel name or class prefix
	 */

	private TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable e) {

			String value = application.getContext().edSearch.getText().toString();
			int length = value.length();
			// Filtering waits until onResume has built the adapters; before that the watcher does
			// nothing.
			if (gridViewAdapter != null) {
				gridViewAdapter.clear();
				
				// Empty text gives length 0 and an empty prefix, which matches every row, so
				// clearing the box shows every unique name again.
				for (int i = 0; i < tempAdapter4Search.getCount(); i++) {
					
					String channelName =tempAdapter4Search.getItem(i).getChannelName().toString();
					String className =tempAdapter4Search.getItem(i).getChannelClass().toString();

					// Names already added in this pass are skipped, so repeated rows in the search
					// source appear once.
					if (!CheckChannelListForUnique(gridViewAdapter, channelName)) {

							// Case-insensitive prefix test on the name first, then on the class;
							// the length checks keep substring from throwing on short names.
							// Typing "bb" matches "BBC One" because substring(0, 2) is "BB".
							if (length <= channelName.length() && value.equalsIgnoreCase(channelName.substring(0, length)))
								gridViewAdapter.add(tempAdapter4Search.getItem(i));
							else if (length <= className.length() && value.equalsIgnoreCase(className.substring(0, length)))
								gridViewAdapter.add(tempAdapter4Search.getItem(i));
						
					}
				}
				gridViewAdapter.notifyDataSetChanged();

			}

		}
	};

	public void filter(String charText) {

		// Lower-cases with the device's default locale, the same locale that toLowerCase() uses on
		// the names below.
		charText = charText.toLowerCase(Locale.getDefault());
		Log.i("ChannelList", "f*** => " + channelDataList.size());
		if (charText.length() == 0) {
			gridViewAdapter.clear();
			for (ChannelData channelData : channelDataList) {
			}
			return;
		}

		else {
			Log.i("ChannelList", "f*** => " + temp.size());
			gridViewAdapter.clear();

			for (int i = 0; i < temp.size(); i++) {

				String name = temp.get(i).getChannelName().toLowerCase();

				int length = charText.length();

				if (length >= 0 && length <= name.length()) {
					if (charText.equals(name.substring(0, charText.length()))) {
					}
				}
			}

		}
		gridViewAdapter.notifyDataSetChanged();

	}

	class ChannelLoader extends AsyncTask<List<ChannelFromXML>, Void, List<ChannelFromXML>> {

		public ChannelLoader() {

		}

		@Override
		public List<ChannelFromXML> doInBackground(List<ChannelFromXML>... params) {
			// There is no background work; the query and adapter filling run in onPostExecute on
			// the main thread.
			return null;
		}

		@Override
		public void onPostExecute(List<ChannelFromXML> data) {

			Uri allTitles = Uri.parse("content://netgear.provider.Channels/channels/");
			Cursor c;
			String where="ChannelFavorite='Favorite'";
			// Before Honeycomb, managedQuery ties the cursor to the activity; later versions use a
			// CursorLoader instead.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
				c = getActivity().managedQuery(allTitles, null, where, null, "ChannelChangedPosition asc");
			} else {
				CursorLoader cursorLoader = new CursorLoader(getActivity(), allTitles, null,where, null, "ChannelChangedPosition asc");
				// Called directly, so it blocks until the query finishes and returns the cursor.
				c = cursorLoader.loadInBackground();
			}

			int count = c.getCount();

			Log.i("FAVORITE CHANNEL", "LIST " + count);
			if (c.moveToFirst()) {
				do {
					ChannelFromXML ch = new ChannelFromXML();
					ch.setIndex(c.getInt(c.getColumnIndex("_id")));
					ch.setChannelName(c.getString(c.getColumnIndex("ChannelName")));
					ch.setChannelClass(c.getString(c.getColumnIndex("ChannelClassName")));
					ch.setChannelCommandID(c.getString(c.getColumnIndex("ChannelCommandID")));
					ch.setChannelIcon_url(c.getString(c.getColumnIndex("ChannelIconUrl")));

					// Every row goes into the search source, including repeated names. The grid
					// only gets names not already in tempAdapter.
					tempAdapter4Search.add(ch);

						// tempAdapter receives exactly what the grid receives during the load, so
						// only the first row of each name in position order is shown.
						if (!CheckChannelListForUnique(tempAdapter, ch.getChannelName())) {
							gridViewAdapter.add(ch);
							tempAdapter.add(ch);

						}
					
				} while (c.moveToNext());
			}
			c.close();

			// Attached after filling; if no rows were added, the grid's empty view shows the "No
			// favorite" text.
			gridView.setAdapter(gridViewAdapter);
			progressLayout.setVisibility(View.GONE);

		}
	}

	/**
	 * Returns true if any item in the adapter has exactly the given channel name.
	 */
	public boolean CheckChannelListForUnique(ExpandablePanelGridViewAdapter adapter, String channelName) {
		for (int i = 0; i < adapter.getCount(); i++) {
			// Exact, case-sensitive comparison: "bbc one" and "BBC One" count as different names.
			if (adapter.getItem(i).getChannelName().toString().equals(channelName)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		application.getContext().tvSettingHeader.setVisibility(View.GONE);
		application.getContext().edSearch.setVisibility(View.GONE);
		application.getContext().btnCancelSearch.setVisibility(View.GONE);
		application.getContext().imgShare.setVisibility(View.VISIBLE);
		application.getContext().edSearch.setEnabled(false);

		application.getContext().tvSettingHeader.setVisibility(View.GONE);
		// The keyboard button is reused as an edit button while this grid is shown; onDestroyView
		// restores its computerhardware image and hides it.
		application.getContext().imgKeyboard.setImageResource(R.drawable.editbtn_selector);
		application.getContext().imgKeyboard.setVisibility(View.VISIBLE);
		application.getContext().imgSearch.setVisibility(View.VISIBLE);

		application.getContext().imgKeyboard.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (application != null) {
					application.getContext().soundVibrate();
					FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
					// Replacing content_frame and adding the transaction to the back stack under
					// "EditFav" lets Back undo the replacement.
					ft.replace(R.id.content_frame, new Edit_Favourites());
					ft.addToBackStack("EditFav");
					ft.commit();
				} else {
					application.setContext(new Activity_Home());
					application.getContext().soundVibrate();
					FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
					ft.replace(R.id.content_frame, new Edit_Favourites());
					ft.addToBackStack("EditFav");
					ft.commit();
				}
			}
		});

	}

}
