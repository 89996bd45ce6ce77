/*
 * One trade calendar cell that is fixed once built: the three constructors build on each other,
 * each shorter one leaving the omitted flags false, and toString prints all four fields.
 */
package com.dalverix.android.common.businessmodel.beans;

import java.util.Date;

/**
 * 交易日历中的一个格子：日期、是否今天(按月模式为本月)、是否属于当前显示的范围(本月/本周)，
 * 以及展开模式下是否为列表的第一天。
 */
public class TradeCalendarDateBean {

    private Date date;
    private boolean todayDate;
    private boolean thisScopeDate;
    private boolean firstDate;

    /**
     * Sets only the date; todayDate, thisScopeDate and firstDate stay false.
     */
    public TradeCalendarDateBean(Date date) {
        this.date = date;
    }

    public TradeCalendarDateBean(Date date, boolean todayDate, boolean thisScopeDate) {
        this.date = date;
        this.todayDate = todayDate;
        this.thisScopeDate = thisScopeDate;
    }

    /**
     * Delegates to the three-argument constructor and then adds firstDate, so the first three
     * fields are set the same way by both.
     */
    public TradeCalendarDateBean(Date date, boolean todayDate, boolean thisScopeDate, boolean firstDate) {
        this(date, todayDate, thisScopeDate);
        this.firstDate = firstDate;
    }

    public Date getDate() {
        return date;
    }

    public boolean isTodayDate() {
        return todayDate;
    }

    public boolean isThisScopeDate() {
        return thisScopeDate;
    }

    public boolean isFirstDate() {
        return firstDate;
    }

    @Override
    public String toString() {
        return "TradeCalendarDateBean{date=" + date + ", todayDate=" + todayDate + ", thisScopeDate=" + thisScopeDate
                + ", firstDate=" + firstDate + '}';
    }
}
