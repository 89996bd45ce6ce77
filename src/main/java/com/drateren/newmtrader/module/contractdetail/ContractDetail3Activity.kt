/*
 * Shows the detail screen for one contract taken from the shared Global.gContractInfoList. The
 * screen has a tabbed pager of quote, margin and company pages, landscape chart controls, and two
 * embedded order panels. The current contract goes into the VM's contractInfoLiveData. Its
 * observer fills the header, requests market data and switches the pager between one and four
 * tabs. Quotes can come from four java.util.Observable market feeds, a periodic job, a suspension
 * query or login events. Each one is filtered to the current contract and published on mcLiveData
 * only when decideIfMcChanged finds its text differs from the copy cached in DisplayMarketUtils.
 * Integers posted to bottomBtnsLiveData switch between the time view, the k-line view and the two
 * order fragments. landscapeLiveData, posted from onConfigurationChanged, swaps the action bars.
 * Global.gContractInfoList and Global.gContractInfoIndex must be filled before launch, which
 * IntentActivity in the companion does.
 */
package com.drateren.newmtrader.module.contractdetail

import com.alibaba.android.arouter.facade.annotation.Route

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.ArrayMap
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.view.animation.AccelerateInterpolator
import android.view.animation.AnimationUtils
import android.view.animation.DecelerateInterpolator
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import autodispose2.AutoDispose
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider
import com.dalverix.android.common.base.AccessConfig
import com.dalverix.android.common.base.AccessJobManager
import com.dalverix.android.common.base.AccessSingleJob
import com.dalverix.android.common.base.BaseActivity
import com.dalverix.android.common.base.Global
import com.dalverix.android.common.business.RxJavaHttpApi
import com.dalverix.android.common.business.jsonbean.BaseBean2
import com.dalverix.android.common.business.market.DisplayMarketUtils
import com.dalverix.android.common.business.market.MarketUtils
import com.dalverix.android.common.business.trade.TradeUtil
import com.dalverix.android.common.businessmodel.beans.ContractDetail3Model
import com.dalverix.android.common.businessmodel.beans.ContractInfo
import com.dalverix.android.common.businessmodel.beans.DelayMarketInfo
import com.dalverix.android.common.businessmodel.beans.GetStopPaiModel
import com.dalverix.android.common.businessmodel.beans.MarketContract
import com.dalverix.android.common.db.beandao.RecentBrowseDao
import com.dalverix.android.common.db.manager.AccessDbManager
import com.dalverix.android.common.event.BackEvent
import com.dalverix.android.common.event.CheckTradeLoginEvent
import com.dalverix.android.common.event.EventBusUtil
import com.dalverix.android.common.firebase_analytics.FirebaseAnalyticsInstance
import com.dalverix.android.common.http.RetrofitGenerator
import com.dalverix.android.common.language.LanguagesManager
import com.dalverix.android.common.socketserver.market.future.interfuture.DelayMarketDataFeed
import com.dalverix.android.common.socketserver.market.future.interfuture.DelayMarketDataFeedFactory
import com.dalverix.android.common.socketserver.market.future.interfuture.MarketDataFeed
import com.dalverix.android.common.socketserver.market.future.interfuture.MarketDataFeedFactory
import com.dalverix.android.common.socketserver.market.stock.interstock.StockDelayMarketDataFeed
import com.dalverix.android.common.socketserver.market.stock.interstock.StockDelayMarketDataFeedFactory
import com.dalverix.android.common.socketserver.market.stock.interstock.StockMarketDataFeed
import com.dalverix.android.common.socketserver.market.stock.interstock.StockMarketDataFeedFactory
import com.dalverix.android.common.utils.ActivityUtils
import com.dalverix.android.common.utils.CommonUtils
import com.dalverix.android.common.utils.DensityUtil
import com.dalverix.android.common.utils.LogUtils
import com.dalverix.android.common.utils.PermissionUtils
import com.dalverix.android.common.utils.StringUtils
import com.dalverix.android.common.utils.ThemeChangeUtil
import com.dalverix.android.common.utils.WordUtils
import com.dalverix.android.common.view.popup.LandKlineInfoSelPop
import com.dalverix.android.common.view.popup.ScreenShotPopup
import com.dalverix.android.search.mvvm.view.activity.SearchActivity
import com.anwen.android.widget.magicindicator.MagicIndicator
import com.anwen.android.widget.magicindicator.buildins.UIUtil
import com.anwen.android.widget.magicindicator.buildins.commonnavigator.CommonNavigator
import com.anwen.android.widget.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import com.anwen.android.widget.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import com.anwen.android.widget.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import com.anwen.android.widget.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import com.jakewharton.rxbinding2.view.RxView
import com.drateren.arouter.launchActivity
import com.drateren.beans.MarketConst
import com.drateren.beans.MarketInfo
import com.drateren.livedata.DataState
import com.drateren.livedata.GlobalViewConfig
import com.drateren.livedata.WithPullRefreshStateLiveData
import com.drateren.newmtrader.R
import com.drateren.newmtrader.customview.CyclePopupWindow
import com.drateren.newmtrader.customview.IndexManagementPop
import com.drateren.newmtrader.customview.ScaleTransitionPagerTitleView
import com.drateren.newmtrader.databinding.AppActivityContractDetail3Binding
import com.drateren.newmtrader.fragment.PointOrderTabFragment
import com.drateren.newmtrader.fragment.TraditionOrderTabFragment
import com.drateren.newmtrader.module.contractdetail.agentwebview.VasSonicFragment
import com.drateren.newmtrader.module.contractdetail.viewholder.FolderDetailsViewHolder
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.LinkedHashMap
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Reached through the router path below; the same string is passed to launchActivity in
 * IntentActivity, so both must change together. The class also acts as the title and fragment
 * provider for the pager's indicator.
 */
@Route(path = "/shell/ContractDetail3Activity")
class ContractDetail3Activity : BaseActivity(), GlobalViewConfig.Viewpager2TitleFragmentProvider {
    /**
     * Set in layoutView; every view access in this class goes through this binding.
     */
    private lateinit var binding: AppActivityContractDetail3Binding
    override fun layoutView(): View {
        binding = AppActivityContractDetail3Binding.inflate(
            layoutInflater
        )
        return binding.root
    }

    override fun getActivityName(): String = "ContractDetail3Activity"
    /**
     * Feed singletons fetched from their factories in initData. They stay null before that, and
     * reqMarket returns early when the live feed it needs is still null.
     */
    private var stockMarketDataFeed: StockMarketDataFeed? = null
    private var marketDataFeed: MarketDataFeed? = null
    private var delayMarketDataFeed: DelayMarketDataFeed? = null
    private var stockDelayMarketDataFeed: StockDelayMarketDataFeed? = null
    /**
     * Created in onCreate before any other setup, because initView, initData and every observer
     * read or post through it.
     */
    lateinit var viewModel: VM
    private var lastMarketContract: MarketContract? = null
    private var cyclePopupWindow: CyclePopupWindow? = null
    /**
     * True only when the launch intent carried from == "OptionalDialog"; onBackPressed then
     * finishes the screen from an order tab instead of restoring the previous bottom selection.
     */
    private var fromOptionDialog = false
    /**
     * Order panels added to flTraditionBuyHolder by showTraditionBuyFragment. They are recovered
     * by tag when these references are null, such as after the fragment manager restores them.
     */
    private var traditionTabFragment: TraditionOrderTabFragment? = null
    private var pointorderTabFragment: Fragment? = null
    private var tab2Fragment: Fragment? = null
    var lastSelectType: String? = null
    /**
     * Number of pager tabs. getItemCount reads this field on every call, so changing it and
     * notifying the adapters resizes the pager. In this class it is set only to 1 or 4.
     */
    var lastTabCount: Int = 4
    /**
     * The extras are read before loadPage, because initView and provideFragment branch on
     * fromMarinableList.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this)[VM::class.java]
        fromMarinableList = intent.getBooleanExtra(KEY_FROM_MARINABLE_LIST, false)
        backToPage = intent.getStringExtra(KEY_BACK_TO_PAGE)
        loadPage()
    }

    /**
     * When true, the whole screen is a single margin page: navigation chrome is hidden and
     * provideFragment returns only MarginStandaloneFragment.
     */
    private var fromMarinableList = false
    /**
     * Non-empty while a margin view opened by onNewIntent is showing; the back button and
     * onBackPressed use it to undo that view with backFromMargin and then clear it.
     */
    private var backToPage : String? = null

    /**
     * The activity may be reused by a new launch. A non-empty KEY_BACK_TO_PAGE switches to the
     * margin view over the existing screen instead of rebuilding it.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        fromMarinableList = intent?.getBooleanExtra(KEY_FROM_MARINABLE_LIST, false)!!
        backToPage = intent.getStringExtra(KEY_BACK_TO_PAGE)
        if(!CommonUtils.isEmpty(backToPage)){
            goToMargin()
        }
    }

    /**
     * Selects tab 1 through the indicator bound to the pager, and hides the prev/next, share,
     * search and tab-strip chrome. When the caller was an order page, posting 0 hides both order
     * fragments so the margin page is not covered.
     */
    private fun goToMargin(){
        binding.magicIndicator.setCurrentItem(1, false)
        binding.rlPrev.visibility = View.GONE
        binding.rlNext.visibility = View.GONE
        binding.ivShare.visibility = View.GONE
        binding.ivShare2.visibility = View.GONE
        binding.ivSearch.visibility = View.GONE
        binding.magicIndicator.visibility = View.GONE
        binding.linebottom.visibility = View.GONE
        binding.linebottom1.visibility = View.GONE
        // For any other backToPage value the bottom selection is left as it was.
        if("traditionorder" == backToPage || "pointorder" == backToPage){
            viewModel.bottomBtnsLiveData.postValue(0)
        }
    }

