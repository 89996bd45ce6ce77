/*
 * Runs MarketMinute and StockMarketMinute against the market and chart servers from StubServers. A
 * minute-line request fills a cache keyed by exchange, contract and cycle. Trades pushed by the
 * server then reach that cache through the quote feed and must move the last bar. setUp points
 * every Global market address at one local port and clears the shared Global quote state, because
 * the feeds are singletons handed out by their factories. tearDown stops all four feeds before the
 * servers. Replies arrive asynchronously, so each check polls through waitFor.
 */
package com.dalverix.android.common.socketserver.chart.future.interfuture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.dalverix.android.common.base.Global;
import com.dalverix.android.common.base.TestBaseApp;
import com.dalverix.android.common.socketserver.chart.MarketDataForAly;
import com.dalverix.android.common.socketserver.chart.stock.interstock.StockChartsDataFeedFactory;
import com.dalverix.android.common.socketserver.chart.stock.interstock.StockMarketMinute;
import com.dalverix.android.common.socketserver.market.stock.interstock.StockMarketDataFeed;
import com.dalverix.android.common.socketserver.market.stock.interstock.StockMarketDataFeedFactory;
import com.dalverix.android.common.socketserver.market.future.interfuture.MarketDataFeed;
import com.dalverix.android.common.socketserver.market.future.interfuture.MarketDataFeedFactory;
import com.drateren.beans.MarketConst;
import com.drateren.beans.MarketInfo;
import com.drateren.stubserver.MarketServer;
import com.drateren.stubserver.StubServers;

import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * J26 分时数据：MarketMinute 向图表服务器（替身行情/图表服务器）请求本交易日的 1 分钟线并缓存；
 * 实时行情推送更新最后一根线（价高/价低/收盘、成交量按累计量的差值）。
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApp.class)
public class MarketMinuteJobTest {

