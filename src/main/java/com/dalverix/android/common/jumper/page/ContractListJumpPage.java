/*
 * Opens the contract list of one exchange, packing all values into a single bundle extra; links
 * without exchangeNo are ignored.
 */
package com.dalverix.android.common.jumper.page;

import android.os.Bundle;

import com.dalverix.android.common.jumper.bridge.BaseUrlJumper;
import com.dalverix.android.common.jumper.model.URLInfoModel;
import com.dalverix.android.common.utils.CommonUtils;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * 交易所合约列表：zdgj://contractlist?exchangeNo=..&name=..[&commodityNo=00|01]
 */
public class ContractListJumpPage extends BaseUrlJumper {

    @Override
    public void executeAction(URLInfoModel urlInfoModel) {
        String exchangeNo = urlInfoModel.getParam("exchangeNo");
        if (CommonUtils.isEmpty(exchangeNo)) {
            return;
        }
        Bundle bundle = new Bundle();
        // commodityNo is optional and may be stored as null.
        bundle.putString("commodityNo", urlInfoModel.getParam("commodityNo"));
        // futuresFlag is fixed to exchange for every link this page handles.
        bundle.putString("futuresFlag", "exchange");
        bundle.putString("data", exchangeNo);
        String name = urlInfoModel.getParam("name");
        // This falls back to the exchange code, so exchangeNo=HKEX with no name sets name to HKEX.
        bundle.putString("name", CommonUtils.isEmpty(name) ? exchangeNo : name);
        ARouter.getInstance().build("/shell/ContractListActivity")
                .withBundle("bundle", bundle)
                .navigation(getContext());
    }
}
