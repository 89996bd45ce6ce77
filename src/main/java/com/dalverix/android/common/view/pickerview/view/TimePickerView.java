/*
 * Builds a dialog anchored to the bottom of the screen with up to six wheels, year through second,
 * configured from a TimePickerBuilder. The constructor inflates the layout, styles each wheel
 * found by id, fills the wheels through initWheels, then runs the custom layout callback and
 * creates the dialog. A change of year or month refills the day wheel. getSelectedCalendar reads
 * each wheel's text back into a Calendar clamped to the bounds, and returnData passes that
 * Calendar to the listener.
 */
package com.dalverix.android.common.view.pickerview.view;

import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.dalverix.android.common.R;
import com.dalverix.android.common.view.pickerview.builder.TimePickerBuilder;
import com.dalverix.android.common.view.wheelview.view.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 年月日时分秒滚轮选择器，从屏幕底部弹出。returnData() 把当前选中的时间交给 OnTimeSelectListener。
 */
public class TimePickerView {

    private final TimePickerBuilder builder;
    private final Dialog dialog;
    private final View contentView;
    private final WheelView[] wheels = new WheelView[6];
    private final Calendar start;
    private final Calendar end;

    public TimePickerView(TimePickerBuilder builder) {
        this.builder = builder;
        // Without bounds, the range runs from January 1, 1900 to January 1, 2100.
        start = builder.startDate != null ? builder.startDate : defaultCal(1900);
        end = builder.endDate != null ? builder.endDate : defaultCal(2100);

        int layout = builder.layoutRes != 0 ? builder.layoutRes : R.layout.pickerview_custom_time_triger;
        contentView = LayoutInflater.from(builder.context).inflate(layout, null);
        int[] ids = {R.id.year, R.id.month, R.id.day, R.id.hour, R.id.min, R.id.second};
        for (int i = 0; i < 6; i++) {
            WheelView wv = contentView.findViewById(ids[i]);
            wheels[i] = wv;
            // A layout may omit any wheel. Missing wheels stay null, and set, value and
            // refreshDays each check for null.
            if (wv == null) continue;
            // A wheel is visible only when type has a true entry at its index.
            wv.setVisibility(builder.type != null && i < builder.type.length && builder.type[i] ? View.VISIBLE : View.GONE);
            wv.setTextColorCenter(builder.textColorCenter);
            wv.setTextColorOut(builder.textColorOut);
            wv.setDividerColor(builder.dividerColor);
            wv.setDividerType(builder.dividerType);
            wv.setTextSize(builder.contentTextSize);
            wv.setLineSpacingMultiplier(builder.lineSpacingMultiplier);
            wv.isCenterLabel(builder.centerLabel);
            wv.setLabel(builder.labels[i]);
            wv.setTextXOffset(builder.textXOffset[i]);
        }
        Calendar date = builder.date != null ? builder.date : Calendar.getInstance();
        initWheels(date);
        // The callback runs after the wheels are filled and before the dialog is created.
        if (builder.customListener != null) {
            builder.customListener.customLayout(contentView);
        }
        View close = contentView.findViewById(R.id.close);
        if (close != null) close.setOnClickListener(v -> dismiss());

        dialog = new Dialog(builder.context);
        // FEATURE_NO_TITLE has to be requested before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(contentView);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private static Calendar defaultCal(int year) {
        Calendar c = Calendar.getInstance();
        // Seconds are set to zero, but milliseconds keep the current value.
        c.set(year, 0, 1, 0, 0, 0);
        return c;
    }

    private static List<String> range(int from, int to) {
        List<String> list = new ArrayList<>();
        // Single digits are zero-padded, so range(1,3) gives "01","02","03"; value() parses these
        // back with Integer.parseInt.
        for (int i = from; i <= to; i++) list.add(i < 10 ? "0" + i : String.valueOf(i));
        return list;
    }

    private void initWheels(Calendar date) {
        int startYear = start.get(Calendar.YEAR);
        // An end year earlier than the start year collapses the range to one year. The year
        // position is an offset from startYear, the month index 0–11 matches Calendar.MONTH, and
        // the day index is the day minus 1.
        int endYear = Math.max(end.get(Calendar.YEAR), startYear);
        set(0, range(startYear, endYear), date.get(Calendar.YEAR) - startYear);
        set(1, range(1, 12), date.get(Calendar.MONTH));
        set(2, range(1, date.getActualMaximum(Calendar.DAY_OF_MONTH)), date.get(Calendar.DAY_OF_MONTH) - 1);
        set(3, range(0, 23), date.get(Calendar.HOUR_OF_DAY));
        set(4, range(0, 59), date.get(Calendar.MINUTE));
        set(5, range(0, 59), date.get(Calendar.SECOND));
        // 年或月变了，日的天数跟着变
        WheelView.OnItemSelectedListener refreshDays = index -> refreshDays();
        // Only the year and month wheels trigger refreshDays, which rebuilds the day list for the
        // month now shown.
        if (wheels[0] != null) wheels[0].setOnItemSelectedListener(refreshDays);
        if (wheels[1] != null) wheels[1].setOnItemSelectedListener(refreshDays);
    }

    private void set(int i, List<String> items, int current) {
        if (wheels[i] == null) return;
        wheels[i].setItems(items);
        wheels[i].setCurrentItem(current);
    }

    private int value(int i, int def) {
        // Returns def when the wheel is absent or empty; otherwise the text shown is parsed as an
        // int.
        if (wheels[i] == null || wheels[i].getItems().isEmpty()) return def;
        return Integer.parseInt(wheels[i].getCurrentText());
    }

    private void refreshDays() {
        if (wheels[2] == null) return;
        Calendar c = Calendar.getInstance();
        // Day 1 is used so the month cannot roll over. For example, February 2024 gives 29 items.
        c.set(value(0, c.get(Calendar.YEAR)), value(1, 1) - 1, 1);
        // The day wheel keeps the same position on the rebuilt list.
        int day = wheels[2].getCurrentItem();
        wheels[2].setItems(range(1, c.getActualMaximum(Calendar.DAY_OF_MONTH)));
        wheels[2].setCurrentItem(day);
    }

    /**
     * 选中的时间（超出范围时取范围边界）
     */
    public Calendar getSelectedCalendar() {
        Calendar now = Calendar.getInstance();
        Calendar c = Calendar.getInstance();
        c.set(value(0, now.get(Calendar.YEAR)), value(1, now.get(Calendar.MONTH) + 1) - 1, 1,
                value(3, 0), value(4, 0), value(5, 0));
        // The day is clamped after the year and month are set, so a day wheel showing 31 in a
        // 30-day month yields the 30th.
        c.set(Calendar.DAY_OF_MONTH, Math.min(value(2, 1), c.getActualMaximum(Calendar.DAY_OF_MONTH)));
        c.set(Calendar.MILLISECOND, 0);
        // Out-of-range selections return clones of the bounds, so the caller cannot change the
        // stored bounds.
        if (c.before(start)) return (Calendar) start.clone();
        if (c.after(end)) return (Calendar) end.clone();
        return c;
    }

    /**
     * 把选中的时间交给回调
     */
    public void returnData() {
        if (builder.timeSelectListener != null) {
            builder.timeSelectListener.onTimeSelect(getSelectedCalendar().getTime(), contentView);
        }
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }
}
