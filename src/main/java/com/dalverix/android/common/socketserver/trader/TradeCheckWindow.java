/*
 * Wraps a single AlertDialog that confirms an order action: confirming runs the stored Runnable,
 * and cancelling just closes the dialog.
 */
package com.dalverix.android.common.socketserver.trader;

import android.app.AlertDialog;
import android.content.Context;

import com.dalverix.android.common.R;

/**
 * 下单/改单/撤单确认框：显示委托内容，确定后执行发送。显示期间可更新内容。
 */
public class TradeCheckWindow {

    private final Context context;
    private AlertDialog dialog;
    private Runnable onConfirm;

    public TradeCheckWindow(Context context) {
        this.context = context;
    }

    /**
     * 显示确认框（已显示时只更新内容和确定动作）
     */
    public void show(String message, Runnable confirm) {
        // The action is replaced even when the dialog is already up, and the button reads the
        // field at click time, so it always runs the most recent action.
        this.onConfirm = confirm;
        if (getIsShow()) {
            dialog.setMessage(message);
            return;
        }
        dialog = new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(context.getString(R.string.dialog_button_confirm), (d, which) -> {
                    Runnable action = onConfirm;
                    if (action != null) {
                        action.run();
                    }
                })
                .setNegativeButton(context.getString(R.string.dialog_button_cancel), null)
                .create();
        dialog.show();
    }

    public boolean getIsShow() {
        // False before the first show and after the dialog is dismissed.
        return dialog != null && dialog.isShowing();
    }
}
