/*
 * On each animation frame, sets the view's right margin to the animator's current value and
 * reassigns the layout params so the view is laid out again. The animator must produce Int values
 * or the cast fails. A null view or params without margins are ignored.
 */
package com.drateren.newmtrader.module.contractdetail.viewholder

import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup

/**
 * 成交明细侧栏的滑入/滑出：把动画当前值设为该视图的右外边距。
 */
open class DropAnimatorUpdateListener(private val view: View?) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val v = view ?: return
        val lp = v.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        lp.rightMargin = animation.animatedValue as Int
        v.layoutParams = lp
    }
}
