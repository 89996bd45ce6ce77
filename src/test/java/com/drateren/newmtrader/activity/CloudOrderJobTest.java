/*
 * Drives the cloud condition-order screen against StubServers. setUp clears shared trade state,
 * points the Global backend and futures trade addresses at the servers and gets the futures feed.
 * The test then syncs the local contract tables, logs the feed in, submits two condition orders
 * through it and only then opens CloudOrderActivity. From there it moves the market with
 * servers.trade and clicks rows, waiting each time until both fragment lists and the server's
 * TradeBook account agree. Global fields and the feed are shared by the whole process, so tearDown
 * closes every activity, stops the feed and servers and clears isLogin.
 */
package com.drateren.newmtrader.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dalverix.android.common.base.AppManager;
import com.dalverix.android.common.base.Global;
import com.dalverix.android.common.db.ReqSqliteDataUtil;
import com.dalverix.android.common.socketserver.trader.future.interfuture.TraderDataFeed;
import com.dalverix.android.common.socketserver.trader.future.interfuture.TraderDataFeedFactory;
import com.drateren.beans.ConditionResponseInfo;
import com.drateren.beans.OrderResponseInfo;
import com.drateren.newmtrader.R;
import com.drateren.newmtrader.fragment.cloudorder.CloudOrderNotTouchFragment;
import com.drateren.newmtrader.fragment.cloudorder.CloudOrderTouchedFragment;
import com.drateren.newmtrader.fragment.market.trader.TradeLoginJobTest;
import com.drateren.stubserver.StubServers;
import com.drateren.stubserver.TradeBook;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

/**
 * J19 云条件单（CloudOrderActivity）：国际期货账户登录替身服务器后，提交的两张云条件单显示在"未触发"页；
 * 行情达到触发价的一张下单并移到"已触发"页；未触发的一张点两次删除后消失；已触发的一张重新提交后回到"未触发"页。
 */
@RunWith(RobolectricTestRunner.class)
public class CloudOrderJobTest {

    /**
     * Started fresh in setUp and stopped in tearDown; its book() holds the account state the
     * assertions read.
     */
    private StubServers servers;
    /**
     * Feed returned by TraderDataFeedFactory for the application context; setUp fetches it, the
     * test restarts it to log in, tearDown stops it.
     */
    private TraderDataFeed feed;

    @Before
    public void setUp() {
        // Runs first so values left by earlier tests are cleared before the Global fields below
        // are set.
        TradeLoginJobTest.resetTradeState();
        Context context = RuntimeEnvironment.getApplication();
        servers = StubServers.start();
        servers.applySettings(context);
        Global.gBestIpMobileBackgroundServer = servers.backendUrl();
        // The best-address and temporary address fields are cleared so no value from an earlier
        // test sits beside the host and port set just below.
        Global.gBestIpFutureTrade = null;
        Global.temp_gTraderIp = null;
        Global.temp_gTraderPort = null;
        Global.gTraderIp = StubServers.HOST;
        Global.gTraderPort = String.valueOf(servers.tradePort());
        // A real (not simulated) account that starts logged out, so the test can wait for isLogin
        // to turn true.
        Global.isMoniAccount = false;
        Global.isLogin = false;
        // These credentials must match account F10001, which the test later reads from
        // servers.book().
        Global.userAccount = "F10001";
        Global.userPassWd = "111111";
        feed = TraderDataFeedFactory.getInstances(context);
    }

    @After
    public void tearDown() {
        AppManager.getInstance().popAllActivity();
        feed.stop();
        Global.isLogin = false;
        servers.stop();
    }

