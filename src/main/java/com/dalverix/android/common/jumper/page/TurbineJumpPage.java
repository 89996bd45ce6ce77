/*
 * Resolves the underlying stock from commodityType, exchangeNo and commodityNo into a ContractInfo
 * and opens the warrant and CBBC page with it. A missing exchangeNo or commodityNo, or a contract
 * that cannot be found, ends the jump silently.
 */
package com.dalverix.android.common.jumper.page;

import com.dalverix.android.common.business.market.MarketUtils;
import com.dalverix.android.common.businessmodel.beans.ContractInfo;
import com.dalverix.android.common.jumper.bridge.BaseUrlJumper;
import com.dalverix.android.common.jumper.model.URLInfoModel;
import com.dalverix.android.common.utils.CommonUtils;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * 窝轮/牛熊证：zdgj://turbineList?commodityType=..&exchangeNo=..&commodityNo=..（正股）
 */
public class TurbineJumpPage extends BaseUrlJumper {

    @Override
    public void executeAction(URLInfoModel urlInfoModel) {
        String exchangeNo = urlInfoModel.getParam("exchangeNo");
        String commodityNo = urlInfoModel.getParam("commodityNo");
        if (CommonUtils.isEmpty(exchangeNo) || CommonUtils.isEmpty(commodityNo)) {
            return;
        }
        // commodityType is optional here and may reach MarketUtils as null.
        ContractInfo info = MarketUtils.getContractInfo(urlInfoModel.getParam("commodityType"), exchangeNo, commodityNo);
        if (info == null) {
            return;
        }
        // The extra key is contractInfo, while the stock option page uses info.
        ARouter.getInstance().build("/shell/Turbine2Activity")
                .withSerializable("contractInfo", info)
                .navigation(getContext());
    }
}
