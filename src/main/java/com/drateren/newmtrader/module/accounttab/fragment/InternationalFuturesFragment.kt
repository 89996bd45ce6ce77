/*
 * Shows an international futures account screen: a summary view on top, and a two-page pager of
 * holdings and pending orders switched through a tab strip. Data comes from live data on the host
 * activity's AccountTabFragment.VM, which is observed for the life of the view. Pull-to-refresh
 * sends refresh requests to the trader data feed, choosing the request by the current page. The
 * pending-order list and the selected page decide whether the nav red dot shows; that check does
 * nothing until the pager has been set up.
 */
package com.drateren.newmtrader.module.accounttab.fragment

import android.content.Context
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import androidx.viewpager2.widget.ViewPager2.OnPageChangeCallback
import com.dalverix.android.common.base.BaseFragment
import com.dalverix.android.common.base.GlobalBaseApp
import com.dalverix.android.common.businessmodel.beans.InternationalFundModel
import com.dalverix.android.common.socketserver.trader.future.interfuture.TraderDataFeedFactory
import com.dalverix.android.common.utils.LogUtils
import com.anwen.android.widget.magicindicator.buildins.UIUtil
import com.anwen.android.widget.magicindicator.buildins.commonnavigator.CommonNavigator
import com.anwen.android.widget.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import com.anwen.android.widget.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import com.anwen.android.widget.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import com.anwen.android.widget.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView
import com.drateren.beans.OrderResponseInfo
import com.drateren.beans.OrderStatusInfo
import com.drateren.livedata.DataState
import com.drateren.livedata.GlobalViewConfig
import com.drateren.livedata.WithPullRefreshStateLiveData
import com.drateren.newmtrader.R
import com.drateren.newmtrader.activity.MainActivity
import com.drateren.newmtrader.customview.ScaleTransitionPagerTitleView2
import com.drateren.newmtrader.databinding.AppFragmentInternationalFundBinding
import me.pqpo.librarylog4a.Log4a

/**
 * 国际期货
 */
class InternationalFuturesFragment : BaseFragment(), GlobalViewConfig.Viewpager2TitleFragmentProvider {
    private var _binding: AppFragmentInternationalFundBinding? = null
    /**
     * Throws if used while _binding is null, which is from onDestroyView until the next
     * layoutView.
     */
    private val binding get() = _binding!!
    private var viewModel: VM? = null
    private var activityViewModel: AccountTabFragment.VM? = null
    /**
     * Keeps the inflated binding so later code can reach the views through binding.
     */
    override fun layoutView(container: ViewGroup) = AppFragmentInternationalFundBinding.inflate(layoutInflater, container, false).also { _binding = it }.root