    private StubServers servers;
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        servers = StubServers.start();
        servers.applySettings(context);
        // 行情/图表地址：BaseApp 从保存的测试通道设置读入 Global
        Global.gMarketIp = StubServers.HOST;
        // Futures and stock quotes both go to the same marketPort.
        Global.gMarketPort = String.valueOf(servers.marketPort());
        Global.gStockMarketIp = StubServers.HOST;
        Global.gStockMarketPort = String.valueOf(servers.marketPort());
        // Cleared so the DST and trade-time tables are loaded again for this request instead of
        // being kept from an earlier test.
        Global.lstDstInfo = null;
        Global.lstTradeTimeInfo = null;
        Global.gTimeCycle = MarketConst.TIME;
        // Starts false so that the later wait proves this run's chart reply set it.
        Global.hasReceiveTimeBase = false;
        Global.contractMarketMap.clear();
        Global.reqMarketMyScollList.clear();
        Global.reqMarketTriggerList.clear();
    }

    @After
    public void tearDown() {
        // Each factory returns a shared instance, so it has to be stopped here or the next test
        // finds it still attached to stopped servers.
        ChartsDataFeedFactory.getInstances().stop();
        MarketDataFeedFactory.getInstances().stop();
        StockChartsDataFeedFactory.getInstances().stop();
        StockMarketDataFeedFactory.getInstances().stop();
        servers.stop();
    }

    /**
     * Calls c until it returns something other than null or FALSE, or until 10 seconds pass, and
     * then returns the last value. A timeout therefore surfaces as a failed null or false assert,
     * while exceptions from c propagate.
     */
    private static <T> T waitFor(Callable<T> c) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        T v = c.call();
        while ((v == null || Boolean.FALSE.equals(v)) && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            v = c.call();
        }
        return v;
    }

    /** 等缓存里最后一根线收在该合约的最新价上，返回这根线（等不到为 null） */
    private static MarketDataForAly lastBarClosingAt(MarketMinute minute, String key, MarketServer.Contract c) throws Exception {
        return waitFor(() -> {
            // Only called after the cache for key has been filled, so list 0 exists.
            List<MarketDataForAly> l = minute.getMinuteLineDataMap(key).get(0);
            MarketDataForAly b = l.get(l.size() - 1);
            // c.last is read on each poll, after a trade has moved it, and narrowed to float to
            // match how close is held.
            return b.close == (float) c.last ? b : null;
        });
    }

    @Test
    public void minuteLinesLoadFromChartServerAndLiveQuotesUpdateLastBar() throws Exception {
        ChartsDateFeed chart = ChartsDataFeedFactory.getInstances();
        // Stopped and then started so the singleton connects to this test's servers.
        chart.stop();
        chart.start();
        assertTrue(waitFor(chart::isConnected));
        MarketMinute minute = new MarketMinute();
        minute.setChartsListener(chart);

        // 夏令时/交易时间表：App 启动时写入内部存储的随包数据，请求前读入
        assertTrue(minute.sendMinuteLineMarketDataReq(context, "CME", "GC", "GC2502", false, true));

        // The cache key is exchange, contract and cycle joined, here CME, GC2502 and
        // MarketConst.TIME.
        String key = "CME" + "GC2502" + MarketConst.TIME;
        List<List<MarketDataForAly>> cached = waitFor(() -> minute.getMinuteLineDataMap(key));
        assertNotNull(cached);
        List<MarketDataForAly> bars = cached.get(cached.size() - 1);
        assertTrue(bars.size() > 0);
        assertTrue(Global.hasReceiveTimeBase);
        assertTrue(minute.getTraderMinuteCount("CME") > 0);

        // 实时行情：订阅后，成交推送经行情数据源交给分时
        MarketDataFeed quotes = MarketDataFeedFactory.getInstances();
        quotes.stop();
        quotes.start();
        assertTrue(waitFor(quotes::isConnected));
        // The subscription key is exchange plus contract, without the cycle.
        Global.reqMarketMyScollList.add("CMEGC2502");
        quotes.doreqMarket(1);
        // The quote showing up in contractMarketMap shows the subscription is live before any
        // trade is pushed.
        assertNotNull(waitFor(() -> Global.contractMarketMap.get("CMEGC2502")));

        MarketServer.Contract gc = servers.market().get("CME", "GC2502");
        // Milliseconds into the current minute; past 45 s the test sleeps to 0.5 s into the next
        // minute, so at 50000 it sleeps 10500 ms.
        long second = System.currentTimeMillis() % 60000;
        if (second > 45000) {
            Thread.sleep(60500 - second); // 下面两笔成交落在同一分钟里
        }
        // 新的一分钟的第一笔成交：向服务器重新要最后的点，缓存里出现这一分钟的线
        servers.trade("CME", "GC2502", gc.last + 1, 3);
        // Waits until the last bar closes at the new last price, one above the old one.
        MarketDataForAly last = lastBarClosingAt(minute, key, gc);
        assertNotNull(last);
        // Volume and high are kept to compare against after the second trade.
        long vol = last.tradeVol;
        float high = last.high;
        assertTrue(waitFor(() -> Global.hasReceiveTimeBase));// 图表数据源处理完这次回复后才放行实时行情

        // 同一分钟里的后续成交：就地更新最后一根线（最高价、收盘价、量按累计量的差）
        servers.trade("CME", "GC2502", gc.last + 20 * gc.tick, 5);
        // Twenty ticks up must raise the high, and whatever vol was, the volume must grow by
        // exactly this trade's 5.
        MarketDataForAly bar = lastBarClosingAt(minute, key, gc);
        assertNotNull(bar);
        assertTrue(bar.high > high);
        assertEquals(vol + 5, bar.tradeVol);

        // 别的合约的行情不动这根线
        MarketInfo other = new MarketInfo();
        other.code = "CL2502";
        other.exchangeCode = "CME";
        other.currPrice = "1";
        other.filledNum = "1";
        // A CL2502 quote does not match the cached contract, so marketDataNotify returns false and
        // the bar's volume stays the same.
        assertFalse(minute.marketDataNotify(other));
        assertEquals(vol + 5, bar.tradeVol);
    }

    @Test
    public void stockMinuteLinesByItsExchangeRow() throws Exception {
        // The stock chart and quote feeds are restarted together, and both must be connected
        // before the request.
        ChartsDateFeed chart = StockChartsDataFeedFactory.getInstances();
        chart.stop();
        chart.start();
        StockMarketDataFeed quotes = StockMarketDataFeedFactory.getInstances();
        quotes.stop();
        quotes.start();
        assertTrue(waitFor(() -> chart.isConnected() && quotes.isConnected()));
        // Held as a MarketMinute, so the stock subclass goes through the same request and cache
        // calls as the futures test.
        MarketMinute minute = new StockMarketMinute();
        minute.setChartsListener(chart);
        // 交易时间表没有 00700.HK 的行（股票的品种即代码）：用港交所的行
        assertTrue(minute.sendMinuteLineMarketDataReq(context, "HKEX", "00700.HK", "00700.HK", false, true));
        String key = "HKEX" + "00700.HK" + MarketConst.TIME;
        assertNotNull(waitFor(() -> minute.getMinuteLineDataMap(key)));
        assertTrue(minute.getMinuteLineDataMap(key).get(0).size() > 0);
        assertTrue(waitFor(() -> Global.hasReceiveTimeBase));

        // 实时成交更新最后一根线
        Global.reqStockMarketMyScollList.clear();
        Global.reqStockMarketMyScollList.add("HKEX00700.HK");
        quotes.doreqMarket(1);
        assertNotNull(waitFor(() -> Global.contractMarketMap.get("HKEX00700.HK")));
        MarketServer.Contract tc = servers.market().get("HKEX", "00700.HK");
        // Five ticks above the last price; lastBarClosingAt then waits for the cached last bar to
        // close at that price.
        servers.trade("HKEX", "00700.HK", tc.last + 5 * tc.tick, 2);
        assertNotNull(lastBarClosingAt(minute, key, tc));
    }
}
