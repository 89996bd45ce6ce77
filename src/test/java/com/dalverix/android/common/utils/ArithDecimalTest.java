/*
 * Pins the expected outputs of the display helpers for numbers, strings and dates: exact decimal
 * arithmetic, number formatting, 32nds price conversion, string joining and removal, a number
 * check, and week and month calculations on a fixed date.
 */
package com.dalverix.android.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalverix.android.common.base.TestBaseApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Calendar;
import java.util.Date;

/**
 * J36 界面显示用的数值、字符串、日期工具。
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApp.class)
public class ArithDecimalTest {

    @Test
    public void exactArithmetic() {
        // Zero tolerance: plain double addition of 0.1 and 0.2 gives 0.30000000000000004, so add
        // must return the exact decimal.
        assertEquals(0.3, ArithDecimal.add(0.1, 0.2), 0);
        assertEquals(10.1, ArithDecimal.sub(10.15, 0.05), 0);
        // 1.0 / 30 is already inexact as a double, hence the 1e-12 tolerance.
        assertEquals(0.1, ArithDecimal.mul(3, 1.0 / 30), 1e-12);
        // Division by zero is expected to return 0.0 rather than throw or give infinity.
        assertEquals(0.0, ArithDecimal.div(1, 0), 0);
        // 1.235 rounded to two places is expected to go up to 1.24.
        assertEquals(1.24, ArithDecimal.round(1.235, 2), 0);
    }

    @Test
    public void displayFormats() {
        // A fixed scale pads with zeros, so 10.1 at 2 places becomes 10.10. With -1 the string is
        // expected back unchanged.
        assertEquals("10.10", ArithDecimal.formatDouNum(10.1, 2));
        assertEquals("10.1", ArithDecimal.formatDouNum("10.1", -1));
        // Both the dash placeholder and null are shown as --, while a number is padded to the
        // scale.
        assertEquals("--", ArithDecimal.getShowString("--", 2));
        assertEquals("--", ArithDecimal.getShowString(null, 2));
        assertEquals("3.50", ArithDecimal.getShowString("3.5", 2));
        // Commas group the thousands and the value keeps two places: 1234567.891 becomes
        // 1,234,567.89.
        assertEquals("1,234,567.89", ArithDecimal.getProfitShow(1234567.891));
        // Trailing zeros are dropped: 0.050 becomes 0.05, 7.0 becomes 7, and 2.50 at four places
        // becomes 2.5.
        assertEquals("0.05", ArithDecimal.formatDotZero(0.050));
        assertEquals("7", ArithDecimal.getCount(7.0));
        assertEquals("2.5", ArithDecimal.formatDouNumNewNoZero(2.50, 4));
    }

    @Test
    public void fractionPricesRoundTrip() {
        // 32 分报价：显示 100.16 表示 100 + 16/32 = 100.5
        double unit = ArithDecimal.div(32, Math.pow(10, 2));
        // unit is 32 / 10^2 = 0.32. The expected 100.5 matches 100 + 0.16 / 0.32, and
        // parseToOriginal takes 100.5 back to 100.16.
        assertEquals(100.5, ArithDecimal.parseToDecimal(100.16, unit), 1e-9);
        assertEquals(100.16, ArithDecimal.parseToOriginal(100.5, unit), 1e-9);
        // 行情真实价（整数部分 × 分母 + 小数部分）转回显示价
        float real = CommonUtils.getChartRealPrice(100.05f, 1, 32);
        // Only the round trip is checked: converting the real price back with denominator 32 must
        // give 100.05 within 1e-3, as floats.
        assertEquals(100.05f, ArithDecimal.adddivandremainder(real, 32), 1e-3);
    }

    @Test
    public void stringsAndRegex() {
        assertEquals("CMEES", StringUtils.combineString("CME", "ES"));
        assertEquals("a,b", StringUtils.combineString("a", "b", ","));
        // removeItem returns the remaining items joined by commas. removeDuplicateItem keeps one
        // of each, so three items give two.
        assertEquals("a,c", StringUtils.removeItem(new String[]{"a", "b", "c"}, "b"));
        assertEquals(2, StringUtils.removeDuplicateItem(new String[]{"a", "a", "b"}).length);
        // checkNuber accepts a signed decimal and rejects digits mixed with letters.
        assertTrue(RegexUtils.checkNuber("-12.5"));
        assertFalse(RegexUtils.checkNuber("1a"));
    }

    @Test
    public void calendarPages() {
        Calendar c = Calendar.getInstance();
        // 15 May 2024 is a Wednesday, and the expected week runs from Sunday the 12th to Saturday
        // the 18th. Milliseconds are not reset, but only the date part is compared.
        c.set(2024, Calendar.MAY, 15, 10, 0, 0);
        Date d = c.getTime();
        assertEquals("2024-05-12", DateUtils.getStringDate(CalendarUtils.getFirstDayOfWeek(d)));
        assertEquals("2024-05-18", DateUtils.getStringDate(CalendarUtils.getLastDayOfWeek(d)));
        assertEquals("2024-05-31", DateUtils.getStringDate(CalendarUtils.getMonthLastDay(d)));
        assertEquals(31, CalendarUtils.getDayCountOfMonth(d));
        // With true, the first month of the list is expected to be January of the date's year.
        assertEquals("2024-01-01", DateUtils.getStringDate(CalendarUtils.getFirstMonthOfList(true, d)));
        // With the later date passed first, the count comes out as a positive 3.
        assertEquals(3, CalendarUtils.getDaysBetween(CalendarUtils.getDateOffset(d, 3), d));
        // Only the length of today's date string is checked, so the result does not depend on the
        // clock.
        assertEquals(8, DateUtils.getCurrentDate1().length());
        assertEquals(1700000000000L, DateUtils.parseStringToLong("1700000000000"));
    }
}
