/*
 * Stops the pull-to-refresh layout from intercepting a drag once it turns out mainly horizontal,
 * leaving it to the child. Vertical or short drags fall through to the normal SmartRefreshLayout
 * handling.
 */
package com.drateren.newmtrader.module.contractdetail.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import kotlin.math.abs

/**
 * 下拉刷新容器：横向为主的拖动不拦截（交给网页里的横滑表格等）。
 */
class FixHorizontalScrollSwipeToRefresh @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    SmartRefreshLayout(context, attrs) {

    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var startX = 0f
    private var startY = 0f
    private var horizontalDrag = false

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                startX = ev.x
                startY = ev.y
                horizontalDrag = false
            }
            MotionEvent.ACTION_MOVE -> {
                // Once a drag is judged horizontal, the rest of the gesture is never intercepted,
                // even if it later turns vertical.
                if (horizontalDrag) return false
                val dx = abs(ev.x - startX)
                val dy = abs(ev.y - startY)
                // Horizontal means beyond the touch slop and wider than tall. Example: with slop
                // 8, dx 20 and dy 5 count as horizontal, while dx 6 and dy 1 are still within slop
                // and go to super.
                if (dx > touchSlop && dx > dy) {
                    horizontalDrag = true
                    return false
                }
            }
            // Reset here as well as on down, so a finished gesture leaves no state behind.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> horizontalDrag = false
        }
        return super.onInterceptTouchEvent(ev)
    }
}
