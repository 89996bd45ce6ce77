/*
 * Shows the quote page of the contract detail screen: a header above a three-row list (chart with
 * trade details, buy/sell depth, folded detail info), all fed from the detail activity's shared
 * VM. init must run first. It fetches the VM, builds the list helper, registers the trade-detail
 * observer on both chart data feeds, and subscribes to the contract and quote LiveData. A new
 * contract rebuilds every row through setContract, while a new quote only patches each row's mc
 * and partially refreshes it through updateMarket. Bottom buttons and row events write
 * bottomBtnsLiveData so the activity switches views; onDestroyView unregisters the observer.
 */
package com.drateren.newmtrader.module.contractdetail

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.dalverix.android.common.base.BaseFragment
import com.dalverix.android.common.base.Global
import com.dalverix.android.common.business.market.MarketUtils
import com.dalverix.android.common.businessmodel.beans.ContractInfo
import com.dalverix.android.common.businessmodel.beans.MarketContract
import com.dalverix.android.common.db.beandao.StockDao
import com.dalverix.android.common.db.manager.AccessDbManager
import com.dalverix.android.common.event.EventBusUtil
import com.dalverix.android.common.http.BaseUrl
import com.dalverix.android.common.socketserver.chart.future.interfuture.ChartsDataFeedFactory
import com.dalverix.android.common.socketserver.chart.future.interfuture.ChartsDateFeed
import com.dalverix.android.common.socketserver.chart.stock.interstock.StockChartsDataFeedFactory
import com.dalverix.android.common.utils.SharePrefUtil
import com.dalverix.android.common.utils.ToastUtil
import com.drateren.newmtrader.R
import com.drateren.newmtrader.customview.GradePopupWindow
import com.drateren.newmtrader.module.contractdetail.view.PankouHeaderViewGroup
import com.drateren.newmtrader.module.contractdetail.viewholder.BuySellQuotationsViewHolder
import com.drateren.newmtrader.module.contractdetail.viewholder.FolderDetailsViewHolder
import com.drateren.newmtrader.module.contractdetail.viewholder.TimeChartViewHolder
import com.drateren.recyclerview.SimpleRecyclerViewAdapterHelper
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.greenrobot.eventbus.EventBus

/**
 * 合约详情第 0 页"行情"：盘口头部、分时/K 线图（含成交明细）、买卖盘、盘口信息；
 * 底部按钮切换分时 / K 线，或打开普通下单 / 点价下单（经详情页的 bottomBtnsLiveData）。
 * 合约与行情取自详情页 VM，行情变化时局部刷新。
 */
class MarketQuotationsFragment : BaseFragment() {

    /**
     * Activity-scoped VM shared with the detail activity; it stays null until init runs, and every
     * handler below returns early while it is null.
     */
    private var viewModel: ContractDetail3Activity.VM? = null
    private var helper: SimpleRecyclerViewAdapterHelper? = null
    private var headerView: PankouHeaderViewGroup? = null
    private var refreshLayout: SmartRefreshLayout? = null
    private var gradePopupWindow: GradePopupWindow? = null
    private var recyclerView: RecyclerView? = null

    /** 图表数据源回了成交明细(Global.transactionList)：交给分时图项刷新成交明细列表 */
    private val dealDetailObserver = java.util.Observer { _, arg ->
        if (ChartsDateFeed.DEAL_DETAIL_UPDATE == arg) view?.post {
            // The refresh runs later on the view's queue, and nothing is posted once the view is
            // gone. The payload carries only the trade-detail flag and targets the chart row by
            // its type object.
            val payload = Bundle()
            payload.putBoolean(TimeChartViewHolder.KEY_ITEM_TIME_JIAOYIMINGXI_CHANGE, true)
            helper?.partialRefresh(payload, TimeChartViewHolder.TypeObject())
        }
    }

    /**
     * 0 here because the layout comes from layoutView below.
     */
    override fun layoutId(): Int {
        return 0
    }

    override fun layoutView(container: ViewGroup?): View {
        return layoutInflater.inflate(R.layout.fragment_market_quotations, container, false)
    }

