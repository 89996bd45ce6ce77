/*
 * Binds a RecyclerView item that shows an intraday time chart, driven through TimesViewUtils2,
 * next to a scrolling list of trade details. initViewHolder reads a TypeObject and any Bundle
 * payloads to decide whether the chart must be reloaded, switches between a horizontal full-height
 * layout (where flings switch contracts) and a fixed-height vertical layout, and shows or hides
 * views by market permission. updateTransaction turns successive MarketContract quotes into trade
 * rows, which addTransaction appends and deleteTransaction trims to Global.gFillDetailNum. Much of
 * the state is shared through Global: the contract list and index, the show-details flag and the
 * transaction list. The companion's sendTransactDetail asks the future or stock minute feed for
 * trade details of a contract.
 */
package com.drateren.newmtrader.module.contractdetail.viewholder

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.AnimationUtils
import android.view.animation.DecelerateInterpolator
import android.widget.LinearLayout

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.RecyclerView

import com.dalverix.android.common.base.AccessConfig
import com.dalverix.android.common.base.Global
import com.dalverix.android.common.business.TransactionDetailAdapter2
import com.dalverix.android.common.business.klinetime.TimesViewUtils2
import com.dalverix.android.common.business.market.MarketUtils
import com.dalverix.android.common.businessmodel.beans.ContractInfo
import com.dalverix.android.common.businessmodel.beans.MarketContract
import com.dalverix.android.common.socketserver.chart.future.interfuture.ChartsDataFeedFactory
import com.dalverix.android.common.socketserver.chart.future.interfuture.MarketMinute
import com.dalverix.android.common.socketserver.chart.stock.interstock.StockChartsDataFeedFactory
import com.dalverix.android.common.socketserver.chart.stock.interstock.StockMarketMinute
import com.dalverix.android.common.utils.ActivityUtils
import com.dalverix.android.common.utils.CommonUtils
import com.dalverix.android.common.utils.DataCastUtil
import com.dalverix.android.common.utils.DensityUtil
import com.dalverix.android.common.utils.LogUtils
import com.dalverix.android.common.utils.PermissionUtils
import com.dalverix.android.common.utils.SharePrefUtil
import com.dalverix.android.common.utils.StringUtils
import com.dalverix.android.common.view.ktimesview.manager.IndexManager
import com.dalverix.android.common.view.ktimesview.manager.bean.IndexManagerBean
import com.dalverix.android.common.view.ktimesview.time.TimesView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.drateren.beans.TransactionDetailInfo
import com.drateren.newmtrader.R
import com.drateren.newmtrader.module.contractdetail.view.ChengJiaoMingXiRecyclerView
import com.drateren.recyclerview.SimpleRecyclerViewAdapterHelper

/**
 * The refreshLayout passed in is only handed on to TimesViewUtils2; every view is looked up once
 * here, so a rebind reuses the same views.
 */
class TimeChartViewHolder(itemView: View, refreshLayout: SmartRefreshLayout) : RecyclerView.ViewHolder(itemView), SimpleRecyclerViewAdapterHelper.ItemViewHolderInterface {

    /**
     * Nullable because the layout may lack this list; the permission branches in initViewHolder
     * only touch the related views when it is present.
     */
    private val rvContractDetai: ChengJiaoMingXiRecyclerView?
    private val timeView: TimesView

    private val llFlowing: LinearLayout?
    private val llTimeLineRight: View
    private val llTimeViewHolder: LinearLayout

    /**
     * Guards showFlowing and hideFlowing so each runs at most once per state; only their animated
     * paths change it.
     */
    var isShowFlowing = false

    private val llContractDetaiDelayTip: View
    private val tvDetails: View
    private val ivLandscapeTime: View

    /**
     * Makes the first horizontal bind build the right-side market panel even when no payload marks
     * the quote as changed.
     */
    private var mcInited = false
    /**
     * Forces updateTimeView on the first bind, even if the contract number already matches the one
     * held by timeViewUtils.
     */
    private var contractInfoInited = false
    /**
     * The adapter reads this same list, so every change is made in place and followed by a notify
     * call.
     */
    private val transactionDetailInfoList: MutableList<TransactionDetailInfo>
    private val transactionDetailAdapter2: TransactionDetailAdapter2
    private val timeViewUtils: TimesViewUtils2

