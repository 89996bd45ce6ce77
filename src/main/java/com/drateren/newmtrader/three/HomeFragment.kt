/*
 * Hosts four bottom tabs in one container (fl_view). Each tab's child fragment is created on first
 * selection and afterwards only hidden or shown. onTabSelected is the central path: it hides every
 * tab created so far, adds or shows the chosen one under tag "tag_tabN", restyles the radio
 * buttons, posts visibility strings on EventBus and commits at once. After recreation, init looks
 * the children up again by those tags. A HomeTabChangeOptionEvent switches tabs, and for the
 * service tab it also carries a sub-page request that is applied once and then reset.
 */
package com.drateren.newmtrader.three

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentTransaction
import com.dalverix.android.common.base.BaseFragment
import com.dalverix.android.common.base.Global
import com.dalverix.android.common.base.GlobalBaseApp
import com.dalverix.android.common.businessmodel.db.OptionalGroupBean
import com.dalverix.android.common.db.beandao.OptionalGroupDao
import com.dalverix.android.common.db.manager.AccessDbManager
import com.dalverix.android.common.event.HomeTabChangeOptionEvent
import com.dalverix.android.common.firebase_analytics.FirebaseAnalyticsInstance
import com.dalverix.android.me.mvvm.view.fragment.PersonalListFragment
import com.dalverix.android.service.mvvm.view.fragment.TabServiceFragment
import com.alibaba.android.arouter.launcher.ARouter
import com.drateren.newmtrader.R
import com.drateren.newmtrader.databinding.FragmentHomeBinding
import com.drateren.newmtrader.fragment.market.trader.MainTraderFragment
import com.drateren.newmtrader.three.optional.OptionalFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HomeFragment : BaseFragment() {
    /**
     * Valid only between layoutView and onDestroyView; reading binding outside that window throws.
     */
    private var _binding: FragmentHomeBinding? = null
    private val binding: FragmentHomeBinding get() = _binding!!
    /**
     * Null until tab 0 is first selected or restored by tag; onTabSelected reads its index and
     * getOgId delegates to it.
     */
    var optionalFragment: OptionalFragment? = null
    private var mainTraderFragment: MainTraderFragment? = null
    private var serviceFragment: TabServiceFragment? = null
    private var personalListFragment: PersonalListFragment? = null

    /**
     * Pending sub-page request for the service tab, where a tabServiceIndex of -1 means none.
     * onEventOnMainThread sets it and case 2 of onTabSelected consumes it.
     */
    var tabServiceIndex = HomeTabChangeOptionEvent(-1, -1)

    override fun layoutView(container: ViewGroup?): View {
        // The container supplies layout params but the view is not attached here; the returned
        // root becomes this fragment's view.
        _binding = FragmentHomeBinding.inflate(getLayoutInflater(), container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment instance can outlive its view, so the reference is dropped to stop holding
        // the destroyed view tree.
        _binding = null
    }

    override fun layoutId(): Int {
        return 0
    }

    override fun init(view: View?, savedInstanceState: Bundle?) {
        super.init(view, savedInstanceState)
        // The child FragmentManager restores the tab fragments itself. Without re-reading them by
        // tag, the null fields would make onTabSelected add a second instance over the restored
        // one.
        if (savedInstanceState != null) {
            optionalFragment = childFragmentManager.findFragmentByTag("tag_tab0") as? OptionalFragment
            mainTraderFragment = childFragmentManager.findFragmentByTag("tag_tab1") as? MainTraderFragment
            serviceFragment = childFragmentManager.findFragmentByTag("tag_tab2") as? TabServiceFragment
            personalListFragment = childFragmentManager.findFragmentByTag("tag_tab3") as? PersonalListFragment
        }

        // Make sure at least one watchlist group exists
        val dbHelper = AccessDbManager.create(OptionalGroupDao::class.java)
        // A default group is inserted only when the count is zero or less, so repeated init calls
        // add no duplicates.
        if (dbHelper.getListNumber() <= 0) {
            dbHelper.add(OptionalGroupBean(GlobalBaseApp.getInstance().getString(R.string.text_zixuan)))
        }

        // Tab 0 is selected on every init, including after a restore.
        onTabSelected(0)
        binding.rbMarket.setOnClickListener {
            onTabSelected(0)
        }
        binding.rbTrad.setOnClickListener {
            onTabSelected(1)
        }

        binding.rbService.setOnClickListener {
            onTabSelected(2)
        }
        binding.rbMy.setOnClickListener {
            onTabSelected(3)
        }

        rightMarket()

        if (Global.appUseUSLanguage) {
            binding.fabKaihu.setImageResource(R.mipmap.ic_kaihu_en)
        } else {
            binding.fabKaihu.setImageResource(R.mipmap.ic_kaihu)
        }

        // Logs the analytics event first, then opens the account screen through its ARouter path.
        binding.fabKaihu.setOnClickListener {
            FirebaseAnalyticsInstance.logEvent("c_open_account_right")
            ARouter.getInstance().build("/shell/OpenAccountActivity").navigation()
        }
    }

    /**
     * 设置tabbar切换及图表变化
     *
     * @param index    index
     */
    private fun onTabSelected(index: Int) {
        // Hiding all tabs and showing or adding one happen in this single transaction, so the
        // switch is applied as one step.
        val ft = childFragmentManager.beginTransaction()
        //隐藏所有的界面
        hideFragments(ft)
        // Hidden here for every tab; only case 2 shows it again, so the button appears on the
        // service tab alone.
        if (binding.fabKaihu != null) {
            binding.fabKaihu.hide()
        }
        when (index) {
            0 -> {
                if (optionalFragment == null) {
                    optionalFragment = OptionalFragment.newInstance("","")
                    ft.add(R.id.fl_view, optionalFragment!!, "tag_tab0")
                } else {
                    ft.show(optionalFragment!!)
                }
                if (binding.rbMarket != null) {
                    setTabCheck(binding.rbMarket)
                }
                if (optionalFragment == null) {
                    EventBus.getDefault().post("my_option_visible")
                } else {
                    // Notifies the sub-page currently shown inside the watchlist fragment; index
                    // values other than 0, 1 or 2 post nothing.
                    if (optionalFragment!!.index == 0) {
                        EventBus.getDefault().post("my_option_visible")
                    } else if (optionalFragment!!.index == 1) {
                        EventBus.getDefault().post("my_market_visible")
                    } else if (optionalFragment!!.index == 2) {
                        EventBus.getDefault().post("my_browse_visible")
                    }
                }
            }
            1 -> {
                if (mainTraderFragment == null) {
                    mainTraderFragment = MainTraderFragment.newInstance()
                    ft.add(R.id.fl_view, mainTraderFragment!!, "tag_tab1")
                } else {
                    ft.show(mainTraderFragment!!)
                }
                setTabCheck(binding.rbTrad)

                // Leaving tab 0 tells listeners that the option and browse pages are no longer
                // visible.
                EventBus.getDefault().post("my_option_invisible")
                EventBus.getDefault().post("my_browse_invisible")
            }
            2 -> {
                if (binding.fabKaihu != null) {
                    binding.fabKaihu.show()
                }
                if (serviceFragment == null) {
                    serviceFragment = TabServiceFragment.newInstance()
                    ft.add(R.id.fl_view, serviceFragment!!, "tag_tab2")
                } else {
                    ft.show(serviceFragment!!)
                }

                // serviceFragment is non-null here because it was just added or shown. The whole
                // event goes to setViewPagerCurrent, then the reset keeps later plain taps on this
                // tab from moving the pager again.
                if (tabServiceIndex.tabServiceIndex != -1) {
                    serviceFragment!!.setViewPagerCurrent(tabServiceIndex)
                    tabServiceIndex = HomeTabChangeOptionEvent(-1, -1)
                }
                setTabCheck(binding.rbService)

                EventBus.getDefault().post("my_option_invisible")
                EventBus.getDefault().post("my_browse_invisible")
            }
            3 -> {
                if (personalListFragment == null) {
                    personalListFragment = PersonalListFragment.newInstance()
                    ft.add(R.id.fl_view, personalListFragment!!, "tag_tab3")
                } else {
                    ft.show(personalListFragment!!)
                }
                setTabCheck(binding.rbMy)

                EventBus.getDefault().post("my_option_invisible")
                EventBus.getDefault().post("my_browse_invisible")
            }
        }
        // Records the visible tab in a global that other code can read.
        Global.gShowFragmentIndex = index
        // Runs the transaction synchronously and does not throw if state was already saved, though
        // such a change may not survive recreation.
        ft.commitNowAllowingStateLoss()
    }

    /**
     * Turns all four buttons gray, then checks and highlights the chosen one; context!! throws if
     * the fragment is detached.
     */
    private fun setTabCheck(view: RadioButton) {
        binding.rbService.setTextColor(ContextCompat.getColor(context!!, R.color.colorGray_999999))
        binding.rbMarket.setTextColor(ContextCompat.getColor(context!!, R.color.colorGray_999999))
        binding.rbTrad.setTextColor(ContextCompat.getColor(context!!, R.color.colorGray_999999))
        binding.rbMy.setTextColor(ContextCompat.getColor(context!!, R.color.colorGray_999999))
        view.isChecked = true
        view.setTextColor(ContextCompat.getColor(context!!, R.color.new_tab_check))
    }


    fun rightMarket() {

    }

    fun drawer() {

    }

    /**
     * Tabs never selected are still null and are skipped.
     */
    private fun hideFragments(transaction: FragmentTransaction) {
        if (optionalFragment != null) {
            transaction.hide(optionalFragment!!)
        }
        if (serviceFragment != null) {
            transaction.hide(serviceFragment!!)
        }
        if (mainTraderFragment != null) {
            transaction.hide(mainTraderFragment!!)
        }
        if (personalListFragment != null) {
            transaction.hide(personalListFragment!!)
        }
    }


    /**
     * Returns 0 until the watchlist tab exists, otherwise delegates to it.
     */
    fun getOgId(): Int {
        return if (optionalFragment == null) {
            0
        } else {
            optionalFragment!!.getOgId()
        }
    }

    /**
     * Delivered on the main thread, where fragment transactions must run. The event is stored
     * before switching so case 2 can read it. If the event's index is not 2, the request stays
     * stored and is applied the next time the service tab is selected.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventOnMainThread(event: HomeTabChangeOptionEvent) {
        tabServiceIndex = event
        onTabSelected(event.index)
    }


    companion object {
        @JvmStatic
        fun newInstance(): HomeFragment {
            // Attaches an empty arguments bundle.
            val args = Bundle()
            val fragment = HomeFragment()
            fragment.arguments = args
            return fragment
        }
    }

}
