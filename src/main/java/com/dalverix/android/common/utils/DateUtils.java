/*
 * Formats and parses date-time strings for the rest of the app. Every formatter is a fresh
 * non-lenient SimpleDateFormat with Locale.US built by format(), so no instance is shared between
 * threads. Parsing goes through parse(), which tries PARSE_PATTERNS in order in GMT+8 and accepts
 * a pattern only when it consumes the whole string. The helpers for today's date, order time and
 * millisecond formatting use the device's default time zone, while getGMT8Calendar, getWeekDay and
 * the string-to-time parsers use GMT+8.
 */
package com.dalverix.android.common.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 日期时间工具。服务器时间都是北京时间（GMT+8），格式 yyyy-MM-dd HH:mm:ss。
 */
public class DateUtils {

    public static final String PATTERN_FULL = "yyyy-MM-dd HH:mm:ss";
    public static final String PATTERN_DATE = "yyyy-MM-dd";
    /**
     * Fixed-offset zone used by every parsing method and by getGMT8Calendar; formatting with a
     * null zone falls back to the device default instead.
     */
    private static final TimeZone GMT8 = TimeZone.getTimeZone("GMT+8");
    /**
     * Order matters because parse() demands that the whole input be consumed. A string with
     * milliseconds fails the first pattern, since text is left after the seconds, and is taken by
     * the second. A bare date fails every timed pattern and reaches "yyyy-MM-dd" or "yyyyMMdd".
     */
    private static final String[] PARSE_PATTERNS = {
            "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm:ss.SSS", "yyyy-MM-dd HH:mm", "yyyy/MM/dd HH:mm:ss",
            "yyyyMMdd HH:mm:ss", "yyyyMMddHHmmss", "yyyy-MM-dd", "yyyyMMdd"};

