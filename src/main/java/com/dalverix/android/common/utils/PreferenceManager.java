/*
 * Stores the signed-in app user's fields as strings in the "saveInfo" SharedPreferences file.
 * init() must run once before getInstance(), which otherwise throws IllegalStateException. The
 * instance holds no state of its own; every accessor goes through the static preferences field.
 * Third-party names and ids use inline key literals, while the other fields use the KEY_
 * constants.
 */
package com.dalverix.android.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用账号（App 登录用户）信息的保存：令牌、用户 ID、昵称和第三方账号名
 */
public class PreferenceManager {

    private static final String PREFERENCE_NAME = "saveInfo";
    private static PreferenceManager instance;
    /**
     * Set once by init() from the application context and shared by every accessor.
     */
    private static SharedPreferences preferences;

    private static final String KEY_TOKEN = "current_token";
    private static final String KEY_REFRESH_TOKEN = "refresh_token";
    private static final String KEY_USER_ID = "current_user_id";
    private static final String KEY_USER_NAME = "current_user_name";
    private static final String KEY_USER_NICK = "current_user_nick";
    private static final String KEY_USER_AVATAR = "current_user_avatar";

    private PreferenceManager() {
    }

    public static synchronized void init(Context context) {
        if (preferences == null) {
            // The application context is used so the stored reference does not keep an Activity
            // alive; later init calls are ignored.
            preferences = context.getApplicationContext().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        }
    }

    public static synchronized PreferenceManager getInstance() {
        if (preferences == null) {
            // Fails fast instead of returning an instance whose accessors would hit a null
            // preferences field.
            throw new IllegalStateException("PreferenceManager.init(context) must be called first");
        }
        if (instance == null) {
            instance = new PreferenceManager();
        }
        return instance;
    }

    private void put(String key, String value) {
        // apply() updates memory at once and writes to disk in the background, so a getter called
        // right after sees the new value. Passing null removes the key, after which the getters
        // return null.
        preferences.edit().putString(key, value).apply();
    }

    public void setCurrentToken(String token) {
        put(KEY_TOKEN, token);
    }

    public String getCurrentToken() {
        // Returns null when no token has been stored.
        return preferences.getString(KEY_TOKEN, null);
    }

    public void setRefreshToken(String token) {
        put(KEY_REFRESH_TOKEN, token);
    }

    public void setCurrentUserId(String userId) {
        put(KEY_USER_ID, userId);
    }

    public String getCurrentUserId() {
        // Returns null when no user id has been stored.
        return preferences.getString(KEY_USER_ID, null);
    }

    public void setCurrentUserName(String name) {
        put(KEY_USER_NAME, name);
    }

    public void setCurrentUserNick(String nick) {
        put(KEY_USER_NICK, nick);
    }

    public void setCurrentUserAvatar(String avatar) {
        put(KEY_USER_AVATAR, avatar);
    }

    public void setCurrentUserWxName(String name) {
        // The keys from here on are literals; renaming any of them would orphan values already
        // saved under the old key.
        put("current_user_wx_name", name);
    }

    public void setCurrentUserWxOpenid(String openid) {
        put("current_user_wx_openid", openid);
    }

    public void setCurrentUserQqName(String name) {
        put("current_user_qq_name", name);
    }

    public void setCurrentUserQqOpenid(String openid) {
        put("current_user_qq_openid", openid);
    }

    public void setCurrentUserWbName(String name) {
        put("current_user_wb_name", name);
    }

    public void setCurrentUserWbOpenid(String openid) {
        put("current_user_wb_openid", openid);
    }

    public void setCurrentUserFaceBookName(String name) {
        put("current_user_facebook_name", name);
    }

    public void setCurrentUserFaceBookOpenid(String openid) {
        put("current_user_facebook_openid", openid);
    }

    public void setCurrentUserGooglePlusName(String name) {
        put("current_user_googleplus_name", name);
    }

    public void setCurrentUserGooglePlusOpenid(String openid) {
        put("current_user_googleplus_openid", openid);
    }
}
