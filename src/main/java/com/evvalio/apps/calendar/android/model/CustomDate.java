/*
 * Represents a calendar date as public year, month and day ints, with a week field beside them. It
 * supplies static helpers that return new dates shifted by months or one week, or with one field
 * replaced. The three-argument constructor wraps a month that is one step out of range into the
 * neighbouring year; the day is never checked there. addMonth clamps the day to the target month's
 * length, using DateUtil for month lengths. getWeek computes the weekday on each call rather than
 * reading the week field. equals compares only year, month and day.
 */
package com.evvalio.apps.calendar.android.model;

import com.evvalio.apps.calendar.android.util.DateUtil;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Fields are public, so direct writes skip the month wrap in the constructor.
 */
public class CustomDate implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 年
     */
    public int year;

    /**
     * 月
     */
    public int month;

    /**
     * 日
     */
    public int day;

    /**
     * 星期
     */
    public int week;

    /**
     * Defaults to today's date as reported by DateUtil; week stays 0.
     */
    public CustomDate() {
        this.year = DateUtil.getYear();
        this.month = DateUtil.getMonth();
        this.day = DateUtil.getCurrentMonthDay();
    }

    /**
     * Wraps only one step. Month 13 becomes January of year+1 and month 0 becomes December of
     * year-1, but month 14 becomes 1, not 2. The day is stored as given, so (2024, 2, 31) is kept
     * unchanged.
     */
    public CustomDate(int year, int month, int day) {
        if (month > 12) {
            month = 1;
            year++;
        } else if (month < 1) {
            month = 12;
            year--;
        }
        this.year = year;
        this.month = month;
        this.day = day;
    }

    /**
     * 增加月
     */
    public static CustomDate addMonth(CustomDate date, int month) {
        // Starts from the given date, so a zero offset returns that date. Its day is kept, cut to
        // the last day of a shorter month.
        CustomDate d = new CustomDate(date.year, date.month, date.day);
        // Adds the offset to the month number, so mroa can run below 1 or above 12 and is folded
        // back into 1..12 below.
        int mroa = date.month + month;
        if (month != 0) {
            if (month > 0) {
                if (mroa > 12) {
                    // Converts the overflow to whole years. For November 2020 plus 3, mroa is 14,
                    // the year becomes 2020 + 13/12 = 2021, and 14 % 12 gives February. For mroa
                    // 24 the remainder 0 maps to December of year+1.
                    d.setYear(date.year + (mroa - 1) / 12);
                    int mm = mroa % 12;
                    d.setMonth(mm == 0 ? 12 : mm);
                } else {
                    d.setYear(date.year);
                    d.setMonth(mroa);
                }
            } else {
                if (mroa == 0) {
                    d.setYear(date.year - 1);
                    d.setMonth(12);
                } else if (mroa < 0) {
                    // Borrows enough years for a result below zero. For March minus 5, mroa is -2,
                    // the year drops by 2/12 + 1 = 1, and the month is -2 + 12 = 10 (October). For
                    // January minus 13, mroa is -12, the year drops by 2, and the month is -12 +
                    // 12 = 0, which maps to December.
                    d.setYear(date.year - (Math.abs(mroa) / 12 + 1));
                    int mmm = (mroa + ((Math.abs(mroa) - 1) / 12 + 1) * 12);
                    d.setMonth(mmm == 0 ? 12 : mmm);
                } else {
                    d.setYear(date.year);
                    d.setMonth(mroa == 0 ? 12 : mroa);
                }
            }
        }
        // Caps the day at the target month's length from DateUtil. For example, January 31 plus
        // one month gives February 28, or 29 if DateUtil reports 29.
        d.setDay(Math.min(date.day, DateUtil.getMonthDays(d.year, d.month)));
        return d;
    }

    /**
     * 增加周
     */
    public static CustomDate addWeek(CustomDate date, int week) {
        // Starts as today, but for any nonzero week all three fields are overwritten below.
        CustomDate d = new CustomDate();
        int mdfd;
        // Zero returns the same instance, not a copy. Any other value moves exactly seven days:
        // only the sign of week matters, so 3 behaves like 1.
        if (week == 0) {
            return date;
        } else {
            mdfd = DateUtil.getMonthDays(date.year, date.month);
        }

        if (week > 0) {
            int df = 7 - mdfd;
            if ((date.day + 7) > mdfd) {
                if (date.month == 12) {
                    d.month = 1;
                    d.year = date.year + 1;
                } else {
                    d.month = date.month + 1;
                    d.year = date.year;
                }
                // Rolls into the next month with day + 7 - monthLength. For January 28 in a 31-day
                // month that is 28 + 7 - 31 = 4, giving February 4.
                d.day = df + date.day;
            } else {
                d.month = date.month;
                d.year = date.year;
                d.day = date.day + 7;
            }
        } else if (week < 0) {
            int md = DateUtil.getMonthDays(date.year, date.month);
            if (date.day - 7 < 1) {
                int pMonthDays = DateUtil.getMonthDays(date.year, date.month - 1);
                if (date.month == 1) {
                    d.month = 12;
                    d.year = date.year - 1;
                } else {
                    d.month = date.month - 1;
                    d.year = date.year;
                }
                // Counts back from the end of the previous month. For March 3 with a 28-day
                // February, 28 + (3 - 7) = 24 gives February 24.
                d.day = pMonthDays + (date.day - 7);
            } else {
                d.month = date.month;
                d.year = date.year;
                d.day = date.day - 7;
            }
        }
        return d;
    }

    /**
     * 修改对象中的天
     */
    public static CustomDate modifiDayForObject(CustomDate date, int day) {
        // These three builders go through the wrapping constructor. So modifiMonthForObject(date,
        // 13) yields January of the next year, and no day is clamped.
        return new CustomDate(date.year, date.month, day);
    }

    /**
     * 修改对象中的月份
     */
    public static CustomDate modifiMonthForObject(CustomDate date, int month) {
        return new CustomDate(date.year, month, date.day);
    }

    /**
     * 修改对象中的年
     */
    public static CustomDate modifiYearForObject(CustomDate date, int year) {
        return new CustomDate(year, date.month, date.day);
    }

    /**
     * Takes a CustomDate parameter, so it overloads rather than overrides Object.equals. It is
     * chosen only when the argument's static type is CustomDate, and week is not compared.
     */
    public boolean equals(CustomDate obj){
    	if(obj == null){
    		return false;
    	}else{
    		if(getYear() == obj.getYear() && getMonth() == obj.getMonth()
    				&& getDay() == obj.getDay()){
    			return true;
    		}else{
    			return false;
    		}
    	}
    }
    
    /**
	 * CustomDate 转换成 Date
	 */
	public Date getDate() {
		// Builds an unpadded string such as "2024-3-5". SimpleDateFormat is lenient by default, so
		// it still parses, and an out-of-range day rolls over: 2024-2-30 becomes March 1. The
		// result is midnight in the default time zone, and null if parsing fails.
		String dateStr = year + "-" + month + "-" + day;
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		Date date = null;
		try {
			date = formatter.parse(dateStr);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}
		
    public int getDay() {
        return day;
    }

    public int getMonth() {
        return month;
    }

    /**
     * 星期几
     */
    public int getWeek() {
        // Derived from year, month and day through DateUtil on each call; setWeek's stored value
        // is not consulted.
        return DateUtil.getWeekDayFromDate(year, month, day);
    }

    public int getYear() {
        return year;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setWeek(int week) {
        this.week = week;
    }

    public void setYear(int year) {
        this.year = year;
    }

    @Override
    public String toString() {
        return year + "-" + month + "-" + day;
    }

    /**
     * Maps 0 to 6, Sunday first, to short Chinese weekday labels; any other number returns null.
     */
    public String getDisplayWeek(int w) {
        switch (w) {
            case 0:
                return "周日";
            case 1:
                return "周一";
            case 2:
                return "周二";
            case 3:
                return "周三";
            case 4:
                return "周四";
            case 5:
                return "周五";
            case 6:
                return "周六";
        }
        return null;
    }
}
