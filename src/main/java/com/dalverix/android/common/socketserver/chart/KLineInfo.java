package com.dalverix.android.common.socketserver.chart;

import java.util.Calendar;

/**
 * 一次 K线/分时请求的参数，按请求消息号保存，用来认领返回数据
 */
public class KLineInfo {

    public String exChangeNo;//交易所
    public String commodityNo;//品种
    public String contactNo;//合约
    public String klineType;//周期（Global.gTimeCycle）
    public String klineIneterval;//周期间隔
    public Calendar timeFrom;//开始时间
    public Calendar timeTo;//结束时间
}
