/*
 * Holds one client fee entry per exchange and fee type as seven '@'-joined text fields. feeRate,
 * minFee and maxFee stay strings on both read and write, so any arithmetic needs the caller to
 * parse them.
 */
package com.drateren.beans;

/**
 * 证券手续费：按交易所和费用类型一条。
 */
public class StockClientFeeInfo implements NetParent {

    public String clientNo = "";
    // 交易所代码
    public String exchangeNo = "";
    public String type = "";
    public String currencyNo = "";
    public String feeRate = "";
    public String minFee = "";
    public String maxFee = "";

    @Override
    public String MyToString() {
        StringBuilder sb = new StringBuilder();
        // This order is the layout that MyReadString reads and MyPropToString names: clientNo,
        // exchangeNo, type, currencyNo, feeRate, minFee, maxFee.
        sb.append(clientNo);
        sb.append("@").append(exchangeNo);
        sb.append("@").append(type);
        sb.append("@").append(currencyNo);
        sb.append("@").append(feeRate);
        sb.append("@").append(minFee);
        sb.append("@").append(maxFee);
        return sb.toString();
    }

    @Override
    public void MyReadString(String info) {
        // 按 MyPropToString 的顺序取值；报文较短时缺少的字段保持原值
        String[] vals = info.split("@", -1);
        // Example: "C1@X@1" sets clientNo, exchangeNo and type and keeps the old currencyNo and
        // the three fee fields.
        clientNo = vals[0];
        if (vals.length > 1) {
            exchangeNo = vals[1];
        }
        if (vals.length > 2) {
            type = vals[2];
        }
        if (vals.length > 3) {
            currencyNo = vals[3];
        }
        if (vals.length > 4) {
            feeRate = vals[4];
        }
        if (vals.length > 5) {
            minFee = vals[5];
        }
        if (vals.length > 6) {
            maxFee = vals[6];
        }
    }

    @Override
    public String MyPropToString() {
        return "clientNo@exchangeNo@type@currencyNo@feeRate@minFee@maxFee";
    }

    @Override
    public String toString() {
        return "StockClientFeeInfo{" + MyToString() + "}";
    }
}
