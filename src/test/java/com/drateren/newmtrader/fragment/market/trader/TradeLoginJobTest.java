/*
 * Holds the trade-tab login test for the unified account and the startup login-dialog test. It
 * also holds the static helpers that the other job tests call: resetTradeState, launchMain, find,
 * type, waitFor, dialogShows, toastShows and contains. Each test resets the static state first,
 * then starts StubServers and applies their settings to the application. tearDown logs the unified
 * feed out before the servers stop. The polling helpers both run main-looper messages and sleep in
 * real time, because the stub servers answer over connections while the test runs.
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
 * J10 从首页"交易"页签登录一账户：错误密码 -> 提示错误 10001 且清空密码；正确密码 -> 交易页签换成账户页；
 * 登出后回到登录表单，勾选的"记住账号/密码"在表单与登录页(TraderLoginActivity)都填好。
 */
@RunWith(RobolectricTestRunner.class)
public class TradeLoginJobTest {

    private StubServers servers;

    @Before
    public void setUp() {
        resetTradeState();
        servers = StubServers.start();
        servers.applySettings(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        UnifiedTraderDataFeedFactory.getInstances(RuntimeEnvironment.getApplication()).loginOut();
        servers.stop();
    }

    @Test
    public void unifiedLoginFromTradeTab() {
        MainActivity main = launchMain();
        main.findViewById(R.id.rb_trad).performClick();
        // Commits the tab switch so the login form fragment is added before find runs.
        ShadowLooper.idleMainLooper();
        MainTradeLoginShipanFragment form = find(main, MainTradeLoginShipanFragment.class);
        // On failure the message lists the four login flags and the fragment tree, which shows
        // what took the form's place.
        assertTrue("login form on the trade tab; logged in: " + Global.isLogin + Global.isStockLogin
                + Global.isUnifiedLogin + Global.isChinaFuturesLogin + " fragments " + tree(main.getSupportFragmentManager().getFragments()),
                form != null);
        View v = form.requireView();
        // resetTradeState writes account type 0 to preferences, so the form opens on its first
        // type.
        assertEquals(0, form.getIndex());// 默认账户类型：一账户

        type(v, "U30001", "999999");
        v.findViewById(R.id.btn_login).performClick();
        // The failure message adds the stored trade addresses for type "23", the stub's trade port
        // and the latest toast, to tell a wrong address apart from a missing message.
        assertTrue("wrong password shows the message of error 10001; trade ips " + ipsOf("23") + " server " + servers.tradePort()
                + " latest toast " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast(),
                waitFor(() -> dialogShows("账号或密码错误")));
        assertFalse(Global.isUnifiedLogin);
        // After a failed login the form empties the password field but keeps the account.
        assertEquals("", ((EditText) v.findViewById(R.id.et_password)).getText().toString());

        // Dismissed so that the due-date prompt checked later can be told apart from this error
        // dialog.
        ShadowDialog.getLatestDialog().dismiss();
        // 股票子账户有一笔今天到期的融入：登录后弹出融券到期提醒(J24)
        servers.book().borrow(servers.book().get("S20002"), "HKEX", "00700.HK", "B", 0, 300, 0.05, "");
        // The borrow set up above comes due today, so the login that follows should raise the due
        // prompt.
        type(v, "U30001", "333333");
        ((android.widget.CheckBox) v.findViewById(R.id.cb_remember_account)).setChecked(true);
        ((android.widget.CheckBox) v.findViewById(R.id.cb_remember)).setChecked(true);
        v.findViewById(R.id.btn_login).performClick();
        // The login counts as done only when the flag is set and AccountTabFragment has replaced
        // the form.
        assertTrue("unified login", waitFor(() -> Global.isUnifiedLogin && find(main, AccountTabFragment.class) != null));
        // One unified login fills both the futures and the stock account globals, with the
        // sub-account ids held on the server.
        assertEquals("F10002", Global.userAccount);
        assertEquals("S20002", Global.stockUserAccount);
        // The futures side must also log in to the news server. That login happens on its own, so
        // it is polled.
        assertTrue("futures side on the news server", waitFor(() -> servers.news().loggedInAccounts().contains("F10002")));
        String due = main.getString(R.string.base_margin_expired_title);
        // Searches every showing dialog, not only the latest one, because other dialogs may open
        // after the due prompt.
        assertTrue("due prompt", waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing()
                && contains(d.getWindow().getDecorView(), due) && contains(d.getWindow().getDecorView(), "00700.HK"))));
        // 保持登录：下次启动时 BaseApp 据此自动登录
        assertEquals("U30001", AutoLoginUtils.getUnifiedKeepLoginInfo().getClientNo());

