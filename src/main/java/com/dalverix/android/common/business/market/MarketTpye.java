/*
 * Lists the categories that code branches on for each contract. The nested enum groups accounts at
 * a coarser level, including a unified one.
 */
package com.dalverix.android.common.business.market;

/**
 * 合约所属的行情类型(MarketUtils.getType)；DEFAUTE 表示未知/未开放的商品。
 */
public enum MarketTpye {
    FUTURE,
    CFUTURE,
    HK_STOCK,
    US_STOCK,
    HS_STOCK,
    STOCK_OPTION,
    DEFAUTE;

    /**
     * 交易账户的大类：期货、股票、国内期货、统一账户。
     */
    public enum GeneralType {
        FUTURE,
        STOCK,
        CFUTURE,
        UNIFIED
    }
}
