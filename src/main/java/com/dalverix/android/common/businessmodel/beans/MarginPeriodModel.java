/*
 * Pairs a borrow-period label with the MarketContract quote that carries its rate. The setter
 * keeps the quote reference it is given, so later changes to that object show through here.
 */
package com.dalverix.android.common.businessmodel.beans;

/**
 * 融券的一个借券期限(Global.BorrowDays 中的一项)及其费率盘口行情。
 */
public class MarginPeriodModel {

    private String period;
    private MarketContract marketContract;

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public MarketContract getMarketContract() {
        return marketContract;
    }

    public void setMarketContract(MarketContract marketContract) {
        this.marketContract = marketContract;
    }
}
