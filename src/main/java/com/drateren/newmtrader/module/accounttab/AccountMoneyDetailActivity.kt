/*
 * Shows one account's funds as rows of fields against columns of currencies, for a login type
 * passed in the intent extra "holder_fragment_type_key", which the account picker can change.
 * onCreate runs initView, which sets up views, the ViewModel and the adapter, then initData, which
 * gets the trading and market feeds and calls setAccountByLoginType. setAccountByLoginType keeps a
 * single observer, on the LiveData for the current type, and then calls update directly through
 * getAllData. update copies each feed's fund list into the matching LiveData, and the observer
 * rebuilds the rows in generateWholeList. The feeds also call update on their own between onStart
 * and onStop, and computeDisplay keeps a window of rows around the visible range once scrolling
 * stops.
 */
package com.drateren.newmtrader.module.accounttab

import com.alibaba.android.arouter.facade.annotation.Route

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import autodispose2.AutoDispose
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider

import com.dalverix.android.common.base.BaseActivity
import com.dalverix.android.common.base.Global
import com.dalverix.android.common.businessmodel.beans.AccountMoneyDetailModel
import com.dalverix.android.common.businessmodel.db.TradeListSetBean
import com.dalverix.android.common.db.beandao.TradeListSetDao
import com.dalverix.android.common.db.manager.AccessDbManager
import com.dalverix.android.common.socketserver.market.future.interfuture.MarketDataFeed
import com.dalverix.android.common.socketserver.market.future.interfuture.MarketDataFeedFactory
import com.dalverix.android.common.socketserver.market.stock.interstock.StockMarketDataFeed
import com.dalverix.android.common.socketserver.market.stock.interstock.StockMarketDataFeedFactory
import com.dalverix.android.common.socketserver.trader.future.chinafuture.ChinaFuturesTradeDataFeed
import com.dalverix.android.common.socketserver.trader.future.chinafuture.ChinaFuturesTradeDataFeedFactory
import com.dalverix.android.common.socketserver.trader.future.chinafuture.beans.CfFundsResponceInfo
import com.dalverix.android.common.socketserver.trader.future.interfuture.TraderDataFeed
import com.dalverix.android.common.socketserver.trader.future.interfuture.TraderDataFeedFactory
import com.dalverix.android.common.socketserver.trader.stock.interstock.StockTraderDataFeed
import com.dalverix.android.common.socketserver.trader.stock.interstock.StockTraderDataFeedFactory
import com.dalverix.android.common.socketserver.trader.unifiedaccount.UnifiedTraderDataFeed
import com.dalverix.android.common.socketserver.trader.unifiedaccount.UnifiedTraderDataFeedFactory
import com.dalverix.android.common.tag.TraderTag
import com.dalverix.android.common.utils.DensityUtil
import com.dalverix.android.common.utils.loadsir.core.LoadService
import com.dalverix.android.common.view.popup.AccessPopupWindow
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener
import com.drateren.beans.AccountResponseInfo
import com.drateren.livedata.DataState
import com.drateren.livedata.GlobalViewConfig
import com.drateren.livedata.WithPullRefreshStateLiveData
import com.drateren.loadSir.EmptyCallback
import com.drateren.loadSir.ErrorCallback
import com.drateren.loadSir.LoadingCallback
import com.drateren.newmtrader.R
import com.drateren.newmtrader.databinding.AppActivityAccountMoneyDetailBinding
import com.drateren.newmtrader.module.accounttab.helper.AccountMoneyDetailAdapter
import com.drateren.newmtrader.module.accounttab.helper.BizhongFundHelper
import com.drateren.newmtrader.module.accounttab.helper.TopAccountHelper

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable

import java.util.concurrent.TimeUnit

import kotlin.math.PI
import kotlin.math.atan

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 账户明细界面展示总页面
 */
@Route(path = "/shell/AccountMoneyDetail")
class AccountMoneyDetailActivity : BaseActivity() {

    /**
     * One row of the table: a field definition as title, plus the values for every column. In a
     * single build every row shares the same column list and the same jibi entry.
     */
    data class LineData(
        val title: TradeListSetBean,
        val accountResponseInfoList: List<AccountResponseInfo>,
        val jibi: AccountResponseInfo?
    )

