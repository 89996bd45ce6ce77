/*
 * ORMLite row in table "stockFee" linking a fund account and a combined exchange-plus-stock-type
 * key to a fee currency. Ids are generated on insert, so repeated inserts of the same pair add new
 * rows.
 */
package com.dalverix.android.common.businessmodel.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 股票手续费(GetFeeStLs)：按 资金账号 + 交易所+股票类别 存，界面只取币种。
 */
@DatabaseTable(tableName = "stockFee")
public class StockFeeBean {

    @DatabaseField(columnName = "id", generatedId = true)
    private int id; //自增主键

    @DatabaseField(columnName = "clientNo", index = true)
    private String clientNo; //资金账号

    /**
     * One string carries both parts joined together, so a lookup must build exactly the same
     * combined string to match.
     */
    @DatabaseField(columnName = "exchangeType")
    private String exchangeType; //交易所 + 股票类别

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

    public String getExchangeType() {
        return exchangeType;
    }

    public void setExchangeType(String exchangeType) {
        this.exchangeType = exchangeType;
    }

    public String getCurrencyNo() {
        return currencyNo;
    }

    public void setCurrencyNo(String currencyNo) {
        this.currencyNo = currencyNo;
    }

}
