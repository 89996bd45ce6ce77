/*
 * Shows a settings screen in which a ViewPager holds TradeListSetFragment pages. It shows either
 * three tabbed pages (futures, stock, unified) or, when the "pageType" extra is "margin", a single
 * margin page. onCreate calls initView, which reads the extras, builds fragmentList and its
 * adapter and picks the starting tab. It then calls viewListener, which routes page changes back
 * into tabSelected, so the tab colours follow both taps and swipes. binding is lateinit, so
 * layoutView must have assigned it before initView touches any view.
 */
package com.drateren.newmtrader.activity

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.dalverix.android.common.base.AccessConfig
import com.dalverix.android.common.base.BaseActivity
import com.dalverix.android.common.base.BaseFragment
import com.dalverix.android.service.mvvm.view.adapter.CommonViewPagerAdapter
import com.drateren.newmtrader.R
import com.drateren.newmtrader.databinding.ActivityTradeListSetBinding
import com.drateren.newmtrader.fragment.kotlin.TradeListSetFragment

class TradeListSetActivity : BaseActivity() {

    /**
     * Intent extra keys: the first picks the starting tab in the three-page mode, and the second
     * is forwarded unchanged to every fragment.
     */
    companion object {
        const val GETINTENT_FIRST = "firstPosi"
        const val GETINTENT_SECOND = "secondPosi"
    }