    /**
     * Polls ok for up to 15 s, idling the main looper and sleeping 50 ms between checks so that
     * work posted to the UI thread gets run; on timeout it throws an AssertionError that names
     * what.
     */
    private static void waitFor(String what, BooleanSupplier ok) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!ok.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
    }

    /**
     * Builds a CME CL2502 order whose trigger price and order price are both triggerPrice and
     * whose local number is derived from it, e.g. "71" gives tjLocalNo "TJM71". The test pairs
     * compare "1" with 71, which a last price of 71.5 triggers, and "2" with 60, which stays
     * untriggered.
     */
    private static ConditionResponseInfo cloudOrder(String compare, String triggerPrice) {
        ConditionResponseInfo c = new ConditionResponseInfo();
        c.tjLocalNo = "TJM" + triggerPrice;
        c.exchangeNo = "CME";
        c.contractNo = "CL2502";
        c.tjTriggerMethod = "1";
        c.tjTriggerCondition = "1";
        c.tjTriggerCompare = compare;
        c.tjTriggerPrice = triggerPrice;
        c.tjOrderDirect = "1";
        c.tjOrderType = "1";
        c.tjOrderPrice = triggerPrice;
        c.tjOrderQuentity = "1";
        c.tjOrderValidate = "1";
        return c;
    }

    /**
     * requireView throws if the fragment's view has not been created yet.
     */
    private static RecyclerView rows(Fragment page) {
        return page.requireView().findViewById(R.id.rv_view);
    }

    /**
     * RecyclerView binds view holders only during a layout pass, so the list is measured and laid
     * out at 1080x4000 first; if position i is still not bound, the holder is null and .itemView
     * throws.
     */
    private static View row(Fragment page, int i) {
        RecyclerView rv = rows(page);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    @Test
    public void listTriggerDeleteAndResubmit() throws Exception {
        ReqSqliteDataUtil tables = ReqSqliteDataUtil.getInstance(RuntimeEnvironment.getApplication());
        tables.initView();
        tables.requestSqliteData();// 如启动时同步合约表(修改页在本地表里找合约)
        // The next steps rely on the synced tables, so the test blocks until isReqFinished is set.
        waitFor("contract tables", () -> tables.isReqFinished);
        // Restarting the feed makes it connect with the addresses and credentials that setUp wrote
        // into Global.
        feed.stop();
        feed.start(false);
        waitFor("futures login", () -> Global.isLogin);
        feed.sendConditionOrderInfo(cloudOrder("1", "71"), "F10001");
        feed.sendConditionOrderInfo(cloudOrder("2", "60"), "F10001");
        // Live account object from the server's book; its conditions and orders are re-read inside
        // later waits.
        TradeBook.Account account = servers.book().get("F10001");
        waitFor("two cloud orders on the server", () -> account.conditions.size() == 2);

        CloudOrderActivity activity = Robolectric.buildActivity(CloudOrderActivity.class).setup().get();
        CloudOrderNotTouchFragment untriggered = null;
        CloudOrderTouchedFragment triggered = null;
        // The two list pages are told apart by fragment class.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof CloudOrderTouchedFragment) {
                triggered = (CloudOrderTouchedFragment) f;
            } else if (f instanceof CloudOrderNotTouchFragment) {
                untriggered = (CloudOrderNotTouchFragment) f;
            }
        }
        // Copied into effectively final locals so the lambdas below can capture them.
        CloudOrderNotTouchFragment notTouch = untriggered;
        CloudOrderTouchedFragment touched = triggered;
        waitFor("untriggered list", () -> rows(notTouch).getAdapter().getItemCount() == 2);
        assertEquals(0, rows(touched).getAdapter().getItemCount());

        // 最新价涨到 71.5：">= 71" 的一张触发并下单
        servers.trade("CME", "CL2502", 71.5, 1);
        waitFor("triggered list", () -> rows(touched).getAdapter().getItemCount() == 1
                && rows(notTouch).getAdapter().getItemCount() == 1);
        // Scans every order on the server for a CL2502 buy (buySale "1"); |= keeps true once any
        // order matches.
        boolean ordered = false;
        for (OrderResponseInfo o : account.orders.values()) {
            ordered |= "CL2502".equals(o.code) && "1".equals(o.buySale);
        }
        assertTrue(ordered);
        assertEquals("已触发", ((android.widget.TextView) row(touched, 0).findViewById(R.id.tv_content_result)).getText().toString());

        // 删除未触发的一张：第一次点只改按钮文字，第二次才发送
        View open = row(notTouch, 0);
        open.performClick();
        open.findViewById(R.id.btn_delete).performClick();
        ShadowLooper.idleMainLooper();
        // Right after the first delete click the server still holds both conditions, which shows
        // that this click did not send a request.
        assertEquals(2, account.conditions.size());
        open.findViewById(R.id.btn_delete).performClick();
        waitFor("deleted", () -> rows(notTouch).getAdapter().getItemCount() == 0);
        assertEquals(1, account.conditions.size());

        // 已触发的一张重新提交：成为新的未触发单
        row(touched, 0).findViewById(R.id.btn_add).performClick();
        waitFor("resubmitted", () -> account.conditions.size() == 2
                && rows(notTouch).getAdapter().getItemCount() == 1);

        // 修改它为 4 手：创建时间不变
        View resubmitted = row(notTouch, 0);
        // Creation time is saved so that after the edit the test can check that it did not change.
        String created = ((TextView) resubmitted.findViewById(R.id.tv_content_createtime)).getText().toString();
        resubmitted.performClick();
        resubmitted.findViewById(R.id.btn_modify).performClick();
        // The modify click starts CloudOrderAddActivity; the test builds it from the intent that
        // was recorded.
        CloudOrderAddActivity edit = Robolectric.buildActivity(CloudOrderAddActivity.class,
                Shadows.shadowOf(activity).getNextStartedActivity()).setup().get();
        ((EditText) edit.findViewById(R.id.et_quantity)).setText("4");
        edit.findViewById(R.id.btn_submit).performClick();
        waitFor("modified", () -> edit.isFinishing() && ((TextView) row(notTouch, 0).findViewById(R.id.tv_content_order))
                .getText().toString().contains(",4"));
        // The edit replaces the order rather than adding one: the server count stays at 2.
        assertEquals(2, account.conditions.size());
        assertEquals(created, ((TextView) row(notTouch, 0).findViewById(R.id.tv_content_createtime)).getText().toString());
        activity.finish();
    }
}
