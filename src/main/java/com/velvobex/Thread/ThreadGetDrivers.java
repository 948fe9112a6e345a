/*
 * Finds drivers near the activity's static lat and lon through the GetDriverList SOAP call and
 * posts them to the activity's handler, each with an avatar bitmap where one can be fetched. Once
 * the network and GPS check passes, the reply is wrapped and parsed, and every msg/row is copied
 * into a Driver. Its LG text is split into longitude and latitude, and its IMG URL is downloaded.
 * The finished list goes out with what 1. Any exception outside the avatar download discards the
 * list and sends what -1.
 */
package com.velvobex.Thread;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;

import com.velvobex.Activity.BaseActivity;
import com.velvobex.Date.Driver;
import com.velvobex.util.Dom4jUtil;
import com.velvobex.util.Tools;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.Node;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class ThreadGetDrivers extends Thread{
	/**
	 * 本线程的基础类
	 */
	private BaseActivity act = null;

	/**
	 * 初始化函数
	 * @param baseActivity
	 */
	public ThreadGetDrivers(BaseActivity baseActivity) {
		act = baseActivity;
	}
	
	@Override
	public void run(){
		boolean is = Tools.isNetworkAndGpsOK(act);
		Message msg = act.handler.obtainMessage();
		//判断GPS和网络
		if(!is){
			//gps网络不OK
			Message err = act.errHandler.obtainMessage();
			act.errHandler.sendMessage(err);
		}else{
			try {
				//设置取代驾司机的点坐标
				double lat = BaseActivity.lat;
				// The doubles are copied once here, so a position change during the call doesn't
				// alter this request.
				double lon = BaseActivity.lon;
				SoapObject request = new SoapObject("http://tempuri.org/","GetDriverList");
				// Longitude goes first: lon 121.5 and lat 31.2 are sent as "121.5,31.2".
				request.addProperty("GpsInfo", lon+","+lat);
				request.addProperty("GpsFormat", "B");
				
				SoapPrimitive soapObject = Tools.doCall("GetDriverList", request);
				String result = soapObject.toString();
				Document doc = Dom4jUtil.getDocumentFromString("<result>"+result+"</result>");
				System.out.println("drivers:" + result);
				if(doc != null){
					Node element = doc.selectSingleNode("result");
					Node son = element.selectSingleNode("msg");
					List<Node> rows = son.selectNodes("row");
					System.out.println("drivers add driver rows :" + rows.size());
					ArrayList<Driver> response = new ArrayList<Driver>();
					for(Node n : rows){
						Driver driver = new Driver();
						driver.setDn(Dom4jUtil.getChildNodeText(n, "NO"));			//司机编号
						driver.setNa(Dom4jUtil.getChildNodeText(n, "DN"));			//司机姓名
						driver.setSex(Dom4jUtil.getChildNodeText(n, "G"));			//司机性别
						driver.setPn(Dom4jUtil.getChildNodeText(n, "P"));			//联系电话
						driver.setJn(Dom4jUtil.getChildNodeText(n, "IN"));			//司机工号
						driver.setAg(Dom4jUtil.getChildNodeText(n, "DA"));			//司机年龄
						driver.setIm(Dom4jUtil.getChildNodeText(n, "IMG"));			//头像
						driver.setXj(Dom4jUtil.getChildNodeText(n, "GR"));			//星级
						driver.setGs(Dom4jUtil.getChildNodeText(n, "LG"));			//地图经纬度
						
						// LG is read as longitude then latitude, so "121.5,31.2" gives lon 121.5
						// and lat 31.2. A value without a comma, or with non-numeric parts, throws
						// here. The outer catch then turns the whole list into what -1.
						String[] latlon = Dom4jUtil.getChildNodeText(n, "LG").split(",");
						driver.setLon(Double.parseDouble(latlon[0]));				//经度
						driver.setLat(Double.parseDouble(latlon[1]));				//纬度
						
						driver.setJg(Dom4jUtil.getChildNodeText(n, "NP"));			//代驾价格
						driver.setKm(Dom4jUtil.getChildNodeText(n, "KM"));			//代驾公里数
						driver.setDc(Dom4jUtil.getChildNodeText(n, "DC"));			//代驾次数
						driver.setSs(Dom4jUtil.getChildNodeText(n, "WS"));			//服务宣言
						driver.setOt(Dom4jUtil.getChildNodeText(n, "OT"));			//开通时间
						
						System.out.println("drivers add driver");
						//获取司机头像
						HttpURLConnection connection = null;
						try {
							URL imgURL = new URL(Dom4jUtil.getChildNodeText(n, "IMG"));
							connection = (HttpURLConnection)imgURL.openConnection();
							if(connection == null){
								System.out.println("drivers add driver return 1");
								response.add(driver);
								continue;
							}
							else{
								// Connecting may wait up to 4000 ms and reading up to 2000 ms. A
								// timeout is an IOException, so the driver is kept without a
								// photo.
								connection.setConnectTimeout(4000);
								connection.setDoInput(true);
								connection.setUseCaches(false);
								connection.setReadTimeout(2000);
							
								InputStream in = connection.getInputStream();
								if(in == null){
									System.out.println("drivers add driver return 2");
									response.add(driver);
									// continue still passes through the finally block, so this
									// connection is disconnected before the next row.
									continue;
								}
								// decodeStream returns null for data it can't decode, so the
								// driver may end up holding a null bitmap.
								Bitmap bitmapThumbnail = BitmapFactory.decodeStream(in);
							
								driver.setBitmap(bitmapThumbnail);
							
								in.close();
								response.add(driver);
								System.out.println("response add driver :" + driver.getNa());
							}
						} catch (IOException e) {
							// An avatar that can't be fetched leaves the driver listed without a photo.
							response.add(driver);
						} finally {
							if (connection != null) {
								connection.disconnect();
							}
						}
					}
					msg.what = 1;
					msg.obj  = response;
				}
				
			} catch (Exception e) {
				msg.what = -1;
				System.out.println("errorDrivers:" + e.getMessage());
				e.printStackTrace();
			}finally{
				act.handler.sendMessage(msg);
			}
		}
		
	}
}
