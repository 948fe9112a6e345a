/*
 * Shows a route page for the order number given in the ordernum extra: ThreadGetUrl runs in the
 * background behind a tip dialog, and MsgHandler loads the URL it receives under what 2 into a
 * WebView with JavaScript and zoom controls on.
 */
package com.velvobex.Activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.velvobex.R;
import com.velvobex.Thread.ThreadGetUrl;
import com.velvobex.widght.UIDialog;

public class MapShowActivity extends BaseActivity {
	public String orderNum;
	public WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.agree);
		((TextView) findViewById(R.id.tvTitle)).setText("路线图");
		this.webView = ((WebView) findViewById(R.id.webView1));

		WebSettings settings = this.webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(true);

		this.handler = new MsgHandler(this);
		this.orderNum = getIntent().getStringExtra("ordernum");
		findViewById(R.id.btLeft).setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						MapShowActivity.this.finish();
					}
				});
		// Starting the thread before the dialog exists works because the handler runs on the main
		// looper and cannot handle a message until onCreate returns.
		ThreadGetUrl threadGetUrl = new ThreadGetUrl(this, this.orderNum);
		threadGetUrl.start();
		this.dialog = UIDialog.getTipDialog(this, "正在加载,请稍后...", "提示");
		this.dialog.show();
	}

	static class MsgHandler extends Handler {
		MapShowActivity act = null;

		public MsgHandler(MapShowActivity act) {
			this.act = act;
		}

		/**
		 * Messages other than what 2 are ignored, so the tip stays open.
		 */
		public void handleMessage(Message msg) {
			if (msg.what == 2) {
				// orderNum is overwritten with the received URL.
				this.act.orderNum = ((String) msg.obj);
				this.act.dialog.dismiss();
				this.act.webView.loadUrl((String) msg.obj);
			}
		}
	}
}
