package com.dalverix.android.common.socketserver.trader.stock.interstock;
import com.dalverix.android.common.base.Global;
import com.dalverix.android.common.business.encrypt.Base64;
import com.dalverix.android.common.business.encrypt.socketencrypt.SocketAESOperator;
import com.dalverix.android.common.business.encrypt.socketencrypt.StockRSAUtils;
import com.dalverix.android.common.business.encrypt.socketencrypt.StockSocketAESOperator;
import com.dalverix.android.common.business.sortutils.SortByOrderNoFillSecuritites;
import com.dalverix.android.common.business.sortutils.SortByOrderNoHoldSecurities;
import com.dalverix.android.common.business.sortutils.SortByOrderNoSecurities;
import com.dalverix.android.common.business.trade.TradeUtil;
import com.dalverix.android.common.db.beandao.StockDao;
import com.dalverix.android.common.db.beandao.StockOptionContractDao;
import com.dalverix.android.common.db.beandao.TurbineDao;
import com.dalverix.android.common.db.manager.AccessDbManager;
import com.dalverix.android.common.jumper.provider.IBackdoorService;
import com.dalverix.android.common.utils.ArithDecimal;
import com.dalverix.android.common.utils.CommonUtils;
import com.dalverix.android.common.utils.DateUtils;
import com.dalverix.android.common.utils.LogUtils;
import com.alibaba.android.arouter.launcher.ARouter;
import com.drateren.beans.AccountResponseInfo;
import com.drateren.beans.BorrowCancelInfo;
import com.drateren.beans.BorrowFillInfo;
import com.drateren.beans.BorrowHoldAggregationInfo;
import com.drateren.beans.BorrowHoldInfo;
import com.drateren.beans.BorrowHoldTotalResponseInfo;
import com.drateren.beans.BorrowOrderStatusInfo;
import com.drateren.beans.CommandCode;
import com.drateren.beans.HoldResponseInfoStock;
import com.drateren.beans.NetInfo;
import com.drateren.beans.UnifiedResponseInfoHold;
import com.drateren.core.net.ConnectionStateListener;
import com.drateren.core.net.TradingClient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Observable;
import java.util.UUID;

import org.apache.log4j.Logger;

/**
 * Holds margin, borrow and short-sell state for stock trading, and frames and AES-encrypts every
 * outgoing message after an RSA key handshake.
 */
public class StockTraderDataFeed extends Observable implements Runnable, ConnectionStateListener {

    private HashMap<String, UnifiedResponseInfoHold> stockChiCangInfoMap;
    private HashMap<String, BorrowOrderStatusInfo> stockBorrowGuadanMap;
    private HashMap<String, BorrowOrderStatusInfo> stockBorrowWeituoMap;
    private HashMap<String, BorrowHoldInfo> stockBorrowHoldMap;
    private HashMap<String, BorrowFillInfo> stockBorrowFillMap;

    private HashMap<String, BorrowHoldInfo> stockBorrowHoldTotalMap;
    private HashMap<String, BorrowFillInfo> stockBorrowFillTotalMap;

    private AccountResponseInfo stockJiBiInfo;

    private StockSocketAESOperator stockSocketAESOperator;
    private SocketAESOperator unifiedSocketAESOperator;

    private TradingClient stockTradeClient = null;

    private Logger stockLogger;
    private String SearchWord = "StockTraderDataFeed++++++ ";

    private HashMap<String, Double> shortSellingDepositMap = new HashMap<>();
    private double defaultShortSellingDeposit = 0.0;

    private boolean isStockNeedAESDecoded = false;
    private boolean isFromUnified = false;

    /**
     * Sent through the encrypted path, so nothing leaves until an AES operator exists. The log
     * line is written only when a logger is set.
     */
    public void sendJoinHkplan(String account) {
        NetInfo net = new NetInfo();

        net.code = CommandCode.REQUEST_JOIN_HKPLAN;
        net.clientNo = Global.stockUserAccount;
        net.accountNo = account;
        net.infoT = "2";

        sendAsciiMsg(net);
        if (stockLogger != null) {
            stockLogger.info("\n" + SearchWord + "SendMsg:" + net.MyToString());
        }
    }

    public void sendSellAuthority(String account) {
        NetInfo net = new NetInfo();

        net.code = CommandCode.REQUEST_SELL_AUTHORITY;
        net.clientNo = Global.stockUserAccount;
        net.accountNo = account;
        net.infoT = "2";

        sendAsciiMsg(net);
        if (stockLogger != null) {
            stockLogger.info("\n" + SearchWord + "SendMsg:" + net.MyToString());
        }
    }

