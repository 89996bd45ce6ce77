/*
 * Parses an '@'-separated cancel response into condition number, front id and status, with an
 * optional sub-client number and cancel time; unlike the NetParent beans it only reads and has no
 * string writer.
 */
package com.drateren.beans;

public class ConditionDelResponseInfo {
    public String conditionNo = "";
    public String frontId = "";
    public String status = "";

    public String FSubClientNo = "", cancelTime = "";

    public void MyReadString(String str) {
        // The first three parts are required or indexing throws; a fourth and fifth are read only
        // when present.
        String[] values = str.split("@");
        conditionNo = values[0];
        frontId = values[1];
        status = values[2];
        if (values.length > 3) {
            FSubClientNo = values[3];
        }
        if (values.length > 4) {
            cancelTime = values[4];
        }
    }

    @Override
    public String toString() {
        return "ConditionDelResponseInfo{" +
                "conditionNo='" + conditionNo + '\'' +
                ", frontId='" + frontId + '\'' +
                ", status='" + status + '\'' +
                ", FSubClientNo='" + FSubClientNo + '\'' +
                ", cancelTime='" + cancelTime + '\'' +
                '}';
    }
}
