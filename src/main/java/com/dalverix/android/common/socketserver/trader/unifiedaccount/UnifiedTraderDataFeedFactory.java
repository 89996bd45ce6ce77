/*
 * Lazily creates one shared UnifiedTraderDataFeed on the first call and returns that same object
 * on every later call; synchronized so two threads cannot both create one.
 */
package com.dalverix.android.common.socketserver.trader.unifiedaccount;

import android.content.Context;

/**
 * 一账户交易数据源工厂（单例，进程内只有一个数据源）
 */
public class UnifiedTraderDataFeedFactory {

    private static UnifiedTraderDataFeed instance;

    public static synchronized UnifiedTraderDataFeed getInstances(Context context) {
        if (instance == null) {
            // The application context is preferred so the cached feed does not keep a short-lived
            // context alive.
            Context appContext = context.getApplicationContext();
            instance = new UnifiedTraderDataFeed(appContext != null ? appContext : context);
        }
        return instance;
    }
}
