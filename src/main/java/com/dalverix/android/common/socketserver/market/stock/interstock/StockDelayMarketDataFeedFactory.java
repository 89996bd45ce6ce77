/*
 * Lazily builds the single delayed stock quote feed; the synchronized getter keeps two threads
 * from each creating one.
 */
package com.dalverix.android.common.socketserver.market.stock.interstock;

/**
 * 股票延时行情数据源工厂（单例，进程内只有一个数据源）
 */
public class StockDelayMarketDataFeedFactory {

    private static StockDelayMarketDataFeed instance;

    public static synchronized StockDelayMarketDataFeed getInstances() {
        if (instance == null) {
            instance = new StockDelayMarketDataFeed();
        }
        return instance;
    }
}
