/*
 * Two-item menu leading to current bookings (position 0) and order history (position 1). Each tap
 * rereads the stored user id and opens the matching order screen when that id is non-empty.
 * Otherwise it opens the registration screen, so an unregistered user must register before seeing
 * any orders.
 */
package com.velvobex.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.velvobex.Adapter.ManageOrderAdapter;
import com.velvobex.R;

import java.util.ArrayList;
import java.util.List;

public class OrderActivity extends BaseActivity{
	private ListView listView;
	private List<String> list;
	
	/**
	 * The list is created here and filled in onCreate, so each activity instance starts with its
	 * own empty list.
	 */
	public OrderActivity(){
		list=new ArrayList<String>();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_activity);
		listView=(ListView)findViewById(R.id.listView1);
		list.add("预约清单");
		list.add("历史订单");
		listView.setAdapter(new ManageOrderAdapter(OrderActivity.this, list));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Positions follow the order of the add calls above, so reordering those strings
				// changes which screen each row opens.
				switch (position) {
				case 0:
					userID = userPreferences.getString("id", ""); // 用户id
					userPass = passPreferences.getString("pass", ""); // 用户密码
					// An empty id, which is the default when nothing has been saved, counts as not
					// logged in.
					if (!"".equals(userID) && userID != null) {
						Intent intent = new Intent(OrderActivity.this,OrderDetail.class);
						startActivity(intent);
					} else {
						Intent intent = new Intent(OrderActivity.this,RegActivity.class);
						startActivity(intent);
					}
					break;
				case 1:
					userID = userPreferences.getString("id", ""); // 用户id
					userPass = passPreferences.getString("pass", ""); // 用户密码
					if (!"".equals(userID) && userID != null) {
						Intent intent = new Intent(OrderActivity.this,HistoryOrderDetail.class);
						startActivity(intent);
					} else {
						Intent intent = new Intent(OrderActivity.this,RegActivity.class);
						startActivity(intent);
					}
					
					break;
				default:
					break;
				}
			}
		});
	}

}
