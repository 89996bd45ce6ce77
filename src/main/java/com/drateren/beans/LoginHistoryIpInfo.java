/*
 * Holds one login-history entry as LoginType@IpPort@LoginTime, written and parsed in that order.
 */
package com.drateren.beans;

/**
 * 登录历史：LoginType(1 上次登录 / 其他 同 IP 登录)@IpPort@LoginTime。
 */
public class LoginHistoryIpInfo implements NetParent {

    /**
     * Per the class note, "1" marks the previous login, and any other value marks a login from the
     * same IP.
     */
    public String LoginType = "";
    public String IpPort = "";
    public String LoginTime = "";

    @Override
    public String MyToString() {
        StringBuilder sb = new StringBuilder();
        sb.append(LoginType);
        sb.append("@").append(IpPort);
        sb.append("@").append(LoginTime);
        return sb.toString();
    }

    @Override
    public void MyReadString(String info) {
        // 按 MyPropToString 的顺序取值；报文较短时缺少的字段保持原值
        String[] vals = info.split("@", -1);
        // An empty info still yields one empty value. LoginType becomes empty, and the other two
        // fields keep their values.
        LoginType = vals[0];
        if (vals.length > 1) {
            IpPort = vals[1];
        }
        if (vals.length > 2) {
            LoginTime = vals[2];
        }
    }

    @Override
    public String MyPropToString() {
        return "LoginType@IpPort@LoginTime";
    }

    @Override
    public String toString() {
        return "LoginHistoryIpInfo{" + MyToString() + "}";
    }
}
