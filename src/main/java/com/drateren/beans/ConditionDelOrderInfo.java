/*
 * Represents a conditional-order cancel record as strings and converts it to and from an
 * '@'-separated line. MyToString and MyReadString share one positional layout that differs from
 * the declaration order: the four name fields sit at positions 7 to 10, between FAccountNo and
 * FExchangeNo, and FPriceType and FMatchVol come last. toString gives a labelled form of every
 * field.
 */
package com.drateren.beans;

public class ConditionDelOrderInfo implements NetParent {
    public String FPreOrderID = "", FSystemNo = "", FOrderID = "", FCommodityNo = "",
            FContractNo = "", FOrderPrice = "", FAccountNo = "", FOrderVol = "",
            FBuySale = "", FOrderState = "", FExchangeNo = "";

    /**
     * These six fields travel in the same line as the ones above; toString labels FMatchVol as
     * filledNumber and FPriceType as priceType.
     */
    public String ContractName = "", ContractEnName = "", CommodityName = "", CommodityEnName = "", FMatchVol = "", FPriceType = "";

    @Override
    public String MyToString() {
        StringBuilder sb = new StringBuilder();
        // Layout by index: 0 to 6 ids, contract, price and account; 7 to 10 names; 11 FExchangeNo;
        // 12 FOrderVol; 13 FBuySale; 14 FOrderState; 15 FPriceType; 16 FMatchVol.
        sb.append(FPreOrderID).append("@").append(FSystemNo).append("@")
                .append(FOrderID).append("@").append(FCommodityNo).append("@")
                .append(FContractNo).append("@").append(FOrderPrice).append("@")
                .append(FAccountNo).append("@").append(ContractName).append("@")
                .append(ContractEnName).append("@").append(CommodityName).append("@")
                .append(CommodityEnName).append("@")
                .append(FExchangeNo).append("@")
                .append(FOrderVol).append("@")
                .append(FBuySale).append("@")
                .append(FOrderState).append("@")
                .append(FPriceType).append("@")
                .append(FMatchVol);
        return sb.toString();
    }

    @Override
    public void MyReadString(String str) {
        // At least five parts are required or indexing throws; split drops trailing empty fields,
        // so those members keep their previous values, and with a seven-part line every field from
        // ContractName onward stays unchanged.
        String[] strs = str.split("@");
        FPreOrderID = strs[0];
        FSystemNo = strs[1];
        FOrderID = strs[2];
        FCommodityNo = strs[3];
        FContractNo = strs[4];
        if (strs.length > 5) {
            FOrderPrice = strs[5];
        }

        if (strs.length > 6) {
            FAccountNo = strs[6];
        }

        if (strs.length > 7) {
            ContractName = strs[7];
        }

        if (strs.length > 8) {
            ContractEnName = strs[8];
        }
        if (strs.length > 9) {
            CommodityName = strs[9];
        }
        if (strs.length > 10) {
            CommodityEnName = strs[10];
        }

        if (strs.length > 11) {
            FExchangeNo = strs[11];
        }
        if (strs.length > 12) {
            FOrderVol = strs[12];
        }
        if (strs.length > 13) {
            FBuySale = strs[13];
        }
        if (strs.length > 14) {
            FOrderState = strs[14];
        }

        if (strs.length > 15) {
            FPriceType = strs[15];
        }
        if (strs.length > 16) {
            FMatchVol = strs[16];
        }


    }

    @Override
    public String MyPropToString() {
        // Names the first fifteen positions in MyToString order; positions 15 and 16, FPriceType
        // and FMatchVol, are not named here.
        return "FPreOrderID@FSystemNo@FOrderID@FCommodityNo@FContractNo@FOrderPrice@FAccountNo@ContractName@ContractEnName@CommodityName@CommodityEnName@FExchangeNo@FOrderVol@FBuySale@FOrderState";
    }

    @Override
    public String toString() {
        return "ConditionDelOrderInfo{" +
                "FPreOrderID='" + FPreOrderID + '\'' +
                ", FSystemNo='" + FSystemNo + '\'' +
                ", FOrderID='" + FOrderID + '\'' +
                ", FCommodityNo='" + FCommodityNo + '\'' +
                ", FContractNo='" + FContractNo + '\'' +
                ", FOrderPrice='" + FOrderPrice + '\'' +
                ", FAccountNo='" + FAccountNo + '\'' +
                ", FOrderVol='" + FOrderVol + '\'' +
                ", FBuySale='" + FBuySale + '\'' +
                ", FOrderState='" + FOrderState + '\'' +
                ", FExchangeNo='" + FExchangeNo + '\'' +
                ", ContractName='" + ContractName + '\'' +
                ", ContractEnName='" + ContractEnName + '\'' +
                ", CommodityName='" + CommodityName + '\'' +
                ", CommodityEnName='" + CommodityEnName + '\'' +
                ", filledNumber='" + FMatchVol + '\'' +
                ", priceType='" + FPriceType + '\'' +
                '}';
    }
}
