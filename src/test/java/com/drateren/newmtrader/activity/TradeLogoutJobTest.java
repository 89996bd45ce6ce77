/*
 * Checks how the app ends stock and futures trade sessions. Two cases are covered: the server
 * pushes a logout for each account, and a simulated stock account asks for a risk assessment.
 * setUp clears shared trade state, starts the servers, clears the stock address overrides and
 * every login flag, and gets the stock feed. stockLogin writes credentials into Global and
 * restarts that feed. The test runs MainActivity through TradeLoginJobTest, logs both feeds in,
 * then checks toasts, login flags, the saved keep-login info and which trade fragment is shown.
 * tearDown logs the stock feed out before stopping the servers.
 */
package com.drateren.newmtrader.activity;

import static com.drateren.newmtrader.fragment.market.trader.TradeLoginJobTest.find;
import static com.drateren.newmtrader.fragment.market.trader.TradeLoginJobTest.toastShows;
import static com.drateren.newmtrader.fragment.market.trader.TradeLoginJobTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.dalverix.android.common.base.Global;
import com.dalverix.android.common.business.autologin.AutoLoginUtils;
import com.dalverix.android.common.socketserver.trader.future.interfuture.TraderDataFeedFactory;
import com.dalverix.android.common.socketserver.trader.stock.interstock.StockTraderDataFeed;
import com.dalverix.android.common.socketserver.trader.stock.interstock.StockTraderDataFeedFactory;
import com.drateren.newmtrader.R;
import com.drateren.newmtrader.fragment.market.trader.MainTradeLoginShipanFragment;
import com.drateren.newmtrader.fragment.market.trader.TradeLoginJobTest;
import com.drateren.newmtrader.module.accounttab.fragment.AccountTabFragment;
import com.drateren.stubserver.StubServers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/**
 * J12 登出：交易服务器推送 LOGIN002(账号在其它设备登录) -> 期货提示期货账户已退出；证券提示证券账户已退出、清掉保持登录、交易页签回到登录页；
 * 模拟证券账户在账户管理里做风险测评 -> 退出模拟账户并打开登录页。
 */
@RunWith(RobolectricTestRunner.class)
public class TradeLogoutJobTest {

    private StubServers servers;
    /**
     * Stock feed for the application context, shared by setUp, stockLogin and tearDown.
     */
    private StockTraderDataFeed feed;

    @Before
    public void setUp() {
        // Clears state left by earlier tests before the Global fields below are reset.
        TradeLoginJobTest.resetTradeState();
        servers = StubServers.start();
        servers.applySettings(RuntimeEnvironment.getApplication());
        // Best and temporary stock addresses are cleared so that no earlier value stays beside the
        // server settings just applied.
        Global.gBestIpStockTrade = null;
        Global.temp_gStockTraderIp = null;
        Global.temp_gStockTraderPort = null;
        Global.isLogin = false;
        Global.isUnifiedLogin = false;
        Global.isStockLogin = false;
        Global.isChinaFuturesLogin = false;
        feed = StockTraderDataFeedFactory.getInstances(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // Logs the stock session out before the servers stop.
        feed.loginOut();
        servers.stop();
    }

    /** 同登录表单：账号、密码写入 Global 后重连证券交易服务器 */
    private void stockLogin(boolean moni) {
        // moni picks a simulated or real stock account; the account and password are the same
        // either way.
        Global.isMoniAccount_stock = moni;
        Global.stockUserAccount = "S20001";
        Global.stockUserPassWd = "222222";
        Global.isStockNeedTradeTip = true;
        // stop then start(true) reconnects with the credentials just written; the waitFor result
        // is asserted, so a login that never happens fails the test.
        feed.stop();
        feed.start(true);
        assertTrue("stock login", waitFor(() -> Global.isStockLogin));
    }

    @Test
    public void loggedOutByServerAndByUser() {
        MainActivity main = TradeLoginJobTest.launchMain();
        stockLogin(false);
        // Opening the trade tab while logged in shows AccountTabFragment, and the keep-login
        // record now holds client number S20001.
        main.findViewById(R.id.rb_trad).performClick();
        assertTrue(waitFor(() -> find(main, AccountTabFragment.class) != null));
        assertEquals("S20001", AutoLoginUtils.getStockKeepLoginInfo().getClientNo());

        // Futures login uses its own feed from TraderDataFeedFactory, so both sessions are open
        // before the pushes.
        Global.gBestIpFutureTrade = null;
        Global.userAccount = "F10001";
        Global.userPassWd = "111111";
        TraderDataFeedFactory.getInstances(main).start(true);
        assertTrue("futures login", waitFor(() -> Global.isLogin));
        // Pushing a logout for the futures account shows the futures toast and clears isLogin. The
        // stock checks come after.
        assertEquals(1, servers.pushLogout("F10001"));
        assertTrue("futures toast", waitFor(() -> toastShows(main.getString(R.string.systemset_futures_out))));
        assertFalse(Global.isLogin);

        // The stock logout also removes the keep-login record, and the trade tab goes back to the
        // MainTradeLoginShipanFragment login form.
        assertEquals(1, servers.pushLogout("S20001"));
        assertTrue("toast", waitFor(() -> toastShows(main.getString(R.string.systemset_stock_out))));
        assertFalse(Global.isStockLogin);
        assertNull(AutoLoginUtils.getStockKeepLoginInfo());
        assertTrue("login form again", waitFor(() -> find(main, AccountTabFragment.class) == null
                && find(main, MainTradeLoginShipanFragment.class).isVisible()));

        // 模拟证券账户：风险测评要求实盘账户 -> 确认后退出并打开登录页
        stockLogin(true);
        // With a simulated stock account, confirming the risk-assessment dialog logs the account
        // out and starts TraderLoginActivity with from "twoStock".
        SystemSetAccountManageActivity manage = Robolectric.buildActivity(SystemSetAccountManageActivity.class).setup().get();
        manage.findViewById(R.id.tv_riskassessment).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.dalverix.android.common.R.id.tv_simple_confirm).performClick();
        assertFalse(Global.isStockLogin);
        Intent next = Shadows.shadowOf(manage).getNextStartedActivity();
        assertEquals(TraderLoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("twoStock", next.getStringExtra("from"));
        // MainActivity's trade tab also drops AccountTabFragment after this logout.
        assertTrue(waitFor(() -> find(main, AccountTabFragment.class) == null));
    }
}
