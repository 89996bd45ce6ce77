/*
 * Holds a default borrow interest rate for one security and term, and converts it to and from the
 * four-field string exchangeNo@commodityNo@period@interestRate. MyToString and MyReadString share
 * the positions that MyPropToString lists.
 */
package com.drateren.beans;

import com.drateren.Utils;

/**
 * 融券默认利率：exchangeNo@commodityNo@period@interestRate。
 */
public class BorrowInteRateInfo implements NetParent {

    // 交易所代码
    public String exchangeNo = "";
    // 证券代码
    public String commodityNo = "";
    // 期限(天)
    public int period = 0;
    // 年利率
    public double interestRate = 0;

    @Override
    public String MyToString() {
        StringBuilder sb = new StringBuilder();
        sb.append(exchangeNo);
        sb.append("@").append(commodityNo);
        sb.append("@").append(period);
        sb.append("@").append(interestRate);
        return sb.toString();
    }

    @Override
    public void MyReadString(String info) {
        // 按 MyPropToString 的顺序取值；报文较短时缺少的字段保持原值
        String[] vals = info.split("@", -1);
        // Example: "EX@CODE" sets only the first two fields, so period and interestRate stay 0 on
        // a fresh object.
        exchangeNo = vals[0];
        if (vals.length > 1) {
            commodityNo = vals[1];
        }
        if (vals.length > 2) {
            period = Utils.stringToInt(vals[2]);
        }
        if (vals.length > 3) {
            interestRate = Utils.stringToDouble(vals[3]);
        }
    }

    @Override
    public String MyPropToString() {
        return "exchangeNo@commodityNo@period@interestRate";
    }

    @Override
    public String toString() {
        return "BorrowInteRateInfo{" + MyToString() + "}";
    }
}
