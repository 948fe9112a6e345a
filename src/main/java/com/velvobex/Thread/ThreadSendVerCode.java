/*
 * Submits a phone number and a verification code to the SetVerCode SOAP method on a background
 * thread and extracts the slay field from the reply. Unlike the sibling threads, it parses the
 * reply itself. The primitive's text is wrapped in a result element and parsed with Dom4jUtil, and
 * the slay child's text is sent to the activity's handler with what 3. A failed network/GPS check
 * posts an empty errHandler message instead.
 */
package com.velvobex.Thread;

import android.os.Message;

import com.velvobex.Activity.BaseActivity;
import com.velvobex.util.Dom4jUtil;
import com.velvobex.util.Tools;

import org.dom4j.Document;
import org.dom4j.Node;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class ThreadSendVerCode extends Thread
{
    private BaseActivity act = null;
    private String phoneNum,VerCode;

    /**
     * 设置
     * */
    public ThreadSendVerCode(BaseActivity act, String phoneNumString,String VerCode)
    {
        this.act = act;
        this.phoneNum = phoneNumString;
        this.VerCode = VerCode;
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
                final String METHOD_NAME = "SetVerCode";
                SoapObject request = new SoapObject("http://tempuri.org/", METHOD_NAME);

                request.addProperty("ClientNum", phoneNum);
                request.addProperty("VerCode", VerCode);

                SoapPrimitive soapPrimitive = Tools.doCall(METHOD_NAME, request);
                String result="";
                // Returning here still runs the finally, so handler receives msg with what -1 and
                // no obj.
                if(soapPrimitive==null) {
                    msg.what = -1;
                    return;
                }
                // Wrapping gives the reply a single root element, so a reply of <slay>ok</slay>
                // becomes <result><slay>ok</slay></result> and ok is the value extracted.
                String Xml="<result>" + soapPrimitive.toString() + "</result>";

                //解析XML
                Document doc = Dom4jUtil.getDocumentFromString(Xml);
                // If parsing fails, doc is null and result stays the empty string, yet what is
                // still 3. If slay is absent, getChildNodeText yields null and obj is null.
                if(doc!=null){
                    Node element = doc.selectSingleNode("result");
                    result = Dom4jUtil.getChildNodeText(element, "slay");
                }
                msg.obj = result;
                msg.what = 3;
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
