/*
 * ORMLite row in table "futuresFee" tying a fund account and a commodity to its fee currency. The
 * id is generated by the database and no other column is unique, so inserting the same account and
 * commodity twice yields two rows unless the older rows are removed first.
 */
package com.dalverix.android.common.businessmodel.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 期货手续费(GetFeeList)：按 资金账号 + 品种 存，界面只取币种。
 */
@DatabaseTable(tableName = "futuresFee")
public class FuturesFeeBean {

    /**
     * generatedId makes the database assign id on create; a new bean reads 0 until it has been
     * saved.
     */
    @DatabaseField(columnName = "id", generatedId = true)
    private int id; //自增主键

    /**
     * index = true adds a database index on clientNo, so queries for one fund account's fees do
     * not scan the whole table.
     */
    @DatabaseField(columnName = "clientNo", index = true)
    private String clientNo; //资金账号

    @DatabaseField(columnName = "exchangeNo")
    private String exchangeNo; //交易所

    @DatabaseField(columnName = "commodityNo")
    private String commodityNo; //品种

    @DatabaseField(columnName = "currencyNo")
    private String currencyNo; //手续费币种

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getClientNo() {
        return clientNo;
    }

    public void setClientNo(String clientNo) {
        this.clientNo = clientNo;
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

    public String getCurrencyNo() {
        return currencyNo;
    }

    public void setCurrencyNo(String currencyNo) {
        this.currencyNo = currencyNo;
    }

}
