/*
 * Checks the per-currency funds table against stub servers for a stock account, a futures account
 * and a unified account. Each test first runs the welcome activity until it starts its next page,
 * then logs the matching feed in and waits for the fund data to arrive. It then opens
 * AccountMoneyDetailActivity with the holder type in the intent extras. Column titles and row
 * cells are read by walking the views for tv_title1. expected builds a row string column by
 * column, varying only the base-column and HKD values, while USD and RMB stay fixed. setUp clears
 * the activity stack, login flags, keep-login records and the saved display currency, because all
 * of these persist between tests.
 */
package com.drateren.newmtrader.module.accounttab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalverix.android.common.base.AppManager;
import com.dalverix.android.common.base.Global;
import com.dalverix.android.common.utils.SharePrefUtil;
import com.dalverix.android.common.business.autologin.AutoLoginUtils;
import com.dalverix.android.common.socketserver.trader.stock.interstock.StockTraderDataFeed;
import com.dalverix.android.common.socketserver.trader.stock.interstock.StockTraderDataFeedFactory;
import com.drateren.newmtrader.R;
import com.drateren.newmtrader.activity.WelcomeActivity;
import com.drateren.stubserver.StubServers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * J21 分币种资金表（AccountMoneyDetailActivity，股票账户 holder 类型 3）：股票账户登录替身服务器后，
 * 表头是基币列加每个币种一列（HKD、USD），每个资金字段一行；账户栏显示股票账号；点基币表头换显示币种。
 */
@RunWith(RobolectricTestRunner.class)
public class AccountMoneyDetailJobTest {

