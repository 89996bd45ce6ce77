package com.dalverix.android.common.base;

/**
 * 功能开关（构建时确定；cancelGateway、removeMoniAccount 启动时按设置/字典改写）。
 */
public class AccessConfig {

    /** 不走网关：交易、消息连接直接用 best-ip 设置里的地址，连接失败时按服务器列表轮换 */
    public static boolean cancelGateway = true;
    /** 只有期货账户（没有综合账户和证券账户） */
    public static boolean onlyFutureAccount = false;
    /** 没有行情权限的交易所不显示行情 */
    public static boolean noMarketPermission = true;
    /** 沪深股票不使用延时行情 */
    public static boolean hsStockNotUseDelayMarket = false;
    /** 不提供模拟账户登录；字典 not_support_moni_login 允许时改为 false */
    public static boolean removeMoniAccount = true;
    /** 查询期货行情权限（CBOE 等） */
    public static boolean cboePermission = true;
    /** 融券功能 */
    public static boolean securitiesLoan = true;
    /** 股票期权功能 */
    public static boolean stockOption = true;
    /** 自选合并 VIP 数据 */
    public static boolean isMergeOption = false;
    /** 详情页用定时器轮询行情缓存（否则随行情推送刷新） */
    public static boolean isMarketTimerOn = false;

    /** UAT 环境 */
    public static boolean isUAT = false;
    /** 正式地址调试包 */
    public static boolean isReleaseDebug = false;
    /** 调试后门（音量下键打开） */
    public static boolean isDebugOn = false;
    /** Bugly 调试模式 */
    public static boolean buglyDebug = false;
}
