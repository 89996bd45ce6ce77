package com.dalverix.android.common.socketserver.chart;

import java.util.Calendar;

/**
 * 一根 K线 / 一个分时点
 */
public class MarketDataForAly {

    public Calendar marketTime;//时间
    public float open;//开
    public float high;//高
    public float low;//低
    public float close;//收
    public long tradeVol;//成交量
}
