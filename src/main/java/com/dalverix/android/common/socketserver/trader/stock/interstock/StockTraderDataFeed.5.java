package com.dalverix.android.common.socketserver.trader.stock.interstock;

import android.content.Context;
import com.dalverix.android.common.base.Global;
import com.dalverix.android.common.business.option.StockOptionDownloadUtil;
import com.dalverix.android.common.event.EventBusUtil;
import com.dalverix.android.common.socketserver.news.NewsDataFeedFactory;
import com.dalverix.android.common.tag.TraderTag;
import com.dalverix.android.common.utils.CommonUtils;
import com.dalverix.android.common.utils.DataCastUtil;
import com.dalverix.android.common.utils.DateUtils;
import com.dalverix.android.common.utils.LogUtils;
import com.dalverix.android.common.utils.SharePrefUtil;
import com.drateren.beans.AccountInfo;
import com.drateren.beans.AccountResponseInfo;
import com.drateren.beans.CancelInfo;
import com.drateren.beans.CommandCode;
import com.drateren.beans.Constants;
import com.drateren.beans.FilledSearchInfo;
import com.drateren.beans.LoginResponseInfo;
import com.drateren.beans.MarketInfo;
import com.drateren.beans.ModifyInfo;
import com.drateren.beans.NetInfo;
import com.drateren.beans.OpenSearchInfo;
import com.drateren.beans.OrderInfo;
import com.drateren.beans.OrderSearchInfo;
import com.drateren.beans.OrderStatusInfo;
import com.drateren.beans.UnifiedResponseInfoHold;
import com.drateren.core.net.ConnectionStateListener;
import com.drateren.core.net.TradingClient;
import java.util.HashMap;
import java.util.Observable;

import org.apache.log4j.Logger;
import org.greenrobot.eventbus.EventBus;

public class StockTraderDataFeed extends Observable implements Runnable, ConnectionStateListener {
    private TradingClient stockTradeClient = null;
    private boolean isStockHoldSuccess;
    private boolean isStockOptionHoldSuccess;
    private Logger stockLogger;
    private HashMap<String, AccountResponseInfo> stockZiJinInfoMap;
    private HashMap<String, LoginResponseInfo> stockLoginInfoMap;
    private String SearchWord = "StockTraderDataFeed++++++ ";

