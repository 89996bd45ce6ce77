/*
 * Supplies the DLC title and the exchange's contracts from the stock table; a missing exchangeNo
 * extra returns null, which the shared page shows as an empty list.
 */
package com.drateren.newmtrader.activity

import com.alibaba.android.arouter.facade.annotation.Route
import com.dalverix.android.common.businessmodel.beans.ContractInfo
import com.dalverix.android.common.db.beandao.StockDao
import com.dalverix.android.common.db.manager.AccessDbManager
import com.drateren.newmtrader.R

/**
 * 每日杠杆证书列表：extra exchangeNo 指定的交易所（DLC 板块）内的证券及行情。
 */
@Route(path = "/shell/DLCListActivity")
class DLCListActivity : ContractQuoteListActivity() {

    override fun pageTitle(): String? = getString(R.string.app_dlc_title)

    override fun loadContracts(): List<ContractInfo>? {
        val exchangeNo = intent.getStringExtra("exchangeNo") ?: return null
        return AccessDbManager.create(StockDao::class.java).getContractInfoListByExchangeNo(exchangeNo)
    }
}
