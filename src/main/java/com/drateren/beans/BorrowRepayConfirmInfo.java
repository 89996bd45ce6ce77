/*
 * Holds a repayment-confirmation request and converts it to and from six '@'-separated text fields
 * in the order MyPropToString lists. Every field is a string, so MyReadString copies elements
 * without any parsing.
 */
package com.drateren.beans;

/**
 * 同意还券请求。
 */
public class BorrowRepayConfirmInfo implements NetParent {

    public String clientNo = "";
    // 资金账号
    public String accountNo = "";
    // 系统单号
    public String systemNo = "";
    // 交易所订单号
    public String orderNo = "";
    // 交易所代码
    public String exchangeNo = "";
    // 证券代码
    public String commodityNo = "";

    @Override
    public String MyToString() {
        StringBuilder sb = new StringBuilder();
        sb.append(clientNo);
        sb.append("@").append(accountNo);
        sb.append("@").append(systemNo);
        sb.append("@").append(orderNo);
        sb.append("@").append(exchangeNo);
        sb.append("@").append(commodityNo);
        return sb.toString();
    }

    @Override
    public void MyReadString(String info) {
        // 按 MyPropToString 的顺序取值；报文较短时缺少的字段保持原值
        String[] vals = info.split("@", -1);
        // Example: "C1@A1@S1" sets clientNo, accountNo and systemNo; orderNo, exchangeNo and
        // commodityNo keep their values because vals has only three elements.
        clientNo = vals[0];
        if (vals.length > 1) {
            accountNo = vals[1];
        }
        if (vals.length > 2) {
            systemNo = vals[2];
        }
        if (vals.length > 3) {
            orderNo = vals[3];
        }
        if (vals.length > 4) {
            exchangeNo = vals[4];
        }
        if (vals.length > 5) {
            commodityNo = vals[5];
        }
    }

    @Override
    public String MyPropToString() {
        return "clientNo@accountNo@systemNo@orderNo@exchangeNo@commodityNo";
    }

    @Override
    public String toString() {
        return "BorrowRepayConfirmInfo{" + MyToString() + "}";
    }
}
