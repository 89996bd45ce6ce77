/*
 * Serializable mutable holder for a user returned by a third-party login: four string fields with
 * plain getters and setters and no checks, so each field stays null until its setter is called.
 */
package com.dalverix.android.common.businessmodel.beans;

import java.io.Serializable;

/**
 * 第三方授权登录拿到的用户：平台类型、openid、昵称、头像地址。
 */
public class ThirdUserBean implements Serializable {

    /**
     * Names the login platform; no value is checked or restricted here.
     */
    private String type;
    private String openid;
    private String nickname;
    private String icon;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
