/*
 * Opens the account management settings screen by ARouter path, with no login check and no use of
 * the passed URL info.
 */
package com.dalverix.android.me.bridge.jumppage;

import com.dalverix.android.common.jumper.bridge.BaseUrlJumper;
import com.dalverix.android.common.jumper.model.URLInfoModel;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * 系统设置-账户管理
 */

public class SystemSetAccountManageJumpPage extends BaseUrlJumper {

    @Override
    public void executeAction(URLInfoModel urlInfo) {

        ARouter.getInstance().build("/shell/SystemSetAccountManageActivity")
                .navigation();
    }
}
