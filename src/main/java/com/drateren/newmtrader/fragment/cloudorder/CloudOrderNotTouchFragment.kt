/*
 * Lists condition orders in a RecyclerView and keeps them in step with the trader feed. init wires
 * the adapter to list and fills it once, and onStart subscribes and asks the feed for the
 * condition list. Each matching reply reruns refreshList on the main thread. Subclasses can change
 * the rows by overriding source and the row view by overriding createAdapter.
 */
package com.drateren.newmtrader.fragment.cloudorder

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalverix.android.common.base.BaseFragment
import com.dalverix.android.common.base.Global
import com.dalverix.android.common.socketserver.trader.future.interfuture.TraderDataFeed
import com.dalverix.android.common.socketserver.trader.future.interfuture.TraderDataFeedFactory
import com.dalverix.android.common.tag.TraderTag
import com.drateren.beans.ConditionResponseInfo
import com.drateren.newmtrader.R
import com.drateren.newmtrader.adapter.CloudOrderNotTouchAdapter
import java.util.Observable
import java.util.Observer

/**
 * 云条件单"未触发"页：交易数据源里未触发的云条件单（ConditionResponseInfo），可修改、删除。
 * 条件单列表应答（TraderTag 336）或删除应答（339）后重画。
 */
open class CloudOrderNotTouchFragment : BaseFragment(), Observer {

    protected var traderDataFeed: TraderDataFeed? = null
    /**
     * The one list handed to the adapter; refreshList clears and refills it in place and then
     * notifies.
     */
    protected val list = ArrayList<ConditionResponseInfo>()
    protected var adapter: RecyclerView.Adapter<*>? = null
    private val handler = Handler(Looper.getMainLooper())

    companion object {
        @JvmStatic
        fun newInstance(): CloudOrderNotTouchFragment = CloudOrderNotTouchFragment()
    }

    override fun layoutId(): Int {
        return 0
    }

    override fun layoutView(container: ViewGroup?): View {
        return layoutInflater.inflate(R.layout.fragment_contract_quote_list, container, false)
    }

    override fun init(view: View?, savedInstanceState: Bundle?) {
        super.init(view, savedInstanceState)
        traderDataFeed = TraderDataFeedFactory.getInstances(activity)
        val rv = view?.findViewById<RecyclerView>(R.id.rv_view)
        rv?.layoutManager = LinearLayoutManager(context)
        adapter = createAdapter()
        rv?.adapter = adapter
        // Fills from whatever the feed already holds, before onStart's request gets an answer.
        refreshList()
    }

    protected open fun createAdapter(): RecyclerView.Adapter<*> {
        return CloudOrderNotTouchAdapter(context, R.layout.item_cloud_order, list, traderDataFeed)
    }

    /** 本页的云条件单：未触发（tjStatus "0"）的（TJLIST01 中不带 '|' 的记录） */
    protected open fun source(): List<ConditionResponseInfo>? =
        traderDataFeed?.conditionResponseInfoList?.filter { it.tjStatus == "0" }

    private fun refreshList() {
        list.clear()
        source()?.let { list.addAll(it) }
        adapter?.notifyDataSetChanged()
        // tv_empty shows when no order passed the filter, including when there is no feed and
        // source returns null.
        view?.findViewById<View>(R.id.tv_empty)?.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
    }

    override fun onStart() {
        super.onStart()
        // Registering before sending the request means a reply to it can't be missed for lack of
        // an observer.
        traderDataFeed?.addObserver(this)
        traderDataFeed?.sendGetConditionList(Global.userAccount, "")
    }

    override fun onStop() {
        super.onStop()
        traderDataFeed?.deleteObserver(this)
    }

    override fun update(o: Observable?, arg: Any?) {
        if (arg is TraderTag && (arg.mType == 336 || arg.mType == 339)) {
            // A runnable posted just before onStop or detach still runs; isAdded keeps it from
            // touching a detached fragment.
            handler.post { if (isAdded) refreshList() }
        }
    }
}
