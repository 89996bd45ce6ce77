/*
 * Drives TabServiceFragment, hosted in a bare FragmentActivity, against HTTP servers that
 * StubServers starts once per class. Landing pages are replaced by RecordingPage, registered per
 * key with PushJumpPageReader, which records each URLInfoModel's type and customTitle. Tests
 * compare what grid cells and banners opened, the search icon's started intent, an early request
 * for pager page 2, and the news badge driven by unread NotificationDao rows. setUp points each
 * fresh Robolectric application at the servers and initializes ARouter and Fresco.
 */
package com.dalverix.android.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.dalverix.android.common.base.Constant;
import com.dalverix.android.common.base.TestBaseApp;
import com.dalverix.android.common.businessmodel.db.NotificationBean;
import com.dalverix.android.common.db.beandao.NotificationDao;
import com.dalverix.android.common.db.manager.AccessDbManager;
import com.dalverix.android.common.event.HomeTabChangeOptionEvent;
import com.dalverix.android.common.http.BaseUrl;
import com.dalverix.android.common.jumper.PushJumpPageReader;
import com.dalverix.android.common.jumper.bridge.BaseUrlJumper;
import com.dalverix.android.common.jumper.model.URLInfoModel;
import com.dalverix.android.common.jumper.page.CommonWebJumppage;
import com.dalverix.android.common.utils.FrescoUtils;
import com.dalverix.android.search.mvvm.view.activity.SearchActivity;
import com.dalverix.android.service.mvvm.view.fragment.TabServiceFragment;
import com.dalverix.android.service.widget.banner.MZBannerView;
import com.alibaba.android.arouter.launcher.ARouter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.drateren.stubserver.StubServers;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * J30 服务tab：功能格子打开各自的 zdgj:// 页面，轮播图从替身 HTTP 服务器加载，搜索进入合约搜索页，未读消息角标。
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApp.class)
public class ServiceTabJobTest {

    /** 记录格子点击到达的落地页 */
    public static class RecordingPage extends BaseUrlJumper {
        /**
         * Static and shared by all RecordingPage instances; setUp clears it before each test.
         */
        static final List<String> types = new ArrayList<>();

        @Override
        public void executeAction(URLInfoModel urlInfoModel) {
            types.add(urlInfoModel.getType());
            // Overwritten on every call, so it holds the customTitle of the last page reached;
            // setUp does not clear it.
            title = urlInfoModel.getParam("customTitle");
        }

        static String title;
    }

    private static StubServers servers;

    @BeforeClass
    public static void startServers() {
        servers = StubServers.start();
    }

    @AfterClass
    public static void stopServers() {
        servers.stop();
    }

    @Before
    public void setUp() {
        servers.applySettings(RuntimeEnvironment.getApplication());
        // The banner test expects opened URLs to start with servers.liveUrl(), the value this
        // static base address takes.
        BaseUrl.HTTP_HOST_LIVE = servers.liveUrl();
        ARouter.init(RuntimeEnvironment.getApplication());
        // BaseApp.initSDK 里做的图片库初始化
        FrescoUtils.initialize(RuntimeEnvironment.getApplication());
        RecordingPage.types.clear();
    }

