/*
 * Keeps every registered horizontal scroll view at one shared x offset. Each view registered
 * through setTouch gets the same scroll listener. The listener records the new x in scrollX and
 * copies it to all other registered views. Touches on a registered view also turn pull-to-refresh
 * off while moving and back on at up or cancel.
 */
package com.drateren.newmtrader.module.accounttab.helper

import android.annotation.SuppressLint
import android.content.Context
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import com.dalverix.android.common.view.ListenedHorizontalScrollView
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * 表格两向滚动：标题行与每一行的横向滚动区同步到同一横向位置；横向拖动时不触发下拉刷新。
 */
class TwoDirectionScrollHelper(
    private val context: Context,
    private val recyclerView: RecyclerView,
    private val titleScrollView: ListenedHorizontalScrollView,
    private val refreshLayout: SmartRefreshLayout
) {
    private val scrollViews = ArrayList<ListenedHorizontalScrollView>()
    private var scrollX = 0

    private val listener = object : ListenedHorizontalScrollView.OnScrollListener {
        override fun onScrollChanged(v: ListenedHorizontalScrollView, l: Int, t: Int, oldl: Int, oldt: Int) {
            // Stored so views registered or rebound later start at this offset.
            scrollX = l
            for (sv in scrollViews) {
                // The source view is skipped. A moved target calls back in turn, but scrollTo with
                // an unchanged x does nothing, so the cascade ends there.
                if (sv !== v) sv.scrollTo(l, sv.scrollY)
            }
        }

        override fun onScrollStateChanged(v: ListenedHorizontalScrollView, l: Int) {}

        override fun onBottomArrived() {}
    }

    /** 登记一个横向滚动区（已登记的不重复登记），并对齐到当前横向位置 */
    @SuppressLint("ClickableViewAccessibility")
    fun setTouch(scrollView: ListenedHorizontalScrollView) {
        // Views that are already registered, such as recycled rows, are only realigned, so their
        // listeners are not attached again.
        if (scrollViews.contains(scrollView)) {
            // Posted to the view's queue rather than run now, so the scroll happens after the
            // current pass, for example after a row has been bound.
            scrollView.post { scrollView.scrollTo(scrollX, scrollView.scrollY) }
            return
        }
        scrollViews.add(scrollView)
        scrollView.setOnScrollListener(listener)
        scrollView.setOnTouchListener { _, event ->
            when (event.action) {
                // Any move, even a vertical one, disables refresh until the finger lifts.
                MotionEvent.ACTION_MOVE -> refreshLayout.isEnabled = false
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> refreshLayout.isEnabled = true
            }
            // Returning false leaves the event to the scroll view's own handling.
            false
        }
        scrollView.post { scrollView.scrollTo(scrollX, scrollView.scrollY) }
    }
}
