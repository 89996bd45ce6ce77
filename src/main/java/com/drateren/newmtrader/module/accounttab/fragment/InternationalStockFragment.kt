/*
 * Shows the international stock account area: a summary top view, a two-page ViewPager2 with hold
 * and pending tabs, and a red dot on the indicator. Data comes from the shared
 * AccountTabFragment.VM scoped to MainActivity. Its live data observers redraw the top view and
 * track pending orders. Pull-to-refresh goes through the local VM, which asks
 * StockTraderDataFeedFactory to refresh the current page's list and the account list. init must
 * run initView before initData, because initView creates the local VM and the pager that the
 * observers and red-dot logic read.
 */
package com.drateren.newmtrader.module.accounttab.fragment

import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

import com.dalverix.android.common.base.BaseFragment
import com.dalverix.android.common.base.GlobalBaseApp
import com.dalverix.android.common.businessmodel.beans.InternationalFundModel
import com.dalverix.android.common.socketserver.trader.stock.interstock.StockTraderDataFeedFactory
import com.dalverix.android.common.utils.LogUtils
import com.anwen.android.widget.magicindicator.buildins.commonnavigator.CommonNavigator
import com.drateren.beans.OrderResponseInfo
import com.drateren.beans.UnifiedResponseInfoHold
import com.drateren.livedata.DataState
import com.drateren.livedata.GlobalViewConfig
import com.drateren.livedata.WithPullRefreshStateLiveData
import com.drateren.newmtrader.R
import com.drateren.newmtrader.activity.MainActivity
import com.drateren.newmtrader.databinding.AppFragmentInternationalStockBinding

import me.pqpo.librarylog4a.Log4a

