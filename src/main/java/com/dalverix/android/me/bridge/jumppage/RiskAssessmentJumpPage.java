/*
 * Opens the risk assessment screen by ARouter path, but only after the inherited login check
 * passes.
 */
package com.dalverix.android.me.bridge.jumppage;

import com.dalverix.android.common.jumper.bridge.BaseUrlJumper;
import com.dalverix.android.common.jumper.model.URLInfoModel;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * 风险评测（需交易登录）
 */

public class RiskAssessmentJumpPage extends BaseUrlJumper {

    @Override
    public void executeAction(URLInfoModel urlInfo) {
        // When checkLogin returns false, the jump stops here and nothing is opened.
        if (!checkLogin()) {
            return;
        }
        ARouter.getInstance().build("/shell/RiskAssessmentActivity")
                .navigation();
    }
}
