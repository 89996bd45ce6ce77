/*
 * Holds one account-funds record that travels as '@'-separated text. MyToString writes the fields
 * in a fixed order, MyReadString reads them back by position and MyPropToString names each
 * position in that same order. Only status is numeric; every other value is kept as the raw text
 * from the message. Because all three methods share one order, a new field must go at the same
 * position in each of them.
 */
package com.drateren.beans;

import com.drateren.Utils;

/**
 * 资金推送(AccountStockHK)。status 为推送序号，只接受比本地大的。
 */
public class AccountInfo implements NetParent {

    // 资金账号
    public String accountNo = "";
    /**
     * Position 1. It is parsed with Utils.stringToInt, so blank or non-numeric text stores 0.
     */
    public int status = 0;
    /**
     * Positions 2 to 29 are strings copied verbatim, so the numbers keep whatever formatting the
     * sender used.
     */
    public String available = "";
    public String deposit = "";
    public String frozenDeposit = "";
    public String frozenDeposit2 = "";
    public String deposit2 = "";
    public String inMoney = "";
    public String outMoney = "";
    public String fee = "";
    public String expiredProfit = "";
    public String money = "";
    public String keepDeposit = "";
    public String keepDeposit2 = "";
    public String unaccountProfit = "";
    public String unexpiredProfit = "";
    public String royalty = "";
    public String BorrowValue = "";
    public String MarginLimit = "";
    public String todayTotal = "";
    public String T1 = "";
    public String T2 = "";
    public String tradeLimit = "";
    public String SellFreezenMoney = "";
    public String canCashOut = "";
    public String loanInterest = "";
    public String fundTotalReferenceVal = "";
    public String ipoTotalReferenceVal = "";
    public String borrowGatherBreakMoney = "";
    public String borrowPayBreakMoney = "";

    @Override
    public String MyToString() {
        // Writes 30 values joined by 29 '@' signs. A value that itself contains '@' would shift
        // every later position when the text is read back.
        StringBuilder sb = new StringBuilder();
        sb.append(accountNo);
        sb.append("@").append(status);
        sb.append("@").append(available);
        sb.append("@").append(deposit);
        sb.append("@").append(frozenDeposit);
        sb.append("@").append(frozenDeposit2);
        sb.append("@").append(deposit2);
        sb.append("@").append(inMoney);
        sb.append("@").append(outMoney);
        sb.append("@").append(fee);
        sb.append("@").append(expiredProfit);
        sb.append("@").append(money);
        sb.append("@").append(keepDeposit);
        sb.append("@").append(keepDeposit2);
        sb.append("@").append(unaccountProfit);
        sb.append("@").append(unexpiredProfit);
        sb.append("@").append(royalty);
        sb.append("@").append(BorrowValue);
        sb.append("@").append(MarginLimit);
        sb.append("@").append(todayTotal);
        sb.append("@").append(T1);
        sb.append("@").append(T2);
        sb.append("@").append(tradeLimit);
        sb.append("@").append(SellFreezenMoney);
        sb.append("@").append(canCashOut);
        sb.append("@").append(loanInterest);
        sb.append("@").append(fundTotalReferenceVal);
        sb.append("@").append(ipoTotalReferenceVal);
        sb.append("@").append(borrowGatherBreakMoney);
        sb.append("@").append(borrowPayBreakMoney);
        return sb.toString();
    }

    @Override
    public void MyReadString(String info) {
        // 按 MyPropToString 的顺序取值；报文较短时缺少的字段保持原值
        String[] vals = info.split("@", -1);
        // split never returns an empty array, so vals[0] always exists; an empty message sets
        // accountNo to "" and leaves every other field unchanged, and a null message throws. The
        // -1 limit keeps trailing empty entries, so "A1@7@" has three entries and sets available
        // to "" instead of keeping its old value.
        accountNo = vals[0];
        if (vals.length > 1) {
            // Example: "A1@x@100" stores status 0 and available "100", and positions 3 to 29 keep
            // their previous values.
            status = Utils.stringToInt(vals[1]);
        }
        if (vals.length > 2) {
            available = vals[2];
        }
        if (vals.length > 3) {
            deposit = vals[3];
        }
        if (vals.length > 4) {
            frozenDeposit = vals[4];
        }
        if (vals.length > 5) {
            frozenDeposit2 = vals[5];
        }
        if (vals.length > 6) {
            deposit2 = vals[6];
        }
        if (vals.length > 7) {
            inMoney = vals[7];
        }
        if (vals.length > 8) {
            outMoney = vals[8];
        }
        if (vals.length > 9) {
            fee = vals[9];
        }
        if (vals.length > 10) {
            expiredProfit = vals[10];
        }
        if (vals.length > 11) {
            money = vals[11];
        }
        if (vals.length > 12) {
            keepDeposit = vals[12];
        }
        if (vals.length > 13) {
            keepDeposit2 = vals[13];
        }
        if (vals.length > 14) {
            unaccountProfit = vals[14];
        }
        if (vals.length > 15) {
            unexpiredProfit = vals[15];
        }
        if (vals.length > 16) {
            royalty = vals[16];
        }
        if (vals.length > 17) {
            BorrowValue = vals[17];
        }
        if (vals.length > 18) {
            MarginLimit = vals[18];
        }
        if (vals.length > 19) {
            todayTotal = vals[19];
        }
        if (vals.length > 20) {
            T1 = vals[20];
        }
        if (vals.length > 21) {
            T2 = vals[21];
        }
        if (vals.length > 22) {
            tradeLimit = vals[22];
        }
        if (vals.length > 23) {
            SellFreezenMoney = vals[23];
        }
        if (vals.length > 24) {
            canCashOut = vals[24];
        }
        if (vals.length > 25) {
            loanInterest = vals[25];
        }
        if (vals.length > 26) {
            fundTotalReferenceVal = vals[26];
        }
        if (vals.length > 27) {
            ipoTotalReferenceVal = vals[27];
        }
        if (vals.length > 28) {
            borrowGatherBreakMoney = vals[28];
        }
        if (vals.length > 29) {
            // Position 29 is the last one read, so any text after it in the message is ignored.
            borrowPayBreakMoney = vals[29];
        }
    }

    @Override
    public String MyPropToString() {
        // Holds 30 names, each at the position its field takes in MyToString and MyReadString.
        return "accountNo@status@available@deposit@frozenDeposit@frozenDeposit2@deposit2@inMoney@outMoney@fee@expiredProfit@money@keepDeposit@keepDeposit2@unaccountProfit@unexpiredProfit@royalty@BorrowValue@MarginLimit@todayTotal@T1@T2@tradeLimit@SellFreezenMoney@canCashOut@loanInterest@fundTotalReferenceVal@ipoTotalReferenceVal@borrowGatherBreakMoney@borrowPayBreakMoney";
    }

    @Override
    public String toString() {
        // Wraps the '@' form, e.g. AccountInfo{A1@7@100@...}.
        return "AccountInfo{" + MyToString() + "}";
    }
}
