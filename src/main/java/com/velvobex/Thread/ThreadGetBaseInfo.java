/*
 * Fetches a Base value from Ws.getVersionNum on a background thread once the network and GPS check
 * passes. It posts that value to the activity's handler with what 10, or with what -1 on any
 * exception.
 */
package com.velvobex.Thread;

import android.os.Message;

import com.velvobex.Activity.BaseActivity;
import com.velvobex.Date.Base;
import com.velvobex.util.Tools;
import com.velvobex.util.Ws;

public class ThreadGetBaseInfo extends Thread{
	/**
	 * 本线程的基础类
	 */
	private BaseActivity act = null;

	/**
	 * 初始化函数
	 * @param baseActivity
	 */
	public ThreadGetBaseInfo(BaseActivity baseActivity) {
		act = baseActivity;
	}
	
	@Override
	public void run(){
		Message msg = act.handler.obtainMessage();
		//判断GPS和网络
		boolean is = Tools.isNetworkAndGpsOK(act);
		if(!is){
			//gps网络不OK
			Message gpserr = act.errHandler.obtainMessage();
			act.errHandler.sendMessage(gpserr);
		}else{
			try {
				Base bs = Ws.getVersionNum();
				msg.what = 10;
				msg.obj = bs;
			} catch (Exception e) {
				msg.what = -1;
				e.printStackTrace();
			}finally{
				// Sending from finally means the handler hears back on both success and failure.
				act.handler.sendMessage(msg);
			}
		}
		
	}
}