    private static SimpleDateFormat format(String pattern, TimeZone zone) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.US);
        // Non-lenient parsing rejects out-of-range fields such as month 13 instead of rolling them
        // into the next year.
        sdf.setLenient(false);
        if (zone != null) sdf.setTimeZone(zone);
        return sdf;
    }

    /** 今天，yyyyMMdd（只有数字） */
    public static String getCurrentDate1() {
        return format("yyyyMMdd", null).format(new Date());
    }

    /** 今天，yyyy-MM-dd */
    public static String getCurrentDate2() {
        return format(PATTERN_DATE, null).format(new Date());
    }

    /** 本地生成委托的日期 yyyy-MM-dd */
    public static String getOrderDate() {
        return format(PATTERN_DATE, null).format(new Date());
    }

    /** 本地生成委托的时间 HH:mm:ss */
    public static String getOrderTime() {
        return format("HH:mm:ss", null).format(new Date());
    }

    /** 北京时间的当前时刻 */
    public static Calendar getGMT8Calendar() {
        return Calendar.getInstance(GMT8);
    }

    /** 北京时间今天是星期几：1 周日 … 7 周六 */
    public static int getWeekDay() {
        return getGMT8Calendar().get(Calendar.DAY_OF_WEEK);
    }

    /** 毫秒 → yyyy-MM-dd HH:mm:ss */
    public static String parseLongToDate(long time) {
        return format(PATTERN_FULL, null).format(new Date(time));
    }

    /**
     * 北京时间字符串 → 毫秒；全是数字且至少 12 位（14 位的 yyyyMMddHHmmss 除外）时当作毫秒数；解析不了返回 0
     */
    public static long parseStringToLong(String time) {
        if (TextUtils.isEmpty(time)) return 0;
        String t = time.trim();
        // Strips one pair of surrounding double quotes; the length check keeps a lone quote
        // character from reaching substring(1, 0), which would throw.
        if (t.startsWith("\"") && t.endsWith("\"") && t.length() > 1) {
            t = t.substring(1, t.length() - 1).trim();
        }
        // Digit strings of 12 or more characters are taken as epoch milliseconds. The exception is
        // exactly 14 digits, the length of yyyyMMddHHmmss, which goes to the pattern parser; an
        // 8-digit string also falls through and matches yyyyMMdd. A digit string too long for a
        // long makes parseLong throw, and the pattern parser is tried instead.
        if (t.matches("\\d{12,}") && t.length() != 14) {
            try {
                return Long.parseLong(t);
            } catch (NumberFormatException ignored) {
            }
        }
        Date date = parse(t, GMT8);
        // 0 doubles as the failure value, which isWithinMonths relies on.
        return date == null ? 0 : date.getTime();
    }

    /** 北京时间字符串 → Calendar（GMT+8），解析不了返回 null */
    public static Calendar parseStringToCalendar(String time) {
        if (TextUtils.isEmpty(time)) return null;
        // Quotes are not stripped and no digit string is taken as epoch milliseconds here; only
        // parse() is tried.
        Date date = parse(time.trim(), GMT8);
        if (date == null) return null;
        Calendar cal = Calendar.getInstance(GMT8);
        cal.setTime(date);
        return cal;
    }

    /** Calendar → yyyy-MM-dd HH:mm:ss（按它自己的时区） */
    public static String parseCalendarToString(Calendar calendar) {
        if (calendar == null) return "";
        // Formats in the calendar's own zone, so a calendar from parseStringToCalendar prints the
        // same GMT+8 wall time it was parsed from.
        return format(PATTERN_FULL, calendar.getTimeZone()).format(calendar.getTime());
    }

    /** Date → yyyy-MM-dd */
    public static String getStringDate(Date date) {
        if (date == null) return "";
        return format(PATTERN_DATE, null).format(date);
    }

    /**
     * 条件单列表的起始日期：0 一个月前，1 三个月前，2 六个月前，3 一年前（yyyy-MM-dd）
     */
    public static String getPastDate(int type) {
        Calendar cal = Calendar.getInstance();
        // Calendar.add clamps the day of month: going back one month from the 31st lands on the
        // last day of a 30-day month rather than overflowing.
        cal.add(Calendar.MONTH, -monthsOfType(type));
        return format(PATTERN_DATE, null).format(cal.getTime());
    }

    /**
     * Any type other than 1, 2 or 3, including 0 and negative values, maps to one month.
     */
    private static int monthsOfType(int type) {
        switch (type) {
            case 1:
                return 3;
            case 2:
                return 6;
            case 3:
                return 12;
            default:
                return 1;
        }
    }

    public static boolean isWithinOneMonth(String time) {
        return isWithinMonths(time, 1);
    }

    public static boolean isWithinThreeMonths(String time) {
        return isWithinMonths(time, 3);
    }

    public static boolean isWithinSixMonths(String time) {
        return isWithinMonths(time, 6);
    }

    public static boolean isWithinOneYear(String time) {
        return isWithinMonths(time, 12);
    }

    /** time 不早于 months 个月前 */
    private static boolean isWithinMonths(String time, int months) {
        // Relies on parseStringToLong, so the input may be a GMT+8 date string or an epoch
        // millisecond string; unparseable input gives 0 and is reported as not within range.
        long t = parseStringToLong(time);
        if (t == 0) return false;
        Calendar from = Calendar.getInstance();
        // The cutoff is now minus the given months in the device zone, keeping the time of day; an
        // input exactly at the cutoff counts as within.
        from.add(Calendar.MONTH, -months);
        return t >= from.getTimeInMillis();
    }

    /**
     * 日期串（任意分隔符，前 8 位数字为 yyyyMMdd）是否今天
     */
    public static boolean isEqualDate(String date) {
        if (date == null) return false;
        // Drops every non-digit, so "yyyy-MM-dd" and "yyyy/MM/dd HH:mm" both reduce to a leading
        // yyyyMMdd, which is compared with today in the device zone.
        String digits = date.replaceAll("[^0-9]", "");
        return digits.length() >= 8 && digits.substring(0, 8).equals(getCurrentDate1());
    }

    /** 两个日期是否同一天 */
    public static boolean isDateEqual(Date d1, Date d2) {
        if (d1 == null || d2 == null) return false;
        // Compares calendar dates in the device zone, so two instants an hour apart across
        // midnight count as different days.
        return getStringDate(d1).equals(getStringDate(d2));
    }

    /** 是否今天 */
    public static boolean isTodayDate(Date date) {
        return isDateEqual(date, new Date());
    }

    /** 是否本月 */
    public static boolean isTodayMonth(Date date) {
        if (date == null) return false;
        // Compares year and month only, in the device zone.
        SimpleDateFormat sdf = format("yyyy-MM", null);
        return sdf.format(date).equals(sdf.format(new Date()));
    }

    private static Date parse(String time, TimeZone zone) {
        for (String pattern : PARSE_PATTERNS) {
            try {
                SimpleDateFormat sdf = format(pattern, zone);
                java.text.ParsePosition pos = new java.text.ParsePosition(0);
                Date d = sdf.parse(time, pos);
                // parse(String, ParsePosition) returns null instead of throwing on failure; the
                // index check rejects partial matches that leave trailing text.
                if (d != null && pos.getIndex() == time.length()) return d;
            } catch (Exception ignored) {
            }
        }
        return null;
    }
}
