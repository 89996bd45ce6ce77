/*
 * A mutable request body with five String fields, each with a bare getter and setter and no
 * validation, so any field left unset stays null. Because it implements Serializable, the whole
 * object can pass through Java serialization as one unit.
 */
package com.dalverix.android.common.businessmodel.http.entity;

import java.io.Serializable;

/**
 * 注册请求体：手机号、用户名、短信验证码、注册方式(phone)、客户端类型(app)。
 */
public class AppRegisterEntity implements Serializable {

    private String phone;
    private String username;
    private String code;
    private String registerType;
    private String clientType;

    /**
     * The accessors neither trim nor check values: null and an empty string are stored exactly as
     * given, and so are sent as given.
     */
    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getRegisterType() {
        return registerType;
    }

    public void setRegisterType(String registerType) {
        this.registerType = registerType;
    }

    public String getClientType() {
        return clientType;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }
}