    private StubServers servers;
    /**
     * The stock feed singleton is fetched in setUp and started inside the test; tearDown stops it.
     */
    private StockTraderDataFeed feed;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        // 别的测试留在栈里的 MainActivity 会让 WelcomeActivity 不再打开它
        AppManager.getInstance().popAllActivity();
        servers = StubServers.start();
        servers.applySettings(context);
        // The stock trade address globals and every login flag are cleared, so nothing left by an
        // earlier test carries into this login.
        Global.gBestIpStockTrade = null;
        Global.temp_gStockTraderIp = null;
        Global.temp_gStockTraderPort = null;
        Global.isMoniAccount_stock = false;
        Global.isStockLogin = false;
        Global.isLogin = false;
        Global.isUnifiedLogin = false;
        Global.isClickUnifiedLoginFlag = false;
        Global.isStockNeedTradeTip = true;
        // 别的测试留下的"保持登录"记录会在应用启动时恢复登录状态：清掉
        AutoLoginUtils.saveFutureKeepLoginInfo(null);
        AutoLoginUtils.saveStockKeepLoginInfo(null);
        AutoLoginUtils.saveUnifiedKeepLoginInfo(null);
        // These credentials are the stock account that the stub trade book knows.
        Global.stockUserAccount = "S20001";
        Global.stockUserPassWd = "222222";
        // 上一个测试选的显示币种留在设置里：复原为美元
        SharePrefUtil.put(context, "CHOOSE_CURRENCY", 0);
        feed = StockTraderDataFeedFactory.getInstances(context);
    }

    @After
    public void tearDown() {
        // Activities are popped before the feed and servers stop, so the next test's
        // WelcomeActivity starts with an empty stack.
        AppManager.getInstance().popAllActivity();
        feed.stop();
        Global.isStockLogin = false;
        servers.stop();
    }

    /**
     * Unlike a helper that returns the last value, this one throws an AssertionError that names
     * what it was waiting for. It checks the condition before idling, so a condition that already
     * holds returns at once.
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
     * Collects every tv_title1 text in depth-first order, which is the left-to-right order of the
     * columns.
     */
    private static List<String> titles(LinearLayout holder) {
        List<String> out = new ArrayList<>();
        collect(holder, out);
        return out;
    }

    private static void collect(android.view.View v, List<String> out) {
        if (v instanceof TextView && v.getId() == R.id.tv_title1) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** 应用启动：WelcomeActivity 读设置、建表（资金字段列表）后打开下一页 */
    static void startApp() {
        // Runs up to 100 rounds, each idling the looper for 100 ms and then running delayed UI
        // tasks, until the welcome page has started its next activity. That caps the wait at about
        // 10 seconds, and no assertion fails if the page never starts one.
        var start = Robolectric.buildActivity(WelcomeActivity.class).setup();
        android.app.Activity welcome = start.get();
        for (int i = 0; i < 100 && org.robolectric.Shadows.shadowOf(welcome).peekNextStartedActivity() == null; i++) {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
        }
        start.pause();// 如设备：打开下一页后启动页暂停（不再 isOnResume）
        // The welcome page is finished once its work is done.
        welcome.finish();
    }

    @Test
    public void stockFundsByCurrency() throws Exception {
        startApp();
        feed.stop();
        feed.start(false);
        // Two fund entries are expected, matching the HKD and USD columns checked below.
        waitFor("stock login", () -> Global.isStockLogin && feed.getZijinInfoMap().size() == 2);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AccountMoneyDetailActivity.class);
        // Holder type 3 selects the stock-account table.
        intent.putExtra("holder_fragment_type_key", 3);
        AccountMoneyDetailActivity activity = Robolectric.buildActivity(AccountMoneyDetailActivity.class, intent)
                .setup().get();
        TextView account = activity.findViewById(R.id.tv_account);
        // endsWith is used because the account label carries a prefix before the number.
        assertTrue(account.getText().toString().endsWith("S20001"));

        LinearLayout holder = activity.findViewById(R.id.ll_horizontal_title_holder);
        waitFor("currency columns", () -> titles(holder).contains("HKD") && titles(holder).contains("USD"));
        List<String> columns = titles(holder);
        // Three columns are expected: the base column plus HKD and USD. The list is passed as the
        // failure message.
        assertEquals(columns.toString(), 3, columns.size());
        androidx.recyclerview.widget.RecyclerView rows = activity.findViewById(R.id.rv_view);
        assertTrue(rows.getAdapter().getItemCount() > 0);
        // 今日权益：港币 1,000,000 按汇率 0.128 折 128,000 美元，加美元 200,000，基币列 328,000.00 美元
        waitFor("converted equity", () -> cells(rows).contains(expected(titles(holder), "328,000.00", "1,000,000.00")));

        // 点基币列表头换显示币种：选"基币-HKD"后表头随之改，选择存入设置
        TextView base = (TextView) holder.getChildAt(0).findViewById(R.id.tv_title1);
        // Tapping the base-column title opens the currency-choice popup.
        base.performClick();
        ViewGroup choices = (ViewGroup) org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication())
                .getLatestPopupWindow().getContentView();
        String hkd = activity.getString(R.string.orderpage_jibi) + "-HKD";
        // This findText matches the whole text exactly.
        View choice = findText(choices, hkd);
        choice.performClick();
        waitFor("base currency HKD", () -> titles(holder).contains(hkd));
        // Choosing HKD stores index 1, replacing the 0 that setUp wrote.
        assertEquals(1, SharePrefUtil.get(activity, "CHOOSE_CURRENCY", 0));
        // 换成港币：328,000 / 0.128
        waitFor("equity in HKD", () -> cells(rows).contains(expected(titles(holder), "2,562,500.00", "1,000,000.00")));
        activity.finish();
    }

    /** 国际期货账户（holder 类型 2）：美元 200,000 加港币 500,000 x 0.128 加人民币 100,000 x 0.14，基币列 278,000.00 美元 */
    @Test
    public void futuresFundsByCurrency() throws Exception {
        startApp();
        com.dalverix.android.common.socketserver.trader.future.interfuture.TraderDataFeed futures =
                com.dalverix.android.common.socketserver.trader.future.interfuture.TraderDataFeedFactory.getInstances(RuntimeEnvironment.getApplication());
        // The address is cleared so the futures feed takes the stub's settings applied in setUp.
        Global.gBestIpFutureTrade = null;
        Global.userAccount = "F10001";
        Global.userPassWd = "111111";
        // Gives the stub account an RMB balance as a third currency; that is why the login wait
        // expects three fund entries.
        servers.book().get("F10001").cash.put("RMB", new double[]{100000, 100000});
        futures.start(false);
        waitFor("futures login", () -> Global.isLogin && futures.getFloatingProfit().getZijinList().size() == 3);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AccountMoneyDetailActivity.class);
        intent.putExtra("holder_fragment_type_key", 2);
        AccountMoneyDetailActivity activity = Robolectric.buildActivity(AccountMoneyDetailActivity.class, intent)
                .setup().get();
        LinearLayout holder = activity.findViewById(R.id.ll_horizontal_title_holder);
        androidx.recyclerview.widget.RecyclerView rows = activity.findViewById(R.id.rv_view);
        // Base column: 200,000 + 500,000 x 0.128 + 100,000 x 0.14 = 200,000 + 64,000 + 14,000 =
        // 278,000.00 USD.
        waitFor("converted equity", () -> titles(holder).contains(activity.getString(R.string.orderpage_jibi) + "-USD")
                && cells(rows).contains(expected(titles(holder), "278,000.00", "500,000.00")));
        // 选"基币-RMB"：278,000 / 0.14
        ((TextView) holder.getChildAt(0).findViewById(R.id.tv_title1)).performClick();
        findText(org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(),
                activity.getString(R.string.orderpage_jibi) + "-RMB").performClick();
        // 278,000 / 0.14 = 1,985,714.2857..., which shows as 1,985,714.29.
        waitFor("equity in RMB", () -> cells(rows).contains(expected(titles(holder), "1,985,714.29", "500,000.00")));
        // Logging out here keeps the futures session from reaching the next test.
        futures.loginOut();
        activity.finish();
    }

    /** 期货与一账户都登录，在期货资金页(类型 2)的账户框选一账户：账户栏与资金换成一账户的(期货 F10002 加股票 S20002 各币种)，不是股票账户的 */
    @Test
    public void switchToUnifiedAccount() throws Exception {
        startApp();
        android.app.Application app = RuntimeEnvironment.getApplication();
        var futures = com.dalverix.android.common.socketserver.trader.future.interfuture.TraderDataFeedFactory.getInstances(app);
        Global.gBestIpFutureTrade = null;
        Global.userAccount = "F10001";
        Global.userPassWd = "111111";
        futures.start(false);
        waitFor("futures login", () -> Global.isLogin);
        var unified = com.dalverix.android.common.socketserver.trader.unifiedaccount.UnifiedTraderDataFeedFactory.getInstances(app);
        // A chained assignment nulls all three unified address globals in one statement.
        Global.gBestIpSynTrade = Global.temp_gUnifiedTraderIp = Global.temp_gUnifiedTraderPort = null;
        Global.unifiedUserAccount = "U30001";
        Global.unifiedUserPassWd = "333333";
        Global.isUnifiedNeedTradeTip = true;
        unified.start(false);
        // Four fund entries are expected: futures HKD and USD plus stock HKD and USD.
        waitFor("unified login", () -> Global.isUnifiedLogin && unified.getUnifiedFloatingProfit().getFundList().size() == 4);
        try {
            Intent intent = new Intent(app, AccountMoneyDetailActivity.class);
            intent.putExtra("holder_fragment_type_key", 2);
            AccountMoneyDetailActivity activity = Robolectric.buildActivity(AccountMoneyDetailActivity.class, intent).setup().get();
            TextView account = activity.findViewById(R.id.tv_account);
            account.performClick();
            // The label is the unified-account string followed by the account number, and the
            // popup entry must match it exactly.
            String label = activity.getString(R.string.account_ia) + "U30001";
            findText(org.robolectric.Shadows.shadowOf(app).getLatestPopupWindow().getContentView(), label).performClick();
            assertEquals(label, account.getText().toString());
            // 表头：基币加期货的港币、美元与股票的港币、美元；行里期货港币 500,000、股票港币 1,000,000
            LinearLayout holder = activity.findViewById(R.id.ll_horizontal_title_holder);
            androidx.recyclerview.widget.RecyclerView rows = activity.findViewById(R.id.rv_view);
            // The header is compared as an exact list because HKD and USD each appear twice.
            // expected cannot tell the two sets apart, so the row is matched by its ending
            // instead.
            waitFor("unified funds", () -> titles(holder).equals(List.of(activity.getString(R.string.orderpage_jibi), "HKD", "USD", "HKD", "USD"))
                    && cells(rows).stream().anyMatch(r -> r.endsWith("|500,000.00|200,000.00|1,000,000.00|200,000.00|")));
            activity.finish();
        } finally {
            // 失败时也退出，不让一账户连接留给别的测试
            unified.loginOut();
            futures.loginOut();
        }
    }

    /** 表头各列对应的期望值：HKD、USD、RMB 列为各币种原值，基币列为 jibi */
    private static String expected(List<String> columns, String jibi, String hkd) {
        // Any title that is not HKD, USD or RMB, including the base title, gets the jibi value.
        // For example, base, HKD, USD with jibi "328,000.00" and hkd "1,000,000.00" gives
        // "328,000.00|1,000,000.00|200,000.00|".
        StringBuilder sb = new StringBuilder();
        for (String c : columns) {
            sb.append("HKD".equals(c) ? hkd : "USD".equals(c) ? "200,000.00" : "RMB".equals(c) ? "100,000.00" : jibi).append('|');
        }
        return sb.toString();
    }

    /** 每行各列的文字，列序同表头 */
    private static List<String> cells(androidx.recyclerview.widget.RecyclerView rows) {
        // measure(0, 0) passes UNSPECIFIED for both sides, and the 480x4000 layout makes the rows
        // bind as children. Only rows that have been laid out are read, and each row's cells are
        // joined with a trailing "|".
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 4000);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            ViewGroup row = rows.getChildAt(i).findViewById(R.id.llHorizontalTitleHolder);
            StringBuilder sb = new StringBuilder();
            for (int j = 0; j < row.getChildCount(); j++) {
                sb.append(((TextView) row.getChildAt(j).findViewById(R.id.tv_title1)).getText()).append('|');
            }
            out.add(sb.toString());
        }
        return out;
    }

    /**
     * Exact whole-text match through contentEquals, so a label that only starts with the text is
     * not returned.
     */
    private static View findText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = findText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
