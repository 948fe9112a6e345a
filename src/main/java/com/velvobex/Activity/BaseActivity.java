/*
 * Shared base for the app's screens. It holds process-wide static state (location, address, next
 * order, a counter), per-user fields, four private preference files opened in onCreate, and a
 * waiting-dialog field. Subclasses assign handler for their worker threads. errHandler reports a
 * failure by closing any dialog that is showing and opening NetworkGpsError.
 */
package com.velvobex.Activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.velvobex.Date.Order;
import com.velvobex.widght.UIDialog;

public class BaseActivity extends Activity {
	
	public static int count = 0;
	
	/**
	 * Static fields are shared by every screen in the process, so CheckLocation writing lat and
	 * lon makes the values visible to other activities.
	 */
	public static double lat;
	public static double lon;
	
	public static String address;
	
	public String userID;
	
	public String userPass;
	
	public String userName;
	
	public static Order orderNext;  
	
	public SharedPreferences sharePreference; 
	public SharedPreferences userPreferences;
	public SharedPreferences passPreferences;
	public SharedPreferences namePreferences;
	
	public Handler handler = null;
	
	public Handler errHandler = new ErrHandler(this);
	
	/**
	 * Package-private, so subclasses and their handlers in this package can show and dismiss it.
	 * It stays null until a screen creates one.
	 */
	UIDialog dialog = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Subclasses call super.onCreate first, so these preferences are open before their own
		// setup reads them.
		sharePreference = getSharedPreferences("count", Activity.MODE_PRIVATE); 
		userPreferences = getSharedPreferences("id", Activity.MODE_PRIVATE);
		passPreferences = getSharedPreferences("pass", Activity.MODE_PRIVATE);
		namePreferences = getSharedPreferences("name", Activity.MODE_PRIVATE);
	}
	
	static class ErrHandler extends Handler
	{
		BaseActivity ba = null;
		
		public ErrHandler(BaseActivity ba)
		{
			this.ba = ba;
		}

		@Override
		public void handleMessage(Message msg) {
			
			// The null check covers screens that never created a waiting dialog before an error
			// arrives.
			if(ba.dialog != null && ba.dialog.isDialogShowing()){
				ba.dialog.dismiss();
			}
			
			Intent intent = new Intent(ba, NetworkGpsError.class); 
			
			ba.startActivity(intent);
		}
	}
}
