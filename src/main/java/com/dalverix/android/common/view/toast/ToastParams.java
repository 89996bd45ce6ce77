package com.dalverix.android.common.view.toast;

import com.dalverix.android.common.view.toast.config.IToastInterceptor;
import com.dalverix.android.common.view.toast.config.IToastStrategy;
import com.dalverix.android.common.view.toast.config.IToastStyle;

/**
 * Android: 一次吐司的参数
 */
public class ToastParams {

    /** 显示的文本 */
    public CharSequence text;

    /** 显示时长：Toast.LENGTH_SHORT / Toast.LENGTH_LONG，-1 表示按文本长度决定 */
    public int duration = -1;

    /** 吐司样式（为空时用 Toaster 的全局样式） */
    public IToastStyle<?> style;

    /** 吐司策略（为空时用 Toaster 的全局策略） */
    public IToastStrategy strategy;

    /** 吐司拦截器（为空时用 Toaster 的全局拦截器） */
    public IToastInterceptor interceptor;
}
