package com.dalverix.android.common.socketserver.chart;

/**
 * 品种交易时间段（一段一条）。open/close 为 "HHmm"，
 * isNextDay "1" 表示该段从前一交易日夜盘开始；closeUncalc 为未做夏令时换算的收市时间。
 */
public class CommodityTradeTimeInfo implements Cloneable {

    public String exchangeNo = "";//交易所
    public String commodityNo = "";//品种（股票按交易所）
    public String stage = "";//时段
    public String open = "";//开市 HHmm
    public String close = "";//收市 HHmm
    public String closeUncalc = "";//收市 HHmm（原始值）
    public String isNextDay = "0";//是否夜盘跨日

    @Override
    public CommodityTradeTimeInfo clone() {
        try {
            return (CommodityTradeTimeInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
