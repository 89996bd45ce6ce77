/*
 * Names chart periods as string constants. TIME and DAYS_TIME are the one-day and five-day
 * time-sharing views, and the rest are K-line periods from one minute to one month.
 */
package com.drateren.beans;

/**
 * 图表周期。分时为 TIME(当日) / DAYS_TIME(五日)，其余为 K 线周期。
 */
public class MarketConst {

    public static final String TIME = "TIME";
    public static final String DAYS_TIME = "DAYS_TIME";

    /**
     * Minute periods below 10 are zero-padded to two digits, as in MIN05, while 120 and above use
     * three digits.
     */
    public static final String MIN01 = "MIN01";
    public static final String MIN03 = "MIN03";
    public static final String MIN05 = "MIN05";
    public static final String MIN10 = "MIN10";
    public static final String MIN15 = "MIN15";
    public static final String MIN30 = "MIN30";
    public static final String MIN60 = "MIN60";
    public static final String MIN120 = "MIN120";
    public static final String MIN180 = "MIN180";
    public static final String MIN240 = "MIN240";
    public static final String DAY = "DAY";
    public static final String WEEK = "WEEK";
    public static final String MONTH = "MONTH";
}
