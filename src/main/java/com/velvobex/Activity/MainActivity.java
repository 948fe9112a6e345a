/*
 * Hosts four tabs in a TabHost whose pages are child activities run by a LocalActivityManager:
 * driver search, the user's driving service, OrderActivity and AboutUsActivity. The manager must
 * get dispatchCreate before tabHost.setup, and resume, pause and destroy are forwarded to it so
 * the embedded activities follow this one's lifecycle. A back press asks for confirmation before
 * finishing.
 */
package com.velvobex.Activity;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.velvobex.R;
import com.velvobex.widght.UIDialog;

public class MainActivity extends Activity {
	LocalActivityManager mLocalActivityManager = null;
	TabHost tabHost = null;
	Intent searchDriver = null;
	Intent myDrivingService = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		// Forces portrait, calling setRequestedOrientation only when another orientation is
		// requested.
		if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		this.tabHost = ((TabHost) findViewById(R.id.tabhost));
		// false is single mode off, so each tab's activity stays alive when the user switches
		// tabs.
		this.mLocalActivityManager = new LocalActivityManager(this, false);
		// Passes the saved state to the child activities; setup below needs the manager ready.
		this.mLocalActivityManager.dispatchCreate(savedInstanceState);
		this.tabHost.setup(this.mLocalActivityManager);
		createTabs();
		System.out.println("recreate main");
	}

	public void createTabs() {
		// Each tab inflates its own copy of mytabwidget; the label text is cleared so only the
		// background drawable shows.
		View tab1 = LayoutInflater.from(this).inflate(R.layout.mytabwidget, null);
		TextView text1 = (TextView) tab1.findViewById(R.id.tab_label1);
		text1.setBackgroundResource(R.drawable.maintabbutton_searchdrivingservice);
		text1.setText("");

		View tab2 = LayoutInflater.from(this).inflate(R.layout.mytabwidget, null);
		TextView text2 = (TextView) tab2.findViewById(R.id.tab_label1);
		text2.setBackgroundResource(R.drawable.maintabbutton_mydrivingservice);
		text2.setText("");

		View tab3 = LayoutInflater.from(this).inflate(R.layout.mytabwidget, null);
		TextView text3 = (TextView) tab3.findViewById(R.id.tab_label1);
		text3.setBackgroundResource(R.drawable.maintabbutton_pricelist);
		text3.setText("");

		View tab5 = LayoutInflater.from(this).inflate(R.layout.mytabwidget, null);
		TextView text5 = (TextView) tab5.findViewById(R.id.tab_label1);
		text5.setBackgroundResource(R.drawable.maintabbutton_morefunctions);
		text5.setText("");

		this.searchDriver = new Intent();
		this.searchDriver.setClass(this, SearchDriverActivity.class);
		this.tabHost.addTab(this.tabHost
				.newTabSpec("tab1").setIndicator(tab1).setContent(this.searchDriver));

		this.myDrivingService = new Intent();
		this.myDrivingService.setClass(this, MyDrivingServiceActivity.class);
		this.tabHost.addTab(this.tabHost
				.newTabSpec("tab2").setIndicator(tab2).setContent(this.myDrivingService));

		Intent priceList = new Intent();
		// The third tab shows OrderActivity.
		priceList.setClass(this, OrderActivity.class);

		this.tabHost.addTab(this.tabHost
				.newTabSpec("tab3").setIndicator(tab3).setContent(priceList));

		Intent moreFunctions = new Intent();
		// The fourth tab shows AboutUsActivity.
		moreFunctions.setClass(this, AboutUsActivity.class);

		this.tabHost.addTab(this.tabHost
				.newTabSpec("tab5").setIndicator(tab5).setContent(moreFunctions));
	}

	protected void onResume() {
		super.onResume();
		this.mLocalActivityManager.dispatchResume();
		System.out.println("main onResume...");
	}

	protected void onPause() {
		super.onPause();
		// isFinishing tells the child activities whether they are pausing because the host is
		// closing.
		this.mLocalActivityManager.dispatchPause(isFinishing());
	}

	protected void onDestroy() {
		super.onDestroy();
		// Destroys the tab activities along with the host, including after the back-key dialog
		// calls finish.
		this.mLocalActivityManager.dispatchDestroy(isFinishing());
	}

	public boolean dispatchKeyEvent(KeyEvent event) {
		// A repeat count of 0 means holding the back key opens only one dialog. The event still
		// goes on to super.
		if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)
				&& (event.getRepeatCount() == 0)) {
			UIDialog dialog = UIDialog.showConfirmDialog(this, "确定退出程序吗？");
			dialog.setYesListener(new View.OnClickListener() {
						public void onClick(View v) {
							MainActivity.this.finish();
						}
					});
		}
		return super.dispatchKeyEvent(event);
	}
}
