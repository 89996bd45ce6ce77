/*
 * Supplies the delayed stock quote feed. It points the shared quote machinery at the delayed
 * server address and port, and stores each quote in the delayed-quote map. Observers are handed a
 * wrapper object instead of the bare contract.
 */
package com.dalverix.android.common.socketserver.market.stock.interstock;

import com.dalverix.android.common.base.Global;
import com.dalverix.android.common.businessmodel.beans.DelayMarketInfo;
import com.dalverix.android.common.businessmodel.beans.MarketContract;
import com.dalverix.android.common.socketserver.market.QuoteDataFeed;

import java.util.List;

/**
 * 股票延时行情（Global.gStockDelayMarketIp）：行情放入 Global.contractDelayMarketMap，
 * 以 DelayMarketInfo 通知观察者。
 */
public class StockDelayMarketDataFeed extends QuoteDataFeed {

    @Override
    protected String getServerIp() {
        return Global.gStockDelayMarketIp;
    }

    @Override
    protected String getServerPort() {
        return Global.gStockDelayMarketPort;
    }

    @Override
    protected List<String> getReqList() {
        // Subscribes the same watch list as the real-time feed, but without the held positions.
        return Global.reqStockMarketMyScollList;
    }

    @Override
    protected void putQuote(MarketContract mc) {
        Global.contractDelayMarketMap.put(key(mc), mc);
    }

    @Override
    protected Object wrapQuote(MarketContract mc) {
        DelayMarketInfo info = new DelayMarketInfo();
        info.marketInfo = mc;
        return info;
    }
}
