/*
 * Shows an account summary page that puts holdings and pending orders into one tab, as a two-page
 * ViewPager2 under a MagicIndicator tab strip. init runs initView (creates the fragment ViewModel,
 * builds the pager and navigator), then initData (observes the hold and pending-order lists held
 * in the activity-scoped AccountTabFragment.VM), then loadData(false). A pull-to-refresh asks
 * UnifiedTraderDataFeedFactory to refresh the list for the page being shown, plus the account
 * list. A red dot on the pending tab is kept in step with the pending-order list and the selected
 * page.
 */
package com.drateren.newmtrader.module.accounttab.fragment

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.dalverix.android.common.base.BaseFragment
import com.dalverix.android.common.base.GlobalBaseApp
import com.dalverix.android.common.businessmodel.beans.InternationalFundModel
import com.dalverix.android.common.socketserver.trader.unifiedaccount.UnifiedTraderDataFeedFactory
import com.dalverix.android.common.utils.LogUtils
import com.anwen.android.widget.magicindicator.buildins.commonnavigator.CommonNavigator
import com.drateren.beans.OrderResponseInfo
import com.drateren.livedata.DataState
import com.drateren.livedata.GlobalViewConfig
import com.drateren.livedata.WithPullRefreshStateLiveData
import com.drateren.newmtrader.R
import com.drateren.newmtrader.activity.MainActivity
import com.drateren.newmtrader.databinding.AppFragmentZongheBinding
import me.pqpo.librarylog4a.Log4a

/**
 * 账户综合
 * 持仓和挂单合到一个tab里
 */
class ZongheFragment : BaseFragment(), GlobalViewConfig.Viewpager2TitleFragmentProvider {

    /**
     * viewModel is scoped to this fragment and set in initView; activityViewModel is scoped to
     * MainActivity, so its LiveData is shared with AccountTabFragment.
     */
    private var viewModel: VM? = null
    private var activityViewModel: AccountTabFragment.VM? = null

    private var _binding: AppFragmentZongheBinding? = null

    /**
     * Valid only between layoutView and onDestroyView; reading it outside that window throws a
     * NullPointerException.
     */
    private val binding get() = _binding!!

    /**
     * 综合内部tab选择 0-持仓  1-挂单
     *
     */
    private var zongheSelectIndex = 0
    /**
     * 综合内部持仓挂单导航是否已经初始化
     * 不要删除，防止导航空指针
     */
    private var zongheNavigatorHasInit = false
    /**
     * 综合内部挂单数据
     * 用来判断综合内部挂单tab上是否要显示红点
     */
    private var zongheGuadanList: List<OrderResponseInfo>? = null
    /**
     * 顶部tab选择
     *
     */
    private var topTabIndex: Int = 0

    override fun layoutView(container: ViewGroup): View {
        _binding = AppFragmentZongheBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding here stops the fragment from holding on to views after they are
        // destroyed.
        _binding = null
    }

    override fun layoutId(): Int {
        return 0
    }

    override fun init(view: View, savedInstanceState: Bundle?) {
        super.init(view, savedInstanceState)
        arguments?.let {
            it.getString("fieldType")
        }
        // initView must come first: it creates viewModel and sets zongheNavigatorHasInit, so
        // observers added in initData can update the red dot at once. loadData(false) requests
        // nothing, because VM.loadData only acts on a pull-to-refresh.
        initView()
        initData()
        loadData(false)
    }

    private fun initData() {
        activityViewModel =
            ViewModelProvider(activity as MainActivity).get(AccountTabFragment.VM::class.java)
        topTabIndex = activityViewModel?.let {
            it.currentTopTabIndex
        } ?: 0
        activityViewModel?.unifiedholdListLiveData?.observe(viewLifecycleOwner) {
            if (it != null) {
                // The top view is redrawn with null data and the stored top tab index whenever a
                // non-null hold list arrives.
                binding.topView.setData(null, topTabIndex)
            }
        }
        activityViewModel?.unifiedGuadanListLiveData?.observe(viewLifecycleOwner) {
            // Empty and null lists are both stored as null, so the red dot check only has to look
            // for one "no orders" state.
            if (it == null || it.isEmpty()) {
                zongheGuadanList = null
            }else{
                zongheGuadanList = it
            }
            updateGuaDanRedPoint()
        }
    }

    private fun initView() {
        binding.refreshLayout.setOnRefreshListener {
            loadData(true)
            // The refresh spinner is closed straight after the refresh is requested, without
            // waiting for new data.
            binding.refreshLayout.finishRefresh()
        }
        binding.refreshLayout.setEnableLoadmore(false)
        viewModel = ViewModelProvider(this).get(VM::class.java)

        initViewPager()

        binding.topView.setData(null, topTabIndex)

    }

