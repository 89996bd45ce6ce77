/*
 * Wraps UnifiedAccountTradeLoginFragment in simulated mode. The form is either found in or added
 * to this fragment's own FrameLayout, with isMoni=true added to a copy of the arguments, and index
 * is passed through to it.
 */
package com.drateren.newmtrader.fragment.trade

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.dalverix.android.common.base.BaseFragment
import com.drateren.newmtrader.R

/**
 * 登录页"模拟"登录：与实盘同一登录表单（UnifiedAccountTradeLoginFragment），参数 isMoni=true。
 */
class TraderLoginMoniFragment : BaseFragment() {

    private var formFragment: UnifiedAccountTradeLoginFragment? = null

    /**
     * While a form exists, its index takes precedence over the stored field. A write reaches the
     * form only after the form's view has been created.
     */
    var index: Int = 0
        get() = formFragment?.index ?: field
        set(value) {
            field = value
            if (formFragment?.view != null) formFragment?.select(value)
        }

    companion object {
        @JvmStatic
        fun newInstance(): TraderLoginMoniFragment = TraderLoginMoniFragment()
    }

    override fun layoutId(): Int {
        return 0
    }

    override fun layoutView(container: ViewGroup?): View {
        val frameLayout = FrameLayout(requireContext())
        frameLayout.id = R.id.fl_moni_content
        return frameLayout
    }

    override fun init(view: View?, savedInstanceState: Bundle?) {
        super.init(view, savedInstanceState)
        val args = Bundle(arguments ?: Bundle())
        args.putBoolean("isMoni", true)
        // Checks the container first, so a restored form is reused instead of a duplicate being
        // added.
        formFragment = childFragmentManager.findFragmentById(R.id.fl_moni_content) as? UnifiedAccountTradeLoginFragment
        if (formFragment == null) {
            formFragment = UnifiedAccountTradeLoginFragment.newInstance()
            formFragment!!.arguments = args
            // Committed at once rather than queued, so the form is in the manager before init
            // returns.
            childFragmentManager.beginTransaction().add(R.id.fl_moni_content, formFragment!!).commitNowAllowingStateLoss()
        }
        if (formFragment!!.view != null) formFragment!!.select(index)
    }

    fun select(position: Int) {
        index = position
    }
}
