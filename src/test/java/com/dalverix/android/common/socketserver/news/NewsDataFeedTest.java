package com.dalverix.android.common.socketserver.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.dalverix.android.common.base.Constant;
import com.dalverix.android.common.base.Global;
import com.dalverix.android.common.business.encrypt.Base64;
import com.dalverix.android.common.businessmodel.db.NotificationBean;
import com.dalverix.android.common.db.beandao.NotificationDao;
import com.dalverix.android.common.db.manager.AccessDbManager;
import com.dalverix.android.common.socketserver.FakeTradePeer;
import com.drateren.beans.NetInfo;
import com.tencent.mmkv.MMKV;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job J04: the news feed connects to the saved message address, logs in (LOGIN001) and stores a pushed SNDMSG01
 * system message in NotificationDao; its observers get the NotificationBean.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsDataFeedTest {

    @Test
    public void storesAndReportsAPushedMessage() throws Exception {
        MMKV.initialize(RuntimeEnvironment.getApplication());// as BaseApp does; the read-message list is kept there
        try (FakeTradePeer peer = new FakeTradePeer()) {
            Global.gBestIpMessage = peer.address();
            Global.notificationAccount = "F3001";
            Global.isShowNotification = true;
            NewsDataFeed feed = NewsDataFeedFactory.getInstances();
            BlockingQueue<Object> seen = new LinkedBlockingQueue<>();
            feed.addObserver((o, arg) -> seen.offer(arg));
            feed.stop();// the Application may have started it with the default address
            feed.start();
            peer.accept();
            NetInfo login = peer.readUntil("LOGIN001");
            assertEquals("F3001", login.accountNo);

            String detail = Base64.encode("保证金不足提醒".getBytes(StandardCharsets.UTF_8));
            NetInfo push = new NetInfo();
            push.code = "SNDMSG01";
            push.accountNo = "F3001";
            push.infoT = Constant.SYSTEM + "@2026-12-16 09:30:00@M9001@风险提示@7@" + detail
                    + "@0@0@0@-@-@A@2099-12-31 23:59:59";
            peer.write(push);

            Object arg = seen.poll(15, TimeUnit.SECONDS);
            assertNotNull(arg);
            assertEquals("M9001", ((NotificationBean) arg).getMsgID());
            List<NotificationBean> stored = AccessDbManager.create(NotificationDao.class).getSelectList("M9001");
            assertEquals(1, stored.size());
            assertEquals("风险提示", stored.get(0).getMsgTitle());
            feed.stop();
        }
    }
}
