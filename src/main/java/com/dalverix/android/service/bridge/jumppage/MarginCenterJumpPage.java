/*
 * Opens the MarginCenter2Activity route with no extras. The incoming link info is ignored, so
 * every link of this kind leads to the same screen.
 */
package com.dalverix.android.service.bridge.jumppage;

import com.dalverix.android.common.jumper.bridge.BaseUrlJumper;
import com.dalverix.android.common.jumper.model.URLInfoModel;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * 保证金中心
 */

public class MarginCenterJumpPage extends BaseUrlJumper {

    @Override
    public void executeAction(URLInfoModel urlInfo) {

        ARouter.getInstance().build("/shell/MarginCenter2Activity")
                .navigation();
    }
}
