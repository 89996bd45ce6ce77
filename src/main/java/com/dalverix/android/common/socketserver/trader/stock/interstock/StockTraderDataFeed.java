package com.dalverix.android.common.socketserver.trader.stock.interstock;

import android.content.Context;
import com.dalverix.android.common.base.AccessConfig;
import com.dalverix.android.common.base.Global;
import com.dalverix.android.common.business.encrypt.socketencrypt.SocketAESOperator;
import com.dalverix.android.common.business.encrypt.socketencrypt.StockSocketAESOperator;
import com.dalverix.android.common.business.password.RemeberPasswordUtils;
import com.dalverix.android.common.utils.CommonUtils;
import com.dalverix.android.common.utils.Log4jUtils;
import com.dalverix.android.common.utils.LogUtils;
import com.dalverix.android.common.utils.PhoneUtils;
import com.dalverix.android.common.utils.SharePrefUtil;
import com.dalverix.android.common.utils.StringUtils;
import com.dalverix.android.common.utils.UUIDUtils;
import com.drateren.Utils;
import com.drateren.beans.AccountResponseInfo;
import com.drateren.beans.BorrowFillInfo;
import com.drateren.beans.BorrowHoldInfo;
import com.drateren.beans.BorrowOrderStatusInfo;
import com.drateren.beans.FilledResponseInfo;
import com.drateren.beans.LoginResponseInfo;
import com.drateren.beans.NetInfo;
import com.drateren.beans.OrderResponseInfo;
import com.drateren.beans.QuestionInfo;
import com.drateren.beans.UnifiedResponseInfoHold;
import com.drateren.core.net.ConnectionStateListener;
import com.drateren.core.net.TradingClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Observable;

import me.pqpo.librarylog4a.Log4a;

import org.apache.log4j.Logger;

public class StockTraderDataFeed extends Observable implements Runnable, ConnectionStateListener {

    private String SearchWord = "StockTraderDataFeed++++++ ";
    private Context context;
    private Logger stockLogger;
    private volatile boolean isStockTraderStillRunning = false;
    private TradingClient stockTradeClient = null;
    private volatile Thread stockThread = null;
    private boolean isStockConnrcted = false;

    private long endtime = 0;
    private String stockUserMobile = "";
    private ArrayList<QuestionInfo> stockQuestionList;
    private boolean stockHasSetQA = false;
    private String stockAndroidID = UUIDUtils.getUniquePsuedoID();
    private boolean stockIsFirstLogin = false;
    private boolean stockExistMac = false;
    private boolean isStockHoldSuccess;
    private boolean isStockOptionHoldSuccess;
    private HashMap<String, LoginResponseInfo> stockLoginInfoMap;
    private HashMap<String, OrderResponseInfo> stockWeiTuoInfoMap;
    private HashMap<String, OrderResponseInfo> stockXiaDanInfoMap;
    private HashMap<String, OrderResponseInfo> stockGuaDanInfoMap;
    private HashMap<String, UnifiedResponseInfoHold> stockChiCangInfoMap;
    private HashMap<String, FilledResponseInfo> stockChengJiaoInfoMap;
    private HashMap<String, FilledResponseInfo> stockChengjiaoTotalInfoMap;
    private HashMap<String, AccountResponseInfo> stockZiJinInfoMap;
    private AccountResponseInfo stockJiBiInfo;
    private HashMap<String, BorrowHoldInfo> stockBorrowHoldMap;//特殊持仓信息列表
    private HashMap<String, BorrowHoldInfo> stockBorrowHoldTotalMap;//特殊总持仓控制列表
    private HashMap<String, BorrowOrderStatusInfo> stockBorrowGuadanMap;//特殊挂单信息列表
    private HashMap<String, BorrowOrderStatusInfo> stockBorrowWeituoMap;//特殊委托信息列表
    private HashMap<String, BorrowFillInfo> stockBorrowFillMap;//特殊成交信息列表
    private HashMap<String, BorrowFillInfo> stockBorrowFillTotalMap;//特殊成交控制列表

    private HashMap<String, String> upperTickCodeMap;//每一个挂单上次刷新的tickCode


