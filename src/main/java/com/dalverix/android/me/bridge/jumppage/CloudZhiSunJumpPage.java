/*
 * Opens the cloud order list by ARouter path, but only after the inherited login check passes.
 */
package com.dalverix.android.me.bridge.jumppage;

import com.dalverix.android.common.jumper.bridge.BaseUrlJumper;
import com.dalverix.android.common.jumper.model.URLInfoModel;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * 智能云单/云止损预埋列表（需交易登录）
 */

public class CloudZhiSunJumpPage extends BaseUrlJumper {

    @Override
    public void executeAction(URLInfoModel urlInfo) {
        // When checkLogin returns false, the jump stops here and nothing is opened.
        if (!checkLogin()) {
            return;
        }
        ARouter.getInstance().build("/shell/CloudOrderActivity")
                .navigation();
    }
}
