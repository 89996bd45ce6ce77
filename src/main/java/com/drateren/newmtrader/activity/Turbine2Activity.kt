/*
 * Reads the underlying stock from the contractInfo extra and loads its related warrants by
 * contract number for the inherited quote list.
 */
package com.drateren.newmtrader.activity

import com.alibaba.android.arouter.facade.annotation.Route

import com.dalverix.android.common.businessmodel.beans.ContractInfo
import com.dalverix.android.common.db.beandao.TurbineDao
import com.dalverix.android.common.db.manager.AccessDbManager
import com.drateren.newmtrader.R

/**
 * 窝轮/牛熊证：extra contractInfo 为正股，列出其相关权证。
 */
@Route(path = "/shell/Turbine2Activity")
class Turbine2Activity : ContractQuoteListActivity() {

    /**
     * Uses the key contractInfo, not info as the option page does; each access deserializes the
     * extra again, and null ends loadContracts early.
     */
    private val info get() = intent.getSerializableExtra("contractInfo") as ContractInfo?

    override fun pageTitle(): String? = (info?.contractName ?: "") + getString(R.string.app_turbine_title)

    override fun loadContracts(): List<ContractInfo>? {
        val stock = info ?: return null
        return AccessDbManager.create(TurbineDao::class.java).getInfoListBySearch(stock.contractNo)
    }
}
