/*
 * Supplies the default toast view: a centered white 14sp TextView on a rounded, mostly opaque
 * black background, placed with no vertical offset.
 */
package com.dalverix.android.common.view.toast.style;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.dalverix.android.common.view.toast.config.IToastStyle;

/**
 * Android: 默认样式，黑底白字圆角
 */
public class BlackToastStyle implements IToastStyle<TextView> {

    @Override
    public TextView createView(Context context) {
        TextView textView = new TextView(context);
        // The message id lets SystemToast.setText find this TextView through findViewById as well.
        textView.setId(android.R.id.message);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        float density = context.getResources().getDisplayMetrics().density;
        // Padding and corner radius scale with screen density; at density 2.0 this gives 48px
        // sideways, 32px vertically and a 20px radius.
        int h = (int) (24 * density);
        int v = (int) (16 * density);
        textView.setPadding(h, v, h, v);
        textView.setMaxLines(5);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xEE000000);
        bg.setCornerRadius(10 * density);
        textView.setBackground(bg);
        return textView;
    }

    @Override
    public int getYOffset() {
        return 0;
    }
}
