/*
 * Registers a phone number and a name with a SOAP service on a background thread and reports back
 * to the activity through its handlers. When the network/GPS check fails, errHandler gets an empty
 * message and handler gets nothing. Otherwise handler gets exactly one message from the finally
 * block: what 1 with the parsed reply in obj, or what -1 after any exception.
 */
package com.velvobex.Thread;

import android.os.Message;

import com.velvobex.Activity.BaseActivity;
import com.velvobex.util.Tools;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class ThreadGetVerCode extends Thread
{
    private BaseActivity act = null;
    private String phoneNum;
    private String nameString;

    /**
     * 设置
     * */
    public ThreadGetVerCode(BaseActivity act, String phoneNumString, String nameString)
    {
        this.act = act;
        this.phoneNum = phoneNumString;
        this.nameString = nameString;
    }


    @Override
    public void run()
    {
        boolean ok = Tools.isNetworkAndGpsOK(act);
        Message msg = act.handler.obtainMessage();
        if (!ok)
        {
            Message msg_err = act.errHandler.obtainMessage();
            act.errHandler.sendMessage(msg_err);
        }
        else
        {
            try {
                // The same method name builds the request element and is passed to Tools.doCall,
                // so the two always match.
                final String METHOD_NAME = "SetClientNum";
                SoapObject request = new SoapObject("http://tempuri.org/", METHOD_NAME);

                request.addProperty("ClientNum", phoneNum);
                request.addProperty("ClientName", nameString);

                SoapPrimitive soapPrimitive = Tools.doCall(METHOD_NAME, request);
                String result = Tools.parseReturnMessage(soapPrimitive);// 增加一个解释返回数据包的函数
                msg.obj = result;
                msg.what = 1;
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
