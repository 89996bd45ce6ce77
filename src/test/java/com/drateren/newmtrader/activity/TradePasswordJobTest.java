/*
 * Exercises the account management screen while a stock account is logged in. It covers the trade
 * password change, the background lock time, the risk-assessment prompt, the unsubscribe link and
 * the password page after the session ends. setUp launches MainActivity so the dictionary syncs,
 * then logs the stock feed in as S20001. The test checks each step against the UI, through toasts,
 * dialogs and started intents, and against servers.book(). The steps depend on their order: the
 * successful change leaves 654321 on the server and in Global, and later steps use it as the old
 * password. tearDown logs the feed out and stops the servers.
 */
package com.drateren.newmtrader.activity;

import static com.drateren.newmtrader.fragment.market.trader.TradeLoginJobTest.dialogShows;
import static com.drateren.newmtrader.fragment.market.trader.TradeLoginJobTest.toastShows;
import static com.drateren.newmtrader.fragment.market.trader.TradeLoginJobTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.dalverix.android.common.base.Global;
import com.dalverix.android.common.business.autologin.AutoLoginUtils;
import com.dalverix.android.common.jumper.AccessJumper;
import com.dalverix.android.common.socketserver.trader.stock.interstock.StockTraderDataFeed;
import com.dalverix.android.common.socketserver.trader.stock.interstock.StockTraderDataFeedFactory;
import com.dalverix.android.common.utils.SharePrefUtil;
import com.drateren.newmtrader.R;
import com.drateren.newmtrader.fragment.market.trader.TradeLoginJobTest;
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

/**
 * J13 账户管理(SystemSetAccountManageActivity)，证券账户已登录：修改交易密码(新密码两次不一致、原密码错误、成功、页开着时被登出)、
 * 后台在线时长、风险测评提示、注销账户链接。
 */
@RunWith(RobolectricTestRunner.class)
public class TradePasswordJobTest {

    private StubServers servers;
    /**
     * Stock feed shared by setUp and tearDown; tearDown logs it out before the servers stop.
     */
    private StockTraderDataFeed feed;

    @Before
    public void setUp() {
        TradeLoginJobTest.resetTradeState();
        servers = StubServers.start();
        servers.applySettings(RuntimeEnvironment.getApplication());
        TradeLoginJobTest.launchMain();// 启动时同步字典(注销地址等)
        // 同登录表单：账号、密码写入 Global 后重连证券交易服务器(地址取设置里的证券交易地址)
        Global.gBestIpStockTrade = null;
        Global.temp_gStockTraderIp = null;
        Global.temp_gStockTraderPort = null;
        Global.isLogin = false;
        Global.isUnifiedLogin = false;
        Global.isStockLogin = false;
        Global.isMoniAccount_stock = false;
        Global.stockUserAccount = "S20001";
        Global.stockUserPassWd = "222222";
        Global.isStockNeedTradeTip = true;
        feed = StockTraderDataFeedFactory.getInstances(RuntimeEnvironment.getApplication());
        // Stop then start(true) makes the feed connect again with the Global credentials set
        // above; setUp fails if isStockLogin never turns true.
        feed.stop();
        feed.start(true);
        assertTrue("stock login", waitFor(() -> Global.isStockLogin));
    }

    @After
    public void tearDown() {
        feed.loginOut();
        servers.stop();
    }

