/*
 * Loads the evaluation rows for one driver number from the GetEvalList SOAP call on a background
 * thread. If the network and GPS check fails, an empty message goes to errHandler instead.
 * Otherwise the reply text is wrapped and parsed with dom4j, and each msg/row becomes a Comment.
 * The list goes to handler with what 101, or with what -1 on any exception.
 */
package com.velvobex.Thread;

import android.os.Message;

import com.velvobex.Activity.BaseActivity;
import com.velvobex.Date.Comment;
import com.velvobex.util.Dom4jUtil;
import com.velvobex.util.Tools;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.Node;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class ThreadGetComment extends Thread{
	/**
	 * 本线程的基础类
	 */
	private BaseActivity act = null;
	private String driverNum;
	/**
	 * 初始化函数
	 * @param baseActivity
	 */
	public ThreadGetComment(BaseActivity baseActivity,String driverNum) {
		act = baseActivity;
		this.driverNum = driverNum;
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
				SoapObject request = new SoapObject("http://tempuri.org/","GetEvalList");
				request.addProperty("DriverNum", driverNum);
				SoapPrimitive soapObject = Tools.doCall("GetEvalList", request);
				String result = soapObject.toString();
				// The wrapper gives the reply one root element, so the XPath steps below can start
				// from result whatever the service puts at top level.
				Document doc = Dom4jUtil.getDocumentFromString("<result>"+result+"</result>");
				System.out.println("drivers:" + result);
				// When doc is null, msg is still sent from finally, with what left at the obtained
				// message's default and no list attached.
				if(doc != null){
					Node element = doc.selectSingleNode("result");
					Node son = element.selectSingleNode("msg");
					List<Node> rows = son.selectNodes("row");
					System.out.println("drivers add driver rows :" + rows.size());
					ArrayList<Comment> response = new ArrayList<Comment>();
					for(Node n : rows){
						Comment comment = new Comment();

						comment.setP(Dom4jUtil.getChildNodeText(n, "P"));
						comment.setS(Dom4jUtil.getChildNodeText(n, "S"));
						comment.setT(Dom4jUtil.getChildNodeText(n, "T"));
						comment.setR(Dom4jUtil.getChildNodeText(n, "R"));
						
						response.add(comment);
					}
					// A reply with no rows still reports 101, with an empty list.
					msg.what = 101;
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
