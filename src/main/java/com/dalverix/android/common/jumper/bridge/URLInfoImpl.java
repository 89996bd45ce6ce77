/*
 * Shared holder for the Activity used by URL jumpers and for the string identifiers of jump
 * targets. BaseUrlJumper.getContext reads the activity field for dialogs and resources, while the
 * TYPE_ constants are plain string values with no logic attached.
 */
package com.dalverix.android.common.jumper.bridge;

import android.app.Activity;

/**
 * Has only static members, so nothing needs to be constructed to use it.
 */
public class URLInfoImpl {

    /**
     * Mutable global: whichever code assigns it last decides the Context every jumper sees, so it
     * must hold a live Activity before checkLogin can show its dialog.
     */
    public static Activity activity;

    // 商品期货商城
    public static final String TYPE_FUTURE_SHOP = "futureShop";

    // 证券期货商城
    public static final String TYPE_STOCK_SHOP = "stockShop";

    // 开户
    public static final String TYPE_OPEN_ACCOUNT = "openAccount";


    // 云工单
    public static final String TYPE_CLOUD_ORDER = "cloudOrder";


    // 现金宝
    public static final String TYPE_CASH_TREASURE = "cashTreasure";


    // 风险评测
    public static final String TYPE_RISK_ASSESSMENT = "riskAssessment";

    // 出入金
    public static final String TYPE_CASH_IN_AND_OUT = "cashInAndOut";

    // 合约列表
    public static final String TYPE_CONTRACT_LIST = "contractlist";

    // 新股申购
    public static final String TYPE_NEW_STOCK = "newStock";

    // 期权频道列表
    public static final String TYPE_OPTION_LIST = "optionList";

    // 涡轮频道列表
    public static final String TYPE_TURBINE_LIST = "turbineList";

    // 一键预约
    public static final String TYPE_OPTION_SUBSCRIBE = "optionSubscribe";

    /**
     * Values compare as exact strings, so casing matters: TYPE_CONTRACT_LIST is "contractlist"
     * with a lowercase l, unlike camel-cased values such as this one.
     */
    public static final String TYPE_DLC_LIST = "dlcList";

    // 期货进度查询
    public static final String TYPE_PROGRESS_CHECK = "progressCheck";

    // 合约详情
    public static final String TYPE_CONTRACT_DETAIL = "contractDetail";

    // 系统设置（安全中心）
    public static final String TYPE_SYSTEM_SET = "systemSet";
    // 系统设置-账户管理
    public static final String TYPE_SYSTEM_SET_ACCOUNT_MANAGE = "systemSetAccountManage";


    // 智能云单/云止损预埋列表
    public static final String TYPE_CLOUD_ZHISUN = "cloudZhiSun";

    // 综合查询
    public static final String TYPE_INTEGRATED_QUERY = "integratedQuery";

    // 在线服务
    public static final String TYPE_SERVICE_ONLINE = "serviceOnline";


    // 证券详情列表
    public static final String TYPE_SCREENER_LIST = "screenerList";

    // 权限申请
    public static final String TYPE_PERMISSION_APPLY = "permissionApply";

    // 意见建议
    public static final String TYPE_FEEDBACK_ADVICE = "feedbackAdvice";

    // 常见问题
    public static final String TYPE_COMMON_FAQ = "commonFaq";

    // 使用说明
    public static final String TYPE_USE_INSTRUCTIONS = "useInstructions";

    // 海外股票卡服务
    public static final String TYPE_OVERSEA_CARD = "overseaCard";
    // 证券期货联合页面
    public static final String TYPE_SECURITY_STOCK_LIST = "securityStockList";
    // 期货期权联合页面
    public static final String TYPE_STOCKOPTION_LIST = "stockOptionList";
    // 股票期货列表
    public static final String TYPE_STOCKFUTURE_LIST = "stockFutureList";
    // 行情排行列表
    public static final String TYPE_STOCKMARKETRANKLIST_LIST = "stockMarketRankList";



    // 行情-自选管理
    public static final String TYPE_MYCHOOSE_MANAGEMENT = "myChooseManage";

    // 行情-预警管理
    public static final String TYPE_PREALARM_MANAGEMENT = "preAlarmManage";

    // 系统设置-关于我们
    public static final String TYPE_ABOUT_US = "aboutUs";

    // 通用h5页面
    public static final String TYPE_COMMON_WEB = "commonWeb";

    // 保证金中心
    public static final String TYPE_MARGIN_CENTER = "marginCenter";

    // 修改密码
    public static final String TYPE_PASSWORD_MODIFIED = "passwordModified";

    // 退出应用
    public static final String TYPE_QUIT_APP = "quit";

}
