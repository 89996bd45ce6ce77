/*
 * A non-cancelable simple content dialog with its cancel button hidden, so the back key cannot
 * close it and confirm is the only way out. The caller writes the statement text into the exposed
 * content view.
 */
package com.dalverix.android.common.view.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.dalverix.android.common.R;

/**
 * 国内期货登录后的结算单：调用方把结算单内容写进 getTextViewContent()，用户看后点“确认结算单”关闭
 */
public class CfSettleInfoDialog extends SimpleContentDialog {

    public CfSettleInfoDialog(Activity activity) {
        super(activity);
        setCancelable(false);
        tvTitle.setText(R.string.cf_settle_title);
        tvConfirm.setText(R.string.cf_settle_confirm);
        tvCancel.setVisibility(View.GONE);
        tvConfirm.setOnClickListener(v -> dismiss());
    }

    public TextView getTextViewContent() {
        return tvContent;
    }
}