    override fun init(view: View?, savedInstanceState: Bundle?) {
        super.init(view, savedInstanceState)
        // Without a root view nothing is set up, so viewModel stays null and every later handler
        // returns early.
        val root = view ?: return
        // Keyed on the activity, ViewModelProvider returns the same VM instance the activity and
        // its other pages use.
        val vm = ViewModelProvider(requireActivity())[ContractDetail3Activity.VM::class.java]
        viewModel = vm
        headerView = root.findViewById(R.id.header_view)
        refreshLayout = root.findViewById(R.id.refresh_layout)
        refreshLayout?.setEnableLoadmore(false)
        // Pull to refresh re-applies the current contract, rebuilding all rows and requesting
        // trade details again, then closes the header after 1000 ms as a success.
        refreshLayout?.setOnRefreshListener {
            vm.contractInfo?.let { setContract(it) }
            refreshLayout?.finishRefresh(1000, true)
        }
        val rv = root.findViewById<RecyclerView>(R.id.rv_view)
        recyclerView = rv
        // The futures feed and the stock feed both notify the same observer; onDestroyView removes
        // it from both, so these two calls must stay paired with those.
        ChartsDataFeedFactory.getInstances().addObserver(dealDetailObserver)
        StockChartsDataFeedFactory.getInstances().addObserver(dealDetailObserver)
        rv.layoutManager = LinearLayoutManager(context)
        // With no item animator, the partial refresh that follows every quote does not play a
        // change animation on the rows.
        rv.itemAnimator = null
        // The chart row receives the refresh layout; the !! relies on the layout containing
        // refresh_layout.
        val refresh = refreshLayout!!
        // Row order is fixed by setContract as chart, buy/sell, folder; updateMarket relies on the
        // chart row sitting at position 0.
        helper = SimpleRecyclerViewAdapterHelper(
            this, rv,
            listOf(
                SimpleRecyclerViewAdapterHelper.itemViewHolder(
                    { TimeChartViewHolder(it, refresh) }, TimeChartViewHolder.itemLayoutId, TimeChartViewHolder.TypeObject::class.java
                ),
                SimpleRecyclerViewAdapterHelper.itemViewHolder(
                    { BuySellQuotationsViewHolder(it) }, BuySellQuotationsViewHolder.itemLayoutId, BuySellQuotationsViewHolder.TypeObject::class.java
                ),
                SimpleRecyclerViewAdapterHelper.itemViewHolder(
                    { FolderDetailsViewHolder(it) }, FolderDetailsViewHolder.itemLayoutId, FolderDetailsViewHolder.TypeObject::class.java
                )
            ),
            object : SimpleRecyclerViewAdapterHelper.ItemEventInterface {
                override fun dealItemEvent(type: Int, data: Any?) {
                    onItemEvent(type, data)
                }
            },
            null
        )
        // The button index is also the value written to bottomBtnsLiveData: 0 time chart, 1
        // K-line, 2 normal order, 3 point-price order.
        val buttons = intArrayOf(R.id.tv_btn_fenshi, R.id.tv_btn_kline, R.id.tv_btn_trade, R.id.tv_btn_point)
        for ((index, id) in buttons.withIndex()) {
            root.findViewById<TextView>(id).setOnClickListener { onBottomButton(index) }
        }
        // A null contract is ignored and the current rows stay as they are.
        vm.contractInfoLiveData.observe(viewLifecycleOwner) { info -> if (info != null) setContract(info) }
        vm.mcLiveData.observe(viewLifecycleOwner) { mc -> updateMarket(mc) }
        vm.contractInfo?.let { setContract(it) }
    }

    /** 0 期货，2 国内期货，1 股票（决定价格小数位与盘口项） */
    private fun infoType(info: ContractInfo): Int = when {
        MarketUtils.isCFuture(info) -> 2
        MarketUtils.isFuture(info) -> 0
        else -> 1
    }

