/*
 * Plain holder that pairs a request number with its data from the chart server. It has no '@'
 * serialization of its own.
 */
package com.drateren.beans;

/**
 * 图表服务器的一条返回：msgID 为请求编号，msgDetail 为数据内容。
 */
public class MessageInfo {

    public String msgID = "";

    public String msgDetail = "";

    @Override
    public String toString() {
        return "MessageInfo{msgID='" + msgID + "', msgDetail='" + msgDetail + "'}";
    }
}
