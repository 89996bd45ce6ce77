/*
 * A flat login reply: status, message, user fields and both tokens sit side by side in one object
 * instead of inside a BaseBean envelope. Any field absent from a reply keeps its default, which is
 * null for the Strings and 0 for user_id.
 */
package com.dalverix.android.common.businessmodel.http.jsonbean;

import java.io.Serializable;

/**
 * 登录(token)接口的返回：code 0 成功，-3 表示第三方账号尚未绑定手机号。
 */
public class UserBean implements Serializable {

    private int code;
    private String msg;
    private String username;
    private String nickname;
    private String avatar;
    private String access_token;
    /**
     * Both tokens are only stored here; nothing in this class renews, checks or expires them.
     */
    private String refresh_token;
    /**
     * The id is a long, not an int, so ids above Integer.MAX_VALUE still fit.
     */
    private long user_id;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }

    public long getUser_id() {
        return user_id;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    /**
     * Prints only code, msg, username, nickname and user_id; avatar and both tokens are left out
     * of the text.
     */
    @Override
    public String toString() {
        return "UserBean{code=" + code + ", msg='" + msg + "', username='" + username + "', nickname='" + nickname
                + "', user_id=" + user_id + '}';
    }
}
