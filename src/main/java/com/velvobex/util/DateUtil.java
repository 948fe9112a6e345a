package com.velvobex.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The dates that BaseUtil puts into its log file names and lines.
 */
public class DateUtil {

	/** Today as yyyyMMdd, e.g. 20131021. */
	public static String currentDateShortString() {
		return new SimpleDateFormat("yyyyMMdd").format(new Date());
	}

	/** Now as yyyy-MM-dd HH:mm:ss. */
	public static String currentTimeString() {
		return Tools.currentTimeString();
	}
}
