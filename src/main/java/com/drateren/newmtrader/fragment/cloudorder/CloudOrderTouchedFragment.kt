/*
 * Reuses the not-yet-triggered cloud order page and overrides only two hooks: the adapter that
 * draws the rows and the list of condition responses it shows.
 */
package com.drateren.newmtrader.fragment.cloudorder

import androidx.recyclerview.widget.RecyclerView
import com.drateren.beans.ConditionResponseInfo
import com.drateren.newmtrader.R
import com.drateren.newmtrader.adapter.CloudOrderTouchedAdapter

/**
 * 云条件单"已触发"页：交易数据源里已触发/已结束的云条件单，可重新提交。
 */
class CloudOrderTouchedFragment : CloudOrderNotTouchFragment() {

    companion object {
        @JvmStatic
        fun newInstance(): CloudOrderTouchedFragment = CloudOrderTouchedFragment()
    }

    override fun createAdapter(): RecyclerView.Adapter<*> {
        return CloudOrderTouchedAdapter(context, R.layout.item_cloud_order, list, traderDataFeed)
    }

    /**
     * Keeps every entry whose tjStatus is not "0", so entries with a null status stay in. Gives
     * null when there is no data feed or no list.
     */
    override fun source(): List<ConditionResponseInfo>? =
        traderDataFeed?.conditionResponseInfoList?.filter { it.tjStatus != "0" }
}
