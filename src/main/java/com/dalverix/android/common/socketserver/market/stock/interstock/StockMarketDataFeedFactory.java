/*
 * Lazily builds the single real-time stock quote feed under a class-wide lock, so concurrent
 * callers share one instance.
 */
package com.dalverix.android.common.socketserver.market.stock.interstock;

/**
 * 股票实时行情数据源工厂（单例，进程内只有一个数据源）
 */
public class StockMarketDataFeedFactory {

    private static StockMarketDataFeed instance;

    public static synchronized StockMarketDataFeed getInstances() {
        if (instance == null) {
            instance = new StockMarketDataFeed();
        }
        return instance;
    }
}
