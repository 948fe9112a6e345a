/*
 * Holds the app-wide constants (SOAP namespace and action prefix, the default service address,
 * SharedPreferences file and key names, the XML row tag and broadcast action names), plus three
 * static settings read and written through getters and setters. The settings live in static fields
 * shared by all callers with no synchronization. setServerUri and setCompanyPhoneNumber normalize
 * what they store, while setClientNum stores its argument as given.
 */
package com.velvobex.util;

import java.util.Locale;

/**
 * 全局变量中心类
 *
 */
public final class Global {
    /** Webservice命名空间 */
    public static final String WEBSERVICE_NAMESPACE = "http://tempuri.org/";
    /** SharedPref下的 设置SharedPref */
    public static final String SHAREDPREFERENCES_SETTINGS = "settings";
    /** SharedPref下的 服务器URL地址 */
    public static final String SHAREDPREFERENCES_SETTINGS_SERVERURI = "serverUri";
    /** SharedPref下的 客户编号 */
    public static final String SHAREDPREFERENCES_SETTINGS_CLIENTNUM = "clientNum";
    /** SharedPref下的 客户自己的司机的列表 */
    public static final String SHAREDPREFERENCES_SETTINGS_MYDRIVERLIST = "myDriverList";
    /** Webservice默认的服务器地址 */
    public static final String WEBSERVICE_SERVERURI = "http://webservice.example/";
    /** Webservice方法前缀 */
    public static final String WEBSERVICE_SOAPACION = "http://tempuri.org/";
    /** xml节点名 - 一条数据 */
    public static final String XMLNODE_LIST_TAG = "row";
    /** 系统通话监听广播接收器 - 触发的intent-filter action */
    public static final String INTENT_ACTION_PHONE_STATE = "android.intent.action.PHONE_STATE"; 
    /** 系统通话监听广播接收器 - 触发的intent-filter action */
    public static final String INTENT_ACTION_NEW_OUTGOING_CALL = "android.intent.action.NEW_OUTGOING_CALL";
    /** 系统发短信监听广播接收器 - 触发的intent-filter action */
    public static final String INTENT_ACTION_SMS_RECEIVED = "android.provider.Telephony.SMS_RECEIVED";
    
    /** Webservice访问服务器地址 */
    private static String serverUri = "";
    /** 当前客户端编号 */
    private static String clientNum = "";
    /** 公司总机号码 */
    private static String companyPhoneNumber = null;
    
	/** 默认的私有构造函数 */
	private Global() {};
    /**
     * LOCATION_TYPE
     * <ul>枚举类型:位置类型标记
     * <li>GPS:GPS芯片测定的位置</li>
     * <li>BAIDUGPS:百度位置接口测定的位置</li>
     * <li>AGPS:服务器经过计算，返回的位置</li>
     * </ul>
     */
    public enum LOCATION_TYPE{
		/**
		 * Each constant overrides toString with a one-letter code, so concatenating a constant
		 * into a string yields L, B or A. name() and valueOf still use GPS, BAIDUGPS and AGPS.
		 */
		GPS {
			 @Override
			 public String toString() {
				 return "L";
			 }
		},
		BAIDUGPS {
			 @Override
			 public String toString() {
				 return "B";
			 }
		},
		AGPS {
			 @Override
			 public String toString() {
				 return "A";
			 }
		}
    }
    /**
     * 得到系统当前指定的webservice服务器地址（假）.
     * @return 默认的webservice服务器地址
     */
    public static String getServerUri() {
    	return WEBSERVICE_SERVERURI;
	}
    /**
     * 设置系统要使用的webservice服务器地址.
     * @param serverUri 指定的webservice服务器地址
     */
    public static void setServerUri(String serverUri) {
    	if (BaseUtil.strNotEmpty(serverUri)) {
    		String temp = serverUri.toLowerCase(Locale.getDefault()).replaceAll("\\\\", "/");
    		if (!temp.startsWith("http://")) {
    			serverUri = "http://" + serverUri;
    		}
    		if (!temp.endsWith("/")) {
    			serverUri += "/";
    		}
    	}
		Global.serverUri = serverUri;
	}
    /**
     * 得到系统当前使用的客户端编号.
     * @return 客户端编号
     */
	public static String getClientNum() {
		return clientNum;
	}
    /**
     * 设置系统当前使用的客户端编号.
     * @param clientNum 客户端编号
     */
	public static void setClientNum(String clientNum) {
		Global.clientNum = clientNum;
	}
    /**
     * 得到公司总机号码.
     * @return 公司总机号码
     */
	public static String getCompanyPhoneNumber() {
		return companyPhoneNumber;
	}
	/**
	 * 设置公司总机号码.
	 * @param companyPhoneNumber 公司总机号码
	 */
	public static void setCompanyPhoneNumber(String companyPhoneNumber) {
		// A null argument is ignored and the previous number is kept; otherwise every hyphen is
		// removed, so "12-34" is stored as "1234".
		if (companyPhoneNumber != null) {
			Global.companyPhoneNumber = companyPhoneNumber.replace("-", "");
		}
	}
}
