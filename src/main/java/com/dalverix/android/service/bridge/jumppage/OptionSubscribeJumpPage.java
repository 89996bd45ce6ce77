/*
 * Opens the common web view on a fixed page, formed by appending mobileGuide.html to
 * BaseUrl.HTTPHOST_SUBSCRIBE. No dictionary lookup or link parameter takes part, so only that
 * constant decides where it goes.
 */
package com.dalverix.android.service.bridge.jumppage;

import com.dalverix.android.common.http.BaseUrl;
import com.dalverix.android.common.jumper.bridge.BaseUrlJumper;
import com.dalverix.android.common.jumper.model.URLInfoModel;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * 一键预约（行情订阅指引页）
 */

public class OptionSubscribeJumpPage extends BaseUrlJumper {

    @Override
    public void executeAction(URLInfoModel urlInfo) {

        ARouter.getInstance().build("/common/MyWebViewActivity")
                .withString("url", BaseUrl.HTTPHOST_SUBSCRIBE + "mobileGuide.html")
                .navigation();
    }
}
