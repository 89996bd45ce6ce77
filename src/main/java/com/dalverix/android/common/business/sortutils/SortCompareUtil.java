/*
 * Shared comparison helpers for this package's comparators; both trim their inputs and treat null
 * as an empty string.
 */
package com.dalverix.android.common.business.sortutils;

/**
 * 排序比较的公共方法
 */
class SortCompareUtil {

    /**
     * 编号倒序：都是数字时按数值比较，否则按文本比较；空值排在最后
     */
    static int compareNoDesc(String no1, String no2) {
        String a = no1 == null ? "" : no1.trim();
        String b = no2 == null ? "" : no2.trim();
        if (a.isEmpty() || b.isEmpty()) {
            // Empty sorts after non-empty: a empty and b not gives 1, and both empty gives 0.
            return Boolean.compare(a.isEmpty(), b.isEmpty());
        }
        if (a.matches("\\d+") && b.matches("\\d+")) {
            if (a.length() != b.length()) {
                // A longer digit string is larger: "100" against "99" gives 2 − 3 = −1, so "100"
                // comes first.
                return b.length() - a.length();
            }
        }
        return b.compareTo(a);
    }

    /**
     * 文本正序，null 视为空串
     */
    static int compareText(String s1, String s2) {
        return (s1 == null ? "" : s1.trim()).compareTo(s2 == null ? "" : s2.trim());
    }
}
