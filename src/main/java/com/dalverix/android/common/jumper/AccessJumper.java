package com.dalverix.android.common.jumper;

import android.app.Activity;

import com.dalverix.android.common.jumper.bridge.URLInfoImpl;
import com.dalverix.android.common.jumper.model.URLInfoModel;
import com.dalverix.android.common.utils.LogUtils;

/**
 * 应用内跳转：zdgj://<key>?参数 交给 PushJumpPageReader 里登记的落地页。
 */
public class AccessJumper {

    public static final String SCHEME = "zdgj";

    /**
     * @param activity 当前页面，落地页用它弹窗、取资源（URLInfoImpl.activity）
     * @param url      zdgj://key?k=v
     */
    public static void innerJumpBySchema(Activity activity, String url) {
        URLInfoModel model = URLInfoModel.parse(url);
        if (activity == null || model == null || !SCHEME.equals(model.getScheme())) {
            LogUtils.e("AccessJumper", "not a jump url: " + url);
            return;
        }
        // This is set before dispatch because the landing page is created inside readJumpPage, and
        // each jump overwrites it.
        URLInfoImpl.activity = activity;
        PushJumpPageReader.getInstance().readJumpPage(model);
    }
}
