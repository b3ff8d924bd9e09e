/*
 * A plain holder for one channel's name, rating, rating text, description, favourite flag, icon
 * address, position and id. Each one-argument constructor sets a single field and leaves all
 * others at their defaults, which suits query-by-example probes by name or by favourite flag.
 */
package com.torvilor.database;

/**
 * A channel as Db4oHelper stores it. The field names are those in Fields; a field left at its
 * default (null, 0, false) matches anything in a query by example.
 */
public class ChannelData {

	private String channelName;
	private int rating;
	private String totalRatingText;
	private String description;
	private boolean isFavourite;
	private String iconURL;
	private int position;
	private String channelID;

	/**
	 * Probe that matches channels by name alone.
	 */
	public ChannelData(String channelName) {
		this.channelName = channelName;
	}

	/**
	 * Only the flag is set; since false is also the default, ChannelData(false) constrains nothing
	 * and so matches every channel under the query-by-example rule.
	 */
	public ChannelData(boolean isFavourite) {
		this.isFavourite = isFavourite;
	}

	/**
	 * Full constructor for a stored channel; each argument goes into its field unchanged, with no
	 * checks.
	 */
	public ChannelData(String channelName, int rating, String totalRatingText, String description,
			boolean isFavourite, String iconURL, int position, String channelID) {
		this.channelName = channelName;
		this.rating = rating;
		this.totalRatingText = totalRatingText;
		this.description = description;
		this.isFavourite = isFavourite;
		this.iconURL = iconURL;
		this.position = position;
		this.channelID = channelID;
	}

	public String getChannelName() {
		return channelName;
	}

	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}

	public int getRating() {
		return rating;
	}

	public void setRating(int rating) {
		this.rating = rating;
	}

	public String getTotalRatingText() {
		return totalRatingText;
	}

	public void setTotalRatingText(String totalRatingText) {
		this.totalRatingText = totalRatingText;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public boolean isFavourite() {
		return isFavourite;
	}

	public void setFavourite(boolean isFavourite) {
		this.isFavourite = isFavourite;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}
}
