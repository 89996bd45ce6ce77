/*
 * Runs the domestic futures trading session over the socket feed. On connect it logs in, and a
 * successful login triggers requests for settlement, positions, open orders and funds. onNetInfo
 * parses the JSON replies and stores them here or in the floating-profit holder. Login is reported
 * to observers only once the first funds reply after that connect arrives; the global login flag
 * is set then and cleared by stop. Codes other than the five handled ones are ignored.
 */
package com.dalverix.android.common.socketserver.trader.future.chinafuture;

import android.content.Context;

import com.dalverix.android.common.base.Global;
import com.dalverix.android.common.socketserver.SocketDataFeed;
import com.dalverix.android.common.socketserver.trader.future.chinafuture.beans.CfFundsResponceInfo;
import com.dalverix.android.common.socketserver.trader.future.chinafuture.beans.CfHoldResponceInfo;
import com.dalverix.android.common.socketserver.trader.future.chinafuture.beans.SettleInfoBean;
import com.dalverix.android.common.tag.TraderTag;
import com.dalverix.android.common.utils.CommonUtils;
import com.drateren.beans.ErrorCode;
import com.drateren.beans.NetInfo;
import com.drateren.beans.OrderResponseInfo;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 国内期货交易数据源：连 Global.CFTraderIp:CFTraderPort，报文为 NetInfo，infoT 为 JSON。
 * <pre>
 * CFLOGIN  登录：infoT={"brokerId","appId","authCode","frontAddress","userId","password"}
 * CFSETTLE 结算单：返回 SettleInfoBean
 * CFHOLD   持仓：返回 CfHoldResponceInfo
 * CFFUNDS  资金：返回 CfFundsResponceInfo
 * CFORDERS 挂单：返回排队中的委托(requestData 为 OrderResponseInfo)
 * </pre>
 * 通知（TraderTag）：501 登录成功 / 525 重新登录成功，502 登录失败（CF_TRADER_TYPE_ERROR_MSG），
 * 510 委托，530 结算单；持仓、资金经 ChinaFuturesFloatingProfit 通知 505 / 507。
 */
public class ChinaFuturesTradeDataFeed extends SocketDataFeed {

    private final Context context;
    private final Gson gson = new Gson();
    private final List<SettleInfoBean.RequestDataBean> settleInfoList = new ArrayList<>();
    private final List<OrderResponseInfo> guadanInfoList = new ArrayList<>();
    private final ChinaFuturesFloatingProfit floatingProfit = new ChinaFuturesFloatingProfit();
    /**
     * Reset on every connect and on stop, so only the first funds reply after a login raises the
     * login notification.
     */
    private boolean loginDone = false;

    ChinaFuturesTradeDataFeed(Context context) {
        this.context = context;
    }

    @Override
    protected String getServerIp() {
        return Global.CFTraderIp;
    }

    @Override
    protected String getServerPort() {
        return Global.CFTraderPort;
    }

    @Override
    protected void onConnected() {
        loginDone = false;
        JsonObject login = new JsonObject();
        login.addProperty("brokerId", Global.cfBorkerId);
        login.addProperty("appId", Global.cfAppId);
        login.addProperty("authCode", Global.cfAuthCode);
        login.addProperty("frontAddress", Global.cfTradeIp);
        login.addProperty("userId", Global.cfUserAccount);
        login.addProperty("password", Global.cfUserPassWd);
        sendCode("CFLOGIN", login.toString());
    }

