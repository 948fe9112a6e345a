/*
 * Loads the user's pending orders in the background and lists them. onCreate shows a tip dialog
 * and starts ThreadGetOrder with this activity. The result comes back as a message to MsgHandler
 * on the main thread, which stores the list, hands it to the adapter and closes the dialog.
 * Tapping a row puts that order in orderNext and opens OrderDetailList, which reads orderNext in
 * its own onCreate.
 */
package com.velvobex.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.velvobex.Adapter.OrderNewAdapter;
import com.velvobex.Date.Order;
import com.velvobex.R;
import com.velvobex.Thread.ThreadGetOrder;
import com.velvobex.widght.UIDialog;

import java.util.List;

public class OrderDetail extends BaseActivity{
	public List<Order> lists;
	ListView lv;
	OrderNewAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_detail_new);
		// The handler must exist before the worker thread is started at the end of onCreate.
		handler = new MsgHandler(this);
		lv = (ListView) findViewById(R.id.listView1);
		adapter = new OrderNewAdapter(this, lists);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(OrderDetail.this,OrderDetailList.class);
				Order or = lists.get(position);
				orderNext = or;
				startActivity(intent);
			}
		});
		findViewById(R.id.btLeft).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		dialog = UIDialog.getTipDialog(OrderDetail.this,"正在加载列表,请稍后...","提示");
		dialog.show();
		ThreadGetOrder threadGetOrder=new ThreadGetOrder(this);
		threadGetOrder.start();
	}
	
	/**
	 * Static nested class, so it reaches the activity only through its act field.
	 */
	private static class MsgHandler extends Handler {
		OrderDetail act;

		public MsgHandler(OrderDetail c) {
			act = c;
		}

		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			// Only a what of 1 carries a list. The dismiss below runs for every message, so any
			// other what value still clears the loading prompt.
			if (msg.what == 1) {
				act.lists=(List<Order>) msg.obj;
				act.adapter.setOrders((List<Order>) msg.obj);
				act.adapter.notifyDataSetChanged();
			}
			if (act.dialog.isDialogShowing()) {
				act.dialog.dismiss();
		        }
		}
	}
}
