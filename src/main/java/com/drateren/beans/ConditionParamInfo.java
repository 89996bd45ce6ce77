/*
 * Holds one condition parameter row of ids, four parameter strings, a validity flag and contract
 * and commodity names, and converts it to and from an '@'-separated line by position. dotNum is
 * not part of that line and appears only in toString.
 */
package com.drateren.beans;

public class ConditionParamInfo implements NetParent {
    public String FSerialID = "", FPreOrderID = "", FGroupID = "", FPermitID = "", FParam1 = "", FParam2 = "", FParam3 = "", FParam4 = "", FIsValid = "";
    public String ContractName = "", ContractEnName = "", CommodityName = "", CommodityEnName = "";
    /**
     * Stays -1 unless set elsewhere, since neither MyReadString nor MyToString touches it.
     */
    public int dotNum = -1;

    @Override
    public String MyToString() {
        StringBuilder sb = new StringBuilder();
        // Indices 0 to 8 carry the parameter fields and 9 to 12 the names, matching what
        // MyReadString reads.
        sb.append(FSerialID).append("@").append(FPreOrderID).append("@")
                .append(FGroupID).append("@").append(FPermitID).append("@")
                .append(FParam1).append("@").append(FParam2).append("@")
                .append(FParam3).append("@").append(FParam4).append("@")
                .append(FIsValid).append("@").append(ContractName)
                .append("@").append(ContractEnName)
                .append("@").append(CommodityName).append("@")
                .append(CommodityEnName);
        return sb.toString();
    }

    @Override
    public void MyReadString(String str) {
        // Five parts, up to FParam1, are required or indexing throws; later fields are set only
        // when present, and split drops trailing empty ones, so those keep their old values.
        String[] strs = str.split("@");
        FSerialID = strs[0];
        FPreOrderID = strs[1];
        FGroupID = strs[2];
        FPermitID = strs[3];
        FParam1 = strs[4];
        if (strs.length > 5) {
            FParam2 = strs[5];
        }
        if (strs.length > 6) {
            FParam3 = strs[6];
        }
        if (strs.length > 7) {
            FParam4 = strs[7];
        }
        if (strs.length > 8) {
            FIsValid = strs[8];
        }
        if (strs.length > 9) {
            ContractName = strs[9];
        }
        if (strs.length > 10) {
            ContractEnName = strs[10];
        }
        if (strs.length > 11) {
            CommodityName = strs[11];
        }
        if (strs.length > 12) {
            CommodityEnName = strs[12];
        }

    }

    @Override
    public String MyPropToString() {
        // Names only the nine parameter fields; the four name fields that MyToString appends at
        // indices 9 to 12 are not listed.
        return "FSerialID@FPreOrderID@FGroupID@FPermitID@FParam1@FParam2@FParam3@FParam4@FIsValid";
    }

    @Override
    public String toString() {
        return "ConditionParamInfo{" +
                "FSerialID='" + FSerialID + '\'' +
                ", FPreOrderID='" + FPreOrderID + '\'' +
                ", FGroupID='" + FGroupID + '\'' +
                ", FPermitID='" + FPermitID + '\'' +
                ", FParam1='" + FParam1 + '\'' +
                ", FParam2='" + FParam2 + '\'' +
                ", FParam3='" + FParam3 + '\'' +
                ", FParam4='" + FParam4 + '\'' +
                ", FIsValid='" + FIsValid + '\'' +
                ", ContractName='" + ContractName + '\'' +
                ", ContractEnName='" + ContractEnName + '\'' +
                ", CommodityName='" + CommodityName + '\'' +
                ", CommodityEnName='" + CommodityEnName + '\'' +
                ", dotNum=" + dotNum +
                '}';
    }
}
