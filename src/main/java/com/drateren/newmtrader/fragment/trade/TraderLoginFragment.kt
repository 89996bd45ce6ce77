/*
 * Hosts two child login pages in one container: one for live accounts and one for simulated
 * accounts, switched by a radio group. onCreate reads loginType, from and isMoni from the
 * arguments, and select forwards them to each child page when that page is first created. Each
 * select call hides both children and then either adds the chosen page or shows it again. When a
 * page is shown again, its selected index is synced from the other page's index. Some loginType
 * and from values refuse the simulated page: the radio snaps back to live and a toast explains
 * why.
 */
package com.drateren.newmtrader.fragment.trade

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.dalverix.android.common.base.AccessConfig
import com.dalverix.android.common.base.BaseFragment
import com.dalverix.android.common.utils.ToastUtil
import com.drateren.newmtrader.R
import com.drateren.newmtrader.databinding.FragmentTraderLoginBinding

/**
 * desc  : 交易登录 tab Fragment（实盘 / 模拟）
 */
class TraderLoginFragment : BaseFragment() {
    /**
     * Values 3 and 4 block the simulated page, and 1 and 2 change how setMoniIndex maps indexes;
     * it stays 0 when no arguments are given.
     */
    private var loginType = 0
    private var from: String? = null
    private var isMoni 	= false // 是否是模拟账号

    private var _binding: FragmentTraderLoginBinding? = null
    /**
     * Throws if used before layoutView or after onDestroyView, because _binding is null outside
     * that span.
     */
    private val binding get() =  _binding!!

    /**
     * Null until select creates a page or finds one by its tag ("shipan" or "moni") in the
     * fragment manager.
     */
    private var shiPanFragment: UnifiedAccountTradeLoginFragment? = null
    private var moniFragment: TraderLoginMoniFragment? = null

    companion object {
        @JvmStatic
        fun newInstance(loginType: Int, from: String? = null, isMoni: Boolean = false): TraderLoginFragment {
            val fragment = TraderLoginFragment()
            val args = Bundle()
            args.putInt("loginType", loginType)
            args.putString("from", from)
            args.putBoolean("isMoni", isMoni)
            fragment.arguments = args
            return fragment
        }

        @JvmStatic
        fun newInstance(loginType: Int): TraderLoginFragment {
            return newInstance(loginType, null, false)
        }
    }

    override fun layoutId(): Int {
        return 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments the fields keep their defaults: 0, null and false.
        arguments?.run {
            loginType = getInt("loginType")
            from = getString("from")
            isMoni = getBoolean("isMoni")
        }
    }