    /**
     * Builds fresh type objects for all three rows from the contract and the VM's current quote
     * and replaces the list at once. For stocks, the stock type and lot size come from the local
     * stock table, keyed by exchangeNo followed by contractNo; for other contracts both are 0.
     */
    private fun setContract(info: ContractInfo) {
        val vm = viewModel ?: return
        val mc = vm.mc
        val type = infoType(info)
        val key = info.exchangeNo + info.contractNo
        val stockDao = AccessDbManager.create(StockDao::class.java)
        // A missing row or a non-numeric stock type gives 0.
        val stockType = if (type == 1) stockDao.getStockTypeByKey(key)?.toIntOrNull() ?: 0 else 0
        headerView?.setData(info, mc, type)
        val time = TimeChartViewHolder.TypeObject().apply {
            contractInfo = info
            this.mc = mc
            // Set on every contract change so the chart row reloads its chart; horizontal false
            // means the portrait layout.
            needRefreshTimeChart = true
            horizontal = false
        }
        val buySell = BuySellQuotationsViewHolder.TypeObject().apply {
            contractInfo = info
            this.mc = mc
            infoType = type
            this.stockType = stockType
        }
        val folder = FolderDetailsViewHolder.TypeObject().apply {
            contractInfo = info
            this.mc = mc
            infoType = type
            this.stockType = stockType
            stockLotSize = if (type == 1) stockDao.getLotSizeByKey(key) else 0
        }
        helper?.setData(listOf(time, buySell, folder))
        // The trade list itself is refreshed separately, when a feed later signals
        // DEAL_DETAIL_UPDATE to dealDetailObserver.
        TimeChartViewHolder.sendTransactDetail(info)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Both feeds are long-lived singletons; until the observer is removed they keep a
        // reference to this fragment after its view is gone.
        ChartsDataFeedFactory.getInstances().deleteObserver(dealDetailObserver)
        StockChartsDataFeedFactory.getInstances().deleteObserver(dealDetailObserver)
    }

    /**
     * Ignored until a contract is known. The header is updated directly, and the visible chart
     * holder gets the new trade appended. Then each row object's stored mc is replaced so later
     * rebinds use the new quote, and each row is partially refreshed with the KEY_ITEM_MC_CHANGE
     * flag.
     */
    private fun updateMarket(mc: MarketContract?) {
        val info = viewModel?.contractInfo ?: return
        headerView?.updatePankouUI(info, mc, infoType(info))
        // 新的成交加到分时图的成交明细末尾（分时图项在第 0 行）
        (recyclerView?.findViewHolderForAdapterPosition(0) as? TimeChartViewHolder)?.updateTransaction(info, mc)
        val h = helper ?: return
        (h.findExistTypeItem(TimeChartViewHolder.TypeObject()) as? TimeChartViewHolder.TypeObject)?.mc = mc
        (h.findExistTypeItem(BuySellQuotationsViewHolder.TypeObject()) as? BuySellQuotationsViewHolder.TypeObject)?.mc = mc
        (h.findExistTypeItem(FolderDetailsViewHolder.TypeObject()) as? FolderDetailsViewHolder.TypeObject)?.mc = mc
        val payload = Bundle()
        payload.putBoolean("KEY_ITEM_MC_CHANGE", true)
        h.partialRefresh(payload, TimeChartViewHolder.TypeObject())
        h.partialRefresh(payload, BuySellQuotationsViewHolder.TypeObject())
        h.partialRefresh(payload, FolderDetailsViewHolder.TypeObject())
    }

    /**
     * For 0 and 1 the chart choice is recorded in BottomButtonsManager, Global and the preference
     * record_show_details_time_kline. gTimeKlineCycle is set to the matching cycle, and the chart
     * row is told to switch. Indices 2 and 3 only publish the index.
     */
    private fun onBottomButton(index: Int) {
        val vm = viewModel ?: return
        when (index) {
            0, 1 -> {
                BottomButtonsManager.isShowFenshi = index == 0
                Global.gBottomDetailTabIndex = index
                SharePrefUtil.put(context, "record_show_details_time_kline", index)
                Global.gTimeKlineCycle = if (index == 0) Global.gTimeCycle else Global.gKlineCycle
                val payload = Bundle()
                payload.putBoolean(TimeChartViewHolder.KEY_ITEM_TIME_CHART_CHANGE, true)
                helper?.partialRefresh(payload, TimeChartViewHolder.TypeObject())
            }
        }
        // setValue on the main thread notifies active observers synchronously, so they already see
        // the updated isShowFenshi and Global values.
        vm.bottomBtnsLiveData.value = index
    }

