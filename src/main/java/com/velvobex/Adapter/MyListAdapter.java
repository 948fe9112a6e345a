/*
 * Renders driver search results as rows of the driverinfo layout and opens a detail screen when a
 * row is tapped. The constructor reads the initial list from the activity's driver field, and
 * setDriver can replace it later; a null list reports zero rows. Each getView call inflates a new
 * row, fills the text fields, distance, star image and photo, and attaches a ViewListener bound to
 * that row's Driver.
 */
package com.velvobex.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvobex.Activity.DriverDetails;
import com.velvobex.Activity.SearchDriverActivity;
import com.velvobex.Application.App;
import com.velvobex.Date.Driver;
import com.velvobex.R;

import java.util.List;

public class MyListAdapter extends BaseAdapter {
	private SearchDriverActivity context = null;
	private LayoutInflater inflater = null;
	private List<Driver> drivers = null;
	
	public MyListAdapter(SearchDriverActivity context){
		this.context = context;
		this.drivers = context.driver;
		inflater = LayoutInflater.from(this.context);
	}
	
	@Override
	public int getCount() {
		return drivers == null ? 0 : drivers.size();
	}
	public void setDriver(List<Driver> driver){
		this.drivers = driver;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		Driver driver = drivers.get(position);
		view = inflater.inflate(R.layout.driverinfo, null);
		TextView driverName = (TextView)view.findViewById(R.id.driverName);
		driverName.setText(driver.getNa());
		//状态
		TextView status = (TextView)view.findViewById(R.id.status);
		status.setText(driver.getSs());
		// A status is drawn in opaque green (ARGB 0xff00923f) only when it equals the literal
		// after surrounding whitespace is trimmed; every other status, including an empty one, is
		// drawn in red.
		if(driver.getSs().trim().equals("空闲")){
			status.setTextColor(0xff00923f);
		}else{
			status.setTextColor(0xffff0000);
		}
		//代驾次数
		TextView daijiaCount = (TextView)view.findViewById(R.id.daijiacishu);
		daijiaCount.setText("代驾次数:"+driver.getDc()+" 次");
		//驾龄
		TextView jialing = (TextView)view.findViewById(R.id.jialing);
		jialing.setText("驾龄:"+driver.getAg()+"年");
		//籍贯
		TextView jiguan = (TextView)view.findViewById(R.id.jiguan);
		jiguan.setText("籍贯:"+driver.getJg());
		//距离
		TextView juli = (TextView)view.findViewById(R.id.juli);
		
		String juliStr = null;
		// The distance text is cut to its first five characters, so "3.14159" shows as "3.141" and
		// "2.5" stays whole.
		if(driver.getKm().length() >= 5){
			juliStr = driver.getKm().substring(0, 5);
		}else{
			juliStr = driver.getKm();
		}
		
		juli.setText("距离:"+juliStr+" 公里");
		//星级
		ImageView starlevel = (ImageView)view.findViewById(R.id.starlevel);
		// A missing rating counts as 0, and ratings outside 1 to 5 use the end images, so 8 shows
		// starlevel_5.
		String starStr = driver.getXj() == null ? "0" : driver.getXj();
		int starNumber = Integer.parseInt(starStr);
		if(starNumber <= 0){
			starlevel.setImageResource(R.drawable.starlevel_0);
		}else if(starNumber == 1){
			starlevel.setImageResource(R.drawable.starlevel_1);
		}else if(starNumber == 2){
			starlevel.setImageResource(R.drawable.starlevel_2);
		}else if(starNumber == 3){
			starlevel.setImageResource(R.drawable.starlevel_3);
		}else if(starNumber == 4){
			starlevel.setImageResource(R.drawable.starlevel_4);
		}else if(starNumber >= 5){
			starlevel.setImageResource(R.drawable.starlevel_5);
		}
		//图片
		ImageView driverImg = (ImageView)view.findViewById(R.id.driverImg);
		// A driver without a loaded bitmap shows the bundled default driver image.
		if(driver.getBitmap() == null){
			driverImg.setImageResource(R.drawable.driverimage);
		}else{
			driverImg.setImageBitmap(driver.getBitmap());
		}
		view.setOnClickListener(new ViewListener(driver, context));
		System.out.println("adapter refresh "+driver.getNa());
		return view;
	}
	
	/**
	 * Keeps the Driver of one row, so a tap opens that driver rather than the one bound last.
	 */
	class ViewListener implements View.OnClickListener{
		private Driver driver = null;
		private Context context = null;
		public ViewListener(Driver driver,Context context){
			this.driver = driver;
			this.context = context;
		}

		@Override
		public void onClick(View v) {
			// The Intent carries no extras; the selected driver is passed by storing it on the App
			// instance before the activity starts.
			Intent intent = new Intent(context,DriverDetails.class);
			App app = (App)context.getApplicationContext();
			app.setDriver(driver);
			context.startActivity(intent);
		} 
		
	}

}