    /**
     * The previous quote; a trade row is only produced when a new quote's filledNum differs from
     * this one. It is read and written under synchronized(this).
     */
    private var lastMarketContract: MarketContract? = null

    init {
        rvContractDetai = itemView.findViewById(R.id.rv_contract_detai)
        timeView = itemView.findViewById(R.id.time_view)
        llFlowing = itemView.findViewById(R.id.ll_flowing)
        llTimeLineRight = itemView.findViewById(R.id.llTimeLineRight)
        llTimeViewHolder = itemView.findViewById(R.id.llTimeViewHolder)
        llContractDetaiDelayTip = itemView.findViewById(R.id.ll_contract_detai_delay_tip)
        tvDetails = itemView.findViewById(R.id.tv_details)
        ivLandscapeTime = itemView.findViewById(R.id.iv_landscape_time)
        ActivityUtils.setRecyclerViewVertical2(itemView.context, rvContractDetai)
        transactionDetailInfoList = mutableListOf()
        transactionDetailAdapter2 = TransactionDetailAdapter2(itemView.context, R.layout.item_transaction_detail3, this.transactionDetailInfoList)
        rvContractDetai?.adapter = transactionDetailAdapter2

        timeViewUtils = TimesViewUtils2(itemView.context, timeView, false).apply {
            setViewGroup(itemView as ViewGroup)
            setRefreshLayout(refreshLayout)
        }
    }

    /**
     * Both lifecycle hooks only call their super implementations; the annotations bind them to
     * ON_PAUSE and ON_RESUME of whatever lifecycle this holder is registered with.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    override fun onPauseListener() {
        super.onPauseListener()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    override fun onResumeListener() {
        super.onResumeListener()
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
    }

    /**
     * Removes the observer added with observeForever in initViewHolder; until this runs, the
     * LiveData keeps a reference to the holder.
     */
    override fun onDestroyListener() {
        IndexManager.getIndexManagerLiveData().removeObserver(ob)
        timeViewUtils?.hide()
    }

