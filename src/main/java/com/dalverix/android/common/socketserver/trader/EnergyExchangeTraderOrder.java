/*
 * Checks and sends futures orders for exchanges that need an open/close flag. The caller first
 * sets the contract with getCanTrdOrdVol, then calls traderOrderingCheck with the order fields.
 * Those fields are kept, so the setters and the no-argument traderOrderingCheck can re-run the
 * checks later. The checks run in order (contract, quantity, price, tick, closeable quantity) and
 * stop at the first failure with a toast. A passing order is either shown in the shared confirm
 * window or sent at once.
 */
package com.dalverix.android.common.socketserver.trader;

import android.app.Activity;
import android.content.Context;

import com.dalverix.android.common.R;
import com.dalverix.android.common.base.Global;
import com.dalverix.android.common.business.trade.TradeUtil;
import com.dalverix.android.common.businessmodel.beans.ContractInfo;
import com.dalverix.android.common.utils.CommonUtils;
import com.dalverix.android.common.utils.DataCastUtil;
import com.dalverix.android.common.utils.ToastUtil;
import com.drateren.beans.Constants;
import com.drateren.beans.LoginResponseInfo;
import com.drateren.beans.OrderInfo;
import com.drateren.beans.OrderResponseInfo;
import com.drateren.beans.OrderStatusInfo;

import java.util.ArrayList;

/**
 * 能源类交易所（上期能源、大商所、郑商所）期货下单：开平（开仓/平仓/平今/平昨）要对照持仓检查，
 * 下单前弹出确认框；确认框显示期间价格、数量的修改会重新检查并刷新确认框。
 */
public class EnergyExchangeTraderOrder extends TraderOrder {

    /**
     * Set only by getCanTrdOrdVol; every order check refuses to proceed while it is null.
     */
    private ContractInfo contractInfo;
    private Activity activity;
    private String mPriceBuySell = "";
    private int mPriceType;
    private String mBuySale = "";
    private String mOrderNum = "";
    private int mValidTimeType;
    private int mKaiping;
    /**
     * Held positions used to cap close quantities; never null, since a null argument is replaced
     * by an empty list.
     */
    private ArrayList<OrderStatusInfo> mChicangList = new ArrayList<>();
    private boolean mNeedConfirm = true;

    public EnergyExchangeTraderOrder(Context context) {
        super(context);
    }

    /**
     * 撤单
     */
    public void cancelOrderingCheckForAccount(Activity activity, OrderResponseInfo info, String content) {
        this.activity = activity;
        cancelOrderingCheckForAccount(info, content);
    }

    /**
     * 切换合约：记下合约并查询可下单手数（结果放在 Global.gCanTrdOrdVolMap）
     */
    public void getCanTrdOrdVol(ContractInfo contractInfo) {
        this.contractInfo = contractInfo;
        if (contractInfo != null) {
            traderDataFeed.sendGetCanTrdOrdVol(contractInfo.getExchangeNo(), contractInfo.getCommodityNo(), contractInfo.getContractNo());
        }
    }

    public void setmOrderNum(String orderNum) {
        this.mOrderNum = orderNum;
    }

    public void setmPriceBuySell(String priceBuySell) {
        this.mPriceBuySell = priceBuySell;
    }

    /**
     * 下单检查
     *
     * @param priceType  价格类型（1 限价）
     * @param buySale    "1" 买 "2" 卖
     * @param kaiping    开平：0 开仓 1 平仓 2 平今 3 平昨
     * @param chicangList 国内交易所的持仓（平仓数量只对国内交易所的合约检查）
     */
    public void traderOrderingCheck(Activity activity, String price, int priceType, String buySale, String orderNum,
                                    int validTimeType, int kaiping, ArrayList<OrderStatusInfo> chicangList,
                                    boolean needConfirm) {
        this.activity = activity;
        this.mPriceBuySell = price;
        this.mPriceType = priceType;
        this.mBuySale = buySale;
        this.mOrderNum = orderNum;
        this.mValidTimeType = validTimeType;
        this.mKaiping = kaiping;
        this.mChicangList = chicangList == null ? new ArrayList<>() : chicangList;
        this.mNeedConfirm = needConfirm;
        traderOrderingCheck();
    }

