/*
 * Draws the international futures account header on the shared item_china_fund_top_view_top
 * layout. The init block binds views and sends the total-equity title to the money detail screen
 * with holder type 2. setData runs on each refresh with the hold list. It creates TopAccountHelper
 * and CurrencyWindow once, then resets labels and click listeners and fills in values. Float
 * profit is the hold list summed through BizhongFundHelper; equity, available funds and risk rate
 * come from the trader data feed's base-currency info. Money values pass through
 * ConstantLanguages.rateDiv before display, but the risk rate does not.
 */
package com.drateren.newmtrader.module.accounttab.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.dalverix.android.common.base.Global
import com.dalverix.android.common.business.market.MarketUtils
import com.dalverix.android.common.socketserver.trader.future.interfuture.TraderDataFeedFactory
import com.dalverix.android.common.utils.ArithDecimal
import com.dalverix.android.common.utils.languageUtil.ConstantLanguages
import com.dalverix.android.common.view.popup.CurrencyWindow
import com.drateren.beans.AccountResponseInfo
import com.drateren.beans.OrderStatusInfo
import com.drateren.newmtrader.R
import com.drateren.newmtrader.module.accounttab.helper.BizhongFundHelper
import com.drateren.newmtrader.module.accounttab.helper.TopAccountHelper

/**
 * 国际期货账户顶部汇总：账户、币种、总权益、浮动盈亏（按汇率折算）、可用资金、风险率。
 * 与国内期货顶部同一布局（item_china_fund_top_view_top）。
 */
class InternationalFuturesTopViewViewGroup @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Bound once in init. Names follow the shared layout, so tvPaperzijinText shows the risk rate
     * here.
     */
    private val tvUserTypeTitle: TextView
    private val tvAccountType: TextView
    private val tvCurrencyType: TextView
    private val llCurrencyType: LinearLayout
    private val llAccountType: LinearLayout
    private val llPagerTitleAccount: LinearLayout
    private val tvZongquanyiTitle: TextView
    private val tvZongquanyi: TextView
    private val tvFloatProfitTitle: TextView
    private val tvFloatProfitText: TextView
    private val tvCanuseTitle: TextView
    private val tvCanuseText: TextView
    private val tvPaperfundTitle: TextView
    private val tvPaperzijinText: TextView
    /**
     * Created lazily in setData and reused on later calls.
     */
    private var topAccountHelper: TopAccountHelper? = null
    private var currencyWindow: CurrencyWindow? = null

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.item_china_fund_top_view_top, this)
        tvUserTypeTitle = view.findViewById(R.id.tv_user_type_title)
        tvAccountType = view.findViewById(R.id.tv_account_type)
        tvCurrencyType = view.findViewById(R.id.tv_currency_type)
        llCurrencyType = view.findViewById(R.id.ll_currency_type)
        llAccountType = view.findViewById(R.id.ll_account_type)
        llPagerTitleAccount = view.findViewById(R.id.ll_pager_title_account)
        tvZongquanyiTitle = view.findViewById(R.id.tv_zongquanyi_title)
        tvZongquanyi = view.findViewById(R.id.tv_zongquanyi)
        tvFloatProfitTitle = view.findViewById(R.id.tv_float_profit_title)
        tvFloatProfitText = view.findViewById(R.id.tv_float_profit_text)
        tvCanuseTitle = view.findViewById(R.id.tv_canuse_title)
        tvCanuseText = view.findViewById(R.id.tv_canuse_text)
        tvPaperfundTitle = view.findViewById(R.id.tv_paperfund_title)
        tvPaperzijinText = view.findViewById(R.id.tv_paperzijin_text)
        // 点账户标题进资金明细（持有类型 2：国际期货）
        tvZongquanyiTitle.setOnClickListener {
            // Set once here, unlike the listeners that setData assigns again on every call.
            ARouter.getInstance().build("/shell/AccountMoneyDetail")
                .withInt("holder_fragment_type_key", 2)
                .navigation()
        }
    }

    fun setData(chicangList: List<OrderStatusInfo?>?, oldIndex: Int) {
        // Created on the first call only, so its state carries across refreshes.
        if (topAccountHelper == null) {
            topAccountHelper = TopAccountHelper(context)
        }
        topAccountHelper?.setOldIndex(oldIndex)
        // Type 2 marks international futures as current in the account popup, so tapping that
        // entry only closes the popup.
        topAccountHelper?.setHolderFragmentType(2)
        if (currencyWindow == null) {
            currencyWindow = CurrencyWindow(context).apply {
                // The label changes right away only when futures or stock is logged in. The choice
                // is stored and broadcast either way.
                setListener { i, s ->
                    if (Global.isLogin || Global.isStockLogin) {
                        tvCurrencyType.text = s
                    }
                    BizhongFundHelper.setType(i, context)
                }
            }
        }
        // Reassigned on every call; each assignment replaces the previous listener.
        llCurrencyType.setOnClickListener {
            currencyWindow?.setColor(tvCurrencyType)
            currencyWindow?.showAsDropDown(llCurrencyType, -10, 0)
        }
        // A null account string shows as empty text.
        tvAccountType.text = Global.userAccount
        llAccountType.setOnClickListener {
            topAccountHelper?.onClickZhangHu(llPagerTitleAccount, tvAccountType, R.id.ll_pager_title_account)
        }
        ConstantLanguages.currencyType(context, tvCurrencyType)
        tvUserTypeTitle.text = context.getString(R.string.orderpage_text_account)
        tvZongquanyiTitle.setText(R.string.tab2fragment_tradepage_allquanyi)
        tvFloatProfitTitle.setText(R.string.orderpage_xml_profit)
        tvCanuseTitle.setText(R.string.orderpage_xml_deposit)
        tvPaperfundTitle.setText(R.string.tab2fragment_tradepage_riskpercent)

        // 各持仓浮盈按币种汇率折成基币后相加，再按所选显示币种换算
        val lastprofit = BizhongFundHelper.holdProfit(chicangList)
        // The colour follows the unconverted sum, so its sign picks the colour.
        tvFloatProfitText.text = ArithDecimal.getProfitShow(ConstantLanguages.rateDiv(lastprofit))
        tvFloatProfitText.setTextColor(MarketUtils.getColorByPrice(context, lastprofit))

        // With no feed or no base-currency info, equity, available funds and risk rate all fall
        // back to 0.0.
        val jibi: AccountResponseInfo? = TraderDataFeedFactory.getInstances(context)?.floatingProfit?.jibiInfo
        val allquanyi = jibi?.totleFund ?: 0.0
        val canuse = jibi?.canUse ?: 0.0
        val riskRate = jibi?.riskRate ?: 0.0
        tvZongquanyi.text = ArithDecimal.getProfitShow(ConstantLanguages.rateDiv(allquanyi))
        // Equity is coloured by the same price-colour rule as profit, using its own value.
        tvZongquanyi.setTextColor(MarketUtils.getColorByPrice(context, allquanyi))
        tvCanuseText.text = ArithDecimal.getProfitShow(ConstantLanguages.rateDiv(canuse))
        // The risk rate is formatted as is and not converted by currency. For example, 12.5 shows
        // as the formatted 12.5 followed by "%".
        tvPaperzijinText.text = ArithDecimal.getProfitShow(riskRate) + "%"
    }
}
