/*
 * Hosts three tabs in one container, keeping one child fragment per tab and switching between them
 * by hiding every existing child and then adding or showing the selected one in a single
 * transaction. Setup runs in init: it seeds one optional group if the group table is empty, opens
 * tab 0, wires the tab, search and news clicks, and sets the news badge. The badge shows whenever
 * the notification table has any rows. The three subscriber methods recount those rows when the
 * matching EventBus events are delivered on the main thread.
 */
package com.drateren.newmtrader.three

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentTransaction

import com.dalverix.android.common.base.BaseFragment
import com.dalverix.android.common.base.GlobalBaseApp
import com.dalverix.android.common.businessmodel.db.NotificationBean
import com.dalverix.android.common.businessmodel.db.OptionalGroupBean
import com.dalverix.android.common.db.beandao.NotificationDao
import com.dalverix.android.common.db.beandao.OptionalGroupDao
import com.dalverix.android.common.db.manager.AccessDbManager
import com.dalverix.android.common.event.CheckTradeLoginEvent
import com.dalverix.android.common.event.EventBusUtil
import com.dalverix.android.search.mvvm.view.activity.SearchActivity
import com.drateren.newmtrader.R
import com.drateren.newmtrader.activity.NewsActivity
import com.drateren.newmtrader.databinding.FragmentMarketTypeBinding
import com.drateren.newmtrader.fragment.market.MarketFragment
import com.drateren.newmtrader.fragment.market.markets.MarketFuturesFragment
import com.drateren.newmtrader.fragment.my.MyFragment

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MarketTypeFragment : BaseFragment() {

    companion object {
        @JvmStatic
        fun newInstance(): MarketTypeFragment {
            // Always attaches an empty arguments Bundle, so arguments is non-null even though no
            // keys are read here.
            return MarketTypeFragment().apply {
                arguments = Bundle()
            }
        }
    }

    /**
     * Set in layoutView and cleared in onDestroyView; reading binding outside that window throws a
     * NullPointerException, including from getNewsCount when it is called by an event handler.
     */
    private var _binding: FragmentMarketTypeBinding? = null
    private val binding: FragmentMarketTypeBinding get() = _binding!!

    /**
     * Each tab's child is created on its first selection and then reused; null means it has not
     * been added to the container yet.
     */
    private var marketFragment: MarketFragment? = null
    private var marketFuturesFragment: MarketFuturesFragment? = null
    private var myFragment: MyFragment? = null

    override fun layoutId(): Int = 0

    override fun layoutView(container: ViewGroup?): View {
        // attachToRoot is false because the returned root is handed back to the caller to attach.
        _binding = FragmentMarketTypeBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the destroyed view hierarchy is not kept alive by this fragment.
        _binding = null
    }

    override fun init(view: View, savedInstanceState: Bundle?) {
        super.init(view, savedInstanceState)
        // Seeds exactly one group, named from R.string.text_zixuan, only when the count is zero or
        // below, so later inits never add a duplicate.
        if (AccessDbManager.create(OptionalGroupDao::class.java).listNumber <= 0) {
            AccessDbManager.create(OptionalGroupDao::class.java)
                .add(
                    OptionalGroupBean(
                        GlobalBaseApp.getInstance().getString(R.string.text_zixuan)
                    )
                )
        }
        // Selecting tab 0 here makes the stock tab the first screen before any click listener
        // exists.
        onTabSelected(0)
        binding.tvStock.setOnClickListener { onTabSelected(0) }
        binding.tvFutures.setOnClickListener { onTabSelected(1) }
        binding.tvInformation.setOnClickListener { onTabSelected(2) }
        binding.ivSearch.setOnClickListener {
            startActivity(Intent(context, SearchActivity::class.java))
        }
        binding.ivNews.setOnClickListener {
            startActivity(Intent(context, NewsActivity::class.java))
        }
        // Sets the initial badge state; events only refresh it later.
        getNewsCount()
    }

    /**
     * Styles the chosen tab's label at 21sp with new_text_optional and its indicator visible; the
     * other two labels get 18sp, new_text_browse and hidden indicators. For example, tapping
     * futures after stock hides marketFragment, then adds marketFuturesFragment with tag tag_tab1
     * on first use or shows it otherwise. Any position outside 0..2 only hides every child and
     * changes no styling.
     */
    private fun onTabSelected(position: Int) {
        val fm = this.childFragmentManager
        val ft = fm.beginTransaction()
        // Hiding comes first so that only the fragment added or shown below stays visible.
        hideFragments(ft)
        when (position) {
            0 -> {
                if (marketFragment == null) {
                    marketFragment = MarketFragment.newInstance()
                    ft.add(R.id.fl_view, marketFragment!!, "tag_tab0")
                } else {
                    ft.show(marketFragment!!)
                }
                binding.vStock.visibility = View.VISIBLE
                binding.vFutures.visibility = View.GONE
                binding.vInformation.visibility = View.GONE
                binding.tvStock.textSize = 21f
                binding.tvFutures.textSize = 18f
                binding.tvInformation.textSize = 18f
                binding.tvStock.setTextColor(
                    ContextCompat.getColor(
                        context!!,
                        R.color.new_text_optional
                    )
                )
                binding.tvFutures.setTextColor(
                    ContextCompat.getColor(
                        context!!,
                        R.color.new_text_browse
                    )
                )
                binding.tvInformation.setTextColor(
                    ContextCompat.getColor(
                        context!!,
                        R.color.new_text_browse
                    )
                )
            }
            1 -> {
                if (marketFuturesFragment == null) {
                    marketFuturesFragment = MarketFuturesFragment.newInstance()
                    ft.add(R.id.fl_view, marketFuturesFragment!!, "tag_tab1")
                } else {
                    ft.show(marketFuturesFragment!!)
                }
                binding.vStock.visibility = View.GONE
                binding.vFutures.visibility = View.VISIBLE
                binding.vInformation.visibility = View.GONE
                binding.tvStock.textSize = 18f
                binding.tvFutures.textSize = 21f
                binding.tvInformation.textSize = 18f
                binding.tvStock.setTextColor(
                    ContextCompat.getColor(
                        context!!,
                        R.color.new_text_browse
                    )
                )
                binding.tvFutures.setTextColor(
                    ContextCompat.getColor(
                        context!!,
                        R.color.new_text_optional
                    )
                )
                binding.tvInformation.setTextColor(
                    ContextCompat.getColor(
                        context!!,
                        R.color.new_text_browse
                    )
                )
            }
            2 -> {
                if (myFragment == null) {
                    myFragment = MyFragment.newInstance()
                    // The tag is tag_tab3 even though this is position 2, so any tag lookup for
                    // this tab must use that exact string.
                    ft.add(R.id.fl_view, myFragment!!, "tag_tab3")
                } else {
                    ft.show(myFragment!!)
                }
                binding.vStock.visibility = View.GONE
                binding.vFutures.visibility = View.GONE
                binding.vInformation.visibility = View.VISIBLE
                binding.tvStock.textSize = 18f
                binding.tvFutures.textSize = 18f
                binding.tvInformation.textSize = 21f
                binding.tvStock.setTextColor(
                    ContextCompat.getColor(
                        context!!,
                        R.color.new_text_browse
                    )
                )
                binding.tvFutures.setTextColor(
                    ContextCompat.getColor(
                        context!!,
                        R.color.new_text_browse
                    )
                )
                binding.tvInformation.setTextColor(
                    ContextCompat.getColor(
                        context!!,
                        R.color.new_text_optional
                    )
                )
            }
        }
        // Commits synchronously, so the child is attached before the method returns and the next
        // tab switch sees it. It also does not throw if state was already saved, but in that case
        // the change can be lost on restore.
        ft.commitNowAllowingStateLoss()
    }

    /**
     * Hides only children that have already been created; null fields are skipped.
     */
    private fun hideFragments(ft: FragmentTransaction) {
        marketFragment?.let { ft.hide(it) }
        marketFuturesFragment?.let { ft.hide(it) }
        myFragment?.let { ft.hide(it) }
    }

    /**
     * Any delivered NotificationBean triggers a recount; the bean's contents are not read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventNotificationBean(bean: NotificationBean) {
        getNewsCount()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTradeQuitLogin(uiEvent: EventBusUtil.TradeQuitLogin) {
        getNewsCount()
    }

    //查询消息数量
    private fun getNewsCount() {
        // The badge is only shown or hidden and never displays the count: a count of 0 hides it,
        // and any other value, such as 3, shows it.
        if (AccessDbManager.create(NotificationDao::class.java)
                .getDataCount(null) == 0
        ) {
            binding.ivNewsCount.visibility = View.GONE
        } else {
            binding.ivNewsCount.visibility = View.VISIBLE
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun EventOnMainThread(checkTradeLoginEvent: CheckTradeLoginEvent) {
        // Recounts only if at least one of the futures, unified or stock login flags is set; an
        // event with all three false leaves the badge unchanged.
        if (checkTradeLoginEvent.isFuturesLogin || checkTradeLoginEvent.isUnifiedLogin
            || checkTradeLoginEvent.isStockLogin
        ) {
            getNewsCount()
        }
    }

}
