/*
 * Lists known hosts by name and marks the selected one with a tick. The selection is the index
 * returned by Utils.getIndex, compared with each row's position, so the tick follows list order,
 * not host identity.
 */
package com.torvilor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvilor.entity.Hosts;
import com.torvilor.neotvremote.R;
import com.torvilor.utility.Utils;

public class DevicesListAdapter extends ArrayAdapter<Hosts> {

	private LayoutInflater inflator = null;
	private Context mContext;
	private int restLayout;

	public DevicesListAdapter(Context context, int resLayout) {
		super(context, resLayout);
		mContext = context;
		inflator = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		restLayout = resLayout;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		if (vi == null) {
			vi = inflator.inflate(restLayout, null);
		}
		ViewHolder holder = new ViewHolder();

		holder.tvDeviceName = (TextView) vi
				.findViewById(R.id.tvSettingHostDevice);
		holder.imgTick = (ImageView) vi
				.findViewById(R.id.imgSettingsDeviceListTick);

		holder.tvDeviceName.setText(getItem(position).getHostName());
		// Visibility is set both ways because a recycled row may still show a tick from an earlier
		// position.
		if (Utils.getIndex(mContext) == position)
			holder.imgTick.setVisibility(View.VISIBLE);
		else
			holder.imgTick.setVisibility(View.GONE);

		return vi;
	}

	class ViewHolder {
		TextView tvDeviceName;
		ImageView imgTick;
	}
}
