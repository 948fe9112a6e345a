/*
 * Lists the user's current orders: onCreate shows a loading tip and starts ThreadGetOrder, and the
 * refresh button repeats this when a user id is stored or opens RegActivity when none is.
 * MsgHandler stores and shows the list on what 1 and closes the tip on every message.
 */
package com.velvobex.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.velvobex.Adapter.OrderAdapter;
import com.velvobex.Date.Order;
import com.velvobex.R;
import com.velvobex.Thread.ThreadGetOrder;
import com.velvobex.widght.UIDialog;

import java.util.List;

public class MyDrivingServiceActivity extends BaseActivity {
	ListView lv;
	OrderAdapter adapter;
	public List<Order> orders;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mydrivingservice);
		this.dialog = UIDialog.getTipDialog(this, "正在加载,请稍后...", "提示");
		this.dialog.show();
		Button btn = (Button) findViewById(R.id.btPatch);

		btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				MyDrivingServiceActivity.this.userID = MyDrivingServiceActivity.this.userPreferences.getString("id", "");
				MyDrivingServiceActivity.this.userPass = MyDrivingServiceActivity.this.passPreferences.getString("pass", "");
				// The empty check comes first, so a null id also goes to registration.
				if (!"".equals(MyDrivingServiceActivity.this.userID) && MyDrivingServiceActivity.this.userID != null) {
					// The dialog field now points to the new tip, so the handler dismisses this
					// one and not an earlier tip.
					MyDrivingServiceActivity.this.dialog = UIDialog.getTipDialog(MyDrivingServiceActivity.this, "正在刷新,请稍后...", "提示");
					MyDrivingServiceActivity.this.dialog.show();
					ThreadGetOrder threadGetOrder = new ThreadGetOrder(MyDrivingServiceActivity.this);
					threadGetOrder.start();
				} else {
					Intent intent = new Intent(MyDrivingServiceActivity.this,RegActivity.class);
					MyDrivingServiceActivity.this.startActivity(intent);
				}

			}
		});
		// Assigned before the first ThreadGetOrder starts at the end of onCreate.
		this.handler = new MsgHandler(this);
		this.lv = ((ListView) findViewById(R.id.listView));
		this.adapter = new OrderAdapter(this);
		this.lv.setAdapter(this.adapter);

		ThreadGetOrder threadGetOrder = new ThreadGetOrder(this);
		threadGetOrder.start();
	}

	static class MsgHandler extends Handler {
		MyDrivingServiceActivity act;

		public MsgHandler(MyDrivingServiceActivity act) {
			this.act = act;
		}

		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				// The list is kept on the activity as well as in the adapter.
				this.act.orders = ((List) msg.obj);
				this.act.adapter.setOrders((List) msg.obj);
				this.act.adapter.notifyDataSetChanged();
			}
			// Runs for every message, so a failed load also closes the tip.
			if (this.act.dialog.isDialogShowing())
				this.act.dialog.dismiss();
		}
	}
}
