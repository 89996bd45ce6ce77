/*
 * Builds and shows the privacy agreement dialog through AccessDialog. The title, message and
 * button labels come from string resources, and the two buttons are routed to an optional
 * listener.
 */
package com.dalverix.android.common.utils;

import android.app.Activity;

import com.dalverix.android.common.R;
import com.dalverix.android.common.view.dialog.AccessDialog;

/**
 * 常用确认框
 */
public class DialogUtils {

    public interface OnPrivacyPolicyDialogListener {
        void onAgree();

        void onDisagree();
    }

    /**
     * 注册前未勾选协议时，请用户阅读并同意用户协议和隐私政策
     */
    public static void showPrivacyPolicyDialog(Activity activity, OnPrivacyPolicyDialogListener listener) {
        AccessDialog.getInstance().build(activity)
                .title(activity.getString(R.string.dialogutils_privacy_title))
                .message(activity.getString(R.string.dialogutils_privacy_message))
                .setCancelBtnListener(activity.getString(R.string.app_privacy_policy_disagree), () -> {
                    // The disagree button reports onDisagree; a null listener is tolerated and no
                    // callback is made.
                    if (listener != null) listener.onDisagree();
                })
                .setConfirmBtnListener(activity.getString(R.string.app_privacy_policy_agree), () -> {
                    // The agree button reports onAgree, with the same null tolerance.
                    if (listener != null) listener.onAgree();
                })
                .show();
    }
}
