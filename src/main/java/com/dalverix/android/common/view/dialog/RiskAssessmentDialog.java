/*
 * A simple content dialog titled for risk assessment. setContentShow fills in the level
 * description and the confirm text, wires the confirm button and shows the dialog.
 */
package com.dalverix.android.common.view.dialog;

import android.app.Activity;
import android.text.TextUtils;

import com.dalverix.android.common.R;

/**
 * 风险测评结果：显示当前测评等级的说明，“重新测评”交给 AfterClickDialog 处理
 */
public class RiskAssessmentDialog extends SimpleContentDialog {

    /**
     * 点确定按钮后的处理
     */
    public abstract static class AfterClickDialog {
        /**
         * When supplied, this replaces the default close on confirm, so it must dismiss the dialog
         * itself if that is needed.
         */
        protected abstract void onClickConfirm();
    }

    public RiskAssessmentDialog(Activity activity) {
        super(activity);
        tvTitle.setText(R.string.risk_title);
    }

    /**
     * 设置内容并显示
     *
     * @param tips        等级说明
     * @param confirmText 确定按钮文字，为空时为“重新测评”
     * @param after       点确定后的处理
     */
    public void setContentShow(String tips, String confirmText, AfterClickDialog after) {
        tvContent.setText(tips);
        tvConfirm.setText(TextUtils.isEmpty(confirmText) ? getContext().getString(R.string.risk_retest) : confirmText);
        // Each call replaces the previous confirm listener; cancel still just closes the dialog.
        tvConfirm.setOnClickListener(v -> {
            if (after != null) {
                after.onClickConfirm();
            } else {
                dismiss();
            }
        });
        show();
    }
}