    override fun initViewHolder(typeObj: Any?, presenter: SimpleRecyclerViewAdapterHelper.ItemEventInterface?, position: Int, payloads: MutableList<Any>) {
        // Any other bind object is ignored, so nothing below runs and the observer is not
        // registered.
        if (typeObj !is TypeObject) return

        // Runs on every bind, but LiveData ignores an observer that is already registered forever,
        // so ob is only added once.
        IndexManager.getIndexManagerLiveData().observeForever(ob)

        val typeObject = typeObj as TypeObject
        val contractInfo = typeObject.contractInfo
        val mc = typeObject.mc

        val context = itemView

        // needRefreshTimeChart is a one-shot request: it is reset here, so later binds reload only
        // when a payload or a contract change asks for it.
        var conChanged = if (typeObject.needRefreshTimeChart) {
            typeObject.needRefreshTimeChart = false
            true
        } else false

        var mcChanged = false
        // Each payload that is a Bundle can mark a contract change (under either key), a quote
        // change, or a deal-list reload; other payload types fail the safe cast and are skipped.
        // Once conChanged is true it stays true.
        payloads.forEach {
            val bundle = it as? Bundle
            if (bundle?.getBoolean("KEY_ITEM_CON_CHANGE") == true || bundle?.getBoolean(KEY_ITEM_TIME_CHART_CHANGE) == true) {
                conChanged = true
            }
            if (bundle?.getBoolean("KEY_ITEM_MC_CHANGE") == true) {
                mcChanged = true
            }
            if (conChanged) {
                LogUtils.d("TimesView....initViewHolder...", "conChanged:$conChanged")
            }
            // Reloads the deal list from Global.transactionList, once for each payload bundle that
            // carries this key.
            if (bundle?.getBoolean(KEY_ITEM_TIME_JIAOYIMINGXI_CHANGE) == true) {
                updateDealDetail()
            }
        }

        // Only an explicit true selects the horizontal layout; false and null both take the
        // vertical branch.
        if (typeObject.horizontal == true) {
            timeView.isParent = true
            llFlowing?.visibility = View.GONE
            llTimeLineRight.visibility = View.VISIBLE
            llTimeViewHolder.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            itemView.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT

            // The right-side panel is rebuilt only on the first bind or when a payload flags a new
            // quote; without a quote it is cleared.
            if (mcChanged || !mcInited) {
                mcInited = true
                if (mc != null) {
                    KLineChartViewHolder.initForHorizontal(itemView, mc, contractInfo)
                } else {
                    KLineChartViewHolder.clearRightUI(itemView)
                }
            }

            // A fling switches contracts only when no trade-check or risk dialog is showing and
            // there is more than one contract to move between.
            timeView.setTimeKlineViewUpFlingListener { isFling, isNext ->
                if (isFling) {
                    val context = itemView.context
                    if (!Global.isTradeCheckWindowShow && !Global.isRiskWindowShow && !Global.isOrderRiskWindowShow) { //仅处理没有Dialog显示的时候
                        if (Global.gContractInfoList.size > 1) {
                            val anim = if (isNext) {
                                //切换到下一个合约
                                //切换Global.gContractInfoIndex++
                                if (Global.gContractInfoIndex == Global.gContractInfoList.size - 1) {
                                    Global.gContractInfoIndex = 0
                                } else {
                                    Global.gContractInfoIndex++
                                }
                                AnimationUtils.loadAnimation(context, R.anim.kline_bottom_in)
                            } else {
                                //切换到上一个合约
                                //切换Global.gContractInfoIndex--
                                if (Global.gContractInfoIndex == 0) {
                                    Global.gContractInfoIndex = Global.gContractInfoList.size - 1
                                } else {
                                    Global.gContractInfoIndex--
                                }
                                AnimationUtils.loadAnimation(context, R.anim.kline_top_in)
                            }

                            val newContractInfo = Global.gContractInfoList[Global.gContractInfoIndex]
                            if (newContractInfo != null) {
                                // The chart is loaded for the new contract before the slide-in
                                // animation starts, and the right panel is cleared because it
                                // still shows the old contract's quote.
                                if (!CommonUtils.isEmpty(newContractInfo.contractNo) && !CommonUtils.isEmpty(newContractInfo.exchangeNo)) {
                                    updateTimeView(newContractInfo)
                                    anim.setAnimationListener(TimeChartAnimationListener(newContractInfo, presenter, context))
                                    this@TimeChartViewHolder.timeView.startAnimation(anim)
                                    KLineChartViewHolder.clearRightUI(itemView)
                                }
                            }
                        }
                    }
                }
            }
        } else {
            // Vertical mode gives the chart a fixed 360dp and removes the fling listener, so
            // swipes no longer change the contract.
            timeView.isParent = false
            llFlowing?.visibility = View.VISIBLE
            llTimeLineRight.visibility = View.GONE
            llTimeViewHolder.layoutParams.height = DensityUtil.dp2px(context.context, 360.0f)
            itemView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            timeView.setTimeKlineViewUpFlingListener(null)
        }

        // Reloads when the contract number differs from the one held by timeViewUtils, when a
        // change was requested, or on the first bind; TextUtils.equals treats two nulls as equal,
        // so two null contracts do not trigger a reload.
        if (!TextUtils.equals(contractInfo?.contractNo, timeViewUtils?.contractInfo?.contractNo) || conChanged || !contractInfoInited) {
            contractInfoInited = true
            updateTimeView(contractInfo)
        }

        // Without permission, the trade list and its title are hidden and the delay tip is shown.
        // The tip is hidden again when AccessConfig.noMarketPermission is set and the exchange is
        // in Global.gNoMarketExchangeList; getNoMarketExchangeList is called before that list is
        // read.
        if (!PermissionUtils.havePermission(contractInfo)) {
            if (rvContractDetai != null) {
                rvContractDetai.visibility = View.GONE
                llContractDetaiDelayTip.visibility = View.VISIBLE
                tvDetails.visibility = View.GONE
            }

            PermissionUtils.getNoMarketExchangeList()
            if (AccessConfig.noMarketPermission && contractInfo != null && Global.gNoMarketExchangeList.contains(contractInfo.exchangeNo)) {
                llContractDetaiDelayTip.visibility = View.GONE
            }
        } else {
            if (rvContractDetai != null) {
                rvContractDetai.visibility = View.VISIBLE
                llContractDetaiDelayTip.visibility = View.GONE
                tvDetails.visibility = View.VISIBLE
            }
        }

        // The global flag is applied on each bind, and showDealDetails or hideDealDetails writes
        // it back to preferences.
        if (Global.gShowDealDetails) {
            showDealDetails()
        } else {
            hideDealDetails()
        }
        // Both clicks forward a fixed event code (8 for the tip, 2 for the landscape icon) with
        // empty params; the presenter decides what each code does.
        llContractDetaiDelayTip.setOnClickListener {
            val params = mutableMapOf<String, Any>()
            presenter?.dealItemEvent(8, params)
        }
        ivLandscapeTime.setOnClickListener {
            val params = mutableMapOf<String, Any>()
            presenter?.dealItemEvent(2, params)
        }
    }

