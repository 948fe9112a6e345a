/*
 * Detail screen for one order, used for both current and past orders. The order comes from the
 * inherited orderNext. An intent extra "history" equal to "1" switches the two bottom buttons to a
 * route map and an evaluation button. Otherwise both buttons ask for confirmation and then phone
 * the support line. The evaluation screen is started for a result, so a successful evaluation
 * hides its button without reloading the page.
 */
package com.velvobex.Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.velvobex.Date.Order;
import com.velvobex.R;
import com.velvobex.widght.UIDialog;

public class OrderDetailList extends BaseActivity {
	Order order;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.orderdetail_list);
		order = orderNext;
		String history = getIntent().getStringExtra("history");
		Button btn = (Button)findViewById(R.id.btSubmit);
		// A missing extra, or any value other than "1", takes the current-order branch.
		if(history != null && "1".equals(history)){
			Button btnButton = (Button)findViewById(R.id.place_order);
			btnButton.setText("代驾路线图");
			btnButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(OrderDetailList.this,MapShowActivity.class);
					// The key here is "ordernum" in lowercase, while the evaluation intent below
					// uses "orderNum". Each key must match what its target screen reads.
					intent.putExtra("ordernum", order.getOn());
					startActivity(intent);
				}
			});
			
			
			
			btn.setText("评价");
			btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(OrderDetailList.this, AddComment.class);
					intent.putExtra("orderNum", order.getOn());
					// Request code 1 is the one checked in onActivityResult.
					startActivityForResult(intent, 1);
				}
			});
			// The button is shown only when the evaluation state exactly equals the string "未评价".
			// Any other value hides it.
			if (order.getIsE().equals("未评价")) {
				btn.setVisibility(View.VISIBLE);
			}else{
				btn.setVisibility(View.GONE);
			}
		}else {
			btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Both buttons in this branch do the same thing: confirm, call, then dismiss
					// the dialog. The activity stays open afterwards.
					final UIDialog dialog = UIDialog.showConfirmDialog(OrderDetailList.this, "是否拨打400-xxx-xxxx");
					dialog.setYesListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							//用intent启动拨打电话  
							Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:400-xxx-xxxx"));  
							startActivity(intent);
							dialog.dismiss();
						}
					});
				}
			});
			findViewById(R.id.place_order).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					final UIDialog dialog=UIDialog.showConfirmDialog(OrderDetailList.this, "是否拨打400-xxx-xxxx");
					dialog.setYesListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							//用intent启动拨打电话  
							Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:400-xxx-xxxx"));  
							startActivity(intent);
							dialog.dismiss();
						}
					});
				}
			});
		}
		findViewById(R.id.btLeft).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView tvNum = (TextView) findViewById(R.id.tv_orderNum);
		// Two tab characters separate each label from its value.
		tvNum.setText("订单编号"+"\t\t"+order.getOn());
		TextView tvAdress = (TextView) findViewById(R.id.tv_adress);
		tvAdress.setText("开始地址"+"\t\t"+order.getSa());
		TextView tvTime = (TextView) findViewById(R.id.tv_driverTime);
		tvTime.setText("代驾时间"+"\t\t"+order.getAt());
		TextView tvStatus = (TextView) findViewById(R.id.tv_orderStatus);
		tvStatus.setText("订单状态"+"\t\t"+order.getOt());
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both the request code and RESULT_OK are required, so backing out of the evaluation
		// screen, which yields RESULT_CANCELED, leaves the button visible.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			findViewById(R.id.btSubmit).setVisibility(View.GONE);
		}
	}
}
