/*
 * Static, application-wide state shared across screens: version and app flags, log paths, alert
 * settings, server addresses, login and account data, market permissions, funds, order state,
 * quote caches and chart settings. There are no accessors, so other classes read and write the
 * public fields directly. Each field holds the value given here (an empty string, false, 0 or
 * null) until code assigns it. Apart from reqMarketHoldList and reqStockMarketHoldList, each
 * collection set up here is a plain HashMap or ArrayList with no locking of its own.
 */
package com.dalverix.android.common.base;

import com.dalverix.android.common.businessmodel.beans.ContractInfo;
import com.dalverix.android.common.businessmodel.beans.ExcComUpperTick;
import com.dalverix.android.common.businessmodel.beans.MarketContract;
import com.dalverix.android.common.businessmodel.http.entity.ServerListEntity;
import com.dalverix.android.common.socketserver.chart.CommodityTradeTimeInfo;
import com.dalverix.android.common.socketserver.chart.DstInfo;
import com.dalverix.android.common.socketserver.chart.future.interfuture.MarketMinute;
import com.dalverix.android.common.socketserver.chart.stock.interstock.StockMarketMinute;
import com.drateren.beans.ClientFeeDepositInfo;
import com.drateren.beans.HoldResponseInfoStock;
import com.drateren.beans.LoginHistoryIpInfo;
import com.drateren.beans.MarketInfo;
import com.drateren.beans.TransactionDetailInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 全局状态：登录状态、账号、服务器地址、行情缓存、各种设置。
 * 服务器地址不在这里写死：WelcomeActivity / 各行情交易 feed 从保存的设置（SharePrefUtil 的
 * best-ip 偏好）读入，再写到这里。
 */
public class Global {

    // ------------------------------------------------------------------ 版本
    public static int VERSION_CODE;
    /**
     * Starts empty rather than null. CrashHandler writes it on the first line of each crash file,
     * so a crash before it is set records "version " with nothing after it.
     */
    public static String VERSION_NAME = "";
    public static String PRIVACY_POLICY_URL = "";
    /** 客服电话，来自字典 */
    public static String gCustomServicePhone = "";

    // ------------------------------------------------------------------ 应用状态
    /** MainActivity 建立后置 true，用于判断进程是否被系统杀死后重建 */
    public static boolean hasEnterApp = false;
    public static boolean gIsInBackGround = false;
    /** 0 白天 1 黑夜 */
    public static int gThemeSelectValue = 0;
    public static boolean appUseUSLanguage = false;
    public static boolean isBeiJingTime = true;
    /** 服务器时间 - 本机时间（毫秒） */
    public static long timeMinus = 0;
    public static int CURRENT_MARKET_INDEX = 0;
    public static int CURRENT_OPTIONAL_GROUP_ID = 0;
    public static int gShowFragmentIndex = 0;
    public static boolean gIsUseDefaultWelcomeImg = true;
    public static boolean gClearWebCache = false;
    /** 启动时是否弹出交易登录框（TradeLoginDialogTask） */
    public static boolean isShowLoginDialog = true;
    public static boolean gIsFromTradeDialog = false;
    public static boolean WriteLog = false;

    // ------------------------------------------------------------------ 日志路径
    public static String LOGFILEPATH;
    /**
     * Like LOGFILEPATH, these paths have no initial value and stay null until assigned.
     * Concatenating one before then gives text starting with "null".
     */
    public static String LOGFILEPATH_ZIP;
    public static String LOGFILEPATHDATE;
    public static String TARDERLOGFILEPATH;
    public static String UNIQUEIDFILEPATH;

