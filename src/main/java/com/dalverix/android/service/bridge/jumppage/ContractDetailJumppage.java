/*
 * Turns a contract detail link into the detail screen. It reads commodityType, exchangeNo and
 * commodityNo from the link and resolves them through MarketUtils. It then puts that single
 * contract in the global list the detail screen reads and navigates there with PARA_NO_LOGIN set.
 */
package com.dalverix.android.service.bridge.jumppage;

import com.dalverix.android.common.base.Global;
import com.dalverix.android.common.business.market.MarketUtils;
import com.dalverix.android.common.businessmodel.beans.ContractInfo;
import com.dalverix.android.common.jumper.bridge.BaseUrlJumper;
import com.dalverix.android.common.jumper.model.URLInfoModel;
import com.dalverix.android.common.utils.CommonUtils;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * 合约详情：zdgj://contractDetail?commodityType=..&exchangeNo=..&commodityNo=..
 */

public class ContractDetailJumppage extends BaseUrlJumper {

    @Override
    public void executeAction(URLInfoModel urlInfo) {

        String commodityType = urlInfo.getParam("commodityType");
        String exchangeNo = urlInfo.getParam("exchangeNo");
        String commodityNo = urlInfo.getParam("commodityNo");
        // Only the exchange and commodity codes are required. commodityType is passed to
        // MarketUtils as is, even when it is missing.
        if (CommonUtils.isEmpty(exchangeNo) || CommonUtils.isEmpty(commodityNo)) {
            return;
        }
        ContractInfo contractInfo = MarketUtils.getContractInfo(commodityType, exchangeNo, commodityNo);
        // An unresolved contract ends the jump before the globals are touched, so the list an
        // earlier screen set is left intact.
        if (contractInfo == null) {
            return;
        }
        //详情页从全局列表中取当前合约
        Global.gContractInfoList.clear();
        Global.gContractInfoList.add(contractInfo);
        Global.gContractInfoIndex = 0;

        ARouter.getInstance().build("/shell/ContractDetail3Activity")
                .withBoolean("PARA_NO_LOGIN", true)
                .navigation();
    }
}
