/*
 * Field names of the stored channel data as strings, for queries that descend into a field by
 * name.
 */
package com.torvilor.database;

public interface Fields {
	
	String CHANNEL_NAME   = "channelName";
	String TOTAL_RATING_TEXT     = "totalRatingText";
	String ICON_URL	   = "iconURL";
	String DESCRIPTION        = "description";
	String IS_FAVOURITE           = "isFavourite";
	String CHANNEL_ID       = "channelID";
	String POSITION        = "position";
	String RATING        = "rating";
   
}
