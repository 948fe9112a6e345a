/*
 * Opens the messaging app with a prefilled invitation text when the invite row is tapped.
 */
package com.velvobex.Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;

import com.velvobex.R;

public class InviteFriendsActivity extends BaseActivity
{
	private RelativeLayout buttonMessageInvite=null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.invitefriends);
		buttonMessageInvite=(RelativeLayout)findViewById(R.id.messageInvite);
		buttonMessageInvite.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					String smsBody="亲，示例出行还是挺实用，司机十几分钟就到了，下载客户端 client.example，告诉您的好友哦!";
					// smsto: with no number leaves the choice of recipients to the user.
					Uri uri=Uri.parse("smsto:");
					Intent intent=new Intent();
					intent.setAction(Intent.ACTION_SENDTO);
					intent.putExtra("sms_body", smsBody);
					intent.setType("vnd.android-dir/mms-sms");
					// setData clears any type set before it, so the intent keeps only
					// ACTION_SENDTO, the smsto: data and the sms_body extra.
					intent.setData(uri);
					startActivity(intent);
				}
				
			});
	}
}