    /** 行事件：1 盘口点价（打开点价下单），7 切换档位，2 横屏看图，8 延时提示（去订阅行情） */
    private fun onItemEvent(type: Int, data: Any?) {
        val vm = viewModel ?: return
        val params = data as? Map<*, *>
        when (type) {
            1 -> {
                val price = params?.get("price") as? String ?: return
                // Event 1 opens the point-price order view by publishing 3.
                vm.bottomBtnsLiveData.value = 3
                // 打开了点价下单：等表单加入后把点中的价位填进委托价
                if (vm.bottomBtnsLiveData.value == 3) {
                    view?.post { EventBus.getDefault().post(EventBusUtil.OrderMsgUpdate(0, 0, price)) }
                }
            }
            7 -> {
                val anchor = params?.get("topLine") as? View ?: return
                // The popup is created once and reused; its contract and the current grade text
                // are refreshed each time it is shown.
                if (gradePopupWindow == null) {
                    gradePopupWindow = GradePopupWindow(context, null, vm.contractInfo, 0)
                }
                gradePopupWindow?.setContractInfo(vm.contractInfo, 0)
                gradePopupWindow?.isFocusable = true
                gradePopupWindow?.setGradeText("${Global.gBSGrade}")
                // A chosen grade is stored in Global.gBSGrade and all rows are rebuilt through
                // setContract so the depth rows pick it up.
                gradePopupWindow?.setRefreshListener { grade ->
                    Global.gBSGrade = grade
                    vm.contractInfo?.let { setContract(it) }
                }
                gradePopupWindow?.showAsDropDown(anchor, 0, 0)
            }
            // Event 2 forces the activity into landscape.
            2 -> activity?.requestedOrientation = android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            // Event 8 opens the subscription guide page in the app's web view activity.
            8 -> ARouter.getInstance().build("/common/MyWebViewActivity")
                .withString("url", BaseUrl.HTTPHOST_SUBSCRIBE + "mobileGuide.html").navigation()
        }
    }

    /**
     * 底部按钮状态：分时/K 线的当前选择，以及能否进入下单页。
     */
    object BottomButtonsManager {
        /** true 分时，false K 线 */
        @JvmStatic
        var isShowFenshi: Boolean = Global.gBottomDetailTabIndex == 0

        /** 收起下单页，回到上次选择的图表 */
        @JvmStatic
        fun returnToLastSelect(vm: ContractDetail3Activity.VM) {
            // 0 restores the time chart and 1 the K-line, matching the button indices.
            vm.bottomBtnsLiveData.value = if (isShowFenshi) 0 else 1
        }

        /**
         * 进入下单页的前提：有合约、是期货合约、已登录期货或统一账户；未登录时打开交易登录页。
         * @param isTradition true 普通下单，false 点价下单
         */
        @JvmStatic
        fun canEnterNormalTradeClick(activity: Activity?, extra: Any?, vm: ContractDetail3Activity.VM, isTradition: Boolean): Boolean {
            // Checks run in order: contract present, futures contract, logged in. Each refusal
            // calls returnToLastSelect so the bottom state falls back to the last chart, then
            // returns false.
            val info = vm.contractInfo
            if (info == null) {
                returnToLastSelect(vm)
                return false
            }
            if (!MarketUtils.isFuture(info)) {
                ToastUtil.showShort(activity?.getString(R.string.orderpage_notsupport_ordertype))
                returnToLastSelect(vm)
                return false
            }
            // Either a futures login or a unified login is enough. Otherwise the trader login page
            // opens with loginType 3 for domestic futures and 0 for other futures.
            if (!Global.isLogin && !Global.isUnifiedLogin) {
                ARouter.getInstance().build("/shell/TraderLoginActivity")
                    .withString("from", "ContractDetail3Activity")
                    .withInt("showType", 1)
                    .withInt("loginType", if (MarketUtils.isCFuture(info)) 3 else 0)
                    .navigation()
                returnToLastSelect(vm)
                return false
            }
            return true
        }
    }
}
