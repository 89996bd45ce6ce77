/*
 * Packs a user ID and a system order number into one '@'-joined wire text, and reads them back in
 * the same order.
 */
package com.drateren.beans;

/**
 * 委托查询条件。
 */
public class OrderSearchInfo implements NetParent {

    // 用户名/客户号
    public String userId = "";
    // 系统单号
    public String systemNo = "";

    @Override
    public String MyToString() {
        StringBuilder sb = new StringBuilder();
        sb.append(userId);
        sb.append("@").append(systemNo);
        return sb.toString();
    }

    @Override
    public void MyReadString(String info) {
        // 按 MyPropToString 的顺序取值；报文较短时缺少的字段保持原值
        String[] vals = info.split("@", -1);
        userId = vals[0];
        if (vals.length > 1) {
            systemNo = vals[1];
        }
    }

    @Override
    public String MyPropToString() {
        return "userId@systemNo";
    }

    @Override
    public String toString() {
        return "OrderSearchInfo{" + MyToString() + "}";
    }
}
