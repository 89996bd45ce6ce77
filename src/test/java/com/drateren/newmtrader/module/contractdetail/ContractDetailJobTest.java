package com.drateren.newmtrader.module.contractdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dalverix.android.common.base.Global;
import com.dalverix.android.common.base.TestBaseApp;
import com.dalverix.android.common.businessmodel.beans.ContractInfo;
import com.dalverix.android.common.db.ReqSqliteDataUtil;
import com.dalverix.android.common.db.beandao.FuturesDao;
import com.dalverix.android.common.db.manager.AccessDbManager;
import com.dalverix.android.common.http.RetrofitGenerator;
import com.dalverix.android.common.socketserver.chart.MarketDataForAly;
import com.dalverix.android.common.socketserver.chart.future.interfuture.ChartsDataFeedFactory;
import com.dalverix.android.common.socketserver.chart.future.interfuture.ChartsDateFeed;
import com.dalverix.android.common.socketserver.market.future.interfuture.MarketDataFeed;
import com.dalverix.android.common.socketserver.market.future.interfuture.MarketDataFeedFactory;
import com.dalverix.android.common.utils.InternalStorageUtil;
import com.drateren.beans.MarketConst;
import com.drateren.newmtrader.R;
import com.drateren.stubserver.MarketServer;
import com.drateren.stubserver.StubServers;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * J25 合约详情：表头显示合约与实时行情（行情服务器推送），分时图向图表服务器要当日分时，上一个/下一个合约切换。
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApp.class)
public class ContractDetailJobTest {

    private StubServers servers;
    private Context context;

    private static void resetRetrofitGenerator() throws IllegalAccessException {
        for (Field field : RetrofitGenerator.class.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
                field.setAccessible(true);
                field.set(null, null);
            }
        }
    }

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        servers = StubServers.start();
        servers.applySettings(context);
        ARouter.init(RuntimeEnvironment.getApplication());
        Global.gBestIpMobileBackgroundServer = servers.backendUrl();
        Global.gMarketIp = StubServers.HOST;
        Global.gMarketPort = String.valueOf(servers.marketPort());
        Global.contractMarketMap.clear();
        Global.reqMarketMyScollList.clear();
        Global.gMarketMinute = null;
        Global.gTimeCycle = MarketConst.TIME;
        Global.lstDstInfo = null;
        Global.lstTradeTimeInfo = null;
        resetRetrofitGenerator();
        ReqSqliteDataUtil util = ReqSqliteDataUtil.getInstance(context);
        util.initView();
        util.requestSqliteData();
        assertTrue(waitFor(() -> util.isReqFinished));
        // 交易时间表（App 存在内部存储里）
        InternalStorageUtil.write(context, "DstInfo", "<DstInfos><DstInfo exchangeNo=\"OTHER\" commodityNo=\"\" beginDate=\"20000101\" endDate=\"20000102\" offset=\"-60\"/></DstInfos>");
        InternalStorageUtil.write(context, "TradeTimeInfo", "<TradeTimeInfos><TradeTimeInfo exchangeNo=\"CME\" commodityNo=\"GC\" stage=\"a\" open=\"0000\" close=\"2359\" isNextDay=\"0\"/><TradeTimeInfo exchangeNo=\"CME\" commodityNo=\"CL\" stage=\"a\" open=\"0000\" close=\"2359\" isNextDay=\"0\"/></TradeTimeInfos>");
    }

    @After
    public void tearDown() throws Exception {
        MarketDataFeedFactory.getInstances().stop();
        ChartsDataFeedFactory.getInstances().stop();
        servers.stop();
        resetRetrofitGenerator();
    }

    private static <T> T waitFor(Callable<T> c) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        T v = c.call();
        while ((v == null || Boolean.FALSE.equals(v)) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            v = c.call();
        }
        return v;
    }

    private static ContractInfo contract(String code) {
        for (ContractInfo c : AccessDbManager.create(FuturesDao.class).getSearchGlobalFuturesList(code, true, "00")) {
            if (code.equals(c.getContractNo())) {
                return c;
            }
        }
        throw new AssertionError("no contract " + code);
    }

    private static void layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    @Test
    public void headerQuoteMinuteChartAndContractSwitch() throws Exception {
        MarketDataFeed quotes = MarketDataFeedFactory.getInstances();
        quotes.stop();
        quotes.start();
        ChartsDateFeed chart = ChartsDataFeedFactory.getInstances();
        chart.stop();
        chart.start();
        assertTrue(waitFor(() -> quotes.isConnected() && chart.isConnected()));

        Global.gContractInfoList.clear();
        Global.gContractInfoList.add(contract("GC2502"));
        Global.gContractInfoList.add(contract("CL2502"));
        Global.gContractInfoIndex = 0;
        ActivityController<ContractDetail3Activity> controller = Robolectric.buildActivity(ContractDetail3Activity.class).setup();
        ContractDetail3Activity detail = controller.get();
        View root = detail.getWindow().getDecorView();
        layout(root);
        shadowOf(Looper.getMainLooper()).idle();

        TextView code = detail.findViewById(R.id.tv_code2);
        assertEquals("GC2502", code.getText().toString());
        assertEquals("黄金2502", ((TextView) detail.findViewById(R.id.tv_name)).getText().toString());

        // 订阅了当前合约；行情服务器的成交推到表头
        assertNotNull(waitFor(() -> Global.contractMarketMap.get("CMEGC2502")));
        MarketServer.Contract gc = servers.market().get("CME", "GC2502");
        servers.trade("CME", "GC2502", gc.last + 3, 2);
        String price = String.format(Locale.US, "%.1f", gc.last);
        TextView current = waitFor(() -> {
            layout(root);
            TextView tv = detail.findViewById(R.id.tv_currprice);
            return tv != null && price.equals(tv.getText().toString()) ? tv : null;
        });
        assertNotNull("header price " + price + " shown " + (detail.findViewById(R.id.tv_currprice) == null ? null
                : ((TextView) detail.findViewById(R.id.tv_currprice)).getText()), current);

        // 分时图：向图表服务器要当日分时并缓存
        List<List<MarketDataForAly>> minutes = waitFor(() -> {
            layout(root);
            return Global.gMarketMinute == null ? null
                    : Global.gMarketMinute.getMinuteLineDataMap("CME" + "GC2502" + MarketConst.TIME);
        });
        assertNotNull(minutes);
        assertTrue(minutes.get(0).size() > 0);

        // 下一个 / 上一个合约（循环）
        detail.findViewById(R.id.rl_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("CL2502", code.getText().toString());
        assertEquals(1, Global.gContractInfoIndex);
        assertNotNull(waitFor(() -> Global.contractMarketMap.get("CMECL2502")));
        detail.findViewById(R.id.rl_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("GC2502", code.getText().toString());
        detail.findViewById(R.id.rl_prev).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("CL2502", code.getText().toString());
        // 只有一个合约时不切换
        Global.gContractInfoList.remove(0);
        Global.gContractInfoIndex = 0;
        detail.findViewById(R.id.rl_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("CL2502", code.getText().toString());
        controller.pause().stop().destroy();
    }
}
