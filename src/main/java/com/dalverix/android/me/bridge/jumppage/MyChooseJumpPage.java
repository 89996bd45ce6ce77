/*
 * Opens group management for the optional group that is current when the jump runs, read from
 * Global.CURRENT_OPTIONAL_GROUP_ID at call time.
 */
package com.dalverix.android.me.bridge.jumppage;

import com.dalverix.android.common.base.Global;
import com.dalverix.android.common.jumper.bridge.BaseUrlJumper;
import com.dalverix.android.common.jumper.model.URLInfoModel;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * 行情-自选管理：管理当前自选分组的合约
 */

public class MyChooseJumpPage extends BaseUrlJumper {

    @Override
    public void executeAction(URLInfoModel urlInfo) {

        ARouter.getInstance().build("/shell/GroupManagementActivity")
                .withInt("ogId", Global.CURRENT_OPTIONAL_GROUP_ID)
                .navigation();
    }
}
