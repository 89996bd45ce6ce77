/*
 * Wraps the shared login form in simulated mode. It adds MainTradeLoginShipanFragment into its own
 * FrameLayout with a copy of its arguments plus isMoni=true. index is passed through to the form,
 * so callers can set the selected account type before or after the form's view exists.
 */
package com.drateren.newmtrader.fragment.market.trader

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.dalverix.android.common.base.BaseFragment
import com.drateren.newmtrader.R

/**
 * 交易页"模拟"登录：与实盘同一登录表单（MainTradeLoginShipanFragment），参数 isMoni=true。
 * index 为账户类型选中项，与实盘页互相同步。
 */
class MainTraderLoginMoniFragment : BaseFragment() {

    private var formFragment: MainTradeLoginShipanFragment? = null

    /**
     * Reads come from the form when it exists, otherwise from the stored field. Writes always
     * store the value, and reach the form only once its view exists.
     */
    var index: Int = 0
        get() = formFragment?.index ?: field
        set(value) {
            field = value
            if (formFragment?.view != null) formFragment?.select(value)
        }

    companion object {
        @JvmStatic
        fun newInstance(): MainTraderLoginMoniFragment = MainTraderLoginMoniFragment()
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
        // A copy is made so the added flag does not change this fragment's own arguments.
        val args = Bundle(arguments ?: Bundle())
        args.putBoolean("isMoni", true)
        // After recreation the form is already in the container, so it is reused rather than added
        // a second time.
        val restored = childFragmentManager.findFragmentById(R.id.fl_moni_content) as? MainTradeLoginShipanFragment
        if (restored != null) {
            formFragment = restored
        } else {
            formFragment = MainTradeLoginShipanFragment.newInstance()
            formFragment!!.arguments = args
            // commitNow adds the form before init continues, instead of queueing the transaction.
            childFragmentManager.beginTransaction().add(R.id.fl_moni_content, formFragment!!).commitNowAllowingStateLoss()
        }
        if (formFragment!!.view != null) formFragment!!.select(index)
    }

    fun select(position: Int) {
        index = position
    }

    fun fillInAccountInfo() {
        formFragment?.fillInAccountInfo()
    }
}
