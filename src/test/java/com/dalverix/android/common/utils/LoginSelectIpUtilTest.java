/*
 * Tests server choice at login. initFutureSpinner fills a spinner with the servers of one kind
 * from Global.serverListMap, puts the saved one first and writes the chosen host:port to the
 * matching Global field. A separate test checks that the news feed moves from a dead saved address
 * to a reachable listed one. setUp replaces the shared server map with two FutureTrade entries and
 * one StockTrade entry before each test.
 */
package com.dalverix.android.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.Spinner;

import com.dalverix.android.common.base.Global;
import com.dalverix.android.common.base.TestBaseApp;
import com.dalverix.android.common.businessmodel.http.entity.ServerListEntity;
import com.dalverix.android.common.socketserver.news.NewsDataFeed;
import com.dalverix.android.common.socketserver.news.NewsDataFeedFactory;
import com.drateren.stubserver.StubServers;

import java.net.ServerSocket;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * J35 选择交易站点：下拉框列出 FutureTrade 站点，上次用过的排在第一，选中后写入 Global.gBestIpFutureTrade；
 * 保存的站点连不上时按站点表换到能连上的站点。
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApp.class)
public class LoginSelectIpUtilTest {

    private Activity activity;

    /**
     * Builds a server entry. The tests expect the spinner to show serverNameZh and the stored
     * address to be host:port.
     */
    private static ServerListEntity server(String name, String zh, String host, String port) {
        ServerListEntity e = new ServerListEntity();
        e.serverName = name;
        e.serverNameZh = zh;
        e.host = host;
        e.port = port;
        return e;
    }

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // serverListMap is static, so it is cleared to drop entries left by other tests, including
        // the Message entries one test adds.
        Global.serverListMap.clear();
        Global.serverListMap.put("FutureTrade1", server("FutureTrade", "香港站点(HK)", "127.0.0.1", "7001"));
        Global.serverListMap.put("FutureTrade2", server("FutureTrade", "上海站点(SH)", "127.0.0.1", "7002"));
        Global.serverListMap.put("StockTrade1", server("StockTrade", "证券站点", "127.0.0.1", "7101"));
    }

    @Test
    public void lastUsedServerComesFirstAndSelectionIsStored() {
        Global.gBestIpFutureTrade = "127.0.0.1:7002";
        Spinner spinner = new Spinner(activity);
        // Type 1 lists only the FutureTrade entries, so the adapter holds 2 of the 3 entries.
        LoginSelectIpUtil.Companion.initFutureSpinner(spinner, activity, 1);
        assertEquals(2, spinner.getAdapter().getCount());
        assertEquals("上海站点(SH)", spinner.getAdapter().getItem(0));
        // The saved 7002 entry is also the current entry held in the companion.
        assertEquals("7002", LoginSelectIpUtil.Companion.getMServerListEntity().port);

        spinner.setSelection(1);
        // The listener is called by hand with position 1, and the main looper is drained so
        // anything it posts runs before the check. Position 1 is the 7001 entry, because 7002
        // moved to the top.
        spinner.getOnItemSelectedListener().onItemSelected(spinner, null, 1, 1);
        ShadowLooper.idleMainLooper();
        assertEquals("127.0.0.1:7001", Global.gBestIpFutureTrade);
    }

    @Test
    public void deadSavedServerSwitchesToTheReachableListedOne() throws Exception {
        int closedPort;
        // Binding port 0 lets the system pick a free port. Closing it at once leaves a port with
        // nothing listening.
        try (ServerSocket probe = new ServerSocket(0)) {
            closedPort = probe.getLocalPort();
        }
        StubServers servers = StubServers.start();
        NewsDataFeed feed = NewsDataFeedFactory.getInstances();
        try {
            String reachable = StubServers.HOST + ":" + servers.newsPort();
            // Two Message entries: the stub news server and the closed port, which is also set
            // below as the last saved address.
            Global.serverListMap.put("Message1", server("Message", "消息站点1", StubServers.HOST, "" + servers.newsPort()));
            Global.serverListMap.put("Message2", server("Message", "消息站点2", StubServers.HOST, "" + closedPort));
            Global.gReconnectCountMessage = 1;
            Global.gBestIpMessage = StubServers.HOST + ":" + closedPort;// 上次保存的站点已关闭
            Global.notificationAccount = "F10001";
            feed.stop();
            feed.start();
            // Waits up to 15 s for the stub news server to see F10001 log in, then checks that the
            // saved address was replaced by the reachable one.
            long end = System.currentTimeMillis() + 15000;
            while (!servers.news().loggedInAccounts().contains("F10001") && System.currentTimeMillis() < end) {
                Thread.sleep(50);
            }
            assertEquals(reachable, Global.gBestIpMessage);
            assertTrue(servers.news().loggedInAccounts().contains("F10001"));
        } finally {
            feed.stop();
            servers.stop();
        }
    }

    @Test
    public void stockServersFillTheSpinnerForType2() {
        Global.gBestIpStockTrade = "";
        Spinner spinner = new Spinner(activity);
        LoginSelectIpUtil.Companion.initFutureSpinner(spinner, activity, 2);
        assertEquals(1, spinner.getAdapter().getCount());
        spinner.getOnItemSelectedListener().onItemSelected(spinner, null, 0, 0);
        assertEquals("127.0.0.1:7101", Global.gBestIpStockTrade);
    }

    @Test
    public void noServerOfTheKindLeavesNoSelection() {
        Spinner spinner = new Spinner(activity);
        // The map has no entry of kind 3, so the adapter is expected to be empty and no current
        // entry to remain.
        LoginSelectIpUtil.Companion.initFutureSpinner(spinner, activity, 3);
        assertEquals(0, spinner.getAdapter().getCount());
        assertNull(LoginSelectIpUtil.Companion.getMServerListEntity());
    }
}
