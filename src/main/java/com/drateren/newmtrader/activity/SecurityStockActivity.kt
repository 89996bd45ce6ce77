/*
 * Returns the stock DAO's canSellContractInfoList as the contracts for the inherited quote list.
 * It reads no intent extras, so every entry point shows the same list.
 */
package com.drateren.newmtrader.activity

import com.alibaba.android.arouter.facade.annotation.Route
import com.dalverix.android.common.businessmodel.beans.ContractInfo
import com.dalverix.android.common.db.beandao.StockDao
import com.dalverix.android.common.db.manager.AccessDbManager
import com.drateren.newmtrader.R

/**
 * 融券证券：可融券的股票及行情，点一只进合约详情（详情页有融券页签）。
 */
@Route(path = "/shell/SecurityStockActivity")
class SecurityStockActivity : ContractQuoteListActivity() {

    override fun pageTitle(): String? = getString(R.string.app_security_stock_title)

    override fun loadContracts(): List<ContractInfo>? =
        AccessDbManager.create(StockDao::class.java).canSellContractInfoList
}
