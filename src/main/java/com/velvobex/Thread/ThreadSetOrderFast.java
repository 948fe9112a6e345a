/*
 * Places an order aimed at a specific driver through the same SetOrders SOAP method as the
 * automatic order thread, on a background thread. The request carries the refreshed account id,
 * password and name from the activity's preferences, the static coordinates and address from
 * BaseActivity, and the requested time. It differs only in setting the auto-order flag to the
 * negative value and passing driverNum as the driver. One message reaches the activity's handler:
 * what 2 with the parsed reply, or what -1 on failure.
 */
package com.velvobex.Thread;

import android.os.Message;

import com.velvobex.Activity.BaseActivity;
import com.velvobex.util.Tools;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class ThreadSetOrderFast extends Thread
{
    private BaseActivity act = null;
    private String driverNum;
    private String orderTime;

    /**
     * 设置
     * */
    public ThreadSetOrderFast(BaseActivity act, String driverNum,String orderTime)
    {
        this.act = act;
        this.driverNum = driverNum;
        this.orderTime = orderTime;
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
            act.userName = act.namePreferences.getString("name", "");

            // The coordinates are static on BaseActivity, so they hold whatever other code last
            // stored there when this thread runs.
            double lat = BaseActivity.lat;
            double lon = BaseActivity.lon;

            Message msg = act.handler.obtainMessage();
            try {
                final String METHOD_NAME = "SetOrders";
                SoapObject request = new SoapObject("http://tempuri.org/", METHOD_NAME);

                request.addProperty("AccountName", act.userID);
                request.addProperty("AccountPassword", act.userPass);
                request.addProperty("Name", act.userName);
                request.addProperty("Time", orderTime);
                request.addProperty("StartGps", "" + lon + "," + lat);
                request.addProperty("StopAddress", "");
                request.addProperty("StartAddress", BaseActivity.address);
                request.addProperty("IsAutoOrder", "否");
                // An empty or null driverNum is forwarded unchanged; nothing here checks it.
                request.addProperty("driver", driverNum);

                SoapPrimitive soapPrimitive = Tools.doCall(METHOD_NAME, request);
                String result = Tools.parseReturnMessage(soapPrimitive);// 增加一个解释返回数据包的函数
                System.out.println("result:" + result);
                msg.what = 2;
                msg.obj= result;
            } catch (Exception e) {
                msg.what = -1;
                System.out.println("errorDrivers:" + e.getMessage());
                e.printStackTrace();
            } finally {
                act.handler.sendMessage(msg);
            }
        }
    }

}
