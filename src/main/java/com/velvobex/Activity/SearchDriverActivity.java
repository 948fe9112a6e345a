/*
 * Shows drivers on a Baidu map and in a list, switched by a radio group, and opens a driver's
 * details when their marker is tapped. onCreate starts location updates and, one second later, a
 * driver fetch. MsgHandler takes a driver list (what 1), which redraws the list and markers, or
 * base info (what 10), which may offer an app update. After the first location fix, each new fix
 * starts another driver fetch, so the data refreshes with the location interval. The driver list,
 * the flags and the map are shared between the handler, the location listener and the marker click
 * listener.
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
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.velvobex.Adapter.MyListAdapter;
import com.velvobex.Application.App;
import com.velvobex.Date.Base;
import com.velvobex.Date.Driver;
import com.velvobex.R;
import com.velvobex.Thread.ThreadGetBaseInfo;
import com.velvobex.Thread.ThreadGetDrivers;
import com.velvobex.widght.UIDialog;

import java.util.List;

/**
 * Registered as the geocoder listener in onCreate; only the reverse result is used, to keep the
 * address of the first fix.
 */
public class SearchDriverActivity extends BaseActivity implements
		OnGetGeoCoderResultListener {
	public MapView mMapView = null;
	public GeoCoder mSearch = null;
	public ListView list;
	public BaiduMap mBaiduMap;
	public LocationClient mLocationClient = null;
	/**
	 * Created when the field is set up, so it already exists when onCreate registers it with the
	 * location client.
	 */
	public BDLocationListener myListener = new MyLocationListener();
	/**
	 * Null until the first what 1 message arrives; each later message replaces it with a new list.
	 */
	public List<Driver> driver;
	public MyListAdapter adapter;

	/**
	 * True until the first fix, which centres the map and reverse-geocodes; later fixes fetch
	 * drivers instead.
	 */
	public boolean isFirst = true;
	/**
	 * Lets the "no drivers" toast show once, even if later fetches also come back empty.
	 */
	public boolean isEmpty = true;
	/**
	 * Lets the first driver message start exactly one base-info fetch.
	 */
	public boolean UPDATE = true;
	RadioGroup radioGroup = null;
	RadioButton mapRadio;
	RadioButton listRadio;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The Baidu map SDK must be initialised before a layout holding a MapView is inflated, so
		// this comes before setContentView.
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.activity_searchdriver);
		// The loading dialog stays up until MsgHandler handles a message; every handled message
		// ends by dismissing it.
		dialog = UIDialog.getTipDialog(this, "正在加载,请稍后...", "提示");
		
		dialog.show();

		handler = new MsgHandler(this);

		list = (ListView) findViewById(R.id.myListViewX);
		mMapView = (MapView) findViewById(R.id.myMapViewX);
		adapter = new MyListAdapter(this);
		list.setAdapter(adapter);

		mBaiduMap = mMapView.getMap();
		mBaiduMap.setMyLocationEnabled(true);
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(17.0f);
		mBaiduMap.setMapStatus(msu);

		mLocationClient = new LocationClient(getApplicationContext());
		mLocationClient.registerLocationListener(myListener);

		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
		option.setCoorType("bd09ll");// 返回的定位结果是百度经纬度
		// A 10000 ms span means a fix about every ten seconds, and each fix after the first
		// triggers a driver refresh.
		option.setScanSpan(10000);// 设置发起定位请求的间隔时间,ms
		option.setIsNeedAddress(false);// 不返回地址信息
		option.setNeedDeviceDirect(true);// 返回手机朝向

		mLocationClient.setLocOption(option);
		mLocationClient.start();

		
		// These starting visibilities are overridden below when the list button is checked.
		mMapView.setVisibility(View.VISIBLE);
		list.setVisibility(View.GONE);
		

		// 地址编码
		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(this);

		radioGroup = (RadioGroup) findViewById(R.id.myRadioGroup);
		radioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {

						// Shows the map or the list and swaps the group background between b1 and
						// b2 to match the selection.
						if( radioGroup.getCheckedRadioButtonId()==R.id.mapButton){
							mMapView.setVisibility(View.VISIBLE);
							list.setVisibility(View.GONE);
							radioGroup.setBackgroundResource(R.drawable.b1);

						}else if(radioGroup.getCheckedRadioButtonId()==R.id.listButton){
							mMapView.setVisibility(View.GONE);
							list.setVisibility(View.VISIBLE);
							radioGroup.setBackgroundResource(R.drawable.b2);
						}
						
					}
				});
		
		mapRadio = (RadioButton)findViewById(R.id.mapButton);
		listRadio=(RadioButton)findViewById(R.id.listButton);
		// Checked after the listener is attached, so the listener fires and the screen opens on
		// the list with background b2.
		listRadio.setChecked(true);
		
		//一秒延时执行
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				
				// First driver fetch, one second after creation; later fetches come from location
				// fixes.
				ThreadGetDrivers threadGetDrivers=new ThreadGetDrivers(SearchDriverActivity.this);
				threadGetDrivers.start();
				
			}
		}, 1000);
		
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			
			@Override
			public boolean onMarkerClick(Marker marker) {
				
				LatLng lat1=marker.getPosition();
				for(int i=0;i<driver.size();i++){
					
					Driver d=driver.get(i);
					// Markers carry no driver reference, so the driver is found by exact
					// comparison of coordinates. Exact equality works because each marker was
					// built from the same getLat and getLon values. The match is handed to
					// DriverDetails through App.
					if(d.getLat()==lat1.latitude&&d.getLon()==lat1.longitude){
						App app =(App) getApplicationContext();
						app.setDriver(d);
						Intent intent=new Intent(SearchDriverActivity.this,DriverDetails.class);
						startActivity(intent);
					}
				}
				
				
				
				return false;
			}
		});
		
		// The submit button opens the price list without extras.
		findViewById(R.id.btSubmit).setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				
				Intent intent=new Intent(SearchDriverActivity.this,PriceListActivity.class);
				startActivity(intent);
				
			}
		});
		
	}

	@Override
	protected void onDestroy() {
		// Location is stopped first so no fix reaches the map while it is torn down; mMapView is
		// nulled after its onDestroy.
		mLocationClient.stop();
		mSearch.destroy();
		mBaiduMap.setMyLocationEnabled(false);
		if (mMapView != null) {
			mMapView.onDestroy();
			mMapView = null;
		}
		super.onDestroy();
	}

	/**
	 * Starts the base-info fetch; it is called once, from the first driver message, and its result
	 * is expected as a what 10 message.
	 */
	private void update() {
		ThreadGetBaseInfo threadGetBaseInfo = new ThreadGetBaseInfo(this);
		threadGetBaseInfo.start();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	// 地址转换为地点
	@Override
	public void onGetGeoCodeResult(GeoCodeResult arg0) {

	}

	// 地点转换为地址
	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult arg0) {

		// Reverse geocoding is requested only on the first fix, so this keeps that fix's address.
		address = arg0.getAddress();
	}

	// MsgHandler

	static class MsgHandler extends Handler {
		SearchDriverActivity activity;

		public MsgHandler(SearchDriverActivity activity) {
			this.activity = activity;
		}

		/**
		 * The value of msg.what picks the branch: 1 expects a List<Driver> in obj, 10 expects a
		 * Base.
		 */
		public void handleMessage(Message msg) {
			// 获取司机
			if (msg.what == 1) {

				// One list backs the list adapter, the map markers and the marker-click lookup.
				activity.driver = (List<Driver>) msg.obj;
				activity.adapter.setDriver((List<Driver>) msg.obj);
				activity.adapter.notifyDataSetChanged();

				// Removes the markers from the previous refresh; without this each refresh would
				// add another full set.
				activity.mBaiduMap.clear();

				if (activity.driver.size() == 0 && activity.isEmpty) {
					Toast.makeText(activity, "当前没有司机在线", Toast.LENGTH_SHORT).show();
					activity.isEmpty = false;
				}

				if (activity.UPDATE) {
					activity.UPDATE = false;
					activity.update();
				}

				for (int i = 0; i < activity.driver.size(); i++) {
					Driver driver = activity.driver.get(i);
					LatLng point = new LatLng(driver.getLat(), driver.getLon());

					// Default marker view; it is kept, with no name filled in, when the status or
					// xj matches none of the cases below.
					View pop = activity.getLayoutInflater().inflate(
							R.layout.pop, null);

					// Idle drivers use pop for xj "0" and pop1 to pop5 for xj "1" to "5", each
					// showing the name in driver_name_tv.
					if ("空闲".equals(driver.getSs())) {

						if ("0".equals(driver.getXj())) {
							pop = activity.getLayoutInflater().inflate(
									R.layout.pop, null);
							TextView  t1=(TextView) pop.findViewById(R.id.driver_name_tv);
							t1.setText(driver.getNa());
						}

						if ("1".equals(driver.getXj())) {
							pop = activity.getLayoutInflater().inflate(
									R.layout.pop1, null);
							TextView  t1=(TextView) pop.findViewById(R.id.driver_name_tv);
							t1.setText(driver.getNa());
						}

						if ("2".equals(driver.getXj())) {
							pop = activity.getLayoutInflater().inflate(
									R.layout.pop2, null);
							TextView  t1=(TextView) pop.findViewById(R.id.driver_name_tv);
							t1.setText(driver.getNa());
						}

						if ("3".equals(driver.getXj())) {
							pop = activity.getLayoutInflater().inflate(
									R.layout.pop3, null);
							TextView  t1=(TextView) pop.findViewById(R.id.driver_name_tv);
							t1.setText(driver.getNa());
						}

						if ("4".equals(driver.getXj())) {
							pop = activity.getLayoutInflater().inflate(
									R.layout.pop4, null);
							TextView  t1=(TextView) pop.findViewById(R.id.driver_name_tv);
							t1.setText(driver.getNa());
						}

						if ("5".equals(driver.getXj())) {
							pop = activity.getLayoutInflater().inflate(
									R.layout.pop5, null);
							TextView  t1=(TextView) pop.findViewById(R.id.driver_name_tv);
							t1.setText(driver.getNa());
						}

					}

					// Busy drivers use pop6 to pop11 for xj "0" to "5"; for example status "任务中"
					// with xj "3" inflates pop9.
					if ("任务中".equals(driver.getSs())) {
						if ("0".equals(driver.getXj())) {
							pop = activity.getLayoutInflater().inflate(
									R.layout.pop6, null);
							TextView  t1=(TextView) pop.findViewById(R.id.driver_name_tv);
							t1.setText(driver.getNa());
						}
						if ("1".equals(driver.getXj())) {
							pop = activity.getLayoutInflater().inflate(
									R.layout.pop7, null);
							TextView  t1=(TextView) pop.findViewById(R.id.driver_name_tv);
							t1.setText(driver.getNa());
						}
						if ("2".equals(driver.getXj())) {
							pop = activity.getLayoutInflater().inflate(
									R.layout.pop8, null);
							TextView  t1=(TextView) pop.findViewById(R.id.driver_name_tv);
							t1.setText(driver.getNa());
						}
						if ("3".equals(driver.getXj())) {
							pop = activity.getLayoutInflater().inflate(
									R.layout.pop9, null);
							TextView  t1=(TextView) pop.findViewById(R.id.driver_name_tv);
							t1.setText(driver.getNa());
						}
						if ("4".equals(driver.getXj())) {
							pop = activity.getLayoutInflater().inflate(
									R.layout.pop10, null);
							TextView  t1=(TextView) pop.findViewById(R.id.driver_name_tv);
							t1.setText(driver.getNa());
						}
						if ("5".equals(driver.getXj())) {
							pop = activity.getLayoutInflater().inflate(
									R.layout.pop11, null);
							TextView  t1=(TextView) pop.findViewById(R.id.driver_name_tv);
							t1.setText(driver.getNa());
						}

					}

					// The inflated view is rendered to a bitmap and becomes the marker icon at the
					// driver's point.
					BitmapDescriptor bitmap = BitmapDescriptorFactory
							.fromView(pop);

					OverlayOptions option1 = new MarkerOptions()
							.position(point).icon(bitmap);
					activity.mBaiduMap.addOverlay(option1);

				}
			}

			// 检查版本更新
			if (msg.what == 10) {

				// Dl holds the download address and Vn the published version name; Ud is the text
				// shown in the dialog.
				Base base = (Base) msg.obj;

				String urlString = base.getDl();
				final Uri uri = Uri.parse(urlString);
				PackageManager manager = activity.getPackageManager();
				PackageInfo info = null;
				try {
					info = manager.getPackageInfo(activity.getPackageName(),
							0);
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
				String versionName = info.versionName;
				String version = base.getVn();

				// Versions are compared as plain strings, so any difference from the installed
				// versionName shows the dialog, whether the published version is higher or lower;
				// "1.10" against "1.9" also counts as different.
				if (!version.equals(versionName)) {
					final UIDialog dialog = UIDialog.showUpdateDialog(activity,
							base.getVn(), base.getUd());
					dialog.setContentGravity(Gravity.LEFT);
					dialog.setYesListener(new View.OnClickListener() {
						public void onClick(View v) {

							Intent intent = new Intent(Intent.ACTION_VIEW,uri);
							// Confirming opens the Dl address with ACTION_VIEW and closes the
							// dialog.
							activity.startActivityForResult(intent, 0);
							dialog.dismiss();
						}
					});

				}
			}
			// Runs for every message, including the first driver list, which ends the loading
			// dialog.
			activity.dialog.dismiss();
		}

	}

	/**
	 * An inner class, so it can use the map, the geocoder and the flags of the enclosing activity.
	 */
	public class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location != null) {
				// Stores the fix in lat and lon and shows it on the map with its accuracy radius
				// and device direction.
				lat = location.getLatitude();
				lon = location.getLongitude();
				MyLocationData locData = new MyLocationData.Builder()
						.accuracy(location.getRadius()).direction(location.getDirection())
						.latitude(location.getLatitude())
						.longitude(location.getLongitude()).build();
				mBaiduMap.setMyLocationData(locData);

				// 首次定位时移动地图到当前位置
				if (isFirst) {
					// On the first fix only, the map moves to the user's position and the address
					// is requested.
					MapStatusUpdate status = MapStatusUpdateFactory
							.newLatLng(new LatLng(location.getLatitude(),
									location.getLongitude()));
					mBaiduMap.animateMapStatus(status);

					LatLng latLng = new LatLng(lat, lon);
					mSearch.reverseGeoCode(new ReverseGeoCodeOption()
							.location(latLng));
					isFirst = false;
				} else {
					// Each later fix starts a new driver fetch, so while location runs the markers
					// refresh about every ten seconds.
					ThreadGetDrivers threadGetDrivers=new ThreadGetDrivers(SearchDriverActivity.this);
					threadGetDrivers.start();
				}

			}

		}

	}

}
