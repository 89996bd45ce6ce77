/*
 * Opens the OpenAccountActivity route with no extras. Whatever parameters the link carries are
 * ignored, so all such links lead to the same screen.
 */
package com.dalverix.android.service.bridge.jumppage;

import com.dalverix.android.common.jumper.bridge.BaseUrlJumper;
import com.dalverix.android.common.jumper.model.URLInfoModel;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * 开户
 */

public class OpenAccountJumpPage extends BaseUrlJumper {

    @Override
    public void executeAction(URLInfoModel urlInfo) {

        ARouter.getInstance().build("/shell/OpenAccountActivity")
                .navigation();
    }
}
