/*
 * Builds one line from the device brand, model, Android release, SDK level and the app version
 * from UUIDUtils.
 */
package com.dalverix.android.common.utils;

import android.content.Context;
import android.os.Build;

/**
 * 手机信息
 */
public class PhoneUtils {

    /**
     * 记录手机型号、系统版本和应用版本，便于排查交易问题
     */
    public static String getPhoneMsg(Context context) {
        String msg = "brand=" + Build.BRAND + " model=" + Build.MODEL + " android=" + Build.VERSION.RELEASE
                + " sdk=" + Build.VERSION.SDK_INT + " app=" + UUIDUtils.getLocalVersion(context);
        // Logged only while LogUtils.isDebug is true; the string is returned either way.
        LogUtils.i("PhoneUtils", msg);
        return msg;
    }
}
