package com.dalverix.android.common.jumper.provider;

import android.app.Activity;

import com.dalverix.android.common.businessmodel.beans.ThirdUserBean;
import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * 第三方分享/登录服务（ARouter "/shell/ShareImplService"）。
 */
public interface IShareService extends IProvider {

    /**
     * 第三方类型 → 接口使用的类型名（wechat / qq / weibo / google / facebook）
     */
    String getShareType(String type);

    void logoutFacebook();

    /**
     * 第三方授权，成功后回调用户信息
     *
     * @param shareType wechat / qq / weibo / google / facebook
     */
    void authorize(Activity activity, String shareType, AuthorizeCallback callback);

    interface AuthorizeCallback {
        void onComplete(ThirdUserBean bean);

        void onError(String msg);
    }
}
