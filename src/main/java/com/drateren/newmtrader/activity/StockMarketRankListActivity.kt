/*
 * Loads the exchange's stocks, then orders them by the rise value of the quote held in
 * Global.contractMarketMap at load time. The ranking therefore reflects only quotes received
 * before the list was built.
 */
package com.drateren.newmtrader.activity

import com.alibaba.android.arouter.facade.annotation.Route
import com.dalverix.android.common.base.Global
import com.dalverix.android.common.businessmodel.beans.ContractInfo
import com.dalverix.android.common.businessmodel.beans.MarketContract
import com.dalverix.android.common.db.beandao.StockDao
import com.dalverix.android.common.db.manager.AccessDbManager
import com.dalverix.android.common.utils.DataCastUtil
import com.dalverix.android.common.utils.StringUtils
import com.drateren.newmtrader.R

/**
 * 股票涨幅榜：extra exchangeNo 交易所的股票，按已收到行情的涨跌幅从高到低排列。
 */
@Route(path = "/shell/StockMarketRankListActivity")
class StockMarketRankListActivity : ContractQuoteListActivity() {

    override fun pageTitle(): String? = getString(R.string.app_stock_rank_title)

    override fun loadContracts(): List<ContractInfo>? {
        val exchangeNo = intent.getStringExtra("exchangeNo") ?: return null
        val list = AccessDbManager.create(StockDao::class.java).getContractInfoListByExchangeNo(exchangeNo) ?: return null
        // Sorting is stable, so stocks with equal rise values keep the DAO order; the map key is
        // the exchange number combined with the contract number.
        return list.sortedByDescending {
            val mc = Global.contractMarketMap[StringUtils.combineString(it.exchangeNo, it.contractNo)] as MarketContract?
            DataCastUtil.stringToDouble(mc?.rose)
        }
    }
}
