/*
 * Fills a China-futures account header with total equity, the summed floating profit of the
 * holdings passed in, available funds and a risk percentage. setData is the only public entry
 * point. It lazily builds a TopAccountHelper and a CurrencyWindow, wires the currency and account
 * click handlers, writes fixed titles, totals the floating profit and then calls updateTopLayout.
 * updateTopLayout takes the funds record through cFuturesJibiInfo from
 * ChinaFuturesTradeDataFeedFactory and derives the equity, available and risk figures from it, so
 * those figures refresh only when setData runs.
 */
package com.drateren.newmtrader.module.accounttab.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.dalverix.android.common.base.Global
import com.dalverix.android.common.business.market.MarketUtils
import com.dalverix.android.common.socketserver.trader.future.chinafuture.ChinaFuturesTradeDataFeedFactory
import com.dalverix.android.common.socketserver.trader.future.chinafuture.beans.CfFundsResponceInfo
import com.dalverix.android.common.socketserver.trader.future.chinafuture.beans.CfHoldResponceInfo
import com.dalverix.android.common.utils.ArithDecimal
import com.dalverix.android.common.view.popup.CurrencyWindow
import com.drateren.newmtrader.R
import com.drateren.newmtrader.module.accounttab.helper.BizhongFundHelper
import com.drateren.newmtrader.module.accounttab.helper.TopAccountHelper
import java.text.DecimalFormat

/**
 * Keeps the view references found once in init, plus two helpers that are created on the first
 * setData and reused by every later call.
 */
class ChinaFuturesTopViewViewGroup @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {
    private lateinit var tv_user_type_title: TextView
    private lateinit var tv_account_type: TextView
    private lateinit var tv_currency_type: TextView
    private lateinit var ll_currency_type: LinearLayout
    private lateinit var ll_account_type: LinearLayout
    private lateinit var ll_pager_title_account: LinearLayout
    private lateinit var tv_zongquanyi_title: TextView
    private lateinit var tv_zongquanyi: TextView
    private lateinit var tv_float_profit_title: TextView
    private lateinit var tv_float_profit_text: TextView
    private lateinit var tv_canuse_title: TextView
    private lateinit var tv_canuse_text: TextView
    /**
     * Stays null until setData first runs; the account click handler reaches it through a safe
     * call.
     */
    private var topAccountHelper: TopAccountHelper? = null
    private lateinit var tv_paperfund_title: TextView
    private lateinit var tv_paperzijin_text: TextView
    /**
     * Created once, so repeated setData calls reuse the same popup and its selection listener.
     */
    private var currencyWindow: CurrencyWindow? = null

    init {
        val view =
            LayoutInflater.from(context).inflate(R.layout.item_china_fund_top_view_top, this)
        tv_currency_type = view.findViewById(R.id.tv_currency_type)
        ll_currency_type = view.findViewById(R.id.ll_currency_type)
        tv_account_type = view.findViewById(R.id.tv_account_type)
        ll_account_type = view.findViewById(R.id.ll_account_type)
        ll_pager_title_account = view.findViewById(R.id.ll_pager_title_account)
        tv_user_type_title = view.findViewById(R.id.tv_user_type_title)
        tv_zongquanyi_title = view.findViewById(R.id.tv_zongquanyi_title)
        tv_float_profit_title = view.findViewById(R.id.tv_float_profit_title)
        tv_canuse_title = view.findViewById(R.id.tv_canuse_title)
        tv_paperfund_title = view.findViewById(R.id.tv_paperfund_title)
        tv_float_profit_text = view.findViewById(R.id.tv_float_profit_text)
        tv_zongquanyi = view.findViewById(R.id.tv_zongquanyi)
        tv_canuse_text = view.findViewById(R.id.tv_canuse_text)
        tv_paperzijin_text = view.findViewById<TextView>(R.id.tv_paperzijin_text)
    }

