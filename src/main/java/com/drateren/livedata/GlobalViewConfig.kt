/*
 * Groups stateless view helpers that work only on the views passed in and share no state beyond
 * the fixed click interval. Page events flow one way, from ViewPager2 callbacks into the
 * indicator. Clicks are wrapped with a lifecycle check and a time gate before the caller's handler
 * runs. Hit-area growth goes through the parent's TouchDelegate after a post, so the child's
 * bounds are read once a pending layout has run.
 */
package com.drateren.livedata

import android.graphics.Rect
import android.os.SystemClock
import android.view.TouchDelegate
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.viewpager2.widget.ViewPager2
import com.anwen.android.widget.magicindicator.MagicIndicator

/**
 * 视图通用配置：指示器与 ViewPager2 联动、防重复点击、扩大点击区域、测量。
 */
object GlobalViewConfig {

    /** 防重复点击间隔 */
    private const val SAFE_CLICK_INTERVAL = 500L

    /** ViewPager2 页面与指示器标题的提供者 */
    interface Viewpager2TitleFragmentProvider {
        fun provideFragment(position: Int): Fragment

        fun provideIndicatorTitle(position: Int): CharSequence
    }

    /** MagicIndicator 跟随 ViewPager2 滑动/选中 */
    @JvmStatic
    fun bind(magicIndicator: MagicIndicator, viewPager: ViewPager2) {
        // 指示器标题点击时经 setCurrentItem 切页，需知道它的 ViewPager2
        magicIndicator.setViewPager(viewPager)
        // Every scroll, selection and state change is forwarded unchanged, so the indicator
        // follows finger drags as well as final selections.
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                magicIndicator.onPageSelected(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
                magicIndicator.onPageScrollStateChanged(state)
            }
        })
    }

    /** 点击：间隔内的重复点击忽略；owner 已销毁时不再响应 */
    @JvmStatic
    fun setSafeClick(view: View, owner: LifecycleOwner, onClick: (View) -> Unit) {
        // lastClick is captured by this one listener, so each view gets its own clock; starting at
        // 0 lets the first click through once the device has been up 500 ms.
        var lastClick = 0L
        view.setOnClickListener {
            // A DESTROYED owner drops the click before any timing, so a late click cannot reach a
            // torn-down page and does not move lastClick.
            if (owner.lifecycle.currentState == Lifecycle.State.DESTROYED) {
                return@setOnClickListener
            }
            val now = SystemClock.elapsedRealtime()
            // Example: clicks at 1000 and 1400 ms give 400 < 500, so the second is ignored and
            // lastClick stays 1000; a click at 1500 passes. Ignored clicks do not extend the
            // window.
            if (now - lastClick < SAFE_CLICK_INTERVAL) {
                return@setOnClickListener
            }
            lastClick = now
            onClick(it)
        }
    }

    /** 把 view 的点击区域向四周扩大 px（委托给父视图） */
    @JvmStatic
    fun expandClickArea(view: View, px: Int) {
        // A detached view, or one whose parent is not a View, returns without any effect.
        val parent = view.parent as? View ?: return
        // Posting lets a pending layout finish first, so getHitRect reads the child's real bounds
        // in parent coordinates.
        parent.post {
            val rect = Rect()
            view.getHitRect(rect)
            // With px 10 a hit rect of (20,20,60,60) becomes (10,10,70,70); a negative px shrinks
            // it instead.
            rect.left -= px
            rect.top -= px
            rect.right += px
            rect.bottom += px
            // A parent holds one touchDelegate, so a later call for another child of the same
            // parent replaces this one.
            parent.touchDelegate = TouchDelegate(rect, view)
        }
    }

    /** 扩大 view 的点击区域；是容器时其子视图的点击交给容器自己 */
    @JvmStatic
    fun expandClickAreaMultiChild(view: View, px: Int) {
        // Only direct children are made unclickable, so touches landing on them fall through to
        // the container instead of being consumed by a child.
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                view.getChildAt(i).isClickable = false
            }
        }
        expandClickArea(view, px)
    }

    /** 按内容测量（未布局时也可取 measuredWidth/measuredHeight） */
    @JvmStatic
    fun measureView(view: View) {
        // UNSPECIFIED with size 0 lets the view take whatever size its content asks for, ignoring
        // any parent limit.
        val spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        view.measure(spec, spec)
    }

    /** 布局过程中请求重新布局要推迟到下一帧 */
    @JvmStatic
    fun safeRequestLayout(view: View) {
        // Posting makes the request run after the current layout pass finishes instead of during
        // it.
        if (view.isInLayout) {
            view.post { view.requestLayout() }
        } else {
            view.requestLayout()
        }
    }
}
