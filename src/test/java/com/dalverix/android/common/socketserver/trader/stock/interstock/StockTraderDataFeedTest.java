package com.dalverix.android.common.socketserver.trader.stock.interstock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dalverix.android.common.base.Global;
import com.dalverix.android.common.tag.TraderTag;
import com.drateren.beans.OrderInfo;
import com.drateren.beans.OrderResponseInfo;
import com.drateren.stubserver.StubServers;
import com.tencent.mmkv.MMKV;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Jobs J10 and J16 on the stock feed: it connects to the address saved as the best stock-trade IP (the stand-in
 * trade server), does the RSA/AES handshake, logs in (LOGINHK), loads the account and reports 301; an order then
 * gets a system number and shows in the pending list.
 */
@RunWith(RobolectricTestRunner.class)
public class StockTraderDataFeedTest {

    static Integer nextTag(BlockingQueue<Integer> tags, int wanted) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            Integer tag = tags.poll(500, TimeUnit.MILLISECONDS);
            if (tag != null && tag == wanted) {
                return tag;
            }
        }
        return null;
    }

    @Test
    public void logsInAndPlacesAnOrder() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // as BaseApp does: the feeds log every frame through the ARouter backdoor provider and keep settings in MMKV
        ARouter.init(RuntimeEnvironment.getApplication());
        MMKV.initialize(context);
        StubServers servers = StubServers.start();
        try {
            Global.gBestIpStockTrade = StubServers.HOST + ":" + servers.tradePort();
            Global.temp_gStockTraderIp = null;
            Global.temp_gStockTraderPort = null;
            Global.isMoniAccount_stock = false;
            Global.isStockLogin = false;
            Global.stockUserAccount = "S20001";
            Global.stockUserPassWd = "222222";
            Global.isStockNeedTradeTip = true;

            StockTraderDataFeed feed = StockTraderDataFeedFactory.getInstances(context);
            BlockingQueue<Integer> tags = new LinkedBlockingQueue<>();
            feed.addObserver((o, arg) -> {
                if (arg instanceof TraderTag) {
                    tags.offer(((TraderTag) arg).mType);
                }
            });
            feed.stop();
            feed.start(false);
            assertEquals(Integer.valueOf(301), nextTag(tags, 301));
            assertTrue(Global.isStockLogin);

            // J16: a buy below the last price (380) is acknowledged with a system number and stays pending
            OrderInfo order = new OrderInfo();
            order.userId = "S20001";
            order.accountNo = "S20001";
            order.exchangeCode = "HKEX";
            order.code = "00700.HK";
            order.orderNumber = "100";
            order.orderPrice = "300";
            order.buySale = "1";
            order.addReduce = "1";
            order.priceType = "1";
            feed.sendOrder(order);

            long end = System.currentTimeMillis() + 10000;
            List<OrderResponseInfo> pending = feed.getGuadanInfoList();
            while (pending.isEmpty() && System.currentTimeMillis() < end) {
                Thread.sleep(100);
                pending = feed.getGuadanInfoList();
            }
            assertEquals(1, pending.size());
            assertEquals("00700.HK", pending.get(0).code);
            assertFalse(pending.get(0).systemNo == null || pending.get(0).systemNo.isEmpty());
            assertEquals(1, servers.book().get("S20001").orders.size());
            feed.loginOut();
        } finally {
            servers.stop();
        }
    }
}
