/*
 * Holds a delete-condition-order request whose only field, conditionNo, is the whole serialized
 * string.
 */
package com.drateren.beans;

/**
 * 删除条件单请求。
 */
public class ConditionDelRequestInfo implements NetParent {

    public String conditionNo = "";

    @Override
    public String MyToString() {
        StringBuilder sb = new StringBuilder();
        sb.append(conditionNo);
        return sb.toString();
    }

    @Override
    public void MyReadString(String info) {
        // 按 MyPropToString 的顺序取值；报文较短时缺少的字段保持原值
        String[] vals = info.split("@", -1);
        // Only vals[0] is used, so "N1@X" gives conditionNo "N1" and the rest is ignored; input
        // with no '@' is taken whole.
        conditionNo = vals[0];
    }

    @Override
    public String MyPropToString() {
        return "conditionNo";
    }

    @Override
    public String toString() {
        return "ConditionDelRequestInfo{" + MyToString() + "}";
    }
}
