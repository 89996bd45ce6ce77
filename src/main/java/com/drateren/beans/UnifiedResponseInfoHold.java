package com.drateren.beans;

/**
 * 持仓条目的公共部分，股票持仓(HoldResponseInfoStock)与期货/期权持仓(OrderStatusInfo)都继承它。
 * infoType："0" 期货/期权，"1" 证券。浮动盈亏、盈亏比例、市值等由浮动盈亏计算填入。
 */
public class UnifiedResponseInfoHold {

    // 合约/证券代码
    public String contractNo = "";

    // 交易所代码
    public String exchangeNo = "";

    // 名称
    public String contractName = "";

    // 币种
    public String currencyNo = "";

    // 持仓类型 0 期货/期权 1 证券
    public String infoType = "";

    // 现价
    public double currPrice;

    // 浮动盈亏
    public double floatProfit;

    // 盈亏比例(%)
    public double profitPercent;

    // 市值
    public double marketValues;

    // 期权市值
    public double optionValue;

    /**
     * 用子类自己的字段填好上面的公共字段。
     */
    public void setSuperMsg() {
    }
}
