/*
 * Holds error code constants and two process-wide settings. It turns an error code into text by
 * trying a string resource first, then the server's message, then the code itself.
 */
package com.drateren.beans;

import android.content.Context;
import android.text.TextUtils;

/**
 * 服务器错误码与错误提示。提示文字取资源 "errorcode_" + 错误码；没有对应资源时用服务器给的错误信息，
 * 再没有则原样返回错误码。
 */
public class ErrorCode {

    // 成功
    public static final String SUCCESS = "00000";

    // 账号或密码错误
    public static final String ERR_LOGIN_0001 = "10001";

    // 资金不足
    public static final String ERR_ORDER_0001 = "20001";

    /**
     * Static state shared by the whole process. It is set by setTypeAndName and read through the
     * getters, and it is never null because null inputs become empty strings.
     */
    private static String serverType = "";
    private static String versionName = "";

    /**
     * 记下服务器类型(release 等)和客户端版本名。
     */
    public static void setTypeAndName(String type, String name) {
        serverType = type == null ? "" : type;
        versionName = name == null ? "" : name;
    }

    public static String getServerType() {
        return serverType;
    }

    public static String getVersionName() {
        return versionName;
    }

    public static String getErrorMsgByCode(Context context, String code, String defaultMsg) {
        if (context != null && !TextUtils.isEmpty(code)) {
            // For example, code 20001 looks for resource errorcode_20001; getIdentifier returns 0
            // when there is none.
            int id = context.getResources().getIdentifier("errorcode_" + code, "string", context.getPackageName());
            if (id != 0) {
                return context.getString(id);
            }
        }
        if (!TextUtils.isEmpty(defaultMsg)) {
            return defaultMsg;
        }
        // The last fallback never returns null. A null code with an empty defaultMsg gives an
        // empty string.
        return code == null ? "" : code;
    }
}
