/*
 * Shows a TradeCalendarView and a text line for its selected range. init registers this fragment
 * as the calendar's selection listener, applies any date held in selectDate, then renders the
 * range. A caller can set selectDate and call showC at any time; if the view is not built yet, the
 * date waits until init uses it.
 */
package com.dalverix.android.service.mvvm.view.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dalverix.android.common.base.BaseFragment;
import com.dalverix.android.service.R;
import com.dalverix.android.service.widget.view.TradeCalendarView;

import java.util.Date;

/**
 * 交易日历页（服务tab）：日/周/月切换、展开收起，下方显示选中的日期区间
 */
public class TradeCalendarFragment extends BaseFragment implements TradeCalendarView.IAfterSelectDateChange {

    /**
     * 外部指定要选中的日期（首页切到日历页时赋值），页面显示时使用
     */
    public Date selectDate;

    private TradeCalendarView tradeCalendarView;
    private TextView tvDateRange;

    public static TradeCalendarFragment newInstance() {
        TradeCalendarFragment fragment = new TradeCalendarFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    protected int layoutId() {
        return R.layout.fragment_trade_calendar;
    }

    @Override
    public void init(View view, Bundle savedInstanceState) {
        super.init(view, savedInstanceState);
        tradeCalendarView = view.findViewById(R.id.fragment_trade_calendar_view);
        tvDateRange = view.findViewById(R.id.fragment_trade_calendar_tv_range);
        tradeCalendarView.setiAfterSelectDateChange(this);
        showC();
        // showC already refreshes the text when it applies a date. This call covers the case where
        // no date was pending.
        onSelectDateChange();
    }

    /**
     * 显示外部指定的日期
     */
    public void showC() {
        // Returns without clearing selectDate while the view is missing, so the date survives
        // until init calls showC.
        if (tradeCalendarView == null || selectDate == null) {
            return;
        }
        tradeCalendarView.switchCalendarShowMode(selectDate);
        // Cleared after use, so the same date is not applied again on the next init or showC call.
        selectDate = null;
        onSelectDateChange();
    }

    public TradeCalendarView getTradeCalendarView() {
        return tradeCalendarView;
    }

    @Override
    public void onSelectDateChange() {
        if (tvDateRange == null) {
            return;
        }
        // Both values come from the calendar view, and tvDateRange being set in init means
        // tradeCalendarView was set too.
        String start = tradeCalendarView.getStartDate();
        String end = tradeCalendarView.getEndDate();
        // A null start gives blank text, an equal start and end shows the single date, and any
        // other pair is formatted through the tradecalendar_range string.
        if (start == null) {
            tvDateRange.setText("");
        } else if (start.equals(end)) {
            tvDateRange.setText(start);
        } else {
            tvDateRange.setText(getString(R.string.tradecalendar_range, start, end));
        }
    }
}
