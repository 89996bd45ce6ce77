/*
 * Implements the price-type click callback of KeyContentPopupWindow; priceTypeClicked takes no
 * action on the chosen type.
 */
package com.drateren.newmtrader.activity.trigger.dialog

import com.dalverix.android.common.view.KeyContentPopupWindow

/**
 * 价格类型点击回调
 *
 */
class TriggerCustomYingSunPriceTypeListener :
    KeyContentPopupWindow.PriceTypeClickListener {
    override fun priceTypeClicked(priceType: Int) {}
}
