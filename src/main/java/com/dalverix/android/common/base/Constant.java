package com.dalverix.android.common.base;

/**
 * 常量。
 */
public class Constant {

    /** 构建类型，与 "release" 比较 */
    public static final String BUILDCONFIG_TYPE_RELEASE = "release";
    /** 渠道 */
    public static final String FLAVOR_JINSHANG = "zhnew";

    // 消息类型（消息推送 msgType）
    /** 系统消息 */
    public static final String SYSTEM = "S";
    /** 个人消息 */
    public static final String PERSONAGE = "P";
    /** 即时消息 */
    public static final String FORTHWITH = "F";
    /** 须知（需确认，逐条弹出） */
    public static final String KNOW = "C";
    /** 成交邮件（逐条弹出） */
    public static final String FILLED_MAIL = "M";
    /** 行情订阅 */
    public static final String STOCK_SUBSCRIBE = "R";

    /** 现金宝页面地址（字典） */
    public static String CashTreasureUrl;
    /** 新股申购页面地址（字典） */
    public static String IpoBaseUrl;
}
