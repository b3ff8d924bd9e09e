/*
 * Lists hosts for player selection, with one row per entry in the list passed in. getCount reads
 * that list's size on each call. Each row shows the host name split at spaces. With at least two
 * parts, the first part appears in brackets and the second on a grey line as a serial number;
 * otherwise the whole trimmed name goes in the brackets.
 */
package com.torvilor.adapter;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torvilor.entity.Hosts;
import com.torvilor.neotvremote.R;

import java.util.List;

public class SelectPlayerAdapter extends BaseAdapter{
	
	private Context mContext;
	private List<Hosts> listHost;
	private LayoutInflater inflator = null;
	
	public SelectPlayerAdapter(Context context, List<Hosts> list) {
		mContext=context;
		this.listHost = list;
		inflator=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		
		return listHost.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi= convertView;
		if (vi==null) 
			vi= inflator.inflate(R.layout.select_player_row, null);
		
		ViewHolder holder= new ViewHolder();
		holder.tvName= (TextView) vi.findViewById(R.id.tvSelectPlayerName);
		// For example, "Living 12345" splits into "Living" and "12345", giving "(Living)" on the
		// first line and "Serial# 12345" below; any parts after the second are not shown.
		String[] hostNdSerial=listHost.get(position).getHostName().trim().split(" ");
		if (hostNdSerial.length>=2) {
			// Html.fromHtml lets both lines and the grey colour go into one TextView, with a
			// line-break tag between them.
			Spanned hostNserialNo_span = Html.fromHtml("NeoTV "+"("+hostNdSerial[0]+")"+"<br>"+
				"<font size='5' color='#A6A6A6'>Serial# "+hostNdSerial[1]+"</font>");
			holder.tvName.setText(hostNserialNo_span);
		}else{
		holder.tvName.setText("NeoTV "+"("+listHost.get(position).getHostName().trim()+")");
		}
		return vi;
	}
	
	class ViewHolder{
		TextView tvName, tvSerial;
	}
}
