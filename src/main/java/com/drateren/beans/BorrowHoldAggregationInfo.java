/*
 * Holds one short-selling position total for a security and direction, and converts it to and from
 * an '@'-separated string. MyToString writes the twelve fields in the order that MyPropToString
 * names. MyReadString splits a string and assigns each element back by that same position, so the
 * three methods must change together. toString only wraps MyToString in the class name.
 */
package com.drateren.beans;

import com.drateren.Utils;

/**
 * 融券持仓合计(按证券和方向)。
 */
public class BorrowHoldAggregationInfo implements NetParent {

    public String clientNo = "";
    // 交易所代码
    public String exchangeNo = "";
    // 证券代码
    public String commodityNo = "";
    // 方向 B借入 L借出
    public String direct = "";
    /**
     * The volume fields are whole numbers; MyReadString parses them with Utils.stringToInt, while
     * the four text fields before them are copied as they come.
     */
    public int borrowHoldVol = 0;
    public int canRepayVol = 0;
    public int borrowFrozenVol = 0;
    public int shortSellHoldVol = 0;
    public int shortSellOrderVol = 0;
    public int T0PendingVol = 0;
    public int T1PendingVol = 0;
    // 现价
    public double currPrice = 0;

    @Override
    public String MyToString() {
        StringBuilder sb = new StringBuilder();
        sb.append(clientNo);
        sb.append("@").append(exchangeNo);
        sb.append("@").append(commodityNo);
        sb.append("@").append(direct);
        sb.append("@").append(borrowHoldVol);
        sb.append("@").append(canRepayVol);
        sb.append("@").append(borrowFrozenVol);
        sb.append("@").append(shortSellHoldVol);
        sb.append("@").append(shortSellOrderVol);
        sb.append("@").append(T0PendingVol);
        sb.append("@").append(T1PendingVol);
        // currPrice is appended with StringBuilder's double conversion, so an unset price is
        // written as "0.0" rather than "0".
        sb.append("@").append(currPrice);
        return sb.toString();
    }

    @Override
    public void MyReadString(String info) {
        // 按 MyPropToString 的顺序取值；报文较短时缺少的字段保持原值
        String[] vals = info.split("@", -1);
        // The split limit of -1 keeps trailing empty elements, so "C@X@Y@" gives four elements and
        // sets direct to ""; the default limit would drop that element and direct would keep its
        // old value. Any non-null string, even an empty one, splits into at least one element, so
        // vals[0] always exists.
        clientNo = vals[0];
        if (vals.length > 1) {
            exchangeNo = vals[1];
        }
        if (vals.length > 2) {
            commodityNo = vals[2];
        }
        if (vals.length > 3) {
            direct = vals[3];
        }
        if (vals.length > 4) {
            borrowHoldVol = Utils.stringToInt(vals[4]);
        }
        if (vals.length > 5) {
            canRepayVol = Utils.stringToInt(vals[5]);
        }
        if (vals.length > 6) {
            borrowFrozenVol = Utils.stringToInt(vals[6]);
        }
        if (vals.length > 7) {
            shortSellHoldVol = Utils.stringToInt(vals[7]);
        }
        if (vals.length > 8) {
            shortSellOrderVol = Utils.stringToInt(vals[8]);
        }
        if (vals.length > 9) {
            T0PendingVol = Utils.stringToInt(vals[9]);
        }
        if (vals.length > 10) {
            T1PendingVol = Utils.stringToInt(vals[10]);
        }
        if (vals.length > 11) {
            // The last element is index 11, so a string needs all twelve fields before currPrice
            // is replaced; any elements beyond index 11 are ignored.
            currPrice = Utils.stringToDouble(vals[11]);
        }
    }

    @Override
    public String MyPropToString() {
        return "clientNo@exchangeNo@commodityNo@direct@borrowHoldVol@canRepayVol@borrowFrozenVol@shortSellHoldVol@shortSellOrderVol@T0PendingVol@T1PendingVol@currPrice";
    }

    @Override
    public String toString() {
        return "BorrowHoldAggregationInfo{" + MyToString() + "}";
    }
}
