/*
 * Binds a list of Order objects to order_item rows for the driving-service screen. Each row shows
 * four labelled order fields and has four buttons. The list is taken from the owning
 * MyDrivingServiceActivity's orders at construction and can be replaced with setOrders; the
 * adapter keeps the reference and does not copy it. The buttons do four things: dial a number
 * after a confirm dialog, open the comment screen, open the detail screen through a static
 * hand-off field, or show a notice.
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
import android.widget.TextView;
import android.widget.Toast;

import com.velvobex.Activity.AddComment;
import com.velvobex.Activity.MyDrivingServiceActivity;
import com.velvobex.Activity.OrderDetailActivity;
import com.velvobex.Date.Order;
import com.velvobex.R;
import com.velvobex.widght.UIDialog;

import java.util.List;

public class OrderAdapter extends BaseAdapter{
	LayoutInflater inflater;
	MyDrivingServiceActivity activity;
	List<Order> data;
	public OrderAdapter(MyDrivingServiceActivity activity) {
		this.activity=activity;
		inflater=(LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Shares the activity's list object, so changes to its contents show up here. Reassigning
		// activity.orders later does not; use setOrders for that.
		this.data=activity.orders;
	}
	
	public void setOrders(List<Order> orders){
		// Only swaps the reference; the list view redraws only after notifyDataSetChanged is
		// called on this adapter.
		this.data=orders;
	}
	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows instead of throwing.
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, boxed as an Integer, not the Order; code that needs the
		// order must index data.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Every call inflates a new row and ignores convertView, so nothing from an earlier row
		// carries over.
		final Order order=data.get(position);
		View v=inflater.inflate(R.layout.order_item, null);
		Button btSubmit=(Button)v.findViewById(R.id.tvSubmit);
		Button btOrderDetail=(Button)v.findViewById(R.id.btOrderDetail);
		Button btCall=(Button)v.findViewById(R.id.btCall);
		Button btCancel=(Button)v.findViewById(R.id.btCancelOrder);
		TextView tvNo=(TextView)v.findViewById(R.id.tvNo);
		TextView tvTime=(TextView)v.findViewById(R.id.tvTime);
		TextView tvContract=(TextView)v.findViewById(R.id.tvContract);
		TextView tvOrderState=(TextView)v.findViewById(R.id.tvOrderState);
		
		tvNo.setText("订单编号："+order.getOn());
		// The labels read order number, order status, appointment time and settlement status. The
		// view ids do not match them; for example, tvTime holds the status from getOt.
		tvTime.setText("订单状态："+order.getOt());
		tvContract.setText("预约时间："+order.getAt());
		tvOrderState.setText("结算状态："+ order.getSs());
		
		btCall.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				final UIDialog dialog=UIDialog.showConfirmDialog(activity,"是否呼叫该司机？");
				dialog.setYesListener(new View.OnClickListener() {
					public void onClick(View v) {
						// ACTION_CALL starts the call directly rather than opening the dialer. The
						// number comes from getCn, and the call happens only after the user
						// confirms the dialog.
						Intent intent=new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+order.getCn()));
						activity.startActivity(intent);
						dialog.dismiss();
					}
				});
			}
		});
		
		btCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Despite its id, this button opens the comment screen, and only when the status
				// is exactly 已报单. Any other status, null included, shows a toast saying rating is
				// only possible once the order is finished.
				if("已报单".equals(order.getOt())){
							Intent intent=new Intent(activity,AddComment.class);
							intent.putExtra("orderNum", order.getOn());
							activity.startActivity(intent);
				}else{
					Toast.makeText(activity, "订单完成后才能评价", Toast.LENGTH_SHORT).show();
				}
			}
		});
		btOrderDetail.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(order!=null){
					Intent intent=new Intent();
					intent.setClass(activity, OrderDetailActivity.class);
					// The detail screen reads the order from this static field, so it must be set
					// before startActivity; a later tap overwrites it.
					MyDrivingServiceActivity.orderNext=order;
					activity.startActivity(intent);
				}
			}
		});
		btSubmit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Shows a toast saying this feature is not enabled.
				Toast.makeText(activity, "此功能未开通", Toast.LENGTH_SHORT).show();
			}
		});
		return v;
	}
	
	public static class Holder {
		public TextView tvNo, tvContract, tvTime, tvPhone, tvOrderState;
		public Button btCancel, btCall, btSubmit, btOrderDetail;
	}

}
