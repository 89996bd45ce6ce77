/*
 * Holds a cancel request as six text fields joined by '@' and reads them back by the same
 * positions, without parsing any of them.
 */
package com.drateren.beans;

/**
 * 撤单请求。
 */
public class CancelInfo implements NetParent {

    // 用户名/客户号
    public String userId = "";
    // 资金账号
    public String accountNo = "";
    // 交易所代码
    public String exchangeCode = "";
    // 合约/证券代码
    public String code = "";
    // 系统单号
    public String systemNo = "";
    // 下单时的行情快照
    public String Box1 = "";

    @Override
    public String MyToString() {
        StringBuilder sb = new StringBuilder();
        sb.append(userId);
        sb.append("@").append(accountNo);
        sb.append("@").append(exchangeCode);
        sb.append("@").append(code);
        sb.append("@").append(systemNo);
        // Box1 goes last, and on read only vals[5] is used. Any further elements, such as those
        // produced by an '@' inside the snapshot text, are dropped.
        sb.append("@").append(Box1);
        return sb.toString();
    }

    @Override
    public void MyReadString(String info) {
        // 按 MyPropToString 的顺序取值；报文较短时缺少的字段保持原值
        String[] vals = info.split("@", -1);
        // Any non-null info yields at least one element, so userId is always replaced, even by ""
        // for an empty string.
        userId = vals[0];
        if (vals.length > 1) {
            accountNo = vals[1];
        }
        if (vals.length > 2) {
            exchangeCode = vals[2];
        }
        if (vals.length > 3) {
            code = vals[3];
        }
        if (vals.length > 4) {
            systemNo = vals[4];
        }
        if (vals.length > 5) {
            Box1 = vals[5];
        }
    }

    @Override
    public String MyPropToString() {
        return "userId@accountNo@exchangeCode@code@systemNo@Box1";
    }

    @Override
    public String toString() {
        return "CancelInfo{" + MyToString() + "}";
    }
}
