package com.torvilor.database;

import android.content.Context;
import android.util.Log;

import com.db4o.Db4o;
import com.db4o.ObjectContainer;
import com.db4o.ObjectSet;
import com.db4o.config.Configuration;
import com.db4o.query.Predicate;
import com.db4o.query.Query;
import com.torvilor.utility.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps one db4o file shared by all instances through the static container, which is opened on
 * first use.
 */
public class Db4oHelper {

	private final String dbName;
	private Context context;
	/**
	 * Static, so close() on any instance closes it for every instance; db() then reopens it
	 * because it checks isClosed().
	 */
	private static ObjectContainer oc = null;

	public Db4oHelper(Context ctx) {
		this.context = ctx;
		dbName = "mychannels.db4o";

	}

	/**
	 * Returns null if opening fails, and the methods below call on the result without checking it.
	 */
	public ObjectContainer db() {
		try {
			if (oc == null || oc.ext().isClosed()) { // open the database if it
														// is not open yet
				oc = Db4o.openFile(dbConfig(), db4oDBFullPath(context));
			}
		} catch (Exception e) {
			Log.e(Db4oHelper.class.getName(), e.toString());
			return null;
		}
		return oc;
	}

	/**
	 * This configuration is only read by openFile, so changes take effect the next time the file
	 * is opened.
	 */
	private Configuration dbConfig() {
		Configuration c = Db4o.newConfiguration();

		// The index on channelName supports the by-name prototype queries in getChannel and
		// updateChannelName.
		c.objectClass(ChannelData.class).objectField("channelName")
				.indexed(true);
		// Depth 6 on store, on activation and cascading delete means nested member objects are
		// saved, loaded and removed together with their ChannelData.
		c.objectClass(ChannelData.class).updateDepth(6);
		c.objectClass(ChannelData.class).minimumActivationDepth(6);
		c.objectClass(ChannelData.class).cascadeOnDelete(true);

		return c;
	}

	private String db4oDBFullPath(Context ctx) {
		// getDir with MODE_PRIVATE creates or returns the app-private "data" directory.
		return ctx.getDir("data", Context.MODE_PRIVATE) + "/" + dbName;
	}

	public void close() {
		if (oc != null) {
			oc.close();
		}
	}

	/***
	 * Deletes the stored channels whose names are available channels.
	 */
	public void emptyDb() {
		// A bare Object prototype matches every stored object.
		ObjectSet result = db().queryByExample(new Object());
		while (result.hasNext()) {
			ChannelData data = (ChannelData) result.next();
			//Delete the MyChannels only
			if(Utils.isChannelAvail(data.getChannelName())){
			 db().delete(data);
			}
		}
	}

	/**
	 * Query by example treats every field left at its default (null, 0, false) as unconstrained.
	 * Only the first match is renamed, and nothing is committed here.
	 */
	public void updateChannelName(String oldName, String newName) {
		ChannelData q = new ChannelData(oldName);
		ObjectSet result = db().queryByExample(q);

		if (result.hasNext()) {
			ChannelData c = (ChannelData) result.next();
			c.setChannelName(newName);
			db().store(c);
		}
	}

	public void updateChannelFavourite(String channelName, ChannelData data) {
		db().store(data);

	}

	/**
	 * Returns true only when ObjTo matches a stored channel. When isFavorite equals ObjTo's flag,
	 * index is replaced by the position plus 1 of the first favourite found for position index-1.
	 * For index 3, a favourite at position 2 gives 3. With no such favourite, index is kept.
	 */
	public boolean updateObject(ChannelData ObjTo, ChannelData ObjFrom,
			boolean isFavorite, int index) {
		boolean isChecked = false;
		ObjectSet<ChannelData> result = db().queryByExample(ObjTo);

		if (result.hasNext()) {
			if (isFavorite == ObjTo.isFavourite()) {
				// With index 1 the position becomes 0, the default, so any favourite matches.
				ChannelData proto = new ChannelData(null, 0, null,
						null, true, null, index - 1, null);
				List<ChannelData> favourites = getFavouriteChannelList(proto);
				if (!favourites.isEmpty()) {
					index = favourites.get(0).getPosition() + 1;
				}
			}
			ChannelData found = result.next();
			found.setChannelName(ObjFrom.getChannelName());

			found.setRating(ObjFrom.getRating());
			found.setTotalRatingText(ObjFrom.getTotalRatingText());

			found.setDescription(ObjFrom.getDescription());
			found.setPosition(index);
			found.setFavourite(isFavorite);
			db().store(found);
			db().commit();
			isChecked = true;
		}

		return isChecked;

	}

	/**
	 * Like updateObject, but keeps ObjFrom's favourite flag and stores index unchanged.
	 */
	public boolean updateObjectIndexPosition(ChannelData ObjTo,
			ChannelData ObjFrom, int index) {
		boolean isChecked = false;
		ObjectSet<ChannelData> result = db().queryByExample(ObjTo);

		if (result.hasNext()) {
			ChannelData found = result.next();
			found.setChannelName(ObjFrom.getChannelName());

			found.setRating(ObjFrom.getRating());
			found.setTotalRatingText(ObjFrom.getTotalRatingText());

			found.setDescription(ObjFrom.getDescription());
			found.setPosition(index);
			found.setFavourite(ObjFrom.isFavourite());
			db().store(found);

			db().commit();

			isChecked = true;
		}

		return isChecked;

	}

