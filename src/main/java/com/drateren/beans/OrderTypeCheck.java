/*
 * Decides from the exchange code and the stock and option flags whether a price type may be used
 * for an order. It returns false for any unknown type, such as 0 or 5.
 */
package com.drateren.beans;

/**
 * 下单前检查交易所/品种是否支持所选价格类型(1 限价，2 市价，3 限价止损，4 止损)。
 * 限价单都支持；上期能源(NY-INE)与期权不接受市价单；证券与期权不接受止损类委托。
 */
public class OrderTypeCheck {

    public static final int PRICE_TYPE_LIMIT = 1;
    public static final int PRICE_TYPE_MARKET = 2;
    public static final int PRICE_TYPE_STOP_LIMIT = 3;
    public static final int PRICE_TYPE_STOP = 4;

    /**
     * The market-order rule matches exchanges with exact, case-sensitive equals, so a null
     * exchangeNo matches none of them.
     */
    private static final String[] NO_MARKET_ORDER_EXCHANGES = {"NY-INE"};

    /**
     * @param exchangeNo  交易所代码
     * @param commodityNo 品种代码
     * @param priceType   价格类型
     * @param tradeType   委托类别(1 普通委托)，各类别支持的价格类型相同
     * @param isStock     是否证券
     * @param isOption    是否期权
     */
    public static boolean checkIsSupportOrderType(String exchangeNo, String commodityNo, int priceType,
                                                  int tradeType, boolean isStock, boolean isOption) {
        switch (priceType) {
            case PRICE_TYPE_LIMIT:
                return true;
            case PRICE_TYPE_MARKET:
                if (isOption) {
                    return false;
                }
                // Options are rejected before the exchange list is checked. For example, priceType
                // 2 with "NY-INE" and isOption false gives false, while any other exchange gives
                // true.
                for (String exchange : NO_MARKET_ORDER_EXCHANGES) {
                    if (exchange.equals(exchangeNo)) {
                        return false;
                    }
                }
                return true;
            case PRICE_TYPE_STOP_LIMIT:
            case PRICE_TYPE_STOP:
                // Both stop types share one rule: only an order with isStock and isOption both
                // false gives true.
                return !isStock && !isOption;
            default:
                return false;
        }
    }
}
