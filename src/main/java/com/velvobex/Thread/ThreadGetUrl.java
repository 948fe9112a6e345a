/*
 * Asks the GetMapPathUrl SOAP call for the map path URL of one order, using the saved account
 * credentials. It posts the string from Tools.parseReturnMessage to the handler with what 2, or
 * what -1 on any exception.
 */
package com.velvobex.Thread;

import android.os.Message;

import com.velvobex.Activity.BaseActivity;
import com.velvobex.util.Tools;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class ThreadGetUrl extends Thread{
	/**
	 * 本线程的基础类
	 */
	private BaseActivity act = null;
	private String orderNum;

	/**
	 * 初始化函数
	 * @param baseActivity
	 */
	public ThreadGetUrl(BaseActivity baseActivity,String orderNum) {
		act = baseActivity;
		this.orderNum = orderNum;
	}
	
	@Override
	public void run(){
		boolean is = Tools.isNetworkAndGpsOK(act);
		//判断GPS和网络
		if(!is){
			//gps网络不OK
			Message err = act.errHandler.obtainMessage();
			act.errHandler.sendMessage(err);
		}else{
			act.userID = act.userPreferences.getString("id", "");
			act.userPass = act.passPreferences.getString("pass", "");
			// The message is obtained only after the network and GPS check passes, so nothing
			// reaches handler when errHandler is used.
			Message msg = act.handler.obtainMessage();
			try {
				SoapObject request = new SoapObject("http://tempuri.org/","GetMapPathUrl");
				request.addProperty("AccountName", act.userID); 
				request.addProperty("AccountPassword", act.userPass);
				request.addProperty("OrderNum", orderNum);
				//请求soap,获取url数据
				SoapPrimitive soapObject = Tools.doCall("GetMapPathUrl", request);
				//解析返回的url数据
				String result = Tools.parseReturnMessage(soapObject);
				msg.what = 2;
			    // obj holds the parsed string, not the raw SOAP value.
			    msg.obj = result;
			} catch (Exception e) {
				msg.what = -1;
				System.out.println("errorDrivers:" + e.getMessage());
				e.printStackTrace();
			}finally{
				//发送消息到handler
				act.handler.sendMessage(msg);
			}
		}
		
	}
}
