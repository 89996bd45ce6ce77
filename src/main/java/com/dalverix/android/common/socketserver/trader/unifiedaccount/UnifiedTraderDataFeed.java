/*
 * Keeps one socket connection to the unified-account trading server and shares it between a
 * futures sub-feed and a US/HK stock sub-feed. start() opens a TradingClient, hands it to both
 * sub-feeds and launches the reader thread (run), which takes framed blocks, AES-decrypts them
 * once the key exchange is done, parses a NetInfo and passes it to traderInfoHandler. That handler
 * deals with handshake, login, password and fee replies itself and forwards the rest to
 * traderDataFeed or stockTraderDataFeed by message code. After connecting, an RSA-wrapped AES key
 * exchange comes before the LOGINM request; the LOGINM reply lists the bound accounts, and the
 * per-account login replies drive isLoginFinish, which loads the initial data. Results reach the
 * UI as TraderTag codes through java.util.Observable notifications and EventBus posts.
 */
package com.dalverix.android.common.socketserver.trader.unifiedaccount;

import android.content.Context;
import android.text.TextUtils;

import com.dalverix.android.common.R;
import com.dalverix.android.common.base.AccessConfig;
import com.dalverix.android.common.base.Global;
import com.dalverix.android.common.business.autologin.AutoLoginUtils;
import com.dalverix.android.common.business.encrypt.Base64;
import com.dalverix.android.common.business.encrypt.socketencrypt.RSAUtils;
import com.dalverix.android.common.business.encrypt.socketencrypt.SocketAESOperator;
import com.dalverix.android.common.business.option.StockOptionDownloadUtil;
import com.dalverix.android.common.business.password.RemeberPasswordUtils;
import com.dalverix.android.common.businessmodel.beans.LoginStoreInfo;
import com.dalverix.android.common.businessmodel.beans.RemeberPasswordBean;
import com.dalverix.android.common.db.beandao.FuturesFeeDao;
import com.dalverix.android.common.db.beandao.StockFeeDao;
import com.dalverix.android.common.db.manager.AccessDbManager;
import com.dalverix.android.common.event.EventBusUtil;
import com.dalverix.android.common.jumper.provider.IBackdoorService;
import com.dalverix.android.common.socketserver.trader.future.interfuture.TraderDataFeed;
import com.dalverix.android.common.socketserver.trader.future.interfuture.TraderDataFeedFactory;
import com.dalverix.android.common.socketserver.trader.stock.interstock.StockTraderDataFeed;
import com.dalverix.android.common.socketserver.trader.stock.interstock.StockTraderDataFeedFactory;
import com.dalverix.android.common.tag.TraderTag;
import com.dalverix.android.common.utils.CommonUtils;
import com.dalverix.android.common.utils.DateUtils;
import com.dalverix.android.common.utils.Log4jUtils;
import com.dalverix.android.common.utils.LogUtils;
import com.dalverix.android.common.utils.SharePrefUtil;
import com.dalverix.android.common.utils.StringUtils;
import com.dalverix.android.common.utils.UUIDUtils;
import com.alibaba.android.arouter.launcher.ARouter;
import com.drateren.Utils;
import com.drateren.beans.CommandCode;
import com.drateren.beans.ErrorCode;
import com.drateren.beans.FilledSearchInfo;
import com.drateren.beans.FuturesClientFeeInfo;
import com.drateren.beans.LoginInfo;
import com.drateren.beans.MemberLoginResponseInfo;
import com.drateren.beans.ModifyClientPWS;
import com.drateren.beans.NetInfo;
import com.drateren.beans.OpenSearchInfo;
import com.drateren.beans.OrderSearchInfo;
import com.drateren.beans.StockClientFeeInfo;
import com.drateren.beans.YingSunListRequestInfo;
import com.drateren.core.net.ConnectionStateListener;
import com.drateren.core.net.TradingClient;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import me.pqpo.librarylog4a.Log4a;

import org.apache.log4j.Logger;
import org.greenrobot.eventbus.EventBus;

/**
 * Description ：一账户 交易支持  数据管理类
 */
public class UnifiedTraderDataFeed extends Observable implements Runnable, ConnectionStateListener {
    /**
     * Prefix put in front of this class's log lines so its entries can be filtered out of the
     * shared trade log.
     */
    private static String SearchWord = "UnifiedTraderDataFeed++++++ ";
    private Context mContext;
    /**
     * Loop flag for the reader thread: start sets it true before the thread starts and stop clears
     * it. stop also interrupts the thread, because a reader blocked in take() would not otherwise
     * re-check the flag.
     */
    private volatile boolean isStillRunning = false;
    /**
     * Created lazily, either in sendAESKeyAndIV or in run, and then handed to both sub-feeds. stop
     * detaches it from the sub-feeds but leaves this field set, so a later handshake
     * re-initialises the same operator.
     */
    private SocketAESOperator socketAESOperator;
    /**
     * Null means no connection. start returns early while it is non-null, so a restart needs stop
     * first; loginOut also does nothing while it is null.
     */
    private TradingClient tradeClient = null;
    private volatile Thread thread = null;
    /**
     * Set true only in isDataLoadFinish, after a data-load reply has been handled, and reset on
     * every connection state change and in stop. A socket that is merely connected is not reported
     * as connected.
     */
    private volatile boolean isConnrcted = false;
    /**
     * Time of the last handled connection-creation failure. onConnectStateChange handles state 3
     * at most once per 30 seconds after it; a successful reconnect resets it to 0 so the next
     * failure is handled at once.
     */
    private long endtime = 0;
    /**
     * Sent as the macAddress field of the LOGINM request.
     */
    private String androidID = UUIDUtils.getUniquePsuedoID();
    private boolean isFirstLogin = false;
    //是否需要AES解密,默认为false
    private boolean isNeedAESDecoded = false;
    /**
     * Trade logger obtained in start; it stays null until then, so every use is guarded.
     */
    private Logger logger;

    /**
     * Futures sub-feed from its factory. It gets this connection's client and AES operator and
     * receives the futures messages forwarded by traderInfoHandler.
     */
    private TraderDataFeed traderDataFeed;
    /**
     * US/HK stock counterpart of traderDataFeed, wired the same way.
     */
    private StockTraderDataFeed stockTraderDataFeed;

    /**
     * Created in the constructor with this feed as its owner; loginOut and loginOut2 clear its
     * list.
     */
    private UnifiedTraderFloatingProfit unifiedFloatingProfit;//一账户浮赢

    //一账户期货账号、密码
    private String bindFuturesAccount;
    /**
     * Futures sub-account password taken from the LOGINM reply and copied into Global.userPassWd,
     * from where it is saved in the unified keep-login record.
     */
    private String bindFuturesPw;
    //一账户美股港股账号、密码
    private String bindStockAccount;
    /**
     * Stock sub-account password from the LOGINM reply, mirrored into Global.stockUserPassWd.
     */
    private String bindStockPw;
    //期货是否登录成功，已绑定的情况下判断， 0--数据未加载  1--数据加载成功  -1--数据加载失败
    private int isFuturesLoginSuccess;
    //是否登录成功
    private boolean isUnifiedLoginSuccess;
    //美股港股是否登录成功，已绑定的情况下判断， 0--数据未加载  1--数据加载成功  -1--数据加载失败
    private int isStockLoginSuccess;
    //记录数据加载结束的条数，成功/失败都是数据加载结束
    private int dataLoadFinishCount;
    //是否需要进行重连
    private boolean isNeedReconnect;
    /**
     * Set by afterClickReconnect. When the next login resolves in isLoginFinish it is cleared and
     * a UnifiedReConnectResult is posted, so a reconnect outcome is reported once.
     */
    private boolean isReconnect;
    /**
     * Picks the type carried by UnifiedReConnectResult: 1 for the stock side, 0 for the futures
     * side.
     */
    private boolean isStockReConnect;
    /**
     * 40-second login timeout timer started after the server accepts the AES key. It is disposed
     * when the login resolves early or fails, so isLoginFinish(true) does not run again after the
     * result is known.
     */
    private Disposable disposable;

    /**
     * Collects both sub-feeds from their factories and builds the floating-profit helper bound to
     * this feed. No connection is opened here; that waits for start.
     */
    UnifiedTraderDataFeed(Context mContext) {
        this.mContext = mContext;
        traderDataFeed = TraderDataFeedFactory.getInstances(mContext);
        stockTraderDataFeed = StockTraderDataFeedFactory.getInstances(mContext);

        setFloatingProfit(new UnifiedTraderFloatingProfit(mContext, this));
    }

    /**
     * Opens the connection unless a client already exists or only the futures account is
     * configured. With cancelGateway on, it resolves host and port from Global.gBestIpSynTrade
     * first. Then it starts the client, shares it with both sub-feeds and launches the reader
     * thread. Exceptions are only logged, so a failure part-way can leave tradeClient set and make
     * later start calls return early.
     */
    public void start(boolean rememberPwd) {
        try {
            if (tradeClient != null) {
                return;
            }
            //仅期货账户时不连本链接
            if (AccessConfig.onlyFutureAccount) {
                return;
            }
            logger = Log4jUtils.getTradeLogger(mContext);
            if (AccessConfig.cancelGateway) {
                // When no best address is held in memory, it is read from shared preferences, with
                // a built-in host:port used when none is stored.
                if (CommonUtils.isEmpty(Global.gBestIpSynTrade)) {
                    Global.gBestIpSynTrade = (String) SharePrefUtil.get(null, "sp_best_ip_key_syntrade", "203.0.113.10" + ":" + 7008);
                }
                // The contains check keeps split(":")[1] from indexing past the array. For a
                // stored value "host:7008" the IP becomes "host" and the port "7008", unless the
                // temp_ overrides are non-empty, which take priority.
                if (!CommonUtils.isEmpty(Global.gBestIpSynTrade) && Global.gBestIpSynTrade.contains(":")) {
                    Log4a.e(SearchWord, "Global.gBestIpSynTrade = " + Global.gBestIpSynTrade);
                    Global.gUnifiedTraderIp = StringUtils.isNotEmpty(Global.temp_gUnifiedTraderIp) ? Global.temp_gUnifiedTraderIp : Global.gBestIpSynTrade.split(":")[0].trim();
                    Global.gUnifiedTraderPort = StringUtils.isNotEmpty(Global.temp_gUnifiedTraderPort) ? Global.temp_gUnifiedTraderPort : Global.gBestIpSynTrade.split(":")[1].trim();
                }
            }
            LogUtils.e("创建一账户交易连接  " + Global.gUnifiedTraderIp + ":" + Global.gUnifiedTraderPort);
            if (logger != null) {
                logger.info("\n" + SearchWord + "start " + Global.gUnifiedTraderIp + ":" + Global.gUnifiedTraderPort);
            }
            // The client is built from the current Global IP and port, so the gateway resolution
            // above must run first.
            tradeClient = new TradingClient(Global.gUnifiedTraderIp, Global.gUnifiedTraderPort, null);
            tradeClient.setConnectionStateListener(this);
            tradeClient.start();
            // Both sub-feeds send their own requests over this same client, which is why stop has
            // to detach them again.
            traderDataFeed.setMarketClient(tradeClient, logger, SearchWord);
            stockTraderDataFeed.setMarketClient(tradeClient, logger, SearchWord);
            // The first reply, the public-key answer, arrives in plain text, so decryption stays
            // off until sendAESKeyAndIV switches it on.
            isNeedAESDecoded = false;

            // Must be true before the thread starts, or run would leave its loop at once.
            isStillRunning = true;
            thread = new Thread(this);
            thread.start();

            // The account is remembered with an empty password and the current time. The LOGINM
            // success branch later fills in the password, but only when such a record already
            // exists.
            if (rememberPwd) {
                if (!CommonUtils.isEmpty(Global.unifiedUserAccount) && !CommonUtils.isEmpty(Global.unifiedUserPassWd)) {
                    RemeberPasswordUtils.INSTANCE.setRemeberPassword("M", Global.unifiedUserAccount,
                            "", System.currentTimeMillis());
                }
            }
        } catch (Exception e) {
            LogUtils.e("创建一账户交易连接异常");
            e.printStackTrace();
        }
    }


