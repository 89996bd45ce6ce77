/*
 * Subscribes Global.reqMarketMyScollList on the delay server and caches quotes in
 * Global.contractDelayMarketMap under exchange plus code. Observers are handed a DelayMarketInfo
 * wrapper instead of the bare contract.
 */
package com.dalverix.android.common.socketserver.market.future.interfuture;

import com.dalverix.android.common.base.Global;
import com.dalverix.android.common.businessmodel.beans.DelayMarketInfo;
import com.dalverix.android.common.businessmodel.beans.MarketContract;
import com.dalverix.android.common.socketserver.market.QuoteDataFeed;

import java.util.List;

/**
 * 期货延时行情（Global.gDelayMarketIp）：无实时权限的合约用，行情放入 Global.contractDelayMarketMap，
 * 以 DelayMarketInfo 通知观察者。
 */
public class DelayMarketDataFeed extends QuoteDataFeed {

    @Override
    protected String getServerIp() {
        return Global.gDelayMarketIp;
    }

    @Override
    protected String getServerPort() {
        return Global.gDelayMarketPort;
    }

    @Override
    protected List<String> getReqList() {
        // Only the scroll list is subscribed here, with no trigger or hold codes.
        return Global.reqMarketMyScollList;
    }

    @Override
    protected void putQuote(MarketContract mc) {
        Global.contractDelayMarketMap.put(key(mc), mc);
    }

    @Override
    protected Object wrapQuote(MarketContract mc) {
        // Observers receive a DelayMarketInfo rather than a MarketContract, so the two feeds can
        // be told apart by type.
        DelayMarketInfo info = new DelayMarketInfo();
        info.marketInfo = mc;
        return info;
    }
}
