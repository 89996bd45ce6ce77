/*
 * Hosts two child fragments in one container, fl_optional_content, and switches between them with
 * hide/show rather than replace, so each keeps its state once created. The two header tabs and the
 * initial index all go through select. select also posts string events on the default EventBus
 * saying which page became visible, and recolors the tab labels. After recreation the child
 * fragments are found again by tag, so getOgId can only report a real group id once select has
 * run.
 */
package com.drateren.newmtrader.three.optional

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.dalverix.android.common.base.BaseFragment
import com.drateren.newmtrader.R
import com.drateren.newmtrader.three.MarketTypeFragment
import com.drateren.newmtrader.three.optional.set.OptionalSetActivity
import org.greenrobot.eventbus.EventBus

/**
 * 首页"行情"标签：顶部切换"自选"（OptionalTabFragment）与"市场"（MarketTypeFragment）。
 * index：0 自选，1 市场；HomeFragment 按它发可见性事件。
 */
class OptionalFragment : BaseFragment() {

    /**
     * Any value other than 0 is treated as the market page; init reads it to restore the choice,
     * and select overwrites it.
     */
    var index = 0
    private var optionalTabFragment: OptionalTabFragment? = null
    private var marketTypeFragment: MarketTypeFragment? = null
    private var tvOptional: TextView? = null
    private var tvMarket: TextView? = null

    companion object {
        @JvmStatic
        fun newInstance(param1: String, param2: String): OptionalFragment {
            val fragment = OptionalFragment()
            fragment.arguments = Bundle().apply {
                putString("param1", param1)
                putString("param2", param2)
            }
            return fragment
        }
    }

    override fun layoutId(): Int {
        return 0
    }

    override fun layoutView(container: ViewGroup?): View {
        return layoutInflater.inflate(R.layout.fragment_optional, container, false)
    }

    override fun init(view: View?, savedInstanceState: Bundle?) {
        super.init(view, savedInstanceState)
        tvOptional = view?.findViewById(R.id.tv_optional_tab)
        tvMarket = view?.findViewById(R.id.tv_market_tab)
        tvOptional?.setOnClickListener { select(0) }
        tvMarket?.setOnClickListener { select(1) }
        // 自选设置：编辑分组、筛选顺序
        view?.findViewById<View>(R.id.tv_optional_set)?.setOnClickListener {
            startActivity(Intent(context, OptionalSetActivity::class.java))
        }
        // Applies the stored index once the views exist, which also creates the first child
        // fragment.
        select(index)
    }

    /** 切换子页 */
    fun select(position: Int) {
        index = position
        val ft = childFragmentManager.beginTransaction()
        // After the fragment manager restores its children, these fields are null but the tagged
        // fragments still exist; looking them up by tag avoids adding a second copy.
        if (optionalTabFragment == null) optionalTabFragment = childFragmentManager.findFragmentByTag("optional_tab") as? OptionalTabFragment
        if (marketTypeFragment == null) marketTypeFragment = childFragmentManager.findFragmentByTag("market_type") as? MarketTypeFragment
        // Both are hidden first, so exactly one ends up visible whichever was shown before.
        optionalTabFragment?.let { ft.hide(it) }
        marketTypeFragment?.let { ft.hide(it) }
        if (position == 0) {
            if (optionalTabFragment == null) {
                optionalTabFragment = OptionalTabFragment.newInstance(0)
                ft.add(R.id.fl_optional_content, optionalTabFragment!!, "optional_tab")
            } else {
                ft.show(optionalTabFragment!!)
            }
            EventBus.getDefault().post("my_option_visible")
        } else {
            if (marketTypeFragment == null) {
                marketTypeFragment = MarketTypeFragment.newInstance()
                ft.add(R.id.fl_optional_content, marketTypeFragment!!, "market_type")
            } else {
                ft.show(marketTypeFragment!!)
            }
            // The market branch posts both the watchlist-hidden and the market-visible event; the
            // watchlist branch posts only one.
            EventBus.getDefault().post("my_option_invisible")
            EventBus.getDefault().post("my_market_visible")
        }
        // Commits synchronously so fields and tags agree before the next select call; state loss
        // is allowed, so a switch made after onSaveInstanceState is applied but may not survive
        // recreation.
        ft.commitNowAllowingStateLoss()
        // Tab colors change only while a context is attached; a detached call still switches
        // fragments.
        val ctx = context ?: return
        tvOptional?.setTextColor(ContextCompat.getColor(ctx, if (position == 0) R.color.new_text_optional else R.color.new_text_browse))
        tvMarket?.setTextColor(ContextCompat.getColor(ctx, if (position == 1) R.color.new_text_optional else R.color.new_text_browse))
    }

    /** 当前自选分组 id；自选页未建时为 0 */
    fun getOgId(): Int {
        return optionalTabFragment?.ogId ?: 0
    }
}
