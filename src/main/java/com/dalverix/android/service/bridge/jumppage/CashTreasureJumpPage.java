/*
 * Opens the CashTreasureActivity route with no extras. The link info is ignored, so every variant
 * of the link leads to the same screen.
 */
package com.dalverix.android.service.bridge.jumppage;

import com.dalverix.android.common.jumper.bridge.BaseUrlJumper;
import com.dalverix.android.common.jumper.model.URLInfoModel;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * 现金宝
 */

public class CashTreasureJumpPage extends BaseUrlJumper {

    @Override
    public void executeAction(URLInfoModel urlInfo) {

        ARouter.getInstance().build("/shell/CashTreasureActivity")
                .navigation();
    }
}
