/*
 * Describes how a toast view is built and placed: createView is the one method an implementation
 * must supply, while the defaults center the toast with zero offsets and zero margins unless
 * overridden.
 */
package com.dalverix.android.common.view.toast.config;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

/**
 * Android: IToast样式接口
 */
public interface IToastStyle<V extends View> {

    /**
     * 创建的吐司视图
     */
    V createView(Context context);

    /**
     * 获取吐司的重力
     */
    default int getGravity() {
        return Gravity.CENTER;
    }

    /**
     * 获取X轴偏移
     */
    default int getXOffset() {
        return 0;
    }

    /**
     * 到Y轴偏移
     */
    default int getYOffset() {
        return 0;
    }

    /**
     * 获取水平外边距
     */
    default float getHorizontalMargin() {
        return 0;
    }

    /**
     * 获取垂直外边距
     */
    default float getVerticalMargin() {
        return 0;
    }

}
