/*
 * Serialises a stock order request as sixteen '@'-joined fields and reads it back by position.
 * MyToString, MyReadString and MyPropToString must list the fields in the same order, so adding or
 * moving a field means changing all three together.
 */
package com.drateren.beans;

/**
 * 股票下单请求。
 */
public class OrderInfo implements NetParent {

    // 用户名/客户号
    public String userId = "";
    // 资金账号
    public String accountNo = "";
    // 交易所代码
    public String exchangeCode = "";
    // 合约/证券代码
    public String code = "";
    // 开平 1开 2平
    public String addReduce = "";
    // 委托数量
    public String orderNumber = "";
    // 委托价格
    public String orderPrice = "";
    // 买卖方向 1买 2卖
    public String buySale = "";
    public String tradeType = "";
    // 价格类型 1限价 2市价
    public String priceType = "";
    public String htsType = "";
    // 触发价
    public String triggerPrice = "";
    // 有效期
    public String validDate = "";
    public String strategyId = "";
    public String FIsRiskOrder = "";
    // 下单时的行情快照
    public String Box1 = "";

    @Override
    public String MyToString() {
        // No null check is made, so a field set to null is written as the text "null".
        StringBuilder sb = new StringBuilder();
        sb.append(userId);
        sb.append("@").append(accountNo);
        sb.append("@").append(exchangeCode);
        sb.append("@").append(code);
        sb.append("@").append(addReduce);
        sb.append("@").append(orderNumber);
        sb.append("@").append(orderPrice);
        sb.append("@").append(buySale);
        sb.append("@").append(tradeType);
        sb.append("@").append(priceType);
        sb.append("@").append(htsType);
        sb.append("@").append(triggerPrice);
        sb.append("@").append(validDate);
        sb.append("@").append(strategyId);
        sb.append("@").append(FIsRiskOrder);
        // Fields must not contain '@'. One inside an earlier field shifts every later position,
        // and one inside Box1 cuts it short, because MyReadString ignores anything from index 16
        // onward.
        sb.append("@").append(Box1);
        return sb.toString();
    }

    @Override
    public void MyReadString(String info) {
        // 按 MyPropToString 的顺序取值；报文较短时缺少的字段保持原值
        String[] vals = info.split("@", -1);
        // Example: "u1@A1@X1" sets userId, accountNo and exchangeCode to u1, A1 and X1 and leaves
        // code through Box1 as they were. "u1@" sets accountNo to "" because limit -1 keeps the
        // empty tail.
        userId = vals[0];
        if (vals.length > 1) {
            accountNo = vals[1];
        }
        if (vals.length > 2) {
            exchangeCode = vals[2];
        }
        if (vals.length > 3) {
            code = vals[3];
        }
        if (vals.length > 4) {
            addReduce = vals[4];
        }
        if (vals.length > 5) {
            orderNumber = vals[5];
        }
        if (vals.length > 6) {
            orderPrice = vals[6];
        }
        if (vals.length > 7) {
            buySale = vals[7];
        }
        if (vals.length > 8) {
            tradeType = vals[8];
        }
        if (vals.length > 9) {
            priceType = vals[9];
        }
        if (vals.length > 10) {
            htsType = vals[10];
        }
        if (vals.length > 11) {
            triggerPrice = vals[11];
        }
        if (vals.length > 12) {
            validDate = vals[12];
        }
        if (vals.length > 13) {
            strategyId = vals[13];
        }
        if (vals.length > 14) {
            FIsRiskOrder = vals[14];
        }
        if (vals.length > 15) {
            Box1 = vals[15];
        }
    }

    @Override
    public String MyPropToString() {
        // Each name's index here equals its index in MyReadString; for example, buySale is index
        // 7.
        return "userId@accountNo@exchangeCode@code@addReduce@orderNumber@orderPrice@buySale@tradeType@priceType@htsType@triggerPrice@validDate@strategyId@FIsRiskOrder@Box1";
    }

    @Override
    public String toString() {
        return "OrderInfo{" + MyToString() + "}";
    }
}
