/*
 * Backs the edit-favourites list, which shows each channel's name and icon with a delete button.
 * Tapping delete gives feedback through the hosting Activity_Home. It then updates that channel's
 * row in the channels content provider, marking it as not a favourite with its changed position
 * reset to 0. Finally it removes the channel from the adapter and shows a toast. The context
 * passed in must be an Activity_Home, since the constructor casts it.
 */
package com.torvilor.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.torvilor.Activity_Home;
import com.torvilor.database.Db4oHelper;
import com.torvilor.neotvremote.R;
import com.torvilor.parsing.ChannelFromXML;
import com.torvilor.utility.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

public class EditFavouriteAdapter extends ArrayAdapter<ChannelFromXML> {

	private LayoutInflater inflator = null;
	private Activity_Home context;
	private int restLayout;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	public EditFavouriteAdapter(Context context, int resLayout) {
		super(context, resLayout);
		// The cast throws ClassCastException if any other kind of Context is passed.
		this.context = (Activity_Home) context;
		inflator = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		restLayout = resLayout;
		imageLoader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.empty_uri)
				.showImageOnFail(R.drawable.server_not_found).cacheOnDisc()
				.displayer(new FadeInBitmapDisplayer(500))
				.resetViewBeforeLoading().bitmapConfig(Bitmap.Config.RGB_565)
				.build();

	}

	/**
	 * Builds a new Db4oHelper on the hosting activity and calls its db() before returning it, so
	 * each call yields a separate helper.
	 */
	public Db4oHelper dbHelper() {
		Db4oHelper db = new Db4oHelper(context);
		db.db();
		return db;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		if (vi == null) {
			vi = inflator.inflate(restLayout, null);
		}
		ViewHolder holder = new ViewHolder();

		holder.deleteImgView = (ImageView) vi
				.findViewById(R.id.deleteImgView_ID);
		holder.channelImgView = (ImageView) vi
				.findViewById(R.id.channelImgView_ID);
		holder.channelTxt = (TextView) vi.findViewById(R.id.channelTextView_ID);

		final ChannelFromXML data = getItem(position);

		String channelName = data.getChannelName();

		holder.channelTxt.setText(channelName);
		imageLoader.displayImage(data.getChannelIcon_url(), holder.channelImgView, options);
		holder.deleteImgView.setVisibility(View.VISIBLE);
		// A new listener that captures this row's channel is bound on each getView, so a recycled
		// view never keeps the listener of the channel it showed before.
		holder.deleteImgView.setOnClickListener(updateFavorite(data));

		return vi;
	}

	/*
	 * Called when the delete button is clicked to remove the channel from
	 * the favourites
	 */
	public OnClickListener updateFavorite(final ChannelFromXML data) {
		OnClickListener listener = new OnClickListener() {
			public void onClick(View v) {
				context.soundVibrate();
				ContentValues values = new ContentValues();
				// Unfavouriting is an update, not a delete: the channel row stays in the provider
				// with its favourite flag changed and its position reset.
				values.put("ChannelFavorite", "FavoriteNot");
				values.put("ChannelChangedPosition", 0);
				// The row is addressed by appending the channel's index to the channels URI; with
				// a null selection, the URI alone picks the row.
				context.getContentResolver().update(
						Uri.parse("content://netgear.provider.Channels/channels/"
								+ data.getIndex()), values, null, null);
				// ArrayAdapter.remove also notifies the list by default, so the row disappears at
				// once.
				remove(data);
				Toast.makeText(context,
						data.getChannelName() + " has been deleted.",
						Toast.LENGTH_SHORT).show();
			}
		};
		return listener;
	}

	private OnClickListener deleteListener(final ChannelFromXML data) {
		OnClickListener listener = new OnClickListener() {
			public void onClick(View v) {
				if (Utils.isChannelAvail(data.getChannelName())) {
					context.getContentResolver().delete(
							Uri.parse("content://netgear.provider.Channels/channels/"
									+ data.getIndex()), null, null);
					remove(data);
					Toast.makeText(context,
							data.getChannelName() + " has been deleted.",
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(context,
							data.getChannelName() + " cannot be deleted.",
							Toast.LENGTH_SHORT).show();
				}
			}
		};
		return listener;
	}

	class ViewHolder {
		ImageView deleteImgView, channelImgView;
		TextView channelTxt;
	}
}
