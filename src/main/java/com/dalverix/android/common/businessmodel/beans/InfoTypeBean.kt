/*
 * Maps a futures contract-type code or a stock category code to a localized label through string
 * resources, or returns the code itself when no label matches.
 */
package com.dalverix.android.common.businessmodel.beans

import android.content.Context
import com.dalverix.android.common.R

/**
 * 商品标签：期货按合约类型(F 期货、O 期权、S 价差/组合、LX 连续)，
 * 股票按股票类别(0 股票、1 窝轮牛熊证、9 ETF)给出显示文字；未知类型原样显示。
 */
class InfoTypeBean {
    companion object {
        @JvmStatic
        fun getInfoType(context: Context, isFutures: Boolean, type: String?): String {
            // A null or empty code gives an empty label without any resource lookup.
            if (type.isNullOrEmpty()) return ""
            val resId = if (isFutures) {
                when (type) {
                    "F" -> R.string.infotype_futures
                    "O" -> R.string.infotype_option
                    "S" -> R.string.infotype_spread
                    "LX" -> R.string.infotype_continuous
                    else -> 0
                }
            } else {
                when (type) {
                    "0" -> R.string.infotype_stock
                    "1" -> R.string.infotype_turbine
                    "9" -> R.string.infotype_etf
                    else -> 0
                }
            }
            // resId 0 marks an unknown code, which is returned as is. For example, futures "X"
            // yields "X" and stock "9" yields the ETF string. Matching is exact and
            // case-sensitive.
            return if (resId == 0) type else context.getString(resId)
        }
    }
}
