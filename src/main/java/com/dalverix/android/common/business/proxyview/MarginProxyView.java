/*
 * Builds the dialogs for securities lending: an order form that sends a borrow ("B") or lend ("L")
 * order, and a confirmation that accepts a repayment request. Both entry points first require a
 * stock or unified login. The order form collects volume, period and annual rate and checks them
 * on confirm. It then fills a BorrowOrderInfo and sends it through the stock trader feed when one
 * is available.
 */
package com.dalverix.android.common.business.proxyview;

import android.app.Activity;
import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalverix.android.common.R;
import com.dalverix.android.common.base.Global;
import com.dalverix.android.common.businessmodel.beans.ContractInfo;
import com.dalverix.android.common.socketserver.trader.stock.interstock.StockTraderDataFeed;
import com.dalverix.android.common.socketserver.trader.stock.interstock.StockTraderDataFeedFactory;
import com.dalverix.android.common.utils.ToastUtil;
import com.dalverix.android.common.view.dialog.AccessDialog;
import com.drateren.beans.BorrowOrderInfo;
import com.drateren.beans.BorrowRepayConfirmInfo;
import com.drateren.beans.HoldResponseInfoStock;
import com.drateren.beans.UnifiedResponseInfoHold;

/**
 * 融券的操作入口：融入(借入)、融出(借出)股票的下单框，以及同意还券的确认。
 * 单子经股票交易连接(StockTraderDataFeed)发出，结果由交易数据源推送。
 */
public class MarginProxyView {

    /**
     * Written into BorrowOrderInfo.direct; it also chooses the dialog title between the borrow and
     * lend strings.
     */
    private static final String DIRECT_BORROW = "B";
    private static final String DIRECT_LEND = "L";

    /**
     * 融入：填数量、期限、年利率后发出借入单。
     *
     * @param rate 参考年利率(当前行情)，作为默认值
     */
    public static void borrow(Context context, ContractInfo contractInfo, String rate) {
        showOrderDialog(context, contractInfo, DIRECT_BORROW, rate, null);
    }

    /**
     * 融出：有持仓时数量默认为可用数量。
     */
    public static void lend(Context context, ContractInfo contractInfo, UnifiedResponseInfoHold hold, String rate, boolean hasHold) {
        // The default volume is the holding's FCanTradeVol only when hasHold is true and the
        // holding is a HoldResponseInfoStock; otherwise the field starts empty.
        String defaultVol = null;
        if (hasHold && hold instanceof HoldResponseInfoStock) {
            defaultVol = ((HoldResponseInfoStock) hold).FCanTradeVol;
        }
        showOrderDialog(context, contractInfo, DIRECT_LEND, rate, defaultVol);
    }

    private static boolean checkLogin() {
        // Either login flag is enough; with neither, a toast is shown and no dialog opens.
        if (!Global.isStockLogin && !Global.isUnifiedLogin) {
            ToastUtil.showShort(R.string.margin_login_first);
            return false;
        }
        return true;
    }

    private static void showOrderDialog(Context context, final ContractInfo contractInfo, final String direct, String rate, String defaultVol) {
        // A null contract returns before checkLogin runs, so in that case no login toast appears.
        if (contractInfo == null || !checkLogin()) {
            return;
        }
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);

        final EditText etVol = new EditText(context);
        etVol.setHint(context.getString(R.string.margin_input_volume));
        etVol.setInputType(InputType.TYPE_CLASS_NUMBER);
        if (!TextUtils.isEmpty(defaultVol)) {
            etVol.setText(defaultVol);
        }
        TextView tvPeriod = new TextView(context);
        tvPeriod.setText(context.getString(R.string.margin_period));
        final Spinner spPeriod = new Spinner(context);
        // The period choices come from Global.BorrowDays; the string form of the selected item
        // becomes info.period.
        spPeriod.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, Global.BorrowDays));
        final EditText etRate = new EditText(context);
        etRate.setHint(context.getString(R.string.margin_input_rate));
        etRate.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // A reference rate of "0" is treated as no quote, so the field stays blank and shows its
        // hint.
        if (!TextUtils.isEmpty(rate) && !"0".equals(rate)) {
            etRate.setText(rate);
        }
        layout.addView(etVol);
        layout.addView(tvPeriod);
        layout.addView(spPeriod);
        layout.addView(etRate);

        AccessDialog.getInstance().build(context)
                .title(context.getString(DIRECT_BORROW.equals(direct) ? R.string.margin_borrow : R.string.margin_lend)
                        + " " + contractInfo.getContractName())
                .setCustomView(layout)
                .setConfirmBtnListener(() -> {
                    int vol;
                    double interestRate;
                    try {
                        // Both fields are parsed in one try block. A bad value in either one,
                        // including an empty field, sets vol to 0 and rate to -1, and the check
                        // below rejects the input.
                        vol = Integer.parseInt(etVol.getText().toString().trim());
                        interestRate = Double.parseDouble(etRate.getText().toString().trim());
                    } catch (NumberFormatException e) {
                        vol = 0;
                        interestRate = -1;
                    }
                    // Volume must be positive, but a typed rate of 0 is accepted; e.g. volume
                    // "500" with rate "3.5" passes, while volume "500" with an empty rate fails.
                    if (vol <= 0 || interestRate < 0) {
                        ToastUtil.showShort(R.string.margin_input_error);
                        return;
                    }
                    BorrowOrderInfo info = new BorrowOrderInfo();
                    // Both the client number and the account number take the stock account.
                    info.clientNo = Global.stockUserAccount;
                    info.accountNo = Global.stockUserAccount;
                    // The current time in milliseconds is used as the order's system number.
                    info.systemNo = String.valueOf(System.currentTimeMillis());
                    info.exchangeNo = contractInfo.getExchangeNo();
                    info.commodityNo = contractInfo.getContractNo();
                    info.direct = direct;
                    info.period = String.valueOf(spPeriod.getSelectedItem());
                    info.loanVol = vol;
                    info.interestRate = interestRate;
                    // Orders are sent as day orders.
                    info.validateType = "day";
                    StockTraderDataFeed feed = StockTraderDataFeedFactory.getInstances(context);
                    // With no feed instance, the confirm does nothing more.
                    if (feed != null) {
                        feed.sendBorrowOrder(info);
                    }
                })
                .show();
    }

    /**
     * 同意还券：确认后发出还券确认。
     */
    public static void agreeToSendBack(Activity activity, final BorrowRepayConfirmInfo info, String orderVol) {
        // A null confirm info or a missing login means no dialog is shown.
        if (info == null || !checkLogin()) {
            return;
        }
        AccessDialog.getInstance().build(activity)
                .title(activity.getString(R.string.margin_agree_send_back))
                .message(activity.getString(R.string.margin_agree_send_back_msg, info.commodityNo, orderVol))
                .setConfirmBtnListener(() -> {
                    StockTraderDataFeed feed = StockTraderDataFeedFactory.getInstances(activity);
                    if (feed != null) {
                        feed.sendRepayStockConfirm(info);
                    }
                })
                .show();
    }
}
