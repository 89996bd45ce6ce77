/*
 * Holds one trade fill as fourteen '@'-separated wire fields plus three local-only fields.
 * MyToString writes the wire fields in the order MyPropToString names, and MyReadString reads them
 * back by the same positions, so the three methods must change together. contractName,
 * commodityType and dotNum are neither written nor parsed. They keep their values through a
 * MyReadString and never appear in MyToString.
 */
package com.drateren.beans;

/**
 * 成交信息。contractName、commodityType、dotNum 只在本地使用。
 */
public class FilledResponseInfo implements NetParent {

    /**
     * Fill number, the first field on the wire.
     */
    public String filledNo = "";
    // 系统单号
    public String systemNo = "";
    // 交易所订单号
    public String orderNo = "";
    // 资金账号
    public String accountNo = "";
    // 交易所代码
    public String exchangeCode = "";
    // 合约/证券代码
    public String code = "";
    // 买卖方向 1买 2卖
    public String buySale = "";
    // 开平 1开 2平
    public String addReduce = "";
    // 成交数量
    public String filledNumber = "";
    // 成交价格
    public String filledPrice = "";
    /**
     * Commission, fee currency, and fill date and time are carried as raw strings, with no parsing
     * or format check here.
     */
    public String commsion = "";
    public String feeCurrencyNo = "";
    public String filledDate = "";
    public String filledTime = "";
    // 名称(本地补充)
    public String contractName = "";
    public String commodityType = "";
    // 小数位(本地补充)
    public int dotNum = 0;

    @Override
    public String MyToString() {
        StringBuilder sb = new StringBuilder();
        // Values are joined without escaping, so a value containing '@' would shift every later
        // field when it is read back.
        sb.append(filledNo);
        sb.append("@").append(systemNo);
        sb.append("@").append(orderNo);
        sb.append("@").append(accountNo);
        sb.append("@").append(exchangeCode);
        sb.append("@").append(code);
        sb.append("@").append(buySale);
        sb.append("@").append(addReduce);
        sb.append("@").append(filledNumber);
        sb.append("@").append(filledPrice);
        sb.append("@").append(commsion);
        sb.append("@").append(feeCurrencyNo);
        sb.append("@").append(filledDate);
        sb.append("@").append(filledTime);
        return sb.toString();
    }

    @Override
    public void MyReadString(String info) {
        // 按 MyPropToString 的顺序取值；报文较短时缺少的字段保持原值
        String[] vals = info.split("@", -1);
        // Limit -1 keeps trailing empty strings, and split returns at least one element, so index
        // 0 is present for any non-null info. A message of only ten fields, ending at filledPrice,
        // leaves commsion through filledTime as they were.
        filledNo = vals[0];
        if (vals.length > 1) {
            systemNo = vals[1];
        }
        if (vals.length > 2) {
            orderNo = vals[2];
        }
        if (vals.length > 3) {
            accountNo = vals[3];
        }
        if (vals.length > 4) {
            exchangeCode = vals[4];
        }
        if (vals.length > 5) {
            code = vals[5];
        }
        if (vals.length > 6) {
            buySale = vals[6];
        }
        if (vals.length > 7) {
            addReduce = vals[7];
        }
        if (vals.length > 8) {
            filledNumber = vals[8];
        }
        if (vals.length > 9) {
            filledPrice = vals[9];
        }
        if (vals.length > 10) {
            commsion = vals[10];
        }
        if (vals.length > 11) {
            feeCurrencyNo = vals[11];
        }
        if (vals.length > 12) {
            filledDate = vals[12];
        }
        if (vals.length > 13) {
            filledTime = vals[13];
        }
    }

    @Override
    public String MyPropToString() {
        return "filledNo@systemNo@orderNo@accountNo@exchangeCode@code@buySale@addReduce@filledNumber@filledPrice@commsion@feeCurrencyNo@filledDate@filledTime";
    }

    @Override
    public String toString() {
        return "FilledResponseInfo{" + MyToString() + "}";
    }
}
