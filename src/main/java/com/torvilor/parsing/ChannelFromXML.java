/*
 * Holds the text fields of one channel plus an index. ChannelsLoader fills it from the feed,
 * setting the index to the channel's place in feed order counted from 0, and reads the fields back
 * when inserting provider rows.
 */
package com.torvilor.parsing;

/**
 * One channel of the catalogue feed, or one row of the channels provider (index is its _id).
 */
public class ChannelFromXML {

	private String channelName;
	private String channelClass;
	private String channelCommandID;
	private String channelIcon_url;
	private String channelDescription;
	/**
	 * When filled from the feed it is the number of channels parsed before this one, so the third
	 * channel gets 2.
	 */
	private int index;

	public String getChannelName() {
		return channelName;
	}

	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}

	public String getChannelClass() {
		return channelClass;
	}

	public void setChannelClass(String channelClass) {
		this.channelClass = channelClass;
	}

	public String getChannelCommandID() {
		return channelCommandID;
	}

	public void setChannelCommandID(String channelCommandID) {
		this.channelCommandID = channelCommandID;
	}

	public String getChannelIcon_url() {
		return channelIcon_url;
	}

	public void setChannelIcon_url(String channelIcon_url) {
		this.channelIcon_url = channelIcon_url;
	}

	public String getChannelDescription() {
		return channelDescription;
	}

	public void setChannelDescription(String channelDescription) {
		this.channelDescription = channelDescription;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}
}
