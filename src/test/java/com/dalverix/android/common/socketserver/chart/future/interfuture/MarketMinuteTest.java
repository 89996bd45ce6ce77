package com.dalverix.android.common.socketserver.chart.future.interfuture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.dalverix.android.common.base.Global;
import com.dalverix.android.common.socketserver.FakeTradePeer;
import com.dalverix.android.common.socketserver.chart.GlobalPicFunction;
import com.dalverix.android.common.socketserver.chart.MarketDataForAly;
import com.dalverix.android.common.utils.DateUtils;
import com.drateren.beans.MarketConst;
import com.drateren.beans.NetInfo;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job J26: the minute chart asks the chart server (the market address in the settings) for the session's 1-minute
 * bars and caches what comes back under exchange + contract + cycle.
 */
@RunWith(RobolectricTestRunner.class)
public class MarketMinuteTest {

    @Test
    public void requestsAndCachesMinuteBars() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        GlobalPicFunction.createAllDstInfo("<DstInfos><DstInfo exchangeNo=\"OTHER\" commodityNo=\"\" beginDate=\"20000101\" endDate=\"20000102\" offset=\"-60\"/></DstInfos>");
        GlobalPicFunction.createAllTradeTimeInfo("<TradeTimeInfos><TradeTimeInfo exchangeNo=\"CME\" commodityNo=\"GC\" stage=\"a\" open=\"0000\" close=\"2359\" isNextDay=\"0\"/></TradeTimeInfos>");
        Global.gTimeCycle = MarketConst.TIME;
        try (FakeTradePeer peer = new FakeTradePeer()) {
            Global.gMarketIp = "127.0.0.1";
            Global.gMarketPort = peer.address().split(":")[1];
            ChartsDateFeed feed = ChartsDataFeedFactory.getInstances();
            feed.stop();
            feed.start();
            peer.accept();
            long end = System.currentTimeMillis() + 10000;
            while (!feed.isConnected() && System.currentTimeMillis() < end) {
                Thread.sleep(50);
            }
            assertTrue(feed.isConnected());

            MarketMinute minute = new MarketMinute();
            minute.setChartsListener(feed);
            assertTrue(minute.sendMinuteLineMarketDataReq(context, "CME", "GC", "GC2608", false, true));

            NetInfo req = peer.read();
            assertEquals("KLINE001", req.code);
            String[] fields = req.infoT.split("@", -1);
            assertEquals("GC2608", fields[1]);
            assertEquals(MarketConst.MIN01, fields[2]);
            // three bars from the requested start
            Calendar t = DateUtils.parseStringToCalendar(fields[3]);
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            StringBuilder bars = new StringBuilder();
            for (int i = 0; i < 3; i++) {
                if (i > 0) {
                    bars.append(';');
                }
                bars.append(format.format(t.getTime())).append(",10,11,9,10.5,").append(10 + i);
                t.add(Calendar.MINUTE, 1);
            }
            NetInfo reply = FakeTradePeer.echo(req);
            reply.infoT = bars.toString();
            peer.write(reply);

            List<List<MarketDataForAly>> cached = null;
            end = System.currentTimeMillis() + 10000;
            while (cached == null && System.currentTimeMillis() < end) {
                Thread.sleep(50);
                cached = minute.getMinuteLineDataMap("CME" + "GC2608" + MarketConst.TIME);
            }
            assertNotNull(cached);
            assertEquals(3, cached.get(0).size());
            assertEquals(12, cached.get(0).get(2).tradeVol);
            assertTrue(minute.getTraderMinuteCount("CME") > 0);
            feed.stop();
        }
    }
}