    /**
     * Reading this before layoutView has assigned it throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: ActivityTradeListSetBinding

    /**
     * List order is the page index: 0, 1 and 2 must stay in step with the cases in tabSelected and
     * the three tab click listeners.
     */
    private val fragmentList: ArrayList<BaseFragment> = ArrayList()
    /**
     * True only when the extra equals "margin". A missing extra compares null to "margin" and
     * gives false, so the tabbed mode is the default.
     */
    private var isMargin = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initView()
        viewListener()
    }

    override fun layoutView(): View {
        binding = ActivityTradeListSetBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun layoutId(): Int {
        return 0
    }

    /**
     * The result is set to OK on every resume, so a caller that started this screen for a result
     * gets RESULT_OK however the screen is left.
     */
    override fun onResume() {
        super.onResume()
        setResult(Activity.RESULT_OK)
    }

    private fun initView() {

        isMargin = (intent.getStringExtra("pageType") == "margin")
        binding.actionbar.tvActionbarTitle.text =
                if (isMargin) getString(R.string.app_system_set_security_set)
                else getString(R.string.systemset_tradelist)
        binding.actionbar.ivActionbarLeft.visibility = View.VISIBLE

        // A missing extra gives 0, which opens the futures page.
        val firstPosi = intent.getIntExtra(GETINTENT_FIRST, 0)
        val secondPosi = intent.getIntExtra(GETINTENT_SECOND, 0)

        if (!isMargin) {
            // When only futures accounts are allowed, the tab bar is hidden but all three pages
            // are still added below, so they stay reachable by swiping.
            if (AccessConfig.onlyFutureAccount) {
                binding.activityTradeListSetTopBar?.visibility = View.GONE
            } else {
                binding.activityTradeListSetTopBar?.visibility = View.VISIBLE
            }

            // secondPosi is passed through to each fragment rather than used to select a page here.
            fragmentList.add(TradeListSetFragment.newInstance("futures", secondPosi))
            fragmentList.add(TradeListSetFragment.newInstance("stock", secondPosi))
            fragmentList.add(TradeListSetFragment.newInstance("unified", secondPosi))

            binding.vpTradelistset.adapter =
                    CommonViewPagerAdapter(supportFragmentManager, fragmentList)

            binding.activityTradeListSetFuturesTab.setOnClickListener {
                tabSelected(0)
            }

            binding.activityTradeListSetStockTab.setOnClickListener {
                tabSelected(1)
            }

            binding.activityTradeListSetCommonTab.setOnClickListener {
                tabSelected(2)
            }

            // The page-change listener is not registered yet, so this call alone sets the first
            // page and its colours. An out-of-range value such as 5 is clamped by ViewPager to the
            // last page, but no tab is recoloured because tabSelected has no matching case.
            tabSelected(firstPosi)
        } else {
            // Margin mode has one page and no tab listeners, and tabSelected is never called, so
            // the hidden tab colours are never set.
            binding.activityTradeListSetTopBar.visibility = View.GONE
            fragmentList.add(TradeListSetFragment.newInstance("margin", secondPosi))

            binding.vpTradelistset.adapter =
                    CommonViewPagerAdapter(supportFragmentManager, fragmentList)
        }
    }

    /**
     * Moves the pager first, then recolours: the chosen tab gets new_base_text_color on
     * new_bg_tab, and the other two get base_tabbar_text_color on new_base_bg_theme_color. When
     * the page changes, onPageSelected calls back in with the same position. That second call sets
     * an unchanged item, so it fires no further event and the two methods do not loop.
     */
    private fun tabSelected(position: Int) {
        binding.vpTradelistset.currentItem = position
        // Positions outside 0 to 2 leave every tab colour as it was.
        when (position) {
            0 -> {
                binding.activityTradeListSetFuturesTab.setTextColor(
                        resources.getColor(
                                R.color.new_base_text_color
                        )
                )
                binding.activityTradeListSetFuturesTab.setBackgroundColor(
                        resources.getColor(
                                R.color.new_bg_tab
                        )
                )
                binding.activityTradeListSetStockTab.setTextColor(
                        resources.getColor(
                                R.color.base_tabbar_text_color
                        )
                )
                binding.activityTradeListSetStockTab.setBackgroundColor(
                        resources.getColor(
                                R.color.new_base_bg_theme_color
                        )
                )
                binding.activityTradeListSetCommonTab.setTextColor(
                        resources.getColor(
                                R.color.base_tabbar_text_color
                        )
                )
                binding.activityTradeListSetCommonTab.setBackgroundColor(
                        resources.getColor(
                                R.color.new_base_bg_theme_color
                        )
                )
            }
            1 -> {
                binding.activityTradeListSetFuturesTab.setTextColor(
                        resources.getColor(
                                R.color.base_tabbar_text_color
                        )
                )
                binding.activityTradeListSetFuturesTab.setBackgroundColor(
                        resources.getColor(
                                R.color.new_base_bg_theme_color
                        )
                )
                binding.activityTradeListSetStockTab.setTextColor(
                        resources.getColor(
                                R.color.new_base_text_color
                        )
                )
                binding.activityTradeListSetStockTab.setBackgroundColor(
                        resources.getColor(
                                R.color.new_bg_tab
                        )
                )
                binding.activityTradeListSetCommonTab.setTextColor(
                        resources.getColor(
                                R.color.base_tabbar_text_color
                        )
                )
                binding.activityTradeListSetCommonTab.setBackgroundColor(
                        resources.getColor(
                                R.color.new_base_bg_theme_color
                        )
                )
            }
            2 -> {
                binding.activityTradeListSetFuturesTab.setTextColor(
                        resources.getColor(
                                R.color.base_tabbar_text_color
                        )
                )
                binding.activityTradeListSetFuturesTab.setBackgroundColor(
                        resources.getColor(
                                R.color.new_base_bg_theme_color
                        )
                )
                binding.activityTradeListSetStockTab.setTextColor(
                        resources.getColor(
                                R.color.base_tabbar_text_color
                        )
                )
                binding.activityTradeListSetStockTab.setBackgroundColor(
                        resources.getColor(
                                R.color.new_base_bg_theme_color
                        )
                )
                binding.activityTradeListSetCommonTab.setTextColor(
                        resources.getColor(
                                R.color.new_base_text_color
                        )
                )
                binding.activityTradeListSetCommonTab.setBackgroundColor(
                        resources.getColor(
                                R.color.new_bg_tab
                        )
                )
            }
        }
    }

    private fun viewListener() {
        // Registered after initView, so the initial tab selection does not pass through this
        // listener. The scroll callbacks are left empty, and only a settled selection recolours
        // the tabs.
        binding.vpTradelistset.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
            ) {

            }

            // For example, swiping from futures to stock calls onPageSelected(1), which calls
            // tabSelected(1) and highlights the stock tab.
            override fun onPageSelected(position: Int) {
                tabSelected(position)
            }
        })

        // The back arrow only finishes the screen; the RESULT_OK set in onResume is what the
        // caller receives.
        binding.actionbar.ivActionbarLeft.setOnClickListener { finish() }
    }

}
