/*
 * Runs the futures one-market order form end to end under Robolectric against stub market, backend
 * and trade servers. setUp starts the stubs, points the app's address globals at them, clears the
 * shared global maps, and waits until the contract table has synced into the local database that
 * the search box queries. The single test connects the quote feed and hosts the form inside its
 * tab fragment. It then works through refusals, login, contract search, the price keypad, quantity
 * shortcuts and confirmed orders, checking both the toast text and the stub trade book. The feed
 * factories and Global hold state that outlives a test, so tearDown stops both feeds, clears the
 * login globals and wipes RetrofitGenerator's static fields.
 */
package com.drateren.newmtrader.fragment.trade.unifiedaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dalverix.android.common.base.Global;
import com.dalverix.android.common.base.TestBaseApp;
import com.dalverix.android.common.db.ReqSqliteDataUtil;
import com.dalverix.android.common.http.RetrofitGenerator;
import com.dalverix.android.common.socketserver.market.future.interfuture.MarketDataFeed;
import com.dalverix.android.common.socketserver.market.future.interfuture.MarketDataFeedFactory;
import com.dalverix.android.common.socketserver.trader.future.interfuture.TraderDataFeed;
import com.dalverix.android.common.socketserver.trader.future.interfuture.TraderDataFeedFactory;
import com.dalverix.android.common.view.KeyContentPopupWindow;
import com.dalverix.android.common.view.toast.Toaster;
import com.drateren.beans.OrderResponseInfo;
import com.drateren.newmtrader.R;
import com.drateren.newmtrader.fragment.TraditionOrderTabFragment;
import com.drateren.stubserver.MarketServer;
import com.drateren.stubserver.StubServers;
import com.drateren.stubserver.TradeBook;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * J17 期货下单表单（合约详情"买卖"里的 FuturesTradeOneMarketFragment）：合约搜索、价格键盘、数量快捷键、
 * 开平，下单确认后委托发到交易服务器，回报进委托列表。
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApp.class)
public class FuturesOrderJobTest {

    /**
     * A fresh set of stub servers is created for each test and stopped in tearDown. Every address
     * the app uses is taken from it.
     */
    private StubServers servers;
    private Context context;

