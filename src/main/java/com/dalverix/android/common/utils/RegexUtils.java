/*
 * Validates numeric text and password format with precompiled patterns, treating null as invalid.
 */
package com.dalverix.android.common.utils;

import java.util.regex.Pattern;

/**
 * 正则校验
 */
public class RegexUtils {

    /** 数值：可带负号和小数 */
    private static final Pattern NUMBER = Pattern.compile("^-?[0-9]+(\\.[0-9]*)?$");
    /** 交易密码：6-20 位，不含空白 */
    private static final Pattern PASSWORD = Pattern.compile("^\\S{6,20}$");

    public static boolean isEmpty(String str) {
        // Whitespace-only input counts as empty.
        return str == null || str.trim().length() == 0;
    }

    /**
     * 是否数值
     */
    public static boolean checkNuber(String str) {
        // Input is trimmed first; "-1", "1." and "1.5" pass, while ".5", "+1" and "1e5" fail.
        return str != null && NUMBER.matcher(str.trim()).matches();
    }

    /**
     * 密码格式是否合法
     */
    public static boolean checkPassWord(String password) {
        // Not trimmed: any space, tab or newline anywhere fails \S, and the length must be 6 to 20
        // characters.
        return password != null && PASSWORD.matcher(password).matches();
    }
}