    /**
     * Undoes goToMargin. It reposts the order tab that matches backToPage (2 for "traditionorder",
     * 3 for "pointorder"), returns to tab 0 and restores the chrome. The caller clears backToPage
     * afterwards.
     */
    private fun backFromMargin(){
        if("traditionorder" == backToPage){
            viewModel.bottomBtnsLiveData.postValue(2)
        }else if("pointorder" == backToPage){
            viewModel.bottomBtnsLiveData.postValue(3)
        }
        binding.magicIndicator.setCurrentItem(0, false)
        binding.rlPrev.visibility = View.VISIBLE
        binding.rlNext.visibility = View.VISIBLE
        binding.ivShare.visibility = View.VISIBLE
        binding.ivShare2.visibility = View.VISIBLE
        binding.ivSearch.visibility = View.VISIBLE
        binding.magicIndicator.visibility = View.VISIBLE
        binding.linebottom.visibility = View.VISIBLE
        binding.linebottom1.visibility = View.VISIBLE
    }

    /**
     * initView runs first so the pager adapter and indicator exist before initData posts the
     * contract; that observer's call to decideSupportNewUi notifies those adapters.
     */
    private fun loadPage() {
        initView()
        initData()
        loadData(true)
    }

    private var screenShotPopup: ScreenShotPopup? = null
    /**
     * Starts at -1 so the very first page selection, position 0, is not skipped by the duplicate
     * check in onPageSelected.
     */
    var viewPagerPosition = -1

    private fun initView() {
        initTitle()
        initViewPager()
        // lastTabCount is changed after initViewPager has installed the adapter. This still takes
        // effect because getItemCount reads the field each time the pager asks.
        if(fromMarinableList){
            binding.rlPrev.visibility = View.GONE
            binding.rlNext.visibility = View.GONE
            binding.ivShare.visibility = View.GONE
            binding.ivShare2.visibility = View.GONE
            binding.ivSearch.visibility = View.GONE
            lastTabCount = 1
            binding.magicIndicator.visibility = View.GONE
            binding.linebottom.visibility = View.GONE
            binding.linebottom1.visibility = View.GONE
        }
        dealClick()
    }

    private fun initViewPager() {
        binding.viewPager.adapter = object : FragmentStateAdapter(this) {
            // Reads lastTabCount live; decideSupportNewUi relies on this when it flips between 1
            // and 4 tabs and calls notifyDataSetChanged.
            override fun getItemCount(): Int = lastTabCount

            override fun createFragment(position: Int): Fragment = provideFragment(position)
        }
        binding.viewPager.registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // Repeated callbacks for the same page are ignored, so each real change logs one
            // analytics event tagged with the contract number. Positions above 2 log nothing.
            override fun onPageSelected(position: Int) {
                if (viewPagerPosition == position) return
                viewPagerPosition = position
                val bundle = Bundle()
                bundle.putString("id", viewModel.contractInfo!!.contractNo)
                when (position) {
                    0 -> FirebaseAnalyticsInstance.logEvent(
                        "c_m_page",
                        bundle
                    )
                    1 -> FirebaseAnalyticsInstance.logEvent(
                        "c_financial_page",
                        bundle
                    )
                    2 -> FirebaseAnalyticsInstance.logEvent(
                        "c_profile_page",
                        bundle
                    )
                }
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
        // offscreenPageLimit is raised to 4 only 500 ms after setup, so the first visible page is
        // built before neighbouring pages are preloaded. AutoDispose drops the timer if the
        // lifecycle ends first.
        Observable.timer(500L, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
            .subscribe {
                binding.viewPager.offscreenPageLimit = 4
            }
        // Adjust mode spreads the titles across the strip. IndicatorAdapter takes its count from
        // the pager adapter, so the strip and the pager always report the same number of tabs.
        val commonNavigator = CommonNavigator(this)
        commonNavigator.setAdjustMode(true)
        commonNavigator.adapter =
            IndicatorAdapter(binding.viewPager, binding.magicIndicator, this)
        binding.magicIndicator.navigator = commonNavigator
        GlobalViewConfig.bind(binding.magicIndicator, binding.viewPager)
        // The navigator is read back from the indicator and refreshed, so title views are built
        // from the count and titles current at this point.
        val commonNavigator2 = binding.magicIndicator.navigator as? CommonNavigator
        commonNavigator2?.adapter?.notifyDataSetChanged()
    }

    /**
     * Builds the page for a pager position. Each CompanyPropertyFragment or VasSonicFragment gets
     * its own bundle stamped with the creation time under "clickTime".
     */
    override fun provideFragment(position: Int): Fragment {
        if(fromMarinableList){
            val fragmentMargin = MarginStandaloneFragment()
            fragmentMargin.arguments = Bundle()
            fragmentMargin.arguments?.putBoolean(KEY_FROM_MARINABLE_LIST, true)
            return fragmentMargin
        }
        val bundle = Bundle()
        bundle.putLong("clickTime", System.currentTimeMillis())
        // With securitiesLoan on, a margin page is inserted at position 1 and the company pages
        // shift to 2 and 3. Any position not listed gets a VasSonicFragment.
        if(AccessConfig.securitiesLoan){
            return when (position) {
                0 -> MarketQuotationsFragment()
                1 -> MarginStandaloneFragment()
                2 -> {
                    bundle.putString("from_type", "TYPE_CAIWU")
                    CompanyPropertyFragment.create(bundle)
                }
                3 -> {
                    bundle.putString("from_type", "TYPE_JIANJIE")
                    CompanyPropertyFragment.create(bundle)
                }
                else -> VasSonicFragment.create(bundle)
            }
        }
        // Without securitiesLoan: 0 quotes, 1 TYPE_CAIWU, 2 TYPE_JIANJIE, and any higher position
        // gets a VasSonicFragment.
        return when (position) {
            0 -> MarketQuotationsFragment()
            1 -> {
                bundle.putString("from_type", "TYPE_CAIWU")
                CompanyPropertyFragment.create(bundle)
            }
            2 -> {
                bundle.putString("from_type", "TYPE_JIANJIE")
                CompanyPropertyFragment.create(bundle)
            }
            else -> VasSonicFragment.create(bundle)

        }
    }

    /**
     * Titles follow the same securitiesLoan switch as provideFragment. Any index not matched
     * explicitly falls back to the app_stock_f10_jiankuang string.
     */
    override fun provideIndicatorTitle(index: Int): CharSequence {
        if(fromMarinableList){
            return getText(R.string.app_stock_f10_rongquan)
        }
        if(AccessConfig.securitiesLoan){
            return when (index) {
                0 -> getText(R.string.app_stock_f10_hangqing)
                1 -> getText(R.string.app_stock_f10_rongquan)
                2 -> getText(R.string.app_stock_f10_caiwu)
                else -> getText(R.string.app_stock_f10_jiankuang)
            }
        }
        return when (index) {
            0 -> getText(R.string.app_stock_f10_hangqing)
            1 -> getText(R.string.app_stock_f10_caiwu)
            else -> getText(R.string.app_stock_f10_jiankuang)
        }
    }

    /**
     * Builds the tab strip from a title provider. viewPager and magicIndicator are nullable, so a
     * missing pager yields zero tabs and a missing indicator makes title clicks do nothing.
     */
    class IndicatorAdapter(
        val viewPager: ViewPager2?,
        val magicIndicator: MagicIndicator?,
        val viewpager2TitleFragmentProvider: GlobalViewConfig.Viewpager2TitleFragmentProvider
    ) :
        CommonNavigatorAdapter() {
        /**
         * Counts pages in the bound pager's adapter, or 0 when either is absent.
         */
        override fun getCount(): Int {
            return viewPager?.adapter?.itemCount ?: 0
        }

        /**
         * A new scaling title view is created for each index, 14 sp text, with its text taken from
         * the provider and colours from resources.
         */
        override fun getTitleView(context: Context, index: Int): IPagerTitleView? {
            val simplePagerTitleView = ScaleTransitionPagerTitleView(context)
            simplePagerTitleView.setmBoldSelectWhenScroll(true)
            simplePagerTitleView.text = viewpager2TitleFragmentProvider.provideIndicatorTitle(index)
            simplePagerTitleView.minScale = 1f
            simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            simplePagerTitleView.normalColor =
                context.resources.getColor(R.color.new_colorGray_text)
            simplePagerTitleView.selectedColor =
                context.resources.getColor(R.color._336fff_336fff)
            // Clicking a title asks the indicator to select that index with animation; the pager
            // follows through the binding made in initViewPager.
            simplePagerTitleView.setOnClickListener {
                magicIndicator?.setCurrentItem(index, true)
            }
            return simplePagerTitleView
        }

        /**
         * Line indicator under the selected title: 5 dp high with 1 dp corner radius. The start of
         * its motion accelerates and the end decelerates.
         */
        override fun getIndicator(context: Context): IPagerIndicator? {
            val linePagerIndicator = LinePagerIndicator(context)
            linePagerIndicator.mode = 1
            linePagerIndicator.lineHeight = UIUtil.dip2px(context, 5.0).toFloat()
            linePagerIndicator.roundRadius = UIUtil.dip2px(context, 1.0).toFloat()
            linePagerIndicator.startInterpolator = AccelerateInterpolator()
            linePagerIndicator.endInterpolator = DecelerateInterpolator(2.0f)
            linePagerIndicator.setColors(context.resources.getColor(R.color.new_text_optional))
            linePagerIndicator.isCustom = true
            return linePagerIndicator
        }
    }

    private var infoSelPop: LandKlineInfoSelPop? = null
    /**
     * Applies themed colours and icons to the landscape time and k-line switches and to the
     * refresh button.
     */
    private fun initTitle() {
        //K线界面横竖屏的样式
        binding.tvTimeSwitch.setTextColor(ThemeChangeUtil.getColor("base_text_color", true))
        binding.tvKlineSwitch.setTextColor(ThemeChangeUtil.getColor("base_text_color", true))
        val drawable_item = ThemeChangeUtil.getDrawable("icon_kline_datesel", true)
        // setCompoundDrawables draws a drawable only within its bounds, so the bounds are set to
        // its minimum size first. The same instance is then given to both switches.
        drawable_item.setBounds(
            0,
            0,
            drawable_item.minimumWidth,
            drawable_item.minimumHeight
        )
        binding.tvTimeSwitch.setCompoundDrawables(null, null, drawable_item, null)
        binding.tvKlineSwitch.setCompoundDrawables(null, null, drawable_item, null)
        binding.ivRefresh.setImageDrawable(ThemeChangeUtil.getDrawable("icon_refresh", true))
    }

    /**
     * Wires every click handler on the header and landscape bar. Each pop or pop2 click creates a
     * fresh IndexManagementPop.
     */
    private fun dealClick() {
        binding.pop.setOnClickListener { v ->
            val indexManagementPop = IndexManagementPop()
            indexManagementPop.showPopup(v, this)
        }
        binding.pop2.setOnClickListener { v ->
            val indexManagementPop = IndexManagementPop()
            indexManagementPop.showPopupRight(v, this)
        }
        // Back runs in a fixed order: a landscape screen returns to portrait first, then an open
        // margin view is closed, and only otherwise does the activity finish.
        binding.ivBack.setOnClickListener {
            if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }else if(!CommonUtils.isEmpty(backToPage)){
                backFromMargin()
                backToPage = null
            } else {
                finish()
            }
        }
        // The second back button reuses the same rules by clicking the first one.
        binding.ivBack2.setOnClickListener {
            binding.ivBack.performClick()
        }
        // The cycle popup is created once and reused. A click dismisses it when showing; otherwise
        // it opens only in landscape, so a click in portrait shows nothing.
        binding.tvKlineSwitch.setOnClickListener {
            if (cyclePopupWindow == null) {
                cyclePopupWindow =
                    CyclePopupWindow(this, null, null, binding.tvKlineSwitch, null)
            }
            cyclePopupWindow?.isFocusable = true
            cyclePopupWindow?.setTextColor()
            if (cyclePopupWindow != null && cyclePopupWindow!!.isShowing) {
                cyclePopupWindow!!.dismiss()
            } else if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                cyclePopupWindow?.showAtLocation(
                    binding.tvKlineSwitch,
                    Gravity.BOTTOM,
                    0,
                    0
                )
            }
            // The listener is set again on every click. Picking a cycle posts false, the value the
            // refresh handler also posts when the time view is not showing.
            cyclePopupWindow?.setmOnSelectOneListener {
                viewModel.timeOrKlineNeedRefreshLiveData.postValue(false)
            }
        }

        // Only in landscape, opens a picker built once from the global contract list as it was on
        // first use. GetInfoEvent dismisses it after a choice.
        binding.llContainer.setOnClickListener {
            if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                if (infoSelPop == null) {
                    infoSelPop = LandKlineInfoSelPop(
                        this@ContractDetail3Activity,
                        Global.gContractInfoList
                    )
                }
                infoSelPop?.showAtLocation(
                    binding.tvName,
                    Gravity.BOTTOM or Gravity.LEFT,
                    0,
                    0
                )
            }
        }