    /**
     * Uses reflection to null every static, non-final field of RetrofitGenerator, so nothing built
     * against one test's backend URL carries into the next test. Final statics are skipped because
     * Field.set rejects them even after setAccessible.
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
        // The order matters here: the stubs must be running and their settings applied before the
        // globals point at them and before the contract sync below asks the backend.
        context = RuntimeEnvironment.getApplication();
        servers = StubServers.start();
        servers.applySettings(context);
        ARouter.init(RuntimeEnvironment.getApplication());
        Toaster.init((Application) context);
        Toaster.setInterceptor(null);
        ShadowToast.reset();
        Global.gBestIpMobileBackgroundServer = servers.backendUrl();
        Global.gMarketIp = StubServers.HOST;
        Global.gMarketPort = String.valueOf(servers.marketPort());
        // Login globals start cleared, so the first buy tap in the test reaches the not-connected
        // branch instead of a session left by another test.
        Global.gBestIpFutureTrade = "";
        Global.isLogin = false;
        Global.userAccount = "";
        Global.userPassWd = "";
        // With confirmation on, every order opens a dialog that the test must accept before
        // anything is sent.
        Global.gNeedOrderComfirm = true;
        Global.gClickChiCang = "";
        // These maps are cleared so that the later waits on gCanTrdOrdVolMap and contractMarketMap
        // can only succeed on data received in this test.
        Global.gOrderNumSaveMap.clear();
        Global.gCanTrdOrdVolMap.clear();
        Global.contractMarketMap.clear();
        Global.reqMarketMyScollList.clear();
        resetRetrofitGenerator();
        // 合约表从后台同步到本地（搜索查本地库）
        ReqSqliteDataUtil util = ReqSqliteDataUtil.getInstance(context);
        util.initView();
        util.requestSqliteData();
        // waitFor returns the last value even after its timeout, so this assertTrue is what fails
        // a sync that never finished within 15 seconds.
        assertTrue(waitFor(() -> util.isReqFinished));
    }

    @After
    public void tearDown() throws Exception {
        // The factories hand out shared instances, so their connections are stopped here;
        // otherwise the next test would find them still open.
        TraderDataFeedFactory.getInstances(context).stop();
        MarketDataFeedFactory.getInstances().stop();
        Global.isLogin = false;
        Global.userAccount = "";
        Global.userPassWd = "";
        servers.stop();
        resetRetrofitGenerator();
    }

    /**
     * Polls for up to 15 seconds and treats null and Boolean.FALSE as not ready. Each round idles
     * the main looper so that posted UI callbacks run, then sleeps 50 ms so the socket threads can
     * progress. The callable runs once before the loop, so a condition that already holds returns
     * without any idling.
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
     * Idles the looper first so a toast posted by a handler is shown before it is read. Returns
     * null when no toast has appeared; setUp's ShadowToast.reset keeps earlier tests' toasts out.
     */
    private static String lastToast() {
        shadowOf(Looper.getMainLooper()).idle();
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView()).getText().toString();
    }

    /**
     * Dispatches a DOWN followed by an UP at (0,0), so a view driven by an OnTouchListener sees a
     * whole gesture, which performClick would not deliver.
     */
    private static void touch(View v) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search for a TextView whose text starts with the given text followed by a space.
     * For example, "GC2502" matches a row reading "GC2502  " plus the exchange, but it does not
     * match "GC25021".
     */
    private static View findText(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().startsWith(text + " ")) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = findText(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** 表单的合约搜索：点搜索框输入关键字，等弹出的本地库结果里有 code 的行，点它 */
    private static void pick(EditText search, String key, String code) throws Exception {
        // The popup is the Application's latest popup whose content is a RecyclerView. It is
        // measured and laid out by hand at 1080x1920 so that its rows exist as children to search.
        // The matched text is then walked up to the list's direct child, so the click lands on the
        // row item itself.
        touch(search);
        search.setText(key);
        View row = waitFor(() -> {
            PopupWindow p = shadowOf((Application) RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            if (p == null || !p.isShowing() || !(p.getContentView() instanceof RecyclerView)) {
                return null;
            }
            RecyclerView list = (RecyclerView) p.getContentView();
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
            list.layout(0, 0, 1080, 1920);
            View r = findText(list, code); // 行显示 "合约  交易所"
            while (r != null && r.getParent() != list) {
                r = (View) r.getParent();
            }
            return r;
        });
        assertNotNull(row);
        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirms that the row click wrote the picked code back into the search box.
        assertEquals(code, search.getText().toString());
    }

    @Test
    public void searchTypePriceAndSendFuturesOrder() throws Exception {
        // GC2502 的行情（行情服务器推来）
        MarketDataFeed quotes = MarketDataFeedFactory.getInstances();
        // Stopping before starting drops any connection left over, so isConnected reflects the
        // connection to this test's stub.
        quotes.stop();
        quotes.start();
        assertTrue(waitFor(quotes::isConnected));
        // doreqMarket requests the entries in this list; each key is the exchange prefix followed
        // by the contract code.
        Global.reqMarketMyScollList.add("CMEGC2502");
        quotes.doreqMarket(1);
        // Waits until a pushed quote for the key has been stored in contractMarketMap.
        assertNotNull(waitFor(() -> Global.contractMarketMap.get("CMEGC2502")));

        // A bare FragmentActivity with a FrameLayout under a generated id serves as the container
        // for the tab fragment.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        root.setId(View.generateViewId());
        activity.setContentView(root);
        TraditionOrderTabFragment host = TraditionOrderTabFragment.newInstance();
        host.setArguments(new Bundle());
        // 合约详情里表单页的生命周期限在 STARTED
        activity.getSupportFragmentManager().beginTransaction().add(root.getId(), host)
                .setMaxLifecycle(host, androidx.lifecycle.Lifecycle.State.STARTED).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        // Takes the tab fragment's first child fragment to be the form.
        FuturesTradeOneMarketFragment form = (FuturesTradeOneMarketFragment) host.getChildFragmentManager().getFragments().get(0);
        View v = form.requireView();
        View buy = v.findViewById(R.id.ll_buy_onemarket);

        // 交易未连接：不下单
        buy.performClick();
        // No trade connection exists yet, so the tap only toasts the trade-break text.
        assertEquals(activity.getString(R.string.orderpage_tradorder_tradebreak), lastToast());

        // 登录国际期货账户
        Global.userAccount = "F10001";
        Global.userPassWd = "111111";
        TraderDataFeed trader = TraderDataFeedFactory.getInstances(activity);
        trader.stop();
        // The wait needs both the socket connection and Global.isLogin, because the later order
        // checks depend on the login reply as well as the link.
        trader.start(false);
        assertTrue(waitFor(() -> trader.isConnrcted() && Global.isLogin));

        // 没选合约：不下单
        buy.performClick();
        // Logged in, but no contract has been chosen, so the form refuses with a different
        // message.
        assertEquals(activity.getString(R.string.orderpage_no_contractinfo2), lastToast());

        // 合约搜索：点搜索框输入关键字，500ms 后弹出本地库的结果，点 GC2502
        EditText search = v.findViewById(R.id.et_search_onemarket);
        pick(search, "GC25", "GC2502");
        // 可下单手数由交易服务器回答；之后的行情推送刷新表单：对手价买价 = 卖一价，可买可卖数量
        assertNotNull(waitFor(() -> Global.gCanTrdOrdVolMap.get("CMEGC25021")));
        MarketServer.Contract gc = servers.market().get("CME", "GC2502");
        // The stub trades one lot at last plus one tick. The expected ask is that same price
        // formatted with one decimal in the US locale, which is how the form shows GC prices.
        servers.trade("CME", "GC2502", gc.last + gc.tick, 1);
        String ask = String.format(java.util.Locale.US, "%.1f", gc.last + gc.tick);
        // Both conditions must hold: the ask label shows the new price and the can-buy count is no
        // longer "0".
        assertTrue(waitFor(() -> ask.equals(((TextView) v.findViewById(R.id.tv_saleone_price_onemarket)).getText().toString())
                && !"0".equals(((TextView) v.findViewById(R.id.tv_can_buy_count)).getText().toString())));
        // In opposing-price mode the buy price shown is the ask.
        assertEquals(ask, ((TextView) v.findViewById(R.id.tv_buyprice_onemarket)).getText().toString());

        // 数量快捷键 1/2：可买可卖取小者除以 2
        int canBuy = Integer.parseInt(((TextView) v.findViewById(R.id.tv_can_buy_count)).getText().toString());
        int canSell = Integer.parseInt(((TextView) v.findViewById(R.id.tv_can_sell_count)).getText().toString());
        v.findViewById(R.id.btn_order_count_one_two).performClick();
        EditText count = v.findViewById(R.id.et_count_onemarket);
        // Integer division truncates: with can-buy 7 and can-sell 9 the field shows min(7, 9) / 2
        // = 3.
        assertEquals(String.valueOf(Math.min(canBuy, canSell) / 2), count.getText().toString());
        // 数量清空后下单：提示数量为空
        v.findViewById(R.id.iv_clear_count_onemarket).performClick();
        buy.performClick();
        assertEquals(activity.getString(R.string.orderpage_entrustnum_null), lastToast());
        v.findViewById(R.id.tv_count_add_onemarket).performClick();
        v.findViewById(R.id.tv_count_add_onemarket).performClick();
        // Starting from the cleared field, two taps on add give "2".
        assertEquals("2", count.getText().toString());

        // 价格键盘输入 2640：委托价改为输入的价格
        touch(v.findViewById(R.id.et_price_onemarket));
        KeyContentPopupWindow keypad = (KeyContentPopupWindow) shadowOf((Application) RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        for (int id : new int[]{R.id.txt_num2, R.id.txt_num6, R.id.txt_num4, R.id.txt_num0}) {
            keypad.getKeyContentView().findViewById(id).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
        // The typed 2640 replaces the ask as the buy price.
        assertEquals("2640", ((TextView) v.findViewById(R.id.tv_buyprice_onemarket)).getText().toString());

        // 开仓买入 2 手 @2640：确认框确认后发出，服务器挂单，回报进委托列表
        buy.performClick();
        // The buy tap only opens the confirmation dialog; nothing reaches the server until the
        // positive button is pressed.
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(confirm);
        assertTrue(confirm.isShowing());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TradeBook.Account account = servers.book().get("F10001");
        // The stub trade book records the order under the logged-in account.
        assertTrue(waitFor(() -> account.orders.size() == 1));
        OrderResponseInfo sent = account.orders.values().iterator().next();
        assertEquals("GC2502", sent.code);
        // "1" is the buy-side value that this buy button sends.
        assertEquals("1", sent.buySale);
        // The report is matched by the systemNo the server assigned, so the sent order is the one
        // found in the trader's entrust list.
        OrderResponseInfo shown = waitFor(() -> {
            for (OrderResponseInfo o : trader.getWeituoInfoList()) {
                if ("GC2502".equals(o.code) && sent.systemNo.equals(o.systemNo)) {
                    return o;
                }
            }
            return null;
        });
        assertNotNull(shown);
        // 表单提示服务器回的委托状态（2640 低于卖价：排队）
        assertTrue(waitFor(() -> com.drateren.beans.Constants.TRADE_STATUS_YIPAIDUI.equals(lastToast())));

        // 表单自己的搜索换成两位小数的 CL2502：表单订阅它的行情，卖一价随成交变
        pick(search, "CL25", "CL2502");
        assertNotNull(waitFor(() -> Global.gCanTrdOrdVolMap.get("CMECL25022")));
        servers.trade("CME", "CL2502", 70.25, 1);
        // After the stub trade at 70.25 the ask label reads 70.26, so CL prices are shown with two
        // decimals.
        assertTrue(waitFor(() -> "70.26".equals(((TextView) v.findViewById(R.id.tv_saleone_price_onemarket)).getText().toString())));
        // 可买/可卖扣掉挂着的 GC 开仓 2 手冻结的保证金：(200,000 - 2,000) / 1,000
        assertEquals("198", ((TextView) v.findViewById(R.id.tv_can_buy_count)).getText().toString());
        // The sell count shows the same 198 as the buy count.
        assertEquals("198", ((TextView) v.findViewById(R.id.tv_can_sell_count)).getText().toString());
        // 价格键盘输入 70.25，+/− 按最小变动价位 0.01 走
        touch(v.findViewById(R.id.et_price_onemarket));
        keypad = (KeyContentPopupWindow) shadowOf((Application) RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // These five keys type 70.25.
        for (int id : new int[]{R.id.txt_num7, R.id.txt_num0, R.id.txt_num_, R.id.txt_num2, R.id.txt_num5}) {
            keypad.getKeyContentView().findViewById(id).performClick();
        }
        // With the two-decimal tick of 0.01, add turns 70.25 into 70.26 and minus brings it back.
        // The buy and sell labels both follow the same entered price.
        v.findViewById(R.id.tv_entrusprice_add_onemarket).performClick();
        assertEquals("70.26", ((TextView) v.findViewById(R.id.tv_buyprice_onemarket)).getText().toString());
        v.findViewById(R.id.tv_entrusprice_minus_onemarket).performClick();
        assertEquals("70.25", ((TextView) v.findViewById(R.id.tv_saleprice_onemarket)).getText().toString());

        // 开仓买 1 手、平仓卖 1 手、开仓卖 1 手、平仓买 1 手 @70.25：都发出并成交，持仓归零
        v.findViewById(R.id.iv_clear_count_onemarket).performClick();
        v.findViewById(R.id.tv_count_add_onemarket).performClick();
        // Each step pairs a spinner index (0 opens, 1 closes, per the comment above) with the
        // button to tap. Buy open, sell close, sell open, buy close nets the CL position back to
        // zero.
        int[][] steps = {{0, R.id.ll_buy_onemarket}, {1, R.id.ll_sale_onemarket}, {0, R.id.ll_sale_onemarket}, {1, R.id.ll_buy_onemarket}};
        for (int i = 0; i < steps.length; i++) {
            ((Spinner) v.findViewById(R.id.sp_ordertype_onemarket)).setSelection(steps[i][0]);
            shadowOf(Looper.getMainLooper()).idle();
            v.findViewById(steps[i][1]).performClick();
            confirm = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
            // The confirmation message must contain the entered price 70.25.
            assertTrue(confirm.isShowing() && shadowOf(confirm).getMessage().toString().contains("70.25"));
            confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // The fill count climbs from 1 to 4; fills is a fresh effectively-final copy so that
            // the lambda can capture it.
            int fills = i + 1;
            assertTrue(waitFor(() -> account.fills.size() == fills));
        }
        // Index 3 is the fourth fill, the closing buy; its addReduce is "2".
        assertEquals("2", account.fills.get(3).addReduce);
        assertEquals(0, account.positions.get("CMECL2502").buyVol + account.positions.get("CMECL2502").sellVol);

        // 平仓多于持仓：开仓买 1 手后平仓卖 2 手，服务器拒绝，表单提示其错误，仍持有 1 手
        ((Spinner) v.findViewById(R.id.sp_ordertype_onemarket)).setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        buy.performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The opening buy adds the fifth fill.
        assertTrue(waitFor(() -> account.fills.size() == 5));
        ((Spinner) v.findViewById(R.id.sp_ordertype_onemarket)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        // Add raises the count from 1 to 2, more than the single lot now held.
        v.findViewById(R.id.tv_count_add_onemarket).performClick();
        v.findViewById(R.id.ll_sale_onemarket).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The toast shows the server's rejection text.
        assertTrue(waitFor(() -> "平仓数量超过持仓".equals(lastToast())));
        // The rejected close leaves the one long lot in place.
        assertEquals(1, account.positions.get("CMECL2502").buyVol);
    }
}
