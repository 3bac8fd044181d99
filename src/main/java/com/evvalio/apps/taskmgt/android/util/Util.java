package com.evvalio.apps.taskmgt.android.util;

import android.net.Uri;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Util {
	private static DecimalFormat df = new DecimalFormat("#.00");
	
	private static SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
	
	/**
	 * get_Int_PercentValue 获得进度比值（取整）
	 * 
	 * @param n
	 * @param sum
	 * @return
	 */
	public static int getIntPercent(long n, long sum) {
		// Truncates the percentage to an int; sum 0 gives the int cast of infinity or
		// NaN.
		return (int) (n * 100.0 / (sum * 1.0));
	}

	/**
	 * getPercent 获得进度百分比
	 * 
	 * @param n
	 * @param sum
	 * @return
	 */
	public static String getPercent(long n, long sum) {
		NumberFormat nf = new DecimalFormat("##.0%");
		String percent = nf.format(n * 1.0 / (sum * 1.0));
		// The pattern drops the leading zero, so 0.005 formats as ".5%".
		if(percent.startsWith("."))// .5%转为0.5%
			percent = "0"+percent;
		return percent;
	}

	public static String toStringSize(long length) {
		if (length < 1024) {
			return length + " B";
		} else if ((length / 1024.0) > 1024) {
			double mSize = (length / 1024.0) / 1024.0;
			if (mSize > 1024) {
				return df.format(mSize/1024.0) + " GB";
			} else {
				return df.format(mSize) + " MB";
			}
		} else {
			return df.format(length/1024.0) + " KB";
		} 
	}
	
	public static String toDownLoadUrl(String url) {
		if (url.startsWith(".")) {
			// replaceFirst takes a regex, and "." matches any first character; the check above
			// makes that character a dot.
			url = url.replaceFirst(".", "/r");
			url = PlatformInfo.getInstance().getDomain() + url;
		}
		return url;

	}
	
	/**
	 * 把新的sid替换掉旧的sid
	 * @param url
	 * @return
	 */
	public static String replaceOldSid(String url) {
		String oldSid = Uri.parse(url).getQueryParameter("sid");//会话id
		// replaceAll treats the old sid as a regex and replaces every place it occurs in the URL,
		// not only in the query.
		url = url.replaceAll(oldSid, PlatformInfo.getInstance().getToken());
		return url;
	}
	
	public static String longToDateString(long ms){
	    String date = mDateFormat.format(new Date(ms));
	    return date;
	}

}
