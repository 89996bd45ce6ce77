package com.dalverix.android.common.jumper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dalverix.android.common.activity.MyWebViewActivity;
import com.dalverix.android.common.jumper.page.CommonWebJumppage;
import com.dalverix.android.common.jumper.page.StockFutureJumpPage;
import com.dalverix.android.common.base.Global;
import com.dalverix.android.common.db.ReqSqliteDataUtil;
import com.dalverix.android.common.http.RetrofitGenerator;
import com.dalverix.android.me.bridge.jumppage.StockShopJumpPage;
import com.drateren.stubserver.StubServers;

import com.dalverix.android.common.base.LockScreenPasswordTest;
import com.dalverix.android.common.base.TestBaseApp;
import com.dalverix.android.common.jumper.bridge.BaseUrlJumper;
import com.dalverix.android.common.jumper.bridge.URLInfoImpl;
import com.dalverix.android.common.jumper.model.URLInfoModel;
import com.dalverix.android.me.bridge.jumppage.QuitAppJumppage;
import com.drateren.newmtrader.R;
import com.drateren.newmtrader.activity.StockFutureListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * J03 URL 路由：zdgj://<key>?参数 交给登记的落地页，参数解码（url 取其后整个链接，它和末尾的 customTitle 原样取），落地页能取到当前页面。
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApp.class)
public class AccessJumperTest {

    /** 记录收到的跳转 */
    public static class RecordingPage extends BaseUrlJumper {
        /**
         * Static, because the router is handed the page class rather than an instance, so the test
         * can only read what the page received through these fields.
         */
        static URLInfoModel last;
        /**
         * Filled from getContext() inside executeAction, so the test can check which screen the
         * page was given.
         */
        static Object context;

        @Override
        public void executeAction(URLInfoModel urlInfoModel) {
            last = urlInfoModel;
            context = getContext();
        }
    }

    private Activity activity;

    @Before
    public void setUp() {
        // Reset before every test because static fields would otherwise keep the previous test's
        // jump; unknownKeyOrOtherSchemeOpensNothing relies on null here.
        RecordingPage.last = null;
        RecordingPage.context = null;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Registration goes to a singleton, so the key stays registered across tests; later tests
        // add their own keys the same way.
        PushJumpPageReader.getInstance().registerJumpPage("recordPage", RecordingPage.class);
    }

    @Test
    public void registeredKeyReachesItsPageWithDecodedParams() {
        // The url value holds its own ? and =, and customTitle follows it; the asserts expect url
        // to stop before &customTitle and the percent escape in type to be decoded.
        AccessJumper.innerJumpBySchema(activity,
                "zdgj://recordPage?type=%74rade&url=http://host/p?a=1&customTitle=测试");
        URLInfoModel model = RecordingPage.last;
        assertEquals("recordPage", model.getType());
        assertEquals("zdgj", model.getScheme());
        assertEquals("http://host/p?a=1", model.getParam("url"));
        assertEquals("测试", model.getParam("customTitle"));
        assertEquals("trade", model.getParam("type"));
        // A key that is not in the query gives null.
        assertNull(model.getParam("absent"));
        // 落地页用它弹窗、取资源
        assertSame(activity, URLInfoImpl.activity);
        // The same activity also reaches the page through getContext(), not only through the
        // static URLInfoImpl.activity.
        assertSame(activity, RecordingPage.context);
    }

    @Test
    public void keyWithoutQueryAndSecondJumpEachCreateAPage() {
        // A bare key with no query part still resolves to the page.
        AccessJumper.innerJumpBySchema(activity, "zdgj://recordPage");
        assertEquals("recordPage", RecordingPage.last.getType());
        URLInfoModel first = RecordingPage.last;
        AccessJumper.innerJumpBySchema(activity, "zdgj://recordPage?type=x");
        assertEquals("x", RecordingPage.last.getParam("type"));
        // The first model is unchanged after the second jump, so each jump parses into a model of
        // its own instead of reusing one.
        assertNull(first.getParam("type"));
    }

