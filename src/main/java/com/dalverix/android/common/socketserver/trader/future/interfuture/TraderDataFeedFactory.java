/*
 * Lazily builds the process-wide TraderDataFeed on the first call, under the class lock, from the
 * application context when there is one, then returns that same instance.
 */
package com.dalverix.android.common.socketserver.trader.future.interfuture;

import android.content.Context;

/**
 * 国际期货交易数据源工厂（单例，进程内只有一个数据源）
 */
public class TraderDataFeedFactory {

    private static TraderDataFeed instance;

    public static synchronized TraderDataFeed getInstances(Context context) {
        if (instance == null) {
            Context appContext = context.getApplicationContext();
            instance = new TraderDataFeed(appContext != null ? appContext : context);
        }
        return instance;
    }
}
