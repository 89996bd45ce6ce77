/*
 * Lets an optional callback claim touch events for interception before the normal LinearLayout
 * check runs. With no callback set, it behaves exactly like a LinearLayout.
 */
package com.drateren.newmtrader.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * 拦截前先把触摸交给 mCallback（例如点在输入框外时收起搜索框/键盘）；回调返回 true 则拦截。
 */
public class TouchLinearLayout extends LinearLayout {
    /**
     * Public and may be null. It is read again on each intercept call, so it can be set or cleared
     * at any time.
     */
    public onInterceptTouchEventCallback mCallback;

    public TouchLinearLayout(Context context) {
        super(context);
    }

    public TouchLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The callback sees each event that reaches interception, including ones it declines. A
        // false result falls through to the default LinearLayout answer.
        if (mCallback != null && mCallback.onInterceptTouchEvent(ev)) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    public interface onInterceptTouchEventCallback {
        boolean onInterceptTouchEvent(MotionEvent ev);
    }
}
