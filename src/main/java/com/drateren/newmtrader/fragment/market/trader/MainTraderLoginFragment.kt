/*
 * Hosts two child login fragments, tagged "shipan" and "moni", in R.id.fl_layout and switches
 * between them from a radio group. onCreate reads loginType, from and isMoni from the arguments,
 * and select() passes the same three values on to each child it creates. Each switch hides both
 * children, then either adds the chosen one or shows it again. When an existing child is shown,
 * its index is synced from the other child's index. The moni choice is refused for some loginType
 * and from values. A paged grid of five shortcut entries and four address lookups from SysDictDao
 * are set up in gridPage().
 */
package com.drateren.newmtrader.fragment.market.trader

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dalverix.android.common.activity.MyWebViewActivity
import com.dalverix.android.common.base.AccessConfig
import com.dalverix.android.common.base.BaseFragment
import com.dalverix.android.common.businessmodel.beans.HoldGridBean
import com.dalverix.android.common.db.beandao.SysDictDao
import com.dalverix.android.common.db.manager.AccessDbManager
import com.dalverix.android.common.http.BaseUrl
import com.dalverix.android.common.utils.ToastUtil
import com.dalverix.android.common.view.dialog.ViewDialog
import com.drateren.newmtrader.R
import com.drateren.newmtrader.activity.IPOActivity
import com.drateren.newmtrader.adapter.hold.GridHold
import com.drateren.newmtrader.customview.horizontalgridpage.PageBuilder
import com.drateren.newmtrader.customview.horizontalgridpage.PageCallBack
import com.drateren.newmtrader.customview.horizontalgridpage.PageGridAdapter
import com.drateren.newmtrader.databinding.FragmentMainTraderLoginBinding

class MainTraderLoginFragment : BaseFragment() {

    private var _binding: FragmentMainTraderLoginBinding? = null
    /**
     * Throws if read outside the view's lifetime, that is before layoutView or after
     * onDestroyView; fillEditContent checks _binding first for this reason.
     */
    private val binding get() = _binding!!

    /**
     * Stays 0 when no arguments are given; the values 1 to 4 each lead to different branches in
     * select, setMoniIndex and the toast message.
     */
    private var loginType: Int = 0

    private var from: String? = null
    private var isMoni: Boolean = false
    /**
     * Cached child references; select looks them up again by tag while they are null, so a
     * recreated host picks up children the manager already holds.
     */
    private var shiPanFragment: MainTradeLoginShipanFragment? = null
    private var moniFragment: MainTraderLoginMoniFragment? = null

    //列表
    private var adapter: PageGridAdapter<HoldGridBean>? = null
    /**
     * Refilled by initGridPage and handed to the adapter as its data.
     */
    private val list: ArrayList<HoldGridBean> = ArrayList()

    //银期转账地址
    private var cash_in_out_addr: String? = null

    //行情订阅期权业务申请地址
    private var market_subscribe_addr: String? = null

    //权限申请地址
    private var apply_permission_addr: String? = null

    //进度查询地址
    private var checkProgress: String? = null


    companion object {

        @JvmStatic
        fun newInstance(loginType: Int, from: String? = null, isMoni: Boolean = false): MainTraderLoginFragment =
            MainTraderLoginFragment().apply {
                arguments = Bundle().apply {
                    putInt("loginType", loginType)
                    putString("from", from)
                    putBoolean("isMoni", isMoni)
                }
            }

        @JvmStatic
        fun newInstance(loginType: Int): MainTraderLoginFragment = newInstance(loginType, null, false)
    }

