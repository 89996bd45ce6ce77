/*
 * Shows a China futures account page with a top summary view and a two-page pager for holdings and
 * pending orders. The summary view is fed by holdings and fund data from the account-tab view
 * model shared at activity level. The pager's indicator is hidden and swiping is disabled. init
 * builds the views, then subscribes to the shared LiveData, then calls loadData(false), which does
 * nothing. Only a pull-to-refresh asks the trade data feed to refresh the current page's list and
 * the account list.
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
import com.dalverix.android.common.socketserver.trader.future.chinafuture.ChinaFuturesTradeDataFeedFactory
import com.dalverix.android.common.socketserver.trader.future.chinafuture.beans.CfHoldResponceInfo
import com.dalverix.android.common.utils.LogUtils
import com.anwen.android.widget.magicindicator.buildins.commonnavigator.CommonNavigator
import com.drateren.livedata.DataState
import com.drateren.livedata.GlobalViewConfig
import com.drateren.livedata.WithPullRefreshStateLiveData
import com.drateren.newmtrader.R
import com.drateren.newmtrader.activity.MainActivity
import com.drateren.newmtrader.databinding.AppFragmentChinaFundBinding

class ChinaFuturesFragment : BaseFragment(), GlobalViewConfig.Viewpager2TitleFragmentProvider {
    private var _binding: AppFragmentChinaFundBinding? = null
    /**
     * Valid only between layoutView and onDestroyView; reading it outside that window throws a
     * NullPointerException.
     */
    private val binding get() = _binding!!

    private var activityViewModel: AccountTabFragment.VM? = null
    private var topTabIndex: Int = 0
    private var viewModel: VM? = null

    override fun layoutId(): Int = 0

    override fun layoutView(container: ViewGroup): View {
        _binding = AppFragmentChinaFundBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The view can be destroyed while the fragment lives on, so the binding is dropped with
        // it.
        _binding = null
    }

    override fun init(view: View, savedInstanceState: Bundle?) {
        super.init(view, savedInstanceState)
        arguments?.getString("fieldType")

        // initView must run first because it creates viewModel; with the order reversed, the
        // holdings observer would write through a null viewModel and the list would be lost.
        initView()
        initData()
        loadData(false)
    }

    private fun initData() {
        // Scoped to MainActivity so the data is shared with AccountTabFragment; the cast throws
        // ClassCastException under any other host activity.
        activityViewModel = ViewModelProvider(activity as MainActivity).get(AccountTabFragment.VM::class.java)
        // Read once here, so later top-tab changes are not seen by these observers.
        topTabIndex = activityViewModel?.currentTopTabIndex ?: 0
        activityViewModel?.chinaFuturesHoldListLiveData?.observe(viewLifecycleOwner) {
            viewModel?.fChicangList = it
            binding.topView.setData(it, topTabIndex)
        }
        activityViewModel?.chinaFuturesFundListLiveData?.observe(viewLifecycleOwner) {
            // The observer ignores its value and redraws with the cached holdings list, which
            // stays null until the first holdings update.
            binding.topView.setData(viewModel?.fChicangList, topTabIndex)
        }
    }

    private fun initView() {
        binding.refreshLayout.setOnRefreshListener {
            loadData(true)
            // The spinner stops immediately rather than waiting for the feed to answer.
            binding.refreshLayout.finishRefresh()
        }
        binding.refreshLayout.setEnableLoadmore(false)
        viewModel = ViewModelProvider(this).get(VM::class.java)
        binding.magicIndicator.visibility = View.GONE
        initViewPager()
        binding.topView.setData(null, topTabIndex)
    }

    private fun initViewPager() {
        binding.viewPager.adapter = object : FragmentStateAdapter(this@ChinaFuturesFragment) {
            // Two pages, matching the positions handled in provideFragment and
            // provideIndicatorTitle.
            override fun getItemCount() = 2

            override fun createFragment(position: Int): Fragment =
                provideFragment(position)
        }

        val commonNavigator = CommonNavigator(context)
        commonNavigator.isAdjustMode = true
        commonNavigator.adapter =
            InternationalFuturesFragment.IndicatorAdapter(binding.viewPager, this)
        binding.magicIndicator.setNavigator(commonNavigator)
        GlobalViewConfig.bind(binding.magicIndicator, binding.viewPager)
        (binding.magicIndicator.navigator as? CommonNavigator)?.adapter?.notifyDataSetChanged()
        binding.viewPager.isUserInputEnabled = false
    }

    override fun provideFragment(position: Int): Fragment {
        val res: Fragment = when (position) {
            0 -> AccountChiCangFragment()
            1 -> AccountGuaDanFragment()
            else -> Fragment()
        }
        val bundle = Bundle()
        bundle.putInt("holder_fragment_type_key", 4)
        res.arguments = bundle
        return res
    }

    override fun provideIndicatorTitle(position: Int): CharSequence {
        return when (position) {
            0 -> getText(R.string.title_hold)
            1 -> getText(R.string.title_pending)
            else -> ""
        }
    }

    private fun loadData(pullToRefresh: Boolean) {
        // An empty map; VM.loadData does not read its param.
        val map: Map<String, Any?> = LinkedHashMap()
        viewModel?.loadData(binding.viewPager, map, pullToRefresh)
    }

    class VM : ViewModel() {
        /**
         * The latest holdings list, kept so that fund updates can redraw the top view.
         */
        var fChicangList: List<CfHoldResponceInfo.RequestDataBean>? = null
        val variableLiveData by lazy { WithPullRefreshStateLiveData<DataState<InternationalFundModel>>() }

        // On pull-to-refresh, refreshes the list of the current page (orders on page 1, holdings otherwise) and the account list
        fun loadData(viewPager: ViewPager2?, param: Map<String, Any?>, pullToRefresh: Boolean) {
            if(pullToRefresh){
                val position = viewPager?.currentItem
                LogUtils.e("ChinaFuturesFragment----------loadData position = $position")
                // Example: currentItem 0 refreshes holdings, 1 refreshes orders, and a null pager
                // also falls back to holdings.
                if((position == null) || (position != 1)){
                    ChinaFuturesTradeDataFeedFactory.getInstances(GlobalBaseApp.getInstance()).refreshHoldTotalList()
                }else{
                    ChinaFuturesTradeDataFeedFactory.getInstances(GlobalBaseApp.getInstance()).refreshOrderList()
                }
                // The account list is refreshed on every pull, whichever page is showing.
                ChinaFuturesTradeDataFeedFactory.getInstances(GlobalBaseApp.getInstance()).refreshAccountList()
            }
        }
    }
}
