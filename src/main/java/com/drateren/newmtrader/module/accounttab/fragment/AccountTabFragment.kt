/*
 * Hosts the account area: a ViewPager2 of two or three account pages with a MagicIndicator tab
 * strip, and it republishes trading data into a view model scoped to the activity. init builds the
 * pager and tabs, then registers this fragment as an observer on the trader and market feeds (and
 * on their floating-profit objects). update copies each feed's hold, fund and pending-order lists
 * into that view model. The page count and order depend on the Global login flags and
 * AccessConfig.onlyFutureAccount, cached in lastTabCount. EventBus login, logout, currency and
 * account events move the selection or rebuild the tabs. Observers are removed again in onDestroy.
 */
package com.drateren.newmtrader.module.accounttab.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.dalverix.android.common.base.AccessConfig
import com.dalverix.android.common.base.BaseFragment
import com.dalverix.android.common.base.Global
import com.dalverix.android.common.business.option.StockOptionDownloadUtil
import com.dalverix.android.common.businessmodel.beans.AccountTabModel
import com.dalverix.android.common.event.EventBusUtil
import com.dalverix.android.common.socketserver.market.future.interfuture.MarketDataFeed
import com.dalverix.android.common.socketserver.market.future.interfuture.MarketDataFeedFactory
import com.dalverix.android.common.socketserver.market.stock.interstock.StockMarketDataFeed
import com.dalverix.android.common.socketserver.market.stock.interstock.StockMarketDataFeedFactory
import com.dalverix.android.common.socketserver.trader.future.chinafuture.ChinaFuturesTradeDataFeed
import com.dalverix.android.common.socketserver.trader.future.chinafuture.ChinaFuturesTradeDataFeedFactory
import com.dalverix.android.common.socketserver.trader.future.chinafuture.beans.CfFundsResponceInfo
import com.dalverix.android.common.socketserver.trader.future.chinafuture.beans.CfHoldResponceInfo
import com.dalverix.android.common.socketserver.trader.future.interfuture.TraderDataFeed
import com.dalverix.android.common.socketserver.trader.future.interfuture.TraderDataFeedFactory
import com.dalverix.android.common.socketserver.trader.stock.interstock.StockTraderDataFeed
import com.dalverix.android.common.socketserver.trader.stock.interstock.StockTraderDataFeedFactory
import com.dalverix.android.common.socketserver.trader.unifiedaccount.UnifiedTraderDataFeed
import com.dalverix.android.common.socketserver.trader.unifiedaccount.UnifiedTraderDataFeedFactory
import com.dalverix.android.common.tag.TraderTag
import com.dalverix.android.common.utils.loadsir.core.LoadService
import com.anwen.android.widget.magicindicator.MagicIndicator
import com.anwen.android.widget.magicindicator.buildins.UIUtil
import com.anwen.android.widget.magicindicator.buildins.commonnavigator.CommonNavigator
import com.anwen.android.widget.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import com.anwen.android.widget.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import com.anwen.android.widget.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import com.anwen.android.widget.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView
import com.drateren.beans.AccountResponseInfo
import com.drateren.beans.LoginResponseInfo
import com.drateren.beans.MarketInfo
import com.drateren.beans.OrderResponseInfo
import com.drateren.beans.OrderStatusInfo
import com.drateren.beans.UnifiedResponseInfoHold
import com.drateren.livedata.DataState
import com.drateren.livedata.GlobalViewConfig
import com.drateren.livedata.WithPullRefreshStateLiveData
import com.drateren.loadSir.LoadingCallback
import com.drateren.newmtrader.R
import com.drateren.newmtrader.activity.MainActivity
import com.drateren.newmtrader.activity.TradeLoginCFActivity
import com.drateren.newmtrader.activity.TraderLoginActivity
import com.drateren.newmtrader.customview.ScaleTransitionPagerTitleView2
import com.drateren.newmtrader.databinding.AppFragmentAccountTabBinding
import com.drateren.newmtrader.module.accounttab.helper.BizhongFundHelper
import java.util.Observable
import java.util.Observer
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AccountTabFragment : BaseFragment(), Observer {

    companion object {
        /**
         * Request codes handed to startActivityForResult in updateLogin, one per login screen that
         * a tab click can open.
         */
        private const val REQUESTCODE_FUTURESTRADELOGIN = 0

        private const val REQUESTCODE_CFUTURESTRADELOGIN = 1

        private const val REQUESTCODE_STOCKTRADELOGIN = 2

        private const val REQUESTCODE_UNIFIED_LOGIN = 4

        const val HOLDER_FRAGMENT_TYPE_KEY = "holder_fragment_type_key"

        const val HOLDER_FRAGMENT_TYPE_ZONGHE = 1

        const val HOLDER_FRAGMENT_TYPE_INTERNATIONAL_FUTURES = 2

        const val HOLDER_FRAGMENT_TYPE_INTERNATIONAL_STOCK = 3

        const val HOLDER_FRAGMENT_TYPE_CHINA_FUTURES = 4

    }

    /**
     * Feed instances are fetched once from their factories in initData and kept so onDestroy can
     * remove this observer from the same objects.
     */
    private var traderDataFeed: TraderDataFeed? = null
    private var unifiedTraderDataFeed: UnifiedTraderDataFeed? = null
    private var chinaFuturesTradeDataFeed: ChinaFuturesTradeDataFeed? = null
    private var stockTraderDataFeed: StockTraderDataFeed? = null
    private var marketDataFeed: MarketDataFeed? = null
    private var stockMarketDataFeed: StockMarketDataFeed? = null
    /**
     * Set in layoutView and cleared in onDestroyView; the binding getter throws
     * IllegalStateException while this is null, so code that may run without a view checks
     * _binding first, as reInitTabs does.
     */
    private var _binding: AppFragmentAccountTabBinding? = null
    private val binding: AppFragmentAccountTabBinding
        get() = checkNotNull(_binding)

    /**
     * Obtained from the hosting MainActivity's ViewModelProvider, so every caller using that
     * activity as owner shares this instance and its LiveData.
     */
    private var viewModel: VM? = null

    //是否首次展开
    var firstTime: Boolean = false



    /**
     * Wraps the view pager so initTabsInternal can switch between the loading callback and the
     * real content.
     */
    private var baseLoadService: LoadService<Any>? = null

    /**
     * Looked up in init; onEventMainThread returns at once while it is null.
     */
    private var fl_alert_trade_error: View? = null

    //上一次Tabs的数量
    private var lastTabCount: Int = 3

    /**
     * The view is produced by layoutView from the view binding, not from a layout resource id.
     */
    override fun layoutId(): Int {
        return 0
    }

    /**
     * Inflated without attaching to the container; the parent attaches the returned root.
     */
    override fun layoutView(container: ViewGroup?): View {
        _binding = AppFragmentAccountTabBinding.inflate(
            layoutInflater,
            container,
            false
        )
        return binding.root
    }

    /**
     * Dropping the binding releases the view tree; any later binding access throws until a new
     * view is inflated.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * Order matters: initView needs the view model and pager before reInitTabs reads them, and
     * initData registers observers before loadData starts a request.
     */
    override fun init(view: View?, savedInstanceState: Bundle?) {
        super.init(view, savedInstanceState)
        fl_alert_trade_error = view?.findViewById(R.id.fl_alert_trade_error)
        initView()
        initData()
        loadData(true)
    }

    private fun initView() {
        // checkNotNull throws if the fragment is detached, and the cast fails if the host is not
        // MainActivity.
        viewModel = ViewModelProvider(checkNotNull(activity) as MainActivity)[VM::class.java]

        // The retry lambda is empty, so tapping a load-state view does nothing here.
        baseLoadService = LoadService.register(binding.viewPager) { v ->
        }

        // The pager and navigator must exist before reInitTabs, which reads the pager adapter and
        // notifies the navigator adapter.
        initViewPager()

        reInitTabs()

    }

    /**
     * Each feed is fetched only when still null, so the fields are filled on the first call and
     * reused afterwards.
     */
    private fun initData() {
        if (null == traderDataFeed) {
            traderDataFeed = TraderDataFeedFactory.getInstances(activity)
        }
        if (null == chinaFuturesTradeDataFeed) {
            chinaFuturesTradeDataFeed = ChinaFuturesTradeDataFeedFactory.getInstances(activity)
        }
        if (null == stockTraderDataFeed) {
            stockTraderDataFeed = StockTraderDataFeedFactory.getInstances(activity)
        }
        if (null == unifiedTraderDataFeed) {
            unifiedTraderDataFeed = UnifiedTraderDataFeedFactory.getInstances(activity)
        }
        if (null == marketDataFeed) {
            marketDataFeed = MarketDataFeedFactory.getInstances()
        }
        if (null == stockMarketDataFeed) {
            stockMarketDataFeed = StockMarketDataFeedFactory.getInstances()
        }

        //交易服务进行注册
        unifiedTraderDataFeed?.addObserver(this)//统一
        // Each trader feed and its floating-profit object are separate notifiers, so both are
        // registered to get position and profit updates.
        unifiedTraderDataFeed?.unifiedFloatingProfit?.addObserver(this)//统一浮动盈亏

        traderDataFeed?.addObserver(this)//国际期货
        traderDataFeed?.floatingProfit?.addObserver(this)//国际期货浮动盈亏

        chinaFuturesTradeDataFeed?.addObserver(this)//国内期货
        chinaFuturesTradeDataFeed?.floatingProfit?.addObserver(this)//国内期货浮动盈亏

        stockTraderDataFeed?.addObserver(this)//国际证券
        stockTraderDataFeed?.floatingProfit?.addObserver(this)//国际证券浮动盈亏

        //行情服务进行注册
        if (null == marketDataFeed) {
            marketDataFeed = MarketDataFeedFactory.getInstances()
        }
        marketDataFeed?.addObserver(this)


        if (null == stockMarketDataFeed) {
            stockMarketDataFeed = StockMarketDataFeedFactory.getInstances()
        }
        stockMarketDataFeed?.addObserver(this)
    }

    /**
     * Calls update directly with a null Observable and fixed tags, so each matching branch
     * re-reads the feeds' cached lists and posts them without waiting for a network notification.
     * Used after the tabs are built and after login, logout and currency changes.
     */
    private fun getAllData() {
        update(null, TraderTag(207))//填充国际期货持仓和资金
        update(null, TraderTag(505))//填充国内期货持仓和资金
        update(null, TraderTag(307))//填充国际证券持仓和资金
        update(null, TraderTag(610))//填充统一持仓
        update(null, TraderTag(607))//填充统一挂单
        update(null, TraderTag(310))//填充国际证券挂单
        update(null, TraderTag(213))//填充国际期货挂单
        update(null, TraderTag(510))//填充国内期货挂单
    }

    private fun initViewPager() {
        // The navigator's adapter takes its count from the pager adapter, which is still null
        // here, so the strip stays empty until initTabsInternal installs an adapter and notifies
        // it.
        val commonNavigator = CommonNavigator(context)
        commonNavigator!!.adjustMode = true
        commonNavigator!!.adapter =
            IndicatorAdapter(binding.viewPager, binding.magicIndicator, this)
        binding.magicIndicator?.navigator = commonNavigator
        GlobalViewConfig.bind(binding.magicIndicator, binding.viewPager)
        (binding.magicIndicator?.navigator as? CommonNavigator)?.adapter?.notifyDataSetChanged()

        // Swiping is turned off; pages change only through code such as
        // magicIndicator.setCurrentItem.
        binding.viewPager.isUserInputEnabled = false

        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                // Stores the selected page index in the shared view model.
                viewModel?.currentTopTabIndex = position
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
    }

    /**
     * 必须在主线程调用
     */
    fun reInitTabs() {
        // Returns when the view is gone, such as an event arriving after onDestroyView.
        if (null == _binding || null == binding.viewPager) {
            return
        }

        val currentItem = binding.viewPager.currentItem
        // Rebuild when the expected page count differs from lastTabCount, or when the current
        // page's account is logged out. Example: lastTabCount 3 and unified login becomes true
        // gives an expected count of 2, so the result is true; lastTabCount 3 with page 1 shown
        // and isStockLogin false also gives true.
        val needInitTabs = lastTabCount != (if (Global.isUnifiedLogin || AccessConfig.onlyFutureAccount) 2 else 3) ||
                when (lastTabCount) {
                    2 -> when (currentItem) {
                        0 -> if (AccessConfig.onlyFutureAccount) !Global.isLogin else !Global.isUnifiedLogin
                        1 -> !Global.isChinaFuturesLogin
                        else -> false
                    }
                    else -> when (currentItem) {
                        0 -> !Global.isLogin
                        1 -> !Global.isStockLogin
                        2 -> !Global.isChinaFuturesLogin
                        else -> false
                    }
                }

        // The first call always builds, since the adapter is null. Posting defers the rebuild to a
        // later main-thread pass, after the current layout or event finishes.
        if (isAdded() && (null == binding.viewPager.adapter || needInitTabs)) {
            binding.viewPager.post { initTabsInternal() }
        }
    }

    /**
     * 必须在主线程调用
     */
    private fun initTabsInternal() {

        // When firstTime is set, this pass only shows the loading state and clears the flag; the
        // adapter is not built, so a later call is needed to show pages.
        if (firstTime) {
            firstTime = false;
            baseLoadService?.showCallback(LoadingCallback::class.java);
            return
        } else {
            // lastTabCount must be updated before the adapter is set, because getItemCount returns
            // it.
            lastTabCount = if (Global.isUnifiedLogin || AccessConfig.onlyFutureAccount) 2 else 3

            baseLoadService?.showSuccess()
            // The FragmentStateAdapter uses this fragment's child fragment manager and view
            // lifecycle. Each rebuild replaces the old pages with fresh ones from
            // provideFragment.
            binding.viewPager.adapter = object : FragmentStateAdapter(
                childFragmentManager, viewLifecycleOwner.lifecycle
            ) {
                // Pages are chosen by provideFragment from the login flags at creation time, so
                // they match the count fixed above.
                override fun createFragment(position: Int): Fragment {
                    return provideFragment(position)
                }

                override fun getItemCount(): Int {
                    return lastTabCount
                }
            }

            // After the pager, the navigator adapter is notified so IndicatorAdapter re-reads
            // getCount and rebuilds the title views for the new layout.
            binding.viewPager?.adapter?.notifyDataSetChanged()

            (binding.magicIndicator?.navigator as CommonNavigator).adapter.notifyDataSetChanged()

            // The tab is chosen only after the next layout, when the new title views exist; the
            // listener removes itself first so it runs once per rebuild.
            binding.magicIndicator.viewTreeObserver
                .addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        if (binding.magicIndicator != null && binding.magicIndicator.viewTreeObserver != null) {
                            binding.magicIndicator.viewTreeObserver
                                .removeOnGlobalLayoutListener(this)
                        }
                        // The first logged-in account in page order wins. Example: three pages,
                        // futures logged out and stock logged in selects page 1. Under unified
                        // login page 0 is selected.
                        if (AccessConfig.onlyFutureAccount) {
                            if (Global.isLogin)
                                binding.magicIndicator?.setCurrentItem(0, true)
                            else if (Global.isChinaFuturesLogin) {
                                binding.magicIndicator?.setCurrentItem(1, true)
                            }
                        } else if (Global.isUnifiedLogin) {
                            if (Global.isUnifiedLogin)
                                binding.magicIndicator?.setCurrentItem(0, true)
                            else if (Global.isChinaFuturesLogin) {
                                binding.magicIndicator?.setCurrentItem(1, true)
                            }
                        } else {
                            if (Global.isLogin)
                                binding.magicIndicator?.setCurrentItem(0, true)
                            else if (Global.isStockLogin) {
                                binding.magicIndicator?.setCurrentItem(1, true)
                            } else if (Global.isChinaFuturesLogin) {
                                binding.magicIndicator?.setCurrentItem(2, true)
                            }
                        }

                        // Lists are posted after the selection so the newly built pages receive
                        // current data.
                        getAllData()
                    }
                })
        }
    }

    /**
     * Removes this observer from each object registered in initData, so the feeds stop calling
     * back into a destroyed fragment.
     */
    override fun onDestroy() {
        super.onDestroy()

        unifiedTraderDataFeed?.deleteObserver(this)//统一
        unifiedTraderDataFeed?.unifiedFloatingProfit?.deleteObserver(this)//统一浮动盈亏

        traderDataFeed?.deleteObserver(this)//国际期货
        traderDataFeed?.floatingProfit?.deleteObserver(this)//国际期货浮动盈亏

        chinaFuturesTradeDataFeed?.deleteObserver(this)//国内期货
        chinaFuturesTradeDataFeed?.floatingProfit?.deleteObserver(this)//国内期货浮动盈亏

        stockTraderDataFeed?.deleteObserver(this)//国际证券
        stockTraderDataFeed?.floatingProfit?.deleteObserver(this)//国际证券浮动盈亏


        // Fills a still-null field from the factory so removal is attempted on the instance the
        // factory returns.
        if (null == marketDataFeed) {
            marketDataFeed = MarketDataFeedFactory.getInstances()
        }
        marketDataFeed?.deleteObserver(this)
        if (null == stockMarketDataFeed) {
            stockMarketDataFeed = StockMarketDataFeedFactory.getInstances()
        }
        stockMarketDataFeed?.deleteObserver(this)
    }

    /**
     * Arg is an int tag, and more than one branch can run for the same tag when its checks
     * overlap. Each branch copies the feed's list into a new ArrayList before posting, so the view
     * model holds a separate list object. postValue may be called from any thread; if several
     * posts happen before the main thread runs, observers see only the last value.
     */
    override fun update(o: Observable?, arg: Any?) {
        // Market feeds are observed, but their MarketInfo notifications are dropped here.
        if (arg is MarketInfo) return
        if (arg is TraderTag) {
            // Tag 205 refreshes only the international futures holds; tag 207 below also rebuilds
            // the fund list.
            if (arg.mType == 205) {
                val list =
                    traderDataFeed?.floatingProfit?.chicangList

                val infoList: ArrayList<OrderStatusInfo> = ArrayList<OrderStatusInfo>()
                list?.let { infoList.addAll(it) }
                viewModel?.internationalFuturesHoldListLiveData?.postValue(infoList)
            }

            if (arg.mType == 207) {

                //持仓信息
                val list =
                    traderDataFeed?.floatingProfit?.chicangList

                val infoList: ArrayList<OrderStatusInfo> = ArrayList<OrderStatusInfo>()
                list?.let { infoList.addAll(it) }
                viewModel?.internationalFuturesHoldListLiveData?.postValue(infoList)

                //资金信息
                val zijinList = traderDataFeed?.floatingProfit?.zijinList
                val accountResponses: ArrayList<AccountResponseInfo> = ArrayList()
                zijinList?.let { accountResponses.addAll(it) }

                val jibiInfo = traderDataFeed?.floatingProfit?.jibiInfo
                // The extra currency entry is put first only when the fund list has at least one
                // entry. Example: an empty zijinList with jibiInfo set posts an empty list.
                if (null != jibiInfo && accountResponses.size > 0) {
                    accountResponses.add(0, jibiInfo)
                }

                viewModel?.internationalFuturesFundListLiveData?.postValue(accountResponses)
            }


            // Both tags refresh China futures holds and funds together; an absent list posts an
            // empty one.
            if (arg.mType == 505 || arg.mType == 507) {

                //国内期货持仓
                val chicangList =
                    chinaFuturesTradeDataFeed?.floatingProfit?.chicangList

                val holdlist: ArrayList<CfHoldResponceInfo.RequestDataBean> = ArrayList()
                chicangList?.let { holdlist.addAll(it) }

                viewModel?.chinaFuturesHoldListLiveData?.postValue(holdlist)


                //国内期货资金

                val zijinList = chinaFuturesTradeDataFeed?.floatingProfit?.zijinList

                val fundList: ArrayList<CfFundsResponceInfo.RequestDataBean> = ArrayList()
                zijinList?.let { fundList.addAll(it) }

                viewModel?.chinaFuturesFundListLiveData?.postValue(fundList)


            }

            if (arg.mType == 305) {
                //国际证券持仓
                val list = stockTraderDataFeed?.floatingProfit?.chicangList2

                val infoList: ArrayList<UnifiedResponseInfoHold> = ArrayList()
                list?.let { infoList.addAll(it) }
                viewModel?.internationalStockChicangListLiveData?.postValue(infoList)

            }

            // Unlike the futures branch, jibiInfo is added first even when zijinList is null or
            // empty.
            if (arg.mType == 307) {
                //国际证券持仓
                val list =
                    stockTraderDataFeed?.floatingProfit?.chicangList2

                val infoList: ArrayList<UnifiedResponseInfoHold> = ArrayList()
                list?.let { infoList.addAll(it) }
                viewModel?.internationalStockChicangListLiveData?.postValue(infoList)

                //看看有没有选择权持仓
                StockOptionDownloadUtil.checkHoldStockOption(activity, infoList)


                //国际证券资金
                val jibiInfo = stockTraderDataFeed?.floatingProfit?.jibiInfo


                val zijinList = stockTraderDataFeed?.floatingProfit?.zijinList

                val infoList2: ArrayList<AccountResponseInfo> = ArrayList()
                if (null != jibiInfo)
                    infoList2.add(jibiInfo)
                if (null != zijinList)
                    infoList2.addAll(zijinList)

                // The first entry's currencyNo keys loginInfoMap. If it contains the
                // orderpage_jibi text plus a dash, only the part after the first dash is used, so
                // "<orderpage_jibi>-HKD" looks up "HKD"; no match stores null in loginResponse.
                if (infoList2.isNotEmpty()) {
                    var currencyNo = infoList2[0].currencyNo
                    if (currencyNo.contains(getString(R.string.orderpage_jibi) + "-")) {
                        currencyNo = currencyNo.substring(currencyNo.indexOf("-") + 1)
                    }
                    viewModel?.loginResponse =
                        stockTraderDataFeed?.loginInfoMap?.get(currencyNo)
                }
                viewModel?.internationalStockZijiListLiveData?.postValue(infoList2)
            }


            //统一
            if (arg.mType == 606) {
                //综合持仓
                val holdList: MutableList<UnifiedResponseInfoHold>? =
                    unifiedTraderDataFeed?.unifiedFloatingProfit?.holdList
                if (holdList != null) {
                    val infoList2: ArrayList<UnifiedResponseInfoHold> = ArrayList()
                    for (i in holdList.indices) {
                        if (holdList[i].infoType != "0") {
                            infoList2.add(holdList[i])
                        }
                    }
                    StockOptionDownloadUtil.checkHoldStockOption(activity, infoList2)//检测是否需要下载选择权
                }
                viewModel?.unifiedholdListLiveData?.postValue(holdList)
            } else if (arg.mType == 610) {
                //综合持仓
                val holdList: MutableList<UnifiedResponseInfoHold>? =
                    unifiedTraderDataFeed?.unifiedFloatingProfit?.holdList
                if (holdList != null) {
                    val infoList2: ArrayList<UnifiedResponseInfoHold> = ArrayList()
                    for (i in holdList.indices) {
                        if (holdList[i].infoType != "0") {
                            infoList2.add(holdList[i])
                        }
                    }
                    StockOptionDownloadUtil.checkHoldStockOption(activity, infoList2)//检测是否需要下载选择权
                }
                viewModel?.unifiedholdListLiveData?.postValue(holdList)
            } else if (arg.mType == 607) {
                //综合挂单
                val guadanlist: MutableList<OrderResponseInfo>? =
                    unifiedTraderDataFeed?.unifiedFloatingProfit?.guadanList
                val infoList: ArrayList<OrderResponseInfo> = ArrayList()
                if (null != guadanlist)
                    infoList.addAll(guadanlist)
                viewModel?.unifiedGuadanListLiveData
                    ?.postValue(infoList)
            } else if (arg.mType == 310 || arg.mType == 314
                || arg.mType == 303 || arg.mType == 312
                || arg.mType == 308 || arg.mType == 309
            ) {
//                国际证券挂单
                val orderlist: MutableList<OrderResponseInfo>? =
                    stockTraderDataFeed?.guadanInfoList
                val infoList: ArrayList<OrderResponseInfo> = ArrayList()
                if (null != orderlist)
                    infoList.addAll(orderlist)
                viewModel?.internationalStockGuadanListLiveData?.postValue(infoList)
            } else if (arg.mType == 213 || arg.mType == 214 || arg.mType == 203
                || arg.mType == 212 || arg.mType == 208
                || arg.mType == 209 || arg.mType == 210
            ) {
//                国际期货挂单
                val orderlist: MutableList<OrderResponseInfo>? =
                    traderDataFeed?.guadanInfoList
                val infoList: ArrayList<OrderResponseInfo> = ArrayList()
                if (null != orderlist)
                    infoList.addAll(orderlist)
                viewModel?.internationalFuturesGuadanListLiveData?.postValue(infoList)
            } else if (arg.mType == 510 || arg.mType == 503) {
                //国内期货挂单
                val orderlist: MutableList<OrderResponseInfo>? =
                    chinaFuturesTradeDataFeed?.guadanInfoList


                val infoList: ArrayList<OrderResponseInfo> = ArrayList()
                if (null != orderlist)
                    infoList.addAll(orderlist)
                viewModel?.chinaFuturesGuadanListLiveData?.postValue(infoList)
            }
        }
    }

    //获取对应的Fragment
    private fun provideFragment(position: Int): Fragment {
        // The branch order must match provideIndicatorTitle and the count rule in
        // initTabsInternal, or titles and pages disagree. A position past the layout gets an empty
        // Fragment.
        if (AccessConfig.onlyFutureAccount) {
            return when (position) {
                0 -> InternationalFuturesFragment()
                1 -> ChinaFuturesFragment()
                else -> Fragment()
            }
        } else if (Global.isUnifiedLogin) {
            return when (position) {
                0 -> ZongheFragment()
                1 -> ChinaFuturesFragment()
                else -> Fragment()
            }
        }
        return when (position) {
            0 -> InternationalFuturesFragment()
            1 -> InternationalStockFragment()
            2 -> ChinaFuturesFragment()
            else -> Fragment()
        }
    }

    //获取对应的Title
    private fun provideIndicatorTitle(position: Int): CharSequence {
        // Mirrors provideFragment position for position; an unknown position yields an empty
        // title.
        if (AccessConfig.onlyFutureAccount) {
            return when (position) {
                0 -> getText(R.string.tab1fragment_futures2)
                1 -> getText(R.string.tab1fragment_cfutures_exchange)
                else -> ""
            }
        } else if (Global.isUnifiedLogin) {
            return when (position) {
                0 -> getText(R.string.tab1fragment_comprehensive)
                1 -> getText(R.string.tab1fragment_cfutures_exchange)
                else -> ""
            }
        }
        return when (position) {
            0 -> getText(R.string.tab1fragment_futures2)
            1 -> getText(R.string.tab1fragment_stock2)
            2 -> getText(R.string.tab1fragment_cfutures_exchange)
            else -> ""
        }
    }

    /**
     * Nested class, so it can call the outer fragment's private provideIndicatorTitle and
     * onTabClick. Its count follows the pager adapter, 0 until one is set.
     */
    class IndicatorAdapter(
        val viewPager: ViewPager2?,
        val magicIndicator: MagicIndicator?,
        val accountTabFragment: AccountTabFragment
    ) : CommonNavigatorAdapter() {
        override fun getCount(): Int {
            return viewPager?.adapter?.itemCount ?: 0
        }

        /**
         * The styled text view sits inside a CommonPagerTitleView, whose selection callbacks
         * restyle it.
         */
        override fun getTitleView(context: Context, index: Int): IPagerTitleView {
            val tab = ScaleTransitionPagerTitleView2(context)
            tab.setmBoldSelectWhenScroll(true)
            tab.text = accountTabFragment.provideIndicatorTitle(index)
            tab.setMinScale(1.0f)
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)

            val pagerTitleView = CommonPagerTitleView(context)


            pagerTitleView.setContentView(tab)
            pagerTitleView.setOnPagerTitleChangeListener(object : CommonPagerTitleView.OnPagerTitleChangeListener {
                override fun onSelected(index: Int, totalCount: Int) {
                    // Both states use the same 5 dp side margins, so only text color and
                    // background change on selection.
                    val layoutParams = FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                    layoutParams.setMargins(UIUtil.dip2px(context, 5.0), 0, UIUtil.dip2px(context, 5.0), 0)
                    tab.layoutParams = layoutParams
                    tab.setTextColor(context.resources.getColor(R.color._336fff_336fff))
                    tab.setBackgroundResource(R.drawable.bg_button_login_top_uncheck)
                }

                override fun onDeselected(index: Int, totalCount: Int) {
                    val layoutParams = FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                    layoutParams.setMargins(UIUtil.dip2px(context, 5.0), 0, UIUtil.dip2px(context, 5.0), 0)
                    tab.layoutParams = layoutParams
                    tab.setTextColor(context.resources.getColor(R.color.selector_login_top_text))
                    tab.setBackgroundResource(R.drawable.bg_button_login_top)
                }

                override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {
                }

                override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
                }
            })

            // The click passes the tab index to onTabClick, which may open a login screen instead
            // of switching.
            pagerTitleView.setOnClickListener {
                accountTabFragment.onTabClick(index)
            }
            return pagerTitleView
        }

        /**
         * No indicator is drawn; the selected tab is shown only by the restyling in onSelected.
         */
        override fun getIndicator(context: Context): IPagerIndicator? = null
    }

    /**
     * Sends an empty, ordered parameter map to the view model; init passes true for pullToRefresh.
     */
    private fun loadData(pullToRefresh: Boolean) {
        val param = linkedMapOf<String, Any>()
        viewModel?.loadData(param,pullToRefresh)
    }

    /**
     * If a login screen was opened, the page is not switched here. The switch follows the login
     * event in onOutLoginEvent.
     */
    private fun onTabClick(position: Int) {
        if (AccessConfig.onlyFutureAccount) {
            when (position) {
                0 -> {
                    val tabName = getText(R.string.tab1fragment_futures2)
                }
                1 -> {
                    val tabName = getText(R.string.tab1fragment_cfutures_exchange)
                }
            }
        } else if (Global.isUnifiedLogin) {
            when (position) {
                0 -> {
                    val tabName = getText(R.string.tab1fragment_comprehensive)
                }
                1 -> {
                    val tabName = getText(R.string.tab1fragment_cfutures_exchange)
                }
            }
        } else {
            when (position) {
                0 -> {
                    val tabName = getText(R.string.tab1fragment_futures2)
                }
                1 -> {
                    val tabName = getText(R.string.tab1fragment_stock2)
                }
                2 -> {
                    val tabName = getText(R.string.tab1fragment_cfutures_exchange)
                }
            }
        }

        // updateLogin returns true when it opened a login screen, and the page then stays put.
        // Otherwise the tab switches at once without animation.
        val updateLogin = updateLogin(position)
        if (!updateLogin) {
            binding.magicIndicator?.setCurrentItem(position, false)
        }
    }

    /**
     * Returns true after starting a login screen for the tapped page's logged-out account, else
     * false. Example: three pages, stock logged out, tap 1 opens TraderLoginActivity with
     * loginType 2 and REQUESTCODE_STOCKTRADELOGIN. Tapping a logged-in page returns false.
     */
    private fun updateLogin(position: Int): Boolean {
        when (position) {
            0 -> {
                if (AccessConfig.onlyFutureAccount) {
                    if (!Global.isLogin && lastTabCount == 2) {
                        val oi = Intent(activity, TraderLoginActivity::class.java)
                        oi.putExtra("from", "MainActivity")
                        oi.putExtra("showType", 1)
                        oi.putExtra("loginType", 1)
                        startActivityForResult(oi, REQUESTCODE_FUTURESTRADELOGIN)
                        return true
                    }
                } else {
                    // With two pages outside a futures-only account, page 0 is the unified page.
                    // With three pages this check is skipped and the futures login check below
                    // applies.
                    if (!Global.isUnifiedLogin && lastTabCount == 2) {
                        val oi = Intent(activity, TraderLoginActivity::class.java)
                        oi.putExtra("from", "MainActivity")
                        oi.putExtra("showType", 1)
                        oi.putExtra("loginType", 4)
                        startActivityForResult(oi, REQUESTCODE_UNIFIED_LOGIN)
                        return true
                    }
                    if (!Global.isLogin && lastTabCount == 3) {
                        val oi = Intent(activity, TraderLoginActivity::class.java)
                        oi.putExtra("from", "MainActivity")
                        oi.putExtra("showType", 1)
                        oi.putExtra("loginType", 1)
                        startActivityForResult(oi, REQUESTCODE_FUTURESTRADELOGIN)
                        return true
                    }
                }
            }
            1 -> {
                // In the two-page layout index 1 is China futures; in the three-page layout it is
                // stock.
                if (lastTabCount == 2) {
                    if (!Global.isChinaFuturesLogin) {
                        val oi = Intent(activity, TradeLoginCFActivity::class.java)
                        oi.putExtra("from", "MainActivity")
                        oi.putExtra("loginType", 3)
                        startActivityForResult(oi, REQUESTCODE_CFUTURESTRADELOGIN)
                        return true
                    }
                } else {
                    if (!Global.isStockLogin) {
                        val oi = Intent(activity, TraderLoginActivity::class.java)
                        oi.putExtra("from", "MainActivity")
                        oi.putExtra("showType", 1)
                        oi.putExtra("loginType", 2)
                        startActivityForResult(oi, REQUESTCODE_STOCKTRADELOGIN)
                        return true
                    }
                }
            }
            2 -> {
                if (!Global.isChinaFuturesLogin) {
                    val oi = Intent(activity, TradeLoginCFActivity::class.java)
                    oi.putExtra("from", "MainActivity")
                    oi.putExtra("loginType", 3)
                    startActivityForResult(oi, REQUESTCODE_CFUTURESTRADELOGIN)
                    return true
                }
            }
        }
        return false
    }

    //----------------------------画面切换
    //未登录切换到登录之后重新拉起,被踢之后掉回未登录界面
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOutLoginEvent(event: EventBusUtil.OutLoginEvent) {
        // isType true means a login. Event loginType 0 is paired with Global.isLogin, 1 with
        // isStockLogin, 2 with isChinaFuturesLogin and 3 with isUnifiedLogin; this numbering
        // differs from the loginType extras put on the login intents.
        if (event.isType) {
            if (event.loginType == 0) {
                if (Global.isLogin) {
                    binding.magicIndicator?.setCurrentItem(0, true)
                    // The tab is selected first, then reInitTabs may post a rebuild if the layout
                    // or login state calls for one.
                    reInitTabs()
                }
            } else if (event.loginType == 2) {
                if (Global.isChinaFuturesLogin) {
                    // The China futures tab is selected both now and after the next layout, so it
                    // lands even if a pending rebuild replaces the title views.
                    binding.magicIndicator.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                        override fun onGlobalLayout() {
                            if (binding.magicIndicator != null && binding.magicIndicator.viewTreeObserver != null) {
                                binding.magicIndicator.viewTreeObserver
                                    .removeOnGlobalLayoutListener(this)
                            }
                            if (Global.isUnifiedLogin || AccessConfig.onlyFutureAccount) {
                                if (Global.isChinaFuturesLogin)
                                    binding.magicIndicator?.setCurrentItem(1, true)
                            } else {
                                if (Global.isChinaFuturesLogin)
                                    binding.magicIndicator?.setCurrentItem(2, true)
                            }
                        }
                    })
                    if (Global.isUnifiedLogin || AccessConfig.onlyFutureAccount) {
                        if (Global.isChinaFuturesLogin)
                            binding.magicIndicator?.setCurrentItem(1, true)
                    } else {
                        if (Global.isChinaFuturesLogin)
                            binding.magicIndicator?.setCurrentItem(2, true)
                    }
                }
            } else if (event.loginType == 1) {
                if (Global.isStockLogin) {
                    // The stock page exists only in the three-page layout, so a two-page layout is
                    // rebuilt before page 1 is selected.
                    if (lastTabCount != 3) reInitTabs()
                    binding.magicIndicator.viewTreeObserver
                        .addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                            override fun onGlobalLayout() {
                                if (binding.magicIndicator != null && binding.magicIndicator.viewTreeObserver != null) {
                                    binding.magicIndicator.viewTreeObserver
                                        .removeOnGlobalLayoutListener(this)
                                }

                                binding.magicIndicator?.setCurrentItem(1, true)
                            }
                        })
                    if (Global.isStockLogin)
                        binding.magicIndicator?.setCurrentItem(1, true)
                }
            } else if (event.loginType == 3) {
                if (Global.isUnifiedLogin) {
                    // A unified login switches to the two-page layout, and its first page is
                    // selected.
                    reInitTabs()
                    binding.magicIndicator?.setCurrentItem(0, true)
                }
            }
        } else {//退出   ，切换到下一页，下面接着下一页，再下一页

            // Logout handling acts only when the logged-out account's page is showing. It moves to
            // another logged-in account's page, or posts UnLoginEven(false) when none is logged
            // in.
            if (event.loginType == 0) {
                if (binding.viewPager.currentItem == 0) {
                    if (Global.isChinaFuturesLogin) {
                        if (AccessConfig.onlyFutureAccount) {
                            binding.magicIndicator.setCurrentItem(1, true)
                        } else {
                            binding.magicIndicator.setCurrentItem(2, true)
                        }
                    } else if (Global.isStockLogin) {
                        binding.magicIndicator.setCurrentItem(1, true)
                    } else {
                        EventBus.getDefault()
                            .post(EventBusUtil.UnLoginEven(false))
                    }
                }
            } else if (event.loginType == 2) {
                // The China futures page is index 1 with two pages and index 2 with three, so the
                // check follows lastTabCount.
                if (lastTabCount == 2) {
                    if (binding.viewPager.currentItem == 1) {
                        if (Global.isLogin || Global.isUnifiedLogin) {
                            binding.magicIndicator.setCurrentItem(0, true)
                        } else if (Global.isStockLogin) {
                            binding.magicIndicator.setCurrentItem(1, true)
                        } else {
                            EventBus.getDefault()
                                .post(EventBusUtil.UnLoginEven(false))
                        }
                    }
                } else {
                    if (binding.viewPager.currentItem == 2) {
                        if (Global.isLogin) {
                            binding.magicIndicator.setCurrentItem(0, true)
                        } else if (Global.isStockLogin) {
                            binding.magicIndicator.setCurrentItem(1, true)
                        } else {
                            EventBus.getDefault()
                                .post(EventBusUtil.UnLoginEven(false))
                        }
                    }
                }
            } else if (event.loginType == 1) {
                if (binding.viewPager.currentItem == 1) {
                    if (Global.isLogin) {
                        binding.magicIndicator.setCurrentItem(0, true)
                    } else if (Global.isChinaFuturesLogin) {
                        binding.magicIndicator.setCurrentItem(2, true)
                    } else {
                        EventBus.getDefault()
                            .post(EventBusUtil.UnLoginEven(false))
                    }
                }
            } else if (event.loginType == 3) {
                if (binding.viewPager.currentItem == 0) {
                    if (Global.isChinaFuturesLogin) {
                        binding.magicIndicator.setCurrentItem(1, true)
                    } else {
                        EventBus.getDefault()
                            .post(EventBusUtil.UnLoginEven(false))
                    }
                }
            }
        }
        // Every login or logout ends by re-posting all lists from the feeds' current cache.
        getAllData()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(isTradeShowError: EventBusUtil.IsTradeShowError) {
        // Does nothing until the error view has been found in init.
        fl_alert_trade_error ?: return

        val currentItem = binding.viewPager.currentItem

        // The banner is shown or hidden only when the event's tradeType names the account of the
        // current page: "U" page 0 under unified login, "F" page 0, "S" page 1 with three pages,
        // "CF" the China futures page. Example: three pages, page 2 showing and tradeType "S"
        // leave the banner unchanged.
        if (Global.isUnifiedLogin) {
            when (currentItem) {
                0 ->
                    if (isTradeShowError.tradeType == "U") {
                        if (isTradeShowError.isShowError) {
                            fl_alert_trade_error?.visibility = View.VISIBLE
                        } else {
                            fl_alert_trade_error?.visibility = View.GONE
                        }
                    }
                1 -> if (isTradeShowError.tradeType == "CF") {
                    if (isTradeShowError.isShowError) {
                        fl_alert_trade_error?.visibility = View.VISIBLE
                    } else {
                        fl_alert_trade_error?.visibility = View.GONE
                    }
                }
            }
        } else if (AccessConfig.onlyFutureAccount) {
            if ((isTradeShowError.tradeType == "F" && currentItem == 0) || (isTradeShowError.tradeType == "CF" && currentItem == 1)) {
                if (isTradeShowError.isShowError) {
                    fl_alert_trade_error?.visibility = View.VISIBLE
                } else {
                    fl_alert_trade_error?.visibility = View.GONE
                }
            }
        } else {
            if ((isTradeShowError.tradeType == "F" && currentItem == 0) || (isTradeShowError.tradeType == "CF" && currentItem == 2) || (isTradeShowError.tradeType == "S" && currentItem == 1)
            ) {
                if (isTradeShowError.isShowError) {
                    fl_alert_trade_error?.visibility = View.VISIBLE
                } else {
                    fl_alert_trade_error?.visibility = View.GONE
                }
            }
        }
    }

    /**
     * 货币切换成功，重新刷新基金信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventBiZhongChanged(event: BizhongFundHelper.EventBiZhongChanged) {
        // Skipped while detached, since getAllData posts through the activity-scoped view model
        // and the option check uses activity.
        if (!isAdded) return
        getAllData()
    }

    /**
     * 切换账户成功，切到持仓信息界面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventAccountChanged(event: BizhongFundHelper.EventAccountChanged) {
        // needInitTabs only compares the page count; it is computed before the selection changes
        // and triggers a rebuild after it.
        if (!isAdded) return

        val switchedAccountType = event.type
        val currentItem = binding.viewPager.currentItem
        val needInitTabs = lastTabCount != if (Global.isUnifiedLogin || AccessConfig.onlyFutureAccount) 2 else 3
        // The event type picks the page: 1 and 2 go to page 0, 3 to page 1, and 4 to the China
        // futures page, which is 1 or 2 depending on lastTabCount.
        when (switchedAccountType) {
            2 -> {
                binding.magicIndicator?.setCurrentItem(0, true)
            }
            3 -> {
                binding.magicIndicator?.setCurrentItem(1, true)
            }
            4 -> {
                if (lastTabCount == 2) {
                    binding.magicIndicator?.setCurrentItem(1, true)
                } else {
                    binding.magicIndicator?.setCurrentItem(2, true)
                }
            }
            1 -> {
                binding.magicIndicator?.setCurrentItem(0, true)
            }
        }
        if (needInitTabs) {
            reInitTabs()
        }
    }

    /**
     * Owned by the activity, so its values outlive this fragment's view. Each LiveData is created
     * lazily on first access, which update's posts can trigger.
     */
    class VM : ViewModel() {

        /**
         * Set by the pager's page-change callback.
         */
        var currentTopTabIndex: Int = 0 //当前顶部Tab

        /**
         * Filled by the stock fund branch of update from loginInfoMap, keyed by the first fund
         * entry's currency.
         */
        var loginResponse: LoginResponseInfo? = null

        val variableLiveData by lazy {
            WithPullRefreshStateLiveData<DataState<AccountTabModel>>()
        }

        //统一持仓数据，挂单数据
        val unifiedholdListLiveData by lazy {
            MutableLiveData<MutableList<UnifiedResponseInfoHold>>()
        }
        val unifiedGuadanListLiveData by lazy {
            MutableLiveData<MutableList<OrderResponseInfo>>()
        }
        //国际期货持仓数据，资金数据，挂单数据
        val internationalFuturesHoldListLiveData by lazy {
            MutableLiveData<MutableList<OrderStatusInfo>>()
        }
        val internationalFuturesFundListLiveData by lazy {
            MutableLiveData<MutableList<AccountResponseInfo>>()
        }
        val internationalFuturesGuadanListLiveData by lazy {
            MutableLiveData<MutableList<OrderResponseInfo>>()
        }
        //国际证券持仓数据，资金数据，挂单数据
        val internationalStockChicangListLiveData by lazy {
            MutableLiveData<MutableList<UnifiedResponseInfoHold>>()
        }
        val internationalStockZijiListLiveData by lazy {
            MutableLiveData<MutableList<AccountResponseInfo>>()
        }
        val internationalStockGuadanListLiveData by lazy {
            MutableLiveData<MutableList<OrderResponseInfo>>()
        }
        //国内期货持仓数据，资金数据，挂单数据
        val chinaFuturesHoldListLiveData by lazy {
            MutableLiveData<MutableList<CfHoldResponceInfo.RequestDataBean>>()
        }
        val chinaFuturesFundListLiveData by lazy {
            MutableLiveData<MutableList<CfFundsResponceInfo.RequestDataBean>>()
        }
        val chinaFuturesGuadanListLiveData by lazy {
            MutableLiveData<MutableList<OrderResponseInfo>>()
        }


        /**
         * Called from the fragment's loadData with an empty parameter map.
         */
        fun loadData(param: Map<String, Any>, pullToRefresh: Boolean) {
        }

    }
}
