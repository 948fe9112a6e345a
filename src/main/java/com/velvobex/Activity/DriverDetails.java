/*
 * Shows the driver held by the App object: photo, star image, name, status text, profile lines and
 * a comment list that ThreadGetComment fills in the background. Replies reach MsgHandler on the
 * main thread: what 101 hands a list to the comment adapter, and what 2 shows a toast and closes
 * the tip dialog opened while ordering. The order button sends users with no stored id to
 * RegActivity; otherwise it asks for confirmation and starts ThreadSetOrderFast with a time 30
 * minutes ahead. When the status text is 任务中, that button's listener is replaced by one that only
 * shows a toast.
 */
package com.velvobex.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.velvobex.Adapter.CommentListAdapter;
import com.velvobex.Application.App;
import com.velvobex.Date.Driver;
import com.velvobex.R;
import com.velvobex.Thread.ThreadGetComment;
import com.velvobex.Thread.ThreadSetOrderFast;
import com.velvobex.widght.UIDialog;

import java.sql.Date;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * 司机详细信息类
 */ 
public class DriverDetails extends BaseActivity
{
	public static boolean isCall=false;
	CommentListAdapter adapter;
	ProgressDialog processDialog=null;	
	ListView listView=null;
	String driverNo=null;
	String driverName=null;
	String starLevel=null;	
	String imageUrl=null;
	PopupWindow popWin=null;	
	View popView=null;
	String driverTel=null;
	Button buttonCallDriver=null;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.driverdetails);	
		// MsgHandler keeps a reference to this activity so handleMessage can reach its adapter and
		// dialog fields.
		handler=new MsgHandler(this);
		// A null driver would throw here, since every value shown below is read from it once and
		// copied into fields and locals.
		Driver driver = ((App)getApplicationContext()).getDriver();		
		driverName=driver.getNa();
		String statusText = driver.getSs();		
		starLevel=driver.getXj();
		driverNo=driver.getDn();
		String dc=driver.getDc();
		String ag=driver.getAg();
		String jg=driver.getJg();
		imageUrl=driver.getIm();
		driverTel=driver.getPn();
		String jn=driver.getJn();
		Button buttonBack = (Button)findViewById(R.id.back);	
		buttonBack.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(final View v)
			{
				DriverDetails.this.finish();
			}
		});	
		handler=new MsgHandler(this);
		findViewById(R.id.btn_Call).setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				final UIDialog dialog=UIDialog.showConfirmDialog(DriverDetails.this, "是否拨打400-xxx-xxxx");
				dialog.setYesListener(new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						// ACTION_CALL places the call directly instead of opening the dialer,
						// which Android allows only with the call-phone permission.
						Intent intent =new Intent(Intent.ACTION_CALL,Uri.parse("tel:400-xxx-xxxx"));
						startActivity(intent);
						dialog.dismiss();
					}
					
				});
			}
		});
		findViewById(R.id.btn_SetOrder).setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				userID = userPreferences.getString("id", "");
				userPass = passPreferences.getString("pass", "");
				// "".equals(null) is false, so a null id still reaches the second test and also
				// goes to registration.
				if ("".equals(userID) || userID == null) {
					Intent intent = new Intent(DriverDetails.this, RegActivity.class);
					startActivity(intent);
				} else {
					final UIDialog dialog = UIDialog.showConfirmDialog(
							DriverDetails.this, "是否预约该司机？");
					dialog.setYesListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// The dialog field is replaced by a tip that stays open after the
							// confirmation closes, until MsgHandler dismisses it on a what 2
							// message.
							DriverDetails.this.dialog = UIDialog.getTipDialog(DriverDetails.this, "正在下单,请稍后...", "提示");
							DriverDetails.this.dialog.show();
							// 预约时间为当前时间之后30分钟
							Date curDate = new Date(System.currentTimeMillis());
							Calendar calendar = new GregorianCalendar();
							calendar.setTime(curDate);
							// Adding 30 minutes rolls the hour, day, month and year over as
							// needed, so 23:45 becomes 00:15 of the next day.
							calendar.add(Calendar.MINUTE, 30);
							int year = calendar.get(Calendar.YEAR);
							// Calendar.MONTH counts from 0, hence the +1 before formatting.
							int month = calendar.get(Calendar.MONTH) + 1;
							int day = calendar.get(Calendar.DAY_OF_MONTH);
							int hour = calendar.get(Calendar.HOUR_OF_DAY);
							int minute = calendar.get(Calendar.MINUTE);
							DecimalFormat decimal = new DecimalFormat("00");
							// The "00" pattern pads each part to two digits, so hour 9 and minute
							// 5 give 09:05 and the string has the form yyyy-MM-dd HH:mm.
							String dateTimeStr = year + "-" + decimal.format(month) + "-" + decimal.format(day) + " " + decimal.format(hour) + ":" + decimal.format(minute);
							ThreadSetOrderFast threadSetOrderFast = new ThreadSetOrderFast(DriverDetails.this, driverNo, dateTimeStr);
							threadSetOrderFast.start();
							// Closes only the confirmation; the tip dialog stays up while the
							// order thread runs.
							dialog.dismiss();
						}
					});
				}
				
			}
		});
		ImageView driverImg = (ImageView)findViewById(R.id.img);
		// Without a loaded bitmap the bundled default driver image is shown.
		if (driver.getBitmap()==null)
		{			
			driverImg.setImageResource(R.drawable.driverimage);
		}
		else
		{
			driverImg.setImageBitmap(driver.getBitmap());
		}	
		ImageView starLevelView = (ImageView)findViewById(R.id.starlevel);
		// Only trimmed values 0 to 5 pick a star image; any other value leaves whatever image the
		// layout sets, and a null value would throw.
		if(starLevel.trim().equals("0"))
		{
			starLevelView.setImageResource(R.drawable.starlevel_0);
		}
		else if(starLevel.trim().equals("1"))
		{
			starLevelView.setImageResource(R.drawable.starlevel_1);
		}
		else if(starLevel.trim().equals("2"))
		{
			starLevelView.setImageResource(R.drawable.starlevel_2);
		}
		else if(starLevel.trim().equals("3"))
		{
			starLevelView.setImageResource(R.drawable.starlevel_3);
		}
		else if(starLevel.trim().equals("4"))
		{
			starLevelView.setImageResource(R.drawable.starlevel_4);
		}
		else if(starLevel.trim().equals("5"))
		{
			starLevelView.setImageResource(R.drawable.starlevel_5);
		}	

		TextView driverNameView = (TextView)findViewById(R.id.driverName);
		driverNameView.setText(driverName);
		
		TextView statusView = (TextView)findViewById(R.id.status);
		statusView.setText(statusText);
		if(statusText.trim().equals("任务中"))
		{
			statusView.setTextColor(Color.RED);
			// Replaces the ordering listener set above, so a driver with this status cannot be
			// booked from this screen.
			findViewById(R.id.btn_SetOrder).setOnClickListener(new OnClickListener(){
				
				public void onClick(View v) {
					userID = userPreferences.getString("id", "");
					userPass = passPreferences.getString("pass", "");
					if ("".equals(userID) || userID == null) {
						Intent intent = new Intent(DriverDetails.this, RegActivity.class);
						startActivity(intent);
					} else {
						Toast.makeText(DriverDetails.this, "该司机正在任务中...", Toast.LENGTH_SHORT).show();
					}					
				}
			});
		}
		else
		{
			// Fully opaque green in ARGB form for any other status.
			statusView.setTextColor(0xFF00923F);
		}
		
		TextView jiazheng = (TextView)findViewById(R.id.jiazheng);
		jiazheng.setText("驾照:"+jn);
		
		TextView daijiacishu = (TextView)findViewById(R.id.daijiacishu);
		daijiacishu.setText("代驾次数:"+dc+" 次");
		
		TextView jialing = (TextView)findViewById(R.id.jialing);
		jialing.setText("驾龄:"+ag+" 年");
		
		TextView jiguan = (TextView)findViewById(R.id.jiguan);
		jiguan.setText("籍贯:"+jg);
		
		listView=(ListView)findViewById(R.id.comments);
		adapter=new CommentListAdapter(DriverDetails.this);
		listView.setAdapter(adapter);	

		// Started after the adapter is attached, so a what 101 reply always finds dd.adapter set.
		new ThreadGetComment(this, driverNo).start();
	}	
	
	@Override
	protected void onRestart()
	{
		super.onRestart();
	}	
	
	@Override
	protected void onStart()
	{
		super.onStart();
	}	
	
	/**
	 * Created in onCreate, so it runs on the main looper and may touch views.
	 */
	static class MsgHandler extends Handler
	{		
		DriverDetails dd=null;
		public MsgHandler(DriverDetails dd)
		{
			this.dd=dd;
		}
		@Override
		public void handleMessage(Message msg)
		{
			if (msg.what==2)
			{
				Toast.makeText(dd, (String)msg.obj, Toast.LENGTH_SHORT).show();
				dd.dialog.dismiss();
			}
			if (msg.what==101)
			{					
				// msg.obj is cast without a check; a what 101 message must carry an ArrayList.
				dd.adapter.setComments((ArrayList)(msg.obj));
				dd.adapter.notifyDataSetChanged();
			}	
		}		
	}
}
