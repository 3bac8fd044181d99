/*
 * Checks whether a string parses strictly under a given date pattern.
 */
package com.evvalio.modules.choosepersonmodule.util;

import java.text.SimpleDateFormat;

public class JudgeDate {

	/**
	 * Null gives false; strict parsing makes out-of-range fields throw, which is caught; a bad
	 * pattern throws from the constructor, outside the try.
	 */
	public static boolean isDate(String date, String pattern) {
		SimpleDateFormat sdf;
		boolean flag = false;
		if (!isNull(date)) {
			sdf = new SimpleDateFormat(pattern);
			sdf.setLenient(false);
			try {
				sdf.format(sdf.parse(date));
				flag = true;
			} catch (Exception e) {
				flag = false;
			}
		}
		return flag;
	}

	public static boolean isNull(String date) {
		if (date == null) {
			return true;
		}
		return false;
	}
}
