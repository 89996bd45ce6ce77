/*
 * Loads the stocks of the exchange named by the exchangeNo extra and returns them for the
 * inherited quote list.
 */
package com.drateren.newmtrader.activity

import com.alibaba.android.arouter.facade.annotation.Route
import com.dalverix.android.common.businessmodel.beans.ContractInfo
import com.dalverix.android.common.db.beandao.StockDao
import com.dalverix.android.common.db.manager.AccessDbManager
import com.drateren.newmtrader.R

/**
 * 选股列表：extra exchangeNo 交易所的股票及行情（按代码排列），点一只进合约详情。
 */
@Route(path = "/shell/ScreenerListActivity")
class ScreenerListActivity : ContractQuoteListActivity() {

    override fun pageTitle(): String? = getString(R.string.app_screener_title)

    override fun loadContracts(): List<ContractInfo>? {
        // Without the extra there is nothing to load, so null is returned before any query.
        val exchangeNo = intent.getStringExtra("exchangeNo") ?: return null
        return AccessDbManager.create(StockDao::class.java).getContractInfoListByExchangeNo(exchangeNo)
    }
}