    /**
     * Does anything only while a reader thread exists. The order matters: the logout message is
     * sent while tradeClient is still set, since sendEncryptMsg drops messages without a client.
     * Then the client is stopped and nulled, the reader interrupted, and both sub-feeds detached
     * from the client and from encryption.
     */
    public void stop() {
        try {
            if (thread != null) {
                LogUtils.e("viclee", ">>>>>>>>>>>>>>>>>>>切到后台 ");
                isNeedAESDecoded = false;
                isStillRunning = false;
                // UNLOGIN1 goes out only if Global.isUnifiedLogin is true. loginOut clears that
                // flag only after calling stop, so the message still gets sent.
                sendLoginOut();
                isConnrcted = false;
                if (logger != null) {
                    logger.info("\n" + SearchWord + "unified...stop");
                }
                if (tradeClient != null) {
                    LogUtils.e("一账户交易线程停止  " + Global.gUnifiedTraderIp + ":" + Global.gUnifiedTraderPort);
                    tradeClient.stop();
                    tradeClient = null;
                }
                // Interrupting wakes the reader if it is blocked in dataQueue.take(), and run then
                // leaves through its InterruptedException branch.
                thread.interrupt();
                thread = null;
                traderDataFeed.cancelMarketClient();
                traderDataFeed.setSocketAESOperator(false, null);
                stockTraderDataFeed.cancelMarketClient();
                stockTraderDataFeed.setSocketAESOperator(false, null);
                Global.isClickUnifiedLoginFlag = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (logger != null) {
                logger.info("\n" + SearchWord + "一账户交易线程停止异常：\n " + e.getMessage());
            }
        }
    }

    /**
     * Reader loop. Each block carries the payload length in bytes 0–3 and a download code in bytes
     * 4–7, and the payload starts at byte 8. For a block whose first four bytes decode to 120,
     * bytes 8 through 127 are decoded or decrypted. Only InterruptedException ends the loop; any
     * other exception is printed and the next block is read.
     */
    @Override
    public void run() {
        while (isStillRunning) {
            try {
                byte[] ar;//数据接收线程

                // Blocks until the client queues a block, so the thread sits idle while no data
                // arrives.
                ar = this.tradeClient.dataQueue.take();//将下一个可用的数据块从队列中拿出，如果暂无可用数据块，则会一直阻塞直到队列中有数据块可以被拿取
                int dataLen = Utils.byteArrayToInt(ar);//	0~3位是数据长度。4~7位是下载代码

                String data;
                // isNeedAESDecoded turns true once the key has been sent, so every block after the
                // SEND_KEY message is decrypted. If no operator exists yet, one is made here and
                // shared with both sub-feeds.
                if (isNeedAESDecoded) {
                    if (socketAESOperator == null) {
                        socketAESOperator = SocketAESOperator.getInstance();
                        traderDataFeed.setSocketAESOperator(true, socketAESOperator);
                        stockTraderDataFeed.setSocketAESOperator(true, socketAESOperator);
                    }
                    LogUtils.e("UnifiedTraderDataFeed-----decryptMsg-----before----->" + new String(ar) + "<-----");
                    data = socketAESOperator.decrypt(ar, 8, dataLen);
                } else {
                    // Plain blocks are decoded with the platform default charset.
                    data = new String(ar, 8, dataLen);
                }
                final NetInfo netInfo = new NetInfo();
                netInfo.MyReadString(data);
                if (logger != null) {
                    // Login replies carry the bound accounts' passwords, so for LOGINM and
                    // MODIFYPW only the code (and error code) is logged, not the payload.
                    if ("MODIFYPW".equals(netInfo.code)) {
                        logger.info("\n" + SearchWord + "ReciveMsg: MODIFYPW");
                    } else if (CommandCode.LOGINM.equals(netInfo.code)) {
                        logger.info("\n" + SearchWord + "ReciveMsg: " + netInfo.code + " " + netInfo.errorCode);
                    } else {
                        logger.info("\n" + SearchWord + "ReciveMsg: " + data);
                    }
                }
                // LOGINM payloads are also kept out of the debug log and the backdoor message
                // queue.
                if (!CommandCode.LOGINM.equals(netInfo.code)) {
                    LogUtils.bigData(SearchWord, " run begin:" + data);

                    addMessageToQueue("一账户交易数据：" + data);
                }
                // Handling runs on this reader thread, so any Observer notified from
                // traderInfoHandler is called off the main thread.
                traderInfoHandler(netInfo);
            } catch (InterruptedException ex) {
                LogUtils.e("sky----------UnifiedTraderDataFeed----------InterruptedException");
                break;
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
    }

    /**
     * True only after a data-load reply has been handled since the last state change or stop.
     */
    public boolean isConnrcted() {
        return isConnrcted;
    }

    /**
     * State 2 (connected or reconnected) starts the key handshake. State 1 (lost) notifies tag
     * 603. State 3 (creation failed) is handled at most once per 30 s: with cancelGateway on, it
     * moves to the next candidate address and restarts, then notifies tag 604. Other states are
     * ignored.
     */
    @Override
    public void onConnectStateChange(int state, String msg) {
        if (state == 2) {//重连
            LogUtils.e("一账户交易已连接,开始登陆：" + Global.unifiedUserAccount);
            addMessageToQueue("一账户交易已连接,开始登陆：" + Global.unifiedUserAccount);
            if (logger != null) {
                logger.info("\n" + SearchWord + "onConnectStateChange ConnectionStateListener.RECONNECTED");
            }
            // A fresh socket does not count as connected; isDataLoadFinish sets the flag once data
            // has loaded after login.
            isConnrcted = false;
            // Login is not sent here. It follows in traderInfoHandler once the server confirms the
            // AES key.
            sendReqPublicKey();
            endtime = 0;
        } else if (state == 1) {//断开
            LogUtils.e("一账户交易已断开");
            addMessageToQueue("一账户交易已断开");
            //更新状态信息
            if (logger != null) {
                logger.info("\n" + SearchWord + "onConnectStateChange ConnectionStateListener.CONNECTION_LOST");
            }
            isConnrcted = false;

            TraderTag tag = new TraderTag(603);
            setChanged();
            notifyObservers(tag);
        } else if (state == 3) {//创建失败
            LogUtils.e("一账户交易连接创建失败");
            addMessageToQueue("一账户交易连接创建失败");
            isConnrcted = false;
            // Throttle: a failure within 30 s of the last handled one only logs and queues the
            // message.
            if (System.currentTimeMillis() - endtime > 30 * 1000) {
                if (AccessConfig.cancelGateway) {
                    Log4a.e(SearchWord, "一账户交易连接创建失败,尝试重连Global.gReconnectCountSynTrade = " + Global.gReconnectCountSynTrade);
                    addMessageToQueue("一账户交易连接创建失败,尝试重连 = " + Global.gReconnectCountSynTrade);
                    String nextIP = CommonUtils.getReconnectIPByTypeAndCount("SynTrade", Global.gReconnectCountSynTrade);
                    // An empty lookup means the counter ran past the list, so it wraps to 1. For
                    // example, if index 3 is empty the counter becomes 1, entry 1 is tried, and
                    // after the increment below it is 2.
                    if (CommonUtils.isEmpty(nextIP)) {
                        Global.gReconnectCountSynTrade = 1;
                        nextIP = CommonUtils.getReconnectIPByTypeAndCount("SynTrade", Global.gReconnectCountSynTrade);
                    }
                    // The client is restarted only when the candidate differs from the current
                    // best address. The counter still advances either way, so the next handled
                    // failure tries the next entry.
                    if (!CommonUtils.isEmpty(nextIP) && !nextIP.equals(Global.gBestIpSynTrade)) {
                        Global.gBestIpSynTrade = nextIP;
                        Log4a.e(SearchWord, "一账户交易连接创建失败,开始重连");
                        addMessageToQueue("一账户交易连接创建失败,开始重连");
                        // stop must come first, because start returns early while tradeClient is
                        // non-null.
                        stop();
                        start(false);
                    }
                    Global.gReconnectCountSynTrade++;
                }
                TraderTag tag = new TraderTag(604);
                setChanged();
                notifyObservers(tag);
                endtime = System.currentTimeMillis();
            }
        }
    }

    //持仓汇总刷新
    public void refreshHoldTotalList() {
        // Every refresh method uses the same guard: a side is queried only if its account is bound
        // and its login flag is 1, so a failed or pending side is skipped. Here futures get the
        // hold-total request and stocks get hold detail plus option holdings.
        synchronized (this) {
            if (!CommonUtils.isEmpty(bindFuturesAccount) && isFuturesLoginSuccess == 1) {//期货账户
                sendFuturesHoldTotalSearch(bindFuturesAccount);//持仓汇总
            }
            if (!CommonUtils.isEmpty(bindStockAccount) && isStockLoginSuccess == 1) {//美股港股
                sendStockHoldDetailSearch(bindStockAccount);//持仓明细
                sendHoldStOptionLsSearch(bindStockAccount);//持仓期权
            }
        }
    }

    //刷新排队列表
    public void refreshQueueList() {
        // The stock side has no separate queue request, so the order list (page size "50") is
        // requested for it.
        synchronized (this) {
            if (!CommonUtils.isEmpty(bindFuturesAccount) && isFuturesLoginSuccess == 1) {
                sendFuturesQueueSearch(bindFuturesAccount);
            }
            if (!CommonUtils.isEmpty(bindStockAccount) && isStockLoginSuccess == 1) {
                sendStockOrderSearch(bindStockAccount, "50");
            }
        }
    }

    //刷新委托列表
    public void refreshOrderList() {
        // Both sides request their order lists with "50" as the request type, which puts the
        // request in "L" mode.
        synchronized (this) {
            if (!CommonUtils.isEmpty(bindFuturesAccount) && isFuturesLoginSuccess == 1) {
                sendFuturesOrderSearch(bindFuturesAccount, "50");
            }
            if (!CommonUtils.isEmpty(bindStockAccount) && isStockLoginSuccess == 1) {
                sendStockOrderSearch(bindStockAccount, "50");
            }
        }
    }

    //刷新成交列表
    public void refreshFilledList() {
        // The futures filled list uses "50" as the request number and an empty last-filled number.
        synchronized (this) {
            if (!CommonUtils.isEmpty(bindFuturesAccount) && isFuturesLoginSuccess == 1) {
                sendFuturesFilledSearch(bindFuturesAccount, "50", "");
            }
            if (!CommonUtils.isEmpty(bindStockAccount) && isStockLoginSuccess == 1) {
                sendStockFilledSearch(bindStockAccount);
            }
        }
    }

    //刷新成交汇总列表
    public void refreshFilledTotalList() {
        // Futures ask for the filled summary, while the stock side asks for its filled list again.
        synchronized (this) {
            if (!CommonUtils.isEmpty(bindFuturesAccount) && isFuturesLoginSuccess == 1) {
                sendFuturesFilledTotalSearch(bindFuturesAccount);
            }
            if (!CommonUtils.isEmpty(bindStockAccount) && isStockLoginSuccess == 1) {
                sendStockFilledSearch(bindStockAccount);
            }
        }
    }

    //刷新资金流水
    public void refreshAccountList() {
        // Futures send DEPOSTAT and stocks send GetAccountListStock. The stock reply also counts
        // toward isDataLoadFinish.
        synchronized (this) {
            if (!CommonUtils.isEmpty(bindFuturesAccount) && isFuturesLoginSuccess == 1) {
                sendFuturesAccountSearch(bindFuturesAccount);
            }
            if (!CommonUtils.isEmpty(bindStockAccount) && isStockLoginSuccess == 1) {
                sendStockAccountSearch(bindStockAccount);
            }
        }
    }

    //刷新盈损列表
    private void refreshYingSunList() {
        // Futures only; the stock side has no YingSun list.
        synchronized (this) {
            if (!CommonUtils.isEmpty(bindFuturesAccount) && isFuturesLoginSuccess == 1) {
                sendYingSunSetListRequestMessage(bindFuturesAccount);
            }
        }
    }


    /**
     * Dispatch for every parsed message. A first if handles the handshake codes, then a second
     * if/else chain matches net.code. Codes shared by both sides are routed by a selector field,
     * "0" for futures and "1" for stock: todayCanUse for password, verify-code, safe-verify and
     * forced-logout messages, and clientNo for verify-question, set-QA and login-history messages.
     * A selector with any other value drops the message.
     */
    private void traderInfoHandler(NetInfo net) {
        // The RSA public key arrives as modulus in localSystemCode and exponent in systemCode and
        // is stored in RSAUtils' static fields, which encryptByPublicKey in sendAESKeyAndIV reads
        // next.
        if ("REQ_PUBLIC_KEY".equals(net.code)) {
            RSAUtils.PUBLIC_KEY_MODULUS = net.localSystemCode;
            RSAUtils.PUBLIC_KEY_EXPONENT = net.systemCode;
            sendAESKeyAndIV();
        } else if ("SEND_KEY".equals(net.code) && net.localSystemCode.equals("00000")) {
            LogUtils.e("UnifiedTraderDataFeed traderInfoHandler AES加解密成功");
            if (!(CommonUtils.isEmpty(Global.unifiedUserAccount)) && !(CommonUtils.isEmpty(Global.unifiedUserPassWd))) {
                sendLogin(Global.unifiedUserAccount, Global.unifiedUserPassWd, androidID);
                disposable = io.reactivex.Observable.timer(40, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(aLong -> isLoginFinish(true));
            }
        }

        if (CommandCode.LOGINM.equals(net.code)) {
            // Bound accounts, login flags and the load counter are reset before parsing, so
            // accounts from a previous session cannot carry over.
            if (ErrorCode.SUCCESS.equals(net.errorCode)) {//登陆返回成功
                bindFuturesAccount = null;
                bindStockAccount = null;
                isFuturesLoginSuccess = 0;
                isStockLoginSuccess = 0;
                dataLoadFinishCount = 0;
                // An empty infoT splits to [""], which the check below skips, leaving both sides
                // unbound. "a^b" gives two entries.
                String[] accountList = infoTSplit(net.infoT);
                if (accountList.length > 0 && !accountList[0].equals("")) {
                    for (String each : accountList) {
                        MemberLoginResponseInfo loginResponseInfo = new MemberLoginResponseInfo();
                        loginResponseInfo.MyReadString(each);
                        // Type "0" is the futures account and "1" the stock account; other types
                        // are ignored. If several entries share a type, the last one wins.
                        if (loginResponseInfo.clientType.equals("0")) {//期货账户
                            bindFuturesAccount = loginResponseInfo.clientNo;
                            bindFuturesPw = loginResponseInfo.clientPwd;
                            Global.userAccount = bindFuturesAccount;
                            Global.userPassWd = bindFuturesPw;
                        } else if (loginResponseInfo.clientType.equals("1")) {//美股港股
                            bindStockAccount = loginResponseInfo.clientNo;
                            bindStockPw = loginResponseInfo.clientPwd;
                            Global.stockUserAccount = bindStockAccount;
                            Global.stockUserPassWd = bindStockPw;
                        }
                    }
                }
                LogUtils.e(SearchWord + " LOGINMMMMM");
                //获取数据
                Global.isClickUnifiedLoginFlag = true;
                Global.isUnLogin = true;
                //对之前记住的密码进行更新
                RemeberPasswordBean remeberPasswordBean = RemeberPasswordUtils.INSTANCE.getRemeberPassword("M", Global.unifiedUserAccount);
                if (remeberPasswordBean != null) {
                    RemeberPasswordUtils.INSTANCE.setRemeberPassword("M", Global.unifiedUserAccount,
                            Global.unifiedUserPassWd, remeberPasswordBean.getLoginTime());
                }
                //更新保存到本地的账户信息
                LoginStoreInfo loginStoreInfo = new LoginStoreInfo();
                // The unified keep-login record stores both sub-account passwords, and the
                // separate futures and stock keep-login records are cleared, so only the unified
                // record is left for auto-login.
                loginStoreInfo.setAccountType("U");
                loginStoreInfo.setLoginType("S");
                loginStoreInfo.setClientNo(Global.unifiedUserAccount);
                loginStoreInfo.setPassword(Global.unifiedUserPassWd);
                loginStoreInfo.setUnifiedFuturePwd(Global.userPassWd);
                loginStoreInfo.setUnifiedStockPwd(Global.stockUserPassWd);
                AutoLoginUtils.saveUnifiedKeepLoginInfo(loginStoreInfo);
                AutoLoginUtils.saveFutureKeepLoginInfo(null);
                AutoLoginUtils.saveStockKeepLoginInfo(null);
            } else {//一账户登陆参数错误，或服务器返回 错误码
                // On failure the credentials and keep-login record are wiped and loginOut tears
                // everything down and notifies 605. Then 611 is sent. For ERR_LOGIN_0001 it
                // carries the raw code so the UI can tell a wrong account or password apart; other
                // codes carry translated text.
                Global.unifiedUserAccount = "";
                Global.unifiedUserPassWd = "";
                AutoLoginUtils.saveUnifiedKeepLoginInfo(null);// 保持登录的重新登录失败：不再用失效的保持登录
                loginOut();
                TraderTag tag = new TraderTag(611);
                if (net.errorCode.equals(ErrorCode.ERR_LOGIN_0001)) {//账号或密码错误
                    tag.TRADER_TYPE_ERROR_MSG = net.errorCode;
                } else {
                    String failMsg = ErrorCode.getErrorMsgByCode(mContext, net.errorCode, net.errorMsg);
                    LogUtils.e(SearchWord + "  UnifiedTraderDataFeed Login failmsg = begin-----" + failMsg + "-----end");
                    tag.TRADER_TYPE_ERROR_MSG = failMsg;
                }
                addMessageToQueue("Error Code : " + StringUtils.combineString(net.errorCode, tag.TRADER_TYPE_ERROR_MSG, "#"));
                setChanged();
                notifyObservers(tag);
                // Stops the pending timeout, which would otherwise run isLoginFinish(true) after
                // the failure has already been handled.
                if (disposable != null && !disposable.isDisposed()) {
                    disposable.dispose();
                }
            }
        } else if (CommandCode.ModifyPW.equals(net.code)) {//修改密码
            // infoT is parsed before the result is checked because the success branch needs
            // newPws. On success the new password goes to Global, the remembered-password record
            // and the keep-login record. Tag 601 carries the raw error code on success and
            // translated text on failure.
            ModifyClientPWS modify = new ModifyClientPWS();
            modify.MyReadString(net.infoT);
            TraderTag tag = new TraderTag(601);
            if (ErrorCode.SUCCESS.equals(net.errorCode)) {//修改密码成功
                Global.unifiedUserPassWd = modify.newPws;
                RemeberPasswordBean remeberPasswordBean = RemeberPasswordUtils.INSTANCE.getRemeberPassword("M", Global.unifiedUserAccount);
                if (remeberPasswordBean != null) {
                    RemeberPasswordUtils.INSTANCE.setRemeberPassword("M", Global.unifiedUserAccount,
                            Global.unifiedUserPassWd, remeberPasswordBean.getLoginTime());
                }
                LoginStoreInfo keep = AutoLoginUtils.getUnifiedKeepLoginInfo();
                if (keep != null) {//回到前台时用新密码重新登录
                    keep.setPassword(modify.newPws);
                    AutoLoginUtils.saveUnifiedKeepLoginInfo(keep);
                }
                tag.TRADER_TYPE_ERROR_MSG = net.errorCode;
            } else {//修改密码失败
                String failMsg = ErrorCode.getErrorMsgByCode(mContext, net.errorCode, net.errorMsg);
                tag.TRADER_TYPE_ERROR_MSG = failMsg;
                addMessageToQueue("Error Code : " + StringUtils.combineString(net.errorCode, tag.TRADER_TYPE_ERROR_MSG, "#"));
            }
            setChanged();
            notifyObservers(tag);
        } else if ("MODIFYPW".equals(net.code)) {//修改密码
            // todayCanUse selects the sub-feed: "0" futures, "1" stock.
            if (net.todayCanUse.equals("0")) {//期货
                traderDataFeed.unifiedTraderInfoHandler(net);
            } else if (net.todayCanUse.equals("1")) {//美股港股
                stockTraderDataFeed.unifiedTraderInfoHandler(net);
            }
        } else if ("LOGIN001".equals(net.code)) {//期货登陆
            // Futures sub-login reply: the flag becomes 1 or -1 and isLoginFinish(false) checks
            // whether every bound side has now replied. On failure tag 202 is notified after that
            // check.
            if (ErrorCode.SUCCESS.equals(net.errorCode)) {//登陆成功
                Global.isClickUnifiedLoginFlag = true;
                traderDataFeed.unifiedTraderInfoHandler(net);
                isFuturesLoginSuccess = 1;
                isLoginFinish(false);
            } else {//登陆失败
                isFuturesLoginSuccess = -1;
                isLoginFinish(false);
                String failMsg = ErrorCode.getErrorMsgByCode(mContext, net.errorCode, net.errorMsg);
                addMessageToQueue("Error Code : " + StringUtils.combineString(net.errorCode, failMsg, "#"));
                TraderTag tag = new TraderTag(202);
                tag.TRADER_TYPE_ERROR_MSG = failMsg;
                setChanged();
                notifyObservers(tag);
            }
        } else if (CommandCode.LOGINHK.equals(net.code)) {//美股港股登陆
            if (ErrorCode.SUCCESS.equals(net.errorCode)) {
                Global.isClickUnifiedLoginFlag = true;
                stockTraderDataFeed.unifiedTraderInfoHandler(net);
                isStockLoginSuccess = 1;
                isLoginFinish(false);
            } else {
                isStockLoginSuccess = -1;
                isLoginFinish(false);
                String failMsg = ErrorCode.getErrorMsgByCode(mContext, net.errorCode, net.errorMsg);
                addMessageToQueue("Error Code : " + StringUtils.combineString(net.errorCode, failMsg, "#"));
                TraderTag tag = new TraderTag(302);
                tag.STOCK_TRADER_TYPE_ERROR_MSG = failMsg;
                setChanged();
                notifyObservers(tag);
            }
        } else if (CommandCode.GetVerifyQuestionList.equals(net.code)) {
            // These two codes use clientNo, not todayCanUse, as the side selector.
            if (net.clientNo.equals("0")) {//期货
                traderDataFeed.unifiedTraderInfoHandler(net);
            } else if (net.clientNo.equals("1")) {//美股港股
                stockTraderDataFeed.unifiedTraderInfoHandler(net);
            }
        } else if (CommandCode.ReqVerifyCode.equals(net.code)) {//安全验证

            // Verify-code and safe-verify replies are routed by todayCanUse.
            if (net.todayCanUse.equals("0")) {//期货
                traderDataFeed.unifiedTraderInfoHandler(net);
            } else if (net.todayCanUse.equals("1")) {//美股港股
                stockTraderDataFeed.unifiedTraderInfoHandler(net);
            }
        } else if (CommandCode.SafeVerify.equals(net.code)) {//安全验证
            if (net.todayCanUse.equals("0")) {//期货
                traderDataFeed.unifiedTraderInfoHandler(net);
            } else if (net.todayCanUse.equals("1")) {//美股港股
                stockTraderDataFeed.unifiedTraderInfoHandler(net);
            }
        } else if (CommandCode.SetVerifyQA.equals(net.code)) {//安全验证
            if (net.clientNo.equals("0")) {//期货
                traderDataFeed.unifiedTraderInfoHandler(net);
            } else if (net.clientNo.equals("1")) {//美股港股
                stockTraderDataFeed.unifiedTraderInfoHandler(net);
            }
        } else if (CommandCode.StockOverTeminal.equals(net.code)) {//美股(NASD)实时行情收费的回复
            // Routed to the stock side only, with no selector check.
            stockTraderDataFeed.unifiedTraderInfoHandler(net);
        } else if (CommandCode.OverTeminal.equals(net.code)) {//强制退出登录
            LogUtils.i("unifiedTradeDatafeed...", "netInfo.todayCanUse::" + net.todayCanUse);
            // Forced logout from the server is routed by todayCanUse; the sub-feed handles the
            // actual logout.
            if (net.todayCanUse.equals("0")) {//期货
                traderDataFeed.unifiedTraderInfoHandler(net);
            } else if (net.todayCanUse.equals("1")) {//美股港股
                stockTraderDataFeed.unifiedTraderInfoHandler(net);
            }
        } else if (CommandCode.GetLoginHistoryList.equals(net.code)) {//历史登录记录
            if (net.clientNo.equals("0")) {//期货
                traderDataFeed.unifiedTraderInfoHandler(net);
            } else if (net.clientNo.equals("1")) {//美股港股
                stockTraderDataFeed.unifiedTraderInfoHandler(net);
            }
        } else if ("LOGIN002".equals(net.code)) {//二次验证
            LogUtils.i(SearchWord, net.toString());
            LoginInfo loginInfo = new LoginInfo();
            loginInfo.MyReadString(net.infoT);
            //userType 用户类型：空或0 期货客户， 1 美港股客户
            if (loginInfo.userType.equals("") || loginInfo.userType.equals("0")) {//期货
                traderDataFeed.unifiedTraderInfoHandler(net);
                isFuturesLoginSuccess = 0;
            } else if (loginInfo.userType.equals("1")) {//美股港股
                stockTraderDataFeed.unifiedTraderInfoHandler(net);
                isStockLoginSuccess = 0;
            }
            checkTradeQuit();
        } else if ("LOGIN003".equals(net.code)) {//二次验证 对比验证码是否正确
            LogUtils.i(SearchWord, net.toString());
            LoginInfo loginInfo = new LoginInfo();
            loginInfo.MyReadString(net.infoT);
            if (loginInfo.userType.equals("") || loginInfo.userType.equals("0")) {//期货
                traderDataFeed.unifiedTraderInfoHandler(net);
            } else if (loginInfo.userType.equals("1")) {//美股港股
                stockTraderDataFeed.unifiedTraderInfoHandler(net);
            }
        } else if ("SYSTEMNO".equals(net.code)) {//期货系统编号
            // From here most codes are forwarded unchanged: futures codes to traderDataFeed and
            // US/HK codes to stockTraderDataFeed.
            traderDataFeed.unifiedTraderInfoHandler(net);
        } else if (CommandCode.SystemNoStockHK.equals(net.code)) {//美港股系统编号
            stockTraderDataFeed.unifiedTraderInfoHandler(net);
        } else if ("ORDER001".equals(net.code)) {//期货下单
            traderDataFeed.unifiedTraderInfoHandler(net);
        } else if (CommandCode.OrderStockHK.equals(net.code)) {//美港股下单
            stockTraderDataFeed.unifiedTraderInfoHandler(net);
        } else if ("ORDERSTA".equals(net.code)) {//期货委托状态查询
            traderDataFeed.unifiedTraderInfoHandler(net);
        } else if (CommandCode.StatusStockHK.equals(net.code)) {//查询美港股委托状态
            stockTraderDataFeed.unifiedTraderInfoHandler(net);
        } else if ("FILCST01".equals(net.code)) {//期货状态查询(成交回报)
            traderDataFeed.unifiedTraderInfoHandler(net);
        } else if (CommandCode.FilledStockHK.equals(net.code)) {//查询美港股成交状态
            stockTraderDataFeed.unifiedTraderInfoHandler(net);
        } else if ("HOLDSTAT".equals(net.code)) {//期货持仓回报
            traderDataFeed.unifiedTraderInfoHandler(net);
        } else if (CommandCode.HoldStockHK.equals(net.code)) {//查询美港股持仓状态
            stockTraderDataFeed.unifiedTraderInfoHandler(net);
        } else if (CommandCode.HoldStOp.equals(net.code)) {//查询期权持仓状态
            stockTraderDataFeed.unifiedTraderInfoHandler(net);
        } else if ("ACNTLAST".equals(net.code)) {//期货资金回报
            traderDataFeed.unifiedTraderInfoHandler(net);
        } else if (CommandCode.AccountStockHK.equals(net.code)) {//查询美港股资金汇总状态
            stockTraderDataFeed.unifiedTraderInfoHandler(net);
        } else if ("CANCST01".equals(net.code)) {//期货委托撤单状态回报
            traderDataFeed.unifiedTraderInfoHandler(net);
        } else if (CommandCode.CancelStockHK.equals(net.code)) {//查询美港股撤单状态
            stockTraderDataFeed.unifiedTraderInfoHandler(net);
        } else if ("MODIFY01".equals(net.code)) {//期货委托修改回报
            traderDataFeed.unifiedTraderInfoHandler(net);
        } else if (CommandCode.ModifyStockHK.equals(net.code)) {//查询美港股修改状态
            stockTraderDataFeed.unifiedTraderInfoHandler(net);
        } else if ("TJSETREQ".equals(net.code)) {//添加条件单
            traderDataFeed.unifiedTraderInfoHandler(net);
        } else if ("TJDELREQ".equals(net.code)) {//删除条件单
            traderDataFeed.unifiedTraderInfoHandler(net);
        } else if ("YSSET001".equals(net.code)) {//设置盈损
            traderDataFeed.unifiedTraderInfoHandler(net);
        } else if ("YSDEL001".equals(net.code)) {//删除盈损
            traderDataFeed.unifiedTraderInfoHandler(net);
        } else if ("ORDER004".equals(net.code)) {//委托修改
            traderDataFeed.unifiedTraderInfoHandler(net);
        } else if ("SEARCHHT".equals(net.code)) {//查询汇总持仓
            traderDataFeed.unifiedTraderInfoHandler(net);
        } else if (CommandCode.GetHoldListStock.equals(net.code)) {//查询美港股持仓列表(Hold)
            stockTraderDataFeed.unifiedTraderInfoHandler(net);
        } else if (CommandCode.HoldStOptionLs.equals(net.code)) {//查询期权持仓列表
            stockTraderDataFeed.unifiedTraderInfoHandler(net);
        } else if ("SEARCHGD".equals(net.code)) {//查询挂单
            traderDataFeed.unifiedTraderInfoHandler(net);
        } else if ("ORDERLST".equals(net.code)) {//期货委托列表查询
            traderDataFeed.unifiedTraderInfoHandler(net);
        } else if (CommandCode.GetOrderListStock.equals(net.code)) {//查询美港股委托列表(Order)
            stockTraderDataFeed.unifiedTraderInfoHandler(net);
        } else if ("FILLLIST".equals(net.code)) {//期货成交列表查询
            traderDataFeed.unifiedTraderInfoHandler(net);
        } else if (CommandCode.GetFilledListStock.equals(net.code)) {//查询美港股成交列表(Fill)
            stockTraderDataFeed.unifiedTraderInfoHandler(net);
        } else if ("TFLLINFO".equals(net.code)) {//期货成交汇总查询
            traderDataFeed.unifiedTraderInfoHandler(net);
        } else if ("DEPOSTAT".equals(net.code)) {//期货资金流水查询:账户资金
            traderDataFeed.unifiedTraderInfoHandler(net);
        } else if (CommandCode.GetAccountListStock.equals(net.code)) {//查询美港股资金汇总状态(Acnt)
            // The stock account summary is requested near the end of loadTraderDate's stock batch,
            // so its reply counts as that side's load being finished.
            stockTraderDataFeed.unifiedTraderInfoHandler(net);
            isDataLoadFinish();
        } else if ("YSLIST01".equals(net.code)) {//盈损列表查询结果
            traderDataFeed.unifiedTraderInfoHandler(net);
        } else if ("TJLIST01".equals(net.code)) {//条件单查询结果
            traderDataFeed.unifiedTraderInfoHandler(net);
            // The condition-order list is the last data request of the futures batch, and its
            // reply counts as the futures side finishing.
            isDataLoadFinish();
        } else if ("CRNYLIST".equals(net.code)) {//查询币种
            // The currency list goes to both sub-feeds.
            traderDataFeed.unifiedTraderInfoHandler(net);
            stockTraderDataFeed.unifiedTraderInfoHandler(net);
        } else if ("GetFeeList".equals(net.code)) {//查询期货手续费
            // Fee list: infoT holds records separated by "^". Stored rows are deleted first, only
            // the reply's client when clientNo is set or all rows otherwise, and the new rows are
            // saved under clientNo. A null infoT with a clientNo only deletes that client's rows.
            LogUtils.e("手续费", net.toString());
            if (net.infoT != null) {
                if (net.infoT.contains("^")) {
                    String[] infos = net.infoT.split("\\^");
                    List<FuturesClientFeeInfo> list = new ArrayList<>();
                    for (int i = 0; i < infos.length; i++) {
                        FuturesClientFeeInfo feeInfo = new FuturesClientFeeInfo();
                        feeInfo.MyReadString(infos[i]);
                        list.add(feeInfo);
                    }
                    if (!TextUtils.isEmpty(net.clientNo)) {
                        AccessDbManager.create(FuturesFeeDao.class).delete(net.clientNo);
                    } else {
                        AccessDbManager.create(FuturesFeeDao.class).delete();
                    }
                    AccessDbManager.create(FuturesFeeDao.class).add(list, net.clientNo);
                } else {
                    FuturesClientFeeInfo feeInfo = new FuturesClientFeeInfo();
                    feeInfo.MyReadString(net.infoT);
                    if (!TextUtils.isEmpty(net.clientNo)) {
                        AccessDbManager.create(FuturesFeeDao.class).delete(net.clientNo);
                    } else {
                        AccessDbManager.create(FuturesFeeDao.class).delete();
                    }
                    AccessDbManager.create(FuturesFeeDao.class).add(feeInfo, net.clientNo);
                }
            } else {
                if (!TextUtils.isEmpty(net.clientNo)) {
                    AccessDbManager.create(FuturesFeeDao.class).delete(net.clientNo);
                }
            }
            // A reply without clientNo (the day's full download) triggers sendPoundageCurrency
            // again. By then today's date is stored, so that request carries Global.userAccount
            // and fetches the per-client rows.
            if (TextUtils.isEmpty(net.clientNo)) {
                sendPoundageCurrency();
            }

        } else if ("GetFeeStLs".equals(net.code)) {//查询美港股手续费

            if (net.infoT != null) {
                // Same storage rules as the futures fee list, plus de-duplication of the parsed
                // records.
                if (net.infoT.contains("^")) {
                    String[] infos = net.infoT.split("\\^");
                    List<StockClientFeeInfo> list = new ArrayList<>();
                    for (int i = 0; i < infos.length; i++) {
                        StockClientFeeInfo feeInfo = new StockClientFeeInfo();
                        feeInfo.MyReadString(infos[i]);
                        list.add(feeInfo);
                    }
                    List<StockClientFeeInfo> list1 = new ArrayList<>();
                    // Keyed by exchangeNo + type, keeping only the first record per key. For
                    // records (X,A),(X,A),(Y,A), list1 holds the first (X,A) and (Y,A), and the
                    // map counts X+A as 2.
                    Map<String, Integer> map = new HashMap<>();
                    for (StockClientFeeInfo info : list) {
                        if (map.containsKey(info.exchangeNo + info.type)) {
                            int count = map.get(info.exchangeNo + info.type);
                            map.put(info.exchangeNo + info.type, count + 1);
                        } else {
                            list1.add(info);
                            map.put(info.exchangeNo + info.type, 1);
                        }
                    }
                    if (!TextUtils.isEmpty(net.clientNo)) {
                        AccessDbManager.create(StockFeeDao.class).delete(net.clientNo);
                    } else {
                        AccessDbManager.create(StockFeeDao.class).delete();
                    }
                    AccessDbManager.create(StockFeeDao.class).add(list1, net.clientNo);
                } else {
                    StockClientFeeInfo feeInfo = new StockClientFeeInfo();
                    feeInfo.MyReadString(net.infoT);
                    if (!TextUtils.isEmpty(net.clientNo)) {
                        AccessDbManager.create(StockFeeDao.class).delete(net.clientNo);
                    } else {
                        AccessDbManager.create(StockFeeDao.class).delete();
                    }
                    AccessDbManager.create(StockFeeDao.class).add(feeInfo, net.clientNo);
                }
            } else {
                if (!TextUtils.isEmpty(net.clientNo)) {
                    AccessDbManager.create(StockFeeDao.class).delete(net.clientNo);
                }
            }
            // As on the futures side, a full download is followed by a per-client stock fee
            // request for the same day.
            if (TextUtils.isEmpty(net.clientNo)) {
                sendStockPoundageCurrency();
            }

        } else if (net.code.equals(CommandCode.UpdStIsTradeOption)) {//期货客户改变港股期权权限
            // Only sets the global flag; the message is not forwarded.
            Global.isFIsTradeStockOption = true;
        } else if (net.code.equals(CommandCode.REQUEST_EXPO_CURRENCY)) {//币种列表
            stockTraderDataFeed.unifiedTraderInfoHandler(net);
        } else if (net.code.equals(CommandCode.GetShortSellingDeposit)) {//维持保证金比例
            stockTraderDataFeed.unifiedTraderInfoHandler(net);
        } else if (net.code.equals(CommandCode.GetBorrowInterestProportion)) {//借入利息比例
            stockTraderDataFeed.unifiedTraderInfoHandler(net);
        } else if (net.code.equals(CommandCode.ChangeBorrowLimit)) { // 求券
            stockTraderDataFeed.unifiedTraderInfoHandler(net);
        } else if (net.code.equals(CommandCode.BorrowOrderStatusList)) { // 查询借券委托状态列表
            stockTraderDataFeed.unifiedTraderInfoHandler(net);
        } else if (net.code.equals(CommandCode.BorrowFillList)) { // 查询借券成交状态列表
            stockTraderDataFeed.unifiedTraderInfoHandler(net);
        } else if (net.code.equals(CommandCode.BorrowHoldList)) { // 查询借券持仓明细列表
            stockTraderDataFeed.unifiedTraderInfoHandler(net);
        } else if (net.code.equals(CommandCode.BorrowHold)) { // 查询借券持仓明细
            stockTraderDataFeed.unifiedTraderInfoHandler(net);
        } else if (net.code.equals(CommandCode.BorrowHoldAggregationList)) { // 查询借券持仓汇总列表
            stockTraderDataFeed.unifiedTraderInfoHandler(net);
        } else if (net.code.equals(CommandCode.BorrowHoldAggregation)) { // 查询借券持仓汇总
            stockTraderDataFeed.unifiedTraderInfoHandler(net);
        } else if (net.code.equals(CommandCode.BorrowFill)) { // 借券成交信息回报
            stockTraderDataFeed.unifiedTraderInfoHandler(net);
        } else if (net.code.equals(CommandCode.BorrowOrderStatus)) { // 借券委托信息回报推送
            stockTraderDataFeed.unifiedTraderInfoHandler(net);
        } else if (net.code.equals(CommandCode.BorrowOrder)) { // 借券下单
            stockTraderDataFeed.unifiedTraderInfoHandler(net);
        } else if (net.code.equals(CommandCode.LoanModify)) { // 展期
            stockTraderDataFeed.unifiedTraderInfoHandler(net);
        } else if (net.code.equals(CommandCode.RepayStock)) { // 还券
            stockTraderDataFeed.unifiedTraderInfoHandler(net);
        } else if (net.code.equals(CommandCode.BorrowCancel)) { // 借券撤单
            stockTraderDataFeed.unifiedTraderInfoHandler(net);
        } else if (net.code.equals(CommandCode.GetMarketPermission)) {//查询行情权限
            traderDataFeed.unifiedTraderInfoHandler(net);
        } else if (net.code.equals(CommandCode.GetCanTrdOrdVol)) {//可下单手数
            traderDataFeed.unifiedTraderInfoHandler(net);
        } else if (net.code.equals(CommandCode.GetFrozenDeposit)) {//期货冻结保证金
            traderDataFeed.unifiedTraderInfoHandler(net);
        } else if (net.code.equals(CommandCode.ConditionStatus)) {//查询期货账户是否开启条件单功能
            traderDataFeed.unifiedTraderInfoHandler(net);
        } else {
            // Unknown codes are ignored when they report success. Otherwise their translated error
            // is queued and sent to observers as tag 602.
            if (net.errorCode.equals(ErrorCode.SUCCESS)) {
                return;
            }
            String failMsg = ErrorCode.getErrorMsgByCode(mContext, net.errorCode, net.errorMsg);
            addMessageToQueue("Error Code : " + StringUtils.combineString(net.errorCode, failMsg, "#"));
            LogUtils.e("TraderDataFeed traderInfoHandler failMsg = " + failMsg);
            TraderTag tag = new TraderTag(602);
            tag.TRADER_TYPE_ERROR_MSG = failMsg;
            setChanged();
            notifyObservers(tag);

        }
    }

    /**
     * Marks the feed connected and counts finished side loads. On a first login
     * (isUnifiedNeedTradeTip, isUnifiedLogin still false) it notifies 600 once the count equals
     * the number of sides whose login flag is 1, resets the count and sets isUnifiedLogin. On a
     * re-login it notifies 612 instead and leaves the count for isLoginFinish to reset. For
     * example, with both sides at 1, the first reply makes the count 1, and the second makes it 2
     * and notifies.
     */
    private void isDataLoadFinish() {
        isConnrcted = true;
        if (Global.isUnifiedNeedTradeTip) {//第一次登录需要返回
            if (!Global.isUnifiedLogin) {
                // The pre-increment inside the log argument is the only place the counter advances
                // on this path; removing the log call would stop the count.
                LogUtils.i("isDataLoadFinish...dataLoadFinishCount...", ++dataLoadFinishCount);
                if (isFuturesLoginSuccess == 1 && isStockLoginSuccess == 1) {//期货美股港股全成功
                    if (dataLoadFinishCount == 2) {
                        dataLoadFinishCount = 0;
                        Global.isUnifiedLogin = true;
                        TraderTag tag = new TraderTag(600);
                        setChanged();
                        notifyObservers(tag);
                    }
                } else if (isFuturesLoginSuccess == 1 || isStockLoginSuccess == 1) {//期货美股港股部分失败
                    if (dataLoadFinishCount == 1) {
                        dataLoadFinishCount = 0;
                        Global.isUnifiedLogin = true;
                        TraderTag tag = new TraderTag(600);
                        setChanged();
                        notifyObservers(tag);
                    }
                }
            }
        } else {
            dataLoadFinishCount = dataLoadFinishCount + 1;
            if (isFuturesLoginSuccess == 1 && isStockLoginSuccess == 1) {//期货美股港股全成功
                if (dataLoadFinishCount == 2) {
                    TraderTag tag = new TraderTag(612);
                    setChanged();
                    notifyObservers(tag);
                }
            } else if (isFuturesLoginSuccess == 1 || isStockLoginSuccess == 1) {//期货美股港股部分失败
                if (dataLoadFinishCount == 1) {
                    TraderTag tag = new TraderTag(612);
                    setChanged();
                    notifyObservers(tag);
                }
            }
        }
    }


    /**
     * @param infoT
     * @return 将一次分包数据按 ^ 拆分后的数组
     */
    private String[] infoTSplit(String infoT) {
        return infoT.split("\\^", -1);
    }

    /**
     * Sends the first batch of requests for each side that is bound and enabled by the flags. The
     * futures batch ends with the condition-order list and fees, and the stock batch sends the
     * account summary near its end. Those replies feed isDataLoadFinish. Market permission is
     * requested only when AccessConfig.cboePermission is set.
     */
    private void loadTraderDate(boolean isFuturesNeedappOrderList, boolean isStockNeedappOrderList) {
        //期货
        if (!CommonUtils.isEmpty(bindFuturesAccount) && isFuturesNeedappOrderList) {
            sendFuturesHoldTotalSearch(bindFuturesAccount);//持仓汇总
            sendFuturesRate();//查询合约币种
            if (AccessConfig.cboePermission) {
                sendMarketPermission();//查询行情权限
            }
            sendGetFrozenMoney();
            sendFuturesAccountSearch(bindFuturesAccount);//资金汇总
            sendFuturesQueueSearch(bindFuturesAccount);//排队列表
            sendFuturesOrderSearch(bindFuturesAccount, "50");//委托列表
            sendFuturesFilledTotalSearch(bindFuturesAccount);//成交汇总
            sendFuturesFilledSearch(bindFuturesAccount, "50", "");//成交列表
            sendYingSunSetListRequestMessage(bindFuturesAccount);//盈损列表
            sendGetConditionList(bindFuturesAccount);//条件单列表
            sendPoundageCurrency();
        }
        //美股港股
        if (!CommonUtils.isEmpty(bindStockAccount) && isStockNeedappOrderList) {
            // Currency, short-selling deposit and borrow-interest requests go through the stock
            // sub-feed's own senders, which use the shared client.
            stockTraderDataFeed.sendExpoCurrencyList();//查询币种
            //业务数据请求
            stockTraderDataFeed.sendGetShortSellingDeposit();
            stockTraderDataFeed.sendGetBorrowInterestProportion();
            sendStockHoldDetailSearch(bindStockAccount);//持仓明细
            sendHoldStOptionLsSearch(bindStockAccount);//持仓期权
            sendStockOrderSearch(bindStockAccount, "50");//委托列表
            sendStockFilledSearch(bindStockAccount);//成交列表
            sendStockAccountSearch(bindStockAccount);//资金汇总
            sendStockPoundageCurrency();
            stockTraderDataFeed.loadSecuritiesTraderDate();
        }
    }


    /**
     * Daily fee refresh. The stored integer is compared with today's, parsed from
     * DateUtils.getCurrentDate1(). On the first call of a day (stored value lower, 0 initially)
     * today is stored and no clientNo is set, asking for the full list. Later calls that day
     * include Global.userAccount.
     */
    public void sendPoundageCurrency() {
        NetInfo netinfo = new NetInfo();
        netinfo.code = "GetFeeList";
        //当天是否请求原先的
        int time = (Integer) SharePrefUtil.get(mContext, "future_currency_time", Integer.valueOf(0));
        int currentTime = Integer.parseInt(DateUtils.getCurrentDate1());
        if (time < currentTime) {//重新请求
            SharePrefUtil.put(mContext, "future_currency_time", currentTime);
        } else {//当天已经请求过了
            netinfo.clientNo = Global.userAccount;
        }
        netinfo.todayCanUse = "";//期货实盘
        LogUtils.e("手续费", "un发送：" + netinfo.MyToString());
        sendAsciiMsg(netinfo);
        if (logger != null) {
            logger.info("\n" + SearchWord + "SendMsg: " + netinfo.MyToString());
        }
    }

    /**
     * Market-permission request for the futures account in Global.userAccount; its reply goes to
     * traderDataFeed.
     */
    public void sendMarketPermission() {
        NetInfo netinfo = new NetInfo();
        netinfo.code = CommandCode.GetMarketPermission;
        netinfo.clientNo = Global.userAccount;
        sendAsciiMsg(netinfo);
        if (logger != null) {
            logger.info("\n" + SearchWord + "SendMsg:" + netinfo.MyToString());
        }
    }

    /**
     * Frozen-deposit request marked as futures with todayCanUse "0".
     */
    public void sendGetFrozenMoney() {
        NetInfo netinfo = new NetInfo();
        netinfo.code = CommandCode.GetFrozenDeposit;
        netinfo.todayCanUse = "0";
        netinfo.clientNo = Global.userAccount;
        sendAsciiMsg(netinfo);
        if (logger != null) {
            logger.info("\n" + SearchWord + "SendMsg:" + netinfo.MyToString());
        }

    }

    /**
     * Stock version of sendPoundageCurrency, with its own preference key and
     * Global.stockUserAccount.
     */
    private void sendStockPoundageCurrency() {
        NetInfo netinfo = new NetInfo();
        netinfo.code = "GetFeeStLs";
        //当天是否请求原先的
        int time = (Integer) SharePrefUtil.get(mContext, "stock_currency_time", Integer.valueOf(0));
        int currentTime = Integer.parseInt(DateUtils.getCurrentDate1());
        if (time < currentTime) {//重新请求
            SharePrefUtil.put(mContext, "stock_currency_time", currentTime);
        } else {//当天已经请求过了
            netinfo.clientNo = Global.stockUserAccount;
        }
        netinfo.todayCanUse = "";
        LogUtils.e("手续费", "发送：" + netinfo.MyToString());
        sendAsciiMsg(netinfo);
        if (logger != null) {
            logger.info("\n" + SearchWord + "SendMsg: " + netinfo.MyToString());
        }
    }

    //登陆
    private void sendLogin(String account, String passward, String macAddress) {
        try {
            if (logger != null) {
                logger.info("\n" + SearchWord + "sendLogin : " + macAddress);
            }
            LoginInfo loginInfo = new LoginInfo();
            loginInfo.userId = account;
            loginInfo.userPwd = passward;
            loginInfo.macAddress = macAddress;
            loginInfo.computerName = "android";
            NetInfo netInfo = new NetInfo();
            netInfo.code = CommandCode.LOGINM;
            netInfo.todayCanUse = "C";
            netInfo.localSystemCode = "M";
            netInfo.systemCode = "android_nm";
            netInfo.infoT = loginInfo.MyToString();
            if (Global.isUnifiedLogin) {
                netInfo.errorMsg = "R";   //要求服务器 返回 登陆成功信息
                Global.isUnifiedNeedTradeTip = false;
            }

            LogUtils.i("netInfo.errorMsg:" + netInfo.errorMsg);
            sendAsciiMsg(netInfo);
            if (logger != null) {
                logger.info("\n" + SearchWord + "SendMsg: " + netInfo.code);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //登出
    private void sendLoginOut() {
        if (Global.isUnifiedLogin) {
            NetInfo netInfo = new NetInfo();
            netInfo.code = "UNLOGIN1";
            netInfo.clientNo = Global.unifiedUserAccount;//一账户登录账号
            netInfo.todayCanUse = "0";
            sendAsciiMsg(netInfo);
            if (logger != null) {
                logger.info("\n" + SearchWord + "SendMsg: " + netInfo.MyToString());
            }
        }
    }

    //排队查询
    private void sendFuturesQueueSearch(final String account) {
        OrderSearchInfo orderSearchInfo = new OrderSearchInfo();
        orderSearchInfo.userId = account;//一账户资金配平信息 此处填写期货账号

        NetInfo netInfo = new NetInfo();
        netInfo.code = "SEARCHGD";
        netInfo.accountNo = orderSearchInfo.userId;
        netInfo.clientNo = "0";
        netInfo.todayCanUse = "0";
        netInfo.infoT = orderSearchInfo.MyToString();
        sendAsciiMsg(netInfo);
        if (logger != null) {
            logger.info("\n" + SearchWord + "SendMsg: " + netInfo.MyToString());
        }
    }

    //资金查询
    private void sendFuturesAccountSearch(final String account) {
        NetInfo netInfo = new NetInfo();
        netInfo.code = "DEPOSTAT";
        netInfo.accountNo = account;
        netInfo.clientNo = "0";
        netInfo.todayCanUse = "0";
        sendAsciiMsg(netInfo);
        if (logger != null) {
            logger.info("\n" + SearchWord + "SendMsg: " + netInfo.MyToString());
        }
    }

    //持仓查询
    private void sendFuturesHoldTotalSearch(final String account) {
        OpenSearchInfo openSearchInfo = new OpenSearchInfo();
        openSearchInfo.accountNo = account;
        NetInfo netInfo = new NetInfo();
        netInfo.code = "SEARCHHT";
        netInfo.accountNo = account;
        netInfo.clientNo = "0";
        netInfo.todayCanUse = "0";
        netInfo.infoT = openSearchInfo.MyToString();
        sendAsciiMsg(netInfo);
        if (logger != null) {
            logger.info("\n" + SearchWord + "SendMsg: " + netInfo.MyToString());
        }
    }

    //成交查询
    private void sendFuturesFilledSearch(final String account, final String reqNo, final String lstNo) {
        FilledSearchInfo filledSearchInfo = new FilledSearchInfo();
        filledSearchInfo.userId = account;//一账户资金配平信息 此处填写期货账号
        filledSearchInfo.filledNo = lstNo;
        NetInfo netInfo = new NetInfo();
        netInfo.code = "FILLLIST";
        netInfo.accountNo = account;
        netInfo.clientNo = "0";
        netInfo.todayCanUse = reqNo;
        netInfo.infoT = filledSearchInfo.MyToString();
        sendAsciiMsg(netInfo);
        if (logger != null) {
            logger.info("\n" + SearchWord + "sendFilledSearch SendMsg: " + netInfo.MyToString());
        }
    }

    /**
     * 成交汇总查询
     */
    private void sendFuturesFilledTotalSearch(final String account) {
        NetInfo netInfo = new NetInfo();
        netInfo.code = "TFLLINFO";
        netInfo.clientNo = "0";
        netInfo.todayCanUse = "0";
        netInfo.accountNo = account;
        netInfo.infoT = "";
        sendAsciiMsg(netInfo);
        if (logger != null) {
            logger.info("\n" + SearchWord + "sendFilledTotalSearch SendMsg: " + netInfo.MyToString());
        }
    }

    //委托单查询
    private void sendFuturesOrderSearch(final String account, final String reqType) {
        OrderSearchInfo orderSearchInfo = new OrderSearchInfo();
        orderSearchInfo.userId = account;//一账户资金配平信息 此处填写期货账号

        NetInfo netInfo = new NetInfo();
        netInfo.code = "ORDERLST";
        netInfo.accountNo = orderSearchInfo.userId;
        netInfo.clientNo = "0";
        netInfo.infoT = orderSearchInfo.MyToString();

        if (null != reqType) {
            netInfo.todayCanUse = "L";
            netInfo.systemCode = reqType;
        }

        sendAsciiMsg(netInfo);
        if (logger != null) {
            logger.info("\n" + SearchWord + "SendMsg: " + netInfo.MyToString());
        }
    }

    /**
     * 发送查询币种信息
     */
    private void sendFuturesRate() {
        NetInfo netInfo = new NetInfo();
        netInfo.code = "CRNYLIST";
        netInfo.clientNo = "0";
        netInfo.todayCanUse = "0";
        sendAsciiMsg(netInfo);
    }

    //盈损查询
    private void sendYingSunSetListRequestMessage(final String account) {
        final NetInfo netInfo = new NetInfo();
        netInfo.code = "YSLIST01";

        YingSunListRequestInfo yingSunListRequestInfo = new YingSunListRequestInfo();
        yingSunListRequestInfo.userId = account;//一账户资金配平信息 此处填写期货账号

        netInfo.infoT = yingSunListRequestInfo.MyToString();
        netInfo.accountNo = account;
        netInfo.errorCode = "R";
        netInfo.clientNo = "0";
        netInfo.todayCanUse = "0";

        sendAsciiMsg(netInfo);
        if (logger != null) {
            logger.info("\n" + SearchWord + "SendMsg: " + netInfo.MyToString());
        }
    }

    //条件单查询
    private void sendGetConditionList(String account) {
        NetInfo netInfo = new NetInfo();
        netInfo.code = "TJLIST01";
        netInfo.accountNo = account;
        netInfo.clientNo = "0";
        netInfo.todayCanUse = "0";
        sendAsciiMsg(netInfo);
        LogUtils.i("sendGetConditionList: " + netInfo.MyToString());
        if (logger != null) {
            logger.info("\n" + SearchWord + "SendMsg: " + netInfo.MyToString());
        }
    }

    /**
     * 美股港股的数据
     */

    //美小港推，资金流水查询
    private void sendStockAccountSearch(final String account) {
        NetInfo netInfo = new NetInfo();
        netInfo.code = CommandCode.GetAccountListStock;
        netInfo.accountNo = account;
        netInfo.clientNo = "1";
        netInfo.todayCanUse = "1";
        sendAsciiMsg(netInfo);
        if (logger != null) {
            logger.info("\n" + SearchWord + "SendMsg: " + netInfo.MyToString());
        }
    }

    //持仓明细查询
    private void sendStockHoldDetailSearch(final String account) {
        OpenSearchInfo openSearchInfo = new OpenSearchInfo();
        openSearchInfo.accountNo = account;

        NetInfo netInfo = new NetInfo();
        netInfo.code = CommandCode.GetHoldListStock;
        netInfo.clientNo = "1";
        netInfo.accountNo = account;
        netInfo.todayCanUse = "1";
        netInfo.infoT = openSearchInfo.MyToString();
        sendAsciiMsg(netInfo);
        if (logger != null) {
            logger.info("\n" + SearchWord + "SendMsg:" + netInfo.MyToString());
        }
    }

    //持仓期权查询
    private void sendHoldStOptionLsSearch(final String account) {
        FilledSearchInfo filledSearchInfo = new FilledSearchInfo();
        filledSearchInfo.userId = account;
        NetInfo netInfo = new NetInfo();
        netInfo.code = CommandCode.HoldStOptionLs;
        netInfo.accountNo = account;
        netInfo.clientNo = "1";
        netInfo.todayCanUse = "1";
        netInfo.infoT = filledSearchInfo.MyToString();
        sendAsciiMsg(netInfo);
        if (logger != null) {
            logger.info("\n" + SearchWord + "SendMsg:" + netInfo.MyToString());
        }
    }

    //成交查询
    private void sendStockFilledSearch(final String account) {
        FilledSearchInfo filledSearchInfo = new FilledSearchInfo();
        filledSearchInfo.userId = account;
        NetInfo netInfo = new NetInfo();
        netInfo.code = CommandCode.GetFilledListStock;
        netInfo.accountNo = account;
        netInfo.clientNo = "1";
        netInfo.todayCanUse = "1";
        netInfo.infoT = filledSearchInfo.MyToString();
        sendAsciiMsg(netInfo);
        if (logger != null) {
            logger.info("\n" + SearchWord + "SendMsg:" + netInfo.MyToString());
        }
    }

    //委托单查询
    private void sendStockOrderSearch(final String account, final String reqType) {
        OrderSearchInfo orderSearchInfo = new OrderSearchInfo();
        orderSearchInfo.userId = account;

        NetInfo netInfo = new NetInfo();
        netInfo.code = CommandCode.GetOrderListStock;
        netInfo.accountNo = orderSearchInfo.userId;
        netInfo.clientNo = "1";
        netInfo.infoT = orderSearchInfo.MyToString();
        if (null != reqType) {
            netInfo.todayCanUse = "L";
            netInfo.systemCode = reqType;
        }
        sendAsciiMsg(netInfo);
        if (logger != null) {
            logger.info("\n" + SearchWord + "SendMsg:" + netInfo.MyToString());
        }
    }

    public UnifiedTraderFloatingProfit getUnifiedFloatingProfit() {
        return unifiedFloatingProfit;
    }

    private void setFloatingProfit(UnifiedTraderFloatingProfit floatingProfit) {
        this.unifiedFloatingProfit = floatingProfit;
    }

    /**
     * Full logout. It returns early when there is no client. It clears both sub-feeds and the
     * floating profit, calls stop while Global.isUnifiedLogin is still true so UNLOGIN1 is sent,
     * then resets every login flag and bound account, the option download flags and the currency
     * map. Finally it posts TradeQuitLogin(3) and notifies 605.
     */
    public void loginOut() {
        if (tradeClient == null) {
            return;
        }
        traderDataFeed.loginOut();
        stockTraderDataFeed.loginOut();
        unifiedFloatingProfit.clearList();
        stop();
        Global.isUnLogin = false;
        Global.isUnifiedLogin = false;
        Global.isClickUnifiedLoginFlag = false;
        isUnifiedLoginSuccess = false;
        isFuturesLoginSuccess = 0;
        isStockLoginSuccess = 0;
        bindFuturesAccount = null;
        bindStockAccount = null;
        dataLoadFinishCount = 0;
        isNeedReconnect = false;
        isReconnect = false;
        StockOptionDownloadUtil.isFilledDownload = false;
        StockOptionDownloadUtil.isHoldDownload = false;
        StockOptionDownloadUtil.isEntrustDownload = false;
        Global.currencyCHSNameByExCodeMap.clear();
        EventBus.getDefault().post(new EventBusUtil.TradeQuitLogin(3));

        TraderTag tag = new TraderTag(605);
        setChanged();
        notifyObservers(tag);
    }

    /**
     * Lighter logout used before a reconnect. It is guarded on Global.isUnifiedLogin instead of
     * the client, and it posts no quit event and no 605. It also leaves the option download flags
     * and currency map alone.
     */
    private void loginOut2() {
        if (!Global.isUnifiedLogin) return;
        traderDataFeed.loginOut();
        stockTraderDataFeed.loginOut();
        unifiedFloatingProfit.clearList();
        stop();
        Global.isUnLogin = false;
        Global.isUnifiedLogin = false;
        Global.isClickUnifiedLoginFlag = false;
        isUnifiedLoginSuccess = false;
        isFuturesLoginSuccess = 0;
        isStockLoginSuccess = 0;
        bindFuturesAccount = null;
        bindStockAccount = null;
        dataLoadFinishCount = 0;
        isNeedReconnect = false;
        isReconnect = false;
    }

    //修改密码
    public void sendModifyPassword(String oldPassword, String newPassword) {
        ModifyClientPWS modify = new ModifyClientPWS();
        modify.userCode = Global.unifiedUserAccount;
        modify.oldPws = oldPassword;
        modify.newPws = newPassword;

        NetInfo net = new NetInfo();
        net.code = CommandCode.ModifyPW;
        net.clientNo = "0";
        net.infoT = modify.MyToString();
        sendAsciiMsg(net);
        if (logger != null) {
            logger.info("\n" + SearchWord + "SendMsg: " + net.code);
        }
    }

    /**
     * Synchronized because it runs on the reader thread (false) and on the main thread from the
     * timer (true). With isOutTime, it loads whatever side has flag 1, or logs out and notifies
     * 611 if none does. Without it, it acts only once every bound side has a result. For example,
     * with both sides bound, futures at 1 and stock still 0, it waits; with both at -1 it also
     * waits, and the timer decides.
     */
    private synchronized void isLoginFinish(boolean isOutTime) {
        LogUtils.i(SearchWord + "...isLoginFinish..bindFuturesAccount::" + bindFuturesAccount + "  bindStockAccount::" + bindStockAccount);
        if (isOutTime) {//到了规定的时候，期货与美股港股的状态全部告诉前端
            if (isFuturesLoginSuccess == 1 && isStockLoginSuccess == 1) {
                isUnifiedLoginSuccess = true;
                dataLoadFinishCount = 0;
                loadTraderDate(true, true);
                // Both sides succeeded, so no reconnect is offered.
                isNeedReconnect = false;
            } else if (isFuturesLoginSuccess == 1) {
                isUnifiedLoginSuccess = true;
                dataLoadFinishCount = 0;
                loadTraderDate(true, false);
                // Only one side succeeded, so getIsNeedReconnect offers a retry if both accounts
                // are bound.
                isNeedReconnect = true;
            } else if (isStockLoginSuccess == 1) {
                isUnifiedLoginSuccess = true;
                dataLoadFinishCount = 0;
                loadTraderDate(false, true);
                isNeedReconnect = true;
            } else {//都没有成功，弹出登陆框
                isUnifiedLoginSuccess = false;
                Global.unifiedUserAccount = "";
                Global.unifiedUserPassWd = "";
                loginOut();
                // The generic login-error text from resources is passed as the code to
                // getErrorMsgByCode, with an empty message.
                String failMsg = ErrorCode.getErrorMsgByCode(mContext, mContext.getString(R.string.tab2fragment_toast_logining_error), "");
                //UI界面弹出登陆框
                TraderTag tag = new TraderTag(611);
                tag.TRADER_TYPE_ERROR_MSG = failMsg;
                setChanged();
                notifyObservers(tag);
            }
            if (disposable != null && !disposable.isDisposed()) {
                disposable.dispose();
            }
        } else {//还没有到规定的时候
            // Both bound: only results where both sides are non-zero and at least one is 1 end the
            // wait here.
            if (bindFuturesAccount != null && bindStockAccount != null) {
                if (isFuturesLoginSuccess == 1 && isStockLoginSuccess == 1) {//期货美股港股全成功
                    isUnifiedLoginSuccess = true;
                    dataLoadFinishCount = 0;
                    loadTraderDate(true, true);
                    isNeedReconnect = false;
                    if (disposable != null && !disposable.isDisposed()) {
                        disposable.dispose();
                    }

                    // The result's second argument is !isNeedReconnect, which is true only when
                    // both sides succeeded.
                    if (isReconnect) {
                        isReconnect = false;
                        //断线重连,成功
                        if (isStockReConnect) {//美小港断线重连
                            EventBus.getDefault().post(new EventBusUtil.UnifiedReConnectResult(1, !isNeedReconnect));
                        } else {//期货断线重连
                            EventBus.getDefault().post(new EventBusUtil.UnifiedReConnectResult(0, !isNeedReconnect));
                        }
                    }
                } else if (isFuturesLoginSuccess == 1 && isStockLoginSuccess == -1) {//期货成功，美股港股失败
                    isUnifiedLoginSuccess = true;
                    dataLoadFinishCount = 0;
                    loadTraderDate(true, false);
                    isNeedReconnect = true;
                    if (disposable != null && !disposable.isDisposed()) {
                        disposable.dispose();
                    }
                    if (isReconnect) {
                        isReconnect = false;
                        EventBus.getDefault().post(new EventBusUtil.UnifiedReConnectResult(isStockReConnect ? 1 : 0, !isNeedReconnect));
                    }
                } else if (isFuturesLoginSuccess == -1 && isStockLoginSuccess == 1) {//期货失败,美股港股成功
                    isUnifiedLoginSuccess = true;
                    dataLoadFinishCount = 0;
                    loadTraderDate(false, true);
                    isNeedReconnect = true;
                    if (disposable != null && !disposable.isDisposed()) {
                        disposable.dispose();
                    }
                    if (isReconnect) {
                        isReconnect = false;
                        EventBus.getDefault().post(new EventBusUtil.UnifiedReConnectResult(isStockReConnect ? 1 : 0, !isNeedReconnect));
                    }
                }
            } else if (bindFuturesAccount != null) {//仅有期货账户
                if (isFuturesLoginSuccess == 1) {//期货成功
                    isUnifiedLoginSuccess = true;
                    dataLoadFinishCount = 0;
                    loadTraderDate(true, false);
                    if (disposable != null && !disposable.isDisposed()) {
                        disposable.dispose();
                    }
                } else {//期货失败
                    Global.unifiedUserAccount = "";
                    Global.unifiedUserPassWd = "";
                    loginOut();
                }
            } else if (bindStockAccount != null) {//仅有美股港股账户
                if (isStockLoginSuccess == 1) {//美股港股成功
                    isUnifiedLoginSuccess = true;
                    dataLoadFinishCount = 0;
                    loadTraderDate(false, true);
                    if (disposable != null && !disposable.isDisposed()) {
                        disposable.dispose();
                    }
                } else {//美股港股失败
                    Global.unifiedUserAccount = "";
                    Global.unifiedUserPassWd = "";
                    loginOut();
                }
            }
        }
    }


    /**
     * Meaningful only when both sides are bound. It is then true when the last resolution had
     * exactly one side succeed.
     */
    public boolean getIsNeedReconnect() {
        if (bindFuturesAccount != null && bindStockAccount != null) {//期货与美股港股都需要登陆时，才进行判断
            return isNeedReconnect;
        } else {//仅期货或美股港股单方面需要登陆，直接返回false
            return false;
        }
    }

    /**
     * True when futures is logged in, meaning the stock side is the one to retry; otherwise the
     * retry is for futures.
     */
    public boolean getIsStockReconnect() {
        return isFuturesLoginSuccess == 1;//期货登陆成功，需要重连的即为美小港
    }

    /**
     * loginOut2 runs stop, which nulls the client, so start can open a new connection. The
     * reconnect then repeats the whole unified login, and isLoginFinish reports the outcome
     * through UnifiedReConnectResult.
     */
    public void afterClickReconnect(boolean isStockReConnect) {
        isReconnect = true;
        this.isStockReConnect = isStockReConnect;
        loginOut2();
        start(false);
    }

    /**
     * True only for flag 1; both "not loaded" (0) and "failed" (-1) give false.
     */
    public boolean getFuturesLoginSuccess() {
        return isFuturesLoginSuccess == 1;
    }

    public boolean getStockLoginSuccess() {
        return isStockLoginSuccess == 1;
    }

    /**
     * Logs out if either flag is 0, including the flag of an unbound side, which stays 0. The
     * keep-login record is cleared first so auto-login does not retry with it.
     */
    private void checkTradeQuit() {
        if (isFuturesLoginSuccess == 0 || isStockLoginSuccess == 0) {
            AutoLoginUtils.saveUnifiedKeepLoginInfo(null);
            loginOut();
        }
    }

    /**
     * Looks up the backdoor service through ARouter on each call and adds the message under the
     * "log_unified_trade" key.
     */
    private void addMessageToQueue(String message) {
        IBackdoorService backdoorService = (IBackdoorService) ARouter.getInstance().build("/backdoor/BackdoorImlService").navigation();
        backdoorService.addMsg("log_unified_trade", message);

    }

    //握手协议
    private void sendReqPublicKey() {
        NetInfo net = new NetInfo();
        net.code = "REQ_PUBLIC_KEY";
        if (tradeClient != null) {
            tradeClient.sendAsciiMsg(net.MyToString());
        }
        isNeedAESDecoded = false;
        LogUtils.e("UnifiedTraderDataFeed-----sendReqPublicKey:" + net.MyToString());
    }

    //发送AES密钥和向量
    private void sendAESKeyAndIV() {
        NetInfo net = new NetInfo();
        net.code = "SEND_KEY";
        SocketAESOperator.sKey = UUID.randomUUID().toString().replaceAll("-", "");
        LogUtils.e("UnifiedTraderDataFeed-----sendAESKeyAndIV");
        if (socketAESOperator == null) {
            socketAESOperator = SocketAESOperator.getInstance();
        } else {
            socketAESOperator.initData();
        }
        traderDataFeed.setSocketAESOperator(true, socketAESOperator);
        stockTraderDataFeed.setSocketAESOperator(true, socketAESOperator);
        net.localSystemCode = Base64.encode(SocketAESOperator.sKey.getBytes());
        net.systemCode = Base64.encode(SocketAESOperator.ivParameter.getBytes());
        LogUtils.e("UnifiedTraderDataFeed-----sendAESKeyAndIV net.systemCode:" + net.systemCode);
        if (tradeClient != null) {
            try {
                byte[] data = assembleNetData(RSAUtils.encryptByPublicKey(net.MyToString()));
                tradeClient.sendAsciiMsg(data);
                // Decoding is turned on only after the send succeeds; an exception here leaves
                // replies read as plain text.
                isNeedAESDecoded = true;
                LogUtils.e("UnifiedTraderDataFeed-----sendAESKeyAndIV netData:" + new String(data));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //组装数据
    private byte[] assembleNetData(byte[] netData) throws Exception {
        StringBuffer lenBuffer = new StringBuffer("{len=(");
        lenBuffer.append(netData.length).append(")");
        byte[] newData = new byte[lenBuffer.length() + netData.length + 1];
        byte[] netHead = lenBuffer.toString().getBytes("US-ASCII");
        System.arraycopy(netHead, 0, newData, 0, netHead.length);
        System.arraycopy(netData, 0, newData, netHead.length, netData.length);
        newData[newData.length - 1] = (byte) '}';
        return newData;
    }

    //发送加密
    private void sendEncryptMsg(NetInfo net) {
        if (tradeClient != null && socketAESOperator != null) {
            try {
                byte[] data = assembleNetData(socketAESOperator.encrypt(net.MyToString()));
                tradeClient.sendAsciiMsg(data);
                isNeedAESDecoded = true;
                LogUtils.e("UnifiedTraderDataFeed-----sendEncryptMsg netData:" + (new String(data)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Despite the name, this goes through the encrypted path, just like sendUTF8Msg below.
     */
    private void sendAsciiMsg(NetInfo net) {
        sendEncryptMsg(net);
    }

    private void sendUTF8Msg(NetInfo net) {
        sendEncryptMsg(net);
    }
}
