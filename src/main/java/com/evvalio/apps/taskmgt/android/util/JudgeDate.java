/*
 * Checks with strict parsing whether text is a valid date in a given pattern, so values such as
 * month 13 fail; null text gives false.
 */
package com.evvalio.apps.taskmgt.android.util;

import java.text.SimpleDateFormat;

/**
 * 判断日期格式
 */
public class JudgeDate {
	public static boolean isDate(String date, String strFormat) {
		if (!isNull(date)) {
			SimpleDateFormat sf = new SimpleDateFormat(strFormat);
			sf.setLenient(false);
			try {
				sf.format(sf.parse(date));
				return true;
			} catch (Exception e) {
				return false;
			}
		} else {
			return false;
		}
	};

	public static boolean isNull(String str) {
		boolean b = false;
		if (str == null) {
			b = true;
		}
		return b;
	}


}
