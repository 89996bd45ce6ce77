/*
 * Fills an international stock account header with total equity, converted floating profit of the
 * holdings passed in and three more fund figures. setData wires a detail link that routes to
 * "/shell/AccountMoneyDetail" with holder type 3, lazily builds a TopAccountHelper and a
 * CurrencyWindow, and sets the account-type title from Global.stockAccountType. Next it converts
 * each holding's profit into one currency and sums it, then calls updateTopLayout. updateTopLayout
 * reads an AccountResponseInfo through stockJibiInfo from StockTraderDataFeedFactory. The layout
 * comes from view binding inflated straight into this FrameLayout.
 */
package com.drateren.newmtrader.module.accounttab.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.dalverix.android.common.base.Global
import com.dalverix.android.common.business.market.MarketUtils
import com.dalverix.android.common.business.trade.TradeUtil
import com.dalverix.android.common.socketserver.trader.stock.interstock.StockTraderDataFeedFactory
import com.dalverix.android.common.utils.ArithDecimal
import com.dalverix.android.common.utils.CommonUtils
import com.dalverix.android.common.utils.DataCastUtil
import com.dalverix.android.common.utils.languageUtil.ConstantLanguages
import com.dalverix.android.common.view.popup.CurrencyWindow
import com.alibaba.android.arouter.launcher.ARouter
import com.drateren.beans.AccountResponseInfo
import com.drateren.beans.HoldResponseInfoStock
import com.drateren.beans.LoginResponseInfo
import com.drateren.beans.OrderStatusInfo
import com.drateren.beans.UnifiedResponseInfoHold
import com.drateren.newmtrader.R
import com.drateren.newmtrader.databinding.ItemInternationalStockTopViewTopBinding
import com.drateren.newmtrader.module.accounttab.helper.BizhongFundHelper
import com.drateren.newmtrader.module.accounttab.helper.TopAccountHelper

class InternationalStockTopViewViewGroup @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {
    /**
     * Inflated with attachToParent true, so the bound layout becomes this FrameLayout's child and
     * every view is reached through it.
     */
    private val binding: ItemInternationalStockTopViewTopBinding
    private var topAccountHelper: TopAccountHelper? = null

    private var currencyWindow: CurrencyWindow? = null

    init {
        binding = ItemInternationalStockTopViewTopBinding.inflate(
            LayoutInflater.from(context), this, true
        )
    }

    fun setData(
        stockChicangList: List<UnifiedResponseInfoHold>?,
        oldIndex: Int,
        response: LoginResponseInfo? = null
    ) {
        // Setting the listener on each setData call replaces the earlier one.
        binding.tvDetail.setOnClickListener {
            ARouter.getInstance().build("/shell/AccountMoneyDetail")
                .withInt("holder_fragment_type_key", 3)
                .navigation()
        }
        if (topAccountHelper == null) {
            topAccountHelper = TopAccountHelper(context)
        }
        topAccountHelper?.setOldIndex(oldIndex)
        topAccountHelper?.setHolderFragmentType(3)

        if (currencyWindow == null) {
            currencyWindow = CurrencyWindow(context).apply {
                // The label changes only while logged in, but BizhongFundHelper.setType runs on
                // every selection.
                setListener { i, s ->
                    if (Global.isLogin || Global.isStockLogin) {
                        binding.tvCurrencyType.text = s
                    }
                    BizhongFundHelper.setType(i, context)
                }
            }
        }
        binding.llCurrencyType.setOnClickListener {
            currencyWindow?.setColor(binding.tvCurrencyType)
            currencyWindow?.showAsDropDown(binding.llCurrencyType, -10, 0)
        }
        // Only "C" and "M" set the title; any other value leaves the text it already had.
        if (Global.stockAccountType == "C") {
            binding.tvUserTypeTitle2.setText(R.string.orderpage_text_accounttype2)
        } else if (Global.stockAccountType == "M") {
            binding.tvUserTypeTitle2.setText(R.string.orderpage_text_accounttype1)
        }

        binding.tvAccountType.text = Global.stockUserAccount

        binding.llAccountType.setOnClickListener {
            topAccountHelper?.onClickZhangHu(
                binding.llPagerTitleAccount, binding.tvAccountType, R.id.ll_pager_title_account
            )
        }

        // The currency label comes from ConstantLanguages.currencyType instead of a fixed string.
        ConstantLanguages.currencyType(context, binding.tvCurrencyType)

        // A null or empty list shows zero profit; the colour is set only when gThemeSelectValue is
        // 0.
        if (stockChicangList == null || stockChicangList.size == 0) {
            binding.tvFloatProfitText.setText(ArithDecimal.getProfitShow(0.0))
            if (Global.gThemeSelectValue == 0) {
                binding.tvFloatProfitText.setTextColor(-14073768)
            }
        } else {
            var lastprofit = 0.0
            for (i in stockChicangList.indices) {
                val beanInterface = stockChicangList[i]

                // Contracts that TradeUtil.isStockOptionInfo recognises must be OrderStatusInfo,
                // and all others must be HoldResponseInfoStock; an item of the wrong type is
                // skipped and adds nothing.
                if (TradeUtil.isStockOptionInfo(beanInterface.contractNo)) {
                    if (beanInterface !is OrderStatusInfo) {
                        continue
                    }
                    // With isShowGlobalFutures off the option profit is added unconverted.
                    if (!Global.isShowGlobalFutures) {
                        lastprofit += beanInterface.floatProfit
                        continue
                    }
                    val currencyType = BizhongFundHelper.getCurrencyNo(
                        beanInterface.currencyNo,
                        beanInterface.exchangeNo,
                        beanInterface.contractNo
                    )
                    val rate = ConstantLanguages.getRate(currencyType)
                    // The option profit is multiplied by the rate ConstantLanguages.getRate gives
                    // for the resolved currency code.
                    val floatProfitcurrency = beanInterface.floatProfit * rate
                    lastprofit += floatProfitcurrency // 浮动盈亏
                } else {
                    if (beanInterface !is HoldResponseInfoStock) {
                        continue
                    }
                    val hold = beanInterface

                    val currencyType = BizhongFundHelper.getCurrencyNo(
                        hold.currencyNo, hold.FExchangeNo, hold.FCommodityNo
                    )
                    // The rate stays 0.0 when the currency code is empty or missing from
                    // Global.stockCurrencyRateMap, so that holding adds nothing; e.g. profit 50 at
                    // rate 7.2 adds 360, but with no map entry it adds 0.
                    var rate = 0.0
                    if (!CommonUtils.isEmpty(currencyType) && Global.stockCurrencyRateMap.containsKey(currencyType)) {
                        rate = Global.stockCurrencyRateMap[currencyType]!!.toDouble()
                    }

                    // A holding with zero held quantity uses FFlatProfit parsed from its string,
                    // otherwise floatProfit.
                    val floatProfit =
                        if (TradeUtil.getStockTradeHoldNum(hold) == 0) DataCastUtil.stringToDouble(hold.FFlatProfit) else hold.floatProfit
                    val floatProfitcurrency = floatProfit * rate
                    lastprofit += floatProfitcurrency // 浮动盈亏
                }
            }
            // The total is passed through ConstantLanguages.rateStockDiv before display, while the
            // colour below is picked from the sum before that step.
            binding.tvFloatProfitText.setText(
                ArithDecimal.getProfitShow(
                    ConstantLanguages.rateStockDiv(
                        lastprofit
                    )
                )
            )
            binding.tvFloatProfitText.setTextColor(MarketUtils.getColorByPrice(context, lastprofit))
        }

        updateTopLayout()
    }

