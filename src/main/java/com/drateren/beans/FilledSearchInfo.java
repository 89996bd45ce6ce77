/*
 * Builds a fill query for one user as userId@filledNo. MyReadString reads back exactly what
 * MyToString writes.
 */
package com.drateren.beans;

/**
 * 成交查询条件：userId@filledNo(从该成交编号之后)。
 */
public class FilledSearchInfo implements NetParent {

    // 用户名/客户号
    public String userId = "";
    public String filledNo = "";

    @Override
    public String MyToString() {
        StringBuilder sb = new StringBuilder();
        sb.append(userId);
        sb.append("@").append(filledNo);
        return sb.toString();
    }

    @Override
    public void MyReadString(String info) {
        // 按 MyPropToString 的顺序取值；报文较短时缺少的字段保持原值
        String[] vals = info.split("@", -1);
        // With no '@', for example "U1", only userId is set, and filledNo keeps its earlier value.
        userId = vals[0];
        if (vals.length > 1) {
            filledNo = vals[1];
        }
    }

    @Override
    public String MyPropToString() {
        return "userId@filledNo";
    }

    @Override
    public String toString() {
        return "FilledSearchInfo{" + MyToString() + "}";
    }
}
