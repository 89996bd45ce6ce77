/*
 * Carries a client's buy and sell volumes for one exchange, commodity and contract as six strings,
 * and converts them to and from one '@'-separated line whose field order MyPropToString spells
 * out.
 */
package com.drateren.beans;

public class ClientCanOrdQuantityInfo implements NetParent {
    public String FClientNo = "",
            FExchangeNo = "",
            FCommodityNo = "",
            FContractNo = "",
            FBuyVol = "",
            FSellVol = "";

    @Override
    public String MyToString() {
        StringBuilder sb = new StringBuilder();
        // This order must match the indices MyReadString reads and the names MyPropToString
        // returns, or values land in the wrong members.
        sb.append(FClientNo).append("@").append(FExchangeNo).append("@")
                .append(FCommodityNo).append("@").append(FContractNo).append("@")
                .append(FBuyVol).append("@").append(FSellVol);
        return sb.toString();
    }

    @Override
    public void MyReadString(String str) {
        // Needs all six parts or throws ArrayIndexOutOfBoundsException; split keeps trailing empty
        // strings, so an empty FSellVol is still read.
        String[] value = str.split("@", -1);
        FClientNo = value[0];
        FExchangeNo = value[1];
        FCommodityNo = value[2];
        FContractNo = value[3];
        FBuyVol = value[4];
        FSellVol = value[5];
    }

    @Override
    public String MyPropToString() {
        return "FClientNo@FExchangeNo@FCommodityNo@FContractNo@FBuyVol@FSellVol";
    }
}
