/*
 * Holds one security question for second-step verification as a two-field '@' record.
 */
package com.drateren.beans;

/**
 * 二次认证的密保问题：QA(问题编号)@question(问题内容)。
 */
public class QuestionInfo implements NetParent {

    public String QA = "";
    public String question = "";

    @Override
    public String MyToString() {
        StringBuilder sb = new StringBuilder();
        sb.append(QA);
        sb.append("@").append(question);
        return sb.toString();
    }

    @Override
    public void MyReadString(String info) {
        // 按 MyPropToString 的顺序取值；报文较短时缺少的字段保持原值
        String[] vals = info.split("@", -1);
        QA = vals[0];
        if (vals.length > 1) {
            // Only the second segment is kept, so a question containing '@' is cut there: "2@A@B"
            // gives question "A".
            question = vals[1];
        }
    }

    @Override
    public String MyPropToString() {
        return "QA@question";
    }

    @Override
    public String toString() {
        return "QuestionInfo{" + MyToString() + "}";
    }
}
