/*
 * Holds the short-selling deposit ratio for one security as an '@' record whose third field is
 * parsed into a double.
 */
package com.drateren.beans;

import com.drateren.Utils;

/**
 * 融券保证金比例：exchangeNo@commodityNo@deposit。
 */
public class ShortSellingDeposit implements NetParent {

    // 交易所代码
    public String exchangeNo = "";
    // 证券代码
    public String commodityNo = "";
    public double deposit = 0;

    @Override
    public String MyToString() {
        StringBuilder sb = new StringBuilder();
        sb.append(exchangeNo);
        sb.append("@").append(commodityNo);
        // The double is written in Java's default form, so 0.15 becomes "0.15" and the default 0
        // becomes "0.0".
        sb.append("@").append(deposit);
        return sb.toString();
    }

    @Override
    public void MyReadString(String info) {
        // 按 MyPropToString 的顺序取值；报文较短时缺少的字段保持原值
        String[] vals = info.split("@", -1);
        exchangeNo = vals[0];
        if (vals.length > 1) {
            commodityNo = vals[1];
        }
        if (vals.length > 2) {
            // Parsed through Utils.stringToDouble. A record of only two fields keeps the previous
            // deposit.
            deposit = Utils.stringToDouble(vals[2]);
        }
    }

    @Override
    public String MyPropToString() {
        return "exchangeNo@commodityNo@deposit";
    }

    @Override
    public String toString() {
        return "ShortSellingDeposit{" + MyToString() + "}";
    }
}
