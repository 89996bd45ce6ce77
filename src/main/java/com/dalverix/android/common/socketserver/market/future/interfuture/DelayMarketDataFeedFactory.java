/*
 * Lazily creates the one delayed-quote feed on first call. It is synchronized so that concurrent
 * first calls share a single instance.
 */
package com.dalverix.android.common.socketserver.market.future.interfuture;

/**
 * 期货延时行情数据源工厂（单例，进程内只有一个数据源）
 */
public class DelayMarketDataFeedFactory {

    private static DelayMarketDataFeed instance;

    public static synchronized DelayMarketDataFeed getInstances() {
        if (instance == null) {
            instance = new DelayMarketDataFeed();
        }
        return instance;
    }
}
