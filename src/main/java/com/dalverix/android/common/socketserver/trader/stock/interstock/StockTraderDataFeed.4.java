package com.dalverix.android.common.socketserver.trader.stock.interstock;

import android.content.Context;

import com.dalverix.android.common.R;
import com.dalverix.android.common.base.Global;
import com.dalverix.android.common.event.BaseEvent;
import com.dalverix.android.common.tag.TraderTag;
import com.dalverix.android.common.utils.ArithDecimal;
import com.dalverix.android.common.utils.CommonUtils;
import com.dalverix.android.common.utils.DateUtils;
import com.dalverix.android.common.utils.StringUtils;
import com.drateren.beans.AccountResponseInfo;
import com.drateren.beans.CancelResponseInfo;
import com.drateren.beans.Constants;
import com.drateren.beans.HoldResponseInfoStock;
import com.drateren.beans.NetInfo;
import com.drateren.beans.OrderResponseInfo;
import com.drateren.beans.OrderStatusInfo;
import com.drateren.beans.UnifiedResponseInfoHold;
import com.drateren.core.net.ConnectionStateListener;
import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import org.greenrobot.eventbus.EventBus;

public class StockTraderDataFeed extends Observable implements Runnable, ConnectionStateListener {

    private Context context;

    //委托信息
    private HashMap<String, OrderResponseInfo> stockWeiTuoInfoMap;

    //当天发出但未成交的委托
    private HashMap<String, OrderResponseInfo> stockGuaDanInfoMap;

    //客户当前持仓信息
    private HashMap<String, UnifiedResponseInfoHold> stockChiCangInfoMap;

    //客户资金信息
    private HashMap<String, AccountResponseInfo> stockZiJinInfoMap;

    private AccountResponseInfo stockJiBiInfo;//基币

    /**
     * Each "^"-separated part is followed by a newline, the last one too. "a^b" gives "a\nb\n",
     * and "a^" gives "a\n" because split drops trailing empty parts. Null or empty input gives "",
     * and text without "^" comes back unchanged.
     */
    private String turnToDisplayMode(String content) {
        if (StringUtils.isEmpty(content))
            return "";

        if (!content.contains("^"))
            return content;

        String[] contents = content.split("\\^");

        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < contents.length; i++) {
            sb.append(contents[i]);
            sb.append("\n");
        }

