/*
 * Holds the lender's interest share and minimum share amount as two raw strings, joined and split
 * with '@'. Neither value is parsed, so each keeps whatever text format the sender used.
 */
package com.drateren.beans;

/**
 * 融券利息分成：LenderProportion(出借人分成比例)@LenderMinLimit(最小分成额度)。
 */
public class BorrowInterestProportion implements NetParent {

    public String LenderProportion = "";
    public String LenderMinLimit = "";

    @Override
    public String MyToString() {
        StringBuilder sb = new StringBuilder();
        sb.append(LenderProportion);
        sb.append("@").append(LenderMinLimit);
        return sb.toString();
    }

    @Override
    public void MyReadString(String info) {
        // 按 MyPropToString 的顺序取值；报文较短时缺少的字段保持原值
        String[] vals = info.split("@", -1);
        // With no '@' in info, the whole string goes to LenderProportion and LenderMinLimit keeps
        // its value.
        LenderProportion = vals[0];
        if (vals.length > 1) {
            LenderMinLimit = vals[1];
        }
    }

    @Override
    public String MyPropToString() {
        return "LenderProportion@LenderMinLimit";
    }

    @Override
    public String toString() {
        return "BorrowInterestProportion{" + MyToString() + "}";
    }
}
