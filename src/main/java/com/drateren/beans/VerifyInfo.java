/*
 * Carries a second-step verification request, by security answer or SMS code, as eight '@'-joined
 * fields with the user ID and password first.
 */
package com.drateren.beans;

/**
 * 二次认证请求(密保问题、短信验证码)。
 */
public class VerifyInfo implements NetParent {

    public String UserId = "";
    public String UserPwd = "";
    public String type = "";
    public String QA = "";
    public String answer = "";
    public String mobile = "";
    public String verifyCode = "";
    public String saveMac = "";

    @Override
    public String MyToString() {
        // Every field is written as held, UserPwd included. An '@' inside any of them would shift
        // the later positions on reading.
        StringBuilder sb = new StringBuilder();
        sb.append(UserId);
        sb.append("@").append(UserPwd);
        sb.append("@").append(type);
        sb.append("@").append(QA);
        sb.append("@").append(answer);
        sb.append("@").append(mobile);
        sb.append("@").append(verifyCode);
        sb.append("@").append(saveMac);
        return sb.toString();
    }

    @Override
    public void MyReadString(String info) {
        // 按 MyPropToString 的顺序取值；报文较短时缺少的字段保持原值
        String[] vals = info.split("@", -1);
        // Example: "u@p@1" sets UserId, UserPwd and type and keeps QA through saveMac; saveMac is
        // index 7.
        UserId = vals[0];
        if (vals.length > 1) {
            UserPwd = vals[1];
        }
        if (vals.length > 2) {
            type = vals[2];
        }
        if (vals.length > 3) {
            QA = vals[3];
        }
        if (vals.length > 4) {
            answer = vals[4];
        }
        if (vals.length > 5) {
            mobile = vals[5];
        }
        if (vals.length > 6) {
            verifyCode = vals[6];
        }
        if (vals.length > 7) {
            saveMac = vals[7];
        }
    }

    @Override
    public String MyPropToString() {
        // The name order matches both wire methods; for example, verifyCode is index 6.
        return "UserId@UserPwd@type@QA@answer@mobile@verifyCode@saveMac";
    }

    @Override
    public String toString() {
        return "VerifyInfo{" + MyToString() + "}";
    }
}