    override fun layoutId(): Int {
        return 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            loginType = it.getInt("loginType")
            from = it.getString("from")
            isMoni = it.getBoolean("isMoni")
        }

    }

    override fun layoutView(container: ViewGroup?): View {
        // Inflated without attaching to the container; the returned root becomes the fragment's
        // view.
        _binding = FragmentMainTraderLoginBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the destroyed view hierarchy is not kept alive.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {
        //切换登录类型
        binding.selectGroup.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.shipan -> select(0)
                R.id.moni -> select(1)
            }
        }
        //第一次进入
        select(0)
        //禁用模拟登录
        if (AccessConfig.removeMoniAccount) binding.selectGroup.visibility = View.GONE
    }

    /**
     * 下面的切换
     * @param index 0：实盘
     *              1：模拟
     */
    fun select(index: Int) {
        // Uses the manager this fragment belongs to, not childFragmentManager, so the children are
        // added beside this fragment in the same manager.
        val fragmentManager = fragmentManager
        val transaction = fragmentManager?.beginTransaction()
        if (shiPanFragment == null) shiPanFragment = fragmentManager?.findFragmentByTag("shipan") as? MainTradeLoginShipanFragment
        if (moniFragment == null) moniFragment = fragmentManager?.findFragmentByTag("moni") as? MainTraderLoginMoniFragment
        // Both children are hidden first, so after commit only the selected one is visible.
        if (shiPanFragment != null) transaction?.hide(shiPanFragment!!)
        if (moniFragment != null) transaction?.hide(moniFragment!!)

        when (index) {
            0 -> { // 实盘
                // A newly added child keeps its own starting index; setShipanIndex runs only when
                // an existing child is shown again.
                if (shiPanFragment == null) {
                    shiPanFragment = MainTradeLoginShipanFragment.newInstance()
                    val bundle = Bundle()
                    bundle.putInt("loginType", loginType)
                    bundle.putString("from", this.from)
                    bundle.putBoolean("isMoni", this.isMoni)
                    shiPanFragment!!.arguments = bundle
                    transaction?.add(R.id.fl_layout, shiPanFragment!!, "shipan")
                } else {
                    transaction?.show(shiPanFragment!!)
                    setShipanIndex()
                }
            }
            1 -> { // 模拟
                when {
                    // Blocked cases: loginType 3 or 4, or from equal to either PersonalActivity
                    // value.
                    loginType == 3 || loginType == 4 || "PersonalActivity" == from || "PersonalActivityTwoStock" == from -> {
                        // check() fires the listener, which runs select(0) and commits its own
                        // transaction; the return below means this call's transaction, holding
                        // only the hides, is never committed.
                        binding.selectGroup.check(R.id.shipan)
                        // loginType 4 is tested before 3, and any other blocked case falls to the
                        // from-based message.
                        val msg = if (loginType == 4) {
                            getString(R.string.accounts_integrated_moni)
                        } else if (loginType == 3) {
                            getString(R.string.accounts_chfutures_moni)
                        } else {
                            getString(R.string.accounts_from_personalactivity)
                        }
                        ToastUtil.showShort(msg)
                        return
                    }
                    moniFragment == null -> {
                        moniFragment = MainTraderLoginMoniFragment.newInstance()
                        // The starting index is derived from shipan: shipan index 2 gives moni
                        // index 1, and any other index or a missing shipan gives 0.
                        if (shiPanFragment != null && shiPanFragment!!.index == 2) {
                            moniFragment!!.index = 1
                        } else {
                            moniFragment!!.index = 0
                        }
                        val bundle = Bundle()
                        bundle.putInt("loginType", loginType)
                        bundle.putString("from", this.from)
                        bundle.putBoolean("isMoni", this.isMoni)
                        moniFragment!!.arguments = bundle
                        transaction?.add(R.id.fl_layout, moniFragment!!, "moni")
                    }
                    else -> {
                        transaction?.show(moniFragment!!)
                        setMoniIndex()
                    }
                }
            }
        }

        // Lets the commit run even after state has been saved, without throwing; the change may
        // then be missing after a restore.
        transaction?.commitAllowingStateLoss()
    }


    /**
     * Forwards to the child matching the checked button; does nothing if the view is gone, no
     * button is checked, or that child is null.
     */
    fun fillEditContent() {
        if (_binding == null) return
        val checkedRadioButtonId = binding.selectGroup.checkedRadioButtonId
        when (checkedRadioButtonId) {
            R.id.shipan -> {
                if (shiPanFragment != null) shiPanFragment!!.fillInAccountInfo()
            }
            R.id.moni -> {
                if (moniFragment != null) moniFragment!!.fillInAccountInfo()
            }
        }
    }

    /**
     * Maps the moni index to a shipan tab. Index 1 selects tab 1, or tab 0 when onlyFutureAccount
     * is set. Index 2 selects tab 2, or tab 1 when from is "twoStock" or
     * "PersonalActivityTwoStock". Index 0, any other index, or a null moni changes nothing.
     */
    private fun setShipanIndex() {
        if (moniFragment != null && moniFragment!!.index == 1) {
            if (AccessConfig.onlyFutureAccount) {
                shiPanFragment?.select(0)
            } else {
                shiPanFragment?.select(1)
            }
        } else if (moniFragment != null && moniFragment!!.index == 2) {
            if ("twoStock" == from || "PersonalActivityTwoStock" == from) {
                shiPanFragment?.select(1)
            } else {
                shiPanFragment?.select(2)
            }
        }
    }

    /**
     * Shipan index 0 or 1 selects moni tab 1 when loginType is 1, otherwise tab 0. Shipan index 2
     * selects tab 2 when loginType is 2, otherwise tab 1. A null shipan matches neither case,
     * since null is not equal to 0, so nothing is selected.
     */
    private fun setMoniIndex() {
        if (shiPanFragment?.index == 0 || shiPanFragment?.index == 1) {
            if (loginType == 1) {
                moniFragment?.select(1)
            } else {
                moniFragment?.select(0)
            }
        } else if (shiPanFragment?.index == 2) {
            if (loginType == 2) {
                moniFragment?.select(2)
            } else {
                moniFragment?.select(1)
            }
        }
    }

    /**
     * 滑动页面
     */
    private fun gridPage() {
        val builder: PageBuilder = PageBuilder.Builder()
                .setGrid(1, 4) //每页 一行 4列
                .setPageMargin(0) //页间距
                .setIndicatorMargins(5, 0, 5, 0) //指示器左、上、右、下间隔
                .setIndicatorRes(R.mipmap.ic_sliding_false, R.mipmap.ic_sliding_true) //指示器资源
                .setIndicatorGravity(Gravity.CENTER) //指示器位置 左中右
                .setSwipePercent(20) //滑动距离
                .setShowIndicator(true) //是否显示指示器
                .build()
        binding.hgpPage.init(builder)
        adapter = PageGridAdapter(object : PageCallBack {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                //这里需要构建自己的holder
                val view = LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_hold_grid, parent, false)
                return GridHold(view)
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                // adapter is assigned as soon as the constructor returns, before any binding
                // callback can run, so the !! holds here.
                val bean = adapter!!.data[position]
                (holder as GridHold).bind(context!!, bean)
            }

            override fun onItemClickListener(view: View, position: Int) {
                // The position indexes the list from initGridPage. 2 is the my_option_subscribe
                // entry and 3 is the rengou entry; positions 0, 1 and 4 all fall to the hint
                // dialog.
                when (position) {
                    2 -> {// 行情订阅
                        startActivity(
                            Intent(context, MyWebViewActivity::class.java).apply {
                                putExtra("url", BaseUrl.HTTPHOST_SUBSCRIBE + "mobileGuide.html")
                            }
                        )

                    }
                    3 -> startActivity(Intent(activity, IPOActivity::class.java))
                    else -> ViewDialog.hint2(context, null)
                }

            }

            override fun onItemLongClickListener(view: View, position: Int) {}
        })
        // Initialised before the data is set and the adapter is attached; initGridPage must run
        // after adapter is assigned, or its null check skips setting the data.
        adapter!!.init(builder) //进行初始化
        initGridPage()
        //设置Adapter
        binding.hgpPage.setAdapter(adapter!!)
        // Loads the stored addresses after the grid is set up.
        getDao()
    }


    /**
     * 设置数据
     */
    private fun initGridPage() {
        // names and image are parallel arrays: index i pairs a label with an icon, so both need
        // the same length or image[i] throws.
        val names = intArrayOf(R.string.my_out_gold,
                R.string.my_permission_apply,
                R.string.my_option_subscribe,
                R.string.tab1fragment_futures_rengou_sg,
                R.string.my_progress_inquiry)
        val image = intArrayOf(R.mipmap.ic_out_gold,
                R.mipmap.ic_permission_apply,
                R.mipmap.ic_option_subscribe,
                R.mipmap.ic_futures_rengou_sg,
                R.mipmap.ic_my_progress)
        // Cleared first so that repeated calls do not duplicate the five entries.
        list.clear()
        for (i in names.indices) {
            val item = HoldGridBean()
            item.text = names[i]
            item.image = image[i]
            list.add(item)
        }
        // Gives the adapter this same list instance.
        if (adapter != null) adapter!!.data = list
    }

    /**
     * 获取银期转账地址 行情订阅地址 权限申请地址 进度查询地址
     */
    private fun getDao() {
        // Each lookup creates its own DAO and queries one key under type "COMMON"; each field can
        // end up null.
        cash_in_out_addr = AccessDbManager.create(SysDictDao::class.java).getDescriptionByType("cash_in_out_addr", "COMMON")
        market_subscribe_addr = AccessDbManager.create(SysDictDao::class.java).getDescriptionByType("market_subscribe_addr", "COMMON")
        apply_permission_addr = AccessDbManager.create(SysDictDao::class.java).getDescriptionByType("apply_permission_addr", "COMMON")
        checkProgress = AccessDbManager.create(SysDictDao::class.java).getDescriptionByType("check_progress", "COMMON")
    }


}
