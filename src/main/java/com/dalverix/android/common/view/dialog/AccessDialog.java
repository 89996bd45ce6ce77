package com.dalverix.android.common.view.dialog;

/**
 * 通用提示框（标题、内容或自定义视图、一个或两个按钮）：与 AccessDialogV1 同一套布局和用法，
 * 调用方用 AccessDialog.getInstance() 与 AccessDialog.ConfirmBtnListener / CancelBtnListener。
 */
public class AccessDialog extends AccessDialogV1 {

    public static AccessDialogV1 getInstance() {
        return new AccessDialog();
    }
}
