/*
 * Requests K-line and intraday series and tick-by-tick trades over a SocketDataFeed connection.
 * Replies go to a single HandleChartsListener before Observers are notified. Each K-line request
 * takes a fresh message number that the reply echoes back as MessageInfo.msgID, so the listener
 * can match replies to requests. The isStock flag, fixed at construction, picks the futures or the
 * stock server address. Live quotes arrive through marketDataUpdate, and TIMES_UPDATE is sent only
 * when the listener reports that the chart changed.
 */
package com.dalverix.android.common.socketserver.chart.future.interfuture;

import com.dalverix.android.common.base.Global;
import com.dalverix.android.common.socketserver.SocketDataFeed;
import com.dalverix.android.common.socketserver.chart.HandleChartsListener;
import com.drateren.beans.MarketInfo;
import com.drateren.beans.MessageInfo;
import com.drateren.beans.NetInfo;

/**
 * 图表（分时/K线/成交明细）数据源。期货连 Global.gMarketIp，股票连 Global.gStockMarketIp。
 * <pre>
 * K线请求 KLINE001: localSystemCode=消息号, exchangeCode=交易所,
 *                  infoT=品种@合约@周期@开始时间@结束时间@条数（时间可为空）
 *      返回 KLINE001: localSystemCode=消息号, infoT=数据（见 MarketDataAnalysis）
 * 逐笔请求 DEALDETL: exchangeCode=交易所, infoT=合约
 *      返回 DEALDETL: infoT=TransactionDetailInfo 记录，';' 分隔
 * </pre>
 * 数据更新后以 TIMES_UPDATE / DEAL_DETAIL_UPDATE 通知观察者。
 */
public class ChartsDateFeed extends SocketDataFeed {

    public static final String TIMES_UPDATE = "TIMES_UPDATE";
    public static final String DEAL_DETAIL_UPDATE = "DEAL_DETAIL_UPDATE";

    private final boolean isStock;
    private HandleChartsListener chartsListener;
    /**
     * Counts K-line requests, starting from 0. It is read and advanced only in the synchronized
     * methods, so concurrent requests get distinct numbers.
     */
    private int marketMessageID = 0;

    public ChartsDateFeed() {
        this(false);
    }

    public ChartsDateFeed(boolean isStock) {
        this.isStock = isStock;
    }

    @Override
    protected String getServerIp() {
        return isStock ? Global.gStockMarketIp : Global.gMarketIp;
    }

    @Override
    protected String getServerPort() {
        return isStock ? Global.gStockMarketPort : Global.gMarketPort;
    }

    public void setChartsListener(HandleChartsListener listener) {
        this.chartsListener = listener;
    }

    /**
     * 当前（最后一次请求的）消息号
     */
    public synchronized String getMarketMessageID() {
        // Returns the number issued last, or "0" before any request.
        return String.valueOf(marketMessageID);
    }

    /**
     * 生成新的消息号
     */
    public synchronized String getAddMarketMessageID() {
        marketMessageID++;
        return String.valueOf(marketMessageID);
    }

    /**
     * 通知分时图刷新
     */
    public void notifyTimesUpdate() {
        notifyData(TIMES_UPDATE);
    }

    /**
     * K线/分时数据请求
     */
    public void sendKlineMarketDataReq(String exchangeNo, String commodityNo, String contractNo,
                                       String period, String startTime, String endTime, int count) {
        NetInfo net = new NetInfo();
        net.code = "KLINE001";
        net.localSystemCode = getAddMarketMessageID();
        net.exchangeCode = exchangeNo;
        // Empty parts keep their '@' slots. For example, commodity "X", no contract, period "P",
        // no times and count 100 give "X@@P@@@100".
        net.infoT = nvl(commodityNo) + "@" + nvl(contractNo) + "@" + nvl(period) + "@"
                + nvl(startTime) + "@" + nvl(endTime) + "@" + count;
        send(net);
    }

    /**
     * 期货逐笔成交明细请求
     */
    public void doreqFutureDealDetail(String exchangeNo, String contractNo) {
        // Futures and stock detail requests send the same message. The server is chosen by which
        // feed instance is called.
        sendDealDetail(exchangeNo, contractNo);
    }

    /**
     * 股票逐笔成交明细请求
     */
    public void doreqStockDealDetail(String exchangeNo, String contractNo) {
        sendDealDetail(exchangeNo, contractNo);
    }

    private void sendDealDetail(String exchangeNo, String contractNo) {
        NetInfo net = new NetInfo();
        net.code = "DEALDETL";
        net.exchangeCode = exchangeNo;
        net.infoT = nvl(contractNo);
        send(net);
    }

    /**
     * 行情数据源收到实时行情时调用，由分时更新最后一个点
     */
    public void marketDataUpdate(MarketInfo marketInfo) {
        HandleChartsListener listener = chartsListener;
        // Without a listener, or when it returns false, no TIMES_UPDATE is sent.
        if (listener != null && listener.marketDataNotify(marketInfo)) {
            notifyTimesUpdate();
        }
    }

    @Override
    protected void onNetInfo(NetInfo netInfo) {
        HandleChartsListener listener = chartsListener;
        // Replies are handed over before Global.hasReceiveTimeBase is set and TIMES_UPDATE is
        // sent, and those two steps also happen when no listener is set. Codes other than these
        // two are ignored.
        if ("KLINE001".equals(netInfo.code)) {
            MessageInfo messageInfo = new MessageInfo();
            messageInfo.msgID = netInfo.localSystemCode;
            messageInfo.msgDetail = netInfo.infoT;
            if (listener != null) {
                listener.chartsDataNotify(messageInfo);
            }
            // 收到了基础数据，实时行情可以更新最后一个点
            Global.hasReceiveTimeBase = true;
            notifyTimesUpdate();
        } else if ("DEALDETL".equals(netInfo.code)) {
            MessageInfo messageInfo = new MessageInfo();
            messageInfo.msgID = netInfo.localSystemCode;
            // Detail text is never null for the listener. K-line text is passed through as is.
            messageInfo.msgDetail = netInfo.infoT == null ? "" : netInfo.infoT;
            if (listener != null) {
                listener.transactionDetailNotify(messageInfo);
            }
            notifyData(DEAL_DETAIL_UPDATE);
        }
    }

    private static String nvl(String s) {
        return s == null ? "" : s;
    }
}
