/*
 * ORMLite row in table "stock" for one listed stock, also Serializable so whole instances can go
 * through Java serialization. Each column is a plain field with a getter and setter and no
 * validation. Flag-like columns mix types, some being "1"-style strings and others booleans, so
 * readers must check a field's type before testing it. The primary key is supplied by the caller.
 */
package com.dalverix.android.common.businessmodel.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 股票(含港股、美股、沪深通)：主键 = 交易所 + 股票代码。
 */
@DatabaseTable(tableName = "stock")
public class StockBean implements Serializable {

    /**
     * Set directly rather than built from exchangeNo and stockNo; neither setter updates it, so
     * keep all three consistent when editing a row.
     */
    @DatabaseField(columnName = "exchange_Contract", id = true)
    private String exchange_Contract; //主键

    @DatabaseField(columnName = "exchangeNo")
    private String exchangeNo; //交易所

    @DatabaseField(columnName = "stockNo")
    private String stockNo; //股票代码

    @DatabaseField(columnName = "stockName")
    private String stockName; //股票名称

    @DatabaseField(columnName = "stockType")
    private String stockType; //股票类别

    @DatabaseField(columnName = "currencyNo")
    private String currencyNo; //币种

    /**
     * Kept as text, so any share-count arithmetic must parse it first; a non-numeric value fails
     * at that parse, not when the row is saved.
     */
    @DatabaseField(columnName = "lotSize")
    private String lotSize; //每手股数

    @DatabaseField(columnName = "upperTickCode")
    private String upperTickCode; //价位表代码

    @DatabaseField(columnName = "canSell")
    private String canSell; //是否可融券："1" 可融券

    @DatabaseField(columnName = "marginAble")
    private boolean marginAble; //是否可融资融券

    @DatabaseField(columnName = "haveStockOption")
    private boolean haveStockOption; //是否有股票期权

    @DatabaseField(columnName = "pinkSheet")
    private String pinkSheet; //是否粉单："1" 是

    /**
     * Number of price decimal places, e.g. 2 shows a price of 10.5 as 10.50.
     */
    @DatabaseField(columnName = "dotNum")
    private int dotNum; //价格小数位数

    public String getExchange_Contract() {
        return exchange_Contract;
    }

    public void setExchange_Contract(String exchange_Contract) {
        this.exchange_Contract = exchange_Contract;
    }

    public String getExchangeNo() {
        return exchangeNo;
    }

    public void setExchangeNo(String exchangeNo) {
        this.exchangeNo = exchangeNo;
    }

    public String getStockNo() {
        return stockNo;
    }

    public void setStockNo(String stockNo) {
        this.stockNo = stockNo;
    }

    public String getStockName() {
        return stockName;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }

    public String getStockType() {
        return stockType;
    }

    public void setStockType(String stockType) {
        this.stockType = stockType;
    }

    public String getCurrencyNo() {
        return currencyNo;
    }

    public void setCurrencyNo(String currencyNo) {
        this.currencyNo = currencyNo;
    }

    public String getLotSize() {
        return lotSize;
    }

    public void setLotSize(String lotSize) {
        this.lotSize = lotSize;
    }

    public String getUpperTickCode() {
        return upperTickCode;
    }

    public void setUpperTickCode(String upperTickCode) {
        this.upperTickCode = upperTickCode;
    }

    public String getCanSell() {
        return canSell;
    }

    public void setCanSell(String canSell) {
        this.canSell = canSell;
    }

    public boolean isMarginAble() {
        return marginAble;
    }

    public void setMarginAble(boolean marginAble) {
        this.marginAble = marginAble;
    }

    public boolean isHaveStockOption() {
        return haveStockOption;
    }

    public void setHaveStockOption(boolean haveStockOption) {
        this.haveStockOption = haveStockOption;
    }

    /**
     * Returns the stored String despite the "is" prefix; compare it with "1" instead of treating
     * it as a boolean.
     */
    public String isPinkSheet() {
        return pinkSheet;
    }

    public void setPinkSheet(String pinkSheet) {
        this.pinkSheet = pinkSheet;
    }

    public int getDotNum() {
        return dotNum;
    }

    public void setDotNum(int dotNum) {
        this.dotNum = dotNum;
    }

}