    /**
     * Always hands the contract to timeViewUtils and calls show(false). Touch mode is reset and
     * the first-load flag set only when the contract's market feed, future or stock, is connected.
     */
    private fun updateTimeView(contractInfo: ContractInfo?) {
        timeViewUtils?.setContractInfo(contractInfo)
        if ((MarketUtils.isFuture(contractInfo) && ChartsDataFeedFactory.getInstances().isConnected)
                || (MarketUtils.isStock(contractInfo) && StockChartsDataFeedFactory.getInstances().isConnected)) {
            timeViewUtils?.resetTimesViewTouchMode()
            timeViewUtils?.setIsFirst(true)
            LogUtils.e("TimesView....updateTimeView...", "setIsFirst:")
        }
        timeViewUtils?.show(false)
        LogUtils.e("TimesView....updateTimeView...", "end:")
    }

    /**
     * Replaces the local rows with Global.transactionList and scrolls to the last, newest row. An
     * empty or null source still ends with a notify, which clears the list on screen.
     */
    private fun updateDealDetail() {
        val transactionList = Global.transactionList
        transactionDetailInfoList.clear()
        if (transactionList != null && transactionList.size > 0) {
            transactionDetailInfoList.addAll(transactionList)
            rvContractDetai?.scrollToPosition(transactionDetailInfoList.size - 1)
        }
        transactionDetailAdapter2.notifyDataSetChanged()
    }

    /**
     * Checks run in order: no permission clears both the local and the global list; a null quote
     * or a quote for another contract than the main one is dropped.
     */
    fun updateTransaction(contractInfo: ContractInfo?, mc: MarketContract?) {
        if (!PermissionUtils.havePermission(contractInfo)) {
            clearTransaction()
            return
        }

        if (mc == null) {
            return
        }
        if (MarketUtils.getMainContractCode(contractInfo) != mc.code) {
            return
        }
        synchronized(this) {
            // The first usable quote is only stored. After that, a row is added when filledNum
            // changes; for example, a stored "100" followed by "105" adds a row whose volume is
            // the new quote's currNumber.
            if (lastMarketContract != null
                    && !CommonUtils.isEmpty(lastMarketContract?.filledNum)
                    && lastMarketContract?.filledNum != mc.filledNum) {
                //和最后一条数据的成交量不一样
                if (mc.exchangeCode == "KRX") {
                    //韩国市场特殊处理，时间没变时不更新
                    if (lastMarketContract?.time == mc.time) {
                        return
                    }
                }
                val transactionDetailInfo = TransactionDetailInfo().apply {
                    oldClose = mc.oldClose
                    var price = mc.currPrice
                    // On NASD the price comes from PriceType: "1" uses prePrice, "3" uses
                    // afterPrice, and any other value keeps currPrice.
                    if ("NASD" == mc.exchangeCode) {
                        when {
                            "1" == mc.PriceType -> price = mc.prePrice
                            "3" == mc.PriceType -> price = mc.afterPrice
                        }
                    }
                    this.price = price
                    tradeDate = mc.time
                    tradeVol = mc.currNumber
                }
                addTransaction(transactionDetailInfo)
                lastMarketContract = mc
            } else {
                lastMarketContract = mc
            }
        }
    }

