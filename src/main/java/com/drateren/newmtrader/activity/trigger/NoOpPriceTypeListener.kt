/*
 * Gives KeyContentPopupWindow a price-type listener that accepts every callback and changes
 * nothing.
 */
package com.drateren.newmtrader.activity.trigger

import com.dalverix.android.common.view.KeyContentPopupWindow

/**
 * 价格类型点击不做处理
 */
class NoOpPriceTypeListener : KeyContentPopupWindow.PriceTypeClickListener {
    override fun priceTypeClicked(priceType: Int) {}
}
