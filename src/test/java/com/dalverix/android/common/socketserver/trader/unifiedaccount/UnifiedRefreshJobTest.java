/*
 * Drives the unified trade feed against stub servers. It logs in, changes the server's trade book
 * without pushing the changes, and checks that explicit refresh calls and a reconnect bring those
 * changes into the unified floating-profit lists. setUp starts the servers and resets the unified
 * globals before fetching the feed, and tearDown undoes this so the next test starts logged out.
 * One observer collects the feed's tags in a queue, and waitFor polls conditions on that queue and
 * on the lists while draining the main looper.
 */
package com.dalverix.android.common.socketserver.trader.unifiedaccount;

import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.dalverix.android.common.base.Global;
import com.dalverix.android.common.tag.TraderTag;
import com.drateren.beans.OrderResponseInfo;
import com.drateren.beans.UnifiedResponseInfoHold;
import com.drateren.stubserver.StubServers;
import com.drateren.stubserver.TradeBook;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.function.BooleanSupplier;

/**
 * J22 一账户：登录替身服务器后，服务器上新成交的持仓与新挂单经 refreshHoldTotalList / refreshOrderList /
 * refreshAccountList 进入一账户列表；连接断开后（603）连接自行重连、重新登录，断线期间服务器上的新挂单随重新登录载入。
 */
@RunWith(RobolectricTestRunner.class)
public class UnifiedRefreshJobTest {

    /**
     * Started in setUp and stopped last in tearDown, after the feed has been stopped.
     */
    private StubServers servers;
    private UnifiedTraderDataFeed feed;
    /**
     * A thread-safe queue, because observer callbacks and the test's polling may run on different
     * threads. waitFor only inspects it with contains, so entries are not consumed.
     */
    private final BlockingQueue<Integer> tags = new LinkedBlockingQueue<>();
    /**
     * Kept as a field so tearDown can remove this same observer instance. Only TraderTag arguments
     * are recorded, by their mType.
     */
    private final java.util.Observer tagObserver = (o, arg) -> {
        if (arg instanceof TraderTag) {
            tags.offer(((TraderTag) arg).mType);
        }
    };

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        servers = StubServers.start();
        servers.applySettings(context);
        // The unified address and its temporary host and port are static, so they are cleared
        // before the feed is fetched; no values left by another test carry in.
        Global.gBestIpSynTrade = null;
        Global.temp_gUnifiedTraderIp = null;
        Global.temp_gUnifiedTraderPort = null;
        Global.unifiedUserAccount = "U30001";
        Global.unifiedUserPassWd = "333333";
        Global.isUnifiedNeedTradeTip = true;
        Global.isUnifiedLogin = false;
        feed = UnifiedTraderDataFeedFactory.getInstances(context);
        feed.addObserver(tagObserver);
    }

    @After
    public void tearDown() {
        // The observer is removed before stopping, so tags raised during shutdown do not reach the
        // queue of a finished test.
        feed.deleteObserver(tagObserver);
        feed.stop();
        // Login flags are static globals and are reset so the next test starts logged out.
        Global.isUnifiedLogin = false;
        Global.isLogin = false;
        Global.isStockLogin = false;
        // 一账户登录时的自动登录记录不带到别的测试
        com.dalverix.android.common.business.autologin.AutoLoginUtils.saveUnifiedKeepLoginInfo(null);
        servers.stop();
    }

    /**
     * Polls ok every 50 ms for up to 20 s. Each round drains the Robolectric main looper so that
     * work the feed posts to the main thread runs. On timeout it fails with an AssertionError
     * naming what.
     */
    private static void waitFor(String what, BooleanSupplier ok) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!ok.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
    }

    /**
     * True when any unified holding has a contractNo equal to code. code is the receiver of
     * equals, so a null contractNo is simply a mismatch.
     */
    private boolean holds(String code) {
        for (UnifiedResponseInfoHold h : feed.getUnifiedFloatingProfit().getHoldList()) {
            if (code.equals(h.contractNo)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same scan over the pending-order list, matched by systemNo.
     */
    private boolean pending(String systemNo) {
        for (OrderResponseInfo o : feed.getUnifiedFloatingProfit().getGuadanList()) {
            if (systemNo.equals(o.systemNo)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void refreshAndReconnect() throws Exception {
        // Stopping before start(false) makes the login begin on a fresh connection, even if this
        // feed instance was used before.
        feed.stop();
        feed.start(false);
        // 600 is the unified login tag. The login flag is checked as well, so both must hold.
        waitFor("unified login (600)", () -> tags.contains(600) && Global.isUnifiedLogin);

        // 服务器上（不经推送）成交一笔、挂一笔：刷新后进入一账户持仓、挂单
        TradeBook book = servers.book();
        TradeBook.Account futures = book.get("F10002");
        servers.trade("CME", "CL2502", 70, 1);
        // Placed and filled directly in the book, so the feed can only see it through the refresh
        // calls below.
        OrderResponseInfo filled = book.placeOrder(futures, "F10002", "CME", "CL2502", "1", "1", "2", "70", "1", "", "", "");
        book.fill(futures, filled, 70);
        // Placed at 60 and not filled, so it stays pending; the wait below looks for it by its
        // systemNo.
        OrderResponseInfo waiting = book.placeOrder(futures, "F10002", "CME", "CL2502", "1", "1", "1", "60", "1", "", "", "");
        feed.refreshHoldTotalList();
        feed.refreshOrderList();
        feed.refreshAccountList();
        waitFor("refreshed holding and pending order", () -> holds("CL2502") && pending(waiting.systemNo));
        assertTrue(feed.isConnrcted());

        // 断线：603，随后自行重连并重新登录；断线期间的新挂单随之载入
        tags.clear();
        // Placed before the drop and never pushed, so it can only reach the feed through the login
        // data after reconnecting.
        OrderResponseInfo whileOffline = book.placeOrder(futures, "F10002", "CME", "CL2502", "1", "1", "1", "61", "1", "", "", "");
        // A positive count shows there was a live trade connection to cut.
        assertTrue(servers.dropTradeConnections() > 0);
        // tags was cleared just before the drop, so this 603 comes from the drop and not from
        // earlier traffic.
        waitFor("connection lost (603)", () -> tags.contains(603));
        // The pending-order check makes the wait last until the relogin has loaded the order
        // placed offline, not just until the socket is back.
        waitFor("reconnected and logged in", () -> feed.isConnrcted() && pending(whileOffline.systemNo));
        assertTrue(Global.isUnifiedLogin);
        // The holding loaded before the drop is still there after the relogin.
        assertTrue(holds("CL2502"));
    }
}
