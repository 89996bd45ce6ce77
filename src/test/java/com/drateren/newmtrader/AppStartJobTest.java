/*
 * Runs the app start against stub servers from launch to a trade login. setUp clears the static
 * server list and the HTTP client fields, starts StubServers and applies their settings to the
 * application, and tearDown stops them. The test adds a dictionary entry, launches through
 * StartApp, and then checks the main tabs, the delayed market feed, a schema jump, the privacy
 * dialog's link and consent, and the chain of start-up dialogs up to the trade login dialog. It
 * finishes with a unified login and a logout.
 */
package com.drateren.newmtrader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.dalverix.android.common.base.Global;
import com.dalverix.android.common.http.RetrofitGenerator;
import com.dalverix.android.common.utils.SharePrefUtil;
import com.drateren.newmtrader.activity.MainActivity;
import com.drateren.stubserver.StubServers;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * J01 start: BaseApp from the manifest, WelcomeActivity reads the settings and the dictionary, then opens
 * MainActivity with HomeFragment's four tabs and the privacy dialog task; agreeing stores the consent, and the later
 * start-up tasks end with the trade login dialog, which logs in (J10).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartJobTest {
    /**
     * A new set of servers is started for each test and stopped after it.
     */
    private StubServers servers;

    @Before
    public void setUp() throws IllegalAccessException {
        // statics outlive other tests' servers in this JVM: the server list and the HTTP client
        Global.serverListMap.clear();
        // Each static, non-final field of RetrofitGenerator is set to null, so the next request
        // builds a new client against this test's servers. Final fields are skipped because they
        // cannot be written. A static primitive field would make set(null, null) throw, so this
        // loop expects reference types only.
        for (Field field : RetrofitGenerator.class.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
                field.setAccessible(true);
                field.set(null, null);
            }
        }
        servers = StubServers.start();
        // The settings are applied before launch, so the app reads the stub servers' addresses
        // from its very first request.
        servers.applySettings(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        servers.stop();
    }

    @Test
    public void welcomeOpensMainWithTabsAndPrivacyConsent() {
        // This exact string is compared again after the anniversary dialog is confirmed, so every
        // query parameter must come through unchanged.
        String anniversary = servers.liveUrl() + "page/r4-spring.html?year=2027&from=start";// 活动页地址自带参数
        servers.http().putDict("anniversary_addr", "COMMON", "anniversary_addr", anniversary);
        Activity main = StartApp.launch();
        assertTrue(main instanceof MainActivity);
        assertTrue(Global.hasEnterApp);
        // 启动时开的行情连接里有延时行情（无实时权限的合约用）
        assertTrue(com.drateren.newmtrader.fragment.market.trader.TradeLoginJobTest.waitFor(() -> com.dalverix.android.common.socketserver
                .market.stock.interstock.StockDelayMarketDataFeedFactory.getInstances().isConnected()));
        assertNotNull(main.findViewById(R.id.rb_market));
        assertNotNull(main.findViewById(R.id.rb_trad));
        assertNotNull(main.findViewById(R.id.rb_service));
        assertNotNull(main.findViewById(R.id.rb_my));
        // 行情订阅页（zdgj://optionSubscribe）：地址取自字典的 market_subscribe_addr
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        com.dalverix.android.common.jumper.AccessJumper.innerJumpBySchema(main, "zdgj://optionSubscribe");
        ShadowLooper.idleMainLooper();
        assertEquals(servers.liveUrl() + "page/subscribe/mobileGuide.html", org.robolectric.Shadows
                .shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("url"));

        // At this point the latest dialog is expected to be the privacy dialog.
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertNotNull(privacy);
        assertTrue(privacy.isShowing());
        // 隐私政策链接：字典里带参数(其一有转义)的地址原样整个打开
        android.widget.TextView link = privacy.findViewById(com.dalverix.android.common.R.id.alt_privacy_policy_content);
        android.text.Spanned text = (android.text.Spanned) link.getText();
        // Calls the first ClickableSpan on the link text directly, the same handler a tap on the
        // link would reach.
        text.getSpans(0, text.length(), android.text.style.ClickableSpan.class)[0].onClick(link);
        ShadowLooper.idleMainLooper();
        assertEquals(servers.liveUrl() + "page/privacy.html?rev=7&name=A%26B&lang=en", org.robolectric.Shadows
                .shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("url"));
        privacy.findViewById(com.dalverix.android.common.R.id.access_dialog_layout_confirm).performClick();
        ShadowLooper.idleMainLooper();
        // Confirming must store the consent flag.
        assertTrue(SharePrefUtil.getBoolean(main, "privacy_policy_agreed", false));

        // 之后的启动任务：没有交易登录时弹出交易登录框，在框里登录一账户
        assertTrue("trade login dialog", com.drateren.newmtrader.fragment.market.trader.TradeLoginJobTest.waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            if (d != null && d.isShowing() && d.findViewById(R.id.dialog_tradelogin_et_username) == null) {
                boolean open = com.drateren.newmtrader.fragment.market.trader.TradeLoginJobTest.contains(d.getWindow().getDecorView(), "周年庆");
                d.findViewById(open ? com.dalverix.android.common.R.id.access_dialog_layout_confirm// 周年庆："查看"
                        : com.dalverix.android.common.R.id.access_dialog_layout_cancel).performClick();// 其他提示：关闭
            }
            return d != null && d.isShowing() && d.findViewById(R.id.dialog_tradelogin_et_username) != null;
        }));
        // 周年庆"查看"在应用内网页打开活动页，地址的参数都在
        assertEquals(anniversary, org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("url"));
        Dialog login = ShadowDialog.getLatestDialog();
        ((android.widget.EditText) login.findViewById(R.id.dialog_tradelogin_et_username)).setText("U30001");
        ((android.widget.EditText) login.findViewById(R.id.et_password)).setText("333333");
        // The login runs asynchronously, so the test waits for both the unified-login flag and the
        // dialog closing.
        login.findViewById(R.id.btn_login).performClick();
        assertTrue("unified login from the dialog", com.drateren.newmtrader.fragment.market.trader.TradeLoginJobTest
                .waitFor(() -> Global.isUnifiedLogin && !login.isShowing()));
        // Logging out leaves no unified login open once the test ends.
        com.dalverix.android.common.socketserver.trader.unifiedaccount.UnifiedTraderDataFeedFactory.getInstances(main).loginOut();
    }
}
