/*
 * Behaves exactly as TraditionOrderTabFragment, overriding nothing, with its own factory returning
 * this subtype.
 */
package com.drateren.newmtrader.fragment

/**
 * 合约详情底部"点价下单"：同一下单表单，价格取盘口点中的价位（表单内价格键盘/盘口点价）。
 */
class PointOrderTabFragment : TraditionOrderTabFragment() {

    companion object {
        @JvmStatic
        fun newInstance(): PointOrderTabFragment = PointOrderTabFragment()
    }
}
