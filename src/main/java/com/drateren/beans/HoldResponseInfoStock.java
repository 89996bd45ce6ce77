/*
 * Holds one stock position as 27 '@'-separated wire fields and copies key ones into fields
 * inherited from UnifiedResponseInfoHold. MyReadString fills the fields by position, with the
 * inherited currPrice as the last one. setSuperMsg then sets contractNo, exchangeNo and, when
 * present, contractName. The inherited names therefore only match the message after both have run,
 * in that order. FCommodityName, allCashGuaranty and the two borrow dates are never written or
 * parsed here.
 */
package com.drateren.beans;

import com.drateren.Utils;

/**
 * 股票持仓(F 前缀为线路字段)。allCashGuaranty、borrowIn/OutOpenDate、FCommodityName 只在本地使用。
 */
public class HoldResponseInfoStock extends UnifiedResponseInfoHold implements NetParent {

    public String FClientNo = "";
    public String FExchangeNo = "";
    public String FCommodityNo = "";
    public String FDirect = "";
    /**
     * Kept as an int, unlike the other wire fields. MyReadString converts it with
     * Utils.stringToInt, and MyToString appends its decimal digits, so 0 is written as "0".
     */
    public int FStatus = 0;
    public String FTotalBuyVol = "";
    public String FTotalSellVol = "";
    public String FCanTradeVol = "";
    public String FHoldVol = "";
    public String FHoldPrice = "";
    public String FOpenPrice = "";
    public String FFrozenVol = "";
    public String FHkexT1 = "";
    public String FHkexT2 = "";
    public String FHkexT3 = "";
    public String FUnsettleVol = "";
    public String FSettledVol = "";
    public String FTodayBuyVol = "";
    public String FTodaySaleVol = "";
    public String FTotalBuyMoney = "";
    public String FTotalSellMoney = "";
    public String FSellFrozenMoney = "";
    public String FFlatProfit = "";
    public String FOpenDate = "";
    public String loanedVol = "";
    public String expriryDate = "";
    /**
     * Local name, not on the wire. setSuperMsg copies it to contractName only when it is
     * non-empty.
     */
    public String FCommodityName = "";
    /**
     * Local-only values. They are neither serialized nor parsed, so a MyReadString leaves them
     * untouched.
     */
    public double allCashGuaranty = 0;
    public String borrowInOpenDate = "";
    public String borrowOutOpenDate = "";

    @Override
    public String MyToString() {
        StringBuilder sb = new StringBuilder();
        // The order here must match the indices in MyReadString and the names in MyPropToString.
        // Adding a field means appending it at the end or renumbering every later index.
        sb.append(FClientNo);
        sb.append("@").append(FExchangeNo);
        sb.append("@").append(FCommodityNo);
        sb.append("@").append(FDirect);
        sb.append("@").append(FStatus);
        sb.append("@").append(FTotalBuyVol);
        sb.append("@").append(FTotalSellVol);
        sb.append("@").append(FCanTradeVol);
        sb.append("@").append(FHoldVol);
        sb.append("@").append(FHoldPrice);
        sb.append("@").append(FOpenPrice);
        sb.append("@").append(FFrozenVol);
        sb.append("@").append(FHkexT1);
        sb.append("@").append(FHkexT2);
        sb.append("@").append(FHkexT3);
        sb.append("@").append(FUnsettleVol);
        sb.append("@").append(FSettledVol);
        sb.append("@").append(FTodayBuyVol);
        sb.append("@").append(FTodaySaleVol);
        sb.append("@").append(FTotalBuyMoney);
        sb.append("@").append(FTotalSellMoney);
        sb.append("@").append(FSellFrozenMoney);
        sb.append("@").append(FFlatProfit);
        sb.append("@").append(FOpenDate);
        sb.append("@").append(loanedVol);
        sb.append("@").append(expriryDate);
        // The inherited currPrice is appended last, at position 26, after the own fields.
        sb.append("@").append(currPrice);
        return sb.toString();
    }

