/*
 * When the animation ends, the detail activity switches to the contract given at construction, but
 * only if the context is a ContractDetail3Activity; otherwise nothing happens. Start and repeat
 * callbacks do nothing.
 */
package com.drateren.newmtrader.module.contractdetail.viewholder

import android.content.Context
import android.view.animation.Animation
import com.dalverix.android.common.businessmodel.beans.ContractInfo
import com.drateren.newmtrader.module.contractdetail.ContractDetail3Activity
import com.drateren.recyclerview.SimpleRecyclerViewAdapterHelper

/**
 * 横屏上下滑切换合约的动画结束后，让详情页切到新合约。
 */
class TimeChartAnimationListener(
    private val contractInfo: ContractInfo,
    private val presenter: SimpleRecyclerViewAdapterHelper.ItemEventInterface?,
    private val context: Context?
) : Animation.AnimationListener {

    override fun onAnimationStart(animation: Animation?) {}

    override fun onAnimationEnd(animation: Animation?) {
        (context as? ContractDetail3Activity)?.setContractInfo(contractInfo)
    }

    override fun onAnimationRepeat(animation: Animation?) {}
}
