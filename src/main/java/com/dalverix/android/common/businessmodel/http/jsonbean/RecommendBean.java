/*
 * Three String fields from the server plus one local flag, all with bare accessors; commodityType
 * is a String, so its values are text rather than numbers.
 */
package com.dalverix.android.common.businessmodel.http.jsonbean;

import java.io.Serializable;

/**
 * 自选为空时后台推荐的合约：commodityType "0" 为期货(外汇)，其它为股票；
 * isCheck 为本地勾选状态，不来自后台。
 */
public class RecommendBean implements Serializable {

    private String exchangeNo;
    private String commodityNo;
    private String commodityType;
    /**
     * Because the field is transient, Java serialization skips it and Gson excludes it by default.
     * The flag is therefore never read from or written to JSON, and it is false again after
     * deserialization.
     */
    private transient boolean isCheck;

    public String getExchangeNo() {
        return exchangeNo;
    }

    public void setExchangeNo(String exchangeNo) {
        this.exchangeNo = exchangeNo;
    }

    public String getCommodityNo() {
        return commodityNo;
    }

    public void setCommodityNo(String commodityNo) {
        this.commodityNo = commodityNo;
    }

    public String getCommodityType() {
        return commodityType;
    }

    public void setCommodityType(String commodityType) {
        this.commodityType = commodityType;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }
}