    private fun initViewPager() {
        //Viewpager2 设置adapter
        binding.viewPager.adapter = object : FragmentStateAdapter(this) {
            // Page 0 is holdings and page 1 is pending orders, matching provideFragment and
            // provideIndicatorTitle.
            override fun getItemCount() = 2

            override fun createFragment(position: Int): Fragment {
                return provideFragment(position)
            }
        }

        //绑定MagicIndicator
        val commonNavigator = CommonNavigator(context)
        commonNavigator.setAdjustMode(true)
        commonNavigator.adapter = InternationalFuturesFragment.IndicatorAdapter(binding.viewPager, this)
        binding.magicIndicator.setNavigator(commonNavigator)
        GlobalViewConfig.bind(
            binding.magicIndicator, binding.viewPager
        )
        val navigator = binding.magicIndicator.getNavigator()
        if (navigator is CommonNavigator) {
            navigator.adapter?.notifyDataSetChanged()
        }
        // Swiping is turned off, so pages change only through the indicator.
        binding.viewPager.isUserInputEnabled = false

        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                zongheSelectIndex = position
                updateGuaDanRedPoint()
            }
        })
        // Set last, so updateGuaDanRedPoint reads the navigator only after it has been attached to
        // magicIndicator.
        zongheNavigatorHasInit = true
    }

    //更新综合框内部挂单红点
    private fun updateGuaDanRedPoint() {
        if (zongheNavigatorHasInit) {
            val navigator = binding.magicIndicator.getNavigator()
            // The navigator's navPoint is cast to ImageView to show or hide it.
            val ivPoint = (navigator as CommonNavigator).navPoint as ImageView //红点
            // The dot is hidden while the pending page itself is shown. Otherwise it shows only if
            // orders exist: with three pending orders on page 0 it is visible, and switching to
            // page 1 hides it.
            if (zongheSelectIndex == 1) {
                ivPoint.visibility = View.GONE
            } else {
                try {
                    if (zongheGuadanList == null || zongheGuadanList!!.isEmpty()) {
                        ivPoint.visibility = View.GONE
                    } else {
                        ivPoint.visibility = View.VISIBLE
                    }
                }catch (e:Exception) {
                    Log4a.e("ZongheFragment", "pppppp-----updateGuaDanRedPoint-----Exception")
                }
            }
        }
    }

    override fun provideFragment(position: Int): Fragment {
        // Any position other than 0 or 1 gets an empty Fragment.
        val f = when (position) {
            0 -> {
                AccountChiCangFragment()
            }
            1 -> {
                AccountGuaDanFragment()
            }
            else -> {
                Fragment()
            }
        }
        // Both pages get holder_fragment_type_key set to 1.
        f.arguments = Bundle().apply {
            putInt("holder_fragment_type_key", 1)
        }
        return f
    }

    override fun provideIndicatorTitle(position: Int): CharSequence {
        return when (position) {
            0 -> getText(R.string.title_hold)
            1 -> getText(R.string.title_pending)
            else -> ""
        }
    }

    private fun loadData(pullToRefresh: Boolean) {
        // The map is passed empty, and VM.loadData does not read param.
        val map = LinkedHashMap<String, Any?>()
        viewModel?.loadData(binding.viewPager, map, pullToRefresh)
    }

    class VM : ViewModel() {

        val variableLiveData by lazy {
            WithPullRefreshStateLiveData<DataState<InternationalFundModel>>()
        }

        fun loadData(viewPager: ViewPager2?, param: Map<String, Any?>, pullToRefresh: Boolean) {
            // The page decides what is refreshed: position 1 refreshes orders, and any other
            // value, including null from a missing viewPager, refreshes hold totals. The account
            // list is refreshed in both cases.
            if (pullToRefresh) {
                val position = viewPager?.currentItem
                LogUtils.e("ZongheFragment----------loadData position = $position")
                when (position) {
                    1 -> {
                        UnifiedTraderDataFeedFactory.getInstances(GlobalBaseApp.getInstance())
                            .refreshOrderList()
                    }
                    else -> {
                        UnifiedTraderDataFeedFactory.getInstances(GlobalBaseApp.getInstance())
                            .refreshHoldTotalList()
                    }
                }
                UnifiedTraderDataFeedFactory.getInstances(GlobalBaseApp.getInstance()).refreshAccountList()
            }
        }

    }
}
