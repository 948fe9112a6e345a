/*
 * Gathers static helpers used across the app, none of which keep state. They unwrap server replies
 * wrapped in <K>…</K>, convert dates to and from yyyy-MM-dd HH:mm:ss, write to the "user"
 * SharedPreferences file, pick a map zoom level, check network and GPS, dump logcat, read the app
 * version and call the SOAP service. doCall and parseReturnMessage work as a pair: doCall returns
 * the primitive reply, and parseReturnMessage extracts its msg child.
 */
package com.velvobex.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;


import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.dom4j.Document;
import org.dom4j.Node;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Tools {

	/**
	 * 解析服务器返回的数据并做基本的检测
	 * 
	 * @return
	 *    String - 经过处理之后的服务器返回数据，如有任何地方检测不通过，返回null
	 */
	public static String trimHeadTail(String response) {
		String result = null;
		// Rejects null, blank, too-short or unwrapped input. The trimmed text must be longer than
		// seven characters, the two tags' combined length, so "<K></K>" fails. The tag checks
		// compare an upper-cased copy, so they ignore case.
		if (response == null 
				|| response.trim().equals("")
				|| response.trim().length() <= "<K>".length() + "</K>".length()
				|| !response.toUpperCase().trim().startsWith("<K>")
				|| !response.toUpperCase().trim().endsWith("</K>")) {
			return null;
		}
		
		// Removes the first opening tag and the first closing tag in any case, then trims, so "
		// <k>{a}</K> " becomes "{a}". The remainder must then begin with { and end with }, or null
		// is returned.
		result = response.replaceFirst("(?i)<K>", "").trim().replaceFirst("(?i)</K>", "").trim();
		
		if (!result.trim().startsWith("{") 
				|| !result.trim().endsWith("}")) {
			return null;
		}
		
		return result;
	}
	
	/**
	 * 获取手机的电话号码
	 * @param act
	 * @return
	 *   String - 手机的电话号码，如果获取不到，则为null
	 */
	public static String getMyPhoneNum(Activity act){
		TelephonyManager tm = (TelephonyManager)act.getSystemService(Context.TELEPHONY_SERVICE); 
		String myPhoneNum = null;
		if (tm != null) {
			myPhoneNum = tm.getLine1Number();
		} 
		return myPhoneNum;
	}
	
	/**
	 * 把制定的yyyy-MM-dd HH:mm:ss格式的时间字符串转换为Date
	 * @param text 时间字符串，示例：2013-10-21 15:33:00
	 * @return Date
	 * 	   转换后的日期，如果字符串是空或者""则返回null
	 */
	public static Date strToYYYY_MM_DD_HH_MM_SS(String text){
		Date date = null;
		if (text == null || text.trim().equals("")) {
			date = null;
		} else {
			try {
				// A formatter is created per call, so calls never share a SimpleDateFormat, which
				// is not thread-safe. It is lenient by default, so out-of-range fields roll over.
				// Text that does not match prints a stack trace and yields null.
				DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				date = df.parse(text);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return date;
	}
	
	/**
	 * 把时间转换为yyyy-MM-dd HH:mm:ss格式的字符串
	 * @param datetimeValue 时间， 示例：2013-10-21 15:33:00
	 * @return
	 * 	 String - 转换后的日期，如果日期参数是null则返回null
	 */
	public static String yyyy_mm_dd_hh_mm_ssToStr(Date datetimeValue){
		String result = null;
		if (datetimeValue == null) {
			result = null;
		} else {
			DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			result = df.format(datetimeValue);
		}
		return result;
	}
	
	/**
	 * 去掉字符串中的逗号、句号和问号（含全角）
	 * @return
	 * 	 String - 返回字符串
	 */
	public static String strAfterDeleteSign(StringBuffer sbf){
		String str;
		// Only the question mark needs escaping, because replaceAll takes a regular expression and
		// ? is a quantifier there; the other signs match literally, so "a,b?c。" becomes "abc".
		str = sbf.toString().replaceAll(",", "").replaceAll("，", "").replaceAll("。", "").replaceAll("\\?", "").replaceAll("？", "");
		return str;
	}
	
	
	/**
	 * 把客户电话保存到客户本地信息库
	 * @param act
	 * @param clientPhone
	 */
	public static void writeClientPhoneToLocal(Activity act, String clientPhone){
		// 共享数据  
        SharedPreferences preferences = act.getSharedPreferences("user", Activity.MODE_PRIVATE);
        
        // 使用接口来提供编辑接口  
        SharedPreferences.Editor editor = preferences.edit();  
        
        // Stored under the key userId in the private "user" preferences file; commit writes
        // synchronously, and its success result is not checked.
        editor.putString("userId", clientPhone);  
        // 将这些数据提交  
        editor.commit();
	}
	/**
	 * 把客户是否为新用户的状态写入本地
	 * @param act
	 */
	public static void writeClientNotNew(Activity act){
		SharedPreferences preferences = act.getSharedPreferences("user", Activity.MODE_PRIVATE);
        // 使用接口来提供编辑接口  
        SharedPreferences.Editor editor = preferences.edit();  
        editor.putBoolean("isNewUser", false);  
        editor.commit();
	}


	/**
	 * 根据地图的经纬度和屏幕尺寸，自适应计算目前显示的缩放级别
	 * @param geoLonSpan 目前地图的经度范围
	 * @param geoLatSpan 目前地图的纬度范围
	 * @param act
	 * @return
	 * 	int - 计算后，目前地图的缩放级别，数字越大，地图视图越放大
	 */
	public static int getAdaptZoomLevel(double geoLonSpan, double geoLatSpan, Activity act){
		int screenWidth = act.getWindowManager().getDefaultDisplay().getWidth();
		int screenHeight = act.getWindowManager().getDefaultDisplay().getHeight();
		double SCALEPARAMETER = 2.156;
		// Span per pixel on each axis; taking the larger keeps the whole span on screen in the
		// tighter direction.
		double lonScale = geoLonSpan / screenWidth;
		double latScale = geoLatSpan / screenHeight;
		double scale = Math.max(lonScale, latScale);
		int result;
		
		// Thresholds halve from 65536 down to 2 times SCALEPARAMETER, one zoom level each, for
		// results from 3 to 19. On a 480x800 screen with both spans 100000, lonScale is about
		// 208.3 and latScale is 125, so scale is about 208.3. That lies between 64x2.156 (about
		// 138.0) and 128x2.156 (about 276.0), giving 13.
		if (scale > (65536 * SCALEPARAMETER)) {
			result = 3;//65536
		} else if (scale > (32768 * SCALEPARAMETER)) {
			result = 4;//32768
		} else if (scale > (16384 * SCALEPARAMETER)) {
			result = 5;//16384
		} else if (scale > (8192 * SCALEPARAMETER)) {
			result = 6;//8192
		} else if (scale > (4096 * SCALEPARAMETER)) {
			result = 7;//4096
		} else if (scale > (2048 * SCALEPARAMETER)) {
			result = 8;//2048
		} else if (scale > (1024 * SCALEPARAMETER)) {
			result = 9;//1024
		} else if (scale > (512 * SCALEPARAMETER)) {
			result = 10;//512
		} else if (scale > (256 * SCALEPARAMETER)) {
			result = 11;//256
		} else if (scale > (128 * SCALEPARAMETER)) {
			result = 12;//128
		} else if (scale > (64 * SCALEPARAMETER)) {
			result = 13;//64
		} else if (scale > (32 * SCALEPARAMETER)) {
			result = 14;//32
		} else if (scale > (16 * SCALEPARAMETER)) {
			result = 15;//16
		} else if (scale > (8 * SCALEPARAMETER)) {
			result = 16;//8
		} else if (scale > (4 * SCALEPARAMETER)) {
			result = 17;//4
		} else if (scale > (2 * SCALEPARAMETER)) {
			result = 18;//2
		} else {
			result = 19;//1
		}
		return result;
	}
	
	/**
	 * 判断手机网络是否有效
	 * 
	 * @param act
	 *            上下文对象
	 * @return 手机网络有效返回true,否则返回false
	 */
	public static boolean isNetworkAndGpsOK(Activity act) {
		return isNetworkAvailable(act);
	}
	/**
	 * 判断手机网络是否有效
	 * 
	 * @param context
	 *            上下文对象
	 * @return 手机网络有效返回true,否则返回false
	 */
	public static boolean isNetworkAvailable(Context context) {
		boolean result = false;
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			NetworkInfo[] info = cm.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					// Returns true as soon as any network reports CONNECTED; networks still
					// connecting count as unavailable, and a missing service or list gives false.
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						result = true;
						break;
					}
				}
			}
		}
		return result;
	}
	
	/**
	 * 判断手机GPS是否打开
	 * 
	 * @param context
	 *            上下文对象
	 * @return 手机GPS打开返回true,否则返回false
	 */
	public static boolean isGpsEnabled(Context context) {
		boolean result = false;
		LocationManager locationManager = ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE));
		if (locationManager != null) {
			result = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		}
		return result;
	}
	public static void getLog() {
		System.out.println("--------func start--------");
		Process process = null;
		try {
			ArrayList<String> cmdLine = new ArrayList<String>();
			cmdLine.add("logcat");
			// -d makes logcat dump the current buffer and exit, so the read loop below ends
			// instead of waiting for new lines.
			cmdLine.add("-d");
			
			ArrayList<String> clearLog = new ArrayList<String>();
			clearLog.add("logcat");
			clearLog.add("-c");
			process = Runtime.getRuntime().exec(cmdLine.toArray(new String[cmdLine.size()]));
			
			BufferedReader bufferedReader = new BufferedReader(
					new InputStreamReader(process.getInputStream())
					);

			String line = null;
			while(null != (line = bufferedReader.readLine())) {
				Runtime.getRuntime().exec(clearLog.toArray(new String[clearLog.size()]));
				System.out.println(line);
			}
			if (line == null) {
				System.out.println("--   is null   --");
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Destroying the process also closes the streams that the reader reads.
			if (process != null) {
				process.destroy();
			}
		}
		System.out.println("--------func end--------");
	}

	public static String getCurrentVersion(Activity act) {
		String curVersion = null;
		try {
			PackageManager packageManager = act.getPackageManager();
			PackageInfo packInfo = packageManager.getPackageInfo(act.getPackageName(), 0);
			// versionName comes from the manifest; if the lookup fails, the stack trace is printed
			// and null is returned.
			curVersion = packInfo.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return curVersion;
	}

	public static SoapPrimitive doCall(String methodName, SoapObject request) throws Exception {
		SoapPrimitive result = null;
		// A null or empty method name returns null without any network call.
		if (methodName != null && !"".equals(methodName)) {
			// With no request given, an empty request carrying the service namespace and method
			// name is sent.
			SoapObject object = request == null ? new SoapObject(Global.WEBSERVICE_NAMESPACE, methodName): request;
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.setOutputSoapObject(object);

			// dotNet makes ksoap2 encode the body in the form ASP.NET .asmx services expect.
			envelope.dotNet = true;
			HttpTransportSE httpTransportSE = getHttpTransportSE();
			
			// The SOAPAction header is the action prefix followed by the method name. Transport
			// failures and SOAP faults reach the caller as exceptions.
			httpTransportSE.call(Global.WEBSERVICE_SOAPACION + methodName, envelope);

			if(envelope.getResponse() != null) {
				// A reply that is a complex object rather than a primitive makes this cast throw
				// ClassCastException.
				result = (SoapPrimitive) envelope.getResponse();
			}
		}
		return result;
	}

	private static HttpTransportSE getHttpTransportSE() {
		HttpTransportSE result = new HttpTransportSE("http://webservice.example/Service/WebClient.asmx?wsdl");
		return result;
	}

	public static String parseReturnMessage(SoapPrimitive soapObject) {
		String result = "";
		if (soapObject != null) {
			// Wrapping the reply in a result element lets a fragment with several top-level
			// elements parse as one document, so "<code>0</code><msg>ok</msg>" gives "ok". A null
			// reply, or a null document from getDocumentFromString, leaves the empty string.
			Document document = Dom4jUtil.getDocumentFromString("<result>" + soapObject.toString() + "</result>");
			if (document != null) {
				Node node = document.selectSingleNode("result");
				result = Dom4jUtil.getChildNodeText(node, "msg");
			}
		}
		return result;
	}

	public static String currentTimeString() {
		String FORMATER_TIME = "yyyy-MM-dd HH:mm:ss";
		SimpleDateFormat dateFormater = new SimpleDateFormat(
				FORMATER_TIME);
		// Formats the current time in the device's default time zone, with the same pattern as
		// yyyy_mm_dd_hh_mm_ssToStr.
		return dateFormater.format(new Date());
	}

}
