/*
 * Checks MarketDataAnalysis in one pass: trade sessions shifted by a DST offset, rest periods
 * between sessions, the k-type helpers, and the parsing of packed bar strings. A session table and
 * one DST entry for CL are set per exchange and product. The same lists are then set for GC,
 * showing that the rows are filtered by product.
 */
package com.dalverix.android.common.socketserver.chart;

import static org.junit.Assert.assertEquals;

import com.drateren.beans.MarketConst;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;

/**
 * Minute-chart helpers: the trade sessions of a product (shifted in daylight-saving time), its rest periods, and the
 * bars of a KLINE001 reply.
 */
public class MarketDataAnalysisTest {

    /**
     * Builds one session row with closeUncalc equal to close; the CL row passes "1" because its
     * 0500 close is earlier than its 0600 open.
     */
    private static CommodityTradeTimeInfo session(String commodity, String open, String close, String nextDay) {
        CommodityTradeTimeInfo info = new CommodityTradeTimeInfo();
        info.commodityNo = commodity;
        info.open = open;
        info.close = close;
        info.closeUncalc = close;
        info.isNextDay = nextDay;
        return info;
    }

    @Test
    public void sessionsRestTimeAndBars() {
        List<CommodityTradeTimeInfo> table = new ArrayList<>();
        table.add(session("CL", "0600", "0500", "1"));
        table.add(session("GC", "0900", "1130", "0"));
        table.add(session("GC", "1330", "1500", "0"));
        DstInfo dst = new DstInfo();
        dst.commodityNo = "CL";
        dst.beginDate = "20260301";
        dst.endDate = "20261101";
        // The -60 minute offset applies between the begin and end dates, so on 1 July the CL
        // session moves to 0500–0400, while on 1 December it keeps its 0600 open.
        dst.offset = -60;
        List<DstInfo> dstList = new ArrayList<>();
        dstList.add(dst);

        MarketDataAnalysis analysis = new MarketDataAnalysis();
        analysis.setSingeDstInfo("NYMEX", "CL", dstList);
        analysis.setSingeTradeTime("NYMEX", "CL", table);
        Calendar summer = Calendar.getInstance();
        summer.set(2026, Calendar.JULY, 1);
        List<CommodityTradeTimeInfo> cl = analysis.getSingleTradeTimeInfoBySW(summer);
        assertEquals("0500", cl.get(0).open);
        assertEquals("0400", cl.get(0).close);
        Calendar winter = Calendar.getInstance();
        winter.set(2026, Calendar.DECEMBER, 1);
        assertEquals("0600", analysis.getSingleTradeTimeInfoBySW(winter).get(0).open);

        analysis.setSingeDstInfo("SGX", "GC", dstList);
        analysis.setSingeTradeTime("SGX", "GC", table);
        // Only the two GC rows come back, so the CL row is filtered out by product.
        List<CommodityTradeTimeInfo> gc = analysis.getSingleTradeTimeInfoBySW(summer);
        assertEquals(2, gc.size());
        Calendar from = Calendar.getInstance();
        from.set(2026, Calendar.JULY, 1, 9, 0, 0);
        // Starting from 09:00, key 1 holds a single calendar at 11:30, the close of the first GC
        // session, and key 2 starts at hour 13, matching the 1330 open of the second session.
        HashMap<Integer, ArrayList<Calendar>> rest = analysis.createRestTime(gc, from);
        assertEquals(1, rest.get(1).size());
        assertEquals(11, rest.get(1).get(0).get(Calendar.HOUR_OF_DAY));
        assertEquals(30, rest.get(1).get(0).get(Calendar.MINUTE));
        assertEquals(13, rest.get(2).get(0).get(Calendar.HOUR_OF_DAY));

        // MarketConst.TIME maps to MarketConst.MIN01, and its request count for 1 is 1.
        assertEquals(MarketConst.MIN01, analysis.getKType(MarketConst.TIME, 0));
        assertEquals(1, analysis.getReqCountByKType(MarketConst.TIME, 1));

        // Packs are split on | and bars within a pack on ;, so this string gives 2 packs and the
        // first pack gives 2 bars; the asserts on 11 and 50 show that high is the third field and
        // volume the last.
        List<String> packs = analysis.convertMarketData2StringArray(
                "2026-07-01 09:00:00,10,11,9.5,10.5,100;2026-07-01 09:01:00,10.5,10.8,10.1,10.2,50|2026-07-02 09:00:00,1,1,1,1,1");
        assertEquals(2, packs.size());
        List<MarketDataForAly> bars = analysis.convertMarketDataFromMessage(packs.get(0), MarketConst.TIME);
        assertEquals(2, bars.size());
        assertEquals(11f, bars.get(0).high, 0f);
        assertEquals(50, bars.get(1).tradeVol);
        assertEquals(1, bars.get(1).marketTime.get(Calendar.MINUTE));
    }
}
