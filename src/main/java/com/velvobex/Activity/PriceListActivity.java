/*
 * Opens the price-list screen and shows a loading tip dialog. A background thread fetches the list
 * text, and MsgHandler puts the result into textView1 back on the main thread.
 */
package com.velvobex.Activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.velvobex.R;
import com.velvobex.util.Tools;
import com.velvobex.util.Ws;
import com.velvobex.widght.UIDialog;

/**
 * Shows the server's price list text. It is fetched off the main thread; handler gets what 1 with
 * the text, or -1, and a missing network goes to errHandler.
 */
public class PriceListActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pricelist);
		// The handler is created on the main thread, so its messages run there. It must exist
		// before the thread starts, because the thread posts to it.
		handler = new MsgHandler(this);
		findViewById(R.id.btLeft).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		dialog = UIDialog.getTipDialog(this, "正在加载,请稍后...", "提示");
		dialog.show();
		new Thread() {
			@Override
			public void run() {
				if (!Tools.isNetworkAndGpsOK(PriceListActivity.this)) {
					errHandler.sendMessage(errHandler.obtainMessage());
					return;
				}
				Message msg = handler.obtainMessage();
				// what stays 1 only when getPriceList returns normally, and any exception turns it
				// to -1. The finally block sends the message either way, so handleMessage runs and
				// dismisses the dialog.
				try {
					msg.obj = Ws.getPriceList();
					msg.what = 1;
				} catch (Exception e) {
					msg.what = -1;
					e.printStackTrace();
				} finally {
					handler.sendMessage(msg);
				}
			}
		}.start();
	}

	static class MsgHandler extends Handler {
		PriceListActivity act;

		public MsgHandler(PriceListActivity act) {
			this.act = act;
		}

		@Override
		public void handleMessage(Message msg) {
			// Only what 1 fills textView1. Every message that reaches this handler dismisses the
			// dialog.
			if (msg.what == 1) {
				((TextView) act.findViewById(R.id.textView1)).setText((String) msg.obj);
			}
			act.dialog.dismiss();
		}
	}
}
