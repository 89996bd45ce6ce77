/*
 * Drives the margin borrowing flows end to end under Robolectric against StubServers started for
 * each test: placing and cancelling borrow orders, the recall notice list and agreeing to return,
 * the login-time due prompt, the margin hub's entries, the contract detail's margin page, and the
 * hub when both rights are off. setUp points the app settings at the stubs, resets global login
 * and address state and empties the expired-prompt queues; tearDown stops both data feeds and then
 * the stubs. Every test logs in by calling stop and then start(false) on the shared trader feed.
 * Each test then polls with waitFor, idling the main looper so socket replies reach the UI.
 * Helpers pick EditTexts by order, gather visible texts and force a fixed-size layout so lists
 * create their rows.
 */
package com.drateren.newmtrader.module.margincenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.dalverix.android.common.base.AccessDataQueueManager;
import com.dalverix.android.common.base.AppManager;
import com.dalverix.android.common.base.Global;
import com.dalverix.android.common.base.dialog.job.MarginExpiredDialogTask;
import com.dalverix.android.common.business.autologin.AutoLoginUtils;
import com.dalverix.android.common.business.proxyview.MarginProxyView;
import com.dalverix.android.common.businessmodel.beans.ContractInfo;
import com.dalverix.android.common.socketserver.market.stock.interstock.StockMarketDataFeed;
import com.dalverix.android.common.socketserver.market.stock.interstock.StockMarketDataFeedFactory;
import com.dalverix.android.common.socketserver.trader.stock.interstock.StockTraderDataFeed;
import com.dalverix.android.common.utils.ArithDecimal;
import com.dalverix.android.common.socketserver.trader.stock.interstock.StockTraderDataFeedFactory;
import com.dalverix.android.common.event.EventBusUtil;
import com.dalverix.android.common.db.ReqSqliteDataUtil;
import com.dalverix.android.common.http.RetrofitGenerator;
import com.dalverix.android.common.view.toast.Toaster;
import com.drateren.beans.BorrowHoldInfo;
import com.drateren.beans.BorrowOrderStatusInfo;
import com.drateren.newmtrader.R;
import com.drateren.newmtrader.activity.MarginCenterActivity;
import com.drateren.newmtrader.activity.SecurityStockActivity;
import com.drateren.newmtrader.module.contractdetail.ContractDetail3Activity;
import com.drateren.newmtrader.module.contractdetail.MarginStandaloneFragment;
import com.drateren.stubserver.StubServers;
import com.drateren.stubserver.TradeBook;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * J24 融券：股票账户融入(借入)股票、撤未成交的融入单；出借方要求还券时"还券通知"列出待同意的单，同意后归还；
 * 权限页显示开通状态。登录时有待出借/今天到期的融券弹出提醒，"查看"进融券中心，中心各入口打开各自的页；
 * 合约详情的"融"页显示融券行情（券池余量、各期限成交），日/年利率切换，融入/融出按钮。借券、贷券权限都未开通时，
 * 中心入口提示开通（开通权限、开通计划各打开其网页），"权限开通"打开字典 margin_permission_addr 的网页。
 */
@RunWith(RobolectricTestRunner.class)
public class MarginJobTest {

