/*
 * Called once with a picker's inflated layout so the caller can wire its buttons.
 */
package com.dalverix.android.common.view.pickerview.listener;

import android.view.View;

/**
 * 自定义布局加载后回调，用于给布局里的按钮设置点击
 */
public interface CustomListener {
    void customLayout(View v);
}
