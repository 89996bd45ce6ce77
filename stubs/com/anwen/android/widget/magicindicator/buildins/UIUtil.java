// Stand-in for the MagicIndicator library (com.anwen fork): UIUtil, dp and screen-size helpers.
package com.anwen.android.widget.magicindicator.buildins;

import android.content.Context;

public final class UIUtil {
    private UIUtil() {
    }

    /** dp 转 px（四舍五入） */
    public static int dip2px(Context context, double dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * density + 0.5);
    }

    /** 屏幕宽度 px */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