    @Test
    public void changePasswordAndAccountSettings() {
        SystemSetAccountManageActivity manage = Robolectric.buildActivity(SystemSetAccountManageActivity.class).setup().get();

        // 修改密码：证券账户登录时改证券账户的密码
        manage.findViewById(R.id.tv_modifypw).performClick();
        // Because a stock account is logged in, the password page opens with from "stockOrder".
        Intent next = Shadows.shadowOf(manage).getNextStartedActivity();
        assertEquals(UpdateTraderPasswordActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("stockOrder", next.getStringExtra("from"));
        UpdateTraderPasswordActivity update = Robolectric.buildActivity(UpdateTraderPasswordActivity.class, next).setup().get();
        // Three attempts in a row: a mismatched confirmation fails in the page, a wrong old
        // password gets the server's error text and leaves the server password at 222222, and the
        // third attempt succeeds.
        fill(update, "222222", "654321", "654322");
        assertTrue(waitFor(() -> toastShows(update.getString(R.string.app_update_password_not_same))));
        fill(update, "000000", "654321", "654321");
        assertTrue("wrong old password", waitFor(() -> toastShows("账号或密码错误")));
        assertEquals("222222", servers.book().get("S20001").password);
        fill(update, "222222", "654321", "654321");
        assertTrue(waitFor(() -> toastShows(update.getString(R.string.app_update_password_success))));
        // After success the page finishes and both the server account and Global.stockUserPassWd
        // hold the new password.
        assertTrue(update.isFinishing());
        assertEquals("654321", servers.book().get("S20001").password);
        assertEquals("654321", Global.stockUserPassWd);

        // 后台在线时长：选 2 小时并确认
        manage.findViewById(R.id.houtaiTime).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(dialogShows("后台锁定时间") && dialogShows("永不锁定"));
        // Clicking layout_radio and confirming stores "0" under BACK_END_ONLINE_DURATION ("3" is
        // only the default passed to get), and the screen then shows "2" plus the hour string.
        d.findViewById(R.id.layout_radio).performClick();
        d.findViewById(com.dalverix.android.common.R.id.access_dialog_layout_confirm).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("0", SharePrefUtil.get(manage, "BACK_END_ONLINE_DURATION", "3").toString());
        assertEquals("2 " + manage.getString(R.string.hour), ((TextView) manage.findViewById(R.id.timeShow)).getText().toString());

        // 风险测评：已有等级时先提示等级，提示说的按钮就是对话框上的“重新测评”，点它进测评页(按钮同名)
        manage.findViewById(R.id.tv_riskassessment).performClick();
        // Idles so the risk-level dialog is shown before its text and button are read.
        ShadowLooper.idleMainLooper();
        assertTrue(dialogShows("稳健型。如需重新测评，请点重新测评。"));
        TextView retest = ShadowDialog.getLatestDialog().findViewById(com.dalverix.android.common.R.id.tv_simple_confirm);
        assertEquals("重新测评", retest.getText().toString());
        retest.performClick();
        Intent risk = Shadows.shadowOf(manage).getNextStartedActivity();
        // The assessment page is built from the intent recorded when the dialog button was
        // clicked.
        RiskAssessmentActivity test = Robolectric.buildActivity(RiskAssessmentActivity.class, risk).setup().get();
        assertEquals("重新测评", ((TextView) test.findViewById(R.id.btn_submit)).getText().toString());

        // 注销账户：字典里的地址带上证券账号打开网页
        manage.findViewById(R.id.tv_unsubscribe_account).performClick();
        ShadowLooper.idleMainLooper();
        // This intent is recorded on the application, not on the manage activity. Only the URL
        // prefix is checked, up to sPassword=, so the password value itself is not compared.
        Intent web = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(String.valueOf(web), web.getStringExtra("url") != null && web.getStringExtra("url")
                .startsWith(servers.liveUrl() + "page/trading_account_unsubscribe_addr.html?sClientNo=S20001&sPassword="));

        // 登录时打开的修改交易密码页(from=stockOrder)，其后服务器让账户登出：确定提示先登录，不发修改
        UpdateTraderPasswordActivity open = Robolectric.buildActivity(UpdateTraderPasswordActivity.class, next).setup().get();
        // Ends the stock session while the password page built from the earlier intent is still
        // open.
        servers.pushLogout("S20001");
        // 登出提示(BaseActivity 收到登出事件后弹出)先出来，再点确定
        assertTrue("logged out by the server", waitFor(() -> !Global.isStockLogin
                && toastShows(manage.getString(R.string.systemset_stock_out))));
        // With the session gone, confirming shows the please-log-in toast and the server password
        // stays at 654321.
        fill(open, "654321", "222222", "222222");
        assertTrue(waitFor(() -> toastShows("请先登录")));
        assertEquals("654321", servers.book().get("S20001").password);
        // Clears the recorded toasts so the next please-log-in check can only pass on a new toast.
        org.robolectric.shadows.ShadowToast.reset();

        // 没有登录交易账户时打开修改交易密码(zdgj://passwordModified)：确定提示先登录
        AccessJumper.innerJumpBySchema(manage, "zdgj://passwordModified");
        // The schema jump is recorded on the application; the page built from it has no logged-in
        // trade account behind it.
        Intent none = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        UpdateTraderPasswordActivity page = Robolectric.buildActivity(UpdateTraderPasswordActivity.class, none).setup().get();
        fill(page, "654321", "222222", "222222");
        assertTrue(waitFor(() -> toastShows("请先登录")));
    }

    /**
     * Fills the old, new and confirm fields and clicks confirm. Results appear as toasts, which
     * callers wait for.
     */
    private static void fill(UpdateTraderPasswordActivity page, String old, String pw, String confirm) {
        ((EditText) page.findViewById(R.id.et_old_password)).setText(old);
        ((EditText) page.findViewById(R.id.et_new_password)).setText(pw);
        ((EditText) page.findViewById(R.id.et_confirm_password)).setText(confirm);
        page.findViewById(R.id.btn_confirm).performClick();
    }
}
