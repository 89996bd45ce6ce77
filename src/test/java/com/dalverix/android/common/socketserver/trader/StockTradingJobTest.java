/*
 * Logs the stock trader feed into a local trade server, then places, modifies, cancels and fills
 * HKEX 00700.HK orders. The feed's pending, fill, holding, fund and order lists are compared with
 * the server's TradeBook. setUp clears the Global login and address state and registers an
 * observer that queues the type of every TraderTag the feed sends; tearDown removes it and stops
 * the shared feed. All steps run in one test because each depends on the server state left by the
 * step before. A resting order is modified and cancelled, a marketable order fills and moves the
 * cash, and an oversized order is rejected.
 */
package com.dalverix.android.common.socketserver.trader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.TextView;

import com.dalverix.android.common.R;
import com.dalverix.android.common.base.Global;
import com.dalverix.android.common.businessmodel.beans.ContractInfo;
import com.dalverix.android.common.socketserver.trader.stock.interstock.StockTraderDataFeed;
import com.dalverix.android.common.socketserver.trader.stock.interstock.StockTraderDataFeedFactory;
import com.dalverix.android.common.tag.TraderTag;
import com.drateren.beans.AccountResponseInfo;
import com.drateren.beans.Constants;
import com.drateren.beans.OrderInfo;
import com.drateren.beans.OrderResponseInfo;
import com.drateren.stubserver.StubServers;
import com.drateren.stubserver.TradeBook;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * J16 股票交易：股票数据源登录替身交易服务器，下单挂单，经 StockTraderOrder（账户页挂单的改单/撤单）改单、撤单；
 * 成交后成交、持仓、资金随推送刷新。改单数量不是整手时不发送。
 */
@RunWith(RobolectricTestRunner.class)
public class StockTradingJobTest {

