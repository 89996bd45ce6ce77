/*
 * Plain getter/setter bean for one stock-suspension result: exchange, stock code, and an enabled
 * flag kept as a raw string that callers compare themselves. Nothing here checks or converts the
 * values.
 */
package com.dalverix.android.common.businessmodel.beans;

/**
 * 股票停牌查询的返回：交易所、股票代码，enabled 为 "S" 表示停牌。
 */
public class GetStopPaiModel {

    private String exchangeNo;
    private String stockNo;
    private String enabled;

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

    public String getEnabled() {
        return enabled;
    }

    public void setEnabled(String enabled) {
        this.enabled = enabled;
    }
}
