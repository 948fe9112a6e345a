/*
 * Shows an about-us menu whose five rows open a call confirmation, the service agreement page, the
 * feedback screen, an SMS invitation, and an update check. The update check shows a waiting dialog
 * and starts ThreadGetBaseInfo with this activity. The result comes back through MsgHandler, which
 * onCreate installs as the inherited handler. MsgHandler compares the installed versionName with
 * the one in the returned Base, then either shows a toast or offers a download, and finally closes
 * the waiting dialog.
 */
package com.velvobex.Activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.velvobex.Adapter.MoreAdapter;
import com.velvobex.Date.Base;
import com.velvobex.R;
import com.velvobex.Thread.ThreadGetBaseInfo;
import com.velvobex.widght.UIDialog;

import java.util.ArrayList;
import java.util.List;

public class AboutUsActivity extends BaseActivity {

	private ListView listView;

	private List<String> list = new ArrayList<String>();

	public String Ver = "V1.0"; // 版本号

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_aboutus);

		// The handler must be in place before any row is tapped, because the update thread is
		// given this activity and reports back through its handler field.
		handler = new MsgHandler(this);

		listView = (ListView) findViewById(R.id.lv);

		// The order of these rows fixes the positions used by the click switch below, so inserting
		// or reordering an entry changes which action each row runs.
		list.add("客服热线");
		list.add("代驾服务协议");
		list.add("意见反馈");
		list.add("邀请好友");
		list.add("检测新版本");

		listView.setAdapter(new MoreAdapter(this, list));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				switch (position) {
				case 0: {

					// Nothing is dialled until the user confirms, because ACTION_CALL places the
					// call directly instead of opening the dialer.
					final UIDialog confirmDialog = UIDialog.showConfirmDialog(
							AboutUsActivity.this, "是否拨打400-xxx-xxxx");

					confirmDialog.setYesListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(
									Intent.ACTION_CALL,
									Uri
											.parse("tel:400-xxx-xxxx"));

							startActivity(intent);
							confirmDialog.dismiss();

						}
					});

					break;
				}
				case 1: {
					
					Intent agreement = new Intent(AboutUsActivity.this, Agreement.class);
					startActivity(agreement);
				}
					break;
				case 2: {
					// 意见反馈
					Intent intent = new Intent(AboutUsActivity.this,
							FeedbackActivity.class);
					startActivity(intent);
				}
					break;
				case 3: {
					String msg = "亲，代驾还是挺实用，司机十几分钟就到了,告诉您的好友哦!";
					// The empty smsto: URI leaves the recipient blank for the user to choose, and
					// the invitation text is prefilled through sms_body.
					Uri uri = Uri.parse("smsto:");
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_SENDTO);
					intent.putExtra("sms_body", msg);
					intent.setType("vnd.android-dir/mms-sms");
					intent.setData(uri);
					startActivity(intent);
					// 邀请好友
				}
					break;
				case 4: {

					// The dialog is stored in the inherited dialog field so that MsgHandler can
					// dismiss it when the check finishes.
					dialog = UIDialog.getTipDialog(AboutUsActivity.this, "正在检查更新,请稍后...", "提示");
					dialog.show();

					ThreadGetBaseInfo threadGetBaseInfo = new ThreadGetBaseInfo(
							AboutUsActivity.this);
					threadGetBaseInfo.start();
				}
					break;
				}
			}

		});
	}

	static class MsgHandler extends Handler {
		AboutUsActivity act;

		public MsgHandler(AboutUsActivity act) {
			this.act = act;
		}

		@Override
		public void handleMessage(Message msg) {
			// Only what 10 is read as version data, but every message still reaches the dismissal
			// at the end.
			if (msg.what == 10) {
				Base base = (Base) msg.obj;
				final String urlString = base.getDl();
				final Uri uri = Uri.parse(urlString);
				PackageManager pm = act.getPackageManager();
				PackageInfo info = null;
				try {
					info = pm.getPackageInfo(act.getPackageName(), 0);
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}

				String version = info.versionName;

				// Versions are compared as exact strings, so "1.0" against "1.0.0" counts as
				// different and offers an update.
				if (version.equals(base.getVn())) {
					Toast.makeText(act, "当前已是最新版本", Toast.LENGTH_SHORT).show();
				} else {

					final UIDialog dialog = UIDialog.showUpdateDialog(
							act, base.getVn(), base.getUd());
					dialog.setContentGravity(Gravity.LEFT);

					dialog.setYesListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(Intent.ACTION_VIEW, uri);
							// The download URL from Base is handed to whichever app handles
							// ACTION_VIEW for it.
							act.startActivityForResult(intent, 0);
							dialog.dismiss();
						}
					});

				}

			}

			// This runs for every message, so the waiting dialog closes whatever the check
			// reported.
			if (act.dialog.isDialogShowing()) {
				act.dialog.dismiss();
			}

		}
	}
}
