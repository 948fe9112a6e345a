/*
 * Records a placed call to a given driver phone through the SetPhoneRecord SOAP method, run on a
 * background thread. It reads the stored account id and password and the static coordinates kept
 * on BaseActivity, then sends them with a fixed call state and start address. One message goes to
 * the activity's handler: what 2 with the parsed reply on success, or what -1 on any exception. A
 * failed network/GPS check sends only an empty message to errHandler.
 */
package com.velvobex.Thread;

import android.os.Message;

import com.velvobex.Activity.BaseActivity;
import com.velvobex.util.Tools;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class ThreadSendCallRecord extends Thread
{
    private BaseActivity act = null;
    private String driverPhone = null;
    /**
     * 设置
     * */
    public ThreadSendCallRecord(BaseActivity act,String driverPhone)
    {
        this.act = act;
        this.driverPhone = driverPhone;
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
            // Credentials are reloaded from the preferences on every run, falling back to empty
            // strings when missing, and are written back onto the activity's fields.
            act.userID = act.userPreferences.getString("id", "");
            act.userPass = act.passPreferences.getString("pass", "");

            double lat = BaseActivity.lat;
            double lon = BaseActivity.lon;

            Message msg = act.handler.obtainMessage();
            try {
                final String METHOD_NAME = "SetPhoneRecord";
                SoapObject request = new SoapObject("http://tempuri.org/", METHOD_NAME);

                request.addProperty("AccountName", act.userID);
                request.addProperty("AccountPassword", act.userPass);
                request.addProperty("CellPhone", driverPhone);
                // Longitude comes first: lon 1.5 and lat 2.25 give "1.5,2.25".
                request.addProperty("StartGps", "" + lon + "," + lat);
                request.addProperty("RecordState", "已拨电话");
                request.addProperty("StartAddress", "保定市南市区");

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