	/***
	 * Get the favorite channel list from the database
	 */

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public ObjectSet getChannelFavourite(boolean isFavourite) {
		// A false flag is the field default, so passing false adds no constraint and every channel
		// matches.
		ChannelData q = new ChannelData(isFavourite);
		ObjectSet result = db().queryByExample(q);

		return result;
	}

	/***
	 * Get the favorite channel object from the database based on the channel
	 * object
	 */
	public ObjectSet getFavouriteChannel(ChannelData channel) {
		ObjectSet<ChannelData> result = db().queryByExample(channel);

		return result;
	}

	/***
	 * Get the count of favorite channel list
	 * 
	 * @param c
	 *            ChannelData
	 * @return integer
	 */
	@SuppressWarnings("rawtypes")
	public int favoriteChannelCount(ChannelData c) {
		// Counts the favourite channels; 0 when there are none.
		int listSize = 0;
		int favouriteCount = 0;

		List<ChannelData> l = getFavouriteChannelList(new ChannelData(true));

		for (ChannelData channelData : l) {
			favouriteCount++;
		}

		if (listSize == 0 && favouriteCount != 0) {
			listSize = favouriteCount;
		}

		return listSize;

	}

	@SuppressWarnings({ "rawtypes", "unused" })
	public ObjectSet getAllChannelsQuery(final String fieldName,
			final ChannelData c) {
		// A query with no constraints returns every stored object.
		Query query = db().query();

		ObjectSet execute = query.execute();
		return execute;
	}

	public int channelCount() {
		// Passing ChannelData.class selects the Class overload below.
		return getAllChannelsQuery(Fields.CHANNEL_NAME, ChannelData.class).size();
	}

	/**
	 * Always stores a new object, so calling it twice with the same name leaves two records.
	 * Commits at once.
	 */
	public void setChannel(String name, int rating, String totalRatingText,
			String description, boolean fav, String iconURL, int index,
			String id) {
		ChannelData channel = new ChannelData(name, rating, totalRatingText, description,
				fav, iconURL, index, id);
		db().store(channel);
		db().commit();
	}

	// Get channel by name
	public ChannelData getChannel(String name) {
		// Returns only the first channel with this name, or null.
		ChannelData proto = new ChannelData(name);
		ObjectSet<ChannelData> result = db().queryByExample(proto);
		return result.hasNext() ? result.next() : null;
	}

	// Get all channel list
	@SuppressWarnings("rawtypes")
	public List<ChannelData> getChannelList(final String fieldName,
			Class c) {
		List<ChannelData> ret = new ArrayList<ChannelData>();
		ObjectSet r = getAllChannelsQuery(fieldName, c);
		while (r.hasNext()) {
			ret.add((ChannelData) r.next());
		}
		return ret;
	}

	// Get favourite channel list
	@SuppressWarnings("rawtypes")
	public List<ChannelData> getFavouriteChannelList(final ChannelData channel) {
		List<ChannelData> ret = new ArrayList<ChannelData>();
		ObjectSet r = db().queryByExample(channel);
		while (r.hasNext()) {
			ret.add((ChannelData) r.next());
		}
		return ret;
	}

	// Get complete list
	@SuppressWarnings("rawtypes")
	public List findAll() {
		// ObjectSet implements List, so the result is returned as is.
		ObjectSet result = db().query(ChannelData.class);
		return result;
	}

	// Get all channels from db4o database.
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public ObjectSet getChannelList(final ChannelData channel) {
		ObjectSet<ChannelData> result = db().query(ChannelData.class);
		return result;
	}

	// Get the channel list from db
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public ObjectSet getChannelObjList(final String fieldName, Class c) {
		return getAllChannelsQuery(fieldName, c);
	}

	@SuppressWarnings({ "rawtypes", "unused" })
	public ObjectSet getAllChannelsQuery(final String fieldName, final Class c) {
		Query query = db().query();
		query.descend(fieldName);
		return query.execute();
	}

	// Return the channels whose names contain the keyword (can be empty)
	public List<ChannelData> getChannelsByKeyword(final String keyword) {
		// Both sides are lowercased, so the match ignores case. A null channel name throws here.
		return db().query(new Predicate<ChannelData>() {
			@Override
			public boolean match(ChannelData candidate) {
				return candidate.getChannelName().toLowerCase()
						.contains(keyword.toLowerCase());
			}
		});
	}

	// Delete a channel by name
	public void deleteChannel(String name) {
		// Deleting cascades to member objects because of cascadeOnDelete.
		ChannelData channel = getChannel(name);
		if (channel != null) {
			db().delete(channel);
			db().commit();
		}
	}

	public void deleteAllChannels(String name) {
		ChannelData channel = getChannel(name);
		if (channel != null) {
			db().delete(channel);
			db().commit();
		}
	}

}
