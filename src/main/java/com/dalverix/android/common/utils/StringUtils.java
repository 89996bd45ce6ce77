/*
 * Null-tolerant string helpers: blank checks that treat whitespace-only text as empty, several
 * joiners, cleanup for comma-separated contract keys, and lookups of string and image resources by
 * name. The combineString overloads differ in how they treat blanks and separators, so the
 * overload the compiler picks matters.
 */
package com.dalverix.android.common.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;

/**
 * 字符串工具
 */
public class StringUtils {

    public static boolean isEmpty(String str) {
        // Whitespace-only counts as empty here and in every helper below that calls it.
        return str == null || str.trim().length() == 0;
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    /**
     * 依次拼接（null 按空串），如 交易所号 + 合约号 得到合约键
     */
    public static String combineString(String... strs) {
        // Null entries are skipped but blank ones are kept. With exactly three String arguments,
        // Java picks the (first, second, separator) overload over this varargs one, so
        // combineString("A", "B", "C") gives "ACB", not "ABC".
        StringBuilder sb = new StringBuilder();
        if (strs != null) {
            for (String s : strs) {
                if (s != null) sb.append(s);
            }
        }
        return sb.toString();
    }

    /**
     * 用分隔符连接两段：first 为空时只返回 second
     */
    public static String combineString(String first, String second, String separator) {
        // ("A", "B", "/") gives "A/B". A blank first returns second alone, or "" if second is
        // null; a blank second returns first alone.
        if (isEmpty(first)) return second == null ? "" : second;
        if (isEmpty(second)) return first;
        return first + separator + second;
    }

    /**
     * 用分隔符连接数组，跳过空项
     */
    public static String combineString(String[] items, String separator) {
        List<String> list = new ArrayList<>();
        if (items != null) {
            for (String s : items) {
                // Blank items are dropped, but kept items are not trimmed; an empty or null array
                // gives "".
                if (!isEmpty(s)) list.add(s);
            }
        }
        return TextUtils.join(separator, list);
    }

    public static String combineString(List<String> items, String separator) {
        // A null list is passed on as a null array and yields "".
        return combineString(items == null ? null : items.toArray(new String[0]), separator);
    }

    /**
     * 去掉数组中等于 item 的项，其余用 "," 连接
     */
    public static String removeItem(String[] items, String item) {
        List<String> list = new ArrayList<>();
        if (items != null) {
            for (String s : items) {
                // Exact match only: " A" is kept when item is "A". Blanks are dropped as well, and
                // the output is always joined with ",".
                if (!isEmpty(s) && !s.equals(item)) list.add(s);
            }
        }
        return TextUtils.join(",", list);
    }

    /**
     * 去重，保持原顺序
     */
    public static String[] removeDuplicateItem(String[] items) {
        LinkedHashSet<String> set = new LinkedHashSet<>();
        if (items != null) {
            for (String s : items) {
                // Items are trimmed before the set sees them, so "A" and " A" collapse into one,
                // kept at the position of the first.
                if (!isEmpty(s)) set.add(s.trim());
            }
        }
        return set.toArray(new String[0]);
    }

    /**
     * 服务端保存的合约串转成本地用的 "键,键" 形式：分隔符统一为 ","，去空白、空项和重复项
     */
    public static String inflateRemoteIntoLocal(String remote) {
        if (remote == null) return null;
        // ";" and "|" become "," first: "A;B|A, C" splits into A, B, A and " C", and ends as
        // "A,B,C". Null in gives null out.
        String[] items = remote.replace(";", ",").replace("|", ",").split(",");
        return combineString(removeDuplicateItem(items), ",");
    }

    /**
     * 按资源名取字符串，没有该资源时返回名字本身
     */
    public static String getString(Context context, String name) {
        if (context == null || TextUtils.isEmpty(name)) return name == null ? "" : name;
        // getIdentifier returns 0 when no string resource has that name, and the name itself is
        // then returned.
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? name : context.getString(id);
    }

    /**
     * 按资源名取英文字符串（统计事件用）
     */
    public static String getEnglishString(Context context, String name) {
        if (context == null || TextUtils.isEmpty(name)) return name == null ? "" : name;
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        if (id == 0) return name;
        // A copied Configuration is used, so the context's own locale is untouched and only the
        // derived context resolves English.
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(Locale.ENGLISH);
        return context.createConfigurationContext(config).getResources().getString(id);
    }

    /**
     * 按资源名取图片（drawable 或 mipmap），没有时返回 null
     */
    public static Drawable getImage(Context context, String name) {
        if (context == null || TextUtils.isEmpty(name)) return null;
        int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        // Drawable resources win; mipmap is tried only when no drawable has that name.
        if (id == 0) id = context.getResources().getIdentifier(name, "mipmap", context.getPackageName());
        return id == 0 ? null : ContextCompat.getDrawable(context, id);
    }
}
