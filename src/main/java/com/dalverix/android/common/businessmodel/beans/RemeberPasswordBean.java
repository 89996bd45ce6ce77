/*
 * Holds one remembered trade password as a serializable value that cannot change after
 * construction: only the four-argument constructor sets fields, and no setters exist.
 */
package com.dalverix.android.common.businessmodel.beans;

import java.io.Serializable;

/**
 * 记住的交易密码：类型(F/S/M/C)+账号为键，loginTime 为记住时的毫秒时间，
 * 超过 RemeberPasswordUtils.getKeepaliveTime() 后不再自动填入。
 */
public class RemeberPasswordBean implements Serializable {

    private String type;
    private String account;
    private String password;
    private long loginTime;

    /**
     * Leaves type, account and password null and loginTime 0, and nothing can change them
     * afterwards.
     */
    public RemeberPasswordBean() {
    }

    public RemeberPasswordBean(String type, String account, String password, long loginTime) {
        this.type = type;
        this.account = account;
        this.password = password;
        this.loginTime = loginTime;
    }

    public String getType() {
        return type;
    }

    public String getAccount() {
        return account;
    }

    public String getPassword() {
        return password;
    }

    public long getLoginTime() {
        return loginTime;
    }
}
