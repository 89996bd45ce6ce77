/*
 * Frames every message as a head of nine '@'-joined fields plus an optional body after '&', and
 * parses that text back. MyToString writes the head in field order, with null fields written as
 * empty text, and MyReadString reads the same order back; MyPropToString gives the matching names.
 */
package com.drateren.beans;

/**
 * 报文外层：头部 10 个字段以 '@' 相连，其后是 '&' 和业务内容 infoT。
 * 例：LOGINHK@1@@@M@android_nm@C@@&userId@pwd@mac@android@1
 * 没有业务内容时(infoT 为 null)不写 '&'，读回时 infoT 也为 null；头部字段读回不会是 null。
 */
public class NetInfo implements NetParent {

    // 命令码
    public String code = "";

    // 客户号
    public String clientNo = "";

    // 资金账号
    public String accountNo = "";

    // 交易所代码
    public String exchangeCode = "";

    // 本地编号
    public String localSystemCode = "";

    // 系统编号
    public String systemCode = "";

    // 附加标志
    public String todayCanUse = "";

    // 错误码，成功为 ErrorCode.SUCCESS
    public String errorCode = "";

    // 错误信息
    public String errorMsg = "";

    // 业务内容：记录以 '^' 相连，记录内字段以 '@' 相连
    public String infoT;

    @Override
    public String MyToString() {
        StringBuilder sb = new StringBuilder();
        // The round trip holds only while no head field contains '@' or '&'. Either character
        // would shift or cut the fields on reading.
        sb.append(nvl(code)).append("@").append(nvl(clientNo)).append("@").append(nvl(accountNo))
                .append("@").append(nvl(exchangeCode)).append("@").append(nvl(localSystemCode))
                .append("@").append(nvl(systemCode)).append("@").append(nvl(todayCanUse))
                .append("@").append(nvl(errorCode)).append("@").append(nvl(errorMsg));
        if (infoT != null) {
            sb.append("&").append(infoT);
        }
        return sb.toString();
    }

    @Override
    public void MyReadString(String info) {
        String head = info;
        // The first '&' splits head from body, so any later '&' stays in infoT. For "LOGINHK@1&x"
        // the head is "LOGINHK@1" and infoT is "x".
        int index = info.indexOf('&');
        if (index >= 0) {
            head = info.substring(0, index);
            infoT = info.substring(index + 1);
        } else {
            infoT = null;
        }
        // Limit -1 keeps trailing empty fields. Unlike the body classes, fields missing from a
        // short head are reset to "", so "LOGINHK@1" leaves accountNo through errorMsg all empty.
        String[] vals = head.split("@", -1);
        code = vals[0];
        clientNo = vals.length > 1 ? vals[1] : "";
        accountNo = vals.length > 2 ? vals[2] : "";
        exchangeCode = vals.length > 3 ? vals[3] : "";
        localSystemCode = vals.length > 4 ? vals[4] : "";
        systemCode = vals.length > 5 ? vals[5] : "";
        todayCanUse = vals.length > 6 ? vals[6] : "";
        errorCode = vals.length > 7 ? vals[7] : "";
        errorMsg = vals.length > 8 ? vals[8] : "";
    }

    @Override
    public String MyPropToString() {
        return "code@clientNo@accountNo@exchangeCode@localSystemCode@systemCode@todayCanUse@errorCode@errorMsg&infoT";
    }

    private static String nvl(String s) {
        return s == null ? "" : s;
    }

    @Override
    public String toString() {
        return "NetInfo{" + MyToString() + "}";
    }
}
