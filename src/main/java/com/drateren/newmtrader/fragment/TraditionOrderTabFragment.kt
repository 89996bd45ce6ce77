/*
 * Hosts an order form child fragment in a FrameLayout built in code and keeps it on one contract.
 * That contract starts as the "contractinfo" argument and is kept in current.
 * setContractInfoFromDetail, onPageResume and the form's contract search switch it, and the quote
 * observer forwards only quotes for current. Both observers are added in onStart and removed in
 * onStop.
 */
package com.drateren.newmtrader.fragment

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.dalverix.android.common.base.BaseFragment
import com.dalverix.android.common.base.Global
import com.dalverix.android.common.businessmodel.beans.ContractInfo
import com.dalverix.android.common.businessmodel.beans.MarketContract
import com.dalverix.android.common.utils.StringUtils
import com.dalverix.android.common.business.market.MarketUtils
import com.dalverix.android.common.socketserver.market.future.interfuture.MarketDataFeedFactory
import com.dalverix.android.common.socketserver.trader.future.interfuture.TraderDataFeedFactory
import com.dalverix.android.common.tag.TraderTag
import com.dalverix.android.common.utils.ToastUtil
import com.drateren.newmtrader.R
import com.drateren.newmtrader.fragment.trade.unifiedaccount.FuturesTradeOneMarketFragment
import com.dalverix.android.common.event.EventBusUtil
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 合约详情底部"买卖"：对参数 contractinfo 的合约下普通委托（下单表单 FuturesTradeOneMarketFragment）。
 */
open class TraditionOrderTabFragment : BaseFragment() {

    /**
     * Set in init, either found again or newly added; it is null before that, so other users reach
     * it through null checks.
     */
    protected var orderFragment: FuturesTradeOneMarketFragment? = null
    /** 表单当前的合约 */
    private var current: ContractInfo? = null

    /** 行情推送：当前合约的行情交给表单（对手价、可买可卖随行情刷新） */
    private val quoteObserver = java.util.Observer { _, arg ->
        val mc = arg as? MarketContract ?: return@Observer
        val info = current ?: return@Observer
        // A quote is used only when both the exchange and the main contract code agree with
        // current; any other contract's quote is dropped.
        if (info.exchangeNo != mc.exchangeCode || MarketUtils.getMainContractCode(info) != mc.code) return@Observer
        // Posting queues the call on the view's UI thread; view?.post does nothing without a view,
        // and takeIf skips the form if its view is gone by the time the runnable runs.
        view?.post { orderFragment?.takeIf { it.view != null }?.setMarketInfo(mc) }
    }

    /** 下单回报：提示服务器回的委托状态或错误（213 已受理，203 失败） */
    private val orderObserver = java.util.Observer { _, arg ->
        val tag = arg as? TraderTag ?: return@Observer
        // Only mType 213 or 203 raises a toast, and not while this fragment is hidden.
        if ((tag.mType == 213 || tag.mType == 203) && !isHidden) view?.post { ToastUtil.showShort(tag.TRADER_TYPE_ERROR_MSG) }
    }

    companion object {
        @JvmStatic
        fun newInstance(): TraditionOrderTabFragment = TraditionOrderTabFragment()
    }

    override fun layoutId(): Int {
        return 0
    }

    override fun layoutView(container: ViewGroup?): View {
        val frameLayout = FrameLayout(requireContext())
        // The id lets childFragmentManager place the form in this container and find it again in
        // init.
        frameLayout.id = R.id.fl_order_tab_content
        return frameLayout
    }

    override fun init(view: View?, savedInstanceState: Bundle?) {
        super.init(view, savedInstanceState)
        val contractInfo = arguments?.getSerializable("contractinfo") as ContractInfo?
        current = contractInfo
        // If the manager restored a form into this container, it is reused, so a second copy isn't
        // stacked on top.
        orderFragment = childFragmentManager.findFragmentById(R.id.fl_order_tab_content) as? FuturesTradeOneMarketFragment
        if (orderFragment == null) {
            orderFragment = FuturesTradeOneMarketFragment.newInstance(contractInfo)
            // commitAllowingStateLoss lets the add go through even after state is saved, at the
            // cost of it not surviving a restore.
            childFragmentManager.beginTransaction()
                .add(R.id.fl_order_tab_content, orderFragment!!)
                .commitAllowingStateLoss()
        }
    }

    /** 详情页切换了合约：表单换成新合约并带上它的行情 */
    fun setContractInfoFromDetail(contractInfo: ContractInfo?) {
        val form = orderFragment ?: return
        // Returns before touching current when the contract is null or the form has no view, so a
        // later onPageResume retries with the old contract.
        if (contractInfo == null || form.view == null) return
        current = contractInfo
        form.setContractInfo(contractInfo)
        form.setMarketInfo(
            Global.contractMarketMap[StringUtils.combineString(contractInfo.exchangeNo, contractInfo.contractNo)] as MarketContract?
        )
    }

    // 合约详情把本页的生命周期限在 STARTED（不会 onResume），行情与下单回报在 onStart/onStop 里登记
    override fun onStart() {
        super.onStart()
        MarketDataFeedFactory.getInstances().addObserver(quoteObserver)
        TraderDataFeedFactory.getInstances(requireContext()).addObserver(orderObserver)
    }

    override fun onStop() {
        super.onStop()
        MarketDataFeedFactory.getInstances().deleteObserver(quoteObserver)
        TraderDataFeedFactory.getInstances(requireContext()).deleteObserver(orderObserver)
    }

    /** 表单的合约搜索选中了合约：像详情页一样订阅它的行情，表单换成该合约 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFormContractChosen(event: EventBusUtil.UnifiedAccountSendInfo) {
        // A null contract skips the subscription, and setContractInfoFromDetail then returns early
        // too.
        event.contractInfo?.let { MarketDataFeedFactory.getInstances().doreqMarketTenType(it, Global.MARKETTIMEINTERVAL, "+T") }
        setContractInfoFromDetail(event.contractInfo)
    }

    /** 页面重新显示：按当前合约刷新表单 */
    fun onPageResume() {
        // Falls back to the argument contract while current is still null.
        setContractInfoFromDetail(current ?: arguments?.getSerializable("contractinfo") as ContractInfo?)
    }
}
