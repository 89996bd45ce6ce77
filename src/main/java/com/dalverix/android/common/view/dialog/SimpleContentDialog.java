/*
 * A package-private base dialog that inflates the shared layout with a title, content and two
 * buttons on a transparent, untitled window. It exposes the four text views to subclasses.
 */
package com.dalverix.android.common.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.TextView;

import com.dalverix.android.common.R;

/**
 * 标题 + 内容 + 取消/确定的简单对话框，几个提示类对话框共用
 */
class SimpleContentDialog extends android.app.Dialog {

    /**
     * Bound in the constructor, so subclass constructors can use them straight after super().
     */
    protected final TextView tvTitle;
    protected final TextView tvContent;
    protected final TextView tvCancel;
    protected final TextView tvConfirm;

    SimpleContentDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_ui_simple);
        Window window = getWindow();
        if (window != null) window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        tvTitle = findViewById(R.id.tv_simple_title);
        tvContent = findViewById(R.id.tv_simple_content);
        tvCancel = findViewById(R.id.tv_simple_cancel);
        tvConfirm = findViewById(R.id.tv_simple_confirm);
        // Cancel closes the dialog by default; confirm gets no listener here, so each subclass
        // must set one.
        tvCancel.setOnClickListener(v -> dismiss());
    }
}
