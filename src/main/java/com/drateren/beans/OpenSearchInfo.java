/*
 * Carries a position query condition as a single-field record holding only the account number.
 */
package com.drateren.beans;

/**
 * 持仓查询条件。
 */
public class OpenSearchInfo implements NetParent {

    // 资金账号
    public String accountNo = "";

    @Override
    public String MyToString() {
        StringBuilder sb = new StringBuilder();
        sb.append(accountNo);
        return sb.toString();
    }

    @Override
    public void MyReadString(String info) {
        // 按 MyPropToString 的顺序取值；报文较短时缺少的字段保持原值
        String[] vals = info.split("@", -1);
        // Only the text before the first '@' is kept: "A100@x" gives accountNo "A100".
        accountNo = vals[0];
    }

    @Override
    public String MyPropToString() {
        return "accountNo";
    }

    @Override
    public String toString() {
        return "OpenSearchInfo{" + MyToString() + "}";
    }
}
