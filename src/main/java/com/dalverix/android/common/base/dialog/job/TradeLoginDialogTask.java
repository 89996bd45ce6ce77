/*
 * Shows the main trade-login dialog as an asynchronous task in the access-dialog chain. It runs
 * only when Global.isShowLoginDialog is set and none of isLogin, isStockLogin or isUnifiedLogin is
 * true.
 */
package com.dalverix.android.common.base.dialog.job;

import android.app.Activity;
import android.content.DialogInterface;

import com.dalverix.android.common.base.Global;
import com.dalverix.android.common.base.dialog.AccessDialogTask;
import com.dalverix.android.common.view.dialog.MainTradeLoginDialog;

import io.reactivex.functions.Consumer;

public class TradeLoginDialogTask extends AccessDialogTask {

    @Override
    public boolean checkHandle(Activity activity) {
        return Global.isShowLoginDialog && !Global.isLogin && !Global.isStockLogin && !Global.isUnifiedLogin;
    }

    @Override
    public boolean isSync() {
        return false;
    }

    @Override
    public void execute(Activity activity, Consumer<Boolean> consumer) {
        MainTradeLoginDialog loginDialog = new MainTradeLoginDialog(activity).init();
        loginDialog.show();
        // The listener is attached after show(), and any dismissal reports false to the consumer;
        // exceptions from the consumer are caught and printed.
        loginDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                try {
                    consumer.accept(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
