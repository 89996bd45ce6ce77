/*
 * Holds a borrow, lend or repay request and turns it into an '@'-separated string of eleven fields
 * in the order MyPropToString gives, or reads it back from one. Unlike the position and status
 * classes, period is a String here and is copied without parsing. Only loanVol and interestRate go
 * through Utils on read.
 */
package com.drateren.beans;

import com.drateren.Utils;

/**
 * 融券借入/借出、还券请求。
 */
public class BorrowOrderInfo implements NetParent {

    public String clientNo = "";
    // 资金账号
    public String accountNo = "";
    // 系统单号
    public String systemNo = "";
    // 交易所代码
    public String exchangeNo = "";
    // 证券代码
    public String commodityNo = "";
    // 方向 B借入 L借出
    public String direct = "";
    // 期限(天)
    public String period = "";
    /**
     * loanVol is written as an int, so a request built without setting it sends "0".
     */
    public int loanVol = 0;
    // 年利率
    public double interestRate = 0;
    /**
     * validateType and offset are copied as-is in both directions; this class checks no allowed
     * values.
     */
    public String validateType = "";
    public String offset = "";

    @Override
    public String MyToString() {
        StringBuilder sb = new StringBuilder();
        sb.append(clientNo);
        sb.append("@").append(accountNo);
        sb.append("@").append(systemNo);
        sb.append("@").append(exchangeNo);
        sb.append("@").append(commodityNo);
        sb.append("@").append(direct);
        sb.append("@").append(period);
        sb.append("@").append(loanVol);
        // interestRate uses StringBuilder's double conversion, so an unset rate appears as "0.0".
        sb.append("@").append(interestRate);
        sb.append("@").append(validateType);
        sb.append("@").append(offset);
        return sb.toString();
    }

    @Override
    public void MyReadString(String info) {
        // 按 MyPropToString 的顺序取值；报文较短时缺少的字段保持原值
        String[] vals = info.split("@", -1);
        clientNo = vals[0];
        if (vals.length > 1) {
            accountNo = vals[1];
        }
        if (vals.length > 2) {
            systemNo = vals[2];
        }
        if (vals.length > 3) {
            exchangeNo = vals[3];
        }
        if (vals.length > 4) {
            commodityNo = vals[4];
        }
        if (vals.length > 5) {
            direct = vals[5];
        }
        if (vals.length > 6) {
            // Because period is kept as raw text, an empty element leaves it "" rather than a
            // parsed 0.
            period = vals[6];
        }
        if (vals.length > 7) {
            loanVol = Utils.stringToInt(vals[7]);
        }
        if (vals.length > 8) {
            interestRate = Utils.stringToDouble(vals[8]);
        }
        if (vals.length > 9) {
            validateType = vals[9];
        }
        if (vals.length > 10) {
            offset = vals[10];
        }
    }

    @Override
    public String MyPropToString() {
        return "clientNo@accountNo@systemNo@exchangeNo@commodityNo@direct@period@loanVol@interestRate@validateType@offset";
    }

    @Override
    public String toString() {
        return "BorrowOrderInfo{" + MyToString() + "}";
    }
}
