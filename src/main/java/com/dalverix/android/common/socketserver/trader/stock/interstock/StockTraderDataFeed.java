/*
 * Keeps one stock trading session over a socket and caches what the server reports about it. start
 * opens a TradingClient and a reader thread, and a connect callback asks for the server's RSA
 * public key. The key reply triggers sendAESKeyAndIV, and a successful key answer triggers
 * sendLogin. run takes framed bytes from the client queue, decrypts them once the AES switch is
 * on, parses a NetInfo and hands it to traderInfoHandler. That method dispatches by command code,
 * rewrites the per-kind maps for orders, pending orders, holdings, fills, funds and margin
 * records, and announces each change to observers as a TraderTag with a numeric kind. Outgoing
 * requests are built as NetInfo objects and all leave through sendEncryptMsg.
 */
package com.dalverix.android.common.socketserver.trader.stock.interstock;

import android.content.Context;
import android.text.TextUtils;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dalverix.android.common.R;
import com.dalverix.android.common.base.AccessConfig;
import com.dalverix.android.common.base.AccessDataQueueManager;
import com.dalverix.android.common.base.Global;
import com.dalverix.android.common.base.dialog.job.MarginExpiredDialogTask;
import com.dalverix.android.common.business.autologin.AutoLoginUtils;
import com.dalverix.android.common.business.encrypt.Base64;
import com.dalverix.android.common.business.encrypt.socketencrypt.SocketAESOperator;
import com.dalverix.android.common.business.encrypt.socketencrypt.StockRSAUtils;
import com.dalverix.android.common.business.encrypt.socketencrypt.StockSocketAESOperator;
import com.dalverix.android.common.business.option.StockOptionDownloadUtil;
import com.dalverix.android.common.business.password.RemeberPasswordUtils;
import com.dalverix.android.common.business.sortutils.SortByFilledCodeDeal;
import com.dalverix.android.common.business.sortutils.SortByFilledNoDeal;
import com.dalverix.android.common.business.sortutils.SortByOrderNo;
import com.dalverix.android.common.business.sortutils.SortByOrderNoFillSecuritites;
import com.dalverix.android.common.business.sortutils.SortByOrderNoHoldSecurities;
import com.dalverix.android.common.business.sortutils.SortByOrderNoSecurities;
import com.dalverix.android.common.business.trade.TradeUtil;
import com.dalverix.android.common.businessmodel.beans.ExcComUpperTick;
import com.dalverix.android.common.businessmodel.beans.LoginStoreInfo;
import com.dalverix.android.common.businessmodel.beans.RemeberPasswordBean;
import com.dalverix.android.common.db.beandao.StockDao;
import com.dalverix.android.common.db.beandao.StockFeeDao;
import com.dalverix.android.common.db.beandao.StockOptionContractDao;
import com.dalverix.android.common.db.beandao.TurbineDao;
import com.dalverix.android.common.db.beandao.UpperTickDao;
import com.dalverix.android.common.db.manager.AccessDbManager;
import com.dalverix.android.common.event.BaseEvent;
import com.dalverix.android.common.event.EventBusUtil;
import com.dalverix.android.common.jumper.provider.IBackdoorService;
import com.dalverix.android.common.socketserver.news.NewsDataFeedFactory;
import com.dalverix.android.common.tag.TraderTag;
import com.dalverix.android.common.utils.ArithDecimal;
import com.dalverix.android.common.utils.CommonUtils;
import com.dalverix.android.common.utils.DataCastUtil;
import com.dalverix.android.common.utils.DateUtils;
import com.dalverix.android.common.utils.Log4jUtils;
import com.dalverix.android.common.utils.LogUtils;
import com.dalverix.android.common.utils.PhoneUtils;
import com.dalverix.android.common.utils.SharePrefUtil;
import com.dalverix.android.common.utils.StringUtils;
import com.dalverix.android.common.utils.UUIDUtils;
import com.dalverix.android.common.utils.UpperTickUtil;
import com.drateren.Utils;
import com.drateren.beans.AccountInfo;
import com.drateren.beans.AccountResponseInfo;
import com.drateren.beans.BorrowCancelInfo;
import com.drateren.beans.BorrowFillInfo;
import com.drateren.beans.BorrowHoldAggregationInfo;
import com.drateren.beans.BorrowHoldInfo;
import com.drateren.beans.BorrowHoldTotalResponseInfo;
import com.drateren.beans.BorrowInteRateInfo;
import com.drateren.beans.BorrowInterestProportion;
import com.drateren.beans.BorrowOrderInfo;
import com.drateren.beans.BorrowOrderStatusInfo;
import com.drateren.beans.BorrowRepayConfirmInfo;
import com.drateren.beans.CancelInfo;
import com.drateren.beans.CancelResponseInfo;
import com.drateren.beans.CommandCode;
import com.drateren.beans.Constants;
import com.drateren.beans.ErrorCode;
import com.drateren.beans.FilledResponseInfo;
import com.drateren.beans.FilledSearchInfo;
import com.drateren.beans.GroupSubCode;
import com.drateren.beans.HoldResponseInfoStock;
import com.drateren.beans.LoanModiyInfo;
import com.drateren.beans.LoginHistoryIpInfo;
import com.drateren.beans.LoginInfo;
import com.drateren.beans.LoginResponseInfo;
import com.drateren.beans.MarketInfo;
import com.drateren.beans.ModifyClientPWS;
import com.drateren.beans.ModifyInfo;
import com.drateren.beans.NetInfo;
import com.drateren.beans.OpenSearchInfo;
import com.drateren.beans.OrderInfo;
import com.drateren.beans.OrderResponseInfo;
import com.drateren.beans.OrderSearchInfo;
import com.drateren.beans.OrderStatusInfo;
import com.drateren.beans.QuestionInfo;
import com.drateren.beans.ShortSellingDeposit;
import com.drateren.beans.StockClientFeeInfo;
import com.drateren.beans.UnifiedResponseInfoHold;
import com.drateren.beans.VerifyInfo;
import com.drateren.core.net.ConnectionStateListener;
import com.drateren.core.net.TradingClient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Observable;
import java.util.UUID;

import me.pqpo.librarylog4a.Log4a;

import org.apache.log4j.Logger;
import org.greenrobot.eventbus.EventBus;

/**
 * 股票交易服务
 * Function:    股票交易数据源
 * Holds stock trading state, such as holdings, open orders and borrow records in per-kind maps. It
 * also builds and sends borrow, repay, loan and query commands through sendAsciiMsg.
 * Holds margin, borrow and short-sell state for stock trading, and frames and AES-encrypts every
 * outgoing message after an RSA key handshake.
 */
public class StockTraderDataFeed extends Observable implements Runnable, ConnectionStateListener {

    /**
     * Prefix for every log line. start resets it, setMarketClient replaces it, and
     * cancelMarketClient sets it to null, after which string concatenation prints "null" in its
     * place.
     */
    private String SearchWord = "StockTraderDataFeed++++++ ";
    private Context context;
    private Logger stockLogger;// 日志
    /**
     * Loop condition of run. It is volatile because stop clears it on the caller's thread while
     * the reader thread polls it between frames.
     */
    private volatile boolean isStockTraderStillRunning = false;
    /**
     * A non-null client marks the feed as started: start returns at once while it is set. stop,
     * loginOut (through stop) and cancelMarketClient set it back to null.
     */
    private TradingClient stockTradeClient = null;
    /**
     * Reader thread started by start. stop does its work only while this is non-null, so a second
     * stop is a no-op.
     */
    private volatile Thread stockThread = null;
    /**
     * Despite the name, it is set true only after the first account-list reply or a successful
     * safe-verify login, and every connect state change clears it. It therefore means "logged in
     * and funds loaded" rather than "socket open".
     */
    private volatile boolean isStockConnrcted = false;

    /**
     * Time of the last connect failure that was acted on. Failures within 30 seconds after it are
     * ignored, and a successful connect resets it to 0 so the next failure is handled at once.
     */
    private long endtime = 0;
    private String stockUserMobile = "";// 用户手机号码
    private ArrayList<QuestionInfo> stockQuestionList;//问题列表
    private boolean stockHasSetQA = false;
    /**
     * Device identifier sent as the mac address in sendLogin and as systemCode in the verify-code,
     * safe-verify and set-QA requests.
     */
    private String stockAndroidID = UUIDUtils.getUniquePsuedoID();// AndroidID
    /**
     * Set by a login reply that marks a first login. It decides whether the question-list reply is
     * announced as tag 329/300 or as tag 333.
     */
    private boolean stockIsFirstLogin = false;
    private boolean stockExistMac = false;
    /**
     * Set when the stock holding list reply arrives. Tag 315 is sent only when this flag and the
     * option flag below are both set, and then both are cleared.
     */
    private boolean isStockHoldSuccess;
    /**
     * Option-holding counterpart of isStockHoldSuccess. Together they make the two holding replies
     * raise one tag 315, whichever reply arrives second.
     */
    private boolean isStockOptionHoldSuccess;
    // 交易数据(登录、委托、持仓、成交、盈亏、总帐)
    private HashMap<String, LoginResponseInfo> stockLoginInfoMap;// 交易-登录返回
    //委托信息
    private HashMap<String, OrderResponseInfo> stockWeiTuoInfoMap;// 交易-委托-下单返回
    /**
     * Orders sent but not yet numbered by the server, keyed by the local code "NM" plus
     * milliseconds. The SystemNoStockHK reply or a failed order reply moves the entry into
     * stockWeiTuoInfoMap under the server's system number.
     */
    private HashMap<String, OrderResponseInfo> stockXiaDanInfoMap;// 交易-委托-下单请求
    //当天发出但未成交的委托
    private HashMap<String, OrderResponseInfo> stockGuaDanInfoMap;// 交易-委托-挂单返回
    //客户当前持仓信息
    private HashMap<String, UnifiedResponseInfoHold> stockChiCangInfoMap;//持仓信息
    /**
     * Single fills keyed by filledNo, so a repeated fill push with the same number replaces the
     * earlier one.
     */
    private HashMap<String, FilledResponseInfo> stockChengJiaoInfoMap;// 交易-成交返回
    /**
     * One merged entry per exchangeCode + code + buySale, built by updateStockChengjiaoTotalInfo.
     * For example, exchange "E", code "1", side "1" share the key "E11".
     */
    private HashMap<String, FilledResponseInfo> stockChengjiaoTotalInfoMap;// 交易-成交合并后（同品种同方向）
    //客户资金信息
    private HashMap<String, AccountResponseInfo> stockZiJinInfoMap;//资金账户信息
    /**
     * Sum of all currency accounts converted by their rates, rebuilt by updateBaseCurrenyByRate.
     * It is null while stockZiJinInfoMap is empty, so callers must allow for null.
     */
    private AccountResponseInfo stockJiBiInfo;//基币
    /**
     * Borrow and lend detail records keyed by commodityNo + direct + period + expiryDate, so one
     * security may hold several entries that differ in term or expiry.
     */
    private HashMap<String, BorrowHoldInfo> stockBorrowHoldMap;//特殊持仓信息列表
    // 集合总览接口借口返回的不是Response，用借贷详情数据封装维护
    private HashMap<String, BorrowHoldInfo> stockBorrowHoldTotalMap;//特殊总持仓控制列表
    /**
     * Borrow orders still working, keyed by systemNo. Only statuses "2", "3", "8" and "9" are put
     * here, and status pushes "4", "5" and "6" remove them.
     */
    private HashMap<String, BorrowOrderStatusInfo> stockBorrowGuadanMap;//特殊挂单信息列表
    // ------------- 融资融券 ------------------- //
    private HashMap<String, BorrowOrderStatusInfo> stockBorrowWeituoMap;//特殊委托信息列表
    /**
     * Borrow fills keyed by matchNo + matchTime. updateBorrowFillTotalInfo rebuilds the totals map
     * from these values.
     */
    private HashMap<String, BorrowFillInfo> stockBorrowFillMap;//特殊成交信息列表
    /**
     * Borrow fills merged per exchangeNo + commodityNo + period + direct. It is cleared and
     * rebuilt from stockBorrowFillMap on each change, never updated in place.
     */
    private HashMap<String, BorrowFillInfo> stockBorrowFillTotalMap;//特殊成交控制列表

    /**
     * Cache from exchange + code to the upper tick code read from StockDao and used by the
     * setInfoDotnum methods. initDateList only creates it and never clears it, so entries survive
     * logout.
     */
    private HashMap<String, String> upperTickCodeMap;//每一个挂单上次刷新的tickCode


    /**
     * Obtained lazily from StockSocketAESOperator.getInstance. It decrypts every frame once
     * isStockNeedAESDecoded is set, and it encrypts outgoing messages when the unified operator is
     * not in use.
     */
    private StockSocketAESOperator stockSocketAESOperator;
    /**
     * Operator handed in by setSocketAESOperator. sendEncryptMsg uses it instead of the stock
     * operator only while isFromUnified is true.
     */
    private SocketAESOperator unifiedSocketAESOperator;//统一连接加密对象
    /**
     * Switch between plain and AES reading in run. sendAESKeyAndIV and every sendEncryptMsg turn
     * it on, while start, stop and sendReqPublicKey turn it off.
     */
    private boolean isStockNeedAESDecoded;//是否用AES加解密

    /**
     * Open quantity of pending option orders per exchangeCode + code + buySale, rebuilt by
     * updateGuadanWeituoNum. It stays null until the first rebuild, and getGuadanWeituoNum returns
     * 0 for it then.
     */
    private HashMap<String, Integer> guadanweituoNumMap;

    // 发送给服务端的服务器配置值
    // Sent as todayCanUse in sendBorrowOrder.
    private String newServerConfig = "1";

    /**
     * Created in the constructor with a back reference to this feed. loginOut clears its lists and
     * stops its timer.
     */
    private StockTraderFloatingProfit stockFloatingProfit;// 浮动盈亏
    /**
     * Keyed by exchangeNo + commodityNo, or by exchangeNo alone when the record has no commodity.
     * Only deposits above zero are kept, and each GetShortSellingDeposit reply replaces the whole
     * map.
     */
    private HashMap<String, Double> shortSellingDepositMap = new HashMap<>();//记住每一个证券代码融券时保证金
    /**
     * Value of todayCanUse in the GetShortSellingDeposit reply, with empty read as 0.
     * getShortSellingDeposit falls back to it when no map key matches.
     */
    private double defaultShortSellingDeposit = 0;//默认保证金值

    /**
     * Set by setSocketAESOperator. When true and an operator was given, sendEncryptMsg encrypts
     * with the shared unified operator.
     */
    private boolean isFromUnified = false;

    /**
     * The helper receives the constructor argument directly, so it does not depend on the field
     * assigned next. initDateList then makes every per-kind map non-null; stockLoginInfoMap and
     * guadanweituoNumMap stay null until first used.
     */
    public StockTraderDataFeed(Context context) {
        setFloatingProfit(new StockTraderFloatingProfit(context, this));
        this.context = context;
        initDateList();// 未登录时打开的页面（如融券中心）也读这些表
    }

    /**
     * Resets the session caches. It creates each map on the first call and clears it afterwards,
     * so map references already handed out by the getters stay valid and simply become empty.
     * stockLoginInfoMap, shortSellingDepositMap and the contents of upperTickCodeMap are not
     * touched here.
     */
    private void initDateList() {
        if (stockWeiTuoInfoMap == null) {
            stockWeiTuoInfoMap = new HashMap<>();
        } else {
            stockWeiTuoInfoMap.clear();
        }
        if (stockXiaDanInfoMap == null) {
            stockXiaDanInfoMap = new HashMap<>();
        } else {
            stockXiaDanInfoMap.clear();
        }
        if (stockGuaDanInfoMap == null) {
            stockGuaDanInfoMap = new HashMap<>();
        } else {
            stockGuaDanInfoMap.clear();
        }
        if (stockChiCangInfoMap == null) {
            stockChiCangInfoMap = new HashMap<>();
        } else {
            stockChiCangInfoMap.clear();
        }
        if (stockChengJiaoInfoMap == null) {
            stockChengJiaoInfoMap = new HashMap<>();
        } else {
            stockChengJiaoInfoMap.clear();
        }

        if (stockChengjiaoTotalInfoMap == null) {
            stockChengjiaoTotalInfoMap = new HashMap<>();
        } else {
            stockChengjiaoTotalInfoMap.clear();
        }

        if (stockZiJinInfoMap == null) {
            stockZiJinInfoMap = new HashMap<>();
        } else {
            stockZiJinInfoMap.clear();
        }

        // Created but never cleared here, unlike the maps above, so cached tick codes outlive the
        // session.
        if (upperTickCodeMap == null) {
            upperTickCodeMap = new HashMap<>();
        }


        if (stockBorrowHoldMap == null) {
            stockBorrowHoldMap = new HashMap<>();
        } else {
            stockBorrowHoldMap.clear();
        }

        if (stockBorrowHoldTotalMap == null) {
            stockBorrowHoldTotalMap = new HashMap<>();
        } else {
            stockBorrowHoldTotalMap.clear();
        }

        if (stockBorrowGuadanMap == null) {
            stockBorrowGuadanMap = new HashMap<>();
        } else {
            stockBorrowGuadanMap.clear();
        }

        if (stockBorrowWeituoMap == null) {
            stockBorrowWeituoMap = new HashMap<>();
        } else {
            stockBorrowWeituoMap.clear();
        }

        if (stockBorrowFillMap == null) {
            stockBorrowFillMap = new HashMap<>();
        } else {
            stockBorrowFillMap.clear();
        }

        if (stockBorrowFillTotalMap == null) {
            stockBorrowFillTotalMap = new HashMap<>();
        } else {
            stockBorrowFillTotalMap.clear();
        }

        // The base-currency sum is dropped rather than cleared, so getJibiInfo returns null until
        // the next account list is processed.
        stockJiBiInfo = null;

        // These global flags tell other screens that holdings and funds must be reloaded and that
        // quotes are needed again.
        Global.gStockChiCangInitIsOK = false;
        Global.gStockZiJinInitIsOK = false;
        Global.gStockTraderNeedReqMarket = true;
        if (stockQuestionList == null) {
            stockQuestionList = new ArrayList<QuestionInfo>();
        } else {
            stockQuestionList.clear();
        }

        // After a reset the first-login state is unknown until the next login reply sets it.
        stockIsFirstLogin = false;

    }

    /**
     * Opens the connection once. It picks the server address, creates the client and reader
     * thread, and optionally remembers the account name. Every exception is caught and logged, so
     * a failed start leaves stockTradeClient as it was at the moment of failure.
     */
    public void start(boolean rememberAccount) {
        try {
            // A feed that is already started, or that shares a client given by setMarketClient, is
            // left alone. stop must run first, because it sets the client back to null.
            if (stockTradeClient != null) {
                return;
            }
            // Accounts configured for futures only never open this connection.
            if (AccessConfig.onlyFutureAccount) {
                //不连国际
                return;
            }
            stockLogger = Log4jUtils.getTradeLogger(context);
            SearchWord = "StockTraderDataFeed++++++ ";

            // Only with cancelGateway is the address taken from the stored best-address string;
            // otherwise the current global address and port are used as they stand.
            if (AccessConfig.cancelGateway) {
                if (Global.isMoniAccount_stock) {
                    if (CommonUtils.isEmpty(Global.gBestIpMoniStockTrade)) {
                        // An empty best address is loaded from preferences, which fall back to a
                        // built-in default.
                        Global.gBestIpMoniStockTrade = (String) SharePrefUtil.get(null, "sp_best_ip_key_monistocktrade", "203.0.113.1:7012");
                    }
                    if (!CommonUtils.isEmpty(Global.gBestIpMoniStockTrade) && Global.gBestIpMoniStockTrade.contains(":")) {
                        Log4a.e(SearchWord, "Global.gBestIpMoniStockTrade = " + Global.gBestIpMoniStockTrade);
                        // The string is "host:port". For example "h:7012" gives address "h" and
                        // port "7012". The ':' check keeps index 1 from being read on a value
                        // without a port.
                        Global.gStockTraderIp = Global.gBestIpMoniStockTrade.split(":")[0].trim();
                        Global.gStockTraderPort = Global.gBestIpMoniStockTrade.split(":")[1].trim();
                    }
                } else {
                    if (CommonUtils.isEmpty(Global.gBestIpStockTrade)) {
                        Global.gBestIpStockTrade = (String) SharePrefUtil.get(null, "sp_best_ip_key_stocktrade", "203.0.113.1:7008");
                    }
                    if (!CommonUtils.isEmpty(Global.gBestIpStockTrade) && Global.gBestIpStockTrade.contains(":")) {
                        Log4a.e(SearchWord, "Global.gBestIpStockTrade = " + Global.gBestIpStockTrade);
                        // Non-empty temporary address and port override the stored best address
                        // for the real account. The simulated account has no such override.
                        Global.gStockTraderIp = StringUtils.isNotEmpty(Global.temp_gStockTraderIp) ? Global.temp_gStockTraderIp : Global.gBestIpStockTrade.split(":")[0].trim();
                        Global.gStockTraderPort = StringUtils.isNotEmpty(Global.temp_gStockTraderPort) ? Global.temp_gStockTraderPort : Global.gBestIpStockTrade.split(":")[1].trim();
                    }
                }
            }

            LogUtils.e("创建国际股票交易连接" + Global.gStockTraderIp + ":" + Global.gStockTraderPort);

            if (stockLogger != null) {
                stockLogger.info("\n" + SearchWord + "start " + Global.gStockTraderIp + ":" + Global.gStockTraderPort);
            }

            // The display label is chosen by an exact address match; any address that matches
            // neither check gets the last label.
            if (Global.gStockTraderIp.equals("203.0.113.2")) {
                Global.gStockTraderAddress = "香港:";
            } else if (Global.gStockTraderIp.equals("203.0.113.3")) {
                Global.gStockTraderAddress = "新加坡:";
            } else {
                Global.gStockTraderAddress = "上海:";
            }

            // The listener is attached before start, so the first state change, which begins the
            // key handshake, reaches onConnectStateChange.
            stockTradeClient = new TradingClient(Global.gStockTraderIp, Global.gStockTraderPort, null);
            stockTradeClient.setConnectionStateListener(this);
            stockTradeClient.start();

            // A new connection begins unencrypted and with the stock operator; only the key
            // handshake turns decryption on.
            setSocketAESOperator(false, null);
            isStockNeedAESDecoded = false;

            // The flag is set before the thread starts so that run enters its loop.
            isStockTraderStillRunning = true;
            stockThread = new Thread(this);
            stockThread.start();
            PhoneUtils.getPhoneMsg(context);

            Log4a.i(SearchWord, "创建国际股票交易连接 " + Global.gStockTraderIp + ":" + Global.gStockTraderPort);


            //记住证券用户名，密码存为空

            if (rememberAccount && !CommonUtils.isEmpty(Global.stockUserAccount) && !CommonUtils.isEmpty(Global.stockUserPassWd)) {
                // Remembers the account with an empty password, and only when both account and
                // password are present. The login reply later fills in the password for this
                // record.
                RemeberPasswordUtils.INSTANCE.setRemeberPassword("S", Global.stockUserAccount, "", System.currentTimeMillis());
            }

        } catch (Exception e) {
            LogUtils.e("创建国际股票交易连接start异常:" + e.getMessage());
            e.printStackTrace();
        }
    }


    /**
     * Lets this feed share a client owned by a unified connection. No reader thread is started
     * here: the owner passes messages in through unifiedTraderInfoHandler, and start now returns
     * early because the client is set.
     */
    public void setMarketClient(TradingClient client, Logger logger, String wordInfo) {
        stockTradeClient = client;
        stockLogger = logger;
        SearchWord = wordInfo;
    }

    public void cancelMarketClient() {
        // Dropping the shared client makes start possible again; the client itself is not stopped
        // here.
        stockTradeClient = null;
        stockLogger = null;
        SearchWord = null;
    }

    /**
     * 设置加密方式
     */
    public void setSocketAESOperator(boolean fromUnified, SocketAESOperator operator) {
        // When fromUnified is false, the null operator is stored and sendEncryptMsg falls back to
        // the stock operator.
        isFromUnified = fromUnified;
        unifiedSocketAESOperator = operator;

    }


