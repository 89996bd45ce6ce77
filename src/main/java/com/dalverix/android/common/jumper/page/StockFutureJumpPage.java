/*
 * Opens the stock futures list with no required parameters; exchangeNo and title become extras
 * only when they are non-empty, so blank link values never reach the target.
 */
package com.dalverix.android.common.jumper.page;

import com.dalverix.android.common.jumper.bridge.BaseUrlJumper;
import com.dalverix.android.common.jumper.model.URLInfoModel;
import com.dalverix.android.common.utils.CommonUtils;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * 股票期货列表：zdgj://stockFutureList[?exchangeNo=..&title=..]
 */
public class StockFutureJumpPage extends BaseUrlJumper {

    @Override
    public void executeAction(URLInfoModel urlInfoModel) {
        Postcard postcard = ARouter.getInstance().build("/shell/StockFutureListActivity");
        String exchangeNo = urlInfoModel.getParam("exchangeNo");
        // An empty value is skipped the same way as a missing one.
        if (!CommonUtils.isEmpty(exchangeNo)) {
            postcard.withString("exchangeNo", exchangeNo);
        }
        String title = urlInfoModel.getParam("title");
        if (!CommonUtils.isEmpty(title)) {
            postcard.withString("title", title);
        }
        // Navigation uses the context from getContext() in the base class.
        postcard.navigation(getContext());
    }
}
