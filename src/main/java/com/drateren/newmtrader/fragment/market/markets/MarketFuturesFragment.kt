/*
 * Shows two three-column grids of exchanges: one from the futures table's exchangeNoList, tagged
 * with commodity type "00", and one from its cFuturesExchangeNoList, tagged "01". bindGrid turns
 * each list of codes into display names from the dictionary's exchange name map and matching
 * SysDictBean items. It then hands both parallel lists to ExchangeGridAdapter.
 */
package com.drateren.newmtrader.fragment.market.markets

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalverix.android.common.base.BaseFragment
import com.dalverix.android.common.businessmodel.db.SysDictBean
import com.dalverix.android.common.db.beandao.FuturesDao
import com.dalverix.android.common.db.beandao.SysDictDao
import com.dalverix.android.common.db.manager.AccessDbManager
import com.drateren.newmtrader.R
import com.drateren.newmtrader.adapter.ExchangeGridAdapter

/**
 * 行情 - 期货：国际期货与国内期货的交易所宫格，点一个交易所看其合约列表（ContractListActivity）。
 */
class MarketFuturesFragment : BaseFragment() {

    companion object {
        @JvmStatic
        fun newInstance(): MarketFuturesFragment = MarketFuturesFragment()
    }

    override fun layoutId(): Int {
        return 0
    }

    override fun layoutView(container: ViewGroup?): View {
        return layoutInflater.inflate(R.layout.fragment_market_futures, container, false)
    }

    override fun init(view: View?, savedInstanceState: Bundle?) {
        super.init(view, savedInstanceState)
        val root = view ?: return
        val futuresDao = AccessDbManager.create(FuturesDao::class.java)
        bindGrid(root.findViewById(R.id.rv_futures), futuresDao.exchangeNoList, "00")
        bindGrid(root.findViewById(R.id.rv_cfutures), futuresDao.cFuturesExchangeNoList, "01")
    }

    /** 交易所代码列表 → 宫格（名称取字典 exchange_name，没有则显示代码） */
    private fun bindGrid(rv: RecyclerView, exchanges: List<String>?, commodityType: String) {
        // The name map is read once per grid.
        val nameMap = AccessDbManager.create(SysDictDao::class.java).exchangeNameMap
        val names = ArrayList<String>()
        val beans = ArrayList<SysDictBean>()
        // A null list leaves both lists empty, so the grid has no cells. A code with no name, such
        // as "X", is shown and labelled as "X". names and beans always keep the same length and
        // order.
        exchanges?.forEach { code ->
            names.add(nameMap[code] ?: code)
            beans.add(SysDictBean().apply { value = code; label = nameMap[code] ?: code })
        }
        // With three columns, seven exchanges fill rows of 3, 3 and 1.
        rv.layoutManager = GridLayoutManager(context, 3)
        rv.adapter = ExchangeGridAdapter(context, R.layout.item_exchange_grid, names, beans, commodityType)
    }
}
