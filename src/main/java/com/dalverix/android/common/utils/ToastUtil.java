/*
 * Thin wrappers that pass toast text to Toaster; the int overloads first resolve a string resource
 * through the application context. reset cancels and re-initialises Toaster, and
 * areNotificationsEnabled lets callers check whether the app may post notifications.
 */
package com.dalverix.android.common.utils;

import androidx.core.app.NotificationManagerCompat;

import com.dalverix.android.common.base.GlobalBaseApp;
import com.dalverix.android.common.view.toast.Toaster;

/**
 * 吐司（经 Toaster 显示）
 */
public class ToastUtil {

    public static void showShort(String msg) {
        Toaster.showShort(msg);
    }

    public static void showShort(int resId) {
        Toaster.showShort(GlobalBaseApp.getInstance().getString(resId));
    }

    public static void showLong(String msg) {
        Toaster.showLong(msg);
    }

    public static void showLong(int resId) {
        Toaster.showLong(GlobalBaseApp.getInstance().getString(resId));
    }

    /**
     * 通知权限被关时，系统 Toast 可能不显示：取消当前吐司并重建策略
     */
    public static void reset() {
        // Cancel runs before init so the current toast is gone before the strategy is rebuilt.
        Toaster.cancel();
        Toaster.init(GlobalBaseApp.getInstance());
    }

    public static boolean areNotificationsEnabled() {
        return NotificationManagerCompat.from(GlobalBaseApp.getInstance()).areNotificationsEnabled();
    }
}
