/*
 * Opens the option chain for the underlying futures code given in the code parameter; without a
 * code the link does nothing.
 */
package com.dalverix.android.common.jumper.page;

import com.dalverix.android.common.jumper.bridge.BaseUrlJumper;
import com.dalverix.android.common.jumper.model.URLInfoModel;
import com.dalverix.android.common.utils.CommonUtils;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * 期货/港股期权链：zdgj://optionList?code=<标的期货合约代码(期权品种表的 futuresCode)>
 */
public class OptionJumpPage extends BaseUrlJumper {

    @Override
    public void executeAction(URLInfoModel urlInfoModel) {
        String code = urlInfoModel.getParam("code");
        if (CommonUtils.isEmpty(code)) {
            return;
        }
        // The code is passed under the extra key OPTION, not under code.
        ARouter.getInstance().build("/shell/OptionActivity2")
                .withString("OPTION", code)
                .navigation(getContext());
    }
}
