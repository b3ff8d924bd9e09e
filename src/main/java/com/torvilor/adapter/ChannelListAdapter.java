/*
 * Lists channel entries, and each row shows the channel name, a trimmed description and an icon
 * fetched by Universal Image Loader. A row view is reused when the list passes back a convertView,
 * but a fresh holder is built and its views are looked up on each call. All rows share one set of
 * display options: a stub image while loading, a failure image on error, memory and disk caching,
 * a 500 ms fade-in and RGB_565 bitmaps, which use 2 bytes per pixel instead of 4.
 */
package com.torvilor.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvilor.neotvremote.R;
import com.torvilor.parsing.ChannelFromXML;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

public class ChannelListAdapter extends ArrayAdapter<ChannelFromXML> {
	private LayoutInflater inflator = null;
	private int restLayout;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	public ChannelListAdapter(Context context, int resLayout) {
		super(context, resLayout);
		inflator = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		restLayout = resLayout;
		imageLoader = ImageLoader.getInstance();
		// resetViewBeforeLoading clears a reused ImageView, so a recycled row doesn't keep showing
		// the previous channel's icon while the new one loads.
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.empty_uri)
				.showImageOnFail(R.drawable.server_not_found).cacheOnDisc()
				.cacheInMemory()
				.displayer(new FadeInBitmapDisplayer(500))
				.resetViewBeforeLoading().bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		if (vi == null) {
			// With a null parent, the layout attributes on the row's root view are not applied by
			// the list.
			vi = inflator.inflate(restLayout, null);
		}
		ViewHolder holder = new ViewHolder();

		holder.itemImgView = (ImageView) vi.findViewById(R.id.listItemImg_ID);
		holder.itemRatingImg = (ImageView) vi
				.findViewById(R.id.listItemRatingImg_ID);

		holder.itemTxt = (TextView) vi.findViewById(R.id.listItemTxt_ID);
		holder.ratingNumberTxt = (TextView) vi
				.findViewById(R.id.listItemNumberTxt_ID);
		holder.itemTxtDescription = (TextView) vi
				.findViewById(R.id.listItemDescriptionTxt_ID);

		String imgName = getItem(position).getChannelName();

		holder.itemTxt.setText(imgName);
		// getChannelDescription must not return null, since the result is trimmed directly.
		holder.itemTxtDescription.setText(getItem(position)
				.getChannelDescription().trim());

		imageLoader.displayImage(getItem(position)
				.getChannelIcon_url(),holder.itemImgView,options);

		return vi;
	}

	class ViewHolder {
		ImageView itemImgView, itemRatingImg;
		TextView itemTxt, itemTxtDescription, ratingNumberTxt;
	}
}
