package com.dalverix.android.common.view.toast.config;

import android.app.Application;

import com.dalverix.android.common.view.toast.ToastParams;

/**
 * Android: IToast优化策略接口
 */

public interface IToastStrategy {

    /**
     * 注册反射策略
     */
    void registerStrategy(Application application);

    /**
     * 创建土司
     *
     * @param toastParams   吐司的参数
     */
    IToast createToast(ToastParams toastParams);

    /**
     * 显示眼前的土司
     *
     * @param toastParams   吐司的参数
     */
    void showToast(ToastParams toastParams);

    /**
     * 取消眼前的土司
     */
    void cancelToast();
}
