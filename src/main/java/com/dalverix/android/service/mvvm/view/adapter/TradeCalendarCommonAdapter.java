/*
 * Fills cells of a trade calendar grid from TradeCalendarDateBean items and tracks the selected
 * cell in day, week and month modes. convert labels each cell with a day of month or a month, then
 * picks its colour and selection marker from the mode, selectedPosition and, in week mode,
 * selectedWeekInMonth. A tap updates those two fields, tells the listener and redraws every row.
 * While binding, convert also records the today cell and the selected cell, so getFirstDate and
 * getSelectedDate reflect only rows that have been bound.
 */
package com.dalverix.android.service.mvvm.view.adapter;

import android.content.Context;
import android.view.View;

import androidx.annotation.IntRange;

import com.dalverix.android.common.businessmodel.beans.TradeCalendarDateBean;
import com.dalverix.android.common.businessmodel.beans.enums.TradeCalendarModeEnum;
import com.dalverix.android.common.view.rvadapter.CommonAdapter;
import com.dalverix.android.common.view.rvadapter.base.ViewHolder;
import com.dalverix.android.service.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class TradeCalendarCommonAdapter extends CommonAdapter<TradeCalendarDateBean> {
    private Context context;
    private IDateClickListener iDateClickListener;
    /**
     * Index of the highlighted cell in day and month modes. The constructor seeds it with today's
     * day of week from Date.getDay, which runs from 0 for Sunday to 6 for Saturday.
     */
    private int selectedPosition = 0;
    private SimpleDateFormat sdf;
    private TradeCalendarDateBean selectedDate;
    //默认日模式
    private TradeCalendarModeEnum calendarMode = TradeCalendarModeEnum.DAY;
    private TradeCalendarDateBean firstDate;
    private boolean isCalendarSpread;
    /**
     * Ordinal of the highlighted week row, as returned by getWeekOnMonth. It is only read in week
     * mode while the calendar is spread.
     */
    private int selectedWeekInMonth = 1;  //1到6

    public TradeCalendarCommonAdapter(Context context, int layoutId, List<TradeCalendarDateBean> beanS) {
        super(context, layoutId, beanS);
        this.context = context;
        sdf = new SimpleDateFormat("yyyy-MM-dd");
        selectedPosition = new Date().getDay();
    }

    public void setiDateClickListener(IDateClickListener iDateClickListener) {
        this.iDateClickListener = iDateClickListener;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public void setCalendarMode(TradeCalendarModeEnum calendarMode) {
        this.calendarMode = calendarMode;
    }

    public void setCalendarSpread(boolean calendarSpread) {
        isCalendarSpread = calendarSpread;
    }

    public void setSelectedWeekInMonth(int selectedWeekInMonth) {
        this.selectedWeekInMonth = selectedWeekInMonth;
    }

    @Override
    protected void convert(ViewHolder holder, TradeCalendarDateBean dateBean, int position, List<Object> payloads) {
        //设置日期
        if (calendarMode == TradeCalendarModeEnum.MONTH) {
            // Date.getMonth is zero-based, so one is added before the month suffix string is
            // appended; a January date shows 1 followed by the suffix.
            holder.setText(R.id.tv_day, dateBean.getDate().getMonth() + 1 + context.getString(R.string.tradecalendar_text2_2));
        } else {
            holder.setText(R.id.tv_day, String.valueOf(dateBean.getDate().getDate()));
        }
        //设置初始化当前时间
        if (dateBean.isTodayDate()) {
            // Overwritten by each today cell that binds, so it stays null until such a row has
            // been bound.
            firstDate = dateBean;
        }
        //设置周模式日期背景
        if (calendarMode == TradeCalendarModeEnum.WEEK) {
            holder.getView(R.id.iv_day).setVisibility(View.GONE);
            if (isCalendarSpread) {
                // In spread week mode, every cell of the chosen seven-cell row is drawn white and
                // recorded as selected. After that row binds, selectedDate holds the last of its
                // cells to be bound.
                if (getWeekOnMonth(position) == selectedWeekInMonth) {
                    selectedDate = dateBean;
                    holder.setTextColor(R.id.tv_day, context.getResources().getColor(R.color.colorWhite));
                } else {
                    if (dateBean.isTodayDate()) {
                        holder.setTextColor(R.id.tv_day, context.getResources().getColor(R.color.colorBlue2));
                    } else {
                        if (!dateBean.isThisScopeDate()) {
                            holder.setTextColor(R.id.tv_day, context.getResources().getColor(R.color.colorGray_999999));
                        } else {
                            holder.setTextColor(R.id.tv_day, context.getResources().getColor(R.color.new_base_text_color));
                        }
                    }
                }
            } else {
                // When week mode is not spread, the cell at position 0 becomes the selected date,
                // and every cell is drawn white regardless of today or scope.
                if (position == 0) {
                    selectedDate = dateBean;
                }
                holder.setTextColor(R.id.tv_day, context.getResources().getColor(R.color.colorWhite));
            }
        } else {
            // Day and month modes share one highlight: the cell at selectedPosition gets the
            // accent colour and the visible iv_day marker and becomes selectedDate.
            if (position == selectedPosition) {
                holder.setTextColor(R.id.tv_day, context.getResources().getColor(R.color.color_0091FF));
                holder.getView(R.id.iv_day).setVisibility(View.VISIBLE);
                selectedDate = dateBean;
            } else {
                if (calendarMode == TradeCalendarModeEnum.MONTH) {
                    if (dateBean.isTodayDate()) {
                        holder.setTextColor(R.id.tv_day, context.getResources().getColor(R.color.colorBlue2));
                    } else {
                        holder.setTextColor(R.id.tv_day, context.getResources().getColor(R.color.new_base_text_color));
                    }
                } else {
                    if (dateBean.isTodayDate()) {
                        holder.setTextColor(R.id.tv_day, context.getResources().getColor(R.color.colorBlue2));
                    } else {
                        if (!dateBean.isThisScopeDate()) {
                            holder.setTextColor(R.id.tv_day, context.getResources().getColor(R.color.colorGray_999999));
                        } else {
                            holder.setTextColor(R.id.tv_day, context.getResources().getColor(R.color.new_base_text_color));
                        }
                    }
                }

                holder.getView(R.id.iv_day).setVisibility(View.GONE);
            }
        }

        //判断当前模式是否可点击
        if (calendarMode == TradeCalendarModeEnum.WEEK) {
            holder.getConvertView().setClickable(false);
        } else {
            holder.getConvertView().setClickable(true);
        }

        // position is captured at bind time, so the listener reports the index this row had when
        // it was last bound. notifyDataSetChanged then rebinds every row, clearing the old
        // highlight and drawing the new one.
        holder.getConvertView().setOnClickListener(v -> {
            selectedPosition = position;
            if (iDateClickListener != null) {
                iDateClickListener.onDateClickListener(position);
            }

            // Kept in step with the tap, so spread week mode highlights the row that contains the
            // tapped cell.
            selectedWeekInMonth = getWeekOnMonth(position);
            notifyDataSetChanged();
        });
    }

    public TradeCalendarDateBean getFirstDate() {
        return firstDate;
    }

    public TradeCalendarDateBean getSelectedDate() {
        return selectedDate;
    }

    public interface IDateClickListener {
        void onDateClickListener(int position);
    }

    //获得该位置在当月的第几周
    public int getWeekOnMonth(@IntRange(from = 0, to = Integer.MAX_VALUE) int position) {
        // Computes the ceiling of (position + 1) / 7, a one-based row number in a seven-column
        // grid. Position 0 gives 0 plus 1 for the remainder, so 1. Position 6 gives 7 / 7 = 1 with
        // no remainder, so 1. Position 7 gives 8 / 7 = 1 plus 1 for the remainder, so 2.
        int index1 = (position + 1) / 7;
        int index2 = (position + 1) % 7;
        if (index2 > 0) {
            index1 += 1;
        }
        return index1;
    }
}