    private StockSocketAESOperator stockSocketAESOperator;
    private SocketAESOperator unifiedSocketAESOperator;//统一连接加密对象
    private boolean isStockNeedAESDecoded;//是否用AES加解密

    private HashMap<String, Integer> guadanweituoNumMap;

    private String newServerConfig = "1";

    private StockTraderFloatingProfit stockFloatingProfit;
    /**
     * Keyed by security code. A code with no entry has no stored deposit of its own, and
     * defaultShortSellingDeposit holds the fallback value.
     */
    private HashMap<String, Double> shortSellingDepositMap = new HashMap<>();//记住每一个证券代码融券时保证金
    private double defaultShortSellingDeposit = 0;//默认保证金值

    public StockTraderDataFeed(Context context) {
        // The floating-profit helper is built from the constructor argument, before this.context
        // is assigned.
        setFloatingProfit(new StockTraderFloatingProfit(context, this));
        this.context = context;
    }

    /**
     * Maps that already exist are cleared in place rather than replaced, so the same instances
     * survive a re-login. It also resets the global init flags so holdings and funds are reported
     * as not yet loaded.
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

        // Unlike the other maps, this one is never cleared here, so the last tick code per order
        // persists across re-initialisation.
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

        stockJiBiInfo = null;

        Global.gStockChiCangInitIsOK = false;
        Global.gStockZiJinInitIsOK = false;
        Global.gStockTraderNeedReqMarket = true;
        if (stockQuestionList == null) {
            stockQuestionList = new ArrayList<QuestionInfo>();
        } else {
            stockQuestionList.clear();
        }

        stockIsFirstLogin = false;

    }

    private boolean isFromUnified = false;

    public void start(boolean rememberAccount) {
        try {
            // A second call while a client exists does nothing, so start() cannot open two
            // connections or two reader threads.
            if (stockTradeClient != null) {
                return;
            }
            if (AccessConfig.onlyFutureAccount) {
                //不连国际
                return;
            }
            stockLogger = Log4jUtils.getTradeLogger(context);
            SearchWord = "StockTraderDataFeed++++++ ";

            if (AccessConfig.cancelGateway) {
                if (Global.isMoniAccount_stock) {
                    if (CommonUtils.isEmpty(Global.gBestIpMoniStockTrade)) {
                        // When no best address is cached yet, the saved preference is used,
                        // falling back to the built-in host:port.
                        Global.gBestIpMoniStockTrade = (String) SharePrefUtil.get(null, "sp_best_ip_key_monistocktrade", "203.0.113.1:7012");
                    }
                    // The colon check guards the split below, so index 1 always exists. A value
                    // without a colon leaves the previous IP and port untouched.
                    if (!CommonUtils.isEmpty(Global.gBestIpMoniStockTrade) && Global.gBestIpMoniStockTrade.contains(":")) {
                        Log4a.e(SearchWord, "Global.gBestIpMoniStockTrade = " + Global.gBestIpMoniStockTrade);
                        Global.gStockTraderIp = Global.gBestIpMoniStockTrade.split(":")[0].trim();
                        Global.gStockTraderPort = Global.gBestIpMoniStockTrade.split(":")[1].trim();
                    }
                } else {
                    if (CommonUtils.isEmpty(Global.gBestIpStockTrade)) {
                        Global.gBestIpStockTrade = (String) SharePrefUtil.get(null, "sp_best_ip_key_stocktrade", "203.0.113.1:7008");
                    }
                    if (!CommonUtils.isEmpty(Global.gBestIpStockTrade) && Global.gBestIpStockTrade.contains(":")) {
                        Log4a.e(SearchWord, "Global.gBestIpStockTrade = " + Global.gBestIpStockTrade);
                        // For the live account, a non-empty temp IP or port overrides the one
                        // taken from the best address.
                        Global.gStockTraderIp = StringUtils.isNotEmpty(Global.temp_gStockTraderIp) ? Global.temp_gStockTraderIp : Global.gBestIpStockTrade.split(":")[0].trim();
                        Global.gStockTraderPort = StringUtils.isNotEmpty(Global.temp_gStockTraderPort) ? Global.temp_gStockTraderPort : Global.gBestIpStockTrade.split(":")[1].trim();
                    }
                }
            }

            LogUtils.e("创建国际股票交易连接" + Global.gStockTraderIp + ":" + Global.gStockTraderPort);

            if (stockLogger != null) {
                stockLogger.info("\n" + SearchWord + "start " + Global.gStockTraderIp + ":" + Global.gStockTraderPort);
            }

            // The region label shown to the user is derived only from the chosen IP. Any unmatched
            // IP falls through to the last label.
            if (Global.gStockTraderIp.equals("203.0.113.2")) {
                Global.gStockTraderAddress = "香港:";
            } else if (Global.gStockTraderIp.equals("203.0.113.3")) {
                Global.gStockTraderAddress = "新加坡:";
            } else {
                Global.gStockTraderAddress = "上海:";
            }

            // The client must exist and be started before the reader thread runs, because run()
            // takes frames from its dataQueue straight away.
            stockTradeClient = new TradingClient(Global.gStockTraderIp, Global.gStockTraderPort, null);
            stockTradeClient.setConnectionStateListener(this);
            stockTradeClient.start();

            // A fresh connection starts in non-unified, plain-text mode. Both the operator and the
            // decrypt flag are reset.
            setSocketAESOperator(false, null);
            isStockNeedAESDecoded = false;

            // This must be true before the thread starts, otherwise run() would exit at once.
            isStockTraderStillRunning = true;
            stockThread = new Thread(this);
            stockThread.start();
            PhoneUtils.getPhoneMsg33(context);

            Log4a.i(SearchWord, "创建国际股票交易连接 " + Global.gStockTraderIp + ":" + Global.gStockTraderPort);


            //记住证券用户名，密码存为空

            if (rememberAccount && !CommonUtils.isEmpty(Global.stockUserAccount) && !CommonUtils.isEmpty(Global.stockUserPassWd)) {
                // Only the account name is remembered, and the password is stored as an empty
                // string.
                RemeberPasswordUtils.INSTANCE.setRemeberPassword("S", Global.stockUserAccount, "", System.currentTimeMillis());
            }

        } catch (Exception e) {
            LogUtils.e("创建国际股票交易连接start异常:" + e.getMessage());
            e.printStackTrace();
        }
    }


    /**
     * This swaps in a client, logger and log prefix supplied by the caller. start() then returns
     * early because stockTradeClient is no longer null.
     */
    public void setMarketClient(TradingClient client, Logger logger, String wordInfo) {
        stockTradeClient = client;
        stockLogger = logger;
        SearchWord = wordInfo;
    }

