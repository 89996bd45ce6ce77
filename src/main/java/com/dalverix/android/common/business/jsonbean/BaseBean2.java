/*
 * Plain data holder with a getter and setter for each field and no checks. The caller picks the
 * payload type, so one class fits every response shape.
 */
package com.dalverix.android.common.business.jsonbean;

/**
 * RxJava 接口的通用返回：code 为 0 成功，msg 提示，data 业务数据。
 */
public class BaseBean2<T> {

    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