    @Override
    public void MyReadString(String info) {
        // 按 MyPropToString 的顺序取值；报文较短时缺少的字段保持原值
        String[] vals = info.split("@", -1);
        // Limit -1 keeps empty positions, so each index maps to exactly one field. A message of 24
        // fields, ending at FOpenDate, leaves loanedVol, expriryDate and currPrice as they were.
        FClientNo = vals[0];
        if (vals.length > 1) {
            FExchangeNo = vals[1];
        }
        if (vals.length > 2) {
            FCommodityNo = vals[2];
        }
        if (vals.length > 3) {
            FDirect = vals[3];
        }
        if (vals.length > 4) {
            // Position 4 goes through Utils.stringToInt instead of being copied as text.
            FStatus = Utils.stringToInt(vals[4]);
        }
        if (vals.length > 5) {
            FTotalBuyVol = vals[5];
        }
        if (vals.length > 6) {
            FTotalSellVol = vals[6];
        }
        if (vals.length > 7) {
            FCanTradeVol = vals[7];
        }
        if (vals.length > 8) {
            FHoldVol = vals[8];
        }
        if (vals.length > 9) {
            FHoldPrice = vals[9];
        }
        if (vals.length > 10) {
            FOpenPrice = vals[10];
        }
        if (vals.length > 11) {
            FFrozenVol = vals[11];
        }
        if (vals.length > 12) {
            FHkexT1 = vals[12];
        }
        if (vals.length > 13) {
            FHkexT2 = vals[13];
        }
        if (vals.length > 14) {
            FHkexT3 = vals[14];
        }
        if (vals.length > 15) {
            FUnsettleVol = vals[15];
        }
        if (vals.length > 16) {
            FSettledVol = vals[16];
        }
        if (vals.length > 17) {
            FTodayBuyVol = vals[17];
        }
        if (vals.length > 18) {
            FTodaySaleVol = vals[18];
        }
        if (vals.length > 19) {
            FTotalBuyMoney = vals[19];
        }
        if (vals.length > 20) {
            FTotalSellMoney = vals[20];
        }
        if (vals.length > 21) {
            FSellFrozenMoney = vals[21];
        }
        if (vals.length > 22) {
            FFlatProfit = vals[22];
        }
        if (vals.length > 23) {
            FOpenDate = vals[23];
        }
        if (vals.length > 24) {
            loanedVol = vals[24];
        }
        if (vals.length > 25) {
            expriryDate = vals[25];
        }
        if (vals.length > 26) {
            // The inherited currPrice is filled from the last position through
            // Utils.stringToDouble.
            currPrice = Utils.stringToDouble(vals[26]);
        }
    }

    @Override
    public String MyPropToString() {
        return "FClientNo@FExchangeNo@FCommodityNo@FDirect@FStatus@FTotalBuyVol@FTotalSellVol@FCanTradeVol@FHoldVol@FHoldPrice@FOpenPrice@FFrozenVol@FHkexT1@FHkexT2@FHkexT3@FUnsettleVol@FSettledVol@FTodayBuyVol@FTodaySaleVol@FTotalBuyMoney@FTotalSellMoney@FSellFrozenMoney@FFlatProfit@FOpenDate@loanedVol@expriryDate@currPrice";
    }

    /**
     * 用本类的 F 字段填好父类的通用持仓字段。
     */
    @Override
    public void setSuperMsg() {
        // Copies the wire code and exchange into the inherited names. MyReadString does not call
        // this method, so the inherited fields reflect a read only after it runs.
        contractNo = FCommodityNo;
        exchangeNo = FExchangeNo;
        // A null or empty local name leaves the inherited contractName unchanged instead of
        // clearing it.
        if (FCommodityName != null && !FCommodityName.isEmpty()) {
            contractName = FCommodityName;
        }
    }

    @Override
    public String toString() {
        return "HoldResponseInfoStock{" + MyToString() + "}";
    }
}
