/*
 * Carries an int result code, set by the constructor but public and changeable, plus optional
 * message strings that stay null unless a sender fills them; UnifiedTraderFloatingProfit switches
 * on mType to pick its work.
 */
package com.dalverix.android.common.tag;

/**
 * 交易 feed 通知观察者用的标记：mType 为结果代码（如 600 综合账户登录成功），
 * 各 *_MSG 带回错误或结果说明。
 */
public class TraderTag {

    public int mType;

    public String TRADER_TYPE_ERROR_MSG;
    public String STOCK_TRADER_TYPE_ERROR_MSG;
    public String CF_TRADER_TYPE_ERROR_MSG;
    public String STOCK_TRADER_SOCKET_ONLY_GET_QUESTION_ERROR_MSG;
    public String STOCK_TRADER_SOCKET_REQVERIFYCODE_ERROR_MSG;
    public String STOCK_TRADER_SOCKET_SAFEVERIFY_ERROR_MSG;
    public String STOCK_TRADER_SOCKET_SETVERIFYQA_ERROR_MSG;
    public String CONDITION_ORDER_SET_MSG;
    public String CONDITION_ORDER_DEL_MSG;

    public TraderTag(int mType) {
        this.mType = mType;
    }
}
