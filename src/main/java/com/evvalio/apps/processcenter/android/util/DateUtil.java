/*
 * Compares two "yyyy-MM-dd" dates and returns true only when the end is on or after the start;
 * empty input or a parse failure gives false.
 */
package com.evvalio.apps.processcenter.android.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {
	public static boolean isNotBefore(String startDateTime, String endDateTime) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		boolean result = false;
		if (TextUtils.isEmpty(startDateTime) || TextUtils.isEmpty(endDateTime)) {
			return result;
		}
		try {
			Date bdate = format.parse(startDateTime);
			Date edate = format.parse(endDateTime);
			// Because the test is >= 0, the same day passed twice counts as not before and returns
			// true.
			if (edate.compareTo(bdate) >= 0) {
				return true;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return result;
	}
}