    public void cancelMarketClient() {
        stockTradeClient = null;
        stockLogger = null;
        SearchWord = null;
    }

    /**
     * 设置加密方式
     */
    public void setSocketAESOperator(boolean fromUnified, SocketAESOperator operator) {
        isFromUnified = fromUnified;
        unifiedSocketAESOperator = operator;

    }


    public void stop() {
        try {
            // Shutdown runs only once a reader thread exists, so a client installed through
            // setMarketClient alone is not stopped here.
            if (stockThread != null) {
                isStockNeedAESDecoded = false;
                isStockTraderStillRunning = false;
                // Logout is sent before the client is stopped, while the connection is still open.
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
                // The running flag is already false, so the interrupted loop exits rather than
                // waiting for another frame.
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
        String recvData;
        int msgLen;
        // The loop also exits once stop() clears this flag. That is why the field is volatile: it
        // is written on the caller's thread and read on this one.
        while (isStockTraderStillRunning) {
            try {
                // Each queued frame carries its payload length in its leading bytes and the
                // payload itself from offset 8, so msgLen bytes are read from there. For example,
                // msgLen 20 reads bytes 8 to 27.
                byte[] sl = (byte[]) stockTradeClient.dataQueue.take();
                msgLen = Utils.byteArrayToInt(sl);
                // The flag is read for every frame, so switching it mid-session changes how the
                // very next frame is decoded.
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
                strNetInfo.MyReadString(recvData);
                if (stockLogger != null) {
                    // The body of a MODIFYPW reply is kept out of the trade log, and only its code
                    // is recorded.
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


    public boolean isConnrcted() {
        return isStockConnrcted;
    }

}