    /**
     * 更新顶部显示值
     */
    private fun updateTopLayout() {
        // Without a record all four figures stay 0.0 and display as zero.
        val instance: AccountResponseInfo? = stockJibiInfo
        var allquanyi = 0.0
        var canuse = 0.0
        var todayTotalPurchaseBalance = 0.0
        var totalBail = 0.0
        if (instance != null) {
            // The displayed fields map as follows: tvZongquanyi shows totleFund, tvCanuseText
            // shows investGroupAll, tvTotalBuyText shows canUse and tvPaperzijinText shows
            // todayBalance2.
            allquanyi += instance.totleFund      //全部权益
            todayTotalPurchaseBalance += instance.investGroupAll
            canuse += instance.todayBalance2
            totalBail += instance.canUse // 可用金额
        }

        // 总权益
        if (binding.tvZongquanyi != null) {
            // Equity goes through rateStockDiv for display but is coloured by the unconverted
            // value.
            binding.tvZongquanyi.setText(
                ArithDecimal.getProfitShow(
                    ConstantLanguages.rateStockDiv(allquanyi)
                )
            )

            // 颜色
            binding.tvZongquanyi.setTextColor(MarketUtils.getColorByPrice(context, allquanyi))
        }

        // 可用
        if (binding.tvCanuseText != null) {
            binding.tvCanuseText.setText(
                ArithDecimal.getProfitShow(
                    ConstantLanguages.rateStockDiv(
                        todayTotalPurchaseBalance
                    )
                )
            )
        }

        // 可用金额
        if (binding.tvTotalBuyText != null) {
            // This figure is converted with ConstantLanguages.rateDiv, unlike the other three,
            // which use rateStockDiv, and it is coloured by its own sign.
            binding.tvTotalBuyText.setText(
                ArithDecimal.getProfitShow(
                    ConstantLanguages.rateDiv(
                        totalBail
                    )
                )
            )
            binding.tvTotalBuyText.setTextColor(MarketUtils.getColorByPrice(context, totalBail))
        }

        if (binding.tvPaperzijinText != null) {
            // Shows todayBalance2 converted with rateStockDiv, with no colour change.
            binding.tvPaperzijinText.setText(
                ArithDecimal.getProfitShow(
                    ConstantLanguages.rateStockDiv(canuse)
                )
            )
        }
    }

    // 从服务器拿到当前的需要显示的币种信息
    private val stockJibiInfo: AccountResponseInfo?
        get() {
            // Returns null when the factory yields null or has no floatingProfit yet; otherwise it
            // returns its jibiInfo.
            val instances =
                StockTraderDataFeedFactory.getInstances(context) ?: return null
            if (StockTraderDataFeedFactory.getInstances(context).floatingProfit == null) {
                return null
            }

            return StockTraderDataFeedFactory.getInstances(context).floatingProfit.jibiInfo
        }
}
