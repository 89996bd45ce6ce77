/*
 * Names the three display modes a trade calendar can switch between.
 */
package com.dalverix.android.common.businessmodel.beans.enums;

/**
 * 交易日历的显示模式：按日、按周、按月。
 */
public enum TradeCalendarModeEnum {
    DAY,
    WEEK,
    MONTH
}
