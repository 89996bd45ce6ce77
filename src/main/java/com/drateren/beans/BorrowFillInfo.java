/*
 * Holds one borrow fill, written to and read from '@'-separated text in a fixed order of 11
 * positions, and provides a copy constructor for making a separate instance. period, matchVol and
 * orderVol are ints, interestRate is a double and the rest are text. commodityName is not part of
 * the text form; only the copy constructor carries it across.
 */
package com.drateren.beans;

import com.drateren.Utils;

/**
 * 融券成交。
 */
public class BorrowFillInfo implements NetParent {

    public String matchNo = "";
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
    public int matchVol = 0;
    // 年利率
    public double interestRate = 0;
    /**
     * matchTime and status are kept as text at positions 8 and 9.
     */
    public String matchTime = "";
    public String status = "";
    /**
     * Position 10, the last one written and read.
     */
    public int orderVol = 0;
    // 证券名称(本地补充)
    public String commodityName = "";

    @Override
    public String MyToString() {
        StringBuilder sb = new StringBuilder();
        sb.append(matchNo);
        sb.append("@").append(systemNo);
        sb.append("@").append(exchangeNo);
        sb.append("@").append(commodityNo);
        sb.append("@").append(direct);
        // period is an int, so 30 goes out as "30". interestRate goes through Double.toString, so
        // 0.05 goes out as "0.05".
        sb.append("@").append(period);
        sb.append("@").append(matchVol);
        sb.append("@").append(interestRate);
        sb.append("@").append(matchTime);
        sb.append("@").append(status);
        sb.append("@").append(orderVol);
        return sb.toString();
    }

    @Override
    public void MyReadString(String info) {
        // 按 MyPropToString 的顺序取值；报文较短时缺少的字段保持原值
        String[] vals = info.split("@", -1);
        // Example: "M1@S1@SH@600000@B@x" stores direct "B" and period 0 because "x" is not
        // numeric. matchVol onward keep their previous values.
        matchNo = vals[0];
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
            matchVol = Utils.stringToInt(vals[6]);
        }
        if (vals.length > 7) {
            interestRate = Utils.stringToDouble(vals[7]);
        }
        if (vals.length > 8) {
            matchTime = vals[8];
        }
        if (vals.length > 9) {
            status = vals[9];
        }
        if (vals.length > 10) {
            orderVol = Utils.stringToInt(vals[10]);
        }
    }

    @Override
    public String MyPropToString() {
        return "matchNo@systemNo@exchangeNo@commodityNo@direct@period@matchVol@interestRate@matchTime@status@orderVol";
    }

    /**
     * Declared explicitly because adding the copy constructor removes Java's implicit no-argument
     * constructor.
     */
    public BorrowFillInfo() {
    }

    /**
     * 复制一份(成交合计用)。
     */
    public BorrowFillInfo(BorrowFillInfo other) {
        // Copies all twelve fields, including commodityName. The String fields share the same
        // immutable instances, and a null argument throws.
        matchNo = other.matchNo;
        systemNo = other.systemNo;
        exchangeNo = other.exchangeNo;
        commodityNo = other.commodityNo;
        direct = other.direct;
        period = other.period;
        matchVol = other.matchVol;
        interestRate = other.interestRate;
        matchTime = other.matchTime;
        status = other.status;
        orderVol = other.orderVol;
        commodityName = other.commodityName;
    }

    @Override
    public String toString() {
        return "BorrowFillInfo{" + MyToString() + "}";
    }
}