    @Test
    public void commonWebOpensTheInAppWebPageWithUrlAndTitle() {
        // Initialised before registering any page that starts an activity; the RecordingPage tests
        // do without it.
        ARouter.init(activity.getApplication());
        PushJumpPageReader.getInstance().registerJumpPage("commonWeb", CommonWebJumppage.class);
        AccessJumper.innerJumpBySchema(activity,
                "zdgj://commonWeb?url=http://127.0.0.1/privacy.html&customTitle=隐私");
        // Robolectric records the started Intent instead of launching it, so the target class and
        // extras are read from the shadow.
        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(MyWebViewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("http://127.0.0.1/privacy.html", started.getStringExtra("url"));
        assertEquals("隐私", started.getStringExtra("title"));
        // customTitle 在 url 前：照常切开，url 仍取其后整个链接
        AccessJumper.innerJumpBySchema(activity,
                "zdgj://commonWeb?customTitle=先给标题&url=http://127.0.0.1/page/notice.html?id=96&page=3");
        started = Shadows.shadowOf(activity).getNextStartedActivity();
        // Here url is the last parameter, so it runs to the end of the link and its own &page=3
        // stays part of it instead of becoming a parameter.
        assertEquals("http://127.0.0.1/page/notice.html?id=96&page=3", started.getStringExtra("url"));
        assertEquals("先给标题", started.getStringExtra("title"));
    }

    /** 股票期货等列表页：显示链接带来的标题，没有时用固定标题 */
    @Test
    public void listPageShowsTheLinkTitle() {
        ARouter.init(activity.getApplication());
        PushJumpPageReader.getInstance().registerJumpPage("stockFutureList", StockFutureJumpPage.class);
        // Each pair is a link suffix and the expected action-bar title: an encoded title must show
        // decoded, and a link with no query must fall back to the fixed title.
        for (String[] link : new String[][]{{"?title=%E6%B8%AF%E8%82%A1%E6%9C%9F%E8%B4%A7R4", "港股期货R4"}, {"", "股票期货"}}) {
            AccessJumper.innerJumpBySchema(activity, "zdgj://stockFutureList" + link[0]);
            // The Intent from the jump is fed to a real StockFutureListActivity, so the title is
            // checked as rendered rather than as an extra.
            Activity page = Robolectric.buildActivity(StockFutureListActivity.class,
                    Shadows.shadowOf(activity).getNextStartedActivity()).setup().get();
            assertEquals(link[1], ((TextView) page.findViewById(R.id.tv_actionbar_title)).getText().toString());
        }
    }

    /** 证券商城：地址取自后台字典（启动页同步），页面标题用链接带来的 customTitle（含 % 和 & 也整个取） */
    @Test
    public void stockShopShowsItsCustomTitle() throws Exception {
        // StubServers.start launches the backend that answers the dictionary request, and its
        // address is put in Global before the request goes out.
        StubServers servers = StubServers.start();
        Global.gBestIpMobileBackgroundServer = servers.backendUrl();
        resetRetrofitGenerator();
        try {
            ReqSqliteDataUtil util = ReqSqliteDataUtil.getInstance(activity);
            util.initView();
            util.requestSqliteData();
            // Polls for up to 20 seconds; if the request never finishes, the loop just ends and
            // the url assert fails instead of the test hanging.
            long end = System.currentTimeMillis() + 20000;
            while (!util.isReqFinished && System.currentTimeMillis() < end) {
                Thread.sleep(50);
            }
            ARouter.init(activity.getApplication());
            PushJumpPageReader.getInstance().registerJumpPage("stockShop", StockShopJumpPage.class);
            // The key is followed directly by &customTitle with no ?, and the title itself holds %
            // and &; the asserts expect the whole rest of the link as the title.
            AccessJumper.innerJumpBySchema(activity, "zdgj://stockShop&customTitle=5%打新&证券商城");
            // The asserts expect this start on the application's shadow, not the activity's.
            Intent started = Shadows.shadowOf(activity.getApplication()).getNextStartedActivity();
            // The page address is the dictionary's live base URL from the server with
            // page/stock_shop_addr.html appended.
            assertEquals(servers.liveUrl() + "page/stock_shop_addr.html", started.getStringExtra("url"));
            Activity page = Robolectric.buildActivity(MyWebViewActivity.class, started).setup().get();
            assertEquals("5%打新&证券商城", ((TextView) page.findViewById(R.id.tv_web_title)).getText().toString());
        } finally {
            servers.stop();
            resetRetrofitGenerator();
        }
    }

    /**
     * Sets every static non-final field of RetrofitGenerator to null through reflection; final
     * fields are skipped because they cannot be assigned this way.
     */
    private static void resetRetrofitGenerator() throws IllegalAccessException {
        for (java.lang.reflect.Field field : RetrofitGenerator.class.getDeclaredFields()) {
            if (java.lang.reflect.Modifier.isStatic(field.getModifiers()) && !java.lang.reflect.Modifier.isFinal(field.getModifiers())) {
                field.setAccessible(true);
                field.set(null, null);
            }
        }
    }

    @Test
    public void quitEndsTheAppAsBaseActivityDoes() {
        ARouter.init(activity.getApplication());
        com.dalverix.android.common.base.AppManager.getInstance().setAppInit(1);
        PushJumpPageReader.getInstance().registerJumpPage("quit", QuitAppJumppage.class);
        ActivityController<LockScreenPasswordTest.SomeScreen> screen = Robolectric.buildActivity(LockScreenPasswordTest.SomeScreen.class);
        // Set on the activity before setup creates it, so the AppCompat theme is already in place
        // at creation.
        screen.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        // A one-element array lets the anonymous SecurityManager record the exit status; -1 means
        // no exit was seen.
        int[] exit = {-1};
        System.setSecurityManager(new SecurityManager() {// 进程结束(连接随之断开)记下而不真结束
            // Allows every other permission, so only exit is intercepted.
            @Override
            public void checkPermission(java.security.Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                exit[0] = status;
                // Throwing keeps System.exit from ending the test JVM; the exception comes back
                // out of the jump and is swallowed below.
                throw new SecurityException("exit");
            }
        });
        try {
            AccessJumper.innerJumpBySchema(screen.setup().get(), "zdgj://quit");
        } catch (SecurityException ignored) {
        } finally {
            // Removed in finally so that later tests run without the manager.
            System.setSecurityManager(null);
        }
        // Both an exit status of 0 and a finishing screen are required.
        assertEquals(0, exit[0]);
        assertTrue(screen.get().isFinishing());
    }

    @Test
    public void unknownKeyOrOtherSchemeOpensNothing() {
        // None of these may reach RecordingPage: an unregistered key, another scheme with a
        // registered host, and text that is not a URL, which must not throw either.
        AccessJumper.innerJumpBySchema(activity, "zdgj://noSuchPage?x=1");
        assertNull(RecordingPage.last);
        AccessJumper.innerJumpBySchema(activity, "https://recordPage?x=1");
        assertNull(RecordingPage.last);
        AccessJumper.innerJumpBySchema(activity, "not a url");
        assertNull(RecordingPage.last);
    }
}
