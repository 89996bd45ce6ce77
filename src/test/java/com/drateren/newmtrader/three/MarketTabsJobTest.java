/*
 * Hosts MarketTypeFragment in a bare activity and walks through its tabs. Stock (tag_tab0) shows
 * first. Clicking futures or information shows that child and hides the previous one. Clicking
 * stock again brings back the same stock fragment instance. The search and news icons are checked
 * through the intents they start. Finally a system message is pushed from the stub message server
 * through the news data feed. The test waits for the message to reach the notification table and
 * for the unread dot to turn visible. setUp starts the stub servers and sets the notification
 * globals; tearDown stops the feed and then the servers.
 */
package com.drateren.newmtrader.three;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dalverix.android.common.base.Global;
import com.dalverix.android.common.base.TestBaseApp;
import com.dalverix.android.common.db.beandao.NotificationDao;
import com.dalverix.android.common.db.beandao.OptionalGroupDao;
import com.dalverix.android.common.db.manager.AccessDbManager;
import com.dalverix.android.common.socketserver.news.NewsDataFeed;
import com.dalverix.android.common.socketserver.news.NewsDataFeedFactory;
import com.dalverix.android.search.mvvm.view.activity.SearchActivity;
import com.drateren.newmtrader.R;
import com.drateren.newmtrader.activity.NewsActivity;
import com.drateren.stubserver.StubServers;
import com.tencent.mmkv.MMKV;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * J27 行情类型页签：股票 / 期货 / 资讯，点一个页签显示对应页并隐藏其他页；搜索、消息入口；
 * 消息服务器推来的未读消息点亮红点。
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApp.class)
public class MarketTabsJobTest {

    /**
     * Started fresh for each test in setUp, with their settings applied to the application, and
     * stopped in tearDown.
     */
    private StubServers servers;

    @Before
    public void setUp() {
        // MMKV is initialised before the stub servers apply their settings and before any fragment
        // is built.
        MMKV.initialize(RuntimeEnvironment.getApplication());
        servers = StubServers.start();
        servers.applySettings(RuntimeEnvironment.getApplication());
        // 消息推送地址：数据源从保存的最优地址设置读入
        Global.gBestIpMessage = "";
        // With no notification account set and notifications switched on, a pushed message is
        // expected to count as unread and light the dot.
        Global.notificationAccount = "";
        Global.isShowNotification = true;
    }

    @After
    public void tearDown() {
        // getInstances hands back the same feed the test restarted, so it is stopped before the
        // servers it talks to.
        NewsDataFeedFactory.getInstances().stop();
        servers.stop();
    }

    @Test
    public void tabsSearchNewsAndUnreadDot() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        root.setId(View.generateViewId());
        activity.setContentView(root);
        MarketTypeFragment fragment = MarketTypeFragment.newInstance();
        activity.getSupportFragmentManager().beginTransaction().add(root.getId(), fragment).commitNow();
        ShadowLooper.idleMainLooper();
        View view = fragment.requireView();

        // 空库时建好默认自选分组；没有消息时红点隐藏
        assertTrue(AccessDbManager.create(OptionalGroupDao.class).getListNumber() > 0);
        assertEquals(View.GONE, view.findViewById(R.id.iv_news_count).getVisibility());

        Fragment stock = fragment.getChildFragmentManager().findFragmentByTag("tag_tab0");
        assertNotNull(stock);
        assertTrue(stock.isVisible());

        // No looper idle follows these clicks, so each tab switch is expected to be finished by
        // the time performClick returns.
        view.findViewById(R.id.tv_futures).performClick();
        Fragment futures = fragment.getChildFragmentManager().findFragmentByTag("tag_tab1");
        assertNotNull(futures);
        assertTrue(futures.isVisible());
        assertFalse(stock.isVisible());
        // The two indicator views show which of stock or futures is selected; only the selected
        // one is VISIBLE.
        assertEquals(View.VISIBLE, view.findViewById(R.id.v_futures).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.v_stock).getVisibility());

        view.findViewById(R.id.tv_information).performClick();
        // The information page is looked up under tag_tab3.
        Fragment news = fragment.getChildFragmentManager().findFragmentByTag("tag_tab3");
        assertNotNull(news);
        assertTrue(news.isVisible());
        assertFalse(futures.isVisible());

        // 回到股票页：复用原来的页
        view.findViewById(R.id.tv_stock).performClick();
        assertTrue(stock.isVisible());
        assertFalse(news.isVisible());

        view.findViewById(R.id.iv_search).performClick();
        // getNextStartedActivity removes the intent it returns, so the next call sees only the
        // activity started by the news icon.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), next.getComponent().getClassName());
        view.findViewById(R.id.iv_news).performClick();
        next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsActivity.class.getName(), next.getComponent().getClassName());

        // 消息服务器推来一条系统消息：存库，红点亮
        NewsDataFeed feed = NewsDataFeedFactory.getInstances();
        // The feed is stopped and started again so that it runs against the stub servers
        // configured in setUp.
        feed.stop();
        feed.start();
        // One 10 second deadline covers both loops. The first retries pushNews every 100 ms while
        // it returns 0. The second polls until the notification table holds a row.
        long end = System.currentTimeMillis() + 10000;
        while (servers.pushNews("S", "系统维护", "今晚停机维护", null) == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(100);
        }
        while (AccessDbManager.create(NotificationDao.class).getDataCount(null) == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(100);
        }
        assertTrue(AccessDbManager.create(NotificationDao.class).getDataCount(null) > 0);
        // The main looper is idled on each round so that work posted to it can update the dot. The
        // loop gives up after 5 seconds, and the assertion that follows reports the failure.
        end = System.currentTimeMillis() + 5000;
        while (view.findViewById(R.id.iv_news_count).getVisibility() != View.VISIBLE && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(View.VISIBLE, view.findViewById(R.id.iv_news_count).getVisibility());
    }
}
