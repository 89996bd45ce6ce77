/*
 * Robolectric tests that drive a single Activity through pause, stop, restart and resume while the
 * app's lifecycle callbacks react. They check connection state on the factory-provided feeds and
 * login flags in Global. StubServers supplies the market and trade endpoints and holds each
 * account's password in book(), which the tests change to make a re-login fail. setUp resets trade
 * state, starts the servers, points the market feed at them and stores a kept stock login.
 * tearDown stops the stock and market feeds, clears that login and stops the servers. Connection
 * and login changes are awaited with waitFor; the background flag is checked right after the
 * lifecycle call.
 */
package com.dalverix.android.common.base;

import static com.drateren.newmtrader.fragment.market.trader.TradeLoginJobTest.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.dalverix.android.common.business.autologin.AutoLoginUtils;
import com.dalverix.android.common.businessmodel.beans.LoginStoreInfo;
import com.dalverix.android.common.event.EventBusUtil;
import com.dalverix.android.common.socketserver.market.future.interfuture.MarketDataFeed;
import com.dalverix.android.common.socketserver.market.future.interfuture.MarketDataFeedFactory;
import com.dalverix.android.common.socketserver.trader.future.interfuture.TraderDataFeed;
import com.dalverix.android.common.socketserver.trader.future.interfuture.TraderDataFeedFactory;
import com.dalverix.android.common.socketserver.trader.stock.interstock.StockTraderDataFeed;
import com.dalverix.android.common.socketserver.trader.stock.interstock.StockTraderDataFeedFactory;
import com.dalverix.android.common.socketserver.trader.unifiedaccount.UnifiedTraderDataFeed;
import com.dalverix.android.common.socketserver.trader.unifiedaccount.UnifiedTraderDataFeedFactory;
import com.drateren.newmtrader.fragment.market.trader.TradeLoginJobTest;
import com.drateren.stubserver.StubServers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * J02 前后台切换(真实 BaseApp 的 ActivityLifecycleCallbacks)：最后一个页面停下 -> 行情与已登录的交易连接断开；
 * 回到前台 -> 行情重连，保持登录的股票账户(S20001)重新登录；期货、股票、一账户改密码后回到前台用新密码重新登录，
 * 重新登录失败则为登出且不留保持登录。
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
        // The first and third tests depend on this kept stock login coming back once the activity
        // is set up; the unified test clears it before starting.
        LoginStoreInfo kept = new LoginStoreInfo();
        kept.setClientNo("S20001");
        kept.setPassword("222222");
        AutoLoginUtils.saveStockKeepLoginInfo(kept);
    }

    @After
    public void tearDown() {
        // Besides stopping the stock and market feeds, the kept stock login and isStockLogin are
        // reset so the next test starts logged out.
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
        // After setup() brings the activity to resumed, the kept login is expected to return on
        // its own with both feeds connected.
        assertTrue("kept stock login restored", waitFor(() -> Global.isStockLogin && stock.isConnrcted() && market.isConnected()));

        // Stopping the only activity marks the app as in the background; the flag is checked at
        // once, the disconnects are awaited.
        screen.pause().stop();
        assertTrue(Global.gIsInBackGround);
        assertTrue("feeds stopped", waitFor(() -> !stock.isConnrcted() && !market.isConnected()));

        // Starting again clears the background flag immediately; reconnection is awaited, after
        // which isStockLogin must still hold.
        screen.start().resume();
        assertFalse(Global.gIsInBackGround);
        assertTrue("logged in again", waitFor(() -> stock.isConnrcted() && market.isConnected()));
        assertTrue(Global.isStockLogin);
    }

    @Test
    public void futuresLoginReturnsWithTheChangedPassword() {
        TraderDataFeed futures = TraderDataFeedFactory.getInstances(RuntimeEnvironment.getApplication());
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        Global.gBestIpFutureTrade = null;
        // Futures credentials are placed in Global before start(true) logs in with them.
        Global.userAccount = "F10001";
        Global.userPassWd = "111111";
        futures.start(true);
        assertTrue("futures login", waitFor(() -> Global.isLogin));
        // Once the change is acknowledged Global.userPassWd holds the new password, which the next
        // foreground re-login uses.
        futures.sendModifyPassword("111111", "654321");
        assertTrue("changed", waitFor(() -> "654321".equals(Global.userPassWd)));

        screen.pause().stop();
        screen.restart().resume();
        // The first round trip must reconnect using the changed password.
        assertTrue("logged in again with the new password", waitFor(futures::isConnrcted));

        servers.book().get("F10001").password = "000000";// 密码在别处又改了
        // Registered only for the failing round, so quits records the TradeQuitLogin events that
        // round raises.
        EventBus.getDefault().register(this);
        screen.pause().stop();
        screen.restart().resume();
        // The stub now rejects the stored password, so the re-login fails and isLogin must turn
        // false.
        assertTrue("failed re-login logs out", waitFor(() -> !Global.isLogin));
        // 如登出：交易页回到登录页(TradeQuitLogin)，失效的保持登录清掉
        assertTrue("trade tab told", waitFor(() -> quits.contains(0)));
        // The futures kept login must be gone after the failed re-login.
        assertNull(AutoLoginUtils.getFutureKeepLoginInfo());
        EventBus.getDefault().unregister(this);
    }

    /** 股票账户改密码后回到前台用新密码重新登录；密码在别处又改，重新登录失败：登出，不留保持登录 */
    @Test
    public void stockPasswordChangeSurvivesReturn() {
        StockTraderDataFeed stock = StockTraderDataFeedFactory.getInstances(RuntimeEnvironment.getApplication());
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        assertTrue("kept stock login restored", waitFor(() -> Global.isStockLogin && stock.isConnrcted()));
        // The kept login starts with the password stored in setUp; the change must be mirrored
        // into Global.stockUserPassWd.
        stock.sendModifyPWDMessage("222222", "629374");
        assertTrue("changed", waitFor(() -> "629374".equals(Global.stockUserPassWd)));
        homeAndBack(screen, () -> !stock.isConnrcted());
        assertTrue("logged in again with the new password", waitFor(() -> Global.isStockLogin && stock.isConnrcted()));

        // Only the stub's copy changes, so the next automatic re-login uses a stored password the
        // server now rejects.
        servers.book().get("S20001").password = "000000";
        homeAndBack(screen, () -> !stock.isConnrcted());
        assertTrue("failed re-login logs out", waitFor(() -> !Global.isStockLogin));
        assertNull(AutoLoginUtils.getStockKeepLoginInfo());
    }

    /** 一账户同上 */
    @Test
    public void unifiedPasswordChangeSurvivesReturn() {
        // Drops the kept stock login so the stock account is not restored alongside the unified
        // one in this test.
        AutoLoginUtils.saveStockKeepLoginInfo(null);
        UnifiedTraderDataFeed unified = UnifiedTraderDataFeedFactory.getInstances(RuntimeEnvironment.getApplication());
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        Global.gBestIpSynTrade = null;
        Global.unifiedUserAccount = "U30001";
        Global.unifiedUserPassWd = "333333";
        Global.isUnifiedNeedTradeTip = true;
        unified.start(false);
        assertTrue("unified login", waitFor(() -> Global.isUnifiedLogin && unified.isConnrcted()));
        unified.sendModifyPassword("333333", "607350");
        assertTrue("changed", waitFor(() -> "607350".equals(Global.unifiedUserPassWd)));
        // Collects the mType of every TraderTag the feed notifies; CopyOnWriteArrayList lets the
        // observer append while waitFor reads, whichever threads they run on.
        List<Integer> tags = new CopyOnWriteArrayList<>();
        java.util.Observer loads = (o, arg) -> tags.add(((com.dalverix.android.common.tag.TraderTag) arg).mType);
        unified.addObserver(loads);
        homeAndBack(screen, () -> !unified.isConnrcted());
        // 重新登录的两次加载都处理完（612，交易页据此刷新）才再回后台
        assertTrue("logged in again with the new password",
                waitFor(() -> Global.isUnifiedLogin && unified.isConnrcted() && tags.contains(612)));
        // Removed before the failing round so its notifications are not recorded.
        unified.deleteObserver(loads);

        servers.book().get("U30001").password = "000000";
        // The stub now rejects the changed password, so the unified re-login must fail, clear
        // isUnifiedLogin and leave no kept unified login.
        homeAndBack(screen, () -> !unified.isConnrcted());
        assertTrue("failed re-login logs out", waitFor(() -> !Global.isUnifiedLogin));
        assertNull(AutoLoginUtils.getUnifiedKeepLoginInfo());
    }

    /**
     * Waits for the feed to report disconnected before coming back to the foreground, so each
     * re-login starts from a stopped feed; fails with "feeds stopped" otherwise.
     */
    private static void homeAndBack(ActivityController<Activity> screen, java.util.function.BooleanSupplier stopped) {
        screen.pause().stop();
        assertTrue("feeds stopped", waitFor(stopped));
        screen.restart().resume();
    }

    /**
     * Filled only while the test instance is registered on the default EventBus.
     */
    private final List<Integer> quits = new CopyOnWriteArrayList<>();

    /**
     * The default posting thread mode runs this on whatever thread posts the event; quits is a
     * CopyOnWriteArrayList, so those writes can interleave with the test thread's reads.
     */
    @Subscribe
    public void onTradeQuitLogin(EventBusUtil.TradeQuitLogin event) {
        quits.add(event.getTradeType());
    }
}