    companion object {
        /**
         * Number of extra rows kept beyond the visible range on each side when computeDisplay sets
         * the display window.
         */
        private const val showOffset = 20
    }

    /**
     * Set only in layoutView; every method here that touches views needs it to have run first.
     */
    private lateinit var binding: AppActivityAccountMoneyDetailBinding

    /**
     * Created in initView before initData runs, so the observers that setAccountByLoginType
     * registers always find it.
     */
    private var viewModel: VM? = null
    private var loadService: LoadService<Any>? = null


    /**
     * These feeds are filled in initData and are observed only between onStart and onStop.
     */
    private var traderDataFeed: TraderDataFeed? = null//国际期货
    private var marketDataFeed: MarketDataFeed? = null//国际期货
    private var stockTraderDataFeed: StockTraderDataFeed? = null//国际股票-国际期货
    private var stockMarketDataFeed: StockMarketDataFeed? = null//国际股票-国际期货
    private var unifiedTraderDataFeed: UnifiedTraderDataFeed? = null//统一账户
    private var chinaFuturesTradeDataFeed: ChinaFuturesTradeDataFeed? = null//中国期货
    /**
     * Created once in initView and given the holder type each time setAccountByLoginType runs.
     */
    private var topAccountHelper: TopAccountHelper? = null

    /**
     * The adapter is constructed with this same instance, so generateWholeList clears and refills
     * it in place and must never replace it.
     */
    private var list: MutableList<LineData>? = null

    private var adapter: AccountMoneyDetailAdapter? = null
    /**
     * Slice of list from firstItemPosition up to but not including lastItemPosition, rebuilt by
     * updateDisplayList.
     */
    private val displayList: MutableList<LineData> = mutableListOf()
    private lateinit var manager: LinearLayoutManager

    /**
     * Bounds of the display window; computeDisplay updates them and marks updateDisplay when
     * either one changes.
     */
    private var firstItemPosition: Int = 0
    private var lastItemPosition: Int = 0
    /**
     * Dirty flag: computeDisplay sets it and updateDisplayList clears it, so the slice is rebuilt
     * only when the window has moved.
     */
    private var updateDisplay: Boolean = false

    /**
     * True while the list is being dragged or is settling, and false once it is idle.
     */
    private var isScroll = false

