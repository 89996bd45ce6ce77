/*
 * Serializable bean for one kept trade login: account type, login mode, client number, and the
 * main and unified sub-account passwords as plain string fields. It only holds values and does no
 * checking or conversion; how the object is persisted is up to its callers.
 */
package com.dalverix.android.common.businessmodel.beans;

import java.io.Serializable;

/**
 * 保持登录(自动登录/锁屏密码)存下的一条交易登录信息。
 * accountType：F 期货 / S 股票 / U 统一账户；loginType：S 单独登录 / M 统一登录；
 * 统一账户另存期货、股票子账户的密码。
 */
public class LoginStoreInfo implements Serializable {

    /**
     * Codes are kept as strings without validation; any value other than the listed letters passes
     * through unchanged.
     */
    private String accountType;
    private String loginType;
    private String clientNo;
    private String password;
    /**
     * The two sub-account passwords stay null for non-unified accounts unless a caller sets them.
     */
    private String unifiedFuturePwd;
    private String unifiedStockPwd;

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public String getClientNo() {
        return clientNo;
    }

    public void setClientNo(String clientNo) {
        this.clientNo = clientNo;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getUnifiedFuturePwd() {
        return unifiedFuturePwd;
    }

    public void setUnifiedFuturePwd(String unifiedFuturePwd) {
        this.unifiedFuturePwd = unifiedFuturePwd;
    }

    public String getUnifiedStockPwd() {
        return unifiedStockPwd;
    }

    public void setUnifiedStockPwd(String unifiedStockPwd) {
        this.unifiedStockPwd = unifiedStockPwd;
    }
}
