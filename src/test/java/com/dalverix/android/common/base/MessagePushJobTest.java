/*
 * Drives message pushes end to end: a stub news server pushes messages into the running main
 * screen, and the test checks popups, stored rows and the unread badge. setUp resets the shared
 * trade state and globals, points the news feed at the stubs and restarts the feed. waitFor keeps
 * the main looper running while background threads catch up. windows/window find popups by reading
 * the window manager's root views through reflection, because popups do not belong to the
 * activity's view tree. The single test runs as one ordered scenario, and each step relies on the
 * messages and database rows left by the step before it.
 */
package com.dalverix.android.common.base;

import static com.drateren.newmtrader.fragment.market.trader.TradeLoginJobTest.contains;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dalverix.android.common.db.beandao.NotificationDao;
import com.dalverix.android.common.db.manager.AccessDbManager;
import com.dalverix.android.common.socketserver.news.NewsDataFeedFactory;
import com.dalverix.android.common.socketserver.trader.future.interfuture.TraderDataFeedFactory;
import com.drateren.newmtrader.R;
import com.drateren.newmtrader.activity.MainActivity;
import com.drateren.newmtrader.activity.NewsActivity;
import com.drateren.newmtrader.activity.WelcomeActivity;
import com.drateren.newmtrader.fragment.market.trader.TradeLoginJobTest;
import com.drateren.stubserver.NewsServer;
import com.drateren.stubserver.StubServers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * J04 消息推送：系统消息 3 秒内攒成一个提示条(多条只显示条数)；启动时删除已过期的消息；"须知"消息逐条弹出，
 * 点"我知道了"向服务器确认后才弹下一条，成交通知排在同一队列；服务器的 U/D 标志删掉存着的消息；
 * "我的"页未读红点随在消息中心读完而消失，个人消息只在所指账户登录时计入。
 */
@RunWith(RobolectricTestRunner.class)
public class MessagePushJobTest {

    /**
     * Stub servers started fresh for each test and stopped in tearDown.
     */
    private StubServers servers;

    @Before
    public void setUp() {
        // Trade state shared with TradeLoginJobTest is reset first, so globals from an earlier
        // test cannot leak into this one.
        TradeLoginJobTest.resetTradeState();
        servers = StubServers.start();
        // Writes the stub servers' addresses into the application's settings so the feeds connect
        // to them.
        servers.applySettings(RuntimeEnvironment.getApplication());
        Global.gBestIpMessage = "";// 数据源按保存的消息地址连接替身
        Global.notificationAccount = "";
        Global.stockNotificationAccount = "";
        // The list of read messages is emptied so earlier tests cannot mark these messages as
        // read.
        Global.gMessageIsReadList = new ArrayList<>();
        BaseActivity.isKonw = false;
        // BaseActivity keeps these popup-queue fields statically, so they are reset by hand before
        // each test.
        BaseActivity.count = 0;
        NewsDataFeedFactory.getInstances().stop();
        // The feed is stopped, then started, so it reconnects using the settings and globals
        // written above.
        NewsDataFeedFactory.getInstances().start();
    }

    @After
    public void tearDown() {
        NewsDataFeedFactory.getInstances().stop();
        servers.stop();
    }

