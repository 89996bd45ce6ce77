/*
 * Collects the options for a scrolling date and time picker in public fields; build creates a
 * TimePickerView that reads those fields directly. Each setter stores its value and returns the
 * builder for chaining. The arrays type, labels and textXOffset are indexed in the order year,
 * month, day, hour, minute, second.
 */
package com.dalverix.android.common.view.pickerview.builder;

import android.content.Context;

import com.dalverix.android.common.view.pickerview.listener.CustomListener;
import com.dalverix.android.common.view.pickerview.listener.OnTimeSelectListener;
import com.dalverix.android.common.view.pickerview.view.TimePickerView;
import com.dalverix.android.common.view.wheelview.view.WheelView;

import java.util.Calendar;

/**
 * 时间选择器的参数，build() 生成 TimePickerView
 */
public class TimePickerBuilder {

    public final Context context;
    public final OnTimeSelectListener timeSelectListener;
    /**
     * A null date makes the picker open at the current time.
     */
    public Calendar date;
    public Calendar startDate;
    public Calendar endDate;
    /**
     * 0 selects the picker's default layout.
     */
    public int layoutRes;
    public CustomListener customListener;
    /** 依次：年、月、日、时、分、秒是否显示 */
    public boolean[] type = {true, true, true, false, false, false};
    /**
     * TimePickerView reads one entry per wheel at indices 0 to 5, and the setters always build
     * six-element arrays.
     */
    public String[] labels = {"", "", "", "", "", ""};
    public int[] textXOffset = {0, 0, 0, 0, 0, 0};
    /**
     * Colors are ARGB ints passed unchanged to each wheel.
     */
    public int textColorCenter = 0xFF2A2A2A;
    public int textColorOut = 0xFFA8A8A8;
    public int dividerColor = 0xFFD5D5D5;
    public WheelView.DividerType dividerType = WheelView.DividerType.FILL;
    public int contentTextSize = 18;
    public float lineSpacingMultiplier = 1.6f;
    public boolean centerLabel = true;

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        this.context = context;
        this.timeSelectListener = listener;
    }

    public TimePickerBuilder setTextColorCenter(int color) {
        this.textColorCenter = color;
        return this;
    }

    public TimePickerBuilder setTextColorOut(int color) {
        this.textColorOut = color;
        return this;
    }

    public TimePickerBuilder setDividerType(WheelView.DividerType dividerType) {
        this.dividerType = dividerType;
        return this;
    }

    public TimePickerBuilder setDividerColor(int color) {
        this.dividerColor = color;
        return this;
    }

    /** 初始选中的时间 */
    public TimePickerBuilder setDate(Calendar date) {
        this.date = date;
        return this;
    }

    /** 可选范围 */
    public TimePickerBuilder setRangDate(Calendar startDate, Calendar endDate) {
        // Either bound may be null; each one then falls back on its own to a default in
        // TimePickerView.
        this.startDate = startDate;
        this.endDate = endDate;
        return this;
    }

    /** 自定义布局（须包含 id 为 year/month/day/hour/min/second 的 WheelView 和 timepicker） */
    public TimePickerBuilder setLayoutRes(int res, CustomListener customListener) {
        this.layoutRes = res;
        this.customListener = customListener;
        return this;
    }

    public TimePickerBuilder setContentTextSize(int size) {
        this.contentTextSize = size;
        return this;
    }

    /**
     * An array shorter than six hides the wheels it does not cover, and null hides all of them.
     */
    public TimePickerBuilder setType(boolean[] type) {
        this.type = type;
        return this;
    }

    public TimePickerBuilder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
        this.labels = new String[]{year, month, day, hours, mins, seconds};
        return this;
    }

    public TimePickerBuilder setLineSpacingMultiplier(float multiplier) {
        this.lineSpacingMultiplier = multiplier;
        return this;
    }

    public TimePickerBuilder setTextXOffset(int year, int month, int day, int hours, int mins, int seconds) {
        this.textXOffset = new int[]{year, month, day, hours, mins, seconds};
        return this;
    }

    /** 单位是否只在选中行显示 */
    public TimePickerBuilder isCenterLabel(boolean centerLabel) {
        this.centerLabel = centerLabel;
        return this;
    }

    /**
     * Each call inflates the layout again and creates a new dialog.
     */
    public TimePickerView build() {
        return new TimePickerView(this);
    }
}
