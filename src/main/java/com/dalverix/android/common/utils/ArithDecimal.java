/*
 * Static helpers that do arithmetic through BigDecimal and format numbers for display. Inputs
 * become BigDecimal via Double.toString for doubles, or by parsing text with commas removed. When
 * a value is not a number, each display method returns its own placeholder: "", "--", "0" or
 * "0.00". Fractional-quote helpers convert between display prices and decimal prices, and unit
 * turns large values into shorter text with a locale-dependent suffix.
 */
package com.dalverix.android.common.utils;

import android.content.Context;

import com.dalverix.android.common.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.Locale;

/**
 * 精确的加减乘除（经 BigDecimal 的字符串形式，避免 double 误差）和数值显示格式。
 * 显示类方法接受 String 或数字；空值、"--" 或不是数字时按各方法说明处理。
 */
public class ArithDecimal {

    /** 除法默认精度 */
    private static final int DEF_DIV_SCALE = 10;

    /**
     * Null, NaN and infinity count as zero. Double.toString gives the shortest decimal text, so
     * 0.1 stays exactly 0.1 instead of its long binary expansion.
     */
    private static BigDecimal big(Number n) {
        if (n == null) return BigDecimal.ZERO;
        double d = n.doubleValue();
        if (Double.isNaN(d) || Double.isInfinite(d)) return BigDecimal.ZERO;
        return new BigDecimal(Double.toString(d));
    }