    private fun addTransaction(info: TransactionDetailInfo?) {
        // Drops null rows and rows whose volume converts to zero or less; a kept row is appended
        // and the list is then trimmed.
        if (info == null || DataCastUtil.stringToInt(info.tradeVol) <= 0) return

        if (transactionDetailInfoList == null) return

        transactionDetailInfoList.add(info)
        if (transactionDetailInfoList.size > 0) {
            transactionDetailAdapter2.notifyItemInserted(transactionDetailInfoList.size - 1)
            deleteTransaction()
        }
    }

    /**
     * 成交明镜删除第一条
     */
    private fun deleteTransaction() {
        if (transactionDetailInfoList != null) {
            // Removes at most one row per call, so the list stays within Global.gFillDetailNum
            // because every insert calls this; with a cap of 50, the 51st row pushes out index 0.
            if (transactionDetailInfoList.size > Global.gFillDetailNum) {
                transactionDetailInfoList.removeAt(0)
                transactionDetailAdapter2.notifyItemRemoved(0)
            }
        }
    }

    /**
     * Global.transactionList is cleared as well, so a later updateDealDetail starts from an empty
     * source.
     */
    fun clearTransaction() {
        if (transactionDetailInfoList == null) return

        Global.transactionList.clear()
        transactionDetailInfoList.clear()
        transactionDetailAdapter2.notifyDataSetChanged()
    }

    /**
     * The animator runs from -120dp to 0 and passes its values to DropAnimatorUpdateListener. The
     * non-animated path sets rightMargin to 0 directly, leaving isShowFlowing and the saved
     * "transaction_show" preference unchanged.
     */
    private fun showFlowing(isAnimate: Boolean) {
        if (isShowFlowing) return
        val animator = createDropAnimator(llFlowing, -DensityUtil.dip2px(itemView.context, 120f), 0)
        animator.interpolator = AccelerateInterpolator()
        if (isAnimate) {
            SharePrefUtil.put(itemView.context, "transaction_show", true)
            isShowFlowing = true
            animator.duration = 350L
            animator.start()
        } else {
            val currentLF = llFlowing?.layoutParams as LinearLayout.LayoutParams
            currentLF.rightMargin = 0
            llFlowing?.requestLayout()
        }
    }

    /**
     * 隐藏报价窗口
     */
    private fun hideFlowing(animate: Boolean) {
        // The reverse of showFlowing: the animator runs from 0 to -120dp, and the non-animated
        // path moves the panel off to the right through a negative rightMargin.
        if (!isShowFlowing) return
        val animator =
            createDropAnimator(llFlowing, 0, -DensityUtil.dip2px(itemView.context, 120f))
        animator.interpolator = DecelerateInterpolator()
        if (animate) {
            SharePrefUtil.put(itemView.context, "transaction_show", false)
            isShowFlowing = false
            animator.duration = 350
            animator.start()
        } else {
            val currentLF = llFlowing?.layoutParams as LinearLayout.LayoutParams
            currentLF.rightMargin = -DensityUtil.dip2px(itemView.context, 120f)
            llFlowing?.requestLayout()
        }
    }

