/*
 * Binds each RecommendBean to a name, an exchange-and-code label and a checkbox, and keeps the
 * bean's isCheck flag in step with the checkbox. The display name is looked up on every bind in a
 * contract table chosen by commodityType. The lookup key is exchangeNo directly followed by
 * commodityNo, and a miss falls back to the bare commodity code.
 */
package com.drateren.newmtrader.three.optional

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalverix.android.common.businessmodel.beans.ContractInfo
import com.dalverix.android.common.businessmodel.http.jsonbean.RecommendBean
import com.dalverix.android.common.db.beandao.FuturesDao
import com.dalverix.android.common.db.beandao.StockDao
import com.dalverix.android.common.db.manager.AccessDbManager
import com.drateren.newmtrader.R

/**
 * 空自选时的推荐合约宫格：合约名 + 代码，点选/取消勾选（isCheck）。
 */
class RecommendAdapter(
    private val context: Context?,
    private val list: ArrayList<RecommendBean>
) : RecyclerView.Adapter<RecommendAdapter.Holder>() {

    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvName: TextView = itemView.findViewById(R.id.tv_name)
        val tvCode: TextView = itemView.findViewById(R.id.tv_code)
        val cbCheck: CheckBox = itemView.findViewById(R.id.cb_check)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        return Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_recommend, parent, false))
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = list[position]
        // 期货/外汇("0")查期货表，其余查股票表；找不到时只显示代码
        val info: ContractInfo? = if (item.commodityType == "0") {
            AccessDbManager.create(FuturesDao::class.java).getContractInfoByPrimaryKey(item.exchangeNo + item.commodityNo)
        } else {
            AccessDbManager.create(StockDao::class.java).getContractInfoByStockNo(item.exchangeNo + item.commodityNo)
        }
        holder.tvName.text = info?.contractName ?: item.commodityNo
        // The label separates exchange and code with a space, unlike the lookup key above.
        holder.tvCode.text = item.exchangeNo + " " + item.commodityNo
        // Clearing the listener first stops the recycled holder's old listener, which still points
        // at a previous item, from writing this item's state into that item.
        holder.cbCheck.setOnCheckedChangeListener(null)
        holder.cbCheck.isChecked = item.isCheck
        holder.cbCheck.setOnCheckedChangeListener { _, checked -> item.isCheck = checked }
        // A tap anywhere on the row toggles the checkbox, whose listener then updates
        // item.isCheck.
        holder.itemView.setOnClickListener { holder.cbCheck.isChecked = !holder.cbCheck.isChecked }
    }

    override fun getItemCount(): Int = list.size
}
