/*
 * Supplies the loading-state layout for LoadSir to show instead of content.
 */
package com.drateren.loadSir

import com.dalverix.android.common.utils.loadsir.callback.Callback
import com.drateren.newmtrader.R

/** 加载中页面 */
class LoadingCallback : Callback() {
    override fun onCreateView(): Int = R.layout.layout_loadsir_loading
}
