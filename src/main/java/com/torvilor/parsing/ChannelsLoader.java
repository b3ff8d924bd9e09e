package com.torvilor.parsing;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.util.Xml;

import com.torvilor.ServiceHandler;
import com.torvilor.utility.Utils;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Fetches the channel catalogue feed, parses it and fills the channels provider. The feed is
 * plain XML: a channels element holding one channel element a channel, each with name, class, id
 * (the player's command id), icon and description elements. A feed that does not answer or
 * does not parse leaves the provider as it is.
 */
public class ChannelsLoader extends AsyncTask<String, Void, List<ChannelFromXML>> {

	private final Context context;

	public ChannelsLoader(Context context) {
		this.context = context.getApplicationContext();
	}

	@Override
	protected List<ChannelFromXML> doInBackground(String... urls) {
		String feed = new ServiceHandler().makeServiceCall(urls[0], 1);
		if (feed == null) {
			return null;
		}
		try {
			return parse(feed);
		} catch (XmlPullParserException | IOException e) {
			Log.w("ChannelsLoader", "unreadable channel feed", e);
			return null;
		}
	}

	public static List<ChannelFromXML> parse(String feed) throws XmlPullParserException, IOException {
		List<ChannelFromXML> channels = new ArrayList<ChannelFromXML>();
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(new StringReader(feed));
		ChannelFromXML channel = null;
		for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
			if (event == XmlPullParser.START_TAG) {
				String tag = parser.getName();
				if (tag.equals("channel")) {
					channel = new ChannelFromXML();
				} else if (channel != null && tag.equals("name")) {
					channel.setChannelName(parser.nextText().trim());
				} else if (channel != null && tag.equals("class")) {
					channel.setChannelClass(parser.nextText().trim());
				} else if (channel != null && tag.equals("id")) {
					channel.setChannelCommandID(parser.nextText().trim());
				} else if (channel != null && tag.equals("icon")) {
					channel.setChannelIcon_url(parser.nextText().trim());
				} else if (channel != null && tag.equals("description")) {
					channel.setChannelDescription(parser.nextText().trim());
				}
			} else if (event == XmlPullParser.END_TAG && parser.getName().equals("channel")) {
				channel.setIndex(channels.size());
				channels.add(channel);
				channel = null;
			}
		}
		return channels;
	}

	/**
	 * Inserts the rows in feed order. On the first load the fixed channels start as favourites,
	 * in their fixed order; the others follow them in ChannelFavoriteFixed.
	 */
	@Override
	protected void onPostExecute(List<ChannelFromXML> channels) {
		if (channels == null) {
			return;
		}
		boolean markFixed = Utils.isFixedChannelsLoaded(context);
		Uri uri = Uri.parse("content://netgear.provider.Channels/channels/");
		for (ChannelFromXML channel : channels) {
			boolean fixed = markFixed && Utils.isFixedChannel(channel.getChannelName());
			int sequence = Utils.fixedChannelSequesnce(channel.getChannelName());
			ContentValues values = new ContentValues();
			values.put("ChannelName", channel.getChannelName());
			values.put("ChannelClassName", channel.getChannelClass());
			values.put("ChannelCommandID", channel.getChannelCommandID());
			values.put("ChannelDescription", channel.getChannelDescription());
			values.put("ChannelIconUrl", channel.getChannelIcon_url());
			values.put("ChannelFavorite", fixed ? "Favorite" : "FavoriteNot");
			values.put("ChannelFavoriteFixed", sequence >= 0 ? sequence : channels.size() + channel.getIndex());
			values.put("ChannelChangedPosition", fixed ? sequence : 0);
			context.getContentResolver().insert(uri, values);
		}
	}
}
