/*
 * A SwitchCompat subclass whose three standard view constructors each pass straight to the parent.
 * It can be created from layouts or from code, and it adds no behaviour of its own.
 */
package com.dalverix.android.common.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

/**
 * 盘口下单弹框里的开关（买/卖切换）
 */
public class AccessSwitcher extends SwitchCompat {

    public AccessSwitcher(Context context) {
        super(context);
    }

    public AccessSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AccessSwitcher(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
