/*
 * Date arithmetic for a trading calendar. Every method first normalizes its input to midnight of
 * that day in the default time zone through dayStart, with null meaning now, and then steps with
 * Calendar. Weeks always start on Sunday whatever the locale's first weekday is. Month pages hold
 * 12 months when spread and 6 when collapsed.
 */
package com.dalverix.android.common.utils;

import java.util.Calendar;
import java.util.Date;

/**
 * 交易日历用的日期计算。一周从周日开始；返回的日期都是当天 0 点。
 */
public class CalendarUtils {

    private static Calendar dayStart(Date date) {
        Calendar cal = Calendar.getInstance();
        // A null date means the current moment.
        cal.setTime(date == null ? new Date() : date);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal;
    }

    /** 今天 */
    public static Date getCurrDate() {
        return dayStart(new Date()).getTime();
    }

    /** date 之后 offset 天 */
    public static Date getDateOffset(Date date, int offset) {
        Calendar cal = dayStart(date);
        // Calendar.add carries over month ends, so the 31st of a 31-day month plus one day is the
        // 1st of the next month.
        cal.add(Calendar.DAY_OF_MONTH, offset);
        return cal.getTime();
    }

    /** date 之后 offset 个月的同一天 */
    public static Date getMonthOffset(Date date, int offset) {
        Calendar cal = dayStart(date);
        // Calendar.add clamps the day, so the 31st plus one month in a 30-day month lands on the
        // 30th.
        cal.add(Calendar.MONTH, offset);
        return cal.getTime();
    }

    /** date 所在月的天数 */
    public static int getDayCountOfMonth(Date date) {
        return dayStart(date).getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /** date 所在月之后 offset 个月的第一天 */
    public static Date getMonthFirstDay(Date date, int offset) {
        Calendar cal = dayStart(date);
        // Setting the 1st before adding months keeps the result on the first of the month instead
        // of clamping to a shorter month's last day.
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.add(Calendar.MONTH, offset);
        return cal.getTime();
    }

    /** date 所在月的最后一天 */
    public static Date getMonthLastDay(Date date) {
        Calendar cal = dayStart(date);
        cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
        return cal.getTime();
    }

    /** 本周第一天（周日） */
    public static Date getFirstDayOfWeek() {
        return getFirstDayOfWeek(new Date());
    }

    /** date 所在周的第一天（周日） */
    public static Date getFirstDayOfWeek(Date date) {
        Calendar cal = dayStart(date);
        // SUNDAY is 1 and DAY_OF_WEEK runs 1 to 7, so this steps back 0 to 6 days; a Wednesday (4)
        // steps back 3.
        cal.add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - cal.get(Calendar.DAY_OF_WEEK));
        return cal.getTime();
    }

    /** date 所在周的最后一天（周六） */
    public static Date getLastDayOfWeek(Date date) {
        return getDateOffset(getFirstDayOfWeek(date), 6);
    }

    /** 本周之后 offset 周的第一天 */
    public static Date getFirstDayOfOtherWeek(int offset) {
        return getFirstDayOfOtherWeek(new Date(), offset);
    }

    /** date 所在周之后 offset 周的第一天 */
    public static Date getFirstDayOfOtherWeek(Date date, int offset) {
        return getDateOffset(getFirstDayOfWeek(date), offset * 7);
    }

    /** 今天所在月份页的第一个月 */
    public static Date getFirstMonthOfList(boolean isSpread) {
        return getFirstMonthOfList(isSpread, new Date());
    }

    /**
     * 月模式一页的第一个月：展开时一页 12 个月（从 1 月起），收起时一页 6 个月（1 月或 7 月起）
     */
    public static Date getFirstMonthOfList(boolean isSpread, Date date) {
        Calendar cal = dayStart(date);
        int month = cal.get(Calendar.MONTH);
        cal.set(Calendar.DAY_OF_MONTH, 1);
        // MONTH is 0-based: collapsed, May (4) maps to January and August (7) to July; spread
        // always maps to January.
        cal.set(Calendar.MONTH, isSpread ? Calendar.JANUARY : (month < 6 ? Calendar.JANUARY : Calendar.JULY));
        return cal.getTime();
    }

    /** 月模式前后翻 offset 页后的第一个月 */
    public static Date getOtherFirstMonth(Date firstMonth, int offset, boolean isSpread) {
        // A collapsed page starting in July with offset -1 goes back 6 months to January.
        return getMonthOffset(firstMonth, offset * (isSpread ? 12 : 6));
    }

    /** date1 比 date2 晚几天（date1 - date2） */
    public static long getDaysBetween(Date date1, Date date2) {
        long diff = dayStart(date1).getTimeInMillis() - dayStart(date2).getTimeInMillis();
        // Rounding absorbs daylight-saving days of 23 or 25 hours, for example 23/24 rounds to 1.
        return Math.round(diff / (24d * 60 * 60 * 1000));
    }

    /** to 比 from 晚几周（按周日起始的周） */
    public static int weeksBetween(Date from, Date to) {
        // Both dates are moved to their Sundays first, so the day difference is a whole number of
        // weeks.
        return (int) (getDaysBetween(getFirstDayOfWeek(to), getFirstDayOfWeek(from)) / 7);
    }

    /** to 比 from 晚几个月（只看年月） */
    public static int monthsBetween(Date from, Date to) {
        Calendar f = dayStart(from);
        Calendar t = dayStart(to);
        // Example: from November (10) of one year to February (1) of the next gives 1 × 12 + 1 −
        // 10 = 3.
        return (t.get(Calendar.YEAR) - f.get(Calendar.YEAR)) * 12 + t.get(Calendar.MONTH) - f.get(Calendar.MONTH);
    }

    /** to 比 from 晚几年（只看年） */
    public static int yearsBetween(Date from, Date to) {
        return dayStart(to).get(Calendar.YEAR) - dayStart(from).get(Calendar.YEAR);
    }
}
