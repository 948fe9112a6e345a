/*
 * Pulls the signed-in user's order history from the GetClientOrderHistoryList SOAP call on a
 * background thread. It hands the history to the activity's handler as a list of Order objects
 * with what 1, or what -1 on any exception. The saved account name and password are first reloaded
 * from preferences into the activity's userID and userPass fields, so this thread writes activity
 * state off the main thread. If the network and GPS check fails, an empty message goes to
 * errHandler and nothing goes to handler.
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

public class ThreadGetHistoryOrder extends Thread{
	/**
	 * 本线程的基础类
	 */
	private BaseActivity act = null;

	/**
	 * 初始化函数
	 * @param baseActivity
	 */
	public ThreadGetHistoryOrder(BaseActivity baseActivity) {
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
				SoapObject request = new SoapObject("http://tempuri.org/","GetClientOrderHistoryList");
				// An empty string is the fallback when no id or pass is saved, and that empty
				// value is sent to the service as is.
				act.userID = act.userPreferences.getString("id", "");
				act.userPass = act.passPreferences.getString("pass", "");
				request.addProperty("AccountName", act.userID); 
				request.addProperty("AccountPassword", act.userPass);
				// Only the first page of ten is requested; nothing here loops over later pages.
				request.addProperty("PageNo", "1");
				request.addProperty("PageSize", "10");
				
				SoapPrimitive soapObject = Tools.doCall("GetClientOrderHistoryList", request);
				String result = soapObject.toString();
				// Wrapping in result gives the reply a single root for the result/msg/row walk. If
				// a reply lacks msg, selectSingleNode returns null and the next call throws, which
				// is reported as what -1.
				Document doc = Dom4jUtil.getDocumentFromString("<result>"+result+"</result>");
				System.out.println("drivers:" + result);
				if(doc != null){
					Node element = doc.selectSingleNode("result");
					Node son = element.selectSingleNode("msg");
					List<Node> rows = son.selectNodes("row");
					System.out.println("drivers add driver rows :" + rows.size());
					ArrayList<Order> response = new ArrayList<Order>();
					for(Node n : rows){
						// Each child element is copied by tag name into its setter as plain text,
						// with no conversion or validation in this loop.
						Order order = new Order();

						order.setOn(Dom4jUtil.getChildNodeText(n, "ON"));
						order.setCn(Dom4jUtil.getChildNodeText(n, "CN"));
						order.setDn(Dom4jUtil.getChildNodeText(n, "DN"));
						order.setAt(Dom4jUtil.getChildNodeText(n, "AT"));
						order.setSt(Dom4jUtil.getChildNodeText(n, "ST"));
						order.setSa(Dom4jUtil.getChildNodeText(n, "SA"));
						order.setSg(Dom4jUtil.getChildNodeText(n, "SG"));
						order.setOs(Dom4jUtil.getChildNodeText(n, "OS"));
						order.setOt(Dom4jUtil.getChildNodeText(n, "OT"));
						order.setSs(Dom4jUtil.getChildNodeText(n, "SS"));
						order.setSst(Dom4jUtil.getChildNodeText(n, "SST"));
						order.setAo(Dom4jUtil.getChildNodeText(n, "AO"));
						order.setOr(Dom4jUtil.getChildNodeText(n, "OR"));
						order.setCname(Dom4jUtil.getChildNodeText(n, "CName"));
						order.setCt(Dom4jUtil.getChildNodeText(n, "CT"));
						order.setPt(Dom4jUtil.getChildNodeText(n, "PT"));
						order.setPa(Dom4jUtil.getChildNodeText(n, "PA"));
						order.setPg(Dom4jUtil.getChildNodeText(n, "PG"));
						order.setWt(Dom4jUtil.getChildNodeText(n, "WT"));
						order.setWh(Dom4jUtil.getChildNodeText(n, "WH"));
						order.setMk(Dom4jUtil.getChildNodeText(n, "MK"));
						order.setTf(Dom4jUtil.getChildNodeText(n, "TF"));
						order.setNc(Dom4jUtil.getChildNodeText(n, "NC"));
						order.setMc(Dom4jUtil.getChildNodeText(n, "MC"));
						order.setSc(Dom4jUtil.getChildNodeText(n, "SC"));
						order.setRtt(Dom4jUtil.getChildNodeText(n, "RTT"));
						order.setRcc(Dom4jUtil.getChildNodeText(n, "RCC"));
						order.setRlm(Dom4jUtil.getChildNodeText(n, "RLM"));
						order.setRlt(Dom4jUtil.getChildNodeText(n, "RLT"));
						order.setRla(Dom4jUtil.getChildNodeText(n, "RLA"));
						order.setRpc(Dom4jUtil.getChildNodeText(n, "RPC"));
						order.setCcm(Dom4jUtil.getChildNodeText(n, "CCM"));
						order.setCcf(Dom4jUtil.getChildNodeText(n, "CCF"));
						order.setCwt(Dom4jUtil.getChildNodeText(n, "CWT"));
						order.setCct(Dom4jUtil.getChildNodeText(n, "CCT"));
						order.setPf(Dom4jUtil.getChildNodeText(n, "PF"));
						order.setOcr(Dom4jUtil.getChildNodeText(n, "OCR"));
						order.setOcc(Dom4jUtil.getChildNodeText(n, "OCC"));
						order.setIsE(Dom4jUtil.getChildNodeText(n, "IsE"));
						
						response.add(order);
					}
					// Success is reported even when there were no rows; the handler then gets an
					// empty list.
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
