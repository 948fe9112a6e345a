/*
 * Binds a caller-supplied list of Order objects to order_item_new rows for any BaseActivity,
 * showing order number, appointment time and status. Each row offers a confirmed call to getCp, a
 * detail screen reached through the static BaseActivity.orderNext, and a location screen given the
 * order's getLg string. Every step tolerates a null Order in the list: the labels stay as inflated
 * and each button does nothing.
 */
package com.velvobex.Adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvobex.Activity.BaseActivity;
import com.velvobex.Activity.CheckLocation;
import com.velvobex.Activity.OrderDetailList;
import com.velvobex.Date.Order;
import com.velvobex.R;
import com.velvobex.widght.UIDialog;

import java.util.List;

public class OrderNewAdapter extends BaseAdapter{
	LayoutInflater inflater;
	BaseActivity activity;
	List<Order> data;
	public OrderNewAdapter(BaseActivity activity,List<Order> list) {
		this.activity=activity;
		inflater=(LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The list is kept by reference; null is allowed and gives zero rows.
		this.data=list;
	}
	
	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	public void setOrders(List<Order> orders){
		// Only swaps the reference; the caller must notify the adapter afterwards for the list to
		// refresh.
		this.data=orders;
	}
	@Override
	public Object getItem(int position) {
		// The position is returned, not the Order.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
		final Order order=data.get(position);
		// A new row is inflated on every call, so hiding lay_btn below never has to be undone on a
		// reused view.
		View v=inflater.inflate(R.layout.order_item_new, null);
        TextView tNum=(TextView)v.findViewById(R.id.tv_orderNum);
        TextView tTime=(TextView)v.findViewById(R.id.tv_orderTime);
        TextView tOrder=(TextView)v.findViewById(R.id.tv_orderStatus);
        
		if(order!=null){
			tNum.setText("订单编号："+order.getOn());
	        tTime.setText("预约时间："+order.getAt());
	        tOrder.setText("订单状态："+order.getOt());
		}
    	LinearLayout layout = (LinearLayout) v.findViewById(R.id.lay_btn);
		// Orders whose status is exactly 已报单 lose the whole button row. A null status keeps it,
		// because equals is called on the literal.
		if(order!=null && "已报单".equals(order.getOt()))
			layout.setVisibility(View.GONE);
		
		Button btCall=(Button)v.findViewById(R.id.btCall);
		btCall.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(order==null) return;
				final UIDialog dialog=UIDialog.showConfirmDialog(activity,"是否呼叫该司机？");
				dialog.setYesListener(new View.OnClickListener() {
					public void onClick(View v) {
						// This adapter dials getCp, whereas OrderAdapter dials getCn; the call
						// starts only after the user confirms.
						Intent intent=new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+order.getCp()));
						activity.startActivity(intent);
						dialog.dismiss();
					}
				});
			}
		});
		
		Button btOrderDetail=(Button)v.findViewById(R.id.btOrderDetail);
		btOrderDetail.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(order!=null){
					Intent intent=new Intent();
					intent.setClass(activity, OrderDetailList.class);
					// OrderDetailList reads the order from this static field, so it is assigned
					// before the activity starts.
					BaseActivity.orderNext=order;
					activity.startActivity(intent);
					
				}
			}
		});
		
		Button btSubmit=(Button)v.findViewById(R.id.tvSubmit);
		btSubmit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(order==null) return;
				Intent intent=new Intent(activity,CheckLocation.class);
				// The raw getLg string is passed under the key gps without parsing, so a null or
				// malformed value reaches CheckLocation unchanged.
				intent.putExtra("gps", order.getLg());
				activity.startActivity(intent);
			}
		});
		return v;
    }
	
	public static class Holder {
		public TextView tvNo, tvContract, tvTime, tvPhone, tvOrderState;
		public Button btCancel, btCall, btSubmit, btOrderDetail;
	}

}
