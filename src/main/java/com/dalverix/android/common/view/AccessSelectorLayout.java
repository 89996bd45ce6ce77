/*
 * A LinearLayout that centres its children and, once setSelectorBgColor is called, shows a
 * background that turns darker while pressed.
 */
package com.dalverix.android.common.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 带按下效果的按钮容器：背景色按下时变深
 */
public class AccessSelectorLayout extends LinearLayout {

    public AccessSelectorLayout(Context context) {
        super(context);
        init();
    }

    public AccessSelectorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AccessSelectorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Clickable so the view enters the pressed state that the background reacts to.
        setClickable(true);
        setGravity(android.view.Gravity.CENTER);
    }

    /**
     * 设置背景色，按下时为加深 20% 的颜色
     */
    public void setSelectorBgColor(int color) {
        StateListDrawable drawable = new StateListDrawable();
        // The pressed state must be added before the empty state set, because StateListDrawable
        // uses the first match and the empty set matches everything.
        drawable.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(darker(color)));
        drawable.addState(new int[]{}, new ColorDrawable(color));
        setBackground(drawable);
    }

    private static int darker(int color) {
        // Each colour channel is scaled by 0.8 and truncated while alpha is kept, so red 200
        // becomes 160 and 255 becomes 204.
        return Color.argb(Color.alpha(color), (int) (Color.red(color) * 0.8f),
                (int) (Color.green(color) * 0.8f), (int) (Color.blue(color) * 0.8f));
    }
}
