package com.drateren.newmtrader.activity.trigger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.dalverix.android.common.base.AppManager;
import com.dalverix.android.common.base.Global;
import com.dalverix.android.common.socketserver.trader.future.interfuture.TraderDataFeed;
import com.dalverix.android.common.socketserver.trader.future.interfuture.TraderDataFeedFactory;
import com.dalverix.android.common.tag.TraderTag;
import com.drateren.beans.ConditionDelRequestInfo;
import com.drateren.beans.ConditionParamInfo;
import com.drateren.beans.TriggerPreactionInfo;
import com.drateren.newmtrader.R;
import com.drateren.stubserver.StubServers;
import com.drateren.stubserver.TradeBook;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * J18 条件单列表（TriggerShowActivity）：国际期货账户登录替身服务器，提交"条件满足时下单"(CL) 与
 * "条件满足时撤单"(GC) 两张条件单；未触发页两张都显示，按种类、按品种筛选各剩一张；删除要点两次，删后列表只剩一张；
 * 删除不存在的单号得到"条件单不存在"。
 */
@RunWith(RobolectricTestRunner.class)
public class ConditionOrderJobTest {

    private StubServers servers;
    private TraderDataFeed feed;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        servers = StubServers.start();
        servers.applySettings(context);
        Global.gBestIpFutureTrade = null;
        Global.temp_gTraderIp = null;
        Global.temp_gTraderPort = null;
        Global.gTraderIp = StubServers.HOST;
        Global.gTraderPort = String.valueOf(servers.tradePort());
        Global.isMoniAccount = false;
        Global.isLogin = false;
        Global.userAccount = "F10001";
        Global.userPassWd = "111111";
        Global.triggerListTimeType = -1;
        feed = TraderDataFeedFactory.getInstances(context);
    }

    @After
    public void tearDown() {
        AppManager.getInstance().popAllActivity();
        feed.stop();
        Global.isLogin = false;
        servers.stop();
    }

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

    /** TriggerAddActivity 提交的形式：明细 + 一组价格条件（最新价 >= 价格） */
    private static TriggerPreactionInfo condition(String triggerType, String contract, String price) {
        TriggerPreactionInfo info = new TriggerPreactionInfo();
        info.preactionDetailInfo.FTriggerType = triggerType;
        info.preactionDetailInfo.FClientSystemNo = "TJM" + contract;
        info.preactionDetailInfo.FAccountNo = "F10001";
        info.preactionDetailInfo.FExchangeNo = "CME";
        info.preactionDetailInfo.FContractNo = contract;
        info.preactionDetailInfo.FDirect = "1";
        info.preactionDetailInfo.FOrderType = "1";
        info.preactionDetailInfo.FOrderPrice = price;
        info.preactionDetailInfo.FOrderVol = "1";
        info.preactionDetailInfo.FIsValid = "1";
        ConditionParamInfo param = new ConditionParamInfo();
        param.FGroupID = "1";
        param.FPermitID = "1";
        param.FParam1 = "CME," + contract;
        param.FParam2 = "1";
        param.FParam3 = "1";
        param.FParam4 = price;
        param.FIsValid = "1";
        List<ConditionParamInfo> group = new ArrayList<>();
        group.add(param);
        info.groupMap.put("1", group);
        return info;
    }

    private static int shown(TriggerShowActivity activity) {
        // 列表页在应答后延时 0.5 s 重取
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        return activity.getList().size();
    }

    private static void select(Spinner spinner, int position) {
        spinner.setSelection(position);
        spinner.getOnItemSelectedListener().onItemSelected(spinner, null, position, position);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void listFilterAndDelete() throws Exception {
        feed.stop();
        feed.start(false);
        waitFor("futures login", () -> Global.isLogin);
        feed.sendNewConditionOrderInfo(condition("0", "CL2502", "80"), "F10001");
        feed.sendNewConditionOrderInfo(condition("1", "GC2502", "2700"), "F10001");
        TradeBook.Account account = servers.book().get("F10001");
        waitFor("two condition orders", () -> account.conditions.size() == 2
                && feed.getUnTriggerNewConditionInfoList().size() == 2);

        TriggerShowActivity activity = Robolectric.buildActivity(TriggerShowActivity.class).setup().get();
        waitFor("untriggered list", () -> shown(activity) == 2);
        assertTrue(activity.getBinding().nochufa.isChecked());

        // 种类：只看"撤单"类
        select(activity.getBinding().leiXing, 2);
        assertEquals(1, shown(activity));
        assertEquals("1", activity.getList().get(0).preactionDetailInfo.FTriggerType);
        select(activity.getBinding().leiXing, 0);
        assertEquals(2, shown(activity));

        // 品种：CL
        int cl = activity.getChanPingList().indexOf("CL");
        assertTrue(activity.getChanPingList().toString(), cl > 0);
        select(activity.getBinding().chanPing, cl);
        assertEquals(1, shown(activity));
        assertEquals("CL2502", activity.getList().get(0).preactionDetailInfo.FContractNo);

        // 删除这一张：第一次点只变成确认，第二次发送
        RecyclerView rv = activity.getBinding().list;
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        View delete = rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.delete);
        delete.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(2, account.conditions.size());
        delete.performClick();
        waitFor("deleted on the server", () -> account.conditions.size() == 1);
        // 删除应答后列表重取、筛选复位：只剩 GC
        waitFor("list after delete", () -> shown(activity) == 1
                && "GC2502".equals(activity.getList().get(0).preactionDetailInfo.FContractNo));
        assertEquals(0, activity.getBinding().chanPing.getSelectedItemPosition());

        // 删除已不存在的条件单：应答为"条件单不存在"，列表不变
        BlockingQueue<String> delMsgs = new LinkedBlockingQueue<>();
        java.util.Observer delObserver = (o, arg) -> {
            if (arg instanceof TraderTag && ((TraderTag) arg).mType == 339) {
                delMsgs.offer(((TraderTag) arg).CONDITION_ORDER_DEL_MSG);
            }
        };
        feed.addObserver(delObserver);
        ConditionDelRequestInfo gone = new ConditionDelRequestInfo();
        gone.conditionNo = "TJ-none";
        feed.sendDelConditionOrderInfo(gone, "F10001");
        assertEquals(activity.getString(R.string.condition_order_code_not),
                delMsgs.poll(10, TimeUnit.SECONDS));
        feed.deleteObserver(delObserver);
        assertEquals(1, shown(activity));
        activity.finish();
    }
}
