/*
 * Holds a cancel reply as three '@'-joined text fields, systemNo, errorCode and cancelTime, and
 * reads them back by position with no parsing.
 */
package com.drateren.beans;

/**
 * 撤单返回：systemNo@errorCode("A" 表示待撤单)@cancelTime。
 */
public class CancelResponseInfo implements NetParent {

    // 系统单号
    public String systemNo = "";
    /**
     * Kept as raw text; this class does not interpret any particular code value.
     */
    public String errorCode = "";
    public String cancelTime = "";

    @Override
    public String MyToString() {
        StringBuilder sb = new StringBuilder();
        sb.append(systemNo);
        sb.append("@").append(errorCode);
        sb.append("@").append(cancelTime);
        return sb.toString();
    }

    @Override
    public void MyReadString(String info) {
        // 按 MyPropToString 的顺序取值；报文较短时缺少的字段保持原值
        String[] vals = info.split("@", -1);
        systemNo = vals[0];
        if (vals.length > 1) {
            errorCode = vals[1];
        }
        if (vals.length > 2) {
            cancelTime = vals[2];
        }
    }

    @Override
    public String MyPropToString() {
        return "systemNo@errorCode@cancelTime";
    }

    @Override
    public String toString() {
        return "CancelResponseInfo{" + MyToString() + "}";
    }
}
