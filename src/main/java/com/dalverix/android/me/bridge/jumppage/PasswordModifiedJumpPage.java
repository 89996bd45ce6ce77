/*
 * Opens the trade password update route through ARouter, adding a "from" extra chosen from the
 * global login flags.
 */
package com.dalverix.android.me.bridge.jumppage;

import com.dalverix.android.common.base.Global;
import com.dalverix.android.common.jumper.bridge.BaseUrlJumper;
import com.dalverix.android.common.jumper.model.URLInfoModel;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * 交易密码修改
 */

public class PasswordModifiedJumpPage extends BaseUrlJumper {

    @Override
    public void executeAction(URLInfoModel urlInfo) {

        Postcard postcard = ARouter.getInstance().build("/shell/UpdateTraderPasswordActivity");
        // The both-flags case must be tested first, or the isLogin branch would catch it and send
        // "futureOrder" instead.
        if (Global.isLogin && Global.isStockLogin) {
            postcard.withString("from", "futureOrderFrag");
        } else if (Global.isLogin) {
            postcard.withString("from", "futureOrder");
        } else if (Global.isStockLogin) {
            postcard.withString("from", "stockOrder");
        } else if (Global.isUnifiedLogin) {
            postcard.withString("from", "unifiedOrder");
        }

        // With no flag set, navigation still happens, just without a "from" extra.
        postcard.navigation();

    }
}
