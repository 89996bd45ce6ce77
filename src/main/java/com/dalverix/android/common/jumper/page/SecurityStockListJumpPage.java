/*
 * Opens the securities stock list; any parameters on the link are ignored.
 */
package com.dalverix.android.common.jumper.page;

import com.dalverix.android.common.jumper.bridge.BaseUrlJumper;
import com.dalverix.android.common.jumper.model.URLInfoModel;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * 证券（可融券股票）列表：zdgj://securityStockList
 */
public class SecurityStockListJumpPage extends BaseUrlJumper {

    @Override
    public void executeAction(URLInfoModel urlInfoModel) {
        // This always navigates, since nothing is read from urlInfoModel.
        ARouter.getInstance().build("/shell/SecurityStockActivity")
                .navigation(getContext());
    }
}
