/*
 * Holds the DST rows and trade-time rows chosen for one exchange and commodity. From them it
 * derives the sessions of a given day, the breaks between sessions, and chart points parsed from
 * server text. setSingeDstInfo and setSingeTradeTime must run first, because
 * getSingleTradeTimeInfoBySW reads the lists they store and returns shifted copies of the
 * sessions. createRestTime, getKType, getReqCountByKType and the two convert methods do not use
 * that state.
 */
package com.dalverix.android.common.socketserver.chart;

import com.drateren.beans.MarketConst;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 图表数据分析：选出品种的交易时间/夏令时、算休市时间、解析服务器返回的 K线数据。
 * <p>
 * 返回数据 msgDetail 格式：多个数据包（交易时段分组）以 '|' 分隔，包内每个点以 ';' 分隔，
 * 每个点为 "yyyy-MM-dd HH:mm:ss,开,高,低,收,量"。
 */
public class MarketDataAnalysis {

    public static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * Both lists are replaced, never mutated, by the setSinge methods. Until those run they are
     * empty, so no sessions and no shift are returned.
     */
    private List<DstInfo> singleDstInfo = new ArrayList<>();
    private List<CommodityTradeTimeInfo> singleTradeTime = new ArrayList<>();

    /**
     * 选出该交易所/品种适用的夏令时信息
     */
    public void setSingeDstInfo(String exchangeNo, String commodityNo, List<DstInfo> lstDstInfo) {
        List<DstInfo> list = new ArrayList<>();
        if (lstDstInfo != null) {
            for (DstInfo info : lstDstInfo) {
                // An empty exchangeNo or commodityNo in a DST row acts as a wildcard. A null table
                // leaves no rows, which means no shift later.
                boolean exchangeMatch = isEmpty(info.exchangeNo) || info.exchangeNo.equals(exchangeNo);
                boolean commodityMatch = isEmpty(info.commodityNo) || info.commodityNo.equals(commodityNo);
                if (exchangeMatch && commodityMatch) {
                    list.add(info);
                }
            }
        }
        singleDstInfo = list;
    }

    /**
     * 选出该品种的交易时间段；表里没有该品种的（如股票，品种为股票代码）用交易所的行（commodityNo 为交易所代码）
     */
    public void setSingeTradeTime(String exchangeNo, String commodityNo, List<CommodityTradeTimeInfo> lstTradeTimeInfo) {
        List<CommodityTradeTimeInfo> list = new ArrayList<>();
        List<CommodityTradeTimeInfo> exchangeList = new ArrayList<>();
        if (lstTradeTimeInfo != null) {
            for (CommodityTradeTimeInfo info : lstTradeTimeInfo) {
                // Rows whose commodityNo equals the commodity win. Rows keyed by the exchange code
                // are collected only as a fallback, used when the commodity has no rows of its
                // own.
                if (commodityNo != null && commodityNo.equals(info.commodityNo)) {
                    list.add(info);
                } else if (exchangeNo != null && exchangeNo.equals(info.commodityNo)) {
                    exchangeList.add(info);
                }
            }
        }
        singleTradeTime = list.isEmpty() ? exchangeList : list;
    }

    /**
     * 按夏令时/冬令时（SW）取得该品种在 cal 这天的交易时间段（夏令时内整体平移 offset 分钟）
     */
    public List<CommodityTradeTimeInfo> getSingleTradeTimeInfoBySW(Calendar cal) {
        int offset = 0;
        if (cal != null) {
            // The yyyyMMdd strings are fixed-width digits, so string comparison orders them like
            // dates. Both ends of the range are inclusive, and the first matching row wins.
            String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(cal.getTime());
            for (DstInfo info : singleDstInfo) {
                if (day.compareTo(info.beginDate) >= 0 && day.compareTo(info.endDate) <= 0) {
                    offset = info.offset;
                    break;
                }
            }
        }
        List<CommodityTradeTimeInfo> list = new ArrayList<>();
        for (CommodityTradeTimeInfo info : singleTradeTime) {
            // The rows are cloned so that shifting never alters the shared Global table. For
            // example, offset -60 turns open "0930" into "0830", while closeUncalc keeps its
            // value.
            CommodityTradeTimeInfo item = info.clone();
            if (offset != 0) {
                item.open = shiftHHmm(info.open, offset);
                item.close = shiftHHmm(info.close, offset);
            }
            list.add(item);
        }
        return list;
    }

