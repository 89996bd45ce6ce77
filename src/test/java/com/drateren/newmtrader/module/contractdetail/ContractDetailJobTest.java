/*
 * Exercises the contract detail screen against stub market, chart and HTTP servers. It covers
 * header quotes, order-book levels, the tick list and minute chart, next/previous contract
 * switching, the header's expanded actions, the F10 web pages and adding to the watchlist. setUp
 * points the globals at the stubs, clears the quote caches, resets RetrofitGenerator's static
 * state by reflection and loads the local dictionary database, waiting until that finishes. Each
 * test starts only the feeds it needs, opens ContractDetail3Activity on a contract list held in
 * Global, and moves prices with servers.trade. Robolectric does no layout here, so the helpers
 * measure and lay out the decor view before they read recycler rows.
 */
package com.drateren.newmtrader.module.contractdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import androidx.fragment.app.Fragment;
import com.dalverix.android.common.db.beandao.OptionalGroupDao;
import com.dalverix.android.common.utils.ArithDecimal;
import com.drateren.newmtrader.fragment.market.trader.TradeLoginJobTest;
import com.drateren.newmtrader.activity.OptionActivity2;
import com.drateren.newmtrader.activity.Turbine2Activity;
import com.dalverix.android.common.businessmodel.db.OptionalGroupBean;
import com.dalverix.android.common.socketserver.market.stock.interstock.StockMarketDataFeed;
import com.dalverix.android.common.socketserver.market.stock.interstock.StockMarketDataFeedFactory;
import com.dalverix.android.common.socketserver.market.stock.interstock.StockDelayMarketDataFeed;
import com.dalverix.android.common.socketserver.market.stock.interstock.StockDelayMarketDataFeedFactory;
import com.elvilio.jsbridge.WVJBWebView;
import com.anwen.android.widget.magicindicator.MagicIndicator;
import com.anwen.android.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import org.json.JSONObject;
import java.util.Map;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.dalverix.android.common.activity.MyWebViewActivity;
import com.dalverix.android.common.business.market.MarketUtils;
import com.dalverix.android.common.business.remind.RemindUtils;
import com.dalverix.android.common.jumper.PushJumpPageReader;
import com.dalverix.android.service.bridge.jumppage.OptionSubscribeJumpPage;
import com.dalverix.android.common.socketserver.trader.future.interfuture.TraderDataFeed;
import com.dalverix.android.common.socketserver.trader.future.interfuture.TraderDataFeedFactory;
import com.drateren.newmtrader.activity.TraderLoginActivity;
import com.drateren.stubserver.TradeBook;
import org.robolectric.shadows.ShadowAlertDialog;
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
import com.dalverix.android.common.http.BaseUrl;
import com.dalverix.android.common.http.RetrofitGenerator;
import com.dalverix.android.common.db.beandao.SysDictDao;
import com.dalverix.android.common.socketserver.chart.MarketDataForAly;
import com.dalverix.android.common.socketserver.chart.future.interfuture.ChartsDataFeedFactory;
import com.dalverix.android.common.socketserver.chart.future.interfuture.ChartsDateFeed;
import com.dalverix.android.common.socketserver.market.future.interfuture.MarketDataFeed;
import com.dalverix.android.common.socketserver.market.future.interfuture.MarketDataFeedFactory;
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
 * J25 合约详情：表头显示合约与实时行情（行情服务器推送），分时图向图表服务器要当日分时，上一个/下一个合约切换
 * （港股到期货时融券页的刷新停下），无行情权限提示打开订阅页。
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApp.class)
public class ContractDetailJobTest {

    private StubServers servers;
    private Context context;

