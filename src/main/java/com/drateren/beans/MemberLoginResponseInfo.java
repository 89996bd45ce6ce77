/*
 * Holds one sub-account returned by a single-account login as clientType@clientNo@clientPwd,
 * written and read in that order.
 */
package com.drateren.beans;

/**
 * 一账户登录返回的子账户：clientType(0 期货 / 1 美港股)@clientNo@clientPwd。
 */
public class MemberLoginResponseInfo implements NetParent {

    /**
     * Per the class note, "0" means futures and "1" means US and Hong Kong stocks. Other values
     * pass through unchecked.
     */
    public String clientType = "";
    public String clientNo = "";
    public String clientPwd = "";

    @Override
    public String MyToString() {
        StringBuilder sb = new StringBuilder();
        sb.append(clientType);
        sb.append("@").append(clientNo);
        sb.append("@").append(clientPwd);
        return sb.toString();
    }

    @Override
    public void MyReadString(String info) {
        // 按 MyPropToString 的顺序取值；报文较短时缺少的字段保持原值
        String[] vals = info.split("@", -1);
        // Only index 0 is read unconditionally. Missing trailing positions leave clientNo and
        // clientPwd unchanged.
        clientType = vals[0];
        if (vals.length > 1) {
            clientNo = vals[1];
        }
        if (vals.length > 2) {
            clientPwd = vals[2];
        }
    }

    @Override
    public String MyPropToString() {
        return "clientType@clientNo@clientPwd";
    }

    @Override
    public String toString() {
        return "MemberLoginResponseInfo{" + MyToString() + "}";
    }
}