    fun setData(
        cFChicangList: List<CfHoldResponceInfo.RequestDataBean>?,
        oldIndex: Int
    ) {
        if (topAccountHelper == null) {
            topAccountHelper = TopAccountHelper(context)
        }
        topAccountHelper?.setOldIndex(oldIndex)
        // This view passes holder type 4, where the international stock view passes 3.
        topAccountHelper?.setHolderFragmentType(4)
        if (currencyWindow == null) {
            currencyWindow = CurrencyWindow(context).apply {
                // The shown currency label changes only while logged in, but
                // BizhongFundHelper.setType is called on every selection.
                setListener { i, s ->
                    if (Global.isLogin || Global.isStockLogin) {
                        tv_currency_type.text = s
                    }
                    BizhongFundHelper.setType(i, context)
                }
            }
        }
        // Setting a listener replaces the previous one, so calling setData again does not stack
        // handlers.
        ll_currency_type.setOnClickListener {
            currencyWindow?.setColor(tv_currency_type)
            currencyWindow?.showAsDropDown(ll_currency_type, -10, 0)
        }
        tv_account_type.setText(Global.cfUserAccount)
        ll_account_type.setOnClickListener {
            topAccountHelper?.onClickZhangHu(
                ll_pager_title_account,
                tv_account_type,
                R.id.ll_pager_title_account
            )
        }
        // Runs on every setData call, so any currency chosen in the popup is overwritten by this
        // fixed string.
        tv_currency_type.text = context.getString(R.string.trade_order_show6)
        tv_user_type_title.text = context.getString(R.string.orderpage_text_account)
        tv_zongquanyi_title.setText(R.string.tab2fragment_tradepage_allquanyi)
        tv_float_profit_title.setText(R.string.orderpage_xml_profit)
        tv_canuse_title.setText(R.string.orderpage_xml_deposit)
        tv_paperfund_title.setText(R.string.tab2fragment_tradepage_riskpercent)
        var lastprofit = 0.0
        // A null or empty list shows zero profit; the text colour is set only when
        // gThemeSelectValue is 0, otherwise the previous colour stays.
        if (cFChicangList == null || cFChicangList.size == 0) {
            tv_float_profit_text.text = ArithDecimal.getProfitShow(0.0)
            if (Global.gThemeSelectValue == 0) {
                tv_float_profit_text.setTextColor(-14073768)
            }
        } else {
            // Plain sum without currency conversion, e.g. floatProfit 120.5 and -20.5 give 100.0,
            // which is shown and coloured by its sign through MarketUtils.getColorByPrice.
            for (i in cFChicangList.indices) {
                val infoBean = cFChicangList[i]
                lastprofit += infoBean.floatProfit
            }
            tv_float_profit_text.text = ArithDecimal.getProfitShow(
                lastprofit
            )
            tv_float_profit_text.setTextColor(
                MarketUtils.getColorByPrice(
                    context,
                    lastprofit
                )
            )
        }
        // Runs after the profit so the funds fields are refreshed on each setData call.
        updateTopLayout()
    }

    /**
     * 更新顶部显示值
     */
    private fun updateTopLayout() {
        // When no funds record is available every figure stays 0.0, so the view shows zero equity,
        // zero available and "0.00%".
        val instance: CfFundsResponceInfo.RequestDataBean? = cFuturesJibiInfo

        var allquanyi = 0.0
        var canuse = 0.0
        var riskRate = 0.0
        if (instance != null) {
            allquanyi += instance.quanYi
            // The current margin is the risk numerator; available funds are equity less it.
            canuse += instance.currMargin // 当前保证金
        }

        // 总权益
        if (tv_zongquanyi != null) {
            // Equity is coloured by its own value, the same way as floating profit.
            val zongquanyi = ArithDecimal.getProfitShow(allquanyi)
            tv_zongquanyi!!.text = zongquanyi

            // 颜色
            tv_zongquanyi!!.setTextColor(MarketUtils.getColorByPrice(context, allquanyi))
        }

        // 可用
        if (tv_canuse_text != null) {
            // With quanYi 10000 and currMargin 2500 this shows 7500.
            val canuse2 = ArithDecimal.getProfitShow(allquanyi - canuse)
            tv_canuse_text!!.text = canuse2
        }

        // 风险率
        if (tv_paperzijin_text != null) {
            // Guards the division below; a zero margin with non-zero equity also ends here and
            // shows "0.00%".
            if (canuse == 0.0 || allquanyi == 0.0) {
                tv_paperzijin_text!!.text = "0.00%"
            } else {
                // Margin over equity as a percentage, e.g. 2500 / 10000 * 100 = 25, shown as
                // "25.00%".
                riskRate = canuse / allquanyi * 100
                tv_paperzijin_text!!.text = DecimalFormat("0.00").format(riskRate).toString() + "%"
            }
        }
    }

    // 从服务器拿到当前的需要显示的币种的信息
    private val cFuturesJibiInfo: CfFundsResponceInfo.RequestDataBean?
        get() {
            // Returns null when the factory yields null or has no floatingProfit yet; otherwise it
            // hands back its zijinValue.
            val instances = ChinaFuturesTradeDataFeedFactory.getInstances(context) ?: return null
            if (instances.floatingProfit == null) {
                return null
            }
            return instances.floatingProfit.zijinValue
        }
}