    /**
     * 按当前记下的参数检查并（确认后）下单
     */
    public void traderOrderingCheck() {
        if (contractInfo == null) {
            ToastUtil.showShort(mContext.getString(R.string.orderpage_no_contractinfo2));
            return;
        }
        // The quantity text is truncated to a whole number, so "2.7" becomes 2 and "0.5" becomes
        // 0, which the next check rejects.
        long num = (long) DataCastUtil.stringToDouble(mOrderNum);
        if (CommonUtils.isEmpty(mOrderNum) || num <= 0) {
            ToastUtil.showShort(mContext.getString(R.string.orderpage_entrustnum_null));
            return;
        }
        if (CommonUtils.isCurrPriceEmpty(mPriceBuySell)) {
            ToastUtil.showShort(mContext.getString(R.string.orderpage_no_orderprice));
            return;
        }
        if (!isTickPrice(contractInfo, mPriceBuySell)) {
            ToastUtil.showShort(mContext.getString(R.string.orderpage_uppertick_error));
            return;
        }
        // Close orders (any kaiping other than 0) on a domestic exchange may not exceed the
        // opposite-side holding of this contract; opens and foreign exchanges skip this check.
        if (mKaiping != 0 && TradeUtil.isChinaExchangeNo(contractInfo.getExchangeNo()) && num > closeableNum()) {
            ToastUtil.showShort(mContext.getString(R.string.feeds_order_close_over));
            return;
        }
        String[] kaipingTexts = {
                mContext.getString(R.string.orderpage_kaiping_open),
                mContext.getString(R.string.orderpage_kaiping_close),
                mContext.getString(R.string.orderpage_kaiping_closetoday),
                mContext.getString(R.string.orderpage_kaiping_closeyestoday)};
        // The kaiping index is clamped to 0..3, so an out-of-range value such as 5 shows the
        // close-yesterday text instead of throwing.
        String msg = mContext.getString(R.string.feeds_order_confirm,
                CommonUtils.isEmpty(contractInfo.getContractName()) ? contractInfo.getContractNo() : contractInfo.getContractName(),
                buySaleText(mBuySale), kaipingTexts[Math.max(0, Math.min(mKaiping, 3))], String.valueOf(num), mPriceBuySell);
        final long orderNum = num;
        final String orderPrice = mPriceBuySell;
        // Quantity and price are captured now. If the stored price has changed by the time the
        // user confirms, for example through setmPriceBuySell, the whole check runs again with the
        // new price instead of sending the old one.
        Runnable send = () -> {
            if (!orderPrice.equals(mPriceBuySell)) {
                traderOrderingCheck();
                return;
            }
            sendOrder(orderNum);
        };
        if (mNeedConfirm) {
            checkWindow(activity).show(msg, send);
        } else {
            send.run();
        }
    }

    /**
     * 可平数量：买平看卖持仓，卖平看买持仓
     */
    private long closeableNum() {
        // Sums holdings across all entries for this contract number. A buy closes short positions,
        // so it reads saleHoldNumber, and a sell reads buyHoldNumber. With sale holdings of 3 and
        // 2 in two entries, a buy close allows up to 5.
        long total = 0;
        for (OrderStatusInfo hold : mChicangList) {
            if (!contractInfo.getContractNo().equals(hold.contractNo)) {
                continue;
            }
            String holdNum = Constants.TRADE_BUYSALE_BUY.equals(mBuySale) ? hold.saleHoldNumber : hold.buyHoldNumber;
            total += (long) DataCastUtil.stringToDouble(holdNum);
        }
        return total;
    }

    private void sendOrder(long num) {
        OrderInfo info = new OrderInfo();
        info.userId = Global.userAccount;
        // The login info is looked up by the contract's currency; without one, the user account
        // doubles as the account number.
        LoginResponseInfo loginInfo = traderDataFeed.getLoginInfoMap().get(contractInfo.getCurrencyNo());
        info.accountNo = loginInfo != null ? loginInfo.accountNo : Global.userAccount;
        info.exchangeCode = contractInfo.getExchangeNo();
        info.code = contractInfo.getContractNo();
        info.buySale = mBuySale;
        // The wire value is the kaiping index plus one: open 0 goes out as "1", and
        // close-yesterday 3 goes out as "4".
        info.addReduce = String.valueOf(mKaiping + 1);
        info.orderNumber = String.valueOf(num);
        info.orderPrice = mPriceBuySell;
        info.priceType = String.valueOf(mPriceType);
        info.validDate = String.valueOf(mValidTimeType);
        traderDataFeed.sendOrder(info);
    }
}
