/*
 * Holds one order as returned by order placement or the order list: thirty-one wire fields written
 * and read by position, plus local fields that neither wire method touches. MyReadString updates
 * only the positions present, so a record can be refreshed from a shorter reply without losing
 * later values. getOrderStateCodeFromDescription maps the orderState text back to a status code.
 */
package com.drateren.beans;

/**
 * 委托信息(下单返回、委托列表)。contractName、commodityType、dotNum、statusSeq、isChekc 只在本地使用，不上 MyToString 报文。
 */
public class OrderResponseInfo implements NetParent {

    // 用户名/客户号
    public String userId = "";
    // 系统单号
    public String systemNo = "";
    // 本地单号
    public String localNo = "";
    // 交易所订单号
    public String orderNo = "";
    public String origOrderNo = "";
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
    // 委托数量
    public String orderNumber = "";
    // 委托价格
    public String orderPrice = "";
    // 成交数量
    public String filledNumber = "";
    // 成交价格
    public String filledPrice = "";
    // 委托状态(描述)
    public String orderState = "";
    public String tradeType = "";
    // 价格类型 1限价 2市价
    public String priceType = "";
    public String htsType = "";
    // 触发价
    public String triggerPrice = "";
    // 有效期
    public String validDate = "";
    public String strategyId = "";
    public String orderMethod = "";
    public String acceptType = "";
    public String orderDate = "";
    public String orderTime = "";
    public String cancelTime = "";
    public String cancelUserId = "";
    /**
     * Wire index 27. This field is separate from the errorCode in the NetInfo head.
     */
    public String errorCode = "";
    public String FIsRiskOrder = "";
    public String MaxShow = "";
    public String MinQty = "";
    // 名称(本地补充)
    public String contractName = "";
    /**
     * This field and those below are assigned by neither MyToString nor MyReadString, so a re-read
     * leaves them unchanged.
     */
    public String commodityType = "";
    // 小数位(本地补充)
    public int dotNum = 0;
    public int statusSeq = 0;
    public boolean isChekc = false;

    @Override
    public String MyToString() {
        StringBuilder sb = new StringBuilder();
        // Thirty-one fields joined by thirty '@'. buySale comes before addReduce here, the reverse
        // of OrderInfo, so the two layouts must not be mixed.
        sb.append(userId);
        sb.append("@").append(systemNo);
        sb.append("@").append(localNo);
        sb.append("@").append(orderNo);
        sb.append("@").append(origOrderNo);
        sb.append("@").append(accountNo);
        sb.append("@").append(exchangeCode);
        sb.append("@").append(code);
        sb.append("@").append(buySale);
        sb.append("@").append(addReduce);
        sb.append("@").append(orderNumber);
        sb.append("@").append(orderPrice);
        sb.append("@").append(filledNumber);
        sb.append("@").append(filledPrice);
        sb.append("@").append(orderState);
        sb.append("@").append(tradeType);
        sb.append("@").append(priceType);
        sb.append("@").append(htsType);
        sb.append("@").append(triggerPrice);
        sb.append("@").append(validDate);
        sb.append("@").append(strategyId);
        sb.append("@").append(orderMethod);
        sb.append("@").append(acceptType);
        sb.append("@").append(orderDate);
        sb.append("@").append(orderTime);
        sb.append("@").append(cancelTime);
        sb.append("@").append(cancelUserId);
        sb.append("@").append(errorCode);
        sb.append("@").append(FIsRiskOrder);
        sb.append("@").append(MaxShow);
        sb.append("@").append(MinQty);
        return sb.toString();
    }

    @Override
    public void MyReadString(String info) {
        // 按 MyPropToString 的顺序取值；报文较短时缺少的字段保持原值
        String[] vals = info.split("@", -1);
        // Indexes follow MyPropToString: errorCode is 27 and MinQty is 30. A reply of 29 fields
        // (indexes 0 to 28) updates everything through FIsRiskOrder and leaves MaxShow and MinQty
        // as they were.
        userId = vals[0];
        if (vals.length > 1) {
            systemNo = vals[1];
        }
        if (vals.length > 2) {
            localNo = vals[2];
        }
        if (vals.length > 3) {
            orderNo = vals[3];
        }
        if (vals.length > 4) {
            origOrderNo = vals[4];
        }
        if (vals.length > 5) {
            accountNo = vals[5];
        }
        if (vals.length > 6) {
            exchangeCode = vals[6];
        }
        if (vals.length > 7) {
            code = vals[7];
        }
        if (vals.length > 8) {
            buySale = vals[8];
        }
        if (vals.length > 9) {
            addReduce = vals[9];
        }
        if (vals.length > 10) {
            orderNumber = vals[10];
        }
        if (vals.length > 11) {
            orderPrice = vals[11];
        }
        if (vals.length > 12) {
            filledNumber = vals[12];
        }
        if (vals.length > 13) {
            filledPrice = vals[13];
        }
        if (vals.length > 14) {
            // Index 14 carries a state description rather than a code;
            // getOrderStateCodeFromDescription converts it.
            orderState = vals[14];
        }
        if (vals.length > 15) {
            tradeType = vals[15];
        }
        if (vals.length > 16) {
            priceType = vals[16];
        }
        if (vals.length > 17) {
            htsType = vals[17];
        }
        if (vals.length > 18) {
            triggerPrice = vals[18];
        }
        if (vals.length > 19) {
            validDate = vals[19];
        }
        if (vals.length > 20) {
            strategyId = vals[20];
        }
        if (vals.length > 21) {
            orderMethod = vals[21];
        }
        if (vals.length > 22) {
            acceptType = vals[22];
        }
        if (vals.length > 23) {
            orderDate = vals[23];
        }
        if (vals.length > 24) {
            orderTime = vals[24];
        }
        if (vals.length > 25) {
            cancelTime = vals[25];
        }
        if (vals.length > 26) {
            cancelUserId = vals[26];
        }
        if (vals.length > 27) {
            errorCode = vals[27];
        }
        if (vals.length > 28) {
            FIsRiskOrder = vals[28];
        }
        if (vals.length > 29) {
            MaxShow = vals[29];
        }
        if (vals.length > 30) {
            MinQty = vals[30];
        }
    }

    @Override
    public String MyPropToString() {
        // Keep this list in the same order as MyToString and MyReadString; for example, index 15
        // is tradeType in all three.
        return "userId@systemNo@localNo@orderNo@origOrderNo@accountNo@exchangeCode@code@buySale@addReduce@orderNumber@orderPrice@filledNumber@filledPrice@orderState@tradeType@priceType@htsType@triggerPrice@validDate@strategyId@orderMethod@acceptType@orderDate@orderTime@cancelTime@cancelUserId@errorCode@FIsRiskOrder@MaxShow@MinQty";
    }

    /**
     * 由委托状态描述反查状态代码(见 {@link Constants#tradeStatusByNum})。
     */
    public String getOrderStateCodeFromDescription() {
        // Uses orderState alone, so the result is only as current as the last MyReadString that
        // reached index 14.
        return Constants.getStatusCodeByDescription(orderState);
    }

    @Override
    public String toString() {
        // Shows only the thirty-one wire fields; contractName, commodityType, dotNum, statusSeq
        // and isChekc do not appear.
        return "OrderResponseInfo{" + MyToString() + "}";
    }
}
