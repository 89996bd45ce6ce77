/*
 * Holds one tick-by-tick trade as five comma-separated fields, instead of the '@' used by the
 * other records, plus a local oldClose value. Neither wire method reads or writes oldClose; it
 * changes only through setOldClose or direct assignment.
 */
package com.drateren.beans;

/**
 * 逐笔成交明细，字段以逗号分隔：tradeDate,price,tradeVol,exchangeNo,contractNo。oldClose 为本地补充的昨收。
 */
public class TransactionDetailInfo implements NetParent {

    public String tradeDate = "";
    public String price = "";
    public String tradeVol = "";
    // 交易所代码
    public String exchangeNo = "";
    public String contractNo = "";
    public String oldClose = "";

    @Override
    public String MyToString() {
        StringBuilder sb = new StringBuilder();
        sb.append(tradeDate);
        sb.append(",").append(price);
        sb.append(",").append(tradeVol);
        sb.append(",").append(exchangeNo);
        sb.append(",").append(contractNo);
        return sb.toString();
    }

    @Override
    public void MyReadString(String info) {
        // 按 MyPropToString 的顺序取值；报文较短时缺少的字段保持原值
        String[] vals = info.split(",", -1);
        tradeDate = vals[0];
        if (vals.length > 1) {
            price = vals[1];
        }
        if (vals.length > 2) {
            tradeVol = vals[2];
        }
        if (vals.length > 3) {
            exchangeNo = vals[3];
        }
        if (vals.length > 4) {
            contractNo = vals[4];
        }
    }

    @Override
    public String MyPropToString() {
        // The names are joined by commas to match this class's separator.
        return "tradeDate,price,tradeVol,exchangeNo,contractNo";
    }

    /**
     * Setting oldClose leaves the wire text unchanged.
     */
    public void setOldClose(String oldClose) {
        this.oldClose = oldClose;
    }

    @Override
    public String toString() {
        return "TransactionDetailInfo{" + MyToString() + "}";
    }
}
