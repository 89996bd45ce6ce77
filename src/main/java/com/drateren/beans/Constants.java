/*
 * Maps the server's order status codes to display text and back through one STATUS table, and
 * looks up price-type names in Android string resources. tradeStatusByNum and
 * getStatusCodeByDescription scan the same twelve pairs in opposite directions, so a new status
 * needs only one row there. Both return their input unchanged when it is not found.
 */
package com.drateren.beans;

import android.content.Context;

/**
 * 交易常量：委托状态(描述文字)、买卖方向、价格类型。
 * 服务器的委托状态代码：0 已请求，1 已排队，2 部分成交，3 完全成交，4 已撤余单，5 已撤单，6 指令失败，
 * 7 待撤单，8 待送出，9 待更改，A 资金不足，B 融券中。
 */
public class Constants {

    /**
     * Buy/sell direction codes, matching the buySale note used in the fill messages (1 buy, 2
     * sell).
     */
    public static final String TRADE_BUYSALE_BUY = "1";
    public static final String TRADE_BUYSALE_SALE = "2";

    public static final String TRADE_STATUS_YIQINGQIU = "已请求";
    public static final String TRADE_STATUS_YIPAIDUI = "已排队";
    public static final String TRADE_STATUS_BUFEN = "部分成交";
    public static final String TRADE_STATUS_WANQUAN = "完全成交";
    public static final String TRADE_STATUS_YICHEYUDAN = "已撤余单";
    public static final String TRADE_STATUS_YICHEDAN = "已撤单";
    public static final String TRADE_STATUS_ZHILING_FAIL = "指令失败";
    public static final String TRADE_STATUS_DAICHEDAN = "待撤单";
    public static final String TRADE_STATUS_DAISONGCHU = "待送出";
    public static final String TRADE_STATUS_DAIGENGGAI = "待更改";
    public static final String TRADE_STATUS_ZIJIN_LESS = "资金不足";
    public static final String TRADE_STATUS_RONGQUANZHONG = "融券中";

    /**
     * Pairs of {server code, description}. The first column is matched by tradeStatusByNum and the
     * second by getStatusCodeByDescription, so each column has to stay unique for the two lookups
     * to be inverses.
     */
    private static final String[][] STATUS = {
            {"0", TRADE_STATUS_YIQINGQIU},
            {"1", TRADE_STATUS_YIPAIDUI},
            {"2", TRADE_STATUS_BUFEN},
            {"3", TRADE_STATUS_WANQUAN},
            {"4", TRADE_STATUS_YICHEYUDAN},
            {"5", TRADE_STATUS_YICHEDAN},
            {"6", TRADE_STATUS_ZHILING_FAIL},
            {"7", TRADE_STATUS_DAICHEDAN},
            {"8", TRADE_STATUS_DAISONGCHU},
            {"9", TRADE_STATUS_DAIGENGGAI},
            {"A", TRADE_STATUS_ZIJIN_LESS},
            {"B", TRADE_STATUS_RONGQUANZHONG},
    };

    /**
     * 状态代码转描述；未知代码原样返回。
     */
    public static String tradeStatusByNum(Context context, String num) {
        if (num == null) {
            return "";
        }
        // Only the lookup key is trimmed. An unknown code is returned exactly as passed in,
        // untrimmed. For example, " 3" gives 完全成交, but " Z" comes back as " Z".
        String key = num.trim();
        for (String[] item : STATUS) {
            if (item[0].equals(key)) {
                return item[1];
            }
        }
        return num;
    }

    /**
     * 描述反查状态代码；不是已知描述时原样返回。
     */
    public static String getStatusCodeByDescription(String description) {
        if (description == null) {
            return "";
        }
        // Matching is exact, with no trimming. "已撤单" gives "5", and any other text comes back as
        // is.
        for (String[] item : STATUS) {
            if (item[1].equals(description)) {
                return item[0];
            }
        }
        return description;
    }

    /**
     * 价格类型名称(1 限价，2 市价，3 限价止损，4 止损)，取资源 "order_price_type_" + code；未知类型原样返回。
     */
    public static String getOrderTypeByCode(Context context, String code) {
        // Without a context or a code there is nothing to look up, so the input is returned
        // unchanged, including null.
        if (context == null || code == null) {
            return code;
        }
        // getIdentifier returns 0 when no such string resource exists. For example, code "9" looks
        // for order_price_type_9; if that is missing, the untrimmed code is returned.
        int id = context.getResources().getIdentifier("order_price_type_" + code.trim(), "string", context.getPackageName());
        return id == 0 ? code : context.getString(id);
    }
}
