/*
 * Fetches the progress entries for one order number from the GetOrderShow SOAP call on a
 * background thread. It posts them to the handler as Order objects with what 1, or what -1 on any
 * exception. Only five fields per row are filled, so the other Order fields keep whatever the
 * Order constructor sets.
 */
package com.velvobex.Thread;

import android.os.Message;

import com.velvobex.Activity.BaseActivity;
import com.velvobex.Date.Order;
import com.velvobex.util.Dom4jUtil;
import com.velvobex.util.Tools;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.Node;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class ThreadGetOrderShow extends Thread{
	/**
	 * 本线程的基础类
	 */
	private BaseActivity act = null;
	private String orderNumString = null;

	/**
	 * 初始化函数
	 * @param baseActivity
	 */
	public ThreadGetOrderShow(BaseActivity baseActivity,String orderNum) {
		act = baseActivity;
		orderNumString = orderNum;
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
				SoapObject request = new SoapObject("http://tempuri.org/","GetOrderShow");
				// Credentials are reloaded from preferences into the activity before each request
				// and are empty when none are saved.
				act.userID = act.userPreferences.getString("id", "");
				act.userPass = act.passPreferences.getString("pass", "");
				request.addProperty("AccountName", act.userID); 
				request.addProperty("AccountPassword", act.userPass);
				request.addProperty("PageNo", "1");
				request.addProperty("PageSize", "10");
				// The order number is sent exactly as passed to the constructor.
				request.addProperty("OrderNum", orderNumString);
				SoapPrimitive soapObject = Tools.doCall("GetOrderShow", request);
				String result = soapObject.toString();
				// The wrapper gives the reply one root for the result/msg/row walk. A missing msg
				// element makes the walk throw, which ends as what -1.
				Document doc = Dom4jUtil.getDocumentFromString("<result>"+result+"</result>");
				System.out.println("drivers:" + result);
				if(doc != null){
					Node element = doc.selectSingleNode("result");
					Node son = element.selectSingleNode("msg");
					List<Node> rows = son.selectNodes("row");
					System.out.println("drivers add driver rows :" + rows.size());
					ArrayList<Order> response = new ArrayList<Order>();
					for(Node n : rows){
						Order order = new Order();

						order.setOn(Dom4jUtil.getChildNodeText(n, "ON"));			//订单号
						order.setAt(Dom4jUtil.getChildNodeText(n, "AT"));			//订单时间
						order.setCn(Dom4jUtil.getChildNodeText(n, "CN"));			//更新信息
						order.setOt(Dom4jUtil.getChildNodeText(n, "OT"));			//更新时间
						order.setSs(Dom4jUtil.getChildNodeText(n, "SS"));			//更新状态
						
						response.add(order);
					}
					// No rows still counts as success, with an empty list.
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
