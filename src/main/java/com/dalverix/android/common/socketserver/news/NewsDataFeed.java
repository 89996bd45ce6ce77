/*
 * Keeps a socket connection to a message server open and turns incoming notification frames into
 * local notification rows. start() takes the host and port from a shared "host:port" setting,
 * builds a NewsClient with this object as its connection listener, and starts a worker thread that
 * runs run(). That loop blocks on the client's data queue, parses each frame, and then inserts,
 * keeps or deletes rows through NotificationDao according to message type. After that it posts an
 * EventBus refresh and sometimes notifies Observable observers. onConnectStateChange sends both
 * login commands once connected, and on failure switches to another address at most once per 30
 * seconds by calling stop() and then start(). The send methods build NetInfo commands and write
 * them through the same client; accounts, addresses and the read-message list are shared with the
 * rest of the app through Global fields.
 */
package com.dalverix.android.common.socketserver.news;

import android.text.TextUtils;

import com.dalverix.android.common.base.Constant;
import com.dalverix.android.common.base.Global;
import com.dalverix.android.common.base.GlobalBaseApp;
import com.dalverix.android.common.businessmodel.db.NotificationBean;
import com.dalverix.android.common.db.beandao.NotificationDao;
import com.dalverix.android.common.db.manager.AccessDbManager;
import com.dalverix.android.common.utils.CommonUtils;
import com.dalverix.android.common.utils.LogUtils;
import com.dalverix.android.common.utils.LogWriteFactory;
import com.dalverix.android.common.utils.SharePrefUtil;
import com.dalverix.android.common.utils.UUIDUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.drateren.Utils;
import com.drateren.beans.CommandCode;
import com.drateren.beans.ConfirmMessageInfo;
import com.drateren.beans.NetInfo;
import com.drateren.core.net.ConnectionStateListener;
import com.drateren.core.net.NewsClient;

import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

import me.pqpo.librarylog4a.Log4a;

import org.greenrobot.eventbus.EventBus;

public class NewsDataFeed extends Observable implements Runnable, ConnectionStateListener {
    /**
     * Null means no connection has been started; start() returns early while it is set, and stop()
     * clears it so a later start() can build a fresh client.
     */
    private NewsClient newsClient;
    private Thread thread;
    /**
     * Loop condition of run(); volatile because start(), stop(), pause() and resume() write it
     * from caller threads while the worker thread reads it.
     */
    private volatile boolean isStillRunning = false;
    /**
     * Written from the client's connection callback and read by every send method except
     * sendUSPanQianRiskChecked, which return early while it is false.
     */
    private volatile boolean isConnected = false;
    /**
     * Time in milliseconds of the last reconnect attempt. It is reset to 0 on a successful connect
     * so that the next failure passes the 30-second check at once, since now minus 0 is always
     * larger.
     */
    public long endtime = 0;
    private String TAG = "NewsDataFeed---------";

    /**
     * Only sets the flag; a worker that has already left its loop has ended and is not restarted
     * here.
     */
    public void resume() {
        isStillRunning = true;
    }

    /**
     * The worker sees the cleared flag only after its current blocking take() returns, and the
     * client itself keeps running.
     */
    public void pause() {
        isStillRunning = false;
    }

