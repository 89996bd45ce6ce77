/*
 * ORMLite row in table "mainContract" that maps an exchange and commodity to its current main
 * contract. The string key is supplied by the caller, so rebuilding it from the same exchange and
 * commodity addresses the same row and replaces the stored contract code.
 */
package com.dalverix.android.common.businessmodel.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 主力合约对照：主键 = 交易所 + 品种代码，contractNo 为当前的主力合约代码。
 * 主力合约在界面上以 品种代码 + "0000" 表示。
 */
@DatabaseTable(tableName = "mainContract")
public class MainContractBean {

    /**
     * Not derived here: the exchangeNo and commodityNo setters leave it unchanged, so all three
     * values must be set consistently by the caller.
     */
    @DatabaseField(columnName = "primaryKey", id = true)
    private String primaryKey; //交易所 + 品种代码

    @DatabaseField(columnName = "exchangeNo")
    private String exchangeNo;

    @DatabaseField(columnName = "commodityNo")
    private String commodityNo;

    @DatabaseField(columnName = "contractNo")
    private String contractNo; //主力合约代码

    public String getPrimaryKey() {
        return primaryKey;
    }

    public void setPrimaryKey(String primaryKey) {
        this.primaryKey = primaryKey;
    }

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

    public String getContractNo() {
        return contractNo;
    }

    public void setContractNo(String contractNo) {
        this.contractNo = contractNo;
    }
}
