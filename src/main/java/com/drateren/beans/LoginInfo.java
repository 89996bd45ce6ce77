/*
 * Builds the login request line userId@userPwd@macAddress@computerName@userType from its fields,
 * and can parse the same layout back.
 */
package com.drateren.beans;

/**
 * 登录请求：userId@userPwd@macAddress@computerName@userType。
 */
public class LoginInfo implements NetParent {

    // 用户名/客户号
    public String userId = "";
    public String userPwd = "";
    public String macAddress = "";
    public String computerName = "";
    public String userType = "";

    @Override
    public String MyToString() {
        StringBuilder sb = new StringBuilder();
        // Values are joined without escaping. A value containing '@', such as a password or
        // computer name, would shift every later field by one position when read back.
        sb.append(userId);
        sb.append("@").append(userPwd);
        sb.append("@").append(macAddress);
        sb.append("@").append(computerName);
        sb.append("@").append(userType);
        return sb.toString();
    }

    @Override
    public void MyReadString(String info) {
        // 按 MyPropToString 的顺序取值；报文较短时缺少的字段保持原值
        String[] vals = info.split("@", -1);
        // Reads five positions in MyPropToString order. A shorter line leaves the trailing fields
        // unchanged, for example userType when only four values arrive.
        userId = vals[0];
        if (vals.length > 1) {
            userPwd = vals[1];
        }
        if (vals.length > 2) {
            macAddress = vals[2];
        }
        if (vals.length > 3) {
            computerName = vals[3];
        }
        if (vals.length > 4) {
            userType = vals[4];
        }
    }

    @Override
    public String MyPropToString() {
        return "userId@userPwd@macAddress@computerName@userType";
    }

    @Override
    public String toString() {
        return "LoginInfo{" + MyToString() + "}";
    }
}
