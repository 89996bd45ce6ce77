/*
 * A JS-bridge WebView that reports its vertical scroll offset to one listener after each scroll
 * change; a later setOnScrollListener replaces the earlier one.
 */
package com.drateren.newmtrader.module.contractdetail.view

import android.content.Context
import android.util.AttributeSet
import com.elvilio.jsbridge.WVJBWebView

/**
 * 带 JS 桥的 WebView，滚动时把纵向位置交给 onScrollListener（页面据此只在顶部允许下拉刷新）。
 */
class ScrollWVJBWebView @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null) :
    WVJBWebView(context, attrs) {

    private var onScrollListener: ((Int) -> Unit)? = null

    fun setOnScrollListener(listener: (Int) -> Unit) {
        onScrollListener = listener
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        // t is the new vertical offset in pixels, 0 at the top of the page.
        onScrollListener?.invoke(t)
    }
}
