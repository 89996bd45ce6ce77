/*
 * One watchlist page listing the contracts of the current group that match this page's filter. On
 * each resume, loadData reads the group's contracts from the database, or from the merged local
 * record, filters them by filterId, fills the adapter, requests quotes and toggles the empty view.
 * While resumed, a main-thread runnable redraws the list every Global.MARKETTIMEINTERVAL ms.
 * onResume starts it and onPause removes it.
 */
package com.drateren.newmtrader.three.optional

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalverix.android.common.base.AccessConfig
import com.dalverix.android.common.base.BaseFragment
import com.dalverix.android.common.base.Global
import com.dalverix.android.common.business.mychoose.ChooseUtils
import com.dalverix.android.common.businessmodel.beans.ContractInfo
import com.dalverix.android.common.db.beandao.OptionalGroupDao
import com.dalverix.android.common.db.manager.AccessDbManager
import com.dalverix.android.common.utils.SharePrefUtil
import com.dalverix.android.common.utils.StringUtils
import com.dalverix.android.common.utils.WordUtils
import com.drateren.newmtrader.R
import com.drateren.newmtrader.adapter.ContractQuoteAdapter

/**
 * 自选列表的一页：当前分组（Global.CURRENT_OPTIONAL_GROUP_ID）中符合本页筛选条件的合约与行情。
 */
class MyOptionalFragment : BaseFragment() {

    /**
     * 1 unless arguments are present at creation.
     */
    private var filterId = 1
    private var adapter: ContractQuoteAdapter? = null
    private var tvEmpty: TextView? = null
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Each run reschedules itself, so removeCallbacks in onPause is what ends the chain.
     */
    private val refreshRunnable = object : Runnable {
        override fun run() {
            // Rebinds every row on each tick.
            adapter?.notifyDataSetChanged()
            handler.postDelayed(this, Global.MARKETTIMEINTERVAL.toLong())
        }
    }

    companion object {
        private const val ARG_FILTER_ID = "filterId"

        @JvmStatic
        fun newInstance(filterId: Int): MyOptionalFragment {
            val fragment = MyOptionalFragment()
            fragment.arguments = Bundle().apply { putInt(ARG_FILTER_ID, filterId) }
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The 1 applies only when there are no arguments; arguments without the key give getInt's
        // default of 0.
        filterId = arguments?.getInt(ARG_FILTER_ID) ?: 1
    }

    override fun layoutId(): Int {
        return 0
    }

    override fun layoutView(container: ViewGroup?): View {
        return layoutInflater.inflate(R.layout.fragment_contract_quote_list, container, false)
    }

    override fun init(view: View?, savedInstanceState: Bundle?) {
        super.init(view, savedInstanceState)
        val rv = view?.findViewById<RecyclerView>(R.id.rv_view)
        tvEmpty = view?.findViewById(R.id.tv_empty)
        // The adapter is created here, and loadData in onResume uses it; until then the safe calls
        // skip the list updates.
        adapter = ContractQuoteAdapter(activity)
        rv?.layoutManager = LinearLayoutManager(context)
        rv?.adapter = adapter
    }

    override fun onResume() {
        super.onResume()
        loadData()
        handler.post(refreshRunnable)
    }

    override fun onPause() {
        super.onPause()
        handler.removeCallbacks(refreshRunnable)
    }

    /** 读出当前分组的合约：未登录且合并自选时取本地合并记录 */
    private fun loadData() {
        var contracts = ""
        val bean = AccessDbManager.create(OptionalGroupDao::class.java).selectBean(Global.CURRENT_OPTIONAL_GROUP_ID)
        // A missing group or a null contract string leaves an empty contract string, as does a
        // null result from inflateRemoteIntoLocal.
        if (bean != null && bean.contracts != null) {
            contracts = StringUtils.inflateRemoteIntoLocal(bean.contracts) ?: ""
        }
        // The merged local record under merged_option is used only when merged watchlists are
        // configured and the app has no token.
        val list: List<ContractInfo>? = if (AccessConfig.isMergeOption && !WordUtils.isAppToken(context)) {
            ChooseUtils.getGroupAllChoose(SharePrefUtil.get(context, "merged_option"), filterId)
        } else {
            ChooseUtils.getGroupAllChoose(contracts, filterId)
        }
        adapter?.setData(list)
        adapter?.requestQuotes()
        // The empty view shows when the adapter holds no items, and also when the adapter is null.
        tvEmpty?.visibility = if (adapter?.itemCount ?: 0 == 0) View.VISIBLE else View.GONE
    }
}
