/*
 * Logs a unified account in from the trade tab against the stub servers, then waits for two
 * quote-purchase prompts on the home screen and confirms each one. For each purchase it checks the
 * global market flag and the stub server's record of the purchase. Setup clears static trade state
 * through TradeLoginJobTest before it starts the servers and applies their settings. Teardown logs
 * the unified feed out before the servers stop. Prompts are found among Robolectric's shown
 * dialogs by their fee text, which can appear anywhere in the dialog's view tree.
 */
package com.drateren.newmtrader.fragment.market.trader;

import static com.drateren.newmtrader.fragment.market.trader.TradeLoginJobTest.contains;
import static com.drateren.newmtrader.fragment.market.trader.TradeLoginJobTest.find;
import static com.drateren.newmtrader.fragment.market.trader.TradeLoginJobTest.type;
import static com.drateren.newmtrader.fragment.market.trader.TradeLoginJobTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import com.dalverix.android.common.base.Global;
import com.dalverix.android.common.business.autologin.AutoLoginUtils;
import com.dalverix.android.common.socketserver.trader.future.interfuture.TraderDataFeedFactory;
import com.dalverix.android.common.socketserver.trader.stock.interstock.StockTraderDataFeedFactory;
import com.dalverix.android.common.socketserver.trader.unifiedaccount.UnifiedTraderDataFeedFactory;
import com.drateren.newmtrader.R;
import com.drateren.newmtrader.activity.MainActivity;
import com.drateren.stubserver.StubServers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * J23 收费实时行情：一账户在交易页签登录后，服务器说美股行情端口已满(NASDIsOverMaxTerminal，费用 10 USD)，
 * 首页提示购买；确认 -> 发出购买、服务器记下、美股行情打开(Global.isStockUSMarket)。
 * 同时港股(期权)行情端口已满(HKEXIsOverMaxTerminal，费用 100)：提示购买，确认 -> 港股实时行情打开(Global.isHKEXMarket)。
 */
@RunWith(RobolectricTestRunner.class)
public class PaidQuotesJobTest {

    private StubServers servers;

    @Before
    public void setUp() {
        // Clears logins, keep-login data and static singletons left by earlier tests before this
        // test's stub servers start.
        TradeLoginJobTest.resetTradeState();
        servers = StubServers.start();
        servers.applySettings(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // The unified feed is a singleton, so it is logged out here and does not stay logged in
        // for the next test.
        UnifiedTraderDataFeedFactory.getInstances(RuntimeEnvironment.getApplication()).loginOut();
        servers.stop();
    }

    @Test
    public void buyNasdQuotesAfterUnifiedLogin() {
        MainActivity main = TradeLoginJobTest.launchMain();
        main.findViewById(R.id.rb_trad).performClick();
        View form = find(main, MainTradeLoginShipanFragment.class).requireView();
        type(form, "U30001", "333333");
        form.findViewById(R.id.btn_login).performClick();
        // The prompt comes in after the login reply. waitFor keeps running main-looper messages
        // for up to 20 seconds until the prompt shows.
        assertTrue("purchase prompt", waitFor(() -> nasdPrompt() != null));
        assertFalse(Global.isStockUSMarket);
        assertTrue("HK purchase prompt", waitFor(() -> prompt("100") != null));
        assertFalse(Global.isHKEXMarket);
        // 启动页已暂停：每个提示只由首页弹一次
        assertEquals(1, shown("10 USD"));
        // Matching is by substring, so this counts every showing dialog whose text contains "100"
        // anywhere.
        assertEquals(1, shown("100"));

        // The confirm button belongs to the common library's dialog layout, so its id comes from
        // that library's R class.
        nasdPrompt().findViewById(com.dalverix.android.common.R.id.access_dialog_layout_confirm).performClick();
        assertTrue("bought", waitFor(() -> Global.isStockUSMarket));
        // The NASD purchase is recorded on S20002, the stock sub-account that this unified login
        // selects.
        assertTrue(servers.book().get("S20002").paidQuotes.contains("NASD"));

        prompt("100").findViewById(com.dalverix.android.common.R.id.access_dialog_layout_confirm).performClick();
        assertTrue("HK bought", waitFor(() -> Global.isHKEXMarket));
        // The HKEX purchase is recorded on F10002, the futures side of the same unified login.
        assertTrue(servers.book().get("F10002").paidQuotes.contains("HKEX"));
    }

    private static Dialog nasdPrompt() {
        return prompt("10 USD");
    }

    /**
     * Counts the dialogs that are still showing and contain the fee text. A dialog that was shown
     * and then dismissed is not counted.
     */
    private static long shown(String fee) {
        return ShadowDialog.getShownDialogs().stream().filter(d -> d.isShowing() && contains(d.getWindow().getDecorView(), fee)).count();
    }

    /**
     * Returns the first showing dialog whose text contains the fee, or null if there is none.
     * Callers poll through waitFor until it is non-null.
     */
    private static Dialog prompt(String fee) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && contains(d.getWindow().getDecorView(), fee)) {
                return d;
            }
        }
        return null;
    }
}