    /**
     * Started in setUp and stopped in tearDown; book() exposes the per-account orders and holds
     * that tests both seed and inspect.
     */
    private StubServers servers;
    private Context context;
    /**
     * Trader feed singleton shared with the app; the third test swaps the factory's instance out
     * and puts this one back.
     */
    private StockTraderDataFeed feed;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        servers = StubServers.start();
        // Writes the stubs' addresses into settings; the Global address overrides are nulled below
        // so the feed falls back to these settings.
        servers.applySettings(context);
        Toaster.init((Application) context);
        Toaster.setInterceptor(null);
        // Drops toasts recorded by earlier tests so lastToast only sees this test's toasts.
        ShadowToast.reset();
        // 地址从设置读取（sp_best_ip_key_stocktrade / temp_gStockTrader*）
        Global.gBestIpStockTrade = null;
        Global.temp_gStockTraderIp = null;
        Global.temp_gStockTraderPort = null;
        Global.isMoniAccount_stock = false;
        Global.isStockLogin = false;
        Global.isUnifiedLogin = false;
        Global.isClickUnifiedLoginFlag = false;
        // Same account id the tests later fetch from the stub book, so orders the app sends land
        // on that account.
        Global.stockUserAccount = "S20001";
        Global.stockUserPassWd = "222222";
        Global.isStockNeedTradeTip = true;// 登录页设置：登录完成时记为已登录
        AutoLoginUtils.saveStockKeepLoginInfo(null);// 别的用例保持的登录（字典有保持时长时）
        feed = StockTraderDataFeedFactory.getInstances(context);
        // Empties the per-user queues read by the expired-margin prompt, so status or hold info
        // queued in earlier tests cannot reappear in the due prompt.
        AccessDataQueueManager.get().createStatusInfoQueue(MarginExpiredDialogTask.userName).clear();
        AccessDataQueueManager.get().createHoldInfoQueue(MarginExpiredDialogTask.userName).clear();
    }

    @After
    public void tearDown() {
        // Feeds are stopped before the stubs so their sockets are closed first; the login globals
        // are then reset for the next test.
        feed.stop();
        StockMarketDataFeedFactory.getInstances().stop();
        Global.isStockLogin = false;
        Global.stockUserAccount = "";
        Global.stockUserPassWd = "";
        servers.stop();
    }

    /**
     * Polls for up to 30 seconds: calls once, then retries every 50 ms while the result is null or
     * Boolean.FALSE. It returns the last value instead of throwing on timeout, so callers wrap it
     * in assertTrue or assertNotNull.
     */
    private static <T> T waitFor(Callable<T> c) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        T v = c.call();
        // Treating both null and FALSE as "not yet" lets one helper serve boolean conditions and
        // lookups that return an object or null; any other value ends the wait.
        while ((v == null || Boolean.FALSE.equals(v)) && System.currentTimeMillis() < end) {
            // Idling before each retry runs callbacks posted to the main thread, so replies handed
            // over from feed threads are applied before the next check.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            v = c.call();
        }
        return v;
    }

    /**
     * Idles first so any toast still posted to the main looper is shown; returns the latest
     * toast's text, or null when none was shown.
     */
    private static String lastToast() {
        shadowOf(Looper.getMainLooper()).idle();
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView()).getText().toString();
    }

    /**
     * Returns the index-th EditText (zero-based) in depth-first, child-order traversal; the
     * one-element array is a counter shared across the recursion.
     */
    private static EditText editText(View v, int index) {
        int[] seen = {0};
        return find(v, index, seen);
    }

    private static EditText find(View v, int index, int[] seen) {
        if (v instanceof EditText) {
            // The counter advances on every EditText visited, matched or not, so later fields get
            // higher numbers; null tells the caller to keep searching.
            return seen[0]++ == index ? (EditText) v : null;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText e = find(((ViewGroup) v).getChildAt(i), index, seen);
                if (e != null) {
                    return e;
                }
            }
        }
        // Also the result when the tree holds fewer than index + 1 EditTexts.
        return null;
    }

    /** 融入下单框：填数量，确定 */
    private static void borrow(Activity activity, ContractInfo stock, String vol) {
        // Assumes the stock account is logged in: the test shows that without login this call only
        // toasts, so getLatestDialog would then return an older dialog.
        MarginProxyView.borrow(activity, stock, "3.5");
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog.getWindow().getDecorView();
        // The first EditText in the dialog is the quantity; an empty string exercises the input
        // check.
        editText(root, 0).setText(vol);
        dialog.findViewById(R.id.access_dialog_layout_confirm).performClick();
        // Lets the click's posted work and any toast run before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Linear search of the feed's borrow orders by system number; null until the feed has received
     * that order, which lets waitFor wait for its arrival.
     */
    private BorrowOrderStatusInfo feedOrder(String systemNo) {
        for (BorrowOrderStatusInfo b : feed.getSecuritiesWeituoInfoList()) {
            if (systemNo.equals(b.systemNo)) {
                return b;
            }
        }
        return null;
    }

    /**
     * A forced exact 1080x1920 pass makes a RecyclerView create and bind row views, so
     * getChildCount and getChildAt return rows during polling.
     */
    private static void layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    @Test
    public void borrowCancelRecallAgreeAndPermission() throws Exception {
        // Plain activity used only as the host for the order dialogs.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ContractInfo stock = new ContractInfo();
        stock.setExchangeNo("HKEX");
        stock.setContractNo("00700.HK");
        stock.setContractName("腾讯控股");

        // 没有登录股票账户：不弹下单框
        MarginProxyView.borrow(activity, stock, "3.5");
        // Not logged in yet, so the call only toasts margin_login_first.
        assertEquals(context.getString(R.string.margin_login_first), lastToast());

        // Restarting forces a fresh connection and login with the account set in setUp.
        feed.stop();
        feed.start(false);
        assertTrue(waitFor(() -> Global.isStockLogin));

        // 权限页：服务器回的借券/贷券权限为已开通
        MarginCenterAuthorityActivity authority = Robolectric.buildActivity(MarginCenterAuthorityActivity.class).setup().get();
        // The page needs a layout pass before its status text is read.
        layout(authority.getWindow().getDecorView());
        TextView borrowRight = authority.findViewById(R.id.tvGangGuMaiKongBtn);
        assertEquals(context.getString(R.string.margin_center_yikaitong), borrowRight.getText().toString());

        // 数量为空：提示，不发出
        TradeBook.Account account = servers.book().get("S20001");
        // An empty quantity must be rejected on the client: a toast, and nothing reaches the stub
        // book.
        borrow(activity, stock, "");
        assertEquals(context.getString(R.string.margin_input_error), lastToast());
        assertTrue(account.borrowOrders.isEmpty());

        // 融入 500 股：券池够，成交
        borrow(activity, stock, "500");
        assertTrue(waitFor(() -> account.borrowOrders.size() == 1));
        // Only one order exists at this point, so the first key is the filled order.
        String filledNo = account.borrowOrders.keySet().iterator().next();
        assertNotNull(waitFor(() -> {
            BorrowOrderStatusInfo b = feedOrder(filledNo);
            return b != null && b.matchVol == 500 ? b : null;
        }));

        // 券池不够：挂单，可撤；已成交的不能撤
        servers.book().setLendable("HKEX", "00700.HK", 0);
        borrow(activity, stock, "100");
        assertTrue(waitFor(() -> account.borrowOrders.size() == 2));
        String pendingNo = null;
        // With exactly two orders, the key that is not filledNo is the pending one.
        for (String no : account.borrowOrders.keySet()) {
            if (!no.equals(filledNo)) {
                pendingNo = no;
            }
        }
        // Copied into a final local so the lambdas below can capture it.
        final String pending = pendingNo;
        assertNotNull(waitFor(() -> feedOrder(pending)));
        feed.sendBorrowCancel("S20001", pending, pending, "HKEX", "00700.HK");
        // The stub records status "5" once the cancel of the pending order is applied.
        assertTrue(waitFor(() -> "5".equals(account.borrowOrders.get(pending).status)));
        feed.sendBorrowCancel("S20001", filledNo, filledNo, "HKEX", "00700.HK");
        // A rejected cancel produces no change to wait for, so a fixed pause is used before
        // checking that the filled order kept its 500 and never got status "5".
        Thread.sleep(300);
        assertEquals(500, account.borrowOrders.get(filledNo).matchVol);
        assertFalse("5".equals(account.borrowOrders.get(filledNo).status));

        // 出借方要求还券：还券通知列出该单
        MarginHuanQuanTongZhiActivity notices = Robolectric.buildActivity(MarginHuanQuanTongZhiActivity.class).setup().get();
        // The notice page opens before the recall, so the row must arrive as a pushed update.
        View root = notices.getWindow().getDecorView();
        RecyclerView list = notices.findViewById(R.id.recyclerView);
        assertTrue(servers.recallBorrow("S20001", filledNo));
        // Both the root and the list are laid out on every poll; the check needs the adapter count
        // and the bound rows both to be 1.
        boolean shown = waitFor(() -> {
            layout(root);
            layout(list);
            return list.getAdapter() != null && list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1;
        });
        assertTrue(shown);
        View row = list.getChildAt(0);
        // The quantity awaiting agreement equals the whole filled volume, 500.
        assertEquals("500", ((TextView) row.findViewById(R.id.tvDaiTongYiHuanQuanLiang)).getText().toString());

        // 点行再点"同意还券"，确认后归还：借入的持仓没了，通知里不再有这单
        row.performClick();
        layout(list);
        list.getChildAt(0).findViewById(R.id.tvAgreeHuanQuan).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        confirm.findViewById(R.id.access_dialog_layout_confirm).performClick();
        // Once the return is confirmed, the stub removes the borrowed hold.
        assertTrue(waitFor(() -> account.borrowHolds.isEmpty()));
        // 没有待同意的单了：显示空页
        boolean empty = waitFor(() -> {
            BorrowOrderStatusInfo b = feedOrder(filledNo);
            return b != null && !"P".equals(b.status) && !list.isShown();
        });
        // The failure message carries the status and visibility seen at timeout.
        assertTrue(feedOrder(filledNo).status + " " + list.isShown(), empty);
    }

    /**
     * Concatenates the text of each TextView (EditText and Button included) in depth-first order,
     * one per line; views that are neither add nothing.
     */
    private static String texts(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText() + "\n";
        }
        StringBuilder sb = new StringBuilder();
        // The instanceof test in the loop condition makes non-group views end with an empty
        // string.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            sb.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }

    /**
     * Idles, then pops one started intent, or null when none is queued; each call consumes one, so
     * tests call it once to drop stale intents before a click.
     */
    private Intent nextStarted() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf((Application) context).getNextStartedActivity();
    }

    @Test
    public void duePromptOpensTheCentreWhoseEntriesOpenTheirPages() throws Exception {
        // 登录前：融入一笔今天到期的，出借方又要求还券
        TradeBook.Account account = servers.book().get("S20001");
        // Seeded straight into the book before login: 300 shares with term 0, the case the prompt
        // lists as due today.
        String no = servers.book().borrow(account, "HKEX", "00700.HK", "B", 0, 300, 0.05, "").systemNo;
        // The recall makes the same order also show as awaiting lending, so the prompt must list
        // it twice, once per kind.
        assertTrue(servers.recallBorrow("S20001", no));
        feed.stop();
        feed.start(false);
        // Waits for login, the order and at least one hold, since the prompt lines are built from
        // these.
        assertTrue(waitFor(() -> Global.isStockLogin && feedOrder(no) != null
                && !feed.getSecuritiesHoldInfoList(true).isEmpty()));

        AppManager.getInstance().setAppInit(1);// 经启动页正常启动（WelcomeActivity）
        // 登录页发出股票登录事件：一秒后当前页弹出提醒，列出待出借和今天到期的
        Robolectric.buildActivity(MarginCenterAuthorityActivity.class).setup().pause().get().finish();// 登录成功后正在关闭的页：不取走队列
        Robolectric.buildActivity(MarginCenterAuthorityActivity.class).setup().pause();// 压在下面、暂停的页：不提示
        // Left resumed, so it is the page in front that should own the prompt.
        Activity front = Robolectric.buildActivity(MarginCenterAuthorityActivity.class).setup().get();
        EventBus.getDefault().post(new EventBusUtil.TradeLogin(1));
        // The prompt appears after a one-second delay; the 30-second poll covers that.
        Dialog prompt = waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() ? d : null;
        });
        assertNotNull(prompt);
        Context owner = prompt.getContext();
        // A dialog's context may be a wrapper around the activity, so base contexts are unwrapped
        // until the owning Activity is reached.
        while (!(owner instanceof Activity)) {
            owner = ((android.content.ContextWrapper) owner).getBaseContext();
        }
        assertSame("shown on the page in front", front, owner);
        String message = texts(prompt.getWindow().getDecorView());
        // 各列一次（回到前台时 App 重连重新登录，查询结果又进了队列）
        // 合约表已由别的用例读入时带名称
        String name = feedOrder(no).commodityName;
        // The name depends on whether the contract table was loaded earlier: the bare code, or
        // name followed by code in brackets.
        String shownName = name == null || name.isEmpty() ? "00700.HK" : name + "(00700.HK)";
        for (String line : new String[]{context.getString(R.string.base_margin_expired_lend, shownName, 300),
                context.getString(R.string.base_margin_expired_return, shownName, 300, feed.getSecuritiesHoldInfoList(true).get(0).expiryDate)}) {
            // Equal first and last index proves each line appears exactly once, catching
            // duplicates from a re-login that queues the results again.
            assertTrue(message, message.contains(line) && message.indexOf(line) == message.lastIndexOf(line));
        }
        // 查看：打开融券中心
        prompt.findViewById(R.id.access_dialog_layout_confirm).performClick();
        // The prompt's confirm starts MarginCenter2Activity; the same intent then builds the hub.
        Intent centre = nextStarted();
        assertEquals(MarginCenter2Activity.class.getName(), centre.getComponent().getClassName());

        // 融券中心：有待同意还券的单，还券通知亮红点；各入口打开各自的页
        MarginCenter2Activity hub = Robolectric.buildActivity(MarginCenter2Activity.class, centre).setup().get();
        RecyclerView list = hub.findViewById(R.id.recyclerView);
        // Exactly one entry row; its red dot is visible because a recall is still awaiting
        // agreement.
        assertTrue(waitFor(() -> {
            layout(list);
            return list.getChildCount() == 1 && list.getChildAt(0).findViewById(R.id.viewRedRound).getVisibility() == View.VISIBLE;
        }));
        // Advances the clock a second so delayed posts run, and nextStarted drops one queued
        // intent before the entry clicks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View top = list.getChildAt(0);
        nextStarted();
        top.findViewById(R.id.tvRongRuRongChu).performClick();
        assertEquals(SecurityStockActivity.class.getName(), nextStarted().getComponent().getClassName());
        top.findViewById(R.id.tvMyMargin).performClick();
        Intent mine = nextStarted();
        assertEquals(MarginCenterActivity.class.getName(), mine.getComponent().getClassName());
        // 我的融券：委托显示状态文字；持仓页显示每笔的数量和到期日
        MarginCenterActivity my = Robolectric.buildActivity(MarginCenterActivity.class, mine).setup().get();
        // 打开时重新查询：列表随回复刷新
        assertTrue(waitFor(() -> {
            layout(my.getWindow().getDecorView());
            // Order rows show matched and ordered volume as "300/300" followed by the status text,
            // separated by two spaces.
            return texts(my.getWindow().getDecorView()).contains("300/300  " + context.getString(R.string.margin_center_dai_tongyi_huanquan));
        }));
        // Switches to the holds tab.
        my.findViewById(R.id.tv_tab_right).performClick();
        assertTrue(waitFor(() -> {
            layout(my.getWindow().getDecorView());
            String holds = texts(my.getWindow().getDecorView());
            List<BorrowHoldInfo> held = feed.getSecuritiesHoldInfoList(true);
            // The due date comes from the feed's first hold; while no hold exists it is empty and
            // the check keeps waiting.
            String due = held.isEmpty() ? "" : held.get(0).expiryDate;
            return !due.isEmpty() && holds.contains(context.getString(R.string.app_margin_borrow) + "  300  ") && holds.contains("  " + due + "  ")
                    && holds.contains("腾讯控股 HKEX00700.HK");
        }));
        top.findViewById(R.id.clHuanQuanTongZhi).performClick();
        assertEquals(MarginHuanQuanTongZhiActivity.class.getName(), nextStarted().getComponent().getClassName());

        // 合约详情的"融"页：券池余量和 7 天期限的融入成交来自融券行情
        servers.book().borrow(account, "HKEX", "00700.HK", "B", 7, 500, 0.05, "");
        // Points the market feed at the stub market port and restarts it, so the margin quotes
        // include the 7-day, 500-share borrow just added.
        Global.gStockMarketIp = StubServers.HOST;
        Global.gStockMarketPort = String.valueOf(servers.marketPort());
        StockMarketDataFeed quotes = StockMarketDataFeedFactory.getInstances();
        quotes.stop();
        quotes.start();
        assertTrue(waitFor(quotes::isConnected));
        ContractInfo stock = new ContractInfo();
        stock.setExchangeNo("HKEX");
        stock.setContractNo("00700.HK");
        stock.setExchange_Contract("HKEX00700.HK");
        stock.setContractName("腾讯控股");
        stock.setCommodityType("10");
        stock.setContractType("0");
        stock.setMarginAble(true);
        // The detail page reads its contract from the global list at gContractInfoIndex, so the
        // list holds only this marginable contract.
        Global.gContractInfoList.clear();
        Global.gContractInfoList.add(stock);
        Global.gContractInfoIndex = 0;
        ContractDetail3Activity detail = Robolectric.buildActivity(ContractDetail3Activity.class).setup().get();
        ((ViewPager2) detail.findViewById(R.id.viewPager)).setCurrentItem(1, false);
        // Page 1 of the pager hosts MarginStandaloneFragment; its view only exists after a layout
        // pass creates it.
        layout(detail.getWindow().getDecorView());
        MarginStandaloneFragment margin = waitFor(() -> {
            for (Fragment f : detail.getSupportFragmentManager().getFragments()) {
                if (f instanceof MarginStandaloneFragment && f.getView() != null) {
                    return (MarginStandaloneFragment) f;
                }
            }
            return null;
        });
        assertNotNull(margin);
        View page = margin.getView();
        TextView amount = page.findViewById(R.id.layout_contract_margin_marginable_amount);
        TextView rate = page.findViewById(R.id.layout_contract_margin_platein_latest_rate_value);
        // Expected texts go through the same ArithDecimal helpers the page uses; the day form
        // (false) is shown first, so day is the default tab.
        assertTrue(waitFor(() -> ArithDecimal.changeUnitStock("9200", context).equals(amount.getText().toString())
                && ArithDecimal.getResultByYearTab("0.05", false).equals(rate.getText().toString())));
        // The latest 7-day borrow deal is the 500 shares added above.
        assertEquals("500", ((TextView) page.findViewById(R.id.layout_contract_margin_plateout_latestdeal_value)).getText().toString());
        // 年/日利率切换
        page.findViewById(R.id.layout_contract_margin_rate_tab_year).performClick();
        // The year tab switches the display to getResultByYearTab(..., true); the day tab switches
        // it back.
        assertEquals(ArithDecimal.getResultByYearTab("0.05", true), rate.getText().toString());
        page.findViewById(R.id.layout_contract_margin_rate_tab_day).performClick();
        assertEquals(ArithDecimal.getResultByYearTab("0.05", false), rate.getText().toString());
        // 融入：本页合约的下单框；融出：发出本合约的出借单
        page.findViewById(R.id.tv_rong_ru).performClick();
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains(context.getString(R.string.margin_borrow) + " 腾讯控股"));
        // Dismissed so the lend dialog opened next is the latest dialog.
        ShadowDialog.getLatestDialog().dismiss();
        page.findViewById(R.id.tv_rong_chu).performClick();
        Dialog lend = ShadowDialog.getLatestDialog();
        // In the lend dialog the first EditText is the quantity and the second is the rate.
        editText(lend.getWindow().getDecorView(), 0).setText("100");
        editText(lend.getWindow().getDecorView(), 1).setText("0.03");
        lend.findViewById(R.id.access_dialog_layout_confirm).performClick();
        // A lend order reaches the stub with direct "L", this contract and volume 100.
        assertTrue(waitFor(() -> account.borrowOrders.values().stream().anyMatch(b ->
                "L".equals(b.direct) && "00700.HK".equals(b.commodityNo) && b.orderVol == 100)));
    }

    @Test
    public void withoutRightsTheHubOffersPlanAndPermissionPages() throws Exception {
        // 刚启动、还没登录任何账户时打开融券中心：不报错
        java.lang.reflect.Field instance = StockTraderDataFeedFactory.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);// 新进程里的数据源
        // Saved so the finally block restores the app-init flag.
        boolean normal = AppManager.getInstance().isNormal();
        AppManager.getInstance().setAppInit(1);// 经启动页正常启动
        // Stderr is captured because an exception that is caught and printed would not fail the
        // test; the assertion below searches the log instead.
        java.io.PrintStream err = System.err;
        java.io.ByteArrayOutputStream log = new java.io.ByteArrayOutputStream();
        System.setErr(new java.io.PrintStream(log, true));
        try {
            // Runs the hub's full lifecycle with no feed and no login.
            Robolectric.buildActivity(MarginCenter2Activity.class).setup().pause().stop().destroy();
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            // Restored even on failure, so later tests see the normal stderr, the shared feed and
            // the saved flag.
            System.setErr(err);
            instance.set(null, feed);
            AppManager.getInstance().setAppInit(normal ? 1 : 0);
        }
        assertFalse(log.toString(), log.toString().contains("NullPointerException"));

        // 字典里的网页地址
        Global.gBestIpMobileBackgroundServer = servers.backendUrl();
        // Every static non-final field of RetrofitGenerator is set to null, so nothing set up by
        // earlier tests is reused for the dictionary request to the backend URL just assigned.
        for (java.lang.reflect.Field f : RetrofitGenerator.class.getDeclaredFields()) {
            if (java.lang.reflect.Modifier.isStatic(f.getModifiers()) && !java.lang.reflect.Modifier.isFinal(f.getModifiers())) {
                f.setAccessible(true);
                f.set(null, null);
            }
        }
        ReqSqliteDataUtil util = ReqSqliteDataUtil.getInstance(context);
        util.initView();
        util.requestSqliteData();
        // The dictionary must be loaded before the hub is opened, because the permission page
        // address comes from it.
        assertTrue(waitFor(() -> util.isReqFinished));
        // 借券、贷券权限都未开通
        TradeBook.Account account = servers.book().get("S20001");
        // Both rights are set to "0" in the book before logging in again, so the feed reports them
        // as not open.
        account.borrowRight = "0";
        account.loanRight = "0";
        feed.stop();
        feed.start(false);
        assertTrue(waitFor(() -> Global.isStockLogin));

        MarginCenter2Activity hub = Robolectric.buildActivity(MarginCenter2Activity.class).setup().get();
        RecyclerView list = hub.findViewById(R.id.recyclerView);
        assertTrue(waitFor(() -> {
            layout(list);
            return list.getChildCount() == 1;
        }));
        // Lets delayed posts run; nextStarted then drops one stale intent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View top = list.getChildAt(0);
        nextStarted();
        // Expected URLs are the stub's live URL plus "page/", a page name and a login query;
        // startsWith leaves the password value unchecked.
        String page = servers.liveUrl() + "page/";
        String login = "?sClientNo=S20001&sPassword=";
        // 我的融券：不打开，提示未开通；"开通权限"打开卖空权限页
        top.findViewById(R.id.tvMyMargin).performClick();
        Dialog tip = ShadowDialog.getLatestDialog();
        // Without rights, no page is opened; only the tip dialog is shown.
        assertNull(nextStarted());
        assertTrue(texts(tip.getWindow().getDecorView()).contains(context.getString(R.string.app_margin_alert_no_borrow_no_loan_tips)));
        // The dialog's confirm button leads to short_permission.html.
        tip.findViewById(R.id.access_dialog_layout_confirm).performClick();
        assertTrue(nextStarted().getStringExtra("url").startsWith(page + "short_permission.html" + login));
        // 还券通知：同样提示；"开通计划"打开出借计划页
        top.findViewById(R.id.clHuanQuanTongZhi).performClick();
        // The cancel button of the same tip leads to income_plan.html.
        ShadowDialog.getLatestDialog().findViewById(R.id.access_dialog_layout_cancel).performClick();
        assertTrue(nextStarted().getStringExtra("url").startsWith(page + "income_plan.html" + login));
        // 权限开通：字典 margin_permission_addr 的网页
        top.findViewById(R.id.tvQuanXianKaiTong).performClick();
        // The permission entry opens the page named by the dictionary key margin_permission_addr.
        assertTrue(nextStarted().getStringExtra("url").startsWith(page + "margin_permission_addr.html" + login));
    }
}
