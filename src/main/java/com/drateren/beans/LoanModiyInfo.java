/*
 * Carries a request to change a securities loan, identified by client and system order number, as
 * five '@'-separated fields. The last three give the new volume, interest rate and period.
 */
package com.drateren.beans;

/**
 * 融券改单(展期)请求。
 */
public class LoanModiyInfo implements NetParent {

    public String clientNo = "";
    // 系统单号
    public String systemNo = "";
    /**
     * The new values stay as strings. Nothing here checks their number format or range.
     */
    public String modifyVol = "";
    public String modifyInterestRate = "";
    public String modifyPeriod = "";

    @Override
    public String MyToString() {
        StringBuilder sb = new StringBuilder();
        // The order here must match MyPropToString and the indices in MyReadString. Values are
        // joined without escaping, so none may contain '@'.
        sb.append(clientNo);
        sb.append("@").append(systemNo);
        sb.append("@").append(modifyVol);
        sb.append("@").append(modifyInterestRate);
        sb.append("@").append(modifyPeriod);
        return sb.toString();
    }

    @Override
    public void MyReadString(String info) {
        // 按 MyPropToString 的顺序取值；报文较短时缺少的字段保持原值
        String[] vals = info.split("@", -1);
        // Fields are read by position. Input "C1@S9" sets only clientNo and systemNo, and the
        // three modify fields keep their earlier values.
        clientNo = vals[0];
        if (vals.length > 1) {
            systemNo = vals[1];
        }
        if (vals.length > 2) {
            modifyVol = vals[2];
        }
        if (vals.length > 3) {
            modifyInterestRate = vals[3];
        }
        if (vals.length > 4) {
            modifyPeriod = vals[4];
        }
    }

    @Override
    public String MyPropToString() {
        return "clientNo@systemNo@modifyVol@modifyInterestRate@modifyPeriod";
    }

    @Override
    public String toString() {
        return "LoanModiyInfo{" + MyToString() + "}";
    }
}