    @Test
    public void popupsBadgeAndExpiry() {
        NotificationDao dao = AccessDbManager.create(NotificationDao.class);
        MainActivity main = TradeLoginJobTest.launchMain();

        // 同一批里的三条消息(系统、即时、已过期的)：一个提示条只显示条数
        servers.pushNews(message("S", "系统维护A", null));
        servers.pushNews(message("F", "即时消息B", null));
        NewsServer.Message old = message("S", "旧通知", "2000-01-01 00:00:00");
        servers.pushNews(old);
        // The batched popup text is the app's own count string filled with 3, one for each message
        // pushed in the batch.
        String three = String.format(main.getString(R.string.news_new_count), 3);
        assertTrue("batched popup", waitFor(() -> windowShows(three)));
        // Only the count shows; a single message's title must not appear while messages are
        // batched.
        assertFalse(windowShows("系统维护A"));
        // 下次启动(WelcomeActivity)删除已过期的消息，未过期的留下
        assertEquals(1, dao.getSelectList(old.msgId).size());
        Robolectric.buildActivity(WelcomeActivity.class).create().destroy();// 只看启动时的清理；提示窗出在用户所见的首页
        assertTrue("expired message removed at start", dao.getSelectList(old.msgId).isEmpty());
        // message() derives msgId from the title's hash, so rebuilding with the same title finds
        // the row stored earlier.
        assertEquals(1, dao.getSelectList(message("S", "系统维护A", null).msgId).size());

        // 两条须知消息与一条成交通知：逐条弹出，确认前一条后才出下一条
        NewsServer.Message know1 = message("C", "须知一", null);
        // confirmed = "1" turns a message into one the user must acknowledge before the next one
        // is shown.
        know1.confirmed = "1";
        NewsServer.Message know2 = message("C", "须知二", null);
        know2.confirmed = "1";
        NewsServer.Message mail = message("M", "成交通知", null);
        mail.confirmed = "1";
        servers.pushNews(know1);
        servers.pushNews(know2);
        // 同时到达的两条各有自己的 2 秒计时(线程池)：先弹哪条不定
        assertTrue("first know popup", waitFor(() -> windowShows("须知一") || windowShows("须知二")));
        NewsServer.Message first = windowShows("须知一") ? know1 : know2;
        NewsServer.Message second = first == know1 ? know2 : know1;
        servers.pushNews(mail);// 晚于两条须知到达，排在队尾
        // Two seconds of main-looper time pass without a click, and the second notice must still
        // stay hidden.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertFalse(windowShows(second.title));
        View confirm = window(first.title).findViewById(R.id.tv_know_confirm);
        confirm.performClick();
        assertTrue("second know popup", waitFor(() -> windowShows(second.title)));
        // confirmedBy is filled on the stub server side when the client sends its confirmation.
        assertTrue("confirmed to the server", waitFor(() -> !first.confirmedBy.isEmpty()));
        // knowList should hold all three pending popups (both notices and the deal notice) once
        // the deal notice has been queued.
        assertTrue("deal notice queued", waitFor(() -> ((BaseActivity) main).knowList.size() == 3));
        assertFalse(windowShows("成交通知"));
        window(second.title).findViewById(R.id.tv_know_confirm).performClick();
        assertTrue("deal notice after the know popups", waitFor(() -> windowShows("成交通知")));
        window("成交通知").findViewById(R.id.tv_mail_confirm).performClick();
        assertTrue("deal notice confirmed", waitFor(() -> !mail.confirmedBy.isEmpty()));

        // 服务器更新("U")或删除("D")已推送的消息：客户端删掉存着的那条
        mail.sendFlag = "U";
        // The message is pushed again with flag "U". Together with the "D" push below, the stored
        // copy is expected to be removed.
        servers.pushNews(mail);
        NewsServer.Message dropB = message("F", "即时消息B", null);
        dropB.sendFlag = "D";
        servers.pushNews(dropB);
        // Both rows must be gone, so the check waits until neither id remains in the table.
        assertTrue("U/D remove stored messages", waitFor(() -> dao.getSelectList(mail.msgId).isEmpty()
                && dao.getSelectList(dropB.msgId).isEmpty()));

        // "我的"页：有未读时红点亮；在消息中心逐条读完后红点消失
        showMyTab(main);
        // The red unread dot on the "my" tab, read again after each showMyTab.
        View dot = main.findViewById(R.id.fragment_personal_list_iv_news_count);
        assertEquals(View.VISIBLE, dot.getVisibility());
        main.findViewById(R.id.fragment_personal_list_iv_news).performClick();
        Intent next = Shadows.shadowOf(main).getNextStartedActivity();
        NewsActivity news = Robolectric.buildActivity(NewsActivity.class, next).setup().get();
        RecyclerView rv = news.findViewById(R.id.rv_view);
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            // The list is measured and laid out on every pass. Without a layout,
            // findViewHolderForAdapterPosition returns null for positions that were never bound.
            rv.measure(0, 0);
            rv.layout(0, 0, 1000, 5000);
            rv.findViewHolderForAdapterPosition(i).itemView.performClick();
            ShadowLooper.idleMainLooper();
        }
        // Once every item has been opened, the count the badge depends on drops to zero.
        assertEquals(0, dao.getDataCount(null));
        showMyTab(main);
        assertEquals(View.GONE, dot.getVisibility());

