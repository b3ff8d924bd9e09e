/*
 * Keeps the channel catalogue in one SQLite table and serves it as a content provider. A
 * UriMatcher tells the list URI from the single-row URI, and selection and selectionArgs turn a
 * single-row URI into an extra _id condition, so query, update and delete share one path. Each of
 * insert, update and delete notifies observers of the URI it was given, and query registers its
 * cursor on its URI, so such a cursor learns of later changes.
 */
package com.torvilor.database;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.text.TextUtils;

/**
 * The channel catalogue: content://netgear.provider.Channels/channels/ for all rows and
 * .../channels/<_id> for one.
 */
public class ChannelsProvider extends ContentProvider {

	private static final String AUTHORITY = "netgear.provider.Channels";
	private static final String TABLE = "channels";
	private static final int CHANNELS = 1;
	private static final int CHANNEL_ID = 2;
	private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

	static {
		uriMatcher.addURI(AUTHORITY, "channels", CHANNELS);
		// # matches a numeric segment only, so channels/abc matches neither pattern and is refused
		// with IllegalArgumentException.
		uriMatcher.addURI(AUTHORITY, "channels/#", CHANNEL_ID);
	}

	private SQLiteOpenHelper dbHelper;

	private static class DatabaseHelper extends SQLiteOpenHelper {

		DatabaseHelper(Context context) {
			// Database version 1; onUpgrade does nothing, so raising this number keeps the
			// existing table as it is.
			super(context, "channels.db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ "ChannelName TEXT, ChannelClassName TEXT, ChannelCommandID TEXT, "
					+ "ChannelDescription TEXT, ChannelIconUrl TEXT, "
					+ "ChannelFavorite TEXT DEFAULT 'FavoriteNot', ChannelFavoriteFixed INTEGER, "
					+ "ChannelChangedPosition INTEGER DEFAULT 0)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

	@Override
	public boolean onCreate() {
		dbHelper = new DatabaseHelper(getContext());
		return true;
	}

	/**
	 * For .../channels/<_id> the row's id is added to the selection, as the first parameter.
	 */
	private String selection(Uri uri, String selection) {
		switch (uriMatcher.match(uri)) {
		case CHANNELS:
			return selection;
		case CHANNEL_ID:
			// The caller's selection is wrapped in parentheses so an OR inside it stays within the
			// _id condition: "a=1 OR b=2" becomes "_id = ? AND (a=1 OR b=2)".
			return "_id = ?" + (TextUtils.isEmpty(selection) ? "" : " AND (" + selection + ")");
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
	}

	private String[] selectionArgs(Uri uri, String[] selectionArgs) {
		if (uriMatcher.match(uri) != CHANNEL_ID) {
			return selectionArgs;
		}
		// The id goes first to match the leading ? of the selection, and the caller's arguments
		// follow in order: id 7 with {"x"} gives {"7","x"}.
		int count = selectionArgs == null ? 0 : selectionArgs.length;
		String[] args = new String[count + 1];
		args[0] = uri.getLastPathSegment();
		if (count > 0) {
			System.arraycopy(selectionArgs, 0, args, 1, count);
		}
		return args;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		Cursor c = dbHelper.getReadableDatabase().query(TABLE, projection, selection(uri, selection),
				selectionArgs(uri, selectionArgs), null, null, sortOrder);
		c.setNotificationUri(getContext().getContentResolver(), uri);
		return c;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// Called only for its check, so an unknown URI throws before anything is written; a
		// channels/<_id> URI passes, but its id plays no part in the insert.
		selection(uri, null);
		long id = dbHelper.getWritableDatabase().insert(TABLE, null, values);
		getContext().getContentResolver().notifyChange(uri, null);
		// The returned URI names the new row under the list URI, whichever URI was given; the id
		// is whatever SQLite's insert returned, -1 on failure, appended unchanged.
		return ContentUris.withAppendedId(Uri.parse("content://" + AUTHORITY + "/channels"), id);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int count = dbHelper.getWritableDatabase().update(TABLE, values, selection(uri, selection),
				selectionArgs(uri, selectionArgs));
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int count = dbHelper.getWritableDatabase().delete(TABLE, selection(uri, selection),
				selectionArgs(uri, selectionArgs));
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	@Override
	public String getType(Uri uri) {
		return uriMatcher.match(uri) == CHANNEL_ID ? "vnd.android.cursor.item/vnd.netgear.channel"
				: "vnd.android.cursor.dir/vnd.netgear.channel";
	}
}
