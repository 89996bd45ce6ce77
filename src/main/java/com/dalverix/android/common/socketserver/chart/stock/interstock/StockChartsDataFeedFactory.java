/*
 * Lazily creates the one stock ChartsDateFeed (isStock true) on first call. It is synchronized so
 * that concurrent first calls share a single instance.
 */
package com.dalverix.android.common.socketserver.chart.stock.interstock;

import com.dalverix.android.common.socketserver.chart.future.interfuture.ChartsDateFeed;

/**
 * 股票图表（分时/K线）数据源工厂（单例，进程内只有一个数据源）
 */
public class StockChartsDataFeedFactory {

    private static ChartsDateFeed instance;

    public static synchronized ChartsDateFeed getInstances() {
        if (instance == null) {
            instance = new ChartsDateFeed(true);
        }
        return instance;
    }
}
