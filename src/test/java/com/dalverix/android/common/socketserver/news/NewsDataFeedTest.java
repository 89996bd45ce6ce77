/*
 * Starts the news feed against a local news server from StubServers and waits for it to log in
 * with the notification account. It then pushes one system message and checks both the observer
 * callback and the stored NotificationDao row. The feed comes from its factory as a shared
 * instance and is stopped again at the end.
 */
package com.dalverix.android.common.socketserver.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.dalverix.android.common.base.Constant;
import com.dalverix.android.common.base.Global;
import com.dalverix.android.common.businessmodel.db.NotificationBean;
import com.dalverix.android.common.db.beandao.NotificationDao;
import com.dalverix.android.common.db.manager.AccessDbManager;
import com.drateren.stubserver.NewsServer;
import com.drateren.stubserver.StubServers;
import com.tencent.mmkv.MMKV;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job J04: the news feed connects to the saved message address (the stand-in news server), logs in (LOGIN001) and stores a pushed SNDMSG01
 * system message in NotificationDao; its observers get the NotificationBean.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsDataFeedTest {

    @Test
    public void storesAndReportsAPushedMessage() throws Exception {
        MMKV.initialize(RuntimeEnvironment.getApplication());// as BaseApp does; the read-message list is kept there
        StubServers servers = StubServers.start();
        try {
            // The address is host and port in one string.
            Global.gBestIpMessage = StubServers.HOST + ":" + servers.newsPort();
            Global.notificationAccount = "F3001";
            Global.isShowNotification = true;
            NewsDataFeed feed = NewsDataFeedFactory.getInstances();
            BlockingQueue<Object> seen = new LinkedBlockingQueue<>();
            // The observer only queues what it receives, and offer on an unbounded
            // LinkedBlockingQueue never blocks, so the test can wait on the queue.
            feed.addObserver((o, arg) -> seen.offer(arg));
            feed.stop();// the Application may have started it with the default address
            feed.start();
            long end = System.currentTimeMillis() + 15000;
            // Polls for up to 15 s for the login; the assert below reports a failure if the login
            // never arrives.
            while (!servers.news().loggedInAccounts().contains("F3001") && System.currentTimeMillis() < end) {
                Thread.sleep(50);
            }
            assertTrue(servers.news().loggedInAccounts().contains("F3001"));// LOGIN001 with the account

            NewsServer.Message push = new NewsServer.Message();
            push.msgType = Constant.SYSTEM;
            push.msgId = "M9001";
            push.title = "风险提示";
            push.detail = "保证金不足提醒";
            push.account = "F3001";
            push.expireTime = "2099-12-31 23:59:59";
            assertEquals(1, servers.pushNews(push));

            // poll waits up to 15 s and returns null on timeout, which assertNotNull turns into a
            // failure.
            Object arg = seen.poll(15, TimeUnit.SECONDS);
            assertNotNull(arg);
            assertEquals("M9001", ((NotificationBean) arg).getMsgID());
            // A lookup by message id must find exactly one row, so the push is stored once and not
            // twice.
            List<NotificationBean> stored = AccessDbManager.create(NotificationDao.class).getSelectList("M9001");
            assertEquals(1, stored.size());
            assertEquals("风险提示", stored.get(0).getMsgTitle());
            // Stopped inside try so the feed lets go of the server before the finally block stops
            // it.
            feed.stop();
        } finally {
            servers.stop();
        }
    }
}
