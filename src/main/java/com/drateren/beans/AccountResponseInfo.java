/*
 * Holds one funds record per currency, carried as '@'-separated text with 68 positions. MyToString
 * writes the fields in declaration order, MyReadString reads the same positions back and
 * MyPropToString names them in that order. The first four positions stay as text and status is an
 * int. Positions 5 to 67 are doubles parsed with Utils.stringToDouble. A new field must be added
 * at the same position in all three methods, or every later value is read into the wrong field.
 */
package com.drateren.beans;

import com.drateren.Utils;

/**
 * 资金信息(资金列表，一个币种一条)，金额均为 double。
 */
public class AccountResponseInfo implements NetParent {

    // 资金账号
    public String accountNo = "";
    /**
     * Positions 1 to 3 are text. currencyRate is not parsed, so it keeps the sender's formatting.
     */
    public String currencyNo = "";
    public String currencyName = "";
    public String currencyRate = "";
    /**
     * Position 4. Blank or non-numeric text stores 0.
     */
    public int status = 0;
    /**
     * Position 5 is the first double. Every field from here to totleFund is a double and is
     * written with Double.toString, so 0 goes out as "0.0".
     */
    public double todayCanUse = 0;
    public double canUse = 0;
    public double margin = 0;
    public double floatingProfit = 0;
    public double inMoney = 0;
    public double outMoney = 0;
    public double riskRate = 0;
    public double keepDeposit = 0;
    public double FKeepDeposit2 = 0;
    /**
     * Position 14. Each field's position is its declaration index counting accountNo as 0, and the
     * length checks in MyReadString depend on that.
     */
    public double oldCanUse = 0;
    public double oldCanUseStock = 0;
    public double oldBalance = 0;
    public double oldAmount = 0;
    public double todayAmount = 0;
    public double freezenMoney = 0;
    public double FFrozenDeposit2 = 0;
    /**
     * FFrozenDeposit2 and FDeposit2 sit at positions 20 and 21. Swapping their declarations
     * without swapping the reads would exchange their values.
     */
    public double FDeposit2 = 0;
    public double marginFrozenDeposit = 0;
    public double profitRate = 0;
    public double unexpiredProfit = 0;
    public double unaccountProfit = 0;
    public double royalty = 0;
    public double netProfit = 0;
    public double Profit = 0;
    /**
     * balance, dynamicBalance, todayBalance and todayBalance2 occupy positions 29 to 32.
     */
    public double balance = 0;
    public double dynamicBalance = 0;
    public double todayBalance = 0;
    public double todayBalance2 = 0;
    /**
     * T1, T2, T3 and TN occupy positions 33 to 36, in that order.
     */
    public double T1 = 0;
    public double T2 = 0;
    public double T3 = 0;
    public double TN = 0;
    public double SellInterest = 0;
    /**
     * Positions 38 and 39.
     */
    public double FAccruedDrInt = 0;
    public double FAccruedCrInt = 0;
    public double loanInterest = 0;
    public double fundTotalReferenceVal = 0;
    public double ipoTotalReferenceVal = 0;
    public double borrowGatherBreakMoney = 0;
    public double borrowPayBreakMoney = 0;
    public double commission = 0;
    /**
     * BorrowValue, MarginLimit, tradeLimit and SellFreezenMoney also appear in AccountInfo as
     * text. Here they are doubles at positions 46 to 49.
     */
    public double BorrowValue = 0;
    public double MarginLimit = 0;
    public double tradeLimit = 0;
    public double SellFreezenMoney = 0;
    public double frontSellFreezenMoney = 0;
    public double SellNeedAddMargin = 0;
    /**
     * FCanCashOut to FMortgageMoney occupy positions 52 to 55.
     */
    public double FCanCashOut = 0;
    public double FCanCashOut2 = 0;
    public double FCrossMax = 0;
    public double FMortgageMoney = 0;
    public double addDeposit = 0;
    public double credit = 0;
    public double futuresCantake = 0;
    public double futuresCanuse = 0;
    public double stockCantake = 0;
    /**
     * Position 61.
     */
    public double rmbCanUse = 0;
    public double investGroupAll = 0;
    public double marketProfit = 0;
    public double optionProfit = 0;
    public double optionvalue = 0;
    public double preFuYing = 0;
    /**
     * Position 67 is the last. Any message text after it is ignored.
     */
    public double totleFund = 0;

