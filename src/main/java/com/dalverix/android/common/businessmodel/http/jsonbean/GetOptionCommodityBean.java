/*
 * The Gson target for one row of the option-commodity sync: ReqSqliteDataUtil.parse turns the
 * reply's data array into a list of these and stores it through OptionCommodityDao.addAll. No
 * @SerializedName is used, so each JSON key must equal a field name exactly to be filled.
 */
package com.dalverix.android.common.businessmodel.http.jsonbean;

import java.io.Serializable;

/**
 * 期权品种接口返回的一行：期权品种号、名称、交易所、对应期货合约和更新时间。
 */
public class GetOptionCommodityBean implements Serializable {

    /**
     * code and optionCommodityNo are separate fields, and both are kept exactly as received.
     */
    private String code;
    private String commodityName;
    private String exchangeNo;
    private String futuresCode;
    private String optionCommodityNo;
    /**
     * updateTime is kept as raw text; nothing here parses it as a date or time.
     */
    private String updateTime;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCommodityName() {
        return commodityName;
    }

    public void setCommodityName(String commodityName) {
        this.commodityName = commodityName;
    }

    public String getExchangeNo() {
        return exchangeNo;
    }

    public void setExchangeNo(String exchangeNo) {
        this.exchangeNo = exchangeNo;
    }

    public String getFuturesCode() {
        return futuresCode;
    }

    public void setFuturesCode(String futuresCode) {
        this.futuresCode = futuresCode;
    }

    public String getOptionCommodityNo() {
        return optionCommodityNo;
    }

    public void setOptionCommodityNo(String optionCommodityNo) {
        this.optionCommodityNo = optionCommodityNo;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}

