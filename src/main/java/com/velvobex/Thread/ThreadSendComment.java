/*
 * Submits an order evaluation (a score and a remark for an order number) through the SetOrderEval
 * SOAP method on a background thread. The call is authenticated with the account id and password
 * read from the activity's preferences. errHandler gets an empty message when the network/GPS
 * check fails. Otherwise handler gets one message with what 1 and the parsed reply, or what -1 if
 * building, calling or parsing throws.
 */
package com.velvobex.Thread;

import android.os.Message;

import com.velvobex.Activity.BaseActivity;
import com.velvobex.util.Tools;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class ThreadSendComment extends Thread
{
    private BaseActivity act = null;
    /**
     * Score, remark and order number are forwarded to the service unchanged as strings; nothing
     * here validates them.
     */
    String score,remark,orderNum;
    /**
     * 设置
     * */
    public ThreadSendComment(BaseActivity act, String orderNum, String score, String remark)
    {
        this.act = act;
        this.orderNum = orderNum;
        this.score = score;
        this.remark = remark;
    }


    @Override
    public void run()
    {
        if (!Tools.isNetworkAndGpsOK(act))
        {
            Message msg_err = act.errHandler.obtainMessage();
            act.errHandler.sendMessage(msg_err);
        }
        else
        {
            act.userID = act.userPreferences.getString("id", "");
            act.userPass = act.passPreferences.getString("pass", "");

            Message msg = act.handler.obtainMessage();
            try {
                final String METHOD_NAME = "SetOrderEval";
                SoapObject request = new SoapObject("http://tempuri.org/", METHOD_NAME);
                request.addProperty("AccountName", act.userID);
                request.addProperty("AccountPassword", act.userPass);
                request.addProperty("OrderNum", orderNum);
                request.addProperty("EvalScore", score);
                request.addProperty("EvalRemark", remark);

                SoapPrimitive soapPrimitive = Tools.doCall(METHOD_NAME, request);
                String result = Tools.parseReturnMessage(soapPrimitive);// 增加一个解释返回数据包的函数
                System.out.println("result:" + result);
                msg.what = 1;
                msg.obj= result;
            } catch (Exception e) {
                msg.what = -1;
                System.out.println("errorDrivers:" + e.getMessage());
                e.printStackTrace();
            } finally {
                // Sending from finally makes sure the handler hears back exactly once per run,
                // whether the call succeeded or threw.
                act.handler.sendMessage(msg);
            }
        }
    }

}