    @Override
    public String MyToString() {
        // Appends 68 values with 67 '@' separators. Doubles print in Double.toString form, e.g.
        // 12345678.9 becomes "1.23456789E7", which stringToDouble parses back to the same value.
        StringBuilder sb = new StringBuilder();
        sb.append(accountNo);
        sb.append("@").append(currencyNo);
        sb.append("@").append(currencyName);
        sb.append("@").append(currencyRate);
        sb.append("@").append(status);
        // Position 5 is the first value written in double form.
        sb.append("@").append(todayCanUse);
        sb.append("@").append(canUse);
        sb.append("@").append(margin);
        sb.append("@").append(floatingProfit);
        sb.append("@").append(inMoney);
        sb.append("@").append(outMoney);
        sb.append("@").append(riskRate);
        sb.append("@").append(keepDeposit);
        sb.append("@").append(FKeepDeposit2);
        sb.append("@").append(oldCanUse);
        sb.append("@").append(oldCanUseStock);
        sb.append("@").append(oldBalance);
        sb.append("@").append(oldAmount);
        sb.append("@").append(todayAmount);
        sb.append("@").append(freezenMoney);
        sb.append("@").append(FFrozenDeposit2);
        sb.append("@").append(FDeposit2);
        sb.append("@").append(marginFrozenDeposit);
        sb.append("@").append(profitRate);
        sb.append("@").append(unexpiredProfit);
        sb.append("@").append(unaccountProfit);
        sb.append("@").append(royalty);
        sb.append("@").append(netProfit);
        sb.append("@").append(Profit);
        sb.append("@").append(balance);
        sb.append("@").append(dynamicBalance);
        sb.append("@").append(todayBalance);
        sb.append("@").append(todayBalance2);
        sb.append("@").append(T1);
        sb.append("@").append(T2);
        sb.append("@").append(T3);
        sb.append("@").append(TN);
        sb.append("@").append(SellInterest);
        sb.append("@").append(FAccruedDrInt);
        sb.append("@").append(FAccruedCrInt);
        sb.append("@").append(loanInterest);
        sb.append("@").append(fundTotalReferenceVal);
        sb.append("@").append(ipoTotalReferenceVal);
        sb.append("@").append(borrowGatherBreakMoney);
        sb.append("@").append(borrowPayBreakMoney);
        sb.append("@").append(commission);
        sb.append("@").append(BorrowValue);
        sb.append("@").append(MarginLimit);
        sb.append("@").append(tradeLimit);
        sb.append("@").append(SellFreezenMoney);
        sb.append("@").append(frontSellFreezenMoney);
        sb.append("@").append(SellNeedAddMargin);
        sb.append("@").append(FCanCashOut);
        sb.append("@").append(FCanCashOut2);
        sb.append("@").append(FCrossMax);
        sb.append("@").append(FMortgageMoney);
        sb.append("@").append(addDeposit);
        sb.append("@").append(credit);
        sb.append("@").append(futuresCantake);
        sb.append("@").append(futuresCanuse);
        sb.append("@").append(stockCantake);
        sb.append("@").append(rmbCanUse);
        sb.append("@").append(investGroupAll);
        sb.append("@").append(marketProfit);
        sb.append("@").append(optionProfit);
        sb.append("@").append(optionvalue);
        sb.append("@").append(preFuYing);
        // Must stay last so that it matches index 67 in MyReadString.
        sb.append("@").append(totleFund);
        return sb.toString();
    }

