package com.dalverix.android.common.view.ktimesview.manager.bean

/**
 * 分时/K 线图的指标设置：主图指标、副图指标。设置变了图表要重画。
 */
data class IndexManagerBean(
    var mainIndex: String = "MA",
    var subIndex: String = "VOL"
)
