package com.dalverix.android.common.socketserver.trader.stock.interstock;
import com.dalverix.android.common.base.AccessConfig;
import com.dalverix.android.common.base.Global;
import com.dalverix.android.common.tag.TraderTag;
import com.dalverix.android.common.utils.CommonUtils;
import com.drateren.beans.AccountResponseInfo;
import com.drateren.beans.FilledResponseInfo;
import com.drateren.beans.NetInfo;
import com.drateren.beans.OrderResponseInfo;
import com.drateren.beans.QuestionInfo;
import com.drateren.beans.UnifiedResponseInfoHold;
import com.drateren.core.net.ConnectionStateListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Observable;

import me.pqpo.librarylog4a.Log4a;

import org.apache.log4j.Logger;

/**
 * 股票交易服务
 */

public class StockTraderDataFeed extends Observable implements Runnable, ConnectionStateListener {
    private Logger stockLogger;
    private HashMap<String, FilledResponseInfo> stockChengJiaoInfoMap;
    private HashMap<String, FilledResponseInfo> stockChengjiaoTotalInfoMap;
    private HashMap<String, AccountResponseInfo> stockZiJinInfoMap;//资金账户信息
    private HashMap<String, UnifiedResponseInfoHold> stockChiCangInfoMap;//持仓信息
    private ArrayList<QuestionInfo> stockQuestionList;//问题列表
    private HashMap<String, OrderResponseInfo> stockWeiTuoInfoMap;
    private HashMap<String, OrderResponseInfo> stockGuaDanInfoMap;
    private boolean isStockHoldSuccess, isStockOptionHoldSuccess;
    private boolean isStockConnrcted = false;
    private String SearchWord = "StockTraderDataFeed++++++ ";
    private long endtime = 0;



    @Override
    public void onConnectStateChange(int reason, String addr) {
        // Reason codes handled here: 2 means connected, 1 means connection lost and 3 means
        // creation failed. Any other code is ignored.
        if (reason == 2) {
            // 已连接，请求公钥后登录
            Log4a.i(SearchWord, "国际股票交易已连接,开始登陆："+Global.stockUserAccount);
            if (stockLogger != null)
                stockLogger.info("\n" + SearchWord + "onConnectStateChange ConnectionStateListener.RECONNECTED");

            // The flag stays false after connecting, because login only starts with the public-key
            // request.
            isStockConnrcted = false;
            sendReqPublicKey();
            // Resetting the timestamp lets the next creation failure be handled at once instead of
            // waiting out the 30 s window.
            endtime = 0;
        } else if (reason == 1) {
            // 连接断开
            Log4a.i(SearchWord, "国际股票交易已断开");
            if (stockLogger != null)
                stockLogger.info("\n" + SearchWord + "onConnectStateChange ConnectionStateListener.CONNECTION_LOST");
            isStockConnrcted = false;
            setChanged();
            notifyObservers(new TraderTag(326));
        } else if(reason == 3) {
            // 连接创建失败
            Log4a.i(SearchWord, "国际股票交易连接创建失败");
            isStockConnrcted = false;
            // Failures are handled at most once per 30 s. For example, a failure 10 000 ms after
            // the last handled one is dropped, and observers are not notified of it.
            if (System.currentTimeMillis() - endtime > 30 * 1000) {
                //连接失败后，换新的IP重连
                if (AccessConfig.cancelGateway) {
                    if (Global.isMoniAccount_stock) {
                        Log4a.e(SearchWord, "模拟国际股票交易连接创建失败,尝试重连Global.gReconnectCountMoniStockTrade = "+ Global.gReconnectCountMoniStockTrade);
                        // The counter picks the next candidate address. When no candidate exists
                        // at that count, it wraps back to 1 and tries again.
                        String gReconnectIp = CommonUtils.getReconnectIPByTypeAndCount("MoniStockTrade", Global.gReconnectCountMoniStockTrade);
                        if (CommonUtils.isEmpty(gReconnectIp)) {
                            Global.gReconnectCountMoniStockTrade = 1;
                            gReconnectIp = CommonUtils.getReconnectIPByTypeAndCount("MoniStockTrade", Global.gReconnectCountMoniStockTrade);
                        }
                        // Restart only when a new address was found. Reconnecting to the address
                        // already in use would repeat the same failure.
                        if (!CommonUtils.isEmpty(gReconnectIp) && !gReconnectIp.equals(Global.gBestIpMoniStockTrade)) {
                            Global.gBestIpMoniStockTrade = gReconnectIp;
                            Log4a.e(SearchWord,"模拟国际股票交易连接创建失败,开始重连");
                            stop();
                            start(false);
                        }
                        // The counter advances even when no restart happened, so the next failure
                        // tries the next candidate.
                        Global.gReconnectCountMoniStockTrade++;
                    } else {
                        Log4a.e(SearchWord, "国际股票交易连接创建失败,尝试重连Global.gReconnectCountStockTrade = "+ Global.gReconnectCountStockTrade);
                        String gReconnectIp = CommonUtils.getReconnectIPByTypeAndCount("StockTrade", Global.gReconnectCountStockTrade);
                        if (CommonUtils.isEmpty(gReconnectIp)) {
                            Global.gReconnectCountStockTrade = 1;
                            gReconnectIp = CommonUtils.getReconnectIPByTypeAndCount("StockTrade", Global.gReconnectCountStockTrade);
                        }
                        if (!CommonUtils.isEmpty(gReconnectIp) && !gReconnectIp.equals(Global.gBestIpStockTrade)) {
                            Global.gBestIpStockTrade = gReconnectIp;
                            Log4a.e(SearchWord,"国际股票交易连接创建失败,开始重连");
                            stop();
                            start(false);
                        }
                        Global.gReconnectCountStockTrade++;
                    }
                }
                setChanged();
                notifyObservers(new TraderTag(327));
                // The window only starts after a failure has actually been handled.
                endtime = System.currentTimeMillis();
            }
        }
    }

