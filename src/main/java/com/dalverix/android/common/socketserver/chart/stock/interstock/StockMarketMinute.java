/*
 * Extends MarketMinute by keeping the stock chart feed it is given, for tick-by-tick requests, and
 * by offering an "HH:mm-HH:mm" label of the current intraday window.
 */
package com.dalverix.android.common.socketserver.chart.stock.interstock;

import com.dalverix.android.common.socketserver.chart.future.interfuture.ChartsDateFeed;
import com.dalverix.android.common.socketserver.chart.future.interfuture.MarketMinute;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 股票分时：与期货分时相同的计算，数据来自股票图表数据源（StockChartsDataFeedFactory），
 * 另外提供股票逐笔成交请求和当前分时的交易时间段（暗盘时段显示用）。
 */
public class StockMarketMinute extends MarketMinute {

    private ChartsDateFeed stockChartsDateFeed;

    @Override
    public void setChartsListener(ChartsDateFeed chartsDateFeed) {
        // A reference is kept here so that sendStockTransactDetail can reach the feed.
        this.stockChartsDateFeed = chartsDateFeed;
        super.setChartsListener(chartsDateFeed);
    }

    /**
     * 请求股票逐笔成交
     */
    public void sendStockTransactDetail(String exchangeNo, String contractNo) {
        // Before setChartsListener has run, no request is sent.
        if (stockChartsDateFeed != null) {
            stockChartsDateFeed.doreqStockDealDetail(exchangeNo, contractNo);
        }
    }

    /**
     * 当前分时的交易时间段，如 "16:15-18:30"；还没有计算出分时窗口时为 null
     */
    public String getTradeTimeScope() {
        Calendar start = getStartTime();
        Calendar end = getEndTime();
        if (start == null || end == null) {
            return null;
        }
        // Both ends are formatted in the device's default time zone.
        SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.US);
        return format.format(start.getTime()) + "-" + format.format(end.getTime());
    }
}
