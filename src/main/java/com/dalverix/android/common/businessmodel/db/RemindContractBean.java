/*
 * Maps one row of the ORMLite table "remindcontract", keyed by a string primaryKey that the caller
 * supplies. Each row records a contract, its exchange and name, prices held as text and trigger
 * conditions. It also keeps three pairs of a subscription id and a trigger-time entry, for the low
 * price, the high price and guadanNum. The class has only plain accessors and no declared
 * constructor, so ORMLite uses the implicit no-argument one.
 */
package com.dalverix.android.common.businessmodel.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "remindcontract")
public class RemindContractBean {

    /**
     * With id = true and no generation, the key must be set before saving, and two beans with the
     * same key address the same row.
     */
    @DatabaseField(columnName = "primaryKey", id = true)
    private String primaryKey;//主键

    @DatabaseField(columnName = "contractNo")
    private String contractNo;

    @DatabaseField(columnName = "exchangeNo")
    private String exchangeNo;

    @DatabaseField(columnName = "contractName")
    private String contractName;

    /**
     * Prices are kept as strings, so any ordering done on this text is lexicographic: "9" sorts
     * after "10". Numeric comparison needs parsing first.
     */
    @DatabaseField(columnName = "highPrice")
    private String highPrice;  //最高价

    @DatabaseField(columnName = "lowPrice")
    private String lowPrice;  //最低价

    @DatabaseField(columnName = "lastPrice")
    private String lastPrice;  //最新价

    /**
     * Stored as text like the other prices and never checked against lastPrice here.
     */
    @DatabaseField(columnName = "triggerPrice")
    private String triggerPrice; //触发条件 价格

    /**
     * Kept separate from insertTime, which records when the row was written.
     */
    @DatabaseField(columnName = "triggerTime")
    private String triggerTime; // 触发条件 时间

    @DatabaseField(columnName = "insertTime")
    private String insertTime; // 数据插入时间

    @DatabaseField(columnName = "commodityType")
    private String commodityType; //商品种类

    /**
     * Stored as a boolean column and defaults to false when a row is created without setting it.
     */
    @DatabaseField(columnName = "isOption") //是否是自选
    private boolean isOption;

    @DatabaseField(columnName = "guadanNum")
    private String guadanNum; // 挂单数量

    /**
     * Subscription id for the low-price condition; it pairs with triggerTimePriceLow.
     */
    @DatabaseField(columnName = "subscribeIdPriceLow")
    private String subscribeIdPriceLow; // 订阅id

    /**
     * Subscription id for the high-price condition; it pairs with triggerTimePriceHeight.
     */
    @DatabaseField(columnName = "subscribeIdPriceHeight")
    private String subscribeIdPriceHeight; // 订阅id

    /**
     * Subscription id for the guadanNum condition; it pairs with triggerTimeGuadanNum.
     */
    @DatabaseField(columnName = "subscribeIdGuadanNum")
    private String subscribeIdGuadanNum; // 订阅id

    /**
     * Trigger-time entry for the low-price condition, held as text.
     */
    @DatabaseField(columnName = "triggerTimePriceLow")
    private String triggerTimePriceLow; // 触发时间数据

    /**
     * Trigger-time entry for the high-price condition, held as text.
     */
    @DatabaseField(columnName = "triggerTimePriceHeight")
    private String triggerTimePriceHeight; // 触发时间数据

    @DatabaseField(columnName = "triggerTimeGuadanNum")
    private String triggerTimeGuadanNum; // 触发时间数据--挂单数量

    public String getPrimaryKey() {
        return primaryKey;
    }

    public void setPrimaryKey(String primaryKey) {
        this.primaryKey = primaryKey;
    }

    public String getContractNo() {
        return contractNo;
    }

    public void setContractNo(String contractNo) {
        this.contractNo = contractNo;
    }

    public String getExchangeNo() {
        return exchangeNo;
    }

    public void setExchangeNo(String exchangeNo) {
        this.exchangeNo = exchangeNo;
    }

    public String getContractName() {
        return contractName;
    }

    public void setContractName(String contractName) {
        this.contractName = contractName;
    }

    public String getHighPrice() {
        return highPrice;
    }

    public void setHighPrice(String highPrice) {
        this.highPrice = highPrice;
    }

    public String getLowPrice() {
        return lowPrice;
    }

    public void setLowPrice(String lowPrice) {
        this.lowPrice = lowPrice;
    }

    public String getLastPrice() {
        return lastPrice;
    }

    public void setLastPrice(String lastPrice) {
        this.lastPrice = lastPrice;
    }

    public String getTriggerPrice() {
        return triggerPrice;
    }

    public void setTriggerPrice(String triggerPrice) {
        this.triggerPrice = triggerPrice;
    }

    public String getTriggerTime() {
        return triggerTime;
    }

    public void setTriggerTime(String triggerTime) {
        this.triggerTime = triggerTime;
    }

    public String getInsertTime() {
        return insertTime;
    }

    public void setInsertTime(String insertTime) {
        this.insertTime = insertTime;
    }

    public String getCommodityType() {
        return commodityType;
    }

    public void setCommodityType(String commodityType) {
        this.commodityType = commodityType;
    }

    /**
     * The Java boolean naming convention gives isOption and setOption for the field isOption.
     */
    public boolean isOption() {
        return isOption;
    }

    public void setOption(boolean option) {
        isOption = option;
    }

    /**
     * The setter comes before the getter here, and this order has no effect on behaviour.
     */
    public void setGuadanNum(String guadanNum) {
        this.guadanNum = guadanNum;
    }

    public String getGuadanNum() {
        return guadanNum;
    }

    public String getSubscribeIdPriceLow() {
        return subscribeIdPriceLow;
    }

    public void setSubscribeIdPriceLow(String subscribeIdPriceLow) {
        this.subscribeIdPriceLow = subscribeIdPriceLow;
    }

    public String getSubscribeIdPriceHeight() {
        return subscribeIdPriceHeight;
    }

    public void setSubscribeIdPriceHeight(String subscribeIdPriceHeight) {
        this.subscribeIdPriceHeight = subscribeIdPriceHeight;
    }

    public String getSubscribeIdGuadanNum() {
        return subscribeIdGuadanNum;
    }

    public void setSubscribeIdGuadanNum(String subscribeIdGuadanNum) {
        this.subscribeIdGuadanNum = subscribeIdGuadanNum;
    }

    /**
     * The high-price accessors come before the low-price ones, unlike the field order.
     */
    public String getTriggerTimePriceHeight() {
        return triggerTimePriceHeight;
    }

    public void setTriggerTimePriceHeight(String triggerTimePriceHeight) {
        this.triggerTimePriceHeight = triggerTimePriceHeight;
    }

    public String getTriggerTimePriceLow() {
        return triggerTimePriceLow;
    }

    public void setTriggerTimePriceLow(String triggerTimePriceLow) {
        this.triggerTimePriceLow = triggerTimePriceLow;
    }

    public String getTriggerTimeGuadanNum() {
        return triggerTimeGuadanNum;
    }

    public void setTriggerTimeGuadanNum(String triggerTimeGuadanNum) {
        this.triggerTimeGuadanNum = triggerTimeGuadanNum;
    }
}
