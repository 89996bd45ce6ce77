/*
 * A LinearLayout that, when enabled through setDisallowParentIntercept, keeps its parents from
 * intercepting for the length of a touch, so scrolling inside it is not taken over. When disabled,
 * touches pass through unchanged.
 */
package com.drateren.newmtrader.module.contractdetail.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.LinearLayout

/**
 * 内部可滚动的区域（融券盘口列表）：setDisallowParentIntercept(true) 时，触摸期间不让父容器拦截。
 */
class InterceptLinearLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private var disallowParentIntercept = false

    fun setDisallowParentIntercept(disallow: Boolean) {
        disallowParentIntercept = disallow
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (disallowParentIntercept) {
            when (ev.action) {
                // Re-asserted on every move, so the request still holds after an ancestor resets
                // it, as ViewGroups do on a new down.
                MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> parent?.requestDisallowInterceptTouchEvent(true)
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> parent?.requestDisallowInterceptTouchEvent(false)
            }
        }
        return super.dispatchTouchEvent(ev)
    }
}