    @Override
    protected void onNetInfo(NetInfo netInfo) {
        String code = netInfo.code;
        if ("CFLOGIN".equals(code)) {
            if (ErrorCode.SUCCESS.equals(netInfo.errorCode)) {
                sendCode("CFSETTLE", "");
                refreshHoldTotalList();
                refreshOrderList();
                refreshAccountList();
            } else {
                TraderTag tag = new TraderTag(502);
                // For ERR_LOGIN_0001 the raw error code is passed on as the message; any other
                // code is turned into readable text using the context.
                tag.CF_TRADER_TYPE_ERROR_MSG = ErrorCode.ERR_LOGIN_0001.equals(netInfo.errorCode) ? netInfo.errorCode
                        : ErrorCode.getErrorMsgByCode(context, netInfo.errorCode, netInfo.errorMsg);
                notifyData(tag);
            }
        } else if ("CFSETTLE".equals(code)) {
            // A missing or unparseable body leaves the settlement list empty but still sends
            // notification 530.
            SettleInfoBean bean = parse(netInfo.infoT, SettleInfoBean.class);
            synchronized (settleInfoList) {
                settleInfoList.clear();
                if (bean != null) {
                    settleInfoList.addAll(bean.getRequestData());
                }
            }
            notifyData(new TraderTag(530));
        } else if ("CFHOLD".equals(code)) {
            CfHoldResponceInfo bean = parse(netInfo.infoT, CfHoldResponceInfo.class);
            // A failed parse hands null on, which clears the stored positions.
            floatingProfit.setChicangList(bean == null ? null : bean.getRequestData());
        } else if ("CFFUNDS".equals(code)) {
            CfFundsResponceInfo bean = parse(netInfo.infoT, CfFundsResponceInfo.class);
            floatingProfit.setZijinList(bean == null ? null : bean.getRequestData());
            // The first funds reply after connect completes the login. Tag 501 is sent only when
            // the global flag was still false and the trade tip is enabled; a reconnect while
            // already logged in, or a disabled tip, gives 525.
            if (!loginDone) {
                loginDone = true;
                boolean first = !Global.isChinaFuturesLogin;
                Global.isChinaFuturesLogin = true;
                notifyData(new TraderTag(first && Global.isCFNeedTradeTip ? 501 : 525));
            }
        } else if ("CFORDERS".equals(code)) {
            // Open orders are read from the requestData array one element at a time, each
            // converted into an OrderResponseInfo; the list is rebuilt from scratch on every
            // reply.
            JsonObject bean = parse(netInfo.infoT, JsonObject.class);
            synchronized (guadanInfoList) {
                guadanInfoList.clear();
                if (bean != null) {
                    for (JsonElement e : bean.getAsJsonArray("requestData")) {
                        guadanInfoList.add(gson.fromJson(e, OrderResponseInfo.class));
                    }
                }
            }
            notifyData(new TraderTag(510));
        }
    }

    /**
     * Returns null for empty text or for any parse exception, which is logged, so every caller
     * must cope with null.
     */
    private <T> T parse(String json, Class<T> cls) {
        if (CommonUtils.isEmpty(json)) {
            return null;
        }
        try {
            return gson.fromJson(json, cls);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private void sendCode(String code, String infoT) {
        NetInfo net = new NetInfo();
        net.code = code;
        // Every request is tagged with the domestic futures user account as the client number.
        net.clientNo = Global.cfUserAccount;
        net.infoT = infoT;
        send(net);
    }

    @Override
    public void stop() {
        // The logout message goes out before super.stop() runs, and only if a login was reported;
        // the flags are cleared afterwards either way.
        if (Global.isChinaFuturesLogin) {
            sendCode("UNLOGIN1", "");
        }
        super.stop();
        Global.isChinaFuturesLogin = false;
        loginDone = false;
    }

    public void refreshHoldTotalList() {
        sendCode("CFHOLD", "");
    }

    public void refreshOrderList() {
        sendCode("CFORDERS", "");
    }

    public void refreshAccountList() {
        sendCode("CFFUNDS", "");
    }

    public List<SettleInfoBean.RequestDataBean> getSettleInfoList() {
        // Returns the live list that CFSETTLE replies clear and refill while holding its lock, not
        // a copy.
        return settleInfoList;
    }

    public List<OrderResponseInfo> getGuadanInfoList() {
        return guadanInfoList;
    }

    public ChinaFuturesFloatingProfit getFloatingProfit() {
        return floatingProfit;
    }
}
