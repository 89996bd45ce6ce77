/*
 * Storage wrapper for the fingerprint-login flow. Plain strings go through SharePrefUtil.get/put
 * using the application instance from GlobalBaseApp. Passwords go through
 * SharePrefUtil.getEncryptedData/putEncryptedData instead, and those calls take no Context.
 */
package com.dalverix.android.common.business.zhiwen;

import com.dalverix.android.common.base.GlobalBaseApp;
import com.dalverix.android.common.utils.SharePrefUtil;

/**
 * 指纹登录用到的存储：登录记录放普通 MMKV，指纹登录要用的交易密码放加密的 MMKV。
 */
public class SharePrefModel {

    public String getString(String key) {
        return SharePrefUtil.get(GlobalBaseApp.getInstance(), key);
    }

    public void putString(String key, String value) {
        SharePrefUtil.put(GlobalBaseApp.getInstance(), key, value);
    }

    public String getPassword(String key) {
        return SharePrefUtil.getEncryptedData(key);
    }

    public void putPassword(String key, String password) {
        SharePrefUtil.putEncryptedData(key, password);
    }
}
