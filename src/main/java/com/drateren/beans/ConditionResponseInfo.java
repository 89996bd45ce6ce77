/*
 * Holds one cloud condition order together with its stop-loss and take-profit settings, and
 * converts it to and from an '@'-separated string of twenty-eight fields in the order
 * MyPropToString lists. Every field, prices and quantities included, is a String, so MyReadString
 * copies elements as they come and nothing is parsed or validated here. Unlike the borrow beans,
 * the locally supplied name is part of the string. Implementing Serializable also lets standard
 * Java object serialization carry every field.
 */
package com.drateren.beans;

import java.io.Serializable;

/**
 * 云条件单(条件单 + 止盈止损)。可作为 Intent extra 传递。
 */
public class ConditionResponseInfo implements NetParent, Serializable {

    /**
     * The tj-prefixed fields are elements 0 to 16 of the string, with exchangeNo and contractNo at
     * 3 and 4 among them.
     */
    public String tjSequence = "";
    public String tjLocalNo = "";
    public String tjStatus = "";
    // 交易所代码
    public String exchangeNo = "";
    public String contractNo = "";
    public String tjTriggerMethod = "";
    public String tjTriggerCondition = "";
    public String tjTriggerCompare = "";
    /**
     * Prices are kept as text, so "10.50" round-trips exactly; a double field, as in the borrow
     * beans, would come back as "10.5".
     */
    public String tjTriggerPrice = "";
    public String tjTriggerTime = "";
    public String tjOrderDirect = "";
    public String tjOrderType = "";
    public String tjOrderPrice = "";
    public String tjOrderQuentity = "";
    public String tjOrderValidate = "";
    public String tjAcceptTime = "";
    public String tjRealTriggerTime = "";
    /**
     * Elements 17 to 26 start here. localNo at 18 and status at 20 are separate from tjLocalNo at
     * 1 and tjStatus at 2, and each is read from its own position.
     */
    public String yingsunNo = "";
    // 本地单号
    public String localNo = "";
    public String frontId = "";
    public String status = "";
    public String openPrice = "";
    public String stopLossPrice = "";
    public String stopLossDot = "";
    public String stopProfitPrice = "";
    public String stopProfitDot = "";
    public String tracePriceDiff = "";
    // 名称(本地补充)
    public String contractName = "";

    @Override
    public String MyToString() {
        StringBuilder sb = new StringBuilder();
        sb.append(tjSequence);
        sb.append("@").append(tjLocalNo);
        sb.append("@").append(tjStatus);
        sb.append("@").append(exchangeNo);
        sb.append("@").append(contractNo);
        sb.append("@").append(tjTriggerMethod);
        sb.append("@").append(tjTriggerCondition);
        sb.append("@").append(tjTriggerCompare);
        sb.append("@").append(tjTriggerPrice);
        sb.append("@").append(tjTriggerTime);
        sb.append("@").append(tjOrderDirect);
        sb.append("@").append(tjOrderType);
        sb.append("@").append(tjOrderPrice);
        sb.append("@").append(tjOrderQuentity);
        sb.append("@").append(tjOrderValidate);
        sb.append("@").append(tjAcceptTime);
        sb.append("@").append(tjRealTriggerTime);
        sb.append("@").append(yingsunNo);
        sb.append("@").append(localNo);
        sb.append("@").append(frontId);
        sb.append("@").append(status);
        sb.append("@").append(openPrice);
        sb.append("@").append(stopLossPrice);
        sb.append("@").append(stopLossDot);
        sb.append("@").append(stopProfitPrice);
        sb.append("@").append(stopProfitDot);
        sb.append("@").append(tracePriceDiff);
        // contractName is written last, at element 27, so unlike commodityName in the borrow beans
        // it survives a round trip through the string.
        sb.append("@").append(contractName);
        return sb.toString();
    }

    @Override
    public void MyReadString(String info) {
        // 按 MyPropToString 的顺序取值；报文较短时缺少的字段保持原值
        String[] vals = info.split("@", -1);
        // Example: a 21-element string that ends at status fills tjSequence through status, while
        // openPrice, the stop fields, tracePriceDiff and contractName keep their old values. An
        // empty element still overwrites its field with "".
        tjSequence = vals[0];
        if (vals.length > 1) {
            tjLocalNo = vals[1];
        }
        if (vals.length > 2) {
            tjStatus = vals[2];
        }
        if (vals.length > 3) {
            exchangeNo = vals[3];
        }
        if (vals.length > 4) {
            contractNo = vals[4];
        }
        if (vals.length > 5) {
            tjTriggerMethod = vals[5];
        }
        if (vals.length > 6) {
            tjTriggerCondition = vals[6];
        }
        if (vals.length > 7) {
            tjTriggerCompare = vals[7];
        }
        if (vals.length > 8) {
            tjTriggerPrice = vals[8];
        }
        if (vals.length > 9) {
            tjTriggerTime = vals[9];
        }
        if (vals.length > 10) {
            tjOrderDirect = vals[10];
        }
        if (vals.length > 11) {
            tjOrderType = vals[11];
        }
        if (vals.length > 12) {
            tjOrderPrice = vals[12];
        }
        if (vals.length > 13) {
            tjOrderQuentity = vals[13];
        }
        if (vals.length > 14) {
            tjOrderValidate = vals[14];
        }
        if (vals.length > 15) {
            tjAcceptTime = vals[15];
        }
        if (vals.length > 16) {
            tjRealTriggerTime = vals[16];
        }
        if (vals.length > 17) {
            yingsunNo = vals[17];
        }
        if (vals.length > 18) {
            localNo = vals[18];
        }
        if (vals.length > 19) {
            frontId = vals[19];
        }
        if (vals.length > 20) {
            status = vals[20];
        }
        if (vals.length > 21) {
            openPrice = vals[21];
        }
        if (vals.length > 22) {
            stopLossPrice = vals[22];
        }
        if (vals.length > 23) {
            stopLossDot = vals[23];
        }
        if (vals.length > 24) {
            stopProfitPrice = vals[24];
        }
        if (vals.length > 25) {
            stopProfitDot = vals[25];
        }
        if (vals.length > 26) {
            tracePriceDiff = vals[26];
        }
        if (vals.length > 27) {
            contractName = vals[27];
        }
    }

    /**
     * The list has twenty-eight names matching indices 0 to 27 in MyReadString. A new field must
     * go into the same position here, in MyToString and as a new length check, or every later
     * value shifts.
     */
    @Override
    public String MyPropToString() {
        return "tjSequence@tjLocalNo@tjStatus@exchangeNo@contractNo@tjTriggerMethod@tjTriggerCondition@tjTriggerCompare@tjTriggerPrice@tjTriggerTime@tjOrderDirect@tjOrderType@tjOrderPrice@tjOrderQuentity@tjOrderValidate@tjAcceptTime@tjRealTriggerTime@yingsunNo@localNo@frontId@status@openPrice@stopLossPrice@stopLossDot@stopProfitPrice@stopProfitDot@tracePriceDiff@contractName";
    }

    @Override
    public String toString() {
        return "ConditionResponseInfo{" + MyToString() + "}";
    }
}
