/*
 * Shows a margin borrow and lend panel for the contract chosen in ContractDetail3Activity, and
 * reads contract info and market data from that activity's shared VM. A scheduled job started from
 * initData copies per-period quotes out of Global.gSecuritiesMarketMap into periodModelList and
 * marginMarketInfoTD. After each read that finds a contract, the job posts message 0 to MyHandler,
 * which calls doRefresh on the main thread. doRefresh restyles the day/year toggle, builds or
 * retitles the rate table header, and fills the buy and sale depth lists for the selected period
 * and grade. The borrow and lend buttons pass the contract, the current price and any matching
 * position to MarginProxyView.
 */
package com.drateren.newmtrader.module.contractdetail

import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.dalverix.android.common.base.AccessJobManager
import com.dalverix.android.common.base.AccessSingleJob
import com.dalverix.android.common.base.BaseFragment
import com.dalverix.android.common.base.Global
import com.dalverix.android.common.business.RxJavaHttpApi
import com.dalverix.android.common.business.proxyview.MarginProxyView
import com.dalverix.android.common.businessmodel.beans.ContractInfo
import com.dalverix.android.common.businessmodel.beans.MarginPeriodModel
import com.dalverix.android.common.businessmodel.beans.MarginStandaloneModel
import com.dalverix.android.common.businessmodel.beans.MarketContract
import com.dalverix.android.common.businessmodel.beans.PankouMsgBean
import com.dalverix.android.common.event.RemindEvent
import com.dalverix.android.common.http.RetrofitGenerator
import com.dalverix.android.common.socketserver.trader.stock.interstock.StockTraderDataFeedFactory
import com.dalverix.android.common.utils.ActivityUtils
import com.dalverix.android.common.utils.ArithDecimal
import com.dalverix.android.common.utils.CommonUtils
import com.dalverix.android.common.utils.DensityUtil
import com.dalverix.android.common.utils.PermissionUtils
import com.dalverix.android.common.utils.SharePrefUtil
import com.dalverix.android.common.utils.StringUtils
import com.dalverix.android.common.utils.loadsir.callback.Callback
import com.dalverix.android.common.utils.loadsir.core.LoadService
import com.dalverix.android.common.view.dialog.AccessDialog
import com.dalverix.android.common.view.popup.PanKouOrderPop
import com.drateren.beans.HoldResponseInfoStock
import com.drateren.beans.MarketInfo
import com.drateren.beans.UnifiedResponseInfoHold
import com.drateren.livedata.DataState
import com.drateren.livedata.GlobalViewConfig
import com.drateren.livedata.WithPullRefreshStateLiveData
import com.drateren.newmtrader.R
import com.drateren.newmtrader.adapter.ContractMarginListAdapter
import com.drateren.newmtrader.adapter.PankoutenMarketAdapter
import com.drateren.newmtrader.customview.GradePopupWindow
import com.drateren.newmtrader.databinding.AppFragmentMarginStandaloneBinding
import io.reactivex.rxjava3.functions.Consumer
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.LinkedHashMap
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MarginStandaloneFragment : BaseFragment() {

    //region View
    private var _binding: AppFragmentMarginStandaloneBinding? = null
    /**
     * Valid only between layoutView and onDestroyView; reading it outside that window throws
     * NullPointerException, which is why MyHandler checks _binding before refreshing.
     */
    private val binding get() = _binding!!

    override fun layoutView(container: ViewGroup?): View {
        _binding = AppFragmentMarginStandaloneBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        AccessJobManager.shutDownScheduled("timer_margin_detail_market")
        // The header TextViews belong to the view being destroyed; emptying tabsList makes
        // refreshContractsTabs build fresh ones for the next view instead of retitling detached
        // ones.
        tabsList.clear()
        _binding = null
    }

    override fun layoutId() = 0

    /**
     * Order matters: initView creates baseHandler before initData starts the scheduled job whose
     * callback posts to it, and initData builds the adapters and period list that doRefresh reads.
     */
    override fun init(view: View, savedInstanceState: Bundle?) {
        super.init(view, savedInstanceState)
        initView()
        initData()
        loadData(true)
    }
    //endregion

    private fun initView() {
        binding.layoutMarginHangqingListHolder.setDisallowParentIntercept(true)
        baseHandler = MyHandler(this)
        // 刷新
        binding.refreshLayout.setOnRefreshListener { _ ->
            activityViewModel.needRefreshStateLiveData.postValue(true)
            // After signalling the activity-scoped VM, redraws the margin panels from data already
            // cached by the timer job, then loadData closes the pull indicator.
            doRefresh()
            loadData(true)
        }
        // 禁用加载更多
        binding.refreshLayout.setEnableLoadmore(false)
        // Defaults to false when the fragment has no arguments or the key is absent.
        fromMarinableList = arguments?.getBoolean("KEY_FROM_MARINABLE_LIST") ?: false

        // 融入
        GlobalViewConfig.setSafeClick(binding.tvRongRu, this@MarginStandaloneFragment) {
            val contractInfo = activityViewModel.contractInfo
            val context = context
            val marketContract = activityViewModel.mc
            StockTraderDataFeedFactory.getInstances(activity)?.floatingProfit?.chicangList2?.run {
                for (i in this.indices) {
                    val hold = this[i]
                    if (hold is HoldResponseInfoStock && hold.FCommodityNo == activityViewModel.contractInfo?.contractNo) {

                    }
                }
            }
            // The click does nothing without contract info or an attached context; with no market
            // contract yet, the price passed on is the string "0".
            if (contractInfo != null && context != null) {
                val price = if (marketContract != null) marketContract.currPrice else "0"
                MarginProxyView.borrow(
                    context,
                    contractInfo,
                    price,
                )
            }
        }
        // 融出
        GlobalViewConfig.setSafeClick(binding.tvRongChu, this@MarginStandaloneFragment) {
            val contractInfo = activityViewModel.contractInfo
            val context = context
            val marketContract = activityViewModel.mc
            if (contractInfo != null && context != null) {
                // Looked up before opening the lend flow so MarginProxyView receives the matching
                // position, or null together with a false flag when none of this contract is held.
                val hold = getCurrentHold(contractInfo)
                StockTraderDataFeedFactory.getInstances(activity)?.floatingProfit?.chicangList2?.run {
                    for (i in this.indices) {
                        val hold = this[i]
                        if (hold is HoldResponseInfoStock && hold.FCommodityNo == activityViewModel.contractInfo?.contractNo) {

                        }
                    }
                }
                val price = if (marketContract != null) marketContract.currPrice else "0"
                MarginProxyView.lend(
                    context,
                    contractInfo,
                    hold,
                    price,
                    hold != null,
                )
            }
        }
    }

    /**
     * Linear scan of a copy of the position list that returns the first entry whose contractNo
     * equals the contract's; TextUtils.equals also treats two nulls as equal. Returns null when
     * the list is missing, empty or has no match.
     */
    private fun getCurrentHold(contractInfo: ContractInfo): UnifiedResponseInfoHold? {
        val chicangList = loadChicangList()
        var result: UnifiedResponseInfoHold? = null
        if (chicangList != null && chicangList.isNotEmpty()) {
            for (hold in chicangList) {
                if (TextUtils.equals(hold.contractNo, contractInfo.contractNo)) {
                    result = hold
                    break
                }
            }
        }
        return result
    }

    /**
     * Copies chicangList2 into a new ArrayList so callers iterate a list of their own. Returns
     * null when floatingProfit is absent or any exception is thrown while reading, and returns an
     * empty list when chicangList2 is null or empty.
     */
    private fun loadChicangList(): List<UnifiedResponseInfoHold>? {
        try {
            if (StockTraderDataFeedFactory.getInstances(context).floatingProfit == null) return null

            val chiCangList = ArrayList<UnifiedResponseInfoHold>()

            val originList = StockTraderDataFeedFactory.getInstances(context).floatingProfit.chicangList2
            if (originList != null && !originList.isEmpty()) chiCangList.addAll(originList)

            return chiCangList
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }

    //region 融资融券
    private val periodModelList = mutableListOf<MarginPeriodModel>()

    /**
     * Wires up the rate table, the period list, both depth lists and the grade selector. It must
     * run before doRefresh, because refreshContractsTabs returns early while tabNames is null and
     * refreshMarginData notifies the adapters created here.
     */
    private fun initMargin() {
        binding.layoutContractMarginRatesortTips.setOnClickListener {
            AccessDialog.getInstance().build(
                context
            ).title(getString(R.string.option_reminder))
                .message(getString(R.string.app_contract_detail_rate_tips))
                .singleBtn(getString(R.string.notice_know))
                .setConfirmBtnListener {}
                .show()
        }
        // Restores the day/year choice that onDestroy saves under the same key, and falls back to
        // the day tab.
        isYearTab = SharePrefUtil.getBoolean(context, "tab_day_and_year", false)
        tabNames = resources.getStringArray(R.array.contract_detail_margin_list_tabs)
        // Read as dp widths parallel to tabNames; refreshContractsTabs indexes this array by tab
        // position and parses each entry with toFloat, so it needs at least as many entries as
        // tabNames and every entry must be numeric.
        tabWidths = resources.getStringArray(R.array.contract_detail_margin_list_tabs_width)
        // Both toggles set the flag, tell the list adapter which unit to show, then redraw
        // everything, because the title suffixes and every depth price depend on isYearTab.
        binding.layoutContractMarginRateTabDay.setOnClickListener {
            isYearTab = false
            contractMarginListAdapter?.setYearTabs(false)
            doRefresh()
        }
        binding.layoutContractMarginRateTabYear.setOnClickListener {
            isYearTab = true
            contractMarginListAdapter?.setYearTabs(true)
            doRefresh()
        }
        ActivityUtils.setRecyclerViewVerticalSimple(
            context, binding.layoutContractMarginContractList
        )
        contractMarginListAdapter = ContractMarginListAdapter(
            context, R.layout.item_contract_detail_margin_contract, periodModelList,
            tabWidths?.toList()
        )
        contractMarginListAdapter!!.setYearTabs(isYearTab)
        binding.layoutContractMarginContractList.adapter =
            contractMarginListAdapter
        // Only records the selection; the new period shows at the next doRefresh, which the
        // scheduled job triggers after each read that finds a contract.
        contractMarginListAdapter?.setOnMarginItemClickCallback { position ->
            periodIndex = position
        }
        marginInMarketList = ArrayList<PankouMsgBean>() as ArrayList<PankouMsgBean>?
        ActivityUtils.setRecyclerViewVerticalSimple(context, binding.layoutContractMarginRvBuymarket)
        pankouMarginInAdapter = PankoutenMarketAdapter(
            context, R.layout.item_pankou_tenmarket, marginInMarketList, true
        ) { clickBuy, priceStr ->
            afterClickTenMarket(priceStr, if (clickBuy) "1" else "2")
        }
        binding.layoutContractMarginRvBuymarket.adapter =
            pankouMarginInAdapter
        marginOutMarketList = ArrayList<PankouMsgBean>() as ArrayList<PankouMsgBean>
        ActivityUtils.setRecyclerViewVerticalSimple(
            context, binding.layoutContractMarginRvSalemarket
        )
        pankouMarginOutAdapter = PankoutenMarketAdapter(
            context, R.layout.item_pankou_tenmarket, marginOutMarketList, false
        ) { clickBuy, priceStr ->
            afterClickTenMarket(priceStr, if (clickBuy) "1" else "2")
        }
        binding.layoutContractMarginRvSalemarket.adapter =
            pankouMarginOutAdapter
        // Starts at the five-level depth. The selector label, however, shows Global.gBSGrade until
        // a refreshMarginData that finds a quote overwrites it with marginGrade.
        marginGrade = Global.gBSGradeFive
        val contractInfo = activityViewModel.contractInfo
        val tvGrade = binding.layoutContractMarginPlateoutGrade
        tvGrade.text = "${Global.gBSGrade}"
        // The popup is created on the first tap and reused. Every tap re-applies the contract,
        // current grade and listener, then closes the popup if it is open, or else shows it under
        // the label with the window dimmed to 0.5 alpha.
        tvGrade.setOnClickListener { _ ->
            if (gradePopupWindow == null) gradePopupWindow =
                GradePopupWindow(context, null, contractInfo, 0)
            gradePopupWindow?.setContractInfo(contractInfo, 0)
            gradePopupWindow?.setFocusable(true)
            gradePopupWindow?.setGradeText("$marginGrade")
            // Choosing a grade only rebuilds the depth lists, not the tabs or toggle styles,
            // because only the row count changes.
            gradePopupWindow?.setRefreshListener { grade ->
                marginGrade = grade
                refreshMarginData()
            }
            if (gradePopupWindow != null && gradePopupWindow!!.isShowing) gradePopupWindow?.dismiss()
            else {
                gradePopupWindow?.showAsDropDown(tvGrade, 0, 0)
                CommonUtils.backgroundAlpha(activity, 0.5f)
            }
        }
    }

    private fun initData() {
        // Hard cast: the fragment must be hosted by ContractDetail3Activity. The VM comes from the
        // activity's store, so it is the same instance the activity holds.
        activityViewModel = (activity as ContractDetail3Activity).let {
            ViewModelProvider(it)[ContractDetail3Activity.VM::class.java]
        }
        // The retry action of the load layout reruns loadData(true).
        val loadService = LoadService.register(binding.llContent) {
            loadData(true)
        }
        // 监听合约信息的变化
        activityViewModel.contractInfoLiveData.observe(viewLifecycleOwner) {
            setData()
            // Each new contract either shows the bottom buttons and redraws the panel, when
            // isRongFromUs holds, or hides the buttons and swaps in NotSupportRongCallback with
            // its tip text replaced.
            if (isRongFromUs) {
                binding.llBottom.visibility = View.VISIBLE
                // 来自港美股
                doRefresh()
                loadService.showSuccess()
            } else {
                binding.llBottom.visibility = View.GONE
                // 不来自港美股
                loadService.showCallback(NotSupportRongCallback::class.java)
                // The tip view may be missing from the callback layout, so its text is set only
                // when the view is found.
                val loadLayoutView = loadService.loadLayout.findViewById<TextView>(R.id.emptyStateTipTv)
                if (loadLayoutView != null) {
                    loadLayoutView.text = context?.getText(R.string.app_stock_no_data)
                }
            }
        }
        // Market updates always redraw the header, but the margin panels only for contracts that
        // pass isMarginAbleByHK.
        activityViewModel.mcLiveData.observe(viewLifecycleOwner) {
            setData()
            if (PermissionUtils.isMarginAbleByHK(activityViewModel.contractInfo)) doRefresh()
        }
        initMargin()
        // Fills periodModelList before the first doRefresh; while the list is empty,
        // refreshMarginData returns at once.
        startFetchMarginData()
        doRefresh()
    }

    private fun setData() {
        val contractInfo = activityViewModel.contractInfo
        val marketContract = activityViewModel.mc
        if (contractInfo == null) return
        // commodityType "00" gives 0, "10" gives 1 and "01" gives 2; any other value, including
        // null, falls back to 0.
        val type =
            if (contractInfo.commodityType == "00") 0 else if (contractInfo.commodityType == "10") 1 else if (contractInfo.commodityType == "01") 2 else 0

        binding.headerView.setData(contractInfo, marketContract, type)
    }

    /**
     * The first call builds one header TextView per tab name, sized from tabWidths in dp and 40 dp
     * tall, and stores it in tabsList at the same index. Later calls only redo the suffix on the
     * percentage columns, so a change to isYearTab updates the titles without rebuilding them.
     */
    private fun refreshContractsTabs() {
        if (tabsList.isEmpty()) {
            if (tabNames == null) return

            for (i in tabNames!!.indices) {
                val textView = TextView(context)
                textView.gravity = Gravity.CENTER
                textView.setTextColor(resources.getColor(R.color.color_999999_FFFFFF))
                textView.setTextSize(
                    TypedValue.COMPLEX_UNIT_SP,
                    if (Global.appUseUSLanguage) 10f else 12f
                )
                // Indexes 1, 3, 6, 7 and 8 carry a percentage unit chosen by isYearTab and must
                // match tabsWithPercentage, which the retitle branch uses; the other columns show
                // the plain name.
                if (1 != i && 3 != i && 6 != i && 7 != i && 8 != i) textView.text = tabNames?.get(i)
                else textView.text =
                    "${tabNames!![i] ?: ""}${getString(if (isYearTab) R.string.app_contract_detail_hundred_percentage else R.string.app_contract_detail_hundredhundred_percentage)}"
                binding.layoutContractMarginListTitle.addView(
                    textView, LinearLayout.LayoutParams(
                        DensityUtil.dp2px(context, tabWidths?.get(i)?.toFloat() ?: 0F),
                        DensityUtil.dp2px(context, 40F)
                    )
                )
                tabsList.add(i, textView)
            }
        } else {
            // Relies on tabsList holding at least nine views; after onDestroyView empties it, the
            // build branch runs instead.
            for (i in tabsWithPercentage.indices) {
                tabsList[tabsWithPercentage[i]].text =
                    "${tabNames?.get(tabsWithPercentage[i]) ?: ""}${getString(if (isYearTab) R.string.app_contract_detail_hundred_percentage else R.string.app_contract_detail_hundredhundred_percentage)}"
            }
        }
    }

    /**
     * The selected toggle gets the filled shape and the new_text_optional colour; the other gets
     * the 999 frame and grey text.
     */
    private fun refreshYearAndDayTab() {
        binding.layoutContractMarginRateTabDay?.setBackgroundResource(if (isYearTab) R.drawable.shape_frame_999_4dp else R.drawable.shape_columu_true_v2)
        binding.layoutContractMarginRateTabDay?.setTextColor(if (isYearTab) resources.getColor(R.color.colorGray_999999) else resources.getColor(
            R.color.new_text_optional))
        binding.layoutContractMarginRateTabYear?.setBackgroundResource(if (isYearTab) R.drawable.shape_columu_true_v2 else R.drawable.shape_frame_999_4dp)
        binding.layoutContractMarginRateTabYear?.setTextColor(if (isYearTab) resources.getColor(
            R.color.new_text_optional
        ) else resources.getColor(R.color.colorGray_999999))

    }

    /**
     * Called from clicks, LiveData observers and MyHandler on each timer tick. All three steps
     * read isYearTab, so they run together whenever it may have changed.
     */
    private fun doRefresh() {
        refreshYearAndDayTab()
        refreshContractsTabs()
        refreshMarginData()
    }

    /**
     * Returns before startFetchMarginData has filled periodModelList.
     */
    fun refreshMarginData() {
        if (periodModelList.isEmpty()) return
        // periodIndex is an adapter position over periodModelList, which has one entry per
        // BorrowDays item, so the same index is valid for both lists.
        currentPeriod = Global.BorrowDays[periodIndex]

        // If no model matches, marginContract keeps the data of the previously selected period.
        for (model in periodModelList) {
            if (TextUtils.equals(currentPeriod, model.period)) {
                marginContract = model.marketContract
                break
            }
        }
        // The totals line comes from the _TD entry, which does not depend on the selected period,
        // so it is updated even when the period has no quote yet.
        if (marginMarketInfoTD != null) {
            binding.layoutContractMarginMarginableAmount.text = ArithDecimal.changeUnitStock(
                marginMarketInfoTD?.totalVol, context
            )
            binding.layoutContractMarginShellRate.text = ArithDecimal.getShowString(
                marginMarketInfoTD?.productRefRate, 2
            )
        } else {
            binding.layoutContractMarginMarginableAmount.text = "--"
            binding.layoutContractMarginShellRate.text = "--"
        }
        // Without a quote for the period, the rate fields and depth lists keep whatever they
        // showed last.
        if (marginContract == null)  return

        // Posted to the view's queue rather than called inline, so the adapter is notified from
        // the main looper on its next turn.
        binding.layoutContractMarginContractList.post {
            contractMarginListAdapter?.notifyDataSetChanged()
        }

        // 当前市场深度档位
        binding.layoutContractMarginPlateoutGrade.text = "$marginGrade"
        // 融入档位
        binding.layoutContractMarginPlateinLatestRate.text =
            "${getString(R.string.app_contract_detail_margin_latest_rate)}${getString(if (isYearTab) R.string.app_contract_detail_hundred_percentage else R.string.app_contract_detail_hundredhundred_percentage)}"
        // Prices pass through getResultByYearTab with isYearTab, so the same stored rate shows in
        // the day or the year unit.
        binding.layoutContractMarginPlateinLatestRateValue.text =
            if (StringUtils.isNotEmpty(marginContract!!.currPrice)) ArithDecimal.getResultByYearTab(
                marginContract!!.currPrice, isYearTab
            ) else "--"
        binding.layoutContractMarginPlateoutLatestdealValue.text =
            if (StringUtils.isNotEmpty(marginContract?.filledNum)) marginContract?.filledNum else "--"

        // Each refresh clears and refills both lists in place, and level 1 is always added on each
        // side.
        if (marginInMarketList == null) marginInMarketList = ArrayList()
        if (marginOutMarketList == null) marginOutMarketList = ArrayList()
        marginInMarketList?.clear()
        marginOutMarketList?.clear()

        marginInMarketList?.add(
            PankouMsgBean(
                generatePlateLabel(1, true), ArithDecimal.getResultByYearTab(
                    marginContract?.buyPrice, isYearTab
                ), marginContract?.buyNumber
            )
        )
        marginOutMarketList?.add(
            PankouMsgBean(
                generatePlateLabel(1, false), ArithDecimal.getResultByYearTab(
                    marginContract?.salePrice, isYearTab
                ), marginContract?.saleNumber
            )
        )

        // Depth rows grow with the grade: levels 2 to 5 are added when marginGrade exceeds
        // gBSGradeOne, and levels 6 to 10 only above gBSGradeFive. Because both tests are strict,
        // the initial marginGrade of gBSGradeFive never adds levels 6 to 10, which caps each side
        // at five rows until the popup raises it.
        if (marginGrade > Global.gBSGradeOne) {
            marginInMarketList?.add(
                PankouMsgBean(
                    generatePlateLabel(2, true), ArithDecimal.getResultByYearTab(
                        marginContract?.buyPrice2, isYearTab
                    ), marginContract?.buyNumber2
                )
            )
            marginInMarketList?.add(
                PankouMsgBean(
                    generatePlateLabel(3, true), ArithDecimal.getResultByYearTab(
                        marginContract?.buyPrice3, isYearTab
                    ), marginContract?.buyNumber3
                )
            )
            marginInMarketList?.add(
                PankouMsgBean(
                    generatePlateLabel(4, true), ArithDecimal.getResultByYearTab(
                        marginContract?.buyPrice4, isYearTab
                    ), marginContract?.buyNumber4
                )
            )
            marginInMarketList?.add(
                PankouMsgBean(
                    generatePlateLabel(5, true), ArithDecimal.getResultByYearTab(
                        marginContract?.buyPrice5, isYearTab
                    ), marginContract?.buyNumber5
                )
            )
            marginOutMarketList?.add(
                PankouMsgBean(
                    generatePlateLabel(2, false), ArithDecimal.getResultByYearTab(
                        marginContract?.salePrice2, isYearTab
                    ), marginContract?.saleNumber2
                )
            )
            marginOutMarketList?.add(
                PankouMsgBean(
                    generatePlateLabel(3, false), ArithDecimal.getResultByYearTab(
                        marginContract?.salePrice3, isYearTab
                    ), marginContract?.saleNumber3
                )
            )
            marginOutMarketList?.add(
                PankouMsgBean(
                    generatePlateLabel(4, false), ArithDecimal.getResultByYearTab(
                        marginContract?.salePrice4, isYearTab
                    ), marginContract?.saleNumber4
                )
            )
            marginOutMarketList?.add(
                PankouMsgBean(
                    generatePlateLabel(5, false), ArithDecimal.getResultByYearTab(
                        marginContract?.salePrice5, isYearTab
                    ), marginContract?.saleNumber5
                )
            )
        }

        if (marginGrade > Global.gBSGradeFive) {
            marginInMarketList?.add(
                PankouMsgBean(
                    generatePlateLabel(6, true), ArithDecimal.getResultByYearTab(
                        marginContract?.buyPrice6, isYearTab
                    ), marginContract?.buyNumber6
                )
            )
            marginInMarketList?.add(
                PankouMsgBean(
                    generatePlateLabel(7, true), ArithDecimal.getResultByYearTab(
                        marginContract?.buyPrice7, isYearTab
                    ), marginContract?.buyNumber7
                )
            )
            marginInMarketList?.add(
                PankouMsgBean(
                    generatePlateLabel(8, true), ArithDecimal.getResultByYearTab(
                        marginContract?.buyPrice8, isYearTab
                    ), marginContract?.buyNumber8
                )
            )
            marginInMarketList?.add(
                PankouMsgBean(
                    generatePlateLabel(9, true), ArithDecimal.getResultByYearTab(
                        marginContract?.buyPrice9, isYearTab
                    ), marginContract?.buyNumber9
                )
            )
            marginInMarketList?.add(
                PankouMsgBean(
                    generatePlateLabel(10, true), ArithDecimal.getResultByYearTab(
                        marginContract?.buyPrice10, isYearTab
                    ), marginContract?.buyNumber10
                )
            )
            marginOutMarketList?.add(
                PankouMsgBean(
                    generatePlateLabel(6, false), ArithDecimal.getResultByYearTab(
                        marginContract?.salePrice6, isYearTab
                    ), marginContract?.saleNumber6
                )
            )
            marginOutMarketList?.add(
                PankouMsgBean(
                    generatePlateLabel(7, false), ArithDecimal.getResultByYearTab(
                        marginContract?.salePrice7, isYearTab
                    ), marginContract?.saleNumber7
                )
            )
            marginOutMarketList?.add(
                PankouMsgBean(
                    generatePlateLabel(8, false), ArithDecimal.getResultByYearTab(
                        marginContract?.salePrice8, isYearTab
                    ), marginContract?.saleNumber8
                )
            )
            marginOutMarketList?.add(
                PankouMsgBean(
                    generatePlateLabel(9, false), ArithDecimal.getResultByYearTab(
                        marginContract?.salePrice9, isYearTab
                    ), marginContract?.saleNumber9
                )
            )
            marginOutMarketList?.add(
                PankouMsgBean(
                    generatePlateLabel(10, false), ArithDecimal.getResultByYearTab(
                        marginContract?.salePrice10, isYearTab
                    ), marginContract?.saleNumber10
                )
            )
        }

        // Both depth adapters are notified only after both lists are complete.
        binding.layoutContractMarginRvBuymarket.post {
            pankouMarginInAdapter?.notifyDataSetChanged()
        }
        binding.layoutContractMarginRvSalemarket.post {
            pankouMarginOutAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * The label is the in or out prefix followed by the level suffix; generatePlateLabel(3, false)
     * gives the out prefix plus the three suffix. Positions outside 1 to 10 fall back to the
     * level-one suffix.
     */
    private fun generatePlateLabel(position: Int, isBuy: Boolean): String {
        val sb = StringBuilder()
        sb.append(getString(if (isBuy) R.string.app_contract_detail_margin_in else R.string.app_contract_detail_margin_out))

        when (position) {
            1 -> sb.append(getString(R.string.app_contract_detail_plate_one_suffix))
            2 -> sb.append(getString(R.string.app_contract_detail_plate_two_suffix))
            3 -> sb.append(getString(R.string.app_contract_detail_plate_three_suffix))
            4 -> sb.append(getString(R.string.app_contract_detail_plate_four_suffix))
            5 -> sb.append(getString(R.string.app_contract_detail_plate_five_suffix))
            6 -> sb.append(getString(R.string.app_contract_detail_plate_six_suffix))
            7 -> sb.append(getString(R.string.app_contract_detail_plate_seven_suffix))
            8 -> sb.append(getString(R.string.app_contract_detail_plate_eight_suffix))
            9 -> sb.append(getString(R.string.app_contract_detail_plate_nine_suffix))
            10 -> sb.append(getString(R.string.app_contract_detail_plate_ten_suffix))
            else -> sb.append(getString(R.string.app_contract_detail_plate_one_suffix))
        }
        return sb.toString()
    }

    private fun afterClickTenMarket(price: String, buySale: String) {

    }
    //endregion

    private lateinit var activityViewModel: ContractDetail3Activity.VM
    private var viewModel: VM? = null

    /**
     * 参数
     */
    private var marginContract: MarketContract? = null
    /**
     * Written by the scheduled job from the _TD key. It is null before the first tick or when the
     * map has no such entry, and then the totals show --.
     */
    private var marginMarketInfoTD: MarketInfo? = null
    /**
     * The BorrowDays entry matched against each model's period during refreshMarginData.
     */
    private var currentPeriod: String? = null
    private var fromMarinableList = false
    /**
     * Header TextViews in column order, where index i holds tab i.
     */
    private var tabsList = mutableListOf<TextView>()
    private var tabNames: Array<String>? = null
    private var tabWidths: Array<String>? = null
    /**
     * Columns whose titles carry the day/year unit; these must match the indexes tested while
     * building the header.
     */
    private val tabsWithPercentage = arrayOf(1, 3, 6, 7, 8)
    /**
     * true selects the year unit; onDestroy persists this value.
     */
    private var isYearTab = false
    private var contractMarginListAdapter: ContractMarginListAdapter? = null
    /**
     * Index into both Global.BorrowDays and periodModelList; starts at the first period.
     */
    private var periodIndex = 0
    /**
     * Buy-side depth rows shown by pankouMarginInAdapter and rebuilt on each refreshMarginData.
     */
    private var marginInMarketList: ArrayList<PankouMsgBean>? = null
    private var pankouMarginInAdapter: PankoutenMarketAdapter? = null
    /**
     * Sale-side depth rows shown by pankouMarginOutAdapter and rebuilt on each refreshMarginData.
     */
    private var marginOutMarketList: MutableList<PankouMsgBean>? = null
    private var pankouMarginOutAdapter: PankoutenMarketAdapter? = null
    /**
     * Number of depth levels, compared against Global.gBSGradeOne and gBSGradeFive; set in
     * initMargin and by the grade popup.
     */
    private var marginGrade = 0
    private var panKouOrderPop: PanKouOrderPop? = null
    private var gradePopupWindow: GradePopupWindow? = null

    /**
     * Seeds periodModelList with one model per BorrowDays entry, at the same index and holding an
     * empty MarketContract. This lets refreshMarginData find a model for every period and lets the
     * job fill slots by index.
     */
    private fun startFetchMarginData() {
        periodModelList.clear()
        (Global.BorrowDays.indices).forEach {
            val marginPeriodModel = MarginPeriodModel()
            marginPeriodModel.period = Global.BorrowDays[it]
            marginPeriodModel.marketContract = MarketContract()
            periodModelList.add(it, marginPeriodModel)
        }

        // The job name must match the one passed to shutDownScheduled in onDestroyView and
        // onDestroy, or the timer keeps running after the view is gone.
        AccessJobManager.executeScheduledJob("timer_margin_detail_market", object : AccessSingleJob() {
                // Returns null when no contract is loaded, and the callback then skips the
                // refresh.
                override fun call(): Any? {
                    val contractInfo = activityViewModel.contractInfo ?: return null
                    val exchange = contractInfo.exchangeNo
                    val contractNo = contractInfo.contractNo

                    // Example: exchangeNo EX and contractNo 123 read the key EX123_TD.
                    marginMarketInfoTD = Global.gSecuritiesMarketMap[exchange + contractNo + "_TD"]

                    (0 until Global.BorrowDays.size).forEach {
                        val marginPeriodModel = periodModelList[it]
                        // The per-period key joins exchange, contract and
                        // transformIntoPeriodParams with no separator, so period 30 gives
                        // EX123_30_D. A slot is replaced only when its key exists, so a period
                        // without data keeps its old, possibly empty, contract. The stored value
                        // must be a MarketContract, or the cast throws.
                        if (Global.gSecuritiesMarketMap.containsKey(StringUtils.combineString(
                                listOf(
                                    exchange, contractNo, transformIntoPeriodParams(Global.BorrowDays[it])
                                ), ""
                            ))
                        ) marginPeriodModel.marketContract =
                            Global.gSecuritiesMarketMap[StringUtils.combineString(
                                listOf(
                                    exchange, contractNo, transformIntoPeriodParams(Global.BorrowDays[it])
                                ), ""
                            )] as MarketContract?
                    }

                    // Any non-null result triggers a refresh, even a list whose contracts are all
                    // empty.
                    return periodModelList
                }
            }, { o ->
                if (o != null && baseHandler != null) {
                    // baseHandler is the MyHandler created in initView on the main looper, so
                    // doRefresh runs on the main thread whichever thread delivers this callback.
                    baseHandler.sendEmptyMessage(0)
                }
            }, 500, 500)

    }

    /**
     * Wraps the period as _period_D, so 30 becomes _30_D; a null period is appended as the text
     * null.
     */
    private fun transformIntoPeriodParams(period: String?): String? {
        val params = StringBuffer("_")
        params.append(period).append("_D")
        return params.toString()
    }

    /**
     * The day or year choice is saved here and read back in initMargin. The timer is shut down
     * whatever contract is now on screen (after 下一个 it may be one without margin).
     */
    override fun onDestroy() {
        super.onDestroy()
        SharePrefUtil.put(context, "tab_day_and_year", isYearTab)
        AccessJobManager.shutDownScheduled("timer_margin_detail_market")
    }

    /**
     * Recomputed on each read from the current contract info; it decides whether the panel or the
     * not-supported layout shows.
     */
    val isRongFromUs: Boolean
        get() {
            val contractInfo = activityViewModel.contractInfo
            return PermissionUtils.isMarginAbleByHK(contractInfo)
        }

    /**
     * Holds the fragment only weakly, so queued messages do not keep a destroyed fragment
     * reachable. The no-argument Handler binds to the looper of the thread that constructs it,
     * which is the main thread in initView.
     */
    private class MyHandler(standaloneFragment: MarginStandaloneFragment) : Handler() {
        private val weakReference: WeakReference<MarginStandaloneFragment> = WeakReference<MarginStandaloneFragment>(standaloneFragment)

        override fun handleMessage(msg: Message) {
            val myFragment: MarginStandaloneFragment? = weakReference.get()
            // Only message 0 triggers a refresh. Messages that arrive after the fragment or its
            // view is gone are dropped.
            if (myFragment != null && myFragment._binding != null && msg.what == 0) myFragment.doRefresh()
        }
    }

    /**
     * Delivered on the main thread; only the header is redrawn, not the margin panels.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun needUpdate(event: RemindEvent) {
        setData()
    }


    /**
     * Called from init, from pull-to-refresh and from the load layout's retry; it ends the
     * pull-to-refresh indicator.
     */
    private fun loadData(pullToRefresh: Boolean) {
        val paramsMap: MutableMap<String?, Any?> = LinkedHashMap()
        binding.refreshLayout.finishRefresh()
    }

    class VM : ViewModel() {

        /**
         * Created lazily, so the LiveData exists only once something reads it.
         */
        val marginStandaloneLiveData: WithPullRefreshStateLiveData<DataState<MarginStandaloneModel>> by lazy {
            WithPullRefreshStateLiveData<DataState<MarginStandaloneModel>>()
        }

        /**
         * Records whether the request came from a pull, posts Loading, then posts Success with the
         * model or Error with the throwable. postValue lets the Rx callbacks deliver from any
         * thread.
         */
        fun loadData(param: Map<String, Any>, pullToRefresh: Boolean) {
            marginStandaloneLiveData.isPullToRefresh = pullToRefresh
            marginStandaloneLiveData.postValue(DataState.Loading())
            RetrofitGenerator.generator(RxJavaHttpApi::class.java)
                .marginStandalone(param)
                .subscribe(Consumer { model: MarginStandaloneModel ->
                    marginStandaloneLiveData.postValue(DataState.Success(model, null))
                }, Consumer { throwable: Throwable ->
                    marginStandaloneLiveData.postValue(DataState.Error(throwable))
                })
        }
    }

    /**
     * Load-layout state that shows ui_layout_empty; initData switches to it when isRongFromUs is
     * false.
     */
    class NotSupportRongCallback : Callback() {
        override fun onCreateView(): Int {
            return R.layout.ui_layout_empty;
        }
    }
}
