/*
 * ORMLite row in table "optionCommodity" describing one option commodity, keyed by a
 * caller-supplied code. Besides plain getters and setters, the class keeps one lazily created
 * static instance that callers refill and save row by row, so any value set on it stays until it
 * is overwritten.
 */
package com.dalverix.android.common.businessmodel.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 期权品种：code 为主键，optionCommodityNo 期权品种号，futuresCode 标的期货合约(品种号+月份)，delFlag "1" 表示已删除。
 */
@DatabaseTable(tableName = "optionCommodity")
public class OptionCommodityBean {

    /**
     * id = true makes code the row identity, so refilling the shared instance with a new code
     * addresses a different row.
     */
    @DatabaseField(columnName = "code", id = true)
    private String code; //主键

    @DatabaseField(columnName = "commodityName")
    private String commodityName; //品种名称

    @DatabaseField(columnName = "exchangeNo")
    private String exchangeNo; //交易所

    @DatabaseField(columnName = "futuresCode")
    private String futuresCode; //标的期货合约

    @DatabaseField(columnName = "optionCommodityNo")
    private String optionCommodityNo; //期权品种号

    @DatabaseField(columnName = "month")
    private String month; //月份

    @DatabaseField(columnName = "updateTime")
    private String updateTime; //更新时间

    /**
     * Kept as text, so a deleted check is a string comparison, not a boolean test.
     */
    @DatabaseField(columnName = "delFlag")
    private String delFlag; //删除标志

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

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getDelFlag() {
        return delFlag;
    }

    public void setDelFlag(String delFlag) {
        this.delFlag = delFlag;
    }

    /**
     * Shared by every caller of getInstence; fields left over from a previous fill remain unless
     * the next fill overwrites them.
     */
    private static OptionCommodityBean optionCommodityBean;

    /**
     * 共享的一个实例(逐行写库时反复填充再保存)。
     */
    public static OptionCommodityBean getInstence() {
        // Created on the first call only; every later call returns that same object.
        if (optionCommodityBean == null) {
            optionCommodityBean = new OptionCommodityBean();
        }
        return optionCommodityBean;
    }
}
