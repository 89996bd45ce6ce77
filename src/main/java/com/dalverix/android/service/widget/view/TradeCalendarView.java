/*
 * A trading-calendar widget that shows days, weeks or months in a horizontally paged ViewPager and
 * reports the chosen date range to its host. Pages live in two parallel 2001-slot lists of views
 * and adapters; slot 1000 is the page around today, and only the shown page and its neighbours are
 * built, with more added lazily as the user swipes. Tab taps, the expand toggle and
 * switchCalendarShowMode rebuild every page and reset SELECTED_DATE. onPageSelected and date taps
 * update SELECTED_DATE, the header text and the today button, then notify IAfterSelectDateChange.
 * Hosts read the result through getDateType, getStartDate and getEndDate.
 */
package com.dalverix.android.service.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dalverix.android.common.businessmodel.beans.TradeCalendarDateBean;
import com.dalverix.android.common.businessmodel.beans.enums.TradeCalendarModeEnum;
import com.dalverix.android.common.utils.ActivityUtils;
import com.dalverix.android.common.utils.CalendarUtils;
import com.dalverix.android.common.utils.DateUtils;
import com.dalverix.android.common.utils.DensityUtil;
import com.dalverix.android.common.utils.LogUtils;
import com.dalverix.android.service.R;
import com.dalverix.android.service.mvvm.view.adapter.TradeCalendarCommonAdapter;
import com.dalverix.android.service.mvvm.view.adapter.TradeCalendarViewPagerAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TradeCalendarView extends FrameLayout implements View.OnClickListener, TradeCalendarCommonAdapter.IDateClickListener{
    private final String TAG = "TradeCalendarView...";
    private ImageView ivSpread;
    private TextView tvDate, tvToday;
    private TextView tvMonth, tvWeek, tvDay;
    private LinearLayout llTab, llSpread;
    private TextView tvSpread;
    private Context context;
    private ViewPager viewPager;
    private TradeCalendarModeEnum calendarMode = TradeCalendarModeEnum.DAY;
    private TradeCalendarViewPagerAdapter viewPagerAdapter;
    private List<TradeCalendarCommonAdapter> adapterList;
    private List<View> viewList;
    private SimpleDateFormat sdf;
    /**
     * Current ViewPager height in dp. setCalendarViewHeight compares against it so the layout is
     * only changed when the height really differs; 36 matches the single collapsed row shown at
     * start.
     */
    private int CALENDAR_VIEW_HEIGHT = 36; // 日历控件高度
    /**
     * False means collapsed (one week per page, or six months in month mode); true means expanded
     * (a whole month padded to full weeks, or twelve months). Toggled by the ll_spread click.
     */
    private boolean CALENDAR_IS_SPREAD;
    /**
     * Centre slot of the page lists; the lists hold 1000 * 2 + 1 = 2001 slots, giving 1000 pages
     * on each side of today's page.
     */
    private final int THIS_DATE_PAGER_ITEM = 1000; // 今日所属月份pager
    /**
     * Index of the page currently shown. onPageSelected compares the new position against it to
     * tell the swipe direction before overwriting it.
     */
    private int SELECT_DATE_PAGER = 1000; // 选中日期所属月份pager
    /**
     * Set by the today button and consumed by the next onPageSelected, which then selects today
     * instead of the computed item.
     */
    private boolean isClickToToday;
    /**
     * The selected cell's bean; getStartDate and getEndDate derive the reported range from it, and
     * week/month logic reads only its date.
     */
    private TradeCalendarDateBean SELECTED_DATE; //选中日期信息
    private IAfterSelectDateChange iAfterSelectDateChange;

    public interface IAfterSelectDateChange {
        void onSelectDateChange();
    }

    public void setiAfterSelectDateChange(IAfterSelectDateChange iAfterSelectDateChange) {
        this.iAfterSelectDateChange = iAfterSelectDateChange;
    }

    /**
     * Set by switchCalendarShowMode(Date) so the next onPageSelected selects SELECTED_DATE instead
     * of a default cell; cleared once that selection has been applied.
     */
    boolean isSelect = false; // 是不是有选择日期，如果没有选择则默认选中当期日期



    /**
     * Order matters: initView creates the lists and finds the ViewPager that initDate fills, and
     * the page listener is attached last, so building the first pages does not run onPageSelected.
     */
    public TradeCalendarView(Context context) {
        super(context);
        this.context = context;
        initView();
        initDate();
        viewListener();
    }

    public TradeCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
        initDate();
        viewListener();
    }

    private void initView() {
        // Inflates into this FrameLayout. The DAY tab is highlighted to match the default
        // calendarMode, and the today button stays hidden until a selection moves away from today.
        View v = LayoutInflater.from(context).inflate(R.layout.layout_trade_calendar, this);
        tvDate = v.findViewById(R.id.tv_date);
        tvToday = v.findViewById(R.id.tv_today);
        tvMonth = v.findViewById(R.id.tv_month);
        tvWeek = v.findViewById(R.id.tv_week);
        tvDay = v.findViewById(R.id.tv_day);
        llTab = v.findViewById(R.id.ll_tab);
        viewPager = v.findViewById(R.id.viewpager);
        llSpread = v.findViewById(R.id.ll_spread);
        ivSpread = v.findViewById(R.id.iv_spread);

        tvDay.setTextColor(context.getResources().getColor(R.color.new_base_text_color));
        tvToday.setVisibility(GONE);

        viewList = new ArrayList<>();
        adapterList = new ArrayList<>();

        setShowDate(new Date());
    }

    private void initDate() {
        switchCalendarShowMode(calendarMode);
    }

    private void viewListener() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Runs on every page change: builds the missing neighbour page, picks the cell to
                // select on the new page, then resizes the pager and notifies the host.
                LogUtils.i(TAG, "onPageSelected..." + "position::" + position);
                // 超出viewpager数量，自动加载下一页，当前页>SELECT_DATE_PAGER
                if (position != 0 && position != THIS_DATE_PAGER_ITEM * 2) {
                    // A position greater than the previous page means a forward swipe, so the page
                    // after it may need building; otherwise the page before it.
                    if (position > SELECT_DATE_PAGER) {
                        View nextView = viewList.get(position + 1);
                        // 右
                        if (nextView == null) {
                            LogUtils.i(TAG, "onPageSelected..." + "nextView == null");
                            if (calendarMode == TradeCalendarModeEnum.MONTH) {
                                Date firstMonthOfList = CalendarUtils.getFirstMonthOfList(CALENDAR_IS_SPREAD);
                                // Offsets are counted from today's page. For example, arriving at
                                // page 1003 builds page 1004 with the list start moved 4
                                // page-steps from the current list start.
                                Date offMonth = CalendarUtils.getOtherFirstMonth(firstMonthOfList, position - THIS_DATE_PAGER_ITEM + 1, CALENDAR_IS_SPREAD);
                                addPagerItemView(calendarMode, offMonth, position + 1);
                            } else {
                                Date offWeek;
                                if (CALENDAR_IS_SPREAD) {
                                    // In expanded day/week mode a page is a whole month, so the
                                    // offset is in months from the current month; collapsed pages
                                    // are single weeks offset from the current week.
                                    offWeek = CalendarUtils.getMonthFirstDay(new Date(), position - THIS_DATE_PAGER_ITEM + 1);
                                } else {
                                    offWeek = CalendarUtils.getFirstDayOfOtherWeek(position - THIS_DATE_PAGER_ITEM + 1);
                                }
                                addPagerItemView(calendarMode, offWeek, position + 1);
                            }
                            // Tells the pager adapter that the shared view list gained a page.
                            viewPagerAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // 左
                        View lastView = viewList.get(position - 1);
                        if (lastView == null) {
                            LogUtils.i(TAG, "onPageSelected..." + "lastView == null");
                            if (calendarMode == TradeCalendarModeEnum.MONTH) {
                                Date firstMonthOfList = CalendarUtils.getFirstMonthOfList(CALENDAR_IS_SPREAD);
                                Date offMonth = CalendarUtils.getOtherFirstMonth(firstMonthOfList, position - THIS_DATE_PAGER_ITEM - 1, CALENDAR_IS_SPREAD);
                                addPagerItemView(calendarMode, offMonth, position - 1);
                            } else {
                                Date offWeek;
                                if (CALENDAR_IS_SPREAD) {
                                    offWeek = CalendarUtils.getMonthFirstDay(new Date(), position - THIS_DATE_PAGER_ITEM - 1);
                                } else {
                                    offWeek = CalendarUtils.getFirstDayOfOtherWeek(position - THIS_DATE_PAGER_ITEM - 1);
                                }
                                addPagerItemView(calendarMode, offWeek, position - 1);
                            }
                            viewPagerAdapter.notifyDataSetChanged();
                        }
                    }
                }
                // 记录跳至月份pager，用于仅日和仅周模式下最开始判断选中几日
                SELECT_DATE_PAGER = position;

                // 选择pager的采纳数据新初始化日历背景
                TradeCalendarCommonAdapter adapter = adapterList.get(position);
                // 选择的pager对应的月份第一天
                Date monthFirstDay = CalendarUtils.getMonthFirstDay(new Date(), position - THIS_DATE_PAGER_ITEM);
                // 选择的pager数据中第一项的日期
                Date firstDayInDataBase = adapter.getDatas().get(0).getDate();
                Date toDay = new Date();
                int selectItem = 0;

                // Works out which cell index of the new page to select; selectItem stays 0 (the
                // first cell) when no rule applies.
                try {
                    // Expanded day/week pages start with padding days from the previous month, so
                    // the index is the day count from the first cell to the target. If the month
                    // starts on a Wednesday, three padding cells precede the 1st, so the 1st sits
                    // at index 3.
                    if (CALENDAR_IS_SPREAD && (calendarMode == TradeCalendarModeEnum.DAY || calendarMode == TradeCalendarModeEnum.WEEK)) {
                        // 展开模式下仅日与仅周默认选中首日，并且日期为今日或者选择pager对应月份的第一天
                        if (isSelect) {
                            // A pending date from switchCalendarShowMode(Date) wins; today's page
                            // then selects today, and any other month selects its first day.
                            selectItem = (int) CalendarUtils.getDaysBetween(SELECTED_DATE.getDate(), firstDayInDataBase);
                        } else if (position == THIS_DATE_PAGER_ITEM) {
                            selectItem = (int) CalendarUtils.getDaysBetween(toDay, firstDayInDataBase);
                        } else {
                            selectItem = (int) CalendarUtils.getDaysBetween(monthFirstDay, firstDayInDataBase);
                        }
                    } else {
                        // Collapsed pages, and expanded month pages, only move off cell 0 when a
                        // pending date exists; in month mode the index is the month count from the
                        // page's first month.
                        if (isSelect && (calendarMode == TradeCalendarModeEnum.DAY || calendarMode == TradeCalendarModeEnum.WEEK)) {
                            selectItem = (int) CalendarUtils.getDaysBetween(SELECTED_DATE.getDate(), firstDayInDataBase);
                        } else if (isSelect && calendarMode == TradeCalendarModeEnum.MONTH) {
                            selectItem = CalendarUtils.monthsBetween(firstDayInDataBase, SELECTED_DATE.getDate());
                        }
                    }
                } catch (Exception e) {
                    // Any failure leaves selectItem at its last assigned value, normally 0, so the
                    // first cell is selected.
                    e.printStackTrace();
                }

                if (adapter != null) {
                    // A today-button jump selects today on this page instead of using selectItem.
                    if (isClickToToday) {
                        isClickToToday = false;
                        afterClickToToday(adapter);
                    } else {
                        // Returning to today's page with no pending date selects today; otherwise
                        // the computed cell is selected and the pending flag cleared, so later
                        // swipes fall back to the defaults.
                        if (isSelect || position != THIS_DATE_PAGER_ITEM) {
                            isSelect = false;
                            adapter.setSelectedPosition(selectItem);
                            adapter.setSelectedWeekInMonth(adapter.getWeekOnMonth(selectItem));
                            adapter.notifyDataSetChanged();

                            // selectItem must lie inside this page's cell list, since the selected
                            // bean is read straight from it.
                            SELECTED_DATE = adapter.getDatas().get(selectItem);
                            setTvTodayShow(SELECTED_DATE.getDate());
                            setShowDate(SELECTED_DATE.getDate());
                            setWeekBgShow(SELECT_DATE_PAGER, selectItem);
                        } else {
                            afterClickToToday(adapter);
                        }
                    }
                }
                // Expanded months span a varying number of week rows, so the height follows the
                // new page's cell count.
                setCalendarViewHeight(adapterList.get(SELECT_DATE_PAGER).getItemCount());
                LogUtils.e("SELECTED_DATE...333..." + SELECTED_DATE);
                // The host is notified after every page change, whether or not the selected date
                // moved.
                if (iAfterSelectDateChange != null) {
                    iAfterSelectDateChange.onSelectDateChange();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        // All tab, today and expand taps are routed to onClick below.
        tvToday.setOnClickListener(this);
        tvDay.setOnClickListener(this);
        tvWeek.setOnClickListener(this);
        tvMonth.setOnClickListener(this);
        llSpread.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.tv_today) {
            // Raised before paging so that onPageSelected routes the selection through
            // afterClickToToday.
            isClickToToday = true;
            // Today's page is missing when the pages were last built around a distant date;
            // rebuilding in the current mode recreates them around today.
            if (adapterList.get(THIS_DATE_PAGER_ITEM) == null) {
                switchCalendarShowMode(calendarMode);
            } else if (SELECT_DATE_PAGER != THIS_DATE_PAGER_ITEM) {
                viewPager.setCurrentItem(THIS_DATE_PAGER_ITEM, true);
            } else {
                afterClickToToday(adapterList.get(THIS_DATE_PAGER_ITEM));
            }

        } else if (i == R.id.tv_day) {
            // Tapping the active tab does nothing, so the current selection is not lost to a
            // rebuild.
            if (calendarMode == TradeCalendarModeEnum.DAY) {
                return;
            } else {
                resetTabColor();
                tvDay.setTextColor(context.getResources().getColor(R.color.new_base_text_color));
                calendarMode = TradeCalendarModeEnum.DAY;
                // The row held in llTab is shown in day and week mode and hidden in month mode.
                llTab.setVisibility(VISIBLE);
                switchCalendarShowMode(calendarMode);
            }

        } else if (i == R.id.tv_week) {
            if (calendarMode == TradeCalendarModeEnum.WEEK) {
                return;
            } else {
                resetTabColor();
                tvWeek.setTextColor(context.getResources().getColor(R.color.new_base_text_color));
                calendarMode = TradeCalendarModeEnum.WEEK;
                llTab.setVisibility(VISIBLE);
                switchCalendarShowMode(calendarMode);
            }

        } else if (i == R.id.tv_month) {
            if (calendarMode == TradeCalendarModeEnum.MONTH) {
                return;
            } else {
                resetTabColor();
                tvMonth.setTextColor(context.getResources().getColor(R.color.new_base_text_color));
                calendarMode = TradeCalendarModeEnum.MONTH;
                llTab.setVisibility(GONE);
                switchCalendarShowMode(calendarMode);
            }

        } else if (i == R.id.ll_spread) {
            // Flipping the toggle changes what a page holds (week vs. month, six vs. twelve
            // months), so every page is rebuilt and the selection goes back to the mode's default.
            CALENDAR_IS_SPREAD = !CALENDAR_IS_SPREAD;
            // 根据展开收起及模式不同，滑动模式也要进行变化
            if (CALENDAR_IS_SPREAD) {
                ivSpread.setImageResource(R.mipmap.trade_calendar_up);
            } else {
                ivSpread.setImageResource(R.mipmap.trade_calendar_down);
            }
            switchCalendarShowMode(calendarMode);
        }
    }

    /**
     * 请注意此方法用于初始化时赋值时间的情况
     * @param date 显示的日期
     */
    public void switchCalendarShowMode(Date date) {
        // Rebuilds all pages around the given date instead of today: the page holding it is placed
        // at its distance from page 1000, and isSelect makes onPageSelected select that date.
        viewList.clear();
        adapterList.clear();
        SELECTED_DATE = new TradeCalendarDateBean(date);
        isSelect = true;
        // 避免数组越界，首先为其填充一页，左右页根据滑动动态得到
        for (int i = 0; i < THIS_DATE_PAGER_ITEM * 2 + 1; i++) {
            // Null placeholders let addPagerItemView set any slot from 0 to 2000; a null slot
            // means the page is not built yet.
            viewList.add(null);
            adapterList.add(null);
        }

        // 根据展开收起模式不同赋值pager当期数据
        if (calendarMode == TradeCalendarModeEnum.MONTH) {//月模式
            if (CALENDAR_IS_SPREAD) {
                // Expanded month pages hold a year, so the page is offset from 1000 by the years
                // between the selected date and today.
                SELECT_DATE_PAGER = THIS_DATE_PAGER_ITEM - CalendarUtils.yearsBetween(SELECTED_DATE.getDate(), new Date());
            } else {
                //月模式下，相差以6为单位
                Date firstMonthOfList = CalendarUtils.getFirstMonthOfList(CALENDAR_IS_SPREAD, SELECTED_DATE.getDate());
                // Collapsed month pages hold six months, so the month gap between the two list
                // starts divided by 6 is the page offset; a 12-month gap moves two pages.
                int abs = CalendarUtils.monthsBetween(CalendarUtils.getFirstMonthOfList(CALENDAR_IS_SPREAD, new Date()), firstMonthOfList) / 6;
                if (abs == 0) {
                    SELECT_DATE_PAGER = THIS_DATE_PAGER_ITEM;
                } else {
                    SELECT_DATE_PAGER = THIS_DATE_PAGER_ITEM + abs;
                }
            }

            // The selected page and its two neighbours are built so a swipe in either direction
            // has a page ready.
            Date firstMonthOfList = CalendarUtils.getFirstMonthOfList(CALENDAR_IS_SPREAD, SELECTED_DATE.getDate());
            // 当前月份
            addPagerItemView(calendarMode, firstMonthOfList, SELECT_DATE_PAGER);
            // 上个月份
            Date prevPageMonth = CalendarUtils.getOtherFirstMonth(firstMonthOfList, -1, CALENDAR_IS_SPREAD);
            addPagerItemView(calendarMode, prevPageMonth, SELECT_DATE_PAGER - 1);
            // 下个月份
            Date nextPageMonth = CalendarUtils.getOtherFirstMonth(firstMonthOfList, 1, CALENDAR_IS_SPREAD);
            addPagerItemView(calendarMode, nextPageMonth, SELECT_DATE_PAGER + 1);
        } else {
            if (CALENDAR_IS_SPREAD) {
                // Expanded day/week pages are months, so the offset is the month count; collapsed
                // pages are weeks, offset by the week count.
                int abs = CalendarUtils.monthsBetween(SELECTED_DATE.getDate(), new Date());
                SELECT_DATE_PAGER = THIS_DATE_PAGER_ITEM - abs;
                // 当前月份
                Date monthFirstDay = CalendarUtils.getMonthFirstDay(SELECTED_DATE.getDate(), 0);
                addPagerItemView(calendarMode, monthFirstDay, SELECT_DATE_PAGER);
                // 上个月份
                Date monthFirstDay1 = CalendarUtils.getMonthFirstDay(SELECTED_DATE.getDate(), -1);
                addPagerItemView(calendarMode, monthFirstDay1, THIS_DATE_PAGER_ITEM - abs - 1);
                // 下个月份
                Date monthFirstDay2 = CalendarUtils.getMonthFirstDay(SELECTED_DATE.getDate(), 1);
                addPagerItemView(calendarMode, monthFirstDay2, THIS_DATE_PAGER_ITEM - abs + 1);
            } else {
                int weekAbs = CalendarUtils.weeksBetween(SELECTED_DATE.getDate(), new Date());
                SELECT_DATE_PAGER = THIS_DATE_PAGER_ITEM - weekAbs;
                // 当前周
                Date firstDayOfOtherWeek1 = CalendarUtils.getFirstDayOfWeek(SELECTED_DATE.getDate());
                addPagerItemView(calendarMode, firstDayOfOtherWeek1, SELECT_DATE_PAGER);
                // 上一周
                Date firstDayOfOtherWeek = CalendarUtils.getFirstDayOfOtherWeek(SELECTED_DATE.getDate(),-1);
                addPagerItemView(calendarMode, firstDayOfOtherWeek, THIS_DATE_PAGER_ITEM - weekAbs - 1);
                // 下一周
                Date firstDayOfOtherWeek2 = CalendarUtils.getFirstDayOfOtherWeek(SELECTED_DATE.getDate(), 1);
                addPagerItemView(calendarMode, firstDayOfOtherWeek2, THIS_DATE_PAGER_ITEM - weekAbs + 1);
            }
        }

        // A fresh pager adapter wraps the refilled view list on every rebuild.
        viewPagerAdapter = new TradeCalendarViewPagerAdapter(viewList);
        viewPager.setAdapter(viewPagerAdapter);
        viewPager.setCurrentItem(SELECT_DATE_PAGER);
        // Height follows the selected page, which is already built at SELECT_DATE_PAGER.
        setCalendarViewHeight(adapterList.get(SELECT_DATE_PAGER).getItemCount());
    }
    /**
     * 根据切换不同类型之间viewpager数据切换
     *
     * @param calendarMode
     */
    public void switchCalendarShowMode(TradeCalendarModeEnum calendarMode) {
        // Rebuilds pages around today at slot 1000. The default selection is the first month of
        // the list in month mode, the current month's first day when expanded, or today when
        // collapsed. The parameter shadows the field and is what addPagerItemView receives, while
        // setCalendarViewHeight reads the field, so callers pass calendarMode itself.
        viewList.clear();
        adapterList.clear();
        // 避免数组越界，首先为其填充一页，左右页根据滑动动态得到
        for (int i = 0; i < THIS_DATE_PAGER_ITEM * 2 + 1; i++) {
            viewList.add(null);
            adapterList.add(null);
        }

        // 根据展开收起模式不同赋值pager当期数据
        if (calendarMode == TradeCalendarModeEnum.MONTH) {
            Date firstMonthOfList = CalendarUtils.getFirstMonthOfList(CALENDAR_IS_SPREAD);
            // 当前月份
            addPagerItemView(calendarMode, firstMonthOfList, THIS_DATE_PAGER_ITEM);
            SELECTED_DATE = new TradeCalendarDateBean(firstMonthOfList);
            // 上个月份
            Date prevPageMonth = CalendarUtils.getOtherFirstMonth(firstMonthOfList, -1, CALENDAR_IS_SPREAD);
            addPagerItemView(calendarMode, prevPageMonth, THIS_DATE_PAGER_ITEM - 1);
            // 下个月份
            Date nextPageMonth = CalendarUtils.getOtherFirstMonth(firstMonthOfList, 1, CALENDAR_IS_SPREAD);
            addPagerItemView(calendarMode, nextPageMonth, THIS_DATE_PAGER_ITEM + 1);
        } else {
            if (CALENDAR_IS_SPREAD) {
                // 当前月份
                Date monthFirstDay = CalendarUtils.getMonthFirstDay(new Date(), 0);
                addPagerItemView(calendarMode, monthFirstDay, THIS_DATE_PAGER_ITEM);
                SELECTED_DATE = new TradeCalendarDateBean(monthFirstDay);
                // 上个月份
                addPagerItemView(calendarMode, CalendarUtils.getMonthFirstDay(new Date(), -1), THIS_DATE_PAGER_ITEM - 1);
                // 下个月份
                addPagerItemView(calendarMode, CalendarUtils.getMonthFirstDay(new Date(), 1), THIS_DATE_PAGER_ITEM + 1);
            } else {
                //上周
                addPagerItemView(calendarMode, CalendarUtils.getFirstDayOfOtherWeek(-1), THIS_DATE_PAGER_ITEM - 1);
                // 当前周
                Date firstDayOfWeek = CalendarUtils.getFirstDayOfWeek();
                SELECTED_DATE = new TradeCalendarDateBean(CalendarUtils.getCurrDate());
                addPagerItemView(calendarMode, firstDayOfWeek, THIS_DATE_PAGER_ITEM);
                // 下周
                addPagerItemView(calendarMode, CalendarUtils.getFirstDayOfOtherWeek(1), THIS_DATE_PAGER_ITEM + 1);
            }
        }

        viewPagerAdapter = new TradeCalendarViewPagerAdapter(viewList);
        viewPager.setAdapter(viewPagerAdapter);
        viewPager.setCurrentItem(THIS_DATE_PAGER_ITEM);
        // The pager now sits on page 1000 regardless of where it was before.
        SELECT_DATE_PAGER = THIS_DATE_PAGER_ITEM;
        setCalendarViewHeight(adapterList.get(SELECT_DATE_PAGER).getItemCount());
    }

    /**
     * 展示选中的日期文字
     *
     * @param date
     */
    private void setShowDate(Date date) {
        // A null date leaves the header unchanged.
        if (date == null) {
            return;
        }

        // The formatter is created on first use and reused.
        if (sdf == null) {
            sdf = new SimpleDateFormat("yyyy-MM-dd");
        }
        // The yyyy-MM-dd text is split into year, month and day; the header shows year and month
        // joined by two string resources, and the day part is not shown.
        String[] sArr = sdf.format(date).split("-");
        tvDate.setText(String.format("%s%s%s%s", sArr[0], context.getString(R.string.tradecalendar_text11), sArr[1], context.getString(R.string.tradecalendar_text2)));
    }

    /**
     * Called by the page adapters when a cell is tapped. The index refers to the page at
     * SELECT_DATE_PAGER, the one on screen.
     */
    @Override
    public void onDateClickListener(int positon) {
        // 点击日期后根据选中数据获取选中日期信息
        TradeCalendarCommonAdapter adapter = adapterList.get(SELECT_DATE_PAGER);
        // 选中日期又是今日就要显示今日图标，显示文字，否则相反，设置显示选中日期标题
        if (adapter != null) {
            SELECTED_DATE = adapter.getDatas().get(positon);
            setTvTodayShow(SELECTED_DATE.getDate());
            setShowDate(SELECTED_DATE.getDate());
        }
        // Moves the expanded week highlight to the tapped cell's row, then informs the host.
        setWeekBgShow(SELECT_DATE_PAGER, positon);
        if (iAfterSelectDateChange != null) {
            iAfterSelectDateChange.onSelectDateChange();
        }
    }

    /**
     * 创建垂直viewpager item对应数据
     *
     * @param data
     */
    private void addPagerItemView(TradeCalendarModeEnum calendarMode, Date data, int position) {
        // Builds one page's cells, a RecyclerView for them and its adapter, then stores both at
        // the given slot.
        List<TradeCalendarDateBean> list = new ArrayList<TradeCalendarDateBean>();
        if (calendarMode == TradeCalendarModeEnum.MONTH) {
            //月模式
            list.add(new TradeCalendarDateBean(data, DateUtils.isTodayMonth(data), true));
            // Month pages hold 12 months when expanded and 6 when collapsed, starting from the
            // given month.
            int dataCount = CALENDAR_IS_SPREAD ? 12 : 6;
            for (int i = 1; i < dataCount; i++) {
                Date offData = CalendarUtils.getMonthOffset(data, i);
                list.add(new TradeCalendarDateBean(offData, DateUtils.isTodayMonth(offData), true));
            }
        } else {
            if (CALENDAR_IS_SPREAD) {
                //展开模式
                list.add(new TradeCalendarDateBean(data, DateUtils.isTodayDate(data), true, true));
                int dayCountOfMonth = CalendarUtils.getDayCountOfMonth(data);
                // 展开模式与收起模式展示viewpager数量不同
                for (int i = 1; i < dayCountOfMonth; i++) {
                    Date offData = CalendarUtils.getDateOffset(data, i);
                    list.add(new TradeCalendarDateBean(offData, DateUtils.isTodayDate(offData), true));
                }

                // Date.getDay() returns 0 for Sunday to 6 for Saturday. Days before the 1st are
                // prepended back to Sunday; a Wednesday start (3) inserts three cells, each at
                // index 0 with growing negative offsets, so they end up in ascending order.
                int day = data.getDay();
                if (day != 0) {
                    //从第一天补全到周日一周
                    for (int i = 1; i <= day; i++) {
                        Date offData = CalendarUtils.getDateOffset(data, -i);
                        list.add(0, new TradeCalendarDateBean(offData, false, false));
                    }
                }

                Date lastData = list.get(list.size() - 1).getDate();
                int lastDay = lastData.getDay();
                // Days after the month are appended up to Saturday; a month ending on a Thursday
                // (4) gets two more cells. The list length is therefore a multiple of 7, which
                // setCalendarViewHeight relies on.
                if (lastDay != 6) {
                    //从最后一天补全到周六一周
                    for (int j = 1; j <= (6 - lastDay); j++) {
                        Date nextDay = CalendarUtils.getDateOffset(lastData, j);
                        list.add(new TradeCalendarDateBean(nextDay, false, false));
                    }
                }
            } else {
                //收起模式
                list.add(new TradeCalendarDateBean(data, DateUtils.isTodayDate(data), true));
                // A collapsed page is the given week start plus the next six days.
                for (int i = 1; i < 7; i++) {
                    Date offData = CalendarUtils.getDateOffset(data, i);
                    list.add(new TradeCalendarDateBean(offData, DateUtils.isTodayDate(offData), true));
                }
            }
        }

        View v = LayoutInflater.from(context).inflate(R.layout.layout_item_tradecalendar, null);
        RecyclerView recyclerView = v.findViewById(R.id.rv_weekdate);
        if (calendarMode==TradeCalendarModeEnum.MONTH){
            // Month pages lay out 6 columns and day/week pages 7, matching the cell counts above.
            ActivityUtils.setRecyclerViewHorizontal3(context, recyclerView, 6);
        }else{
            ActivityUtils.setRecyclerViewHorizontal3(context, recyclerView, 7);
        }
        TradeCalendarCommonAdapter adapter = new TradeCalendarCommonAdapter(context, R.layout.layout_item_tradecalendar_day, list);
        // Cell taps come back to onDateClickListener.
        adapter.setiDateClickListener(this);
        adapter.setCalendarMode(calendarMode);
        adapter.setCalendarSpread(CALENDAR_IS_SPREAD);
        recyclerView.setAdapter(adapter);
        // In week mode every new page shows the week highlight image; other modes leave the item
        // layout as inflated.
        setWeekModeBgShow(THIS_DATE_PAGER_ITEM, v);
        // 列表长度为2001，1000为今日所在页
        viewList.set(position, v);
        // The slot must lie in 0..2000; the view and adapter lists stay index-aligned.
        adapterList.set(position, adapter);
    }



    /**
     * 重置标签栏颜色
     */
    private void resetTabColor() {
        // Greys out all three tabs; the caller then colours the chosen one.
        tvDay.setTextColor(context.getResources().getColor(R.color.colorGray_999999));
        tvDay.setBackgroundColor(context.getResources().getColor(R.color.color_F9F9F9_11163A));
        tvWeek.setTextColor(context.getResources().getColor(R.color.colorGray_999999));
        tvWeek.setBackgroundColor(context.getResources().getColor(R.color.color_F9F9F9_11163A));
        tvMonth.setTextColor(context.getResources().getColor(R.color.colorGray_999999));
        tvMonth.setBackgroundColor(context.getResources().getColor(R.color.color_F9F9F9_11163A));
    }

    /**
     * 根据展开状态等设置日历viewpager高度
     *
     * @param dateCount
     */
    private void setCalendarViewHeight(int dateCount) {
        // Collapsed views always use one 36dp row. Expanded month pages use two rows of six months
        // (72dp); expanded day/week pages use one 36dp row per week, so 42 cells give 6 rows and
        // 216dp.
        int setHeight = 36;
        if (CALENDAR_IS_SPREAD) {
            if (calendarMode == TradeCalendarModeEnum.MONTH) {
                setHeight = 72;
            } else {
                setHeight = (dateCount / 7) * 36;
                LogUtils.i("setCalendarViewHeight..." + "weekCount...", (dateCount / 7));
            }
        }

        // Layout params are only replaced when the height changes, avoiding a needless relayout.
        if (setHeight != CALENDAR_VIEW_HEIGHT) {
            CALENDAR_VIEW_HEIGHT = setHeight;
            ViewGroup.LayoutParams layoutParams = viewPager.getLayoutParams();
            layoutParams.height = DensityUtil.dp2px(context, CALENDAR_VIEW_HEIGHT);
            viewPager.setLayoutParams(layoutParams);
        }
    }

    /**
     * 为周模式设置背景
     *
     * @param view
     */
    private void setWeekModeBgShow(int pageStartYatchCurrentMonth,View view) {
        // Makes the item's week highlight image visible for week mode only; its position is set
        // later by setWeekBgShow.
        if (calendarMode == TradeCalendarModeEnum.WEEK) {
            ImageView iv_bg_week = view.findViewById(R.id.iv_bg_week);
            iv_bg_week.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 为周模式设置背景
     *
     * @param pagerPosition
     * @param position
     */
    private void setWeekBgShow(int pagerPosition, int position) {
        // 设置块背景
        if (calendarMode == TradeCalendarModeEnum.WEEK && CALENDAR_IS_SPREAD) {
            // Turns a cell index into its week row: (position + 1) / 7, minus one on exact
            // multiples, which equals position / 7. Index 13 gives 14 / 7 = 2, then 1; index 7
            // gives 1. The band is then pushed down 36dp per row.
            ImageView iv_bg_week = viewList.get(pagerPosition).findViewById(R.id.iv_bg_week);
            int week = (position + 1) / 7;
            if ((position + 1) % 7 == 0) {
                week--;
            }
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(context, 36.0F));
            params.setMargins(0, DensityUtil.dp2px(context, 36 * week), 0, 0);
            iv_bg_week.setLayoutParams(params);
        }
    }

    /**
     * 1:月度 2:周预 3:日度
     * @return
     */
    public int getDateType() {
        // Returns 3 for day, 2 for week and 1 for month mode, and 0 for any other mode.
        int dateType = 0;
        if (calendarMode == TradeCalendarModeEnum.DAY) {
            dateType = 3;
        } else if (calendarMode == TradeCalendarModeEnum.WEEK) {
            dateType = 2;
        } else if (calendarMode == TradeCalendarModeEnum.MONTH) {
            dateType = 1;
        }
        return dateType;
    }

    /**
     * 开始时间
     * @return
     */
    public String getStartDate() {
        // Returns null when no date is selected. Day mode reports the selected day; week mode the
        // first day of its week; month mode the first day of its month.
        if (SELECTED_DATE==null){
            return null;
        }
        Date date = SELECTED_DATE.getDate();
        String startDate;
        if (calendarMode == TradeCalendarModeEnum.DAY) {
            startDate = DateUtils.getStringDate(date);
        } else if (calendarMode == TradeCalendarModeEnum.WEEK) {
            startDate = DateUtils.getStringDate(CalendarUtils.getFirstDayOfWeek(date));
        } else if (calendarMode == TradeCalendarModeEnum.MONTH) {
            startDate = DateUtils.getStringDate(CalendarUtils.getMonthFirstDay(date, 0));
        } else {
            startDate = DateUtils.getStringDate(date);
        }
        return startDate;
    }

    /**
     * 结束时间
     * @return
     */
    public String getEndDate() {
        // Mirrors getStartDate: the selected day, the last day of its week, or the last day of its
        // month.
        if (SELECTED_DATE==null){
            return null;
        }
        Date date = SELECTED_DATE.getDate();
        String endDate;
        if (calendarMode == TradeCalendarModeEnum.DAY) {
            endDate = DateUtils.getStringDate(date);
        } else if (calendarMode == TradeCalendarModeEnum.WEEK) {
            endDate = DateUtils.getStringDate(CalendarUtils.getLastDayOfWeek(date));
        } else if (calendarMode == TradeCalendarModeEnum.MONTH) {
            endDate = DateUtils.getStringDate(CalendarUtils.getMonthLastDay(date));
        } else {
            endDate = DateUtils.getStringDate(date);
        }
        return endDate;
    }


    /**
     * 根据日历选中后显示是否显示今日快速定位控件
     *
     * @param date
     */
    private void setTvTodayShow(Date date) {
        // The button is shown by default and hidden when the selection already covers today: the
        // same month, the same day, or any of the seven days of the current week.
        tvToday.setVisibility(VISIBLE);
        if (calendarMode == TradeCalendarModeEnum.MONTH) {
            // 选中月份为本月，在月模式下不显示今日按钮
            if (DateUtils.isTodayMonth(date)) {
                tvToday.setVisibility(GONE);

            }
        } else if (calendarMode == TradeCalendarModeEnum.DAY) {
            if (DateUtils.isTodayDate(date)) {
                tvToday.setVisibility(GONE);

            }
        } else if (calendarMode == TradeCalendarModeEnum.WEEK) {
            // 本周中包括了选中日期，在周模式下不显示今日按钮
            Date firstDayOfWeek = CalendarUtils.getFirstDayOfWeek();
            // Checks the current week's first day and then its next six days against the selected
            // date.
            if (DateUtils.isDateEqual(firstDayOfWeek, date)) {
                tvToday.setVisibility(GONE);

                return;
            }
            for (int i = 1; i < 7; i++) {
                Date data = CalendarUtils.getDateOffset(firstDayOfWeek, i);
                if (DateUtils.isDateEqual(data, date)) {
                    tvToday.setVisibility(GONE);
                    return;
                }
            }
        }

    }

    /**
     * 当点击今日
     * 初始化选择至今日，需要恢复选择至今日所属display数组
     *
     * @param adapter
     */
    private void afterClickToToday(TradeCalendarCommonAdapter adapter) {
        // Selects today's cell on the given page; if no cell matches, index 0 is used.
        if (adapter == null) {
            return;
        }
        List<TradeCalendarDateBean> datas = adapter.getDatas();
        int selectPosition = 0;
        if (calendarMode == TradeCalendarModeEnum.DAY || calendarMode == TradeCalendarModeEnum.WEEK) {
            // 查找今日所在position
            for (int i = 0; i < datas.size(); i++) {
                TradeCalendarDateBean calendarDateBean = datas.get(i);
                if (DateUtils.isTodayDate(calendarDateBean.getDate())) {
                    selectPosition = i;
                    break;
                }
            }

            // Day mode marks the cell itself; week mode only marks the week row holding today.
            if (calendarMode == TradeCalendarModeEnum.DAY) {
                adapter.setSelectedPosition(selectPosition);
            } else {
                // 周模式下，需要更新选中的周
                int week = adapter.getWeekOnMonth(selectPosition);
                adapter.setSelectedWeekInMonth(week);
            }
        } else if (calendarMode == TradeCalendarModeEnum.MONTH) {
            // 月模式,select月
            for (int i = 0; i < datas.size(); i++) {
                TradeCalendarDateBean calendarDateBean = datas.get(i);
                if (DateUtils.isTodayMonth(calendarDateBean.getDate())) {
                    selectPosition = i;
                    break;
                }
            }
            adapter.setSelectedPosition(selectPosition);
        }

        adapter.notifyDataSetChanged();
        // SELECTED_DATE becomes the found cell, in week mode today's date cell, so getStartDate
        // and getEndDate derive the week from it.
        SELECTED_DATE = datas.get(selectPosition);


        setTvTodayShow(SELECTED_DATE.getDate());
        setShowDate(SELECTED_DATE.getDate());
        // Updates the today button, the header and the expanded week band to match the new
        // selection.
        setWeekBgShow(SELECT_DATE_PAGER, selectPosition);
    }
}
