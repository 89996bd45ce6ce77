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
import com.drateren.beans.TriggerPreactionInfo
import com.drateren.newmtrader.R
import com.drateren.newmtrader.adapter.CloudOrderNotTouchAdapter
import java.util.Observable
import java.util.Observer

/**
 * 云条件单"未触发"页：交易数据源里未触发的条件单（TriggerPreactionInfo 转成云条件单行 ConditionResponseInfo），可修改、删除。
 * 条件单列表刷新（TraderTag 235）或删除应答（339）后重画。
 */
open class CloudOrderNotTouchFragment : BaseFragment(), Observer {

    protected var traderDataFeed: TraderDataFeed? = null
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
        refreshList()
    }

    protected open fun createAdapter(): RecyclerView.Adapter<*> {
        return CloudOrderNotTouchAdapter(context, R.layout.item_cloud_order, list, traderDataFeed)
    }

    /** 本页的条件单：未触发列表 */
    protected open fun source(): List<TriggerPreactionInfo>? = traderDataFeed?.unTriggerNewConditionInfoList

    /**
     * 条件单 → 云条件单行：首个条件为价格（FPermitID 1：来源、比较、价格）或时间（7）；
     * 委托方向/类型/价格/数量、有效期（FIsValid 1 当日 / 2 永久 / 其他 IOC）、止盈止损取自条件单详情。
     */
    private fun toRow(info: TriggerPreactionInfo): ConditionResponseInfo {
        val d = info.preactionDetailInfo
        val row = ConditionResponseInfo()
        row.tjSequence = d.FPreOrderID ?: ""
        row.tjLocalNo = d.FClientSystemNo ?: ""
        row.tjStatus = if (d.FState == "1") "0" else d.FState ?: ""
        row.exchangeNo = d.FExchangeNo ?: ""
        row.contractNo = if (d.FContractNo.isNullOrEmpty()) d.FCommodityNo ?: "" else d.FContractNo
        row.contractName = info.conditionContractNoList.firstOrNull() ?: ""
        val first = info.groupMap.values.firstOrNull()?.firstOrNull()
        if (first != null && first.FPermitID == "7") {
            row.tjTriggerCondition = "2"
            row.tjTriggerTime = if (first.FParam2.isNullOrEmpty()) first.FParam1 ?: "" else first.FParam2
        } else if (first != null) {
            row.tjTriggerCondition = "1"
            row.tjTriggerMethod = first.FParam2 ?: ""
            row.tjTriggerCompare = first.FParam3 ?: ""
            row.tjTriggerPrice = first.FParam4 ?: ""
        }
        row.tjOrderDirect = d.FDirect ?: ""
        row.tjOrderType = d.FOrderType ?: ""
        row.tjOrderPrice = d.FOrderPrice ?: ""
        row.tjOrderQuentity = d.FOrderVol ?: ""
        row.tjOrderValidate = when (d.FIsValid) {
            "1" -> "1"
            "2" -> "2"
            else -> "3"
        }
        row.tjAcceptTime = d.FAcceptTime ?: ""
        row.tjRealTriggerTime = d.FRealTriggerTime ?: ""
        row.yingsunNo = d.FYingSunNo ?: ""
        row.openPrice = d.FOpenPrice ?: ""
        row.stopLossPrice = d.FStopLossPrice ?: ""
        row.stopLossDot = d.FStopLossDot ?: ""
        row.stopProfitPrice = d.FStopProfitPrice ?: ""
        row.stopProfitDot = d.FStopProfitDot ?: ""
        row.tracePriceDiff = d.FTracePriceDiff ?: ""
        return row
    }

    private fun refreshList() {
        list.clear()
        source()?.forEach { list.add(toRow(it)) }
        adapter?.notifyDataSetChanged()
        view?.findViewById<View>(R.id.tv_empty)?.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
    }

    override fun onStart() {
        super.onStart()
        traderDataFeed?.addObserver(this)
        traderDataFeed?.sendGetConditionList(Global.userAccount, "")
    }

    override fun onStop() {
        super.onStop()
        traderDataFeed?.deleteObserver(this)
    }

    override fun update(o: Observable?, arg: Any?) {
        if (arg is TraderTag && (arg.mType == 235 || arg.mType == 339)) {
            handler.post { if (isAdded) refreshList() }
        }
    }
}
