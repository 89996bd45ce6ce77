/*
 * Holds two nullable Strings with bare accessors; nothing here checks the phone or the code, so
 * whatever value is set is sent as is.
 */
package com.dalverix.android.common.businessmodel.http.entity;

import java.io.Serializable;

/**
 * 找回密码第一步的请求体(手机号+短信验证码)；校验通过后作为 extra "entity" 交给重置密码页。
 */
public class PassWordValidateEntity implements Serializable {

    private String phone;
    private String code;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}

