/*
 * Lazily creates the one real-time futures quote feed on first call. It is synchronized so that
 * concurrent first calls share a single instance.
 */
package com.dalverix.android.common.socketserver.market.future.interfuture;

/**
 * 期货实时行情数据源工厂（单例，进程内只有一个数据源）
 */
public class MarketDataFeedFactory {

    private static MarketDataFeed instance;

    public static synchronized MarketDataFeed getInstances() {
        if (instance == null) {
            instance = new MarketDataFeed();
        }
        return instance;
    }
}
