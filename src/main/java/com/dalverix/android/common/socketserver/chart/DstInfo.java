package com.dalverix.android.common.socketserver.chart;

/**
 * 夏令时信息：beginDate..endDate（yyyyMMdd，含首尾）之间，
 * 该交易所/品种的交易时间整体平移 offset 分钟（负数提前）。
 * exchangeNo / commodityNo 为空表示适用于全部。
 */
public class DstInfo {

    public String exchangeNo = "";
    public String commodityNo = "";
    public String beginDate = "";
    public String endDate = "";
    public int offset = 0;
}
