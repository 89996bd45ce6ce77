/*
 * Builds the default rows for two local tables: trade-list column settings and watchlist filter
 * tabs. Each function returns a newly built MutableList on every call, so a caller may edit or
 * store it without changing what later calls return. Every TradeListSetBean row follows one
 * pattern: the fieldId string and the seventh constructor argument hold the same number, and the
 * last boolean is true only on field 0. updateMarginTradeSetList, addStockValidDateTradeSetList
 * and addFutureOPUpperLimitTradeSetList return only extra columns, numbered right after the last
 * field of the matching list in getTradeSetlist or getMarginTradeSetList.
 */
package com.dalverix.android.common.db.beanHelp

import com.dalverix.android.common.businessmodel.db.FilterBean
import com.dalverix.android.common.businessmodel.db.TradeListSetBean

/**
 * 本地表的默认数据：交易列表各列(TradeListSetBean，tradeType + listType + fieldId)与自选筛选页签(FilterBean)。
 * fieldId 与各列表适配器里的列号一一对应；每个列表第 0 列是固定列；默认显示前几列，其余可在设置里打开。
 * 首次启动由 WelcomeActivity 写入(add 不覆盖用户已有的设置，addOrUpdate 覆盖)。
 */
class TradeSetListHelp {
    companion object {

        /**
         * 期货、股票的 持仓/挂单/委托/成交合计/成交明细 列。
         */
        @JvmStatic
        fun getTradeSetlist(): MutableList<TradeListSetBean> {
            // Returns 102 rows: five lists each for futures and stock, in the order hold (fields
            // 0–9), guadan (0–12), weituo (0–9), fill_heji (0–8) and fill_mingxi (0–8), giving 51
            // rows per trade type. In every list the eighth argument is true for fields 0 to 7 and
            // false from 8 upward; futures guadan, for example, has 13 rows, 8 true and 5 false.
            // The sixth argument is 2, 3, 4 or 5, with 5 used only on time columns. The stock
            // guadan, weituo, fill_heji and fill_mingxi rows repeat the futures ones label for
            // label and value for value; only the two hold lists differ.
            return mutableListOf(
                TradeListSetBean("futures", "hold", "0", "合约", "Contract", 4, 0, true, true),
                TradeListSetBean("futures", "hold", "1", "买卖", "B/S", 2, 1, true, false),
                TradeListSetBean("futures", "hold", "2", "持仓", "Position", 3, 2, true, false),
                TradeListSetBean("futures", "hold", "3", "可用", "Available", 3, 3, true, false),
                TradeListSetBean("futures", "hold", "4", "开仓均价", "Avg Price", 4, 4, true, false),
                TradeListSetBean("futures", "hold", "5", "最新价", "Last", 4, 5, true, false),
                TradeListSetBean("futures", "hold", "6", "浮动盈亏", "Floating P/L", 4, 6, true, false),
                TradeListSetBean("futures", "hold", "7", "币种", "Currency", 3, 7, true, false),
                TradeListSetBean("futures", "hold", "8", "合约代码", "Code", 4, 8, false, false),
                TradeListSetBean("futures", "hold", "9", "市场", "Exchange", 3, 9, false, false),
                TradeListSetBean("futures", "guadan", "0", "合约", "Contract", 4, 0, true, true),
                TradeListSetBean("futures", "guadan", "1", "买卖", "B/S", 2, 1, true, false),
                TradeListSetBean("futures", "guadan", "2", "开平", "Open/Close", 2, 2, true, false),
                TradeListSetBean("futures", "guadan", "3", "委托价", "Order Price", 4, 3, true, false),
                TradeListSetBean("futures", "guadan", "4", "委托量", "Order Qty", 3, 4, true, false),
                TradeListSetBean("futures", "guadan", "5", "未成交", "Unfilled", 3, 5, true, false),
                TradeListSetBean("futures", "guadan", "6", "委托时间", "Order Time", 5, 6, true, false),
                TradeListSetBean("futures", "guadan", "7", "合约代码", "Code", 4, 7, true, false),
                TradeListSetBean("futures", "guadan", "8", "市场", "Exchange", 3, 8, false, false),
                TradeListSetBean("futures", "guadan", "9", "触发价", "Trigger Price", 4, 9, false, false),
                TradeListSetBean("futures", "guadan", "10", "有效期", "Validity", 3, 10, false, false),
                TradeListSetBean("futures", "guadan", "11", "撤单时间", "Cancel Time", 5, 11, false, false),
                TradeListSetBean("futures", "guadan", "12", "商品标签", "Tag", 3, 12, false, false),
                TradeListSetBean("futures", "weituo", "0", "合约", "Contract", 4, 0, true, true),
                TradeListSetBean("futures", "weituo", "1", "买卖", "B/S", 2, 1, true, false),
                TradeListSetBean("futures", "weituo", "2", "开平", "Open/Close", 2, 2, true, false),
                TradeListSetBean("futures", "weituo", "3", "委托价", "Order Price", 4, 3, true, false),
                TradeListSetBean("futures", "weituo", "4", "委托量", "Order Qty", 3, 4, true, false),
                TradeListSetBean("futures", "weituo", "5", "成交量", "Filled Qty", 3, 5, true, false),
                TradeListSetBean("futures", "weituo", "6", "委托时间", "Order Time", 5, 6, true, false),
                TradeListSetBean("futures", "weituo", "7", "合约代码", "Code", 4, 7, true, false),
                TradeListSetBean("futures", "weituo", "8", "市场", "Exchange", 3, 8, false, false),
                TradeListSetBean("futures", "weituo", "9", "状态", "Status", 3, 9, false, false),
                TradeListSetBean("futures", "fill_heji", "0", "合约", "Contract", 4, 0, true, true),
                TradeListSetBean("futures", "fill_heji", "1", "买卖方向", "B/S", 2, 1, true, false),
                TradeListSetBean("futures", "fill_heji", "2", "成交价", "Price", 4, 2, true, false),
                TradeListSetBean("futures", "fill_heji", "3", "成交量", "Qty", 3, 3, true, false),
                TradeListSetBean("futures", "fill_heji", "4", "手续费", "Fee", 3, 4, true, false),
                TradeListSetBean("futures", "fill_heji", "5", "币种", "Currency", 3, 5, true, false),
                TradeListSetBean("futures", "fill_heji", "6", "合约代码", "Code", 4, 6, true, false),
                TradeListSetBean("futures", "fill_heji", "7", "市场", "Exchange", 3, 7, true, false),
                TradeListSetBean("futures", "fill_heji", "8", "商品标签", "Tag", 3, 8, false, false),
                TradeListSetBean("futures", "fill_mingxi", "0", "合约", "Contract", 4, 0, true, true),
                TradeListSetBean("futures", "fill_mingxi", "1", "买卖方向", "B/S", 2, 1, true, false),
                TradeListSetBean("futures", "fill_mingxi", "2", "成交价", "Price", 4, 2, true, false),
                TradeListSetBean("futures", "fill_mingxi", "3", "成交量", "Qty", 3, 3, true, false),
                TradeListSetBean("futures", "fill_mingxi", "4", "手续费", "Fee", 3, 4, true, false),
                TradeListSetBean("futures", "fill_mingxi", "5", "币种", "Currency", 3, 5, true, false),
                TradeListSetBean("futures", "fill_mingxi", "6", "合约代码", "Code", 4, 6, true, false),
                TradeListSetBean("futures", "fill_mingxi", "7", "市场", "Exchange", 3, 7, true, false),
                TradeListSetBean("futures", "fill_mingxi", "8", "商品标签", "Tag", 3, 8, false, false),
                TradeListSetBean("stock", "hold", "0", "股票", "Stock", 4, 0, true, true),
                TradeListSetBean("stock", "hold", "1", "持仓", "Position", 3, 1, true, false),
                TradeListSetBean("stock", "hold", "2", "可卖", "Sellable", 3, 2, true, false),
                TradeListSetBean("stock", "hold", "3", "成本价", "Cost", 4, 3, true, false),
                TradeListSetBean("stock", "hold", "4", "最新价", "Last", 4, 4, true, false),
                TradeListSetBean("stock", "hold", "5", "市值", "Market Value", 4, 5, true, false),
                TradeListSetBean("stock", "hold", "6", "浮动盈亏", "Floating P/L", 4, 6, true, false),
                TradeListSetBean("stock", "hold", "7", "币种", "Currency", 3, 7, true, false),
                TradeListSetBean("stock", "hold", "8", "代码", "Code", 4, 8, false, false),
                TradeListSetBean("stock", "hold", "9", "市场", "Exchange", 3, 9, false, false),
                TradeListSetBean("stock", "guadan", "0", "合约", "Contract", 4, 0, true, true),
                TradeListSetBean("stock", "guadan", "1", "买卖", "B/S", 2, 1, true, false),
                TradeListSetBean("stock", "guadan", "2", "开平", "Open/Close", 2, 2, true, false),
                TradeListSetBean("stock", "guadan", "3", "委托价", "Order Price", 4, 3, true, false),
                TradeListSetBean("stock", "guadan", "4", "委托量", "Order Qty", 3, 4, true, false),
                TradeListSetBean("stock", "guadan", "5", "未成交", "Unfilled", 3, 5, true, false),
                TradeListSetBean("stock", "guadan", "6", "委托时间", "Order Time", 5, 6, true, false),
                TradeListSetBean("stock", "guadan", "7", "合约代码", "Code", 4, 7, true, false),
                TradeListSetBean("stock", "guadan", "8", "市场", "Exchange", 3, 8, false, false),
                TradeListSetBean("stock", "guadan", "9", "触发价", "Trigger Price", 4, 9, false, false),
                TradeListSetBean("stock", "guadan", "10", "有效期", "Validity", 3, 10, false, false),
                TradeListSetBean("stock", "guadan", "11", "撤单时间", "Cancel Time", 5, 11, false, false),
                TradeListSetBean("stock", "guadan", "12", "商品标签", "Tag", 3, 12, false, false),
                TradeListSetBean("stock", "weituo", "0", "合约", "Contract", 4, 0, true, true),
                TradeListSetBean("stock", "weituo", "1", "买卖", "B/S", 2, 1, true, false),
                TradeListSetBean("stock", "weituo", "2", "开平", "Open/Close", 2, 2, true, false),
                TradeListSetBean("stock", "weituo", "3", "委托价", "Order Price", 4, 3, true, false),
                TradeListSetBean("stock", "weituo", "4", "委托量", "Order Qty", 3, 4, true, false),
                TradeListSetBean("stock", "weituo", "5", "成交量", "Filled Qty", 3, 5, true, false),
                TradeListSetBean("stock", "weituo", "6", "委托时间", "Order Time", 5, 6, true, false),
                TradeListSetBean("stock", "weituo", "7", "合约代码", "Code", 4, 7, true, false),
                TradeListSetBean("stock", "weituo", "8", "市场", "Exchange", 3, 8, false, false),
                TradeListSetBean("stock", "weituo", "9", "状态", "Status", 3, 9, false, false),
                TradeListSetBean("stock", "fill_heji", "0", "合约", "Contract", 4, 0, true, true),
                TradeListSetBean("stock", "fill_heji", "1", "买卖方向", "B/S", 2, 1, true, false),
                TradeListSetBean("stock", "fill_heji", "2", "成交价", "Price", 4, 2, true, false),
                TradeListSetBean("stock", "fill_heji", "3", "成交量", "Qty", 3, 3, true, false),
                TradeListSetBean("stock", "fill_heji", "4", "手续费", "Fee", 3, 4, true, false),
                TradeListSetBean("stock", "fill_heji", "5", "币种", "Currency", 3, 5, true, false),
                TradeListSetBean("stock", "fill_heji", "6", "合约代码", "Code", 4, 6, true, false),
                TradeListSetBean("stock", "fill_heji", "7", "市场", "Exchange", 3, 7, true, false),
                TradeListSetBean("stock", "fill_heji", "8", "商品标签", "Tag", 3, 8, false, false),
                TradeListSetBean("stock", "fill_mingxi", "0", "合约", "Contract", 4, 0, true, true),
                TradeListSetBean("stock", "fill_mingxi", "1", "买卖方向", "B/S", 2, 1, true, false),
                TradeListSetBean("stock", "fill_mingxi", "2", "成交价", "Price", 4, 2, true, false),
                TradeListSetBean("stock", "fill_mingxi", "3", "成交量", "Qty", 3, 3, true, false),
                TradeListSetBean("stock", "fill_mingxi", "4", "手续费", "Fee", 3, 4, true, false),
                TradeListSetBean("stock", "fill_mingxi", "5", "币种", "Currency", 3, 5, true, false),
                TradeListSetBean("stock", "fill_mingxi", "6", "合约代码", "Code", 4, 6, true, false),
                TradeListSetBean("stock", "fill_mingxi", "7", "市场", "Exchange", 3, 7, true, false),
                TradeListSetBean("stock", "fill_mingxi", "8", "商品标签", "Tag", 3, 8, false, false)
            )
        }

        /**
         * 融券(stock_margin)的 成交合计/成交明细/挂单/委托/成交 列。
         */
        @JvmStatic
        fun getMarginTradeSetList(): MutableList<TradeListSetBean> {
            // Returns 38 rows with tradeType stock_margin, in five lists: fill_heji2 (fields 0–6),
            // fill_mingxi2 (0–7), guadan (0–7), weituo (0–7) and chengjiao (0–6). Every row here
            // has its eighth argument true, whereas the lists in getTradeSetlist switch to false
            // from field 8. The suffix 2 keeps these two list types apart from the fill_heji and
            // fill_mingxi names used above. The highest fields (7 for guadan and weituo, 6 for
            // chengjiao) are where updateMarginTradeSetList continues.
            return mutableListOf(
                TradeListSetBean("stock_margin", "fill_heji2", "0", "股票", "Stock", 4, 0, true, true),
                TradeListSetBean("stock_margin", "fill_heji2", "1", "方向", "Direction", 2, 1, true, false),
                TradeListSetBean("stock_margin", "fill_heji2", "2", "数量", "Qty", 3, 2, true, false),
                TradeListSetBean("stock_margin", "fill_heji2", "3", "年利率", "Rate", 3, 3, true, false),
                TradeListSetBean("stock_margin", "fill_heji2", "4", "期限", "Period", 3, 4, true, false),
                TradeListSetBean("stock_margin", "fill_heji2", "5", "代码", "Code", 4, 5, true, false),
                TradeListSetBean("stock_margin", "fill_heji2", "6", "市场", "Exchange", 3, 6, true, false),
                TradeListSetBean("stock_margin", "fill_mingxi2", "0", "股票", "Stock", 4, 0, true, true),
                TradeListSetBean("stock_margin", "fill_mingxi2", "1", "方向", "Direction", 2, 1, true, false),
                TradeListSetBean("stock_margin", "fill_mingxi2", "2", "成交量", "Filled Qty", 3, 2, true, false),
                TradeListSetBean("stock_margin", "fill_mingxi2", "3", "年利率", "Rate", 3, 3, true, false),
                TradeListSetBean("stock_margin", "fill_mingxi2", "4", "期限", "Period", 3, 4, true, false),
                TradeListSetBean("stock_margin", "fill_mingxi2", "5", "成交时间", "Time", 5, 5, true, false),
                TradeListSetBean("stock_margin", "fill_mingxi2", "6", "代码", "Code", 4, 6, true, false),
                TradeListSetBean("stock_margin", "fill_mingxi2", "7", "市场", "Exchange", 3, 7, true, false),
                TradeListSetBean("stock_margin", "guadan", "0", "股票", "Stock", 4, 0, true, true),
                TradeListSetBean("stock_margin", "guadan", "1", "方向", "Direction", 2, 1, true, false),
                TradeListSetBean("stock_margin", "guadan", "2", "委托量", "Order Qty", 3, 2, true, false),
                TradeListSetBean("stock_margin", "guadan", "3", "年利率", "Rate", 3, 3, true, false),
                TradeListSetBean("stock_margin", "guadan", "4", "期限", "Period", 3, 4, true, false),
                TradeListSetBean("stock_margin", "guadan", "5", "委托时间", "Order Time", 5, 5, true, false),
                TradeListSetBean("stock_margin", "guadan", "6", "代码", "Code", 4, 6, true, false),
                TradeListSetBean("stock_margin", "guadan", "7", "市场", "Exchange", 3, 7, true, false),
                TradeListSetBean("stock_margin", "weituo", "0", "股票", "Stock", 4, 0, true, true),
                TradeListSetBean("stock_margin", "weituo", "1", "方向", "Direction", 2, 1, true, false),
                TradeListSetBean("stock_margin", "weituo", "2", "委托量", "Order Qty", 3, 2, true, false),
                TradeListSetBean("stock_margin", "weituo", "3", "成交量", "Filled Qty", 3, 3, true, false),
                TradeListSetBean("stock_margin", "weituo", "4", "年利率", "Rate", 3, 4, true, false),
                TradeListSetBean("stock_margin", "weituo", "5", "期限", "Period", 3, 5, true, false),
                TradeListSetBean("stock_margin", "weituo", "6", "状态", "Status", 3, 6, true, false),
                TradeListSetBean("stock_margin", "weituo", "7", "委托时间", "Order Time", 5, 7, true, false),
                TradeListSetBean("stock_margin", "chengjiao", "0", "股票", "Stock", 4, 0, true, true),
                TradeListSetBean("stock_margin", "chengjiao", "1", "方向", "Direction", 2, 1, true, false),
                TradeListSetBean("stock_margin", "chengjiao", "2", "成交量", "Filled Qty", 3, 2, true, false),
                TradeListSetBean("stock_margin", "chengjiao", "3", "年利率", "Rate", 3, 3, true, false),
                TradeListSetBean("stock_margin", "chengjiao", "4", "期限", "Period", 3, 4, true, false),
                TradeListSetBean("stock_margin", "chengjiao", "5", "成交时间", "Time", 5, 5, true, false),
                TradeListSetBean("stock_margin", "chengjiao", "6", "成交号", "Match No", 4, 6, true, false)
            )
        }

        /**
         * 期货、股票、统一账户的资金明细行(fund)。
         */
        @JvmStatic
        fun addOrUpdateFundTradeSetList(): MutableList<TradeListSetBean> {
            // Returns 107 fund rows: futures (fields 0–24, 25 rows), stock (0–35, 36 rows) and
            // unified (0–45, 46 rows). In each block the eighth argument is true for fields 0 to
            // 11 and false from 12 upward, so 12 rows per block are true: 12 of 25, 12 of 36 and
            // 12 of 46. The sixth argument is 4 on every row. Stock fields 31 and 32, and unified
            // fields 40 and 41, share one Chinese label and differ only in fieldId and English
            // label (Loan and Loan 2).
            return mutableListOf(
                TradeListSetBean("futures", "fund", "0", "账户", "Account", 4, 0, true, true),
                TradeListSetBean("futures", "fund", "1", "今日权益", "Equity", 4, 1, true, false),
                TradeListSetBean("futures", "fund", "2", "可用资金", "Available", 4, 2, true, false),
                TradeListSetBean("futures", "fund", "3", "使用保证金", "Margin Used", 4, 3, true, false),
                TradeListSetBean("futures", "fund", "4", "投资盈亏", "Realized P/L", 4, 4, true, false),
                TradeListSetBean("futures", "fund", "5", "浮动盈亏", "Floating P/L", 4, 5, true, false),
                TradeListSetBean("futures", "fund", "6", "昨日余额", "Prev Balance", 4, 6, true, false),
                TradeListSetBean("futures", "fund", "7", "权利金", "Premium", 4, 7, true, false),
                TradeListSetBean("futures", "fund", "8", "期权市值", "Option Value", 4, 8, true, false),
                TradeListSetBean("futures", "fund", "9", "期权浮盈", "Option P/L", 4, 9, true, false),
                TradeListSetBean("futures", "fund", "10", "入金", "Deposit", 4, 10, true, false),
                TradeListSetBean("futures", "fund", "11", "出金", "Withdrawal", 4, 11, true, false),
                TradeListSetBean("futures", "fund", "12", "手续费", "Fee", 4, 12, false, false),
                TradeListSetBean("futures", "fund", "13", "风险率", "Risk Ratio", 4, 13, false, false),
                TradeListSetBean("futures", "fund", "14", "收益率", "Return", 4, 14, false, false),
                TradeListSetBean("futures", "fund", "15", "备用金", "Reserve", 4, 15, false, false),
                TradeListSetBean("futures", "fund", "16", "当日总额", "Day Total", 4, 16, false, false),
                TradeListSetBean("futures", "fund", "17", "昨日可用", "Prev Available", 4, 17, false, false),
                TradeListSetBean("futures", "fund", "18", "昨日总额", "Prev Total", 4, 18, false, false),
                TradeListSetBean("futures", "fund", "19", "平仓盈亏", "Close P/L", 4, 19, false, false),
                TradeListSetBean("futures", "fund", "20", "货单冻结", "Order Frozen", 4, 20, false, false),
                TradeListSetBean("futures", "fund", "21", "权利冻结", "Premium Frozen", 4, 21, false, false),
                TradeListSetBean("futures", "fund", "22", "期货入金", "Futures Deposit", 4, 22, false, false),
                TradeListSetBean("futures", "fund", "23", "动态权益", "Dynamic Equity", 4, 23, false, false),
                TradeListSetBean("futures", "fund", "24", "信用额度", "Credit Line", 4, 24, false, false),
                TradeListSetBean("stock", "fund", "0", "账户", "Account", 4, 0, true, true),
                TradeListSetBean("stock", "fund", "1", "今日权益", "Equity", 4, 1, true, false),
                TradeListSetBean("stock", "fund", "2", "可用余额", "Available", 4, 2, true, false),
                TradeListSetBean("stock", "fund", "3", "证券市值", "Market Value", 4, 3, true, false),
                TradeListSetBean("stock", "fund", "4", "冻结资金", "Frozen", 4, 4, true, false),
                TradeListSetBean("stock", "fund", "5", "总资产", "Total Assets", 4, 5, true, false),
                TradeListSetBean("stock", "fund", "6", "入金", "Deposit", 4, 6, true, false),
                TradeListSetBean("stock", "fund", "7", "取款", "Withdrawal", 4, 7, true, false),
                TradeListSetBean("stock", "fund", "8", "质押金额", "Pledged", 4, 8, true, false),
                TradeListSetBean("stock", "fund", "9", "交易额度", "Trading Limit", 4, 9, true, false),
                TradeListSetBean("stock", "fund", "10", "保证金限额", "Margin Limit", 4, 10, true, false),
                TradeListSetBean("stock", "fund", "11", "权利金", "Premium", 4, 11, true, false),
                TradeListSetBean("stock", "fund", "12", "有效保证金", "Effective Margin", 4, 12, false, false),
                TradeListSetBean("stock", "fund", "13", "期权市值", "Option Value", 4, 13, false, false),
                TradeListSetBean("stock", "fund", "14", "期权浮动盈亏", "Option P/L", 4, 14, false, false),
                TradeListSetBean("stock", "fund", "15", "价值金额", "Value", 4, 15, false, false),
                TradeListSetBean("stock", "fund", "16", "买入利息", "Buy Interest", 4, 16, false, false),
                TradeListSetBean("stock", "fund", "17", "手续费利息", "Fee Interest", 4, 17, false, false),
                TradeListSetBean("stock", "fund", "18", "卖出冻结", "Sell Frozen", 4, 18, false, false),
                TradeListSetBean("stock", "fund", "19", "卖出利息", "Sell Interest", 4, 19, false, false),
                TradeListSetBean("stock", "fund", "20", "期货可用现金", "Futures Cash", 4, 20, false, false),
                TradeListSetBean("stock", "fund", "21", "卖出补保证金", "Sell Margin Call", 4, 21, false, false),
                TradeListSetBean("stock", "fund", "22", "T1日", "T+1", 4, 22, false, false),
                TradeListSetBean("stock", "fund", "23", "T2日", "T+2", 4, 23, false, false),
                TradeListSetBean("stock", "fund", "24", "T3日", "T+3", 4, 24, false, false),
                TradeListSetBean("stock", "fund", "25", "TN日", "T+N", 4, 25, false, false),
                TradeListSetBean("stock", "fund", "26", "昨日可用", "Prev Available", 4, 26, false, false),
                TradeListSetBean("stock", "fund", "27", "可取现金", "Withdrawable", 4, 27, false, false),
                TradeListSetBean("stock", "fund", "28", "手续费", "Fee", 4, 28, false, false),
                TradeListSetBean("stock", "fund", "29", "昨日浮盈", "Prev Floating P/L", 4, 29, false, false),
                TradeListSetBean("stock", "fund", "30", "备用金", "Reserve", 4, 30, false, false),
                TradeListSetBean("stock", "fund", "31", "借贷金额", "Loan", 4, 31, false, false),
                TradeListSetBean("stock", "fund", "32", "借贷金额", "Loan 2", 4, 32, false, false),
                TradeListSetBean("stock", "fund", "33", "贷款利息", "Loan Interest", 4, 33, false, false),
                TradeListSetBean("stock", "fund", "34", "保证金冻结", "Margin Frozen", 4, 34, false, false),
                TradeListSetBean("stock", "fund", "35", "人民币可用", "CNY Available", 4, 35, false, false),
                TradeListSetBean("unified", "fund", "0", "账户", "Account", 4, 0, true, true),
                TradeListSetBean("unified", "fund", "1", "上日权益", "Prev Equity", 4, 1, true, false),
                TradeListSetBean("unified", "fund", "2", "可用资金", "Available", 4, 2, true, false),
                TradeListSetBean("unified", "fund", "3", "今日权益", "Equity", 4, 3, true, false),
                TradeListSetBean("unified", "fund", "4", "可取", "Withdrawable", 4, 4, true, false),
                TradeListSetBean("unified", "fund", "5", "股票可取", "Stock Withdrawable", 4, 5, true, false),
                TradeListSetBean("unified", "fund", "6", "期权市值", "Option Value", 4, 6, true, false),
                TradeListSetBean("unified", "fund", "7", "期权浮亏", "Option P/L", 4, 7, true, false),
                TradeListSetBean("unified", "fund", "8", "权利金", "Premium", 4, 8, true, false),
                TradeListSetBean("unified", "fund", "9", "取款", "Withdrawal", 4, 9, true, false),
                TradeListSetBean("unified", "fund", "10", "存款", "Deposit", 4, 10, true, false),
                TradeListSetBean("unified", "fund", "11", "投资盈亏", "Realized P/L", 4, 11, true, false),
                TradeListSetBean("unified", "fund", "12", "浮动盈亏", "Floating P/L", 4, 12, false, false),
                TradeListSetBean("unified", "fund", "13", "冻结资金", "Frozen", 4, 13, false, false),
                TradeListSetBean("unified", "fund", "14", "使用保证金", "Margin Used", 4, 14, false, false),
                TradeListSetBean("unified", "fund", "15", "卖出冻结", "Sell Frozen", 4, 15, false, false),
                TradeListSetBean("unified", "fund", "16", "动态权益", "Dynamic Equity", 4, 16, false, false),
                TradeListSetBean("unified", "fund", "17", "手续费", "Fee", 4, 17, false, false),
                TradeListSetBean("unified", "fund", "18", "货单冻结", "Order Frozen", 4, 18, false, false),
                TradeListSetBean("unified", "fund", "19", "期权冻结", "Option Frozen", 4, 19, false, false),
                TradeListSetBean("unified", "fund", "20", "组合保证金", "Combined Margin", 4, 20, false, false),
                TradeListSetBean("unified", "fund", "21", "保证金限额", "Margin Limit", 4, 21, false, false),
                TradeListSetBean("unified", "fund", "22", "交易限额", "Trading Limit", 4, 22, false, false),
                TradeListSetBean("unified", "fund", "23", "卖出需补保证金", "Sell Margin Call", 4, 23, false, false),
                TradeListSetBean("unified", "fund", "24", "买入利息", "Buy Interest", 4, 24, false, false),
                TradeListSetBean("unified", "fund", "25", "手续费利息", "Fee Interest", 4, 25, false, false),
                TradeListSetBean("unified", "fund", "26", "卖出利息", "Sell Interest", 4, 26, false, false),
                TradeListSetBean("unified", "fund", "27", "期货可提现金", "Futures Withdrawable", 4, 27, false, false),
                TradeListSetBean("unified", "fund", "28", "T1日", "T+1", 4, 28, false, false),
                TradeListSetBean("unified", "fund", "29", "T2日", "T+2", 4, 29, false, false),
                TradeListSetBean("unified", "fund", "30", "T3日", "T+3", 4, 30, false, false),
                TradeListSetBean("unified", "fund", "31", "TN日", "T+N", 4, 31, false, false),
                TradeListSetBean("unified", "fund", "32", "股票可用", "Stock Available", 4, 32, false, false),
                TradeListSetBean("unified", "fund", "33", "股票浮盈", "Stock P/L", 4, 33, false, false),
                TradeListSetBean("unified", "fund", "34", "保证金备用金", "Margin Reserve", 4, 34, false, false),
                TradeListSetBean("unified", "fund", "35", "当日总额", "Day Total", 4, 35, false, false),
                TradeListSetBean("unified", "fund", "36", "昨日可用", "Prev Available", 4, 36, false, false),
                TradeListSetBean("unified", "fund", "37", "昨日余额", "Prev Balance", 4, 37, false, false),
                TradeListSetBean("unified", "fund", "38", "质押金额", "Pledged", 4, 38, false, false),
                TradeListSetBean("unified", "fund", "39", "期货入金", "Futures Deposit", 4, 39, false, false),
                TradeListSetBean("unified", "fund", "40", "借贷金额", "Loan", 4, 40, false, false),
                TradeListSetBean("unified", "fund", "41", "借贷金额", "Loan 2", 4, 41, false, false),
                TradeListSetBean("unified", "fund", "42", "贷款利息", "Loan Interest", 4, 42, false, false),
                TradeListSetBean("unified", "fund", "43", "保证金冻结", "Margin Frozen", 4, 43, false, false),
                TradeListSetBean("unified", "fund", "44", "人民币可用", "CNY Available", 4, 44, false, false),
                TradeListSetBean("unified", "fund", "45", "信用额度", "Credit Line", 4, 45, false, false)
            )
        }

        /**
         * 融券挂单、委托、成交加“到期日”列。
         */
        @JvmStatic
        fun updateMarginTradeSetList(): MutableList<TradeListSetBean> {
            // Returns three rows, one per list, each numbered just past the last field of that
            // list in getMarginTradeSetList. guadan and weituo end at 7 there, so Expiry becomes
            // field 8; chengjiao ends at 6, so it becomes field 7. All three have the eighth
            // argument true, the last flag false and the sixth argument 4, and the returned list
            // holds only these three rows.
            return mutableListOf(
                TradeListSetBean("stock_margin", "guadan", "8", "到期日", "Expiry", 4, 8, true, false),
                TradeListSetBean("stock_margin", "weituo", "8", "到期日", "Expiry", 4, 8, true, false),
                TradeListSetBean("stock_margin", "chengjiao", "7", "到期日", "Expiry", 4, 7, true, false)
            )
        }

        /**
         * 股票挂单、委托加“有效期”列。
         */
        @JvmStatic
        fun addStockValidDateTradeSetList(): MutableList<TradeListSetBean> {
            // Returns two rows. Stock guadan runs 0–12 in getTradeSetlist, so this Validity column
            // is field 13; stock weituo runs 0–9, so its Validity column is field 10. Both rows
            // have the eighth argument true, the last flag false and the sixth argument 3, and the
            // returned list holds only these two rows.
            return mutableListOf(
                TradeListSetBean("stock", "guadan", "13", "有效期", "Validity", 3, 13, true, false),
                TradeListSetBean("stock", "weituo", "10", "有效期", "Validity", 3, 10, true, false)
            )
        }

        /**
         * 期货持仓加“期权持仓上限”列。
         */
        @JvmStatic
        fun addFutureOPUpperLimitTradeSetList(): MutableList<TradeListSetBean> {
            // Returns one row. Futures hold runs 0–9 in getTradeSetlist, so Option Limit becomes
            // field 10, with the eighth argument true, the last flag false and the sixth argument
            // 4. Stock hold gets no matching row from this function.
            return mutableListOf(
                TradeListSetBean("futures", "hold", "10", "期权持仓上限", "Option Limit", 4, 10, true, false)
            )
        }

        /**
         * 自选筛选页签(filterType 0)：1 全部，2 国际期货，3 国内期货，4 港股，5 美股。
         */
        @JvmStatic
        fun getFilterList(): MutableList<FilterBean> {
            // Returns five tabs. The first argument (1–5) is the tab id, and the seventh argument
            // (0–4) is that id minus one in every row; the second argument is 0 and the last is 1
            // throughout. The fifth argument is empty for All, 00 and 01 for the two futures tabs,
            // and 10 for both stock tabs, which are told apart only by the sixth argument, HKEX or
            // NASD.
            return mutableListOf(
                FilterBean(1, 0, "全部", "All", "", "", 0, 1),
                FilterBean(2, 0, "国际期货", "Futures", "00", "", 1, 1),
                FilterBean(3, 0, "国内期货", "China Futures", "01", "", 2, 1),
                FilterBean(4, 0, "港股", "HK Stocks", "10", "HKEX", 3, 1),
                FilterBean(5, 0, "美股", "US Stocks", "10", "NASD", 4, 1)
            )
        }

        /**
         * 沪深通的筛选页签：6 沪深。
         */
        @JvmStatic
        fun getFilterListHS(): MutableList<FilterBean> {
            // Returns one extra tab with id 6 and seventh argument 5, continuing the sequence from
            // getFilterList. It shares the fifth argument 10 with the two stock tabs there. It
            // lists two exchange codes in one comma-separated String, XSSC,XSEC, where the tabs in
            // getFilterList hold at most one.
            return mutableListOf(
                FilterBean(6, 0, "沪深", "SH/SZ", "10", "XSSC,XSEC", 5, 1)
            )
        }
    }
}