    /**
     * When either animation ends, timeView.hasNewData is set, so the chart is marked as having new
     * data once the panel has finished moving.
     */
    private fun createDropAnimator(v: View?, start: Int, end: Int): ValueAnimator {
        val animator = ValueAnimator.ofInt(start, end)
        val listener = object : DropAnimatorUpdateListener(v) {}
        animator.addUpdateListener(listener)
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                if (itemView != null && timeView != null) {
                    timeView.hasNewData = true
                }
            }
        })
        return animator
    }

    /**
     * 显示成交明镜
     */
    private fun showDealDetails() {
        // Saves the flag under "record_is_show_details" and scrolls to the newest row before
        // sliding the panel in; nothing happens when the layout has no panel.
        if (llFlowing != null) {
            Global.gShowDealDetails = true
            SharePrefUtil.put(
                itemView.context, "record_is_show_details", Global.gShowDealDetails
            )
            if (transactionDetailInfoList != null) {
                if (transactionDetailInfoList.size > 0) {
                    rvContractDetai?.scrollToPosition(transactionDetailInfoList.size - 1)
                }
            }
            showFlowing(true)
        }
    }

    /**
     * 隐藏成交明镜
     */
    private fun hideDealDetails() {
        // Mirrors showDealDetails: the flag is saved as false and the panel slides out, again only
        // when the panel exists.
        if (llFlowing != null) {
            Global.gShowDealDetails = false
            SharePrefUtil.put(
                itemView.context, "record_is_show_details", Global.gShowDealDetails
            )
            hideFlowing(true)
        }
    }


    /**
     * Any IndexManager change redraws the time chart through timeViewUtils.
     */
    val ob = object : Observer<IndexManagerBean> {
        override fun onChanged(t: IndexManagerBean) {
            timeViewUtils?.updateTimesView()
        }
    }

    /**
     * The payload keys are read from Bundles in initViewHolder;
     * KEY_ITEM_TIME_JIAOYIMINGXI_CHECK_CHANGE is not read in this class.
     */
    companion object {
        const val KEY_ITEM_TIME_JIAOYIMINGXI_CHANGE = "key_item_time_jiaoyimingxi_change"
        const val KEY_ITEM_TIME_JIAOYIMINGXI_CHECK_CHANGE = "key_item_time_jiaoyimingxi_check_change"
        const val KEY_ITEM_TIME_CHART_CHANGE = "time_chart_changed"

        val itemLayoutId: Int
            get() = R.layout.item_pankou_time_chart

        /**
         * The global minute objects are created if missing, and their feed listeners are set again
         * on every call. The quote is looked up by the main contract's exchange and contract
         * numbers, but the request uses the codes of the contract passed in. Commodity type "10"
         * goes to the stock feed and "00" or "01" to the futures feed; other types send nothing.
         * When the quote has an oldClose, it is passed to the minute object and, if present, the
         * matching K-line object.
         */
        fun sendTransactDetail(contractInfo: ContractInfo?) {
            if (Global.gMarketMinute == null) {
                Global.gMarketMinute = MarketMinute()
            }
            if (Global.gStockMarketMinute == null) {
                Global.gStockMarketMinute = StockMarketMinute()
            }
            Global.gMarketMinute.setChartsListener(ChartsDataFeedFactory.getInstances())
            Global.gStockMarketMinute
                .setChartsListener(StockChartsDataFeedFactory.getInstances())
            val info: ContractInfo?
            if (contractInfo != null) {
                info = MarketUtils.getMainContractInfo(contractInfo)
                val mc = Global.contractMarketMap[StringUtils.combineString(
                    info.exchangeNo,
                    info.contractNo
                )]
                if ("10" == contractInfo.commodityType) {
                    if (Global.gStockMarketMinute != null) {
                        Global.gStockMarketMinute.sendStockTransactDetail(
                            contractInfo.exchangeNo, contractInfo.contractNo
                        )
                        if (mc != null && mc.oldClose != null) {
                            Global.gStockMarketMinute.setOldClose(mc.oldClose)
                            if (Global.gStockMarketKLine != null) {
                                Global.gStockMarketKLine.setOldClose(mc.oldClose)
                            }
                        }
                    }
                } else if ("00" == contractInfo.commodityType || "01" == contractInfo.commodityType) {
                    if (Global.gMarketMinute != null) {
                        Global.gMarketMinute.sendFutureTransactDetail(
                            contractInfo.exchangeNo, contractInfo.contractNo
                        )
                        if (mc != null && mc.oldClose != null) {
                            Global.gMarketMinute.setOldClose(mc.oldClose)
                            if (Global.gMarketKLine != null) {
                                Global.gMarketKLine.setOldClose(mc.oldClose)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * equals is true for any two TypeObjects, so any two items compare as equal by equals.
     * compareTo returns 0 only when all four fields match and 1 otherwise, never a negative
     * number.
     */
    class TypeObject : Comparable<Any> {

        var needRefreshTimeChart: Boolean = false
        var contractInfo: ContractInfo? = null
        var mc: MarketContract? = null
        var horizontal: Boolean? = null

        override fun equals(other: Any?): Boolean {
            return other is TypeObject
        }

        override fun compareTo(other: Any): Int {
            if (other is TypeObject) {
                if (other.needRefreshTimeChart == needRefreshTimeChart
                    && other.horizontal == horizontal
                    && other.mc == mc
                    && other.contractInfo == contractInfo
                ) {
                    return 0
                }
            }
            return 1
        }

    }

}
