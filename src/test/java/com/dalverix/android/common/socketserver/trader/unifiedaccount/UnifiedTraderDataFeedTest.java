package com.dalverix.android.common.socketserver.trader.unifiedaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dalverix.android.common.base.Global;
import com.dalverix.android.common.socketserver.FakeTradePeer;
import com.dalverix.android.common.socketserver.trader.future.interfuture.TraderDataFeedFactory;
import com.dalverix.android.common.tag.TraderTag;
import com.drateren.beans.AccountResponseInfo;
import com.drateren.beans.CommandCode;
import com.drateren.beans.LoginInfo;
import com.drateren.beans.LoginResponseInfo;
import com.drateren.beans.MemberLoginResponseInfo;
import com.drateren.beans.NetInfo;
import com.drateren.beans.OrderStatusInfo;
import com.tencent.mmkv.MMKV;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job J22: the unified ("one account") login over the saved unified address: LOGINM names the bound futures and
 * stock accounts, the server pushes their LOGIN001 / LOGINHK, the feed loads both accounts' data and reports 600;
 * a later refresh of holdings reaches the futures feed and the unified hold list (606 / 610).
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

    private static String loginRecord(String userId, String currency) {
        LoginResponseInfo info = new LoginResponseInfo();
        info.userId = userId;
        info.accountNo = userId;
        info.FCurrencyNo = currency;
        info.isFirstLogin = "0";
        return info.MyToString();
    }

    @Test
    public void logsInBothAccountsAndRefreshesHoldings() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // as BaseApp does: the feeds log every frame through the ARouter backdoor provider and keep settings in MMKV
        ARouter.init(RuntimeEnvironment.getApplication());
        MMKV.initialize(context);
        try (FakeTradePeer peer = new FakeTradePeer()) {
            Global.gBestIpSynTrade = peer.address();
            Global.temp_gUnifiedTraderIp = null;
            Global.temp_gUnifiedTraderPort = null;
            Global.unifiedUserAccount = "U2001";
            Global.unifiedUserPassWd = "upw";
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
            peer.accept();
            peer.handshake();

            NetInfo login = peer.readUntil(CommandCode.LOGINM);
            LoginInfo loginInfo = new LoginInfo();
            loginInfo.MyReadString(login.infoT);
            assertEquals("U2001", loginInfo.userId);
            assertEquals("upw", loginInfo.userPwd);
            MemberLoginResponseInfo futures = new MemberLoginResponseInfo();
            futures.clientType = "0";
            futures.clientNo = "F2001";
            futures.clientPwd = "fpw";
            MemberLoginResponseInfo stock = new MemberLoginResponseInfo();
            stock.clientType = "1";
            stock.clientNo = "S2001";
            stock.clientPwd = "spw";
            NetInfo loginReply = FakeTradePeer.echo(login);
            loginReply.infoT = futures.MyToString() + "^" + stock.MyToString();
            peer.write(loginReply);

            // the server logs the bound accounts in and pushes their results
            NetInfo futuresLogin = new NetInfo();
            futuresLogin.code = "LOGIN001";
            futuresLogin.errorCode = "00000";
            futuresLogin.infoT = loginRecord("F2001", "USD");
            peer.write(futuresLogin);
            NetInfo stockLogin = new NetInfo();
            stockLogin.code = CommandCode.LOGINHK;
            stockLogin.errorCode = "00000";
            stockLogin.infoT = loginRecord("S2001", "HKD");
            peer.write(stockLogin);

            // data loading: funds of the stock account and the condition list complete it
            boolean sawFunds = false;
            boolean sawConditions = false;
            while (!(sawFunds && sawConditions)) {
                NetInfo req = peer.read();
                NetInfo reply = FakeTradePeer.echo(req);
                if (CommandCode.GetAccountListStock.equals(req.code)) {
                    AccountResponseInfo fund = new AccountResponseInfo();
                    fund.accountNo = req.accountNo;
                    fund.currencyNo = "HKD";
                    fund.currencyRate = "1";
                    reply.infoT = fund.MyToString();
                    sawFunds = true;
                } else if ("TJLIST01".equals(req.code)) {
                    sawConditions = true;
                }
                peer.write(reply);
            }
            assertTrue(waitTag(tags, 600));
            assertTrue(Global.isUnifiedLogin);
            assertTrue(TraderDataFeedFactory.getInstances(context).isConnrcted());

            // refresh: the futures holdings go to the futures feed and into the unified hold list
            profitTags.clear();
            feed.refreshHoldTotalList();
            NetInfo holdReq = peer.readUntil("SEARCHHT");
            OrderStatusInfo hold = new OrderStatusInfo();
            hold.exchangeNo = "CME";
            hold.contractNo = "GC2608";
            hold.accountNo = "F2001";
            hold.buyHoldNumber = "2";
            hold.saleHoldNumber = "0";
            NetInfo holdReply = FakeTradePeer.echo(holdReq);
            holdReply.infoT = hold.MyToString();
            peer.write(holdReply);
            assertTrue(waitTag(profitTags, 606));
            assertEquals(1, feed.getUnifiedFloatingProfit().getHoldList().size());
            assertEquals("GC2608", feed.getUnifiedFloatingProfit().getHoldList().get(0).contractNo);
            feed.stop();
        }
    }
}