        // 个人消息只发给登录了所指账户的连接；红点计入登录账户的个人消息，登出后不计(消息仍存着)
        NewsServer.Message personal = message("P", "个人通知", null);
        personal.account = "F10001";
        // pushNews returns 0 here because no connection is logged in with the message's account
        // yet.
        assertEquals(0, servers.pushNews(personal));
        // Clearing the saved trade address and setting credentials makes the trader feed log in
        // with this account on start().
        Global.gBestIpFutureTrade = null;
        Global.userAccount = "F10001";
        Global.userPassWd = "111111";
        TraderDataFeedFactory.getInstances(main).start(false);
        assertTrue("personal message after the login", waitFor(() -> dao.getSelectList(personal.msgId).size() == 1));
        showMyTab(main);
        assertEquals("only the personal message is unread", 1, dao.getDataCount(null));
        assertEquals(View.VISIBLE, dot.getVisibility());
        // After logout the badge stops counting the personal message, but its row stays in the
        // table.
        TraderDataFeedFactory.getInstances(main).loginOut();
        showMyTab(main);
        assertEquals(View.GONE, dot.getVisibility());
        assertEquals(1, dao.getSelectList(personal.msgId).size());
    }

    /**
     * Switching to the market tab and back re-shows the "my" tab, so its badge is recomputed from
     * the current data.
     */
    private static void showMyTab(MainActivity main) {
        main.findViewById(R.id.rb_market).performClick();
        main.findViewById(R.id.rb_my).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Builds a stub message whose id is "N" plus the title's hashCode. Equal titles therefore
     * always give equal ids, and a null expire leaves expireTime unset.
     */
    private static NewsServer.Message message(String type, String title, String expire) {
        NewsServer.Message m = new NewsServer.Message();
        m.msgType = type;
        m.msgId = "N" + title.hashCode();
        m.title = title;
        m.detail = title + "内容";
        m.expireTime = expire;
        return m;
    }

    /** 当前所有窗口(弹窗、对话框)的根视图 */
    @SuppressWarnings("unchecked")
    private static List<View> windows() {
        // WindowManagerGlobal and its mViews field are read reflectively. The list is copied so
        // that windows opening or closing during the scan do not change it.
        try {
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Object instance = global.getMethod("getInstance").invoke(null);
            java.lang.reflect.Field views = global.getDeclaredField("mViews");
            views.setAccessible(true);
            return new ArrayList<>((List<View>) views.get(instance));
        } catch (ReflectiveOperationException e) {
            // Any reflection failure fails the test instead of silently reporting no windows.
            throw new AssertionError(e);
        }
    }

    /**
     * Returns the first window root whose view tree contains the text, as judged by the shared
     * contains helper, or null if none does.
     */
    private static View window(String text) {
        for (View v : windows()) {
            if (contains(v, text)) {
                return v;
            }
        }
        return null;
    }

    private static boolean windowShows(String text) {
        return window(text) != null;
    }

    /** 主线程消息(含延时的)照常推进，直到条件成立(最多 20 秒) */
    private static boolean waitFor(BooleanSupplier condition) {
        // The deadline is 20 seconds of real time. Each pass moves the main looper 50 ms forward,
        // then sleeps 50 ms so server and pool threads can run.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // An interrupt ends the wait and reports the condition as not met.
                return false;
            }
        }
        return false;
    }
}
