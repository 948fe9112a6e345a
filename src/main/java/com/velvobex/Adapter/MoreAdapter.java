/*
 * Lists text labels in more_item rows and pairs each with an icon picked by its position, reusing
 * inflated rows through a Holder kept in the view tag. The label comes from data at the same
 * index, so the label list must be ordered to match the five icons.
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

public class MoreAdapter extends BaseAdapter {

	Context c;
	LayoutInflater inflater;
	List<String > data;
	View line;
	public MoreAdapter(Context c, List<String> data)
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
			holder.iv = (ImageView)convertView.findViewById(R.id.iv);
			holder.line = convertView.findViewById(R.id.lineview);
			convertView.setTag(holder);
		}
		Holder holder = (Holder) convertView.getTag();
		// The divider is reset on every bind because a reused row may have come from position 0,
		// which hides it.
		holder.line.setVisibility(View.VISIBLE);
		// Positions 0 to 4 each get their own drawable; a sixth or later row keeps the image left
		// in the reused view.
		switch(position){
		case 0:
			holder.iv.setImageResource(R.drawable.gengduo3);
			holder.line.setVisibility(View.GONE);
			break;
		case 1:
			holder.iv.setImageResource(R.drawable.gengduo4);
			break;
		case 2:
			holder.iv.setImageResource(R.drawable.gengduo2);
			break;
		case 3:
			holder.iv.setImageResource(R.drawable.gengduo5);
			break;
		case 4:
			holder.iv.setImageResource(R.drawable.gengduo1);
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
