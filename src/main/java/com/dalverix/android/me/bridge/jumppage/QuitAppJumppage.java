/*
 * Exits the app by delegating to the hosting BaseActivity's exitApp.
 */
package com.dalverix.android.me.bridge.jumppage;

import com.dalverix.android.common.base.BaseActivity;
import com.dalverix.android.common.jumper.bridge.BaseUrlJumper;
import com.dalverix.android.common.jumper.model.URLInfoModel;

/**
 * 退出应用：同 BaseActivity.exitApp(清除保持登录信息与锁屏时间，关闭所有页面并结束进程)
 */

public class QuitAppJumppage extends BaseUrlJumper {

    /**
     * Requires getContext() to return a BaseActivity; any other context makes the cast throw
     * ClassCastException.
     */
    @Override
    public void executeAction(URLInfoModel urlInfo) {
        ((BaseActivity) getContext()).exitApp();
    }
}
