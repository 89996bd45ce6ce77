/*
 * A horizontal scroll view that forwards to one listener its scroll position, a touch or idle
 * state, and an event when it reaches the right end, so several rows can mirror each other's
 * scrolling. Scroll changes are forwarded from onScrollChanged and the state from onTouchEvent.
 * With no listener set it behaves as a plain HorizontalScrollView.
 */
package com.dalverix.android.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * 可监听滚动的横向滚动视图（多行表格联动滚动用）
 */
public class ListenedHorizontalScrollView extends HorizontalScrollView {

    /** 滚动状态：静止 */
    public static final int SCROLL_STATE_IDLE = 0;
    /** 滚动状态：手指拖动 */
    public static final int SCROLL_STATE_TOUCH = 1;

    public interface OnScrollListener {
        void onScrollChanged(ListenedHorizontalScrollView v, int l, int t, int oldl, int oldt);

        void onScrollStateChanged(ListenedHorizontalScrollView v, int state);

        /** 滚动到最右端 */
        void onBottomArrived();
    }

    private OnScrollListener onScrollListener;

    public ListenedHorizontalScrollView(Context context) {
        super(context);
    }

    public ListenedHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListenedHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        this.onScrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollListener != null) {
            onScrollListener.onScrollChanged(this, l, t, oldl, oldt);
            View child = getChildAt(0);
            // The end is reached when the visible right edge meets the first child's width: with a
            // 1000px child and a 400px view it fires once l reaches 600, and only when the
            // horizontal offset actually changed.
            if (child != null && l != oldl && l + getWidth() >= child.getWidth()) {
                onScrollListener.onBottomArrived();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (onScrollListener != null) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
                // Sent on every down and move event, so listeners see TOUCH repeatedly during a
                // drag; up or cancel sends IDLE.
                onScrollListener.onScrollStateChanged(this, SCROLL_STATE_TOUCH);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                onScrollListener.onScrollStateChanged(this, SCROLL_STATE_IDLE);
            }
        }
        return super.onTouchEvent(ev);
    }
}
