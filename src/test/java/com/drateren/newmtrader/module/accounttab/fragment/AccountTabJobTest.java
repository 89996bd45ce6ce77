/*
 * Drives the app's trade-tab account screen end to end under Robolectric, against stub trading and
 * market servers started fresh for each test. setUp resets the static login flags, server
 * addresses and stored keep-login records so each test starts logged out. Each test then launches
 * the app through WelcomeActivity, logs a trading feed in, opens the trade tab and clicks channel
 * and page titles that it finds by their text. The helpers look views up again on every call
 * because fragments and recycler rows are built asynchronously. waitFor polls a condition while
 * advancing the paused main looper. Orders built by order/buy go through the real feeds, and
 * servers.trade moves stub prices to cause fills and quote pushes that the screens must reflect.
 */
package com.drateren.newmtrader.module.accounttab.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.dalverix.android.common.base.AppManager;
import com.dalverix.android.common.base.Global;
import com.drateren.beans.Constants;
import com.dalverix.android.common.business.autologin.AutoLoginUtils;
import com.dalverix.android.common.utils.ArithDecimal;
import com.dalverix.android.common.socketserver.trader.stock.interstock.StockTraderDataFeed;
import com.dalverix.android.common.socketserver.trader.stock.interstock.StockTraderDataFeedFactory;
import com.drateren.newmtrader.R;
import com.drateren.newmtrader.activity.MainActivity;
import com.drateren.newmtrader.activity.TraderLoginActivity;
import com.drateren.newmtrader.activity.WelcomeActivity;
import com.drateren.stubserver.StubServers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * J20 账户页：应用启动后只登录了股票账户，"交易"页签显示账户页（国际期货 | 国际股票 | 中国期货 三个通道）；
 * 点未登录的国际期货通道打开期货登录页（loginType 1），点股票通道则切到该页；股票挂单在挂单页改单、撤单；
 * 成交后持仓页显示该持仓，顶部汇总显示折成基币的总权益与可用金额；接受美股行情购买提示后美股持仓显示现价。
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTabJobTest {

    /**
     * Started in setUp and stopped last in tearDown, after every feed that connects to it has been
     * stopped or logged out.
     */
    private StubServers servers;
    /**
     * The stock trading feed from the factory for the application context. It is shared by the
     * tests and stopped in tearDown.
     */
    private StockTraderDataFeed feed;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        // 别的测试留在栈里的 MainActivity 会让 WelcomeActivity 不再打开它
        AppManager.getInstance().popAllActivity();
        // Every test gets new stub servers, so the market port differs between tests and the
        // globals below are reassigned from marketPort().
        servers = StubServers.start();
        servers.applySettings(context);
        // 静态的服务器列表与行情地址还是前一个测试的：换成本次的
        Global.serverListMap.clear();
        Global.gMarketIp = StubServers.HOST;
        Global.gMarketPort = String.valueOf(servers.marketPort());
        Global.gStockMarketIp = StubServers.HOST;
        // Stock quotes use the same stub port as futures quotes.
        Global.gStockMarketPort = Global.gMarketPort;
        // The cached stock trader addresses are nulled for the same reason as the market addresses
        // above.
        Global.gBestIpStockTrade = null;
        Global.temp_gStockTraderIp = null;
        Global.temp_gStockTraderPort = null;
        // All login flags start false, so a channel is logged in only when a test starts its feed.
        Global.isMoniAccount_stock = false;
        Global.isStockLogin = false;
        Global.isLogin = false;
        Global.isUnifiedLogin = false;
        Global.isChinaFuturesLogin = false;
        Global.isClickUnifiedLoginFlag = false;
        Global.isStockNeedTradeTip = true;
        // 别的测试留下的"保持登录"记录会在应用启动时恢复登录状态：清掉
        AutoLoginUtils.saveFutureKeepLoginInfo(null);
        AutoLoginUtils.saveStockKeepLoginInfo(null);
        AutoLoginUtils.saveUnifiedKeepLoginInfo(null);
        // Credentials of the stub stock account S20001, which feed uses when a test starts it.
        Global.stockUserAccount = "S20001";
        Global.stockUserPassWd = "222222";
        // Obtained after the credentials are set, so the feed's login uses S20001.
        feed = StockTraderDataFeedFactory.getInstances(context);
    }

    @After
    public void tearDown() {
        AppManager.getInstance().popAllActivity();
        feed.stop();
        // The unified feed is logged out here because unifiedPendingAndHoldings logs it in and
        // does not log out itself.
        com.dalverix.android.common.socketserver.trader.unifiedaccount.UnifiedTraderDataFeedFactory.getInstances(RuntimeEnvironment.getApplication()).loginOut();
        // 行情连接留到下一个测试会连着已停的服务器
        com.dalverix.android.common.socketserver.market.future.interfuture.MarketDataFeedFactory.getInstances().stop();
        com.dalverix.android.common.socketserver.market.stock.interstock.StockMarketDataFeedFactory.getInstances().stop();
        Global.isStockLogin = false;
        // Stopped after the feeds and the market connections, which are all closed above.
        servers.stop();
    }

    /**
     * Checks ok before any idling, so a condition that is already true returns at once. Otherwise
     * each round advances the main looper by 100 ms of posted UI work, then sleeps 50 ms of real
     * time so feed threads can deliver. After 15 s it throws an AssertionError that names what it
     * was waiting for.
     */
    private static void waitFor(String what, BooleanSupplier ok) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!ok.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
    }

    /** WelcomeActivity 到 MainActivity（应用的启动路径） */
    private static MainActivity launch() {
        // setup() takes WelcomeActivity through create, start and resume.
        var start = Robolectric.buildActivity(WelcomeActivity.class).setup();
        Activity welcome = start.get();
        Intent next = null;
        // Gives WelcomeActivity up to 100 rounds of 100 ms of looper time to start its next
        // activity. Each round also runs delayed UI tasks, so a start posted with a delay is
        // reached.
        for (int i = 0; i < 100 && next == null; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            next = Shadows.shadowOf(welcome).getNextStartedActivity();
            ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
        }
        assertNotNull(next);
        // 启动页的 3 秒兜底再启动一次 MainActivity（singleTask，设备上仍是同一页）
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // Takes the duplicate start intent off the queue and discards it, so only the first intent
        // builds MainActivity.
        Shadows.shadowOf(welcome).getNextStartedActivity();
        start.pause();// 如设备：打开下一页后启动页暂停（不再 isOnResume）
        // MainActivity is built from the intent WelcomeActivity produced, so any extras that
        // intent carries reach it.
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    /**
     * Depth-first search in child order. It returns the first TextView whose text matches text
     * character for character, or null if none matches. Comparing by content means styled text
     * still matches a plain string.
     */
    private static View findText(View v, CharSequence text) {
        if (v instanceof TextView && text.toString().contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** 通道标题所在的可点击标题视图 */
    private static View tab(View root, CharSequence title) {
        // Finds the title's TextView, then climbs parents to the nearest view with a click
        // listener, which is what performClick needs. Returns null while the title is not yet in
        // the tree.
        View v = findText(root, title);
        while (v != null && !v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        return v;
    }

    /**
     * Returns null until the account tab is attached, which is why the callers wait on it.
     */
    private static AccountTabFragment accountTab(FragmentActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            AccountTabFragment found = find(f);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Recurses through nested child fragment managers, because the account tab sits inside other
     * fragments rather than directly in the activity.
     */
    private static AccountTabFragment find(Fragment f) {
        if (f instanceof AccountTabFragment) {
            return (AccountTabFragment) f;
        }
        for (Fragment c : f.getChildFragmentManager().getFragments()) {
            AccountTabFragment found = find(c);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void channelTabsWithLoginGating() throws Exception {
        // 账户另有人民币 90,000(汇率 0.14)
        servers.book().get("S20001").cash.put("RMB", new double[]{90000, 90000});
        MainActivity main = launch();
        // Stopped and started again after launch. The wait below is what guarantees that the stock
        // login has completed before the trade tab is opened.
        feed.stop();
        feed.start(false);
        waitFor("stock login", () -> Global.isStockLogin);

        main.findViewById(R.id.rb_trad).performClick();
        // The tab fragment, its view and the stock title view all appear asynchronously after the
        // click, so all three are waited for.
        waitFor("account tab", () -> accountTab(main) != null && accountTab(main).getView() != null
                && tab(accountTab(main).requireView(), main.getText(R.string.tab1fragment_stock2)) != null);
        View root = accountTab(main).requireView();
        assertNotNull(tab(root, "国际期货"));
        assertNotNull(tab(root, main.getText(R.string.tab1fragment_cfutures_exchange)));

        // 国际期货未登录：打开期货登录页
        tab(root, main.getText(R.string.tab1fragment_futures2)).performClick();
        // getNextStartedActivity consumes the intent. This is why the null check after the stock
        // click sees only activities that click started.
        Intent login = Shadows.shadowOf(main).getNextStartedActivity();
        assertNotNull(login);
        assertEquals(TraderLoginActivity.class.getName(), login.getComponent().getClassName());
        // The default of 0 makes a missing loginType extra fail the check.
        assertEquals(1, login.getIntExtra("loginType", 0));

        // 股票已登录：切到股票通道
        tab(root, main.getText(R.string.tab1fragment_stock2)).performClick();
        ShadowLooper.idleMainLooper();
        ViewPager2 pager = root.findViewById(R.id.view_pager);
        // Page index 1 is the stock channel, the second of the three channels.
        waitFor("stock page", () -> pager.getCurrentItem() == 1);
        assertTrue(Shadows.shadowOf(main).getNextStartedActivity() == null);

        // 挂单页：股票挂单一行，点开后改单、撤单，服务器上的委托随之改、撤，挂单页随之清空
        Global.gNeedOrderComfirm = false;
        // A trade at 380 sets the stock's last price. The limit buy at 370 below therefore rests
        // as a pending order and does not fill.
        servers.trade("HKEX", "00700.HK", 380, 100);
        feed.sendOrder(buy("370"));
        waitFor("pending order", () -> feed.getGuadanInfoList().size() == 1);
        // Kept so that the same order can be looked up in the stub book after it is modified and
        // cancelled.
        String systemNo = feed.getGuadanInfoList().get(0).systemNo;
        tab(root, main.getText(R.string.title_pending)).performClick();
        // A one-element array lets the lambda hand the recycler it finds back to the test.
        androidx.recyclerview.widget.RecyclerView[] list = new androidx.recyclerview.widget.RecyclerView[1];
        waitFor("pending row", () -> {
            AccountGuaDanFragment pending = com.drateren.newmtrader.fragment.market.trader.TradeLoginJobTest.find(main, AccountGuaDanFragment.class);
            if (pending != null && pending.getView() != null) {
                list[0] = pending.requireView().findViewById(R.id.recycler_view);
                // The recycler creates no rows until it is laid out. The manual 480x1600 layout
                // makes it bind the pending order's row.
                list[0].measure(0, 0);
                list[0].layout(0, 0, 480, 1600);
            }
            return list[0] != null && list[0].getChildCount() > 0
                    && list[0].getChildAt(0).findViewById(R.id.item_adapter_unified_suspend_btn_take_back) != null;
        });
        View row = list[0].getChildAt(0);
        // 委托价按该股票价位表的小数位显示
        assertEquals("370.00", ((TextView) row.findViewById(R.id.tvWeituoJia)).getText().toString());
        row.findViewById(R.id.item_adapter_unified_account_suspend_wrapper).performClick();
        // 改单：弹窗里改数量与价格，确认后服务器上的委托随之改
        row.findViewById(R.id.item_adapter_unified_suspend_btn_modified).performClick();
        View popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((android.widget.EditText) popup.findViewById(R.id.dialog_edit_text_ordernum)).setText("200");
        ((android.widget.EditText) popup.findViewById(R.id.dialog_edit_text_orderprice)).setText("371");
        popup.findViewById(R.id.dialog_btn_confirm).performClick();
        // Both sides must agree before the test moves on: the order on the server and the feed's
        // pending list must each show 200.
        waitFor("modified on the server", () -> "200".equals(servers.book().get("S20001").orders.get(systemNo).orderNumber)
                && feed.getGuadanInfoList().size() == 1 && "200".equals(feed.getGuadanInfoList().get(0).orderNumber));
        // The row is laid out again and re-read after the modification, because the earlier row
        // view may have been rebound.
        list[0].layout(0, 0, 480, 1600);
        row = list[0].getChildAt(0);
        row.findViewById(R.id.item_adapter_unified_suspend_btn_take_back).performClick();
        // After the cancel, the feed's pending list is empty and the server order has left the
        // requested state.
        waitFor("cancelled on the server", () -> feed.getGuadanInfoList().isEmpty()
                && !Constants.TRADE_STATUS_YIQINGQIU.equals(servers.book().get("S20001").orders.get(systemNo).orderState));

        // 持仓页：限价 380 成交后显示该持仓；顶部汇总按各币种资金折成基币显示总权益与可用金额
        feed.sendOrder(buy("380"));
        waitFor("holding", () -> !feed.getChicangInfoMap().isEmpty());
        tab(root, main.getText(R.string.title_hold)).performClick();
        InternationalStockFragment stock = com.drateren.newmtrader.fragment.market.trader.TradeLoginJobTest.find(main, InternationalStockFragment.class);
        View[] hold = new View[1];
        // Scans the stock channel's child fragments for the holdings page. It keeps its recycler
        // in list[0], which the market-value wait reuses later.
        waitFor("holding row", () -> {
            for (Fragment f : stock.getChildFragmentManager().getFragments()) {
                if (f instanceof AccountChiCangFragment && f.getView() != null) {
                    list[0] = f.requireView().findViewById(R.id.recycler_view);
                    list[0].measure(0, 0);
                    list[0].layout(0, 0, 480, 1600);
                    hold[0] = list[0].getChildCount() > 0 ? list[0].getChildAt(0) : null;
                }
            }
            return hold[0] != null && "100".contentEquals(((TextView) hold[0].findViewById(R.id.tv_count)).getText());
        });
        assertTrue(((TextView) hold[0].findViewById(R.id.tv_number)).getText().toString().endsWith("00700.HK"));
        assertEquals(main.getString(R.string.orderpage_buy2), ((TextView) hold[0].findViewById(R.id.tv_buysale)).getText().toString());
        View top = stock.requireView();
        // 汇总按服务器给的各币种汇率折成基币(美元)：港币 x 0.128 加美元；换成港币显示时除以 0.128
        double[] total = new double[1];
        waitFor("summary figures in USD", () -> {
            total[0] = 0;
            for (com.drateren.beans.AccountResponseInfo fund : feed.getZijinInfoMap().values()) {
                total[0] += fund.totleFund * ("HKD".equals(fund.currencyNo) ? 0.128 : "RMB".equals(fund.currencyNo) ? 0.14 : 1);
            }
            // Requiring three currencies keeps the test waiting until the RMB fund has arrived.
            // Otherwise total would miss 12,600.
            return feed.getZijinInfoMap().size() == 3 && ArithDecimal.getProfitShow(total[0]).contentEquals(((TextView) top.findViewById(R.id.tv_zongquanyi)).getText());
        });
        top.findViewById(R.id.ll_currency_type).performClick();
        View choices = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        findText(choices, main.getText(R.string.bizhong_gangbi)).performClick();
        // The HKD figure is the base total divided by 0.128. For the RMB part alone, 12,600 /
        // 0.128 = 98,437.5.
        waitFor("summary figures in HKD", () -> ArithDecimal.getProfitShow(total[0] / 0.128)
                .contentEquals(((TextView) top.findViewById(R.id.tv_zongquanyi)).getText()));
        // 换成人民币：基币合计除以 0.14
        top.findViewById(R.id.ll_currency_type).performClick();
        choices = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        findText(choices, main.getText(R.string.bizhong_renminbi)).performClick();
        waitFor("summary figures in RMB", () -> ArithDecimal.getProfitShow(total[0] / 0.14)
                .contentEquals(((TextView) top.findViewById(R.id.tv_zongquanyi)).getText()));
        // 行情成交到 390：持仓 100 股浮动盈利 1,000 港币，折人民币 1,000 x 0.128 / 0.14
        servers.trade("HKEX", "00700.HK", 390, 100);
        // The 1,000 HKD profit is 128 in base currency. Then 128 / 0.14 = 914.2857, which is shown
        // rounded to 914.29.
        waitFor("floating profit", () -> "914.29".contentEquals(((TextView) top.findViewById(R.id.tv_float_profit_text)).getText()));
        // 持仓市值：100 股 x 390
        waitFor("market value", () -> {
            // The row is laid out again so it rebinds with the new price before its market value
            // is read.
            list[0].layout(0, 0, 480, 1600);
            return "39,000.00".contentEquals(((TextView) list[0].getChildAt(0).findViewById(R.id.tv_deposit)).getText());
        });
        // 美股行情端口已满：接受购买提示后，美股持仓行显示现价
        feed.sendNASDMarketCharge();// 如在登录后的购买提示上点确定
        waitFor("US quotes bought", () -> Global.isStockUSMarket);
        // The trade sets the last price of AAPL.US to 190. The 10-share buy at 190 then fills and
        // creates the US holding whose price is checked.
        servers.trade("NASD", "AAPL.US", 190, 10);
        feed.sendOrder(order("S20001", "NASD", "AAPL.US", "1", "10", "190"));
        // holdRow gives null until the row exists, and text turns null into "". The condition just
        // stays false until then.
        waitFor("US holding's price", () -> "190.00".equals(text(holdRow(stock, "AAPL.US"), R.id.tv_currprice)));
    }

    /** F10001 登录国际期货后，在交易 tab 打开国际期货通道 */
    private static InternationalFuturesFragment futuresChannel(MainActivity main,
            com.dalverix.android.common.socketserver.trader.future.interfuture.TraderDataFeed futures) throws Exception {
        // Cleared so the futures login does not start from a cached best address. F10001's
        // credentials are set before start uses them.
        Global.gBestIpFutureTrade = null;
        Global.userAccount = "F10001";
        Global.userPassWd = "111111";
        futures.start(false);
        waitFor("futures login", () -> Global.isLogin);
        main.findViewById(R.id.rb_trad).performClick();
        waitFor("account tab", () -> accountTab(main) != null && accountTab(main).getView() != null
                && tab(accountTab(main).requireView(), main.getText(R.string.tab1fragment_futures2)) != null);
        // The futures title is clicked only after the wait has seen it in the account tab.
        tab(accountTab(main).requireView(), main.getText(R.string.tab1fragment_futures2)).performClick();
        InternationalFuturesFragment[] channel = new InternationalFuturesFragment[1];
        // The assignment inside the condition stores the found fragment for the return statement
        // below.
        waitFor("futures channel", () -> (channel[0] = com.drateren.newmtrader.fragment.market.trader.TradeLoginJobTest
                .find(main, InternationalFuturesFragment.class)) != null && channel[0].getView() != null);
        return channel[0];
    }

    /**
     * 国际期货通道：CL 买 2 手、GC 卖 1 手，挂单、持仓行显示合约名与合约的小数位，持仓页每个方向一行(买/卖、手数)；
     * 持仓合约向行情订阅(GC 不在挂单页)，浮动盈亏、盈亏比例与汇总随行情；总权益为现金加浮动盈亏，风险率为保证金占总权益；
     * 挂单冻结其保证金
     */
    @Test
    public void futuresHoldingsBySide() throws Exception {
        MainActivity main = launch();
        com.dalverix.android.common.socketserver.trader.future.interfuture.TraderDataFeed futures =
                com.dalverix.android.common.socketserver.trader.future.interfuture.TraderDataFeedFactory.getInstances(main);
        // Kept in a one-element array that the lambdas below read.
        InternationalFuturesFragment[] channel = {futuresChannel(main, futures)};
        // CL 限价 69.80 买(低于现价，挂着；挂单页随之订阅 CL 行情)，GC 按现价卖出成交
        futures.sendOrder(order("F10001", "CME", "CL2502", "1", "2", "69.80"));
        futures.sendOrder(order("F10001", "CME", "GC2502", "2", "1", "2650"));
        tab(channel[0].requireView(), main.getText(R.string.title_pending)).performClick();
        // Waits for two things together: one row on the pending page, and the stub book recording
        // exactly one fill for F10001, which is the GC sell.
        waitFor("pending row and GC filled", () -> list(channel[0], AccountGuaDanFragment.class) != null
                && list(channel[0], AccountGuaDanFragment.class).getChildCount() == 1 && servers.book().get("F10001").fills.size() == 1);
        View pending = list(channel[0], AccountGuaDanFragment.class).getChildAt(0);
        assertEquals("原油2502", text(pending, R.id.tvName));
        assertEquals("69.80", text(pending, R.id.tvWeituoJia));
        // 挂着的 CL 买 2 手冻结成交后要占的保证金(每手 1,000)：总权益 - 可用 = GC 保证金 1,000 + 2,000
        View top = channel[0].requireView();
        // Equity and available funds are parsed with their thousands separators removed. A field
        // that is still empty or non-numeric throws NumberFormatException, which counts as not
        // ready. The difference must be exactly 3,000, the same total of margins as in the comment
        // above.
        waitFor("available less the pending order's margin", () -> {
            try {
                return 3000 == Double.parseDouble(text(top, R.id.tv_zongquanyi).replace(",", ""))
                        - Double.parseDouble(text(top, R.id.tv_canuse_text).replace(",", ""));
            } catch (NumberFormatException e) {
                return false;
            }
        });
        // GC trading at 2648 gives the 2650 short a profit of 2 x 100 = 200. CL trading at its
        // 69.80 limit fills the pending 2-lot buy.
        servers.trade("CME", "GC2502", 2648.0, 1);
        servers.trade("CME", "CL2502", 69.80, 1);
        tab(channel[0].requireView(), main.getText(R.string.title_hold)).performClick();
        waitFor("long and short rows", () -> "2".equals(text(holdRow(channel[0], "CL2502"), R.id.tv_count))
                && "1".equals(text(holdRow(channel[0], "GC2502"), R.id.tv_count)));
        assertEquals(main.getString(R.string.orderpage_buy2), text(holdRow(channel[0], "CL2502"), R.id.tv_buysale));
        assertEquals(main.getString(R.string.orderpage_sale2), text(holdRow(channel[0], "GC2502"), R.id.tv_buysale));
        assertEquals("原油2502", text(holdRow(channel[0], "CL2502"), R.id.tv_name));
        // 总权益(美元)：现金 200,000 - 手续费 7.5 + GC 浮盈 (2650 - 2648) x 100 + 港币 500,000 x 0.128；风险率 3,000 / 264,192.5
        waitFor("equity and risk rate", () -> "264,192.50".equals(text(top, R.id.tv_zongquanyi)) && "1.14%".equals(text(top, R.id.tv_paperzijin_text)));
        // CL 成交到 70.45：(70.45 - 69.80) x 2 手 x 每点 1000，占成本 0.93%；GC 浮盈 200 (0.08%)，汇总 1,500
        servers.trade("CME", "CL2502", 70.45, 1);
        waitFor("floating profit", () -> "1,300.00".equals(text(holdRow(channel[0], "CL2502"), R.id.tv_floatprofit))
                && "200.00".equals(text(holdRow(channel[0], "GC2502"), R.id.tv_floatprofit)) && "1,500.00".equals(text(top, R.id.tv_float_profit_text)));
        assertEquals("0.93%", text(holdRow(channel[0], "CL2502"), R.id.tv_profitpercent));
        assertEquals("0.08%", text(holdRow(channel[0], "GC2502"), R.id.tv_profitpercent));
        futures.loginOut();
    }

    /** 国际期货通道下拉刷新：资金重查(216)，但不再发重新登录成功(225，会关掉打开着的登录页)；每次登录只发一次 */
    @Test
    public void futuresPullRefreshNoRelogin() throws Exception {
        MainActivity main = launch();
        var futures = com.dalverix.android.common.socketserver.trader.future.interfuture.TraderDataFeedFactory.getInstances(main);
        // A thread-safe list, because the observer is called from feed threads while the test
        // thread counts.
        java.util.List<Integer> tags = new java.util.concurrent.CopyOnWriteArrayList<>();
        // Records the mType of every TraderTag the futures feed notifies, from login onwards.
        java.util.Observer counter = (o, arg) -> tags.add(((com.dalverix.android.common.tag.TraderTag) arg).mType);
        futures.addObserver(counter);
        InternationalFuturesFragment[] channel = {futuresChannel(main, futures)};
        // Baseline counts taken after login. Only tags sent after the pull change them.
        int funds = java.util.Collections.frequency(tags, 216), relogins = java.util.Collections.frequency(tags, 225);
        // 手指在通道上往下拉过头部高度后松开
        View pull = channel[0].requireView().findViewById(R.id.refresh_layout);
        // Each pair is an action and a y value. The finger goes down at y 10, moves to 60 and then
        // 900, and lifts at 900, always at x 100. Down time and event time are 0.
        for (float[] e : new float[][]{{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 60}, {MotionEvent.ACTION_MOVE, 900}, {MotionEvent.ACTION_UP, 900}}) {
            pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, (int) e[0], 100, e[1], 0));
        }
        waitFor("funds refreshed", () -> java.util.Collections.frequency(tags, 216) > funds);
        Thread.sleep(300);// 225 紧随 216 在同一线程上发出
        // Counted after a short pause, so a 225 that follows the 216 has had time to arrive.
        int after = java.util.Collections.frequency(tags, 225);
        futures.deleteObserver(counter);
        futures.loginOut();
        // Asserted after the observer is removed and the feed logged out, so cleanup still runs
        // when the counts differ.
        assertEquals(relogins, after);
    }

    /** 国内期货通道的挂单页列国内期货账户 C40001 的挂单(rb2505)，不是国际期货账户 F10001 的挂单(CL2502) */
    @Test
    public void chinaFuturesPendingFromChinaAccount() throws Exception {
        MainActivity main = launch();
        var futures = com.dalverix.android.common.socketserver.trader.future.interfuture.TraderDataFeedFactory.getInstances(main);
        // F10001 is logged in with a pending CL order, which gives the china channel a wrong order
        // it could pick up.
        futuresChannel(main, futures);
        futures.sendOrder(order("F10001", "CME", "CL2502", "1", "2", "69.80"));
        waitFor("futures pending order", () -> futures.getGuadanInfoList().size() == 1);
        // The rb2505 order is placed directly on the stub book for C40001, so no app feed sends
        // it.
        servers.book().placeOrder(servers.book().get("C40001"), null, "SHFE", "rb2505", "1", "1", "5", "3500", "1", "", "", "");
        var cf = com.dalverix.android.common.socketserver.trader.future.chinafuture.ChinaFuturesTradeDataFeedFactory.getInstances(main);
        // The china futures trader address and credentials must be set before cf.start() logs in.
        Global.CFTraderIp = StubServers.HOST;
        Global.CFTraderPort = String.valueOf(servers.chinaFuturesPort());
        Global.cfUserAccount = "C40001";
        Global.cfUserPassWd = "444444";
        cf.start();
        waitFor("china futures login", () -> Global.isChinaFuturesLogin);
        tab(accountTab(main).requireView(), main.getText(R.string.tab1fragment_cfutures_exchange)).performClick();
        ChinaFuturesFragment[] channel = new ChinaFuturesFragment[1];
        waitFor("china futures channel", () -> (channel[0] = com.drateren.newmtrader.fragment.market.trader.TradeLoginJobTest
                .find(main, ChinaFuturesFragment.class)) != null && channel[0].getView() != null);
        tab(channel[0].requireView(), main.getText(R.string.title_pending)).performClick();
        waitFor("china pending row", () -> list(channel[0], AccountGuaDanFragment.class) != null
                && list(channel[0], AccountGuaDanFragment.class).getChildCount() == 1);
        // The code is read before the feeds are stopped. It is asserted after cleanup.
        String code = text(list(channel[0], AccountGuaDanFragment.class).getChildAt(0), R.id.tvCode);
        cf.stop();
        futures.loginOut();
        assertEquals("rb2505", code);
    }

    /** 一账户综合页：挂单页订阅挂单合约 CL 的行情(行的最新价随成交)，GC、腾讯持仓的浮动盈亏随成交，顶部持仓盈亏为其合计 */
    @Test
    public void unifiedPendingAndHoldings() throws Exception {
        MainActivity main = launch();
        var unified = com.dalverix.android.common.socketserver.trader.unifiedaccount.UnifiedTraderDataFeedFactory.getInstances(main);
        // The chained assignment nulls all three cached unified addresses.
        Global.gBestIpSynTrade = Global.temp_gUnifiedTraderIp = Global.temp_gUnifiedTraderPort = null;
        Global.unifiedUserAccount = "U30001";
        Global.unifiedUserPassWd = "333333";
        Global.isUnifiedNeedTradeTip = true;
        unified.start(false);
        waitFor("unified login", () -> Global.isUnifiedLogin);
        // No channel title is clicked here. The test waits for the unified channel fragment to
        // appear under the trade tab.
        main.findViewById(R.id.rb_trad).performClick();
        ZongheFragment[] channel = new ZongheFragment[1];
        waitFor("unified channel", () -> (channel[0] = com.drateren.newmtrader.fragment.market.trader.TradeLoginJobTest
                .find(main, ZongheFragment.class)) != null && channel[0].getView() != null);
        // 挂单页先打开(还没有挂单)，再挂 CL、成交 GC 与腾讯
        tab(channel[0].requireView(), main.getText(R.string.title_pending)).performClick();
        ShadowLooper.idleMainLooper();
        var futures = com.dalverix.android.common.socketserver.trader.future.interfuture.TraderDataFeedFactory.getInstances(main);
        // The CL buy at 60 is below the market and stays pending. The GC buy at 2651 and the stock
        // buy at 381 fill.
        futures.sendOrder(order("F10002", "CME", "CL2502", "1", "1", "60"));
        futures.sendOrder(order("F10002", "CME", "GC2502", "1", "1", "2651"));
        feed.sendOrder(order("S20002", "HKEX", "00700.HK", "1", "100", "381"));
        waitFor("pending row, GC and 00700 filled", () -> list(channel[0], AccountGuaDanFragment.class) != null
                && list(channel[0], AccountGuaDanFragment.class).getChildCount() == 1 && servers.book().get("F10002").fills.size() == 1
                && servers.book().get("S20002").fills.size() == 1);
        servers.trade("CME", "CL2502", 70.05, 1);
        // Matched by prefix, because the last-price text may carry more than the traded value.
        waitFor("pending row's last price", () -> text(list(channel[0], AccountGuaDanFragment.class).getChildAt(0), R.id.tvNewPrice).startsWith("70.05"));
        // GC 成交到 2653.2：(2653.2 - 2651) x 每点 100；腾讯成交到 390：(390 - 381) x 100 股
        tab(channel[0].requireView(), main.getText(R.string.title_hold)).performClick();
        servers.trade("CME", "GC2502", 2653.2, 1);
        servers.trade("HKEX", "00700.HK", 390, 100);
        // GC: (2653.2 - 2651) x 100 = 220. Stock: (390 - 381) x 100 = 900.
        waitFor("floating profit", () -> "220.00".equals(text(holdRow(channel[0], "GC2502"), R.id.tv_floatprofit))
                && "900.00".equals(text(holdRow(channel[0], "00700.HK"), R.id.tv_floatprofit)));
        // 顶部持仓盈亏：各持仓浮盈折成美元相加 220 + 900 x 0.128
        waitFor("unified P/L summary", () -> "335.20".equals(text(channel[0].requireView(), R.id.tv_position_profit)));
        // 顶部的详情链接有字，点开综合账户(类型 1)的分币种资金页
        assertEquals("详情", text(channel[0].requireView(), R.id.tvDetail));
        channel[0].requireView().findViewById(R.id.tvDetail).performClick();
        Intent detail = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(1, detail.getIntExtra("holder_fragment_type_key", 0));
    }

    /** 通道里某页的列表(布局后) */
    private static androidx.recyclerview.widget.RecyclerView list(Fragment channel, Class<? extends Fragment> page) {
        // Returns the recycler of the first attached page of the given class under the channel,
        // laid out at 480x1600 so its rows exist. Returns null while that page has no view.
        for (Fragment f : channel.getChildFragmentManager().getFragments()) {
            if (page.isInstance(f) && f.getView() != null) {
                androidx.recyclerview.widget.RecyclerView list = f.requireView().findViewById(R.id.recycler_view);
                list.measure(0, 0);
                list.layout(0, 0, 480, 1600);
                return list;
            }
        }
        return null;
    }

    /** 持仓页里合约 code 的一行 */
    private static View holdRow(Fragment channel, String code) {
        androidx.recyclerview.widget.RecyclerView list = list(channel, AccountChiCangFragment.class);
        // Rows are matched by the suffix of their number text. Returns null when the list is
        // missing or no row matches.
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            if (text(list.getChildAt(i), R.id.tv_number).endsWith(code)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static String text(View row, int id) {
        // Returns "" instead of throwing when the row or the view is missing, so the wait
        // conditions can compare text safely.
        return row == null || row.findViewById(id) == null ? "" : ((TextView) row.findViewById(id)).getText().toString();
    }

    private static com.drateren.beans.OrderInfo buy(String price) {
        return order("S20001", "HKEX", "00700.HK", "1", "100", price);
    }

    /**
     * Both userId and accountNo take the account. addReduce and priceType are fixed at "1" for
     * every order built here. buySale is "1" for the buys and "2" for the sells in these tests.
     */
    private static com.drateren.beans.OrderInfo order(String account, String exchange, String code, String buySale, String num, String price) {
        com.drateren.beans.OrderInfo order = new com.drateren.beans.OrderInfo();
        order.userId = order.accountNo = account;
        order.exchangeCode = exchange;
        order.code = code;
        order.orderNumber = num;
        order.orderPrice = price;
        order.buySale = buySale;
        order.addReduce = "1";
        order.priceType = "1";
        return order;
    }
}
