package com.dalverix.android.common.socketserver.trader.stock.interstock;

import com.dalverix.android.common.base.Global;
import com.dalverix.android.common.business.trade.TradeUtil;
import com.dalverix.android.common.businessmodel.beans.ExcComUpperTick;
import com.dalverix.android.common.db.beandao.StockDao;
import com.dalverix.android.common.db.beandao.StockOptionContractDao;
import com.dalverix.android.common.db.beandao.UpperTickDao;
import com.dalverix.android.common.db.manager.AccessDbManager;
import com.dalverix.android.common.utils.ArithDecimal;
import com.dalverix.android.common.utils.CommonUtils;
import com.dalverix.android.common.utils.DataCastUtil;
import com.dalverix.android.common.utils.LogUtils;
import com.dalverix.android.common.utils.UpperTickUtil;
import com.drateren.beans.BorrowCancelInfo;
import com.drateren.beans.BorrowFillInfo;
import com.drateren.beans.BorrowHoldInfo;
import com.drateren.beans.BorrowOrderInfo;
import com.drateren.beans.BorrowOrderStatusInfo;
import com.drateren.beans.BorrowRepayConfirmInfo;
import com.drateren.beans.CommandCode;
import com.drateren.beans.FilledResponseInfo;
import com.drateren.beans.LoanModiyInfo;
import com.drateren.beans.NetInfo;
import com.drateren.beans.OrderResponseInfo;
import com.drateren.beans.QuestionInfo;
import com.drateren.beans.UnifiedResponseInfoHold;
import com.drateren.core.net.ConnectionStateListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Observable;

import org.apache.log4j.Logger;

/**
 * Holds stock trading state, such as holdings, open orders and borrow records in per-kind maps. It
 * also builds and sends borrow, repay, loan and query commands through sendAsciiMsg.
 */
public class StockTraderDataFeed extends Observable implements Runnable, ConnectionStateListener {

    private Logger stockLogger;
    private String SearchWord = "StockTraderDataFeed++++++ ";

    /**
     * Stays null until updateGuadanWeituoNum first runs.
     */
    private HashMap<String, Integer> guadanweituoNumMap;
    private HashMap<String, BorrowOrderStatusInfo> stockBorrowWeituoMap;

    private HashMap<String, BorrowOrderStatusInfo> stockBorrowGuadanMap;

    private HashMap<String, BorrowFillInfo> stockBorrowFillMap;
    private HashMap<String, BorrowFillInfo> stockBorrowFillTotalMap;

    private HashMap<String, BorrowHoldInfo> stockBorrowHoldMap;
    private HashMap<String, BorrowHoldInfo> stockBorrowHoldTotalMap;

    private HashMap<String, UnifiedResponseInfoHold> stockChiCangInfoMap;
    private HashMap<String, OrderResponseInfo> stockGuaDanInfoMap;

    private ArrayList<QuestionInfo> stockQuestionList;

    /**
     * Exposed through getUserMobile; starts as an empty string.
     */
    private String stockUserMobile = "";
    private boolean stockHasSetQA = false;
    private boolean stockExistMac = false;


