/*
 * Handles cancel and modify for international futures orders and sums frozen margin, all through
 * the futures trading feed singleton. Cancel and modify validate their inputs and wrap the request
 * in a Runnable. When the global confirm flag is set, the Runnable is routed through one lazily
 * built confirm window; otherwise it runs directly. The protected members (context, feed, confirm
 * window, tick and buy/sell helpers) are the base that EnergyExchangeTraderOrder builds its order
 * checks on.
 */
package com.dalverix.android.common.socketserver.trader;

import android.content.Context;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.dalverix.android.common.R;
import com.dalverix.android.common.base.Global;
import com.dalverix.android.common.businessmodel.beans.ContractInfo;
import com.dalverix.android.common.socketserver.trader.future.interfuture.TraderDataFeed;
import com.dalverix.android.common.socketserver.trader.future.interfuture.TraderDataFeedFactory;
import com.dalverix.android.common.utils.CommonUtils;
import com.dalverix.android.common.utils.DataCastUtil;
import com.dalverix.android.common.utils.ToastUtil;
import com.drateren.beans.CancelInfo;
import com.drateren.beans.Constants;
import com.drateren.beans.FrozenMoneyInfo;
import com.drateren.beans.ModifyInfo;
import com.drateren.beans.OrderResponseInfo;

import java.util.HashMap;

/**
 * 国际期货委托操作：撤单、改单（带确认），查询冻结保证金。
 */
public class TraderOrder {

    protected final Context mContext;
    protected final TraderDataFeed traderDataFeed;
    private TradeCheckWindow tradeCheckWindow;

    public TraderOrder(Context context) {
        this.mContext = context;
        this.traderDataFeed = TraderDataFeedFactory.getInstances(context);
    }

    /**
     * Returns null until checkWindow has been called at least once.
     */
    public TradeCheckWindow getTradeCheckWindow() {
        return tradeCheckWindow;
    }

    /**
     * Built on the first call from its context, or from mContext when that is null; later calls
     * return the same window whatever they pass.
     */
    protected TradeCheckWindow checkWindow(Context context) {
        if (tradeCheckWindow == null) {
            tradeCheckWindow = new TradeCheckWindow(context != null ? context : mContext);
        }
        return tradeCheckWindow;
    }

    /**
     * 撤单（确认后发送）
     *
     * @param content 确认框内容：列表行的名称、价格、方向数量和提示，以 ',' 分行
     */
    public void cancelOrderingCheckForAccount(OrderResponseInfo info, String content) {
        if (info == null) {
            return;
        }
        // Commas in the content become line breaks, and a null content shows an empty message.
        String msg = content == null ? "" : content.replace(",", "\n");
        Runnable send = () -> {
            CancelInfo cancelInfo = new CancelInfo();
            cancelInfo.userId = Global.userAccount;
            cancelInfo.accountNo = info.accountNo;
            cancelInfo.exchangeCode = info.exchangeCode;
            cancelInfo.code = info.code;
            cancelInfo.systemNo = info.systemNo;
            traderDataFeed.sendCancel(cancelInfo);
        };
        if (Global.gNeedOrderComfirm) {
            checkWindow(mContext).show(msg, send);
        } else {
            send.run();
        }
    }

    /**
     * 改单：检查数量、价格（最小变动价位）后发送
     */
    public void modityOrderingCheck(PopupWindow popupWindow, OrderResponseInfo info, ContractInfo contractInfo,
                                    EditText orderPrice, EditText orderNum, EditText orderTrigger) {
        if (info == null) {
            return;
        }
        if (contractInfo == null) {
            ToastUtil.showShort(mContext.getString(R.string.orderpage_no_contractinfo2));
            return;
        }
        // Missing fields count as empty text. A null quantity or price field therefore fails
        // validation below, and a null trigger field sends an empty trigger price.
        String num = orderNum == null ? "" : orderNum.getText().toString().trim();
        String price = orderPrice == null ? "" : orderPrice.getText().toString().trim();
        String trigger = orderTrigger == null ? "" : orderTrigger.getText().toString().trim();
        // Only the parsed value is checked; the trimmed text itself is what gets sent, so "2.5"
        // passes and goes out as "2.5".
        if (CommonUtils.isEmpty(num) || DataCastUtil.stringToDouble(num) <= 0) {
            ToastUtil.showShort(mContext.getString(R.string.orderpage_entrustnum_null));
            return;
        }
        if (CommonUtils.isEmpty(price)) {
            ToastUtil.showShort(mContext.getString(R.string.orderpage_no_orderprice));
            return;
        }
        if (!isTickPrice(contractInfo, price)) {
            ToastUtil.showShort(mContext.getString(R.string.orderpage_uppertick_error));
            return;
        }
        Runnable send = () -> {
            ModifyInfo modifyInfo = new ModifyInfo();
            modifyInfo.userId = Global.userAccount;
            modifyInfo.accountNo = info.accountNo;
            modifyInfo.exchangeCode = info.exchangeCode;
            modifyInfo.code = info.code;
            modifyInfo.systemNo = info.systemNo;
            modifyInfo.orderNumber = num;
            modifyInfo.orderPrice = price;
            modifyInfo.triggerPrice = trigger;
            traderDataFeed.sendModify(modifyInfo);
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
        };
        if (Global.gNeedOrderComfirm) {
            checkWindow(mContext).show(mContext.getString(R.string.feeds_order_modify_confirm,
                    CommonUtils.isEmpty(info.contractName) ? info.code : info.contractName, num, price), send);
        } else {
            send.run();
        }
    }

    /**
     * 请求冻结保证金，返回目前已知的冻结保证金合计
     */
    public double getFrozenMoney() {
        // The request is only sent here. The total is read at once from the map as it currently
        // stands, under the map's own lock.
        traderDataFeed.sendGetFrozenMoney();
        double total = 0;
        HashMap<String, FrozenMoneyInfo> map = traderDataFeed.getFrozenMoneyMap();
        synchronized (map) {
            for (FrozenMoneyInfo info : map.values()) {
                // Each FrozenDeposit text is parsed and added, so entries of "100.5" and "50"
                // total 150.5.
                total += DataCastUtil.stringToDouble(info.FrozenDeposit);
            }
        }
        return total;
    }

    /**
     * 价格是否为最小变动价位的整数倍
     */
    protected static boolean isTickPrice(ContractInfo contractInfo, String price) {
        // A tick of zero or less disables the check, and every price passes.
        double tick = contractInfo.getFUpperTick();
        if (tick <= 0) {
            return true;
        }
        double ticks = DataCastUtil.stringToDouble(price) / tick;
        // The price divided by the tick must land within 1e-6 of a whole number: with tick 0.2,
        // "3.6" gives about 18 and passes, while "3.7" gives 18.5 and fails.
        return Math.abs(ticks - Math.rint(ticks)) < 1e-6;
    }

    protected String buySaleText(String buySale) {
        // Any value other than the buy constant, including null, is shown as sell.
        return mContext.getString(Constants.TRADE_BUYSALE_BUY.equals(buySale) ? R.string.orderpage_buy : R.string.orderpage_sale);
    }
}
