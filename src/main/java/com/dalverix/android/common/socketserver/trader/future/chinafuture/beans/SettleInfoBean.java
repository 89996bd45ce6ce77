/*
 * Holds a domestic-futures settlement statement reply: a list of records, each carrying one block
 * of statement text in content, read through getters only.
 */
package com.dalverix.android.common.socketserver.trader.future.chinafuture.beans;

import java.util.ArrayList;
import java.util.List;

/**
 * 国内期货结算单
 * 服务器以 JSON 返回：{"requestData":[...]}
 */
public class SettleInfoBean {

    private List<RequestDataBean> requestData = new ArrayList<>();

    public List<RequestDataBean> getRequestData() {
        return requestData;
    }

    public static class RequestDataBean {
        private String content;//结算单内容

        public String getContent() {
            return content;
        }
    }
}
