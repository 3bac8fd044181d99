/*
 * Converts between millisecond times, Date objects and text in several fixed patterns, and labels
 * dates relative to today. The formatters for the fixed patterns are shared static instances. The
 * parse methods swallow failures and fall back to the current time, so bad input yields "now"
 * rather than an exception.
 */
package com.evvalio.apps.taskmgt.android.util;

import android.text.TextUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils
{
  /** 日期格式 yyyy-MM-dd */
    private static SimpleDateFormat DayFormatTime = new SimpleDateFormat("yyyy-MM-dd");
    
    /** 时间格式 MM-dd HH:mm */
    private static SimpleDateFormat DayFormatTime1 = new SimpleDateFormat("MM-dd HH:mm");
    
    private static SimpleDateFormat DayFormatTime2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    
    /** 完整时间格式 yyyy-MM-dd HH:mm */
    private static SimpleDateFormat DayFormatTime3 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    
    /** 将毫秒时间格式化为 yyyy-MM-dd */
    public static String dayFromTime(long ms)
    {
        return DayFormatTime.format(ms);
    }
    
    /**
     * Formats as month-day hour:minute with no year; dayHMStrToDate reverses this by supplying the
     * current year.
     */
    public static String dayHMFromTime(long ms)
    {
      return DayFormatTime1.format(ms);
    }
    
    public static Date dayHMStrToDate(String dateStr)
    {
        // Starts as the current time, which is what the caller gets back if parsing fails.
        Date date = new Date();
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        
        String year = cal.get(Calendar.YEAR) + "-";
        try
        {
            // An input of the form "MM-dd HH:mm" becomes "<current year>-MM-dd HH:mm:00" to fit
            // the full seconds pattern, so a value from another year comes back in this year.
            date = DayFormatTime2.parse(year + dateStr + ":00");
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return date;
    }
    /**
     * 以日期格式 转换为Date"yyyy-MM-dd"
     * 
     * @param dateStr
     * @return
     */
    public static Date dayToDate(String dateStr)
    {
        // This is the fallback result on a parse failure, as in the other parsers.
        Date date = new Date();
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        try
        {
            date = DayFormatTime.parse(dateStr);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return date;
    }
    
    public static String dayYHMFromTime(long ms)
    {
        return DayFormatTime3.format(ms);
    }
    
    public static Date dayYHMStrToDate(String dateStr)
    {
        Date date = new Date();
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        try
        {
            date = DayFormatTime3.parse(dateStr);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return date;
    }
    /**
     * 是否小于今天日期
     * @param date
     * @return:
     */
    public static boolean isBeforToday(String date)
    {
        boolean flag = false;
        if (TextUtils.isEmpty(date)) {
			return flag;
		}
        // Today's midnight is the boundary, so any time earlier today still counts as not before
        // today.
        Calendar todayCal = Calendar.getInstance();
        todayCal.set(Calendar.HOUR_OF_DAY, 0);
        todayCal.set(Calendar.MINUTE, 0);
        todayCal.set(Calendar.SECOND, 0);
        todayCal.set(Calendar.MILLISECOND, 0);
        Date today = todayCal.getTime();
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        Date dateTime = null;
        try
        {
            dateTime = df.parse(date);
        }
        catch(ParseException e)
        {
            e.printStackTrace();
        }
        
        // Unparsable text leaves dateTime null, and the method returns false. Example: yesterday's
        // date gives true, and today's gives false.
        if (dateTime!= null && dateTime.before(today)) {
			flag = true;
		}
        return flag;
    }
    
    /**
     * 是否为今天
     * @param date
     * @return
     */
    public static boolean isToday(String date)
    {
        boolean flag = false;
        if (TextUtils.isEmpty(date)) {
			return flag;
		}
        Date today = new Date(System.currentTimeMillis());
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        // Compares text rather than dates, so only the zero-padded yyyy-MM-dd form of today
        // matches; a form without leading zeros never does.
        String dateNow = df.format(today);
        
        if (dateNow.equals(date)) {
			flag = true;
		}
        return flag;
    }
    
    /**
     * 根据日期判断。 是否为今天、今年
     * 
     * @param ctime
     * @return
     */
    public static String strToDate(String ctime)
    {
        String strTime = null;
        if (!TextUtils.isEmpty(ctime)) {
        	DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date dtime = null;
            try
            {
                dtime = sdf.parse(ctime);
            }
            catch(ParseException e)
            {
                e.printStackTrace();
            }
            
            // Today is checked first, so "今日" takes priority over the month-day label.
            if (isToday(ctime)) {
    			return "今日";
    		}
            
            Calendar calendar = Calendar.getInstance();
            Calendar caTime = Calendar.getInstance();
            caTime.setTimeInMillis(dtime.getTime());
            DateFormat sdfThisYear = new SimpleDateFormat("MM月dd日");
            DateFormat sdfOtherYear = new SimpleDateFormat("yyyy年MM月dd日");
            // Dates in the current year drop the year; dates in other years keep it.
            if (caTime.get(Calendar.YEAR) == calendar.get(Calendar.YEAR)) {
    			strTime = sdfThisYear.format(dtime);
    		}else {
            	strTime = sdfOtherYear.format(dtime);
    		}
		}else {
			// Null or empty input gives this placeholder text instead of a date.
			strTime = "无";
		}
        
        return strTime;
    }
}
