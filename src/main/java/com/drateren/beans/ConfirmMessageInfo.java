/*
 * Carries a message confirmation as three '@'-separated fields. MyToString writes them in the
 * order MyPropToString names, and MyReadString reads back the same positions, so all three methods
 * must change together.
 */
package com.drateren.beans;

/**
 * 消息确认：clientNo@isConfirm(1 已确认)@messageId。
 */
public class ConfirmMessageInfo implements NetParent {

    public String clientNo = "";
    public String isConfirm = "";
    public String messageId = "";

    @Override
    public String MyToString() {
        StringBuilder sb = new StringBuilder();
        sb.append(clientNo);
        sb.append("@").append(isConfirm);
        sb.append("@").append(messageId);
        return sb.toString();
    }

    @Override
    public void MyReadString(String info) {
        // 按 MyPropToString 的顺序取值；报文较短时缺少的字段保持原值
        String[] vals = info.split("@", -1);
        // Limit -1 keeps trailing empty fields, and split always returns at least one element, so
        // index 0 exists for any non-null info. For example, "C1@@" sets all three fields, with
        // isConfirm and messageId set to empty strings.
        clientNo = vals[0];
        if (vals.length > 1) {
            isConfirm = vals[1];
        }
        if (vals.length > 2) {
            messageId = vals[2];
        }
    }

    @Override
    public String MyPropToString() {
        return "clientNo@isConfirm@messageId";
    }

    @Override
    public String toString() {
        return "ConfirmMessageInfo{" + MyToString() + "}";
    }
}