    // ------------------------------------------------------------------ 设置
    public static boolean EntrustSound;
    /**
     * Each sound flag here without an initial value starts false, and its vibrator partner starts
     * true. Until code changes them, these events vibrate without sound.
     */
    public static boolean EntrustVibrator = true;
    public static boolean DealSound;
    public static boolean DealVibrator = true;
    public static boolean CancleSound;
    public static boolean CancleVibrator = true;
    public static boolean isYujingSound;
    public static boolean isYujingVibrator = true;
    public static boolean isGuaDanSound;
    public static boolean isGuaDanVibrator = true;
    public static boolean isScreenBright = true;
    public static boolean gNeedOrderComfirm = true;
    public static boolean notice_openAccount = true;
    public static boolean gCanShowBitcoin = false;
    public static boolean isShowNotification = true;
    /** 反手价格 0..3 */
    public static int backhand_selected = 0;
    public static int gRedKlineShowStyle = 0;
    /** 点价下单的跳数 */
    public static int pointOrderSubPrice = 5;
    /**
     * An ARGB colour int: an alpha byte of 0xFF over zero red, green and blue, which is opaque
     * black.
     */
    public static int gMarketPriceBlack = 0xFF000000;
    public static boolean openStockMarketPermission = false;
    public static boolean userNewMarket = true;

    // ------------------------------------------------------------------ 服务器地址（来自设置）
    public static Map<String, ServerListEntity> serverListMap = new HashMap<>();
    /**
     * Best-ip addresses start as empty strings, not null, so an emptiness check tells whether
     * settings have supplied one yet.
     */
    public static String gBestIpMobileBackgroundServer = "";
    public static String gBestIpFutureTrade = "";
    public static String gBestIpMoniFutureTrade = "";
    public static String gBestIpStockTrade = "";
    public static String gBestIpMoniStockTrade = "";
    public static String gBestIpSynTrade = "";
    public static String gBestIpMessage = "";
    /**
     * Has no initial value, so unlike its neighbours it is null, not empty, until set.
     */
    public static String pingBastTradeIPBrokerId;

    /**
     * The reconnect counters start at 1, not 0.
     */
    public static int gReconnectCountMessage = 1;
    public static int gReconnectCountStockTrade = 1;
    public static int gReconnectCountMoniStockTrade = 1;
    public static int gReconnectCountSynTrade = 1;

    /**
     * Hosts and ports are kept as separate strings. A port must be parsed before use, and
     * Integer.parseInt throws NumberFormatException on the empty default.
     */
    public static String gNewsIp = "";
    public static String gNewsPotr = "";
    public static String gMarketIp = "";
    public static String gMarketPort = "";
    public static String gStockMarketIp = "";
    public static String gStockMarketPort = "";
    public static String gDelayMarketIp = "";
    public static String gDelayMarketPort = "";
    public static String gStockDelayMarketIp = "";
    public static String gStockDelayMarketPort = "";
    public static String gTraderIp = "";
    public static String gTraderPort = "";
    public static String gStockTraderIp = "";
    public static String gStockTraderPort = "";
    public static String gUnifiedTraderIp = "";
    public static String gUnifiedTraderPort = "";
    public static String CFTraderIp = "";
    public static String CFTraderPort = "";
    public static String gStockTraderAddress = "";

    /** 测试模式下手工指定的地址，非空时优先于 best-ip */
    public static String temp_gMarketIp;
    /**
     * The temp_ pairs have no initial value, so unset means null here, while their g-prefixed
     * counterparts use empty strings. A check for which one takes precedence must handle both
     * forms.
     */
    public static String temp_gMarketPort;
    public static String temp_gStockMarketIp;
    public static String temp_gStockMarketPort;
    public static String temp_gDelayMarketIp;
    public static String temp_gDelayMarketPort;
    public static String temp_gStockDelayMarketIp;
    public static String temp_gStockDelayMarketPort;
    public static String temp_gTraderIp;
    public static String temp_gTraderPort;
    public static String temp_gStockTraderIp;
    public static String temp_gStockTraderPort;
    public static String temp_gUnifiedTraderIp;
    public static String temp_gUnifiedTraderPort;

    // ------------------------------------------------------------------ 登录状态与账号
    public static boolean isLogin = false;
    /**
     * Separate login and account flags for each account kind, all false at start.
     */
    public static boolean isStockLogin = false;
    public static boolean isUnifiedLogin = false;
    public static boolean isChinaFuturesLogin = false;
    public static boolean isMoniAccount = false;
    public static boolean isMoniAccount_stock = false;
    public static boolean isUnifiedMoniAccount = false;
    public static boolean isShipanAccount_stock = false;
    public static boolean isClickUnifiedLoginFlag = false;
    public static boolean isUnLogin = false;
    public static boolean isOtherLogin = false;
    public static boolean gIsNeedReLogin = false;

