/*
 * Holds one short-selling position detail row and converts it to and from an '@'-separated string
 * of sixteen fields. MyToString emits them in the order given by MyPropToString, and MyReadString
 * assigns them back by position, with numbers parsed through Utils. The first fourteen fields
 * share their layout with BorrowHoldInfo, but here the two pending volumes follow at once, with no
 * aggregate counts in between. commodityName is not in the string and lives only in memory.
 */
package com.drateren.beans;

import com.drateren.Utils;

/**
 * 融券持仓明细(BorrowHoldList / BorrowHold 推送)。
 */
public class BorrowHoldTotalResponseInfo implements NetParent {

    public String clientNo = "";
    // 系统单号
    public String systemNo = "";
    // 交易所代码
    public String exchangeNo = "";
    // 证券代码
    public String commodityNo = "";
    // 方向 B借入 L借出
    public String direct = "";
    // 期限(天)
    public int period = 0;
    // 年利率
    public double interestRate = 0;
    public int holdVol = 0;
    public int canTradeVol = 0;
    public String openDate = "";
    public String expiryDate = "";
    public double cashGuaranty = 0;
    public double yHoldEarnings = 0;
    public double totalEarnings = 0;
    /**
     * These two volumes are elements 14 and 15 here but 19 and 20 in BorrowHoldInfo, so copying by
     * index between the two formats would put them in the wrong fields.
     */
    public int T0PendingVol = 0;
    public int T1PendingVol = 0;
    // 证券名称(本地补充)
    public String commodityName = "";

    @Override
    public String MyToString() {
        StringBuilder sb = new StringBuilder();
        sb.append(clientNo);
        sb.append("@").append(systemNo);
        sb.append("@").append(exchangeNo);
        sb.append("@").append(commodityNo);
        sb.append("@").append(direct);
        // period is an int here, so an unset period is written as "0" instead of an empty element.
        sb.append("@").append(period);
        sb.append("@").append(interestRate);
        sb.append("@").append(holdVol);
        sb.append("@").append(canTradeVol);
        sb.append("@").append(openDate);
        sb.append("@").append(expiryDate);
        sb.append("@").append(cashGuaranty);
        sb.append("@").append(yHoldEarnings);
        sb.append("@").append(totalEarnings);
        sb.append("@").append(T0PendingVol);
        sb.append("@").append(T1PendingVol);
        return sb.toString();
    }

    @Override
    public void MyReadString(String info) {
        // 按 MyPropToString 的顺序取值；报文较短时缺少的字段保持原值
        String[] vals = info.split("@", -1);
        // vals[0] always exists because splitting any non-null string yields at least one element;
        // a null info throws NullPointerException at the split.
        clientNo = vals[0];
        if (vals.length > 1) {
            systemNo = vals[1];
        }
        if (vals.length > 2) {
            exchangeNo = vals[2];
        }
        if (vals.length > 3) {
            commodityNo = vals[3];
        }
        if (vals.length > 4) {
            direct = vals[4];
        }
        if (vals.length > 5) {
            period = Utils.stringToInt(vals[5]);
        }
        if (vals.length > 6) {
            interestRate = Utils.stringToDouble(vals[6]);
        }
        if (vals.length > 7) {
            holdVol = Utils.stringToInt(vals[7]);
        }
        if (vals.length > 8) {
            canTradeVol = Utils.stringToInt(vals[8]);
        }
        if (vals.length > 9) {
            openDate = vals[9];
        }
        if (vals.length > 10) {
            expiryDate = vals[10];
        }
        if (vals.length > 11) {
            cashGuaranty = Utils.stringToDouble(vals[11]);
        }
        if (vals.length > 12) {
            yHoldEarnings = Utils.stringToDouble(vals[12]);
        }
        if (vals.length > 13) {
            totalEarnings = Utils.stringToDouble(vals[13]);
        }
        if (vals.length > 14) {
            // T0PendingVol is replaced only when vals has at least 15 elements, so a 14-field
            // string leaves both pending volumes untouched.
            T0PendingVol = Utils.stringToInt(vals[14]);
        }
        if (vals.length > 15) {
            T1PendingVol = Utils.stringToInt(vals[15]);
        }
    }

    @Override
    public String MyPropToString() {
        return "clientNo@systemNo@exchangeNo@commodityNo@direct@period@interestRate@holdVol@canTradeVol@openDate@expiryDate@cashGuaranty@yHoldEarnings@totalEarnings@T0PendingVol@T1PendingVol";
    }

    @Override
    public String toString() {
        return "BorrowHoldTotalResponseInfo{" + MyToString() + "}";
    }
}
