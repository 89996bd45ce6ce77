/*
 * Opens the url parameter in the in-app web activity and passes customTitle as the title when it
 * is present; a missing or empty url does nothing.
 */
package com.dalverix.android.common.jumper.page;

import com.dalverix.android.common.jumper.bridge.BaseUrlJumper;
import com.dalverix.android.common.jumper.model.URLInfoModel;
import com.dalverix.android.common.utils.CommonUtils;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * 通用网页：zdgj://commonWeb?url=..[&customTitle=..]，在应用内网页打开 url。
 */
public class CommonWebJumppage extends BaseUrlJumper {

    @Override
    public void executeAction(URLInfoModel urlInfoModel) {
        // The url comes from URLInfoModel undecoded, exactly as written in the link.
        String url = urlInfoModel.getParam("url");
        if (CommonUtils.isEmpty(url)) {
            return;
        }
        Postcard postcard = ARouter.getInstance().build("/common/MyWebViewActivity")
                .withString("url", url);
        String title = urlInfoModel.getParam("customTitle");
        // Only a non-empty title is passed, so otherwise the web page gets no title extra.
        if (!CommonUtils.isEmpty(title)) {
            postcard.withString("title", title);
        }
        postcard.navigation(getContext());
    }
}
