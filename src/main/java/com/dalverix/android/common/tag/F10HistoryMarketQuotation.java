/*
 * Plain data holder; every field is a String, with the exchange and contract numbers naming the
 * quoted instrument.
 */
package com.dalverix.android.common.tag;

/**
 * F10 历史行情：52 周最高最低、五日每分钟平均成交量、昨日成交量。
 */
public class F10HistoryMarketQuotation {

    public String exchangeNo;
    public String contractNo;
    public String weekHigh;
    public String weekLow;
    public String fiveAverageDealPerMinutes;
    public String yesterdayFilled;
}
