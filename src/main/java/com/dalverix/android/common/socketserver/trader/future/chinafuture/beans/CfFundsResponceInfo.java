/*
 * Holds a domestic-futures funds reply as a list of records, each giving equity (quanYi) and
 * current margin through getters. The list starts empty, so until it is filled readers get an
 * empty list and not null.
 */
package com.dalverix.android.common.socketserver.trader.future.chinafuture.beans;

import java.util.ArrayList;
import java.util.List;

/**
 * 国内期货资金
 * 服务器以 JSON 返回：{"requestData":[...]}
 */
public class CfFundsResponceInfo {

    private List<RequestDataBean> requestData = new ArrayList<>();

    public List<RequestDataBean> getRequestData() {
        return requestData;
    }

    public static class RequestDataBean {
        private double quanYi;//权益
        private double currMargin;//当前保证金

        public double getQuanYi() {
            return quanYi;
        }

        public double getCurrMargin() {
            return currMargin;
        }
    }
}