    public void loadTraderDate() {
        sendExpoCurrencyList();//汇率币种列表
        sendGetShortSellingDeposit();//获取卖空保证金率
        sendGetBorrowInterestProportion();//获取借货利息比率
        sendHoldDetailSearch(Global.stockUserAccount);
        sendHoldStOptionLsSearch(Global.stockUserAccount);
        sendOrderSearch(Global.stockUserAccount, "50");
        sendFilledSearch(Global.stockUserAccount);
        sendAccountSearch(Global.stockUserAccount);
        // A null list skips the request. Only a list that exists and is empty is filled from the
        // server.
        if (stockQuestionList != null && stockQuestionList.isEmpty()) {//问题信息
            sendQuestionListSearch();
        }

        sendPoundageCurrency();//手续费币种信息

        loadSecuritiesTraderDate();
    }


    public void loadSecuritiesTraderDate() {
        sendBorrowHoldList();//卖空借货查询
        sendBorrowHoldTotalList();//卖空借货汇总查询
        sendBorrowWeituoList();//卖空借货委托查询
        sendBorrowFillList();//卖空借货成交查询
    }

    //刷新报单列表
    public void refreshQueueList() {
        // The map is cleared before the search is sent, both under the same lock.
        synchronized (stockGuaDanInfoMap) {
            stockGuaDanInfoMap.clear();
            sendQueueSearch(Global.stockUserAccount);
        }
    }
    //刷新委托汇总信息列表
    public void refreshOrderList() {
        // Pending orders are cleared here too, each map under its own lock.
        synchronized (stockGuaDanInfoMap) {
            stockGuaDanInfoMap.clear();
        }
        synchronized (stockWeiTuoInfoMap) {
            stockWeiTuoInfoMap.clear();
            sendOrderSearch(Global.stockUserAccount, "50");
        }
    }
    //刷新成交信息列表
    public void refreshFilledList() {
        synchronized (stockChengjiaoTotalInfoMap) {
            stockChengjiaoTotalInfoMap.clear();
        }

        synchronized (stockChengJiaoInfoMap) {
            stockChengJiaoInfoMap.clear();
            sendFilledSearch(Global.stockUserAccount);
        }
    }
    //刷新持仓汇总信息列表
    public void refreshHoldTotalList() {
        synchronized (stockChiCangInfoMap) {
            // Both holding searches are re-sent, so both success flags and the init flag are reset
            // before sending.
            Global.gStockChiCangInitIsOK = false;
            Global.gStockTraderNeedReqMarket = true;
            isStockOptionHoldSuccess = false;
            isStockHoldSuccess = false;
            sendHoldDetailSearch(Global.stockUserAccount);
            sendHoldStOptionLsSearch(Global.stockUserAccount);
        }
    }
    //刷新港股期权持仓汇总信息列表
    public void refreshHoldStockOptionList() {
        isStockOptionHoldSuccess = false;
        isStockHoldSuccess = true;//只刷新港股期权，股票持仓视为已成功
        synchronized (stockChiCangInfoMap) {
            sendHoldStOptionLsSearch(Global.stockUserAccount);
        }
    }
    //刷新账户资金
    public void refreshAccountList() {
        // The init flag is cleared before the request so funds count as not ready until it is
        // answered.
        synchronized (stockZiJinInfoMap) {
            Global.gStockZiJinInitIsOK = false;
            Global.gStockTraderNeedReqMarket = true;
            sendAccountSearch(Global.stockUserAccount);
        }
    }

    public void unifiedTraderInfoHandler(NetInfo netInfo) {
        traderInfoHandler(netInfo);
    }



}
