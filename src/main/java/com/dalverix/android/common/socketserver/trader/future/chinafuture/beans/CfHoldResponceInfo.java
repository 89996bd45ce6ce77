/*
 * Holds a domestic-futures position reply as a list of per-contract records. Each record gives the
 * contract code and name, exchange, direction, quantity, margin used, average open price, latest
 * price, floating profit and profit ratio. Values are only read through getters. Nothing here
 * computes profit, so floatProfit and profitPercent are exactly what the reply carried.
 */
package com.dalverix.android.common.socketserver.trader.future.chinafuture.beans;

import java.util.ArrayList;
import java.util.List;

/**
 * 国内期货持仓
 * 服务器以 JSON 返回：{"requestData":[...]}
 */
public class CfHoldResponceInfo {

    /**
     * Starts as an empty list, so a reply with no records still iterates as zero entries.
     */
    private List<RequestDataBean> requestData = new ArrayList<>();

    public List<RequestDataBean> getRequestData() {
        return requestData;
    }

    public static class RequestDataBean {
        private String instrumentID;//合约
        private String instrumentName;//合约名称
        private String exchangeID;//交易所
        private int posiDirection;//持仓方向 50 买 51 卖
        private int position;//持仓量
        private double useMargin;//占用保证金
        private double openAveragePrice;//开仓均价
        private double currPrice;//最新价
        private double floatProfit;//浮动盈亏
        private double profitPercent;//盈亏比例

        public String getInstrumentID() {
            return instrumentID;
        }

        public String getInstrumentName() {
            return instrumentName;
        }

        public String getExchangeID() {
            return exchangeID;
        }

        public int getPosiDirection() {
            return posiDirection;
        }

        public int getPosition() {
            return position;
        }

        public double getUseMargin() {
            return useMargin;
        }

        public double getOpenAveragePrice() {
            return openAveragePrice;
        }

        public double getCurrPrice() {
            return currPrice;
        }

        public double getFloatProfit() {
            return floatProfit;
        }

        public double getProfitPercent() {
            return profitPercent;
        }
    }
}
