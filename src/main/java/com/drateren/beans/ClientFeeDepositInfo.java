/*
 * Holds a client's deposit and fee settings for one contract as strings, with client, group and
 * default values in B and D variants plus two currency codes, and converts them to and from an
 * '@'-separated line. MyToString writes all eighteen fields in the order MyPropToString names, and
 * MyReadString reads them back by position, accepting lines that stop early.
 */
package com.drateren.beans;

public class ClientFeeDepositInfo implements NetParent {
    public String FClientNo = "",
            FExchangeNo = "",
            FCommodityNo = "",
            FContractNo = "",
            FClientDepositB = "",
            FClientDepositD = "",
            FGroupDepositB = "",
            FGroupDepositD = "",
            FDefaultDepositB = "",
            FDefaultDepositD = "",
            FClientFeeB = "",
            FClientFeeD = "",
            FGroupFeeB = "",
            FGroupFeeD = "",
            FDefaultFeeB = "",
            FDefaultFeeD = "",
            FCurrencyNo = "",
            FFeeCurrencyNo = "";//手续费币种

    @Override
    public String MyToString() {
        StringBuilder sBuilder = new StringBuilder();
        // Positions 0 to 17 here are the indices MyReadString uses, so adding a field means
        // changing both methods and MyPropToString together.
        sBuilder.append(FClientNo).append("@").append(FExchangeNo).append("@")
                .append(FCommodityNo).append("@").append(FContractNo).append("@")
                .append(FClientDepositB).append("@").append(FClientDepositD).append("@")
                .append(FGroupDepositB).append("@").append(FGroupDepositD).append("@")
                .append(FDefaultDepositB).append("@").append(FDefaultDepositD).append("@")
                .append(FClientFeeB).append("@").append(FClientFeeD).append("@")
                .append(FGroupFeeB).append("@").append(FGroupFeeD).append("@")
                .append(FDefaultFeeB).append("@").append(FDefaultFeeD).append("@")
                .append(FCurrencyNo).append("@").append(FFeeCurrencyNo);
        return sBuilder.toString();
    }

    @Override
    public void MyReadString(String str) {
        // Without a limit, split drops trailing empty strings, so "a@b@c@d@@" yields four parts;
        // fewer than four parts throws ArrayIndexOutOfBoundsException.
        String[] values = str.split("@");
        FClientNo = values[0];
        FExchangeNo = values[1];
        FCommodityNo = values[2];
        FContractNo = values[3];
        // Each later field is set only if its index exists and otherwise keeps the value it
        // already had, the initial empty string for a new object; for "a@b@c@d@5" only
        // FClientDepositB becomes 5.
        if (values.length > 4) {
            FClientDepositB = values[4];
        }
        if (values.length > 5) {
            FClientDepositD = values[5];
        }
        if (values.length > 6) {
            FGroupDepositB = values[6];
        }
        if (values.length > 7) {
            FGroupDepositD = values[7];
        }
        if (values.length > 8) {
            FDefaultDepositB = values[8];
        }
        if (values.length > 9) {
            FDefaultDepositD = values[9];
        }
        if (values.length > 10) {
             FClientFeeB = values[10];
        }
        if (values.length > 11) {
             FClientFeeD = values[11];
        }
        if (values.length > 12) {
             FGroupFeeB = values[12];
        }
        if (values.length > 13) {
             FGroupFeeD = values[13];
        }
        if (values.length > 14) {
             FDefaultFeeB = values[14];
        }
        if (values.length > 15) {
             FDefaultFeeD = values[15];
        }
        if (values.length > 16) {
             FCurrencyNo = values[16];
        }
        if (values.length > 17) {
             FFeeCurrencyNo = values[17];//手续费币种
        }


    }

    @Override
    public String MyPropToString() {
        return "FClientNo@FExchangeNo@FCommodityNo@FContractNo@FClientDepositB@FClientDepositD@FGroupDepositB@FGroupDepositD@FDefaultDepositB@FDefaultDepositD@FClientFeeB@FClientFeeD@FGroupFeeB@FGroupFeeD@FDefaultFeeB@FDefaultFeeD@FCurrencyNo@FFeeCurrencyNo";
    }
}