    /**
     * The binding is inflated here and its root becomes the content view.
     */
    override fun layoutView(): View {
        binding = AppActivityAccountMoneyDetailBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun layoutId(): Int {
        return 0
    }

    /**
     * The order matters: initView creates viewModel, list and adapter, which initData's observers
     * write into, and loadData is then only a hook because the data arrives through update.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initView()

        initData()

        loadData(true)
    }

    private fun initView() {
        // Tilt of the splash view in degrees: atan(9/35) = atan(0.2571) ≈ 0.2517 rad, and × 180/π
        // that gives about 14.42°.
        val rotationAngle = (atan(9 / 35.toDouble()) * (180 / PI)).toFloat()
        binding.viewSplash.rotation = rotationAngle
        binding.viewSplash.translationY = 2f //往下移一点

        // 顶部账号栏
        if (topAccountHelper == null) topAccountHelper = TopAccountHelper(this)

        // The account switcher opens only when at least one login type is active and has a
        // non-empty account string.
        if ((Global.isUnifiedLogin && !TextUtils.isEmpty(Global.unifiedUserAccount))
            || (Global.isStockLogin && !TextUtils.isEmpty(Global.stockUserAccount))
            || (Global.isLogin && !TextUtils.isEmpty(Global.userAccount))
        ) {
            binding.tvAccount.setOnClickListener {
                showAccountDialog(
                    binding.llPagerTitleAccount, binding.tvAccount
                )
            }
        }

        //扩大触发区域
        GlobalViewConfig.expandClickArea(binding.ivTitleDownArrow, DensityUtil.dp2px(this, 20f))
        // The arrow only forwards the tap, so it does nothing when tvAccount has no listener.
        binding.ivTitleDownArrow?.setOnClickListener {
            binding.tvAccount.performClick()
        }
        // 返回按钮监听
        binding.ivBack?.setOnClickListener { onBackPressed() }

        //统一正在加载中显示
        viewModel = ViewModelProvider(this).get(VM::class.java)
        // Loading, empty and error states cover the content holder, and tapping retry calls
        // loadData(true).
        loadService = LoadService.register(binding.llBellowContentHolder) {
            //没网时，点页面重试
            loadData(true)
        }
        // The loading state stays until generateWholeList switches it to success or empty.
        loadService?.showCallback(LoadingCallback::class.java)
        // Fallback after 5000 ms: if the loading state is still showing, switch to error.
        // AutoDispose ties the subscription to this activity's lifecycle.
        Observable.timer(5000, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
            .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
            .subscribe {
                if (loadService?.getCurrentCallback() == LoadingCallback::class.java) {
                    loadService?.showCallback(ErrorCallback::class.java)
                }
            }

        // 刷新控件设置
        binding.refreshLayout.setEnableLoadmore(false)

        // 横向滑动状态组
        manager = LinearLayoutManager(baseContext)
        // The adapter receives the shared horizontal scroll view so that all rows can scroll
        // across together.
        binding.rvView.layoutManager = manager
        list = mutableListOf()
        adapter = AccountMoneyDetailAdapter(
            baseContext,
            list, binding.horizontalScrollView
        )
        binding.rvView.adapter = adapter

        // The first window is computed 200 ms later, once the RecyclerView has been laid out and
        // can report visible positions.
        delayComputeDisplay()

        initListener()

    }

    /**
     * Passes an empty parameter map; VM.loadData does nothing with it.
     */
    private fun loadData(pullToRefresh: Boolean) {
        val param: MutableMap<String, Any?> = mutableMapOf()
        viewModel?.loadData(param, pullToRefresh)
    }

    private fun initListener() {
        // 适配器子项控件的监听
        adapter!!.setItemListener(object : AccountMoneyDetailAdapter.onItemListener {})

        // 滚动监听
        binding.rvView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // After each vertical scroll, every row's horizontal scroller is moved to the
            // adapter's scrollX, so newly bound rows line up with the columns.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                adapter!!.apply {
                    osvList?.forEach { osv ->
                        osv.scrollTo(scrollX, 0)
                    }
                }
            }

            // The display window is recomputed only when scrolling goes idle, not on every frame
            // of a drag or fling.
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                when (newState) {
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        isScroll = false
                        computeDisplay()
                    }

                    RecyclerView.SCROLL_STATE_DRAGGING -> {
                        isScroll = true
                    }

