/*
 * Wraps calls to a .NET-style SOAP 1.1 web service through ksoap2. Each public method builds a
 * SoapObject named after the remote operation and adds only its non-null arguments as properties.
 * It then hands the request to doCall, which posts it to the server address from Global plus the
 * asmx path and returns the primitive reply. Replies are text fragments that get wrapped in a
 * synthetic result element and parsed with dom4j. List methods copy msg/row nodes into caller
 * lists, the string methods return the msg child text, and getVersionNum parses that text again
 * for three fields.
 */
package com.velvobex.util;

import android.util.Log;

import com.velvobex.Date.Base;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.Node;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Ws {

	/**
	 * Joined with the method name in doCall to form the SOAP action of each call.
	 */
	private static final String WEBSERVICE_NAMESPACE = "http://tempuri.org/";
	/**
	 * Namespace given to every request SoapObject.
	 */
	private static final String WEBSERVICE_SOAPACION = "http://tempuri.org/";

	/**
	 * Only static methods are offered, so instances are never needed.
	 */
	private Ws() {
	}

	/**
	 * The caller's list is cleared before the call, so after a successful return it holds only the
	 * rows of this reply.
	 */
	public static void getDriverList(String GpsInfo, String GpsFormat, List<TaxiDriver> list) throws Exception {
		String methodName = "GetDriverList";

		if (list == null) {
			list = new ArrayList<TaxiDriver>();
		} else {
			list.clear();
		}
		try {
			SoapObject request = new SoapObject(WEBSERVICE_SOAPACION,methodName);
			// A null argument is left out of the request entirely rather than sent as an empty
			// property; the same holds for every optional argument below.
			if (GpsInfo != null) {
				request.addProperty("GpsInfo", GpsInfo);
			}
			
			if (GpsFormat != null) {
				request.addProperty("GpsFormat", GpsFormat);
			}
			
			SoapPrimitive returnSp = doCall(methodName, request);
			// The reply is wrapped in a result element so that several sibling elements, such as
			// msg, still parse as one document.
			Document doc = returnSp == null ? null : Dom4jUtil.getDocumentFromString("<result>" + returnSp.toString() + "</result>");
			// If there is no reply or it does not parse, the list stays empty and no error is raised.
			if (doc != null) {
				Node root = doc.selectSingleNode("result");
				// If the reply has no msg element this yields null, and the next line throws
				// NullPointerException, which the catch logs and rethrows.
				Node msg = root.selectSingleNode("msg");
				List<Node> nodeList = msg.selectNodes("row");
				TaxiDriver.nodesToList(list, nodeList);
			}
		} catch (Exception e) {
			// Only the message is logged; the same exception is rethrown so callers still see the
			// failure.
			BaseUtil.printLog(e.getMessage());
			throw e;
		}
	}
	
	/**
	 * Works like getDriverList, but sends only the driver number and fills the list with Eval
	 * rows.
	 */
	public static void getEvalList(String DriverNum, List<Eval> list) throws Exception {
		String methodName = "GetEvalList";

		if (list == null) {
			list = new ArrayList<Eval>();
		} else {
			list.clear();
		}
		try {
			SoapObject request = new SoapObject(WEBSERVICE_SOAPACION,methodName);
			if (DriverNum != null) {
				request.addProperty("DriverNum", DriverNum);
			}
			
			SoapPrimitive returnSp = doCall(methodName, request);
			Document doc = returnSp == null ? null : Dom4jUtil.getDocumentFromString("<result>" + returnSp.toString() + "</result>");
			if (doc != null) {
				Node root = doc.selectSingleNode("result");
				Node msg = root.selectSingleNode("msg");
				List<Node> nodeList = msg.selectNodes("row");
				Eval.nodesToList(list, nodeList);
			}
		} catch (Exception e) {
			BaseUtil.printLog(e.getMessage());
			throw e;
		}
	}
	
	public static String getPriceList() throws Exception {
        String methodName = "GetPriceList";

        StringBuilder result = new StringBuilder();
        try {
            // With a null request, doCall builds an empty one, so the operation is called with no
            // arguments.
            SoapPrimitive returnSp = doCall(methodName, null);
            // An absent or unparseable reply appends an empty string, so the method then returns
            // "".
            result.append(parseReturnMessage(returnSp));
        } catch (Exception e) {
            BaseUtil.printLog(e.getMessage());
            throw e;
        }
        return result.toString();
    }
	
	/**
	 * Returns the server's msg text; exceptions propagate, whereas feedBack calls the same
	 * operation but only reports true or false.
	 */
	public static String setFeedBack(String ClientNum, String Remark) throws Exception {
        String methodName = "SetFeedBack";
        
        StringBuilder result = new StringBuilder();
        try {
            SoapObject request = new SoapObject(WEBSERVICE_SOAPACION,methodName);
            
            if (ClientNum != null) {
                request.addProperty("ClientNum", ClientNum);
            }
            
            if (Remark != null) {
                request.addProperty("Remark", Remark);
            }
      
            SoapPrimitive returnSp = doCall(methodName, request);
            result.append(parseReturnMessage(returnSp));
        } catch (Exception e) {
            BaseUtil.printLog(e.getMessage());
            throw e;
        }
        return result.toString();
    }
	
	/**
	 * Any of the five values may be null and is then omitted, leaving it to the server to decide
	 * whether the order is acceptable.
	 */
	public static String setOrder(String ClientNum, String DriverNum, String AppointmentTime, String GpsInfo, String GpsFormat) throws Exception {
        String methodName = "SetOrder";
        
        StringBuilder result = new StringBuilder();
        
        try {
            SoapObject request = new SoapObject(WEBSERVICE_SOAPACION,methodName);
            
            if (ClientNum != null) {
                request.addProperty("ClientNum", ClientNum);
            }
            
            if (DriverNum != null) {
                request.addProperty("DriverNum", DriverNum);
            }
            
            if (AppointmentTime != null) {
                request.addProperty("AppointmentTime", AppointmentTime);
            }

            if (GpsInfo != null) {
                request.addProperty("GpsInfo", GpsInfo);
            }

            if (GpsFormat != null) {
                request.addProperty("GpsFormat", GpsFormat);
            }
      
            SoapPrimitive returnSp = doCall(methodName, request);
            result.append(parseReturnMessage(returnSp));
        } catch (Exception e) {
            BaseUtil.printLog(e.getMessage());
            throw e;
        }
        return result.toString();
    }
	
	/**
	 * Returns the msg text of the reply for the given client number, or "" when there is no usable
	 * reply.
	 */
	public static String getVerCode(String ClientNum) throws Exception {
        String methodName = "GetVerCode";
        
        StringBuilder result = new StringBuilder();
        try {
            SoapObject request = new SoapObject(WEBSERVICE_SOAPACION,methodName);
            
            if (ClientNum != null) {
                request.addProperty("ClientNum", ClientNum);
            }
      
            SoapPrimitive returnSp = doCall(methodName, request);
            result.append(parseReturnMessage(returnSp));
        } catch (Exception e) {
            BaseUtil.printLog(e.getMessage());
            throw e;
        }
        return result.toString();
    }
	
	/**
	 * Sends the client number together with the code entered, and returns the server's msg text
	 * unchanged.
	 */
	public static String setVerCode(String ClientNum, String VerCode) throws Exception {
        String methodName = "SetVerCode";
        
        StringBuilder result = new StringBuilder();
        try {
            SoapObject request = new SoapObject(WEBSERVICE_SOAPACION,methodName);
            
            if (ClientNum != null) {
                request.addProperty("ClientNum", ClientNum);
            }
            
            if (VerCode != null) {
                request.addProperty("VerCode", VerCode);
            }
      
            SoapPrimitive returnSp = doCall(methodName, request);
            result.append(parseReturnMessage(returnSp));
        } catch (Exception e) {
            BaseUtil.printLog(e.getMessage());
            throw e;
        }
        return result.toString();
    }
	
	/**
	 * Same request pattern as setOrder, with RecordState in place of the appointment time.
	 */
	public static String setPhoneRecord(String ClientNum, String DriverNum, String RecordState, String GpsInfo, String GpsFormat) throws Exception {
        String methodName = "SetPhoneRecord";
        
        StringBuilder result = new StringBuilder();
        
        try {
            SoapObject request = new SoapObject(WEBSERVICE_SOAPACION,methodName);
            
            if (ClientNum != null) {
                request.addProperty("ClientNum", ClientNum);
            }
            
            if (DriverNum != null) {
                request.addProperty("DriverNum", DriverNum);
            }
            
            if (RecordState != null) {
                request.addProperty("RecordState", RecordState);
            }

            if (GpsInfo != null) {
                request.addProperty("GpsInfo", GpsInfo);
            }

            if (GpsFormat != null) {
                request.addProperty("GpsFormat", GpsFormat);
            }
      
            SoapPrimitive returnSp = doCall(methodName, request);
            result.append(parseReturnMessage(returnSp));
        } catch (Exception e) {
            BaseUtil.printLog(e.getMessage());
            throw e;
        }
        return result.toString();
    }
	
	/**
	 * Any exception is logged and swallowed, so a failed call simply yields false.
	 */
	public static boolean chongzhi(String phone, String youhuiquan) {
		String methodName = "SetBindPreferentialNum";
		
		StringBuilder result = new StringBuilder();
		
		try {
			SoapObject request = new SoapObject(WEBSERVICE_SOAPACION,methodName);
			if (phone != null) {
				request.addProperty("ClientNum", phone);
			}
			if (youhuiquan != null) {
				request.addProperty("PreferentialNum", youhuiquan);
			}
			
			SoapPrimitive returnSp = doCall(methodName, request);
			result.append(parseReturnMessage(returnSp));
		} catch (Exception e) {
			BaseUtil.printLog(e.getMessage());
		}
		// Logged at error level on every call, including successful ones.
		Log.e("Chongzhi-----------", result.toString());
		// A substring test, so any msg that contains this fixed text counts as success, whatever
		// else it holds.
		if (result.toString().contains("\u93bf\u5d84\u7d94\u93b4\u612c\u59db")) {
			return true;
		}
		

		return false;
	}
	
	/**
	 * Uses the same SetFeedBack operation as setFeedBack, but the empty catch discards every
	 * failure without logging, and success is decided by the same fixed-text test as in chongzhi.
	 */
	public static boolean feedBack(String phone, String yijian) {
		String methodName = "SetFeedBack";
		
		StringBuilder result = new StringBuilder();
		
		try {
			SoapObject request = new SoapObject(WEBSERVICE_SOAPACION,methodName);
			if (phone != null) {
				request.addProperty("ClientNum", phone);
			}
			if (yijian != null) {
				request.addProperty("Remark", yijian);
			}
			
			SoapPrimitive returnSp = doCall(methodName, request);
			result.append(parseReturnMessage(returnSp));
		} catch (Exception e) {
		}

		if (result.toString().contains("\u93bf\u5d84\u7d94\u93b4\u612c\u59db")) {
			return true;
		}
		

		return false;
	}

	public static Base getVersionNum() throws Exception {
		String methodName = "GetVersionNum";
		
		Base mbase = new Base();
		try {
			SoapObject request = new SoapObject(WEBSERVICE_SOAPACION,methodName);
			// Sent as an integer property rather than a string, unlike every other argument in
			// this class.
			request.addProperty("appType", 0);
			SoapPrimitive returnSp = doCall(methodName, request);
			// The msg text is itself wrapped and parsed again by the string overload to pull out
			// the VN, DL and UD children.
			String msg = parseReturnMessage(returnSp);
			String VN = parseReturnMessage(msg, "VN");
			String DL = parseReturnMessage(msg, "DL");
			String UD = parseReturnMessage(msg, "UD");
			mbase.setVn(VN);
			mbase.setDl(DL);
			mbase.setUd(UD);
		} catch (Exception e) {
			BaseUtil.printLog(e.getMessage());
			throw e;
		}
		return mbase;
	}

	/**
	 * Returns "" when the reply is null or does not parse, so callers never receive null from this
	 * method.
	 */
	private static String parseReturnMessage(SoapPrimitive returnSp) {
		String msg = "";
		if (returnSp != null) {
			Document doc = Dom4jUtil.getDocumentFromString("<result>" + returnSp.toString() + "</result>");
			if (doc != null) {
				Node root = doc.selectSingleNode("result");
				msg = Dom4jUtil.getChildNodeText(root, "msg");
			}
		}
		return msg;
	}
	
	/**
	 * Same wrapping as the SoapPrimitive overload, but reads the named child from an
	 * already-extracted string.
	 */
	private static String parseReturnMessage(String input, String tag) {
		String msg = "";
		if (input != null) {
			Document doc = Dom4jUtil.getDocumentFromString("<result>" + input + "</result>");
			if (doc != null) {
				Node root = doc.selectSingleNode("result");
				msg = Dom4jUtil.getChildNodeText(root, tag);
			}
		}
		return msg;
	}

	/**
	 * Returns null when methodName is empty or the envelope has no response.
	 */
	private static SoapPrimitive doCall(String methodName, SoapObject request) throws Exception {
		SoapPrimitive sp = null;
		if (BaseUtil.strNotEmpty(methodName)) {
			if (request == null) {
				request = new SoapObject(WEBSERVICE_SOAPACION, methodName);
			}

			SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			soapEnvelope.setOutputSoapObject(request);
			// Switches ksoap2 to the serialization conventions that .NET services expect.
			soapEnvelope.dotNet = true;

			HttpTransportSE httpSE = getHttpTransportSE();

			httpSE.call(WEBSERVICE_NAMESPACE + methodName, soapEnvelope);
			if (soapEnvelope.getResponse() != null) {
				// The cast assumes a simple-typed reply; a complex response object would raise
				// ClassCastException here.
				sp = (SoapPrimitive) soapEnvelope.getResponse();
			}
		}
		return sp;
	}

	private static HttpTransportSE getHttpTransportSE() {
		// A new transport is created for every call; the server URI is concatenated directly, so
		// it must already end with a path separator.
		HttpTransportSE httpSE = new HttpTransportSE(Global.getServerUri() + "Service/WebClient.asmx?wsdl");
		return httpSE;
	}
}
