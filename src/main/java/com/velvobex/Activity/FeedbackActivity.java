/*
 * Checks that the remark is not empty, then posts it from a worker thread; a failed network or GPS
 * check goes to errHandler, and MsgHandler finishes the screen only when the server confirms.
 */
package com.velvobex.Activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.velvobex.R;
import com.velvobex.util.Tools;
import com.velvobex.util.Ws;

/**
 * Feedback form with a back button and a submit button. The text is sent with the client's phone
 * off the main thread; handler gets what 1 when the server confirms, else -1.
 */
public class FeedbackActivity extends BaseActivity {
	EditText etRemark;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback);
		handler = new MsgHandler(this);
		this.etRemark = ((EditText) findViewById(R.id.etRemark));
		findViewById(R.id.btLeft).setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						FeedbackActivity.this.finish();
					}
				});
		findViewById(R.id.btSubmit).setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// An empty field shows a toast and nothing is sent.
						if ((FeedbackActivity.this.etRemark.getText().length() == 0) || ("".equals(FeedbackActivity.this.etRemark.getText()))) {
							Toast.makeText(FeedbackActivity.this, "内容不能为空", Toast.LENGTH_SHORT).show();
						} else {
							// The stored user id is sent as the phone, and it is an empty string
							// when no id has been saved.
							final String phone = userPreferences.getString("id", "");
							// Both values are read on the main thread before the worker starts, so
							// the worker never touches the EditText.
							final String remark = FeedbackActivity.this.etRemark.getText().toString();
							new Thread() {
								@Override
								public void run() {
									if (!Tools.isNetworkAndGpsOK(FeedbackActivity.this)) {
										// Returns without calling Ws, so MsgHandler gets no
										// message in this case.
										errHandler.sendMessage(errHandler.obtainMessage());
										return;
									}
									Message msg = handler.obtainMessage();
									msg.what = Ws.feedBack(phone, remark) ? 1 : -1;
									handler.sendMessage(msg);
								}
							}.start();
						}
					}
				});
	}

	static class MsgHandler extends Handler {
		FeedbackActivity act;

		public MsgHandler(FeedbackActivity act) {
			this.act = act;
		}

		@Override
		public void handleMessage(Message msg) {
			// Any what other than 1, including -1, counts as failure and keeps the screen open.
			if (msg.what == 1) {
				Toast.makeText(act, "提交成功", Toast.LENGTH_LONG).show();
				act.finish();
			} else {
				Toast.makeText(act, "提交失败", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
