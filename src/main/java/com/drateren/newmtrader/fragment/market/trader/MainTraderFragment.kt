/*
 * Hosts either the trader login page or the account page in a FrameLayout it builds itself,
 * choosing by the four global login flags. showPage is the single switch. It runs on init, on
 * return from hidden, and on each login or logout event from EventBus. It hides the login page
 * rather than removing it, but removes the account page. The two fields track the child fragments
 * so a switch can tell which page is up, and after recreation they are found again by tag.
 */
package com.drateren.newmtrader.fragment.market.trader

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.dalverix.android.common.base.BaseFragment
import com.dalverix.android.common.base.Global
import com.dalverix.android.common.event.EventBusUtil
import com.drateren.newmtrader.R
import com.drateren.newmtrader.module.accounttab.fragment.AccountTabFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 首页"交易"标签：未登录任何交易账户时显示登录页（MainTraderLoginFragment），
 * 登录后显示账户页（AccountTabFragment）；登录/全部登出时随事件切换。
 */
class MainTraderFragment : BaseFragment() {

    private var loginFragment: MainTraderLoginFragment? = null
    private var accountTabFragment: AccountTabFragment? = null

    companion object {
        private const val TAG_LOGIN = "trader_login"
        private const val TAG_ACCOUNT = "trader_account"

        @JvmStatic
        fun newInstance(): MainTraderFragment {
            val fragment = MainTraderFragment()
            fragment.arguments = Bundle()
            return fragment
        }
    }

    override fun layoutId(): Int {
        return 0
    }

    override fun layoutView(container: ViewGroup?): View {
        val frameLayout = FrameLayout(requireContext())
        // This id is the container for both child fragments, so it must be set before any
        // transaction adds to it.
        frameLayout.id = R.id.fl_trader_content
        return frameLayout
    }

    override fun init(view: View?, savedInstanceState: Bundle?) {
        super.init(view, savedInstanceState)
        // The check avoids a second register if init runs again, since EventBus throws on a
        // duplicate registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // After recreation the fragment manager has already restored the children. They are looked
        // up by tag so that adding them again does not stack duplicates.
        if (savedInstanceState != null) {
            loginFragment = childFragmentManager.findFragmentByTag(TAG_LOGIN) as? MainTraderLoginFragment
            accountTabFragment = childFragmentManager.findFragmentByTag(TAG_ACCOUNT) as? AccountTabFragment
        }
        showPage()
    }

    override fun onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroy()
    }

    /** 任一交易账户已登录 */
    private fun isAnyLogin(): Boolean {
        // Any one of the four accounts counts as logged in. The login page comes back only when
        // all four flags are false.
        return Global.isLogin || Global.isStockLogin || Global.isUnifiedLogin || Global.isChinaFuturesLogin
    }

    /** 按登录状态显示登录页或账户页 */
    private fun showPage() {
        // Events can arrive while the fragment is not attached, and childFragmentManager cannot be
        // used then.
        if (!isAdded) return
        val ft = childFragmentManager.beginTransaction()
        if (isAnyLogin()) {
            // 登录页只隐藏：它的实盘/模拟子页加在本页的 childFragmentManager 里，移除登录页会留下它们
            loginFragment?.let { ft.hide(it) }
            // Built once per login. A further login event while it exists adds nothing.
            if (accountTabFragment == null) {
                accountTabFragment = AccountTabFragment()
                ft.add(R.id.fl_trader_content, accountTabFragment!!, TAG_ACCOUNT)
            }
        } else {
            accountTabFragment?.let { ft.remove(it) }
            // Cleared so the next login builds a fresh account page, and so onTradeQuitLogin can
            // see that the page changed.
            accountTabFragment = null
            if (loginFragment == null) {
                loginFragment = MainTraderLoginFragment.newInstance(0)
                ft.add(R.id.fl_trader_content, loginFragment!!, TAG_LOGIN)
            } else {
                ft.show(loginFragment!!)
            }
        }
        // commitAllowingStateLoss lets a switch run even after onSaveInstanceState, where a plain
        // commit would throw.
        ft.commitAllowingStateLoss()
    }

    /** 登录成功：切到账户页 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOutLoginEvent(event: EventBusUtil.OutLoginEvent) {
        // Only events with isType set switch pages; all others are ignored.
        if (event.isType) {
            showPage()
        }
    }

    /** 最后一个账户登出：回到登录页 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUnLoginEvent(event: EventBusUtil.UnLoginEven) {
        showPage()
    }

    /** 交易账户登出(各数据源 loginOut 发出 TradeQuitLogin，登录失败也发)：全部登出后回到登录页，从账户页回来时才重填表单 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTradeQuitLogin(event: EventBusUtil.TradeQuitLogin) {
        // Read before showPage, which nulls the field on the logout path. If the login page was
        // already up, for example after a failed login, the form is left as typed.
        val fromAccountPage = accountTabFragment != null
        showPage()
        if (fromAccountPage && accountTabFragment == null) loginFragment?.fillEditContent()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            showPage()
            // Refills the login form each time this tab is shown again.
            loginFragment?.fillEditContent()
        }
    }
}
