/*
 * Holds one quote snapshot for an exchange and code as thirteen '@'-separated string fields.
 * MyToString writes them in the order MyPropToString lists, and MyReadString reads the same
 * positions. Prices and volumes pass through as text, without parsing.
 */
package com.drateren.beans;

/**
 * 行情快照。
 */
public class MarketInfo implements NetParent {

    // 交易所代码
    public String exchangeCode = "";
    // 合约/证券代码
    public String code = "";
    // 现价
    public String currPrice = "";
    public String currNumber = "";
    public String buyPrice = "";
    public String buyNumber = "";
    public String salePrice = "";
    public String saleNumber = "";
    public String time = "";
    public String filledNum = "";
    public String totalVol = "";
    public String oldClose = "";
    public String productRefRate = "";

    @Override
    public String MyToString() {
        StringBuilder sb = new StringBuilder();
        // This order is what the reader relies on: index 0 is exchangeCode and index 12 is
        // productRefRate.
        sb.append(exchangeCode);
        sb.append("@").append(code);
        sb.append("@").append(currPrice);
        sb.append("@").append(currNumber);
        sb.append("@").append(buyPrice);
        sb.append("@").append(buyNumber);
        sb.append("@").append(salePrice);
        sb.append("@").append(saleNumber);
        sb.append("@").append(time);
        sb.append("@").append(filledNum);
        sb.append("@").append(totalVol);
        sb.append("@").append(oldClose);
        sb.append("@").append(productRefRate);
        return sb.toString();
    }

    @Override
    public void MyReadString(String info) {
        // 按 MyPropToString 的顺序取值；报文较短时缺少的字段保持原值
        String[] vals = info.split("@", -1);
        // Limit -1 keeps trailing empty strings, so "E1@C1@" yields three values. That sets
        // currPrice to empty, while currNumber onward keep their values.
        exchangeCode = vals[0];
        if (vals.length > 1) {
            code = vals[1];
        }
        if (vals.length > 2) {
            currPrice = vals[2];
        }
        if (vals.length > 3) {
            currNumber = vals[3];
        }
        if (vals.length > 4) {
            buyPrice = vals[4];
        }
        if (vals.length > 5) {
            buyNumber = vals[5];
        }
        if (vals.length > 6) {
            salePrice = vals[6];
        }
        if (vals.length > 7) {
            saleNumber = vals[7];
        }
        if (vals.length > 8) {
            time = vals[8];
        }
        if (vals.length > 9) {
            filledNum = vals[9];
        }
        if (vals.length > 10) {
            totalVol = vals[10];
        }
        if (vals.length > 11) {
            oldClose = vals[11];
        }
        if (vals.length > 12) {
            // Last position, index 12. A twelve-field message leaves productRefRate as it was.
            productRefRate = vals[12];
        }
    }

    @Override
    public String MyPropToString() {
        return "exchangeCode@code@currPrice@currNumber@buyPrice@buyNumber@salePrice@saleNumber@time@filledNum@totalVol@oldClose@productRefRate";
    }

    @Override
    public String toString() {
        return "MarketInfo{" + MyToString() + "}";
    }
}
