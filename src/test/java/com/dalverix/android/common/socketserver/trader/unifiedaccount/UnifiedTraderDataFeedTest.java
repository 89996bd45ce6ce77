package com.dalverix.android.common.socketserver.trader.unifiedaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dalverix.android.common.base.Global;
import com.dalverix.android.common.socketserver.trader.future.interfuture.TraderDataFeedFactory;
import com.dalverix.android.common.tag.TraderTag;
import com.drateren.beans.OrderResponseInfo;
import com.drateren.stubserver.StubServers;
import com.drateren.stubserver.TradeBook;
import com.tencent.mmkv.MMKV;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job J22: the unified ("one account") login over the saved unified address (the stand-in trade server): LOGINM
 * names the bound futures and stock accounts, the server pushes their LOGIN001 / LOGINHK, the feed loads both
 * accounts' data and reports 600; a later refresh of holdings reaches the futures feed and the unified hold list (606).
 */
@RunWith(RobolectricTestRunner.class)
public class UnifiedTraderDataFeedTest {

    private static boolean waitTag(BlockingQueue<Integer> tags, int wanted) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            Integer tag = tags.poll(500, TimeUnit.MILLISECONDS);
            if (tag != null && tag == wanted) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void logsInBothAccountsAndRefreshesHoldings() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // as BaseApp does: the feeds log every frame through the ARouter backdoor provider and keep settings in MMKV
        ARouter.init(RuntimeEnvironment.getApplication());
        MMKV.initialize(context);
        StubServers servers = StubServers.start();
        try {
            Global.gBestIpSynTrade = StubServers.HOST + ":" + servers.tradePort();
            Global.temp_gUnifiedTraderIp = null;
            Global.temp_gUnifiedTraderPort = null;
            Global.unifiedUserAccount = "U30001";
            Global.unifiedUserPassWd = "333333";
            Global.isUnifiedNeedTradeTip = true;
            Global.isUnifiedLogin = false;

            UnifiedTraderDataFeed feed = UnifiedTraderDataFeedFactory.getInstances(context);
            BlockingQueue<Integer> tags = new LinkedBlockingQueue<>();
            feed.addObserver((o, arg) -> {
                if (arg instanceof TraderTag) {
                    tags.offer(((TraderTag) arg).mType);
                }
            });
            BlockingQueue<Integer> profitTags = new LinkedBlockingQueue<>();
            feed.getUnifiedFloatingProfit().addObserver((o, arg) -> profitTags.offer(((TraderTag) arg).mType));
            feed.stop();
            feed.start(false);
            assertTrue(waitTag(tags, 600));
            assertTrue(Global.isUnifiedLogin);
            assertEquals("F10002", Global.userAccount);
            assertEquals("S20002", Global.stockUserAccount);
            assertTrue(TraderDataFeedFactory.getInstances(context).isConnrcted());

            // the back office opens a futures position; a refresh brings it into the unified hold list
            TradeBook.Account f = servers.book().get("F10002");
            OrderResponseInfo o = servers.book().placeOrder(f, "F10002", "CME", "GC2502", "1", "1", "2", "2650",
                    "1", "", "", "L1");
            assertNotNull(servers.book().fill(f, o, 2650));
            profitTags.clear();
            feed.refreshHoldTotalList();
            assertTrue(waitTag(profitTags, 606));
            assertEquals(1, feed.getUnifiedFloatingProfit().getHoldList().size());
            assertEquals("GC2502", feed.getUnifiedFloatingProfit().getHoldList().get(0).contractNo);
            feed.loginOut();
        } finally {
            servers.stop();
        }
    }
}
