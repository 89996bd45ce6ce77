/*
 * Keeps remembered login records for three account kinds (future, stock, unified) plus a map of
 * saved passwords. Each one is mirrored between a static field and an encrypted shared-preference
 * entry holding Gson JSON. Save methods set the field and rewrite storage at once. Get methods
 * return the field when it is set and otherwise decode the stored JSON. A separate method turns a
 * stored lock-duration code into an interval in milliseconds.
 */
package com.dalverix.android.common.business.autologin;

import com.dalverix.android.common.base.Constant;
import com.dalverix.android.common.businessmodel.beans.LoginStoreInfo;
import com.dalverix.android.common.utils.CommonUtils;
import com.dalverix.android.common.utils.SharePrefUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

public class AutoLoginUtils {

    /**
     * Stays null until a save runs in this process, so until then the getter falls back to
     * storage.
     */
    private static LoginStoreInfo mFutureLoginStoreInfo;

    public static void saveFutureKeepLoginInfo(LoginStoreInfo storeInfo) {
        mFutureLoginStoreInfo = storeInfo;
        Gson gson = new Gson();
        // A null record is stored as an empty string instead of JSON, which clears the saved
        // entry.
        SharePrefUtil.putEncryptedData("future_keep_login_info", mFutureLoginStoreInfo != null ? gson.toJson(mFutureLoginStoreInfo) : "");
    }

    public static LoginStoreInfo getFutureKeepLoginInfo() {
        // The decoded record is not cached back into the field, so each call parses storage again
        // until a save sets the field.
        LoginStoreInfo loginStoreInfo = mFutureLoginStoreInfo;
        if (loginStoreInfo == null) {
            String storeInfo = SharePrefUtil.getEncryptedData("future_keep_login_info");
            if (!CommonUtils.isEmpty(storeInfo)) {
                Gson gson = new Gson();
                loginStoreInfo = gson.fromJson(storeInfo, new TypeToken<LoginStoreInfo>() {
                }.getType());
            }
        }
        return loginStoreInfo;
    }


    /**
     * Same pattern as the future record, under its own preference key.
     */
    private static LoginStoreInfo mStockLoginStoreInfo;

    public static void saveStockKeepLoginInfo(LoginStoreInfo storeInfo) {
        mStockLoginStoreInfo = storeInfo;
        Gson gson = new Gson();
        SharePrefUtil.putEncryptedData("stock_keep_login_info", mStockLoginStoreInfo != null ? gson.toJson(mStockLoginStoreInfo) : "");
    }

    public static LoginStoreInfo getStockKeepLoginInfo() {
        LoginStoreInfo loginStoreInfo = mStockLoginStoreInfo;
        if (loginStoreInfo == null) {
            String storeInfo = SharePrefUtil.getEncryptedData("stock_keep_login_info");
            if (!CommonUtils.isEmpty(storeInfo)) {
                Gson gson = new Gson();
                loginStoreInfo = gson.fromJson(storeInfo, new TypeToken<LoginStoreInfo>() {
                }.getType());
            }
        }
        return loginStoreInfo;
    }


    /**
     * Same pattern again for the unified account, under its own key.
     */
    private static LoginStoreInfo mUnifiedLoginStoreInfo;

    public static void saveUnifiedKeepLoginInfo(LoginStoreInfo storeInfo) {
        mUnifiedLoginStoreInfo = storeInfo;
        Gson gson = new Gson();
        SharePrefUtil.putEncryptedData("unified_keep_login_info", mUnifiedLoginStoreInfo != null ? gson.toJson(mUnifiedLoginStoreInfo) : "");
    }

    public static LoginStoreInfo getUnifiedKeepLoginInfo() {
        LoginStoreInfo loginStoreInfo = mUnifiedLoginStoreInfo;
        if (loginStoreInfo == null) {
            String storeInfo = SharePrefUtil.getEncryptedData("unified_keep_login_info");
            if (!CommonUtils.isEmpty(storeInfo)) {
                Gson gson = new Gson();
                loginStoreInfo = gson.fromJson(storeInfo, new TypeToken<LoginStoreInfo>() {
                }.getType());
            }
        }
        return loginStoreInfo;
    }


    private static Map<String, String> mAllLoginPasswordMap = new HashMap<>();

    public static void saveLoginPasswordMap(LoginStoreInfo storeInfo) {

        // Loads the stored map first when memory is empty, so a new entry is merged with the saved
        // passwords rather than replacing them.
        if (mAllLoginPasswordMap == null || mAllLoginPasswordMap.isEmpty()) {
            String passwordMap = SharePrefUtil.getEncryptedData("login_password_map");
            if (!CommonUtils.isEmpty(passwordMap)) {
                Gson gson = new Gson();
                mAllLoginPasswordMap = gson.fromJson(passwordMap, new TypeToken<HashMap<String, String>>() {
                }.getType());
            }
        }
        if (mAllLoginPasswordMap == null) {
            mAllLoginPasswordMap = new HashMap<>();
        }
        if (storeInfo != null) {
            // The key joins account type, login type and client number with no separator; saving
            // the same three values again overwrites the old password.
            String key = storeInfo.getAccountType() + storeInfo.getLoginType() + storeInfo.getClientNo();
            String value = storeInfo.getPassword();
            mAllLoginPasswordMap.put(key, value);
            // The whole map is rewritten on every save, while a null storeInfo only loads the map
            // and writes nothing.
            SharePrefUtil.putEncryptedData("login_password_map", new Gson().toJson(mAllLoginPasswordMap));
        }

    }


    public static Map<String,String> getLoginPasswordMap() {
        // While the in-memory map is empty, each call reads storage again, so entries saved
        // earlier show up without a save in this process.
        if (mAllLoginPasswordMap == null || mAllLoginPasswordMap.isEmpty()){
            String passwordMap = SharePrefUtil.getEncryptedData("login_password_map");
            if (!CommonUtils.isEmpty(passwordMap)) {
                Gson gson = new Gson();
                mAllLoginPasswordMap = gson.fromJson(passwordMap, new TypeToken<HashMap<String, String>>() {
                }.getType());
            }
        }
        return mAllLoginPasswordMap;
    }


    public static long getLockAppTimeInterval() {
        long timeInterval = 0;
        // Code "3" is used when nothing is stored.
        String timeIntervalCode = SharePrefUtil.get(null, "BACK_END_ONLINE_DURATION", "3").toString();
        // Codes 0 to 4 map to 2, 4, 6, 8 and 12 hours; any other code leaves the interval at 0.
        switch (timeIntervalCode) {
            case "0":
                timeInterval = 2 * 60 * 60 * 1000;
                break;
            case "1":
                timeInterval = 4 * 60 * 60 * 1000;
                break;
            case "2":
                timeInterval = 6 * 60 * 60 * 1000;
                break;
            case "3":
                timeInterval = 8 * 60 * 60 * 1000;
                break;
            case "4":
                timeInterval = 12 * 60 * 60 * 1000;
                break;
        }
        // The full interval is returned only when Constant.BUILDCONFIG_TYPE_RELEASE equals
        // "release"; otherwise it is divided by 60, so code 3 gives 480,000 ms (8 minutes) instead
        // of 28,800,000 ms (8 hours).
        return "release".equals(Constant.BUILDCONFIG_TYPE_RELEASE) ? timeInterval : timeInterval / 60;
    }

}
