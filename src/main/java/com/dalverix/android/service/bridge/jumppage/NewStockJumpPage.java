/*
 * Opens the IPOActivity route with the int extra selection set to 1. The same extra is sent for
 * every link, and link parameters are ignored.
 */
package com.dalverix.android.service.bridge.jumppage;

import com.dalverix.android.common.jumper.bridge.BaseUrlJumper;
import com.dalverix.android.common.jumper.model.URLInfoModel;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * 新股申购（IPO 列表，默认可申购页）
 */

public class NewStockJumpPage extends BaseUrlJumper {

    @Override
    public void executeAction(URLInfoModel urlInfo) {

        ARouter.getInstance().build("/shell/IPOActivity")
                .withInt("selection", 1)
                .navigation();
    }
}
