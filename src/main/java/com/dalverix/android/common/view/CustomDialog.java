/*
 * Builds a loading dialog in code: a rounded, translucent dark panel with a spinner above a white
 * message, inside an untitled dialog. The dialog's window background is cleared so only the panel
 * shows. Nothing is shown here; the caller displays and dismisses the returned dialog.
 */
package com.dalverix.android.common.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载中对话框
 */
public class CustomDialog {

    private final Context context;

    public CustomDialog(Context context) {
        this.context = context;
    }

    /**
     * 转圈加提示文字的加载框
     *
     * @param msg        提示文字
     * @param cancelable 能否按返回键取消
     */
    public Dialog createLoadDialog(String msg, boolean cancelable) {
        // Sizes are given in dp and multiplied by the screen density; at density 3 the 20dp
        // padding becomes 60px and the 8dp corner becomes 24px.
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        int pad = (int) (20 * density);
        layout.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        // ARGB colour with alpha 0xCC, so the panel is dark but partly see-through.
        bg.setColor(0xCC000000);
        bg.setCornerRadius(8 * density);
        layout.setBackground(bg);

        layout.addView(new ProgressBar(context));
        TextView textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        textView.setText(msg);
        textView.setPadding(0, (int) (10 * density), 0, 0);
        layout.addView(textView);

        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        dialog.setCancelable(cancelable);
        // Touches outside never close it; the back key closes it only when cancelable is true.
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return dialog;
    }
}
