/*
 * Converts between dp and pixels using the display density of a Context, or of the system
 * resources when no Context is given. It also reads the window width and pins the font scale of a
 * Resources object to 1. The dip2px overloads and the int overloads all funnel into dp2px(Context,
 * float).
 */
package com.dalverix.android.common.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * 尺寸换算、屏幕宽度
 */
public class DensityUtil {

    public static int dp2px(Context context, float dpValue) {
        // Adding 0.5 before the int cast rounds to nearest for positive values: 10 dp at density
        // 2.75 is 27.5, plus 0.5 gives 28.
        return (int) (dpValue * density(context) + 0.5f);
    }

    public static int dp2px(Context context, int dpValue) {
        return dp2px(context, (float) dpValue);
    }

    /** 没有 Context 时按系统密度换算 */
    public static int dp2px(float dpValue) {
        // System resources reflect the default display, so this ignores any per-context density.
        return (int) (dpValue * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int dip2px(Context context, float dpValue) {
        return dp2px(context, dpValue);
    }

    public static int dip2px(Context context, int dpValue) {
        return dp2px(context, (float) dpValue);
    }

    public static float px2dp(Context context, float pxValue) {
        return pxValue / density(context);
    }

    /**
     * 窗口宽度（像素）
     */
    public static int getWindowWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        if (wm != null) {
            // Reads the default display's metrics; without a WindowManager, the width from the
            // context's resources is used instead.
            wm.getDefaultDisplay().getMetrics(dm);
            return dm.widthPixels;
        }
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 字体大小不随系统设置变化：把 fontScale 复位为 1
     */
    public static void resetGetResources(Resources resources) {
        if (resources == null) return;
        Configuration config = resources.getConfiguration();
        // The configuration is changed in place and pushed back only when the scale differs, so
        // repeated calls do no work once it is 1.
        if (config.fontScale != 1.0f) {
            config.fontScale = 1.0f;
            resources.updateConfiguration(config, resources.getDisplayMetrics());
        }
    }

    private static float density(Context context) {
        // A null context falls back to system resources instead of throwing.
        return context == null ? Resources.getSystem().getDisplayMetrics().density
                : context.getResources().getDisplayMetrics().density;
    }
}
