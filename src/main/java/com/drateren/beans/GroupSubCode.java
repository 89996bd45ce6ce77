/*
 * Holds one grouped base-data item as FGroupCode@FGroupSubCode@FGroupSubName, written and read in
 * that order.
 */
package com.drateren.beans;

/**
 * 基础数据分组项：FGroupCode@FGroupSubCode@FGroupSubName(组 501 为可融资倍数)。
 */
public class GroupSubCode implements NetParent {

    /**
     * Group code, such as 501, which the class note ties to financing multiples.
     */
    public String FGroupCode = "";
    public String FGroupSubCode = "";
    public String FGroupSubName = "";

    @Override
    public String MyToString() {
        StringBuilder sb = new StringBuilder();
        sb.append(FGroupCode);
        sb.append("@").append(FGroupSubCode);
        sb.append("@").append(FGroupSubName);
        return sb.toString();
    }

    @Override
    public void MyReadString(String info) {
        // 按 MyPropToString 的顺序取值；报文较短时缺少的字段保持原值
        String[] vals = info.split("@", -1);
        // A trailing '@', as in "501@2@", yields three values, so FGroupSubName is set to an empty
        // string rather than left as it was.
        FGroupCode = vals[0];
        if (vals.length > 1) {
            FGroupSubCode = vals[1];
        }
        if (vals.length > 2) {
            FGroupSubName = vals[2];
        }
    }

    @Override
    public String MyPropToString() {
        return "FGroupCode@FGroupSubCode@FGroupSubName";
    }

    @Override
    public String toString() {
        return "GroupSubCode{" + MyToString() + "}";
    }
}