    public static boolean isNeedTradeTip = false;
    public static boolean isStockNeedTradeTip = false;
    public static boolean isCFNeedTradeTip = false;
    public static boolean isUnifiedNeedTradeTip = false;

    /**
     * Each account has an account string and a password string, and both start empty.
     */
    public static String userAccount = "";
    public static String userPassWd = "";
    public static String stockUserAccount = "";
    public static String stockUserPassWd = "";
    public static String unifiedUserAccount = "";
    public static String unifiedUserPassWd = "";
    public static String cfUserAccount = "";
    public static String cfUserPassWd = "";
    /** 中国期货登录参数（字典） */
    public static String cfBorkerId = "";
    public static String cfAppId = "";
    public static String cfAuthCode = "";
    public static String cfTradeIp = "";

    /** 消息服务器登录用的账号 */
    public static String notificationAccount = "";
    public static String stockNotificationAccount = "";
    /**
     * A plain ArrayList, so a contains check scans every entry.
     */
    public static List<String> gMessageIsReadList = new ArrayList<>();

    /** 密码即将过期 */
    public static boolean ispasswdOverdue = false;
    public static boolean isStockpasswdOverdue = false;
    public static String RiskAssessmentLevel = "";
    public static String stockAccountType = "";
    public static String stockLastLoginInfo = "";
    public static List<LoginHistoryIpInfo> stockLoginSameIpList = new ArrayList<>();
    public static boolean isNeedShowTraderId = false;
    public static boolean gIsFCMAccount = false;

    // ------------------------------------------------------------------ 股票行情与交易权限
    public static boolean isStockHKMarket = false;
    /**
     * The per-market stock permission flags start false, so nothing counts as permitted until code
     * sets them.
     */
    public static boolean isStockUSMarket = false;
    public static boolean isStockKRXMarket = false;
    public static boolean isStockXSECMarket = false;
    public static boolean isStockXSSCMarket = false;
    public static boolean isStockSGXQMarket = false;
    public static boolean isStockOptionMarket = false;
    public static boolean isHKEXMarket = false;
    public static boolean isNeedNotifyStockHKEXMarket = false;
    public static boolean isNeedNotifyStockSGXQMarket = false;
    public static boolean isStockOptionOverMaxTerminal = false;
    public static boolean isStockOptionMutilLoginAlertShow = false;
    public static boolean isHKEXIsOverMaxTerminal = false;
    public static boolean isNASDIsOverMaxTerminal = false;
    /**
     * Unlike the boolean OverMaxTerminal flags beside it, this one is a String that starts empty
     * and has to be compared as text.
     */
    public static String isCBOEIsOverMaxTerminal = "";
    public static String HKEXOverMoney = "";
    public static String CBOEOverMoney = "";
    public static String NASDOverMoney = "";
    public static String NASDOverCurrency = "";
    public static String StockOptionOverMoney = "";
    public static boolean FCanTradeStockOptionHK = false;
    public static boolean FCanTradeStockOptionAM = false;
    public static boolean isFIsTradeStockOption = false;
    public static boolean USPanQianRiskNeedShow = false;
    public static boolean canShowShanghaiEnergy = false;
    public static boolean isShowGlobalFutures = false;
    public static Map<String, String> gExchangePermissionMap = new HashMap<>();
    public static List<String> gNoMarketExchangeList = new ArrayList<>();

    /** 融资融券 */
    public static String gIsTradeBorrow = "";
    /**
     * These flags are kept as strings that start empty, not as booleans.
     */
    public static String gIsTradeLoan = "";
    public static String gIsPinkSheet = "";
    public static String gIsAutoSwap = "";
    public static String gIsAutoAllocate = "";
    public static String gBorrowPlatformProportion = "";
    public static String gBorrowMinLimit = "";
    public static double gCanLoanMoneyX = 0;
    /** 借券期限（天），融券页按此顺序列出各期限的利率 */
    public static String[] BorrowDays = {"7", "14", "30", "60", "90"};

