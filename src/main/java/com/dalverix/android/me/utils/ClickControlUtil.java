/*
 * Enforces a 1000 ms click lockout through one public static flag. afterClick clears isCanClick
 * and posts a task on the main looper that sets it back to true when the interval ends.
 */
package com.dalverix.android.me.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * 防止重复点击：点击后一段时间内 isCanClick 为 false，到时自动恢复
 */
public class ClickControlUtil {

    /**
     * 两次点击之间的最小间隔（毫秒）
     */
    private static final long CLICK_INTERVAL = 1000;

    public static boolean isCanClick = true;

    private static final Handler handler = new Handler(Looper.getMainLooper());

    private static final Runnable resetRunnable = new Runnable() {
        @Override
        public void run() {
            isCanClick = true;
        }
    };

    /**
     * 一次点击动作开始后调用，间隔时间内的点击被忽略
     */
    public static void afterClick() {
        isCanClick = false;
        // Removing the pending reset first makes repeated calls extend the lockout: a second call
        // at 600 ms keeps the flag false until 1600 ms instead of 1000 ms.
        handler.removeCallbacks(resetRunnable);
        handler.postDelayed(resetRunnable, CLICK_INTERVAL);
    }
}