        // 登出后交易页签回到登录页；再打开登录页(TraderLoginActivity)时记住的账号与密码已填好
        UnifiedTraderDataFeedFactory.getInstances(main).loginOut();
        // Waits until the account tab is removed and the same form fragment is visible again.
        assertTrue("back to the login form", waitFor(() -> find(main, AccountTabFragment.class) == null
                && find(main, MainTradeLoginShipanFragment.class).isVisible()));
        // 交易页签的表单也填回头一回记住的账号与密码，两项仍勾着
        assertEquals("U30001", ((EditText) v.findViewById(R.id.et_username)).getText().toString());
        // The password is filled back only because "remember password" was checked before the
        // successful login.
        assertEquals("333333", ((EditText) v.findViewById(R.id.et_password)).getText().toString());
        assertTrue(((android.widget.CheckBox) v.findViewById(R.id.cb_remember_account)).isChecked()
                && ((android.widget.CheckBox) v.findViewById(R.id.cb_remember)).isChecked());
        // A fresh login page must read the same remembered account and password from storage.
        TraderLoginActivity page = Robolectric.buildActivity(TraderLoginActivity.class,
                new Intent(main, TraderLoginActivity.class).putExtra("loginType", 0)).setup().get();
        ShadowLooper.idleMainLooper();
        View v2 = find(page, UnifiedAccountTradeLoginFragment.class).requireView();
        assertEquals("U30001", ((EditText) v2.findViewById(R.id.et_username)).getText().toString());
        assertEquals("333333", ((EditText) v2.findViewById(R.id.et_password)).getText().toString());
    }

    /** 启动时的交易登录框(TradeLoginDialogTask 所开)：股票账户密码错误时提示的文字与交易页签相同 */
    @Test
    public void startupDialogWrongPassword() {
        Global.serverListMap.clear();// 静态的服务器列表还是前面测试的：启动时按本次服务器重取
        // launchMain runs the whole WelcomeActivity startup, so the server list is fetched again
        // from this test's servers.
        MainActivity main = launchMain();
        // init() returns the dialog itself, so it can be shown directly.
        com.dalverix.android.common.view.dialog.MainTradeLoginDialog d = new com.dalverix.android.common.view.dialog.MainTradeLoginDialog(main).init();
        d.show();
        ShadowLooper.idleMainLooper();
        android.widget.Spinner types = d.findViewById(R.id.sp_accounttype);
        types.setSelection(2);// 股票(对话框未布局，选中回调直接调)
        types.getOnItemSelectedListener().onItemSelected(types, null, 2, 2);
        android.widget.Spinner ips = d.findViewById(R.id.sp_ip_type);// 站点下拉选中的服务器
        // Calls the site spinner's listener by hand with its current position, so the dialog takes
        // that server's address.
        ips.getOnItemSelectedListener().onItemSelected(ips, null, ips.getSelectedItemPosition(), 0);
        ShadowLooper.idleMainLooper();
        ((EditText) d.findViewById(R.id.dialog_tradelogin_et_username)).setText("S20001");
        ((EditText) d.findViewById(R.id.et_password)).setText("999999");
        d.findViewById(R.id.btn_login).performClick();
        // On this dialog the error arrives as a toast, where the trade tab shows a dialog.
        assertTrue("latest toast " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast(), waitFor(() -> toastShows("账号或密码错误")));
        assertFalse(Global.isStockLogin);
    }

    /**
     * 数据源是单例、设置存在静态的存储里：清掉前面测试留下的登录、保持登录与上次选的账户类型
     */
    public static void resetTradeState() {
        // All of the resets below work on the application instance that Robolectric provides for
        // the current test.
        android.content.Context app = RuntimeEnvironment.getApplication();
        // RxAndroid 的主线程调度器是静态的，记着前面测试的主 Looper：改用本测试的
        io.reactivex.android.plugins.RxAndroidPlugins.setMainThreadSchedulerHandler(
                s -> io.reactivex.android.schedulers.AndroidSchedulers.from(android.os.Looper.getMainLooper()));
        // RxJava 3's build of RxAndroid keeps its own static hook, so it gets the same handler.
        io.reactivex.rxjava3.android.plugins.RxAndroidPlugins.setMainThreadSchedulerHandler(
                s -> io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.from(android.os.Looper.getMainLooper()));
        // RetrofitGenerator、ReqSqliteDataUtil 的单例记着前面测试的后台地址与 Application：让它们按本次设置重建
        try {
            // Nulling these static fields makes the next access build a fresh instance. A renamed
            // field throws here and fails the test through the AssertionError below.
            java.lang.reflect.Field generator = com.dalverix.android.common.http.RetrofitGenerator.class.getDeclaredField("generator");
            generator.setAccessible(true);
            generator.set(null, null);
            java.lang.reflect.Field sync = com.dalverix.android.common.db.ReqSqliteDataUtil.class.getDeclaredField("instance");
            sync.setAccessible(true);
            sync.set(null, null);
        } catch (ReflectiveOperationException e) {
            // Turns a failed reflective reset into a test failure instead of letting it pass
            // silently.
            throw new AssertionError(e);
        }
        // Logs every trade feed out, then stops the unified and domestic futures feeds.
        StockTraderDataFeedFactory.getInstances(app).loginOut();
        TraderDataFeedFactory.getInstances(app).loginOut();
        UnifiedTraderDataFeedFactory.getInstances(app).loginOut();
        UnifiedTraderDataFeedFactory.getInstances(app).stop();
        com.dalverix.android.common.socketserver.trader.future.chinafuture.ChinaFuturesTradeDataFeedFactory.getInstances(app).stop();
        // Clearing all three kinds of keep-login data stops the next launch from logging in on its
        // own.
        AutoLoginUtils.saveUnifiedKeepLoginInfo(null);
        AutoLoginUtils.saveFutureKeepLoginInfo(null);
        AutoLoginUtils.saveStockKeepLoginInfo(null);
        // Account type 0 is the form's default type, which the unified test asserts with
        // getIndex().
        com.dalverix.android.common.utils.SharePrefUtil.put(app, "login_account_type", 0);
        // Static flags outlive a test, so each one is set back to its logged-out value.
        Global.isLogin = false;
        Global.isStockLogin = false;
        Global.isUnifiedLogin = false;
        Global.isChinaFuturesLogin = false;
        Global.isClickUnifiedLoginFlag = false;
        Global.isMoniAccount = false;
        Global.isMoniAccount_stock = false;
        Global.isStockUSMarket = false;
        // 测试通道地址是 BaseApp 在本测试的设置写入之前读的(前面测试的替身服务器)：登录表单按服务器列表给地址
        Global.temp_gTraderIp = null;
        // With these cleared, the login form takes its addresses from the server list.
        Global.temp_gTraderPort = null;
        Global.temp_gStockTraderIp = null;
        Global.temp_gStockTraderPort = null;
        Global.temp_gUnifiedTraderIp = null;
        Global.temp_gUnifiedTraderPort = null;
    }

    /**
     * Joins "ip:port " for each row that getTradeIpBeanListNoMoni returns for the type. It gives
     * an empty string when there are none. It is only used in failure messages.
     */
    static String ipsOf(String type) {
        StringBuilder sb = new StringBuilder();
        for (com.dalverix.android.common.businessmodel.db.TradeIpBean b : com.dalverix.android.common.db.manager.AccessDbManager
                .create(com.dalverix.android.common.db.beandao.TradeIpDao.class).getTradeIpBeanListNoMoni(type)) {
            sb.append(b.getTradeIp()).append(':').append(b.getTradePort()).append(' ');
        }
        return sb.toString();
    }

    /**
     * Walks down only into added fragments. Added A holding added B with no children gives
     * tree([A]) = "[A[B[] ] ]".
     */
    public static String tree(java.util.List<Fragment> fragments) {
        StringBuilder sb = new StringBuilder("[");
        for (Fragment f : fragments) {
            sb.append(f.getClass().getSimpleName()).append(f.isAdded() ? tree(f.getChildFragmentManager().getFragments()) : "").append(' ');
        }
        return sb.append(']').toString();
    }

    /**
     * Writes both fields as given. An empty password is allowed, so the form's own check can be
     * tested.
     */
    public static void type(View form, String user, String password) {
        ((EditText) form.findViewById(R.id.et_username)).setText(user);
        ((EditText) form.findViewById(R.id.et_password)).setText(password);
    }

    /**
     * Only the latest dialog is checked, so an older dialog that is still showing does not count.
     */
    public static boolean dialogShows(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && contains(d.getWindow().getDecorView(), text);
    }

    /**
     * Depth-first search. Any TextView subclass, such as EditText or Button, matches when its text
     * contains the substring.
     */
    public static boolean contains(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (contains(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** 最近一条 toast 含有 text */
    public static boolean toastShows(String text) {
        android.widget.Toast t = org.robolectric.shadows.ShadowToast.getLatestToast();
        // Toasts with a custom view are searched through their view tree. Otherwise the toast text
        // is used, and String.valueOf turns a null text into "null".
        return t != null && (t.getView() != null ? contains(t.getView(), text)
                : String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()).contains(text));
    }

    /** 主线程消息照常处理，直到条件成立(最多 20 秒) */
    public static boolean waitFor(BooleanSupplier condition) {
        // The 20-second deadline is measured in wall time, because the replies come in real time.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            // Runs the messages that are due before each check, so callbacks the feeds have posted
            // reach the UI.
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                // A short real sleep gives the stub servers and client threads time to move
                // forward between checks.
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // An interrupt ends polling and reports the condition as not met.
                return false;
            }
        }
        return false;
    }

    /**
     * Searches the activity's fragments and, inside them, every added fragment's child fragments.
     */
    public static <T extends Fragment> T find(FragmentActivity activity, Class<T> type) {
        return find(activity.getSupportFragmentManager().getFragments(), type);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T find(java.util.List<Fragment> fragments, Class<T> type) {
        for (Fragment f : fragments) {
            if (type.isInstance(f) && f.isAdded()) {
                return (T) f;
            }
            T child = f.isAdded() ? find(f.getChildFragmentManager().getFragments(), type) : null;
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    /** 同 README 的启动：WelcomeActivity 读取设置与字典、同步表后打开 MainActivity */
    public static MainActivity launchMain() {
        // AppManager 的栈是静态的：前面测试留下的 MainActivity 会让 WelcomeActivity 不再打开首页
        com.dalverix.android.common.base.AppManager.getInstance().popAllActivity();
        // setup() takes WelcomeActivity through create, start and resume, which starts its HTTP
        // requests.
        var start = Robolectric.buildActivity(WelcomeActivity.class).setup();
        Activity welcome = start.get();
        Intent next = null;
        long end = System.currentTimeMillis() + 20000;// 等 HTTP 应答(服务器时间、字典、表)
        while (next == null && System.currentTimeMillis() < end) {
            // Each pass runs 100 ms of looper time, so messages delayed within that window run
            // too.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            // Stops at the first activity WelcomeActivity starts, and that intent is used to build
            // the home screen.
            next = Shadows.shadowOf(welcome).getNextStartedActivity();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                break;
            }
        }
        if (next == null) {
            throw new AssertionError("WelcomeActivity opened no screen");
        }
        start.pause();// 如设备：打开下一页后启动页暂停（不再 isOnResume）
        // MainActivity is built from the intent WelcomeActivity sent, so its extras arrive as they
        // would on a device.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Gives the home screen one second of looper time to finish its first fragment
        // transactions.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return main;
    }
}