    // ------------------------------------------------------------------ 资金
    public static double gTodayCanUse = 0;
    /**
     * Funds figures are doubles starting at 0, so before data arrives they read as 0 rather than
     * as missing.
     */
    public static double gNYTodayCanUse = 0;
    public static double gTodayProfit = 0;
    public static double gTodayProfitPercent = 0;
    public static double gPositionRatio = 0;
    /** 0 美元 1 港币 2 人民币 */
    public static int chooseCurrency = 0;
    /**
     * A missing currency key makes get return null, and unboxing that null into a double throws
     * NullPointerException.
     */
    public static Map<String, Double> currencyRateMap = new HashMap<>();
    public static Map<String, Double> frontCurrencyRateMap = new HashMap<>();
    public static Map<String, Double> stockCurrencyRateMap = new HashMap<>();
    public static Map<String, String> currencyCHSNameMap = new HashMap<>();
    public static Map<String, String> currencyCHSNameByExCodeMap = new HashMap<>();
    public static Map<String, ClientFeeDepositInfo> gFeeDptMap = new HashMap<>();
    /** 可下单数量：key = exchangeNo + contractNo + "1"(买)/"2"(卖) */
    public static Map<String, String> gCanTrdOrdVolMap = new HashMap<>();

    // ------------------------------------------------------------------ 下单
    public static ContractInfo gContractInfoForOrder;
    /**
     * These contract slots have no initial value and are null until assigned.
     */
    public static ContractInfo gContractInfoForOrder_stock;
    public static ContractInfo gContractInfoForOrder_cf;
    public static ContractInfo gContractInfoForOrder_unifie;
    public static ContractInfo gDetailsContractInfo;
    public static ContractInfo voiceContractInfoFlag;
    /** 详情页翻页用的合约列表和当前下标 */
    public static List<ContractInfo> gContractInfoList = new ArrayList<>();
    /**
     * Index into gContractInfoList. 0 is out of range while the list is empty, so
     * get(gContractInfoIndex) throws until the list is filled.
     */
    public static int gContractInfoIndex = 0;
    public static List<ContractInfo> newStockWarnList = new ArrayList<>();
    public static String gClickChiCang = "";
    public static Map<String, String> gOrderNumSaveMap = new HashMap<>();
    public static Map<String, String> gHoldNumMap = new HashMap<>();
    public static Map<String, String> gFutureSerialOrderMap = new HashMap<>();
    public static Map<String, String> gStockSerialOrderMap = new HashMap<>();
    public static Map<String, String> gCFutureSerialOrderMap = new HashMap<>();
    public static List<HoldResponseInfoStock> gStockChiCangList = new ArrayList<>();
    public static boolean gStockChiCangInitIsOK = false;
    public static boolean gStockZiJinInitIsOK = false;
    /**
     * Starts true, unlike the two InitIsOK flags above, which start false.
     */
    public static boolean gStockTraderNeedReqMarket = true;
    /** 平仓出场后回到哪个页面：1 MainActivity 2 ContractDetail3Activity */
    public static int OUT_FUTURES = 0;

    /** 键盘高亮 */
    public static boolean isTradeOrderHighLight = false;
    /**
     * Keyboard highlight flags, all false at start. Nothing here links them, so more than one can
     * be true at once.
     */
    public static boolean isTradeOrderPriceHighLight = false;
    public static boolean isTradeOrderTriggerPriceHighLight = false;
    public static boolean isTradeOrderCountHighLight = false;

    public static boolean isTradeCheckWindowShow = false;
    public static boolean isRiskWindowShow = false;
    public static boolean isOrderRiskWindowShow = false;
    /** 成交列表显示明细（否则显示合计） */
    public static boolean isShowMingXi_Stock = false;
    /**
     * Both start false, so the totals view is what shows first.
     */
    public static boolean isShowMingXi_Unified = false;

