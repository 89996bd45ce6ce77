/*
 * Resolves the underlying stock from commodityType, exchangeNo and commodityNo into a ContractInfo
 * and opens the stock option page with it as a serializable extra. Links missing exchangeNo or
 * commodityNo, or for which no contract is found, do nothing.
 */
package com.dalverix.android.common.jumper.page;

import com.dalverix.android.common.business.market.MarketUtils;
import com.dalverix.android.common.businessmodel.beans.ContractInfo;
import com.dalverix.android.common.jumper.bridge.BaseUrlJumper;
import com.dalverix.android.common.jumper.model.URLInfoModel;
import com.dalverix.android.common.utils.CommonUtils;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * 股票期权：zdgj://stockOptionList?commodityType=..&exchangeNo=..&commodityNo=..（正股）
 */
public class StockOptionJumpPage extends BaseUrlJumper {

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
        // The extra key is info, while the turbine page uses contractInfo for the same kind of
        // value.
        ARouter.getInstance().build("/shell/StockOptionActivity")
                .withSerializable("info", info)
                .navigation(getContext());
    }
}
