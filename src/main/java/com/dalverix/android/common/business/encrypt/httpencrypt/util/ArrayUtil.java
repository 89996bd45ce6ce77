/*
 * Formats a collection as text such as [a, b], using each element's string form.
 */
package com.dalverix.android.common.business.encrypt.httpencrypt.util;

import java.util.Collection;

/**
 * 数组/集合转字符串，日志打印用
 */
public class ArrayUtil {

    public static String toString(Collection<?> list) {
        if (list == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder("[");
        boolean first = true;
        // first suppresses the separator before the first element, and an empty collection gives
        // "[]".
        for (Object o : list) {
            if (!first) {
                sb.append(", ");
            }
            sb.append(o);
            first = false;
        }
        return sb.append("]").toString();
    }
}
