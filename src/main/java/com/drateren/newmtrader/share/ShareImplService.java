/*
 * A routed IShareService that maps platform names to share type strings and answers every
 * authorize call with an error. init stores a context that serves as a fallback for the error
 * text.
 */
package com.drateren.newmtrader.share;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dalverix.android.common.jumper.provider.IShareService;
import com.drateren.newmtrader.R;

/**
 * 第三方登录服务（/shell/ShareImplService）。第三方平台名统一成接口用的类型名；
 * 本构建不带第三方登录 SDK，授权直接以"暂不支持"回调失败，不伪造用户信息。
 */
@Route(path = "/shell/ShareImplService")
public class ShareImplService implements IShareService {
    private Context context;

    @Override
    public void init(Context context) {
        this.context = context;
    }

    /**
     * 平台名（如 Wechat、QQ、SinaWeibo、GooglePlus、Facebook，或已是类型名）→ wechat / qq / weibo / google / facebook；
     * 其他返回空串。
     */
    @Override
    public String getShareType(String type) {
        if (type == null) return "";
        // Matching is case-insensitive and substring based, checked in this order; for example
        // SinaWeibo lowers to sinaweibo and matches weibo.
        String t = type.toLowerCase();
        if (t.contains("wechat") || t.contains("weixin")) return "wechat";
        if (t.contains("qq")) return "qq";
        if (t.contains("weibo")) return "weibo";
        if (t.contains("google")) return "google";
        if (t.contains("facebook")) return "facebook";
        return "";
    }

    /** 无 SDK 会话，无需注销 */
    @Override
    public void logoutFacebook() {
    }

    @Override
    public void authorize(Activity activity, String shareType, AuthorizeCallback callback) {
        // A null callback is ignored. The message is null when there is neither an activity nor a
        // context from init.
        if (callback != null) {
            Context c = activity != null ? activity : context;
            callback.onError(c == null ? null : c.getString(R.string.app_third_login_unavailable));
        }
    }
}
