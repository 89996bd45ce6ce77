/*
 * Draws the unified account header from the unified trader data feed. setData sets the detail link
 * with holder type 1 and builds TopAccountHelper and CurrencyWindow once. It fills total assets
 * and available funds from the base-currency info, and position profit from the feed's hold list
 * summed by BizhongFundHelper. All three money values go through ConstantLanguages.rateDiv for the
 * chosen display currency.
 */
package com.drateren.newmtrader.module.accounttab.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.alibaba.android.arouter.launcher.ARouter
import com.dalverix.android.common.base.Global
import com.dalverix.android.common.business.market.MarketUtils
import com.dalverix.android.common.socketserver.trader.unifiedaccount.UnifiedTraderDataFeedFactory
import com.dalverix.android.common.utils.ArithDecimal
import com.dalverix.android.common.utils.languageUtil.ConstantLanguages
import com.dalverix.android.common.view.popup.CurrencyWindow
import com.drateren.beans.AccountResponseInfo
import com.drateren.newmtrader.R
import com.drateren.newmtrader.databinding.ItemZongheTopViewTopBinding
import com.drateren.newmtrader.module.accounttab.helper.BizhongFundHelper
import com.drateren.newmtrader.module.accounttab.helper.TopAccountHelper

/**
 * 统一账户顶部汇总：账户、币种、总资产、可用（取统一账户基币信息）、持仓盈亏（各持仓浮盈折成基币之和）。
 */
class ZongheTopViewViewGroup @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Inflated with attachToParent true, so the layout becomes this view's child at construction.
     */
    private val binding = ItemZongheTopViewTopBinding.inflate(LayoutInflater.from(context), this, true)
    private var topAccountHelper: TopAccountHelper? = null
    private var currencyWindow: CurrencyWindow? = null

    fun setData(list: List<Any?>?, oldIndex: Int) {
        // Set on every call; the newer listener replaces the older one.
        binding.tvDetail.setOnClickListener {
            ARouter.getInstance().build("/shell/AccountMoneyDetail")
                .withInt("holder_fragment_type_key", 1)
                .navigation()
        }
        if (topAccountHelper == null) {
            topAccountHelper = TopAccountHelper(context)
        }
        topAccountHelper?.setOldIndex(oldIndex)
        // Type 1 makes the unified entry the current one in the account popup.
        topAccountHelper?.setHolderFragmentType(1)
        if (currencyWindow == null) {
            currencyWindow = CurrencyWindow(context).apply {
                // The label updates immediately only while the unified account is logged in. The
                // choice is saved and broadcast regardless.
                setListener { i, s ->
                    if (Global.isUnifiedLogin) {
                        binding.fragmentHoldIsUnifiedLoginCurrencyValue.text = s
                    }
                    BizhongFundHelper.setType(i, context)
                }
            }
        }
        binding.fragmentHoldIsUnifiedLoginCurrencyType.setOnClickListener {
            currencyWindow?.setColor(binding.fragmentHoldIsUnifiedLoginCurrencyValue)
            currencyWindow?.showAsDropDown(binding.fragmentHoldIsUnifiedLoginCurrencyType, -10, 0)
        }
        binding.fragmentHoldIsUnifiedLoginTvAccountValue.text = Global.unifiedUserAccount
        ConstantLanguages.currencyType(context, binding.fragmentHoldIsUnifiedLoginCurrencyValue)

        // A missing feed or missing info gives 0.0 for both total and available.
        val jibi: AccountResponseInfo? =
            UnifiedTraderDataFeedFactory.getInstances(context)?.unifiedFloatingProfit?.jibiInfoUnified
        val total = jibi?.totleFund ?: 0.0
        val canUse = jibi?.canUse ?: 0.0
        // 持仓盈亏：各持仓浮盈按币种汇率折成基币后相加(同国际期货汇总)，随行情与刷新
        val profit = BizhongFundHelper.holdProfit(UnifiedTraderDataFeedFactory.getInstances(context)?.unifiedFloatingProfit?.holdList)
        // Profit is summed from a second getInstances call's hold list. A null feed or list gives
        // 0.0, which is shown converted like the other values.
        binding.tvTotalMoney.text = ArithDecimal.getProfitShow(ConstantLanguages.rateDiv(total))
        binding.tvFuturesAvailable.text = ArithDecimal.getProfitShow(ConstantLanguages.rateDiv(canUse))
        binding.tvPositionProfit.text = ArithDecimal.getProfitShow(ConstantLanguages.rateDiv(profit))
        // The colour follows the unconverted profit, which is 0.0 when there are no holds.
        binding.tvPositionProfit.setTextColor(MarketUtils.getColorByPrice(context, profit))
    }
}