    /**
     * 休市时间：key 1 为各休市段开始，key 2 为对应的结束。
     * 相邻两个交易段之间（上一段收市到下一段开市）为休市，时间从 todayFrom（第一段开市）起算，跨零点顺延。
     */
    public HashMap<Integer, ArrayList<Calendar>> createRestTime(List<CommodityTradeTimeInfo> items, Calendar todayFrom) {
        HashMap<Integer, ArrayList<Calendar>> dic = new HashMap<>();
        ArrayList<Calendar> starts = new ArrayList<>();
        ArrayList<Calendar> ends = new ArrayList<>();
        dic.put(1, starts);
        dic.put(2, ends);
        // Empty or null input still returns both keys, each with an empty list.
        if (items == null || items.isEmpty() || todayFrom == null) {
            return dic;
        }
        // All session times are counted in minutes from the first open, which todayFrom
        // represents.
        int first = toMinute(items.get(0).open);
        int last = first;
        List<int[]> sessions = new ArrayList<>();
        for (CommodityTradeTimeInfo item : items) {
            int open = toMinute(item.open);
            // Each open, and then each close, is pushed forward by whole days until it is not
            // earlier than the previous time, so sessions that cross midnight stay in order. For
            // example, sessions 2100-0230 and 0900-1015 become 1260-1590 and 1980-2055, giving one
            // break from todayFrom+330 to todayFrom+720 minutes.
            while (open < last) {
                open += 24 * 60;
            }
            int close = toMinute(item.close);
            while (close < open) {
                close += 24 * 60;
            }
            sessions.add(new int[]{open, close});
            last = close;
        }
        for (int i = 0; i < sessions.size() - 1; i++) {
            int restStart = sessions.get(i)[1];
            int restEnd = sessions.get(i + 1)[0];
            // Back-to-back sessions produce no break, and starts and ends stay paired by index.
            if (restEnd > restStart) {
                Calendar calStart = (Calendar) todayFrom.clone();
                calStart.add(Calendar.MINUTE, restStart - first);
                Calendar calEnd = (Calendar) todayFrom.clone();
                calEnd.add(Calendar.MINUTE, restEnd - first);
                starts.add(calStart);
                ends.add(calEnd);
            }
        }
        return dic;
    }

    /**
     * 请求用的周期代码：分时（含多日分时）取 1 分钟线 MIN01，其他按 K线周期
     */
    public String getKType(String klineType, int interval) {
        if (MarketConst.TIME.equals(klineType) || MarketConst.DAYS_TIME.equals(klineType)) {
            return MarketConst.MIN01;
        }
        return klineType;
    }

    /**
     * 已有缓存时需要重新请求的末尾点数
     */
    public int getReqCountByKType(String klineType, int listCount) {
        // Three points are requested for TIME and two otherwise, clamped to the range 1 to
        // listCount. For example, TIME with listCount 1 gives 1, and listCount 0 still gives 1.
        int count = MarketConst.TIME.equals(klineType) ? 3 : 2;
        return Math.max(1, Math.min(count, listCount));
    }

    /**
     * 把返回数据拆成数据包
     */
    public List<String> convertMarketData2StringArray(String msgDetail) {
        List<String> list = new ArrayList<>();
        if (msgDetail == null) {
            return list;
        }
        // The '|' is escaped because split takes a regex. Blank packets are dropped and the rest
        // are trimmed.
        for (String item : msgDetail.split("\\|")) {
            if (!item.trim().isEmpty()) {
                list.add(item.trim());
            }
        }
        return list;
    }

    /**
     * 把一个数据包转成点的列表（按时间升序）
     */
    public List<MarketDataForAly> convertMarketDataFromMessage(String data, String klineType) {
        List<MarketDataForAly> list = new ArrayList<>();
        if (data == null) {
            return list;
        }
        // A local formatter per call means concurrent callers never share one SimpleDateFormat,
        // which is not thread-safe.
        SimpleDateFormat format = new SimpleDateFormat(TIME_FORMAT, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT+8"));// 服务器时间为北京时间，与 DateUtils 一致
        for (String record : data.split(";")) {
            String[] fields = record.trim().split(",");
            // Records with fewer than six fields are skipped silently, and extra fields are
            // ignored. A bad number or date drops only that record. Points keep the order of the
            // text.
            if (fields.length < 6) {
                continue;
            }
            try {
                Date date = format.parse(fields[0].trim());
                MarketDataForAly aly = new MarketDataForAly();
                // The Calendar carries GMT+8, so its hour and day fields read back as server time.
                aly.marketTime = Calendar.getInstance(format.getTimeZone());
                aly.marketTime.setTime(date);
                aly.open = Float.parseFloat(fields[1].trim());
                aly.high = Float.parseFloat(fields[2].trim());
                aly.low = Float.parseFloat(fields[3].trim());
                aly.close = Float.parseFloat(fields[4].trim());
                // Parsing through double accepts volumes such as "1200.0", which becomes 1200.
                aly.tradeVol = (long) Double.parseDouble(fields[5].trim());
                list.add(aly);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    private static int toMinute(String hhmm) {
        // Expects at least four digits in HHmm form. Shorter or non-numeric text throws.
        return Integer.parseInt(hhmm.substring(0, 2)) * 60 + Integer.parseInt(hhmm.substring(2, 4));
    }

    private static String shiftHHmm(String hhmm, int offset) {
        // The second modulo brings negative results back into the range 0 to 1439. For example,
        // "0030" with offset -60 gives -30, which wraps to 1410, that is "2330".
        int minute = ((toMinute(hhmm) + offset) % (24 * 60) + 24 * 60) % (24 * 60);
        return String.format(Locale.US, "%02d%02d", minute / 60, minute % 60);
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }
}
