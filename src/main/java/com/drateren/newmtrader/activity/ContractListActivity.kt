/*
 * The bundle extra is read afresh on each access; with no bundle or no data key, loadContracts
 * returns null and the shared page shows its empty view. commodityNo is passed to the DAO as
 * given, possibly null.
 */
package com.drateren.newmtrader.activity

import com.alibaba.android.arouter.facade.annotation.Route

import com.dalverix.android.common.businessmodel.beans.ContractInfo
import com.dalverix.android.common.db.beandao.FuturesDao
import com.dalverix.android.common.db.manager.AccessDbManager

/**
 * 某交易所的期货合约列表。extra bundle：commodityNo 商品分类（00 国际 / 01 国内），
 * futuresFlag "exchange"（按交易所查），data 交易所代码，name 交易所名称。
 */
@Route(path = "/shell/ContractListActivity")
class ContractListActivity : ContractQuoteListActivity() {

    private val bundle get() = intent.getBundleExtra("bundle")

    override fun pageTitle(): String? = bundle?.getString("name")

    override fun loadContracts(): List<ContractInfo>? {
        val exchangeNo = bundle?.getString("data") ?: return null
        return AccessDbManager.create(FuturesDao::class.java)
            .getContractInfoListByExchangeNo(exchangeNo, bundle?.getString("commodityNo"))
    }
}
