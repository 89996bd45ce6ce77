package com.dalverix.android.common.view.toast.config;

import com.dalverix.android.common.view.toast.ToastParams;

/**
 * Android: IToast显示前拦截器
 */

public interface IToastInterceptor {

    /**
     * 拦截判断
     *
     */
    boolean intercept(ToastParams params);
}
