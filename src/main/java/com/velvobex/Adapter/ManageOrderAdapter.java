/*
 * Fills a ListView with text labels using the more_item row layout, and caches each row's views in
 * a Holder kept as the view's tag. Each row shows its label from data and an icon chosen only by
 * position, so the order of the labels decides which icon each one gets.
 */
package com.velvobex.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvobex.R;

import java.util.List;

public class ManageOrderAdapter extends BaseAdapter {

	Context c;
	LayoutInflater inflater;
	List<String > data;
	View line;
	public ManageOrderAdapter(Context c, List<String> data)
	{
		this.c = c;
		inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.data = data;
	}
	
	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView==null)
		{
			convertView = inflater.inflate(R.layout.more_item, null);
			Holder holder = new Holder();
			holder.tv = (TextView)convertView.findViewById(R.id.tvContent);
			holder.line = convertView.findViewById(R.id.lineview);
			holder.iv = (ImageView)convertView.findViewById(R.id.iv);
			convertView.setTag(holder);
		}
		Holder holder = (Holder) convertView.getTag();
		// A recycled row may come from position 0, where the divider was hidden, so the divider is
		// shown again before the position check.
		holder.line.setVisibility(View.VISIBLE);
		// Only positions 0 and 1 set an icon; later rows keep whatever image the reused view last
		// held.
		switch(position){
		case 0:
			holder.iv.setImageResource(R.drawable.orderlist);
			holder.line.setVisibility(View.GONE);
			break;
		case 1:
			holder.iv.setImageResource(R.drawable.earn);
			break;
		}
		holder.tv.setText(data.get(position));
		return convertView;
	}

	public static class Holder
	{
		public TextView tv;
		public ImageView iv;
		View line;
	}
}
