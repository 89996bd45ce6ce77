/*
 * Runs the trading session for international futures. It either opens its own TradingClient or
 * borrows a shared one, performs the RSA-then-AES key exchange and login, and then turns every
 * received NetInfo into updates of in-memory order, fill, position, funds and conditional-order
 * tables. A reader thread (run) takes frames off the client's queue and decrypts them once the AES
 * key has been sent, then passes them to traderInfoHandler, which also receives frames forwarded
 * through unifiedTraderInfoHandler. Every request except the two handshake messages goes out
 * through sendAsciiMsg, which encrypts and frames it. Each change is published to observers as a
 * TraderTag.
 */
package com.dalverix.android.common.socketserver.trader.future.interfuture;

import android.content.Context;

import com.dalverix.android.common.R;
import com.dalverix.android.common.base.AccessConfig;
import com.dalverix.android.common.base.Global;
import com.dalverix.android.common.business.autologin.AutoLoginUtils;
import com.dalverix.android.common.business.encrypt.Base64;
import com.dalverix.android.common.business.encrypt.socketencrypt.RSAUtils;
import com.dalverix.android.common.business.encrypt.socketencrypt.SocketAESOperator;
import com.dalverix.android.common.business.password.RemeberPasswordUtils;
import com.dalverix.android.common.business.sortutils.SortByFilledNoDeal;
import com.dalverix.android.common.business.sortutils.SortByOrderNo;
import com.dalverix.android.common.businessmodel.beans.LoginStoreInfo;
import com.dalverix.android.common.businessmodel.beans.MarketContract;
import com.dalverix.android.common.event.BaseEvent;
import com.dalverix.android.common.event.EventBusUtil;
import com.dalverix.android.common.socketserver.news.NewsDataFeedFactory;
import com.dalverix.android.common.tag.TraderTag;
import com.dalverix.android.common.utils.CommonUtils;
import com.dalverix.android.common.utils.DataCastUtil;
import com.dalverix.android.common.utils.DateUtils;
import com.dalverix.android.common.utils.DisplayNameUtil;
import com.dalverix.android.common.utils.Log4jUtils;
import com.dalverix.android.common.utils.LogUtils;
import com.dalverix.android.common.utils.SharePrefUtil;
import com.dalverix.android.common.utils.StringUtils;
import com.dalverix.android.common.utils.UUIDUtils;
import com.drateren.Utils;
import com.drateren.beans.AccountResponseInfo;
import com.drateren.beans.CancelInfo;
import com.drateren.beans.ClientCanOrdQuantityInfo;
import com.drateren.beans.CommandCode;
import com.drateren.beans.ConditionDelRequestInfo;
import com.drateren.beans.ConditionDelResponseInfo;
import com.drateren.beans.ConditionDelOrderInfo;
import com.drateren.beans.ConditionParamInfo;
import com.drateren.beans.ConditionResponseInfo;
import com.drateren.beans.Constants;
import com.drateren.beans.ErrorCode;
import com.drateren.beans.FilledResponseInfo;
import com.drateren.beans.FrozenMoneyInfo;
import com.drateren.beans.LoginInfo;
import com.drateren.beans.LoginResponseInfo;
import com.drateren.beans.ModifyInfo;
import com.drateren.beans.ModifyClientPWS;
import com.drateren.beans.NetInfo;
import com.drateren.beans.OrderInfo;
import com.drateren.beans.OrderResponseInfo;
import com.drateren.beans.OrderStatusInfo;
import com.drateren.beans.TriggerPreactionInfo;
import com.drateren.core.net.ConnectionStateListener;
import com.drateren.core.net.TradingClient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Observable;
import java.util.UUID;

import me.pqpo.librarylog4a.Log4a;

import org.apache.log4j.Logger;
import org.greenrobot.eventbus.EventBus;

/**
 * 国际期货交易数据源。
 * <p>
 * 单独登录时自己连 Global.gTraderIp:gTraderPort（RSA/AES 握手同股票：REQ_PUBLIC_KEY → SEND_KEY → LOGIN001）；
 * 一账户登录时由 UnifiedTraderDataFeed 通过 setMarketClient / setSocketAESOperator 共用一账户连接，
 * 返回数据经 unifiedTraderInfoHandler 转进来。
 * <p>
 * 期货报文（infoT 内记录以 '^' 分隔，字段以 '@' 分隔）：
 * LOGIN001 登录（LoginResponseInfo，按币种），SEARCHHT/HOLDSTAT 持仓（OrderStatusInfo），
 * ORDERLST/SEARCHGD/ORDER001/ORDERSTA 委托（OrderResponseInfo），FILLLIST/FILCST01 成交（FilledResponseInfo），
 * DEPOSTAT/ACNTLAST 资金（AccountResponseInfo），SYSTEMNO 系统单号，CANCST01 撤单，MODIFY01/ORDER004 改单，
 * TJLIST01/TJSETREQ/TJDELREQ 条件单（见 conditionToString），GetCanTrdOrdVol 可下单手数（ClientCanOrdQuantityInfo），
 * GetFrozenDeposit 冻结保证金（FrozenMoneyInfo）。
 * <p>
 * 通知（TraderTag）：201 登录成功（首次）/ 225 重新登录成功，202 登录失败，203 下单失败，208 撤单，209 改单，
 * 210 委托列表，212 委托状态，213 下单成功，214 系统单号，215 持仓，216 资金，217 断开，
 * 218 可下单手数，219 冻结保证金，235 条件单列表；条件单设置/删除结果 338/339（与股票条件单界面共用）。
 */
public class TraderDataFeed extends Observable implements Runnable, ConnectionStateListener {

    /**
     * Prefix for trade-log lines; setMarketClient replaces it with the shared connection's label
     * and cancelMarketClient sets it to null.
     */
    private String SearchWord = "TraderDataFeed++++++ ";
    private Context context;
    private Logger logger;
    /**
     * Loop flag for run; volatile because stop clears it from another thread while the reader is
     * blocked in take().
     */
    private volatile boolean isStillRunning = false;
    private TradingClient tradeClient = null;
    private volatile Thread thread = null;
    /**
     * Becomes true only on a successful LOGIN001 and false again on any connection state change or
     * stop, so a raw socket connection alone leaves it false.
     */
    private volatile boolean isConnrcted = false;
    /**
     * Time of the last 217 notice sent for a reason-3 state change, used to limit those notices to
     * one per 30 seconds; reset to 0 on each reason-2 event.
     */
    private long endtime = 0;
    /**
     * Device identifier sent as the login macAddress.
     */
    private String androidID = UUIDUtils.getUniquePsuedoID();

    private boolean isFromUnified = false;//是否一账户连接
    private SocketAESOperator unifiedSocketAESOperator;//一账户加密对象
    private SocketAESOperator socketAESOperator;//单独连接加密对象
    /**
     * Set only after the SEND_KEY frame has gone out. Until then incoming frames are read as plain
     * text; afterwards they are AES-decrypted.
     */
    private boolean isNeedAESDecoded = false;
    /**
     * Reset by each successful LOGIN001, so the first DEPOSTAT after it calls loginComplete once.
     */
    private boolean isLoginCompleted = false;//本次登录是否已完成（资金首次返回）