        // Logs a share event for the current page (positions 0 to 2 only), then shows the
        // screenshot popup anchored to the back button.
        binding.ivShare2.setOnClickListener {
            val bundle = Bundle()
            bundle.putString("id", viewModel.contractInfo!!.contractNo)
            when (binding.viewPager.currentItem) {
                0 -> FirebaseAnalyticsInstance.logEvent(
                    "s_m_page",
                    bundle
                )
                1 -> FirebaseAnalyticsInstance.logEvent(
                    "s_financial_page",
                    bundle
                )
                2 -> FirebaseAnalyticsInstance.logEvent(
                    "s_profile_page",
                    bundle
                )
            }
            // The dismiss listener nulls the reference, so the next share click builds a fresh
            // popup.
            if (screenShotPopup == null) {
                screenShotPopup = ScreenShotPopup(this).apply {
                    setOnDismissListener {
                        screenShotPopup = null
                    }
                }
            }
            screenShotPopup?.showPopup(binding.ivBack, null)
        }
        binding.ivShare.setOnClickListener {
            binding.ivShare2.performClick()
        }
        binding.ivSearch.setOnClickListener {
            ActivityUtils.navigateTo(SearchActivity::class.java)
        }
        // Moves to the previous contract in the global list, wrapping around. A one-item list
        // cannot move, so the click does nothing.
        binding.rlPrev.setOnClickListener { //上一个品种
            if (Global.gContractInfoList.size == 1) {
                return@setOnClickListener
            }
            // For example, with five contracts and index 0 the index becomes 4.
            if (Global.gContractInfoIndex == 0) {
                Global.gContractInfoIndex = Global.gContractInfoList.size - 1
            } else {
                Global.gContractInfoIndex--
            }
            // The index has already moved when an empty slot or a contract without codes stops the
            // click, so the next click continues from the new position.
            val contractInfo =
                Global.gContractInfoList[Global.gContractInfoIndex] ?: return@setOnClickListener
            if (CommonUtils.isEmpty(contractInfo.contractNo) ||
                CommonUtils.isEmpty(contractInfo.exchangeNo)
            ) {
                return@setOnClickListener
            }
            // Checked against the incoming contract before it is posted, so a margin or company
            // tab that the new contract cannot show falls back to the quotes tab.
            switchToHangqingIfInRongquan(contractInfo)
            setContractInfo(contractInfo)
            // postValue and View.post both queue onto the main thread, so the contract observer
            // normally stores the new contract before this runs and getDefaultMc reads it.
            binding.rlPrev.post {
                viewModel.mc = getDefaultMc()
                viewModel.mcLiveData.postValue(viewModel.mc)
            }
        }
        // Same as the previous-contract handler but moving forward, from the last index back to 0;
        // for five contracts, index 4 becomes 0.
        binding.rlNext.setOnClickListener { //下一个品种
            if (Global.gContractInfoList.size == 1) {
                return@setOnClickListener
            }
            if (Global.gContractInfoIndex == Global.gContractInfoList.size - 1) {
                Global.gContractInfoIndex = 0
            } else {
                Global.gContractInfoIndex++
            }
            val contractInfo =
                Global.gContractInfoList[Global.gContractInfoIndex] ?: return@setOnClickListener
            if (CommonUtils.isEmpty(contractInfo.contractNo) || CommonUtils.isEmpty(contractInfo.exchangeNo)) {
                return@setOnClickListener
            }
            switchToHangqingIfInRongquan(contractInfo)
            setContractInfo(contractInfo)
            binding.rlNext.post {
                viewModel.mc = getDefaultMc()
                viewModel.mcLiveData.postValue(viewModel.mc)
            }
        }
        // Both arrow containers get 40 dp, converted to pixels, through
        // GlobalViewConfig.expandClickAreaMultiChild.
        GlobalViewConfig.expandClickAreaMultiChild(binding.rlPrev, DensityUtil.dp2px(this, 40f))
        GlobalViewConfig.expandClickAreaMultiChild(binding.rlNext, DensityUtil.dp2px(this, 40f))