    /**
     * Runs under the map's lock and writes commodityName into the stored orders themselves. The
     * returned list is new, but its elements are shared with the map. Any exception is swallowed,
     * so the list may be partial or empty.
     */
    public ArrayList<BorrowOrderStatusInfo> getSecuritiesGuadanInfoList() {

        ArrayList<BorrowOrderStatusInfo> infoList = new ArrayList<>();
        try {
            synchronized (stockBorrowGuadanMap) {
                for (Iterator<BorrowOrderStatusInfo> iter = stockBorrowGuadanMap
                        .values().iterator(); iter.hasNext(); ) {
                    BorrowOrderStatusInfo order = iter.next();
                    order.commodityName = getContract(order.exchangeNo, order.commodityNo);

                    infoList.add(order);
                }

                Collections.sort(infoList, new SortByOrderNoSecurities());
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return infoList;
    }

    public ArrayList<BorrowOrderStatusInfo> getSecuritiesWeituoInfoList() {

        ArrayList<BorrowOrderStatusInfo> infoList = new ArrayList<>();
        try {
            synchronized (stockBorrowWeituoMap) {
                for (Iterator<BorrowOrderStatusInfo> iter = stockBorrowWeituoMap
                        .values().iterator(); iter.hasNext(); ) {
                    BorrowOrderStatusInfo order = iter.next();
                    order.commodityName = getContract(order.exchangeNo, order.commodityNo);
                    infoList.add(order);
                }

                Collections.sort(infoList, new SortByOrderNoSecurities());
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return infoList;
    }

    /**
     * isDetail picks the per-detail map, otherwise the aggregated totals. Sorting happens after
     * the lock is released, on the copied list.
     */
    public ArrayList<BorrowHoldInfo> getSecuritiesHoldInfoList(boolean isDetail) {

        ArrayList<BorrowHoldInfo> myInfoList = new ArrayList<>();
        try {

            if (isDetail) {
                synchronized (stockBorrowHoldMap) {
                    for (Iterator<BorrowHoldInfo> iter = stockBorrowHoldMap
                            .values().iterator(); iter.hasNext(); ) {
                        BorrowHoldInfo shortSellInfo = iter.next();
                        shortSellInfo.commodityName = getContract(shortSellInfo.exchangeNo, shortSellInfo.commodityNo);

                        myInfoList.add(shortSellInfo);
                    }
                }
            } else {
                synchronized (stockBorrowHoldTotalMap) {
                    for (Iterator<BorrowHoldInfo> iter2 = stockBorrowHoldTotalMap
                            .values().iterator(); iter2.hasNext(); ) {
                        BorrowHoldInfo info = iter2.next();
                        info.commodityName = getContract(info.exchangeNo, info.commodityNo);

                        myInfoList.add(info);
                    }
                }
            }

            Collections.sort(myInfoList, new SortByOrderNoHoldSecurities());

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return myInfoList;
    }

    public ArrayList<BorrowFillInfo> getSecuritiesFillInfoList() {

        ArrayList<BorrowFillInfo> infoList = new ArrayList<>();
        try {
            synchronized (stockBorrowFillMap) {
                for (Iterator<BorrowFillInfo> iter = stockBorrowFillMap
                        .values().iterator(); iter.hasNext(); ) {
                    BorrowFillInfo fill = iter.next();
                    fill.commodityName = getContract(fill.exchangeNo, fill.commodityNo);

                    infoList.add(fill);
                }

                Collections.sort(infoList, new SortByOrderNoFillSecuritites());
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return infoList;
    }

    public ArrayList<BorrowFillInfo> getSecuritiesFillTotalInfoList() {

        ArrayList<BorrowFillInfo> infoList = new ArrayList<>();
        try {
            synchronized (stockBorrowFillTotalMap) {
                for (Iterator<BorrowFillInfo> iter = stockBorrowFillTotalMap
                        .values().iterator(); iter.hasNext(); ) {
                    BorrowFillInfo fill = iter.next();
                    fill.commodityName = getContract(fill.exchangeNo, fill.commodityNo);

                    infoList.add(fill);
                }

                Collections.sort(infoList, new SortByOrderNoFillSecuritites());
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return infoList;
    }

    //合计成交

    private void updateBorrowFillTotalInfo() {
        // Rebuilds the totals from scratch on every call, grouping fills by exchangeNo +
        // commodityNo + period + direct. The first fill of a group is stored as is; later fills
        // are merged into totalNew, built from the current total, which then replaces it.
        stockBorrowFillTotalMap.clear();
        for (Iterator<BorrowFillInfo> iter = stockBorrowFillMap.values().iterator(); iter.hasNext(); ) {
            BorrowFillInfo bean = iter.next();
            if (stockBorrowFillTotalMap.containsKey(bean.exchangeNo + bean.commodityNo + bean.period + bean.direct)) {
                BorrowFillInfo total = stockBorrowFillTotalMap
                        .get(bean.exchangeNo + bean.commodityNo + bean.period + bean.direct);
                BorrowFillInfo totalNew = new BorrowFillInfo(total);

                // The total keeps the latest match time of its group.
                if (DateUtils.parseStringToLong(bean.matchTime) > DateUtils
                        .parseStringToLong(totalNew.matchTime)) {
                    totalNew.matchTime = bean.matchTime;
                }

                double totalVol = totalNew.matchVol;
                double totalInterestRate = totalNew.interestRate;

                double beanVol = bean.matchVol;
                double beanInterestRate = bean.interestRate;

                totalNew.matchVol = (int) (ArithDecimal.add(totalVol, beanVol));
                // Volume-weighted average rate: 100 at 2.0 merged with 300 at 4.0 gives (200 +
                // 1200) / 400 = 3.5. The summed volume is truncated to int.
                totalNew.interestRate = (ArithDecimal.div(
                        ArithDecimal.add(ArithDecimal.mul(totalInterestRate, totalVol),
                                ArithDecimal.mul(beanInterestRate, beanVol)),
                        ArithDecimal.add(totalVol, beanVol)));
                stockBorrowFillTotalMap
                        .put(bean.exchangeNo + bean.commodityNo + bean.period + bean.direct, totalNew);
                LogUtils.e("合计---" + totalNew.exchangeNo + totalNew.commodityNo + totalNew.period + totalNew.direct + "-----" + totalNew.matchVol + "-----" + totalNew.interestRate + "-----" + bean.matchTime);
            } else {
                stockBorrowFillTotalMap.put(bean.exchangeNo + bean.commodityNo + bean.period + bean.direct, bean);
                LogUtils.e("合计" + bean.exchangeNo + bean.commodityNo + bean.period + bean.direct + "-----" + bean.matchVol + "-----" + bean.interestRate + "-----" + bean.matchTime);
            }
        }
    }

    private BorrowHoldInfo getBorrowHoldFromResponse(BorrowHoldTotalResponseInfo info) {
        BorrowHoldInfo hold = new BorrowHoldInfo();

        hold.exchangeNo = info.exchangeNo;
        hold.commodityNo = info.commodityNo;
        hold.direct = info.direct;
        hold.interestRate = info.interestRate;
        hold.holdVol = info.holdVol;
        hold.period = info.period;
        hold.expiryDate = info.expiryDate;
        hold.openDate = info.openDate;

        hold.cashGuaranty = info.cashGuaranty;
        hold.yHoldEarnings = info.yHoldEarnings;
        hold.totalEarnings = info.totalEarnings;

        hold.canTradeVol = info.canTradeVol;
        hold.T0PendingVol = info.T0PendingVol;
        hold.T1PendingVol = info.T1PendingVol;

        return hold;
    }

    /**
     * currPrice is copied only when positive, so a missing price leaves the field at its default.
     */
    private BorrowHoldInfo getBorrowHoldFromHoldAggregation(BorrowHoldAggregationInfo aggregationInfo) {
        BorrowHoldInfo info = new BorrowHoldInfo();

        info.clientNo = aggregationInfo.clientNo;
        info.exchangeNo = aggregationInfo.exchangeNo;
        info.commodityNo = aggregationInfo.commodityNo;
        info.direct = aggregationInfo.direct;

        info.borrowHoldVol = aggregationInfo.borrowHoldVol;
        info.canRepayVol = aggregationInfo.canRepayVol;
        info.borrowFrozenVol = aggregationInfo.borrowFrozenVol;

        info.shortSellHoldVol = aggregationInfo.shortSellHoldVol;
        info.shortSellOrderVol = aggregationInfo.shortSellOrderVol;

        info.T0PendingVol = aggregationInfo.T0PendingVol;
        info.T1PendingVol = aggregationInfo.T1PendingVol;

        //如有最新价则以最新价优先
        if (aggregationInfo.currPrice > 0) {
            info.currPrice = aggregationInfo.currPrice;
        }

        return info;
    }

    /**
     * A cancel marks the matching entrusted order "6" when it was partly filled (0 < matchVol <
     * orderVol) and "5" otherwise. The order is then removed from the pending map, while the
     * entrusted map keeps it.
     */
    private void updateBorrowGuadanWeituo(BorrowCancelInfo info) {


        if (stockBorrowWeituoMap.containsKey(info.systemNo)) {
            BorrowOrderStatusInfo bean = stockBorrowWeituoMap.get(info.systemNo);
            int dealVol = bean.matchVol;
            int orderVol = bean.orderVol;
            //部分成交撤单
            if (dealVol != 0 && dealVol < orderVol) {
                bean.status = "6";
            } else {
                //完全撤单未成交
                bean.status = "5";
            }
        }
        if (stockBorrowGuadanMap.containsKey(info.systemNo)) {
            stockBorrowGuadanMap.remove(info.systemNo);
        }
    }


    /**
     * 获取合约名称，缓存中存在则直接返回，否则查询数据库并缓存
     *
     * @param exchangeNo
     * @param contractNo
     */
    private String getContract(String exchangeNo, String contractNo) {
        String contractName;

        //从缓存中提取
        if (!Global.contractCHSNameMap
                .containsKey(exchangeNo + contractNo)) {

            if (TradeUtil.isStockOptionInfo(contractNo)) {
                contractName = AccessDbManager.create(StockOptionContractDao.class).getStockNameByContractNo(contractNo);
            } else {
                contractName = AccessDbManager.create(StockDao.class)
                        .getStockNameByPrimaryKey(exchangeNo + contractNo);

                if (contractName == null) {
                    contractName = AccessDbManager.create(TurbineDao.class).getStockNameByPrimaryKey(exchangeNo + contractNo);
                }
            }

            if (!CommonUtils.isEmpty(contractName)) {
                Global.contractCHSNameMap.put(exchangeNo + contractNo, contractName);
            }
        } else {
            contractName = Global.contractCHSNameMap.get(exchangeNo + contractNo);
        }

        return contractName;
    }

    public void updateTotalHoldMap() {
    }

    private void updateHoldAllCashGuaranty() {
        // Non-option holdings are reset to 0 first, because the loop below accumulates with +=;
        // without the reset each call would add the same guaranty again. Non-option entries are
        // cast to HoldResponseInfoStock.
        Iterator<UnifiedResponseInfoHold> iterator = stockChiCangInfoMap.values().iterator();
        while (iterator.hasNext()) {
            UnifiedResponseInfoHold value = iterator.next();
            if (!TradeUtil.isStockOptionInfo(value.contractNo)) {
                HoldResponseInfoStock infoStock = (HoldResponseInfoStock) value;
                infoStock.allCashGuaranty = 0;
            }
        }

        // Only "L" borrow details add their cash guaranty, matched to holdings by commodityNo
        // alone.
        Iterator<BorrowHoldInfo> iterator1 = stockBorrowHoldMap.values().iterator();
        while (iterator1.hasNext()) {
            BorrowHoldInfo info = iterator1.next();
            HoldResponseInfoStock holdInfoInChiCang = (HoldResponseInfoStock)
                    stockChiCangInfoMap.get(info.commodityNo);
            if (holdInfoInChiCang != null && info != null && info.direct != null) {
                if (info.direct.trim().equals("L")) {
                    holdInfoInChiCang.allCashGuaranty += info.cashGuaranty;
                }
            }
        }
    }

    /**
     * Keeps the earliest open date per holding: "L" feeds borrowOutOpenDate, "B" feeds
     * borrowInOpenDate. Dates are compared as strings, so this holds only while every date has the
     * same fixed-width, most-significant-first format. A later call can move a date earlier but
     * never later.
     */
    private void updateBorrowInOutDate() {
        Iterator<BorrowHoldInfo> iterator = stockBorrowHoldMap.values().iterator();
        while (iterator.hasNext()) {
            BorrowHoldInfo info = iterator.next();
            HoldResponseInfoStock holdInfoInChiCang = (HoldResponseInfoStock)
                    stockChiCangInfoMap.get(info.commodityNo);
            if (holdInfoInChiCang != null && info != null && info.direct != null) {
                if (info.direct.trim().equals("L")) {
                    if (CommonUtils.isEmpty(holdInfoInChiCang.borrowOutOpenDate)) {
                        holdInfoInChiCang.borrowOutOpenDate = info.openDate.trim();
                    } else {
                        if (info.openDate.trim().compareTo(holdInfoInChiCang.borrowOutOpenDate) < 0) {
                            holdInfoInChiCang.borrowOutOpenDate = info.openDate.trim();
                        }
                    }
                }
            }

            if (holdInfoInChiCang != null && info != null && info.direct != null) {
                if (info.direct.trim().equals("B")) {
                    if (CommonUtils.isEmpty(holdInfoInChiCang.borrowInOpenDate)) {
                        holdInfoInChiCang.borrowInOpenDate = info.openDate.trim();
                    } else {
                        if (info.openDate.trim().compareTo(holdInfoInChiCang.borrowInOpenDate) < 0) {
                            holdInfoInChiCang.borrowInOpenDate = info.openDate.trim();
                        }
                    }
                }
            }
        }
    }


    /**
     * For direct "L", offset "2" is reported as "3"; every other combination, and empty input,
     * passes offset through unchanged.
     */
    private String getRealOffset(String direct, String offset) {
        if (CommonUtils.isEmpty(direct) || CommonUtils.isEmpty(offset)) {
            return offset;
        }

        if ("L".equals(direct.trim())) {
            if ("2".equals(offset.trim())) {
                return "3";
            }
        }

        return offset;
    }

    /**
     * Returns the live map, not a copy. Callers that iterate it should lock on it as the list
     * getters do.
     */
    public HashMap<String, BorrowOrderStatusInfo> getMarginGuaDanInfoMap() {
        return stockBorrowGuadanMap;
    }

    public HashMap<String, BorrowOrderStatusInfo> getMarginWeiTuoInfoMap() {
        return stockBorrowWeituoMap;
    }

    public HashMap<String, BorrowHoldInfo> getMarginHoldTotalInfoMap() {
        return stockBorrowHoldTotalMap;
    }

    /**
     * Precedence, lowest to highest: the default, then a per-stock entry, then a
     * per-stock-and-user entry keyed by stockCode + userNo.
     */
    public double getShortSellingDeposit(String stockCode, String userNo) {
        double deposit = defaultShortSellingDeposit;

        if (shortSellingDepositMap.containsKey(stockCode)) {
            deposit = shortSellingDepositMap.get(stockCode);
        }

        if (shortSellingDepositMap.containsKey(stockCode + userNo)) {
            deposit = shortSellingDepositMap.get(stockCode + userNo);
        }

        return deposit;
    }

    public double getDefaultShortSellingDeposit() {
        return defaultShortSellingDeposit;
    }


    /**
     * todayBalance2 divided by the HKD rate, e.g. 780 / 7.8 = 100. Returns 0 unless both values
     * are positive.
     */
    public double getHKEXBaseTodayBalance() {
        double hkRate = Global.stockCurrencyRateMap.get("HKD");
        double hkCurruncyAmount = 0;

        if (hkRate > 0 && stockJiBiInfo.todayBalance2 > 0) {
            hkCurruncyAmount = ArithDecimal.div(stockJiBiInfo.todayBalance2, hkRate);
        }

        return hkCurruncyAmount;
    }

    /**
     * Totals are keyed by stock code + "B"; returns 0 when no such entry exists.
     */
    public int getSellCanUseNum(String stockCode) {
        int canUseNum = 0;

        String keyKP = stockCode + "B";
        BorrowHoldInfo info = stockBorrowHoldTotalMap.get(keyKP);
        if (info != null) {
            canUseNum = info.canRepayVol;
        }

        return canUseNum;
    }


    private void addMarketMessageToQueue(String msg) {
        IBackdoorService backdoorService = (IBackdoorService) ARouter.getInstance().build("/backdoor/BackdoorImlService").navigation();
        backdoorService.addMsg("log_stock_trade", msg);
    }

    /**
     * "L" entries are skipped. For the rest, the repayable volume per detail is capped by the
     * aggregate: canTradeVol 500 with a total canRepayVol of 300 gives 300.
     */
    private void updateBorrowDetailCanRepayVol() {

        for (Iterator<BorrowHoldInfo> iter = stockBorrowHoldMap.values().iterator();
             iter.hasNext(); ) {
            BorrowHoldInfo info = iter.next();

            if ("L".equals(info.direct.trim())) {
                continue;
            }

            info.detailCanRepayVol = info.canTradeVol;

            String keyKP = info.commodityNo + "B";
            if (stockBorrowHoldTotalMap.containsKey(keyKP)) {
                int sellCanUsePos = getSellCanUseNum(info.commodityNo);
                if (sellCanUsePos < info.canTradeVol) {
                    info.detailCanRepayVol = sellCanUsePos;
                }
            }
        }
    }

    private void sendReqPublicKey() {
        NetInfo net = new NetInfo();

        net.code = "REQ_PUBLIC_KEY";

        if (stockTradeClient != null) {
            stockTradeClient.sendAsciiMsg(net.MyToString());
        }
        // The public-key exchange is sent unencrypted, so AES decoding is switched off until
        // sendAESKeyAndIV completes.
        isStockNeedAESDecoded = false;
        LogUtils.e("StockTraderDataFeed-----sendReqPublicKey:" + net.MyToString());
    }

    private void sendAESKeyAndIV() {
        NetInfo net = new NetInfo();

        net.code = "SEND_KEY";
        // Fresh 32-hex-char key per handshake: the UUID string minus its four hyphens. It is
        // assigned before the operator is obtained or re-initialized and before the IV is read.
        StockSocketAESOperator.sKey = UUID.randomUUID().toString().replaceAll("-", "");

        LogUtils.e("StockTraderDataFeed-----sendAESKeyAndIV key generated");

        if (stockSocketAESOperator == null) {
            stockSocketAESOperator = StockSocketAESOperator.getInstance();
        } else {
            stockSocketAESOperator.initData();
        }

        net.localSystemCode = Base64.encode(StockSocketAESOperator.sKey.getBytes());
        net.systemCode = Base64.encode(StockSocketAESOperator.ivParameter.getBytes());
        LogUtils.e("StockTraderDataFeed-----sendAESKeyAndIV net.systemCode:" + net.systemCode);

        if (stockTradeClient != null) {
            try {
                // Key and IV go out RSA-encrypted with the public key. isStockNeedAESDecoded turns
                // true only after this send succeeds; on an exception it stays false.
                byte[] encodeData = StockRSAUtils.encryptByPublicKey(net.MyToString());

                byte[] sendData = assembleNetData(encodeData);

                stockTradeClient.sendAsciiMsg(sendData);
                isStockNeedAESDecoded = true;
                LogUtils.e("StockTraderDataFeed-----sendAESKeyAndIV netData:" + new String(sendData));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Frames the payload as "{len=(N)" + payload + "}"
    private byte[] assembleNetData(byte[] sendByte) throws Exception {
        StringBuffer sData = new StringBuffer("{len=(");
        sData.append(sendByte.length).append(")");

        byte[] sData2 = new byte[sData.length() + sendByte.length + 1];

        byte[] sBuffer = sData.toString().getBytes("US-ASCII");

        System.arraycopy(sBuffer, 0, sData2, 0, sBuffer.length);
        System.arraycopy(sendByte, 0, sData2, sBuffer.length, sendByte.length);

        sData2[sData2.length - 1] = '}';

        return sData2;
    }

    private void sendEncryptMsg(NetInfo net) {
        if (stockTradeClient != null) {
            try {
                byte[] encodeData = null;
                // The unified operator wins when isFromUnified is set. If no operator exists or
                // encryption yields nothing, the message is dropped without error.
                if (isFromUnified && unifiedSocketAESOperator != null) {
                    encodeData = unifiedSocketAESOperator.encrypt(net.MyToString());
                } else if (stockSocketAESOperator != null) {
                    encodeData = stockSocketAESOperator.encrypt(net.MyToString());
                }
                if (encodeData != null && encodeData.length > 0) {
                    byte[] sendData = assembleNetData(encodeData);
                    stockTradeClient.sendAsciiMsg(sendData);
                    isStockNeedAESDecoded = true;
                    LogUtils.e("StockTraderDataFeed-----sendEncryptMsg netData:" + new String(sendData));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Both ASCII and UTF-8 sends go through AES framing; no plain path remains after the
     * handshake.
     */
    private void sendAsciiMsg(NetInfo net) {
        sendEncryptMsg(net);
    }

    private void sendUTF8Msg(NetInfo net) {
        sendEncryptMsg(net);
    }
}
