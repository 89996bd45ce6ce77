/*
 * Carries a stop-profit and stop-loss list query as a single-field record holding the user ID.
 */
package com.drateren.beans;

/**
 * 盈损(止盈止损)列表查询条件。
 */
public class YingSunListRequestInfo implements NetParent {

    // 用户名/客户号
    public String userId = "";

    @Override
    public String MyToString() {
        StringBuilder sb = new StringBuilder();
        sb.append(userId);
        return sb.toString();
    }

    @Override
    public void MyReadString(String info) {
        // 按 MyPropToString 的顺序取值；报文较短时缺少的字段保持原值
        String[] vals = info.split("@", -1);
        // Only the text before the first '@' is kept: "u1@x" gives "u1".
        userId = vals[0];
    }

    @Override
    public String MyPropToString() {
        return "userId";
    }

    @Override
    public String toString() {
        return "YingSunListRequestInfo{" + MyToString() + "}";
    }
}