    override fun layoutId() = 0

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared after super so the fragment holds no view references once its view is gone.
        _binding = null
    }

    override fun init(view: View, savedInstanceState: Bundle?) {
        super.init(view, savedInstanceState)
        arguments?.getString("fieldType")
        // Order matters: initView creates viewModel and the pager before initData's observers
        // write to it, and loadData(false) sends no request because VM.loadData only acts on a
        // pull-to-refresh.
        initView()
        initData()
        loadData(false)
        // Repeats the summary call from initView, now with topTabIndex read from the activity view
        // model in initData; the earlier call still used the default 0.
        binding.topView.setData(null, topTabIndex)
    }

    private fun initData() {
        activityViewModel = ViewModelProvider(activity as MainActivity)[AccountTabFragment.VM::class.java]
        // Read once here; updateGuaDanRedPoint reads currentTopTabIndex afresh on each call
        // instead.
        topTabIndex = activityViewModel?.currentTopTabIndex ?: 0
        activityViewModel?.apply {
            // The holdings list is cached in viewModel so that a fund update, which brings no
            // holdings, can redraw the summary with the last known list.
            internationalFuturesHoldListLiveData?.observe(viewLifecycleOwner) { it: List<OrderStatusInfo?>? ->
                viewModel?.fChicangList = it
                binding.topView.setData(it, topTabIndex)

            }
            internationalFuturesFundListLiveData?.observe(viewLifecycleOwner) {
                binding.topView.setData(viewModel?.fChicangList, topTabIndex)
            }
            internationalFuturesGuadanListLiveData?.observe(viewLifecycleOwner) {
                // An empty list is stored as null; in both cases the red dot ends up hidden.
                if (!it.isNullOrEmpty()) {
                    futureGuadanList = it
                } else {
                    futureGuadanList = null
                }
                updateGuaDanRedPoint()
            }
        }
    }

    private fun initView() {
        binding.refreshLayout.setOnRefreshListener {
            loadData(true)
            // Finishes the spinner as soon as the requests are sent, without waiting for any data
            // to arrive.
            binding.refreshLayout.finishRefresh()
        }
        binding.refreshLayout.setEnableLoadmore(false)
        // Scoped to this fragment, so fChicangList and the live data outlive view recreation.
        viewModel = ViewModelProvider(this).get(VM::class.java)
        initViewPager()
        binding.topView.setData(null, topTabIndex)
    }

    private fun initViewPager() {
        // Must be set before the navigator is created, since IndicatorAdapter.getCount reads the
        // pager adapter's item count.
        binding.viewPager.adapter = FuturesPagerAdapter(this)
        val commonNavigator = CommonNavigator(context)
        commonNavigator.isAdjustMode = true
        commonNavigator.adapter = IndicatorAdapter(binding.viewPager, this)
        binding.magicIndicator.navigator = commonNavigator
        GlobalViewConfig.bind(binding.magicIndicator, binding.viewPager)
        val navigator = binding.magicIndicator.navigator
        // Redraws the titles after binding so the strip shows both pages.
        if (navigator is CommonNavigator) navigator.adapter?.notifyDataSetChanged()
        // Swiping is off, so pages change only through title clicks.
        binding.viewPager.isUserInputEnabled = false
        binding.viewPager.registerOnPageChangeCallback(object : OnPageChangeCallback() {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                // Remembered for the red dot; page 1 is the pending-order page.
                futureSelectIndex = position
                updateGuaDanRedPoint()
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
        // Set last, once the adapter, navigator and page callback all exist.
        futureNavigatorHasInit = true
    }

    private var topTabIndex = 0
    private var futureGuadanList: List<OrderResponseInfo>? = null
    private var futureSelectIndex = 0
    private var futureNavigatorHasInit = false
    /**
     * Acts only while the activity's top tab index is 0; for any other index the dot keeps its
     * current visibility. Example: index 0, page 0 with three pending orders gives VISIBLE; page 1
     * always gives GONE.
     */
    private fun updateGuaDanRedPoint() {
        if (!futureNavigatorHasInit) return
        val mainIndex: Int = activityViewModel?.currentTopTabIndex ?: 0
        when (mainIndex) {
            0 -> {
                if (futureSelectIndex == 1) {
                    binding.ivFutureNavPoint.visibility = View.GONE
                } else {
                    try {
                        if (futureGuadanList != null && futureGuadanList!!.isNotEmpty()) {
                            binding.ivFutureNavPoint.visibility = View.VISIBLE
                        } else {
                            binding.ivFutureNavPoint.visibility = View.GONE
                        }
                    } catch (e: Exception) {
                        Log4a.e("InternationalFuturesFragment","pppppp-----updateGuaDanRedPoint-----Exception")
                    }
                }
            }
        }
    }

    /**
     * Builds the holdings and pending-order pages and tags each with holder_fragment_type_key 2.
     * It must match provideFragment. Passing a null fragment throws at the !! check.
     */
    internal class FuturesPagerAdapter(fragment: InternationalFuturesFragment?) : FragmentStateAdapter(fragment!!) {
        override fun createFragment(position: Int): Fragment {
            val fragment: Fragment = when (position) {
                0 -> AccountChiCangFragment()
                1 -> AccountGuaDanFragment()
                else -> Fragment()
            }
            fragment.arguments = Bundle().apply {
                putInt("holder_fragment_type_key", 2)
            }
            return fragment
        }

        override fun getItemCount(): Int {
            // Two pages; this count also sets how many titles the indicator draws.
            return 2
        }
    }

    class VM : ViewModel() {
        val variableLiveData: WithPullRefreshStateLiveData<DataState<InternationalFundModel>> by lazy {
            WithPullRefreshStateLiveData<DataState<InternationalFundModel>>()
        }

        var fChicangList: List<OrderStatusInfo?>? = null
        /**
         * Does nothing unless pullToRefresh is true. Then it refreshes pending orders when the
         * pager is on page 1, and holdings on any other page or when viewPager is null. In both
         * cases it also refreshes the account list. param is passed along but not read.
         */
        fun loadData(viewPager: ViewPager2?, param: Map<String, Any>, pullToRefresh: Boolean) {
            if (pullToRefresh) {
                LogUtils.e("InternationalFuturesFragment----------loadData position = " + viewPager?.currentItem)
                //请求数据
                if (viewPager?.currentItem == 1) {
                    // 请求挂单
                    TraderDataFeedFactory.getInstances(GlobalBaseApp.getInstance()).refreshOrderList()
                } else {
                    // 请求持仓
                    TraderDataFeedFactory.getInstances(GlobalBaseApp.getInstance()).refreshHoldTotalList()
                }
                //请求资金信息
                TraderDataFeedFactory.getInstances(GlobalBaseApp.getInstance()).refreshAccountList()
            }
        }
    }

    class IndicatorAdapter(
        val viewPager: ViewPager2?,
        val viewpager2TitleFragmentProvider: GlobalViewConfig.Viewpager2TitleFragmentProvider
    ) : CommonNavigatorAdapter() {
        /**
         * Falls back to 0 titles when the pager or its adapter is missing.
         */
        override fun getCount(): Int {
            return viewPager?.adapter?.itemCount ?: 0
        }

        /**
         * Each title is wrapped in a CommonPagerTitleView. Selection changes only the text colour
         * and background, and the match-parent params with 5dp side margins are set again on each
         * change.
         */
        override fun getTitleView(context: Context, index: Int): IPagerTitleView {
            val scaleTransitionPagerTitleView = ScaleTransitionPagerTitleView2(context)
            scaleTransitionPagerTitleView.setmBoldSelectWhenScroll(true)
            scaleTransitionPagerTitleView.setText(viewpager2TitleFragmentProvider.provideIndicatorTitle(index))
            scaleTransitionPagerTitleView.minScale = 1.0f
            scaleTransitionPagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            val commonPagerTitleView = CommonPagerTitleView(context)
            commonPagerTitleView.contentView = scaleTransitionPagerTitleView
            commonPagerTitleView.onPagerTitleChangeListener = object : CommonPagerTitleView.OnPagerTitleChangeListener {
                override fun onSelected(index: Int, totalCount: Int) {
                    val params = FrameLayout.LayoutParams(-1, -1)
                    params.setMargins(UIUtil.dip2px(context, 5.0), 0, UIUtil.dip2px(context, 5.0), 0)
                    scaleTransitionPagerTitleView.layoutParams = params
                    scaleTransitionPagerTitleView.setTextColor(context.resources.getColor(R.color._336fff_336fff))
                    scaleTransitionPagerTitleView.setBackgroundResource(R.drawable.bg_button_login_top_uncheck)
                }

                override fun onDeselected(index: Int, totalCount: Int) {
                    val params = FrameLayout.LayoutParams(-1, -1)
                    params.setMargins(UIUtil.dip2px(context, 5.0), 0, UIUtil.dip2px(context, 5.0), 0)
                    scaleTransitionPagerTitleView.layoutParams = params
                    scaleTransitionPagerTitleView.setTextColor(context.resources.getColor(R.color.selector_login_top_text))
                    scaleTransitionPagerTitleView.setBackgroundResource(R.drawable.bg_button_login_top)
                }

                override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {}
                override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {}
            }
            // Clicking a title is the only way to change pages, and it scrolls smoothly.
            commonPagerTitleView.setOnClickListener { viewPager?.setCurrentItem(index, true) }
            return commonPagerTitleView
        }

        /**
         * Returning null draws no indicator line, so the selected tab is shown only by its colour
         * and background.
         */
        override fun getIndicator(context: Context): IPagerIndicator? {
            return null
        }
    }

    /**
     * Mirrors FuturesPagerAdapter.createFragment; the two must stay in step.
     */
    override fun provideFragment(position: Int): Fragment {
        val fragment: Fragment = when (position) {
            0 -> AccountChiCangFragment()
            1 -> AccountGuaDanFragment()
            else -> Fragment()
        }
        fragment.arguments = Bundle().apply {
            putInt("holder_fragment_type_key", 2)
        }
        return fragment
    }

    /**
     * Titles for positions 0 and 1; any other position gets empty text.
     */
    override fun provideIndicatorTitle(position: Int): CharSequence {
        return when (position) {
            0 -> getText(R.string.title_hold)
            1 -> getText(R.string.title_pending)
            else -> ""
        }
    }

    private fun loadData(pullToRefresh: Boolean) {
        val map = LinkedHashMap<String, Any>()
        // The map is sent empty; the pager is passed so the view model can choose the request by
        // the current page.
        viewModel?.loadData(binding.viewPager, map, pullToRefresh)
    }
}