    private final HashMap<String, LoginResponseInfo> loginInfoMap = new HashMap<>();//登录返回，按币种
    /**
     * Locking: the monitor of weiTuoInfoMap guards xiaDanInfoMap, weiTuoInfoMap and guaDanInfoMap
     * together; the monitor of unTriggerNewConditionInfoList guards all three condition lists;
     * each remaining map locks on itself.
     */
    private final HashMap<String, OrderResponseInfo> xiaDanInfoMap = new HashMap<>();//下单请求，按本地单号
    private final HashMap<String, OrderResponseInfo> weiTuoInfoMap = new HashMap<>();//委托，按系统单号
    private final HashMap<String, OrderResponseInfo> guaDanInfoMap = new HashMap<>();//挂单，按系统单号
    private final HashMap<String, OrderStatusInfo> chiCangInfoMap = new HashMap<>();//持仓，按交易所+合约
    private final HashMap<String, FilledResponseInfo> chengJiaoInfoMap = new HashMap<>();//成交，按成交号
    private final HashMap<String, AccountResponseInfo> ziJinInfoMap = new HashMap<>();//资金，按币种
    private final ArrayList<TriggerPreactionInfo> triggerNewConditionInfoList = new ArrayList<>();//已触发条件单
    private final ArrayList<TriggerPreactionInfo> unTriggerNewConditionInfoList = new ArrayList<>();//未触发条件单
    private final ArrayList<ConditionResponseInfo> conditionResponseInfoList = new ArrayList<>();//云条件单
    private final HashMap<String, FrozenMoneyInfo> frozenMoneyMap = new HashMap<>();//冻结保证金，按币种

    private TraderFloatingProfit floatingProfit;

    /**
     * Package-private, so instances can only be created from this package; the floating-profit
     * helper is built around this feed.
     */
    TraderDataFeed(Context context) {
        this.context = context;
        floatingProfit = new TraderFloatingProfit(context, this);
    }

