/*
 * Drives the trade-tab login form through its checks: an empty password, a malformed password, a
 * wrong password, and domestic futures with no company chosen. It then picks a company through
 * CfSelCompanyActivity, logs in, and checks the settlement dialog and the funds on the account
 * tab. A stub order is filled so the test can check floating profit and total equity. Last, it
 * logs into international futures from the same form. The steps share one form, one activity and
 * the singleton feeds, so each step builds on the account type, site and logins left by the one
 * before.
 */
package com.drateren.newmtrader.fragment.market.trader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dalverix.android.common.base.Global;
import com.dalverix.android.common.business.autologin.AutoLoginUtils;
import com.dalverix.android.common.socketserver.trader.future.interfuture.TraderDataFeedFactory;
import com.dalverix.android.common.socketserver.trader.stock.interstock.StockTraderDataFeedFactory;
import com.dalverix.android.common.socketserver.trader.unifiedaccount.UnifiedTraderDataFeedFactory;
import com.drateren.newmtrader.R;
import com.drateren.newmtrader.activity.CfSelCompanyActivity;
import com.drateren.newmtrader.activity.MainActivity;
import com.drateren.newmtrader.activity.TraderLoginActivity;
import com.drateren.newmtrader.fragment.trade.UnifiedAccountTradeLoginFragment;
import com.drateren.newmtrader.activity.WelcomeActivity;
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
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * J10 交易页签登录表单的检查：空密码、不合规密码、国内期货未选期货公司时不发登录，选了后登录并弹出结算单，账户页显示其权益(J20)；
 * 国际期货从同一表单登录，密码错误时表单留着所填账号。
 */
@RunWith(RobolectricTestRunner.class)
public class TradeLoginFormJobTest {

    private StubServers servers;