                    RecyclerView.SCROLL_STATE_SETTLING -> {
                        isScroll = true
                    }
                }
            }
        })

        binding.refreshLayout.setOnRefreshLoadmoreListener(object :
            OnRefreshLoadmoreListener {
            // The pull-to-refresh gesture closes at once and triggers no reload; fresh data comes
            // only from the feeds.
            override fun onRefresh(refreshlayout: RefreshLayout) {
                binding.refreshLayout.finishRefresh()
            }

            override fun onLoadmore(refreshlayout: RefreshLayout) {
            }
        })


    }

    /**
     *  获取所有数据
     */
    private fun getAllData() {
        // Calls update directly with a null Observable, as a feed would, so the current cached
        // feed values are posted without waiting for the next push.
        update(null, TraderTag(207))//国际期货
        update(null, TraderTag(505))
        update(null, TraderTag(307))//国际股票-国际期货
        update(null, TraderTag(610))//统一账户
        update(null, TraderTag(607))
        update(null, TraderTag(310))
        update(null, TraderTag(213))
        update(null, TraderTag(510))
    }

    /**
     * Gets the feed instances only when the fields are still null, then builds the screen for the
     * current holder type.
     */
    private fun initData() {
        if (traderDataFeed == null) {
            traderDataFeed = TraderDataFeedFactory.getInstances(this)
        }
        if (chinaFuturesTradeDataFeed == null) {
            chinaFuturesTradeDataFeed = ChinaFuturesTradeDataFeedFactory.getInstances(this)
        }
        if (stockTraderDataFeed == null) {
            stockTraderDataFeed = StockTraderDataFeedFactory.getInstances(this)
        }
        if (unifiedTraderDataFeed == null) {
            unifiedTraderDataFeed = UnifiedTraderDataFeedFactory.getInstances(this)
        }

        // 初始行情数据
        if (marketDataFeed == null) {
            marketDataFeed = MarketDataFeedFactory.getInstances()
        }
        if (stockMarketDataFeed == null) {
            stockMarketDataFeed = StockMarketDataFeedFactory.getInstances()
        }
        setAccountByLoginType()//初始化界面
    }

    private fun setAccountByLoginType() {
        // 1 统一账户，2 国际期货，3 国际股票，4 中国期货
        val holderType = intent.getIntExtra("holder_fragment_type_key", 1)
        topAccountHelper?.setHolderFragmentType(holderType)

        // Example: holderType 2 gives the account_fa string followed by Global.userAccount, and an
        // unknown type leaves the text empty.
        val tvAccountStr = when (holderType) {
            1 -> {
                getString(R.string.account_ia) + Global.unifiedUserAccount
            }

            2 -> {
                getString(R.string.account_fa) + Global.userAccount
            }

            3 -> {
                getString(R.string.account_sa) + Global.stockUserAccount
            }

            4 -> {
                getString(R.string.account_ia) + Global.cfUserAccount
            }

            else -> {
                ""
            }
        }
        binding.tvAccount.text = tvAccountStr

        // All four observers are removed before one is added, so after a switch from
        // showAccountDialog the old type's LiveData can no longer rebuild the list.
        viewModel?.unifiedFundListLiveData?.removeObservers(this)
        viewModel?.internationalFuturesFundListLiveData?.removeObservers(this)
        viewModel?.internationalStockZijiListLiveData?.removeObservers(this)
        viewModel?.chinaFuturesFundListLiveData?.removeObservers(this)
        adapter?.holderType = holderType

        when (holderType) {
            1 -> {
                // When new data arrives, the jibi entry is read from the feed at that moment, and
                // the field layout is loaded from the database under the "unified"/"fund" keys.
                viewModel?.unifiedFundListLiveData?.observe(this) { list ->
                    val unifiedFloatingProfit = unifiedTraderDataFeed?.unifiedFloatingProfit
                    val jibiInfoUnified = unifiedFloatingProfit?.jibiInfoUnified
                    val listBean =
                        AccessDbManager.create(TradeListSetDao::class.java).getListBean(
                            "unified", "fund", true, false
                        )
                    generateWholeList(jibiInfoUnified, listBean, list)
                }
            }

            2 -> {
                // Same flow as type 1, using the international futures feed and the
                // "futures"/"fund" layout.
                viewModel?.internationalFuturesFundListLiveData?.observe(this) { list ->
                    val floatingProfit = traderDataFeed?.floatingProfit
                    val jibiInfo = floatingProfit?.jibiInfo
                    val listBean =
                        AccessDbManager.create(TradeListSetDao::class.java).getListBean(
                            "futures", "fund", true, false
                        )
                    generateWholeList(jibiInfo, listBean, list)
                }
            }

            3 -> {//国际股票-国际期货
                // Same flow again, using the stock feed and the "stock"/"fund" layout.
                viewModel?.internationalStockZijiListLiveData?.observe(this) { list ->
                    val floatingProfit = stockTraderDataFeed?.floatingProfit
                    val jibiInfo = floatingProfit?.jibiInfo
                    val listBean =
                        AccessDbManager.create(TradeListSetDao::class.java).getListBean(
                            "stock", "fund", true, false
                        )
                    generateWholeList(jibiInfo, listBean, list)
                }
            }
        }
        // Runs after the observer is registered, so the values posted now reach the new observer.
        getAllData()
    }

    /**
     * 根据资金 jibiInfo ， fundInfoList 生成界面展示的 List
     * 每行有一个标题，对应一个状态list,状态list与标题位置要一一对应，
     */
    private fun generateWholeList(
        jibi: AccountResponseInfo?,
        tradeListSetBeanList: MutableList<TradeListSetBean>,
        accountResponseInfoList: List<AccountResponseInfo>?
    ) {
        // Success when there is a jibi entry or at least one currency; otherwise the empty state.
        // Either one also stops the 5 s error fallback, which acts only while loading is showing.
        if (jibi != null || accountResponseInfoList?.isNotEmpty() == true) {
            loadService?.showSuccess()
        } else {
            loadService?.showCallback(EmptyCallback::class.java)
        }

        // Rows and column headers are both cleared, so every rebuild starts fresh.
        list?.clear()
        binding.llHorizontalTitleHolder.removeAllViews()
        // Example: chooseCurrency 0 uses jibi's own currencyNo, 1 gives the orderpage_jibi label
        // plus "-HKD", and any other value besides 2 gives null, in which case no jibi header is
        // drawn.
        val currencyNo = when (Global.chooseCurrency) {
            0 -> jibi?.currencyNo
            1 -> getString(R.string.orderpage_jibi) + "-HKD"
            2 -> getString(R.string.orderpage_jibi) + "-RMB"
            else -> null
        }
        if (jibi != null && !currencyNo.isNullOrEmpty()) {
            val inflater = LayoutInflater.from(this)
            // Inflating with a non-null root attaches the layout to the holder and returns the
            // holder itself. Because the holder was just cleared, the findViewById calls below
            // find this header's views.
            val inflate = inflater.inflate(
                R.layout.app_activity_account_money_detail_title,
                binding.llHorizontalTitleHolder
            )
            val tv = inflate.findViewById<TextView>(R.id.tv_title1)
            val bottom = inflate.findViewById<View>(R.id.ivBottom)
            tv.text = currencyNo
            bottom.visibility = View.VISIBLE

            // Only the jibi header is clickable, and it opens the currency picker.
            tv.setOnClickListener {//只能切换币种  标题文字
                showJibiDialog(tv, tv)
            }
        }

        // This local list is the column order: jibi first, if present, then each currency. Each
        // header added below follows the same order, which keeps titles and values aligned.
        val list: MutableList<AccountResponseInfo> = ArrayList()
        if (jibi != null) {
            list.add(jibi)
        }
        if (accountResponseInfoList != null) {
            for (accountResponseInfo in accountResponseInfoList) {
                list.add(accountResponseInfo)
                val inflater = LayoutInflater.from(this)
                // With a null root the view is not attached, so it has to be added to the holder
                // explicitly.
                val inflate = inflater.inflate(
                    R.layout.app_activity_account_money_detail_title,
                    null
                )
                val tv = inflate.findViewById<TextView>(R.id.tv_title1)
                tv.text = accountResponseInfo.currencyNo
                binding.llHorizontalTitleHolder.addView(inflate)
            }

        }
        // The first field whose fieldId is "0" is taken out of the layout list and gets no row,
        // and only that one is removed. The removal also changes the list passed in by the caller.
        var tlsb: TradeListSetBean? = null
        for (tradeListSetBean in tradeListSetBeanList) {
            if ("0" == tradeListSetBean.fieldId) {
                tlsb = tradeListSetBean
                break
            }
        }


        if (tlsb != null) {
            tradeListSetBeanList.remove(tlsb)
        }
        // Example: 5 layout beans, one of them with fieldId "0", plus jibi and 3 currencies give 4
        // rows of 4 columns each.
        for (tradeListSetBean in tradeListSetBeanList) {
            this@AccountMoneyDetailActivity.list?.add(
                LineData(
                    tradeListSetBean,
                    list,
                    jibi
                )
            )
        }
        // Only the full row list is rebound here; displayList is refreshed separately by
        // computeDisplay.
        adapter?.notifyDataSetChanged()
    }

    //Tv_title1 切换的弹框
    private fun showJibiDialog(parent: View, tv_title1: TextView) {
        // Offers three fixed currencies. An option's index is what BizhongFundHelper.setType
        // receives, and indices 1 and 2 match the HKD and RMB cases in generateWholeList.
        val window = AccessPopupWindow(this)
        val list: MutableList<String> = mutableListOf()
        //写死美金
        list.add(getString(R.string.orderpage_jibi) + "-USD")
        list.add(getString(R.string.orderpage_jibi) + "-HKD")
        list.add(getString(R.string.orderpage_jibi) + "-RMB")

        for (i in list.indices) {
            val view = TextView(this)
            view.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            // Each option is made at least as wide as the anchor view.
            view.minWidth = parent.measuredWidth
            view.setPadding(
                DensityUtil.dp2px(this, 10f),
                DensityUtil.dp2px(this, 8f),
                DensityUtil.dp2px(this, 10f),
                DensityUtil.dp2px(this, 8f)
            )
            view.text = list[i]

            // The option whose text matches the current header is highlighted.
            if (tv_title1.text == view.text) {
                view.setTextColor(Color.parseColor("#FF3599FF"))
            } else {
                view.setTextColor(resources.getColor(R.color.colorGray_333333))
            }

            view.gravity = Gravity.CENTER
            view.textSize = 14f
            view.setOnClickListener {
                // The header text changes only for a futures or stock login, but setType runs and
                // the popup closes in every case.
                if (Global.isLogin || Global.isStockLogin) {
                    tv_title1.text = list[i]
                }
                BizhongFundHelper.setType(i, this@AccountMoneyDetailActivity)
                window.dismiss()
            }
            window.addData(view)
        }
        window.showPopupWindow(tv_title1)
    }

    /**
     * Lists one entry per logged-in account with a non-empty account string, in this order:
     * futures, stock, unified.
     */
    private fun showAccountDialog(parent: View, tv_title1: TextView) {
        val window = AccessPopupWindow(this)
        val list: MutableList<String> = mutableListOf()
        if (Global.isLogin && !TextUtils.isEmpty(Global.userAccount)) {
            list.add(getString(R.string.account_fa) + Global.userAccount)
        }
        if (Global.isStockLogin && !TextUtils.isEmpty(Global.stockUserAccount)) {
            list.add(getString(R.string.account_sa) + Global.stockUserAccount)
        }
        if (Global.isUnifiedLogin && !TextUtils.isEmpty(Global.unifiedUserAccount)) {
            list.add(getString(R.string.account_ia) + Global.unifiedUserAccount)
        }

        for (i in list.indices) {
            val view = TextView(this)
            view.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            view.minWidth = parent.measuredWidth
            view.setPadding(
                DensityUtil.dp2px(this, 10f),
                DensityUtil.dp2px(this, 8f),
                DensityUtil.dp2px(this, 10f),
                DensityUtil.dp2px(this, 8f)
            )
            view.text = list[i]

            // The entry matching the current account text is highlighted.
            if (binding.tvAccount.text.toString() == list[i]) {
                view.setTextColor(resources.getColor(R.color.new_text_optional))
            } else {
                view.setTextColor(resources.getColor(R.color.colorGray_333333))
            }
            view.gravity = Gravity.CENTER
            view.textSize = 14f
            view.setOnClickListener {
                tv_title1.text = list[i]
                // With a single account there is nothing to switch to. The unified entry maps to
                // type 1, and any other entry without the futures prefix maps to type 3.
                if (list.size > 1) {
                    if (list[i] == getString(R.string.account_ia) + Global.unifiedUserAccount) {
                        //统一账户
                        intent.putExtra("holder_fragment_type_key", 1)
                        setAccountByLoginType()
                    } else if (list[i].contains(getString(R.string.account_fa))) {
                        //期货
                        intent.putExtra("holder_fragment_type_key", 2)
                        setAccountByLoginType()
                    } else {
                        //股票
                        intent.putExtra("holder_fragment_type_key", 3)
                        setAccountByLoginType()
                    }
                }
                window.dismiss()
            }
            window.addData(view)
        }
        window.showPopupWindow(tv_title1)
    }

    /**
     * Registers with each trading feed and its floating-profit object while the activity is
     * started; onStop removes the same set.
     */
    override fun onStart() {
        super.onStart()

        unifiedTraderDataFeed?.addObserver(this)// 统一
        unifiedTraderDataFeed?.unifiedFloatingProfit?.addObserver(this)//统一

        traderDataFeed?.addObserver(this)//国际期货
        traderDataFeed?.floatingProfit?.addObserver(this)//国际期货

        chinaFuturesTradeDataFeed?.addObserver(this)//国内期货
        chinaFuturesTradeDataFeed?.floatingProfit?.addObserver(this)//国内期货

        stockTraderDataFeed?.addObserver(this)// 国际股票-国际期货
        stockTraderDataFeed?.floatingProfit?.addObserver(this)// 国际股票-国际期货

        // The market feeds are fetched again if they are still null before this activity registers
        // with them.
        if (marketDataFeed == null) marketDataFeed = MarketDataFeedFactory.getInstances()
        marketDataFeed?.addObserver(this)
        if (stockMarketDataFeed == null) stockMarketDataFeed = StockMarketDataFeedFactory.getInstances()
        stockMarketDataFeed?.addObserver(this)
    }

    /**
     * Removes every registration made in onStart, so no update arrives after the activity is
     * stopped.
     */
    override fun onStop() {
        super.onStop()

        unifiedTraderDataFeed?.deleteObserver(this)
        unifiedTraderDataFeed?.unifiedFloatingProfit?.deleteObserver(this)

        traderDataFeed?.deleteObserver(this)
        traderDataFeed?.floatingProfit?.deleteObserver(this)

        chinaFuturesTradeDataFeed?.deleteObserver(this)
        chinaFuturesTradeDataFeed?.floatingProfit?.deleteObserver(this)

        stockTraderDataFeed?.deleteObserver(this)
        stockTraderDataFeed?.floatingProfit?.deleteObserver(this)

        if (marketDataFeed == null) marketDataFeed = MarketDataFeedFactory.getInstances()
        marketDataFeed?.deleteObserver(this)

        if (stockMarketDataFeed == null) stockMarketDataFeed = StockMarketDataFeedFactory.getInstances()
        stockMarketDataFeed?.deleteObserver(this)
    }

    /**
     * Receives both real feed notifications and the direct calls from getAllData. postValue makes
     * it safe to call from any thread, and the observers run on the main thread.
     */
    override fun update(o: java.util.Observable?, arg: Any?) {
        if (arg is TraderTag) {
            val traderTag = arg
            if (traderTag.mType == 207) {//国际期货
                // The feed's entries are copied into a new list, so the posted value is not the
                // feed's own list object. A null feed list posts an empty list.
                val zijinList: ArrayList<AccountResponseInfo>? =
                    traderDataFeed?.floatingProfit?.zijinList
                val fundList: MutableList<AccountResponseInfo> = mutableListOf()
                if (null != zijinList) fundList.addAll(zijinList)
                viewModel?.internationalFuturesFundListLiveData?.postValue(fundList)
            }
            if (traderTag.mType == 507) {//中国期货
                val zijinList: ArrayList<CfFundsResponceInfo.RequestDataBean>? =
                    chinaFuturesTradeDataFeed?.floatingProfit?.zijinList
                val fundList: MutableList<CfFundsResponceInfo.RequestDataBean> = mutableListOf()
                if (null != zijinList) fundList.addAll(zijinList)
                viewModel?.chinaFuturesFundListLiveData?.postValue(fundList)
            }
            if (traderTag.mType == 307) {//国际股票-国际期货
                val zijinList: ArrayList<AccountResponseInfo>? =
                    stockTraderDataFeed?.floatingProfit?.zijinList
                val fundList: MutableList<AccountResponseInfo> = mutableListOf()
                if (null != zijinList) fundList.addAll(zijinList)
                viewModel?.internationalStockZijiListLiveData?.postValue(fundList)
            }
            // The unified account reads fundList instead of zijinList, then follows the same
            // copy-and-post steps.
            if (traderTag.mType == 610) {//统一账户
                val fundList: MutableList<AccountResponseInfo> = mutableListOf()
                val accountResponseInfoList: List<AccountResponseInfo>? =
                    unifiedTraderDataFeed?.unifiedFloatingProfit?.fundList
                if (null != accountResponseInfoList) fundList.addAll(accountResponseInfoList)
                viewModel?.unifiedFundListLiveData?.postValue(fundList)
            }
        }
    }

    /**
     * The 200 ms delay lets the RecyclerView finish layout before visible positions are read.
     */
    private fun delayComputeDisplay() {
        binding.rvView.postDelayed(Runnable { this.computeDisplay() }, 200) //延迟200毫秒加载页面
    }

    /**
     * Nothing is computed before list is created in initView.
     */
    private fun computeDisplay() {
        val linesData = list ?: return

        val lastPosition = manager.findLastVisibleItemPosition()

        var lastItemPosition = 0
        // A last visible position of 0 takes the whole list. Otherwise the result is min(last +
        // 20, size): with 50 rows, 10 gives 30 and 40 gives 50.
        if (lastPosition == 0) lastItemPosition = linesData.size //列表总个数
        else {
            lastItemPosition =
                if (linesData.size - lastPosition > showOffset) lastPosition + showOffset
                else lastPosition + (linesData.size - lastPosition)
        }
        if (lastItemPosition != this.lastItemPosition) {
            updateDisplay = true
            this.lastItemPosition = lastItemPosition
        }

        // first
        val firstPosition = manager.findFirstVisibleItemPosition()
        // Example: a first visible position of 35 gives 15, while 20 or less, or -1 when nothing
        // is visible, gives 0.
        val firstItemPosition =
            if (firstPosition > showOffset) firstPosition - showOffset else 0
        if (firstItemPosition != this.firstItemPosition) {
            updateDisplay = true
            this.firstItemPosition = firstItemPosition
        }
        updateDisplayList()
    }

    /**
     * Copies rows first until last into displayList and rebinds, but only when computeDisplay
     * changed a bound since the last rebuild.
     */
    private fun updateDisplayList() {
        if (updateDisplay) {
            updateDisplay = false

            displayList.clear()
            list?.let { list ->
                for (i in firstItemPosition until lastItemPosition) {
                    val lineData = list[i]
                    displayList.add(lineData)
                }
            }

            adapter?.notifyDataSetChanged()
        }
    }

    private fun updateDisplayListData() {
        @Suppress("LABEL_NAME_CLASH") displayList.let { list ->
            if (list.isEmpty()) return
        }
    }

    /**
     * Both ends are inclusive: with a window of 10 and 30, positions 10 through 30 count as
     * displayed.
     */
    fun isDisplay(position: Int): Boolean {
        return firstItemPosition <= position && lastItemPosition >= position
    }


    // 币种选择变化
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventBiZhongChanged(event: BizhongFundHelper.EventBiZhongChanged) {
        getAllData()
    }

    /**
     * Reports the holder type the screen ended on, which may differ from the one it opened with if
     * the user switched accounts.
     */
    override fun onDestroy() {
        super.onDestroy()

        //发送账户变化消息
        val intExtra = intent.getIntExtra("holder_fragment_type_key", 1)
        EventBus.getDefault().post(BizhongFundHelper.EventAccountChanged(intExtra))
    }

    /**
     * Holds one LiveData per account type. Each is created lazily on first access and survives
     * configuration changes together with the ViewModel.
     */
    class VM : ViewModel() {

        val variableLiveData: WithPullRefreshStateLiveData<DataState<AccountMoneyDetailModel>> by lazy { WithPullRefreshStateLiveData() }

        //统一账户 列表
        val unifiedFundListLiveData : MutableLiveData<List<AccountResponseInfo>> by lazy { MutableLiveData() }

        //国际期货资金api 列表
        val internationalFuturesFundListLiveData : MutableLiveData<List<AccountResponseInfo>> by lazy { MutableLiveData() }

        //国际股票资金api
        val internationalStockZijiListLiveData : MutableLiveData<List<AccountResponseInfo>> by lazy { MutableLiveData() }

        //中国期货资金api 列表
        val chinaFuturesFundListLiveData : MutableLiveData<List<CfFundsResponceInfo.RequestDataBean>> by lazy { MutableLiveData() }

        fun loadData(param: Map<String, Any?>, pullToRefresh: Boolean) {
            //数据获取通过update接口通知
        }
    }

}