    public void stop() {
        // The steps run in order. Reading is stopped, then the logout is sent while the client
        // still exists, because sendAsciiMsg needs a live client. Only then is the client stopped.
        // Exceptions are logged and the remaining steps are skipped.
        try {
            if (stockThread != null) {
                isStockNeedAESDecoded = false;
                isStockTraderStillRunning = false;
                // The logout is sent only while Global.isStockLogin is still true, which is why
                // loginOut clears that flag after calling stop.
                sendStockLoginOut();
                isStockConnrcted = false;

                if (stockLogger != null) {
                    stockLogger.info("\n" + SearchWord + "stock...stop");
                }
                if (stockTradeClient != null) {
                    LogUtils.e("国际股票交易线程停止");
                    stockTradeClient.stop();
                    stockTradeClient = null;
                }
                // Interrupting wakes the reader blocked in dataQueue.take(), which throws
                // InterruptedException and breaks out of the loop even when the flag check has not
                // been reached.
                stockThread.interrupt();
                stockThread = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (stockLogger != null) {
                stockLogger.info("\n" + SearchWord + "国际股票交易线程停止异常:\n" + e.getMessage());
            }
        }
    }

    @Override
    public void run() {
        // Reader loop. It blocks on the client's queue, takes one framed message at a time, and
        // dispatches it on this thread, so observers notified from traderInfoHandler run here too.
        String recvData;
        int msgLen;
        while (isStockTraderStillRunning) {
            try {
                byte[] sl = (byte[]) stockTradeClient.dataQueue.take();
                // The frame carries the payload length, read by Utils.byteArrayToInt, and the
                // payload itself starts at byte offset 8.
                msgLen = Utils.byteArrayToInt(sl);
                // Once the AES handshake is sent, replies are decrypted; before that the payload
                // is read as plain bytes.
                if (isStockNeedAESDecoded) {
                    if (stockSocketAESOperator == null) {
                        stockSocketAESOperator = StockSocketAESOperator.getInstance();
                    }
                    LogUtils.e("StockTraderDataFeed-----decryptMsg-----before----->" + new String(sl) + "<-----");
                    recvData = stockSocketAESOperator.decrypt(sl, 8, msgLen);
                } else {
                    recvData = new String(sl, 8, msgLen);
                }
                NetInfo strNetInfo = new NetInfo();
                // The NetInfo fields, such as code, errorCode and infoT, are parsed from the text;
                // handlers below read only these fields.
                strNetInfo.MyReadString(recvData);
                if (stockLogger != null) {
                    // The password-change reply carries the new password, so only its code is
                    // logged.
                    if ("MODIFYPW".equals(strNetInfo.code)) {
                        stockLogger.info("\n" + SearchWord + "ReciveMsg: " + "MODIFYPW");
                    } else {
                        stockLogger.info("\n" + SearchWord + "ReciveMsg: " + recvData);
                    }
                }
                LogUtils.e("StockTraderDataFeed run begin-----" + recvData + "-----end");
                addMarketMessageToQueue("股票交易开始：" + recvData + "-----end");
                traderInfoHandler(strNetInfo);
            } catch (InterruptedException e) {
                LogUtils.e("sky----------StockTraderDataFeed----------InterruptedException");
                break;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Reports the logged-in-and-funded state described on the field, not the raw socket state.
     */
    public boolean isConnrcted() {
        return isStockConnrcted;
    }



    @Override
    public void onConnectStateChange(int reason, String addr) {
        // Reason 2 starts the handshake: request the public key, then AES, then login. The flag
        // stays false until account data arrives.
        if (reason == 2) {
            // 已连接，请求公钥后登录
            Log4a.i(SearchWord, "国际股票交易已连接,开始登陆："+Global.stockUserAccount);
            if (stockLogger != null)
                stockLogger.info("\n" + SearchWord + "onConnectStateChange ConnectionStateListener.RECONNECTED");

            isStockConnrcted = false;
            sendReqPublicKey();
            // Clearing the failure time lets the next connect failure be handled at once.
            endtime = 0;
        } else if (reason == 1) {
            // 连接断开
            Log4a.i(SearchWord, "国际股票交易已断开");
            if (stockLogger != null)
                stockLogger.info("\n" + SearchWord + "onConnectStateChange ConnectionStateListener.CONNECTION_LOST");
            isStockConnrcted = false;
            // Tag 326 reports a lost connection to observers; no reconnect is attempted on this
            // path.
            setChanged();
            notifyObservers(new TraderTag(326));
        } else if(reason == 3) {
            // 连接创建失败
            Log4a.i(SearchWord, "国际股票交易连接创建失败");
            isStockConnrcted = false;
            // Failures are throttled to one every 30 seconds. For example, failures at 0 s, 10 s
            // and 40 s: the first is handled (endtime was 0), the second is ignored, and the third
            // is handled.
            if (System.currentTimeMillis() - endtime > 30 * 1000) {
                //连接失败后，换新的IP重连
                if (AccessConfig.cancelGateway) {
                    if (Global.isMoniAccount_stock) {
                        Log4a.e(SearchWord, "模拟国际股票交易连接创建失败,尝试重连Global.gReconnectCountMoniStockTrade = "+ Global.gReconnectCountMoniStockTrade);
                        // The count walks through the stored reconnect addresses. If none exists
                        // at the count, it restarts at 1. A restart happens only when the new
                        // address differs from the current best one, and the count still advances.
                        // For example, count 3 with no third address gives address 1 and then
                        // count 2.
                        String gReconnectIp = CommonUtils.getReconnectIPByTypeAndCount("MoniStockTrade", Global.gReconnectCountMoniStockTrade);
                        if (CommonUtils.isEmpty(gReconnectIp)) {
                            Global.gReconnectCountMoniStockTrade = 1;
                            gReconnectIp = CommonUtils.getReconnectIPByTypeAndCount("MoniStockTrade", Global.gReconnectCountMoniStockTrade);
                        }
                        if (!CommonUtils.isEmpty(gReconnectIp) && !gReconnectIp.equals(Global.gBestIpMoniStockTrade)) {
                            Global.gBestIpMoniStockTrade = gReconnectIp;
                            Log4a.e(SearchWord,"模拟国际股票交易连接创建失败,开始重连");
                            // stop sets the client to null, which start needs; start(false) does
                            // not touch the remembered password.
                            stop();
                            start(false);
                        }
                        Global.gReconnectCountMoniStockTrade++;
                    } else {
                        Log4a.e(SearchWord, "国际股票交易连接创建失败,尝试重连Global.gReconnectCountStockTrade = "+ Global.gReconnectCountStockTrade);
                        // Same walk as above, over the real-account address list and its own
                        // counter.
                        String gReconnectIp = CommonUtils.getReconnectIPByTypeAndCount("StockTrade", Global.gReconnectCountStockTrade);
                        if (CommonUtils.isEmpty(gReconnectIp)) {
                            Global.gReconnectCountStockTrade = 1;
                            gReconnectIp = CommonUtils.getReconnectIPByTypeAndCount("StockTrade", Global.gReconnectCountStockTrade);
                        }
                        if (!CommonUtils.isEmpty(gReconnectIp) && !gReconnectIp.equals(Global.gBestIpStockTrade)) {
                            Global.gBestIpStockTrade = gReconnectIp;
                            Log4a.e(SearchWord,"国际股票交易连接创建失败,开始重连");
                            stop();
                            start(false);
                        }
                        Global.gReconnectCountStockTrade++;
                    }
                }
                // Tag 327 is raised whether or not a new address was tried.
                setChanged();
                notifyObservers(new TraderTag(327));
                endtime = System.currentTimeMillis();
            }
        }
    }

    public void loadTraderDate() {
        // Queries sent after a successful login, covering rates, deposits, holdings, orders, fills
        // and funds. Each reply arrives later on the reader thread; nothing here waits.
        sendExpoCurrencyList();//汇率币种列表
        sendGetShortSellingDeposit();//获取卖空保证金率
        sendGetBorrowInterestProportion();//获取借货利息比率
        sendHoldDetailSearch(Global.stockUserAccount);
        sendHoldStOptionLsSearch(Global.stockUserAccount);
        // "50" goes out as systemCode with todayCanUse "L", as set in sendOrderSearch.
        sendOrderSearch(Global.stockUserAccount, "50");
        sendFilledSearch(Global.stockUserAccount);
        sendAccountSearch(Global.stockUserAccount);
        // Questions are fetched only when none are cached yet.
        if (stockQuestionList != null && stockQuestionList.isEmpty()) {//问题信息
            sendQuestionListSearch();
        }

        sendPoundageCurrency();//手续费币种信息

        loadSecuritiesTraderDate();
    }


    public void loadSecuritiesTraderDate() {
        // Margin queries. Each one clears its own maps before sending, so those lists stay empty
        // until the replies come back.
        sendBorrowHoldList();//卖空借货查询
        sendBorrowHoldTotalList();//卖空借货汇总查询
        sendBorrowWeituoList();//卖空借货委托查询
        sendBorrowFillList();//卖空借货成交查询
    }

    //刷新报单列表
    public void refreshQueueList() {
        // Pending orders are cleared under their own lock before the query is sent.
        synchronized (stockGuaDanInfoMap) {
            stockGuaDanInfoMap.clear();
            sendQueueSearch(Global.stockUserAccount);
        }
    }
    //刷新委托汇总信息列表
    public void refreshOrderList() {
        // Both order maps are emptied. The order-list reply refills both under the two locks.
        synchronized (stockGuaDanInfoMap) {
            stockGuaDanInfoMap.clear();
        }
        synchronized (stockWeiTuoInfoMap) {
            stockWeiTuoInfoMap.clear();
            sendOrderSearch(Global.stockUserAccount, "50");
        }
    }
    //刷新成交信息列表
    public void refreshFilledList() {
        // The merged map is cleared here because the filled-list reply adds to it without clearing
        // it first.
        synchronized (stockChengjiaoTotalInfoMap) {
            stockChengjiaoTotalInfoMap.clear();
        }

        synchronized (stockChengJiaoInfoMap) {
            stockChengJiaoInfoMap.clear();
            sendFilledSearch(Global.stockUserAccount);
        }
    }
    //刷新持仓汇总信息列表
    public void refreshHoldTotalList() {
        // Both hold flags are reset so that tag 315 fires only after both the stock and the option
        // holding replies arrive.
        synchronized (stockChiCangInfoMap) {
            Global.gStockChiCangInitIsOK = false;
            Global.gStockTraderNeedReqMarket = true;
            isStockOptionHoldSuccess = false;
            isStockHoldSuccess = false;
            sendHoldDetailSearch(Global.stockUserAccount);
            sendHoldStOptionLsSearch(Global.stockUserAccount);
        }
    }
    //刷新港股期权持仓汇总信息列表
    public void refreshHoldStockOptionList() {
        // The option flag is cleared so that tag 315 waits for the option reply alone.
        isStockOptionHoldSuccess = false;
        isStockHoldSuccess = true;//只刷新港股期权，股票持仓视为已成功
        synchronized (stockChiCangInfoMap) {
            sendHoldStOptionLsSearch(Global.stockUserAccount);
        }
    }
    //刷新账户资金
    public void refreshAccountList() {
        // Marks funds as not yet loaded and requests them again; the reply rebuilds
        // stockZiJinInfoMap and the base-currency sum.
        synchronized (stockZiJinInfoMap) {
            Global.gStockZiJinInitIsOK = false;
            Global.gStockTraderNeedReqMarket = true;
            sendAccountSearch(Global.stockUserAccount);
        }
    }

    public void unifiedTraderInfoHandler(NetInfo netInfo) {
        // Entry used by a unified connection that shares its client through setMarketClient; it
        // runs the same handling as the reader thread.
        traderInfoHandler(netInfo);
    }

	// 按命令码分发交易返回数据，并更新缓存的交易状态
	private void traderInfoHandler(NetInfo netInfo) {
		// Dispatches one reply or push by netInfo.code. The two handshake codes form their own
		// check, so their messages then also go through the main chain and reach its final else,
		// which acts only when errorCode differs from ErrorCode.SUCCESS.
		final String LOG_FLAG = "StockTraderDataFeed traderInfoHandler ";
		// 修改密码的返回数据中含有新密码，不写入日志
		boolean hideInfoT = "MODIFYPW".equals(netInfo.code);
		LogUtils.e(LOG_FLAG + "netInfo.code = " + netInfo.code
				+ " netInfo.infoT = begin----+" + (hideInfoT ? "***" : netInfo.infoT) + "+----end");
		// The backdoor log shows a '^' list one record per line, and the password-change payload
		// is masked.
		addMarketMessageToQueue("股票交易返回数据：netInfo.code =" + netInfo.code
				+ " netInfo.infoT = begin----+" + (hideInfoT ? "***" : turnToDisplayMode(netInfo.infoT))
				+ "+----end");
		if ("REQ_PUBLIC_KEY".equals(netInfo.code)) { // 返回公钥信息

			// 添加公钥参数
			StockRSAUtils.PUBLIC_KEY_MODULUS = netInfo.localSystemCode;
			StockRSAUtils.PUBLIC_KEY_EXPONENT = netInfo.systemCode;

			sendAESKeyAndIV();
		} else if ("SEND_KEY".equals(netInfo.code)) { // 返回AES加解密成功信息

			// "00000" means the key was accepted. Login is sent only when both stored credentials
			// are non-empty; otherwise the session stays encrypted but not logged in.
			if (netInfo.localSystemCode.equals("00000")) {
				LogUtils.e(LOG_FLAG + "AES加解密成功");
				if (!CommonUtils.isEmpty(Global.stockUserAccount)
						&& !CommonUtils.isEmpty(Global.stockUserPassWd)) {
					sendLogin(Global.stockUserAccount, Global.stockUserPassWd, stockAndroidID);
				}
			}
		}

		if (CommandCode.LOGINHK.equals(netInfo.code)) {
			if (ErrorCode.SUCCESS.equals(netInfo.errorCode)) {
				// Clearing the caches first makes sure the queries sent later in this branch fill
				// empty maps.
				initDateList();
				if (stockLoginInfoMap == null) {
					stockLoginInfoMap = new HashMap<String, LoginResponseInfo>();
				} else {
					stockLoginInfoMap.clear();
				}
				LoginResponseInfo loginResponseInfo = null;
				// There is one record per currency, keyed by FCurrencyNo. An empty infoT splits to
				// a single empty string, which the check below skips.
				String[] infos = infoTSplit(netInfo.infoT);

				if ((infos.length > 0) && (!infos[0].equals(""))) {
					for (String str : infos) {
						loginResponseInfo = new LoginResponseInfo();
						loginResponseInfo.MyReadString(str);
						stockLoginInfoMap.put(loginResponseInfo.FCurrencyNo,
								loginResponseInfo);
					}
				}

				// Account flags and market rights come from the last parsed record only.
				if (loginResponseInfo != null) {
					Global.stockUserAccount = loginResponseInfo.userId; // 获取帐号
					Global.USPanQianRiskNeedShow = !loginResponseInfo.FPreMarketRiskInfo
							.equals("1"); // 美股盘前风险提示，1则不显示
					if (!CommonUtils.isEmpty(loginResponseInfo.FCMEMarket)) { // 港股市场交易权限
						// "0" gives no rights and no notice, "3" gives no rights but a notice, and
						// any other value grants the market. An empty value leaves the previous
						// flags unchanged.
						switch (loginResponseInfo.FCMEMarket) {
							case "0":
								Global.isStockHKMarket = false; //港股市场
								Global.isNeedNotifyStockHKEXMarket = false;
								break;
							case "3":
								Global.isStockHKMarket = false;
								Global.isNeedNotifyStockHKEXMarket = true;
								break;
							default:
								Global.isStockHKMarket = true;
								Global.isNeedNotifyStockHKEXMarket = false;
								break;
						}
					}
					if (!CommonUtils.isEmpty(loginResponseInfo.FCMECOMEXMarket)) { // 美股市场交易权限
						// Only "1" grants the market. Empty values here and below leave the
						// previous global value.
						Global.isStockUSMarket = loginResponseInfo.FCMECOMEXMarket.equals("1");
					}
					if (!CommonUtils.isEmpty(loginResponseInfo.FCMENYMEXMarket)) {// 韩股市场交易权限
						Global.isStockKRXMarket = loginResponseInfo.FCMENYMEXMarket.equals("1");
					}
					if (!CommonUtils.isEmpty(loginResponseInfo.FSHStockMarket)) {// 上海市场交易权限

						Global.isStockXSSCMarket = loginResponseInfo.FSHStockMarket.equals("1");
					}

					if (!CommonUtils.isEmpty(loginResponseInfo.FSZStockMarket)) {// 深圳市场交易权限
						Global.isStockXSECMarket = loginResponseInfo.FSZStockMarket.equals("1");
					}

					if (!CommonUtils.isEmpty(loginResponseInfo.FPinkSheet)) {
                        Global.gIsPinkSheet = loginResponseInfo.FPinkSheet.trim();
					}

					if (!CommonUtils.isEmpty(loginResponseInfo.FCMECBTMarket)) { //新加坡权限
						// "0" gives no rights and no notice, "2" gives no rights but a notice, and
						// any other value grants the market. An empty value clears both flags,
						// unlike the HK branch.
						switch (loginResponseInfo.FCMECBTMarket) {
							case "0":
								Global.isStockSGXQMarket = false;
								Global.isNeedNotifyStockSGXQMarket = false;
								break;
							case "2":
								Global.isStockSGXQMarket = false;
								Global.isNeedNotifyStockSGXQMarket = true;
								break;
							default:
								Global.isStockSGXQMarket = true;
								Global.isNeedNotifyStockSGXQMarket = false;
								break;
						}
					} else {
						Global.isStockSGXQMarket = false;
						Global.isNeedNotifyStockSGXQMarket = false;
					}

					if (!CommonUtils.isEmpty(loginResponseInfo.FStockOptionMarket)) {// 期权市场交易权限
						// "0" and "3" mean no option rights; an empty value also clears them.
						switch (loginResponseInfo.FStockOptionMarket) {
							case "0":
							case "3":
								Global.isStockOptionMarket = false;
								break;
							default:
								Global.isStockOptionMarket = true;
								break;
						}
					} else {
						Global.isStockOptionMarket = false;
					}

					if (!CommonUtils.isEmpty(loginResponseInfo.HKEXIsOverMaxTerminal)) { //港股期权市场-超过最大的端口数

						// The terminal limit counts as not exceeded when the flag is "0" or the
						// charge amount is empty, and the stored charge becomes "0" then.
						if (loginResponseInfo.HKEXIsOverMaxTerminal.equals("0") || CommonUtils.isCurrPriceEmpty(loginResponseInfo.HKEXOverMoney)) {
							Global.isStockOptionOverMaxTerminal = false;
							Global.StockOptionOverMoney = "0";
						} else {
							Global.isStockOptionOverMaxTerminal = true;
							Global.StockOptionOverMoney = loginResponseInfo.HKEXOverMoney;
						}

					}

					if (!CommonUtils.isEmpty(loginResponseInfo.NASDIsOverMaxTerminal)) { //纽约市场-超过最大的端口数

						// NASDOverMoney is "amount,currency". For example "12.5,USD" stores amount
						// "12.5" and currency "USD". Being over the limit also turns off the US
						// market flag set earlier from FCMECOMEXMarket.
						if (loginResponseInfo.NASDIsOverMaxTerminal.trim().equals("0")) {
							Global.isNASDIsOverMaxTerminal = false;
							Global.NASDOverMoney = "0";
						} else {
							Global.isNASDIsOverMaxTerminal = true;

							String value[] = loginResponseInfo.NASDOverMoney.split(",");
							Global.NASDOverMoney = value[0].trim();
							if (value.length > 1) {
								Global.NASDOverCurrency = value[1].trim();
							}
							Global.isStockUSMarket = false;
						}

					}

					if (!CommonUtils.isEmpty(loginResponseInfo.frontendPort)) { // 交易密码是否过期
						Global.isStockpasswdOverdue = loginResponseInfo.frontendPort.equals("1");
					}

					if (!CommonUtils.isEmpty(loginResponseInfo.FIsDeclaration)) { // 是否显示交易账号
						Global.isNeedShowTraderId = loginResponseInfo.FIsDeclaration.trim().equals("0");
					}

					Global.stockAccountType = loginResponseInfo.userType; // 帐户类型

					Global.RiskAssessmentLevel = loginResponseInfo.FRiskLevel; // 风险等级

					Global.FCanTradeStockOptionHK = loginResponseInfo.FCanTradeStockOptionHK.equals("1"); // 是否有港股期权交易权限

					Global.FCanTradeStockOptionAM = loginResponseInfo.FCanTradeStockOptionAM.equals("1"); // 是否有美股期权交易权限

					Global.isFIsTradeStockOption = loginResponseInfo.FIsTradeOption.equals("1"); // 是否有期权交易权限

					// Trimmed strings are kept instead of booleans; loginOut resets both to "0".
					Global.gIsTradeBorrow = loginResponseInfo.FIsTradeBorrow.trim();//是否有借券交易权限
					Global.gIsTradeLoan = loginResponseInfo.FIsTradeLoan.trim();//是否有贷券交易权限

					stockUserMobile = loginResponseInfo.userMobile; // 客户的手机号码
					stockHasSetQA = loginResponseInfo.hasSetQA.equals("1"); // 客户是否设置二次认证问题
					stockExistMac = loginResponseInfo.existMac.equals("1"); // 客户是否绑定唯一标识
					// Direct stock login only. A first login that has not completed yet asks for
					// the security questions and returns, which skips saving the remembered
					// password and the keep-login record below. Any other login loads trading data
					// at once.
					if (!Global.isClickUnifiedLoginFlag) { // 非统一登录
						if (loginResponseInfo.isFirstLogin.equals("1") && !Global.isStockLogin) { // 客户是否第一次登陆
							stockIsFirstLogin = true;
							sendQuestionListSearch();
							return;
						} else {
							loadTraderDate();
						}
					}
				}

				// Only an account already remembered is updated: its password becomes the current
				// one and its original login time is kept.
				RemeberPasswordBean tempRemeberPassword = RemeberPasswordUtils.INSTANCE.getRemeberPassword("S", Global.stockUserAccount);
				if (tempRemeberPassword != null) {
					RemeberPasswordUtils.INSTANCE.setRemeberPassword("S", Global.stockUserAccount, Global.stockUserPassWd, tempRemeberPassword.getLoginTime());
				}

				// For direct login a keep-login record is stored for stock, and the unified record
				// is cleared so only one auto-login record exists.
				if (!Global.isClickUnifiedLoginFlag) { // 非统一登录
					LoginStoreInfo loginStoreInfo = new LoginStoreInfo();
					loginStoreInfo.setAccountType("S");//账户类型
					if (Global.isMoniAccount_stock) { //    是否是模拟账户
						loginStoreInfo.setLoginType("M");
					} else {
						loginStoreInfo.setLoginType("S");//登录类型
					}
					loginStoreInfo.setClientNo(Global.stockUserAccount);
					loginStoreInfo.setPassword(Global.stockUserPassWd);
					AutoLoginUtils.saveStockKeepLoginInfo(loginStoreInfo);
					AutoLoginUtils.saveUnifiedKeepLoginInfo(null);
				}

			} else {
				// A failed login clears credentials and the keep-login record, then logs out;
				// loginOut does nothing if the client is already null.
				Global.stockUserAccount = "";
				Global.stockUserPassWd = "";
				Global.stockAccountType = "";
				AutoLoginUtils.saveStockKeepLoginInfo(null);// 保持登录的重新登录失败：不再用失效的保持登录
				loginOut();

				TraderTag tag = new TraderTag(302);

				// For ERR_LOGIN_0001 the observer gets the raw code instead of a message so it can
				// branch on it; other codes are turned into text.
				if (netInfo.errorCode.equals(ErrorCode.ERR_LOGIN_0001)) {

					tag.STOCK_TRADER_TYPE_ERROR_MSG = netInfo.errorCode;
				} else {
					String failMsg = ErrorCode.getErrorMsgByCode(context, netInfo.errorCode, netInfo.errorMsg);
					LogUtils.e("StockTraderDataFeed Login failmsg = begin-----" + failMsg
							+ "-----end");
					addMarketMessageToQueue("Error Code："
							+ StringUtils.combineString(netInfo.errorCode, failMsg, "#"));
					tag.STOCK_TRADER_TYPE_ERROR_MSG = failMsg;
				}
				setChanged();
				notifyObservers(tag);
			}
		} else if ("LOGIN002".equals(netInfo.code)) { // 后台控制网络客户重新登录
			// Forced re-login: the keep-login record is dropped, the session ends and a
			// multi-device event is posted.
			AutoLoginUtils.saveStockKeepLoginInfo(null);
			loginOut();
			eventMultiport();
		} else if ("LOGIN003".equals(netInfo.code)) { // 后台踢除网络客户端
			// 不做处理
		} else if (CommandCode.GetLoginHistoryList.equals(netInfo.code)) { // 登录历史返回
			// The scan stops at the first record whose LoginType is "1", which becomes the
			// last-login text. Records before it go to the same-address list. For example, types
			// 0, 0, 1, 0 give a list of two, and the fourth record is ignored.
			String[] infos = infoTSplit(netInfo.infoT);
			if (!CommonUtils.isEmpty(infos[0])) {
				Global.stockLoginSameIpList.clear();
				for (String str : infos) {
					LoginHistoryIpInfo historyIpInfo = new LoginHistoryIpInfo();
					historyIpInfo.MyReadString(str);
					if (historyIpInfo.LoginType.equals("1")) {
						Global.stockLastLoginInfo = "";
						Global.stockLastLoginInfo = historyIpInfo.IpPort;
						if (Global.isStockNeedTradeTip) {
							setChanged();
							notifyObservers(new TraderTag(323));
						}
						break;
					} else {
						Global.stockLoginSameIpList.add(historyIpInfo);
					}
				}
			}

		} else if (CommandCode.SystemNoStockHK.equals(netInfo.code)) { // 返回系统单号
			// Moves the pending local order into stockWeiTuoInfoMap under the server's system
			// number. If that number is already known, the local entry stays in
			// stockXiaDanInfoMap. Tag 314 is raised for success and failure alike.
			if (ErrorCode.SUCCESS.equals(netInfo.errorCode)) {
				if (!(stockWeiTuoInfoMap.containsKey(netInfo.systemCode))) {
					if (stockXiaDanInfoMap.containsKey(netInfo.localSystemCode)) {
						OrderResponseInfo orderResponseInfo = stockXiaDanInfoMap
								.remove(netInfo.localSystemCode);
						orderResponseInfo.systemNo = netInfo.systemCode;
						orderResponseInfo.localNo = netInfo.localSystemCode;
						orderResponseInfo.accountNo = netInfo.accountNo;
						orderResponseInfo.exchangeCode = netInfo.exchangeCode;
						stockWeiTuoInfoMap.put(netInfo.systemCode,
								orderResponseInfo);
					}
				}
			}
			setChanged();
			notifyObservers(new TraderTag(314));

		} else if (CommandCode.OrderStockHK.equals(netInfo.code)) { // 下单返回
			// On success failMsg stays empty, except that state "B" sets a fixed marker string
			// which observers receive in tag 303.
			String failMsg = "";
			if (netInfo.errorCode.equals(ErrorCode.SUCCESS)) {
				OrderResponseInfo orderResponseInfo = new OrderResponseInfo();
				orderResponseInfo.MyReadString(netInfo.infoT);
				if ("B".equals(orderResponseInfo.orderState)) {
					failMsg = "rongquanzhong";
				}

				// For a new order, raw states "8", "9" and "B" are mapped to their display states;
				// any other raw state counts as queued and is also added to the pending map.
				if (!stockWeiTuoInfoMap.containsKey(orderResponseInfo.systemNo)) {
					if ("8".equals(orderResponseInfo.orderState)) {
						orderResponseInfo.orderState = Constants.TRADE_STATUS_DAISONGCHU;
					} else if ("9".equals(orderResponseInfo.orderState)) {
						orderResponseInfo.orderState = Constants.TRADE_STATUS_DAIGENGGAI;
					} else if ("B".equals(orderResponseInfo.orderState)) {
						orderResponseInfo.orderState = Constants.TRADE_STATUS_RONGQUANZHONG;
					} else {
						orderResponseInfo.orderState = Constants.TRADE_STATUS_YIPAIDUI;
						stockGuaDanInfoMap.put(orderResponseInfo.systemNo,
								orderResponseInfo);
					}
					stockWeiTuoInfoMap.put(orderResponseInfo.systemNo,
							orderResponseInfo);
				} else {
					// For a known order, the fields listed are overwritten; filledNumber,
					// orderNumber and the state are handled separately below.
					OrderResponseInfo tempOrderInfo = stockWeiTuoInfoMap
							.get(orderResponseInfo.systemNo);
					tempOrderInfo.userId = orderResponseInfo.userId;
					tempOrderInfo.systemNo = orderResponseInfo.systemNo;
					tempOrderInfo.localNo = orderResponseInfo.localNo;
					tempOrderInfo.origOrderNo = orderResponseInfo.origOrderNo;
					tempOrderInfo.orderMethod = orderResponseInfo.orderMethod;
					tempOrderInfo.acceptType = orderResponseInfo.acceptType;
					tempOrderInfo.exchangeCode = orderResponseInfo.exchangeCode;
					tempOrderInfo.buySale = orderResponseInfo.buySale;
					tempOrderInfo.orderPrice = orderResponseInfo.orderPrice;
					tempOrderInfo.tradeType = orderResponseInfo.tradeType;
					tempOrderInfo.priceType = orderResponseInfo.priceType;
					tempOrderInfo.htsType = orderResponseInfo.htsType;
					tempOrderInfo.orderDate = orderResponseInfo.orderDate;
					tempOrderInfo.orderTime = orderResponseInfo.orderTime;
					tempOrderInfo.errorCode = orderResponseInfo.errorCode;
					tempOrderInfo.FIsRiskOrder = orderResponseInfo.FIsRiskOrder;
					tempOrderInfo.cancelUserId = orderResponseInfo.cancelUserId;
					tempOrderInfo.triggerPrice = orderResponseInfo.triggerPrice;
					tempOrderInfo.validDate = orderResponseInfo.validDate;
					tempOrderInfo.addReduce = orderResponseInfo.addReduce;
					tempOrderInfo.strategyId = orderResponseInfo.strategyId;
					tempOrderInfo.cancelTime = orderResponseInfo.cancelTime;
					tempOrderInfo.MaxShow = orderResponseInfo.MaxShow;
					tempOrderInfo.MinQty = orderResponseInfo.MinQty;
					tempOrderInfo.orderNo = orderResponseInfo.orderNo;

					// A final or failed state is kept, so a late order reply cannot reopen an
					// order that is already filled, cancelled or rejected.
					if (!(tempOrderInfo.orderState
							.equals(Constants.TRADE_STATUS_WANQUAN)
							|| tempOrderInfo.orderState
							.equals(Constants.TRADE_STATUS_BUFEN)
							|| tempOrderInfo.orderState
							.equals(Constants.TRADE_STATUS_YICHEDAN)
							|| tempOrderInfo.orderState
							.equals(Constants.TRADE_STATUS_YICHEYUDAN)
							|| tempOrderInfo.orderState
							.equals(Constants.TRADE_STATUS_ZIJIN_LESS) || tempOrderInfo.orderState
							.equals(Constants.TRADE_STATUS_ZHILING_FAIL))) {
						if ("8".equals(orderResponseInfo.orderState)) {
							tempOrderInfo.orderState = Constants.TRADE_STATUS_DAISONGCHU;
						} else if ("9".equals(orderResponseInfo.orderState)) {
							tempOrderInfo.orderState = Constants.TRADE_STATUS_DAIGENGGAI;
						} else if ("B".equals(orderResponseInfo.orderState)) {
							tempOrderInfo.orderState = Constants.TRADE_STATUS_RONGQUANZHONG;
						} else {
							tempOrderInfo.orderState = Constants.TRADE_STATUS_YIPAIDUI;
						}
					}

					stockWeiTuoInfoMap.put(orderResponseInfo.systemNo,
							tempOrderInfo);

					// The order stays pending only while something is left. For example, 100
					// ordered and 40 filled is pending; 100 filled is not.
					if (Constants.TRADE_STATUS_BUFEN.equals(tempOrderInfo.orderState)
							|| Constants.TRADE_STATUS_YIPAIDUI.equals(tempOrderInfo.orderState)) {
						if ((DataCastUtil.stringToInt(tempOrderInfo.filledNumber) < DataCastUtil
								.stringToInt(tempOrderInfo.orderNumber))) {
							stockGuaDanInfoMap.put(orderResponseInfo.systemNo,
									tempOrderInfo);
						}

					}

					updateGuadanWeituoNum();
				}

				setChanged();
				notifyObservers(new TraderTag(340));

			} else {
				// Error 20037 gets a more specific message from the local copy of the order. The
				// checks run in order: priceType "2", then addReduce "1"/"2", then buySale
				// "1"/"2", and the first match wins.
				failMsg = ErrorCode.getErrorMsgByCode(context, netInfo.errorCode, netInfo.errorMsg);
				if (netInfo.errorCode.equals("20037")) {
					OrderResponseInfo info = stockXiaDanInfoMap.get(netInfo.localSystemCode);

					if (info == null) {
						info = stockWeiTuoInfoMap.get(netInfo.systemCode);
					}

					if (info != null) {
						if (info.priceType.equals("2")) {
							failMsg = ErrorCode.getErrorMsgByCode(context, "20037_1",
									netInfo.errorMsg);
						} else if (info.addReduce.equals("1")) {
							failMsg = ErrorCode.getErrorMsgByCode(context, "20037_2",
									netInfo.errorMsg);
						} else if (info.addReduce.equals("2")) {
							failMsg = ErrorCode.getErrorMsgByCode(context, "20037_3",
									netInfo.errorMsg);
						} else if (info.buySale.equals("1")) {
							failMsg = ErrorCode.getErrorMsgByCode(context, "20037_4",
									netInfo.errorMsg);
						} else if (info.buySale.equals("2")) {
							failMsg = ErrorCode.getErrorMsgByCode(context, "20037_5",
									netInfo.errorMsg);
						}
					}
				}
				addMarketMessageToQueue("Error Code："
						+ StringUtils.combineString(netInfo.errorCode, failMsg, "#"));

				// A rejected order is kept as a failed entry. ERR_ORDER_0001 marks insufficient
				// funds and any other code a failed instruction, and an unnumbered order moves out
				// of stockXiaDanInfoMap.
				if (!stockWeiTuoInfoMap.containsKey(netInfo.systemCode)) {
					if (stockXiaDanInfoMap.containsKey(netInfo.localSystemCode)) {
						OrderResponseInfo orderResponseInfo = stockXiaDanInfoMap
								.get(netInfo.localSystemCode);

						if (ErrorCode.ERR_ORDER_0001.equals(netInfo.errorCode)) {
							orderResponseInfo.orderState = Constants.TRADE_STATUS_ZIJIN_LESS;
						} else {
							orderResponseInfo.orderState = Constants.TRADE_STATUS_ZHILING_FAIL;
						}

						stockWeiTuoInfoMap.put(netInfo.systemCode,
								stockXiaDanInfoMap.remove(netInfo.localSystemCode));
					}
				} else {

					OrderResponseInfo tempOrderInfo = stockWeiTuoInfoMap
							.get(netInfo.systemCode);
					if (ErrorCode.ERR_ORDER_0001.equals(netInfo.errorCode)) {
						tempOrderInfo.orderState = Constants.TRADE_STATUS_ZIJIN_LESS;
					} else {
						tempOrderInfo.orderState = Constants.TRADE_STATUS_ZHILING_FAIL;
					}

				}

				// A rejected order is never pending, whichever map it was found in.
				stockGuaDanInfoMap.remove(netInfo.systemCode);

				updateGuadanWeituoNum();

				// If no message is known, the observer still gets the error code after a generic
				// prefix.
				if (failMsg.equals("")) {
					failMsg = context.getString(R.string.error_code) + netInfo.errorCode;
				}
			}

			TraderTag tag = new TraderTag(303);
			tag.STOCK_TRADER_TYPE_ERROR_MSG = failMsg;
			setChanged();
			notifyObservers(tag);
		} else if (CommandCode.GetHoldListStock.equals(netInfo.code)
				&& netInfo.clientNo.equals("1")) {// 查询持仓List
			// Only replies with clientNo "1" are used. An empty list leaves the current stock
			// holdings as they were. clearHoldMap(false) removes only non-option entries, so
			// option holdings from the other reply survive.
			String[] infos = infoTSplit(netInfo.infoT);
			if (!CommonUtils.isEmpty(infos[0])) {

				synchronized (stockChiCangInfoMap) {
					clearHoldMap(false);
					for (String str : infos) {
						HoldResponseInfoStock holdResponseInfoStock = new HoldResponseInfoStock();
						holdResponseInfoStock.MyReadString(str);
						updateChicangTotalByOrderStatusInfo(holdResponseInfoStock);
					}
				}
			}

			// Tag 315 waits until the option-holding reply has also arrived; see the two success
			// flags.
			isStockHoldSuccess = true;
			if (isStockOptionHoldSuccess) { //港股期权持仓请求完成一起通知
				isStockHoldSuccess = false;
				isStockOptionHoldSuccess = false;
				setChanged();
				notifyObservers(new TraderTag(315));
			}
		} else if (CommandCode.HoldStOptionLs.equals(netInfo.code)) { //港股期权持仓

			String[] infos = infoTSplit(netInfo.infoT);
			// Mirror of the stock branch: clearHoldMap(true) removes only option entries before
			// the new ones are added.
			if ((infos.length > 0) && (!CommonUtils.isEmpty(infos[0]))) {

				synchronized (stockChiCangInfoMap) {
					clearHoldMap(true);
					for (String str : infos) {
						OrderStatusInfo info = new OrderStatusInfo();
						info.MyReadString(str);
						updateChicangTotalByOrderStatusInfo2(info);
					}
				}
			}

			isStockOptionHoldSuccess = true;
			if (isStockHoldSuccess) { //港股期权持仓请求完成一起通知
				isStockHoldSuccess = false;
				isStockOptionHoldSuccess = false;
				setChanged();
				notifyObservers(new TraderTag(315));
			}

		} else if (CommandCode.GetOrderListStock.equals(netInfo.code)) { // 查询委托List
			// Both maps are rebuilt under both locks, taken in the order orders then pending. Raw
			// states are translated by Constants.tradeStatusByNum, and orders that are partly
			// filled or queued are also listed as pending.
			String[] infos = infoTSplit(netInfo.infoT);

			synchronized (stockWeiTuoInfoMap) { synchronized (stockGuaDanInfoMap) {
				stockWeiTuoInfoMap.clear();
				stockGuaDanInfoMap.clear();

				if (!CommonUtils.isEmpty(infos[0])) {
					for (String str : infos) {
						OrderResponseInfo orderResponseInfo = new OrderResponseInfo();
						orderResponseInfo.MyReadString(str);
						orderResponseInfo.orderState = Constants.tradeStatusByNum(
								context, orderResponseInfo.orderState);
						stockWeiTuoInfoMap.put(orderResponseInfo.systemNo,
								orderResponseInfo);
						if (Constants.TRADE_STATUS_BUFEN
								.equals(orderResponseInfo.orderState)
								|| Constants.TRADE_STATUS_YIPAIDUI
								.equals(orderResponseInfo.orderState)) {
							stockGuaDanInfoMap.put(orderResponseInfo.systemNo,
									orderResponseInfo);
						}
					}
					updateGuadanWeituoNum();

					// Tag 340 fires only for a non-empty list; tag 310 below fires for every
					// reply.
					setChanged();
					notifyObservers(new TraderTag(340));
				}
			} }
			StockOptionDownloadUtil.checkEntrustStockOption(context, getWeituoInfoList());
			setChanged();
			notifyObservers(new TraderTag(310));
		} else if (CommandCode.GetFilledListStock.equals(netInfo.code)) { // 查询成交List

			// Each record is parsed twice, so that merging in the totals map changes its own copy
			// and never the detail object shown in the fill list.
			String[] infos = infoTSplit(netInfo.infoT);

			// Only the detail map is cleared; refreshFilledList clears the merged map before
			// sending this query.
			stockChengJiaoInfoMap.clear();

			if (!CommonUtils.isEmpty(infos[0])) {
				for (String str : infos) {
					FilledResponseInfo responseInfo = new FilledResponseInfo();
					responseInfo.MyReadString(str);
					stockChengJiaoInfoMap.put(responseInfo.filledNo, responseInfo);
					//添加成交流水信息
					FilledResponseInfo filledResponseInfo = new FilledResponseInfo();
					filledResponseInfo.MyReadString(str);
					updateStockChengjiaoTotalInfo(filledResponseInfo);
				}
			}

			StockOptionDownloadUtil.checkFilledStockOption(context, getChengjiaoInfoList(true));
			setChanged();
			notifyObservers(new TraderTag(311));
		} else if (CommandCode.GetAccountListStock.equals(netInfo.code)
				&& netInfo.clientNo.equals("1")) { // 查询帐户资金信息List
			// Only replies with clientNo "1" are used. Accounts are keyed by accountNo and then
			// summed into the base-currency record.
			String[] infos = infoTSplit(netInfo.infoT);

			stockZiJinInfoMap.clear();

			if (!CommonUtils.isEmpty(infos[0])) {

				synchronized (stockZiJinInfoMap) {
					stockZiJinInfoMap.clear();
					for (String str : infos) {
						AccountResponseInfo responseInfo = new AccountResponseInfo();
						responseInfo.MyReadString(str);
						stockZiJinInfoMap.put(responseInfo.accountNo, responseInfo);
					}

					updateBaseCurrenyByRate();

				}
			}

			setChanged();
			notifyObservers(new TraderTag(316));

			// The first account reply after a connect completes the login sequence. It sends the
			// news login with the account, or an empty account for simulated trading, and raises
			// tag 301 when a trade tip is wanted, or tag 325 after a re-login from sendLogin.
			if (!isStockConnrcted) {
				isStockConnrcted = true;

				if (Global.isMoniAccount_stock) {
					Global.stockNotificationAccount = "";
				} else {
					Global.stockNotificationAccount = Global.stockUserAccount;
				}
				NewsDataFeedFactory.getInstances().sendStockLogin(
						Global.stockNotificationAccount);

				if (Global.isStockNeedTradeTip) {
					if (!Global.isClickUnifiedLoginFlag) {
						Global.isStockLogin = true;
					}
					setChanged();
					notifyObservers(new TraderTag(301));
				} else {
					setChanged();
					notifyObservers(new TraderTag(325));
				}
			}

		} else if (CommandCode.StatusStockHK.equals(netInfo.code)) { // 订单状态推送
			// The order entry is updated first, then the pending map is derived from it; an
			// unknown system number yields null, which updateGuadanByWeituoInfo ignores.
			updateWeituoInfoByOrderStatusInfo(netInfo);

			updateGuadanByWeituoInfo(stockWeiTuoInfoMap.get(netInfo.systemCode));
			TraderTag tag = new TraderTag(312);
			setChanged();
			notifyObservers(tag);
		} else if (CommandCode.FilledStockHK.equals(netInfo.code)) { // 成交推送

			// A fill makes cached holdings and funds stale, so the global flags request a reload.
			Global.gStockChiCangInitIsOK = false;
			Global.gStockZiJinInitIsOK = false;
			Global.gStockTraderNeedReqMarket = true;
			FilledResponseInfo responseInfo = new FilledResponseInfo();
			responseInfo.MyReadString(netInfo.infoT);

			stockChengJiaoInfoMap.put(responseInfo.filledNo, responseInfo);
			//添加成交流水信息
			FilledResponseInfo filledResponseInfo = new FilledResponseInfo();
			filledResponseInfo.MyReadString(netInfo.infoT);
			updateStockChengjiaoTotalInfo(filledResponseInfo);
			setChanged();
			notifyObservers(new TraderTag(306));

		} else if (CommandCode.HoldStockHK.equals(netInfo.code)) { // 持仓推送
			// The push goes through the same merge as the list, including the status check that
			// drops older updates.
			HoldResponseInfoStock holdResponseInfoStock = new HoldResponseInfoStock();
			holdResponseInfoStock.MyReadString(netInfo.infoT);
			synchronized (stockChiCangInfoMap) {
				updateChicangTotalByOrderStatusInfo(holdResponseInfoStock);
			}

			TraderTag tag = new TraderTag(315);
			// The tag carries exchange + commodity so observers can refresh a single row.
			tag.TRADER_TYPE_ERROR_MSG = holdResponseInfoStock.FExchangeNo
					+ holdResponseInfoStock.FCommodityNo;
			setChanged();
			notifyObservers(tag);
		} else if (CommandCode.HoldStOp.equals(netInfo.code)) { // 港股期权持仓推送

			// Clears the option download flag before merging the option holding; the tag names
			// exchange + contract.
			StockOptionDownloadUtil.isHoldDownload = false;
			OrderStatusInfo orderStatusInfo = new OrderStatusInfo();
			orderStatusInfo.MyReadString(netInfo.infoT);
			updateChicangTotalByOrderStatusInfo2(orderStatusInfo);

			TraderTag tag = new TraderTag(315);
			tag.TRADER_TYPE_ERROR_MSG = orderStatusInfo.exchangeNo
					+ orderStatusInfo.contractNo;
			setChanged();
			notifyObservers(tag);
		} else if (CommandCode.AccountStockHK.equals(netInfo.code)) { // 帐户资金推送
			AccountInfo accountInfo = new AccountInfo();
			accountInfo.MyReadString(netInfo.infoT);

			// The update and the base-currency rebuild share the funds lock, so readers never see
			// one without the other.
			synchronized (stockZiJinInfoMap) {
				updateLastAccountByAccountInfo(accountInfo);
				updateBaseCurrenyByRate();
			}

			setChanged();
			notifyObservers(new TraderTag(316));
		} else if (CommandCode.CancelStockHK.equals(netInfo.code)) { // 撤单返回

			String failMsg = "";
			// On success the order and pending maps are updated; on failure only a message is
			// produced. Tag 308 is raised in both cases.
			if (netInfo.errorCode.equals(ErrorCode.SUCCESS)) {
				CancelResponseInfo cancelResponseInfo = new CancelResponseInfo();
				cancelResponseInfo.MyReadString(netInfo.infoT);
				updateGuadanWeituoByCancelInfo(cancelResponseInfo);
			} else {
				failMsg = ErrorCode.getErrorMsgByCode(context, netInfo.errorCode, netInfo.errorMsg);
				addMarketMessageToQueue("Error Code："
						+ StringUtils.combineString(netInfo.errorCode, failMsg, "#"));
			}

			TraderTag tag = new TraderTag(308);
			tag.STOCK_TRADER_TYPE_ERROR_MSG = failMsg;
			setChanged();
			notifyObservers(tag);
		} else if (CommandCode.ModifyStockHK.equals(netInfo.code)) { // 改单返回

			String failMsg = "";
			// Only quantity, price and trigger price change. An order absent from either map is
			// ignored, and the pending count is rebuilt only when the pending map held it.
			if (netInfo.errorCode.equals(ErrorCode.SUCCESS)) {

				OrderResponseInfo orderResponseInfo = new OrderResponseInfo();
				orderResponseInfo.MyReadString(netInfo.infoT);
				if (stockWeiTuoInfoMap.containsKey(orderResponseInfo.systemNo)) {
					OrderResponseInfo tempResponseInfo = stockWeiTuoInfoMap
							.get(orderResponseInfo.systemNo);
					tempResponseInfo.orderNumber = orderResponseInfo.orderNumber;
					tempResponseInfo.orderPrice = orderResponseInfo.orderPrice;
					tempResponseInfo.triggerPrice = orderResponseInfo.triggerPrice;
				}
				if (stockGuaDanInfoMap.containsKey(orderResponseInfo.systemNo)) {
					OrderResponseInfo tempResponseInfo = stockGuaDanInfoMap
							.get(orderResponseInfo.systemNo);
					tempResponseInfo.orderNumber = orderResponseInfo.orderNumber;
					tempResponseInfo.orderPrice = orderResponseInfo.orderPrice;
					tempResponseInfo.triggerPrice = orderResponseInfo.triggerPrice;
					updateGuadanWeituoNum();
				}
			} else {
				failMsg = ErrorCode.getErrorMsgByCode(context, netInfo.errorCode, netInfo.errorMsg);
				addMarketMessageToQueue("Error Code："
						+ StringUtils.combineString(netInfo.errorCode, failMsg, "#"));
			}
			TraderTag tag = new TraderTag(309);
			tag.STOCK_TRADER_TYPE_ERROR_MSG = failMsg;
			setChanged();
			notifyObservers(tag);
		} else if ("MODIFYPW".equals(netInfo.code)) { // 修改密码
			ModifyClientPWS modifyClientPW = new ModifyClientPWS();
			modifyClientPW.MyReadString(netInfo.infoT);

			TraderTag tag = new TraderTag(322);
			// On success the new password replaces the stored one, the remembered entry and the
			// keep-login record, so a later automatic login uses it.
			if (ErrorCode.SUCCESS.equals(netInfo.errorCode)) {
				Global.stockUserPassWd = modifyClientPW.newPws;
				RemeberPasswordBean tempRemeberPassword = RemeberPasswordUtils.INSTANCE.getRemeberPassword("S", Global.stockUserAccount);
				if (tempRemeberPassword != null) {
					RemeberPasswordUtils.INSTANCE.setRemeberPassword("S", Global.stockUserAccount, Global.stockUserPassWd, tempRemeberPassword.getLoginTime());
				}
				LoginStoreInfo keep = AutoLoginUtils.getStockKeepLoginInfo();
				if (keep != null) {//回到前台时用新密码重新登录
					keep.setPassword(Global.stockUserPassWd);
					AutoLoginUtils.saveStockKeepLoginInfo(keep);
				}
				// Success hands the raw code to observers; failure hands a message.
				tag.STOCK_TRADER_TYPE_ERROR_MSG = netInfo.errorCode;
			} else {
				tag.STOCK_TRADER_TYPE_ERROR_MSG = ErrorCode.getErrorMsgByCode(context,
						netInfo.errorCode, netInfo.errorMsg);
			}
			addMarketMessageToQueue("Error Code："
					+ StringUtils.combineString(netInfo.errorCode,
					tag.STOCK_TRADER_TYPE_ERROR_MSG, "#"));
			setChanged();
			notifyObservers(tag);
		} else if (CommandCode.GetVerifyQuestionList
				.equals(netInfo.code)){ //返回问题列表
			TraderTag tag;
			// The list is replaced as a whole. A first login raises tag 329, or tag 300 on
			// failure, and any other case raises tag 333 with the result in its own field.
			if (ErrorCode.SUCCESS.equals(netInfo.errorCode)) { //返回成功
				if (stockQuestionList == null) {
					stockQuestionList = new ArrayList<QuestionInfo>();
				} else {
					stockQuestionList.clear();
				}

				String[] infos = infoTSplit(netInfo.infoT);

				if (!CommonUtils.isEmpty(infos[0])) {
					for (String str : infos) {
						QuestionInfo questionInfo = new QuestionInfo();
						questionInfo.MyReadString(str);
						stockQuestionList.add(questionInfo);
					}
				}
				
				if (stockIsFirstLogin) {
					tag = new TraderTag(329);
				} else {
					tag = new TraderTag(333);
					tag.STOCK_TRADER_SOCKET_ONLY_GET_QUESTION_ERROR_MSG = ErrorCode.SUCCESS;
				}
			} else { //返回失败
				String failMsg = ErrorCode.getErrorMsgByCode(context, netInfo.errorCode,
						netInfo.errorMsg);
				addMarketMessageToQueue("Error Code："
						+ StringUtils.combineString(netInfo.errorCode, failMsg, "#"));
				if (stockIsFirstLogin) {
					tag = new TraderTag(300);
					tag.STOCK_TRADER_TYPE_ERROR_MSG = failMsg;
				} else {
					tag = new TraderTag(333);
					tag.STOCK_TRADER_SOCKET_ONLY_GET_QUESTION_ERROR_MSG = failMsg;
				}
			}
			setChanged();
			notifyObservers(tag);
		} else if (CommandCode.ReqVerifyCode
				.equals(netInfo.code)) { //返回获取短信验证码信息
			// Tag 330 carries ErrorCode.SUCCESS or the error message in its verify-code field.
			TraderTag tag = new TraderTag(330);
			if (ErrorCode.SUCCESS.equals(netInfo.errorCode)) { //返回成功
				tag.STOCK_TRADER_SOCKET_REQVERIFYCODE_ERROR_MSG = ErrorCode.SUCCESS;
			} else { //返回失败
				tag.STOCK_TRADER_SOCKET_REQVERIFYCODE_ERROR_MSG = ErrorCode
						.getErrorMsgByCode(context, netInfo.errorCode, netInfo.errorMsg);
				addMarketMessageToQueue("Error Code："
						+ StringUtils.combineString(netInfo.errorCode,
						tag.STOCK_TRADER_SOCKET_REQVERIFYCODE_ERROR_MSG, "#"));
			}
			setChanged();
			notifyObservers(tag);
		} else if (CommandCode.SafeVerify.equals(netInfo.code)) { //返回二次认证信息
			// On success the first record is split on '@'. Fewer than 10 fields only reports the
			// result. With 10 or more fields the reply counts as a login: if the user is not
			// logged in yet, data loading starts and tag 301 is raised.
			TraderTag tag = new TraderTag(331);
			if (ErrorCode.SUCCESS.equals(netInfo.errorCode)) { //返回成功
				tag.STOCK_TRADER_SOCKET_SAFEVERIFY_ERROR_MSG = ErrorCode.SUCCESS;

				String[] infos = infoTSplit(netInfo.infoT);
				if ((infos.length > 0) && (!(infos[0].equals("")))) {
					String[] loginData = infos[0].split("@");
					if (loginData.length < 10) {
						setChanged();
						notifyObservers(tag);
					} else {
						//二次验证返回数据中已经包含登录信息，可以继续下一步
						if (!Global.isStockLogin) { //在未登录成功的情况下，继续登录
							if (!Global.isClickUnifiedLoginFlag) { // 非统一登录
								loadTraderDate();
								isStockConnrcted = true;
								Global.isStockLogin = true;
							}

							// initDateList runs after loadTraderDate has sent its queries, so the
							// maps are empty when those replies arrive.
							initDateList();

							if (Global.isMoniAccount_stock) {
								Global.stockNotificationAccount = "";
							} else {
								Global.stockNotificationAccount = Global.stockUserAccount;
							}
							NewsDataFeedFactory.getInstances().sendStockLogin(
									Global.stockNotificationAccount);

							TraderTag loginSuccessTag = new TraderTag(301);
							setChanged();
							notifyObservers(loginSuccessTag);
						}
					}

				} else {
					setChanged();
					notifyObservers(tag);
				}
			} else { //返回失败
				tag.STOCK_TRADER_SOCKET_SAFEVERIFY_ERROR_MSG = ErrorCode.getErrorMsgByCode(context,
						netInfo.errorCode, netInfo.errorMsg);
				addMarketMessageToQueue("Error Code："
						+ StringUtils.combineString(netInfo.errorCode,
						tag.STOCK_TRADER_SOCKET_SAFEVERIFY_ERROR_MSG, "#"));
				setChanged();
				notifyObservers(tag);
			}
		} else if (CommandCode.SetVerifyQA.equals(netInfo.code)) { //返回设置二次认证信息
			// Tag 332 carries ErrorCode.SUCCESS or the message; the log entry is written for both
			// outcomes.
			TraderTag tag = new TraderTag(332);
			if (ErrorCode.SUCCESS.equals(netInfo.errorCode)) { //返回成功
				tag.STOCK_TRADER_SOCKET_SETVERIFYQA_ERROR_MSG = ErrorCode.SUCCESS;
			} else { //返回失败
				tag.STOCK_TRADER_SOCKET_SETVERIFYQA_ERROR_MSG = ErrorCode.getErrorMsgByCode(context,
						netInfo.errorCode, netInfo.errorMsg);
			}
			addMarketMessageToQueue("Error Code："
					+ StringUtils.combineString(netInfo.errorCode,
					tag.STOCK_TRADER_SOCKET_SETVERIFYQA_ERROR_MSG, "#"));
			setChanged();
			notifyObservers(tag);
		} else if ("GetFeeStLs".equals(netInfo.code)) { //返回查询手续费信息
			// Fee rows are replaced per clientNo, or all rows when clientNo is empty. A null infoT
			// only deletes. For a '^' list the first record per exchangeNo + type is kept: HK/1,
			// HK/1, US/1 keeps one HK/1 and the US/1.
			if (netInfo.infoT == null) {//手续费信息为null 删除数据库中数据
				if (!TextUtils.isEmpty(netInfo.clientNo)) {
					AccessDbManager.create(StockFeeDao.class).delete(netInfo.clientNo);
				}
			} else {
				if (netInfo.infoT.contains("^")) {
					String[] infos = netInfo.infoT.split("\\^");
					List<StockClientFeeInfo> feeList = new ArrayList<>();
					for (int i = 0; i < infos.length; i++) {
						StockClientFeeInfo feeInfo = new StockClientFeeInfo();
						feeInfo.MyReadString(infos[i]);
						feeList.add(feeInfo);
					}
					List<StockClientFeeInfo> noRepeatFeeList = new ArrayList<>();
					Map<String, Integer> duplicateFeeMap = new HashMap<>();
					for (StockClientFeeInfo clientfeeInfo : feeList) {
						if (duplicateFeeMap.containsKey(clientfeeInfo.exchangeNo + clientfeeInfo.type)) {
							Integer ii = duplicateFeeMap.get(clientfeeInfo.exchangeNo + clientfeeInfo.type);
							duplicateFeeMap.put(clientfeeInfo.exchangeNo + clientfeeInfo.type, ii + 1);
						} else {
							noRepeatFeeList.add(clientfeeInfo);
							duplicateFeeMap.put(clientfeeInfo.exchangeNo + clientfeeInfo.type, 1);
						}
					}
					if (!TextUtils.isEmpty(netInfo.clientNo)) {
						AccessDbManager.create(StockFeeDao.class).delete(netInfo.clientNo);
					} else {
						AccessDbManager.create(StockFeeDao.class).delete();
					}
					AccessDbManager.create(StockFeeDao.class).add(noRepeatFeeList, netInfo.clientNo);
				} else {
					StockClientFeeInfo feeInfo = new StockClientFeeInfo();
					feeInfo.MyReadString(netInfo.infoT);
					if (!TextUtils.isEmpty(netInfo.clientNo)) {
						AccessDbManager.create(StockFeeDao.class).delete(netInfo.clientNo);
					} else {
						AccessDbManager.create(StockFeeDao.class).delete();
					}
					AccessDbManager.create(StockFeeDao.class).add(feeInfo, netInfo.clientNo);

				}
			}
			// 如果是子账户信息返回的手续费信息，不用请求手续费币种
			if (TextUtils.isEmpty(netInfo.clientNo)) {
				// A reply with an empty clientNo triggers another request. sendPoundageCurrency
				// already stored today's date on its first daily call, so that request carries the
				// account in clientNo.
				sendPoundageCurrency();
			}

		} else if (netInfo.code.equals(CommandCode.StockOverTeminal)) {//是否超过最大的端口数据  美股

			TraderTag tag;
			// "00000" enables the US market and raises tag 334; any other code disables it and
			// raises tag 335.
			if (netInfo.errorCode.equals("00000")) {//没有超过最大的端口数

				Global.isStockUSMarket = true;

				tag = new TraderTag(334);
			} else {
				Global.isStockUSMarket = false;
				tag = new TraderTag(335);
			}
			setChanged();
			notifyObservers(tag);

		} else if (netInfo.code.equals(CommandCode.OverTeminal)) {//是否超过最大的端口数  期权

			TraderTag tag;
			// Same outcome for the option market; success also clears the over-terminal flag set
			// at login.
			if (netInfo.errorCode.equals("00000")) {//没有超过最大的端口数

				Global.isStockOptionMarket = true;
				Global.isStockOptionOverMaxTerminal = false;

				tag = new TraderTag(334);
			} else {
				Global.isStockOptionMarket = false;
				tag = new TraderTag(335);
			}
			setChanged();
			notifyObservers(tag);

		} else if (netInfo.code
				.equals(CommandCode.UpdStIsTradeOption)) { // 修改美股期权权限标示推送
			// The push grants option trading without reading its content.
			Global.isFIsTradeStockOption = true;
		} else if (netInfo.code
				.equals(CommandCode.REQUEST_EXPO_CURRENCY)) { //查询基础数据
			LogUtils.e("基础数据" + netInfo.infoT);
			// Only group "501" is used; its sub name is the loanable amount, with empty read as 0.
			String[] infos = infoTSplit(netInfo.infoT);
			if (!CommonUtils.isEmpty(infos[0])) {
				for (String str : infos) {
					GroupSubCode groupSubCode = new GroupSubCode();
					groupSubCode.MyReadString(str);
					if (groupSubCode.FGroupCode.trim().equals("501")) {
						Global.gCanLoanMoneyX = Double.parseDouble(groupSubCode.FGroupSubName.trim().equals("") ? "0" : groupSubCode.FGroupSubName.trim());
					}
				}
			}
		} else if (netInfo.code
				.equals(CommandCode.GetShortSellingDeposit)) { //融券保证金
			LogUtils.e("融券保证金" + netInfo.infoT);
			// The reply's todayCanUse holds the default deposit, and the map is refilled from the
			// records.
			defaultShortSellingDeposit = Double.parseDouble(netInfo.todayCanUse.trim().equals("") ? "0" : netInfo.todayCanUse.trim());
			shortSellingDepositMap.clear();
			String[] infos = infoTSplit(netInfo.infoT);
			if (!CommonUtils.isEmpty(infos[0])) {
				for (String str : infos) {
					ShortSellingDeposit tempShortSellingDeposit = new ShortSellingDeposit();
					tempShortSellingDeposit.MyReadString(str);
					// Records without an exchange or with a deposit that is not above zero are
					// skipped; the negated comparison also skips NaN.
					if (CommonUtils.isEmpty(tempShortSellingDeposit.exchangeNo) ||
							!(tempShortSellingDeposit.deposit > 0.0)) {
						continue;
					}
					if (!CommonUtils.isEmpty(tempShortSellingDeposit.commodityNo)) {
						shortSellingDepositMap.put(tempShortSellingDeposit.exchangeNo + tempShortSellingDeposit.commodityNo, tempShortSellingDeposit.deposit);
					} else {
						shortSellingDepositMap.put(tempShortSellingDeposit.exchangeNo, tempShortSellingDeposit.deposit);
					}
				}
			}
		} else if (netInfo.code
				.equals(CommandCode.GetBorrowInterestProportion)) {
			LogUtils.e("融券分成比例和最小分成额度" + netInfo.infoT);
			BorrowInterestProportion protion = new BorrowInterestProportion();
			protion.MyReadString(netInfo.infoT);
			// Lender share and minimum amount go straight to globals for other screens.
			Global.gBorrowPlatformProportion = protion.LenderProportion;
			Global.gBorrowMinLimit = protion.LenderMinLimit;
		} else if (netInfo.code
				.equals(CommandCode.ChangeBorrowLimit)) { // 加入或者取消计划
			LogUtils.e("加入或者取消计划" + netInfo.errorCode);
		} else if (netInfo.code
				.equals(CommandCode.BorrowOrderStatusList)) { // 融资融券委托或者借出请求成功返回的Response
			LogUtils.e("查询委托状态" + netInfo.errorCode);
			// Both borrow order maps are rebuilt. Records with status "P" and direct "B" are also
			// offered to the expiry dialog queue, and statuses "2", "3", "8" and "9" count as
			// pending.
			String[] infos = infoTSplit(netInfo.infoT);
			stockBorrowWeituoMap.clear();
			stockBorrowGuadanMap.clear();
			if (!CommonUtils.isEmpty(infos[0])) {
				for (String str : infos) {
					BorrowOrderStatusInfo statusInfo = new BorrowOrderStatusInfo();
					statusInfo.MyReadString(str);
					statusInfo.commodityName = getContract(statusInfo.exchangeNo, statusInfo.commodityNo);

					stockBorrowWeituoMap.put(statusInfo.systemNo, statusInfo);

					//待出借则添加到队列中
					if ("P".equals(statusInfo.status.trim()) && "B".equals(statusInfo.direct.trim())) {
						AccessDataQueueManager.get().createStatusInfoQueue(MarginExpiredDialogTask.userName).offer(statusInfo);
					}

					if ("2".equals(statusInfo.status) || "3".equals(statusInfo.status) || "8".equals(statusInfo.status) || "9".equals(statusInfo.status)) {
						stockBorrowGuadanMap.put(statusInfo.systemNo, statusInfo);
					}
				}

				// Tag 622 fires only for a non-empty list; tag 613 fires for every reply.
				setChanged();
				notifyObservers(new TraderTag(622));
			}

			setChanged();
			notifyObservers(new TraderTag(613));
		} else if (netInfo.code
				.equals(CommandCode.BorrowFillList)) { //查询成交
			// Fills are keyed by matchNo + matchTime and the totals are rebuilt; an empty reply
			// leaves the old totals, which sendBorrowFillList already cleared.
			String[] infos = infoTSplit(netInfo.infoT);
			LogUtils.e("查询融券成交记录" + netInfo.errorCode + "----" + infos.length);
			stockBorrowFillMap.clear();
			if (!CommonUtils.isEmpty(infos[0])) {
				for (String str : infos) {
					BorrowFillInfo fillInfo = new BorrowFillInfo();
					fillInfo.MyReadString(str);
					stockBorrowFillMap.put(fillInfo.matchNo + fillInfo.matchTime, fillInfo);
				}
				updateBorrowFillTotalInfo();
			}

			setChanged();
			notifyObservers(new TraderTag(615));
		} else if (netInfo.code
				.equals(CommandCode.BorrowHoldList)) { //查询持仓
			LogUtils.e("查询融券持仓数据" + netInfo.infoT);
			// Each record with a commodity becomes a detail entry. A record whose expiry date
			// equals today's date string from DateUtils.getCurrentDate2 is also offered to the
			// expiry dialog queue.
			String[] infos = infoTSplit(netInfo.infoT);
			stockBorrowHoldMap.clear();
			if (!CommonUtils.isEmpty(infos[0])) {
				synchronized (stockBorrowHoldMap) {
					String currentDate = DateUtils.getCurrentDate2();//系统当前日期
					for (String str : infos) {
						BorrowHoldTotalResponseInfo totalResponseInfo = new BorrowHoldTotalResponseInfo();
						totalResponseInfo.MyReadString(str);
						if (!CommonUtils.isEmpty(totalResponseInfo.commodityNo)) { //证券代码存在
							BorrowHoldInfo holdInfo = getBorrowHoldFromResponse(totalResponseInfo);
							holdInfo.commodityName = getContract(holdInfo.exchangeNo, holdInfo.commodityNo);
							stockBorrowHoldMap.put(holdInfo.commodityNo + holdInfo.direct + holdInfo.period + holdInfo.expiryDate, holdInfo);

							//到期归还日期=系统日期，则加入到期归还队列
							if (!CommonUtils.isEmpty(totalResponseInfo.expiryDate) && totalResponseInfo.expiryDate.trim().equals(currentDate)) {

								AccessDataQueueManager.get().createHoldInfoQueue(MarginExpiredDialogTask.userName).offer(holdInfo);

							}
						}
					}
				}
				// Both derived values on stock holdings are recomputed from the new detail map,
				// and only when the list was not empty.
				updateHoldAllCashGuaranty();
				updateBorrowInOutDate();
			}

			setChanged();
			notifyObservers(new TraderTag(614));
		} else if (netInfo.code
				.equals(CommandCode.BorrowHold)) { //持仓推送
			LogUtils.e("融券持仓推送 NetInfo" + netInfo.infoT);
			// A push adds or replaces one detail entry and never removes one; the derived hold
			// values are recomputed anyway.
			BorrowHoldTotalResponseInfo totalResponseInfo = new BorrowHoldTotalResponseInfo();
			totalResponseInfo.MyReadString(netInfo.infoT);
			if (!CommonUtils.isEmpty(totalResponseInfo.commodityNo)) { //证券存在
				BorrowHoldInfo holdInfo = getBorrowHoldFromResponse(totalResponseInfo);
				holdInfo.commodityName = getContract(holdInfo.exchangeNo, holdInfo.commodityNo);
				stockBorrowHoldMap.put(holdInfo.commodityNo + holdInfo.direct + holdInfo.period + holdInfo.expiryDate, holdInfo);
			}
			updateHoldAllCashGuaranty();
			updateBorrowInOutDate();

			setChanged();
			notifyObservers(new TraderTag(618));
		} else if (netInfo.code
				.equals(CommandCode.BorrowHoldAggregationList)) { //查询集合持仓数据
			LogUtils.e("查询融券持仓合计数据" + netInfo.infoT);
			String[] infos = infoTSplit(netInfo.infoT);
			// Totals are keyed by commodityNo + direct, which getSellCanUseNum reads with direct
			// "B".
			stockBorrowHoldTotalMap.clear();
			if (!CommonUtils.isEmpty(infos[0])) {
				synchronized (stockBorrowHoldTotalMap) {
					for (String str : infos) {
						BorrowHoldAggregationInfo aggregationInfo = new BorrowHoldAggregationInfo();
						aggregationInfo.MyReadString(str);
						if (!CommonUtils.isEmpty(aggregationInfo.commodityNo)) { //证券代码存在
							BorrowHoldInfo holdInfo = getBorrowHoldFromHoldAggregation(aggregationInfo);
							stockBorrowHoldTotalMap.put(holdInfo.commodityNo + holdInfo.direct, holdInfo);
						}
					}
				}
			}

			// Detail repayable volumes depend on these totals, so they are recomputed after every
			// totals change.
			updateBorrowDetailCanRepayVol();

			setChanged();
			notifyObservers(new TraderTag(621));
		} else if (netInfo.code
				.equals(CommandCode.BorrowHoldAggregation)) { //集合持仓推送
			LogUtils.e("融券持仓合计推送 NetInfo" + netInfo.infoT);
			BorrowHoldAggregationInfo aggregationInfo = new BorrowHoldAggregationInfo();
			aggregationInfo.MyReadString(netInfo.infoT);
			if (!CommonUtils.isEmpty(aggregationInfo.commodityNo)) { //证券存在
				BorrowHoldInfo holdInfo = getBorrowHoldFromHoldAggregation(aggregationInfo);
				stockBorrowHoldTotalMap.put(holdInfo.commodityNo + holdInfo.direct, holdInfo);
			}
			updateBorrowDetailCanRepayVol();

			setChanged();
			notifyObservers(new TraderTag(621));
		} else if (netInfo.code
				.equals(CommandCode.BorrowFill)) { //成交推送
			LogUtils.e("融券成交推送 NetInfo" + netInfo.infoT);
			BorrowFillInfo fillInfo = new BorrowFillInfo();
			fillInfo.MyReadString(netInfo.infoT);
			stockBorrowFillMap.put(fillInfo.matchNo + fillInfo.matchTime, fillInfo);
			updateBorrowFillTotalInfo();

			setChanged();
			notifyObservers(new TraderTag(617));
		} else if (netInfo.code
				.equals(CommandCode.BorrowOrderStatus)) { //委托状态推送
			// Older pushes are dropped by comparing statusNo: with stored "5", a push with "3"
			// returns early, so none of the tags below fire. Both values must parse as integers.
			BorrowOrderStatusInfo borrowOrderStatus = new BorrowOrderStatusInfo();
			borrowOrderStatus.MyReadString(netInfo.infoT);

			BorrowOrderStatusInfo oldOrderStatusInfo = null;
			if (stockBorrowWeituoMap.containsKey(borrowOrderStatus.systemNo)) {
				oldOrderStatusInfo = stockBorrowWeituoMap.get(borrowOrderStatus.systemNo);
			}
			if (oldOrderStatusInfo != null && Integer.parseInt(oldOrderStatusInfo.statusNo) > Integer.parseInt(borrowOrderStatus.statusNo)) { //防止委托状态放后的推送
				return;
			}

			borrowOrderStatus.commodityName = getContract(borrowOrderStatus.exchangeNo, borrowOrderStatus.commodityNo);
			stockBorrowWeituoMap.put(borrowOrderStatus.systemNo, borrowOrderStatus);

			// Statuses "2", "3", "8" and "9" add to the pending map and "4", "5" and "6" remove
			// from it; other statuses leave it as it is.
			if ("2".equals(borrowOrderStatus.status) || "3".equals(borrowOrderStatus.status) || "8".equals(borrowOrderStatus.status) || "9".equals(borrowOrderStatus.status)) {
				stockBorrowGuadanMap.put(borrowOrderStatus.systemNo, borrowOrderStatus);
			} else if ("6".equals(borrowOrderStatus.status) || "5".equals(borrowOrderStatus.status) || "4".equals(borrowOrderStatus.status)) { //成交、全撤、废单委托状态则删除挂单委托
				stockBorrowGuadanMap.remove(borrowOrderStatus.systemNo);
			}

			// Tags are raised in the order 622, 616, then 300, with a message chosen by errorCode.
			setChanged();
			notifyObservers(new TraderTag(622));

			LogUtils.e("借出请求返回3-订单状态信息返回 NetInfo    " + borrowOrderStatus.toString());

			setChanged();
			notifyObservers(new TraderTag(616));

			String failMsg;
			if (!netInfo.errorCode.equals(ErrorCode.SUCCESS)) {
				failMsg = ErrorCode.getErrorMsgByCode(context, netInfo.errorCode, netInfo.errorMsg);
			} else {
				failMsg = context.getString(R.string.pingcang_success_msg);
			}

			addMarketMessageToQueue("Error Code："
					+ StringUtils.combineString(netInfo.errorCode, failMsg, "#"));

			TraderTag tag = new TraderTag(300);
			tag.STOCK_TRADER_TYPE_ERROR_MSG = failMsg;
			setChanged();
			notifyObservers(tag);
		} else if (netInfo.code
				.equals(CommandCode.BorrowOrder)) { //融劵首次请求
			LogUtils.e("融券借出返回1-借出请求返回" + netInfo.infoT);
			String failMsg;
			// On failure the request is recorded as a local order with status "7" and no fill, so
			// the order list shows it. A validateType of "gtc" maps to "2" and anything else to
			// "1". Tag 620 precedes tag 300.
			if (netInfo.errorCode.equals(ErrorCode.SUCCESS)) {
				failMsg = context.getString(R.string.stock_place_pool_msg);
			} else {
				failMsg = ErrorCode.getErrorMsgByCode(context, netInfo.errorCode, netInfo.errorMsg);
				addMarketMessageToQueue("Error Code："
						+ StringUtils.combineString(netInfo.errorCode, failMsg, "#"));

				BorrowOrderInfo orderInfo = new BorrowOrderInfo();
				orderInfo.MyReadString(netInfo.infoT);
				BorrowOrderStatusInfo tempOrderStatusInfo = new BorrowOrderStatusInfo();
				tempOrderStatusInfo.systemNo = orderInfo.systemNo;
				tempOrderStatusInfo.exchangeNo = orderInfo.exchangeNo;
				tempOrderStatusInfo.commodityNo = orderInfo.commodityNo;
				tempOrderStatusInfo.status = "7";
				// period must parse as an integer here.
				tempOrderStatusInfo.period = Integer.parseInt(orderInfo.period);
				tempOrderStatusInfo.interestRate = orderInfo.interestRate;
				tempOrderStatusInfo.orderVol = orderInfo.loanVol;
				tempOrderStatusInfo.matchVol = 0;
				tempOrderStatusInfo.orderTime = DateUtils.parseLongToDate(System.currentTimeMillis());
				if ("gtc".equals(orderInfo.validateType.trim())) {
					tempOrderStatusInfo.validateType = "2";
				} else {
					tempOrderStatusInfo.validateType = "1";
				}

				tempOrderStatusInfo.commodityName = getContract(tempOrderStatusInfo.exchangeNo, tempOrderStatusInfo.commodityNo);
				stockBorrowWeituoMap.put(tempOrderStatusInfo.systemNo, tempOrderStatusInfo);

				TraderTag tag = new TraderTag(620);
				tag.STOCK_TRADER_TYPE_ERROR_MSG = failMsg;

				setChanged();
				notifyObservers(tag);
			}

			TraderTag tag = new TraderTag(300);
			tag.STOCK_TRADER_TYPE_ERROR_MSG = failMsg;
			setChanged();
			notifyObservers(tag);
		} else if (netInfo.code
				.equals(CommandCode.LoanModify)) { //改单
			LogUtils.e("融券改单返回1-改单请求返回" + netInfo.infoT);
		} else if (netInfo.code
				.equals(CommandCode.RepayStock)) { //平仓
			LogUtils.e("收回股票返回2-收回请求返回" + netInfo.infoT);
			// Tag 300 carries the success text or the error message; nothing is cached for this
			// reply.
			String failMsg;
			if (netInfo.errorCode.equals(ErrorCode.SUCCESS)) {
				failMsg = context.getString(R.string.pingcang_success_msg);
			} else {
				failMsg = ErrorCode.getErrorMsgByCode(context, netInfo.errorCode, netInfo.errorMsg);
			}
			addMarketMessageToQueue("Error Code："
					+ StringUtils.combineString(netInfo.errorCode, failMsg, "#"));
			TraderTag tag = new TraderTag(300);
			tag.STOCK_TRADER_TYPE_ERROR_MSG = failMsg;
			setChanged();
			notifyObservers(tag);
		} else if (netInfo.code.equals(CommandCode.BORROW_INTE_RATE)) { //默认利率
			LogUtils.e("默认利率" + netInfo.infoT);
			BorrowInteRateInfo inteRateInfo = new BorrowInteRateInfo();
			inteRateInfo.MyReadString(netInfo.infoT);
		} else if (netInfo.code
				.equals(CommandCode.BorrowCancel)) { //撤单
			String failMsg = "";
			LogUtils.e("融券撤单返回1-撤单请求返回" + netInfo.infoT);
			TraderTag tag = new TraderTag(619);
			// On success tag 619 is raised with an empty message; on failure the tag kind changes
			// to 300 with the message.
			if (netInfo.errorCode.equals(ErrorCode.SUCCESS)) {
				BorrowCancelInfo cancelInfo = new BorrowCancelInfo();
				cancelInfo.MyReadString(netInfo.infoT);

				updateBorrowGuadanWeituo(cancelInfo);

			} else {
				tag = new TraderTag(300);
				failMsg = ErrorCode.getErrorMsgByCode(context, netInfo.errorCode, netInfo.errorMsg);
				addMarketMessageToQueue("Error Code："
						+ StringUtils.combineString(netInfo.errorCode, failMsg, "#"));
			}
			tag.STOCK_TRADER_TYPE_ERROR_MSG = failMsg;
			setChanged();
			notifyObservers(tag);
		} else {
			// Any other code is reported only when its errorCode is not ErrorCode.SUCCESS;
			// successful unknown replies are ignored.
			if (!netInfo.errorCode.equals(ErrorCode.SUCCESS)) {
				String failMsg = ErrorCode.getErrorMsgByCode(context,
						netInfo.errorCode, netInfo.errorMsg);
				LogUtils.e("StockTraderDataFeed traderInfoHandler failMsg = " + failMsg);
				addMarketMessageToQueue("Error Code："
						+ StringUtils.combineString(netInfo.errorCode, failMsg, "#"));
				TraderTag tag = new TraderTag(300);
				tag.STOCK_TRADER_TYPE_ERROR_MSG = failMsg;
				setChanged();
				notifyObservers(tag);
			}

		}

	}

    private String turnToDisplayMode(String content) {
        // Turns a '^' list into one record per line for the log. For example "a^b" becomes
        // "a\nb\n"; text without '^' is returned unchanged.
        if (StringUtils.isEmpty(content))
            return "";

        if (!content.contains("^"))
            return content;

        String[] contents = content.split("\\^");

        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < contents.length; i++) {
            sb.append(contents[i]);
            sb.append("\n");
        }

        return sb.toString();
    }

    // 多设备登录
    public void eventMultiport() {
        // Marks the session as taken over by another device and posts an EventBus event with this
        // class name as sender and "10" as its object.
        Global.isOtherLogin = true;
        BaseEvent baseEvent = new BaseEvent();
        // 多设备登录
        baseEvent.setSendName(getClass().getName());
        baseEvent.setObject("10");
        EventBus.getDefault().post(baseEvent);
    }

    //根据汇率转换为基币
    private void updateBaseCurrenyByRate() {
        // Builds the base-currency record as the sum of every account's fields times its rate. For
        // example, todayCanUse 100 at rate 1 plus 10 at rate 7.8 gives 178. An empty rate counts
        // as 0, so that account adds nothing.
        if (stockZiJinInfoMap.size() == 0)
            stockJiBiInfo = null;
        else {
            try {

                // A fresh object is built each time, so a reference held by a screen keeps the
                // previous totals.
                stockJiBiInfo = new AccountResponseInfo();
                //基币账户
                stockJiBiInfo.accountNo = context.getString(R.string.orderpage_jibi);
                stockJiBiInfo.currencyName = context.getString(R.string.orderpage_jibi);

                for (Map.Entry<String, AccountResponseInfo> entry : stockZiJinInfoMap.entrySet()) {
                    AccountResponseInfo tempStockZiJinInfo = entry.getValue();


                    // Each account's rate is also published in Global.stockCurrencyRateMap, which
                    // getHKEXBaseTodayBalance reads.
                    double currencyRate = Double.parseDouble(CommonUtils.isEmpty(tempStockZiJinInfo.currencyRate) ? "0" : tempStockZiJinInfo.currencyRate);
                    Global.stockCurrencyRateMap.put(tempStockZiJinInfo.currencyNo, currencyRate);

                    //设置基币币种【首个基币】
                    if (CommonUtils.isEmpty(stockJiBiInfo.currencyNo) && currencyRate == 1)
                        stockJiBiInfo.currencyNo = context.getString(R.string.orderpage_jibi) + "-" +tempStockZiJinInfo.currencyNo;

                    //基币余额
                    stockJiBiInfo.todayCanUse += ArithDecimal.mul(tempStockZiJinInfo.todayCanUse, currencyRate);
                    //基币保证金占用
                    stockJiBiInfo.margin += ArithDecimal.mul(tempStockZiJinInfo.margin, currencyRate);
                    //基币浮动盈亏
                    stockJiBiInfo.floatingProfit += ArithDecimal.mul(tempStockZiJinInfo.floatingProfit, currencyRate);
                    //基币今日入金
                    stockJiBiInfo.inMoney += ArithDecimal.mul(tempStockZiJinInfo.inMoney, currencyRate);
                    //基币今日出金
                    stockJiBiInfo.outMoney += ArithDecimal.mul(tempStockZiJinInfo.outMoney, currencyRate);
                    //基币风险率
                    stockJiBiInfo.riskRate += ArithDecimal.mul(tempStockZiJinInfo.riskRate, currencyRate);
                    //基币上日维持担保金
                    stockJiBiInfo.keepDeposit += ArithDecimal.mul(tempStockZiJinInfo.keepDeposit, currencyRate);
                    //基币今日维持担保金
                    stockJiBiInfo.FKeepDeposit2 += ArithDecimal.mul(tempStockZiJinInfo.FKeepDeposit2, currencyRate);
                    //基币可用资金
                    stockJiBiInfo.oldCanUse += ArithDecimal.mul(tempStockZiJinInfo.oldCanUse, currencyRate);
                    //基币上日结存
                    stockJiBiInfo.oldBalance += ArithDecimal.mul(tempStockZiJinInfo.oldBalance, currencyRate);
                    //基币上日资产
                    stockJiBiInfo.oldAmount += ArithDecimal.mul(tempStockZiJinInfo.oldAmount, currencyRate);
                    //基币今日资产
                    stockJiBiInfo.todayAmount += ArithDecimal.mul(tempStockZiJinInfo.todayAmount, currencyRate);
                    //基币冻结资金
                    stockJiBiInfo.freezenMoney += ArithDecimal.mul(tempStockZiJinInfo.freezenMoney, currencyRate);
                    //基币盈亏百分比
                    stockJiBiInfo.profitRate += ArithDecimal.mul(tempStockZiJinInfo.profitRate, currencyRate);
                    //基币尚未到期回报
                    stockJiBiInfo.unexpiredProfit += ArithDecimal.mul(tempStockZiJinInfo.unexpiredProfit, currencyRate);
                    //基币未记账回报
                    stockJiBiInfo.unaccountProfit += ArithDecimal.mul(tempStockZiJinInfo.unaccountProfit, currencyRate);
                    //基币平仓盈亏
                    stockJiBiInfo.royalty += ArithDecimal.mul(tempStockZiJinInfo.royalty, currencyRate);
                    //基币净盈亏
                    stockJiBiInfo.netProfit += ArithDecimal.mul(tempStockZiJinInfo.netProfit, currencyRate);
                    //基币结存
                    stockJiBiInfo.balance += ArithDecimal.mul(tempStockZiJinInfo.balance, currencyRate);
                    //基币T1
                    stockJiBiInfo.T1 += ArithDecimal.mul(tempStockZiJinInfo.T1, currencyRate);
                    //基币T2
                    stockJiBiInfo.T2 += ArithDecimal.mul(tempStockZiJinInfo.T2, currencyRate);
                    //基币T3
                    stockJiBiInfo.T3 += ArithDecimal.mul(tempStockZiJinInfo.T3, currencyRate);
                    //基币卖空利息
                    stockJiBiInfo.SellInterest += ArithDecimal.mul(tempStockZiJinInfo.SellInterest, currencyRate);
                    //基币欠款利息
                    stockJiBiInfo.FAccruedDrInt += ArithDecimal.mul(tempStockZiJinInfo.FAccruedDrInt, currencyRate);
                    //基币存款利息
                    stockJiBiInfo.FAccruedCrInt += ArithDecimal.mul(tempStockZiJinInfo.FAccruedCrInt, currencyRate);
                    //基币孖展利息
                    stockJiBiInfo.loanInterest += ArithDecimal.mul(tempStockZiJinInfo.loanInterest, currencyRate);
                    //基币基金价值
                    stockJiBiInfo.fundTotalReferenceVal += ArithDecimal.mul(tempStockZiJinInfo.fundTotalReferenceVal, currencyRate);
                    //基币新股认购
                    stockJiBiInfo.ipoTotalReferenceVal += ArithDecimal.mul(tempStockZiJinInfo.ipoTotalReferenceVal, currencyRate);
                    //基币借贷双方应收利息
                    stockJiBiInfo.borrowGatherBreakMoney += ArithDecimal.mul(tempStockZiJinInfo.borrowGatherBreakMoney, currencyRate);
                    //基币借贷双方应付利息
                    stockJiBiInfo.borrowPayBreakMoney += ArithDecimal.mul(tempStockZiJinInfo.borrowPayBreakMoney, currencyRate);
                    //基币总权益、可用等(账户页顶部汇总 InternationalStockTopViewViewGroup 读这几项)
                    stockJiBiInfo.totleFund += ArithDecimal.mul(tempStockZiJinInfo.totleFund, currencyRate);
                    stockJiBiInfo.canUse += ArithDecimal.mul(tempStockZiJinInfo.canUse, currencyRate);
                    stockJiBiInfo.investGroupAll += ArithDecimal.mul(tempStockZiJinInfo.investGroupAll, currencyRate);
                    stockJiBiInfo.todayBalance2 += ArithDecimal.mul(tempStockZiJinInfo.todayBalance2, currencyRate);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    //根据返回撤单信息更新委托和挂单
    private void updateGuadanWeituoByCancelInfo(CancelResponseInfo info) {
        //刷新委托信息
        if (stockWeiTuoInfoMap.containsKey(info.systemNo)) {
            // The cancel outcome depends on the fill. None filled, or fully filled, gives
            // "cancelled"; 100 ordered with 30 filled gives "rest cancelled". An errorCode of "A"
            // overrides both with "cancel pending".
            OrderResponseInfo ordInfo = stockWeiTuoInfoMap.get(info.systemNo);
            int filledNumber = CommonUtils.isEmpty(ordInfo.filledNumber) ? 0 : Integer.parseInt(ordInfo.filledNumber);
            int orderNumber = CommonUtils.isEmpty(ordInfo.orderNumber) ? 0 : Integer.parseInt(ordInfo.orderNumber);
            if (filledNumber == 0 || filledNumber >= orderNumber)
                ordInfo.orderState = Constants.TRADE_STATUS_YICHEDAN;
            else
                ordInfo.orderState = Constants.TRADE_STATUS_YICHEYUDAN;

            if ("A".equals(info.errorCode))
                ordInfo.orderState = Constants.TRADE_STATUS_DAICHEDAN;

            ordInfo.cancelTime = info.cancelTime;
        }

        //刷新挂单
        if (stockGuaDanInfoMap.containsKey(info.systemNo)) {
            OrderResponseInfo ordInfo = stockGuaDanInfoMap.get(info.systemNo);

            // With "A" the order stays pending with the waiting state; otherwise it leaves the
            // pending map and the counts are rebuilt.
            if ("A".equals(info.errorCode))
                ordInfo.orderState = Constants.TRADE_STATUS_DAICHEDAN;
            else {
                stockGuaDanInfoMap.remove(info.systemNo);
                updateGuadanWeituoNum();
            }
        }
    }

    private void updateWeituoInfoByOrderStatusInfo(NetInfo netInfo) {
        // Merges an order-status push into the order map, creating the entry if needed, then
        // settles the state from the old and new fill counts. It returns early for stale pushes,
        // which come with a lower fill count or an older status sequence.
        OrderStatusInfo ordInfo = new OrderStatusInfo();
        ordInfo.MyReadString(netInfo.infoT);

        OrderResponseInfo oldWeituoInfo = stockWeiTuoInfoMap.get(netInfo.systemCode);
        if (oldWeituoInfo != null) {
            // The first push for a known order copies its exchange order number, average price and
            // sequence; later pushes skip this.
            if (CommonUtils.isEmpty(oldWeituoInfo.orderNo)) {
                oldWeituoInfo.orderNo = ordInfo.orderNo;
                oldWeituoInfo.filledPrice = ordInfo.filledAdvPrice;
                oldWeituoInfo.statusSeq = ordInfo.status;
            }

            // A non-empty raw state is translated and applied before the fill checks, which may
            // then override it.
            if (!CommonUtils.isEmpty(ordInfo.state))
                oldWeituoInfo.orderState = Constants.tradeStatusByNum(context, ordInfo.state);
        } else {
            // For an unknown system number, a new entry is built from the push. State "B" is
            // stamped with local time and date, since the push carries none, and tag 340 is
            // raised.
            oldWeituoInfo = new OrderResponseInfo();

            oldWeituoInfo.code = ordInfo.contractNo;
            oldWeituoInfo.orderNo = ordInfo.orderNo;
            oldWeituoInfo.orderNumber = ordInfo.orderNumber;
            oldWeituoInfo.filledNumber = ordInfo.filledNumber;
            oldWeituoInfo.filledPrice = ordInfo.filledAdvPrice;
            oldWeituoInfo.statusSeq = ordInfo.status;
            oldWeituoInfo.accountNo = ordInfo.accountNo;
            oldWeituoInfo.exchangeCode = ordInfo.exchangeNo;

            if ("B".equals(ordInfo.state.trim())) {
                oldWeituoInfo.orderState = Constants.TRADE_STATUS_RONGQUANZHONG;
                oldWeituoInfo.orderTime = DateUtils.getOrderTime();
                oldWeituoInfo.orderDate = DateUtils.getOrderDate();
            }

            stockWeiTuoInfoMap.put(netInfo.systemCode, oldWeituoInfo);

            setChanged();
            notifyObservers(new TraderTag(340));
        }

        // Empty counts read as 0, so an empty fill on both sides counts as "no change".
        int oldOrderNumber = CommonUtils.isEmpty(oldWeituoInfo.orderNumber) ? 0 : Integer.parseInt(oldWeituoInfo.orderNumber);
        int newOrderNUmber = CommonUtils.isEmpty(ordInfo.orderNumber) ? 0 : Integer.parseInt(ordInfo.orderNumber);
        int oldFilledNumber = CommonUtils.isEmpty(oldWeituoInfo.filledNumber) ? 0 : Integer.parseInt(oldWeituoInfo.filledNumber);
        int newFilledNumber = CommonUtils.isEmpty(ordInfo.filledNumber) ? 0 : Integer.parseInt(ordInfo.filledNumber);

        //更新新委数量
        if (oldOrderNumber == 0 && newOrderNUmber != 0)
            oldWeituoInfo.orderNumber = ordInfo.orderNumber;

        // A lower fill count than the one stored marks an older push. For example, stored 60 and
        // pushed 40 returns here.
        if (oldFilledNumber > newFilledNumber)
            return;

        // 状态序号无效或比本地旧的乱序包不处理
        if (ordInfo.status == -1 || oldWeituoInfo.statusSeq > ordInfo.status)
            return;

        // The sequence is stored only after the checks pass. A report with sequence -1 is
        // dropped by the check above.
        oldWeituoInfo.statusSeq = ordInfo.status;

        // Same fill count: only a cancel flag, or an order filled to its full quantity, changes
        // the state.
        if (oldFilledNumber == newFilledNumber) {//成交数量相同

            if (newFilledNumber == 0) {//成交数量为零

                if ("1".equals(ordInfo.isCanceled))//撤单
                    oldWeituoInfo.orderState = Constants.TRADE_STATUS_YICHEDAN;
            } else {
                if (oldFilledNumber == oldOrderNumber)//成交数量等于委托数量
                    oldWeituoInfo.orderState = Constants.TRADE_STATUS_WANQUAN;
                else {//成交数量不等于委托数量
                    if ("1".equals(ordInfo.isCanceled))//撤单
                        oldWeituoInfo.orderState = Constants.TRADE_STATUS_YICHEYUDAN;
                    else if (oldFilledNumber < oldOrderNumber)//成交数量小于原订单数量
                        oldWeituoInfo.orderState = Constants.TRADE_STATUS_BUFEN;
                }
            }
        } else {//成交数量改变
            // The fill count changed, so average price and count are taken from the push first.
            oldWeituoInfo.filledPrice = ordInfo.filledAdvPrice;
            oldWeituoInfo.filledNumber = ordInfo.filledNumber;

            // This equals newFilledNumber except when the pushed count is empty, where both read
            // as 0.
            int currentFilledNumber = Integer.parseInt(CommonUtils.isEmpty(oldWeituoInfo.filledNumber) ? "0" : oldWeituoInfo.filledNumber);

            // A rest-cancelled order becomes fully filled only when the new count reaches the
            // order quantity, for example 100 of 100.
            if (oldWeituoInfo.orderState.equals(Constants.TRADE_STATUS_YICHEYUDAN)) {
                if (currentFilledNumber == oldOrderNumber)//成交数量等于委托数量
                    oldWeituoInfo.orderState = Constants.TRADE_STATUS_WANQUAN;
            } else if (oldWeituoInfo.orderState.equals(Constants.TRADE_STATUS_YICHEDAN)) {
                if (currentFilledNumber == oldOrderNumber)//成交数量等于委托数量
                    oldWeituoInfo.orderState = Constants.TRADE_STATUS_WANQUAN;
                else {
                    if (newFilledNumber > 0)//成交数量大于0
                        oldWeituoInfo.orderState = Constants.TRADE_STATUS_YICHEYUDAN;
                }
            } else {
                // For any other state, the cancel flag decides between fully filled, rest
                // cancelled (some fill) and cancelled (no fill); without it the order is full or
                // partial.
                if (ordInfo.isCanceled.equals("1")) {//撤单
                    if (currentFilledNumber == oldOrderNumber)//成交数量等于委托数量
                        oldWeituoInfo.orderState = Constants.TRADE_STATUS_WANQUAN;
                    else {
                        if (newFilledNumber > 0)//成交数量大于0
                            oldWeituoInfo.orderState = Constants.TRADE_STATUS_YICHEYUDAN;
                        else
                            oldWeituoInfo.orderState = Constants.TRADE_STATUS_YICHEDAN;
                    }
                } else {
                    if (currentFilledNumber == oldOrderNumber)//成交数量等于委托数量
                        oldWeituoInfo.orderState = Constants.TRADE_STATUS_WANQUAN;
                    else
                        oldWeituoInfo.orderState = Constants.TRADE_STATUS_BUFEN;
                }
            }
        }
    }

    //新增/修改,挂单
    private void updateGuadanByWeituoInfo(OrderResponseInfo ordInfo) {
        // Adds, updates or removes one pending entry from its order entry, then rebuilds the
        // counts and raises tag 340. A null order or empty system number does nothing.
        if (ordInfo == null || CommonUtils.isEmpty(ordInfo.systemNo))
            return;
        //执行新增、修改工作
        OrderResponseInfo oldOrdInfo = stockGuaDanInfoMap.get(ordInfo.systemNo);

        // Counts are trimmed and empty is read as 0. The order stays pending only while
        // orderNumber is above filledNumber, for example 100 above 40.
        int orderNumber = Integer.parseInt(CommonUtils.isEmpty(ordInfo.orderNumber) ? "0" : ordInfo.orderNumber.trim());
        int filledNumber = Integer.parseInt(CommonUtils.isEmpty(ordInfo.filledNumber) ? "0" : ordInfo.filledNumber.trim());

        //执行更新工作
        if (oldOrdInfo == null) {
            //执行新增工作【部分成交或已排队且未全部成交,需加入挂单】
            if ((Constants.TRADE_STATUS_BUFEN.equals(ordInfo.orderState) ||
                    Constants.TRADE_STATUS_YIPAIDUI.equals(ordInfo.orderState)) &&
                    (orderNumber > filledNumber))
                stockGuaDanInfoMap.put(ordInfo.systemNo, ordInfo);
        } else {//执行修改工作【部分成交或已排队且未全部成交,修改;否则删除】
            // An existing pending entry keeps its object and gets state, fill and trigger price
            // copied in; an order that is no longer open is removed.
            if ((Constants.TRADE_STATUS_BUFEN.equals(ordInfo.orderState) ||
                    Constants.TRADE_STATUS_YIPAIDUI.equals(ordInfo.orderState)) &&
                    (orderNumber > filledNumber)) {//【修改】
                oldOrdInfo.orderState = ordInfo.orderState;
                oldOrdInfo.filledPrice = ordInfo.filledPrice;
                oldOrdInfo.filledNumber = ordInfo.filledNumber;
                oldOrdInfo.triggerPrice = ordInfo.triggerPrice;
            } else//【删除】
                stockGuaDanInfoMap.remove(ordInfo.systemNo);
        }
        //更新挂单个数
        updateGuadanWeituoNum();
        //通知刷新
        setChanged();
        notifyObservers(new TraderTag(340));
    }

    //根据委托状态信息更新持仓
    private void updateChicangTotalByOrderStatusInfo(HoldResponseInfoStock holdStockInfo) {
        // Merges a stock holding keyed by FCommodityNo alone. A push with a lower FStatus than the
        // stored one is dropped. Zero total buy and sell volume removes the holding, or skips
        // creating it. Exceptions are printed and leave the map as it is.
        try {
            HoldResponseInfoStock holdStockInfoLocal = (HoldResponseInfoStock) stockChiCangInfoMap.get(holdStockInfo.FCommodityNo);
            if (holdStockInfoLocal != null) {

                // 状态比本地旧的乱序包不处理
                if (holdStockInfoLocal.FStatus > holdStockInfo.FStatus)
                    return;

                //更新状态
                holdStockInfoLocal.FStatus = holdStockInfo.FStatus;

                // Both totals are trimmed and empty is read as 0, so a record with both totals
                // empty counts as a closed position.
                int TotalBuyVol = CommonUtils.isEmpty(holdStockInfo.FTotalBuyVol.trim()) ? 0 : Integer.parseInt(holdStockInfo.FTotalBuyVol.trim());
                int TotalSellVol = CommonUtils.isEmpty(holdStockInfo.FTotalSellVol.trim()) ? 0 : Integer.parseInt(holdStockInfo.FTotalSellVol.trim());
                //【是持仓数量为零】，需删除持仓
                if (TotalBuyVol == 0 && TotalSellVol == 0)
                    stockChiCangInfoMap.remove(holdStockInfo.FCommodityNo);
                else {
                    holdStockInfoLocal.FCanTradeVol = holdStockInfo.FCanTradeVol;                                   //可交易量
                    holdStockInfoLocal.FClientNo = holdStockInfo.FClientNo;                                         //客户代码
                    holdStockInfoLocal.FCommodityNo = holdStockInfo.FCommodityNo;                                   //商品代码
                    holdStockInfoLocal.FDirect = holdStockInfo.FDirect;                                             //买卖
                    holdStockInfoLocal.FExchangeNo = holdStockInfo.FExchangeNo;                                     //市场代码
                    holdStockInfoLocal.FFlatProfit = holdStockInfo.FFlatProfit;                                     //平仓盈亏
                    holdStockInfoLocal.FFrozenVol = holdStockInfo.FFrozenVol;                                       //冻结数量
                    holdStockInfoLocal.FHkexT1 = holdStockInfo.FHkexT1;                                             //T1
                    holdStockInfoLocal.FHkexT2 = holdStockInfo.FHkexT2;                                             //T2
                    holdStockInfoLocal.FHoldPrice = holdStockInfo.FHoldPrice;                                       //持仓均价
                    holdStockInfoLocal.FOpenDate = holdStockInfo.FOpenDate;                                         //建仓时间
                    holdStockInfoLocal.FTodayBuyVol = holdStockInfo.FTodayBuyVol;                                   //今日买入数量
                    holdStockInfoLocal.FTotalBuyMoney = holdStockInfo.FTotalBuyMoney;                               //买入总额
                    holdStockInfoLocal.FTotalBuyVol = holdStockInfo.FTotalBuyVol;                                   //买入总量
                    holdStockInfoLocal.FTotalSellMoney = holdStockInfo.FTotalSellMoney;                             //卖出总额
                    holdStockInfoLocal.FTotalSellVol = holdStockInfo.FTotalSellVol;                                 //卖出总量
                    holdStockInfoLocal.FHkexT3 = holdStockInfo.FHkexT3;                                             //T3
                    holdStockInfoLocal.FUnsettleVol = holdStockInfo.FUnsettleVol;                                   //未交收数量
                    holdStockInfoLocal.FSettledVol = holdStockInfo.FSettledVol;                                     //已交收数量
                    holdStockInfoLocal.FHoldVol = holdStockInfo.FHoldVol;                                           //持仓数量
                    holdStockInfoLocal.FTodaySaleVol = holdStockInfo.FTodaySaleVol;                                 //今日卖出数量
                    holdStockInfoLocal.FSellFrozenMoney = holdStockInfo.FSellFrozenMoney;                           //冻结卖资金
                    holdStockInfoLocal.FOpenPrice = holdStockInfo.FOpenPrice;                                       //建仓价格
                    holdStockInfoLocal.loanedVol = holdStockInfo.loanedVol;                                         //已出借数量
                    holdStockInfoLocal.expriryDate = holdStockInfo.expriryDate;                                     //到期日
                }
            } else {
                // A new entry is a copy, not the parsed object. currPrice is copied only when
                // positive, so an unpriced record keeps the default.
                int TotalBuyVol = CommonUtils.isEmpty(holdStockInfo.FTotalBuyVol.trim()) ? 0 : Integer.parseInt(holdStockInfo.FTotalBuyVol.trim());
                int TotalSellVol = CommonUtils.isEmpty(holdStockInfo.FTotalSellVol.trim()) ? 0 : Integer.parseInt(holdStockInfo.FTotalSellVol.trim());
                //【是持仓数量为零】，则不需新增
                if (TotalBuyVol == 0 && TotalSellVol == 0)
                    return;

                holdStockInfoLocal = new HoldResponseInfoStock();
                holdStockInfoLocal.FCanTradeVol = holdStockInfo.FCanTradeVol;                                   //可交易量
                holdStockInfoLocal.FClientNo = holdStockInfo.FClientNo;                                         //客户代码
                holdStockInfoLocal.FCommodityNo = holdStockInfo.FCommodityNo;                                   //商品代码
                holdStockInfoLocal.FDirect = holdStockInfo.FDirect;                                             //买卖
                holdStockInfoLocal.FExchangeNo = holdStockInfo.FExchangeNo;                                     //市场代码
                holdStockInfoLocal.FFlatProfit = holdStockInfo.FFlatProfit;                                     //平仓盈亏
                holdStockInfoLocal.FFrozenVol = holdStockInfo.FFrozenVol;                                       //冻结数量
                holdStockInfoLocal.FHkexT1 = holdStockInfo.FHkexT1;                                             //T1
                holdStockInfoLocal.FHkexT2 = holdStockInfo.FHkexT2;                                             //T2
                holdStockInfoLocal.FHoldPrice = holdStockInfo.FHoldPrice;                                       //持仓均价
                holdStockInfoLocal.FOpenDate = holdStockInfo.FOpenDate;                                         //建仓时间
                holdStockInfoLocal.FTodayBuyVol = holdStockInfo.FTodayBuyVol;                                   //今日买入数量
                holdStockInfoLocal.FTotalBuyMoney = holdStockInfo.FTotalBuyMoney;                               //买入总额
                holdStockInfoLocal.FTotalBuyVol = holdStockInfo.FTotalBuyVol;                                   //买入总量
                holdStockInfoLocal.FTotalSellMoney = holdStockInfo.FTotalSellMoney;                             //卖出总额
                holdStockInfoLocal.FTotalSellVol = holdStockInfo.FTotalSellVol;                                 //卖出总量
                holdStockInfoLocal.FHkexT3 = holdStockInfo.FHkexT3;                                             //T3
                holdStockInfoLocal.FUnsettleVol = holdStockInfo.FUnsettleVol;                                   //未交收数量
                holdStockInfoLocal.FSettledVol = holdStockInfo.FSettledVol;                                     //已交收数量
                holdStockInfoLocal.FHoldVol = holdStockInfo.FHoldVol;                                           //持仓数量
                holdStockInfoLocal.FTodaySaleVol = holdStockInfo.FTodaySaleVol;                                 //今日卖出数量
                holdStockInfoLocal.FSellFrozenMoney = holdStockInfo.FSellFrozenMoney;                           //冻结卖资金
                holdStockInfoLocal.FOpenPrice = holdStockInfo.FOpenPrice;                                       //建仓价格
                holdStockInfoLocal.FStatus = holdStockInfo.FStatus;                                             //委托状态
                if (holdStockInfo.currPrice > 0)
                    holdStockInfoLocal.currPrice = holdStockInfo.currPrice;
                // infoType "1" is set on new entries of both holding kinds.
                holdStockInfoLocal.infoType = "1";
                holdStockInfoLocal.setSuperMsg();
                holdStockInfoLocal.loanedVol = holdStockInfo.loanedVol;                                         //已出借数量
                holdStockInfoLocal.expriryDate = holdStockInfo.expriryDate;                                     //到期日
                stockChiCangInfoMap.put(holdStockInfo.FCommodityNo, holdStockInfoLocal);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void updateChicangTotalByOrderStatusInfo2(OrderStatusInfo answerInfo) {
        try {
            // Merges an option holding keyed by contractNo, with the same rules: an older status
            // is dropped and zero buy and sale remove the entry. When both sides are open, buySale
            // ends as sale because the sale check runs last; buy 2 and sale 1 gives sale.
            OrderStatusInfo cur = (OrderStatusInfo) stockChiCangInfoMap.get(answerInfo.contractNo);
            if (cur != null) {
                if (cur.status > answerInfo.status) {
                    return;
                }
                cur.status = answerInfo.status;
                int buyNumber;
                if (CommonUtils.isEmpty(answerInfo.buyHoldNumber))
                    buyNumber = 0;
                else {
                    // Unlike the new-entry path, these counts are parsed directly, so a
                    // non-numeric value throws and the catch leaves the entry half updated.
                    buyNumber = Integer.parseInt(answerInfo.buyHoldNumber);
                }
                int saleNumber;
                if (CommonUtils.isEmpty(answerInfo.saleHoldNumber))
                    saleNumber = 0;
                else {
                    saleNumber = Integer.parseInt(answerInfo.saleHoldNumber);
                }
                if ((buyNumber == 0) && (saleNumber == 0)) {
                    stockChiCangInfoMap.remove(answerInfo.contractNo);
                } else {
                    cur.buyHoldPrice = answerInfo.buyHoldPrice;
                    cur.buyHoldNumber = answerInfo.buyHoldNumber;
                    cur.saleHoldPrice = answerInfo.saleHoldPrice;
                    cur.saleHoldNumber = answerInfo.saleHoldNumber;
                    if (buyNumber > 0) {
                        cur.buySale = Constants.TRADE_BUYSALE_BUY;

                        cur.buyHoldOpenPrice = answerInfo.buyHoldOpenPrice;
                        cur.holdMarginBuy = answerInfo.holdMarginBuy;
                    }
                    if (saleNumber > 0) {
                        cur.buySale = Constants.TRADE_BUYSALE_SALE;

                        cur.saleHoldOpenPrice = answerInfo.saleHoldOpenPrice;
                        cur.holdMarginSale = answerInfo.holdMarginSale;
                    }
                }
            } else {
                // New entries read counts through DataCastUtil.stringToInt and are skipped when
                // both are zero.
                int buyNumber = DataCastUtil.stringToInt(answerInfo.buyHoldNumber);
                int saleNumber = DataCastUtil.stringToInt(answerInfo.saleHoldNumber);
                if ((buyNumber == 0) && (saleNumber == 0)) {
                    return;
                }

                OrderStatusInfo info = new OrderStatusInfo();

                info.contractNo = answerInfo.contractNo;
                info.exchangeNo = answerInfo.exchangeNo;
                info.accountNo = answerInfo.accountNo;

                info.buyHoldPrice = answerInfo.buyHoldPrice;
                info.buyHoldNumber = answerInfo.buyHoldNumber;
                info.saleHoldPrice = answerInfo.saleHoldPrice;
                info.saleHoldNumber = answerInfo.saleHoldNumber;
                if (buyNumber > 0) {
                    info.buySale = Constants.TRADE_BUYSALE_BUY;

                    info.buyHoldOpenPrice = answerInfo.buyHoldOpenPrice;
                    info.holdMarginBuy = answerInfo.holdMarginBuy;
                }
                if (saleNumber > 0) {
                    info.buySale = Constants.TRADE_BUYSALE_SALE;

                    info.saleHoldOpenPrice = answerInfo.saleHoldOpenPrice;
                    info.holdMarginSale = answerInfo.holdMarginSale;
                }
                info.status = answerInfo.status;
                if (answerInfo.currPrice > 0.0D) {
                    info.currPrice = answerInfo.currPrice;
                }
                info.infoType = "1";

                info.setSuperMsg();

                stockChiCangInfoMap.put(answerInfo.contractNo, info);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateLastAccountByAccountInfo(AccountInfo answerInfo) {
        // Applies an account push only to an account already listed; a push for an unknown account
        // is ignored. Status 0 is ignored, and only a strictly higher status is applied, so
        // repeated or older pushes change nothing.
        try {
            AccountResponseInfo cur = stockZiJinInfoMap.get(answerInfo.accountNo);
            if (cur != null) {
                if (answerInfo.status == 0) {
                    return;
                }
                if (answerInfo.status > cur.status) {
                    cur.status = answerInfo.status;

                    cur.freezenMoney = DataCastUtil.stringToDouble(answerInfo.frozenDeposit);
                    cur.FFrozenDeposit2 = DataCastUtil.stringToDouble(answerInfo.frozenDeposit2);
                    cur.FDeposit2 = DataCastUtil.stringToDouble(answerInfo.deposit2);
                    cur.inMoney = DataCastUtil.stringToDouble(answerInfo.inMoney);
                    cur.outMoney = DataCastUtil.stringToDouble(answerInfo.outMoney);
                    cur.commission = DataCastUtil.stringToDouble(answerInfo.fee);
                    cur.floatingProfit = DataCastUtil.stringToDouble(answerInfo.expiredProfit);
                    cur.margin = DataCastUtil.stringToDouble(answerInfo.deposit);
                    cur.todayAmount = DataCastUtil.stringToDouble(answerInfo.money);
                    cur.keepDeposit = DataCastUtil.stringToDouble(answerInfo.keepDeposit);
                    cur.FKeepDeposit2 = DataCastUtil.stringToDouble(answerInfo.keepDeposit2);
                    cur.unaccountProfit = DataCastUtil.stringToDouble(answerInfo.unaccountProfit);
                    cur.unexpiredProfit = DataCastUtil.stringToDouble(answerInfo.unexpiredProfit);
                    cur.royalty = DataCastUtil.stringToDouble(answerInfo.royalty);
                    cur.todayCanUse = DataCastUtil.stringToDouble(answerInfo.available);
                    cur.BorrowValue = DataCastUtil.stringToDouble(answerInfo.BorrowValue);
                    cur.MarginLimit = DataCastUtil.stringToDouble(answerInfo.MarginLimit);
                    cur.todayBalance = DataCastUtil.stringToDouble(answerInfo.todayTotal);
                    cur.T1 = DataCastUtil.stringToDouble(answerInfo.T1);
                    cur.T2 = DataCastUtil.stringToDouble(answerInfo.T2);
                    cur.tradeLimit = DataCastUtil.stringToDouble(answerInfo.tradeLimit);

                    cur.SellFreezenMoney = DataCastUtil.stringToDouble(answerInfo.SellFreezenMoney);

                    // The front copy of the sell-frozen amount follows the pushed value.
                    cur.frontSellFreezenMoney = cur.SellFreezenMoney;

                    cur.FCanCashOut = DataCastUtil.stringToDouble(answerInfo.canCashOut);

                    cur.loanInterest = DataCastUtil.stringToDouble(answerInfo.loanInterest);
                    cur.fundTotalReferenceVal = DataCastUtil.stringToDouble(answerInfo.fundTotalReferenceVal);
                    cur.ipoTotalReferenceVal = DataCastUtil.stringToDouble(answerInfo.ipoTotalReferenceVal);
                    cur.borrowGatherBreakMoney = DataCastUtil.stringToDouble(answerInfo.borrowGatherBreakMoney);
                    cur.borrowPayBreakMoney = DataCastUtil.stringToDouble(answerInfo.borrowPayBreakMoney);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loginOut() {
        // Ends the session. It does nothing when no client exists. stop runs first, while
        // Global.isStockLogin is still true, so the logout message is sent; the flags and caches
        // are reset afterwards.
        if (stockTradeClient == null)
            return;
        setSocketAESOperator(false, null);
        stop();

        Global.isStockLogin = false;
        Global.isMoniAccount_stock = false;
        Global.isStockHKMarket = false;
        Global.isStockUSMarket = false;
        Global.isStockKRXMarket = false;
        Global.isStockXSECMarket = false;
        Global.isStockXSSCMarket = false;

        Global.isNeedNotifyStockHKEXMarket = false;
        Global.isStockSGXQMarket = false;
        Global.isNeedNotifyStockSGXQMarket = false;

        Global.stockUserPassWd = "";
        Global.isShowMingXi_Stock = false;
        Global.isStockOptionMutilLoginAlertShow = false;

        isStockHoldSuccess = false;
        isStockOptionHoldSuccess = false;
        Global.gStockChiCangList.clear();
        stockJiBiInfo = null;
        stockFloatingProfit.setJibiInfo(null);
        Global.currencyCHSNameByExCodeMap.clear();

        // The news logout still sees the account, which is cleared just below.
        NewsDataFeedFactory.getInstances().sendStockLoginOut(Global.stockUserAccount);

        StockOptionDownloadUtil.isFilledDownload = false;
        StockOptionDownloadUtil.isHoldDownload = false;
        StockOptionDownloadUtil.isEntrustDownload = false;

        Global.stockUserAccount = "";
        Global.stockAccountType = "";

        Global.gIsTradeBorrow = "0";
        Global.gIsTradeLoan = "0";
        Global.isNASDIsOverMaxTerminal = false;
        Global.stockCurrencyRateMap.clear();

        if (stockLoginInfoMap == null)
            stockLoginInfoMap = new HashMap<>();
        else {
            stockLoginInfoMap.clear();
        }
        // Resets the per-kind maps; the login map was cleared just above.
        initDateList();
        stockFloatingProfit.getChicangList2().clear();
        stockFloatingProfit.getZijinList().clear();
        // The floating-profit helper's lists are cleared and its timer stopped, so no profit
        // updates arrive after logout.
        stockFloatingProfit.stopProfitDisposable();

        // Other modules hear of the logout through EventBus, and observers through tag 317.
        EventBus.getDefault().post(new EventBusUtil.TradeQuitLogin(1));

        TraderTag tag = new TraderTag(317);
        setChanged();
        notifyObservers(tag);
    }

    private void sendStockLoginOut() {
        // Nothing is sent unless a stock login is active.
        if (!Global.isStockLogin)
            return;
        NetInfo info = new NetInfo();
        info.code = "UNLOGIN1";
        info.clientNo = Global.stockUserAccount;
        info.todayCanUse = "1";
        sendAsciiMsg(info);
        if (stockLogger != null)
            stockLogger.info("\n" + SearchWord + "SendMsg: " + info.MyToString());
    }

    public void sendStockOption(String userid) {
        // Sent for either a stock or a unified login.
        if ((!Global.isStockLogin) && (!Global.isUnifiedLogin))
            return;
        NetInfo info = new NetInfo();
        info.code = CommandCode.UpdStIsTradeOption;
        info.clientNo = "1";
        info.accountNo = userid;
        sendAsciiMsg(info);
        if (stockLogger != null)
            stockLogger.info("\n" + SearchWord + "SendMsg: " + info.MyToString());
    }

    public void sendOrder(OrderInfo info) {
        // Builds and sends a new order under a fresh local code, and saves a local copy so the
        // reply can be matched. The OrderInfo passed in is changed: ".US" codes lose their
        // exchange code and Box1 gets a quote snapshot.
        NetInfo netInfo = new NetInfo();

        netInfo.code = CommandCode.OrderStockHK;
        netInfo.localSystemCode = getLocalSystemCode();
        netInfo.clientNo = info.userId;
        netInfo.accountNo = info.accountNo;
        netInfo.exchangeCode = info.exchangeCode;
        String exch = info.exchangeCode;
        // US codes are sent with exchange "NASD" and an empty exchange inside the payload; "NASD"
        // + code is also the quote lookup key.
        if (info.code.endsWith(".US")) {
            exch = "NASD";
            netInfo.exchangeCode = "NASD";
            info.exchangeCode = "";
        }
        netInfo.todayCanUse = newServerConfig;
        // Box1 snapshots the last quote as "curr,currNum,buy,buyNum,sale,saleNum,time" when one is
        // cached; otherwise the caller's Box1 is sent as it stands.
        if (Global.contractMarketMap.containsKey(exch + info.code)) {
            MarketInfo market = Global.contractMarketMap.get(exch + info.code);
            info.Box1 = (market.currPrice + "," + market.currNumber + "," +
                    market.buyPrice + "," + market.buyNumber + "," +
                    market.salePrice + "," + market.saleNumber + "," +
                    market.time);
        }

        netInfo.infoT = info.MyToString();
        // The copy is saved after the payload is built, so it keeps the emptied exchange code of
        // US orders; it is keyed by the local code the SystemNoStockHK reply echoes back.
        saveOrderInfo(info, netInfo.localSystemCode);
        addMarketMessageToQueue("下单传参：" + netInfo.MyToString());
        sendAsciiMsg(netInfo);
        if (stockLogger != null)
            stockLogger.info("\n" + SearchWord + "SendMsg: " + netInfo.MyToString());
    }

    public void sendModify(ModifyInfo modifyinfo, String localSystemNo, String systemNo) {
        // Same ".US" rewrite and quote snapshot as sendOrder. It carries both the local and the
        // server order numbers, and no local copy is saved.
        NetInfo info = new NetInfo();

        info.code = CommandCode.ModifyStockHK;
        info.accountNo = modifyinfo.accountNo;
        info.exchangeCode = modifyinfo.exchangeCode;
        String exch = modifyinfo.exchangeCode;
        if (modifyinfo.code.endsWith(".US")) {
            exch = "NASD";
            info.exchangeCode = "NASD";
            modifyinfo.exchangeCode = "";
        }
        info.clientNo = modifyinfo.userId;
        info.localSystemCode = localSystemNo;
        info.systemCode = systemNo;
        info.todayCanUse = newServerConfig;
        if (Global.contractMarketMap.containsKey(exch + modifyinfo.code)) {
            MarketInfo market = Global.contractMarketMap.get(exch + modifyinfo.code);
            modifyinfo.Box1 = (market.currPrice + "," + market.currNumber + "," +
                    market.buyPrice + "," + market.buyNumber + "," +
                    market.salePrice + "," + market.saleNumber + "," +
                    market.time);
        }

        info.infoT = modifyinfo.MyToString();
        sendAsciiMsg(info);
        if (stockLogger != null)
            stockLogger.info("\n" + SearchWord + "SendMsg:" + info.MyToString());
    }

    public void sendCancel(CancelInfo cancelinfo) {
        // Same ".US" rewrite and quote snapshot; the order is named by its system number.
        NetInfo info = new NetInfo();

        info.code = CommandCode.CancelStockHK;
        info.accountNo = cancelinfo.accountNo;
        info.systemCode = cancelinfo.systemNo;
        info.exchangeCode = cancelinfo.exchangeCode;
        String exch = cancelinfo.exchangeCode;
        if (cancelinfo.code.endsWith(".US")) {
            exch = "NASD";
            info.exchangeCode = "NASD";
            cancelinfo.exchangeCode = "";
        }
        info.clientNo = cancelinfo.userId;
        info.todayCanUse = newServerConfig;
        if (Global.contractMarketMap.containsKey(exch + cancelinfo.code)) {
            MarketInfo market = Global.contractMarketMap.get(exch + cancelinfo.code);
            cancelinfo.Box1 = (market.currPrice + "," + market.currNumber + "," +
                    market.buyPrice + "," + market.buyNumber + "," +
                    market.salePrice + "," + market.saleNumber + "," +
                    market.time);
        }

        info.infoT = cancelinfo.MyToString();
        sendAsciiMsg(info);
        if (stockLogger != null)
            stockLogger.info("\n" + SearchWord + "SendMsg: " + info.MyToString());
    }

    private void sendAccountSearch(String accountNumber) {
        // The reply is used only with clientNo "1", which newServerConfig supplies.
        NetInfo info = new NetInfo();

        info.code = CommandCode.GetAccountListStock;
        info.accountNo = accountNumber;
        info.clientNo = newServerConfig;
        info.todayCanUse = newServerConfig;

        sendAsciiMsg(info);
        if (stockLogger != null)
            stockLogger.info("\n" + SearchWord + "SendMsg: " + info.MyToString());
    }

    private void sendPoundageCurrency() {
        // Requests fee rows. The first call on a new day stores the date and sends without
        // clientNo; later calls that day send the account. For example, with stored 20240101 and
        // today 20240102, the first call stores the new date and leaves clientNo empty.
        NetInfo info = new NetInfo();

        info.code = "GetFeeStLs";

        // The date is stored as an int from DateUtils.getCurrentDate1, so it must be a numeric
        // string that fits an int.
        int oldTime = (int) SharePrefUtil.get(context, "stock_currency_time", 0);
        int newTime = Integer.parseInt(DateUtils.getCurrentDate1());
        if (oldTime < newTime) {
            SharePrefUtil.put(context, "stock_currency_time", newTime);
        } else {
            info.clientNo = Global.stockUserAccount;
        }

        info.todayCanUse = "";
        LogUtils.e("手续费", "发送：" + info.MyToString());
        sendAsciiMsg(info);
        if (stockLogger != null)
            stockLogger.info("\n" + SearchWord + "SendMsg: " + info.MyToString());
    }

    private void sendHoldDetailSearch(String userid) {
        // Requests the stock holding list; the reply is used only with clientNo "1".
        OpenSearchInfo info = new OpenSearchInfo();
        info.accountNo = userid;

        NetInfo netInfo = new NetInfo();

        netInfo.code = CommandCode.GetHoldListStock;
        netInfo.accountNo = userid;
        netInfo.clientNo = newServerConfig;
        netInfo.todayCanUse = newServerConfig;

        netInfo.infoT = info.MyToString();
        sendAsciiMsg(netInfo);
        if (stockLogger != null) {
            stockLogger.info("\n" + SearchWord + "SendMsg:" + netInfo.MyToString());
        }
    }

    private void sendQueueSearch(String userid) {
        // Sends the pending-order query under command "SEARCHGD".
        OrderSearchInfo info = new OrderSearchInfo();
        info.userId = userid;

        NetInfo netInfo = new NetInfo();

        netInfo.code = "SEARCHGD";
        netInfo.accountNo = info.userId;
        netInfo.clientNo = newServerConfig;
        netInfo.todayCanUse = newServerConfig;

        netInfo.infoT = info.MyToString();
        sendAsciiMsg(netInfo);
        if (stockLogger != null) {
            stockLogger.info("\n" + SearchWord + "SendMsg: " + netInfo.MyToString());
        }
    }

    private void sendFilledSearch(String userid) {
        // Requests today's fills; the reply replaces the detail map and adds to the merged map.
        FilledSearchInfo info = new FilledSearchInfo();
        info.userId = userid;

        NetInfo netInfo = new NetInfo();

        netInfo.code = CommandCode.GetFilledListStock;
        netInfo.accountNo = userid;
        netInfo.clientNo = newServerConfig;
        netInfo.todayCanUse = newServerConfig;

        netInfo.infoT = info.MyToString();
        sendAsciiMsg(netInfo);
        if (stockLogger != null) {
            stockLogger.info("\n" + SearchWord + "SendMsg:" + netInfo.MyToString());
        }
    }

    private void sendOrderSearch(String accountNo, String systemNo) {
        // Requests the order list. A non-null systemNo sets todayCanUse to "L" and sends systemNo
        // as systemCode; with null, todayCanUse is left unset.
        OrderSearchInfo info = new OrderSearchInfo();
        info.userId = accountNo;

        NetInfo netInfo = new NetInfo();

        netInfo.code = CommandCode.GetOrderListStock;
        netInfo.accountNo = info.userId;
        netInfo.clientNo = newServerConfig;
        netInfo.infoT = info.MyToString();
        if (systemNo != null) {
            netInfo.todayCanUse = "L";
            netInfo.systemCode = systemNo;
        }

        sendAsciiMsg(netInfo);
        if (stockLogger != null) {
            stockLogger.info("\n" + SearchWord + "SendMsg:" + netInfo.MyToString());
        }
    }

    private void sendHoldStOptionLsSearch(String accountNo) {
        // Requests the option holding list; the reply removes only option entries before adding.
        FilledSearchInfo info = new FilledSearchInfo();
        info.userId = accountNo;

        NetInfo netInfo = new NetInfo();

        netInfo.code = CommandCode.HoldStOptionLs;
        netInfo.accountNo = accountNo;
        netInfo.clientNo = newServerConfig;
        netInfo.todayCanUse = newServerConfig;

        netInfo.infoT = info.MyToString();
        sendAsciiMsg(netInfo);
        if (stockLogger != null) {
            stockLogger.info("\n" + SearchWord + "SendMsg:" + netInfo.MyToString());
        }
    }

    private void sendOPENStDETLSearch(String accountNo) {
        FilledSearchInfo info = new FilledSearchInfo();
        info.userId = accountNo;

        NetInfo netInfo = new NetInfo();

        netInfo.code = CommandCode.OPENStDETL;
        netInfo.accountNo = accountNo;
        netInfo.clientNo = newServerConfig;
        netInfo.todayCanUse = newServerConfig;

        netInfo.infoT = info.MyToString();
        sendAsciiMsg(netInfo);
        if (stockLogger != null) {
            stockLogger.info("\n" + SearchWord + "SendMsg:" + netInfo.MyToString());
        }
    }

	public void sendModifyPWDMessage(String old, String password) {
		// Only the code is logged, because the payload holds both passwords.
		ModifyClientPWS pws = new ModifyClientPWS();
		pws.userCode = Global.stockUserAccount;
		pws.oldPws = old;
		pws.newPws = password;

		NetInfo info = new NetInfo();
		info.code = "MODIFYPW";
		info.todayCanUse = "1";
		info.infoT = pws.MyToString();

		this.sendAsciiMsg(info);

		if (stockLogger != null) {
			stockLogger.info("\n" + SearchWord + "SendMsg:" + info.code);
		}
	}


	/**
	 * 登陆请求
	 *
	 * @param userId
	 *            用户账户
	 * @param userPwd
	 *            用户密码
	 * @param macAddress
	 *            用户Mac地址
	 */
	public void sendLogin(String userId, String userPwd, String macAddress) {
		// Sends a login. If the user is already logged in, errorMsg "R" marks a re-login and trade
		// tips are turned off, so the account reply raises tag 325 instead of 301. Only the code
		// is logged, not the password.
		try {
			LoginInfo loginInfo = new LoginInfo();
			loginInfo.userId = userId;
			loginInfo.userPwd = userPwd;
			loginInfo.macAddress = macAddress;
			loginInfo.computerName = "android";

			NetInfo info = new NetInfo();
			info.code = CommandCode.LOGINHK;
			info.clientNo = newServerConfig;
			loginInfo.userType = newServerConfig;
			info.todayCanUse = "C";
			info.localSystemCode = "M";
			info.systemCode = "android_nm";
			info.infoT = loginInfo.MyToString();
			if (Global.isStockLogin) {
				info.errorMsg = "R";
				Global.isStockNeedTradeTip = false;
			}
			this.sendAsciiMsg(info);
			if (stockLogger != null) {
				stockLogger.info("\n" + SearchWord + "SendMsg: "
						+ info.code);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * 安全验证问题列表查询
	 */
	public void sendQuestionListSearch() {
		// Requests the security questions; the reply tag depends on stockIsFirstLogin.
		NetInfo info = new NetInfo();
		info.code = CommandCode.GetVerifyQuestionList;
		info.clientNo = newServerConfig;
		info.todayCanUse = newServerConfig;
		this.sendAsciiMsg(info);
		if (stockLogger != null) {
			stockLogger.info("\n" + SearchWord + "SendMsg:" + info.MyToString());
		}
	}

	/**
	 * 安全问题验证权限申请
	 */
	public void sendReqVerifyCode() {
		// Asks for an SMS code of type "2" to the mobile number saved from the login reply, with
		// the stored credentials.
		VerifyInfo verifyInfo = new VerifyInfo();
		verifyInfo.UserId = Global.stockUserAccount;
		verifyInfo.UserPwd = Global.stockUserPassWd;
		verifyInfo.type = "2";
		verifyInfo.mobile = stockUserMobile;
		NetInfo info = new NetInfo();
		info.code = CommandCode.ReqVerifyCode;
		info.systemCode = stockAndroidID;
		info.clientNo = newServerConfig;
		info.todayCanUse = newServerConfig;
		info.infoT = verifyInfo.MyToString();
		this.sendAsciiMsg(info);
		if (stockLogger != null) {
			stockLogger.info("\n" + SearchWord + "SendMsg:" + info.code);
		}
	}

	/**
	 * 安全问题验证
	 *
	 * @param type
	 *            验证类型
	 * @param QA
	 *            问题代码
	 * @param answer
	 *            问题代码对应的答案
	 * @param mobile
	 *            手机号码
	 * @param verifyCode
	 *            短信验证码
	 */
	public void sendSafeVerify(String type, String QA, String answer,
			String mobile, String verifyCode, String saveMac) {
		// Sent through sendUTF8Msg, which goes through the same encryption path as sendAsciiMsg.
		VerifyInfo verifyInfo = new VerifyInfo();
		verifyInfo.UserId = Global.stockUserAccount;
		verifyInfo.UserPwd = Global.stockUserPassWd;
		verifyInfo.type = type;
		verifyInfo.QA = QA;
		verifyInfo.answer = answer;
		verifyInfo.mobile = mobile;
		verifyInfo.verifyCode = verifyCode;
		verifyInfo.saveMac = saveMac;
		NetInfo info = new NetInfo();
		info.code = CommandCode.SafeVerify;
		info.systemCode = stockAndroidID;
		info.clientNo = newServerConfig;
		info.todayCanUse = newServerConfig;
		info.infoT = verifyInfo.MyToString();
		this.sendUTF8Msg(info);
		if (stockLogger != null) {
			stockLogger.info("\n" + SearchWord + "SendMsg:" + info.code);
		}
	}

	/**
	 * 设置安全问题
	 *
	 * @param password
	 *            登陆密码
	 * @param QA
	 *            问题代码
	 * @param answer
	 *            问题代码对应的答案
	 */
	public void sendSetVerifyQA(String password, String QA, String answer) {
		// Type "1" with the password given by the caller, not the stored one.
		VerifyInfo verifyInfo = new VerifyInfo();
		verifyInfo.UserId = Global.stockUserAccount;
		verifyInfo.UserPwd = password;
		verifyInfo.type = "1";
		verifyInfo.QA = QA;
		verifyInfo.answer = answer;
		NetInfo info = new NetInfo();
		info.code = CommandCode.SetVerifyQA;
		info.systemCode = stockAndroidID;
		info.clientNo = newServerConfig;
		info.todayCanUse = newServerConfig;
		info.infoT = verifyInfo.MyToString();
		this.sendUTF8Msg(info);
		if (stockLogger != null) {
			stockLogger.info("\n" + SearchWord + "SendMsg:" + info.code);
		}
	}

	/**
	 * 发送港股延时转实时请求
	 */
	public void sendStockOptionMarketCharge() {

		try {
			// A LoginResponseInfo serves as the payload, with the account, the HKEX flag and the
			// charge. The reply comes back as OverTeminal and switches the option market flag.
			LoginResponseInfo loginResponseInfo = new LoginResponseInfo();
			loginResponseInfo.userId = Global.stockUserAccount;
			loginResponseInfo.FHKEXMarket = Global.isHKEXMarket ? "1" : "0";
			loginResponseInfo.HKEXOverMoney = Global.StockOptionOverMoney;

			NetInfo info = new NetInfo();
			info.code = CommandCode.OverTeminal;
			info.localSystemCode = "M";
			info.systemCode = "android_nm";
			info.clientNo = Global.stockUserAccount;
			info.todayCanUse = "1";
			info.infoT = loginResponseInfo.MyToString();

			this.sendAsciiMsg(info);
			if (stockLogger != null) {
				stockLogger.info("\n" + SearchWord + "SendMsg: "
						+ info.toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 发送美股延时转实时请求
	 */
	public void sendNASDMarketCharge() {

		try {
			// The charge is sent as "amount,currency", the same form the login reply split into
			// the two globals.
			LoginResponseInfo loginResponseInfo = new LoginResponseInfo();
			loginResponseInfo.userId = Global.stockUserAccount;
			loginResponseInfo.NASDIsOverMaxTerminal = "1";
			loginResponseInfo.NASDOverMoney = Global.NASDOverMoney + ","
					+ Global.NASDOverCurrency;

			NetInfo info = new NetInfo();
			info.code = CommandCode.StockOverTeminal;
			info.localSystemCode = "M";
			info.systemCode = "android_nm";
			info.clientNo = Global.stockUserAccount;
			info.accountNo = Global.stockUserAccount;
			info.exchangeCode = "NASD";
			info.todayCanUse = newServerConfig;
			info.infoT = loginResponseInfo.MyToString();

			this.sendAsciiMsg(info);
			if (stockLogger != null) {
				stockLogger.info("\n" + SearchWord + "SendMsg: "
						+ info.toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * 委托缓存
	 *
	 * @param orderInfo
	 * @param localSystemNo
	 */
	private void saveOrderInfo(OrderInfo orderInfo, String localSystemNo) {
		// Saves the local copy with state "requested" and local time and date. The order reply or
		// the SystemNoStockHK reply later moves it into stockWeiTuoInfoMap.
		OrderResponseInfo weituoInfo = new OrderResponseInfo();
		weituoInfo.localNo = localSystemNo;
		weituoInfo.accountNo = orderInfo.accountNo;
		weituoInfo.userId = orderInfo.userId;
		weituoInfo.FIsRiskOrder = orderInfo.FIsRiskOrder;
		weituoInfo.exchangeCode = orderInfo.exchangeCode;
		weituoInfo.code = orderInfo.code;
		weituoInfo.addReduce = orderInfo.addReduce;
		weituoInfo.orderNumber = orderInfo.orderNumber;
		weituoInfo.orderPrice = orderInfo.orderPrice;
		weituoInfo.buySale = orderInfo.buySale;
		weituoInfo.tradeType = orderInfo.tradeType;
		weituoInfo.priceType = orderInfo.priceType;
		weituoInfo.htsType = orderInfo.htsType;
		weituoInfo.triggerPrice = orderInfo.triggerPrice;
		weituoInfo.validDate = orderInfo.validDate;
		weituoInfo.strategyId = orderInfo.strategyId;
		weituoInfo.orderState = Constants.TRADE_STATUS_YIQINGQIU;
		weituoInfo.orderTime = DateUtils.getOrderTime();// 自己生成
		weituoInfo.orderDate = DateUtils.getOrderDate();
		stockXiaDanInfoMap.put(localSystemNo, weituoInfo);
	}

	// 生成本地系统编号，"NM"+当前毫秒数
	private String getLocalSystemCode() {
		// Two calls in the same millisecond return the same code, and the later saveOrderInfo then
		// replaces the earlier entry in stockXiaDanInfoMap.
		return "NM" + System.currentTimeMillis();
	}

	private String[] infoTSplit(String infoTString) {
		// The -1 limit keeps empty fields. For example "a^^b^" gives "a", "", "b", "", and an
		// empty string gives one empty element, which the handlers check as infos[0].
		return infoTString.split("\\" + "^", -1);
	}

	/**
	 * 获取登录已保存的信息
	 *
	 * @return HashMap<String, LoginResponseInfo>
	 */
	public HashMap<String, LoginResponseInfo> getLoginInfoMap() {
		// Created on demand, so this getter never returns null.
		if (stockLoginInfoMap == null) {
			stockLoginInfoMap = new HashMap<String, LoginResponseInfo>();
		}
		return stockLoginInfoMap;
	}

	/**
	 * 获取委托已保存的信息
	 *
	 * @return ArrayList<OrderResponseInfo>
	 */
	public ArrayList<OrderResponseInfo> getWeituoInfoList() {
		// Returns a sorted copy of the order list holding the same objects. Each item gets its
		// name from the shared name cache, else from the option, stock or turbine tables, plus its
		// decimal places. An exception returns whatever was collected so far.
		ArrayList<OrderResponseInfo> weiTuoInfos = new ArrayList<OrderResponseInfo>();
		try {

			synchronized (stockWeiTuoInfoMap) {
				Iterator<OrderResponseInfo> it = stockWeiTuoInfoMap.values()
						.iterator();

				while (it.hasNext()) {
					OrderResponseInfo item = it.next();
					// Names found in the tables are cached in Global.contractCHSNameMap; a missing
					// name is not cached, so it is looked up again next time.
					if (!Global.contractCHSNameMap
							.containsKey(item.exchangeCode + item.code)) {
						if (TradeUtil.isStockOptionInfo(item.code)) {
							item.contractName = AccessDbManager.create(
									StockOptionContractDao.class)
									.getStockNameByContractNo(item.code);
						} else {
							item.contractName = AccessDbManager.create(
									StockDao.class).getStockNameByPrimaryKey(
									item.exchangeCode + item.code);
							if (item.contractName == null) {
								item.contractName = AccessDbManager.create(
										TurbineDao.class)
										.getStockNameByPrimaryKey(
												item.exchangeCode + item.code);
							}
						}
						if (!CommonUtils.isEmpty(item.contractName)) {
							Global.contractCHSNameMap.put(item.exchangeCode
									+ item.code, item.contractName);
						}
					} else {
						item.contractName = Global.contractCHSNameMap
								.get(item.exchangeCode + item.code);
					}
					setInfoDotnum(item);
					// commodityType "10" is set on every returned item.
					item.commodityType = "10";
					weiTuoInfos.add(item);
				}

				Collections.sort(weiTuoInfos, new SortByOrderNo());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return weiTuoInfos;
	}

	/**
	 * 获取挂单已保存的信息
	 *
	 * @return ArrayList<OrderResponseInfo>
	 */
	public ArrayList<OrderResponseInfo> getGuadanInfoList() {

		// Same enrichment and sorting as getWeituoInfoList, over the pending map.
		ArrayList<OrderResponseInfo> GuaDanInfos = new ArrayList<OrderResponseInfo>();
		try {

			synchronized (stockGuaDanInfoMap) {
				Iterator<OrderResponseInfo> it = stockGuaDanInfoMap.values()
						.iterator();

				while (it.hasNext()) {

					OrderResponseInfo item = it.next();
					if (!Global.contractCHSNameMap
							.containsKey(item.exchangeCode + item.code)) {
						if (TradeUtil.isStockOptionInfo(item.code)) {
							item.contractName = AccessDbManager.create(
									StockOptionContractDao.class)
									.getStockNameByContractNo(item.code);
						} else {
							item.contractName = AccessDbManager.create(
									StockDao.class).getStockNameByPrimaryKey(
									item.exchangeCode + item.code);
							if (item.contractName == null) {
								item.contractName = AccessDbManager.create(
										TurbineDao.class)
										.getStockNameByPrimaryKey(
												item.exchangeCode + item.code);
							}
						}
						if (!CommonUtils.isEmpty(item.contractName)) {
							Global.contractCHSNameMap.put(item.exchangeCode
									+ item.code, item.contractName);
						}
					} else {
						item.contractName = Global.contractCHSNameMap
								.get(item.exchangeCode + item.code);
					}
					setInfoDotnum(item);
					item.commodityType = "10";
					GuaDanInfos.add(item);
				}

				Collections.sort(GuaDanInfos, new SortByOrderNo());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return GuaDanInfos;
	}

	// 获取已保存的挂单信息集合
	public HashMap<String, OrderResponseInfo> getGuaDanInfoMap() {
		// Returns the live map, not a copy; changes made by the handler show through it.
		return stockGuaDanInfoMap;
	}

	// 获取已保存的委托信息集合
	public HashMap<String, OrderResponseInfo> getWeiTuoInfoMap() {
		return stockWeiTuoInfoMap;
	}

	/**
	 * 获取持仓已保存的信息
	 *
	 * @return HashMap<String, UnifiedResponseInfoHold>
	 */
	public HashMap<String, UnifiedResponseInfoHold> getChicangInfoMap() {
		// Live map holding two kinds: HoldResponseInfoStock keyed by commodity and OrderStatusInfo
		// keyed by option contract.
		return stockChiCangInfoMap;
	}

	private void updateStockChengjiaoTotalInfo(FilledResponseInfo filledRespInfo) {

		// Merges one fill into the total for its exchange + code + side, taking a volume-weighted
		// average price and adding the fees. For example, 100 at 10 with fee 5 plus 50 at 11 with
		// fee 2 gives 150 at 10.333 with fee 7.
		if (filledRespInfo != null) {
			if (stockChengjiaoTotalInfoMap.containsKey(filledRespInfo.exchangeCode
					+ filledRespInfo.code + filledRespInfo.buySale)) {

				FilledResponseInfo filledResponseInfo = stockChengjiaoTotalInfoMap.get(filledRespInfo.exchangeCode
						+ filledRespInfo.code
						+ filledRespInfo.buySale);

				int oldFilledNo = CommonUtils.isEmpty(filledResponseInfo.filledNumber) ? 0
						: Integer.parseInt(filledResponseInfo.filledNumber); // 原来的数量
				double filledTemp = CommonUtils.isEmpty(filledResponseInfo.filledPrice) ? 0
						: Double.parseDouble(filledResponseInfo.filledPrice); // 原来的价格
				double filledFee = CommonUtils.isEmpty(filledResponseInfo.commsion) ? 0 : Double.parseDouble(filledResponseInfo.commsion);

				int filledNo = CommonUtils.isEmpty(filledRespInfo.filledNumber) ? 0 : Integer.parseInt(filledRespInfo.filledNumber);

				double filledTemp2 = CommonUtils.isEmpty(filledRespInfo.filledPrice) ? 0 :Double.parseDouble(filledRespInfo.filledPrice);

				double filledFee2 = CommonUtils.isEmpty(filledRespInfo.commsion) ? 0 :Double.parseDouble(filledRespInfo.commsion);

				int dertFilledNo = filledNo + oldFilledNo; // 新的数量
				double temp = ArithDecimal.div(
						ArithDecimal.add(ArithDecimal.mul(filledTemp, oldFilledNo), ArithDecimal.mul(filledTemp2, filledNo)),
						ArithDecimal.add(oldFilledNo, filledNo)); // 新的价格(成交均价)
				filledFee = filledFee + filledFee2; // 手续费

				filledResponseInfo.filledNumber = String.valueOf(dertFilledNo);
				filledResponseInfo.filledPrice = String.valueOf(temp);
				filledResponseInfo.commsion = String.valueOf(filledFee);

				stockChengjiaoTotalInfoMap.put(filledRespInfo.exchangeCode
						+ filledRespInfo.code + filledRespInfo.buySale,
						filledResponseInfo);

			} else {
				// The first fill for a key is stored itself, so later merges change that object;
				// the handlers pass a separate copy for this reason.
				stockChengjiaoTotalInfoMap.put(filledRespInfo.exchangeCode
						+ filledRespInfo.code + filledRespInfo.buySale,
						filledRespInfo);
			}
		}
	}

	/**
	 * 获取成交已保存的信息
	 *
	 * @return ArrayList<FilledResponseInfo>
	 */
	public ArrayList<FilledResponseInfo> getChengjiaoInfoList(boolean isHeBing) {

		// With isHeBing, the merged fills are returned sorted by code; otherwise the single fills
		// are returned sorted by fill number. Detail items are named and get decimal places in
		// both modes.
		ArrayList<FilledResponseInfo> filledInfos = new ArrayList<FilledResponseInfo>();

		try {

			synchronized (stockChengJiaoInfoMap) {
				Iterator<FilledResponseInfo> it = stockChengJiaoInfoMap
						.values().iterator();

				while (it.hasNext()) {
					FilledResponseInfo item = it.next();
					if (!Global.contractCHSNameMap
							.containsKey(item.exchangeCode + item.code)) {
						if (TradeUtil.isStockOptionInfo(item.code)) {
							item.contractName = AccessDbManager.create(
									StockOptionContractDao.class)
									.getStockNameByContractNo(item.code);
						} else {
							item.contractName = AccessDbManager.create(
									StockDao.class).getStockNameByPrimaryKey(
									item.exchangeCode + item.code);
							if (item.contractName == null) {
								item.contractName = AccessDbManager.create(
										TurbineDao.class)
										.getStockNameByPrimaryKey(
												item.exchangeCode + item.code);
							}
						}
						if (!CommonUtils.isEmpty(item.contractName)) {
							Global.contractCHSNameMap.put(item.exchangeCode
									+ item.code, item.contractName);
						}
					} else {
						item.contractName = Global.contractCHSNameMap
								.get(item.exchangeCode + item.code);
					}
					setInfoDotnum(item);
					item.commodityType = "10";
					if (!isHeBing) {
						filledInfos.add(item);
					}
				}

				if (isHeBing) {
					it = stockChengjiaoTotalInfoMap.values().iterator();
					while (it.hasNext()) {
						FilledResponseInfo item = it.next();
						if (item != null) {
							if (!Global.contractCHSNameMap
									.containsKey(item.exchangeCode + item.code)) {
								if (TradeUtil.isStockOptionInfo(item.code)) {
									item.contractName = AccessDbManager.create(
											StockOptionContractDao.class)
											.getStockNameByContractNo(item.code);
								} else {
									item.contractName = AccessDbManager.create(
											StockDao.class)
											.getStockNameByPrimaryKey(
													item.exchangeCode
															+ item.code);
									if (item.contractName == null) {
										item.contractName = AccessDbManager
												.create(TurbineDao.class)
												.getStockNameByPrimaryKey(
														item.exchangeCode
																+ item.code);
									}
								}
								if (!CommonUtils.isEmpty(item.contractName)) {
									Global.contractCHSNameMap.put(
											item.exchangeCode + item.code,
											item.contractName);
								}
							} else {
								item.contractName = Global.contractCHSNameMap
										.get(item.exchangeCode + item.code);
							}
							// Merged items get decimal places from their average price through
							// setInfoDotnum2.
							setInfoDotnum2(item);
							item.commodityType = "10";

							filledInfos.add(item);
						}
					}
					Collections.sort(filledInfos, new SortByFilledCodeDeal());
				} else {
					Collections.sort(filledInfos, new SortByFilledNoDeal()); // 按成交编号排序
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return filledInfos;
	}

	/**
	 * 获取资金已保存的信息
	 *
	 * @return HashMap<String, AccountResponseInfo>
	 */
	public HashMap<String, AccountResponseInfo> getZijinInfoMap() {
		return stockZiJinInfoMap;
	}

	/**
	 * 获取基币已保存的信息
	 *
	 * @return AccountResponseInfo
	 */
	public AccountResponseInfo getJibiInfo() {
		// May be null: before the first account list, or when it was empty.
		return stockJiBiInfo;
	}

	/**
	 * 获取浮动盈亏
	 *
	 * @return StockTraderFloatingProfit
	 */
	public StockTraderFloatingProfit getFloatingProfit() {
		return stockFloatingProfit;
	}

	/**
	 * 设置浮动盈亏
	 *
	 * @param stockFloatingProfit
	 */
	private void setFloatingProfit(StockTraderFloatingProfit stockFloatingProfit) {
		this.stockFloatingProfit = stockFloatingProfit;
	}
    /**
     * 计算小数点 委托
     *
     * @param info OrderResponseInfo
     */
    private void setInfoDotnum(OrderResponseInfo info) {
        // Option orders read decimal places from the cache or the option table, and -1 is not
        // cached, so it is retried. Other orders find their upper tick code, then the price tier
        // list, then the tier for the order price, or the fill price when the order price is
        // empty.
        try {
            if (TradeUtil.isStockOptionInfo(info.code)) {
                if (!Global.tickLengthhashMap.containsKey(info.exchangeCode + info.code)) {
                    // 缓存中没有时从数据库获取小数点位数
                    try {
                        int dotNumByContractNo = AccessDbManager.create(StockOptionContractDao.class).getDotnumByContractNo(info.code);
                        info.dotNum = dotNumByContractNo;
                        if (dotNumByContractNo != -1) {
                            Global.tickLengthhashMap.put(info.exchangeCode + info.code, dotNumByContractNo);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    info.dotNum = Global.tickLengthhashMap.get(info.exchangeCode + info.code);
                }

            } else {//普通交易
                // 获取当前的商品属于哪个 upperTick
                String upperTick;
                if (upperTickCodeMap.containsKey(info.exchangeCode + info.code)) {
                    upperTick = upperTickCodeMap.get(info.exchangeCode + info.code);
                } else {
                    upperTick = AccessDbManager.create(StockDao.class).getUpperTickCodeByPrimaryKey(info.exchangeCode + info.code);
                    if (upperTick != null) {
                        upperTickCodeMap.put(info.exchangeCode + info.code, upperTick);
                    }
                }
                // Without an upper tick code, dotNum is left as it was.
                if (upperTick == null) return;
                // 由upperTick 获取当前价格的dotNum
                List<ExcComUpperTick> excList;
                if (Global.excListMap.containsKey(upperTick)) {
                    excList = Global.excListMap.get(upperTick);
                } else {
                    excList = AccessDbManager.create(UpperTickDao.class).getExcListByupperTickCode(upperTick);
                    // The tier list is cached even when empty; a later lookup then finds no tier,
                    // and requireNonNull throws into the catch, which leaves dotNum as it was.
                    Global.excListMap.put(upperTick, excList);
                }
                LogUtils.e(excList.size() + "---" + info.orderPrice + "*----" + info.filledPrice + "**---" + info.orderPrice);
                info.dotNum = Objects.requireNonNull(UpperTickUtil.getExcComUpperTickByList(excList, DataCastUtil.stringToDouble(CommonUtils.isCurrPriceEmpty(info.orderPrice) ? info.filledPrice : info.orderPrice))).getFDotNum();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 计算小数点 成交
     *
     * @param info FilledResponseInfo
     */
    private void setInfoDotnum(FilledResponseInfo info) {
        // Same lookup as the order overload, but the tier is always chosen by filledPrice.
        try {
            if (TradeUtil.isStockOptionInfo(info.code)) {
                if (!Global.tickLengthhashMap.containsKey(info.exchangeCode + info.code)) {
                    // 缓存中没有时从数据库获取小数点位数
                    try {
                        int dotNumByContractNo = AccessDbManager.create(StockOptionContractDao.class).getDotnumByContractNo(info.code);
                        info.dotNum = dotNumByContractNo;
                        if (dotNumByContractNo != -1) {
                            Global.tickLengthhashMap.put(info.exchangeCode + info.code, dotNumByContractNo);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    info.dotNum = Global.tickLengthhashMap.get(info.exchangeCode + info.code);
                }

            } else {
                // 获取当前的商品属于哪个 upperTick
                String upperTick;
                if (upperTickCodeMap.containsKey(info.exchangeCode + info.code)) {
                    upperTick = upperTickCodeMap.get(info.exchangeCode + info.code);
                } else {
                    upperTick = AccessDbManager.create(StockDao.class).getUpperTickCodeByPrimaryKey(info.exchangeCode + info.code);
                    if (upperTick != null) {
                        upperTickCodeMap.put(info.exchangeCode + info.code, upperTick);
                    }
                }
                if (upperTick == null) return;
                // 由upperTick 获取当前价格的dotNum
                List<ExcComUpperTick> excList;
                if (Global.excListMap.containsKey(upperTick)) {
                    excList = Global.excListMap.get(upperTick);
                } else {
                    excList = AccessDbManager.create(UpperTickDao.class).getExcListByupperTickCode(upperTick);
                    Global.excListMap.put(upperTick, excList);
                }
                ExcComUpperTick excComUpperTick = UpperTickUtil.getExcComUpperTickByList(excList, DataCastUtil.stringToDouble(info.filledPrice));
                info.dotNum = Objects.requireNonNull(excComUpperTick).getFDotNum();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 计算小数点 成交
     *
     * @param info FilledResponseInfo
     */
    private void setInfoDotnum2(FilledResponseInfo info) {
        // Used only for merged fills in getChengjiaoInfoList; detail fills use setInfoDotnum.
        try {
            if (TradeUtil.isStockOptionInfo(info.code)) {
                if (!Global.tickLengthhashMap.containsKey(info.exchangeCode + info.code)) {
                    // 缓存中没有时从数据库获取小数点位数
                    try {
                        int dotNumByContractNo = AccessDbManager.create(StockOptionContractDao.class).getDotnumByContractNo(info.code);
                        info.dotNum = dotNumByContractNo;
                        if (dotNumByContractNo != -1) {
                            Global.tickLengthhashMap.put(info.exchangeCode + info.code, dotNumByContractNo);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    info.dotNum = Global.tickLengthhashMap.get(info.exchangeCode + info.code);
                }

            } else {
                // 获取当前的商品属于哪个 upperTick
                String upperTick;
                if (upperTickCodeMap.containsKey(info.exchangeCode + info.code)) {
                    upperTick = upperTickCodeMap.get(info.exchangeCode + info.code);
                } else {
                    upperTick = AccessDbManager.create(StockDao.class).getUpperTickCodeByPrimaryKey(info.exchangeCode + info.code);
                    if (upperTick != null) {
                        upperTickCodeMap.put(info.exchangeCode + info.code, upperTick);
                    }
                }
                if (upperTick == null) return;
                // 由upperTick 获取当前价格的dotNum
                List<ExcComUpperTick> excList;
                if (Global.excListMap.containsKey(upperTick)) {
                    excList = Global.excListMap.get(upperTick);
                } else {
                    excList = AccessDbManager.create(UpperTickDao.class).getExcListByupperTickCode(upperTick);
                    Global.excListMap.put(upperTick, excList);
                }
                // The tier is looked up by filledPrice, which already holds the merged average
                // price. Otherwise this matches the other fill overload.
                ExcComUpperTick excComUpperTick = UpperTickUtil.getExcComUpperTickByList(excList,
                        DataCastUtil.stringToDouble(info.filledPrice));
                info.dotNum = Objects.requireNonNull(excComUpperTick).getFDotNum();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getUserMobile() {
        return stockUserMobile;
    }

    public boolean getHasSetQA() {
        return stockHasSetQA;
    }

    public void setHasSetQA(boolean hasSetQA) {
        this.stockHasSetQA = hasSetQA;
    }



    /**
     * 清除持仓表中的记录
     */
    private void clearHoldMap(boolean isSHFEorINE) {
        // With isSHFEorINE true it removes option holdings, otherwise non-option ones, telling
        // them apart by TradeUtil.isStockOptionInfo on the key. Keys are collected first, so the
        // map is not changed while the loop walks it.
        if (stockChiCangInfoMap.isEmpty()) return;
        Iterator<Map.Entry<String, UnifiedResponseInfoHold>> iterator = stockChiCangInfoMap.entrySet().iterator();
        List<String> tempList = new ArrayList<>();
        while (iterator.hasNext()) {
            Map.Entry<String, UnifiedResponseInfoHold> entry = iterator.next();
            if (TradeUtil.isStockOptionInfo(entry.getKey()) && isSHFEorINE) {
                tempList.add(entry.getKey());
            } else if (!TradeUtil.isStockOptionInfo(entry.getKey()) && !isSHFEorINE) {
                tempList.add(entry.getKey());
            }
        }
        for (int i = 0; i < tempList.size(); i++) {
            stockChiCangInfoMap.remove(tempList.get(i));
        }
    }

    public boolean getExistMac() {
        return stockExistMac;
    }

    public ArrayList<QuestionInfo> getQuestionList() {
        return stockQuestionList;
    }

    /**
     * Key is exchangeCode + code + buySale; a key absent from the map, or a null map, gives 0.
     */
    public int getGuadanWeituoNum(String iCodePri) {
        if (guadanweituoNumMap != null && guadanweituoNumMap.containsKey(iCodePri)) {
            Integer integer = guadanweituoNumMap.get(iCodePri);
            return integer == null ? 0 : integer;
        } else {
            return 0;
        }

    }

    /**
     * 更新 guadanweituoNumMap
     */
    private void updateGuadanWeituoNum() {
        // Rebuilds the open quantity of pending option orders per exchange + code + side. Orders
        // with addReduce "1" and non-option orders are left out. For example, two orders on one
        // key with 10 ordered/3 filled and 5/0 give 12.
        try {
            synchronized (stockGuaDanInfoMap) {
                if (guadanweituoNumMap == null) {
                    guadanweituoNumMap = new HashMap<>();
                } else {
                    guadanweituoNumMap.clear();
                }
                for (OrderResponseInfo info : stockGuaDanInfoMap.values()) {
                    if (TradeUtil.isStockOptionInfo(info.code)) { //交易所代码+code + buySale(委托方向)
                        if (info.addReduce.equals("1"))
                            continue;
                        String s = info.exchangeCode + info.code + info.buySale;
                        int i = DataCastUtil.stringToInt(info.orderNumber) - DataCastUtil.stringToInt(info.filledNumber);  //剩余数量  = 委托数量- 成交数量

                        if (guadanweituoNumMap.containsKey(s)) {
                            Integer integer = guadanweituoNumMap.get(s);
                            guadanweituoNumMap.put(s, integer + i);
                        } else {
                            guadanweituoNumMap.put(s, i);
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*************************************
     * 融券委托记录
     *************************************/
    public void sendBorrowWeituoList() {
        // Both borrow order maps are cleared before the request, so they stay empty until the
        // reply arrives.
        if (stockBorrowWeituoMap != null) stockBorrowWeituoMap.clear();
        if (stockBorrowGuadanMap != null) stockBorrowGuadanMap.clear();
        NetInfo cmd = new NetInfo();
        cmd.code = CommandCode.GetBorrowStatus;
        cmd.clientNo = Global.stockUserAccount;
        addMarketMessageToQueue("查询融券委托记录传参：" + cmd.MyToString());
        sendAsciiMsg(cmd);

        if (stockLogger != null)
            stockLogger.info("\n" + SearchWord + "SendMsg:" + cmd.MyToString());
    }

    /*************************************
     * 融券成交记录
     *************************************/
    public void sendBorrowFillList() {
        // Both fill maps are cleared before the request.
        if (stockBorrowFillMap != null) stockBorrowFillMap.clear();
        if (stockBorrowFillTotalMap != null) stockBorrowFillTotalMap.clear();
        NetInfo cmd = new NetInfo();
        cmd.code = CommandCode.GetBorrowFillList;
        cmd.clientNo = Global.stockUserAccount;
        addMarketMessageToQueue("查询融券成交纪律传参：" + cmd.MyToString());
        sendAsciiMsg(cmd);

        if (stockLogger != null)
            stockLogger.info("\n" + SearchWord + "SendMsg:" + cmd.MyToString());
    }

    /*************************************
     * 融券持仓明细
     *************************************/
    public void sendBorrowHoldList() {
        // Only the detail map is cleared; the totals map has its own query.
        if (stockBorrowHoldMap != null) stockBorrowHoldMap.clear();
        NetInfo cmd = new NetInfo();
        cmd.code = CommandCode.GetBorrowHoldList;
        cmd.clientNo = Global.stockUserAccount;
        addMarketMessageToQueue("查询融券持仓明细记录传参：" + cmd.MyToString());
        sendAsciiMsg(cmd);

        if (stockLogger != null)
            stockLogger.info("\n" + SearchWord + "SendMsg:" + cmd.MyToString());
    }

    /*************************************
     * 融券持仓合计
     *************************************/
    public void sendBorrowHoldTotalList() {
        // Clears the totals before asking for them again.
        if (stockBorrowHoldTotalMap != null) stockBorrowHoldTotalMap.clear();
        NetInfo cmd = new NetInfo();
        cmd.code = CommandCode.GetBorrowHoldAggregationList;
        cmd.clientNo = Global.stockUserAccount;
        addMarketMessageToQueue("查询融券持仓合计记录传参：" + cmd.MyToString());
        sendAsciiMsg(cmd);

        if (stockLogger != null)
            stockLogger.info("\n" + SearchWord + "SendMsg:" + cmd.MyToString());
    }

    /*************************************
     * 融入融出股票
     *************************************/
    public void sendBorrowOrder(BorrowOrderInfo info) {
        // A fresh local code is sent but no local copy is kept; a failed reply builds its own
        // placeholder entry from the echoed payload.
        NetInfo cmd = new NetInfo();
        cmd.code = CommandCode.BorrowOrder;
        cmd.localSystemCode = getLocalSystemCode();
        cmd.todayCanUse = newServerConfig;
        cmd.clientNo = info.clientNo;
        cmd.accountNo = info.accountNo;
        cmd.exchangeCode = info.exchangeNo;  //交易所

        cmd.infoT = info.MyToString();
        addMarketMessageToQueue("融入融出股票传参：" + cmd.MyToString());
        sendAsciiMsg(cmd);

        if (stockLogger != null)
            stockLogger.info("\n" + SearchWord + "SendMsg:" + cmd.MyToString());
    }

    /*************************************
     * 收回还券
     *************************************/
    public void sendRepayStock(BorrowOrderInfo info) {
        // Recall request; the RepayStock reply raises tag 300 with the result.
        NetInfo cmd = new NetInfo();
        cmd.code = CommandCode.RepayStock;
        cmd.accountNo = info.accountNo;
        cmd.exchangeCode = info.exchangeNo;  //交易所
        cmd.clientNo = info.clientNo;

        cmd.infoT = info.MyToString();
        addMarketMessageToQueue("收回还券传参：" + cmd.MyToString());
        sendAsciiMsg(cmd);

        if (stockLogger != null)
            stockLogger.info("\n" + SearchWord + "SendMsg:" + cmd.MyToString());
    }

    /*************************************
     * 同意还券
     *************************************/
    public void sendRepayStockConfirm(BorrowRepayConfirmInfo info) {
        // Confirmation names the borrow by systemNo and sends todayCanUse "1".
        NetInfo cmd = new NetInfo();
        cmd.code = CommandCode.RepayStockConfirm;
        cmd.exchangeCode = info.exchangeNo;  //交易所
        cmd.clientNo = info.clientNo;
        cmd.systemCode = info.systemNo;
        cmd.accountNo = info.accountNo;
        cmd.todayCanUse = "1";

        cmd.infoT = info.MyToString();
        addMarketMessageToQueue("同意还券传参：" + cmd.MyToString());
        sendAsciiMsg(cmd);

        if (stockLogger != null)
            stockLogger.info("\n" + SearchWord + "SendMsg:" + cmd.MyToString());
    }

    /*************************************
     * 贷款修改
     　　* @param accountNo 贷款合约号
     　　* @param systemNo  贷款系统号
     　　* @param iVolume  新的贷款
     　　* @param iRate   新的利率
     　　* @param iday    新的天数
     *************************************/
    public void sendLoanModify(String accountNo, String systemNo, String iVolume,
                               String iRate, String iday) {
        // The reply is only logged; no cached record changes.
        NetInfo cmd = new NetInfo();
        cmd.code = CommandCode.LoanModify;
        cmd.clientNo = Global.stockUserAccount;
        cmd.accountNo = accountNo;  //贷款合约号

        LoanModiyInfo modiyInfo = new LoanModiyInfo();
        modiyInfo.clientNo = Global.stockUserAccount;
        modiyInfo.systemNo = systemNo;
        modiyInfo.modifyVol = iVolume;
        modiyInfo.modifyInterestRate = iRate;
        modiyInfo.modifyPeriod = iday;
        cmd.infoT = modiyInfo.MyToString();
        sendAsciiMsg(cmd);

        if (stockLogger != null)
            stockLogger.info("\n" + SearchWord + "SendMsg:" + cmd.MyToString());
    }

    /**
     * 融券撤单
     *
     * @param iAccount  账号
     * @param systemNo  系统号
     * @param orderNo   订单号
     * @param iExchange 交易所
     * @param iCodePri  商品代码
     */
    public void sendBorrowCancel(String iAccount, String systemNo, String orderNo,
                                 String iExchange, String iCodePri) {
        // The account, exchange and code are trimmed, so none of them may be null.
        NetInfo cmd = new NetInfo();
        cmd.code = CommandCode.BorrowCancel;
        cmd.clientNo = Global.stockUserAccount;
        cmd.accountNo = iAccount.trim();
        cmd.exchangeCode = iExchange.trim();
        BorrowCancelInfo modiyInfo = new BorrowCancelInfo();
        modiyInfo.clientNo = Global.stockUserAccount;
        modiyInfo.commodityNo = iCodePri.trim();
        modiyInfo.systemNo = systemNo;
        modiyInfo.orderNo = orderNo;
        cmd.infoT = modiyInfo.MyToString();
        addMarketMessageToQueue("融券撤单传参：" + cmd.MyToString());
        sendAsciiMsg(cmd);

        if (stockLogger != null)
            stockLogger.info("\n" + SearchWord + "SendMsg:" + cmd.MyToString());
    }

    /*************************************
     * 交易所外汇列表
     *************************************/
    public void sendExpoCurrencyList() {
        // The reply sets the loanable amount from group "501".
        NetInfo info = new NetInfo();
        info.code = CommandCode.REQUEST_EXPO_CURRENCY;
        info.clientNo = Global.stockUserAccount;
        sendAsciiMsg(info);
        if (stockLogger != null)
            stockLogger.info("\n" + SearchWord + "SendMsg:" + info.MyToString());
    }

    /*************************************
     * 查询融券保证金
     *************************************/
    public void sendGetShortSellingDeposit() {
        NetInfo info = new NetInfo();
        info.code = CommandCode.GetShortSellingDeposit;
        info.clientNo = Global.stockUserAccount;
        sendAsciiMsg(info);
        if (stockLogger != null)
            stockLogger.info("\n" + SearchWord + "SendMsg:" + info.MyToString());
    }

    /*************************************
     * 查询融券利率折算
     *************************************/
    public void sendGetBorrowInterestProportion() {
        // Sent without a client number.
        NetInfo info = new NetInfo();
        info.code = CommandCode.GetBorrowInterestProportion;
        sendAsciiMsg(info);
        if (stockLogger != null)
            stockLogger.info("\n" + SearchWord + "SendMsg:" + info.MyToString());
    }

    /**
     * The rate reply is parsed and logged only.
     */
    public void sendborrowInteRate() {
        NetInfo info = new NetInfo();
        info.code = CommandCode.BORROW_INTE_RATE;
        info.clientNo = Global.stockUserAccount;
        sendAsciiMsg(info);
        if (stockLogger != null)
            stockLogger.info("\n" + SearchWord + "SendMsg:" + info.MyToString());
    }

    public void sendJoinHkplan(String account) {
        // Sends infoT "2" for the given account.
        NetInfo net = new NetInfo();

        net.code = CommandCode.REQUEST_JOIN_HKPLAN;
        net.clientNo = Global.stockUserAccount;
        net.accountNo = account;
        net.infoT = "2";

        sendAsciiMsg(net);
        if (stockLogger != null) {
            stockLogger.info("\n" + SearchWord + "SendMsg:" + net.MyToString());
        }
    }

    public void sendSellAuthority(String account) {
        // Same shape as sendJoinHkplan with a different command.
        NetInfo net = new NetInfo();

        net.code = CommandCode.REQUEST_SELL_AUTHORITY;
        net.clientNo = Global.stockUserAccount;
        net.accountNo = account;
        net.infoT = "2";

        sendAsciiMsg(net);
        if (stockLogger != null) {
            stockLogger.info("\n" + SearchWord + "SendMsg:" + net.MyToString());
        }
    }

    public ArrayList<BorrowOrderStatusInfo> getSecuritiesGuadanInfoList() {

        ArrayList<BorrowOrderStatusInfo> infoList = new ArrayList<>();
        try {
            synchronized (stockBorrowGuadanMap) {
                for (Iterator<BorrowOrderStatusInfo> iter = stockBorrowGuadanMap
                        .values().iterator(); iter.hasNext(); ) {
                    BorrowOrderStatusInfo order = iter.next();
                    order.commodityName = getContract(order.exchangeNo, order.commodityNo);

                    infoList.add(order);
                }

                Collections.sort(infoList, new SortByOrderNoSecurities());
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return infoList;
    }

    public ArrayList<BorrowOrderStatusInfo> getSecuritiesWeituoInfoList() {

        ArrayList<BorrowOrderStatusInfo> infoList = new ArrayList<>();
        try {
            synchronized (stockBorrowWeituoMap) {
                for (Iterator<BorrowOrderStatusInfo> iter = stockBorrowWeituoMap
                        .values().iterator(); iter.hasNext(); ) {
                    BorrowOrderStatusInfo order = iter.next();
                    order.commodityName = getContract(order.exchangeNo, order.commodityNo);
                    infoList.add(order);
                }

                Collections.sort(infoList, new SortByOrderNoSecurities());
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return infoList;
    }

    public ArrayList<BorrowHoldInfo> getSecuritiesHoldInfoList(boolean isDetail) {

        ArrayList<BorrowHoldInfo> myInfoList = new ArrayList<>();
        try {

            if (isDetail) {
                synchronized (stockBorrowHoldMap) {
                    for (Iterator<BorrowHoldInfo> iter = stockBorrowHoldMap
                            .values().iterator(); iter.hasNext(); ) {
                        BorrowHoldInfo shortSellInfo = iter.next();
                        shortSellInfo.commodityName = getContract(shortSellInfo.exchangeNo, shortSellInfo.commodityNo);

                        myInfoList.add(shortSellInfo);
                    }
                }
            } else {
                synchronized (stockBorrowHoldTotalMap) {
                    for (Iterator<BorrowHoldInfo> iter2 = stockBorrowHoldTotalMap
                            .values().iterator(); iter2.hasNext(); ) {
                        BorrowHoldInfo info = iter2.next();
                        info.commodityName = getContract(info.exchangeNo, info.commodityNo);

                        myInfoList.add(info);
                    }
                }
            }

            Collections.sort(myInfoList, new SortByOrderNoHoldSecurities());

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return myInfoList;
    }

    public ArrayList<BorrowFillInfo> getSecuritiesFillInfoList() {

        ArrayList<BorrowFillInfo> infoList = new ArrayList<>();
        try {
            synchronized (stockBorrowFillMap) {
                for (Iterator<BorrowFillInfo> iter = stockBorrowFillMap
                        .values().iterator(); iter.hasNext(); ) {
                    BorrowFillInfo fill = iter.next();
                    fill.commodityName = getContract(fill.exchangeNo, fill.commodityNo);

                    infoList.add(fill);
                }

                Collections.sort(infoList, new SortByOrderNoFillSecuritites());
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return infoList;
    }

    public ArrayList<BorrowFillInfo> getSecuritiesFillTotalInfoList() {

        ArrayList<BorrowFillInfo> infoList = new ArrayList<>();
        try {
            synchronized (stockBorrowFillTotalMap) {
                for (Iterator<BorrowFillInfo> iter = stockBorrowFillTotalMap
                        .values().iterator(); iter.hasNext(); ) {
                    BorrowFillInfo fill = iter.next();
                    fill.commodityName = getContract(fill.exchangeNo, fill.commodityNo);

                    infoList.add(fill);
                }

                Collections.sort(infoList, new SortByOrderNoFillSecuritites());
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return infoList;
    }

    //合计成交

    private void updateBorrowFillTotalInfo() {
        // Rebuilds the totals with a volume-weighted rate and the latest match time. For example,
        // 1000 at 5 and 3000 at 3 give 4000 at 3.5. A copy is made on the first merge, so detail
        // entries stay unchanged.
        stockBorrowFillTotalMap.clear();
        for (Iterator<BorrowFillInfo> iter = stockBorrowFillMap.values().iterator(); iter.hasNext(); ) {
            BorrowFillInfo bean = iter.next();
            if (stockBorrowFillTotalMap.containsKey(bean.exchangeNo + bean.commodityNo + bean.period + bean.direct)) {
                BorrowFillInfo total = stockBorrowFillTotalMap
                        .get(bean.exchangeNo + bean.commodityNo + bean.period + bean.direct);
                BorrowFillInfo totalNew = new BorrowFillInfo(total);

                if (DateUtils.parseStringToLong(bean.matchTime) > DateUtils
                        .parseStringToLong(totalNew.matchTime)) {
                    totalNew.matchTime = bean.matchTime;
                }

                double totalVol = totalNew.matchVol;
                double totalInterestRate = totalNew.interestRate;

                double beanVol = bean.matchVol;
                double beanInterestRate = bean.interestRate;

                // Volume is summed as a double and cast back to int.
                totalNew.matchVol = (int) (ArithDecimal.add(totalVol, beanVol));
                totalNew.interestRate = (ArithDecimal.div(
                        ArithDecimal.add(ArithDecimal.mul(totalInterestRate, totalVol),
                                ArithDecimal.mul(beanInterestRate, beanVol)),
                        ArithDecimal.add(totalVol, beanVol)));
                stockBorrowFillTotalMap
                        .put(bean.exchangeNo + bean.commodityNo + bean.period + bean.direct, totalNew);
                LogUtils.e("合计---" + totalNew.exchangeNo + totalNew.commodityNo + totalNew.period + totalNew.direct + "-----" + totalNew.matchVol + "-----" + totalNew.interestRate + "-----" + bean.matchTime);
            } else {
                stockBorrowFillTotalMap.put(bean.exchangeNo + bean.commodityNo + bean.period + bean.direct, bean);
                LogUtils.e("合计" + bean.exchangeNo + bean.commodityNo + bean.period + bean.direct + "-----" + bean.matchVol + "-----" + bean.interestRate + "-----" + bean.matchTime);
            }
        }
    }

    private BorrowHoldInfo getBorrowHoldFromResponse(BorrowHoldTotalResponseInfo info) {
        // Copies the fields a detail record needs; commodityName is filled in by the caller.
        BorrowHoldInfo hold = new BorrowHoldInfo();

        hold.exchangeNo = info.exchangeNo;
        hold.commodityNo = info.commodityNo;
        hold.direct = info.direct;
        hold.interestRate = info.interestRate;
        hold.holdVol = info.holdVol;
        hold.period = info.period;
        hold.expiryDate = info.expiryDate;
        hold.openDate = info.openDate;

        hold.cashGuaranty = info.cashGuaranty;
        hold.yHoldEarnings = info.yHoldEarnings;
        hold.totalEarnings = info.totalEarnings;

        hold.canTradeVol = info.canTradeVol;
        hold.T0PendingVol = info.T0PendingVol;
        hold.T1PendingVol = info.T1PendingVol;

        return hold;
    }

    private BorrowHoldInfo getBorrowHoldFromHoldAggregation(BorrowHoldAggregationInfo aggregationInfo) {
        // Builds a totals entry; currPrice is copied only when positive.
        BorrowHoldInfo info = new BorrowHoldInfo();

        info.clientNo = aggregationInfo.clientNo;
        info.exchangeNo = aggregationInfo.exchangeNo;
        info.commodityNo = aggregationInfo.commodityNo;
        info.direct = aggregationInfo.direct;

        info.borrowHoldVol = aggregationInfo.borrowHoldVol;
        info.canRepayVol = aggregationInfo.canRepayVol;
        info.borrowFrozenVol = aggregationInfo.borrowFrozenVol;

        info.shortSellHoldVol = aggregationInfo.shortSellHoldVol;
        info.shortSellOrderVol = aggregationInfo.shortSellOrderVol;

        info.T0PendingVol = aggregationInfo.T0PendingVol;
        info.T1PendingVol = aggregationInfo.T1PendingVol;

        //如有最新价则以最新价优先
        if (aggregationInfo.currPrice > 0) {
            info.currPrice = aggregationInfo.currPrice;
        }

        return info;
    }

    private void updateBorrowGuadanWeituo(BorrowCancelInfo info) {


        // A cancelled borrow order with some fill but not all becomes "6", otherwise "5". For
        // example, 40 of 100 gives "6", and 0 or 100 gives "5". It also leaves the pending map.
        if (stockBorrowWeituoMap.containsKey(info.systemNo)) {
            BorrowOrderStatusInfo bean = stockBorrowWeituoMap.get(info.systemNo);
            int dealVol = bean.matchVol;
            int orderVol = bean.orderVol;
            //部分成交撤单
            if (dealVol != 0 && dealVol < orderVol) {
                bean.status = "6";
            } else {
                //完全撤单未成交
                bean.status = "5";
            }
        }
        if (stockBorrowGuadanMap.containsKey(info.systemNo)) {
            stockBorrowGuadanMap.remove(info.systemNo);
        }
    }


    /**
     * 获取合约名称，缓存中存在则直接返回，否则查询数据库并缓存
     *
     * @param exchangeNo
     * @param contractNo
     */
    private String getContract(String exchangeNo, String contractNo) {
        // Looks up the name in the shared cache, else in the option table for option codes, else
        // the stock table and then the turbine table. It returns null when none has it, and only
        // non-empty names are cached.
        String contractName;

        //从缓存中提取
        if (!Global.contractCHSNameMap
                .containsKey(exchangeNo + contractNo)) {

            if (TradeUtil.isStockOptionInfo(contractNo)) {
                contractName = AccessDbManager.create(StockOptionContractDao.class).getStockNameByContractNo(contractNo);
            } else {
                contractName = AccessDbManager.create(StockDao.class)
                        .getStockNameByPrimaryKey(exchangeNo + contractNo);

                if (contractName == null) {
                    contractName = AccessDbManager.create(TurbineDao.class).getStockNameByPrimaryKey(exchangeNo + contractNo);
                }
            }

            if (!CommonUtils.isEmpty(contractName)) {
                Global.contractCHSNameMap.put(exchangeNo + contractNo, contractName);
            }
        } else {
            contractName = Global.contractCHSNameMap.get(exchangeNo + contractNo);
        }

        return contractName;
    }

    public void updateTotalHoldMap() {
    }

    private void updateHoldAllCashGuaranty() {
        // Sets allCashGuaranty to 0 on every non-option holding, then adds the cashGuaranty of
        // each "L" detail record with the same commodity. For example, records of 500 and 300 give
        // 800.
        Iterator<UnifiedResponseInfoHold> iterator = stockChiCangInfoMap.values().iterator();
        while (iterator.hasNext()) {
            UnifiedResponseInfoHold value = iterator.next();
            if (!TradeUtil.isStockOptionInfo(value.contractNo)) {
                HoldResponseInfoStock infoStock = (HoldResponseInfoStock) value;
                infoStock.allCashGuaranty = 0;
            }
        }

        Iterator<BorrowHoldInfo> iterator1 = stockBorrowHoldMap.values().iterator();
        while (iterator1.hasNext()) {
            BorrowHoldInfo info = iterator1.next();
            HoldResponseInfoStock holdInfoInChiCang = (HoldResponseInfoStock)
                    stockChiCangInfoMap.get(info.commodityNo);
            if (holdInfoInChiCang != null && info != null && info.direct != null) {
                if (info.direct.trim().equals("L")) {
                    holdInfoInChiCang.allCashGuaranty += info.cashGuaranty;
                }
            }
        }
    }

    private void updateBorrowInOutDate() {
        // Keeps the earliest openDate of "L" and "B" records on the matching holding, comparing as
        // strings, which gives date order for fixed-width digit dates. Old values are not cleared,
        // so a date only moves earlier.
        Iterator<BorrowHoldInfo> iterator = stockBorrowHoldMap.values().iterator();
        while (iterator.hasNext()) {
            BorrowHoldInfo info = iterator.next();
            HoldResponseInfoStock holdInfoInChiCang = (HoldResponseInfoStock)
                    stockChiCangInfoMap.get(info.commodityNo);
            if (holdInfoInChiCang != null && info != null && info.direct != null) {
                if (info.direct.trim().equals("L")) {
                    if (CommonUtils.isEmpty(holdInfoInChiCang.borrowOutOpenDate)) {
                        holdInfoInChiCang.borrowOutOpenDate = info.openDate.trim();
                    } else {
                        if (info.openDate.trim().compareTo(holdInfoInChiCang.borrowOutOpenDate) < 0) {
                            holdInfoInChiCang.borrowOutOpenDate = info.openDate.trim();
                        }
                    }
                }
            }

            if (holdInfoInChiCang != null && info != null && info.direct != null) {
                if (info.direct.trim().equals("B")) {
                    if (CommonUtils.isEmpty(holdInfoInChiCang.borrowInOpenDate)) {
                        holdInfoInChiCang.borrowInOpenDate = info.openDate.trim();
                    } else {
                        if (info.openDate.trim().compareTo(holdInfoInChiCang.borrowInOpenDate) < 0) {
                            holdInfoInChiCang.borrowInOpenDate = info.openDate.trim();
                        }
                    }
                }
            }
        }
    }


    private String getRealOffset(String direct, String offset) {
        if (CommonUtils.isEmpty(direct) || CommonUtils.isEmpty(offset)) {
            return offset;
        }

        if ("L".equals(direct.trim())) {
            if ("2".equals(offset.trim())) {
                return "3";
            }
        }

        return offset;
    }

    public HashMap<String, BorrowOrderStatusInfo> getMarginGuaDanInfoMap() {
        return stockBorrowGuadanMap;
    }

    public HashMap<String, BorrowOrderStatusInfo> getMarginWeiTuoInfoMap() {
        return stockBorrowWeituoMap;
    }

    public HashMap<String, BorrowHoldInfo> getMarginHoldTotalInfoMap() {
        return stockBorrowHoldTotalMap;
    }

    /**
     * Starts from the default, then a stockCode entry, then a stockCode + userNo entry; each later
     * match overrides the earlier one.
     */
    public double getShortSellingDeposit(String stockCode, String userNo) {
        double deposit = defaultShortSellingDeposit;

        if (shortSellingDepositMap.containsKey(stockCode)) {
            deposit = shortSellingDepositMap.get(stockCode);
        }

        if (shortSellingDepositMap.containsKey(stockCode + userNo)) {
            deposit = shortSellingDepositMap.get(stockCode + userNo);
        }

        return deposit;
    }

    public double getDefaultShortSellingDeposit() {
        return defaultShortSellingDeposit;
    }


    /**
     * Divides the base todayBalance2 by the HKD rate. For example, 1000 at rate 0.5 gives 2000. It
     * returns 0 when either value is not positive.
     */
    public double getHKEXBaseTodayBalance() {
        double hkRate = Global.stockCurrencyRateMap.get("HKD");
        double hkCurruncyAmount = 0;

        if (hkRate > 0 && stockJiBiInfo.todayBalance2 > 0) {
            hkCurruncyAmount = ArithDecimal.div(stockJiBiInfo.todayBalance2, hkRate);
        }

        return hkCurruncyAmount;
    }

    /**
     * Reads canRepayVol of the "B" total for the code, or 0 when there is no total.
     */
    public int getSellCanUseNum(String stockCode) {
        int canUseNum = 0;

        String keyKP = stockCode + "B";
        BorrowHoldInfo info = stockBorrowHoldTotalMap.get(keyKP);
        if (info != null) {
            canUseNum = info.canRepayVol;
        }

        return canUseNum;
    }


    private void addMarketMessageToQueue(String msg) {
        // The backdoor service is looked up by route on each call, and messages are filed under
        // "log_stock_trade".
        IBackdoorService backdoorService = (IBackdoorService) ARouter.getInstance().build("/backdoor/BackdoorImlService").navigation();
        backdoorService.addMsg("log_stock_trade", msg);
    }

    private void updateBorrowDetailCanRepayVol() {

        // Sets each non-"L" detail record's repayable volume to its canTradeVol, capped by the "B"
        // total's canRepayVol when one exists. For example, 500 with a total of 300 gives 300.
        for (Iterator<BorrowHoldInfo> iter = stockBorrowHoldMap.values().iterator();
             iter.hasNext(); ) {
            BorrowHoldInfo info = iter.next();

            if ("L".equals(info.direct.trim())) {
                continue;
            }

            info.detailCanRepayVol = info.canTradeVol;

            String keyKP = info.commodityNo + "B";
            if (stockBorrowHoldTotalMap.containsKey(keyKP)) {
                int sellCanUsePos = getSellCanUseNum(info.commodityNo);
                if (sellCanUsePos < info.canTradeVol) {
                    info.detailCanRepayVol = sellCanUsePos;
                }
            }
        }
    }

    private void sendReqPublicKey() {
        // The key request is sent plain, directly on the client, and decryption is switched off
        // until the AES key is sent.
        NetInfo net = new NetInfo();

        net.code = "REQ_PUBLIC_KEY";

        if (stockTradeClient != null) {
            stockTradeClient.sendAsciiMsg(net.MyToString());
        }
        isStockNeedAESDecoded = false;
        LogUtils.e("StockTraderDataFeed-----sendReqPublicKey:" + net.MyToString());
    }

    private void sendAESKeyAndIV() {
        // Makes a new AES key from a random UUID without dashes, then resets the operator, or
        // creates it, so it uses that key. The key and IV are Base64 encoded, the message is
        // encrypted with the server's RSA key and framed, and after sending, replies are decrypted
        // with AES.
        NetInfo net = new NetInfo();

        net.code = "SEND_KEY";
        StockSocketAESOperator.sKey = UUID.randomUUID().toString().replaceAll("-", "");

        LogUtils.e("StockTraderDataFeed-----sendAESKeyAndIV key generated");

        if (stockSocketAESOperator == null) {
            stockSocketAESOperator = StockSocketAESOperator.getInstance();
        } else {
            stockSocketAESOperator.initData();
        }

        net.localSystemCode = Base64.encode(StockSocketAESOperator.sKey.getBytes());
        net.systemCode = Base64.encode(StockSocketAESOperator.ivParameter.getBytes());
        LogUtils.e("StockTraderDataFeed-----sendAESKeyAndIV net.systemCode:" + net.systemCode);

        if (stockTradeClient != null) {
            try {
                byte[] encodeData = StockRSAUtils.encryptByPublicKey(net.MyToString());

                byte[] sendData = assembleNetData(encodeData);

                stockTradeClient.sendAsciiMsg(sendData);
                isStockNeedAESDecoded = true;
                LogUtils.e("StockTraderDataFeed-----sendAESKeyAndIV netData:" + new String(sendData));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Frames the payload as "{len=(N)" + payload + "}"
    private byte[] assembleNetData(byte[] sendByte) throws Exception {
        // Frames the payload as "{len=(N)" + payload + "}". For example, a 5-byte payload gives
        // "{len=(5)", the 5 bytes and '}', 14 bytes in all; N counts payload bytes.
        StringBuffer sData = new StringBuffer("{len=(");
        sData.append(sendByte.length).append(")");

        // The header is ASCII, so its character count equals its byte count; the extra byte is for
        // the closing brace.
        byte[] sData2 = new byte[sData.length() + sendByte.length + 1];

        byte[] sBuffer = sData.toString().getBytes("US-ASCII");

        System.arraycopy(sBuffer, 0, sData2, 0, sBuffer.length);
        System.arraycopy(sendByte, 0, sData2, sBuffer.length, sendByte.length);

        sData2[sData2.length - 1] = '}';

        return sData2;
    }

    private void sendEncryptMsg(NetInfo net) {
        // Encrypts with the unified operator when the unified flag is set and an operator was
        // given, otherwise with the stock operator. If neither exists, or encryption returns
        // nothing, nothing is sent. Exceptions are printed and the message is dropped.
        if (stockTradeClient != null) {
            try {
                byte[] encodeData = null;
                if (isFromUnified && unifiedSocketAESOperator != null) {
                    encodeData = unifiedSocketAESOperator.encrypt(net.MyToString());
                } else if (stockSocketAESOperator != null) {
                    encodeData = stockSocketAESOperator.encrypt(net.MyToString());
                }
                if (encodeData != null && encodeData.length > 0) {
                    byte[] sendData = assembleNetData(encodeData);
                    stockTradeClient.sendAsciiMsg(sendData);
                    // Each send turns decryption on, so replies to any encrypted message are read
                    // with AES.
                    isStockNeedAESDecoded = true;
                    LogUtils.e("StockTraderDataFeed-----sendEncryptMsg netData:" + new String(sendData));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void sendAsciiMsg(NetInfo net) {
        // Every outgoing message is encrypted, whichever of the two senders is used.
        sendEncryptMsg(net);
    }

    private void sendUTF8Msg(NetInfo net) {
        // Same path as sendAsciiMsg; both end in sendEncryptMsg.
        sendEncryptMsg(net);
    }
}