    override fun layoutView(container: ViewGroup?): View {
        // Inflated without attaching to the container; the root is returned to the caller.
        _binding = FragmentTraderLoginBinding.inflate(layoutInflater,container,false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view reference once the view is gone; any later binding access throws.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }
    private fun initView() {
        // Maps the two radio ids to page index 0 or 1; any other id is ignored.
        binding.selectGroup.setOnCheckedChangeListener { _, i ->
            when (i) {
                R.id.shipan -> {
                    select(0)
                }
                R.id.moni -> {
                    select(1)
                }
                else -> {
                }
            }
        }
        select(0)
        // With the group hidden the user cannot leave the live page chosen just above.
        if (AccessConfig.removeMoniAccount) {
            binding?.selectGroup?.visibility = View.GONE
        }
    }
    /**
     * 选择登录类型
     *
     * @param index 0 :实盘 1：模拟
     */
    fun select(index: Int) {
        // If fragmentManager is null, every step below does nothing. Pages restored in it are
        // picked up again by tag. Both child pages are hidden
        // first, so only the chosen one is visible after the commit.
        val transaction = fragmentManager?.beginTransaction()
        if (this.shiPanFragment == null)
            this.shiPanFragment = fragmentManager?.findFragmentByTag("shipan") as? UnifiedAccountTradeLoginFragment
        if (this.moniFragment == null)
            this.moniFragment = fragmentManager?.findFragmentByTag("moni") as? TraderLoginMoniFragment
        if (this.shiPanFragment != null)
            transaction?.hide(this.shiPanFragment!!)
        if (this.moniFragment != null)
            transaction?.hide(this.moniFragment!!)
        when (index) {
            // The first live page gets the forwarded arguments and is added to fl_layout under the
            // tag "shipan", which later calls use to find it again.
            0 -> if (this.shiPanFragment == null) {
                this.shiPanFragment = UnifiedAccountTradeLoginFragment.newInstance()
                val args = Bundle()
                args.putInt("loginType", this.loginType)
                args.putString("from", this.from)
                args.putBoolean("isMoni", this.isMoni)

                this.shiPanFragment!!.arguments = args

                transaction?.add(R.id.fl_layout, this.shiPanFragment!!, "shipan")
            } else {
                transaction?.show(this.shiPanFragment!!)
                // 按模拟页当前的选中项同步实盘页
                this.setShipanIndex()
            }
            // Returning here skips the commit, so the hide steps above are dropped. check()
            // re-enters select(0) through the listener when the checked button changes, and that
            // call commits its own transaction.
            1 -> if (this.loginType == 3 || this.loginType == 4 || "PersonalActivity" == this.from ||
                "PersonalActivityTwoStock" == this.from || "stock_program" == from) {
                binding.selectGroup.check(R.id.shipan)
				var toast : String
                // loginType 4 picks the integrated-account text and 3 the chfutures text; any
                // other blocked case uses the PersonalActivity text.
                if (this.loginType == 4) {
                     toast = getString(R.string.accounts_integrated_moni)
                } else if (this.loginType == 3) {
                    toast = getString(R.string.accounts_chfutures_moni)
                } else {
                    toast = getString(R.string.accounts_from_personalactivity)
                }
                ToastUtil.showShort(toast)
                return
            } else if (this.moniFragment == null) {
                this.moniFragment = TraderLoginMoniFragment.newInstance()
                // A new simulated page starts on index 1 when the live page is on index 2,
                // otherwise on 0; this is set before the page is added.
                if (shiPanFragment != null && shiPanFragment!!.index == 2) {
                    this.moniFragment?.index = 1
                } else {
                    this.moniFragment?.index = 0
                }
                val args = Bundle()
                args.putInt("loginType", this.loginType)
                args.putString("from", this.from)
                args.putBoolean("isMoni", this.isMoni)

                this.moniFragment?.arguments = args
                transaction?.add(R.id.fl_layout, this.moniFragment!!, "moni")
            } else {
                transaction?.show(this.moniFragment!!)
                // 按实盘页当前的选中项同步模拟页
                this.setMoniIndex()
            }
            else -> {
            }
        }

        // Commits even if state has already been saved; such a change can be lost when the
        // activity is restored.
        transaction?.commitAllowingStateLoss()
    }

    /**
     * 显示实盘页时，按模拟页的选中项同步实盘页的选中项
     */
    private fun setShipanIndex() {
        // Mapping from simulated to live: index 1 gives 0 under onlyFutureAccount, else 1. Index 2
        // gives 1 for the two-stock sources, else 2. Index 0, or no simulated page, leaves the
        // live page as is.
        if (moniFragment != null && moniFragment!!.index == 1) {
            if (AccessConfig.onlyFutureAccount)
                shiPanFragment?.select(0)
            else
                shiPanFragment?.select(1)
        } else {
            if (moniFragment != null && moniFragment!!.index == 2) {
                if ("twoStock" == from || "PersonalActivityTwoStock" == from) {
                    shiPanFragment?.select(1)
                }else{
                    shiPanFragment?.select(2)
                }
            }
        }
    }

    /**
     * 显示模拟页时，按实盘页的选中项同步模拟页的选中项
     */
    private fun setMoniIndex() {
        // Live index 0 or 1 gives simulated 1 when loginType is 1, else 0. Live index 2 gives 2
        // when loginType is 2, else 1: with loginType 2 and live index 2, moniFragment.select(2)
        // runs. No live page means no change.
        if (this.shiPanFragment != null && this.shiPanFragment!!.index == 0) {
            if (this.loginType == 1) {
                this.moniFragment?.select(1)
            } else {
                this.moniFragment?.select(0)
            }
        } else if (this.shiPanFragment != null && this.shiPanFragment!!.index == 1) {
            if (this.loginType == 1) {
                this.moniFragment?.select(1)
            } else {
                this.moniFragment?.select(0)
            }
        } else if (this.shiPanFragment != null && this.shiPanFragment!!.index == 2) {
            if (this.loginType == 2) {
                this.moniFragment?.select(2)
            } else {
                this.moniFragment?.select(1)
            }
        }
    }
}
