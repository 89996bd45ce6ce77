/*
 * Listener told whether the soft keyboard was just shown (true) or hidden (false).
 */
package com.dalverix.android.common.base;

/**
 * 软键盘弹出/收起回调。
 */
public interface KeyboardShowOrHideCallback {

    void keyboardShowOrHide(boolean isShow);
}
