/*
 * From touch down until up or cancel, the parent chain is asked not to intercept, so a vertical
 * drag inside this list scrolls it instead of the outer list or refresh layout. The request is
 * made before the list handles the event itself.
 */
package com.drateren.newmtrader.module.contractdetail.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

/**
 * 分时图旁的成交明细列表：自己纵向滚动，滚动时不让外层列表/刷新容器抢走触摸。
 */
class ChengJiaoMingXiRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RecyclerView(context, attrs) {

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> parent?.requestDisallowInterceptTouchEvent(true)
            // Releasing on up or cancel lets the outer containers intercept again on the next
            // gesture.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> parent?.requestDisallowInterceptTouchEvent(false)
        }
        return super.dispatchTouchEvent(ev)
    }
}