        return sb.toString();
    }

    // 多设备登录
    public void eventMultiport() {
        // The flag is set before posting, so subscribers already see it as true when the event
        // arrives.
        Global.isOtherLogin = true;
        BaseEvent baseEvent = new BaseEvent();
        // 多设备登录
        baseEvent.setSendName(getClass().getName());
        // The event carries "10" as its object and this class's name as sender; subscribers match
        // on these values.
        baseEvent.setObject("10");
        EventBus.getDefault().post(baseEvent);
    }

    //根据汇率转换为基币
    private void updateBaseCurrenyByRate() {
        // An empty funds map sets the base-currency summary to null rather than to zeros, so
        // readers of stockJiBiInfo must handle null.
        if (stockZiJinInfoMap.size() == 0)
            stockJiBiInfo = null;
        else {
            try {

                // The summary is rebuilt from a fresh object on every call, so repeated calls
                // never add the same currency twice.
                stockJiBiInfo = new AccountResponseInfo();
                //基币账户
                stockJiBiInfo.accountNo = context.getString(R.string.orderpage_jibi);
                stockJiBiInfo.currencyName = context.getString(R.string.orderpage_jibi);

                // HashMap iteration order is not fixed, so if several currencies have a rate of
                // exactly 1, which one names the base currency can differ between calls. Every
                // field is the sum of each currency's value times its rate; for example, 1000
                // available at rate 7.8 adds 7800.
                for (Map.Entry<String, AccountResponseInfo> entry : stockZiJinInfoMap.entrySet()) {
                    AccountResponseInfo tempStockZiJinInfo = entry.getValue();


                    // A missing rate counts as 0, so that currency adds nothing. A non-numeric
                    // rate throws, and the catch below leaves stockJiBiInfo holding only the
                    // currencies summed before it.
                    double currencyRate = Double.parseDouble(CommonUtils.isEmpty(tempStockZiJinInfo.currencyRate) ? "0" : tempStockZiJinInfo.currencyRate);

                    //设置基币币种【首个基币】
                    if (CommonUtils.isEmpty(stockJiBiInfo.currencyNo) && currencyRate == 1)
                        stockJiBiInfo.currencyNo = context.getString(R.string.orderpage_jibi) + "-" +tempStockZiJinInfo.currencyNo;

                    //基币余额
                    stockJiBiInfo.todayCanUse += ArithDecimal.mul(tempStockZiJinInfo.todayCanUse, currencyRate);
                    //基币保证金占用
                    stockJiBiInfo.margin += ArithDecimal.mul(tempStockZiJinInfo.margin, currencyRate);
                    //基币浮动盈亏
                    stockJiBiInfo.floatingProfit += ArithDecimal.mul(tempStockZiJinInfo.floatingProfit, currencyRate);
                    //基币今日入金
                    stockJiBiInfo.inMoney += ArithDecimal.mul(tempStockZiJinInfo.inMoney, currencyRate);
                    //基币今日出金
                    stockJiBiInfo.outMoney += ArithDecimal.mul(tempStockZiJinInfo.outMoney, currencyRate);
                    //基币风险率
                    stockJiBiInfo.riskRate += ArithDecimal.mul(tempStockZiJinInfo.riskRate, currencyRate);
                    //基币上日维持担保金
                    stockJiBiInfo.keepDeposit += ArithDecimal.mul(tempStockZiJinInfo.keepDeposit, currencyRate);
                    //基币今日维持担保金
                    stockJiBiInfo.FKeepDeposit2 += ArithDecimal.mul(tempStockZiJinInfo.FKeepDeposit2, currencyRate);
                    //基币可用资金
                    stockJiBiInfo.oldCanUse += ArithDecimal.mul(tempStockZiJinInfo.oldCanUse, currencyRate);
                    //基币上日结存
                    stockJiBiInfo.oldBalance += ArithDecimal.mul(tempStockZiJinInfo.oldBalance, currencyRate);
                    //基币上日资产
                    stockJiBiInfo.oldAmount += ArithDecimal.mul(tempStockZiJinInfo.oldAmount, currencyRate);
                    //基币今日资产
                    stockJiBiInfo.todayAmount += ArithDecimal.mul(tempStockZiJinInfo.todayAmount, currencyRate);
                    //基币冻结资金
                    stockJiBiInfo.freezenMoney += ArithDecimal.mul(tempStockZiJinInfo.freezenMoney, currencyRate);
                    //基币盈亏百分比
                    stockJiBiInfo.profitRate += ArithDecimal.mul(tempStockZiJinInfo.profitRate, currencyRate);
                    //基币尚未到期回报
                    stockJiBiInfo.unexpiredProfit += ArithDecimal.mul(tempStockZiJinInfo.unexpiredProfit, currencyRate);
                    //基币未记账回报
                    stockJiBiInfo.unaccountProfit += ArithDecimal.mul(tempStockZiJinInfo.unaccountProfit, currencyRate);
                    //基币平仓盈亏
                    stockJiBiInfo.royalty += ArithDecimal.mul(tempStockZiJinInfo.royalty, currencyRate);
                    //基币净盈亏
                    stockJiBiInfo.netProfit += ArithDecimal.mul(tempStockZiJinInfo.netProfit, currencyRate);
                    //基币结存
                    stockJiBiInfo.balance += ArithDecimal.mul(tempStockZiJinInfo.balance, currencyRate);
                    //基币T1
                    stockJiBiInfo.T1 += ArithDecimal.mul(tempStockZiJinInfo.T1, currencyRate);
                    //基币T2
                    stockJiBiInfo.T2 += ArithDecimal.mul(tempStockZiJinInfo.T2, currencyRate);
                    //基币T3
                    stockJiBiInfo.T3 += ArithDecimal.mul(tempStockZiJinInfo.T3, currencyRate);
                    //基币卖空利息
                    stockJiBiInfo.SellInterest += ArithDecimal.mul(tempStockZiJinInfo.SellInterest, currencyRate);
                    //基币欠款利息
                    stockJiBiInfo.FAccruedDrInt += ArithDecimal.mul(tempStockZiJinInfo.FAccruedDrInt, currencyRate);
                    //基币存款利息
                    stockJiBiInfo.FAccruedCrInt += ArithDecimal.mul(tempStockZiJinInfo.FAccruedCrInt, currencyRate);
                    //基币孖展利息
                    stockJiBiInfo.loanInterest += ArithDecimal.mul(tempStockZiJinInfo.loanInterest, currencyRate);
                    //基币基金价值
                    stockJiBiInfo.fundTotalReferenceVal += ArithDecimal.mul(tempStockZiJinInfo.fundTotalReferenceVal, currencyRate);
                    //基币新股认购
                    stockJiBiInfo.ipoTotalReferenceVal += ArithDecimal.mul(tempStockZiJinInfo.ipoTotalReferenceVal, currencyRate);
                    //基币借贷双方应收利息
                    stockJiBiInfo.borrowGatherBreakMoney += ArithDecimal.mul(tempStockZiJinInfo.borrowGatherBreakMoney, currencyRate);
                    //基币借贷双方应付利息
                    stockJiBiInfo.borrowPayBreakMoney += ArithDecimal.mul(tempStockZiJinInfo.borrowPayBreakMoney, currencyRate);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    //根据返回撤单信息更新委托和挂单
    private void updateGuadanWeituoByCancelInfo(CancelResponseInfo info) {
        //刷新委托信息
        if (stockWeiTuoInfoMap.containsKey(info.systemNo)) {
            OrderResponseInfo ordInfo = stockWeiTuoInfoMap.get(info.systemNo);
            int filledNumber = CommonUtils.isEmpty(ordInfo.filledNumber) ? 0 : Integer.parseInt(ordInfo.filledNumber);
            int orderNumber = CommonUtils.isEmpty(ordInfo.orderNumber) ? 0 : Integer.parseInt(ordInfo.orderNumber);
            // With 100 ordered and 30 filled, the order is partly cancelled (YICHEYUDAN). With 0
            // filled, or with fills reaching the order quantity, it counts as fully cancelled
            // (YICHEDAN).
            if (filledNumber == 0 || filledNumber >= orderNumber)
                ordInfo.orderState = Constants.TRADE_STATUS_YICHEDAN;
            else
                ordInfo.orderState = Constants.TRADE_STATUS_YICHEYUDAN;

            // Error code "A" overrides the state chosen above with DAICHEDAN, so this check must
            // stay after it.
            if ("A".equals(info.errorCode))
                ordInfo.orderState = Constants.TRADE_STATUS_DAICHEDAN;

            ordInfo.cancelTime = info.cancelTime;
        }

        //刷新挂单
        if (stockGuaDanInfoMap.containsKey(info.systemNo)) {
            OrderResponseInfo ordInfo = stockGuaDanInfoMap.get(info.systemNo);

            // With "A" the order stays in the pending map with DAICHEDAN. Any other code removes
            // it and recounts. Neither branch notifies observers.
            if ("A".equals(info.errorCode))
                ordInfo.orderState = Constants.TRADE_STATUS_DAICHEDAN;
            else {
                stockGuaDanInfoMap.remove(info.systemNo);
                updateGuadanWeituoNum();
            }
        }
    }

    /**
     * Applies one order status report to the order map, keyed by netInfo.systemCode. Empty
     * quantities count as 0, while non-numeric ones throw out of this method.
     */
    private void updateWeituoInfoByOrderStatusInfo(NetInfo netInfo) {
        OrderStatusInfo ordInfo = new OrderStatusInfo();
        ordInfo.MyReadString(netInfo.infoT);

        OrderResponseInfo oldWeituoInfo = stockWeiTuoInfoMap.get(netInfo.systemCode);
        if (oldWeituoInfo != null) {
            // Only the first report carrying an order number fills in number, average price and
            // sequence; later reports leave these alone here.
            if (CommonUtils.isEmpty(oldWeituoInfo.orderNo)) {
                oldWeituoInfo.orderNo = ordInfo.orderNo;
                oldWeituoInfo.filledPrice = ordInfo.filledAdvPrice;
                oldWeituoInfo.statusSeq = ordInfo.status;
            }

            // This state is applied before the stale and sequence checks below, so even a report
            // those checks drop still changes the state.
            if (!CommonUtils.isEmpty(ordInfo.state))
                oldWeituoInfo.orderState = Constants.tradeStatusByNum(context, ordInfo.state);
        } else {
            oldWeituoInfo = new OrderResponseInfo();

            oldWeituoInfo.code = ordInfo.contractNo;
            oldWeituoInfo.orderNo = ordInfo.orderNo;
            oldWeituoInfo.orderNumber = ordInfo.orderNumber;
            oldWeituoInfo.filledNumber = ordInfo.filledNumber;
            oldWeituoInfo.filledPrice = ordInfo.filledAdvPrice;
            oldWeituoInfo.statusSeq = ordInfo.status;
            oldWeituoInfo.accountNo = ordInfo.accountNo;
            oldWeituoInfo.exchangeCode = ordInfo.exchangeNo;

            // A new record needs a non-null state, since it is trimmed. Only "B" sets a state and
            // a local order time and date here.
            if ("B".equals(ordInfo.state.trim())) {
                oldWeituoInfo.orderState = Constants.TRADE_STATUS_RONGQUANZHONG;
                oldWeituoInfo.orderTime = DateUtils.getOrderTime();
                oldWeituoInfo.orderDate = DateUtils.getOrderDate();
            }

            stockWeiTuoInfoMap.put(netInfo.systemCode, oldWeituoInfo);

            // Observers learn of a new order at once, before its fill state is worked out below.
            setChanged();
            notifyObservers(new TraderTag(340));
        }

        int oldOrderNumber = CommonUtils.isEmpty(oldWeituoInfo.orderNumber) ? 0 : Integer.parseInt(oldWeituoInfo.orderNumber);
        int newOrderNUmber = CommonUtils.isEmpty(ordInfo.orderNumber) ? 0 : Integer.parseInt(ordInfo.orderNumber);
        int oldFilledNumber = CommonUtils.isEmpty(oldWeituoInfo.filledNumber) ? 0 : Integer.parseInt(oldWeituoInfo.filledNumber);
        int newFilledNumber = CommonUtils.isEmpty(ordInfo.filledNumber) ? 0 : Integer.parseInt(ordInfo.filledNumber);

        //更新新委数量
        if (oldOrderNumber == 0 && newOrderNUmber != 0)
            oldWeituoInfo.orderNumber = ordInfo.orderNumber;

        // Filled quantity only grows, so a report with fewer fills is stale and dropped. Any order
        // quantity backfilled just above is kept.
        if (oldFilledNumber > newFilledNumber)
            return;

        // 状态序号无效或比本地旧的乱序包不处理
        if (ordInfo.status != -1 && (oldWeituoInfo.statusSeq == -1 || oldWeituoInfo.statusSeq > ordInfo.status))
            return;

        // The sequence is stored only after the checks pass. A report with sequence -1 skips the
        // check and overwrites the local value.
        oldWeituoInfo.statusSeq = ordInfo.status;

        if (oldFilledNumber == newFilledNumber) {//成交数量相同

            if (newFilledNumber == 0) {//成交数量为零

                if ("1".equals(ordInfo.isCanceled))//撤单
                    oldWeituoInfo.orderState = Constants.TRADE_STATUS_YICHEDAN;
            } else {
                // For example, 100 of 100 filled gives WANQUAN, and 40 of 100 not cancelled gives
                // BUFEN.
                if (oldFilledNumber == oldOrderNumber)//成交数量等于委托数量
                    oldWeituoInfo.orderState = Constants.TRADE_STATUS_WANQUAN;
                else {//成交数量不等于委托数量
                    if ("1".equals(ordInfo.isCanceled))//撤单
                        oldWeituoInfo.orderState = Constants.TRADE_STATUS_YICHEYUDAN;
                    else if (oldFilledNumber < oldOrderNumber)//成交数量小于原订单数量
                        oldWeituoInfo.orderState = Constants.TRADE_STATUS_BUFEN;
                }
            }
        } else {//成交数量改变
            // Reaching here means the fill count grew, since a drop returned earlier.
            oldWeituoInfo.filledPrice = ordInfo.filledAdvPrice;
            oldWeituoInfo.filledNumber = ordInfo.filledNumber;

            int currentFilledNumber = Integer.parseInt(CommonUtils.isEmpty(oldWeituoInfo.filledNumber) ? "0" : oldWeituoInfo.filledNumber);

            // A fill arriving after a cancel can still finish the order. Once fills reach the
            // order quantity it becomes WANQUAN; otherwise a fully cancelled order that now has
            // fills becomes partly cancelled.
            if (oldWeituoInfo.orderState.equals(Constants.TRADE_STATUS_YICHEYUDAN)) {
                if (currentFilledNumber == oldOrderNumber)//成交数量等于委托数量
                    oldWeituoInfo.orderState = Constants.TRADE_STATUS_WANQUAN;
            } else if (oldWeituoInfo.orderState.equals(Constants.TRADE_STATUS_YICHEDAN)) {
                if (currentFilledNumber == oldOrderNumber)//成交数量等于委托数量
                    oldWeituoInfo.orderState = Constants.TRADE_STATUS_WANQUAN;
                else {
                    if (newFilledNumber > 0)//成交数量大于0
                        oldWeituoInfo.orderState = Constants.TRADE_STATUS_YICHEYUDAN;
                }
            } else {
                // isCanceled must be non-null on this path.
                if (ordInfo.isCanceled.equals("1")) {//撤单
                    if (currentFilledNumber == oldOrderNumber)//成交数量等于委托数量
                        oldWeituoInfo.orderState = Constants.TRADE_STATUS_WANQUAN;
                    else {
                        if (newFilledNumber > 0)//成交数量大于0
                            oldWeituoInfo.orderState = Constants.TRADE_STATUS_YICHEYUDAN;
                        else
                            oldWeituoInfo.orderState = Constants.TRADE_STATUS_YICHEDAN;
                    }
                } else {
                    if (currentFilledNumber == oldOrderNumber)//成交数量等于委托数量
                        oldWeituoInfo.orderState = Constants.TRADE_STATUS_WANQUAN;
                    else
                        oldWeituoInfo.orderState = Constants.TRADE_STATUS_BUFEN;
                }
            }
        }
    }

    //新增/修改,挂单
    private void updateGuadanByWeituoInfo(OrderResponseInfo ordInfo) {
        // Reports without a system number are ignored.
        if (ordInfo == null || CommonUtils.isEmpty(ordInfo.systemNo))
            return;
        //执行新增、修改工作
        OrderResponseInfo oldOrdInfo = stockGuaDanInfoMap.get(ordInfo.systemNo);

        int orderNumber = Integer.parseInt(CommonUtils.isEmpty(ordInfo.orderNumber) ? "0" : ordInfo.orderNumber.trim());
        int filledNumber = Integer.parseInt(CommonUtils.isEmpty(ordInfo.filledNumber) ? "0" : ordInfo.filledNumber.trim());

        //执行更新工作
        if (oldOrdInfo == null) {
            //执行新增工作【部分成交或已排队且未全部成交,需加入挂单】
            if ((Constants.TRADE_STATUS_BUFEN.equals(ordInfo.orderState) ||
                    Constants.TRADE_STATUS_YIPAIDUI.equals(ordInfo.orderState)) &&
                    (orderNumber > filledNumber))
                stockGuaDanInfoMap.put(ordInfo.systemNo, ordInfo);
        } else {//执行修改工作【部分成交或已排队且未全部成交,修改;否则删除】
            // An order stays pending only while it is BUFEN or YIPAIDUI with an unfilled
            // remainder. With 100 ordered and 100 filled it is removed.
            if ((Constants.TRADE_STATUS_BUFEN.equals(ordInfo.orderState) ||
                    Constants.TRADE_STATUS_YIPAIDUI.equals(ordInfo.orderState)) &&
                    (orderNumber > filledNumber)) {//【修改】
                // Updates copy only state, fill price, fill count and trigger price. A new entry
                // stores the passed object itself, not a copy.
                oldOrdInfo.orderState = ordInfo.orderState;
                oldOrdInfo.filledPrice = ordInfo.filledPrice;
                oldOrdInfo.filledNumber = ordInfo.filledNumber;
                oldOrdInfo.triggerPrice = ordInfo.triggerPrice;
            } else//【删除】
                stockGuaDanInfoMap.remove(ordInfo.systemNo);
        }
        //更新挂单个数
        updateGuadanWeituoNum();
        //通知刷新
        setChanged();
        // Observers are notified even when the pending map did not change.
        notifyObservers(new TraderTag(340));
    }

    //根据委托状态信息更新持仓
    private void updateChicangTotalByOrderStatusInfo(HoldResponseInfoStock holdStockInfo) {
        try {
            // The cast assumes every position in this map is a HoldResponseInfoStock. Any other
            // type throws, and the catch below only prints it, as it does when the buy or sell
            // volume is null.
            HoldResponseInfoStock holdStockInfoLocal = (HoldResponseInfoStock) stockChiCangInfoMap.get(holdStockInfo.FCommodityNo);
            // A report whose FStatus is older than the stored one is dropped; an equal status is
            // applied.
            if (holdStockInfoLocal != null) {

                // 状态比本地旧的乱序包不处理
                if (holdStockInfoLocal.FStatus > holdStockInfo.FStatus)
                    return;

                //更新状态
                holdStockInfoLocal.FStatus = holdStockInfo.FStatus;

                // When both total buy and total sell volume are zero, the position is removed. Its
                // FStatus has already been advanced above.
                int TotalBuyVol = CommonUtils.isEmpty(holdStockInfo.FTotalBuyVol.trim()) ? 0 : Integer.parseInt(holdStockInfo.FTotalBuyVol.trim());
                int TotalSellVol = CommonUtils.isEmpty(holdStockInfo.FTotalSellVol.trim()) ? 0 : Integer.parseInt(holdStockInfo.FTotalSellVol.trim());
                //【是持仓数量为零】，需删除持仓
                if (TotalBuyVol == 0 && TotalSellVol == 0)
                    stockChiCangInfoMap.remove(holdStockInfo.FCommodityNo);
                else {
                    // Updates leave currPrice, infoType and the setSuperMsg result as they were
                    // when the entry was created.
                    holdStockInfoLocal.FCanTradeVol = holdStockInfo.FCanTradeVol;                                   //可交易量
                    holdStockInfoLocal.FClientNo = holdStockInfo.FClientNo;                                         //客户代码
                    holdStockInfoLocal.FCommodityNo = holdStockInfo.FCommodityNo;                                   //商品代码
                    holdStockInfoLocal.FDirect = holdStockInfo.FDirect;                                             //买卖
                    holdStockInfoLocal.FExchangeNo = holdStockInfo.FExchangeNo;                                     //市场代码
                    holdStockInfoLocal.FFlatProfit = holdStockInfo.FFlatProfit;                                     //平仓盈亏
                    holdStockInfoLocal.FFrozenVol = holdStockInfo.FFrozenVol;                                       //冻结数量
                    holdStockInfoLocal.FHkexT1 = holdStockInfo.FHkexT1;                                             //T1
                    holdStockInfoLocal.FHkexT2 = holdStockInfo.FHkexT2;                                             //T2
                    holdStockInfoLocal.FHoldPrice = holdStockInfo.FHoldPrice;                                       //持仓均价
                    holdStockInfoLocal.FOpenDate = holdStockInfo.FOpenDate;                                         //建仓时间
                    holdStockInfoLocal.FTodayBuyVol = holdStockInfo.FTodayBuyVol;                                   //今日买入数量
                    holdStockInfoLocal.FTotalBuyMoney = holdStockInfo.FTotalBuyMoney;                               //买入总额
                    holdStockInfoLocal.FTotalBuyVol = holdStockInfo.FTotalBuyVol;                                   //买入总量
                    holdStockInfoLocal.FTotalSellMoney = holdStockInfo.FTotalSellMoney;                             //卖出总额
                    holdStockInfoLocal.FTotalSellVol = holdStockInfo.FTotalSellVol;                                 //卖出总量
                    holdStockInfoLocal.FHkexT3 = holdStockInfo.FHkexT3;                                             //T3
                    holdStockInfoLocal.FUnsettleVol = holdStockInfo.FUnsettleVol;                                   //未交收数量
                    holdStockInfoLocal.FSettledVol = holdStockInfo.FSettledVol;                                     //已交收数量
                    holdStockInfoLocal.FHoldVol = holdStockInfo.FHoldVol;                                           //持仓数量
                    holdStockInfoLocal.FTodaySaleVol = holdStockInfo.FTodaySaleVol;                                 //今日卖出数量
                    holdStockInfoLocal.FSellFrozenMoney = holdStockInfo.FSellFrozenMoney;                           //冻结卖资金
                    holdStockInfoLocal.FOpenPrice = holdStockInfo.FOpenPrice;                                       //建仓价格
                    holdStockInfoLocal.loanedVol = holdStockInfo.loanedVol;                                         //已出借数量
                    holdStockInfoLocal.expriryDate = holdStockInfo.expriryDate;                                     //到期日
                }
            } else {
                // A flat position that is not yet stored is never added.
                int TotalBuyVol = CommonUtils.isEmpty(holdStockInfo.FTotalBuyVol.trim()) ? 0 : Integer.parseInt(holdStockInfo.FTotalBuyVol.trim());
                int TotalSellVol = CommonUtils.isEmpty(holdStockInfo.FTotalSellVol.trim()) ? 0 : Integer.parseInt(holdStockInfo.FTotalSellVol.trim());
                //【是持仓数量为零】，则不需新增
                if (TotalBuyVol == 0 && TotalSellVol == 0)
                    return;

                holdStockInfoLocal = new HoldResponseInfoStock();
                holdStockInfoLocal.FCanTradeVol = holdStockInfo.FCanTradeVol;                                   //可交易量
                holdStockInfoLocal.FClientNo = holdStockInfo.FClientNo;                                         //客户代码
                holdStockInfoLocal.FCommodityNo = holdStockInfo.FCommodityNo;                                   //商品代码
                holdStockInfoLocal.FDirect = holdStockInfo.FDirect;                                             //买卖
                holdStockInfoLocal.FExchangeNo = holdStockInfo.FExchangeNo;                                     //市场代码
                holdStockInfoLocal.FFlatProfit = holdStockInfo.FFlatProfit;                                     //平仓盈亏
                holdStockInfoLocal.FFrozenVol = holdStockInfo.FFrozenVol;                                       //冻结数量
                holdStockInfoLocal.FHkexT1 = holdStockInfo.FHkexT1;                                             //T1
                holdStockInfoLocal.FHkexT2 = holdStockInfo.FHkexT2;                                             //T2
                holdStockInfoLocal.FHoldPrice = holdStockInfo.FHoldPrice;                                       //持仓均价
                holdStockInfoLocal.FOpenDate = holdStockInfo.FOpenDate;                                         //建仓时间
                holdStockInfoLocal.FTodayBuyVol = holdStockInfo.FTodayBuyVol;                                   //今日买入数量
                holdStockInfoLocal.FTotalBuyMoney = holdStockInfo.FTotalBuyMoney;                               //买入总额
                holdStockInfoLocal.FTotalBuyVol = holdStockInfo.FTotalBuyVol;                                   //买入总量
                holdStockInfoLocal.FTotalSellMoney = holdStockInfo.FTotalSellMoney;                             //卖出总额
                holdStockInfoLocal.FTotalSellVol = holdStockInfo.FTotalSellVol;                                 //卖出总量
                holdStockInfoLocal.FHkexT3 = holdStockInfo.FHkexT3;                                             //T3
                holdStockInfoLocal.FUnsettleVol = holdStockInfo.FUnsettleVol;                                   //未交收数量
                holdStockInfoLocal.FSettledVol = holdStockInfo.FSettledVol;                                     //已交收数量
                holdStockInfoLocal.FHoldVol = holdStockInfo.FHoldVol;                                           //持仓数量
                holdStockInfoLocal.FTodaySaleVol = holdStockInfo.FTodaySaleVol;                                 //今日卖出数量
                holdStockInfoLocal.FSellFrozenMoney = holdStockInfo.FSellFrozenMoney;                           //冻结卖资金
                holdStockInfoLocal.FOpenPrice = holdStockInfo.FOpenPrice;                                       //建仓价格
                holdStockInfoLocal.FStatus = holdStockInfo.FStatus;                                             //委托状态
                // Only a positive price is copied, so a zero price keeps the new object's default.
                if (holdStockInfo.currPrice > 0)
                    holdStockInfoLocal.currPrice = holdStockInfo.currPrice;
                holdStockInfoLocal.infoType = "1";
                holdStockInfoLocal.setSuperMsg();
                holdStockInfoLocal.loanedVol = holdStockInfo.loanedVol;                                         //已出借数量
                holdStockInfoLocal.expriryDate = holdStockInfo.expriryDate;                                     //到期日
                stockChiCangInfoMap.put(holdStockInfo.FCommodityNo, holdStockInfoLocal);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
