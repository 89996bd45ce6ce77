/*
 * Subscribes the scroll, trigger and hold code lists on the real-time server and caches each quote
 * in Global.contractMarketMap. Each quote is then forwarded to the futures chart feed's
 * marketDataUpdate.
 */
package com.dalverix.android.common.socketserver.market.future.interfuture;

import com.dalverix.android.common.base.Global;
import com.dalverix.android.common.businessmodel.beans.MarketContract;
import com.dalverix.android.common.socketserver.chart.future.interfuture.ChartsDataFeedFactory;
import com.dalverix.android.common.socketserver.market.QuoteDataFeed;

import java.util.ArrayList;
import java.util.List;

/**
 * 期货实时行情（Global.gMarketIp）：订阅 Global.reqMarketMyScollList 与条件单用的 reqMarketTriggerList、持仓的 reqMarketHoldList，
 * 行情放入 Global.contractMarketMap，并交给期货分时更新最后一个点。
 */
public class MarketDataFeed extends QuoteDataFeed {

    @Override
    protected String getServerIp() {
        return Global.gMarketIp;
    }

    @Override
    protected String getServerPort() {
        return Global.gMarketPort;
    }

    @Override
    protected List<String> getReqList() {
        // The scroll list comes first, then trigger codes not already present, then hold codes
        // appended by withHold, each without duplicates.
        List<String> list = new ArrayList<>(Global.reqMarketMyScollList);
        for (String code : Global.reqMarketTriggerList) {
            if (!list.contains(code)) {
                list.add(code);
            }
        }
        return withHold(list, Global.reqMarketHoldList);
    }

    @Override
    protected void putQuote(MarketContract mc) {
        Global.contractMarketMap.put(key(mc), mc);
    }

    @Override
    protected void afterQuote(MarketContract mc) {
        // The chart feed singleton is created here if it does not exist yet. Every quote is
        // forwarded, whether or not that feed has been started.
        ChartsDataFeedFactory.getInstances().marketDataUpdate(mc);
    }
}
