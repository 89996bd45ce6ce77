/*
 * Holds one client fee entry for an exchange and commodity as eight '@'-separated string fields.
 * MyToString and MyReadString share the field order spelled out by MyPropToString.
 */
package com.drateren.beans;

/**
 * 期货手续费：按交易所、品种一条，开仓/平仓分别给出。
 */
public class FuturesClientFeeInfo implements NetParent {

    public String clientNo = "";
    // 交易所代码
    public String exchangeNo = "";
    // 证券代码
    public String commodityNo = "";
    public String currencyNo = "";
    /**
     * Fees stay as the strings received. Nothing here parses them, so an empty or non-numeric
     * value passes through unchanged.
     */
    public String openFee = "";
    public String closeFee = "";
    public String closeTodayFee = "";
    public String feeType = "";

    @Override
    public String MyToString() {
        StringBuilder sb = new StringBuilder();
        // The order here must match MyPropToString and the indices in MyReadString. Inserting a
        // field means renumbering every later index.
        sb.append(clientNo);
        sb.append("@").append(exchangeNo);
        sb.append("@").append(commodityNo);
        sb.append("@").append(currencyNo);
        sb.append("@").append(openFee);
        sb.append("@").append(closeFee);
        sb.append("@").append(closeTodayFee);
        sb.append("@").append(feeType);
        return sb.toString();
    }

    @Override
    public void MyReadString(String info) {
        // 按 MyPropToString 的顺序取值；报文较短时缺少的字段保持原值
        String[] vals = info.split("@", -1);
        // Input "C1@E1" sets clientNo and exchangeNo and leaves the other six fields unchanged,
        // because each later field is guarded by a length check.
        clientNo = vals[0];
        if (vals.length > 1) {
            exchangeNo = vals[1];
        }
        if (vals.length > 2) {
            commodityNo = vals[2];
        }
        if (vals.length > 3) {
            currencyNo = vals[3];
        }
        if (vals.length > 4) {
            openFee = vals[4];
        }
        if (vals.length > 5) {
            closeFee = vals[5];
        }
        if (vals.length > 6) {
            closeTodayFee = vals[6];
        }
        if (vals.length > 7) {
            feeType = vals[7];
        }
    }

    @Override
    public String MyPropToString() {
        return "clientNo@exchangeNo@commodityNo@currencyNo@openFee@closeFee@closeTodayFee@feeType";
    }

    @Override
    public String toString() {
        return "FuturesClientFeeInfo{" + MyToString() + "}";
    }
}
