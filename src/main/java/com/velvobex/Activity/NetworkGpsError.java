/*
 * Screen shown for a network or GPS problem, offering two ways out: phoning a support line or
 * opening the system wireless settings. Both buttons finish the activity after launching their
 * intent, so the user does not come back here. The phone path first shows a UIDialog confirmation,
 * and its yes listener dismisses the dialog, dials and then finishes.
 */
package com.velvobex.Activity;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.velvobex.R;
import com.velvobex.widght.UIDialog;

public class NetworkGpsError extends BaseActivity {
	private Button buttonPhone = null;
	private Button buttonSetupNetwork = null;
	/**
	 * This text appears only in the confirmation prompt, while the number actually dialled comes
	 * from phoneNumber, so the two must be changed together.
	 */
	private String phone = "400-xxx-xxxx";
	private String phoneNumber = "400-xxx-xxxx";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.networkgpserror);
		buttonPhone = (Button) findViewById(R.id.btPhone);
		buttonPhone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				final UIDialog uiDialog = UIDialog.showDialog(NetworkGpsError.this, "您确定要拨打:" + phone + "吗?", "温馨提示");
				uiDialog.setYesListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						uiDialog.dismiss();
						onButtonClicked_Phone();
						finish();
					}
				});
			}
		});
		buttonSetupNetwork = (Button) findViewById(R.id.btSetup);
		buttonSetupNetwork.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				onButtonClicked_SetupNetwork();
				finish();
			}
		});
	}

	private void onButtonClicked_Phone() {
		Uri uri = Uri.parse("tel:" + phoneNumber);
		Intent intent = new Intent();
		// ACTION_CALL places the call straight away, without the dialer screen that ACTION_DIAL
		// would show.
		intent.setAction(Intent.ACTION_CALL); 
		intent.setData(uri);
		startActivity(intent);
	}

	private void onButtonClicked_SetupNetwork() {
		Intent intent;
		// SDK_INT above 10 means API 11 or newer. Older releases get an explicit component for the
		// settings app's wireless screen instead of the generic action.
		if (Build.VERSION.SDK_INT > 10) {
			// Android 3.0
			intent = new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS);
		} else {
			intent = new Intent();
			ComponentName comp = new ComponentName("com.android.settings", "com.android.settings.WirelessSettings");
			intent.setComponent(comp);
			intent.setAction("android.intent.action.VIEW");
		}

		startActivity(intent);
	}

}