    // ------------------------------------------------------------------ 行情缓存
    /** key = exchangeNo + contractNo */
    public static Map<String, MarketContract> contractMarketMap = new HashMap<>();
    public static Map<String, MarketContract> contractDelayMarketMap = new HashMap<>();
    public static Map<String, MarketInfo> gSecuritiesMarketMap = new HashMap<>();
    public static Map<String, String> contractCHSNameMap = new HashMap<>();
    public static Map<String, String> oldCloseMap = new HashMap<>();
    /**
     * Declared as HashMap, not Map, so only a HashMap can be assigned to it.
     */
    public static HashMap<String, Integer> tickLengthhashMap = new HashMap<>();
    public static Map<String, List<ExcComUpperTick>> excListMap = new HashMap<>();
    public static Map<String, ContractInfo> gCodeContractInfoMap = new HashMap<>();
    public static Map<String, String> gExchangeNameMap = new HashMap<>();
    public static Map<String, String> gExchangeEnNameMap = new HashMap<>();
    /**
     * Plain ArrayLists, unlike the CopyOnWriteArrayList hold lists below, so reads and writes from
     * different threads need outside coordination.
     */
    public static List<String> reqMarketMyScollList = new ArrayList<>();
    public static List<String> reqStockMarketMyScollList = new ArrayList<>();
    public static List<String> reqMarketTriggerList = new ArrayList<>();
    /** 持仓合约的行情订阅（期货、股票），行情数据源请求时并入，持仓的浮动盈亏随行情 */
    public static List<String> reqMarketHoldList = new java.util.concurrent.CopyOnWriteArrayList<>();
    /**
     * CopyOnWriteArrayList: each add or remove copies the backing array, and iteration works on a
     * snapshot. Reading while another thread changes the list therefore does not throw
     * ConcurrentModificationException.
     */
    public static List<String> reqStockMarketHoldList = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** 请求行情的推送间隔（毫秒） */
    public static int MARKETTIMEINTERVAL = 1000;

    // ------------------------------------------------------------------ 图表
    public static MarketMinute gMarketMinute;
    /**
     * The chart data holders start null until assigned.
     */
    public static MarketMinute gMarketKLine;
    public static StockMarketMinute gStockMarketMinute;
    public static StockMarketMinute gStockMarketKLine;
    public static String gTimeCycle = "";
    public static String gTimeKlineCycle = "";
    public static String gKlineCycle = "";
    public static boolean gShowDealDetails = false;
    public static int gFillDetailNum = 50;
    public static int gBottomDetailTabIndex = 0;
    /**
     * The bottom tab indexes start at 0, the first tab.
     */
    public static int gBottomTradeTabIndex = 0;
    public static boolean isInContractDetailsActivity = false;
    public static boolean isInTimeFragment = false;
    public static boolean isInKlineFragment = false;
    public static boolean hasReceiveTimeBase = false;
    /**
     * Has no initial value, so it is null until a trading day is set.
     */
    public static Calendar tradeDay;
    /** 夏令时表、交易时间表（GlobalPicFunction 建立） */
    public static List<DstInfo> lstDstInfo;
    /**
     * These tables stay null until built, unlike transactionList, which starts as an empty list.
     */
    public static List<CommodityTradeTimeInfo> lstTradeTimeInfo;
    public static List<CommodityTradeTimeInfo> stockLstTradeTimeInfo;
    public static List<TransactionDetailInfo> transactionList = new ArrayList<>();
    /** 盘口档数 */
    public static final int gBSGradeOne = 1;
    /**
     * The three grade constants are final; only gBSGrade below changes.
     */
    public static final int gBSGradeFive = 5;
    public static final int gBSGradeTen = 10;
    /**
     * Starts at gBSGradeFive, so 5 levels by default.
     */
    public static int gBSGrade = gBSGradeFive;

    // ------------------------------------------------------------------ 条件单
    /** 条件单列表查询的时间段下标，-1 未选 */
    public static int triggerListTimeType = -1;
    public static boolean triggerListTimeTypeIsPage = false;
}
