/*
 * A simple content dialog filled with the check title, message and confirm text. Confirm closes it
 * and then calls the caller's listener, while cancel only closes it.
 */
package com.dalverix.android.common.view.dialog;

import android.app.Activity;
import android.view.View;

import com.dalverix.android.common.R;

/**
 * 证券模拟账户做风险测评时的提示：确定后由调用方退出模拟账户、去登录实盘账户
 */
public class CashTreasureAccountCheckDialog extends SimpleContentDialog {

    private View.OnClickListener listener;

    public CashTreasureAccountCheckDialog(Activity activity) {
        super(activity);
        tvTitle.setText(R.string.cash_check_title);
        tvContent.setText(R.string.cash_check_message);
        tvConfirm.setText(R.string.cash_check_confirm);
        // The dialog is dismissed before the listener runs; with no listener set, confirm just
        // closes it.
        tvConfirm.setOnClickListener(v -> {
            dismiss();
            if (listener != null) listener.onClick(v);
        });
    }

    public void setListener(View.OnClickListener listener) {
        this.listener = listener;
    }
}