class InternationalStockFragment: BaseFragment(),
    GlobalViewConfig.Viewpager2TitleFragmentProvider {
    
    private var _binding: AppFragmentInternationalStockBinding? = null
    /**
     * Throws if read outside the span from layoutView to onDestroyView, since _binding is null
     * there.
     */
    private val binding; get() = _binding!!
    
    /**
     * The view comes from layoutView through view binding, not from a layout resource id.
     */
    override fun layoutId(): Int = 0

    override fun layoutView(container: ViewGroup?): View {
        _binding = AppFragmentInternationalStockBinding.inflate(layoutInflater, container, false)
        return binding.root
    }
    
    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the destroyed view hierarchy is not kept alive by the fragment
        // instance.
        _binding = null
    }
    
    private var viewModel: VM? = null
    
    private var topTabIndex = 0
    
    private var activityViewModel: AccountTabFragment.VM? = null
    
    override fun init(view: View, savedInstanceState: Bundle?) {
        super.init(view, savedInstanceState)
        arguments?.getString("fieldType")
        // On first init, initView runs before initData, so it still sees topTabIndex as 0 and
        // activityViewModel as null.
        initView()
        initData()
        loadData(false)
    }

    private fun initData() {
        activityViewModel =
            ViewModelProvider(activity as MainActivity).get(AccountTabFragment.VM::class.java)
        // This snapshot is reused by the top view observers, while updateGuaDanRedPoint rereads
        // the current index on each call.
        topTabIndex = activityViewModel?.currentTopTabIndex ?: 0
        activityViewModel?.internationalStockChicangListLiveData?.observe(viewLifecycleOwner) {
            // Caches the hold list in the VM so the second observer can redraw the top view with
            // it.
            viewModel?.fChicangList = it
            binding.topView.setData(
                it,
                topTabIndex,
                activityViewModel?.loginResponse
            )
        }
        // The emitted value itself is unused; an emission only triggers a redraw with the cached
        // hold list.
        activityViewModel?.internationalStockZijiListLiveData?.observe(viewLifecycleOwner) {
            binding.topView.setData(
                viewModel?.fChicangList,
                topTabIndex,
                activityViewModel?.loginResponse
            )
        }
        activityViewModel?.internationalStockGuadanListLiveData?.observe(viewLifecycleOwner) {
            // An empty list is stored as null, so the red-dot check treats empty and missing the
            // same way.
            if (it != null && it.isNotEmpty()){
                stockGuadanList = it
            }else{
                stockGuadanList = null
            }
            updateGuaDanRedPoint()
        }
    }

    private var stockGuadanList: List<OrderResponseInfo>? = null

    private fun initView() {
        binding.refreshLayout.setOnRefreshListener{
            loadData(true)
            // The indicator closes right away instead of waiting for refreshed data to arrive.
            binding.refreshLayout.finishRefresh()
        }
        binding.refreshLayout.setEnableLoadmore(false)
        
        viewModel = ViewModelProvider(this).get(VM::class.java)
        
        initViewPager()

        binding.topView.setData(
            null, topTabIndex, activityViewModel?.loginResponse
        )
    }
    
    private var stockSelectIndex = 0
    
    private var stockNavigatorHasInit = false
    
    private fun initViewPager() {
        
        // Pages are the hold and pending tabs
        binding.viewPager.adapter = object : FragmentStateAdapter(this) {
            // Page 0 is hold and page 1 is pending, matching provideFragment and
            // provideIndicatorTitle.
            override fun getItemCount(): Int = 2

            override fun createFragment(position: Int): Fragment = provideFragment(position)
        }
        
        val commonNavigator = CommonNavigator(context)
        commonNavigator.setAdjustMode(true)
        // Passes this fragment as the title provider, so tab labels come from
        // provideIndicatorTitle.
        commonNavigator.setAdapter(InternationalFuturesFragment.IndicatorAdapter(binding.viewPager,this))
        binding.magicIndicator.setNavigator(commonNavigator)
        GlobalViewConfig.bind(binding.magicIndicator, binding.viewPager)
        (binding.magicIndicator.navigator as? CommonNavigator)?.adapter?.notifyDataSetChanged()
        // Swiping is off, so pages change only through the indicator.
        binding.viewPager.isUserInputEnabled = false
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            override fun onPageSelected(position: Int) {
                // Opening the pending page hides the dot, and returning to hold shows it again if
                // orders exist.
                stockSelectIndex = position
                updateGuaDanRedPoint()
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
        // Set last, so updateGuaDanRedPoint does nothing until the pager and indicator exist.
        stockNavigatorHasInit = true
    }
    
    /**
     * Changes the dot only when the current top tab index is 1. For example, on page 0 with three
     * pending orders it shows the dot, and on page 1 it hides it. With top tab 0 it leaves the dot
     * untouched.
     */
    private fun updateGuaDanRedPoint() {
        if (stockNavigatorHasInit){
            val topTabIndex = activityViewModel?.currentTopTabIndex ?: 0
            if (topTabIndex == 1){
                if (stockSelectIndex == 1) {
                    binding.ivStockNavPoint.visibility = View.GONE
                } else {
                    try {
                        binding.ivStockNavPoint.visibility = if ((stockGuadanList.isNullOrEmpty())) {
                            View.GONE
                        } else {
                            View.VISIBLE
                        }
                    } catch (e: Exception) {
                        Log4a.e("InternationalStockFragment", "pppppp-----updateGuaDanRedPoint-----Exception")
                    }
                }
            }
        }
    }
    
    override fun onResume() {
        super.onResume()
        (binding.magicIndicator.navigator as? CommonNavigator)?.adapter?.notifyDataSetChanged()
    }
    
    /**
     * Every child, including the empty fallback Fragment for any other position, gets
     * holder_fragment_type_key set to 3.
     */
    override fun provideFragment(position: Int): Fragment {
        return when (position) {
            0 -> AccountChiCangFragment()
            1 -> AccountGuaDanFragment()
            else -> Fragment()
        }.also { 
            it.arguments = Bundle().also { 
                it.putInt("holder_fragment_type_key", 3)
            }
        }
    }

    override fun provideIndicatorTitle(position: Int): CharSequence {
        return when (position) {
            0 -> getText(R.string.title_hold)
            1 -> getText(R.string.title_pending)
            else -> ""
        }
    }
    
    private fun loadData(pullToRefresh: Boolean) {
        // The map is sent empty, and VM.loadData does not read it.
        val map = mutableMapOf<String, Any>()
        viewModel?.loadData(binding.viewPager, map, pullToRefresh)
    }

    class VM : ViewModel() {

        /**
         * Kept across live data emissions so the wallet-list observer can reuse the last hold
         * list.
         */
        var fChicangList: List<UnifiedResponseInfoHold>? = null
        
        val variableLiveData: WithPullRefreshStateLiveData<DataState<InternationalFundModel>> by lazy {
            WithPullRefreshStateLiveData<DataState<InternationalFundModel>>()
        }
        
        /**
         * Does nothing unless pullToRefresh is true, so the call from init with false triggers no
         * refresh. With currentItem 1 it refreshes orders. With 0, or a null pager, it refreshes
         * holdings. The account list is refreshed in both cases.
         */
        fun loadData(viewPager: ViewPager2?, param: Map<String, Any>, pullToRefresh: Boolean) {
            if (pullToRefresh) {
                val position = viewPager?.currentItem
                LogUtils.e("InternationalStockFragment----------loadData position = $position")
                if (position != null && position == 1) {
                    StockTraderDataFeedFactory.getInstances(GlobalBaseApp.getInstance())
                        .refreshOrderList()
                } else {
                    StockTraderDataFeedFactory.getInstances(GlobalBaseApp.getInstance())
                        .refreshHoldTotalList()
                }
                StockTraderDataFeedFactory.getInstances(GlobalBaseApp.getInstance()).refreshAccountList()
            }
        }
    }
    
}
