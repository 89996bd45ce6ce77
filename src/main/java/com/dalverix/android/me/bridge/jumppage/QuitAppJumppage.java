package com.dalverix.android.me.bridge.jumppage;

import com.dalverix.android.common.base.AppManager;
import com.dalverix.android.common.base.Global;
import com.dalverix.android.common.base.GlobalBaseApp;
import com.dalverix.android.common.business.autologin.AutoLoginUtils;
import com.dalverix.android.common.jumper.bridge.BaseUrlJumper;
import com.dalverix.android.common.jumper.model.URLInfoModel;
import com.dalverix.android.common.utils.SharePrefUtil;

/**
 * 退出应用：清除保持登录信息与锁屏时间，关闭所有页面
 */

public class QuitAppJumppage extends BaseUrlJumper {

    @Override
    public void executeAction(URLInfoModel urlInfo) {

        AutoLoginUtils.saveFutureKeepLoginInfo(null);
        AutoLoginUtils.saveStockKeepLoginInfo(null);
        AutoLoginUtils.saveUnifiedKeepLoginInfo(null);
        SharePrefUtil.put(GlobalBaseApp.getInstance(), "goback_time", 0L);
        SharePrefUtil.put(GlobalBaseApp.getInstance(), "goback_time_falg", false);
        SharePrefUtil.put(GlobalBaseApp.getInstance(), "current_market_index", Global.CURRENT_MARKET_INDEX);

        AppManager.getInstance().popAllActivity();
    }
}
