/*
 * Keeps the intraday minute chart of one futures contract: it works out the trading window, asks
 * the chart feed for minute bars, caches the replies and folds live quotes into the newest bar.
 * sendMinuteLineMarketDataReq loads the DST and trading-session tables, builds todayFrom/todayTo
 * from the first session's open and the last session's close, and picks a start/end range from
 * what is already cached. It then sends the request and records the window in kLineTypeMap under
 * the feed's current message ID. chartsDataNotify matches each reply to that window by msgID and
 * either merges it into the last cached group or builds the cache. marketDataNotify updates that
 * group's last bar from quotes, or re-requests the last point when a quote starts a new minute.
 * setChartsListener must run first, because every request and lookup goes through chartsDateFeed.
 */
package com.dalverix.android.common.socketserver.chart.future.interfuture;

import android.content.Context;

import com.dalverix.android.common.base.Global;
import com.dalverix.android.common.business.market.MarketUtils;
import com.dalverix.android.common.businessmodel.beans.ContractInfo;
import com.dalverix.android.common.db.beandao.FuturesDao;
import com.dalverix.android.common.db.manager.AccessDbManager;
import com.dalverix.android.common.socketserver.chart.CommodityTradeTimeInfo;
import com.dalverix.android.common.socketserver.chart.GlobalPicFunction;
import com.dalverix.android.common.socketserver.chart.HandleChartsListener;
import com.dalverix.android.common.socketserver.chart.KLineInfo;
import com.dalverix.android.common.socketserver.chart.MarketDataAnalysis;
import com.dalverix.android.common.socketserver.chart.MarketDataForAly;
import com.dalverix.android.common.utils.CommonUtils;
import com.dalverix.android.common.utils.DateUtils;
import com.dalverix.android.common.utils.InternalStorageUtil;
import com.dalverix.android.common.utils.LogUtils;
import com.dalverix.android.common.utils.PermissionUtils;
import com.drateren.beans.MarketConst;
import com.drateren.beans.MarketInfo;
import com.drateren.beans.MessageInfo;
import com.drateren.beans.TransactionDetailInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import me.pqpo.librarylog4a.Log4a;

/**
 * Registered with the feed as its listener, so the feed calls chartsDataNotify for bar replies,
 * marketDataNotify for quotes and transactionDetailNotify for trade details.
 */
public class MarketMinute implements HandleChartsListener {

    private Context mContext;
    /**
     * Start of the displayed window, moved back to an earlier trading day when the session has not
     * opened yet; the end is todayTo.
     */
    private Calendar todayFrom = null;
    private Calendar todayTo = null;
    /**
     * Today's session open, built like todayFrom but never moved by the weekend or previous-day
     * adjustments.
     */
    private Calendar currTradeTimeFrom = null;

    /**
     * Time in milliseconds of the last re-request made from marketDataNotify, used to space those
     * requests at least 10 seconds apart.
     */
    private long lastTime = 0;
    /**
     * Previous accepted quote, whose cumulative filledNum is the baseline for the volume added to
     * the current bar; null means no baseline yet.
     */
    private MarketInfo lastMarketlInfo = null;


    private MarketDataAnalysis marketDataAnalysis = new MarketDataAnalysis();

    /**
     * Cache keyed by exchange + contract + time cycle; each value is a list of bar groups and only
     * the last group receives merges and live updates.
     */
    private HashMap<String, List<List<MarketDataForAly>>> minuteLineDataMap = new
            HashMap<String, List<List<MarketDataForAly>>>();

    /**
     * Rest periods from createRestTime: key 1 holds rest start times and key 2 the matching end
     * times at the same index.
     */
    private HashMap<Integer, ArrayList<Calendar>> dicRestTime = new HashMap<Integer, ArrayList<Calendar>>();

    /**
     * Maps a feed message ID to the window requested under it; request and reply paths lock on
     * this map so a reply never sees a half-registered window.
     */
    private HashMap<String, KLineInfo> kLineTypeMap = new HashMap<>();
    private String oldClose;//昨收
    private ChartsDateFeed chartsDateFeed;

