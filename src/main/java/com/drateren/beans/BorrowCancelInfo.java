/*
 * Carries the four identifiers of a borrow-cancel message as '@'-separated text. All three
 * NetParent methods write, read and name them in the same order.
 */
package com.drateren.beans;

/**
 * 融券撤单请求/返回。
 */
public class BorrowCancelInfo implements NetParent {

    public String clientNo = "";
    // 系统单号
    public String systemNo = "";
    // 交易所订单号
    public String orderNo = "";
    // 证券代码
    public String commodityNo = "";

    @Override
    public String MyToString() {
        StringBuilder sb = new StringBuilder();
        sb.append(clientNo);
        sb.append("@").append(systemNo);
        sb.append("@").append(orderNo);
        sb.append("@").append(commodityNo);
        return sb.toString();
    }

    @Override
    public void MyReadString(String info) {
        // 按 MyPropToString 的顺序取值；报文较短时缺少的字段保持原值
        String[] vals = info.split("@", -1);
        // "C1@S9" sets clientNo and systemNo and leaves orderNo and commodityNo unchanged. All
        // four values are stored as text.
        clientNo = vals[0];
        if (vals.length > 1) {
            systemNo = vals[1];
        }
        if (vals.length > 2) {
            orderNo = vals[2];
        }
        if (vals.length > 3) {
            commodityNo = vals[3];
        }
    }

    @Override
    public String MyPropToString() {
        // Names positions 0 to 3 in the order the other methods use.
        return "clientNo@systemNo@orderNo@commodityNo";
    }

    @Override
    public String toString() {
        return "BorrowCancelInfo{" + MyToString() + "}";
    }
}
