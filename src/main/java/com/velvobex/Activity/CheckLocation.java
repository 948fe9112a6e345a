/*
 * Shows a Baidu map that tracks the device's own position and, when a "gps" extra is given,
 * centres on and marks that point. The location client polls every ten seconds. MyLocationListener
 * writes each fix into BaseActivity's shared lat and lon and into the map's my-location layer. The
 * lifecycle methods forward resume, pause and destroy to the MapView, and onDestroy also stops
 * location updates.
 */
package com.velvobex.Activity;

import android.os.Bundle;
import android.view.View;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.velvobex.R;

public class CheckLocation extends BaseActivity {
	public MapView mMapView = null;

	public BaiduMap mBaiduMap;

	public LocationClient mLocationClient = null;

	public BDLocationListener myListener = new MyLocationListener();

	public boolean isFirst = true;

	public String gpsStr;

	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.check_location);
		
		this.findViewById(R.id.ly_out).setVisibility(View.VISIBLE);

		gpsStr = this.getIntent().getStringExtra("gps");// 经度纬度

		// The extra is read as "longitude,latitude". For example, "116.40,39.91" gives
		// lngLat[0]=116.40 and lngLat[1]=39.91, which is why each LatLng below takes index 1
		// first.
		final String[] lngLat = gpsStr == null ? null : gpsStr.split(",");

		mMapView = (MapView) findViewById(R.id.myMapViewX);

		mBaiduMap = mMapView.getMap();

		// This must be enabled for the listener's setMyLocationData calls to draw the position
		// dot.
		mBaiduMap.setMyLocationEnabled(true);

		// Zoom is set first, so the later move to the marked point keeps level 17.
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(17.0f);

		mBaiduMap.setMapStatus(msu);

		mLocationClient = new LocationClient(getApplicationContext()); // 声明LocationClient类

		mLocationClient.registerLocationListener(myListener); // 注册监听函数

		LocationClientOption option = new LocationClientOption();

		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式

		option.setCoorType("bd09ll"); // 返回的定位结果是百度经纬度

		int span = 10000;

		option.setScanSpan(span);// 设置发起定位请求的间隔时间为10000ms

		option.setIsNeedAddress(false);

		option.setNeedDeviceDirect(true);

		mLocationClient.setLocOption(option);

		mLocationClient.start();

		this.findViewById(R.id.btLeft).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						CheckLocation.this.finish();
					}
				});

		// Only a non-empty extra is drawn. The value must hold two comma-separated numbers,
		// because both parts are parsed with Double.valueOf.
		if (gpsStr != null && !gpsStr.equals("")) {
			MapStatusUpdate status = MapStatusUpdateFactory
					.newLatLng(new LatLng(Double.valueOf(lngLat[1]), Double
							.valueOf(lngLat[0])));

			// setMyLocationData only moves the position dot, so the camera stays on this point
			// after location updates.
			mBaiduMap.animateMapStatus(status);

			LatLng point = new LatLng(Double.valueOf(lngLat[1]), Double
					.valueOf(lngLat[0]));
			BitmapDescriptor bitmap = BitmapDescriptorFactory
					.fromResource(R.drawable.icon_gcoding);
			OverlayOptions option2 = new MarkerOptions().position(point).icon(
					bitmap);

			mBaiduMap.addOverlay(option2);

		}

	}

	protected void onDestroy() {
		super.onDestroy();
		// Stops the ten-second polling started in onCreate, then releases the map.
		mLocationClient.stop();
		mMapView.onDestroy();
	}

	protected void onResume() {
		super.onResume();
		mMapView.onResume();
	}

	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	/**
	 * 定位监听，位置更新时记录经纬度并刷新地图上的当前位置
	 */
	public class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {

			// A null fix is ignored, which leaves the previous lat and lon in place.
			if (location != null) {

				// These are BaseActivity's static fields, so other screens read the latest fix
				// from them.
				lat = location.getLatitude();
				lon = location.getLongitude();

				MyLocationData locData = new MyLocationData.Builder().accuracy(
						location.getRadius())
						// 此处设置开发者获取到的方向信息，顺时针0-360
						.direction(location.getDirection()).latitude(location.getLatitude())
						.longitude(location.getLongitude()).build();

				mBaiduMap.setMyLocationData(locData);

			}

		}

	}

}
