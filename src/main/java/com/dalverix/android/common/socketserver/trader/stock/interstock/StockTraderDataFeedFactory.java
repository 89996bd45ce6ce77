/*
 * Lazily builds the process-wide StockTraderDataFeed on the first call, under the class lock, from
 * the application context when there is one, then returns that same instance.
 */
package com.dalverix.android.common.socketserver.trader.stock.interstock;

import android.content.Context;

/**
 * 股票交易数据源工厂（单例，进程内只有一个数据源）
 */
public class StockTraderDataFeedFactory {

    private static StockTraderDataFeed instance;

    public static synchronized StockTraderDataFeed getInstances(Context context) {
        if (instance == null) {
            Context appContext = context.getApplicationContext();
            instance = new StockTraderDataFeed(appContext != null ? appContext : context);
        }
        return instance;
    }
}