    @Override
    public void MyReadString(String info) {
        // 按 MyPropToString 的顺序取值；报文较短时缺少的字段保持原值
        String[] vals = info.split("@", -1);
        // The -1 limit keeps trailing empty entries, so an empty numeric position stores 0.0,
        // while a position missing from a shorter message keeps its old value. Example:
        // "A1@USD@@@2@" sets currencyName and currencyRate to "", status to 2 and todayCanUse to
        // 0.0, and leaves canUse onward unchanged. A null message throws.
        accountNo = vals[0];
        if (vals.length > 1) {
            currencyNo = vals[1];
        }
        if (vals.length > 2) {
            currencyName = vals[2];
        }
        if (vals.length > 3) {
            currencyRate = vals[3];
        }
        if (vals.length > 4) {
            // "3.0" fails parseInt and becomes 3 through the double parse. "abc" stores 0.
            status = Utils.stringToInt(vals[4]);
        }
        if (vals.length > 5) {
            // Non-numeric text such as "--" stores 0.0 rather than throwing, so a bad value reads
            // the same as a real zero.
            todayCanUse = Utils.stringToDouble(vals[5]);
        }
        if (vals.length > 6) {
            canUse = Utils.stringToDouble(vals[6]);
        }
        if (vals.length > 7) {
            margin = Utils.stringToDouble(vals[7]);
        }
        if (vals.length > 8) {
            floatingProfit = Utils.stringToDouble(vals[8]);
        }
        if (vals.length > 9) {
            inMoney = Utils.stringToDouble(vals[9]);
        }
        if (vals.length > 10) {
            outMoney = Utils.stringToDouble(vals[10]);
        }
        if (vals.length > 11) {
            riskRate = Utils.stringToDouble(vals[11]);
        }
        if (vals.length > 12) {
            keepDeposit = Utils.stringToDouble(vals[12]);
        }
        if (vals.length > 13) {
            FKeepDeposit2 = Utils.stringToDouble(vals[13]);
        }
        if (vals.length > 14) {
            oldCanUse = Utils.stringToDouble(vals[14]);
        }
        if (vals.length > 15) {
            oldCanUseStock = Utils.stringToDouble(vals[15]);
        }
        if (vals.length > 16) {
            oldBalance = Utils.stringToDouble(vals[16]);
        }
        if (vals.length > 17) {
            oldAmount = Utils.stringToDouble(vals[17]);
        }
        if (vals.length > 18) {
            todayAmount = Utils.stringToDouble(vals[18]);
        }
        if (vals.length > 19) {
            freezenMoney = Utils.stringToDouble(vals[19]);
        }
        if (vals.length > 20) {
            FFrozenDeposit2 = Utils.stringToDouble(vals[20]);
        }
        if (vals.length > 21) {
            FDeposit2 = Utils.stringToDouble(vals[21]);
        }
        if (vals.length > 22) {
            marginFrozenDeposit = Utils.stringToDouble(vals[22]);
        }
        if (vals.length > 23) {
            profitRate = Utils.stringToDouble(vals[23]);
        }
        if (vals.length > 24) {
            unexpiredProfit = Utils.stringToDouble(vals[24]);
        }
        if (vals.length > 25) {
            unaccountProfit = Utils.stringToDouble(vals[25]);
        }
        if (vals.length > 26) {
            royalty = Utils.stringToDouble(vals[26]);
        }
        if (vals.length > 27) {
            netProfit = Utils.stringToDouble(vals[27]);
        }
        if (vals.length > 28) {
            Profit = Utils.stringToDouble(vals[28]);
        }
        if (vals.length > 29) {
            // Position 29.
            balance = Utils.stringToDouble(vals[29]);
        }
        if (vals.length > 30) {
            dynamicBalance = Utils.stringToDouble(vals[30]);
        }
        if (vals.length > 31) {
            todayBalance = Utils.stringToDouble(vals[31]);
        }
        if (vals.length > 32) {
            todayBalance2 = Utils.stringToDouble(vals[32]);
        }
        if (vals.length > 33) {
            // Position 33, the start of the T1 to TN run.
            T1 = Utils.stringToDouble(vals[33]);
        }
        if (vals.length > 34) {
            T2 = Utils.stringToDouble(vals[34]);
        }
        if (vals.length > 35) {
            T3 = Utils.stringToDouble(vals[35]);
        }
        if (vals.length > 36) {
            TN = Utils.stringToDouble(vals[36]);
        }
        if (vals.length > 37) {
            SellInterest = Utils.stringToDouble(vals[37]);
        }
        if (vals.length > 38) {
            FAccruedDrInt = Utils.stringToDouble(vals[38]);
        }
        if (vals.length > 39) {
            FAccruedCrInt = Utils.stringToDouble(vals[39]);
        }
        if (vals.length > 40) {
            loanInterest = Utils.stringToDouble(vals[40]);
        }
        if (vals.length > 41) {
            fundTotalReferenceVal = Utils.stringToDouble(vals[41]);
        }
        if (vals.length > 42) {
            ipoTotalReferenceVal = Utils.stringToDouble(vals[42]);
        }
        if (vals.length > 43) {
            borrowGatherBreakMoney = Utils.stringToDouble(vals[43]);
        }
        if (vals.length > 44) {
            borrowPayBreakMoney = Utils.stringToDouble(vals[44]);
        }
        if (vals.length > 45) {
            // Position 45.
            commission = Utils.stringToDouble(vals[45]);
        }
        if (vals.length > 46) {
            BorrowValue = Utils.stringToDouble(vals[46]);
        }
        if (vals.length > 47) {
            MarginLimit = Utils.stringToDouble(vals[47]);
        }
        if (vals.length > 48) {
            tradeLimit = Utils.stringToDouble(vals[48]);
        }
        if (vals.length > 49) {
            SellFreezenMoney = Utils.stringToDouble(vals[49]);
        }
        if (vals.length > 50) {
            frontSellFreezenMoney = Utils.stringToDouble(vals[50]);
        }
        if (vals.length > 51) {
            SellNeedAddMargin = Utils.stringToDouble(vals[51]);
        }
        if (vals.length > 52) {
            // Position 52.
            FCanCashOut = Utils.stringToDouble(vals[52]);
        }
        if (vals.length > 53) {
            FCanCashOut2 = Utils.stringToDouble(vals[53]);
        }
        if (vals.length > 54) {
            FCrossMax = Utils.stringToDouble(vals[54]);
        }
        if (vals.length > 55) {
            FMortgageMoney = Utils.stringToDouble(vals[55]);
        }
        if (vals.length > 56) {
            addDeposit = Utils.stringToDouble(vals[56]);
        }
        if (vals.length > 57) {
            credit = Utils.stringToDouble(vals[57]);
        }
        if (vals.length > 58) {
            futuresCantake = Utils.stringToDouble(vals[58]);
        }
        if (vals.length > 59) {
            futuresCanuse = Utils.stringToDouble(vals[59]);
        }
        if (vals.length > 60) {
            stockCantake = Utils.stringToDouble(vals[60]);
        }
        if (vals.length > 61) {
            rmbCanUse = Utils.stringToDouble(vals[61]);
        }
        if (vals.length > 62) {
            investGroupAll = Utils.stringToDouble(vals[62]);
        }
        if (vals.length > 63) {
            marketProfit = Utils.stringToDouble(vals[63]);
        }
        if (vals.length > 64) {
            optionProfit = Utils.stringToDouble(vals[64]);
        }
        if (vals.length > 65) {
            optionvalue = Utils.stringToDouble(vals[65]);
        }
        if (vals.length > 66) {
            preFuYing = Utils.stringToDouble(vals[66]);
        }
        if (vals.length > 67) {
            // Position 67, the last index read.
            totleFund = Utils.stringToDouble(vals[67]);
        }
    }

