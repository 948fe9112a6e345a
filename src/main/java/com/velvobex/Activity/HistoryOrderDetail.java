/*
 * Lists the user's past orders: onCreate shows a loading tip and starts ThreadGetHistoryOrder, and
 * MsgHandler stores the list and refreshes OrderNewAdapter on what 1, closing the tip on any
 * message. Tapping a row puts that order in the static orderNext field and opens OrderDetailList
 * with the history extra set to 1.
 */
package com.velvobex.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.velvobex.Adapter.OrderNewAdapter;
import com.velvobex.Date.Order;
import com.velvobex.R;
import com.velvobex.Thread.ThreadGetHistoryOrder;
import com.velvobex.widght.UIDialog;

import java.util.List;

public class HistoryOrderDetail extends BaseActivity {
	ListView lv;
	public List<Order> lists;
	OrderNewAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_detail_new);
		this.handler = new MsgHandler(this);
		((TextView) findViewById(R.id.tvTitle)).setText("历史订单");
		this.lv = ((ListView) findViewById(R.id.listView1));
		// lists is still null here; rows arrive later through setOrders.
		this.adapter = new OrderNewAdapter(this, this.lists);
		this.lv.setAdapter(this.adapter);
		this.lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent intent = new Intent(HistoryOrderDetail.this, OrderDetailList.class);
						// position indexes lists, which the handler sets to the same list it gives
						// the adapter, so a row and its order match.
						Order order = HistoryOrderDetail.this.lists.get(position);
						// The order is passed through a static field, not the intent; only the
						// history flag travels as an extra.
						HistoryOrderDetail.orderNext = order;
						intent.putExtra("history", "1");
						HistoryOrderDetail.this.startActivity(intent);
					}
				});

		findViewById(R.id.btLeft).setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						HistoryOrderDetail.this.finish();
					}
				});
		this.dialog = UIDialog.getTipDialog(this, "正在加载列表,请稍后...", "提示");
		this.dialog.show();
		ThreadGetHistoryOrder threadGetOrder = new ThreadGetHistoryOrder(this);
		threadGetOrder.start();
	}

	private static class MsgHandler extends Handler {
		HistoryOrderDetail act;

		public MsgHandler(HistoryOrderDetail c) {
			this.act = c;
		}

		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				this.act.lists = ((List) msg.obj);
				this.act.adapter.setOrders((List) msg.obj);
				this.act.adapter.notifyDataSetChanged();
			}
			// Runs for every message, so a failed load also closes the tip.
			if (this.act.dialog.isDialogShowing())
				this.act.dialog.dismiss();
		}
	}
}
