/*
 * A stateless static helper that moves a row's button area so its right edge sits `rightMargin`
 * pixels inside the visible part of a horizontally scrolling row.
 */
package com.drateren.newmtrader.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

/**
 * 交易列表行的操作按钮区：行可横向滚动时，把按钮区放到可见区域的右侧。
 */
public class StockTradeOrderHolderAdapter {

    /**
     * @param btnRoom     按钮区
     * @param scrollParent 行的横向滚动容器（为空则按钮区不动）
     * @param rightMargin 距可见区域右边的留白（px）
     */
    public static void placeBtnRoomToRightPosition(View btnRoom, View scrollParent, int rightMargin) {
        if (btnRoom == null || scrollParent == null) return;
        // Only a HorizontalScrollView contributes its scroll offset; any other parent is treated
        // as unscrolled.
        int scrollX = scrollParent instanceof HorizontalScrollView ? scrollParent.getScrollX() : 0;
        int visibleRight = scrollX + scrollParent.getWidth();
        // Measuring with no bounds gives the button area's natural width, whatever its current
        // layout is.
        btnRoom.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int width = btnRoom.getMeasuredWidth();
        ViewGroup.LayoutParams lp = btnRoom.getLayoutParams();
        // Example: scrollX 200, parent width 400, button width 150 and margin 10 give an offset of
        // 440; results below zero are clamped to 0. Margin layout params receive the offset as
        // `leftMargin`; any other params get it as a translation instead.
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) lp).leftMargin = Math.max(0, visibleRight - width - rightMargin);
            btnRoom.setLayoutParams(lp);
        } else {
            btnRoom.setTranslationX(Math.max(0, visibleRight - width - rightMargin));
        }
    }
}