    public void start() {
        try {
            // A second start() while a client exists does nothing, so moving to a new address
            // needs stop() first, as onConnectStateChange does.
            if (newsClient != null) {
                return;
            }
            //消息ip
            if (CommonUtils.isEmpty(Global.gBestIpMessage)) {
                // When no address is in memory, the last saved one is read from preferences, with
                // a built-in default if none was saved.
                Global.gBestIpMessage = (String) SharePrefUtil.get(GlobalBaseApp.getInstance(), "sp_best_ip_key_message", "203.0.113.40:56004");
            }

            // The value is split only when it contains a colon, e.g. "host:9000" gives gNewsIp
            // "host" and gNewsPotr "9000". Otherwise the previously set gNewsIp and gNewsPotr are
            // used unchanged.
            if (!CommonUtils.isEmpty(Global.gBestIpMessage) && Global.gBestIpMessage.contains(":")) {
                Log4a.e(TAG, "Global.gBestIpMessage = " + Global.gBestIpMessage);
                Global.gNewsIp = Global.gBestIpMessage.split(":")[0].trim();
                Global.gNewsPotr = Global.gBestIpMessage.split(":")[1].trim();
            }
            Log4a.e(TAG, "创建消息连接 Global.gNewsIp = " + Global.gNewsIp + " Global.gNewsPotr = " + Global.gNewsPotr);
            // A log writer is handed to the client only when Global.WriteLog is on.
            newsClient = new NewsClient(Global.gNewsIp, Global.gNewsPotr, Global.WriteLog ? LogWriteFactory.getInstances() : null);
            newsClient.setConnectionStateListener(this);
            // 连接线程可能在 start() 返回前就已连上(state 2)：先清标志，免得把已连上的状态改回未连接
            isConnected = false;

            newsClient.start();

            System.out.println("kkkkkk-----NewsDataFeed-----start");
            // The flag is set before the thread starts, so run() finds it true on its first check.
            isStillRunning = true;

            // Each start() creates a new worker thread; the previous one is expected to have been
            // interrupted and dropped by stop().
            this.thread = new Thread(this);
            this.thread.start();
        } catch (Exception e) {
            LogUtils.e("创建消息连接异常错误: " + e.toString());
            e.printStackTrace();
        }
    }

