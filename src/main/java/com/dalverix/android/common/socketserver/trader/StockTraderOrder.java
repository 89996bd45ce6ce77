/*
 * Cancels and modifies international stock orders through the stock trading feed singleton. Each
 * operation validates its inputs and builds the request inside a Runnable. Depending on the global
 * confirm flag, that Runnable is either shown behind the shared confirm window or run at once.
 * Requests are stamped with the stock user account.
 */
package com.dalverix.android.common.socketserver.trader;

import android.content.Context;
import android.widget.PopupWindow;

import com.dalverix.android.common.R;
import com.dalverix.android.common.base.Global;
import com.dalverix.android.common.businessmodel.beans.ContractInfo;
import com.dalverix.android.common.businessmodel.beans.ExcComUpperTick;
import com.dalverix.android.common.socketserver.trader.stock.interstock.StockTraderDataFeed;
import com.dalverix.android.common.socketserver.trader.stock.interstock.StockTraderDataFeedFactory;
import com.dalverix.android.common.utils.CommonUtils;
import com.dalverix.android.common.utils.DataCastUtil;
import com.dalverix.android.common.utils.ToastUtil;
import com.dalverix.android.common.utils.UpperTickUtil;
import com.drateren.beans.CancelInfo;
import com.drateren.beans.Constants;
import com.drateren.beans.MarketInfo;
import com.drateren.beans.ModifyInfo;
import com.drateren.beans.OrderResponseInfo;

import java.util.List;

/**
 * 国际股票委托操作：撤单、改单（带确认）。
 */
public class StockTraderOrder {

    private final Context mContext;
    private final StockTraderDataFeed stockTraderDataFeed;
    private TradeCheckWindow tradeCheckWindow;

    public StockTraderOrder(Context context) {
        this.mContext = context;
        this.stockTraderDataFeed = StockTraderDataFeedFactory.getInstances(context);
    }

    /**
     * The window is built once, from the context given on the first call or from mContext if that
     * is null; later arguments are ignored.
     */
    private TradeCheckWindow checkWindow(Context context) {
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
        // Each comma in the content becomes a line break; a null content gives an empty message.
        String msg = content == null ? "" : content.replace(",", "\n");
        Runnable send = () -> {
            CancelInfo cancelInfo = new CancelInfo();
            cancelInfo.userId = Global.stockUserAccount;
            cancelInfo.accountNo = info.accountNo;
            cancelInfo.exchangeCode = info.exchangeCode;
            cancelInfo.code = info.code;
            cancelInfo.systemNo = info.systemNo;
            stockTraderDataFeed.sendCancel(cancelInfo);
        };
        if (Global.gNeedOrderComfirm) {
            checkWindow(mContext).show(msg, send);
        } else {
            send.run();
        }
    }

    /**
     * 改单：数量须为每手股数的整数倍（碎股单除外），价格须符合价位表；确认后发送
     *
     * @param isSuigu   是否碎股单
     * @param gLotSize  每手股数
     * @param orderType 快捷价格类型（只影响界面，发送的是输入的价格）
     * @param excList   该证券的价位表
     * @param mi        行情（无权限时为 null）
     */
    public void modityOrderCheck(boolean isSuigu, ContractInfo contractInfo, OrderResponseInfo info,
                                 String orderNum, int gLotSize, String orderPrice, int orderType,
                                 List<ExcComUpperTick> excList, MarketInfo mi, PopupWindow popupWindow) {
        // A null order silently does nothing, whereas a missing contract shows a toast.
        if (info == null) {
            return;
        }
        if (contractInfo == null) {
            ToastUtil.showShort(mContext.getString(R.string.orderpage_no_contractinfo2));
            return;
        }
        // The quantity text is truncated to a whole number, so "300.9" is treated as 300, and that
        // parsed value is what gets validated, shown and sent.
        long num = (long) DataCastUtil.stringToDouble(orderNum);
        if (CommonUtils.isEmpty(orderNum) || num <= 0) {
            ToastUtil.showShort(mContext.getString(R.string.orderpage_entrustnum_null));
            return;
        }
        // With a lot size of 100, 250 shares fail (250 % 100 = 50) unless it is an odd-lot order;
        // a lot size of 0 or less disables the check.
        if (!isSuigu && gLotSize > 0 && num % gLotSize != 0) {
            ToastUtil.showShort(mContext.getString(R.string.stockoption_lotsize_tip, gLotSize));
            return;
        }
        if (CommonUtils.isEmpty(orderPrice) || DataCastUtil.stringToDouble(orderPrice) <= 0) {
            ToastUtil.showShort(mContext.getString(R.string.orderpage_no_orderprice));
            return;
        }
        double price = DataCastUtil.stringToDouble(orderPrice);
        // Finds the tick band for this price in the security's tick table; if none matches or its
        // tick is not positive, any price passes.
        ExcComUpperTick tick = UpperTickUtil.getExcComUpperTickByList(excList, price);
        if (tick != null && tick.getFUpperTick() > 0) {
            double ticks = price / tick.getFUpperTick();
            // The price must be a whole number of ticks within a tolerance: with a tick of 0.05,
            // 10.25 gives 205 and passes, while 10.26 gives 205.2 and is rejected.
            if (Math.abs(ticks - Math.rint(ticks)) > 1e-6) {
                ToastUtil.showShort(mContext.getString(R.string.orderpage_uppertick_error));
                return;
            }
        }
        String msg = mContext.getString(R.string.feeds_order_modify_confirm,
                CommonUtils.isEmpty(info.contractName) ? info.code : info.contractName,
                String.valueOf(num), orderPrice);
        Runnable send = () -> {
            ModifyInfo modifyInfo = new ModifyInfo();
            modifyInfo.userId = Global.stockUserAccount;
            modifyInfo.accountNo = info.accountNo;
            modifyInfo.exchangeCode = info.exchangeCode;
            modifyInfo.code = info.code;
            modifyInfo.systemNo = info.systemNo;
            modifyInfo.orderNumber = String.valueOf(num);
            modifyInfo.orderPrice = orderPrice;
            modifyInfo.triggerPrice = info.triggerPrice;
            // The modify request also carries the original local and system order numbers. The
            // popup closes only after the request is handed to the feed.
            stockTraderDataFeed.sendModify(modifyInfo, info.localNo, info.systemNo);
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
        };
        if (Global.gNeedOrderComfirm) {
            checkWindow(mContext).show(msg, send);
        } else {
            send.run();
        }
    }
}
