/*
 * Static helpers that check form input, turn dates, millisecond durations and byte counts into
 * display text, parse time and date strings back, and pull @mentions and #topics out of text. The
 * regular expressions are compiled once into static fields and only read afterwards. Each date
 * method builds its own SimpleDateFormat, so no method depends on another's state.
 */
package com.evvalio.apps.notepad.android.util;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {
	private static Pattern pattern = Pattern.compile("^(\\d+)(.*)");// 开头必须是数字
	/**
	 * The class is negated and needs at least one character, so a full match means every character
	 * lies outside the listed set.
	 */
	private static Pattern specialPattern = Pattern
			.compile("[^`~!@#$%^&*()+=|{}':;',//[//].<>/?~\u951f\u65a4\u62f7@#\u951f\u65a4\u62f7%\u951f\u65a4\u62f7\u951f\u65a4\u62f7&*\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7+|{}\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7-]{1,}");
	private static Pattern emialPattern = Pattern
			.compile("^([a-z0-9A-Z]+[-|_|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$");

	/**
	 * 判断开头是否为数字
	 * 
	 * @param str
	 * @return
	 */
	public static boolean startsWithNumber(String str) {
		// matches() must cover the whole string and "." stops at line terminators, so "12abc"
		// gives true while "a12", "" and digits followed by a newline give false.
		return pattern.matcher(str).matches();
	}

	/**
	 * 判断邮箱地址是否合法
	 * 
	 * @param str
	 * @return
	 */
	public static boolean checkEmail(String str) {
		boolean isEmail = false;
		try {
			// A null argument makes matcher throw, and the empty catch turns that into false.
			isEmail = emialPattern.matcher(str).matches();
		} catch (Exception e) {
		}
		return isEmail;
	}

	/**
	 * 是否包含空格
	 * 
	 * @param str
	 * @return
	 */
	public static boolean containsBlankSpace(String str) {
		return str.contains(" ");
	}

	/**
	 * 判断输入的内容长度为不小于6位
	 * 
	 * @param str
	 * @return
	 */
	public static boolean checkMinLength(String str) {
		return str.length() >= 6;
	}

	/**
	 * 判断输入内容不能大于16位
	 * 
	 * @param str
	 * @return
	 */
	public static boolean checkMaxLength(String str) {
		return str.length() <= 16;
	}

	/**
	 * 是否包含非法字符
	 * 
	 * @param str
	 * @return
	 */
	public static boolean containsSecialChars(String str) {
		// An empty string cannot satisfy the one-or-more match, so it counts as containing special
		// characters.
		return !specialPattern.matcher(str).matches();
	}

	/**
	 * 判断是否为空
	 * 
	 * @param str
	 * @return
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.equals("");
	}

	/**
	 * 日期转换为时间格式字符串
	 * 
	 * @param time
	 * @return
	 */
	public static String longToDateTime(Date time) {
		// Uses the default locale and time zone; a new formatter per call avoids sharing a
		// SimpleDateFormat, which is not thread-safe.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
		return sdf.format(time);
	}

	/**
	 * 日期转换为日期格式字符串
	 * 
	 * @param time
	 * @return
	 */
	public static String longToDate(Date time) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
		return sdf.format(time);
	}

	/**
	 * 毫秒转换为小时:分:秒
	 * 
	 * @param duration
	 * @return
	 */
	public static String longToDuration(long duration) {
		// Example: 3,723,500 ms gives 3723 s, hour 1, minute (3723 - 3600) / 60 = 2 and second 3
		// for "01:02:03"; leftover milliseconds are dropped, and "00" only sets a minimum width.
		DecimalFormat df = new DecimalFormat("00");
		String timeStr = "";
		long hour = duration / 1000 / 3600;
		long minute = (duration / 1000 - 3600 * hour) / 60;
		long second = duration / 1000 - 3600 * hour - 60 * minute;
		timeStr = df.format(hour) + ":" + df.format(minute) + ":" + df.format(second);
		return timeStr;
	}

	/**
	 * byte转换为合适单位
	 * 
	 * @param size
	 * @return
	 */
	public static String longToSize(long size) {
		// 返回的单位
		String unit = "K";
		// Sizes under 1024 bytes stay in K as a fraction, so 500 gives "0.49K" and 1536 gives
		// "1.50K"; a larger unit is used only once the value reaches 1 of it.
		double temp = (double) size;
		// 体积为k
		temp = temp / 1024.0;
		if (temp >= 1.0) {
			// 体积为M
			double mega = temp / 1024.0;
			if (mega >= 1.0) {
				temp = mega;
				unit = "M";
				// 体积为G
				double giga = mega / 1024.0;
				if (giga >= 1.0) {
					temp = giga;
					unit = "G";
				}
			}
		}
		String tempSize = String.format("%.2f", temp);
		return tempSize + unit;
	}

	/**
	 * 把音频的秒格式转换为long类型（毫秒）
	 * 
	 * @param duration
	 * @return
	 */
	public static long durationToLong(String duration) {
		long seconds = 0;
		String[] split = duration.split(":");
		// "01:02:03" gives 3723 seconds, returned as 3,723,000 ms; fewer than three parts or
		// non-numeric text throws.
		seconds = Integer.valueOf(split[0]) * 3600 + Integer.valueOf(split[1]) * 60 + Integer.valueOf(split[2]);
		return seconds * 1000;
	}

	/**
	 * 日期转换为时间差
	 * 
	 * @param date
	 * @return
	 */
	public static String dateToDistance(Date date) {
		// Each nonzero unit overwrites the smaller one, so the largest wins: 90,000 s gives 1500
		// minutes, 25 hours and 1 day, and the day text is returned. A month is 30 days and a year
		// 365. A future date makes every check fail and returns negative seconds.
		long reduceTime = System.currentTimeMillis() - date.getTime();
		long second = reduceTime / 1000;
		// 秒
		String distance = second + "\u951f\u65a4\u62f7";
		// 分
		long minute = second / 60;
		if (minute > 0) {
			distance = minute + "\u951f\u65a4\u62f7\u951f\u65a4\u62f7";
		}
		// 小时
		long hour = second / 3600;
		if (hour > 0) {
			distance = hour + "小时";
		}
		// 天数
		long day = second / (3600 * 24);
		if (day > 0) {
			distance = day + "\u951f\u65a4\u62f7";
		}
		// 月份
		long month = second / (3600 * 24 * 30);
		if (month > 0) {
			distance = month + "\u951f\u65a4\u62f7\u951f\u65a4\u62f7";
		}
		// 年份
		long year = second / (3600 * 24 * 365);
		if (year > 0) {
			distance = year + "\u951f\u65a4\u62f7";
		}
		return distance;
	}

	/**
	 * 正则匹配@功能
	 */
	static final Pattern AT_PATTERN = Pattern.compile("@[\u4E00-\u9FA5\\w\\d-]{1,}<[\u4E00-\u9FA5\\w\\d-]{1,}>");

	/**
	 * 正则匹配话题
	 */
	static final Pattern TOPIC_PATTERN = Pattern.compile("#[\u4E00-\u9FA5\\w\\d- ]{1,}#");

	public static ArrayList<String> getAtUser(String str) {
		return getFilterData(str, AT_PATTERN);
	}

	private static ArrayList<String> getFilterData(String str, Pattern pattern) {
		ArrayList<String> list = new ArrayList<String>();
		Matcher m = pattern.matcher(str);
		// find() resumes after the previous match, so matches are non-overlapping and kept in text
		// order; no match gives an empty list.
		while (m.find()) {
			list.add(m.group());
		}
		return list;
	}

	public static ArrayList<String> getTopic(String str) {
		return getFilterData(str, TOPIC_PATTERN);
	}
	
	/**
	 * 字符串转日期
	 * @param str
	 * @return
	 */
	public static Date DateTimeToDateInsatnce(String str){
		// Any missing part or non-number ends in the catch and returns null.
		try {
			String[] split = str.split(" ");
			String[] yearMothDay = split[0].split("-");
			String[] hourMinuteSecond = split[1].split(":");
			// The deprecated Date constructor takes years since 1900 and a zero-based month, hence
			// the subtractions; out-of-range values roll over instead of failing.
			Date d = new Date(Integer.parseInt(yearMothDay[0])-1900, Integer.parseInt(yearMothDay[1])-1, Integer.parseInt(yearMothDay[2]), 
					Integer.parseInt(hourMinuteSecond[0]), Integer.parseInt(hourMinuteSecond[1]),Integer.parseInt(hourMinuteSecond[2]));
		
			return d;
		} catch (Exception e) {
		}
		return null;
	}
		
	public static void testRegex2(){
		String str = "wwqqqs";
		Pattern pattern = Pattern.compile("[^%$&]{1,}");
		
		pattern.matcher(str);
	}
	
	/**
	 * 时间戳转日期
	 * @param time
	 * @return
	 */
	public static String toDateTime(long time){
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(time);
	}
}
