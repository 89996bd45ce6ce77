package com.drateren.beans;

/**
 * 报文命令码(NetInfo.code)。
 */
public class CommandCode {

    // ---------- 登录/登出 ----------
    // 美港股登录
    public static final String LOGINHK = "LOGINHK";
    // 一账户登录
    public static final String LOGINM = "LOGINM";
    // 一账户修改密码(股票/期货修改密码为 "MODIFYPW")
    public static final String ModifyPW = "ModifyPW";
    // 登录历史
    public static final String GetLoginHistoryList = "GetLoginHistoryList";
    // 查询密保问题
    public static final String GetVerifyQuestionList = "GetVerifyQuestionList";
    // 获取短信验证码
    public static final String ReqVerifyCode = "ReqVerifyCode";
    // 二次认证
    public static final String SafeVerify = "SafeVerify";
    // 设置密保问题
    public static final String SetVerifyQA = "SetVerifyQA";
    // 港股期权行情终端(购买)
    public static final String OverTeminal = "OverTeminal";
    // 美股行情终端(购买)
    public static final String StockOverTeminal = "StockOverTeminal";
    // 美股期权权限标示
    public static final String UpdStIsTradeOption = "UpdStIsTradeOption";

    // ---------- 下单/推送 ----------
    // 下单
    public static final String OrderStockHK = "OrderStockHK";
    // 返回系统单号
    public static final String SystemNoStockHK = "SystemNoStockHK";
    // 改单
    public static final String ModifyStockHK = "ModifyStockHK";
    // 撤单
    public static final String CancelStockHK = "CancelStockHK";
    // 委托状态推送
    public static final String StatusStockHK = "StatusStockHK";
    // 成交推送
    public static final String FilledStockHK = "FilledStockHK";
    // 持仓推送
    public static final String HoldStockHK = "HoldStockHK";
    // 港股期权持仓推送
    public static final String HoldStOp = "HoldStOp";
    // 资金推送
    public static final String AccountStockHK = "AccountStockHK";
    // 条件单状态推送
    public static final String ConditionStatus = "ConditionStatus";

    // ---------- 查询 ----------
    // 资金列表
    public static final String GetAccountListStock = "GetAccountListStock";
    // 持仓列表
    public static final String GetHoldListStock = "GetHoldListStock";
    // 港股期权持仓列表
    public static final String HoldStOptionLs = "HoldStOptionLs";
    // 委托列表
    public static final String GetOrderListStock = "GetOrderListStock";
    // 成交列表
    public static final String GetFilledListStock = "GetFilledListStock";
    // 持仓明细
    public static final String OPENStDETL = "OPENStDETL";
    // 基础数据
    public static final String REQUEST_EXPO_CURRENCY = "REQUEST_EXPO_CURRENCY";
    // 融券保证金
    public static final String GetShortSellingDeposit = "GetShortSellingDeposit";
    // 行情权限
    public static final String GetMarketPermission = "GetMarketPermission";
    // 可下单数量
    public static final String GetCanTrdOrdVol = "GetCanTrdOrdVol";
    // 冻结保证金
    public static final String GetFrozenDeposit = "GetFrozenDeposit";

    // ---------- 融资融券(查询请求与其返回使用不同的命令码) ----------
    // 融券利息分成比例
    public static final String GetBorrowInterestProportion = "GetBorrowInterestProportion";
    // 融券默认利率
    public static final String BORROW_INTE_RATE = "BORROW_INTE_RATE";
    // 查询融券委托，返回 BorrowOrderStatusList
    public static final String GetBorrowStatus = "GetBorrowStatus";
    // 融券委托列表返回
    public static final String BorrowOrderStatusList = "BorrowOrderStatusList";
    // 查询融券成交，返回 BorrowFillList
    public static final String GetBorrowFillList = "GetBorrowFillList";
    // 融券成交列表返回
    public static final String BorrowFillList = "BorrowFillList";
    // 查询融券持仓明细，返回 BorrowHoldList
    public static final String GetBorrowHoldList = "GetBorrowHoldList";
    // 融券持仓明细返回
    public static final String BorrowHoldList = "BorrowHoldList";
    // 查询融券持仓合计，返回 BorrowHoldAggregationList
    public static final String GetBorrowHoldAggregationList = "GetBorrowHoldAggregationList";
    // 融券持仓合计返回
    public static final String BorrowHoldAggregationList = "BorrowHoldAggregationList";
    // 借入/借出
    public static final String BorrowOrder = "BorrowOrder";
    // 融券委托状态推送
    public static final String BorrowOrderStatus = "BorrowOrderStatus";
    // 融券成交推送
    public static final String BorrowFill = "BorrowFill";
    // 融券持仓推送
    public static final String BorrowHold = "BorrowHold";
    // 融券持仓合计推送
    public static final String BorrowHoldAggregation = "BorrowHoldAggregation";
    // 收回/还券
    public static final String RepayStock = "RepayStock";
    // 同意还券
    public static final String RepayStockConfirm = "RepayStockConfirm";
    // 融券改单
    public static final String LoanModify = "LoanModify";
    // 融券撤单
    public static final String BorrowCancel = "BorrowCancel";
    // 加入/取消出借计划
    public static final String ChangeBorrowLimit = "ChangeBorrowLimit";
    // 加入港股出借计划
    public static final String REQUEST_JOIN_HKPLAN = "REQUEST_JOIN_HKPLAN";
    // 申请卖空权限
    public static final String REQUEST_SELL_AUTHORITY = "REQUEST_SELL_AUTHORITY";

    // ---------- 消息 ----------
    // 消息确认
    public static final String CONMESGE = "CONMESGE";
}
