/*
 * Passes a contract picked from search to the activity's current callback edit text, then gives
 * MarketUtils' request code for that contract to the activity's addCodeFeed.
 */
package com.drateren.newmtrader.activity.trigger

import com.dalverix.android.common.business.market.MarketUtils
import com.dalverix.android.common.businessmodel.beans.ContractInfo

class ContractInfoSelectCallback(private val activity: TriggerAddActivity) :
    TriggerAddActivity.ContractInfoCallback {
    override fun getContractInfo(contractInfo: ContractInfo?) {
        // When callbackEditText is null this step is skipped, but addCodeFeed below still runs
        // with the code.
        activity.callbackEditText?.getContractInfo(contractInfo)
        val code = MarketUtils.getReqContractCode(contractInfo)
        activity.addCodeFeed(code)
    }
}