    /**
     * Merges one position update into stockChiCangInfoMap, keyed by contract number. Entries are
     * read back as OrderStatusInfo, so anything else stored under the key throws a
     * ClassCastException, which the catch below swallows.
     */
    private void updateChicangTotalByOrderStatusInfo2(OrderStatusInfo answerInfo) {
        try {
            OrderStatusInfo cur = (OrderStatusInfo) stockChiCangInfoMap.get(answerInfo.contractNo);
            if (cur != null) {
                // An update whose status is lower than the stored one is stale and dropped. An
                // equal status is still applied.
                if (cur.status > answerInfo.status) {
                    return;
                }
                cur.status = answerInfo.status;
                int buyNumber;
                if (CommonUtils.isEmpty(answerInfo.buyHoldNumber))
                    buyNumber = 0;
                else {
                    buyNumber = Integer.parseInt(answerInfo.buyHoldNumber);
                }
                int saleNumber;
                if (CommonUtils.isEmpty(answerInfo.saleHoldNumber))
                    saleNumber = 0;
                else {
                    saleNumber = Integer.parseInt(answerInfo.saleHoldNumber);
                }
                // A position with no buy and no sale quantity is removed rather than kept as an
                // empty row.
                if ((buyNumber == 0) && (saleNumber == 0)) {
                    stockChiCangInfoMap.remove(answerInfo.contractNo);
                } else {
                    cur.buyHoldPrice = answerInfo.buyHoldPrice;
                    cur.buyHoldNumber = answerInfo.buyHoldNumber;
                    cur.saleHoldPrice = answerInfo.saleHoldPrice;
                    cur.saleHoldNumber = answerInfo.saleHoldNumber;
                    // When both sides hold a quantity, buySale ends as SALE, because the sale
                    // branch runs last.
                    if (buyNumber > 0) {
                        cur.buySale = Constants.TRADE_BUYSALE_BUY;

                        cur.buyHoldOpenPrice = answerInfo.buyHoldOpenPrice;
                        cur.holdMarginBuy = answerInfo.holdMarginBuy;
                    }
                    if (saleNumber > 0) {
                        cur.buySale = Constants.TRADE_BUYSALE_SALE;

                        cur.saleHoldOpenPrice = answerInfo.saleHoldOpenPrice;
                        cur.holdMarginSale = answerInfo.holdMarginSale;
                    }
                }
            } else {
                // An unknown contract with zero quantities on both sides never gets an entry.
                int buyNumber = DataCastUtil.stringToInt(answerInfo.buyHoldNumber);
                int saleNumber = DataCastUtil.stringToInt(answerInfo.saleHoldNumber);
                if ((buyNumber == 0) && (saleNumber == 0)) {
                    return;
                }

                OrderStatusInfo info = new OrderStatusInfo();

                info.contractNo = answerInfo.contractNo;
                info.exchangeNo = answerInfo.exchangeNo;
                info.accountNo = answerInfo.accountNo;

                info.buyHoldPrice = answerInfo.buyHoldPrice;
                info.buyHoldNumber = answerInfo.buyHoldNumber;
                info.saleHoldPrice = answerInfo.saleHoldPrice;
                info.saleHoldNumber = answerInfo.saleHoldNumber;
                if (buyNumber > 0) {
                    info.buySale = Constants.TRADE_BUYSALE_BUY;

                    info.buyHoldOpenPrice = answerInfo.buyHoldOpenPrice;
                    info.holdMarginBuy = answerInfo.holdMarginBuy;
                }
                if (saleNumber > 0) {
                    info.buySale = Constants.TRADE_BUYSALE_SALE;

                    info.saleHoldOpenPrice = answerInfo.saleHoldOpenPrice;
                    info.holdMarginSale = answerInfo.holdMarginSale;
                }
                info.status = answerInfo.status;
                // Only a positive current price is copied, so a zero or missing price leaves the
                // default on the new entry.
                if (answerInfo.currPrice > 0.0D) {
                    info.currPrice = answerInfo.currPrice;
                }
                info.infoType = "1";

                // setSuperMsg runs after all fields are set and before the entry becomes visible
                // in the map.
                info.setSuperMsg();

                stockChiCangInfoMap.put(answerInfo.contractNo, info);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Refreshes an account already in stockZiJinInfoMap. Accounts not yet in the map are ignored,
     * never inserted.
     */
    private void updateLastAccountByAccountInfo(AccountInfo answerInfo) {
        try {
            AccountResponseInfo cur = stockZiJinInfoMap.get(answerInfo.accountNo);
            if (cur != null) {
                // Status 0 never overwrites stored funds.
                if (answerInfo.status == 0) {
                    return;
                }
                // Only a strictly newer status replaces the figures. A repeated or older status
                // keeps the current ones.
                if (answerInfo.status > cur.status) {
                    cur.status = answerInfo.status;

                    cur.freezenMoney = DataCastUtil.stringToDouble(answerInfo.frozenDeposit);
                    cur.FFrozenDeposit2 = DataCastUtil.stringToDouble(answerInfo.frozenDeposit2);
                    cur.FDeposit2 = DataCastUtil.stringToDouble(answerInfo.deposit2);
                    cur.inMoney = DataCastUtil.stringToDouble(answerInfo.inMoney);
                    cur.outMoney = DataCastUtil.stringToDouble(answerInfo.outMoney);
                    cur.commission = DataCastUtil.stringToDouble(answerInfo.fee);
                    cur.floatingProfit = DataCastUtil.stringToDouble(answerInfo.expiredProfit);
                    cur.margin = DataCastUtil.stringToDouble(answerInfo.deposit);
                    cur.todayAmount = DataCastUtil.stringToDouble(answerInfo.money);
                    cur.keepDeposit = DataCastUtil.stringToDouble(answerInfo.keepDeposit);
                    cur.FKeepDeposit2 = DataCastUtil.stringToDouble(answerInfo.keepDeposit2);
                    cur.unaccountProfit = DataCastUtil.stringToDouble(answerInfo.unaccountProfit);
                    cur.unexpiredProfit = DataCastUtil.stringToDouble(answerInfo.unexpiredProfit);
                    cur.royalty = DataCastUtil.stringToDouble(answerInfo.royalty);
                    cur.todayCanUse = DataCastUtil.stringToDouble(answerInfo.available);
                    cur.BorrowValue = DataCastUtil.stringToDouble(answerInfo.BorrowValue);
                    cur.MarginLimit = DataCastUtil.stringToDouble(answerInfo.MarginLimit);
                    cur.todayBalance = DataCastUtil.stringToDouble(answerInfo.todayTotal);
                    cur.T1 = DataCastUtil.stringToDouble(answerInfo.T1);
                    cur.T2 = DataCastUtil.stringToDouble(answerInfo.T2);
                    cur.tradeLimit = DataCastUtil.stringToDouble(answerInfo.tradeLimit);

                    cur.SellFreezenMoney = DataCastUtil.stringToDouble(answerInfo.SellFreezenMoney);

                    // frontSellFreezenMoney starts equal to SellFreezenMoney on every accepted
                    // refresh.
                    cur.frontSellFreezenMoney = cur.SellFreezenMoney;

                    cur.FCanCashOut = DataCastUtil.stringToDouble(answerInfo.canCashOut);

                    cur.loanInterest = DataCastUtil.stringToDouble(answerInfo.loanInterest);
                    cur.fundTotalReferenceVal = DataCastUtil.stringToDouble(answerInfo.fundTotalReferenceVal);
                    cur.ipoTotalReferenceVal = DataCastUtil.stringToDouble(answerInfo.ipoTotalReferenceVal);
                    cur.borrowGatherBreakMoney = DataCastUtil.stringToDouble(answerInfo.borrowGatherBreakMoney);
                    cur.borrowPayBreakMoney = DataCastUtil.stringToDouble(answerInfo.borrowPayBreakMoney);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private AccountResponseInfo stockJiBiInfo;
    private StockTraderFloatingProfit stockFloatingProfit;
    private HashMap<String, UnifiedResponseInfoHold> stockChiCangInfoMap;

    /**
     * Does nothing unless a trading client exists. The connection is stopped first, so no incoming
     * message can refill the state cleared below.
     */
    public void loginOut() {
        if (stockTradeClient == null)
            return;
        setSocketAESOperator(false, null);
        stop();

        Global.isStockLogin = false;
        Global.isMoniAccount_stock = false;
        Global.isStockHKMarket = false;
        Global.isStockUSMarket = false;
        Global.isStockKRXMarket = false;
        Global.isStockXSECMarket = false;
        Global.isStockXSSCMarket = false;

        Global.isNeedNotifyStockHKEXMarket = false;
        Global.isStockSGXQMarket = false;
        Global.isNeedNotifyStockSGXQMarket = false;

        Global.stockUserPassWd = "";
        Global.isShowMingXi_Stock = false;
        Global.isStockOptionMutilLoginAlertShow = false;

        isStockHoldSuccess = false;
        isStockOptionHoldSuccess = false;
        Global.gStockChiCangList.clear();
        stockJiBiInfo = null;
        stockFloatingProfit.setJibiInfo(null);
        Global.currencyCHSNameByExCodeMap.clear();

        // The news feed is told about the logout before stockUserAccount is blanked further down.
        // Moving this call after that line would send an empty account.
        NewsDataFeedFactory.getInstances().sendStockLoginOut(Global.stockUserAccount);

        StockOptionDownloadUtil.isFilledDownload = false;
        StockOptionDownloadUtil.isHoldDownload = false;
        StockOptionDownloadUtil.isEntrustDownload = false;

        Global.stockUserAccount = "";
        Global.stockAccountType = "";

        Global.gIsTradeBorrow = "0";
        Global.gIsTradeLoan = "0";
        Global.isNASDIsOverMaxTerminal = false;
        Global.stockCurrencyRateMap.clear();

        // The map is recreated if it was never built, so later logins can rely on it being
        // non-null.
        if (stockLoginInfoMap == null)
            stockLoginInfoMap = new HashMap<>();
        else {
            stockLoginInfoMap.clear();
        }
        initDateList();
        stockFloatingProfit.getChicangList2().clear();
        stockFloatingProfit.getZijinList().clear();
        stockFloatingProfit.stopProfitDisposable();

        // Listeners are notified only after all login state has been reset, so they see a
        // logged-out state.
        EventBus.getDefault().post(new EventBusUtil.TradeQuitLogin(1));

        TraderTag tag = new TraderTag(317);
        setChanged();
        notifyObservers(tag);
    }

    private String newServerConfig = "1";

    /**
     * Sent only while a stock login is active.
     */
    private void sendStockLoginOut() {
        if (!Global.isStockLogin)
            return;
        NetInfo info = new NetInfo();
        info.code = "UNLOGIN1";
        info.clientNo = Global.stockUserAccount;
        info.todayCanUse = "1";
        sendAsciiMsg(info);
        if (stockLogger != null)
            stockLogger.info("\n" + SearchWord + "SendMsg: " + info.MyToString());
    }

    public void sendStockOption(String userid) {
        // Allowed under either a stock login or a unified login.
        if ((!Global.isStockLogin) && (!Global.isUnifiedLogin))
            return;
        NetInfo info = new NetInfo();
        info.code = CommandCode.UpdStIsTradeOption;
        info.clientNo = "1";
        info.accountNo = userid;
        sendAsciiMsg(info);
        if (stockLogger != null)
            stockLogger.info("\n" + SearchWord + "SendMsg: " + info.MyToString());
    }

    /**
     * Builds and sends an order. The caller's OrderInfo is changed in place: Box1 is filled, and
     * for ".US" codes exchangeCode is blanked.
     */
    public void sendOrder(OrderInfo info) {
        NetInfo netInfo = new NetInfo();

        netInfo.code = CommandCode.OrderStockHK;
        netInfo.localSystemCode = getLocalSystemCode();
        netInfo.clientNo = info.userId;
        netInfo.accountNo = info.accountNo;
        netInfo.exchangeCode = info.exchangeCode;
        String exch = info.exchangeCode;
        // Codes ending in ".US" are always routed to NASD, whatever exchange the caller gave. The
        // market lookup below then uses the NASD key.
        if (info.code.endsWith(".US")) {
            exch = "NASD";
            netInfo.exchangeCode = "NASD";
            info.exchangeCode = "";
        }
        netInfo.todayCanUse = newServerConfig;
        // The market snapshot key is exchange followed by code. Box1 is left unchanged when there
        // is no snapshot. Example: price 12.5, volume 100, bid 12.4 x 200, ask 12.6 x 300 gives
        // "12.5,100,12.4,200,12.6,300," followed by the time.
        if (Global.contractMarketMap.containsKey(exch + info.code)) {
            MarketInfo market = Global.contractMarketMap.get(exch + info.code);
            info.Box1 = (market.currPrice + "," + market.currNumber + "," +
                    market.buyPrice + "," + market.buyNumber + "," +
                    market.salePrice + "," + market.saleNumber + "," +
                    market.time);
        }

        netInfo.infoT = info.MyToString();
        // The order is stored under its local system code before sending, so any reply can be
        // matched to it.
        saveOrderInfo(info, netInfo.localSystemCode);
        addMarketMessageToQueue("下单传参：" + netInfo.MyToString());
        sendAsciiMsg(netInfo);
        if (stockLogger != null)
            stockLogger.info("\n" + SearchWord + "SendMsg: " + netInfo.MyToString());
    }

    /**
     * Same NASD rerouting and market snapshot as sendOrder. The ModifyInfo passed in is changed in
     * place.
     */
    public void sendModify(ModifyInfo modifyinfo, String localSystemNo, String systemNo) {
        NetInfo info = new NetInfo();

        info.code = CommandCode.ModifyStockHK;
        info.accountNo = modifyinfo.accountNo;
        info.exchangeCode = modifyinfo.exchangeCode;
        String exch = modifyinfo.exchangeCode;
        if (modifyinfo.code.endsWith(".US")) {
            exch = "NASD";
            info.exchangeCode = "NASD";
            modifyinfo.exchangeCode = "";
        }
        info.clientNo = modifyinfo.userId;
        info.localSystemCode = localSystemNo;
        info.systemCode = systemNo;
        info.todayCanUse = newServerConfig;
        if (Global.contractMarketMap.containsKey(exch + modifyinfo.code)) {
            MarketInfo market = Global.contractMarketMap.get(exch + modifyinfo.code);
            modifyinfo.Box1 = (market.currPrice + "," + market.currNumber + "," +
                    market.buyPrice + "," + market.buyNumber + "," +
                    market.salePrice + "," + market.saleNumber + "," +
                    market.time);
        }

        info.infoT = modifyinfo.MyToString();
        sendAsciiMsg(info);
        if (stockLogger != null)
            stockLogger.info("\n" + SearchWord + "SendMsg:" + info.MyToString());
    }

    /**
     * Same NASD rerouting and market snapshot as sendOrder. The CancelInfo passed in is changed in
     * place.
     */
    public void sendCancel(CancelInfo cancelinfo) {
        NetInfo info = new NetInfo();

        info.code = CommandCode.CancelStockHK;
        info.accountNo = cancelinfo.accountNo;
        info.systemCode = cancelinfo.systemNo;
        info.exchangeCode = cancelinfo.exchangeCode;
        String exch = cancelinfo.exchangeCode;
        if (cancelinfo.code.endsWith(".US")) {
            exch = "NASD";
            info.exchangeCode = "NASD";
            cancelinfo.exchangeCode = "";
        }
        info.clientNo = cancelinfo.userId;
        info.todayCanUse = newServerConfig;
        if (Global.contractMarketMap.containsKey(exch + cancelinfo.code)) {
            MarketInfo market = Global.contractMarketMap.get(exch + cancelinfo.code);
            cancelinfo.Box1 = (market.currPrice + "," + market.currNumber + "," +
                    market.buyPrice + "," + market.buyNumber + "," +
                    market.salePrice + "," + market.saleNumber + "," +
                    market.time);
        }

        info.infoT = cancelinfo.MyToString();
        sendAsciiMsg(info);
        if (stockLogger != null)
            stockLogger.info("\n" + SearchWord + "SendMsg: " + info.MyToString());
    }

    private void sendAccountSearch(String accountNumber) {
        NetInfo info = new NetInfo();

        info.code = CommandCode.GetAccountListStock;
        info.accountNo = accountNumber;
        // newServerConfig fills both clientNo and todayCanUse here, as in the other search
        // requests.
        info.clientNo = newServerConfig;
        info.todayCanUse = newServerConfig;

        sendAsciiMsg(info);
        if (stockLogger != null)
            stockLogger.info("\n" + SearchWord + "SendMsg: " + info.MyToString());
    }

    private Context context = null;

    private void sendPoundageCurrency() {
        NetInfo info = new NetInfo();

        info.code = "GetFeeStLs";

        // The stored day and today are compared as integers. DateUtils.getCurrentDate1 must return
        // digits only, or parseInt throws.
        int oldTime = (int) SharePrefUtil.get(context, "stock_currency_time", 0);
        int newTime = Integer.parseInt(DateUtils.getCurrentDate1());
        // The first request on a new day records the day and is sent without a clientNo. Later
        // requests on the same day carry the stock account.
        if (oldTime < newTime) {
            SharePrefUtil.put(context, "stock_currency_time", newTime);
        } else {
            info.clientNo = Global.stockUserAccount;
        }

        // todayCanUse is sent empty here, unlike the other requests, which use newServerConfig.
        info.todayCanUse = "";
        LogUtils.e("手续费", "发送：" + info.MyToString());
        sendAsciiMsg(info);
        if (stockLogger != null)
            stockLogger.info("\n" + SearchWord + "SendMsg: " + info.MyToString());
    }

    /**
     * Requests the holding list for one account, with an OpenSearchInfo as the payload.
     */
    private void sendHoldDetailSearch(String userid) {
        OpenSearchInfo info = new OpenSearchInfo();
        info.accountNo = userid;

        NetInfo netInfo = new NetInfo();

        netInfo.code = CommandCode.GetHoldListStock;
        netInfo.accountNo = userid;
        netInfo.clientNo = newServerConfig;
        netInfo.todayCanUse = newServerConfig;

        netInfo.infoT = info.MyToString();
        sendAsciiMsg(netInfo);
        if (stockLogger != null) {
            stockLogger.info("\n" + SearchWord + "SendMsg:" + netInfo.MyToString());
        }
    }

    private void sendQueueSearch(String userid) {
        OrderSearchInfo info = new OrderSearchInfo();
        info.userId = userid;

        NetInfo netInfo = new NetInfo();

        // The queue search uses the literal code "SEARCHGD" rather than a CommandCode constant.
        netInfo.code = "SEARCHGD";
        netInfo.accountNo = info.userId;
        netInfo.clientNo = newServerConfig;
        netInfo.todayCanUse = newServerConfig;

        netInfo.infoT = info.MyToString();
        sendAsciiMsg(netInfo);
        if (stockLogger != null) {
            stockLogger.info("\n" + SearchWord + "SendMsg: " + netInfo.MyToString());
        }
    }

    private void sendFilledSearch(String userid) {
        FilledSearchInfo info = new FilledSearchInfo();
        info.userId = userid;

        NetInfo netInfo = new NetInfo();

        netInfo.code = CommandCode.GetFilledListStock;
        netInfo.accountNo = userid;
        netInfo.clientNo = newServerConfig;
        netInfo.todayCanUse = newServerConfig;

        netInfo.infoT = info.MyToString();
        sendAsciiMsg(netInfo);
        if (stockLogger != null) {
            stockLogger.info("\n" + SearchWord + "SendMsg:" + netInfo.MyToString());
        }
    }

    /**
     * With systemNo null, this requests the whole order list and leaves todayCanUse unset. With a
     * systemNo, todayCanUse becomes "L" and only that order is asked for.
     */
    private void sendOrderSearch(String accountNo, String systemNo) {
        OrderSearchInfo info = new OrderSearchInfo();
        info.userId = accountNo;

        NetInfo netInfo = new NetInfo();

        netInfo.code = CommandCode.GetOrderListStock;
        netInfo.accountNo = info.userId;
        netInfo.clientNo = newServerConfig;
        netInfo.infoT = info.MyToString();
        if (systemNo != null) {
            netInfo.todayCanUse = "L";
            netInfo.systemCode = systemNo;
        }

        sendAsciiMsg(netInfo);
        if (stockLogger != null) {
            stockLogger.info("\n" + SearchWord + "SendMsg:" + netInfo.MyToString());
        }
    }

    /**
     * Requests the stock option holding list. The payload reuses FilledSearchInfo, with the
     * account as userId.
     */
    private void sendHoldStOptionLsSearch(String accountNo) {
        FilledSearchInfo info = new FilledSearchInfo();
        info.userId = accountNo;

        NetInfo netInfo = new NetInfo();

        netInfo.code = CommandCode.HoldStOptionLs;
        netInfo.accountNo = accountNo;
        netInfo.clientNo = newServerConfig;
        netInfo.todayCanUse = newServerConfig;

        netInfo.infoT = info.MyToString();
        sendAsciiMsg(netInfo);
        if (stockLogger != null) {
            stockLogger.info("\n" + SearchWord + "SendMsg:" + netInfo.MyToString());
        }
    }

    /**
     * Sends the OPENStDETL request for one account. The payload reuses FilledSearchInfo, as the
     * option holding request does.
     */
    private void sendOPENStDETLSearch(String accountNo) {
        FilledSearchInfo info = new FilledSearchInfo();
        info.userId = accountNo;

        NetInfo netInfo = new NetInfo();

        netInfo.code = CommandCode.OPENStDETL;
        netInfo.accountNo = accountNo;
        netInfo.clientNo = newServerConfig;
        netInfo.todayCanUse = newServerConfig;

        netInfo.infoT = info.MyToString();
        sendAsciiMsg(netInfo);
        if (stockLogger != null) {
            stockLogger.info("\n" + SearchWord + "SendMsg:" + netInfo.MyToString());
        }
    }

}