    /**
     * Opens a standalone connection. Does nothing if a client is already set, whether by an
     * earlier start or by setMarketClient. Exceptions are logged and swallowed.
     */
    public void start(boolean rememberAccount) {
        try {
            if (tradeClient != null) {
                return;
            }
            logger = Log4jUtils.getTradeLogger(context);
            SearchWord = "TraderDataFeed++++++ ";
            // With cancelGateway, the address comes from the cached best endpoint for the
            // isMoniAccount or the real account. It is loaded from preferences if the in-memory
            // value is empty, and a non-empty temp_ value overrides the host or port on its own.
            if (AccessConfig.cancelGateway) {
                String best;
                if (Global.isMoniAccount) {
                    if (CommonUtils.isEmpty(Global.gBestIpMoniFutureTrade)) {
                        Global.gBestIpMoniFutureTrade = (String) SharePrefUtil.get(null, "sp_best_ip_key_monifuturetrade", "");
                    }
                    best = Global.gBestIpMoniFutureTrade;
                } else {
                    if (CommonUtils.isEmpty(Global.gBestIpFutureTrade)) {
                        Global.gBestIpFutureTrade = (String) SharePrefUtil.get(null, "sp_best_ip_key_futuretrade", "");
                    }
                    best = Global.gBestIpFutureTrade;
                }
                // Only a value containing ':' is used, split as host:port with spaces trimmed;
                // otherwise the existing gTraderIp and gTraderPort stay in use.
                if (!CommonUtils.isEmpty(best) && best.contains(":")) {
                    Global.gTraderIp = StringUtils.isNotEmpty(Global.temp_gTraderIp) ? Global.temp_gTraderIp : best.split(":")[0].trim();
                    Global.gTraderPort = StringUtils.isNotEmpty(Global.temp_gTraderPort) ? Global.temp_gTraderPort : best.split(":")[1].trim();
                }
            }
            LogUtils.e("创建国际期货交易连接" + Global.gTraderIp + ":" + Global.gTraderPort);
            tradeClient = new TradingClient(Global.gTraderIp, Global.gTraderPort, null);
            tradeClient.setConnectionStateListener(this);
            tradeClient.start();
            // Clears any unified flag and shared cipher, so outgoing messages use this
            // connection's own AES operator.
            setSocketAESOperator(false, null);
            isNeedAESDecoded = false;
            // isStillRunning must be true before the thread starts, or run would leave its loop at
            // once.
            isStillRunning = true;
            thread = new Thread(this);
            thread.start();
            Log4a.i(SearchWord, "创建国际期货交易连接 " + Global.gTraderIp + ":" + Global.gTraderPort);
            //记住期货用户名，密码存为空
            if (rememberAccount && !CommonUtils.isEmpty(Global.userAccount) && !CommonUtils.isEmpty(Global.userPassWd)) {
                RemeberPasswordUtils.INSTANCE.setRemeberPassword("F", Global.userAccount, "", System.currentTimeMillis());
            }
        } catch (Exception e) {
            LogUtils.e("创建国际期货交易连接start异常:" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Acts only when start created the reader thread; a feed running on a shared client has none
     * and is left untouched. UNLOGIN1 is sent before the client is stopped so it can still go out,
     * and interrupt wakes the reader out of take().
     */
    public void stop() {
        try {
            if (thread != null) {
                isNeedAESDecoded = false;
                isStillRunning = false;
                sendLoginOut();
                isConnrcted = false;
                if (tradeClient != null) {
                    tradeClient.stop();
                    tradeClient = null;
                }
                thread.interrupt();
                thread = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 一账户共用连接
     */
    public void setMarketClient(TradingClient client, Logger logger, String wordInfo) {
        // Starts no reader thread: frames on the shared connection reach this feed only through
        // unifiedTraderInfoHandler.
        tradeClient = client;
        this.logger = logger;
        SearchWord = wordInfo;
    }

    public void cancelMarketClient() {
        // After this, sendAsciiMsg drops every request until a client is set again.
        tradeClient = null;
        logger = null;
        SearchWord = null;
    }

    /**
     * 设置加密方式
     */
    public void setSocketAESOperator(boolean fromUnified, SocketAESOperator operator) {
        // operator may be null. sendAsciiMsg uses it only while fromUnified is true and it is
        // non-null; otherwise it falls back to this feed's own operator.
        isFromUnified = fromUnified;
        unifiedSocketAESOperator = operator;
    }

    public boolean isConnrcted() {
        return isConnrcted;
    }

    /**
     * Reads tradeClient into a local on each pass, so a concurrent stop or cancelMarketClient
     * cannot null it in mid-iteration; a null client ends the loop.
     */
    @Override
    public void run() {
        while (isStillRunning) {
            try {
                TradingClient client = tradeClient;
                if (client == null) {
                    break;
                }
                // Blocks until a frame arrives. Utils.byteArrayToInt reads the payload length from
                // the frame head, and the payload starts at byte 8.
                byte[] frame = (byte[]) client.dataQueue.take();
                int len = Utils.byteArrayToInt(frame);
                String data;
                if (isNeedAESDecoded) {
                    if (socketAESOperator == null) {
                        socketAESOperator = SocketAESOperator.getInstance();
                    }
                    data = socketAESOperator.decrypt(frame, 8, len);
                } else {
                    data = new String(frame, 8, len);
                }
                NetInfo netInfo = new NetInfo();
                netInfo.MyReadString(data);
                if (logger != null) {
                    // A MODIFYPW reply is logged by its code only, which keeps the password-change
                    // body out of the trade log.
                    logger.info("\n" + SearchWord + "ReciveMsg: " + ("MODIFYPW".equals(netInfo.code) ? "MODIFYPW" : data));
                }
                traderInfoHandler(netInfo);
            } catch (InterruptedException e) {
                // An interrupt from stop ends the thread; any other exception drops only the
                // current frame, and the loop goes on.
                break;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reason 2 (logged as connected) restarts the handshake from REQ_PUBLIC_KEY and resets the
     * throttle. Reason 1 (logged as disconnected) always notifies 217. Reason 3 notifies 217 only
     * when more than 30 s have passed since the last such notice: events at 0 s, 10 s and 35 s
     * after a connect give notices at 0 s and 35 s. Other values only clear isConnrcted.
     */
    @Override
    public void onConnectStateChange(int reason, String addr) {
        if (reason == 2) {
            Log4a.i(SearchWord, "国际期货交易已连接,开始登陆：" + Global.userAccount);
            isConnrcted = false;
            sendReqPublicKey();
            endtime = 0;
        } else if (reason == 1) {
            Log4a.i(SearchWord, "国际期货交易已断开");
            isConnrcted = false;
            notifyTag(new TraderTag(217));
        } else if (reason == 3) {
            isConnrcted = false;
            if (System.currentTimeMillis() - endtime > 30 * 1000) {
                endtime = System.currentTimeMillis();
                notifyTag(new TraderTag(217));
            }
        }
    }

    /**
     * 一账户连接转来的期货数据
     */
    public void unifiedTraderInfoHandler(NetInfo netInfo) {
        traderInfoHandler(netInfo);
    }

    /**
     * Dispatches one reply by its code. Full-list replies (ORDERLST, SEARCHGD, FILLLIST, SEARCHHT,
     * DEPOSTAT, GetFrozenDeposit) first empty the table or tables they reload; push replies
     * (ORDERSTA, FILCST01, HOLDSTAT, ACNTLAST and order answers) update entries in place. Most
     * branches end with a TraderTag. A code not handled here is reported as tag 200 only when it
     * carries a non-empty error code other than success.
     */
    private void traderInfoHandler(NetInfo netInfo) {
        String code = netInfo.code;
        if ("REQ_PUBLIC_KEY".equals(code)) {
            // The public key arrives as the modulus in localSystemCode and the exponent in
            // systemCode. It is stored in RSAUtils' static fields, which sendAESKeyAndIV then uses
            // to encrypt the AES key.
            RSAUtils.PUBLIC_KEY_MODULUS = netInfo.localSystemCode;
            RSAUtils.PUBLIC_KEY_EXPONENT = netInfo.systemCode;
            sendAESKeyAndIV();
        } else if ("SEND_KEY".equals(code)) {
            // Login is sent only when the SEND_KEY reply's localSystemCode is "00000" and both
            // account and password are present; otherwise no login follows.
            if ("00000".equals(netInfo.localSystemCode)
                    && !CommonUtils.isEmpty(Global.userAccount) && !CommonUtils.isEmpty(Global.userPassWd)) {
                sendLogin(Global.userAccount, Global.userPassWd, androidID);
            }
        } else if ("LOGIN001".equals(code)) {
            handleLogin(netInfo);
        } else if ("LOGIN002".equals(code)) {//后台要求重新登录/被踢出
            // A LOGIN002 runs the full local loginOut, then posts a BaseEvent carrying "00" with
            // this class as sender.
            loginOut();
            BaseEvent event = new BaseEvent();//BaseActivity 据此提示期货账户已退出
            event.setSendName(TraderDataFeed.class.getName());
            event.setObject("00");
            EventBus.getDefault().post(event);
        } else if ("SYSTEMNO".equals(code)) {
            // SYSTEMNO links the local number from sendOrder to the server's system number. The
            // pending request moves from xiaDanInfoMap into weiTuoInfoMap, unless that system
            // number is already there (for example, an ORDER001 report was handled first); in that
            // case the pending entry is simply dropped. Tag 214 is sent whether or not the reply
            // succeeded.
            if (ErrorCode.SUCCESS.equals(netInfo.errorCode)) {
                synchronized (weiTuoInfoMap) {
                    OrderResponseInfo info = xiaDanInfoMap.remove(netInfo.localSystemCode);
                    if (info != null && !weiTuoInfoMap.containsKey(netInfo.systemCode)) {
                        info.systemNo = netInfo.systemCode;
                        info.localNo = netInfo.localSystemCode;
                        weiTuoInfoMap.put(info.systemNo, info);
                    }
                }
            }
            notifyTag(new TraderTag(214));
        } else if ("ORDER001".equals(code)) {
            // A successful ORDER001 carries the order report, which is stored through putOrder;
            // the tag message is a status text derived from that report.
            if (ErrorCode.SUCCESS.equals(netInfo.errorCode)) {
                OrderResponseInfo info = new OrderResponseInfo();
                info.MyReadString(netInfo.infoT);
                putOrder(info);
                TraderTag tag = new TraderTag(213);
                //回报的委托状态，下单表单提示
                tag.TRADER_TYPE_ERROR_MSG = Constants.tradeStatusByNum(context, info.orderState);
                notifyTag(tag);
            } else {
                // A rejected order loses its pending request by local number, so it never shows in
                // the order lists.
                synchronized (weiTuoInfoMap) {
                    xiaDanInfoMap.remove(netInfo.localSystemCode);
                }
                TraderTag tag = new TraderTag(203);
                tag.TRADER_TYPE_ERROR_MSG = ErrorCode.getErrorMsgByCode(context, netInfo.errorCode, netInfo.errorMsg);
                notifyTag(tag);
            }
        } else if ("ORDERSTA".equals(code) || "SEARCHGD".equals(code) || "ORDERLST".equals(code)) {
            // ORDERLST and SEARCHGD are full lists. On success, ORDERLST empties both the order
            // table and the pending table before reloading, while SEARCHGD empties only the
            // pending table. ORDERSTA pushes a single order, only updates, and notifies 212
            // instead of 210.
            boolean isList = !"ORDERSTA".equals(code);
            if (isList && ErrorCode.SUCCESS.equals(netInfo.errorCode)) {
                synchronized (weiTuoInfoMap) {
                    if ("ORDERLST".equals(code)) {
                        weiTuoInfoMap.clear();
                    }
                    guaDanInfoMap.clear();
                }
            }
            for (String record : split(netInfo.infoT)) {
                OrderResponseInfo info = new OrderResponseInfo();
                info.MyReadString(record);
                putOrder(info);
            }
            notifyTag(new TraderTag(isList ? 210 : 212));
        } else if ("FILCST01".equals(code) || "FILLLIST".equals(code) || "TFLLINFO".equals(code)) {
            // FILLLIST replaces the whole fill table, and FILCST01 adds or overwrites entries by
            // fill number. TFLLINFO stores nothing but still sends tag 211.
            if ("FILLLIST".equals(code)) {
                synchronized (chengJiaoInfoMap) {
                    chengJiaoInfoMap.clear();
                }
            }
            if (!"TFLLINFO".equals(code)) {
                for (String record : split(netInfo.infoT)) {
                    FilledResponseInfo info = new FilledResponseInfo();
                    info.MyReadString(record);
                    synchronized (chengJiaoInfoMap) {
                        chengJiaoInfoMap.put(info.filledNo, info);
                    }
                }
            }
            notifyTag(new TraderTag(211));
        } else if ("HOLDSTAT".equals(code) || "SEARCHHT".equals(code)) {
            // SEARCHHT is the full position list, so it clears both the position table and
            // Global.gHoldNumMap first; HOLDSTAT updates single contracts.
            if ("SEARCHHT".equals(code)) {
                synchronized (chiCangInfoMap) {
                    chiCangInfoMap.clear();
                    Global.gHoldNumMap.clear();
                }
            }
            for (String record : split(netInfo.infoT)) {
                OrderStatusInfo info = new OrderStatusInfo();
                info.MyReadString(record);
                info.contractName = nameAndDot(info.exchangeNo, info.contractNo);
                synchronized (chiCangInfoMap) {
                    String key = info.exchangeNo + info.contractNo;
                    // A record with zero buy and zero sell quantity deletes the contract. Example:
                    // exchange E1 and contract C1 give key E1C1, and the hold counts are kept as
                    // E1C11 (buy) and E1C12 (sell) only while positive.
                    if (holdNum(info.buyHoldNumber) == 0 && holdNum(info.saleHoldNumber) == 0) {
                        chiCangInfoMap.remove(key);
                    } else {
                        chiCangInfoMap.put(key, info);
                    }
                    //持仓手数：交易所+合约+"1" 买持仓，"2" 卖持仓
                    putHoldNum(key + "1", info.buyHoldNumber);
                    putHoldNum(key + "2", info.saleHoldNumber);
                }
            }
            notifyTag(new TraderTag(215));
        } else if ("DEPOSTAT".equals(code) || "ACNTLAST".equals(code)) {
            // DEPOSTAT replaces the funds table, while ACNTLAST updates single currencies. Each
            // record also writes that currency's rate, as parsed by DataCastUtil.stringToDouble,
            // into both global rate maps.
            if ("DEPOSTAT".equals(code)) {
                synchronized (ziJinInfoMap) {
                    ziJinInfoMap.clear();
                }
            }
            for (String record : split(netInfo.infoT)) {
                AccountResponseInfo info = new AccountResponseInfo();
                info.MyReadString(record);
                synchronized (ziJinInfoMap) {
                    ziJinInfoMap.put(info.currencyNo, info);
                }
                double rate = DataCastUtil.stringToDouble(info.currencyRate);
                Global.currencyRateMap.put(info.currencyNo, rate);
                Global.frontCurrencyRateMap.put(info.currencyNo, rate);
            }
            notifyTag(new TraderTag(216));
            // The first DEPOSTAT after a successful login finishes the login through
            // loginComplete; later DEPOSTAT replies and every ACNTLAST skip it.
            if ("DEPOSTAT".equals(code) && !isLoginCompleted) {
                isLoginCompleted = true;
                loginComplete();
            }
        } else if ("CANCST01".equals(code)) {
            TraderTag tag = new TraderTag(208);
            // On a failed cancel the tag gets the error text. On success with a body, that order
            // is refreshed and no message is set. Tag 208 goes out in both cases.
            if (!ErrorCode.SUCCESS.equals(netInfo.errorCode)) {
                tag.TRADER_TYPE_ERROR_MSG = ErrorCode.getErrorMsgByCode(context, netInfo.errorCode, netInfo.errorMsg);
            } else if (!CommonUtils.isEmpty(netInfo.infoT)) {
                OrderResponseInfo info = new OrderResponseInfo();
                info.MyReadString(netInfo.infoT);
                putOrder(info);
            }
            notifyTag(tag);
        } else if ("MODIFY01".equals(code) || "ORDER004".equals(code)) {
            TraderTag tag = new TraderTag(209);
            if (!ErrorCode.SUCCESS.equals(netInfo.errorCode)) {
                tag.TRADER_TYPE_ERROR_MSG = ErrorCode.getErrorMsgByCode(context, netInfo.errorCode, netInfo.errorMsg);
            } else if (!CommonUtils.isEmpty(netInfo.infoT)) {
                OrderResponseInfo info = new OrderResponseInfo();
                info.MyReadString(netInfo.infoT);
                putOrder(info);
            }
            notifyTag(tag);
        } else if ("TJLIST01".equals(code)) {
            // The condition lists are rebuilt from scratch under one lock, so readers never see a
            // half-filled set. Records are split on '#' and empty ones are skipped. A record
            // without '|' is a cloud condition order. The others go through conditionFromString
            // and are sorted by FState: "1" goes to the untriggered list, anything else to the
            // triggered list.
            synchronized (unTriggerNewConditionInfoList) {
                triggerNewConditionInfoList.clear();
                unTriggerNewConditionInfoList.clear();
                conditionResponseInfoList.clear();
                for (String record : netInfo.infoT == null ? new String[0] : netInfo.infoT.split("#")) {
                    if (record.isEmpty()) {
                        continue;
                    }
                    if (record.indexOf('|') < 0) {
                        // 云条件单（sendConditionOrderInfo 提交的 ConditionResponseInfo）
                        ConditionResponseInfo cloud = new ConditionResponseInfo();
                        cloud.MyReadString(record);
                        conditionResponseInfoList.add(cloud);
                        continue;
                    }
                    TriggerPreactionInfo info = conditionFromString(record);
                    if ("1".equals(info.preactionDetailInfo.FState)) {
                        unTriggerNewConditionInfoList.add(info);
                    } else {
                        triggerNewConditionInfoList.add(info);
                    }
                }
            }
            notifyTag(new TraderTag(336));
        } else if ("TJSETREQ".equals(code)) {
            TraderTag tag = new TraderTag(338);
            // On success, a todayCanUse of "U" in the reply selects the update message and any
            // other value the set message, and the list is queried again so the change shows.
            if (ErrorCode.SUCCESS.equals(netInfo.errorCode)) {
                tag.CONDITION_ORDER_SET_MSG = context.getString("U".equals(netInfo.todayCanUse)
                        ? R.string.condition_order_update : R.string.condition_order_set);
                sendGetConditionList(Global.userAccount, "");
            } else {
                tag.CONDITION_ORDER_SET_MSG = ErrorCode.getErrorMsgByCode(context, netInfo.errorCode, netInfo.errorMsg);
            }
            notifyTag(tag);
        } else if ("TJDELREQ".equals(code)) {
            TraderTag tag = new TraderTag(339);
            // A successful delete queries the list again. A failure shows a fixed message instead
            // of the server's error text.
            if (ErrorCode.SUCCESS.equals(netInfo.errorCode)) {
                ConditionDelResponseInfo info = new ConditionDelResponseInfo();
                if (netInfo.infoT != null) {
                    info.MyReadString(netInfo.infoT);
                }
                tag.CONDITION_ORDER_DEL_MSG = context.getString(R.string.condition_order_del);
                sendGetConditionList(Global.userAccount, "");
            } else {
                tag.CONDITION_ORDER_DEL_MSG = context.getString(R.string.condition_order_code_not);
            }
            notifyTag(tag);
        } else if (CommandCode.ConditionStatus.equals(code)) {
            sendGetConditionList(Global.userAccount, "");
        } else if (CommandCode.GetCanTrdOrdVol.equals(code)) {
            //可下单手数：key 交易所+合约+"1" 可买，"2" 可卖
            for (String record : split(netInfo.infoT)) {
                ClientCanOrdQuantityInfo info = new ClientCanOrdQuantityInfo();
                info.MyReadString(record);
                // Results from earlier queries stay in the map; only the contracts in this reply
                // are overwritten.
                Global.gCanTrdOrdVolMap.put(info.FExchangeNo + info.FContractNo + "1", info.FBuyVol);
                Global.gCanTrdOrdVolMap.put(info.FExchangeNo + info.FContractNo + "2", info.FSellVol);
            }
            notifyTag(new TraderTag(218));
        } else if (CommandCode.GetFrozenDeposit.equals(code)) {
            //冻结保证金，按币种
            synchronized (frozenMoneyMap) {
                // Frozen margin is replaced as a whole on every reply, keyed by currency.
                frozenMoneyMap.clear();
                for (String record : split(netInfo.infoT)) {
                    FrozenMoneyInfo info = new FrozenMoneyInfo();
                    info.MyReadString(record);
                    frozenMoneyMap.put(info.CurrencyNo, info);
                }
            }
            notifyTag(new TraderTag(219));
        } else if (CommandCode.OverTeminal.equals(code)) {//行情收费确认：infoT 为市场
            // Only HKEX and CBOE are acted on. The flag or permission follows whether the reply
            // succeeded, and no tag is sent.
            boolean ok = ErrorCode.SUCCESS.equals(netInfo.errorCode);
            if ("HKEX".equals(netInfo.infoT)) {
                Global.isHKEXMarket = ok;
            } else if ("CBOE".equals(netInfo.infoT)) {
                Global.gExchangePermissionMap.put("CBOE", ok ? "1" : "0");
            }
        } else if ("MODIFYPW".equals(code)) {
            TraderTag tag = new TraderTag(222);
            // On success, the new password becomes Global.userPassWd and replaces the one in any
            // kept auto-login record. The tag message is then the raw success code rather than a
            // text.
            if (ErrorCode.SUCCESS.equals(netInfo.errorCode)) {
                ModifyClientPWS pws = new ModifyClientPWS();
                pws.MyReadString(netInfo.infoT);
                Global.userPassWd = pws.newPws;
                LoginStoreInfo keep = AutoLoginUtils.getFutureKeepLoginInfo();
                if (keep != null) {//回到前台时用新密码重新登录
                    keep.setPassword(pws.newPws);
                    AutoLoginUtils.saveFutureKeepLoginInfo(keep);
                }
                tag.TRADER_TYPE_ERROR_MSG = netInfo.errorCode;
            } else {
                tag.TRADER_TYPE_ERROR_MSG = ErrorCode.getErrorMsgByCode(context, netInfo.errorCode, netInfo.errorMsg);
            }
            notifyTag(tag);
        } else if (!ErrorCode.SUCCESS.equals(netInfo.errorCode) && !CommonUtils.isEmpty(netInfo.errorCode)
                && !"REQ_PUBLIC_KEY".equals(code) && !"SEND_KEY".equals(code)) {
            TraderTag tag = new TraderTag(200);
            tag.TRADER_TYPE_ERROR_MSG = ErrorCode.getErrorMsgByCode(context, netInfo.errorCode, netInfo.errorMsg);
            notifyTag(tag);
        }
    }

    /**
     * 合约表里的名称与小数位（同股票数据源）：记入 Global.contractCHSNameMap、Global.tickLengthhashMap，返回名称
     */
    private static String nameAndDot(String exchange, String contract) {
        // Looks up the display name and decimal places for the exchange and contract, and caches
        // them in the global maps under exchange+contract. An empty name or a decimal count of -1
        // leaves that cache entry unchanged. The name is returned even when empty.
        String name = DisplayNameUtil.getDisplayContractNameByKey(exchange, contract);
        int dotNum = DisplayNameUtil.getDisplayDotByKey(exchange, contract);
        if (!CommonUtils.isEmpty(name)) {
            Global.contractCHSNameMap.put(exchange + contract, name);
        }
        if (dotNum != -1) {
            Global.tickLengthhashMap.put(exchange + contract, dotNum);
        }
        return name;
    }

    /**
     * Stores the trimmed count only when it parses above zero and otherwise removes the key, so
     * the map never holds zero or unparsable counts.
     */
    private static void putHoldNum(String key, String num) {
        if (holdNum(num) > 0) {
            Global.gHoldNumMap.put(key, num.trim());
        } else {
            Global.gHoldNumMap.remove(key);
        }
    }

    /**
     * Parses as a double and truncates: "3.0" gives 3 and "0.5" gives 0. Null, empty or unparsable
     * text gives 0.
     */
    private static int holdNum(String s) {
        try {
            return CommonUtils.isEmpty(s) ? 0 : (int) Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * On success: resets the login-completed flag, clears the trading tables and rebuilds
     * loginInfoMap with one entry per currency. Global.userAccount and the HKEX/CBOE
     * terminal-limit fields are overwritten by every record, so the last record decides them.
     * isConnrcted becomes true here, not on socket connect.
     */
    private void handleLogin(NetInfo netInfo) {
        if (ErrorCode.SUCCESS.equals(netInfo.errorCode)) {
            isLoginCompleted = false;
            initDateList();
            synchronized (loginInfoMap) {
                loginInfoMap.clear();
                for (String record : split(netInfo.infoT)) {
                    LoginResponseInfo info = new LoginResponseInfo();
                    info.MyReadString(record);
                    loginInfoMap.put(info.FCurrencyNo, info);
                    Global.userAccount = info.userId;
                    //港股行情超过最大端口数：登录后 TradeLoginUtil.showHKEXMutilLoginAlert 据此提示收费
                    Global.isHKEXIsOverMaxTerminal = "1".equals(info.HKEXIsOverMaxTerminal) && !CommonUtils.isCurrPriceEmpty(info.HKEXOverMoney);
                    Global.HKEXOverMoney = info.HKEXOverMoney;
                    //美股期权(CBOE)同理：TradeLoginUtil.showCBOEMutilLoginAlert
                    Global.isCBOEIsOverMaxTerminal = info.CBOEIsOverMaxTerminal;
                    Global.CBOEOverMoney = info.CBOEOverMoney;
                }
            }
            isConnrcted = true;
            // Only a standalone login saves the auto-login record and sends the initial queries.
            if (!isFromUnified) {
                //保存自动登录信息
                LoginStoreInfo loginStoreInfo = new LoginStoreInfo();
                loginStoreInfo.setAccountType("F");
                loginStoreInfo.setLoginType("S");
                loginStoreInfo.setClientNo(Global.userAccount);
                loginStoreInfo.setPassword(Global.userPassWd);
                AutoLoginUtils.saveFutureKeepLoginInfo(loginStoreInfo);
                loadTraderDate();
            }
        } else {
            // ERR_LOGIN_0001 is passed on as its raw code; every other failure is turned into a
            // message by ErrorCode.
            String failMsg = ErrorCode.ERR_LOGIN_0001.equals(netInfo.errorCode) ? netInfo.errorCode
                    : ErrorCode.getErrorMsgByCode(context, netInfo.errorCode, netInfo.errorMsg);
            // A standalone failure closes the connection and forgets both the password and the
            // kept login, so nothing retries with them. In unified mode only the 202 notice is
            // sent.
            if (!isFromUnified) {
                Global.userPassWd = "";
                Global.isLogin = false;//保持登录的重新登录失败(BaseApp 回到前台时已置 true)
                stop();
                AutoLoginUtils.saveFutureKeepLoginInfo(null);// 同 loginOut：不再用失效的保持登录，交易页回到登录页
                EventBus.getDefault().post(new EventBusUtil.TradeQuitLogin(0));
            }
            TraderTag tag = new TraderTag(202);
            tag.TRADER_TYPE_ERROR_MSG = failMsg;
            notifyTag(tag);
        }
    }

    /**
     * 资金返回后登录完成
     */
    private void loginComplete() {
        // Logs the news feed in with the account, or with an empty account for isMoniAccount
        // sessions. In unified mode it stops there and leaves Global.isLogin alone. Otherwise it
        // sends 201 only for a first login with isNeedTradeTip set, else 225.
        Global.notificationAccount = Global.isMoniAccount ? "" : Global.userAccount;
        NewsDataFeedFactory.getInstances().sendLogin(Global.notificationAccount);
        if (isFromUnified) {
            return;
        }
        boolean firstLogin = !Global.isLogin;
        Global.isLogin = true;
        notifyTag(new TraderTag(firstLogin && Global.isNeedTradeTip ? 201 : 225));
    }

    /**
     * Clears orders, pending requests, positions, fills and funds, each under its lock. Condition
     * lists, login info and frozen margin are left as they are.
     */
    private void initDateList() {
        synchronized (weiTuoInfoMap) {
            xiaDanInfoMap.clear();
            weiTuoInfoMap.clear();
            guaDanInfoMap.clear();
        }
        synchronized (chiCangInfoMap) {
            chiCangInfoMap.clear();
        }
        synchronized (chengJiaoInfoMap) {
            chengJiaoInfoMap.clear();
        }
        synchronized (ziJinInfoMap) {
            ziJinInfoMap.clear();
        }
    }

    /**
     * 委托放入委托表，排队中的放入挂单表
     */
    private void putOrder(OrderResponseInfo info) {
        // Orders without a system number are ignored, because both tables are keyed by it. The
        // status is converted through tradeStatusByNum before it is stored and compared with the
        // four pending statuses. An order whose status is any other value stays in weiTuoInfoMap
        // but leaves guaDanInfoMap.
        if (CommonUtils.isEmpty(info.systemNo)) {
            return;
        }
        info.orderState = Constants.tradeStatusByNum(context, info.orderState);
        info.commodityType = "00";
        info.contractName = nameAndDot(info.exchangeCode, info.code);
        info.dotNum = DisplayNameUtil.getDisplayDotByKey(info.exchangeCode, info.code);
        synchronized (weiTuoInfoMap) {
            weiTuoInfoMap.put(info.systemNo, info);
            if (Constants.TRADE_STATUS_YIPAIDUI.equals(info.orderState)
                    || Constants.TRADE_STATUS_BUFEN.equals(info.orderState)
                    || Constants.TRADE_STATUS_YIQINGQIU.equals(info.orderState)
                    || Constants.TRADE_STATUS_DAISONGCHU.equals(info.orderState)) {
                guaDanInfoMap.put(info.systemNo, info);
            } else {
                guaDanInfoMap.remove(info.systemNo);
            }
        }
    }

    /**
     * 单独登录后加载数据（一账户由 UnifiedTraderDataFeed 请求）
     */
    private void loadTraderDate() {
        // Sends the queries for positions, pending orders, all orders, fills, condition orders and
        // funds, in that order. DEPOSTAT goes last, and its first reply calls loginComplete.
        String account = Global.userAccount;
        sendSearch("SEARCHHT", account, "");
        sendSearch("SEARCHGD", account, "");
        sendSearch("ORDERLST", account, "");
        sendSearch("FILLLIST", account, "");
        sendGetConditionList(account, "");
        sendSearch("DEPOSTAT", account, "");
    }

    /**
     * Every query uses clientNo "0" and todayCanUse "0", with the account in accountNo and any
     * parameters in infoT.
     */
    private void sendSearch(String code, String account, String infoT) {
        NetInfo netInfo = new NetInfo();
        netInfo.code = code;
        netInfo.accountNo = account;
        netInfo.clientNo = "0";
        netInfo.todayCanUse = "0";
        netInfo.infoT = infoT;
        sendAsciiMsg(netInfo);
    }

    public void refreshOrderList() {
        sendSearch("ORDERLST", Global.userAccount, "");
    }

    public void refreshHoldTotalList() {
        sendSearch("SEARCHHT", Global.userAccount, "");
    }

    public void refreshAccountList() {
        sendSearch("DEPOSTAT", Global.userAccount, "");
    }

    /**
     * 查询期权委托（超级单含条件单）
     */
    public void doreqOptionOrderAll(boolean isSuperOrder) {
        sendSearch("ORDERLST", Global.userAccount, "");
        if (isSuperOrder) {
            sendGetConditionList(Global.userAccount, "");
        }
    }

    /**
     * Builds LOGIN001 with the credentials in infoT. When Global.isLogin is already true, errorMsg
     * "R" marks the request as a re-login and isNeedTradeTip is cleared, so loginComplete will
     * send 225.
     */
    private void sendLogin(String userId, String userPwd, String macAddress) {
        LoginInfo loginInfo = new LoginInfo();
        loginInfo.userId = userId;
        loginInfo.userPwd = userPwd;
        loginInfo.macAddress = macAddress;
        loginInfo.computerName = "android";
        loginInfo.userType = "0";
        NetInfo info = new NetInfo();
        info.code = "LOGIN001";
        info.clientNo = "0";
        info.todayCanUse = "C";
        info.localSystemCode = "M";
        info.systemCode = "android_nm";
        info.infoT = loginInfo.MyToString();
        if (Global.isLogin) {
            info.errorMsg = "R";
            Global.isNeedTradeTip = false;
        }
        sendAsciiMsg(info);
    }

    /**
     * Sends UNLOGIN1 only while logged in. It needs the client still set, which is why stop calls
     * it before stopping the client.
     */
    private void sendLoginOut() {
        if (!Global.isLogin) {
            return;
        }
        NetInfo info = new NetInfo();
        info.code = "UNLOGIN1";
        info.clientNo = Global.userAccount;
        info.todayCanUse = "0";
        sendAsciiMsg(info);
    }

    /**
     * 退出登录
     */
    public void loginOut() {
        // Returns early when there is neither a client nor a login. A standalone feed closes its
        // connection; a unified feed keeps the shared one and clears only local state. Global
        // session values, the trading tables, the triggered and untriggered condition lists and
        // the floating profit are reset, and the kept login is dropped. A TradeQuitLogin event and
        // tag 217 follow.
        if (tradeClient == null && !Global.isLogin) {
            return;
        }
        if (!isFromUnified) {
            setSocketAESOperator(false, null);
            stop();
        }
        if (!CommonUtils.isEmpty(Global.notificationAccount)) {
            NewsDataFeedFactory.getInstances().sendLoginOut(Global.notificationAccount);
        }
        Global.isLogin = false;
        Global.isMoniAccount = false;
        Global.userPassWd = "";
        Global.isHKEXMarket = false;
        Global.gCanTrdOrdVolMap.clear();
        Global.gHoldNumMap.clear();
        Global.currencyRateMap.clear();
        Global.frontCurrencyRateMap.clear();
        synchronized (loginInfoMap) {
            loginInfoMap.clear();
        }
        initDateList();
        synchronized (unTriggerNewConditionInfoList) {
            triggerNewConditionInfoList.clear();
            unTriggerNewConditionInfoList.clear();
        }
        floatingProfit.clear();
        AutoLoginUtils.saveFutureKeepLoginInfo(null);
        EventBus.getDefault().post(new EventBusUtil.TradeQuitLogin(0));
        notifyTag(new TraderTag(217));
    }

    /**
     * 下单
     */
    public void sendOrder(OrderInfo info) {
        // The local number is "NM" plus the current time in milliseconds; SYSTEMNO and a failed
        // ORDER001 find the pending entry by it. When a quote for the contract is cached, Box1
        // carries its currPrice, currNumber, buyPrice, buyNumber, salePrice, saleNumber and time,
        // joined by commas.
        NetInfo netInfo = new NetInfo();
        netInfo.code = "ORDER001";
        netInfo.localSystemCode = "NM" + System.currentTimeMillis();
        netInfo.clientNo = info.userId;
        netInfo.accountNo = info.accountNo;
        netInfo.exchangeCode = info.exchangeCode;
        netInfo.todayCanUse = "0";
        MarketContract market = Global.contractMarketMap.get(info.exchangeCode + info.code);
        if (market != null) {
            info.Box1 = market.currPrice + "," + market.currNumber + "," + market.buyPrice + ","
                    + market.buyNumber + "," + market.salePrice + "," + market.saleNumber + "," + market.time;
        }
        netInfo.infoT = info.MyToString();
        OrderResponseInfo weituoInfo = new OrderResponseInfo();
        weituoInfo.localNo = netInfo.localSystemCode;
        weituoInfo.accountNo = info.accountNo;
        weituoInfo.userId = info.userId;
        weituoInfo.exchangeCode = info.exchangeCode;
        weituoInfo.code = info.code;
        weituoInfo.addReduce = info.addReduce;
        weituoInfo.orderNumber = info.orderNumber;
        weituoInfo.orderPrice = info.orderPrice;
        weituoInfo.buySale = info.buySale;
        weituoInfo.priceType = info.priceType;
        weituoInfo.triggerPrice = info.triggerPrice;
        weituoInfo.validDate = info.validDate;
        weituoInfo.orderState = Constants.TRADE_STATUS_YIQINGQIU;
        weituoInfo.orderTime = DateUtils.getOrderTime();
        weituoInfo.orderDate = DateUtils.getOrderDate();
        // The pending record is stored before sending, so the reply that carries this local number
        // finds it in place.
        synchronized (weiTuoInfoMap) {
            xiaDanInfoMap.put(netInfo.localSystemCode, weituoInfo);
        }
        sendAsciiMsg(netInfo);
    }

    /**
     * 改单
     */
    public void sendModify(ModifyInfo modifyInfo) {
        NetInfo info = new NetInfo();
        info.code = "MODIFY01";
        info.accountNo = modifyInfo.accountNo;
        info.exchangeCode = modifyInfo.exchangeCode;
        info.clientNo = modifyInfo.userId;
        // The target order is named by its system number in systemCode; the handler treats
        // MODIFY01 and ORDER004 replies alike.
        info.systemCode = modifyInfo.systemNo;
        info.todayCanUse = "0";
        info.infoT = modifyInfo.MyToString();
        sendAsciiMsg(info);
    }

    /**
     * 撤单
     */
    public void sendCancel(CancelInfo cancelInfo) {
        NetInfo info = new NetInfo();
        info.code = "CANCST01";
        info.accountNo = cancelInfo.accountNo;
        info.exchangeCode = cancelInfo.exchangeCode;
        info.clientNo = cancelInfo.userId;
        // The order to cancel is named by its system number; a successful CANCST01 reply with a
        // body refreshes it, and tag 208 is sent.
        info.systemCode = cancelInfo.systemNo;
        info.todayCanUse = "0";
        info.infoT = cancelInfo.MyToString();
        sendAsciiMsg(info);
    }

    /**
     * 查询可下单手数
     */
    public void sendGetCanTrdOrdVol(String exchangeNo, String commodityNo, String contractNo) {
        // The reply fills Global.gCanTrdOrdVolMap with the buy and sell quantities for this
        // contract.
        ClientCanOrdQuantityInfo quantityInfo = new ClientCanOrdQuantityInfo();
        quantityInfo.FClientNo = Global.userAccount;
        quantityInfo.FExchangeNo = exchangeNo;
        quantityInfo.FCommodityNo = commodityNo;
        quantityInfo.FContractNo = contractNo;
        NetInfo info = new NetInfo();
        info.code = CommandCode.GetCanTrdOrdVol;
        info.clientNo = Global.userAccount;
        info.exchangeCode = exchangeNo;
        info.infoT = quantityInfo.MyToString();
        sendAsciiMsg(info);
    }

    /**
     * 查询冻结保证金
     */
    public void sendGetFrozenMoney() {
        NetInfo info = new NetInfo();
        info.code = CommandCode.GetFrozenDeposit;
        info.todayCanUse = "0";
        info.clientNo = Global.userAccount;
        sendAsciiMsg(info);
    }

    /**
     * 购买行情（HKEX / CBOE）
     */
    public void sendMarketCharge(String market) {
        // market goes out as infoT; the reply is acted on only for "HKEX" and "CBOE".
        NetInfo info = new NetInfo();
        info.code = CommandCode.OverTeminal;
        info.clientNo = Global.userAccount;
        info.todayCanUse = "0";
        info.infoT = market;
        sendAsciiMsg(info);
    }

    /**
     * 自动换汇 / 自动调拨设置：infoT = 自动换汇@自动调拨
     */
    public void sendAutoExchange() {
        // Example: values 1 and 0 give infoT "1@0". The handler has no AUTOSWAP branch, so only an
        // error reply reaches observers, through tag 200.
        NetInfo info = new NetInfo();
        info.code = "AUTOSWAP";
        info.clientNo = Global.userAccount;
        info.todayCanUse = "0";
        info.infoT = Global.gIsAutoSwap + "@" + Global.gIsAutoAllocate;
        sendAsciiMsg(info);
    }

    /**
     * 修改期货交易密码，回包 MODIFYPW → tag 222
     */
    public void sendModifyPassword(String old, String password) {
        // Global.userPassWd changes only when the MODIFYPW reply succeeds, not here.
        ModifyClientPWS pws = new ModifyClientPWS();
        pws.userCode = Global.userAccount;
        pws.oldPws = old;
        pws.newPws = password;

        NetInfo info = new NetInfo();
        info.code = "MODIFYPW";
        info.clientNo = "0";
        info.todayCanUse = "0";
        info.infoT = pws.MyToString();
        sendAsciiMsg(info);
    }

    /**
     * 条件单列表（startDate 为空取当天）
     */
    public void sendGetConditionList(String account, String startDate) {
        NetInfo netInfo = new NetInfo();
        netInfo.code = "TJLIST01";
        netInfo.accountNo = account;
        netInfo.clientNo = "0";
        netInfo.todayCanUse = "0";
        // A null startDate is sent as empty text.
        netInfo.infoT = startDate == null ? "" : startDate;
        sendAsciiMsg(netInfo);
    }

    /**
     * 新增/修改条件单（有单号为修改）
     */
    public void sendNewConditionOrderInfo(TriggerPreactionInfo info, String account) {
        NetInfo netInfo = new NetInfo();
        netInfo.code = "TJSETREQ";
        netInfo.accountNo = account;
        netInfo.clientNo = "0";
        // A detail without FPreOrderID is sent as an add ("A"), and one with it as an update
        // ("U").
        netInfo.todayCanUse = CommonUtils.isEmpty(info.preactionDetailInfo.FPreOrderID) ? "A" : "U";
        netInfo.infoT = conditionToString(info);
        sendAsciiMsg(netInfo);
    }

    /**
     * 重新提交云条件单
     */
    public void sendConditionOrderInfo(ConditionResponseInfo info, String account) {
        NetInfo netInfo = new NetInfo();
        netInfo.code = "TJSETREQ";
        netInfo.accountNo = account;
        netInfo.clientNo = "0";
        // Always sent as an add, with the cloud order's own text as infoT.
        netInfo.todayCanUse = "A";
        netInfo.infoT = info.MyToString();
        sendAsciiMsg(netInfo);
    }

    /**
     * 删除条件单
     */
    public void sendDelConditionOrderInfo(ConditionDelRequestInfo info, String account) {
        NetInfo netInfo = new NetInfo();
        netInfo.code = "TJDELREQ";
        netInfo.accountNo = account;
        netInfo.clientNo = "0";
        netInfo.todayCanUse = "0";
        netInfo.infoT = info.MyToString();
        sendAsciiMsg(netInfo);
    }

    /**
     * 条件单报文：明细 | 条件（组号~条件，'~' 分隔多个）| 撤单列表（'~' 分隔）。
     * 明细、条件、撤单各自为 '@' 分隔的 MyToString 文本，多个条件单之间以 '#' 分隔。
     */
    private static String conditionToString(TriggerPreactionInfo info) {
        // Parameters from all groups are flattened into one '~' list in the iteration order of
        // groupMap, and conditionFromString regroups them by FGroupID. Example: detail D,
        // parameters P1 and P2 and no cancel list give "D|P1~P2|".
        StringBuilder params = new StringBuilder();
        for (List<ConditionParamInfo> group : info.groupMap.values()) {
            for (ConditionParamInfo param : group) {
                if (params.length() > 0) {
                    params.append('~');
                }
                params.append(param.MyToString());
            }
        }
        StringBuilder dels = new StringBuilder();
        // 下单类条件单提交时 TriggerAddActivity 把撤单列表置为 null
        for (ConditionDelOrderInfo del : info.conditionDelOrderInfoArrayList == null
                ? new ArrayList<ConditionDelOrderInfo>() : info.conditionDelOrderInfoArrayList) {
            if (dels.length() > 0) {
                dels.append('~');
            }
            dels.append(del.MyToString());
        }
        return info.preactionDetailInfo.MyToString() + "|" + params + "|" + dels;
    }

    /**
     * Adds a non-empty name once, keeping the order in which names were first seen.
     */
    private static void addName(List<String> list, String name) {
        if (!CommonUtils.isEmpty(name) && !list.contains(name)) {
            list.add(name);
        }
    }

    /**
     * Splits with limit -1 so empty trailing sections survive: "D||" gives three parts with no
     * parameters and no cancels. The detail's decimal places are looked up with commodity and
     * contract joined. When a parameter's FParam1 has exactly two comma-separated parts, they
     * serve as exchange and contract for that parameter's own decimal lookup. Parameters are
     * grouped in groupMap by FGroupID, and each group is created on first use.
     */
    private static TriggerPreactionInfo conditionFromString(String text) {
        TriggerPreactionInfo info = new TriggerPreactionInfo();
        String[] parts = text.split("\\|", -1);
        info.preactionDetailInfo.MyReadString(parts[0]);
        //type：触发撤单类(FTriggerType "1")；状态由列表页按 FState 显示
        info.type = "1".equals(info.preactionDetailInfo.FTriggerType);
        info.preactionDetailInfo.dotNum = DisplayNameUtil.getDisplayDotByKey(info.preactionDetailInfo.FExchangeNo,
                info.preactionDetailInfo.FCommodityNo + info.preactionDetailInfo.FContractNo);
        if (parts.length > 1 && !parts[1].isEmpty()) {
            for (String p : parts[1].split("~")) {
                ConditionParamInfo param = new ConditionParamInfo();
                param.MyReadString(p);
                String[] code = param.FParam1.split(",");
                if (code.length == 2) {
                    param.dotNum = DisplayNameUtil.getDisplayDotByKey(code[0], code[1]);
                }
                //列表页按品种/合约筛选用的名称（服务器在条件里填）
                addName(info.conditionContractNoList, param.ContractName);
                addName(info.conditionContractNoEnList, param.ContractEnName);
                addName(info.conditionCommodityNoList, param.CommodityName);
                addName(info.conditionCommodityNoEnList, param.CommodityEnName);
                List<ConditionParamInfo> group = info.groupMap.get(param.FGroupID);
                if (group == null) {
                    group = new ArrayList<>();
                    info.groupMap.put(param.FGroupID, group);
                }
                group.add(param);
            }
        }
        if (parts.length > 2 && !parts[2].isEmpty()) {
            for (String d : parts[2].split("~")) {
                ConditionDelOrderInfo del = new ConditionDelOrderInfo();
                del.MyReadString(d);
                info.conditionDelOrderInfoArrayList.add(del);
            }
        }
        return info;
    }

    /**
     * Returns the live map, which the handler rebuilds under the map's own lock.
     */
    public HashMap<String, LoginResponseInfo> getLoginInfoMap() {
        return loginInfoMap;
    }

    /**
     * 挂单列表
     */
    public ArrayList<OrderResponseInfo> getGuadanInfoList() {
        // Copies under the shared order lock, then sorts the copy outside it with SortByOrderNo,
        // so callers get a list of their own.
        ArrayList<OrderResponseInfo> list;
        synchronized (weiTuoInfoMap) {
            list = new ArrayList<>(guaDanInfoMap.values());
        }
        Collections.sort(list, new SortByOrderNo());
        return list;
    }

    /**
     * 委托列表
     */
    public ArrayList<OrderResponseInfo> getWeituoInfoList() {
        ArrayList<OrderResponseInfo> list;
        synchronized (weiTuoInfoMap) {
            list = new ArrayList<>(weiTuoInfoMap.values());
        }
        Collections.sort(list, new SortByOrderNo());
        return list;
    }

    /**
     * 成交列表
     */
    public ArrayList<FilledResponseInfo> getChengjiaoInfoList() {
        ArrayList<FilledResponseInfo> list;
        synchronized (chengJiaoInfoMap) {
            list = new ArrayList<>(chengJiaoInfoMap.values());
        }
        Collections.sort(list, new SortByFilledNoDeal());
        return list;
    }

    /**
     * Returns the live map; the handler writes it under its own lock.
     */
    public HashMap<String, OrderStatusInfo> getChicangInfoMap() {
        return chiCangInfoMap;
    }

    public HashMap<String, AccountResponseInfo> getZijinInfoMap() {
        return ziJinInfoMap;
    }

    /**
     * Copies under the condition-list lock, so a TJLIST01 rebuild is never seen half done.
     */
    public ArrayList<ConditionResponseInfo> getConditionResponseInfoList() {
        synchronized (unTriggerNewConditionInfoList) {
            return new ArrayList<>(conditionResponseInfoList);
        }
    }

    public ArrayList<TriggerPreactionInfo> getTriggerNewConditionInfoList() {
        synchronized (unTriggerNewConditionInfoList) {
            return new ArrayList<>(triggerNewConditionInfoList);
        }
    }

    public ArrayList<TriggerPreactionInfo> getUnTriggerNewConditionInfoList() {
        synchronized (unTriggerNewConditionInfoList) {
            return new ArrayList<>(unTriggerNewConditionInfoList);
        }
    }

    /**
     * Returns the live map; each GetFrozenDeposit reply clears and refills it under its own lock.
     */
    public HashMap<String, FrozenMoneyInfo> getFrozenMoneyMap() {
        return frozenMoneyMap;
    }

    public TraderFloatingProfit getFloatingProfit() {
        return floatingProfit;
    }

    /**
     * Records are separated by '^'. Limit -1 keeps empty records, so "a^^b" gives three entries
     * and "a^" gives two. Null or empty text gives no records.
     */
    private String[] split(String infoT) {
        if (CommonUtils.isEmpty(infoT)) {
            return new String[0];
        }
        return infoT.split("\\^", -1);
    }

    /**
     * setChanged is needed before each notifyObservers, or java.util.Observable delivers nothing.
     * Observers run on the calling thread, which for replies is the thread that handled the frame.
     */
    private void notifyTag(TraderTag tag) {
        setChanged();
        notifyObservers(tag);
    }

    /**
     * Sent in plain text straight to the client, bypassing sendAsciiMsg. Decryption is switched
     * off, so the public-key reply is read unencrypted.
     */
    private void sendReqPublicKey() {
        NetInfo net = new NetInfo();
        net.code = "REQ_PUBLIC_KEY";
        if (tradeClient != null) {
            tradeClient.sendAsciiMsg(net.MyToString());
        }
        isNeedAESDecoded = false;
    }

    /**
     * Makes a new 32-character key from a random UUID with its dashes removed, stores it in the
     * static SocketAESOperator.sKey, and gets or re-initializes this feed's operator. Key and IV
     * are Base64-encoded, and the whole message is RSA-encrypted with the received public key and
     * then framed. Decryption of incoming frames is switched on only after the send succeeds;
     * after an exception it stays off.
     */
    private void sendAESKeyAndIV() {
        NetInfo net = new NetInfo();
        net.code = "SEND_KEY";
        SocketAESOperator.sKey = UUID.randomUUID().toString().replaceAll("-", "");
        if (socketAESOperator == null) {
            socketAESOperator = SocketAESOperator.getInstance();
        } else {
            socketAESOperator.initData();
        }
        net.localSystemCode = Base64.encode(SocketAESOperator.sKey.getBytes());
        net.systemCode = Base64.encode(SocketAESOperator.ivParameter.getBytes());
        if (tradeClient != null) {
            try {
                tradeClient.sendAsciiMsg(assembleNetData(RSAUtils.encryptByPublicKey(net.MyToString())));
                isNeedAESDecoded = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Frames the payload as "{len=(N)" + payload + "}"
    private byte[] assembleNetData(byte[] sendByte) throws Exception {
        // Example: a 16-byte payload gets the 9-byte head "{len=(16)" plus one closing byte, 26
        // bytes in all. The length counts payload bytes only.
        byte[] head = ("{len=(" + sendByte.length + ")").getBytes("US-ASCII");
        byte[] data = new byte[head.length + sendByte.length + 1];
        System.arraycopy(head, 0, data, 0, head.length);
        System.arraycopy(sendByte, 0, data, head.length, sendByte.length);
        data[data.length - 1] = '}';
        return data;
    }

    /**
     * Encrypts with the shared operator in unified mode and with this feed's own operator
     * otherwise. With neither (as before the key exchange) or with an empty result, nothing is
     * sent, yet the code is still logged. Errors are printed and not rethrown.
     */
    private void sendAsciiMsg(NetInfo net) {
        TradingClient client = tradeClient;
        if (client == null) {
            return;
        }
        try {
            byte[] encodeData = null;
            if (isFromUnified && unifiedSocketAESOperator != null) {
                encodeData = unifiedSocketAESOperator.encrypt(net.MyToString());
            } else if (socketAESOperator != null) {
                encodeData = socketAESOperator.encrypt(net.MyToString());
            }
            if (encodeData != null && encodeData.length > 0) {
                client.sendAsciiMsg(assembleNetData(encodeData));
            }
            if (logger != null) {
                logger.info("\n" + SearchWord + "SendMsg: " + net.code);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
