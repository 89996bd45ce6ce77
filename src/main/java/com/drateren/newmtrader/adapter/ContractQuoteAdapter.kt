/*
 * Shows one quote row per contract in `list` and opens the contract detail screen when a row is
 * tapped. `setData` replaces the rows; `requestQuotes` then rebuilds the shared futures and stock
 * request lists in `Global` from those same rows and starts each feed that has something to
 * request. `onBindViewHolder` reads the latest quote for a row from `Global.contractMarketMap`, so
 * a row shows whatever that shared map held when the row was last bound. The adapter keeps no
 * quote state of its own.
 */
package com.drateren.newmtrader.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.collection.ArrayMap
import androidx.recyclerview.widget.RecyclerView
import com.dalverix.android.common.base.Global
import com.dalverix.android.common.business.market.MarketUtils
import com.dalverix.android.common.businessmodel.beans.ContractInfo
import com.dalverix.android.common.businessmodel.beans.MarketContract
import com.dalverix.android.common.socketserver.market.future.interfuture.MarketDataFeedFactory
import com.dalverix.android.common.socketserver.market.stock.interstock.StockMarketDataFeedFactory
import com.dalverix.android.common.utils.ArithDecimal
import com.dalverix.android.common.utils.CommonUtils
import com.dalverix.android.common.utils.DataCastUtil
import com.dalverix.android.common.utils.StringUtils
import com.drateren.arouter.launchActivity
import com.drateren.newmtrader.R

/**
 * 合约行情列表（自选/市场页共用）：名称、代码、最新价、涨跌幅；点击进合约详情。
 * 报价取 Global.contractMarketMap，requestQuotes 按列表向期货/股票行情订阅。
 */
class ContractQuoteAdapter(private val activity: Activity?) :
    RecyclerView.Adapter<ContractQuoteAdapter.Holder>() {

    /**
     * Backing rows. `setData` changes them in place, and a tap on any row copies all of them into
     * `Global.gContractInfoList`.
     */
    val list = ArrayList<ContractInfo>()

    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvName: TextView = itemView.findViewById(R.id.tv_name)
        val tvCode: TextView = itemView.findViewById(R.id.tv_code)
        val tvPrice: TextView = itemView.findViewById(R.id.tv_price)
        val tvRose: TextView = itemView.findViewById(R.id.tv_rose)
    }

    /**
     * A null argument empties the list instead of keeping the old rows. A full redraw follows
     * because any number of rows may have changed.
     */
    fun setData(data: List<ContractInfo>?) {
        list.clear()
        if (data != null) list.addAll(data)
        notifyDataSetChanged()
    }

    /** 按当前列表订阅行情 */
    fun requestQuotes() {
        // Both shared request lists are cleared first, so contracts no longer in this list stop
        // being requested. Whatever the lists held before, from any caller, is discarded.
        Global.reqMarketMyScollList.clear()
        Global.reqStockMarketMyScollList.clear()
        for (info in list) {
            // Futures contracts are added by their request code and skipped when that code is
            // empty. Every other contract goes to the stock list as `exchange_Contract`, with no
            // emptiness check.
            if (MarketUtils.isFuture(info)) {
                val code = MarketUtils.getReqContractCode(info)
                if (!CommonUtils.isEmpty(code)) Global.reqMarketMyScollList.add(code)
            } else {
                Global.reqStockMarketMyScollList.add(info.exchange_Contract)
            }
        }
        // A feed is asked to request only when its list has at least one entry. If `getInstances`
        // returns null, nothing is requested.
        if (Global.reqMarketMyScollList.isNotEmpty()) {
            MarketDataFeedFactory.getInstances()?.doreqMarket(Global.MARKETTIMEINTERVAL)
        }
        if (Global.reqStockMarketMyScollList.isNotEmpty()) {
            StockMarketDataFeedFactory.getInstances()?.doreqMarket(Global.MARKETTIMEINTERVAL)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        return Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_contract_quote, parent, false))
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val info = list[position]
        holder.tvName.text = info.contractName
        holder.tvCode.text = info.exchangeNo + " " + info.contractNo
        // Quotes are keyed by `exchangeNo` and `contractNo` joined through
        // `StringUtils.combineString`. Until the map has an entry for that key, both value columns
        // show "--".
        val mc = Global.contractMarketMap[StringUtils.combineString(info.exchangeNo, info.contractNo)] as MarketContract?
        if (mc == null) {
            holder.tvPrice.text = "--"
            holder.tvRose.text = "--"
        } else {
            // One color, taken from the current price, is applied to both the price text and the
            // change text.
            val color = mc.getColorByPrice(holder.itemView.context, mc.currPrice)
            // The price is formatted to the contract's `fDotNum` decimal places.
            holder.tvPrice.text = ArithDecimal.getShowString(mc.currPrice, info.fDotNum)
            // A plus sign is added only when `rose` parses to more than zero: "1.25" shows as
            // "+1.25", while "-0.40" and "0" are shown unchanged.
            holder.tvRose.text = if (DataCastUtil.stringToDouble(mc.rose) > 0) "+" + mc.rose else mc.rose
            holder.tvPrice.setTextColor(color)
            holder.tvRose.setTextColor(color)
        }
        holder.itemView.setOnClickListener {
            // The position is read at click time, so a row that was bound earlier still opens the
            // right index. Clicks during a layout change, when there is no position, are ignored.
            if (holder.adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
            // The detail screen takes its contract list and starting index from these globals, so
            // they are filled before the launch.
            Global.gContractInfoList.clear()
            Global.gContractInfoList.addAll(list)
            Global.gContractInfoIndex = holder.adapterPosition
            val map = ArrayMap<String, Any>()
            // `PARA_NO_LOGIN` is passed as true with the detail route.
            map["PARA_NO_LOGIN"] = true
            launchActivity(activity, "/shell/ContractDetail3Activity", map)
        }
    }

    override fun getItemCount(): Int = list.size
}
