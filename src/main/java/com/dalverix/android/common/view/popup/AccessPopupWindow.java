/*
 * Popup that stacks caller-supplied views vertically in a white container and shows them below an
 * anchor view. It uses a transparent background drawable and is both outside-touchable and
 * focusable, so a tap outside it or the back key closes it.
 */
package com.dalverix.android.common.view.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

/**
 * 下拉选择框：调用方 addData 加入各个选项视图，showPopupWindow 在锚点下方显示
 */
public class AccessPopupWindow extends PopupWindow {

    private final LinearLayout container;

    public AccessPopupWindow(Context context) {
        super(context);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setBackgroundColor(0xFFFFFFFF);
        container.setElevation(4 * context.getResources().getDisplayMetrics().density);
        setContentView(container);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setOutsideTouchable(true);
        setFocusable(true);
    }

    /** 加入一个选项 */
    public void addData(View view) {
        // Items stack from top to bottom in the order they are added.
        container.addView(view);
    }

    public void showPopupWindow(View anchor) {
        showAsDropDown(anchor);
    }
}
