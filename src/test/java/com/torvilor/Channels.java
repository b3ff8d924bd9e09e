package com.torvilor;

import android.database.Cursor;
import android.net.Uri;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The channels provider as the tests read it, filled from the stand-in's feed on the app's start.
 */
final class Channels {

	static final Uri URI = Uri.parse("content://netgear.provider.Channels/channels/");

	private Channels() {
	}

	static Cursor query(String selection, String[] args, String order) {
		return RuntimeEnvironment.getApplication().getContentResolver().query(URI, null, selection, args, order);
	}

	static int count() {
		Cursor c = query(null, null, null);
		try {
			return c.getCount();
		} finally {
			c.close();
		}
	}

	/** Waits until the first start's catalogue load has filled the provider. */
	static void awaitCatalogue() {
		Player.await("the channel catalogue", 15000, new Callable<Boolean>() {
			public Boolean call() {
				return count() > 0;
			}
		});
	}

	/** One column of the row of that channel. */
	static String column(String name, String column) {
		Cursor c = query("ChannelName = ?", new String[] { name }, null);
		try {
			c.moveToFirst();
			return c.getString(c.getColumnIndexOrThrow(column));
		} finally {
			c.close();
		}
	}

	static int id(String name) {
		return Integer.parseInt(column(name, "_id"));
	}

	/** The names of the rows that match, in that order. */
	static List<String> names(String selection, String order) {
		List<String> names = new ArrayList<String>();
		Cursor c = query(selection, null, order);
		while (c.moveToNext()) {
			names.add(c.getString(c.getColumnIndexOrThrow("ChannelName")));
		}
		c.close();
		return names;
	}
}
