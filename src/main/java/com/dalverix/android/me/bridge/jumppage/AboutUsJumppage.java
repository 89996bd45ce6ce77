/*
 * Opens the about-us activity by ARouter path, without reading the passed URL info or checking
 * login.
 */
package com.dalverix.android.me.bridge.jumppage;

import com.dalverix.android.common.jumper.bridge.BaseUrlJumper;
import com.dalverix.android.common.jumper.model.URLInfoModel;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * 系统设置-关于我们
 */

public class AboutUsJumppage extends BaseUrlJumper {

    @Override
    public void executeAction(URLInfoModel urlInfo) {

        ARouter.getInstance().build("/shell/AboutUsActivity")
                .navigation();
    }
}