    @Override
    public String MyPropToString() {
        // Holds 68 names in MyToString order. Index n in MyReadString matches the nth name,
        // counting from 0.
        return "accountNo@currencyNo@currencyName@currencyRate@status@todayCanUse@canUse@margin@floatingProfit@inMoney@outMoney@riskRate@keepDeposit@FKeepDeposit2@oldCanUse@oldCanUseStock@oldBalance@oldAmount@todayAmount@freezenMoney@FFrozenDeposit2@FDeposit2@marginFrozenDeposit@profitRate@unexpiredProfit@unaccountProfit@royalty@netProfit@Profit@balance@dynamicBalance@todayBalance@todayBalance2@T1@T2@T3@TN@SellInterest@FAccruedDrInt@FAccruedCrInt@loanInterest@fundTotalReferenceVal@ipoTotalReferenceVal@borrowGatherBreakMoney@borrowPayBreakMoney@commission@BorrowValue@MarginLimit@tradeLimit@SellFreezenMoney@frontSellFreezenMoney@SellNeedAddMargin@FCanCashOut@FCanCashOut2@FCrossMax@FMortgageMoney@addDeposit@credit@futuresCantake@futuresCanuse@stockCantake@rmbCanUse@investGroupAll@marketProfit@optionProfit@optionvalue@preFuYing@totleFund";
    }

    @Override
    public String toString() {
        // Wraps the '@' form, e.g. AccountResponseInfo{A1@USD@...}.
        return "AccountResponseInfo{" + MyToString() + "}";
    }
}
