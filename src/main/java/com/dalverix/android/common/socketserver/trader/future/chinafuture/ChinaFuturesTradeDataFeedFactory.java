/*
 * Lazily creates the one domestic futures trading feed.
 */
package com.dalverix.android.common.socketserver.trader.future.chinafuture;

import android.content.Context;

/**
 * 中国期货交易数据源工厂（单例，进程内只有一个数据源）
 */
public class ChinaFuturesTradeDataFeedFactory {

    private static ChinaFuturesTradeDataFeed instance;

    public static synchronized ChinaFuturesTradeDataFeed getInstances(Context context) {
        if (instance == null) {
            // Only the first call's context matters; the application context is kept when
            // available, so the singleton holds no Activity.
            Context appContext = context.getApplicationContext();
            instance = new ChinaFuturesTradeDataFeed(appContext != null ? appContext : context);
        }
        return instance;
    }
}
