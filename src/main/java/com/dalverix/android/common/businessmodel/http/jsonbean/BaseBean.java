/*
 * A generic envelope whose T is chosen per endpoint. Because T is erased at runtime,
 * ReqSqliteDataUtil.parse builds BaseBean<List<X>> with TypeToken before handing the JSON to Gson.
 */
package com.dalverix.android.common.businessmodel.http.jsonbean;

import java.io.Serializable;

/**
 * 后台接口的通用返回：code 为 0 表示成功，msg 为提示信息，data 为业务数据。
 */
public class BaseBean<T> implements Serializable {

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

    @Override
    public String toString() {
        // data prints through its own toString, and a null data prints as null.
        return "BaseBean{code=" + code + ", msg='" + msg + "', data=" + data + '}';
    }
}
