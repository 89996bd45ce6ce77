/*
 * Static entry point that holds the global application, strategy, style and optional interceptor,
 * and routes show calls to a strategy. init must run first: until the application, strategy and
 * style are all set, show calls are dropped without error. Each show builds or takes a
 * ToastParams, fills its empty style, strategy and interceptor from the globals, lets the
 * interceptor veto it, then hands it to the strategy.
 */
package com.dalverix.android.common.view.toast;

import android.app.Application;

import com.dalverix.android.common.view.toast.config.IToastInterceptor;
import com.dalverix.android.common.view.toast.config.IToastStrategy;
import com.dalverix.android.common.view.toast.config.IToastStyle;
import com.dalverix.android.common.view.toast.style.BlackToastStyle;

/**
 * Android: 吐司框架入口。BaseApp 里 init 一次，之后任意线程可调 show。
 */
public final class Toaster {

    private static Application sApplication;
    private static IToastStrategy sToastStrategy;
    private static IToastStyle<?> sToastStyle;
    private static IToastInterceptor sToastInterceptor;

    private Toaster() {
    }

    public static void init(Application application) {
        init(application, new BlackToastStyle());
    }

    public static void init(Application application, IToastStyle<?> style) {
        sApplication = application;
        // Keeps a strategy set earlier through setStrategy and only creates the default
        // ToastStrategy when none exists; either way it is registered with the application here.
        if (sToastStrategy == null) {
            sToastStrategy = new ToastStrategy();
        }
        sToastStrategy.registerStrategy(application);
        sToastStyle = style;
    }

    public static boolean isInit() {
        return sApplication != null && sToastStrategy != null && sToastStyle != null;
    }

    public static void setStrategy(IToastStrategy strategy) {
        sToastStrategy = strategy;
        // Before init the application is unknown, so registration is left to init.
        if (sApplication != null) strategy.registerStrategy(sApplication);
    }

    public static void setStyle(IToastStyle<?> style) {
        sToastStyle = style;
    }

    public static void setInterceptor(IToastInterceptor interceptor) {
        sToastInterceptor = interceptor;
    }

    public static void show(CharSequence text) {
        ToastParams params = new ToastParams();
        params.text = text;
        show(params);
    }

    public static void show(int id) {
        if (sApplication == null) return;
        show(sApplication.getString(id));
    }

    public static void showShort(CharSequence text) {
        ToastParams params = new ToastParams();
        params.text = text;
        params.duration = android.widget.Toast.LENGTH_SHORT;
        show(params);
    }

    public static void showLong(CharSequence text) {
        ToastParams params = new ToastParams();
        params.text = text;
        params.duration = android.widget.Toast.LENGTH_LONG;
        show(params);
    }

    public static void show(ToastParams params) {
        // Null or zero-length text is dropped here, as are calls made before init.
        if (!isInit() || params.text == null || params.text.length() == 0) return;
        // Fills only fields the caller left null, writing into the passed params object itself.
        if (params.strategy == null) params.strategy = sToastStrategy;
        if (params.style == null) params.style = sToastStyle;
        if (params.interceptor == null) params.interceptor = sToastInterceptor;
        // An interceptor returning true swallows the toast.
        if (params.interceptor != null && params.interceptor.intercept(params)) return;
        params.strategy.showToast(params);
    }

    public static void cancel() {
        // Cancels through the global strategy only, not through any per-call strategy set in
        // ToastParams.
        if (sToastStrategy != null) sToastStrategy.cancelToast();
    }
}
