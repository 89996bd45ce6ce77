/*
 * A status-only reply with two fields, bare accessors and no payload field, so any data in a reply
 * is not kept in this object.
 */
package com.dalverix.android.common.businessmodel.http.jsonbean;

import java.io.Serializable;

/**
 * App 账号个人信息接口的返回(code 0 成功，msg 提示)。
 */
public class PersonalInformation implements Serializable {

    private int code;
    private String msg;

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
}