    public void stop() {
        try {
            // Nothing happens unless a worker thread exists, so a start() that failed before
            // creating the thread leaves stop() with no effect.
            if (this.thread != null) {
                // Both flags are cleared before the client is nulled. A worker that then reaches
                // newsClient.dataQueue with a null client hits the generic catch in run() and
                // leaves the loop on its next check.
                isStillRunning = false;
                isConnected = false;
                if (newsClient != null) {
                    LogUtils.e("消息线程停止");
                    System.out.println("kkkkkk-----NewsDataFeed-----stop");
                    newsClient.stop();
                    newsClient = null;
                }
                // The interrupt unblocks a worker waiting in take(), whose InterruptedException
                // makes run() break out.
                this.thread.interrupt();
                this.thread = null;
                System.gc();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void run() {
        // Each pass handles one frame. A frame that throws is logged by the generic catch and the
        // loop goes on with the next one.
        while (isStillRunning) {
            try {
                // queuecache数据
                byte[] data;

                // Blocks until the client puts a complete frame on its queue.
                data = newsClient.dataQueue.take();
                //解析头部信息，data长度(4位) + 子系统(2位) + 命令(2位)
                int len = Utils.byteArrayToInt(data);
                String temp = new String(data, 8, len, StandardCharsets.UTF_8);
                System.out.println("newsDataFeed temp->=" + temp);
                String sysMsgCode = "SNDMSG01";
                // Only bodies starting with this code are handled; any other frame is dropped
                // without a store or an event.
                if (temp.startsWith(sysMsgCode)) {
                    NotificationBean notificationBean = new NotificationBean();
                    // Fills the bean's fields by parsing the same body text.
                    notificationBean.MyReadString(temp);
                    LogUtils.e("newsDataFeed notificationBean111:" + notificationBean.getMsgType());
                    LogUtils.e("newsDataFeed notificationBean222:" + notificationBean.getMsgType());
                    //个人消息
                    if (notificationBean.getMsgType().equals(Constant.PERSONAGE) ||
                            notificationBean.getMsgType().equals(Constant.SYSTEM) ||                 //系统消息
                            notificationBean.getMsgType().equals(Constant.FORTHWITH)) {              //即时消息
                        LogUtils.e("接收消息：" + notificationBean.toString());

                        // Any rows already stored under this msgID decide whether the message is
                        // treated as an update or as a new one.
                        List<NotificationBean> notificationBeans = AccessDbManager.create(NotificationDao.class).getSelectList(notificationBean.getMsgID());
                        if(notificationBeans != null && notificationBeans.size() != 0){
                            // Send flag "U" or "D" deletes the stored rows, and no replacement row
                            // is added.
                            if ("U".equals(notificationBean.getSendFlag()) || "D".equals(notificationBean.getSendFlag())) {
                                AccessDbManager.create(NotificationDao.class).delete(notificationBeans);
                            } else {
                                if(notificationBean.getMsgType().equals(Constant.PERSONAGE)){//针对个人消息 如果存在 更换账号
                                    // The account is taken from the frame's own accountNo when
                                    // present. Otherwise trade type "1" uses the stock
                                    // notification account and any other trade type uses the
                                    // general one.
                                    NetInfo netInfo = new NetInfo();
                                    netInfo.MyReadString(temp);
                                    if(!CommonUtils.isEmpty(netInfo.accountNo)){
                                        notificationBean.setAccount(netInfo.accountNo);
                                    }else{
                                        if ("1".equals(notificationBean.getTradeType())) {
                                            notificationBean.setAccount(Global.stockNotificationAccount);
                                        } else {
                                            notificationBean.setAccount(Global.notificationAccount);
                                        }
                                    }
                                }

                                // The new bean takes the isShow value of the first stored row, so
                                // a resent message keeps its read state before it is handed to
                                // add().
                                boolean isShow = notificationBeans.get(0).getIsShow();
                                notificationBean.setIsShow(isShow);
                                AccessDbManager.create(NotificationDao.class).add(notificationBean);
                            }
                            // An empty bean is posted as a refresh signal in both the delete and
                            // the store case.
                            EventBus.getDefault().post(new NotificationBean());
                        }else {
                            // A "U" or "D" message with no stored row stores nothing and posts no
                            // event; it falls through to the continue below.
                            if ("U".equals(notificationBean.getSendFlag()) || "D".equals(notificationBean.getSendFlag())) {

                            } else {
                                if(notificationBean.getMsgType().equals(Constant.PERSONAGE)){//针对个人消息 否则更换账号
                                    System.out.println("newsDataFeed sky----------temp->=" + temp);
                                    NetInfo netInfo = new NetInfo();
                                    netInfo.MyReadString(temp);
                                    if(!CommonUtils.isEmpty(netInfo.accountNo)){
                                        notificationBean.setAccount(netInfo.accountNo);
                                    }else{
                                        if ("1".equals(notificationBean.getTradeType())) {
                                            notificationBean.setAccount(Global.stockNotificationAccount);
                                        } else {
                                            notificationBean.setAccount(Global.notificationAccount);
                                        }
                                    }
                                }

                                // The read-message list is created lazily. When it is empty it is
                                // reloaded from the JSON string list saved under
                                // "message_is_read_info", so an empty saved list is re-read on
                                // every new message.
                                if (Global.gMessageIsReadList == null) {
                                    Global.gMessageIsReadList = new ArrayList<>();
                                }

                                if (Global.gMessageIsReadList.isEmpty()) {
                                    String messageIsReadInfo = SharePrefUtil.get(GlobalBaseApp.getInstance(), "message_is_read_info");
                                    if (!CommonUtils.isEmpty(messageIsReadInfo)) {
                                        Type typeList = new TypeToken<List<String>>() {
                                        }.getType();
                                        Global.gMessageIsReadList = new Gson().fromJson(messageIsReadInfo, typeList);
                                    }
                                }

                                // The read key is msgID followed by trade type, e.g. msgID "M12"
                                // with trade type "1" gives "M121"; a match marks the new row as
                                // already shown.
                                String msgId = notificationBean.getMsgID() + notificationBean.getTradeType();
                                if (Global.gMessageIsReadList.contains(msgId)) {
                                    notificationBean.setIsShow(true);
                                }

                                AccessDbManager.create(NotificationDao.class).add(notificationBean);
                                // Observers hear only about new messages, and only while
                                // Global.isShowNotification is on. setChanged() must come first
                                // because Observable.notifyObservers does nothing otherwise.
                                if(Global.isShowNotification){
                                    setChanged();
                                    notifyObservers(notificationBean);
                                }

                                EventBus.getDefault().post(new NotificationBean());
                            }
                        }
                        // Skips the remaining type checks, which this message type cannot match.
                        continue;
                    }

                    //确认消息
                    if (notificationBean.getMsgType().equals(Constant.KNOW)) {
                        // Confirmation messages follow the same look-up, delete or store pattern.
                        // Here the account comes only from trade type, never from the frame's
                        // accountNo.
                        List<NotificationBean> notificationBeans = AccessDbManager.create(NotificationDao.class).getSelectList(notificationBean.getMsgID());
                        if(notificationBeans != null && notificationBeans.size() != 0){
                            // An update whose confirmed value is "0" is stored or deleted, posts
                            // its refresh, and then continues. This skips the observer step below.
                            if(notificationBean.getConfirmed().equals("0")){
                                if ("U".equals(notificationBean.getSendFlag()) || "D".equals(notificationBean.getSendFlag())) {
                                    AccessDbManager.create(NotificationDao.class).delete(notificationBeans);
                                } else {
                                    if ("1".equals(notificationBean.getTradeType())) {
                                        notificationBean.setAccount(Global.stockNotificationAccount);
                                    } else {
                                        notificationBean.setAccount(Global.notificationAccount);
                                    }

                                    boolean isShow = notificationBeans.get(0).getIsShow();
                                    notificationBean.setIsShow(isShow);
                                    AccessDbManager.create(NotificationDao.class).add(notificationBean);
                                }
                                EventBus.getDefault().post(new NotificationBean());
                                continue;
                            }else{
                                // For any other confirmed value an update is stored or deleted the
                                // same way, and control falls through to the observer step and the
                                // refresh.
                                if ("U".equals(notificationBean.getSendFlag()) || "D".equals(notificationBean.getSendFlag())) {
                                    AccessDbManager.create(NotificationDao.class).delete(notificationBeans);
                                } else {
                                    if ("1".equals(notificationBean.getTradeType())) {
                                        notificationBean.setAccount(Global.stockNotificationAccount);
                                    } else {
                                        notificationBean.setAccount(Global.notificationAccount);
                                    }

                                    boolean isShow = notificationBeans.get(0).getIsShow();
                                    notificationBean.setIsShow(isShow);
                                    AccessDbManager.create(NotificationDao.class).add(notificationBean);
                                }
                            }
                        }else {
                            // A new confirmation with send flag "U" or "D" stores nothing, but
                            // still reaches the observer check and the refresh below.
                            if ("U".equals(notificationBean.getSendFlag()) || "D".equals(notificationBean.getSendFlag())) {

                            } else {
                                if ("1".equals(notificationBean.getTradeType())) {
                                    notificationBean.setAccount(Global.stockNotificationAccount);
                                } else {
                                    notificationBean.setAccount(Global.notificationAccount);
                                }
                                // Same lazy load and read-key check as in the personal, system and
                                // instant branch.
                                if (Global.gMessageIsReadList == null) {
                                    Global.gMessageIsReadList = new ArrayList<>();
                                }

                                if (Global.gMessageIsReadList.isEmpty()) {
                                    String messageIsReadInfo = SharePrefUtil.get(GlobalBaseApp.getInstance(), "message_is_read_info");
                                    if (!CommonUtils.isEmpty(messageIsReadInfo)) {
                                        Type typeList = new TypeToken<List<String>>() {
                                        }.getType();
                                        Global.gMessageIsReadList = new Gson().fromJson(messageIsReadInfo, typeList);
                                    }
                                }

                                String msgId = notificationBean.getMsgID() + notificationBean.getTradeType();
                                if (Global.gMessageIsReadList.contains(msgId)) {
                                    notificationBean.setIsShow(true);
                                }
                                AccessDbManager.create(NotificationDao.class).add(notificationBean);
                            }
                        }

                        // Observers are told of confirmation messages whose confirmed value is "1"
                        // or "2", whether new or updated, unless the send flag is "U" or "D".
                        if ("U".equals(notificationBean.getSendFlag()) || "D".equals(notificationBean.getSendFlag())) {

                        } else {
                            if (notificationBean.getConfirmed().equals("1") || notificationBean.getConfirmed().equals("2")) {
                                setChanged();
                                notifyObservers(notificationBean);
                            }
                        }
                        EventBus.getDefault().post(new NotificationBean());
                        continue;
                    }

                    //成交通知
                    if (notificationBean.getMsgType().equals(Constant.FILLED_MAIL)) {
                        // Trade-fill notices use the same steps as confirmation messages; only the
                        // confirmed values that reach observers differ.
                        List<NotificationBean> notificationBeans = AccessDbManager.create(NotificationDao.class).getSelectList(notificationBean.getMsgID());
                        if(notificationBeans != null && notificationBeans.size() != 0){
                            // An update with confirmed "0" returns to the loop right after storing
                            // or deleting, without reaching observers.
                            if(notificationBean.getConfirmed().equals("0")){
                                if ("U".equals(notificationBean.getSendFlag()) || "D".equals(notificationBean.getSendFlag())) {
                                    AccessDbManager.create(NotificationDao.class).delete(notificationBeans);
                                } else {
                                    if ("1".equals(notificationBean.getTradeType())) {
                                        notificationBean.setAccount(Global.stockNotificationAccount);
                                    } else {
                                        notificationBean.setAccount(Global.notificationAccount);
                                    }
                                    boolean isShow = notificationBeans.get(0).getIsShow();
                                    notificationBean.setIsShow(isShow);
                                    AccessDbManager.create(NotificationDao.class).add(notificationBean);
                                }
                                EventBus.getDefault().post(new NotificationBean());
                                continue;
                            }else {
                                if ("U".equals(notificationBean.getSendFlag()) || "D".equals(notificationBean.getSendFlag())) {
                                    AccessDbManager.create(NotificationDao.class).delete(notificationBeans);
                                } else {
                                    if ("1".equals(notificationBean.getTradeType())) {
                                        notificationBean.setAccount(Global.stockNotificationAccount);
                                    } else {
                                        notificationBean.setAccount(Global.notificationAccount);
                                    }
                                    boolean isShow = notificationBeans.get(0).getIsShow();
                                    notificationBean.setIsShow(isShow);
                                    AccessDbManager.create(NotificationDao.class).add(notificationBean);
                                }
                            }
                        }else {
                            // A new "U" or "D" notice stores nothing but still reaches the refresh
                            // post below.
                            if ("U".equals(notificationBean.getSendFlag()) || "D".equals(notificationBean.getSendFlag())) {

                            } else {
                                if ("1".equals(notificationBean.getTradeType())) {
                                    notificationBean.setAccount(Global.stockNotificationAccount);
                                } else {
                                    notificationBean.setAccount(Global.notificationAccount);
                                }
                                if (Global.gMessageIsReadList == null) {
                                    Global.gMessageIsReadList = new ArrayList<>();
                                }

                                if (Global.gMessageIsReadList.isEmpty()) {
                                    String messageIsReadInfo = SharePrefUtil.get(GlobalBaseApp.getInstance(), "message_is_read_info");
                                    if (!CommonUtils.isEmpty(messageIsReadInfo)) {
                                        Type typeList = new TypeToken<List<String>>() {
                                        }.getType();
                                        Global.gMessageIsReadList = new Gson().fromJson(messageIsReadInfo, typeList);
                                    }
                                }

                                String msgId = notificationBean.getMsgID() + notificationBean.getTradeType();
                                if (Global.gMessageIsReadList.contains(msgId)) {
                                    notificationBean.setIsShow(true);
                                }

                                AccessDbManager.create(NotificationDao.class).add(notificationBean);
                            }
                        }
                        if ("U".equals(notificationBean.getSendFlag()) || "D".equals(notificationBean.getSendFlag())) {

                        } else {
                            // Unlike confirmation messages, only confirmed "1" reaches observers
                            // here.
                            if (notificationBean.getConfirmed().equals("1")) {
                                setChanged();
                                notifyObservers(notificationBean);
                            }
                        }
                        EventBus.getDefault().post(new NotificationBean());
                        continue;
                    }

                    //股票行情订阅
                    if (notificationBean.getMsgType().equals(Constant.STOCK_SUBSCRIBE)) {

                        // Subscription messages are read but nothing is stored or posted. Frames
                        // of any type not listed above also leave the loop body without an event.
                        continue;
                    }
                }

            } catch (InterruptedException e) {
                LogUtils.e("sky----------MarketDataFeed----------InterruptedException");
                // An interrupt ends the worker at once, whatever the value of isStillRunning.
                break;
            } catch (Exception e) {
                // Any other failure, such as a parse error, a null field compared with equals, or
                // a database error, only drops the current frame.
                e.printStackTrace();
            }
        }
    }

    /**
     * Called by the client with a numeric state. As the log messages show, 2 is connected, 1 is
     * disconnected and 3 is a failed connect; any other value is only logged.
     */
    @Override
    public void onConnectStateChange(int state, String msg) {
        LogUtils.e(state + "----" + msg);
        if (state == 2) {
            Log4a.i(TAG, "newsDataFeed 消息服务器已连接");
            // isConnected must be set before the two logins, because both return early while it is
            // false.
            isConnected = true;
            endtime = 0;
            // Both logins run on each connect. Each first clears its own kind of stored messages
            // and then sends LOGIN001 for its account.
            sendLogin(Global.notificationAccount);
            sendStockLogin(Global.stockNotificationAccount);
        } else if (state == 1) {
            Log4a.i(TAG, "newsDataFeed 消息服务器已断开");
            isConnected = false;
        } else if (state == 3) {
            Log4a.i(TAG, "newsDataFeed 消息服务器连接失败");
            isConnected = false;
            // Reconnect attempts are throttled to one per 30 seconds. For example, with endtime
            // 100000 a failure at 125000 gives 25000 and is ignored, while one at 131000 gives
            // 31000 and tries again.
            if ((System.currentTimeMillis() - endtime) > 30 * 1000L) {
                Log4a.e(TAG, "消息服务器连接失败,尝试重连Global.gReconnectCountMessage = " + Global.gReconnectCountMessage);
                // The address is chosen by the reconnect counter. An empty result wraps the
                // counter back to 1 and asks again, so the list is cycled through.
                String bestIP = CommonUtils.getReconnectIPByTypeAndCount("Message", Global.gReconnectCountMessage);
                if (CommonUtils.isEmpty(bestIP)) {
                    Global.gReconnectCountMessage = 1;
                    bestIP = CommonUtils.getReconnectIPByTypeAndCount("Message", Global.gReconnectCountMessage);
                }
                // The connection is rebuilt only when the chosen address differs from the current
                // one. stop() tears down the client and worker, and start() then splits the new
                // gBestIpMessage into host and port.
                if (!CommonUtils.isEmpty(bestIP) && !bestIP.equals(Global.gBestIpMessage)) {
                    Global.gBestIpMessage = bestIP;
                    Log4a.e(TAG, "消息服务器连接失败,开始重连");
                    stop();
                    start();
                }

                // The counter and timestamp advance even when the address did not change, so the
                // next failure after 30 seconds asks for the next address.
                Global.gReconnectCountMessage++;
                endtime = System.currentTimeMillis();
            }
        }
    }

    /**
     * 登入消息
     *
     * @param account 客户号
     */
    public void sendLogin(String account) {
        // Returns early while isConnected is false, so the deleteFutureMessage call below only
        // happens once connected.
        if(!isConnected){
            return;
        }
        // The deletion runs inside the log call, before the try, so its result is logged and it
        // happens even if building or sending the login then fails.
        LogUtils.e("NewsDataFeed----------deleteFutureMessage = " + AccessDbManager.create(NotificationDao.class).deleteFutureMessage());

        try {
            NetInfo netinfo = new NetInfo();
            netinfo.code = "LOGIN001";
            netinfo.accountNo = account;
            // The client number sent is the device's host IP, and the system code joins "android",
            // the app version and a device identifier with underscores.
            netinfo.clientNo = UUIDUtils.getHostIP();
            String versionName = UUIDUtils.getLocalVersion(GlobalBaseApp.getInstance());
            netinfo.systemCode = "android_"+versionName+"_"+UUIDUtils.getUniquePsuedoID();
            netinfo.infoT = "Base64";
            if (newsClient != null) {
                LogUtils.e("newsDataFeed 发送消息：" + netinfo.MyToString());
                newsClient.sendAsciiMsg(netinfo.MyToString());
            }

            // The personal-message refresh is posted only when an account was given, even if the
            // client was null and nothing was sent.
            if (!TextUtils.isEmpty(account)) {
                EventBus.getDefault().post(new NotificationBean(Constant.PERSONAGE));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stock login differs from sendLogin in three ways: it clears stored stock messages, marks the
     * command with localSystemCode "1", and posts no refresh event.
     */
    public void sendStockLogin(String account) {
        if(!isConnected){
            return;
        }

        LogUtils.e("NewsDataFeed----------deleteStockMessage = " + AccessDbManager.create(NotificationDao.class).deleteStockMessage());

        try {
            NetInfo netinfo = new NetInfo();
            netinfo.code = "LOGIN001";
            netinfo.accountNo = account;
            netinfo.clientNo = UUIDUtils.getHostIP();
            String versionName = UUIDUtils.getLocalVersion(GlobalBaseApp.getInstance());
            netinfo.systemCode = "android_"+versionName+"_"+UUIDUtils.getUniquePsuedoID();
            netinfo.localSystemCode = "1";
            netinfo.infoT = "Base64";
            if (newsClient != null) {
                LogUtils.e("newsDataFeed 发送消息：" + netinfo.MyToString());
                newsClient.sendAsciiMsg(netinfo.MyToString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 退出消息
     *
     * @param account 客户号
     */
    public void sendLoginOut(String account) {
        // The global account is cleared first, so it is emptied even when disconnected or when no
        // account is passed.
        Global.notificationAccount = "";
        if(!isConnected){
            return;
        }
        try {
            // An empty account sends nothing and posts no event.
            if (TextUtils.isEmpty(account)) {
                return;
            }
            NetInfo netinfo = new NetInfo();
            netinfo.code = "UNLOGIN1";
            netinfo.accountNo = account;
            netinfo.clientNo = UUIDUtils.getHostIP();
            String versionName = UUIDUtils.getLocalVersion(GlobalBaseApp.getInstance());
            netinfo.systemCode = "android_"+versionName+"_"+UUIDUtils.getUniquePsuedoID();
            if (newsClient != null) {
                LogUtils.e("newsDataFeed 退出消息：" + netinfo.MyToString());
                newsClient.sendAsciiMsg(netinfo.MyToString());
            }
            EventBus.getDefault().post(new NotificationBean(Constant.PERSONAGE));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stock logout mirrors sendLoginOut. It clears the stock account up front, adds
     * localSystemCode "1", and posts no refresh event.
     */
    public void sendStockLoginOut(String account) {
        Global.stockNotificationAccount = "";
        if(!isConnected){
            return;
        }
        try {
            if (TextUtils.isEmpty(account)) {
                return;
            }
            NetInfo netinfo = new NetInfo();
            netinfo.code = "UNLOGIN1";
            netinfo.accountNo = account;
            netinfo.clientNo = UUIDUtils.getHostIP();
            String versionName = UUIDUtils.getLocalVersion(GlobalBaseApp.getInstance());
            netinfo.systemCode = "android_"+versionName+"_"+UUIDUtils.getUniquePsuedoID();
            netinfo.localSystemCode = "1";
            if (newsClient != null) {
                LogUtils.e("newsDataFeed 退出消息：" + netinfo.MyToString());
                newsClient.sendAsciiMsg(netinfo.MyToString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a CONMESGE command whose info field holds the bean serialised with MyToString();
     * stock-side beans (trade type "1") are tagged with localSystemCode "1".
     */
    public void sendConMesge(String clientNo, NotificationBean notificationBean) {
        if(!isConnected){
            return;
        }
        try {
            NetInfo netinfo = new NetInfo();
            netinfo.code = CommandCode.CONMESGE;
            netinfo.clientNo = clientNo;
            if ("1".equals(notificationBean.getTradeType())) {
                netinfo.localSystemCode = "1";
            }
            netinfo.infoT = notificationBean.MyToString();
            if (newsClient != null) {
                LogUtils.e("newsDataFeed 发送消息：" + netinfo.MyToString());
                newsClient.sendAsciiMsg(netinfo.MyToString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 美股风险确认消息
     */
    public void sendUSPanQianRiskChecked(String messageId) {
        // The confirmation carries the global stock user account, the given message id and a fixed
        // confirm value of "1".
        ConfirmMessageInfo confirmMessageInfo = new ConfirmMessageInfo();
        confirmMessageInfo.clientNo = Global.stockUserAccount;
        confirmMessageInfo.isConfirm = "1";
        confirmMessageInfo.messageId = messageId;

        // Unlike the other senders, this one has no isConnected check and no try block, so
        // exceptions from building the message reach the caller. It sends whenever a client
        // exists.
        NetInfo netinfo = new NetInfo();
        String versionName = UUIDUtils.getLocalVersion(GlobalBaseApp.getInstance());
        netinfo.systemCode = "android_" + versionName + "_" + UUIDUtils.getUniquePsuedoID();
        netinfo.localSystemCode = "1";
        netinfo.code = CommandCode.CONMESGE;//命令CONMESGE
        netinfo.infoT = confirmMessageInfo.MyToString();
        if (newsClient != null) {
            newsClient.sendAsciiMsg(netinfo.MyToString());
        }

        // The message is logged even when no client existed and nothing was sent.
        LogUtils.e("newsDataFeed 发送消息：" + netinfo.MyToString());
    }
}
