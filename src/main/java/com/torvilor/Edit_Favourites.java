/*
 * Shows the favourite channels in a drag-sortable list so the user can reorder them. onAttach and
 * onResume hide the host activity's search and header icons and show its Done label, and onDetach
 * brings the share icon back and hides Done. onActivityCreated attaches the drop listener to the
 * list inflated in onCreateView, then starts LoadFavoriteChannel. That task reads favourite rows
 * from the channels content provider into a fresh adapter. Each drop reorders that adapter in
 * place, and the result is held in the public static adapter field.
 */
package com.torvilor;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.CursorLoader;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvilor.adapter.EditFavouriteAdapter;
import com.torvilor.neotvremote.R;
import com.torvilor.parsing.ChannelFromXML;
import com.torvilor.utility.DragSortListView;

public class Edit_Favourites extends Fragment {

	private LinearLayout progressLayout;
	private TextView emptyTextView;
	/**
	 * Static, so it outlives this fragment instance; each load replaces it with a new adapter, and
	 * each drop changes its order.
	 */
	public static EditFavouriteAdapter adapter;
	private Activity_Home act;
	private View view;
	private DragSortListView lvDrag;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Throws ClassCastException if the host is not Activity_Home; every later callback relies
		// on act being set here.
		act = (Activity_Home) activity;
		act.edSearch.setVisibility(View.GONE);
		act.btnCancelSearch.setVisibility(View.GONE);
		act.edSearch.setEnabled(false);
	}

	@Override
	public void onResume() {
		super.onResume();
		act.tvSettingHeader.setVisibility(View.GONE);
		act.imgKeyboard.setVisibility(View.GONE);
		act.imgSearch.setVisibility(View.GONE);
		act.imgShare.setVisibility(View.GONE);
		// Done stays visible from resume until onDetach hides it again.
		act.tvEditDone.setVisibility(View.VISIBLE);
	}

	@Override
	public void onPause() {
		super.onPause();
		
	}
	@Override
	public void onDetach() {
		super.onDetach();
		act.imgShare.setVisibility(View.VISIBLE);
		act.tvEditDone.setVisibility(View.GONE);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// initViews must run here so lvDrag, progressLayout and emptyTextView exist before
		// onActivityCreated and the loader use them.
		initViews(inflater, container);

		return view;
	}

	private void initViews(LayoutInflater inflater, ViewGroup container) {
		view = inflater.inflate(R.layout.editfavourite, container, false);

		progressLayout = (LinearLayout) view.findViewById(R.id.progressLayout);
		emptyTextView = (TextView) view.findViewById(R.id.emptyTextView);
		lvDrag = (DragSortListView) view.findViewById(R.id.list);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		lvDrag.setDropListener(onDrop);
		lvDrag.setChoiceMode(DragSortListView.CHOICE_MODE_SINGLE);
		// The empty view takes over when the adapter has no rows, for example when no channel is
		// marked Favorite.
		lvDrag.setEmptyView(emptyTextView);

		new LoadFavoriteChannel().execute();
	}

	private DragSortListView.DropListener onDrop = new DragSortListView.DropListener() {
		@Override
		public void drop(int from, int to) {
			// Equal positions mean nothing moved. Otherwise the item is removed and reinserted, so
			// dragging index 0 to 2 in [A,B,C,D] gives [B,C,A,D]; moveCheckState keeps the single
			// checked row on the moved item.
			if (from != to) {
				ChannelFromXML item = adapter.getItem(from);
				adapter.remove(item);
				adapter.insert(item, to);
				lvDrag.moveCheckState(from, to);
			}
		}
	};

	 
	/**
	 * Returns true when a listed name equals channelName, so "News" still counts as new once
	 * "Sky News" is listed. An empty adapter gives false.
	 */
	public boolean CheckChannelListForUnique(EditFavouriteAdapter adapter, String channelName) {
		for (int i = 0; i < adapter.getCount(); i++) {
			if (adapter.getItem(i).getChannelName().toString().equals(channelName)) {
				return true;
			}
		}
		return false;
	}

	private class LoadFavoriteChannel extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			// There is no background work; the query runs in onPostExecute on the main thread.
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			Uri allTitles = Uri.parse("content://netgear.provider.Channels/channels/");
			Cursor c;
			// Only rows whose ChannelFavorite column is 'Favorite' are read, in ascending
			// ChannelChangedPosition order.
			String where="ChannelFavorite='Favorite'";
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
				c = getActivity().managedQuery(allTitles, null, where, null, "ChannelChangedPosition asc");
			} else {
				CursorLoader cursorLoader = new CursorLoader(getActivity(), allTitles, null,where, null, "ChannelChangedPosition asc");
				// Called directly instead of through a LoaderManager, so it blocks until the query
				// finishes and returns the cursor.
				c = cursorLoader.loadInBackground();

			}
			int count = c.getCount();
			Log.i("Total Fav Channels", "==> " + count);
			// A new adapter per load replaces the static one before any rows are added.
			adapter = new EditFavouriteAdapter(getActivity(), R.layout.editfavourite_row);

			if (c.moveToFirst()) {
				do {
					ChannelFromXML ch = new ChannelFromXML();
					ch.setIndex(c.getInt(c.getColumnIndex("_id")));
					ch.setChannelName(c.getString(c.getColumnIndex("ChannelName")));
					ch.setChannelClass(c.getString(c.getColumnIndex("ChannelClassName")));
					ch.setChannelCommandID(c.getString(c.getColumnIndex("ChannelCommandID")));
					ch.setChannelDescription(c.getString(c.getColumnIndex("ChannelDescription")));
					ch.setChannelIcon_url(c.getString(c.getColumnIndex("ChannelIconUrl")));

					// A name already in the list is skipped, so the first row in position
					// order wins.
					if (!CheckChannelListForUnique(adapter, ch.getChannelName())) {
						Log.i("Channel Name ", "==> "+ c.getString(c.getColumnIndex("ChannelChangedPosition")) +" ==> " + c.getString(c.getColumnIndex("ChannelName")));
						adapter.add(ch);

					}

				} while (c.moveToNext());
			}
			c.close();

			lvDrag.setAdapter(adapter);

			// The spinner is hidden only after the filled adapter is attached to the list.
			progressLayout.setVisibility(View.GONE);
		}

	}
}
