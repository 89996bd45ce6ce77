/*
 * Abstraction over a single toast that a strategy drives: it sets text, view, duration, placement
 * and margin, then shows or cancels it.
 */
package com.dalverix.android.common.view.toast.config;

import android.view.View;

/**
 * Android: 吐司接口（系统 Toast 的包装）
 */
public interface IToast {

    void show();

    void cancel();

    void setText(CharSequence text);

    void setView(View view);

    View getView();

    void setDuration(int duration);

    void setGravity(int gravity, int xOffset, int yOffset);

    void setMargin(float horizontalMargin, float verticalMargin);
}
