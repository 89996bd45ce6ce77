/*
 * Reads the underlying stock from the serializable info extra and loads option contracts on that
 * stock's contract number for the inherited quote list.
 */
package com.drateren.newmtrader.activity

import com.alibaba.android.arouter.facade.annotation.Route

import com.dalverix.android.common.businessmodel.beans.ContractInfo
import com.dalverix.android.common.db.beandao.OptionsDao
import com.dalverix.android.common.db.manager.AccessDbManager
import com.drateren.newmtrader.R

/**
 * 股票期权：extra info 为正股合约，列出以它为标的的期权合约。
 */
@Route(path = "/shell/StockOptionActivity")
class StockOptionActivity : ContractQuoteListActivity() {

    /**
     * A getter, not a stored value: each access deserializes the extra again, and a missing extra
     * gives null.
     */
    private val info get() = intent.getSerializableExtra("info") as ContractInfo?

    override fun pageTitle(): String? = (info?.contractName ?: "") + getString(R.string.app_option_chain)

    override fun loadContracts(): List<ContractInfo>? {
        val stock = info ?: return null
        return AccessDbManager.create(OptionsDao::class.java).getSearchGlobalFuturesList(stock.contractNo, true)
    }
}
