/*
 * Fills a grid of channel icons, where each cell holds an image and a check box. The caller
 * supplies the image loader and display options, so caching and display follow its settings. A
 * cell's views are looked up once, when it is inflated, and kept in a DataViewHolder tag; a
 * recycled cell reuses the holder's image view. Each new check box carries its own Data object as
 * its tag, which records the checked state on each click. loadImgProgress is a separate helper
 * that shows a progress bar in place of an image while it loads.
 */
package com.torvilor.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.torvilor.neotvremote.R;
import com.torvilor.parsing.ChannelFromXML;
import com.torvilor.utility.Data;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

public class ExpandablePanelGridViewAdapter  extends
ArrayAdapter<ChannelFromXML> {

	private LayoutInflater inflater;
	private int resLayout;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	public ExpandablePanelGridViewAdapter(Context context, int resLayout, ImageLoader imageLoader,  DisplayImageOptions options){
		super(context, resLayout);
		this.resLayout = resLayout;
		inflater = LayoutInflater.from(context);
		this.imageLoader = imageLoader;
		this.options = options;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		ChannelFromXML data = getItem(position);
		ImageView imgView;
		if (null == convertView) {
			convertView = inflater.inflate(resLayout, null);
			imgView = (ImageView) convertView.findViewById(R.id.imgView_ID);
			CheckBox checkBox = (CheckBox) convertView
					.findViewById(R.id.checkBox_ID);

			// The holder is stored only here, on first inflation; the else branch relies on each
			// recycled view having been made in this branch.
			convertView.setTag(new DataViewHolder(imgView, checkBox));
			// The Data tag belongs to the check box view, not to a channel, so it is reused along
			// with the cell.
			checkBox.setTag(new Data());
			checkBox.setOnClickListener(new View.OnClickListener() {     
				public void onClick(View v) {                    
					CheckBox cb = (CheckBox) v;                    
					Data item = (Data) cb.getTag();                     
					item.setChecked(cb.isChecked());     
					item.setName("ash");
					// Redraws the grid after each toggle.
					notifyDataSetChanged();
				}
			});
		} else {
			DataViewHolder viewHolder = (DataViewHolder) convertView.getTag();
			imgView = viewHolder.getImageView();
		}

		// A cell with no item keeps whatever image it already had.
		if (null != data) {
			imageLoader.displayImage(data.getChannelIcon_url(), imgView, options);
		}

		return convertView;
	}

	/**
	 * Loads an image, hiding the view and showing the progress bar while
	 * loading starts and restoring them when loading ends.
	 */
	public void loadImgProgress(ImageLoader imgLoader, String url,
			final ImageView view, DisplayImageOptions option, final ProgressBar progressbar) {
		imgLoader.displayImage(url, view, option,
				new SimpleImageLoadingListener() {
			
			public void onLoadingStarted(String imageUri, View view) {
				super.onLoadingStarted(imageUri, view);
				// Swaps the image for the progress bar while loading. The end of the load, whether
				// complete, failed or cancelled, swaps them back.
				view.setVisibility(View.GONE);
				progressbar.setVisibility(View.VISIBLE);
				progressbar.invalidate();
				view.invalidate();
			}

			public void onLoadingCancelled(String imageUri, View view) {
				super.onLoadingCancelled(imageUri, view);
				view.setVisibility(View.VISIBLE);
				progressbar.setVisibility(View.GONE);
				progressbar.invalidate();
				view.invalidate();
			}

			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				// Both the complete and failed callbacks reuse the cancel handler, so each way a
				// load can end restores the image and hides the bar.
				onLoadingCancelled(imageUri, view);
			}

			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				onLoadingCancelled(imageUri, view);
			}
		});
	}

	/**
	 * Being static, the holder keeps no reference to the adapter.
	 */
	private static class DataViewHolder {
		private CheckBox checkBox;
		private ImageView imgView;

		public DataViewHolder() {
		}

		public DataViewHolder(ImageView imgView, CheckBox checkBox) {
			this.checkBox = checkBox;
			this.imgView = imgView;

		}

		public CheckBox getCheckBox() {
			return checkBox;
		}

		public void setCheckBox(CheckBox checkBox) {
			this.checkBox = checkBox;
		}

		public ImageView getImageView() {
			return imgView;
		}

		public void setImageView(ImageView imgView) {
			this.imgView = imgView;
		}
	}

}
