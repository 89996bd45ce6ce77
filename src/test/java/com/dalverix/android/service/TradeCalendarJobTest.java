/*
 * Drives the trade calendar widget inside its fragment, hosted in a Robolectric activity, and
 * checks the dates it reports after mode switches, expanding and collapsing, picking a cell and
 * preset dates. Each test builds a fresh fragment through showFragment. It then clicks the
 * widget's own views or calls its methods, and compares the start and end strings with dates
 * written by the one shared yyyy-MM-dd formatter. Gaps between those strings are measured with
 * days, so the checks count whole calendar days rather than milliseconds.
 */
package com.dalverix.android.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.dalverix.android.common.base.TestBaseApp;
import com.dalverix.android.service.mvvm.view.fragment.TradeCalendarFragment;
import com.dalverix.android.service.widget.view.TradeCalendarView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * J31 交易日历：日/周/月切换、展开收起、选择日期、外部指定日期（TradeCalendarFragment + TradeCalendarView）
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApp.class)
public class TradeCalendarJobTest {

    /**
     * Parsing and formatting both go through this one pattern with Locale.US, so the calendar's
     * strings and the expected strings are compared in the same text form.
     */
    private final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    /**
     * commitNow runs the add transaction synchronously on an already set-up activity, so the
     * fragment's view, and with it the calendar, exists by the time the caller reads
     * getTradeCalendarView.
     */
    private TradeCalendarFragment showFragment() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TradeCalendarFragment fragment = TradeCalendarFragment.newInstance();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    /**
     * Both strings parse to midnight in the default time zone, and toDays truncates their
     * difference. A start and end six days apart give 6, the same date gives 0, and a reversed
     * pair gives a negative count, which the range checks below rely on.
     */
    private long days(String from, String to) throws Exception {
        return TimeUnit.MILLISECONDS.toDays(sdf.parse(to).getTime() - sdf.parse(from).getTime());
    }

    @Test
    public void dayWeekMonthModesReportTheirRange() throws Exception {
        TradeCalendarFragment fragment = showFragment();
        TradeCalendarView calendar = fragment.getTradeCalendarView();
        assertNotNull(calendar);
        // today is formatted once, so every check in this test compares against the same day.
        String today = sdf.format(new Date());

        // 默认日模式，选中今天
        assertEquals(3, calendar.getDateType());
        assertEquals(today, calendar.getStartDate());
        assertEquals(today, calendar.getEndDate());

        // 周模式：今天所在的一周
        calendar.findViewById(R.id.tv_week).performClick();
        // Week mode is type 2. A gap of 6 days between the ends means the range spans seven dates
        // inclusive.
        assertEquals(2, calendar.getDateType());
        assertEquals(6, days(calendar.getStartDate(), calendar.getEndDate()));
        // Both gaps must be non-negative, which holds only when start <= today <= end.
        assertTrue(days(calendar.getStartDate(), today) >= 0 && days(today, calendar.getEndDate()) >= 0);

        // 月模式：某月第一天到最后一天
        calendar.findViewById(R.id.tv_month).performClick();
        // Month mode is type 1. The three checks below require the range to run from day 1 to the
        // last day of a single month.
        assertEquals(1, calendar.getDateType());
        Calendar start = Calendar.getInstance();
        start.setTime(sdf.parse(calendar.getStartDate()));
        Calendar end = Calendar.getInstance();
        end.setTime(sdf.parse(calendar.getEndDate()));
        assertEquals(1, start.get(Calendar.DAY_OF_MONTH));
        // getActualMaximum follows the month's real length, so in a 30-day month the end must fall
        // on day 30, and in a 28-day February on day 28.
        assertEquals(start.getActualMaximum(Calendar.DAY_OF_MONTH), end.get(Calendar.DAY_OF_MONTH));
        assertEquals(start.get(Calendar.MONTH), end.get(Calendar.MONTH));

        // 回到日模式
        calendar.findViewById(R.id.tv_day).performClick();
        // Clicking tv_day after the other modes must bring back type 3.
        assertEquals(3, calendar.getDateType());
    }

    @Test
    public void spreadShowsWholeMonthAndPickingADateUpdatesTheRange() throws Exception {
        TradeCalendarFragment fragment = showFragment();
        TradeCalendarView calendar = fragment.getTradeCalendarView();
        View pager = calendar.findViewById(R.id.viewpager);
        // Taken from the layout params before any click, so the collapsed height can be compared
        // exactly after expanding and collapsing again.
        int collapsedHeight = pager.getLayoutParams().height;

        // 展开：一页是一整个月，日历变高
        calendar.findViewById(R.id.ll_spread).performClick();
        assertTrue(pager.getLayoutParams().height > collapsedHeight);

        // 收起
        calendar.findViewById(R.id.ll_spread).performClick();
        // Collapsing must restore the exact earlier value, not just a smaller one.
        assertEquals(collapsedHeight, pager.getLayoutParams().height);

        // 点第一格：选中本周第一天，下方区间跟着变
        calendar.onDateClickListener(0);
        String picked = calendar.getStartDate();
        assertEquals(picked, calendar.getEndDate());
        // A pick that is 0 to 6 days before today means the first cell belongs to the week that
        // contains today.
        assertTrue(days(picked, sdf.format(new Date())) >= 0 && days(picked, sdf.format(new Date())) < 7);
        TextView range = fragment.getView().findViewById(R.id.fragment_trade_calendar_tv_range);
        // For a single picked day, the fragment's range text must show just that one date string.
        assertEquals(picked, range.getText().toString());
    }

    @Test
    public void presetDateIsShownWhenTheCalendarOpens() throws Exception {
        TradeCalendarFragment fragment = showFragment();
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -10);
        // selectDate is written straight onto the fragment before showC, so the calendar must open
        // on the date ten days back.
        fragment.selectDate = c.getTime();
        fragment.showC();
        assertEquals(sdf.format(c.getTime()), fragment.getTradeCalendarView().getStartDate());
    }

    @Test
    public void todayAfterAPresetDateWeeksBack() throws Exception {
        TradeCalendarFragment fragment = showFragment();
        Calendar c = Calendar.getInstance();
        // Thirty days back puts the preset date far enough away that today's page has not been
        // built when the calendar opens.
        c.add(Calendar.DAY_OF_MONTH, -30);
        fragment.selectDate = c.getTime();
        fragment.showC();
        // 今天那一页没有建过：点"今天"回到今天，不崩
        fragment.getTradeCalendarView().findViewById(R.id.tv_today).performClick();
        // After tv_today, the start date must be today.
        assertEquals(sdf.format(new Date()), fragment.getTradeCalendarView().getStartDate());
    }
}
