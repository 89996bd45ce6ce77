package com.dalverix.android.common.socketserver.chart;

import com.drateren.beans.MarketInfo;
import com.drateren.beans.MessageInfo;

/**
 * 图表数据源（ChartsDateFeed）回调：K线/分时数据、实时行情、成交明细
 */
public interface HandleChartsListener {

    /**
     * K线/分时数据返回，messageInfo.msgID 为请求时的消息号
     */
    void chartsDataNotify(MessageInfo messageInfo);

    /**
     * 实时行情到达（null 时由监听者自己从行情缓存取），返回 true 表示图表需要刷新
     */
    boolean marketDataNotify(MarketInfo marketInfo);

    /**
     * 成交明细（逐笔）返回
     */
    void transactionDetailNotify(MessageInfo messageInfo);
}