    private StubServers servers;
    private StockTraderDataFeed feed;
    /**
     * Filled by tagObserver; waitFor only checks membership, so tags are never consumed.
     */
    private final BlockingQueue<Integer> tags = new LinkedBlockingQueue<>();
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
        // 地址从设置读取（sp_best_ip_key_stocktrade / temp_gStockTrader*）
        Global.gBestIpStockTrade = null;
        Global.temp_gStockTraderIp = null;
        Global.temp_gStockTraderPort = null;
        Global.isMoniAccount_stock = false;
        Global.isStockLogin = false;
        Global.stockUserAccount = "S20001";
        Global.stockUserPassWd = "222222";
        Global.gNeedOrderComfirm = false;
        Global.isStockNeedTradeTip = true;
        Global.isClickUnifiedLoginFlag = false;
        // The factory hands out a shared feed, so the observer is removed in tearDown.
        feed = StockTraderDataFeedFactory.getInstances(context);
        feed.addObserver(tagObserver);
    }

    @After
    public void tearDown() {
        feed.deleteObserver(tagObserver);
        feed.stop();
        Global.isStockLogin = false;
        servers.stop();
    }

    /**
     * Each round idles the main looper, because Robolectric runs work posted to the main thread
     * only when the looper is idled. A timeout throws an AssertionError naming what.
     */
    private static void waitFor(String what, BooleanSupplier ok) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!ok.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
    }

    /**
     * Builds an order for account S20001 on HKEX 00700.HK; only quantity and limit price vary.
     */
    private OrderInfo order(String qty, String price) {
        OrderInfo o = new OrderInfo();
        o.userId = "S20001";
        o.accountNo = "S20001";
        o.exchangeCode = "HKEX";
        o.code = "00700.HK";
        o.orderNumber = qty;
        o.orderPrice = price;
        o.buySale = "1";
        o.addReduce = "1";
        o.priceType = "1";
        return o;
    }

    @Test
    public void placeModifyCancelAndFill() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        feed.stop();
        feed.start(false);
        waitFor("stock login (301)", () -> tags.contains(301));
        assertTrue(Global.isStockLogin);
        // A trade at 380 sets the last price, so a 370 limit rests and a 380 limit fills later.
        servers.trade("HKEX", "00700.HK", 380, 100);

        // 限价低于最新价：挂单
        feed.sendOrder(order("100", "370"));
        waitFor("pending order", () -> feed.getGuadanInfoList().size() == 1);
        OrderResponseInfo pending = feed.getGuadanInfoList().get(0);
        // The server-side account; its orders map, keyed by systemNo, is compared with what the
        // feed shows.
        TradeBook.Account account = servers.book().get("S20001");

        ContractInfo contract = new ContractInfo();
        contract.setExchangeNo("HKEX");
        contract.setContractNo("00700.HK");
        StockTraderOrder stockOrder = new StockTraderOrder(context);
        // 200 with a lot size of 100 is two whole lots, so the change is sent; the wait requires
        // both the server order and the feed's pending list to read 200.
        stockOrder.modityOrderCheck(false, contract, pending, "200", 100, "371", 0, null, null, null);
        waitFor("modified order", () -> "200".equals(account.orders.get(pending.systemNo).orderNumber)
                && feed.getGuadanInfoList().size() == 1 && "200".equals(feed.getGuadanInfoList().get(0).orderNumber));
        // Compared as a number, so 371 and 371.0 both pass.
        assertEquals(371, Double.parseDouble(account.orders.get(pending.systemNo).orderPrice), 1e-9);

        // 不足整手的改单不发送，提示每手股数；随后撤单
        stockOrder.modityOrderCheck(false, contract, feed.getGuadanInfoList().get(0), "250", 100, "371", 0, null, null, null);
        // 250 is not a multiple of 100, so nothing is sent; idling the looper lets the toast be
        // shown before it is read.
        ShadowLooper.idleMainLooper();
        assertEquals(context.getString(R.string.stockoption_lotsize_tip, 100), ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        // The description string carries code, price and quantity as they stand after the change:
        // 371 and 200.
        stockOrder.cancelOrderingCheckForAccount(feed.getGuadanInfoList().get(0), "00700.HK,371,200");
        waitFor("cancelled order", () -> feed.getGuadanInfoList().isEmpty());
        // The server still reads 200 after the cancel, which shows that the 250 change never
        // reached it.
        assertEquals("200", account.orders.get(pending.systemNo).orderNumber);

        // 限价不低于最新价：成交，成交/持仓/资金刷新
        double cashBefore = account.cash("HKD");
        feed.sendOrder(order("100", "380"));
        waitFor("fill", () -> !feed.getChengjiaoInfoList(false).isEmpty());
        waitFor("holding", () -> !feed.getChicangInfoMap().isEmpty());
        assertTrue(account.cash("HKD") < cashBefore);
        // Funds match when the feed's HKD todayCanUse is within 0.01 of the server's cash.
        waitFor("funds", () -> {
            for (AccountResponseInfo fund : feed.getZijinInfoMap().values()) {
                if ("HKD".equals(fund.currencyNo) && Math.abs(fund.todayCanUse - account.cash("HKD")) < 0.01) {
                    return true;
                }
            }
            return false;
        });
        List<OrderResponseInfo> pendingAfter = feed.getGuadanInfoList();
        assertTrue(pendingAfter.isEmpty());

        // 资金不足：服务器拒单，委托记为"资金不足"，不进挂单
        feed.sendOrder(order("100000", "370"));
        // An order for 100000 at 370 costs more than the account holds; only the first order with
        // that quantity is checked, and it must be marked short of funds.
        waitFor("rejected order", () -> {
            for (OrderResponseInfo o : feed.getWeituoInfoList()) {
                if ("100000".equals(o.orderNumber)) {
                    return Constants.TRADE_STATUS_ZIJIN_LESS.equals(o.orderState);
                }
            }
            return false;
        });
        // The rejected order must not appear among the pending orders.
        assertTrue(feed.getGuadanInfoList().isEmpty());
    }
}