    /**
     * Like the account tests' helper, this idles the looper and checks every 20 ms for up to 10
     * seconds, but it does no extra idle after the deadline.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /**
     * commitNow attaches the fragment synchronously. The looper idle then runs any work the
     * fragment posted while being created.
     */
    private FragmentActivity showServiceTab() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, TabServiceFragment.newInstance(), "tag_tab2").commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void gridEntriesOpenTheirPages() {
        // Ten keys are registered while the grid must have at least 9 cells, so every cell shown
        // must use one of these keys to be recorded.
        String[] keys = {"openAccount", "cashInAndOut", "newStock", "cashTreasure", "permissionApply", "marginCenter",
                "progressCheck", "integratedQuery", "optionSubscribe", "overseaCard"};
        for (String key : keys) {
            PushJumpPageReader.getInstance().registerJumpPage(key, RecordingPage.class);
        }
        FragmentActivity activity = showServiceTab();
        GridLayout grid = activity.findViewById(R.id.tab_service_fragment_grid);
        assertTrue(grid.getChildCount() >= 9);
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i);
            TextView title = cell.findViewById(R.id.view_pager_single_tab_text);
            assertTrue(title.getText().length() > 0);
            cell.performClick();
        }
        // Each click must record exactly one page, and the first cell must open openAccount.
        assertEquals(grid.getChildCount(), RecordingPage.types.size());
        assertEquals("openAccount", RecordingPage.types.get(0));
    }

    @Test
    public void bannersLoadFromTheServer() throws Exception {
        FragmentActivity activity = showServiceTab();
        MZBannerView banner = activity.findViewById(R.id.tab_service_fragment_banner);
        // The banner turns visible only after the server's banner data arrives, and the
        // placeholder is then hidden.
        waitFor(() -> banner.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.tab_service_fragment_placeholder).getVisibility());
        assertNotNull(banner.getViewPager().getAdapter());
        assertTrue(banner.getViewPager().getAdapter().getCount() >= 2);

        // 跳转类型 1 的 zdgj 轮播图（期货商城）：点开它的页面，带上标题
        PushJumpPageReader.getInstance().registerJumpPage("futureShop", RecordingPage.class);
        ViewGroup pager = banner.getViewPager();
        // Clicks banner images only until one records a page, so exactly one futureShop entry is
        // expected.
        for (int i = 0; i < pager.getChildCount() && RecordingPage.types.isEmpty(); i++) {
            pager.getChildAt(i).findViewById(R.id.banner_image).performClick();
        }
        assertEquals("[futureShop]", RecordingPage.types.toString());
        assertEquals("期货商城", RecordingPage.title);

        // 网页轮播图（http 的、没有 ? 的 zdgj://commonWeb&url=..）：应用内网页原样打开整个地址（转义不动），带上整个标题
        PushJumpPageReader.getInstance().registerJumpPage("commonWeb", CommonWebJumppage.class);// BaseApp 启动时登记
        // Keeps up to 4 pages on each side of the current one built as children, so every banner
        // image can be clicked.
        banner.getViewPager().setOffscreenPageLimit(4);// 每张都摆出来
        List<String> opened = new ArrayList<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            pager.getChildAt(i).findViewById(R.id.banner_image).performClick();
            // After each click the next started intent is taken; a click that starts nothing adds
            // null, and any other adds "url title".
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            opened.add(next == null ? null : next.getStringExtra("url") + " " + next.getStringExtra("title"));
        }
        // Both web banners must appear among the opened entries. The URL keeps its percent escapes
        // as received, and the title keeps its & and % characters.
        assertTrue(opened.toString(), opened.containsAll(java.util.Arrays.asList(servers.liveUrl()
                + "page/go.html?to=%2Fpage%2Fipo%3Fcode%3D02015%26lang%3Dzh&from=banner 黄金&白银周报",
                servers.liveUrl() + "page/cl-weekly.html?week=51&lang=zh 恒指夜盘 保证金5%优惠")));
    }

    @Test
    public void searchOpensContractSearch() {
        FragmentActivity activity = showServiceTab();
        activity.findViewById(R.id.tab_service_fragment_iv_search).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(SearchActivity.class.getName(), next.getComponent().getClassName());
    }

    /** 服务tab 建好之前就要求打开日历页（首页切 tab 时这样转交）：切到日历页，下拉刷新与加载更多随之关掉 */
    @Test
    public void calendarRequestedBeforeTheTabIsBuilt() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TabServiceFragment fragment = TabServiceFragment.newInstance();
        // Requests pager page 2 before the fragment is added, when its views do not exist yet. The
        // fragment must hold the request and apply it once built.
        fragment.setViewPagerCurrent(new HomeTabChangeOptionEvent(2, 2));
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment, "tag_tab2").commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.tab_service_fragment_vp_view)).getCurrentItem());
        SmartRefreshLayout refresh = activity.findViewById(R.id.tab_service_fragment_refresh);
        // With page 2 current, both pull-to-refresh and load-more must be off.
        assertFalse(refresh.isEnableRefresh());
        assertFalse(refresh.isEnableLoadmore());
    }

    @Test
    public void newsBadgeFollowsUnreadMessages() {
        FragmentActivity activity = showServiceTab();
        View badge = activity.findViewById(R.id.tab_service_fragment_iv_news_count);
        // With no unread messages the badge starts hidden.
        assertEquals(View.GONE, badge.getVisibility());

        // 推送来的系统消息，按 NewsDataFeed 的方式存入 NotificationDao（未读）
        NotificationBean msg = new NotificationBean();
        msg.setMsgID("S7001");
        msg.setMsgType(Constant.SYSTEM);
        msg.setMsgTitle("系统通知");
        AccessDbManager.create(NotificationDao.class).add(msg);
        Fragment tab = activity.getSupportFragmentManager().findFragmentByTag("tag_tab2");
        // Hiding and then showing the tab is how the test makes the fragment re-check unread
        // messages.
        activity.getSupportFragmentManager().beginTransaction().hide(tab).commitNow();
        activity.getSupportFragmentManager().beginTransaction().show(tab).commitNow();// 切回服务tab
        assertEquals(View.VISIBLE, badge.getVisibility());

        // 消息中心读过（NewsActivity 的做法）后再切回来，角标消失
        msg.setIsShow(true);
        AccessDbManager.create(NotificationDao.class).update(msg);
        activity.getSupportFragmentManager().beginTransaction().hide(tab).commitNow();
        activity.getSupportFragmentManager().beginTransaction().show(tab).commitNow();
        assertEquals(View.GONE, badge.getVisibility());
    }
}