    /** 任意值转 BigDecimal，不是数字时返回 null */
    private static BigDecimal toBig(Object value) {
        // Null means "not a number", and each caller maps it to its own placeholder.
        if (value == null) return null;
        if (value instanceof BigDecimal) return (BigDecimal) value;
        if (value instanceof Number) {
            double d = ((Number) value).doubleValue();
            if (Double.isNaN(d) || Double.isInfinite(d)) return null;
            return new BigDecimal(Double.toString(d));
        }
        // Commas are dropped, so "1,234.5" parses as 1234.5; empty text, "--" and unparseable text
        // all give null.
        String s = value.toString().trim().replace(",", "");
        if (s.length() == 0 || "--".equals(s)) return null;
        try {
            return new BigDecimal(s);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static double add(Number v1, Number v2) {
        // add(0.1, 0.2) returns 0.3, where plain double addition gives 0.30000000000000004.
        return big(v1).add(big(v2)).doubleValue();
    }

    public static double sub(Number v1, Number v2) {
        return big(v1).subtract(big(v2)).doubleValue();
    }

    public static double mul(Number v1, Number v2) {
        return big(v1).multiply(big(v2)).doubleValue();
    }

    /**
     * 除法，保留 10 位小数；除数为 0 时返回 0
     */
    public static double div(Number v1, Number v2) {
        return div(v1, v2, DEF_DIV_SCALE);
    }

    public static double div(Number v1, Number v2, int scale) {
        BigDecimal b2 = big(v2);
        // A zero divisor returns 0 instead of letting BigDecimal.divide throw ArithmeticException.
        if (b2.compareTo(BigDecimal.ZERO) == 0) return 0;
        return big(v1).divide(b2, scale, RoundingMode.HALF_UP).doubleValue();
    }

    /** 四舍五入保留 scale 位 */
    public static double round(Number v, int scale) {
        // A negative scale is treated as 0.
        return big(v).setScale(Math.max(scale, 0), RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * 固定 dots 位小数（四舍五入）；dots < 0 时原样返回；不是数字时原样返回（null 为 ""）
     */
    public static String formatDouNum(Object value, int dots) {
        BigDecimal b = toBig(value);
        // Text that is not a number comes back unchanged, and null becomes "".
        if (b == null) return value == null ? "" : value.toString();
        if (dots < 0) return b.toPlainString();
        return b.setScale(dots, RoundingMode.HALF_UP).toPlainString();
    }

    /** 同 formatDouNum，不是数字时返回 "" */
    public static String formatDouNumNew(Object value, int dots) {
        BigDecimal b = toBig(value);
        if (b == null) return "";
        // b is already a BigDecimal, so toBig returns it as is inside formatDouNum.
        return formatDouNum(b, dots);
    }

    /** 保留至多 dots 位并去掉末尾的 0 */
    public static String formatDouNumNewNoZero(Object value, int dots) {
        BigDecimal b = toBig(value);
        if (b == null) return "";
        // Rounds half up, then strips zeros: (1.2345, 2) gives "1.23" and (1.2, 3) gives "1.2".
        return stripZero(b.setScale(Math.max(dots, 0), RoundingMode.HALF_UP));
    }

    /** 固定 dots 位小数，不足补 0；空值/非数字返回 "--" */
    public static String formatAndForceAdd0(Object value, int dots) {
        BigDecimal b = toBig(value);
        if (b == null) return "--";
        // (1.5, 3) gives "1.500"; a negative dots value is treated as 0.
        return b.setScale(Math.max(dots, 0), RoundingMode.HALF_UP).toPlainString();
    }

    /** 去掉末尾的 0，如 0.050 → "0.05" */
    public static String formatDotZero(Object value) {
        BigDecimal b = toBig(value);
        if (b == null) return "";
        return stripZero(b);
    }

    /** 数量：取整数部分 */
    public static String getCount(Object value) {
        BigDecimal b = toBig(value);
        if (b == null) return "0";
        // DOWN cuts toward zero, so 2.7 gives "2" and -2.7 gives "-2".
        return b.setScale(0, RoundingMode.DOWN).toPlainString();
    }

    /** 行情价格显示，不限小数位 */
    public static String getShowString(Object value) {
        return getShowString(value, -1);
    }

    /**
     * 行情价格显示：空值、"--"、非数字为 "--"；dots < 0 时原样；否则按 dots 位
     */
    public static String getShowString(Object value, int dots) {
        BigDecimal b = toBig(value);
        if (b == null) return "--";
        // With dots below 0 the trimmed original text is returned, so commas and trailing zeros
        // stay as given.
        if (dots < 0) return value.toString().trim();
        return b.setScale(dots, RoundingMode.HALF_UP).toPlainString();
    }

    /** 金额显示：千分位、两位小数 */
    public static String getProfitShow(Object value) {
        BigDecimal b = toBig(value);
        if (b == null) b = BigDecimal.ZERO;
        // 1234567.891 gives "1,234,567.89"; a value that is not a number shows as "0.00".
        DecimalFormat df = new DecimalFormat("#,##0.00");
        df.setRoundingMode(RoundingMode.HALF_UP);
        return df.format(b);
    }

    /**
     * 融资融券利率：年化页直接显示（%），日页换算成每日万分比（年化% / 365 × 100）
     */
    public static String getResultByYearTab(Object value, boolean isYearTab) {
        BigDecimal b = toBig(value);
        if (b == null) return "--";
        if (isYearTab) return b.setScale(2, RoundingMode.HALF_UP).toPlainString();
        // Annual 3.65 gives 3.65 × 100 / 365 = 1.00 on the daily tab.
        return b.multiply(new BigDecimal(100)).divide(new BigDecimal(365), 2, RoundingMode.HALF_UP).toPlainString();
    }

    /** 分数报价：显示价 → 十进制价。整数部分不变，小数部分 / unit（unit = FLowerTick / 10^FDotNum） */
    public static double parseToDecimal(Number value, Number unit) {
        double u = unit == null ? 0 : unit.doubleValue();
        double v = value == null ? 0 : value.doubleValue();
        // A unit of 0 or 1 means no fractional quoting, so the value is returned unchanged.
        if (u == 0 || u == 1) return v;
        // The cast cuts toward zero, so for a negative price both the whole part and frac are
        // negative.
        long intPart = (long) v;
        double frac = sub(v, intPart);
        // (1.16, 0.32): whole part 1, frac 0.16, and 0.16 / 0.32 = 0.5, giving 1.5.
        return add(intPart, div(frac, u));
    }

    /** 十进制价 → 分数报价的显示价（parseToDecimal 的逆运算） */
    public static double parseToOriginal(Number value, Number unit) {
        double u = unit == null ? 0 : unit.doubleValue();
        double v = value == null ? 0 : value.doubleValue();
        if (u == 0 || u == 1) return v;
        long intPart = (long) v;
        double frac = sub(v, intPart);
        // (1.5, 0.32) gives 1 + 0.5 × 0.32 = 1.16; rounding to 8 places removes leftover double
        // noise.
        return round(add(intPart, mul(frac, u)), 8);
    }

    /**
     * 行情真实价 → 显示价（CommonUtils.getChartRealPrice 的逆运算）：
     * 商 = 真实价 / 分母 的整数部分，余数 = 真实价 − 商 × 分母，显示价 = 商 + 余数
     */
    public static float adddivandremainder(float price, double denominator) {
        return (float) adddivandremainder((double) price, denominator);
    }

    public static double adddivandremainder(double price, double denominator) {
        // A zero denominator returns the price unchanged instead of dividing by zero.
        if (denominator == 0) return price;
        BigDecimal p = new BigDecimal(Double.toString(price));
        BigDecimal d = new BigDecimal(Double.toString(denominator));
        // Example with price 10.5 and denominator 4: the floor quotient is 2, the remainder is
        // 10.5 − 8 = 2.5, and the result is 4.5.
        BigDecimal integer = p.divide(d, 0, RoundingMode.FLOOR);
        BigDecimal remainder = p.subtract(integer.multiply(d));
        return integer.add(remainder).doubleValue();
    }

    /** 数量/金额换单位（万、亿 / K、M、B），两位小数 */
    public static String changeUnit(Object value, Context context) {
        return unit(value, context, 2, false);
    }

    /** 换单位，四舍五入保留 dots 位 */
    public static String changeUnitSiSheWuRu(Object value, Context context, int dots) {
        return unit(value, context, dots, false);
    }

    /** 数量换单位：不足一万时显示整数 */
    public static String changeUnitSpecialForShuliang(Object value, Context context) {
        return unit(value, context, 2, true);
    }

    /** 股票数量换单位 */
    public static String changeUnitStock(Object value, Context context) {
        return unit(value, context, 2, true);
    }

    /**
     * Chooses a divisor from the absolute value, so negatives get the same suffix as positives.
     * Chinese: 1e8 gives yi and 1e4 gives wan. Otherwise 1e9 gives B, 1e6 gives M and 1e3 gives K.
     * Example: English 1234567 with 2 dots gives "1.23M", and Chinese 123456 gives "12.35" plus
     * the wan string.
     */
    private static String unit(Object value, Context context, int dots, boolean intBelowUnit) {
        BigDecimal b = toBig(value);
        if (b == null) return "--";
        boolean zh = isChinese(context);
        BigDecimal abs = b.abs();
        BigDecimal divisor = null;
        String suffix = "";
        if (zh) {
            if (abs.compareTo(new BigDecimal("100000000")) >= 0) {
                divisor = new BigDecimal("100000000");
                suffix = context.getString(R.string.arith_unit_yi);
            } else if (abs.compareTo(new BigDecimal("10000")) >= 0) {
                divisor = new BigDecimal("10000");
                suffix = context.getString(R.string.arith_unit_wan);
            }
        } else {
            if (abs.compareTo(new BigDecimal("1000000000")) >= 0) {
                divisor = new BigDecimal("1000000000");
                suffix = "B";
            } else if (abs.compareTo(new BigDecimal("1000000")) >= 0) {
                divisor = new BigDecimal("1000000");
                suffix = "M";
            } else if (abs.compareTo(new BigDecimal("1000")) >= 0) {
                divisor = new BigDecimal("1000");
                suffix = "K";
            }
        }
        int scale = Math.max(dots, 0);
        if (divisor == null) {
            // Below the smallest unit, intBelowUnit rounds half up to a whole number; otherwise
            // the value keeps at most dots places with trailing zeros removed.
            if (intBelowUnit) return b.setScale(0, RoundingMode.HALF_UP).toPlainString();
            return stripZero(b.setScale(scale, RoundingMode.HALF_UP));
        }
        return b.divide(divisor, scale, RoundingMode.HALF_UP).toPlainString() + suffix;
    }

    private static boolean isChinese(Context context) {
        // A null context falls back to the JVM default locale.
        Locale locale = context == null ? Locale.getDefault()
                : context.getResources().getConfiguration().locale;
        return locale != null && "zh".equals(locale.getLanguage());
    }

    private static String stripZero(BigDecimal b) {
        String s = b.stripTrailingZeros().toPlainString();
        // A "-0" string is shown as "0".
        return "-0".equals(s) ? "0" : s;
    }
}