    @Before
    public void setUp() {
        TradeLoginJobTest.resetTradeState();
        servers = StubServers.start();
        servers.applySettings(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        servers.stop();
    }

    /** 表单检查(空密码、不合规密码、国内期货未选期货公司时不发登录)；国内期货与国际期货从同一表单登录 */
    @Test
    public void formChecks() {
        MainActivity main = TradeLoginJobTest.launchMain();
        main.findViewById(R.id.rb_trad).performClick();
        // Runs the tab switch's fragment transaction so the login form exists before find looks
        // for it.
        ShadowLooper.idleMainLooper();
        MainTradeLoginShipanFragment form = TradeLoginJobTest.find(main, MainTradeLoginShipanFragment.class);
        View v = form.requireView();
        ((android.widget.Spinner) v.findViewById(R.id.sp_accounttype)).setSelection(1);// 国际期货
        // The spinner's selection callback runs through the looper. The label asserted next
        // changes only after it runs.
        ShadowLooper.idleMainLooper();
        assertEquals("经纪商", ((TextView) v.findViewById(R.id.atv_tradetype)).getText().toString());
        // An empty password must be rejected before any request is sent.
        TradeLoginJobTest.type(v, "F10001", "");
        v.findViewById(R.id.btn_login).performClick();
        // 与启动时登录框同一检查同一提示
        assertTrue(TradeLoginJobTest.toastShows("请输入账号和密码"));
        // "11 11" is five characters, below the 6-character minimum, so the length message is
        // expected.
        TradeLoginJobTest.type(v, "F10001", "11 11");
        v.findViewById(R.id.btn_login).performClick();
        assertTrue(TradeLoginJobTest.toastShows("密码须为6-20位"));
        // Neither rejected attempt may set the login flag.
        assertFalse(Global.isLogin);
        // 密码错误：提示后表单仍是所填账号，"记住账号"仍勾着
        TradeLoginJobTest.type(v, "F10001", "999999");
        android.widget.CheckBox rememberAccount = v.findViewById(R.id.cb_remember_account);
        // The box is checked before the failing attempt to prove that a server-side failure leaves
        // it checked.
        rememberAccount.setChecked(true);
        v.findViewById(R.id.btn_login).performClick();
        assertTrue("wrong password", TradeLoginJobTest.waitFor(() -> TradeLoginJobTest.dialogShows("账号或密码错误")));
        assertEquals("F10001", ((EditText) v.findViewById(R.id.et_username)).getText().toString());
        assertTrue(rememberAccount.isChecked());
        // Dismissed so that later latest-dialog checks see the next dialog and not this one.
        ShadowDialog.getLatestDialog().dismiss();

        // 国内期货：没选期货公司时不登录
        ((android.widget.Spinner) v.findViewById(R.id.sp_accounttype)).setSelection(3);
        // Lets the type change reach the form before credentials are typed.
        ShadowLooper.idleMainLooper();
        TradeLoginJobTest.type(v, "C40001", "444444");
        v.findViewById(R.id.btn_login).performClick();
        // (表单还留着上一个类型的站点，故提示的是找不到该站点的国内期货登录参数)
        assertTrue(TradeLoginJobTest.toastShows(main.getString(R.string.tab2fragment_toast_logincheck2))
                || TradeLoginJobTest.toastShows(main.getString(R.string.tab2fragment_toast_logincheck3)));
        // The company check stops the login, so the domestic futures flag stays false.
        assertFalse(Global.isChinaFuturesLogin);
        // 选期货公司(CfSelCompanyActivity 列出服务器表的国内期货公司)后登录，结算单随之弹出
        v.findViewById(R.id.tv_accounttype).performClick();
        // The click only records a for-result start. The picker is built by hand from that
        // recorded intent.
        CfSelCompanyActivity pick = Robolectric.buildActivity(CfSelCompanyActivity.class,
                Shadows.shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
        androidx.recyclerview.widget.RecyclerView brokers = pick.findViewById(R.id.rv_view);
        // Without a measure and layout the RecyclerView creates no child rows, and getChildAt(0)
        // would return null.
        brokers.measure(0, 0);
        brokers.layout(0, 0, 480, 800);
        // Clicking the first listed company sets the picker's result intent.
        brokers.getChildAt(0).performClick();
        // The picker's result is passed straight to the form's handler. Nothing routes it back on
        // its own here.
        form.onActivityResult(0, Activity.RESULT_OK, Shadows.shadowOf(pick).getResultIntent());
        TradeLoginJobTest.type(v, "C40001", "444444");
        v.findViewById(R.id.btn_login).performClick();
        assertTrue("china futures login", TradeLoginJobTest.waitFor(() -> Global.isChinaFuturesLogin
                && TradeLoginJobTest.dialogShows("结算单")));
        ShadowDialog.getLatestDialog().dismiss();
        // 账户页的国内期货通道显示服务器上该账户的权益，及可用资金(权益减占用保证金，未持仓时即权益)
        String equity = com.dalverix.android.common.utils.ArithDecimal.getProfitShow(servers.book().get("C40001").cash("RMB"));
        // With no position held, available funds equal equity, so the same formatted string must
        // appear in both fields.
        assertTrue("china futures funds " + equity, TradeLoginJobTest.waitFor(() -> {
            com.drateren.newmtrader.module.accounttab.fragment.ChinaFuturesFragment cf = TradeLoginJobTest.find(main,
                    com.drateren.newmtrader.module.accounttab.fragment.ChinaFuturesFragment.class);
            return cf != null && cf.getView() != null
                    && equity.contentEquals(((TextView) cf.requireView().findViewById(R.id.tv_zongquanyi)).getText())
                    && equity.contentEquals(((TextView) cf.requireView().findViewById(R.id.tv_canuse_text)).getText());
        }));
        // 持仓 rb 多 5 手 @3512，成交到 3530：持仓行的浮动盈亏 (3530 - 3512) x 5 手 x 每点 10
        com.drateren.stubserver.TradeBook.Account c4 = servers.book().get("C40001");
        // Prints a trade at the order price first, so the fill and the market price start out
        // equal.
        servers.trade("SHFE", "rb2505", 3512, 1);
        // Places a 5-lot order at 3512 on the stub book and fills it at 3512, which opens the
        // position checked below.
        servers.book().fill(c4, servers.book().placeOrder(c4, null, "SHFE", "rb2505", "1", "1", "5", "3512", "1", "", "", ""), 3512);
        // Moving the last price to 3530 gives a floating profit of (3530 − 3512) × 5 × 10 = 18 ×
        // 50 = 900, shown as "900.00".
        servers.trade("SHFE", "rb2505", 3530, 1);
        // Asks the feed to reload holdings, because the new position exists only on the stub
        // server.
        com.dalverix.android.common.socketserver.trader.future.chinafuture.ChinaFuturesTradeDataFeedFactory.getInstances(main).refreshHoldTotalList();
        // The holdings list is the first child fragment of the China futures fragment.
        assertTrue("china futures holding", TradeLoginJobTest.waitFor(() -> {
            Fragment hold = TradeLoginJobTest.find(main, com.drateren.newmtrader.module.accounttab.fragment.ChinaFuturesFragment.class)
                    .getChildFragmentManager().getFragments().get(0);
            androidx.recyclerview.widget.RecyclerView rows = hold.requireView().findViewById(R.id.recycler_view);
            rows.measure(0, 0);
            // Lays the rows out with a tall area so the single holding row is created and can be
            // read.
            rows.layout(0, 0, 480, 1600);
            return rows.getChildCount() == 1 && "900.00".contentEquals(((TextView) rows.getChildAt(0).findViewById(R.id.tv_floatprofit)).getText());
        }));
        // 总权益(人民币)：500,000 - 手续费 5 手 x 2.5 + 浮动盈亏 900
        com.dalverix.android.common.socketserver.trader.future.chinafuture.ChinaFuturesTradeDataFeedFactory.getInstances(main).refreshAccountList();
        // The fee is 5 × 2.5 = 12.50, so 500,000 − 12.50 + 900 = 500,887.50 after the account list
        // refresh.
        assertTrue("china futures equity", TradeLoginJobTest.waitFor(() -> "500,887.50".contentEquals(((TextView) TradeLoginJobTest.find(main,
                com.drateren.newmtrader.module.accounttab.fragment.ChinaFuturesFragment.class).requireView().findViewById(R.id.tv_zongquanyi)).getText())));
        // The domestic futures feed is stopped before the form switches back to international
        // futures for the last login.
        com.dalverix.android.common.socketserver.trader.future.chinafuture.ChinaFuturesTradeDataFeedFactory.getInstances(main).stop();
        ((android.widget.Spinner) v.findViewById(R.id.sp_accounttype)).setSelection(1);
        ShadowLooper.idleMainLooper();
        TradeLoginJobTest.type(v, "F10001", "111111");
        v.findViewById(R.id.btn_login).performClick();
        // Success means the login flag is set and the account tab has replaced the form.
        assertTrue("futures login", TradeLoginJobTest.waitFor(() -> Global.isLogin && TradeLoginJobTest.find(main, AccountTabFragment.class) != null));
        // tearDown only stops the servers, so the international futures feed is logged out here.
        TraderDataFeedFactory.getInstances(main).loginOut();
    }
}
