/*
 * Serves both as an order status push and as a futures or option position entry, sharing the
 * common position fields of UnifiedResponseInfoHold. Its wire record has twenty-one '@'-joined
 * fields that mix its own fields with the inherited contractNo, exchangeNo and currPrice, so a
 * read fills those parent fields directly. The other inherited fields, such as contractName and
 * floatProfit, are not on the wire and MyReadString leaves them unchanged.
 */
package com.drateren.beans;

import com.drateren.Utils;

/**
 * 委托状态推送(StatusStockHK)，也是期权/期货持仓条目。status 为状态序号，-1 表示无序号。
 */
public class OrderStatusInfo extends UnifiedResponseInfoHold implements NetParent {

    // 资金账号
    public String accountNo = "";
    // 交易所订单号
    public String orderNo = "";
    // 系统单号
    public String systemNo = "";
    /**
     * Stays -1 until a record reaching index 3 is read. MyToString writes it as a number, so the
     * default appears as "-1".
     */
    public int status = -1;
    public String state = "";
    // 委托数量
    public String orderNumber = "";
    // 成交数量
    public String filledNumber = "";
    public String filledAdvPrice = "";
    public String isCanceled = "";
    // 买卖方向 1买 2卖
    public String buySale = "";
    public String buyHoldNumber = "";
    public String buyHoldPrice = "";
    public String buyHoldOpenPrice = "";
    public String saleHoldNumber = "";
    public String saleHoldPrice = "";
    public String saleHoldOpenPrice = "";
    public String holdMarginBuy = "";
    public String holdMarginSale = "";

    @Override
    public String MyToString() {
        StringBuilder sb = new StringBuilder();
        sb.append(accountNo);
        sb.append("@").append(orderNo);
        sb.append("@").append(systemNo);
        // status and currPrice are numbers written in Java's default text form: the defaults give
        // -1 and 0.0, and a price of 12.5 gives 12.5.
        sb.append("@").append(status);
        sb.append("@").append(state);
        sb.append("@").append(orderNumber);
        sb.append("@").append(filledNumber);
        sb.append("@").append(filledAdvPrice);
        sb.append("@").append(isCanceled);
        // contractNo, exchangeNo and currPrice are inherited from UnifiedResponseInfoHold and sit
        // at wire indexes 9, 10 and 20.
        sb.append("@").append(contractNo);
        sb.append("@").append(exchangeNo);
        sb.append("@").append(buySale);
        sb.append("@").append(buyHoldNumber);
        sb.append("@").append(buyHoldPrice);
        sb.append("@").append(buyHoldOpenPrice);
        sb.append("@").append(saleHoldNumber);
        sb.append("@").append(saleHoldPrice);
        sb.append("@").append(saleHoldOpenPrice);
        sb.append("@").append(holdMarginBuy);
        sb.append("@").append(holdMarginSale);
        sb.append("@").append(currPrice);
        return sb.toString();
    }

    @Override
    public void MyReadString(String info) {
        // 按 MyPropToString 的顺序取值；报文较短时缺少的字段保持原值
        String[] vals = info.split("@", -1);
        accountNo = vals[0];
        if (vals.length > 1) {
            orderNo = vals[1];
        }
        if (vals.length > 2) {
            systemNo = vals[2];
        }
        if (vals.length > 3) {
            // Only indexes 3 and 20 are converted to numbers, through Utils; every other position
            // is copied as text.
            status = Utils.stringToInt(vals[3]);
        }
        if (vals.length > 4) {
            state = vals[4];
        }
        if (vals.length > 5) {
            orderNumber = vals[5];
        }
        if (vals.length > 6) {
            filledNumber = vals[6];
        }
        if (vals.length > 7) {
            filledAdvPrice = vals[7];
        }
        if (vals.length > 8) {
            isCanceled = vals[8];
        }
        if (vals.length > 9) {
            contractNo = vals[9];
        }
        if (vals.length > 10) {
            exchangeNo = vals[10];
        }
        if (vals.length > 11) {
            buySale = vals[11];
        }
        if (vals.length > 12) {
            buyHoldNumber = vals[12];
        }
        if (vals.length > 13) {
            buyHoldPrice = vals[13];
        }
        if (vals.length > 14) {
            buyHoldOpenPrice = vals[14];
        }
        if (vals.length > 15) {
            saleHoldNumber = vals[15];
        }
        if (vals.length > 16) {
            saleHoldPrice = vals[16];
        }
        if (vals.length > 17) {
            saleHoldOpenPrice = vals[17];
        }
        if (vals.length > 18) {
            holdMarginBuy = vals[18];
        }
        if (vals.length > 19) {
            holdMarginSale = vals[19];
        }
        if (vals.length > 20) {
            // Writes the inherited currPrice, so the parent's price field changes with every
            // record of 21 or more fields.
            currPrice = Utils.stringToDouble(vals[20]);
        }
    }

    @Override
    public String MyPropToString() {
        return "accountNo@orderNo@systemNo@status@state@orderNumber@filledNumber@filledAdvPrice@isCanceled@contractNo@exchangeNo@buySale@buyHoldNumber@buyHoldPrice@buyHoldOpenPrice@saleHoldNumber@saleHoldPrice@saleHoldOpenPrice@holdMarginBuy@holdMarginSale@currPrice";
    }

    /**
     * 合约代码、交易所已是父类字段，无需再填。
     */
    @Override
    public void setSuperMsg() {
    }

    @Override
    public String toString() {
        // Prints the same twenty-one wire fields, without the inherited profit or value fields.
        return "OrderStatusInfo{" + MyToString() + "}";
    }
}
