/*
 * Handles this URL jump by opening the system settings screen through its ARouter path.
 */
package com.dalverix.android.me.bridge.jumppage;

import com.dalverix.android.common.jumper.bridge.BaseUrlJumper;
import com.dalverix.android.common.jumper.model.URLInfoModel;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * 系统设置（安全中心）
 */

public class SystemSetJumpPage extends BaseUrlJumper {

    @Override
    public void executeAction(URLInfoModel urlInfo) {

        // The parsed urlInfo is not read, so every call opens the same route with no extras.
        ARouter.getInstance().build("/shell/SystemSetActivity")
                .navigation();
    }
}
