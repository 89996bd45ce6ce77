/*
 * Startup dialog inviting a logged-in real stock account to join the securities lending plan, once
 * per account. It is eligible only when lending is enabled in AccessConfig, a stock or unified
 * login is active on a non-simulated account, gIsTradeLoan is exactly "0", and the account's flag
 * in preferences is still unset. Confirming sends a join request for that account.
 */
package com.dalverix.android.common.base.dialog.job;

import android.app.Activity;

import com.dalverix.android.common.R;
import com.dalverix.android.common.base.AccessConfig;
import com.dalverix.android.common.base.Global;
import com.dalverix.android.common.base.GlobalBaseApp;
import com.dalverix.android.common.base.dialog.AccessDialogTask;
import com.dalverix.android.common.socketserver.trader.stock.interstock.StockTraderDataFeedFactory;
import com.dalverix.android.common.utils.SharePrefUtil;
import com.dalverix.android.common.view.dialog.AccessDialog;

import io.reactivex.functions.Consumer;

/**
 * 融券收益计划邀请：证券实盘账户已登录、服务器回报尚未开通出借（gIsTradeLoan 为 "0"）时，
 * 每个账户提示一次；“加入”向服务器发送加入计划请求。
 */
public class MarginPlanDialogTask extends AccessDialogTask {

    private static final String SHOWN_KEY = "margin_plan_shown_";

    @Override
    public boolean checkHandle(Activity activity) {
        if (!AccessConfig.securitiesLoan || !(Global.isStockLogin || Global.isUnifiedLogin) || Global.isMoniAccount_stock) {
            return false;
        }
        // The literal sits on the left, so a null gIsTradeLoan simply fails this test.
        if (!"0".equals(Global.gIsTradeLoan)) {
            return false;
        }
        // The key is SHOWN_KEY followed by the account; for example, account 123 gives
        // margin_plan_shown_123, so each account is asked separately.
        return !SharePrefUtil.getBoolean(GlobalBaseApp.getInstance(), SHOWN_KEY + Global.stockUserAccount, false);
    }

    @Override
    public boolean isSync() {
        return false;
    }

    @Override
    public void execute(Activity activity, Consumer<Boolean> consumer) {
        // Captured when the dialog opens, so the flag and the join request both use this account
        // even if Global.stockUserAccount changes before a button is pressed.
        String account = Global.stockUserAccount;
        SharePrefUtil.put(GlobalBaseApp.getInstance(), SHOWN_KEY + account, true);
        AccessDialog.getInstance().build(activity)
                .title(activity.getString(R.string.base_margin_plan_title))
                .message(activity.getString(R.string.base_margin_plan_message))
                .setCancelBtnListener(activity.getString(R.string.base_dialog_close), () -> finish(consumer))
                .setConfirmBtnListener(activity.getString(R.string.base_margin_plan_join), () -> {
                    StockTraderDataFeedFactory.getInstances(activity).sendJoinHkplan(account);
                    finish(consumer);
                })
                .show();
    }
}
