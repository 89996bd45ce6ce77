/*
 * Carries a trading-password change as userCode@oldPws@newPws, serialized and parsed in that fixed
 * order.
 */
package com.drateren.beans;

/**
 * 修改交易密码：userCode@oldPws@newPws。
 */
public class ModifyClientPWS implements NetParent {

    public String userCode = "";
    public String oldPws = "";
    public String newPws = "";

    @Override
    public String MyToString() {
        StringBuilder sb = new StringBuilder();
        sb.append(userCode);
        sb.append("@").append(oldPws);
        sb.append("@").append(newPws);
        return sb.toString();
    }

    @Override
    public void MyReadString(String info) {
        // 按 MyPropToString 的顺序取值；报文较短时缺少的字段保持原值
        String[] vals = info.split("@", -1);
        // A line of two values, such as "U1@old", sets userCode and oldPws and leaves newPws as it
        // was.
        userCode = vals[0];
        if (vals.length > 1) {
            oldPws = vals[1];
        }
        if (vals.length > 2) {
            newPws = vals[2];
        }
    }

    @Override
    public String MyPropToString() {
        return "userCode@oldPws@newPws";
    }

    @Override
    public String toString() {
        return "ModifyClientPWS{" + MyToString() + "}";
    }
}
