/*
 * Loads the futures contracts of the exchange named by the exchangeNo extra and returns them for
 * the inherited quote list.
 */
package com.drateren.newmtrader.activity

import com.alibaba.android.arouter.facade.annotation.Route
import com.dalverix.android.common.businessmodel.beans.ContractInfo
import com.dalverix.android.common.db.beandao.FuturesDao
import com.dalverix.android.common.db.manager.AccessDbManager
import com.drateren.newmtrader.R

/**
 * 股票期货列表：extra exchangeNo 交易所的期货合约与行情。
 */
@Route(path = "/shell/StockFutureListActivity")
class StockFutureListActivity : ContractQuoteListActivity() {

    override fun pageTitle(): String? = getString(R.string.app_stock_future_title)

    override fun loadContracts(): List<ContractInfo>? {
        // A missing extra returns null before the DAO is touched; the DAO's second argument is
        // passed as null.
        val exchangeNo = intent.getStringExtra("exchangeNo") ?: return null
        return AccessDbManager.create(FuturesDao::class.java).getContractInfoListByExchangeNo(exchangeNo, null)
    }
}
