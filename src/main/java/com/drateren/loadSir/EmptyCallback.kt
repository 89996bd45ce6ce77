/*
 * Supplies the empty-state layout for LoadSir to show instead of content.
 */
package com.drateren.loadSir

import com.dalverix.android.common.utils.loadsir.callback.Callback
import com.drateren.newmtrader.R

/** 无数据页面 */
class EmptyCallback : Callback() {
    override fun onCreateView(): Int = R.layout.layout_loadsir_empty
}
