package com.dalverix.android.common.socketserver.trader.stock.interstock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dalverix.android.common.base.Global;
import com.dalverix.android.common.socketserver.FakeTradePeer;
import com.dalverix.android.common.tag.TraderTag;
import com.drateren.beans.AccountResponseInfo;
import com.drateren.beans.CommandCode;
import com.drateren.beans.LoginInfo;
import com.drateren.beans.LoginResponseInfo;
import com.drateren.beans.NetInfo;
import com.drateren.beans.OrderInfo;
import com.drateren.beans.OrderResponseInfo;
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
 * Jobs J10 and J16 on the stock feed: it connects to the address saved as the best stock-trade IP, does the RSA/AES
 * handshake, logs in (LOGINHK), loads the account and reports 301; an order then gets a system number and shows in
 * the pending list.
 */
@RunWith(RobolectricTestRunner.class)
public class StockTraderDataFeedTest {

    private static Integer nextTag(BlockingQueue<Integer> tags, int wanted) throws InterruptedException {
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
        try (FakeTradePeer peer = new FakeTradePeer()) {
            Global.gBestIpStockTrade = peer.address();
            Global.temp_gStockTraderIp = null;
            Global.temp_gStockTraderPort = null;
            Global.isMoniAccount_stock = false;
            Global.stockUserAccount = "S1001";
            Global.stockUserPassWd = "pw1001";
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
            peer.accept();
            peer.handshake();

            // login: the password is checked, one record per currency comes back
            NetInfo login = peer.readUntil(CommandCode.LOGINHK);
            LoginInfo loginInfo = new LoginInfo();
            loginInfo.MyReadString(login.infoT);
            assertEquals("S1001", loginInfo.userId);
            assertEquals("pw1001", loginInfo.userPwd);
            LoginResponseInfo account = new LoginResponseInfo();
            account.userId = loginInfo.userId;
            account.accountNo = loginInfo.userId;
            account.FCurrencyNo = "HKD";
            account.FCMEMarket = "1";
            account.isFirstLogin = "0";
            NetInfo loginReply = FakeTradePeer.echo(login);
            loginReply.infoT = account.MyToString();
            peer.write(loginReply);

            // the account list completes the login
            NetInfo funds = peer.readUntil(CommandCode.GetAccountListStock);
            AccountResponseInfo fund = new AccountResponseInfo();
            fund.accountNo = funds.accountNo;
            fund.currencyNo = "HKD";
            fund.currencyRate = "1";
            fund.canUse = 100000;
            NetInfo fundsReply = FakeTradePeer.echo(funds);
            fundsReply.clientNo = "1";
            fundsReply.infoT = fund.MyToString();
            peer.write(fundsReply);
            assertEquals(Integer.valueOf(301), nextTag(tags, 301));
            assertTrue(Global.isStockLogin);

            // J16: an order is acknowledged with a system number and queued
            OrderInfo order = new OrderInfo();
            order.userId = "S1001";
            order.accountNo = "S1001";
            order.exchangeCode = "SEHK";
            order.code = "00700";
            order.orderNumber = "100";
            order.orderPrice = "300";
            order.buySale = "1";
            order.addReduce = "1";
            order.priceType = "1";
            feed.sendOrder(order);
            NetInfo sent = peer.readUntil(CommandCode.OrderStockHK);
            OrderInfo got = new OrderInfo();
            got.MyReadString(sent.infoT);
            assertEquals("00700", got.code);

            NetInfo systemNo = FakeTradePeer.echo(sent);
            systemNo.code = CommandCode.SystemNoStockHK;
            systemNo.systemCode = "SYS1";
            peer.write(systemNo);
            OrderResponseInfo accepted = new OrderResponseInfo();
            accepted.systemNo = "SYS1";
            accepted.localNo = sent.localSystemCode;
            accepted.accountNo = got.accountNo;
            accepted.exchangeCode = got.exchangeCode;
            accepted.code = got.code;
            accepted.orderNumber = got.orderNumber;
            accepted.orderPrice = got.orderPrice;
            accepted.buySale = got.buySale;
            accepted.orderState = "1";
            NetInfo orderReply = FakeTradePeer.echo(sent);
            orderReply.systemCode = "SYS1";
            orderReply.infoT = accepted.MyToString();
            peer.write(orderReply);

            long end = System.currentTimeMillis() + 10000;
            List<OrderResponseInfo> pending = feed.getGuadanInfoList();
            while (pending.isEmpty() && System.currentTimeMillis() < end) {
                Thread.sleep(100);
                pending = feed.getGuadanInfoList();
            }
            assertEquals(1, pending.size());
            assertEquals("SYS1", pending.get(0).systemNo);
            feed.stop();
        }
    }
}
