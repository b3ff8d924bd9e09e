/*
 * Reads favourite channels from a content provider and checks adapter contents for a name. The
 * favourites query keeps rows whose ChannelFavorite column is 'Favorite', sorted ascending by
 * ChannelFavoriteFixed. It copies up to 20 rows into ChannelFromXML objects, then closes the
 * cursor. The uniqueness check scans the adapter's items for an equal name.
 */
package com.torvilor.database;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.content.CursorLoader;

import com.torvilor.adapter.ExpandablePanelGridViewAdapter;
import com.torvilor.parsing.ChannelFromXML;

import java.util.ArrayList;
import java.util.List;

public class QueryDB {


	@SuppressWarnings("deprecation")
	public static List<ChannelFromXML> getFavouriteChannelListForFavTray(Context act) {

		Uri allTitles = Uri.parse("content://netgear.provider.Channels/channels/");

		String SORT_ORDER = "ChannelFavoriteFixed asc";

		String where = "ChannelFavorite" + "=" + "'Favorite'";
		CursorLoader cursorLoader = new CursorLoader(act, allTitles, null, where, null, SORT_ORDER);
		// loadInBackground runs the query on the calling thread, so this method blocks until the
		// cursor comes back.
		Cursor c = cursorLoader.loadInBackground();

		List<ChannelFromXML> channelList = new ArrayList<ChannelFromXML>();

		int loopCount = 0;

		// The FavTray holds at most 20 channels
		if (c.moveToFirst()) {
			// loopCount is pre-incremented after each add, so with 25 rows the loop stops once the
			// 20th is added; with 5 rows moveToNext ends it.
			do {
				ChannelFromXML ch = new ChannelFromXML();

				ch.setChannelName(c.getString(c.getColumnIndex("ChannelName")));
				ch.setChannelClass(c.getString(c.getColumnIndex("ChannelClassName")));
				ch.setChannelCommandID(c.getString(c.getColumnIndex("ChannelCommandID")));
				ch.setChannelIcon_url(c.getString(c.getColumnIndex("ChannelIconUrl")));
				channelList.add(ch);
			} while (++loopCount != 20 && c.moveToNext());
		}
		c.close();

		return channelList;
		

	}

	/**
	 * Exact match: "News" does not match "World News".
	 */
	public static boolean CheckChannelListForUnique(ExpandablePanelGridViewAdapter adapter, String channelName) {

		boolean flag = false;

		for (int i = 0; i < adapter.getCount(); i++) {

			if (adapter.getItem(i).getChannelName().toString().equals(channelName)) {
				flag = true;
				break;
			}

		}

		return flag;
	}

}