    /**
     * Cache from exchangeCode + code to upperTick code. Only non-null lookups are stored.
     */
    private HashMap<String, String> upperTickCodeMap;
    /**
     * 计算小数点 委托
     *
     * @param info OrderResponseInfo
     */
    private void setInfoDotnum(OrderResponseInfo info) {
        // Any failure is printed and swallowed, and dotNum keeps whatever value it had before.
        try {
            if (TradeUtil.isStockOptionInfo(info.code)) {
                // The cache key is exchangeCode + code, but the database lookup uses code alone.
                // Entries in Global.tickLengthhashMap are shared with every other user of that
                // map.
                if (!Global.tickLengthhashMap.containsKey(info.exchangeCode + info.code)) {
                    // 缓存中没有时从数据库获取小数点位数
                    try {
                        int dotNumByContractNo = AccessDbManager.create(StockOptionContractDao.class).getDotnumByContractNo(info.code);
                        info.dotNum = dotNumByContractNo;
                        // A result of -1 is still written to info.dotNum but is not cached, so the
                        // next call for this contract queries the database again.
                        if (dotNumByContractNo != -1) {
                            Global.tickLengthhashMap.put(info.exchangeCode + info.code, dotNumByContractNo);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    info.dotNum = Global.tickLengthhashMap.get(info.exchangeCode + info.code);
                }

            } else {//普通交易
                // 获取当前的商品属于哪个 upperTick
                String upperTick;
                if (upperTickCodeMap.containsKey(info.exchangeCode + info.code)) {
                    upperTick = upperTickCodeMap.get(info.exchangeCode + info.code);
                } else {
                    upperTick = AccessDbManager.create(StockDao.class).getUpperTickCodeByPrimaryKey(info.exchangeCode + info.code);
                    if (upperTick != null) {
                        upperTickCodeMap.put(info.exchangeCode + info.code, upperTick);
                    }
                }
                // A product with no upperTick code returns here with dotNum untouched. Misses are
                // not cached in upperTickCodeMap, so each call repeats the database query.
                if (upperTick == null) return;
                // 由upperTick 获取当前价格的dotNum
                List<ExcComUpperTick> excList;
                if (Global.excListMap.containsKey(upperTick)) {
                    excList = Global.excListMap.get(upperTick);
                } else {
                    excList = AccessDbManager.create(UpperTickDao.class).getExcListByupperTickCode(upperTick);
                    // Whatever the DAO returns is cached under this upperTick, so later calls
                    // never reload it from the database.
                    Global.excListMap.put(upperTick, excList);
                }
                LogUtils.e(excList.size() + "---" + info.orderPrice + "*----" + info.filledPrice + "**---" + info.orderPrice);
                // The tier is chosen by orderPrice, or by filledPrice when isCurrPriceEmpty
                // reports orderPrice as empty. If no tier matches, requireNonNull throws, the
                // outer catch swallows it, and dotNum keeps its previous value.
                info.dotNum = Objects.requireNonNull(UpperTickUtil.getExcComUpperTickByList(excList, DataCastUtil.stringToDouble(CommonUtils.isCurrPriceEmpty(info.orderPrice) ? info.filledPrice : info.orderPrice))).getFDotNum();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 计算小数点 成交
     *
     * @param info FilledResponseInfo
     */
    private void setInfoDotnum(FilledResponseInfo info) {
        // Same lookup as the order overload, but the tier is chosen by filledPrice only.
        try {
            if (TradeUtil.isStockOptionInfo(info.code)) {
                if (!Global.tickLengthhashMap.containsKey(info.exchangeCode + info.code)) {
                    // 缓存中没有时从数据库获取小数点位数
                    try {
                        int dotNumByContractNo = AccessDbManager.create(StockOptionContractDao.class).getDotnumByContractNo(info.code);
                        info.dotNum = dotNumByContractNo;
                        if (dotNumByContractNo != -1) {
                            Global.tickLengthhashMap.put(info.exchangeCode + info.code, dotNumByContractNo);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    info.dotNum = Global.tickLengthhashMap.get(info.exchangeCode + info.code);
                }

            } else {
                // 获取当前的商品属于哪个 upperTick
                String upperTick;
                if (upperTickCodeMap.containsKey(info.exchangeCode + info.code)) {
                    upperTick = upperTickCodeMap.get(info.exchangeCode + info.code);
                } else {
                    upperTick = AccessDbManager.create(StockDao.class).getUpperTickCodeByPrimaryKey(info.exchangeCode + info.code);
                    if (upperTick != null) {
                        upperTickCodeMap.put(info.exchangeCode + info.code, upperTick);
                    }
                }
                if (upperTick == null) return;
                // 由upperTick 获取当前价格的dotNum
                List<ExcComUpperTick> excList;
                if (Global.excListMap.containsKey(upperTick)) {
                    excList = Global.excListMap.get(upperTick);
                } else {
                    excList = AccessDbManager.create(UpperTickDao.class).getExcListByupperTickCode(upperTick);
                    Global.excListMap.put(upperTick, excList);
                }
                // A price with no matching tier makes requireNonNull throw below, which leaves
                // dotNum unchanged.
                ExcComUpperTick excComUpperTick = UpperTickUtil.getExcComUpperTickByList(excList, DataCastUtil.stringToDouble(info.filledPrice));
                info.dotNum = Objects.requireNonNull(excComUpperTick).getFDotNum();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 计算小数点 成交
     *
     * @param info FilledResponseInfo
     */
    private void setInfoDotnum2(FilledResponseInfo info) {
        try {
            if (TradeUtil.isStockOptionInfo(info.code)) {
                if (!Global.tickLengthhashMap.containsKey(info.exchangeCode + info.code)) {
                    // 缓存中没有时从数据库获取小数点位数
                    try {
                        int dotNumByContractNo = AccessDbManager.create(StockOptionContractDao.class).getDotnumByContractNo(info.code);
                        info.dotNum = dotNumByContractNo;
                        if (dotNumByContractNo != -1) {
                            Global.tickLengthhashMap.put(info.exchangeCode + info.code, dotNumByContractNo);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    info.dotNum = Global.tickLengthhashMap.get(info.exchangeCode + info.code);
                }

            } else {
                // 获取当前的商品属于哪个 upperTick
                String upperTick;
                if (upperTickCodeMap.containsKey(info.exchangeCode + info.code)) {
                    upperTick = upperTickCodeMap.get(info.exchangeCode + info.code);
                } else {
                    upperTick = AccessDbManager.create(StockDao.class).getUpperTickCodeByPrimaryKey(info.exchangeCode + info.code);
                    if (upperTick != null) {
                        upperTickCodeMap.put(info.exchangeCode + info.code, upperTick);
                    }
                }
                if (upperTick == null) return;
                // 由upperTick 获取当前价格的dotNum
                List<ExcComUpperTick> excList;
                if (Global.excListMap.containsKey(upperTick)) {
                    excList = Global.excListMap.get(upperTick);
                } else {
                    excList = AccessDbManager.create(UpperTickDao.class).getExcListByupperTickCode(upperTick);
                    Global.excListMap.put(upperTick, excList);
                }
                // The tier is looked up by filledPrice divided by filledNumber rather than by
                // filledPrice itself. For example, 1050 and 100 give 10.5. Otherwise this matches
                // the other fill overload.
                ExcComUpperTick excComUpperTick = UpperTickUtil.getExcComUpperTickByList(excList,
                        ArithDecimal.div(DataCastUtil.stringToDouble(info.filledPrice), DataCastUtil.stringToDouble(info.filledNumber)));
                info.dotNum = Objects.requireNonNull(excComUpperTick).getFDotNum();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getUserMobile() {
        return stockUserMobile;
    }

    public boolean getHasSetQA() {
        return stockHasSetQA;
    }

    public void setHasSetQA(boolean hasSetQA) {
        this.stockHasSetQA = hasSetQA;
    }
    /**
     * Sent as todayCanUse in sendBorrowOrder.
     */
    private String newServerConfig = "1";



    /**
     * 清除持仓表中的记录
     */
    private void clearHoldMap(boolean isSHFEorINE) {
        // Returns early on an empty map to avoid creating an iterator and list for nothing.
        if (stockChiCangInfoMap.isEmpty()) return;
        Iterator<Map.Entry<String, UnifiedResponseInfoHold>> iterator = stockChiCangInfoMap.entrySet().iterator();
        List<String> tempList = new ArrayList<>();
        while (iterator.hasNext()) {
            Map.Entry<String, UnifiedResponseInfoHold> entry = iterator.next();
            // With true, only stock option keys are removed; with false, only the other keys are
            // removed. The map key itself is tested, not the code inside the entry.
            if (TradeUtil.isStockOptionInfo(entry.getKey()) && isSHFEorINE) {
                tempList.add(entry.getKey());
            } else if (!TradeUtil.isStockOptionInfo(entry.getKey()) && !isSHFEorINE) {
                tempList.add(entry.getKey());
            }
        }
        // Keys are collected first and removed afterwards because removing from the HashMap while
        // iterating its entrySet would throw ConcurrentModificationException.
        for (int i = 0; i < tempList.size(); i++) {
            stockChiCangInfoMap.remove(tempList.get(i));
        }
    }

    public boolean getExistMac() {
        return stockExistMac;
    }

    public ArrayList<QuestionInfo> getQuestionList() {
        return stockQuestionList;
    }

    /**
     * Returns 0 before the first rebuild, and for keys with no open option orders.
     */
    public int getGuadanWeituoNum(String iCodePri) {
        if (guadanweituoNumMap != null && guadanweituoNumMap.containsKey(iCodePri)) {
            Integer integer = guadanweituoNumMap.get(iCodePri);
            return integer == null ? 0 : integer;
        } else {
            return 0;
        }

    }

    /**
     * 更新 guadanweituoNumMap
     */
    private void updateGuadanWeituoNum() {
        try {
            // The rebuild holds the stockGuaDanInfoMap lock so the order map cannot change partway
            // through the sum.
            synchronized (stockGuaDanInfoMap) {
                // The map is rebuilt from scratch on every call. If an exception occurs, the
                // rebuild stops and the counts built so far are left in the map.
                if (guadanweituoNumMap == null) {
                    guadanweituoNumMap = new HashMap<>();
                } else {
                    guadanweituoNumMap.clear();
                }
                for (OrderResponseInfo info : stockGuaDanInfoMap.values()) {
                    // Only stock option orders are counted. Orders with addReduce "1" are skipped.
                    // The key is exchangeCode + code + buySale, the same key that
                    // getGuadanWeituoNum expects.
                    if (TradeUtil.isStockOptionInfo(info.code)) { //交易所代码+code + buySale(委托方向)
                        if (info.addReduce.equals("1"))
                            continue;
                        String s = info.exchangeCode + info.code + info.buySale;
                        // The remaining quantity is orderNumber minus filledNumber. For example,
                        // 10 ordered and 3 filled gives 7. Orders that share a key are summed.
                        int i = DataCastUtil.stringToInt(info.orderNumber) - DataCastUtil.stringToInt(info.filledNumber);  //剩余数量  = 委托数量- 成交数量

                        if (guadanweituoNumMap.containsKey(s)) {
                            Integer integer = guadanweituoNumMap.get(s);
                            guadanweituoNumMap.put(s, integer + i);
                        } else {
                            guadanweituoNumMap.put(s, i);
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*************************************
     * 融券委托记录
     *************************************/
    public void sendBorrowWeituoList() {
        // Both maps are emptied before the request so the reply fills them from nothing rather
        // than merging with old rows.
        if (stockBorrowWeituoMap != null) stockBorrowWeituoMap.clear();
        if (stockBorrowGuadanMap != null) stockBorrowGuadanMap.clear();
        NetInfo cmd = new NetInfo();
        cmd.code = CommandCode.GetBorrowStatus;
        cmd.clientNo = Global.stockUserAccount;
        addMarketMessageToQueue("查询融券委托记录传参：" + cmd.MyToString());
        sendAsciiMsg(cmd);

        // The request is logged only when a logger has been set; sending does not depend on it.
        if (stockLogger != null)
            stockLogger.info("\n" + SearchWord + "SendMsg:" + cmd.MyToString());
    }

    /*************************************
     * 融券成交记录
     *************************************/
    public void sendBorrowFillList() {
        // Fill detail and fill totals are both emptied before the request.
        if (stockBorrowFillMap != null) stockBorrowFillMap.clear();
        if (stockBorrowFillTotalMap != null) stockBorrowFillTotalMap.clear();
        NetInfo cmd = new NetInfo();
        cmd.code = CommandCode.GetBorrowFillList;
        cmd.clientNo = Global.stockUserAccount;
        addMarketMessageToQueue("查询融券成交纪律传参：" + cmd.MyToString());
        sendAsciiMsg(cmd);

        if (stockLogger != null)
            stockLogger.info("\n" + SearchWord + "SendMsg:" + cmd.MyToString());
    }

    /*************************************
     * 融券持仓明细
     *************************************/
    public void sendBorrowHoldList() {
        // Only the detail map is emptied here; sendBorrowHoldTotalList empties the totals.
        if (stockBorrowHoldMap != null) stockBorrowHoldMap.clear();
        NetInfo cmd = new NetInfo();
        cmd.code = CommandCode.GetBorrowHoldList;
        cmd.clientNo = Global.stockUserAccount;
        addMarketMessageToQueue("查询融券持仓明细记录传参：" + cmd.MyToString());
        sendAsciiMsg(cmd);

        if (stockLogger != null)
            stockLogger.info("\n" + SearchWord + "SendMsg:" + cmd.MyToString());
    }

    /*************************************
     * 融券持仓合计
     *************************************/
    public void sendBorrowHoldTotalList() {
        if (stockBorrowHoldTotalMap != null) stockBorrowHoldTotalMap.clear();
        NetInfo cmd = new NetInfo();
        cmd.code = CommandCode.GetBorrowHoldAggregationList;
        cmd.clientNo = Global.stockUserAccount;
        addMarketMessageToQueue("查询融券持仓合计记录传参：" + cmd.MyToString());
        sendAsciiMsg(cmd);

        if (stockLogger != null)
            stockLogger.info("\n" + SearchWord + "SendMsg:" + cmd.MyToString());
    }

    /*************************************
     * 融入融出股票
     *************************************/
    public void sendBorrowOrder(BorrowOrderInfo info) {
        NetInfo cmd = new NetInfo();
        cmd.code = CommandCode.BorrowOrder;
        // Only the borrow order carries a localSystemCode.
        cmd.localSystemCode = getLocalSystemCode();
        // todayCanUse carries newServerConfig, which starts as "1" and is not changed anywhere in
        // this class.
        cmd.todayCanUse = newServerConfig;
        cmd.clientNo = info.clientNo;
        cmd.accountNo = info.accountNo;
        cmd.exchangeCode = info.exchangeNo;  //交易所

        cmd.infoT = info.MyToString();
        addMarketMessageToQueue("融入融出股票传参：" + cmd.MyToString());
        sendAsciiMsg(cmd);

        if (stockLogger != null)
            stockLogger.info("\n" + SearchWord + "SendMsg:" + cmd.MyToString());
    }

    /*************************************
     * 收回还券
     *************************************/
    public void sendRepayStock(BorrowOrderInfo info) {
        NetInfo cmd = new NetInfo();
        cmd.code = CommandCode.RepayStock;
        cmd.accountNo = info.accountNo;
        cmd.exchangeCode = info.exchangeNo;  //交易所
        cmd.clientNo = info.clientNo;

        cmd.infoT = info.MyToString();
        addMarketMessageToQueue("收回还券传参：" + cmd.MyToString());
        sendAsciiMsg(cmd);

        if (stockLogger != null)
            stockLogger.info("\n" + SearchWord + "SendMsg:" + cmd.MyToString());
    }

    /*************************************
     * 同意还券
     *************************************/
    public void sendRepayStockConfirm(BorrowRepayConfirmInfo info) {
        NetInfo cmd = new NetInfo();
        cmd.code = CommandCode.RepayStockConfirm;
        cmd.exchangeCode = info.exchangeNo;  //交易所
        cmd.clientNo = info.clientNo;
        cmd.systemCode = info.systemNo;
        cmd.accountNo = info.accountNo;
        // todayCanUse is always "1" for a repay confirmation.
        cmd.todayCanUse = "1";

        cmd.infoT = info.MyToString();
        addMarketMessageToQueue("同意还券传参：" + cmd.MyToString());
        sendAsciiMsg(cmd);

        if (stockLogger != null)
            stockLogger.info("\n" + SearchWord + "SendMsg:" + cmd.MyToString());
    }

    /*************************************
     * 贷款修改
     　　* @param accountNo 贷款合约号
     　　* @param systemNo  贷款系统号
     　　* @param iVolume  新的贷款
     　　* @param iRate   新的利率
     　　* @param iday    新的天数
     *************************************/
    public void sendLoanModify(String accountNo, String systemNo, String iVolume,
                               String iRate, String iday) {
        NetInfo cmd = new NetInfo();
        cmd.code = CommandCode.LoanModify;
        // The client number comes from Global.stockUserAccount for both the command and the
        // payload; accountNo carries the loan contract number. This request is not added to the
        // market message queue.
        cmd.clientNo = Global.stockUserAccount;
        cmd.accountNo = accountNo;  //贷款合约号

        LoanModiyInfo modiyInfo = new LoanModiyInfo();
        modiyInfo.clientNo = Global.stockUserAccount;
        modiyInfo.systemNo = systemNo;
        modiyInfo.modifyVol = iVolume;
        modiyInfo.modifyInterestRate = iRate;
        modiyInfo.modifyPeriod = iday;
        cmd.infoT = modiyInfo.MyToString();
        sendAsciiMsg(cmd);

        if (stockLogger != null)
            stockLogger.info("\n" + SearchWord + "SendMsg:" + cmd.MyToString());
    }

    /**
     * 融券撤单
     *
     * @param iAccount  账号
     * @param systemNo  系统号
     * @param orderNo   订单号
     * @param iExchange 交易所
     * @param iCodePri  商品代码
     */
    public void sendBorrowCancel(String iAccount, String systemNo, String orderNo,
                                 String iExchange, String iCodePri) {
        NetInfo cmd = new NetInfo();
        cmd.code = CommandCode.BorrowCancel;
        cmd.clientNo = Global.stockUserAccount;
        // trim is applied to account, exchange and product code, so a null value in any of them
        // throws before anything is sent. systemNo and orderNo are passed as given.
        cmd.accountNo = iAccount.trim();
        cmd.exchangeCode = iExchange.trim();
        BorrowCancelInfo modiyInfo = new BorrowCancelInfo();
        modiyInfo.clientNo = Global.stockUserAccount;
        modiyInfo.commodityNo = iCodePri.trim();
        modiyInfo.systemNo = systemNo;
        modiyInfo.orderNo = orderNo;
        cmd.infoT = modiyInfo.MyToString();
        addMarketMessageToQueue("融券撤单传参：" + cmd.MyToString());
        sendAsciiMsg(cmd);

        if (stockLogger != null)
            stockLogger.info("\n" + SearchWord + "SendMsg:" + cmd.MyToString());
    }

    /*************************************
     * 交易所外汇列表
     *************************************/
    public void sendExpoCurrencyList() {
        NetInfo info = new NetInfo();
        info.code = CommandCode.REQUEST_EXPO_CURRENCY;
        info.clientNo = Global.stockUserAccount;
        sendAsciiMsg(info);
        if (stockLogger != null)
            stockLogger.info("\n" + SearchWord + "SendMsg:" + info.MyToString());
    }

    /*************************************
     * 查询融券保证金
     *************************************/
    public void sendGetShortSellingDeposit() {
        NetInfo info = new NetInfo();
        info.code = CommandCode.GetShortSellingDeposit;
        info.clientNo = Global.stockUserAccount;
        sendAsciiMsg(info);
        if (stockLogger != null)
            stockLogger.info("\n" + SearchWord + "SendMsg:" + info.MyToString());
    }

    /*************************************
     * 查询融券利率折算
     *************************************/
    public void sendGetBorrowInterestProportion() {
        NetInfo info = new NetInfo();
        // Sent without a clientNo, unlike the other queries here.
        info.code = CommandCode.GetBorrowInterestProportion;
        sendAsciiMsg(info);
        if (stockLogger != null)
            stockLogger.info("\n" + SearchWord + "SendMsg:" + info.MyToString());
    }

    public void sendborrowInteRate() {
        NetInfo info = new NetInfo();
        info.code = CommandCode.BORROW_INTE_RATE;
        info.clientNo = Global.stockUserAccount;
        sendAsciiMsg(info);
        if (stockLogger != null)
            stockLogger.info("\n" + SearchWord + "SendMsg:" + info.MyToString());
    }

}
