/*
 * Drives the real-time stock quote feed on top of the shared quote machinery. Ordinary quotes go
 * into the global contract map and are then forwarded to the stock chart feed, so its latest point
 * moves. Securities-lending detail quotes take a separate path: reqSecuritiesDetailsMarket sends a
 * SECMARKT request, and onNetInfo catches the replies before the base handler, storing them in
 * their own map and notifying observers directly.
 */
package com.dalverix.android.common.socketserver.market.stock.interstock;

import com.dalverix.android.common.base.Global;
import com.dalverix.android.common.businessmodel.beans.ContractInfo;
import com.dalverix.android.common.businessmodel.beans.MarketContract;
import com.dalverix.android.common.socketserver.chart.stock.interstock.StockChartsDataFeedFactory;
import com.dalverix.android.common.socketserver.market.QuoteDataFeed;
import com.drateren.beans.NetInfo;

import java.util.List;

/**
 * 股票实时行情（Global.gStockMarketIp）：订阅 Global.reqStockMarketMyScollList 与持仓的 reqStockMarketHoldList，
 * 行情放入 Global.contractMarketMap，并交给股票分时更新最后一个点。
 * 融券证券另有明细行情 SECMARKT（按期限），放入 Global.gSecuritiesMarketMap：
 * 记录的 code 为 "合约_TD"（总量）或 "合约_期限_D"。
 */
public class StockMarketDataFeed extends QuoteDataFeed {

    @Override
    protected String getServerIp() {
        return Global.gStockMarketIp;
    }

    @Override
    protected String getServerPort() {
        return Global.gStockMarketPort;
    }

    @Override
    protected List<String> getReqList() {
        // The subscription combines the watch list with the held-stock list through withHold.
        return withHold(Global.reqStockMarketMyScollList, Global.reqStockMarketHoldList);
    }

    @Override
    protected void putQuote(MarketContract mc) {
        Global.contractMarketMap.put(key(mc), mc);
    }

    @Override
    protected void afterQuote(MarketContract mc) {
        StockChartsDataFeedFactory.getInstances().marketDataUpdate(mc);
    }

    /**
     * 可融券证券：行情加融券明细行情
     */
    public void reqSecuritiesDetailsMarket(ContractInfo contractInfo) {
        // Refreshes the ordinary quote request first, then asks for the lending details of this
        // one contract.
        doreqMarket(Global.MARKETTIMEINTERVAL);
        NetInfo net = new NetInfo();
        net.code = "SECMARKT";
        net.exchangeCode = contractInfo.getExchangeNo();
        net.infoT = contractInfo.getContractNo();
        send(net);
    }

    @Override
    protected void onNetInfo(NetInfo netInfo) {
        if ("SECMARKT".equals(netInfo.code)) {
            if (netInfo.infoT == null) {
                return;
            }
            // Records are separated by '^'; for example "a^^b" yields "a", "" and "b", and the
            // empty middle piece is skipped.
            for (String record : netInfo.infoT.split("\\^")) {
                if (record.isEmpty()) {
                    continue;
                }
                MarketContract mc = new MarketContract();
                mc.MyReadString(record);
                Global.gSecuritiesMarketMap.put(key(mc), mc);
                notifyData(mc);
            }
            return;
        }
        super.onNetInfo(netInfo);
    }
}