    /**
     * Last quote seen, used to drop repeats with the same code, price and filled number.
     */
    private MarketInfo prevMarketlInfo = new MarketInfo();


    /**
     * 获取昨收
     *
     * @return
     */
    public String getOldClose() {
        return oldClose;
    }

    /**
     * 设置昨收
     *
     * @param oldClose
     */
    public void setOldClose(String oldClose) {
        this.oldClose = oldClose;
    }

    /**
     * Clearing lastMarketlInfo stops the first quote on the new feed from being measured against a
     * volume baseline from the old one.
     */
    public void setChartsListener(ChartsDateFeed chartsDateFeed) {
        lastMarketlInfo = null;
        this.chartsDateFeed = chartsDateFeed;
        chartsDateFeed.setChartsListener(this);
    }

    /**
     * Newest bar group of the displayed series; chartsDataNotify replaces or extends it and
     * marketDataNotify edits its last element.
     */
    private List<MarketDataForAly> recentDataList;


    /**
     * 分时数据请求
     *
     * @param exchangeNo   交易所
     * @param commodityNo  品种
     * @param contactNo    合约
     * @param isUpdate     是否是更新最后一条数据
     * @param isResetCache 重置 cache
     *                     isUpdateData的说明,每次更新行情数据过来,需要更新内存数据中最后一条Kline数据的值
     */
    public boolean sendMinuteLineMarketDataReq(Context mContext, String exchangeNo,
                                               String commodityNo, String contactNo,
                                               boolean isUpdate, boolean isResetCache) {

        // Returns true only once a request has been sent; it returns false if the DST or session
        // tables cannot be loaded, the contract has no sessions, the feed is not connected or
        // anything throws.
        try {
            this.mContext = mContext;
            // The tables are read from internal storage only when the global list is empty; the
            // second check gives up if the file was missing or held nothing.
            if (Global.lstDstInfo == null || Global.lstDstInfo.size() == 0) {
                if (InternalStorageUtil.isFileExists("DstInfo")) {
                    String getxml = InternalStorageUtil.read(null, "DstInfo");
                    GlobalPicFunction.createAllDstInfo(getxml);
                }
            }
            if (Global.lstDstInfo == null || Global.lstDstInfo.size() == 0) {
                return false;
            }
            if (Global.lstTradeTimeInfo == null || Global.lstTradeTimeInfo.size() == 0) {
                if (InternalStorageUtil.isFileExists("TradeTimeInfo")) {
                    String getxml = InternalStorageUtil.read(null, "TradeTimeInfo");
                    GlobalPicFunction.createAllTradeTimeInfo(getxml);
                }
            }
            if (Global.lstTradeTimeInfo == null || Global.lstTradeTimeInfo.size() == 0) {
                return false;
            }
            // Defaults to the device clock, but the cached quote's own time is used when present,
            // so the session lookup follows market time.
            Calendar calNow = Calendar.getInstance();
            marketDataAnalysis.setSingeDstInfo(exchangeNo, commodityNo, Global.lstDstInfo);
            marketDataAnalysis.setSingeTradeTime(exchangeNo, commodityNo, Global.lstTradeTimeInfo);
            MarketInfo marketInfo = Global.contractMarketMap.get(exchangeNo + contactNo);
            if (marketInfo != null && !CommonUtils.isEmpty(marketInfo.time)) {
                calNow = DateUtils.parseStringToCalendar(marketInfo.time);
            }

            // The sessions are used in order: the first one's open starts the window and the last
            // one's close ends it.
            List<CommodityTradeTimeInfo> itemDel = marketDataAnalysis.getSingleTradeTimeInfoBySW(calNow);//取得某品种交易日历

            Global.tradeDay = DateUtils.getGMT8Calendar();

            if (itemDel != null && itemDel.size() > 0) {
                //显示的开始时间
                if (Global.tradeDay != null) {
                    // Cloned so the later date shifts on todayFrom do not alter the shared
                    // Global.tradeDay.
                    todayFrom = (Calendar) Global.tradeDay.clone();
                } else {
                    todayFrom = DateUtils.getGMT8Calendar();
                }

                // Truncate to midnight, then add the open time, which is read as an HHMM string:
                // an open of "2100" adds 21 hours and 0 minutes, giving 21:00 of that day.
                todayFrom.set(Calendar.HOUR_OF_DAY, 0);
                todayFrom.set(Calendar.MINUTE, 0);
                todayFrom.set(Calendar.SECOND, 0);
                todayFrom.set(Calendar.MILLISECOND, 0);

                //加上交易时间点
                todayFrom.add(Calendar.HOUR_OF_DAY, Integer
                        .parseInt(itemDel.get(0).open.substring(0, 2)));
                todayFrom.add(Calendar.MINUTE, Integer
                        .parseInt(itemDel.get(0).open.substring(2, 4)));

                //实际交易时间点
                currTradeTimeFrom = DateUtils.getGMT8Calendar();
                // Built from today's date with the same open time, so it keeps the real open even
                // when todayFrom is moved to an earlier day.
                currTradeTimeFrom.set(Calendar.HOUR_OF_DAY, 0);
                currTradeTimeFrom.set(Calendar.MINUTE, 0);
                currTradeTimeFrom.set(Calendar.SECOND, 0);
                currTradeTimeFrom.set(Calendar.MILLISECOND, 0);
                //加上交易时间点
                currTradeTimeFrom.add(Calendar.HOUR_OF_DAY, Integer
                        .parseInt(itemDel.get(0).open.substring(0, 2)));
                currTradeTimeFrom.add(Calendar.MINUTE, Integer
                        .parseInt(itemDel.get(0).open.substring(2, 4)));

                // For a session that opens at night, an open more than 10 minutes ahead of now
                // means the session began the evening before. Example: Monday 10:00 with open
                // 21:00 steps back to Sunday, then past Sunday and Saturday to Friday 21:00.
                if ("1".equals(itemDel.get(0).isNextDay)) {
                    Calendar calTenMinuteStart = Calendar.getInstance();
                    calTenMinuteStart.add(Calendar.MINUTE, 10);
                    if (todayFrom.compareTo(calTenMinuteStart) > 0) {
                        todayFrom.add(Calendar.DATE, -1);
                        while (true) {
                            if (todayFrom.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY
                                    || todayFrom.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
                                todayFrom.add(Calendar.DATE, -1);
                            } else {
                                break;
                            }
                        }
                    }
                }
                //得到传给服务器的结束时间
                todayTo = (Calendar) todayFrom.clone();
                todayTo.add(Calendar.DATE, 1);
                todayTo.add(Calendar.MINUTE, -1);

                // This resets todayTo to midnight of todayFrom's calendar date, replacing the day
                // and minute adjustments just above; for night sessions it moves to the next day's
                // midnight. The last session's close is then added to that midnight.
                todayTo.set(todayFrom.get(Calendar.YEAR), todayFrom.get(Calendar.MONTH), todayFrom.get(Calendar.DATE), 0, 0, 0);
                // A night session closes on the next calendar day, so one day is added before the
                // close time.
                if ("1".equals(itemDel.get(0).isNextDay)) {
                    todayTo.add(Calendar.DATE, 1);
                }

                //加上交易时间点
                todayTo.add(Calendar.HOUR_OF_DAY, Integer
                        .parseInt(itemDel.get(itemDel.size() - 1).close.substring(0, 2)));
                todayTo.add(Calendar.MINUTE, Integer
                        .parseInt(itemDel.get(itemDel.size() - 1).close.substring(2, 4)));


                // A night window that would close on a weekend is pushed forward to Monday.
                // Example: Friday 21:00 with close "0230" gives Saturday 02:30, which moves past
                // Saturday and Sunday to Monday 02:30.
                if ("1".equals(itemDel.get(0).isNextDay)) {
                    while (true) {
                        if (todayTo.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY
                                || todayTo.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
                            todayTo.add(Calendar.DATE, 1);
                        } else {
                            break;
                        }
                    }
                }
                // Bar period code for the current global time cycle, sent with the request below.
                String period = marketDataAnalysis.getKType(Global.gTimeCycle, 0);

                //这里先对常规的周末时间点做个特殊处理
                if (DateUtils.getWeekDay() == 7) {
                    //非夜盘时间而且是周六
                    if (!"1".equals(itemDel.get(0).isNextDay)) {
                        todayFrom.add(Calendar.DATE, -1);
                        todayTo.add(Calendar.DATE, -1);
                    }
                } else if (DateUtils.getWeekDay() == 1) {
                    //非夜盘时间而且是周日
                    if (!"1".equals(itemDel.get(0).isNextDay)) {
                        todayFrom.add(Calendar.DATE, -2);
                        todayTo.add(Calendar.DATE, -2);
                    }

                } else {
                    // On weekdays, a window that starts more than 15 minutes (900,000 ms) from now
                    // has not opened yet, so the previous trading day is shown. On Monday a day
                    // session moves back three days to Friday, and a night session moves its start
                    // back three days and its end back one. On Friday a night session moves its
                    // start back one day and its end back three.
                    long mcurrentTime = (new Date()).getTime();
                    if (todayFrom.getTime().getTime() > mcurrentTime) {
                        long diffTime = todayFrom.getTime().getTime() - mcurrentTime;
                        if (diffTime > 1000 * 60 * 15) {
                            //开始时间比当前时间晚15分钟以上，向前调整到上一交易日
                            if (DateUtils.getWeekDay() == 2) {
                                //周一
                                if (!"1".equals(itemDel.get(0).isNextDay)) {
                                    todayFrom.add(Calendar.DATE, -3);
                                    todayTo.add(Calendar.DATE, -3);
                                } else {
                                    todayFrom.add(Calendar.DATE, -3);
                                    todayTo.add(Calendar.DATE, -1);
                                }
                            } else if (DateUtils.getWeekDay() == 6) {
                                //周五
                                if (!"1".equals(itemDel.get(0).isNextDay)) {
                                    todayFrom.add(Calendar.DATE, -1);
                                    todayTo.add(Calendar.DATE, -1);
                                } else {
                                    todayFrom.add(Calendar.DATE, -1);
                                    todayTo.add(Calendar.DATE, -3);
                                }

                            } else {

                                todayFrom.add(Calendar.DATE, -1);
                                todayTo.add(Calendar.DATE, -1);
                            }
                        }

                    } else {
                        long timecurrent = todayTo.getTime().getTime();
                    }

                }

                // Rest periods are rebuilt on each call, anchored at the final todayFrom.
                dicRestTime.clear();//去掉重复计算
                dicRestTime = marketDataAnalysis.createRestTime(itemDel, todayFrom);//生成该品种的休市时间
                LogUtils.e("MarketMinute sendMinuteLineMarketDataReq \u5f00\u59cb\u65f6\u95f4" + DateUtils.parseCalendarToString(todayFrom));
                LogUtils.e("MarketMinute sendMinuteLineMarketDataReq \u7ed3\u675f\u65f6\u95f4" + DateUtils.parseCalendarToString(todayTo));

                // Same key that chartsDataNotify stores under: exchange, contract and time cycle.
                List<List<MarketDataForAly>> lstData = getMinuteLineDataMap(
                        exchangeNo + contactNo + Global.gTimeCycle);
                // Emptying the cached list sends control into the empty branch below, so the whole
                // window is requested again.
                if (isResetCache) {
                    if (lstData != null && lstData.size() > 0) {
                        lstData.clear();
                    }
                }


                String startTime = null;
                String endTime = null;
                // With nothing cached the end is todayTo, and a start time is sent only for the
                // minute (TIME) cycle; any other cycle sends null.
                if (lstData == null || lstData.isEmpty()) {
                    Calendar calStart = (Calendar) todayFrom.clone();
                    if (Global.gTimeCycle == MarketConst.TIME) {
                        startTime = DateUtils.parseCalendarToString(calStart);
                    }
                    endTime = DateUtils.parseCalendarToString(todayTo);

                } else {
                    List<MarketDataForAly> alyList = lstData.get(lstData.size() - 1);
                    MarketDataForAly firstAly = alyList.get(0);
                    // A cached series that begins before the current window belongs to an earlier
                    // trading day, so it is dropped and the window is requested with only an end
                    // time.
                    if (firstAly.marketTime.compareTo(todayFrom) < 0) {

                        Calendar calStart = (Calendar) todayFrom.clone();
                        lstData.clear();
                        endTime = DateUtils.parseCalendarToString(todayTo);
                    } else {
                        //取最后一个点的开始日期
                        int listCount = alyList.size();

                        // With history already cached and isUpdate false, the chart is redrawn
                        // from the cache right away and the window is registered for the feed's
                        // message ID before the incremental request goes out.
                        if (listCount > 1) {
                            if (!isUpdate) {
                                LogUtils.e("MarketMinute----------sendMinuteLineMarketDataReq----------has historylist " +
                                        "notify timesview update");
                                chartsDateFeed.getAddMarketMessageID();
                                savekLineTypeMap(exchangeNo, commodityNo, contactNo);
                                chartsDateFeed.notifyTimesUpdate();

                            }
                            // The request starts req bars before the end of the cache. With
                            // isUpdate, req is 1: for 120 cached bars the start is the time of bar
                            // 119, the last one, which chartsDataNotify then replaces.
                            int req = marketDataAnalysis.getReqCountByKType(MarketConst.TIME, listCount);
                            if (isUpdate) {
                                req = 1;
                            }
                            startTime = DateUtils.parseCalendarToString(
                                    alyList.get(listCount - req).marketTime);
                        } else {
                            // With a single cached bar the request restarts from that bar.
                            startTime = DateUtils.parseCalendarToString(firstAly.marketTime);
                        }
                        endTime = DateUtils.parseCalendarToString(todayTo);

                    }
                }

                LogUtils.e(
                        "MarketMinute----------startTime = " + startTime + " endTime = " + endTime);
                //还没连接上行情服务器，不需要请求
                if (!chartsDateFeed.isConnected()) {
                    LogUtils.e("MarketMinute sendMinuteLineMarketDataReq chartsDateFeed is not Connected");
                    Log4a.e("skymarket_2", "MarketMinute sendMinuteLineMarketDataReq chartsDateFeed is not Connected");
                    return false;
                }
                // marketDataNotify returns false while this flag is false, so quotes are not
                // applied to bars while this request is pending.
                Global.hasReceiveTimeBase = false;
                // The window is registered under the feed's current message ID. chartsDataNotify
                // looks up the response by that ID and drops any message it cannot find; the lock
                // keeps a reply that comes back at once waiting until the window is registered.
                synchronized (kLineTypeMap) {
                    chartsDateFeed.sendKlineMarketDataReq(exchangeNo, commodityNo, contactNo,
                            period, startTime, endTime, 0);
                    savekLineTypeMap(exchangeNo, commodityNo, contactNo);
                }
                return true;

            } else {
                return false;
            }
        }catch (Exception ex){
            // Any failure, such as an open or close string too short to parse, ends here with
            // false.
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * 行情数据处理
     *
     * @param messageInfo
     */
    @Override
    public void chartsDataNotify(MessageInfo messageInfo) {
        // Looked up under the same lock used when registering, so a fast reply to this request
        // still finds its window; replies to unknown IDs are ignored.
        KLineInfo kLineInfo;
        synchronized (kLineTypeMap) {
            kLineInfo = kLineTypeMap.get(messageInfo.msgID);
        }
        if (kLineInfo == null) {
            return;
        }

        // The message detail is split into data packets; without any there is nothing to store.
        List<String> lstData = marketDataAnalysis.convertMarketData2StringArray(messageInfo.msgDetail);
        if (lstData == null || lstData.isEmpty()) {
            return;
        }
        //把新的K线数据转成分组对象
        List<List<MarketDataForAly>> lstGroupData =
                getMinuteLineDataMap(
                        kLineInfo.exChangeNo + kLineInfo.contactNo + kLineInfo.klineType);
        // Merge path: only the first packet is used. Cached bars at or after its first time are
        // cut from the tail before it is appended. Example: cache 10:01, 10:02, 10:03 and reply
        // 10:03, 10:04 leave 10:01, 10:02, 10:03, 10:04.
        if (lstGroupData != null && !lstGroupData.isEmpty()) {
            recentDataList = lstGroupData.get(lstGroupData.size() - 1);
            /**对像做锁*/
            synchronized (recentDataList) {
                List<MarketDataForAly> lstTemp = marketDataAnalysis.convertMarketDataFromMessage(lstData.get(0), kLineInfo.klineType);
                if (lstTemp == null || lstTemp.isEmpty()) {
                    return;
                }
                Calendar firstCalendar = lstTemp.get(0).marketTime;
                for (int i = recentDataList.size() - 1; i >= 0; i--) {
                    if (firstCalendar.compareTo(recentDataList.get(i).marketTime) <= 0) {
                        recentDataList.remove(i);
                    } else {

                        break;
                    }
                }
                recentDataList.addAll(lstTemp);
            }


        } else {
            //首次收到数据，逐个数据包转换后存入缓存
            List<List<MarketDataForAly>> lstList = new ArrayList<>();
            for (String data : lstData) {
                List<MarketDataForAly> lstTemp = marketDataAnalysis.convertMarketDataFromMessage(data, kLineInfo.klineType);
                if (lstTemp.size() > 0) {
                    for (int i = lstTemp.size() - 1; i >= 0; i--) {
                        if (lstTemp.get(i).marketTime.compareTo(kLineInfo.timeTo) > 0) {//这里处理服务器返回
                            // 未收盘 非当前点位数据的情况。
                            lstTemp.remove(i);
                        } else {
                            break;
                        }
                    }
                }
                if (lstTemp.size() > 0) {
                    //去掉末尾成交量为0的数据
                    for (int i = lstTemp.size() - 1; i >= 0; i--) {
                        if (lstTemp.get(i).tradeVol != 0) {//正常时间点 正常数据处理
                            break;
                        } else {//不正常时间点 非正常数据 删除
                            lstTemp.remove(i);
                        }
                    }
                }
                if (lstTemp.size() > 0)
                    lstList.add(lstTemp);
            }
            // If every packet was emptied, the cache and recentDataList are left as they were.
            if (lstList.isEmpty()) {
                return;
            }
            this.minuteLineDataMap.put(kLineInfo.exChangeNo + kLineInfo.contactNo + kLineInfo.klineType, lstList);
            // Live quotes from marketDataNotify are applied to this last group.
            recentDataList = lstList.get(lstList.size() - 1);
        }


    }

    /**
     * 时间刷新
     */
    @Override
    public boolean marketDataNotify(MarketInfo marketInfo) {
        // Returns true once a quote passes every filter, whether it updated the last bar or fell
        // into a new minute; it returns false when it was filtered out or parsing threw.
        try {
            if (recentDataList == null || recentDataList.isEmpty()) {

                return false;
            }
            if (!Global.hasReceiveTimeBase) {
                return false;
            }
            // The window comes from the feed's current message ID, so quotes are checked against
            // the most recently registered request.
            KLineInfo kLineInfo = kLineTypeMap.get(chartsDateFeed.getMarketMessageID());

            if (kLineInfo == null) {
                return false;
            }
            String contactNo = kLineInfo.contactNo;
            // A main-contract alias is resolved to the real contract code so it can match
            // marketInfo.code.
            if (MarketUtils.isMainContract(contactNo)) {
                contactNo = MarketUtils.getMainContractCode(kLineInfo.exChangeNo + contactNo);//返回新的合约代码
            }
            // A null argument means the cached quote for this contract is used.
            if(marketInfo==null) {
                marketInfo = Global.contractMarketMap.get(kLineInfo.exChangeNo + contactNo);
            }
            if (marketInfo == null) {
                return false;
            }
            if (CommonUtils.isEmpty(contactNo) || !contactNo.equals(marketInfo.code)) {
                return false;
            }
            //加权限控制
            ContractInfo item = Global.gCodeContractInfoMap.get(marketInfo.exchangeCode  + marketInfo.code);
            if (item == null) {
                item = AccessDbManager.create(FuturesDao.class).getContractInfoByPrimaryKey(marketInfo.exchangeCode +
                        marketInfo.code);
                if (item != null) {
                    Global.gCodeContractInfoMap.put(marketInfo.exchangeCode + marketInfo.code, item);
                }
            }
            if (item != null && !PermissionUtils.havePermission(item, true)) {
                return false;
            }

            if (CommonUtils.isCurrPriceEmpty(marketInfo.currPrice)) {
                return false;
            }
            // Repeats are dropped. prevMarketlInfo is updated before the baseline checks below, so
            // a quote used only to set the baseline still counts as seen.
            if (marketInfo.code.equals(prevMarketlInfo.code) && marketInfo.currPrice.equals(prevMarketlInfo.currPrice) && marketInfo.filledNum.equals(prevMarketlInfo.filledNum)) {
                return false;
            } else {
                prevMarketlInfo = marketInfo;
            }

            // The first quote, and the first after a contract switch, only sets the volume
            // baseline because no earlier cumulative volume exists to subtract.
            if (lastMarketlInfo == null) {
                lastMarketlInfo = marketInfo;
                return false;
            }

            if (!marketInfo.code.equals(lastMarketlInfo.code)) {
                lastMarketlInfo = marketInfo;
                return false;
            }
            synchronized (lastMarketlInfo) {
                // filledNum is cumulative, so the bar gains the difference: a last value of "1500"
                // and a new value of "1530" add 30. An empty new value adds 0, and a non-numeric
                // one throws and is caught below.
                int lastValue = CommonUtils.isEmpty(lastMarketlInfo.filledNum) ? 0 : Integer.parseInt(lastMarketlInfo.filledNum);
                int valDelta = CommonUtils.isEmpty(marketInfo.filledNum) ? 0 : Integer.parseInt(marketInfo.filledNum) - lastValue;


                // Newest bar; a quote time after its bar time means a new minute has started.
                MarketDataForAly lastDetail = recentDataList.get(recentDataList.size() - 1);

                //判断是否是新的一个点
                boolean isNewTime = Objects.requireNonNull(DateUtils.parseStringToCalendar(
                        marketInfo.time)).compareTo(lastDetail.marketTime) > 0;
                // No bar is added locally. Instead only the last point is re-fetched, at most once
                // per 10,000 ms. lastMarketlInfo still advances, so that quote's volume is not
                // added to any bar.
                if (isNewTime) {
                    //重新请求一下数据 防止本地新的k线点位与服务器不一致
                    if (System.currentTimeMillis() - lastTime > 10000) {
                        sendMinuteLineMarketDataReq(mContext, kLineInfo.exChangeNo, kLineInfo.commodityNo, kLineInfo.contactNo, true, false);
                        lastTime = System.currentTimeMillis();
                    }
                } else {
                    // Within the same minute the quote widens the high and low, sets the close and
                    // adds the volume delta.
                    if (Global.hasReceiveTimeBase) {
                        if (CommonUtils.getFloat(marketInfo.currPrice) > lastDetail.high) {
                            lastDetail.high = CommonUtils.getFloat(marketInfo.currPrice);
                        }
                        if (CommonUtils.getFloat(marketInfo.currPrice) < lastDetail.low) {
                            lastDetail.low = CommonUtils.getFloat(marketInfo.currPrice);
                        }
                        lastDetail.close = CommonUtils.getFloat(marketInfo.currPrice);
                        //更新量
                        lastDetail.tradeVol += valDelta;
                    }
                }
                //更新lastMarketInfo
                lastMarketlInfo = marketInfo;
                return true;
            }
        }catch (Exception ex){
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * 获取交易分钟数 不包括休市时间
     */
    public int getTraderMinuteCount(String exChangeNo) {
        // Trading minutes are the span from timeFrom to timeTo minus every rest period, plus one
        // so both ends count. Example: 09:00 to 15:00 is 360 minutes; rests of 15 and 120 minutes
        // leave 225, returned as 226. Returns 0 without rest data or a registered window.
        if (dicRestTime == null) {
            return 0;
        }
        KLineInfo kLineInfo = kLineTypeMap.get(chartsDateFeed.getMarketMessageID());
        if (kLineInfo == null) {
            return 0;
        }
        // 算出休市时间
        double totalMinute = 0;// 交易总分钟数 = 开市到闭市时间 - 休市时间
        ArrayList<Calendar> lstStartRestTime = dicRestTime
                .get(1);// 休市开始时间
        ArrayList<Calendar> lstEndRestTime = dicRestTime
                .get(2);// 休市结束时间

        int elem = 0;
        if (lstStartRestTime != null)
            elem = lstStartRestTime.size();

        for (int i = 0; i < elem; i++) {
            Calendar calStart = lstStartRestTime.get(i);//获取时间段的开始

            // The end list is read at the same index as the start list, so the two keys must hold
            // lists of equal length.
            double restMinute = (lstEndRestTime.get(i).getTimeInMillis() - calStart.getTimeInMillis())
                    / 1000.0 / 60;//计算间隔的分钟数
            totalMinute += restMinute;
        }

        return (int) ((kLineInfo.timeTo.getTimeInMillis() - kLineInfo.timeFrom
                .getTimeInMillis()) / 1000.0 / 60 - totalMinute) + 1;
    }

    /**
     * 获取交易开始时间
     */
    public Calendar getStartTime() {
        // Returns the field itself, so changes made by the caller change this window.
        return todayFrom;
    }

    /**
     * 获取交易结束时间
     */
    public Calendar getEndTime() {
        return todayTo;
    }


    /**
     * 获取实际交易开始时间
     */
    public Calendar getCurrTradeTime() {
        return currTradeTimeFrom;
    }

    /**
     * 获取该品种休市时间
     */
    public HashMap<Integer, ArrayList<Calendar>> getRestTime() {
        // Returns the live map, which the next request call replaces with a new one.
        return dicRestTime;
    }

    /**
     * 获取 KlineDataMap,key = 品种 合约 类型
     *
     * @return KLineDataMap
     */
    public List<List<MarketDataForAly>> getMinuteLineDataMap(String key) {
        // Returns null both when nothing is cached yet and when the key is absent.
        if (minuteLineDataMap == null || minuteLineDataMap.size() == 0) {
            return null;
        } else {
            return minuteLineDataMap.get(key);
        }
    }

    /**
     * Stores the current window and time cycle under the feed's current message ID. Each request
     * call builds new Calendar objects for todayFrom and todayTo, so an entry keeps the window it
     * was sent with.
     */
    private void savekLineTypeMap(String exChangeNo, String commodityNo,
                                  String contactNo) {
        KLineInfo kLineInfo = new KLineInfo();
        kLineInfo.exChangeNo = exChangeNo;
        kLineInfo.commodityNo = commodityNo;
        kLineInfo.contactNo = contactNo;
        kLineInfo.klineType = Global.gTimeCycle;
        kLineInfo.klineIneterval = "0";
        kLineInfo.timeFrom = todayFrom;
        kLineInfo.timeTo = todayTo;
        this.kLineTypeMap.put(chartsDateFeed.getMarketMessageID(), kLineInfo);
    }

    /**
     * 请求大宗的逐笔
     *
     * @param exchangeNo
     * @param commodityNo
     */
    public void sendFutureTransactDetail(String exchangeNo, String commodityNo) {
        // Only forwards the request; the reply reaches transactionDetailNotify.
        chartsDateFeed.doreqFutureDealDetail(exchangeNo, commodityNo);
    }


    /**
     * 成交明细数据响应
     */
    @Override
    public void transactionDetailNotify(MessageInfo messageInfo) {
        // Replaces the shared list's contents. Each ';'-separated record is parsed into one item,
        // and each item is tagged with the current previous close.
        Global.transactionList.clear();
        String[] detail = messageInfo.msgDetail.split(";");
        for (int i = 0; i < detail.length; i++) {
            TransactionDetailInfo item = new TransactionDetailInfo();
            item.MyReadString(detail[i]);
            item.setOldClose(getOldClose());
            Global.transactionList.add(item);
        }
    }

}