        //添加点击监听
        addDisposable(RxView.clicks(binding.tvTimeSwitch)
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                // Throttled to one click per second, and acts only in landscape. It toggles TIME
                // and DAYS_TIME on both the time cycle and the shared time/k-line cycle; any other
                // value is left unchanged.
                if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    if (Global.gTimeCycle == MarketConst.TIME) {
                        Global.gTimeCycle = MarketConst.DAYS_TIME
                        Global.gTimeKlineCycle = MarketConst.DAYS_TIME
                    } else if (Global.gTimeCycle == MarketConst.DAYS_TIME) {
                        Global.gTimeCycle = MarketConst.TIME
                        Global.gTimeKlineCycle = MarketConst.TIME
                    }
                    // Relabels the switches, then posts true, the value used for the time view, to
                    // refresh the chart.
                    specialSetText()
                    viewModel.timeOrKlineNeedRefreshLiveData.postValue(true)
                }
            })

        addDisposable(RxView.clicks(binding.ivRefresh)
            .throttleFirst(2, TimeUnit.SECONDS)
            .subscribe {
                // Shows a spinning loading icon; the 2-second throttle matches the 2000 ms delay
                // below that puts back the themed refresh icon.
                binding.ivRefresh.setImageResource(R.mipmap.load)
                val rotate =
                    AnimationUtils.loadAnimation(this, R.anim.anim_refresh_rotate)
                binding.ivRefresh.startAnimation(rotate)
                binding.ivRefresh.postDelayed(Runnable {
                    if (binding.ivRefresh != null) binding.ivRefresh.setImageDrawable(
                        ThemeChangeUtil.getDrawable("icon_refresh", true)
                    )
                }, 2000)
                // Re-requests quotes for the current contract. In landscape it also refreshes
                // whichever chart the bottom buttons manager says is showing: true for the time
                // view, false otherwise.
                reqMarket()
                if (resources.configuration.orientation ==
                    Configuration.ORIENTATION_LANDSCAPE
                ) {
                    if (MarketQuotationsFragment.BottomButtonsManager.isShowFenshi) {
                        viewModel.timeOrKlineNeedRefreshLiveData.postValue(true)
                    } else {
                        viewModel.timeOrKlineNeedRefreshLiveData.postValue(false)
                    }
                }
            })
    }

    /**
     * Called before a contract switch. On tab 1 it leaves when the new contract fails
     * isMarginAbleByHK; on tabs past 1 it leaves when FolderDetailsViewHolder has no folder info
     * for it. Tab 0 stays as is.
     */
    private fun switchToHangqingIfInRongquan(contractInfo: ContractInfo){
        if(binding.viewPager.currentItem == 1) {
            if (!PermissionUtils.isMarginAbleByHK(contractInfo)) {
                binding.magicIndicator.setCurrentItem(0, true)
            }
        }else if(binding.viewPager.currentItem>1){
            if(!FolderDetailsViewHolder.hasF10MarketContractFolderInfo(contractInfo)){
                binding.magicIndicator.setCurrentItem(0, true)
            }
        }
    }

    /**
     * Maps Global.gKlineCycle to its label; any value not listed shows the one-day label.
     */
    private fun setKlineSwitchText() {
        if (Global.gKlineCycle == MarketConst.MIN01) {
            binding.tvKlineSwitch.text = getString(R.string.cycle_1_minute)
        } else if (Global.gKlineCycle == MarketConst.MIN03) {
            binding.tvKlineSwitch.text = getString(R.string.cycle_3_minute)
        } else if (Global.gKlineCycle == MarketConst.MIN05) {
            binding.tvKlineSwitch.text = getString(R.string.cycle_5_minute)
        } else if (Global.gKlineCycle == MarketConst.MIN10) {
            binding.tvKlineSwitch.text = getString(R.string.cycle_10_minute)
        } else if (Global.gKlineCycle == MarketConst.MIN15) {
            binding.tvKlineSwitch.text = getString(R.string.cycle_15_minute)
        } else if (Global.gKlineCycle == MarketConst.MIN30) {
            binding.tvKlineSwitch.text = getString(R.string.cycle_30_minute)
        } else if (Global.gKlineCycle == MarketConst.MIN60) {
            binding.tvKlineSwitch.text = getString(R.string.cycle_1_hour)
        } else if (Global.gKlineCycle == MarketConst.MIN120) {
            binding.tvKlineSwitch.text = getString(R.string.cycle_2_hour)
        } else if (Global.gKlineCycle == MarketConst.MIN180) {
            binding.tvKlineSwitch.text = getString(R.string.cycle_3_hour)
        } else if (Global.gKlineCycle == MarketConst.MIN240) {
            binding.tvKlineSwitch.text = getString(R.string.cycle_4_hour)
        } else if (Global.gKlineCycle == MarketConst.DAY) {
            binding.tvKlineSwitch.text = getString(R.string.cycle_1_day)
        } else if (Global.gKlineCycle == MarketConst.WEEK) {
            binding.tvKlineSwitch.text = getString(R.string.cycle_1_week)
        } else if (Global.gKlineCycle == MarketConst.MONTH) {
            binding.tvKlineSwitch.text = getString(R.string.cycle_1_month)
        } else {
            binding.tvKlineSwitch.text = getString(R.string.cycle_1_day)
        }
    }

    /**
     * Also relabels the time switch for the two time cycles; for any other gTimeCycle the time
     * label is left as it was.
     */
    private fun specialSetText() {
        setKlineSwitchText()
        if (Global.gTimeCycle == MarketConst.DAYS_TIME) {
            // When the app language matches US English, the string is read from explicitly
            // US-localised resources rather than the activity's current resources.
            if (LanguagesManager.equalsLanguage(
                    LanguagesManager.getAppLanguage(applicationContext),
                    Locale.US
                )
            ) {
                binding.tvTimeSwitch.text = LanguagesManager.getLanguageResources(
                    applicationContext, Locale.US
                ).getString(R.string.fenshi_fiveday)
            } else {
                binding.tvTimeSwitch.text = getString(R.string.fenshi_fiveday)
            }
        } else if (Global.gTimeCycle == MarketConst.TIME) {
            if (LanguagesManager.equalsLanguage(
                    LanguagesManager.getAppLanguage(applicationContext),
                    Locale.US
                )
            ) {
                binding.tvTimeSwitch.text = LanguagesManager.getLanguageResources(
                    applicationContext, Locale.US
                ).getString(R.string.fenshi_today)
            } else {
                binding.tvTimeSwitch.text = getString(R.string.fenshi_today)
            }
        }
    }

    /**
     * Loads the starting contract, wires all VM observers and starts the data sources. It must run
     * after initView, because its observers touch the pager and indicator.
     */
    private fun initData() {
        // An index of -1 within a non-empty list is treated as 0.
        if (Global.gContractInfoList.size > Global.gContractInfoIndex) {
            if (Global.gContractInfoIndex == -1) {
                Global.gContractInfoIndex = 0
            }
            // contractInfo is set at once so code running before the posted value is delivered,
            // such as getDefaultMc below and the database write, already sees it.
            viewModel.contractInfo =
                Global.gContractInfoList[Global.gContractInfoIndex]
            viewModel.contractInfoLiveData.postValue(Global.gContractInfoList[Global.gContractInfoIndex])

        }
        marketDataFeed = MarketDataFeedFactory.getInstances()
        stockMarketDataFeed = StockMarketDataFeedFactory.getInstances()
        delayMarketDataFeed = DelayMarketDataFeedFactory.getInstances()
        stockDelayMarketDataFeed = StockDelayMarketDataFeedFactory.getInstances()

        // Each new contract is mirrored into the VM, announced to order pages over EventBus, drawn
        // into the header with fresh quote requests, and then used to decide the tab count.
        viewModel.contractInfoLiveData.observe(this) { contractInfo: ContractInfo? ->
            viewModel.contractInfo = contractInfo
            EventBus.getDefault()
                .post(EventBusUtil.UpdateOrderPageShowInfo(viewModel.contractInfo))
            afterGetContractInfo()
            decideSupportNewUi()
        }
        // Quote updates also re-run the tab decision, so a contract whose type was not known when
        // it arrived is sorted into the right tab count later.
        viewModel.mcLiveData.observe(this) {
            decideSupportNewUi()
        }

        viewModel.mc = getDefaultMc()
        viewModel.mcLiveData.postValue(viewModel.mc)


        // The "from" extra also makes EventMainBack finish the screen when a BackEvent arrives.
        from = intent.getStringExtra("from")
        if (from != null) {
            if (from == "OptionalDialog") {
                viewModel.bottomTradeTabIndex = Global.gBottomTradeTabIndex
                if (Global.gBottomTradeTabIndex == 2) {
                    // setValue before the observer is registered is fine: LiveData hands the
                    // latest value to the observer once it is added below and the activity is
                    // active. A saved tab index other than 2 maps to 3.
                    viewModel.bottomBtnsLiveData.value = 2
                } else {
                    viewModel.bottomBtnsLiveData.value = 3
                }
                fromOptionDialog = true
            }
        }
        // Without the dialog launch, the bottom buttons go back to whatever BottomButtonsManager
        // last recorded.
        if (!fromOptionDialog) {
            MarketQuotationsFragment.BottomButtonsManager.returnToLastSelect(viewModel)
        }
        // The shared time/k-line cycle follows the bottom detail tab: tab 0 uses the time cycle,
        // any other tab uses the k-line cycle.
        if (Global.gBottomDetailTabIndex == 0) {
            Global.gTimeKlineCycle = Global.gTimeCycle
        } else {
            Global.gTimeKlineCycle = Global.gKlineCycle
        }
        // Records the contract in recent browsing on the IO scheduler; the result is discarded.
        Observable.fromCallable {
            AccessDbManager.create(
                RecentBrowseDao::class.java
            ).add(viewModel.contractInfo)
        }
            .subscribeOn(Schedulers.io())
            .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
            .subscribe()

        // With the market timer on, update() ignores pushed quotes and the scheduled job below
        // becomes the quote source.
        if (AccessConfig.isMarketTimerOn) {
            startFetchData()
        }
        // Cleared again in onDestroy.
        Global.isInContractDetailsActivity = true
        // Bottom-button values: 0 time view, 1 k-line view, 2 traditional order, 3 bracket order;
        // other values do nothing.
        viewModel.bottomBtnsLiveData.observe(this) { integer: Int? ->
            when (integer) {
                // Swiping between pages is blocked for futures contracts and allowed otherwise.
                0 -> {
                    if (viewModel.contractInfo != null && MarketUtils.isFuture(viewModel.contractInfo)) {
                        binding.viewPager.isUserInputEnabled = false
                    } else {
                        binding.viewPager.isUserInputEnabled = true
                    }
                    binding.tvTimeSwitch.visibility = View.VISIBLE
                    binding.tvKlineSwitch.visibility = View.GONE
                    // Both chart cases announce the chart mode over EventBus and hide any order
                    // fragment in one transaction.
                    EventBus.getDefault().post("IN_KLINE_OR_TIMES")
                    // commitAllowingStateLoss lets this run from a LiveData callback even after
                    // instance state has been saved, where commit would throw.
                    val transaction = supportFragmentManager.beginTransaction()
                    hideFragment(transaction)
                    transaction.commitAllowingStateLoss()
                }
                1 -> {
                    if (viewModel.contractInfo != null && MarketUtils.isFuture(viewModel.contractInfo)) {
                        binding.viewPager.isUserInputEnabled = false
                    } else {
                        binding.viewPager.isUserInputEnabled = true
                    }
                    binding.tvTimeSwitch.visibility = View.GONE
                    binding.tvKlineSwitch.visibility = View.VISIBLE
                    EventBus.getDefault().post("IN_KLINE_OR_TIMES")
                    val transaction = supportFragmentManager.beginTransaction()
                    hideFragment(transaction)
                    transaction.commitAllowingStateLoss()
                }
                // The order panel opens only if BottomButtonsManager allows it, and swiping is
                // turned off while an order panel is shown.
                2 -> {
                    FirebaseAnalyticsInstance.logEvent("c_place_traditional_order")
                    if (MarketQuotationsFragment.BottomButtonsManager.canEnterNormalTradeClick(
                            this@ContractDetail3Activity,
                            null,
                            viewModel,
                            true
                        )
                    ) {
                        EventBus.getDefault().post("HIDE_SEARCH_POP")
                        viewModel.bottomTradeTabIndex = 2
                        binding.viewPager.isUserInputEnabled = false
                        showTraditionBuyFragment(2)
                    }
                }
                // Same as case 2 for the bracket panel, but canEnterNormalTradeClick gets false
                // instead of true.
                3 -> {
                    FirebaseAnalyticsInstance.logEvent("c_place_bracket_order")
                    if (MarketQuotationsFragment.BottomButtonsManager.canEnterNormalTradeClick(
                            this@ContractDetail3Activity,
                            null,
                            viewModel,
                            false
                        )
                    ) {
                        EventBus.getDefault().post("HIDE_SEARCH_POP")
                        viewModel.bottomTradeTabIndex = 3
                        binding.viewPager.isUserInputEnabled = false
                        showTraditionBuyFragment(3)
                    }
                }

            }
        }
        // Posted from onConfigurationChanged. Landscape swaps in the chart action bar and hides
        // the tab strip. In portrait the strip comes back only when there are four tabs.
        viewModel.landscapeLiveData.observe(this) { landscape: Boolean ->
            if (viewModel.contractInfo != null && MarketUtils.isFuture(viewModel.contractInfo)) {
                binding.viewPager.isUserInputEnabled = false
            } else {
                // Non-futures can swipe only in portrait; futures can never swipe.
                binding.viewPager.isUserInputEnabled = !landscape
            }
            binding.llActionbar.visibility =
                if (landscape) View.VISIBLE else View.GONE
            binding.rlActionbar2.visibility =
                if (landscape) View.GONE else View.VISIBLE
            if (landscape) {
                if (Global.gTimeKlineCycle.toInt() <= 2) {
                    Global.isInTimeFragment = true
                    Global.isInKlineFragment = false
                } else {
                    Global.isInTimeFragment = false
                    Global.isInKlineFragment = true
                }
                specialSetText()
                binding.magicIndicator.visibility = View.GONE
                binding.linebottom.visibility = View.GONE
                binding.linebottom1.visibility = View.GONE
            } else {
                if(lastTabCount == 4){
                    binding.magicIndicator.visibility = View.VISIBLE
                    binding.linebottom.visibility = View.VISIBLE
                    binding.linebottom1.visibility = View.VISIBLE
                }else{
                    binding.magicIndicator.visibility = View.GONE
                    binding.linebottom.visibility = View.GONE
                    binding.linebottom1.visibility = View.GONE
                }
            }
        }
        // Any posted value, whether true, false or null, triggers a fresh quote request.
        viewModel.needRefreshStateLiveData.observe(this) { needRefresh: Boolean? ->
            reqMarket()
        }
        // Reacts to the suspension query sent by reqMarket. Only a successful result with data is
        // used.
        viewModel.getStopPaiLiveData.observe(this) {
            if (it is DataState.Success) {
                val data = it.data
                if (data != null) {
                    // mc is republished only when the result is for the current contract and
                    // differs from the cached sign; for example, a cached false with enabled "S"
                    // marks the copy suspended.
                    if (data.stockNo == viewModel.contractInfo?.contractNo && data.exchangeNo == viewModel.contractInfo?.exchangeNo && DisplayMarketUtils.GetStopSignFromMap(
                            data.exchangeNo+data.stockNo
                        ) != (data.enabled == "S")
                    ) {
                        // The flag is changed on a deepCopy of mc, not on mc itself, and the copy
                        // becomes the new mc.
                        val contract = viewModel.mc?.deepCopy() as? MarketContract
                        if (data.enabled == "S") {
                            contract?.stockSuspensionFlag = "1"
                        } else
                            contract?.stockSuspensionFlag = null
                        viewModel.mc = contract
                        viewModel.mcLiveData.postValue(viewModel.mc)
                    }

                    // The sign is stored for any successful result, even one for another contract,
                    // so later calls to decideIfMcChanged see it.
                    DisplayMarketUtils.PutStopSignInfoToMap(
                        data.exchangeNo+data.stockNo,
                        data.enabled == "S"
                    )
                }
            }
        }
    }

    //设置默认的marketContract信息
    private fun getDefaultMc(): MarketContract? {
        // Picks the cached quote for the current contract, or null when there is no contract or no
        // cached entry.
        var defaultMc: MarketContract? = null
        if (viewModel.contractInfo != null) {
            if (!PermissionUtils.havePermission(viewModel.contractInfo)) { //获取不到权限，走延时行情
                // The delay map key joins the exchange number with the main contract code for a
                // main contract, or with the contract number otherwise.
                if (Global.contractDelayMarketMap
                        .containsKey(
                            StringUtils.combineString(
                                viewModel.contractInfo!!.exchangeNo,
                                if (MarketUtils.isMainContract(viewModel.contractInfo)) MarketUtils.getMainContractCode(
                                    viewModel.contractInfo!!
                                ) else viewModel.contractInfo!!.contractNo
                            )
                        )
                ) {
                    defaultMc = Global.contractDelayMarketMap[StringUtils.combineString(
                        viewModel.contractInfo!!.exchangeNo,
                        if (MarketUtils.isMainContract(viewModel.contractInfo)) MarketUtils.getMainContractCode(
                            viewModel.contractInfo!!
                        ) else viewModel.contractInfo!!.contractNo
                    )] as MarketContract?
                }
            } else {
                // With permission, the real-time map key always uses the main contract code.
                if (Global.contractMarketMap
                        .containsKey(
                            StringUtils.combineString(
                                viewModel.contractInfo!!.exchangeNo,
                                MarketUtils.getMainContractCode(
                                    viewModel.contractInfo!!
                                )
                            )
                        )
                ) {
                    defaultMc = Global.contractMarketMap[StringUtils.combineString(
                        viewModel.contractInfo!!.exchangeNo,
                        MarketUtils.getMainContractCode(viewModel.contractInfo!!)
                    )] as MarketContract?
                }
            }
        }
        return defaultMc
    }

    /**
     * Changes the tab count only on a real change of type, so repeated contract or quote updates
     * do not reset the selected tab. A single-page margin launch is never resized.
     */
    private fun decideSupportNewUi(){
        if(!fromMarinableList){
            // Only contracts with commodityType "10" and contractType "0" or "9" get the four-tab
            // layout; every other contract, including a null one, gets one tab.
            if((viewModel.contractInfo?.commodityType == "10" && (viewModel.contractInfo?.contractType == "0" || viewModel.contractInfo?.contractType == "9"))){
                // Going from 1 to 4 tabs refreshes both adapters, selects the first tab and shows
                // the strip unless the screen is in landscape.
                if(lastTabCount == 1){
                    lastTabCount = 4
                    binding.viewPager.adapter?.notifyDataSetChanged()
                    (binding.magicIndicator.navigator as? CommonNavigator)?.adapter?.notifyDataSetChanged()
                    binding.magicIndicator.setCurrentItem(0, false)
                    if(requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
                        binding.magicIndicator.visibility = View.VISIBLE
                        binding.linebottom.visibility = View.VISIBLE
                        binding.linebottom1.visibility = View.VISIBLE
                    }
                }

            }else{
                // Going from 4 to 1 tab refreshes both adapters and hides the strip.
                if(lastTabCount == 4){
                    lastTabCount = 1
                    binding.viewPager.adapter?.notifyDataSetChanged()
                    (binding.magicIndicator.navigator as? CommonNavigator)?.adapter?.notifyDataSetChanged()
                    binding.magicIndicator.visibility = View.GONE
                    binding.linebottom.visibility = View.GONE
                    binding.linebottom1.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Polls the delay cache on a scheduled job named "timer_market", which onDestroy shuts down by
     * the same name. Only non-null results that pass decideIfMcChanged reach mcLiveData.
     */
    private fun startFetchData() {
        AccessJobManager.executeScheduledJob(
            "timer_market",
            object : AccessSingleJob() {
                // With permission this job always returns null, because only the delayed cache is
                // polled.
                override fun call(): Any? {
                    if (viewModel.contractInfo == null) return null
                    var defaultMc: MarketContract? = null
                    val contractInfo = viewModel.contractInfo!!
                    if (!PermissionUtils.havePermission(contractInfo)) { //获取不到权限，走延时行情
                        if (Global.contractDelayMarketMap
                                .containsKey(
                                    StringUtils.combineString(
                                        contractInfo.exchangeNo,
                                        if (MarketUtils.isMainContract(contractInfo)) MarketUtils.getMainContractCode(
                                            contractInfo
                                        ) else contractInfo.contractNo
                                    )
                                )
                        ) {
                            val marketInfo = Global.contractDelayMarketMap[StringUtils.combineString(
                                contractInfo.exchangeNo,
                                if (MarketUtils.isMainContract(contractInfo)) MarketUtils.getMainContractCode(
                                    contractInfo
                                ) else contractInfo.contractNo
                            )]
                            // A contract with no main contract code yields nothing.
                            val mainContractCode =
                                MarketUtils.getMainContractCode(contractInfo)
                                    ?: return null
                            // A cached entry whose code differs from the main contract code is
                            // skipped.
                            if (mainContractCode != marketInfo!!.code) {
                                return null
                            }
                            defaultMc = marketInfo as MarketContract
                        }
                    }
                    return defaultMc
                }
            },
            { t: Any? ->
                t?.let {
                    // Runs with the job's result; null is skipped by the let.
                    if (decideIfMcChanged(t as MarketContract?)) {
                        viewModel.mc = t
                        viewModel.mcLiveData.postValue(viewModel.mc)
                    }
                }
            },
            500,
            500
        )
    }

    /**
     * Returns true and records newMc as displayed when its text differs from the last displayed
     * quote for its exchange and code. It also stamps the suspension flag from the stop-sign cache
     * onto newMc itself.
     */
    fun decideIfMcChanged(newMc: MarketContract?): Boolean {
        newMc?.let {
            val hasStop = DisplayMarketUtils.GetStopSignFromMap(
                it.exchangeCode+ it.code
            ) == true
            // The flag is set before the comparison, so a change in suspension alone also counts
            // as a change.
            it.stockSuspensionFlag = if (hasStop) "1" else null
            val oldMc = DisplayMarketUtils.GetDisplayMarketInfoFromMap(
                it.exchangeCode+ it.code
            )
            // Equal toString output means nothing new to show, and the cache is left as it is.
            if (TextUtils.equals(oldMc?.toString(), it.toString())) {
                return false
            }
        }
        // A null argument skips the checks and always returns true after storing null, which the
        // logout handlers rely on to clear the quote.
        DisplayMarketUtils.PutDisplayMarketInfoToMap(newMc)
        return true
    }

    private var from: String? = null
    /**
     * Posts rather than sets, so this can be called off the main thread and the contract observer
     * applies the change later.
     */
    fun setContractInfo(contractInfo: ContractInfo?) {
        viewModel.contractInfoLiveData.postValue(contractInfo)
    }

    /**
     * Fills the header from the current contract, publishes it to the Global order slots, and
     * requests quotes. It returns at once when no contract is set.
     */
    fun afterGetContractInfo() {
        if (viewModel.contractInfo == null) return
        Global.gDetailsContractInfo = viewModel.contractInfo
        val contractInfo = viewModel.contractInfo!!
        binding.tvName.setText(contractInfo.contractName)
        binding.tvName2.setText(contractInfo.contractName)
        var contractCode = contractInfo.contractNo
        // For contract type "LX", a trailing "0000" is dropped from the displayed code; for
        // example "ABC0000" shows as "ABC".
        if (contractCode.endsWith("0000") && contractInfo.contractType == "LX") {
            contractCode = contractCode.substring(0, contractCode.length - 4)
        }
        binding.tvCode2.setText(contractCode)
        // Futures update the Global order slots and show the exchange number on the badge; stocks
        // fill the other slots below.
        if (MarketUtils.isFuture(contractInfo)) {
            if (MarketUtils.isCFuture(contractInfo)) {
                Global.gContractInfoForOrder_cf = contractInfo
            } else {
                Global.gContractInfoForOrder_unifie = contractInfo
                Global.gContractInfoForOrder = contractInfo
            }
            binding.tvEx.text = contractInfo.exchangeNo
        } else {
            Global.gContractInfoForOrder_unifie = contractInfo
            Global.gContractInfoForOrder_stock = contractInfo
            // For stock options the badge shows HK for HKEX or US for NASD; any other exchange
            // leaves the badge text unchanged.
            if (TradeUtil.isStockOptionInfo(contractInfo.contractNo)) {
                if (contractInfo.exchangeNo == "HKEX") {
                    binding.tvEx.text = "HK"
                } else if (contractInfo.exchangeNo == "NASD") {
                    binding.tvEx.text = "US"
                }
            } else {
                // Otherwise the badge shows the text after the last dot, for example "700.HK"
                // gives "HK". A code with no dot shows whole, since lastIndexOf returns -1 and the
                // substring starts at 0.
                binding.tvEx.text = contractInfo.contractNo.substring(
                    contractInfo.contractNo.lastIndexOf(".") + 1
                )
            }
            // The second badge is shown only when PermissionUtils.canShowRong allows it for the
            // stock.
            if (PermissionUtils.canShowRong(contractInfo)) {
                binding.tvEx2.visibility = View.VISIBLE
            } else {
                binding.tvEx2.visibility = View.GONE
            }
        }
        val contractNo = contractInfo.contractNo
        // The badge background is chosen by code suffix or exchange number, first match wins;
        // anything unmatched gets the bg_list_code_waipan background.
        if (contractNo.endsWith(".HK") || contractInfo.exchangeNo == "HKEX") {
            binding.tvEx.background = resources.getDrawable(R.drawable.bg_list_code_hk)
        } else if (contractNo.endsWith(".US") || contractInfo.exchangeNo == "NASD") {
            binding.tvEx.background = resources.getDrawable(R.drawable.bg_list_code_us)
        } else if (contractNo.endsWith(".KR") || contractInfo.exchangeNo == "KRX") {
            binding.tvEx.background = resources.getDrawable(R.drawable.bg_list_code_kr)
        } else if (contractNo.endsWith(".SG") || contractInfo.exchangeNo == "SGXQ") {
            binding.tvEx.background = resources.getDrawable(R.drawable.bg_list_code_sg)
        } else if (contractNo.endsWith(".SH")) {
            binding.tvEx.background = resources.getDrawable(R.drawable.bg_list_code_sh)
        } else if (contractNo.endsWith(".SZ")) {
            binding.tvEx.background = resources.getDrawable(R.drawable.bg_list_code_sz)
        } else {
            binding.tvEx.background = resources.getDrawable(R.drawable.bg_list_code_waipan)
        }
        // Also refreshed in onStart.
        WordUtils.getContractCode(applicationContext, binding.tvDelay, contractInfo)
        reqMarket()
    }

    //请求行情
    private fun reqMarket() {
        // Publishes the cached quote, subscribes the contract on the matching feeds, publishes
        // again, and asks whether the contract is suspended.
        if (viewModel.contractInfo == null) return
        val contractInfo = viewModel.contractInfo!!
        // Publishing first shows any cached quote at once, before the feeds answer.
        viewModel.mc = getDefaultMc()
        viewModel.mcLiveData.postValue(viewModel.mc)
        if (MarketUtils.isFuture(contractInfo)) {
            // Without the live futures feed the method stops here, so neither the second publish
            // nor the suspension query happens.
            if (marketDataFeed == null)
                return
            // Global.userNewMarket picks a per-contract request; otherwise the contract's request
            // code replaces the shared global request list, which is left empty when the code is
            // empty.
            if (Global.userNewMarket) {
                marketDataFeed!!.doreqMarketTenType(
                    contractInfo,
                    Global.MARKETTIMEINTERVAL,
                    "+T"
                )
            } else {
                Global.reqMarketMyScollList.clear()
                val contractCode = MarketUtils.getReqContractCode(contractInfo)
                if (!CommonUtils.isEmpty(contractCode)) {
                    Global.reqMarketMyScollList.add(contractCode)
                    marketDataFeed!!.doreqMarket(Global.MARKETTIMEINTERVAL)
                }
            }
            // 无实时权限时表头和盘口读延时行情(Global.contractDelayMarketMap)：延时行情也订阅本合约
            delayMarketDataFeed?.doreqMarketTenType(contractInfo, Global.MARKETTIMEINTERVAL, "+T")
        } else {
            // For stocks the shared stock request list is replaced by this contract alone before
            // both stock feeds are asked.
            if (stockMarketDataFeed == null)
                return
            Global.reqStockMarketMyScollList.clear()
            Global.reqStockMarketMyScollList.add(contractInfo.exchange_Contract)
            stockDelayMarketDataFeed?.doreqMarket(Global.MARKETTIMEINTERVAL)
            // Margin-able stocks use the securities-details request instead of the plain market
            // request.
            if(contractInfo.isMarginAble){
                stockMarketDataFeed!!.reqSecuritiesDetailsMarket(contractInfo)
            }else{
                stockMarketDataFeed!!.doreqMarket(Global.MARKETTIMEINTERVAL)
            }
        }
        // Published again so any cache entry filled by the requests above is shown.
        viewModel.mc = getDefaultMc()
        viewModel.mcLiveData.postValue(viewModel.mc)
        //获取该合约能否下单
        val param: MutableMap<String, Any?> = LinkedHashMap()
        // The suspension query is keyed by the contract number; its result arrives through
        // getStopPaiLiveData.
        param["commodityNo"] = viewModel.contractInfo?.contractNo
        viewModel.getStopPai(param, false)
    }

    /**
     * Loads the page data with no parameters; pullToRefresh is only passed to the live data
     * wrapper.
     */
    private fun loadData(pullToRefresh: Boolean) {
        val param: MutableMap<String, Any?> = LinkedHashMap()
        viewModel.loadData(param, pullToRefresh)
    }

    /**
     * Read through the activity so other code can see the VM's current order tab.
     */
    val bottomTradeTabIndex: Int
        get() = viewModel.bottomTradeTabIndex


    /**
     * 显示正常买卖 tab 的fragment
     */
    private fun showTraditionBuyFragment(index: Int) {
        // Hides both order panels and then adds or shows the one for index 2 or 3, all in one
        // transaction. Any other index just hides both.
        val transaction = supportFragmentManager.beginTransaction()
        // After a recreation the references are null but the fragment manager may still hold the
        // panels, so they are looked up by tag before new ones are made.
        if (traditionTabFragment == null) traditionTabFragment = supportFragmentManager.findFragmentByTag("tradition") as? TraditionOrderTabFragment
        if (pointorderTabFragment == null) pointorderTabFragment = supportFragmentManager.findFragmentByTag("point")
        hideFragment(transaction)
        when (index) {
            2 -> if (traditionTabFragment == null) {
                traditionTabFragment = TraditionOrderTabFragment.newInstance()
                traditionTabFragment?.let {
                    val bundle = Bundle()
                    bundle.putSerializable("contractinfo", viewModel.contractInfo)
                    traditionTabFragment!!.arguments = bundle
                    // A new panel gets the contract in its arguments and is added under the tag
                    // that the lookup above uses.
                    transaction.add(R.id.flTraditionBuyHolder, traditionTabFragment!!, "tradition")
                    // setMaxLifecycle keeps the new panel at STARTED at most, so it never reaches
                    // RESUMED inside this transaction.
                    transaction.setMaxLifecycle(it, Lifecycle.State.STARTED)
                }
            } else {
                val bundle = Bundle()
                bundle.putSerializable("contractinfo", viewModel.contractInfo)
                traditionTabFragment!!.arguments = bundle
                // A panel that already exists gets the current contract through both its arguments
                // and setContractInfoFromDetail before it is shown again.
                traditionTabFragment!!.setContractInfoFromDetail(viewModel.contractInfo)
                transaction.show(traditionTabFragment!!)
            }
            3 -> if (pointorderTabFragment == null) {
                pointorderTabFragment = PointOrderTabFragment.newInstance()
                pointorderTabFragment?.let {
                    val bundle = Bundle()
                    bundle.putSerializable("contractinfo", viewModel.contractInfo)
                    pointorderTabFragment!!.arguments = bundle
                    transaction.add(R.id.flTraditionBuyHolder, pointorderTabFragment!!, "point")
                    transaction.setMaxLifecycle(it, Lifecycle.State.STARTED)
                }
            } else {
                val bundle = Bundle()
                bundle.putSerializable("contractinfo", viewModel.contractInfo)
                pointorderTabFragment!!.arguments = bundle
                (pointorderTabFragment as PointOrderTabFragment?)!!.setContractInfoFromDetail(
                    viewModel.contractInfo
                )
                // The bracket panel also gets onPageResume called directly each time it is shown
                // again.
                transaction.show(pointorderTabFragment!!)
                (pointorderTabFragment as PointOrderTabFragment?)!!.onPageResume()
            }
        }
        transaction.commitAllowingStateLoss()
    }

    /**
     * Adds hide operations for whichever panels exist; the caller commits.
     */
    private fun hideFragment(fragmentTransaction: FragmentTransaction) {
        if (traditionTabFragment != null) {
            fragmentTransaction.hide(traditionTabFragment!!)
        }
        if (pointorderTabFragment != null) {
            fragmentTransaction.hide(pointorderTabFragment!!)
        }
    }

    fun tabSelectOld() {
        MarketQuotationsFragment.BottomButtonsManager.returnToLastSelect(viewModel)
    }


    /**
     * The activity registers as an observer of all four feeds when it starts; onStop removes it.
     */
    override fun onStart() {
        super.onStart()
        marketDataFeed?.addObserver(this)
        stockMarketDataFeed?.addObserver(this)
        delayMarketDataFeed?.addObserver(this)
        stockDelayMarketDataFeed?.addObserver(this)
        // The delayed-quote label is refreshed on every start because it depends on the current
        // contract.
        if (viewModel.contractInfo != null) {
            WordUtils.getContractCode(applicationContext, binding.tvDelay, viewModel.contractInfo)
        }
    }

    override fun onStop() {
        super.onStop()
        marketDataFeed?.deleteObserver(this)
        stockMarketDataFeed?.deleteObserver(this)
        delayMarketDataFeed?.deleteObserver(this)
        stockDelayMarketDataFeed?.deleteObserver(this)
    }

    /**
     * Clears the Global screen flags and stops the polling job started in initData.
     */
    override fun onDestroy() {
        super.onDestroy()
        Global.isInTimeFragment = false
        Global.isInKlineFragment = false
        Global.isInContractDetailsActivity = false
        if (AccessConfig.isMarketTimerOn) {
            AccessJobManager.shutDownScheduled("timer_market")
        }
    }

    /**
     * Called by the four feeds while the activity is between onStart and onStop. Both branches are
     * skipped when the market timer is on or no contract is set.
     */
    override fun update(o: java.util.Observable?, arg: Any?) {
        if(arg is MarketInfo){
            if (AccessConfig.isMarketTimerOn) return
            if (viewModel.contractInfo == null) return
            var defaultMc: MarketContract? = null
            val contractInfo = viewModel.contractInfo!!
            val mainContractCode =
                MarketUtils.getMainContractCode(contractInfo)
                    ?: return
            // Only pushes whose code equals the contract's main contract code are used; a contract
            // without one ignores all pushes.
            if (mainContractCode != (arg as MarketContract).code) {
                return
            }

            // Without permission the pushed value is not shown; the delayed cache entry for this
            // contract is used instead.
            if (!PermissionUtils.havePermission(contractInfo)) { //获取不到权限，走延时行情
                if (Global.contractDelayMarketMap
                        .containsKey(
                            StringUtils.combineString(
                                contractInfo.exchangeNo,
                                if (MarketUtils.isMainContract(contractInfo)) MarketUtils.getMainContractCode(
                                    contractInfo
                                ) else contractInfo.contractNo
                            )
                        )
                ) {
                    defaultMc = Global.contractDelayMarketMap[StringUtils.combineString(
                        contractInfo.exchangeNo,
                        if (MarketUtils.isMainContract(contractInfo)) MarketUtils.getMainContractCode(
                            contractInfo
                        ) else contractInfo.contractNo
                    )] as MarketContract?
                }
            } else {
                // With permission the pushed quote itself is shown.
                defaultMc = arg
            }

            (defaultMc as MarketContract?)?.let {
                // decideIfMcChanged stamps the suspension flag and blocks unchanged repeats before
                // mcLiveData is posted.
                if (decideIfMcChanged(it)) {
                    viewModel.mc = it
                    viewModel.mcLiveData.postValue(viewModel.mc)
                }
            }
        }else if(arg is DelayMarketInfo){
            // A delayed push is unwrapped and matched the same way, but it is used only for
            // contracts without permission; with permission it does nothing.
            if (AccessConfig.isMarketTimerOn) return
            val marketInfo = arg.marketInfo as MarketContract
            if (viewModel.contractInfo == null) return
            var defaultMc: MarketContract? = null
            val contractInfo = viewModel.contractInfo!!
            val mainContractCode =
                MarketUtils.getMainContractCode(contractInfo)
                    ?: return
            if (mainContractCode != marketInfo.code) {
                return
            }

            if (!PermissionUtils.havePermission(contractInfo)) { //获取不到权限，走延时行情
                if (Global.contractDelayMarketMap
                        .containsKey(
                            StringUtils.combineString(
                                contractInfo.exchangeNo,
                                if (MarketUtils.isMainContract(contractInfo)) MarketUtils.getMainContractCode(
                                    contractInfo
                                ) else contractInfo.contractNo
                            )
                        )
                ) {
                    defaultMc = Global.contractDelayMarketMap[StringUtils.combineString(
                        contractInfo.exchangeNo,
                        if (MarketUtils.isMainContract(contractInfo)) MarketUtils.getMainContractCode(
                            contractInfo
                        ) else contractInfo.contractNo
                    )] as MarketContract?
                }

                (defaultMc as MarketContract?)?.let {
                    if (decideIfMcChanged(it)) {
                        viewModel.mc = it
                        viewModel.mcLiveData.postValue(viewModel.mc)
                    }
                }
            }

        }
    }

    /**
     * Finishes only screens opened with a "from" extra; other launches ignore BackEvent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun EventMainBack(event: BackEvent?) {
        if (from != null) {
            finish()
        }
    }

    /**
     * Click types 1, 3 and 5 from an order page switch this screen to that page's contract. Other
     * types, missing contracts, or the contract already shown are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(clickOrderPageEvent: EventBusUtil.ClickOrderPageEvent) {
        if (clickOrderPageEvent.clickType == 1 || clickOrderPageEvent.clickType == 3 || clickOrderPageEvent.clickType == 5) {
            if (viewModel.contractInfo == null || clickOrderPageEvent.contractInfo == null) return
            // Contracts are compared by exchange_Contract, so the same contract sent again causes
            // no reload.
            if (viewModel.contractInfo!!.exchange_Contract == clickOrderPageEvent.contractInfo.exchange_Contract) {
                return
            }
            viewModel.contractInfoLiveData.postValue(clickOrderPageEvent.contractInfo)
            LogUtils.e(
                "TimesView....ClickOrderPageEvent...",
                "contractInfo:" + clickOrderPageEvent.contractInfo
            )
        }
    }

    /**
     * A contract chosen in the landscape picker replaces the current one, and the picker closes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun GetInfoEvent(getInfoInTimeKline: EventBusUtil.GetInfoInTimeKline) {
        viewModel.contractInfoLiveData.postValue(getInfoInTimeKline.contractInfo)
        infoSelPop?.dismiss()
    }


    /**
     * After a trade login, a contract with permission is switched to its real-time cached quote,
     * keyed by exchange number and contract number.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun afterTradeLoginEvent(checkTradeLoginEvent: CheckTradeLoginEvent) {
        val contractInfo = viewModel.contractInfo
        if (PermissionUtils.havePermission(contractInfo) && Global.contractMarketMap
                .containsKey(
                    StringUtils.combineString(
                        (contractInfo)!!.exchangeNo,
                        contractInfo.contractNo
                    )
                )
        ) {
            // The cast is not null-safe, but containsKey above has confirmed the entry.
            val contract = Global.contractMarketMap[StringUtils.combineString(
                contractInfo.exchangeNo,
                contractInfo.contractNo
            )] as MarketContract
            contract.let {
                if (decideIfMcChanged(it)) {
                    this.viewModel.mc = it
                    this.viewModel.mcLiveData.postValue(viewModel.mc)
                }
            }
        }else if(AccessConfig.hsStockNotUseDelayMarket && (contractInfo!!.exchangeNo == "XSEC" || contractInfo.exchangeNo == "XSSC")){ //不需要请求延时行情，而且是沪深股
            // For these two exchanges, when hsStockNotUseDelayMarket is on, the quote is cleared;
            // decideIfMcChanged(null) always returns true.
            if (decideIfMcChanged(null)) {
                this.viewModel.mc = null
                this.viewModel.mcLiveData.postValue(viewModel.mc)
            }
        }
    }

    /**
     * After a trade logout a contract without permission loses its quote. The bottom selection is
     * restored only when Global.gIsNeedReLogin is set.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun afterTradeLoginEvent(tradeQuitLogin: EventBusUtil.TradeQuitLogin?) {
        if (!PermissionUtils.havePermission(viewModel.contractInfo) && decideIfMcChanged(null)) {
            viewModel.mc = null
            viewModel.mcLiveData.postValue(viewModel.mc)
        }
        //quit 判断是不是之前有登录的状态
        if (Global.gIsNeedReLogin) {
            MarketQuotationsFragment.BottomButtonsManager.returnToLastSelect(viewModel)
        }
    }

    /**
     * The back key uses the same order as the back button, with extra steps: restoring the bottom
     * selection when leaving landscape, and closing the screenshot popup first.
     */
    override fun onBackPressed() {
        if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            MarketQuotationsFragment.BottomButtonsManager.returnToLastSelect(viewModel)
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } else if (!CommonUtils.isEmpty(backToPage)) {
            backFromMargin()
            backToPage = null
        } else {
            if(screenShotPopup?.isShowing == true){
                screenShotPopup?.dismiss()
            }else{
                // On an order tab (tabIndex 2 or 3) back returns to the previous bottom selection,
                // unless the screen was opened from the option dialog, in which case it finishes.
                if (viewModel.tabIndex == 2 || viewModel.tabIndex == 3) {
                    if (fromOptionDialog) { //说明是从合约tips跳转过来的
                        finish()
                    } else {
                        MarketQuotationsFragment.BottomButtonsManager.returnToLastSelect(viewModel)
                    }
                } else {
                    super.onBackPressed()
                }
            }
        }
    }

    /**
     * Handles rotation inside the activity: it keeps the app language, re-requests quotes, adjusts
     * full-screen and cutout mode, and posts the orientation to landscapeLiveData.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The app language is applied to the resources again, so strings stay in the app's
        // language after the configuration change.
        val locale = LanguagesManager.getAppLanguage(this)
        val config = resources.configuration
        config.locale = locale
        Locale.setDefault(locale)
        baseContext.resources.updateConfiguration(config, resources.displayMetrics)
        reqMarket()
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) { //竖屏
            //显示状态栏
            val attr = window.attributes
            // Portrait lets content extend into the short-edge display cutout and leaves full
            // screen, and the root width goes back to match-parent.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                attr.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            }
            window.attributes = attr
            ActivityUtils.tryFullScreen(this, false)
            val linearParams = binding.llRootview.layoutParams
            linearParams.width =
                LinearLayout.LayoutParams.MATCH_PARENT
            binding.llRootview.layoutParams = linearParams
            viewModel.landscapeLiveData.postValue(false)
        } else { //横屏
            //隐藏状态栏
            val attr = window.attributes
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                attr.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER
            }
            window.attributes = attr
            ActivityUtils.tryFullScreen(this, true)
            // In landscape the root is given the exact window width only when a navigation bar
            // takes up space; otherwise its width is left as it was.
            val statusBarHeight: Int = ActivityUtils.getNavigationBarHeightIfRoom(this)
            if (statusBarHeight > 0) {
                val linearParams = binding.llRootview.layoutParams
                linearParams.width = DensityUtil.getWindowWidth(this)
                binding.llRootview.layoutParams = linearParams
            }
            viewModel.landscapeLiveData.postValue(true)
        }
    }

    /**
     * Returns 0 because the content view comes from layoutView through view binding.
     */
    override fun layoutId(): Int {
        return 0
    }

    /**
     * Intent keys for the margin-list mode and the return-to-margin flow, read in onCreate and
     * onNewIntent.
     */
    companion object {
        const val KEY_FROM_MARINABLE_LIST = "KEY_FROM_MARINABLE_LIST"
        const val KEY_BACK_TO_PAGE = "KEY_BACK_TO_PAGE"
        /**
         * Opens the screen on one item of a contract list. The list and index are stored in
         * Global, because initData and the prev/next buttons read them from there rather than from
         * the intent.
         */
        fun IntentActivity(
            activity: Activity?,
            list: List<ContractInfo?>,
            position: Int
        ) {
            // An empty list or an out-of-range position does nothing, so the Global list is left
            // untouched; for example three items with position 3 returns.
            if (list.isEmpty() || list.size <= position) return
            Global.gContractInfoList.clear()
            Global.gContractInfoList.addAll(list)
            Global.gContractInfoIndex = position
            val paramsMap = ArrayMap<String, Any>()

            // The launch passes PARA_NO_LOGIN as true.
            paramsMap["PARA_NO_LOGIN"] = true
            launchActivity("/shell/ContractDetail3Activity", paramsMap)
        }
    }

    /**
     * Keeps the screen's state across rotation. The activity writes contractInfo and mc directly
     * and posts their live data copies, and observers in initData react to each posted value.
     */
    class VM : ViewModel() {
        val contractDetail3LiveData: WithPullRefreshStateLiveData<DataState<ContractDetail3Model>> by lazy {
            WithPullRefreshStateLiveData()
        }
        /**
         * Carries the bottom-button values 0 to 3 that the initData observer turns into the chart
         * or order-panel view.
         */
        val bottomBtnsLiveData: MutableLiveData<Int> by lazy {
            MutableLiveData()
        }
        val landscapeLiveData: MutableLiveData<Boolean> by lazy {
            MutableLiveData()
        }
        /**
         * Read by onBackPressed; values 2 and 3 mean an order tab is showing.
         */
        var tabIndex = -1
        val contractInfoLiveData: MutableLiveData<ContractInfo> by lazy {
            MutableLiveData()
        }
        var bottomTradeTabIndex = 0
        /**
         * Plain copy of the last contract, read without waiting for LiveData delivery.
         */
        var contractInfo: ContractInfo? = null
        /**
         * Quote currently shown; mcLiveData is posted after each change of this field.
         */
        var mc: MarketContract? = null
        val mcLiveData: MutableLiveData<MarketContract> by lazy {
            MutableLiveData()
        }
        val timeOrKlineNeedRefreshLiveData: MutableLiveData<Boolean> by lazy {
            MutableLiveData()
        }
        val getStopPaiLiveData: WithPullRefreshStateLiveData<DataState<GetStopPaiModel>> by lazy {
            WithPullRefreshStateLiveData()
        }
        val needRefreshStateLiveData: MutableLiveData<Boolean> by lazy { MutableLiveData() }

        /**
         * Posts Loading, then Success or Error from the contractDetail3 request. postValue lets
         * the result arrive on any thread.
         */
        fun loadData(param: Map<String, Any?>, pullToRefresh: Boolean) {
            contractDetail3LiveData.pullToRefresh = pullToRefresh
            contractDetail3LiveData.postValue(DataState.Loading())
            RetrofitGenerator.generator(RxJavaHttpApi::class.java)
                .contractDetail3(param)
                .subscribe({ model: ContractDetail3Model ->
                    contractDetail3LiveData.postValue(
                        DataState.Success(model, null)
                    )
                }) { error: Throwable ->
                    contractDetail3LiveData.postValue(
                        DataState.Error(error)
                    )
                }
        }

        /**
         * Same pattern for the suspension query. Success wraps the response's data field, which
         * may be null, so the activity observer checks for null.
         */
        fun getStopPai(param: Map<String, Any?>, pullToRefresh: Boolean) {
            getStopPaiLiveData.pullToRefresh = pullToRefresh
            getStopPaiLiveData.postValue(DataState.Loading())
            RetrofitGenerator.generator(RxJavaHttpApi::class.java)
                .getStopPai(param)
                .subscribe({ model: BaseBean2<GetStopPaiModel> ->
                    getStopPaiLiveData.postValue(
                        DataState.Success(model.data, null)
                    )
                }) { error: Throwable ->
                    getStopPaiLiveData.postValue(
                        DataState.Error(error)
                    )
                }
        }
    }
}
