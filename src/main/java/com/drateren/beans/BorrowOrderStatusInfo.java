/*
 * Holds one short-selling order status record and converts it to and from an '@'-separated string
 * of eighteen fields. The string starts with systemNo, orderNo and statusNo, and clientNo comes
 * fifth. MyToString, MyReadString and MyPropToString must keep that same order. Codes and times
 * stay as raw text; period, interestRate and the two volumes are parsed through Utils.
 * commodityName is neither written nor read, so it holds only what local code assigns.
 */
package com.drateren.beans;

import com.drateren.Utils;

/**
 * 融券委托状态。statusNo 为推送序号；status：2/3/8/9 挂单中，4/5/6 结束，7 失败，P 待出借。
 */
public class BorrowOrderStatusInfo implements NetParent {

    // 系统单号
    public String systemNo = "";
    // 交易所订单号
    public String orderNo = "";
    /**
     * Kept as text and never compared here, so this class enforces no ordering of push sequence
     * numbers.
     */
    public String statusNo = "";
    // 资金账号
    public String accountNo = "";
    public String clientNo = "";
    // 交易所代码
    public String exchangeNo = "";
    // 证券代码
    public String commodityNo = "";
    // 方向 B借入 L借出
    public String direct = "";
    public String offset = "";
    /**
     * Raw status code text; this class does not map codes to pending, finished or failed states.
     */
    public String status = "";
    // 期限(天)
    public int period = 0;
    // 年利率
    public double interestRate = 0;
    /**
     * orderVol and matchVol are parsed independently and not checked against each other, e.g.
     * "...@100@40@..." gives orderVol 100 and matchVol 40.
     */
    public int orderVol = 0;
    public int matchVol = 0;
    public String validateType = "";
    /**
     * All three times are raw strings; no format is parsed or checked.
     */
    public String orderTime = "";
    public String matchTime = "";
    public String convertSellTime = "";
    // 证券名称(本地补充)
    public String commodityName = "";

    @Override
    public String MyToString() {
        StringBuilder sb = new StringBuilder();
        sb.append(systemNo);
        sb.append("@").append(orderNo);
        sb.append("@").append(statusNo);
        sb.append("@").append(accountNo);
        sb.append("@").append(clientNo);
        sb.append("@").append(exchangeNo);
        sb.append("@").append(commodityNo);
        sb.append("@").append(direct);
        sb.append("@").append(offset);
        sb.append("@").append(status);
        sb.append("@").append(period);
        sb.append("@").append(interestRate);
        sb.append("@").append(orderVol);
        sb.append("@").append(matchVol);
        sb.append("@").append(validateType);
        sb.append("@").append(orderTime);
        sb.append("@").append(matchTime);
        sb.append("@").append(convertSellTime);
        return sb.toString();
    }

    @Override
    public void MyReadString(String info) {
        // 按 MyPropToString 的顺序取值；报文较短时缺少的字段保持原值
        String[] vals = info.split("@", -1);
        // These indices follow the status layout, not BorrowOrderInfo's: systemNo is element 0
        // here but element 2 in the request string, so neither string can be read with the other
        // class's MyReadString.
        systemNo = vals[0];
        if (vals.length > 1) {
            orderNo = vals[1];
        }
        if (vals.length > 2) {
            statusNo = vals[2];
        }
        if (vals.length > 3) {
            accountNo = vals[3];
        }
        if (vals.length > 4) {
            clientNo = vals[4];
        }
        if (vals.length > 5) {
            exchangeNo = vals[5];
        }
        if (vals.length > 6) {
            commodityNo = vals[6];
        }
        if (vals.length > 7) {
            direct = vals[7];
        }
        if (vals.length > 8) {
            offset = vals[8];
        }
        if (vals.length > 9) {
            status = vals[9];
        }
        if (vals.length > 10) {
            period = Utils.stringToInt(vals[10]);
        }
        if (vals.length > 11) {
            interestRate = Utils.stringToDouble(vals[11]);
        }
        if (vals.length > 12) {
            orderVol = Utils.stringToInt(vals[12]);
        }
        if (vals.length > 13) {
            matchVol = Utils.stringToInt(vals[13]);
        }
        if (vals.length > 14) {
            validateType = vals[14];
        }
        if (vals.length > 15) {
            orderTime = vals[15];
        }
        if (vals.length > 16) {
            matchTime = vals[16];
        }
        if (vals.length > 17) {
            convertSellTime = vals[17];
        }
    }

    @Override
    public String MyPropToString() {
        return "systemNo@orderNo@statusNo@accountNo@clientNo@exchangeNo@commodityNo@direct@offset@status@period@interestRate@orderVol@matchVol@validateType@orderTime@matchTime@convertSellTime";
    }

    @Override
    public String toString() {
        return "BorrowOrderStatusInfo{" + MyToString() + "}";
    }
}