    /**
     * Nulls every static, non-final field of RetrofitGenerator, so anything it cached in an
     * earlier test is built again against this test's servers. Final fields are skipped because
     * reflection cannot set a static final field. It runs in both setUp and tearDown.
     */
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
        // The backend URL, market address and port are taken from this test's stubs.
        Global.gBestIpMobileBackgroundServer = servers.backendUrl();
        Global.gMarketIp = StubServers.HOST;
        Global.gMarketPort = String.valueOf(servers.marketPort());
        // Cleared so that waits on contractMarketMap see only the quotes pushed during this test.
        Global.contractMarketMap.clear();
        Global.contractDelayMarketMap.clear();
        Global.reqMarketMyScollList.clear();
        // gMarketMinute starts null, so the minute-chart wait succeeds only after new data is
        // fetched.
        Global.gMarketMinute = null;
        Global.gTimeCycle = MarketConst.TIME;
        Global.lstDstInfo = null;
        Global.lstTradeTimeInfo = null;
        resetRetrofitGenerator();
        // Loads the local dictionary and contract tables. The wait on isReqFinished comes before
        // any contract lookup.
        ReqSqliteDataUtil util = ReqSqliteDataUtil.getInstance(context);
        util.initView();
        util.requestSqliteData();
        assertTrue(waitFor(() -> util.isReqFinished));
    }

    @After
    public void tearDown() throws Exception {
        MarketDataFeedFactory.getInstances().stop();
        ChartsDataFeedFactory.getInstances().stop();
        StockMarketDataFeedFactory.getInstances().stop();
        StockDelayMarketDataFeedFactory.getInstances().stop();
        Global.isHKEXMarket = false;
        TraderDataFeedFactory.getInstances(context).stop();
        Global.isLogin = false;
        Global.userAccount = "";
        servers.stop();
        resetRetrofitGenerator();
    }

    /**
     * Unlike a throwing helper, this one returns its last value. After 15 s that is null or FALSE,
     * so callers wrap it in assertNotNull or assertTrue. It calls c once before idling, then each
     * round drains the main looper and sleeps 50 ms.
     */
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

    /**
     * The search may return several contracts, so it takes the exact contract-number match. It
     * throws an AssertionError when none matches.
     */
    private static ContractInfo contract(String code) {
        for (ContractInfo c : AccessDbManager.create(FuturesDao.class).getSearchGlobalFuturesList(code, true, "00")) {
            if (code.equals(c.getContractNo())) {
                return c;
            }
        }
        throw new AssertionError("no contract " + code);
    }

    /** 详情页从合约列表的第一个打开(列表供"下一个"切换) */
    private static ActivityController<ContractDetail3Activity> open(ContractInfo... contracts) {
        // The list and index are set before the activity is built, because the detail page reads
        // them when it is created. Index 0 opens the first contract.
        Global.gContractInfoList.clear();
        Global.gContractInfoList.addAll(java.util.Arrays.asList(contracts));
        Global.gContractInfoIndex = 0;
        return Robolectric.buildActivity(ContractDetail3Activity.class).setup();
    }

    /**
     * Exact 1080x1920 specs give every view a real size, so recyclers create rows and isShown can
     * be checked.
     */
    private static void layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /** 表头现价显示为 price 时返回它（先重新布局） */
    private static TextView headerPrice(ContractDetail3Activity detail, View root, String price) {
        // Returns the header view only when its text equals price. A null result keeps waitFor
        // polling.
        layout(root);
        TextView tv = detail.findViewById(R.id.tv_currprice);
        return tv != null && price.equals(tv.getText().toString()) ? tv : null;
    }

    @Test
    public void headerQuoteMinuteChartAndContractSwitch() throws Exception {
        MarketDataFeed quotes = MarketDataFeedFactory.getInstances();
        // Restarted so the feed connects to this test's market port.
        quotes.stop();
        quotes.start();
        ChartsDateFeed chart = ChartsDataFeedFactory.getInstances();
        chart.stop();
        chart.start();
        assertTrue(waitFor(() -> quotes.isConnected() && chart.isConnected()));

        ActivityController<ContractDetail3Activity> controller = open(contract("GC2502"), contract("CL2502"));
        ContractDetail3Activity detail = controller.get();
        View root = detail.getWindow().getDecorView();
        layout(root);
        shadowOf(Looper.getMainLooper()).idle();

        TextView code = detail.findViewById(R.id.tv_code2);
        assertEquals("GC2502", code.getText().toString());
        assertEquals("黄金2502", ((TextView) detail.findViewById(R.id.tv_name)).getText().toString());

        // 订阅了当前合约；行情服务器的成交推到表头
        assertNotNull(waitFor(() -> Global.contractMarketMap.get("CMEGC2502")));
        // 分时图的成交明细：打开时向图表服务器要的逐笔；表头已显示成交前的行情
        MarketServer.Contract gc = servers.market().get("CME", "GC2502");
        // Formatted with one decimal, the precision GC is displayed with.
        String before = String.format(Locale.US, "%.1f", gc.last);
        assertTrue(waitFor(() -> {
            layout(root);
            RecyclerView deals = detail.findViewById(R.id.rv_contract_detai);
            TextView tv = detail.findViewById(R.id.tv_currprice);
            return deals != null && deals.getAdapter().getItemCount() > 0 && tv != null && before.equals(tv.getText().toString());
        }));
        // 分时图项出现之前到的行情不算基准（设备上行情不断）：先来一笔，等表头显示它
        servers.trade("CME", "GC2502", Math.rint(gc.last) + 1, 1);
        String primed = String.format(Locale.US, "%.1f", gc.last);
        assertNotNull(waitFor(() -> headerPrice(detail, root, primed)));
        servers.trade("CME", "GC2502", Math.rint(gc.last) + 3, 2);// 整价：明细也按合约的 1 位小数
        String price = String.format(Locale.US, "%.1f", gc.last);
        TextView current = waitFor(() -> headerPrice(detail, root, price));
        assertNotNull("header price " + price + " shown " + (detail.findViewById(R.id.tv_currprice) == null ? null
                : ((TextView) detail.findViewById(R.id.tv_currprice)).getText()), current);
        // 这笔成交加在成交明细末尾
        RecyclerView deals = detail.findViewById(R.id.rv_contract_detai);
        assertTrue(waitFor(() -> {
            // A fresh holder bound to the last adapter position checks the newest tick, however
            // the list is scrolled or laid out.
            RecyclerView.ViewHolder row = deals.getAdapter().createViewHolder(deals, 0);
            deals.getAdapter().bindViewHolder(row, deals.getAdapter().getItemCount() - 1);
            return price.equals(((TextView) row.itemView.findViewById(R.id.tv_price)).getText().toString());// 按合约小数位
        }));
        // 暂停后不经停止就恢复（对话框、分屏失焦）：表头照样随成交更新
        controller.pause().resume();
        servers.trade("CME", "GC2502", Math.rint(gc.last) + 2, 1);
        String resumed = String.format(Locale.US, "%.1f", gc.last);
        assertNotNull(waitFor(() -> headerPrice(detail, root, resumed)));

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
        // IntentActivity 带列表与位置打开：详情页显示该位置的合约
        ContractDetail3Activity.Companion.IntentActivity(null, java.util.Arrays.asList(contract("CL2502"), contract("GC2502")), 1);
        ActivityController<ContractDetail3Activity> opened = Robolectric.buildActivity(ContractDetail3Activity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("GC2502", ((TextView) opened.get().findViewById(R.id.tv_code2)).getText().toString());
        opened.pause().stop().destroy();
    }

    /** 从港股按"下一个"到期货合约：港股的融券页随之销毁，它每 500ms 的刷新也停下，页面照常走下去 */
    @Test
    public void nextFromAnHKStockToAFuturesContractRunsOn() throws Exception {
        MarketDataFeed quotes = MarketDataFeedFactory.getInstances();
        quotes.stop();
        quotes.start();
        assertTrue(waitFor(quotes::isConnected));
        ActivityController<ContractDetail3Activity> controller = open(MarketUtils.getContractInfo("10", "HKEX", "00700.HK"), contract("GC2502"));
        ContractDetail3Activity detail = controller.get();
        View root = detail.getWindow().getDecorView();
        // Waits until the margin page of the stock contract has a view, so the test can later
        // confirm that it was removed.
        Fragment margin = waitFor(() -> {
            layout(root);
            for (Fragment f : detail.getSupportFragmentManager().getFragments()) {
                if (f instanceof MarginStandaloneFragment && f.getView() != null) {
                    return f;
                }
            }
            return null;
        });
        assertNotNull(margin);
        detail.findViewById(R.id.rl_next).performClick();
        assertTrue(waitFor(() -> {// 期货只有行情页：融券页移除
            layout(root);
            return !detail.getSupportFragmentManager().getFragments().contains(margin) && margin.getView() == null;
        }));
        // Reads the private static job map of AccessJobManager by reflection. The margin timer's
        // key is absent only once that refresh was cancelled.
        Field jobs = com.dalverix.android.common.base.AccessJobManager.class.getDeclaredField("scheduledJobs");
        jobs.setAccessible(true);
        assertFalse(((Map<?, ?>) jobs.get(null)).containsKey("timer_margin_detail_market"));
        // 期货合约照常订阅行情
        assertEquals("GC2502", ((TextView) detail.findViewById(R.id.tv_code2)).getText().toString());
        assertNotNull(waitFor(() -> Global.contractMarketMap.get("CMEGC2502")));
        // 页数 4 -> 1 -> 4：指示器的标题随之重建
        CommonNavigator titles = (CommonNavigator) ((MagicIndicator) detail.findViewById(R.id.magicIndicator)).getNavigator();
        // After the switch to futures only page 0 has a title. The next click wraps back to the
        // stock, and page 3's title reappears.
        assertTrue(titles.getPagerTitleView(0) != null && titles.getPagerTitleView(1) == null);
        detail.findViewById(R.id.rl_next).performClick();
        assertTrue(waitFor(() -> titles.getPagerTitleView(3) != null));
        controller.pause().stop().destroy();
    }

    /** 期权链、窝轮列表页的行数 */
    private static int rows(android.app.Activity a) {
        // The decor is laid out before counting, so the recycler has created its rows.
        RecyclerView rv = a.findViewById(R.id.rv_view);
        layout(a.getWindow().getDecorView());
        return rv.getChildCount();
    }

    /** 第 i 档的价格（买盘或卖盘列表） */
    private static TextView level(ContractDetail3Activity a, int listId, int i) {
        RecyclerView rv = a.findViewById(listId);
        // Returns null when the list has fewer than i + 1 rows, which lets callers wait.
        return rv.getChildCount() <= i ? null : rv.getChildAt(i).findViewById(R.id.tv_tenmarket_price);
    }

    /** 表头展开层（盖在窗口最上面） */
    private static View spread(View decor) {
        // The expanded header layer is read as the decor's last child.
        return ((android.view.ViewGroup) decor).getChildAt(((android.view.ViewGroup) decor).getChildCount() - 1);
    }

    /** 盘口信息里名称为 name 的值 */
    private static String info(ContractDetail3Activity a, int name) {
        // Linear search of the quote-info rows by the name string. Returns null if no row has that
        // name.
        RecyclerView rv = a.findViewById(R.id.rv_infomsg);
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            if (a.getString(name).equals(((TextView) row.findViewById(R.id.tv_msg_name)).getText().toString())) {
                return ((TextView) row.findViewById(R.id.tv_msg_value)).getText().toString();
            }
        }
        return null;
    }

    @Test
    public void orderBookTapToPriceF10AndHeaderActions() throws Exception {
        MarketDataFeed quotes = MarketDataFeedFactory.getInstances();
        quotes.stop();
        quotes.start();
        assertTrue(waitFor(quotes::isConnected));
        // Logged out of futures and unified trading, so tapping a price opens the login page.
        Global.isLogin = false;
        Global.isUnifiedLogin = false;
        ActivityController<ContractDetail3Activity> controller = open(MarketUtils.getContractInfo("01", "SHFE", "rb2505"), contract("GC2502"));
        ContractDetail3Activity detail = controller.get();
        View root = detail.getWindow().getDecorView();
        // 国内期货只有 1 档
        assertTrue(waitFor(() -> {
            layout(root);
            return ((RecyclerView) detail.findViewById(R.id.rv_salemarket)).getChildCount() == 1;
        }));
        detail.findViewById(R.id.rl_next).performClick();
        assertNotNull(waitFor(() -> Global.contractMarketMap.get("CMEGC2502")));

        // 国际期货 5 档：卖 k = 最新价 + k 个最小变动价位（行情服务器按成交算）；盘口信息取推送的开高低量
        MarketServer.Contract gc = servers.market().get("CME", "GC2502");
        // The trade at last + tick sets a new last price. The levels are then computed from the
        // updated gc.last. With five levels, sell 5 is last + 5 ticks and buy 5 is last - 5 ticks.
        servers.trade("CME", "GC2502", gc.last + gc.tick, 3);
        String sale5 = String.format(Locale.US, "%.1f", gc.last + 5 * gc.tick);
        assertNotNull(waitFor(() -> {
            layout(root);
            TextView tv = level(detail, R.id.rv_salemarket, 4);
            return tv != null && sale5.equals(tv.getText().toString()) ? tv : null;
        }));
        assertEquals(String.format(Locale.US, "%.1f", gc.last - 5 * gc.tick), level(detail, R.id.rv_buymarket, 4).getText().toString());
        assertEquals(String.valueOf(gc.totalVol), info(detail, R.string.pankou_fillnum));
        assertEquals(String.format(Locale.US, "%.1f", gc.open), info(detail, R.string.pankou_todayopen));

        // 点卖 2 价：未登录期货交易，打开交易登录
        String sale2 = level(detail, R.id.rv_salemarket, 1).getText().toString();
        ((View) level(detail, R.id.rv_salemarket, 1).getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(TraderLoginActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        // 登录后点卖 2 价：点价下单表单的委托价就是该价；买入 1 手成交后盘口信息的持仓随之变化
        Global.userAccount = "F10001";
        Global.userPassWd = "111111";
        TraderDataFeed trader = TraderDataFeedFactory.getInstances(detail);
        // Restarted with F10001's credentials set above, then waits for both the connection and
        // the login flag.
        trader.stop();
        trader.start(false);
        assertTrue(waitFor(() -> trader.isConnrcted() && Global.isLogin));
        ((View) level(detail, R.id.rv_salemarket, 1).getParent()).performClick();
        EditText price = waitFor(() -> {
            EditText et = detail.findViewById(R.id.et_price_onemarket);
            return et != null && sale2.equals(et.getText().toString()) ? et : null;
        });
        assertNotNull(price);
        // Raises the count by one, taps buy and confirms the dialog. The stub book then records a
        // position under CMEGC2502.
        detail.findViewById(R.id.tv_count_add_onemarket).performClick();
        detail.findViewById(R.id.ll_buy_onemarket).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TradeBook.Account account = servers.book().get("F10001");
        assertNotNull(waitFor(() -> account.positions.get("CMEGC2502")));
        // A further trade at the same price makes the market push again. The wait then expects the
        // quote info to show a holding of 1.
        servers.trade("CME", "GC2502", gc.last, 1);
        assertTrue(waitFor(() -> {
            layout(root);
            return "1".equals(info(detail, R.string.title_contract_hold));
        }));

        // 表头展开：预警（填价保存）、行情升级（订阅页）
        detail.findViewById(R.id.ll_flag_down).performClick();
        spread(root).findViewById(R.id.tv_add_detail2_spread_yujing).performClick();
        AlertDialog remind = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        android.view.ViewGroup wrapper = remind.findViewById(R.id.access_dialog_layout_wrapper);
        // The high-price field is the first child of the first child of the dialog's wrapper.
        EditText high = (EditText) ((android.view.ViewGroup) wrapper.getChildAt(0)).getChildAt(0);
        high.setText("2700");
        remind.findViewById(R.id.access_dialog_layout_confirm).performClick();
        assertTrue(RemindUtils.isHave(contract("GC2502")));
        PushJumpPageReader.getInstance().registerJumpPage("optionSubscribe", OptionSubscribeJumpPage.class); // BaseApp 启动时登记
        // Cleared, so the next started activity read is the one opened by the upgrade tap.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        detail.findViewById(R.id.ll_flag_down).performClick();
        spread(root).findViewById(R.id.tv_detail2_spread_member_upgrade).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MyWebViewActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        // 有期权的期货：期权标志，展开后进期权链
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_flag6_down_quan).getVisibility());
        detail.findViewById(R.id.ll_flag_down).performClick();
        spread(root).findViewById(R.id.ll_spread_quan).performClick();
        Intent chain = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OptionActivity2.class.getName(), chain.getComponent().getClassName());
        assertEquals("GC2502", chain.getStringExtra("OPTION"));
        // The option chain page is built from the captured intent, and its list rows are counted.
        assertEquals(2, rows(Robolectric.buildActivity(OptionActivity2.class, chain).setup().get()));// 后台期权表里 GC2502 的购、沽
        controller.pause().stop().destroy();
    }

    /** 第 index 页（行情、融券、财务、简况）上的公司资料页 */
    private static CompanyPropertyFragment page(ContractDetail3Activity a, String fromType) {
        // Matches the fragment by its from_type argument. Returns null until that page is
        // attached.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof CompanyPropertyFragment && fromType.equals(f.getArguments().getString("from_type"))) {
                return (CompanyPropertyFragment) f;
            }
        }
        return null;
    }

    @Test
    public void stockTenLevelsFinancePagesAndWatchlist() throws Exception {
        // Real-time and delayed stock quotes both point at the same stub port.
        Global.gStockMarketIp = StubServers.HOST;
        Global.gStockMarketPort = String.valueOf(servers.marketPort());
        Global.gStockDelayMarketIp = StubServers.HOST;
        Global.gStockDelayMarketPort = String.valueOf(servers.marketPort());
        StockMarketDataFeed quotes = StockMarketDataFeedFactory.getInstances();
        quotes.stop();
        quotes.start();
        StockDelayMarketDataFeed delay = StockDelayMarketDataFeedFactory.getInstances();
        delay.stop();
        delay.start();
        assertTrue(waitFor(() -> quotes.isConnected() && delay.isConnected()));
        ActivityController<ContractDetail3Activity> controller = open(MarketUtils.getContractInfo("10", "HKEX", "00700.HK"));
        ContractDetail3Activity detail = controller.get();
        View root = detail.getWindow().getDecorView();
        // 港股 10 档
        assertTrue(waitFor(() -> {
            layout(root);
            return ((RecyclerView) detail.findViewById(R.id.rv_salemarket)).getChildCount() == 10;
        }));
        // 没有港股实时权限：表头与十档取延时行情，随成交变化
        MarketServer.Contract tc = servers.market().get("HKEX", "00700.HK");
        // Sell level 10 is then last + 10 ticks, formatted with two decimals.
        servers.trade("HKEX", "00700.HK", tc.last + tc.tick, 2);
        assertNotNull(waitFor(() -> {
            layout(root);
            TextView tv = level(detail, R.id.rv_salemarket, 9);
            return tv != null && String.format(Locale.US, "%.2f", tc.last + 10 * tc.tick).equals(tv.getText().toString()) ? tv : null;
        }));// 档位价、涨跌按合约的 2 位小数；成交额为成交的价 x 量
        assertEquals(String.format(Locale.US, "%.2f", tc.last), ((TextView) detail.findViewById(R.id.tv_currprice)).getText().toString());
        assertTrue(((TextView) detail.findViewById(R.id.tv_fill)).getText().toString().matches("[+-]?\\d+\\.\\d\\d"));
        // The turnover is expected in the same unit formatting that ArithDecimal applies, with two
        // decimals.
        assertEquals(ArithDecimal.changeUnitSiSheWuRu(tc.turnover, context, 2), info(detail, R.string.pankou_fillfund));
        // 逐笔明细隐去，原处说明没有行情权限
        View tip = detail.findViewById(R.id.ll_contract_detai_delay_tip);
        assertTrue(tip.isShown() && TradeLoginJobTest.contains(tip, context.getString(R.string.no_data_access)));
        // 点提示：打开行情订阅页（启动页从字典读入的订阅地址 + mobileGuide.html）
        BaseUrl.HTTPHOST_SUBSCRIBE = AccessDbManager.create(SysDictDao.class).getDescriptionByType("market_subscribe_addr", "COMMON");
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        tip.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(servers.liveUrl() + "page/subscribe/mobileGuide.html",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("url"));
        // 展开层：非会员旁是开通实时行情的入口
        detail.findViewById(R.id.ll_flag_down).performClick();
        TextView upgrade = spread(root).findViewById(R.id.tv_detail2_spread_member_upgrade);
        assertTrue(upgrade.isShown() && "开通实时行情".equals(upgrade.getText().toString()));
        // 有了港股行情权限：展开层显示会员行，不再显示无权限提示
        Global.isHKEXMarket = true;
        detail.findViewById(R.id.ll_flag_down).performClick();
        assertTrue(spread(root).findViewById(R.id.tv_detail2_spread_member).isShown());
        assertFalse(spread(root).findViewById(R.id.tv_detail2_spread_member_hs).isShown());

        // 财务、简况页：F10 地址 + mobile/finance | mobile/briefing，带合约号
        CompanyPropertyFragment finance = waitFor(() -> {
            layout(root);
            return page(detail, CompanyPropertyFragment.TYPE_CAIWU);
        });
        assertNotNull(finance);
        CompanyPropertyFragment profile = page(detail, CompanyPropertyFragment.TYPE_JIANJIE);
        String loaded = waitFor(() -> shadowOf(finance.getWebView()).getLastLoadedUrl());
        assertTrue(loaded, loaded.startsWith(servers.liveUrl() + "page/f10/mobile/finance?commodityNo=00700.HK"));
        assertTrue(shadowOf(profile.getWebView()).getLastLoadedUrl().startsWith(servers.liveUrl() + "page/f10/mobile/briefing?commodityNo=00700.HK"));

        // 财务页调 openFinanceDetail：子网页带本合约的代码和名称
        java.lang.reflect.Field f = WVJBWebView.class.getDeclaredField("handlers");
        f.setAccessible(true);
        String link = servers.liveUrl() + "page/f10/mobile/financeDetail";
        ((Map<String, WVJBWebView.WVJBHandler>) f.get(finance.getWebView())).get("openFinanceDetail")
                .handler(new JSONObject().put("link", link).put("title", "利润表").toString(), null);
        Intent child = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ChildWebviewActivity.class.getName(), child.getComponent().getClassName());
        assertTrue(child.getStringExtra("url_key").startsWith(link));
        assertEquals("利润表", child.getStringExtra("key_title"));
        assertEquals("00700.HK", child.getStringExtra("strCode"));
        assertEquals("腾讯控股", child.getStringExtra("contractName"));

        // 表头展开：加自选（只有默认分组时直接加进去并同步到后台）
        OptionalGroupBean group = new OptionalGroupBean();
        group.setGroupName("自选");
        AccessDbManager.create(OptionalGroupDao.class).add(group);
        detail.findViewById(R.id.ll_flag_down).performClick();
        spread(root).findViewById(R.id.tv_add_detail1_spread_zixuan).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Local entries are keyed by exchange plus code. The wait after this checks that the stub
        // HTTP server received the same key in a group.
        assertEquals(1, AccessDbManager.create(OptionalGroupDao.class).selectBean("HKEX00700.HK").size());
        assertTrue(waitFor(() -> servers.http().groups().values().stream().anyMatch(g -> g[1].contains("HKEX00700.HK"))));
        // 有窝轮的港股：展开后进窝轮列表
        detail.findViewById(R.id.ll_flag_down).performClick();
        spread(root).findViewById(R.id.ll_spread_wo).performClick();
        Intent wo = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Turbine2Activity.class.getName(), wo.getComponent().getClassName());
        assertEquals("00700.HK", ((ContractInfo) wo.getSerializableExtra("contractInfo")).getContractNo());
        // The warrant list page is built from the captured intent, and its rows are counted.
        assertEquals(1, rows(Robolectric.buildActivity(Turbine2Activity.class, wo).setup().get()));// 后台窝轮表里腾讯的窝轮
        controller.pause().stop().destroy();
    }
}
