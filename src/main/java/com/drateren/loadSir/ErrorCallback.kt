/*
 * Supplies the error-state layout for LoadSir to show instead of content.
 */
package com.drateren.loadSir

import com.dalverix.android.common.utils.loadsir.callback.Callback
import com.drateren.newmtrader.R

/** 加载失败页面 */
class ErrorCallback : Callback() {
    override fun onCreateView(): Int = R.layout.layout_loadsir_error
}
