package com.dalverix.android.common.base;

import static com.drateren.newmtrader.fragment.market.trader.TradeLoginJobTest.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.dalverix.android.common.business.autologin.AutoLoginUtils;
import com.dalverix.android.common.businessmodel.beans.LoginStoreInfo;
import com.dalverix.android.common.socketserver.market.future.interfuture.MarketDataFeed;
import com.dalverix.android.common.socketserver.market.future.interfuture.MarketDataFeedFactory;
import com.dalverix.android.common.socketserver.trader.stock.interstock.StockTraderDataFeed;
import com.dalverix.android.common.socketserver.trader.stock.interstock.StockTraderDataFeedFactory;
import com.drateren.newmtrader.fragment.market.trader.TradeLoginJobTest;
import com.drateren.stubserver.StubServers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * J02 前后台切换(真实 BaseApp 的 ActivityLifecycleCallbacks)：最后一个页面停下 -> 行情与已登录的交易连接断开；
 * 回到前台 -> 行情重连，保持登录的股票账户(S20001)重新登录。
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundJobTest {

    private StubServers servers;

    @Before
    public void setUp() {
        TradeLoginJobTest.resetTradeState();
        servers = StubServers.start();
        servers.applySettings(RuntimeEnvironment.getApplication());
        Global.gBestIpStockTrade = null;
        Global.gMarketIp = StubServers.HOST;
        Global.gMarketPort = String.valueOf(servers.marketPort());
        LoginStoreInfo kept = new LoginStoreInfo();
        kept.setClientNo("S20001");
        kept.setPassword("222222");
        AutoLoginUtils.saveStockKeepLoginInfo(kept);
    }

    @After
    public void tearDown() {
        Context app = RuntimeEnvironment.getApplication();
        StockTraderDataFeedFactory.getInstances(app).stop();
        MarketDataFeedFactory.getInstances().stop();
        AutoLoginUtils.saveStockKeepLoginInfo(null);
        Global.isStockLogin = false;
        servers.stop();
    }

    @Test
    public void feedsStopInTheBackgroundAndKeptLoginRestoresOnReturn() {
        StockTraderDataFeed stock = StockTraderDataFeedFactory.getInstances(RuntimeEnvironment.getApplication());
        MarketDataFeed market = MarketDataFeedFactory.getInstances();
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        assertTrue("kept stock login restored", waitFor(() -> Global.isStockLogin && stock.isConnrcted() && market.isConnected()));

        screen.pause().stop();
        assertTrue(Global.gIsInBackGround);
        assertTrue("feeds stopped", waitFor(() -> !stock.isConnrcted() && !market.isConnected()));

        screen.start().resume();
        assertFalse(Global.gIsInBackGround);
        assertTrue("logged in again", waitFor(() -> stock.isConnrcted() && market.isConnected()));
        assertTrue(Global.isStockLogin);
    }
}
