/*
 * Supplies the fixed home menu of four entries, pairing each label in text with the drawable at
 * the same index in images. The count comes from text, so the two arrays must keep the same length
 * and order. Rows carry no item object, so callers identify an entry by its position.
 */
package com.torvilor.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvilor.neotvremote.R;

import java.util.List;

public class HomeMenuListAdapter extends BaseAdapter {

	private LayoutInflater inflator = null;
	private int[] images = { R.drawable.remotebtn, R.drawable.gesturesbtn,
			R.drawable.channelsbtn, R.drawable.settingsbtn };
	List<String> list;
	private String[] text = { "Remote", "Gestures", "Channels", "Settings" };
	private Activity activity;

	public HomeMenuListAdapter(Activity activity) {
		this.activity = activity;
		inflator = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return text.length;
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		if (vi == null) {
			vi = inflator.inflate(R.layout.menu_list_item, null);
		}
		ViewHolder holder = new ViewHolder();

		holder.imageView = (ImageView) vi.findViewById(R.id.imgHomeMenuItem);
		holder.txtMenuItem = (TextView) vi.findViewById(R.id.tvHomeMenuItem);

		// Colour and size are set on each bind, including recycled rows; a size of 18 is in scaled
		// pixels.
		holder.txtMenuItem.setTextColor(Color.parseColor("#898989"));
		holder.txtMenuItem.setText(text[position]);

		holder.txtMenuItem.setTextSize(18);
		holder.imageView.setImageResource(images[position]);
		return vi;
	}

	class ViewHolder {
		ImageView imageView;
		TextView txtMenuItem;
	}
}
