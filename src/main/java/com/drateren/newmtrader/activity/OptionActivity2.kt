/*
 * Resolves the OPTION extra to an option commodity record, uses its name for the title, and uses
 * its commodity number to load option contracts for the inherited quote list.
 */
package com.drateren.newmtrader.activity

import com.alibaba.android.arouter.facade.annotation.Route

import com.dalverix.android.common.businessmodel.beans.ContractInfo
import com.dalverix.android.common.db.beandao.OptionCommodityDao
import com.dalverix.android.common.db.beandao.OptionsDao
import com.dalverix.android.common.db.manager.AccessDbManager
import com.drateren.newmtrader.R

/**
 * 商品/港股期权链：extra OPTION 为标的期货合约，列出该标的期权品种的各期权合约。
 */
@Route(path = "/shell/OptionActivity2")
class OptionActivity2 : ContractQuoteListActivity() {

    override fun pageTitle(): String? {
        // The record is looked up here and again in loadContracts; with no match the title is only
        // the chain suffix.
        val bean = AccessDbManager.create(OptionCommodityDao::class.java)
            .getOptionCommodityBean(intent.getStringExtra("OPTION"))
        return (bean?.commodityName ?: "") + getString(R.string.app_option_chain)
    }

    override fun loadContracts(): List<ContractInfo>? {
        val bean = AccessDbManager.create(OptionCommodityDao::class.java)
            .getOptionCommodityBean(intent.getStringExtra("OPTION")) ?: return null
        return AccessDbManager.create(OptionsDao::class.java)
            .getSearchGlobalFuturesList(bean.optionCommodityNo, true)
    }
}
