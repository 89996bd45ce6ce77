/*
 * Robolectric tests drive the condition-order list screen and the add/edit screen against stub
 * trade and market servers, checking both what the views show and what the stub's TradeBook has
 * stored for account F10001. setUp points the Global trade address and account at the freshly
 * started stub before fetching the trader feed. Each test restarts that feed and waits for
 * Global.isLogin before it sends orders or builds activities. Work arrives from other threads, so
 * waitFor polls while draining the main looper, and helpers lay out RecyclerViews, pick
 * search-popup rows and read the newest toast or dialog. tearDown pops activities, then stops both
 * feeds and the servers.
 */
package com.drateren.newmtrader.activity.trigger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;
import android.widget.Toast;
import android.view.View;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.dalverix.android.common.base.AppManager;
import com.dalverix.android.common.base.Global;
import com.dalverix.android.common.databinding.DialogTriggerYingsunOrderBinding;
import com.dalverix.android.common.db.ReqSqliteDataUtil;
import com.dalverix.android.common.http.RetrofitGenerator;
import com.dalverix.android.common.socketserver.market.future.interfuture.MarketDataFeed;
import com.dalverix.android.common.socketserver.market.future.interfuture.MarketDataFeedFactory;
import com.dalverix.android.common.socketserver.trader.future.interfuture.TraderDataFeed;
import com.dalverix.android.common.socketserver.trader.future.interfuture.TraderDataFeedFactory;
import com.dalverix.android.common.tag.TraderTag;
import com.dalverix.android.common.utils.SharePrefUtil;
import com.drateren.beans.ConditionDelRequestInfo;
import com.drateren.beans.ConditionParamInfo;
import com.drateren.beans.TriggerPreactionInfo;
import com.drateren.newmtrader.R;
import com.drateren.newmtrader.customview.TriggerEditTextView;
import com.drateren.newmtrader.databinding.ActivityTriggerAddBinding;
import com.drateren.stubserver.MarketServer;
import com.drateren.stubserver.StubServers;
import com.drateren.stubserver.TradeBook;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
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

    /**
     * Started anew for each test; its book is the server-side record that assertions read back.
     */
    private StubServers servers;
    /**
     * Obtained only after the trade globals name the stub, and shared by the test code and the
     * activities it builds.
     */
    private TraderDataFeed feed;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        // The servers must be running before their settings are applied to the context.
        servers = StubServers.start();
        servers.applySettings(context);
        // The best, temporary and saved trade addresses are all reset, so only the stub host and
        // port set just below remain in these globals.
        Global.gBestIpFutureTrade = null;
        Global.temp_gTraderIp = null;
        Global.temp_gTraderPort = null;
        Global.gTraderIp = StubServers.HOST;
        Global.gTraderPort = String.valueOf(servers.tradePort());
        Global.isMoniAccount = false;
        // Starts logged out, so that any later wait on Global.isLogin can only pass after a real
        // login to the stub.
        Global.isLogin = false;
        Global.userAccount = "F10001";
        Global.userPassWd = "111111";
        Global.triggerListTimeType = -1;
        // Fetched last, after every trade and account global above has been set.
        feed = TraderDataFeedFactory.getInstances(context);
    }

    @After
    public void tearDown() {
        // Activities are popped before the feeds and the servers are stopped.
        AppManager.getInstance().popAllActivity();
        feed.stop();
        MarketDataFeedFactory.getInstances().stop();
        Global.isLogin = false;
        servers.stop();
    }

    /**
     * Polls every 50 ms for up to 15 s and throws an AssertionError naming what was awaited. The
     * predicate is checked before any idling, so an already-true condition returns at once. Each
     * round runs the main looper's due tasks, so callbacks posted from feed threads get to update
     * globals and views.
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

    /** TriggerAddActivity 提交的形式：明细 + 一组价格条件（最新价 >= 价格） */
    private static TriggerPreactionInfo condition(String triggerType, String contract, String price) {
        // Fills the same detail fields and single price condition that the add page submits; only
        // trigger type, contract and price vary.
        TriggerPreactionInfo info = new TriggerPreactionInfo();
        info.preactionDetailInfo.FTriggerType = triggerType;
        // The client number is built from the contract, so the two orders in a test get different
        // numbers.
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
        // The condition watches the same exchange and contract that the order is placed on.
        param.FParam1 = "CME," + contract;
        param.FParam2 = "1";
        param.FParam3 = "1";
        // The trigger price is the same value as the order price.
        param.FParam4 = price;
        param.FIsValid = "1";
        List<ConditionParamInfo> group = new ArrayList<>();
        group.add(param);
        // The map key "1" matches the group's FGroupID.
        info.groupMap.put("1", group);
        return info;
    }

    /**
     * Each call advances the main looper by 100 ms of virtual time, so repeated calls inside
     * waitFor let the list's delayed re-fetch run before the size is read.
     */
    private static int shown(TriggerShowActivity activity) {
        // 列表页在应答后延时 0.5 s 重取
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        return activity.getList().size();
    }

    /**
     * setSelection alone does not run the listener at once here, so it is called directly and the
     * looper is idled to let the filtered list be built.
     */
    private static void select(Spinner spinner, int position) {
        spinner.setSelection(position);
        spinner.getOnItemSelectedListener().onItemSelected(spinner, null, position, position);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void listFilterAndDelete() throws Exception {
        // The feed is restarted so that it connects and logs in to the stub with the globals from
        // setUp.
        feed.stop();
        feed.start(false);
        waitFor("futures login", () -> Global.isLogin);
        // Trigger type "0" on CL and "1" on GC; the kind filter below tells the two apart by this
        // field.
        feed.sendNewConditionOrderInfo(condition("0", "CL2502", "80"), "F10001");
        feed.sendNewConditionOrderInfo(condition("1", "GC2502", "2700"), "F10001");
        TradeBook.Account account = servers.book().get("F10001");
        // Waits on both the server and the feed, so the list page built next finds both orders in
        // the feed's untriggered list.
        waitFor("two condition orders", () -> account.conditions.size() == 2
                && feed.getUnTriggerNewConditionInfoList().size() == 2);

        // setup() runs the activity through create, start and resume.
        TriggerShowActivity activity = Robolectric.buildActivity(TriggerShowActivity.class).setup().get();
        waitFor("untriggered list", () -> shown(activity) == 2);
        // The untriggered tab is the one checked when the page opens.
        assertTrue(activity.getBinding().nochufa.isChecked());

        // 种类：只看"撤单"类
        select(activity.getBinding().leiXing, 2);
        // Position 2 of the kind spinner keeps only the type-"1" order; position 0 below shows
        // both again.
        assertEquals(1, shown(activity));
        assertEquals("1", activity.getList().get(0).preactionDetailInfo.FTriggerType);
        select(activity.getBinding().leiXing, 0);
        assertEquals(2, shown(activity));

        // 品种：CL
        int cl = activity.getChanPingList().indexOf("CL");
        // Position 0 is where this spinner returns after a delete, so the CL entry must come after
        // it; the list's text is the failure message.
        assertTrue(activity.getChanPingList().toString(), cl > 0);
        select(activity.getBinding().chanPing, cl);
        assertEquals(1, shown(activity));
        assertEquals("CL2502", activity.getList().get(0).preactionDetailInfo.FContractNo);

        // 删除这一张：第一次点只变成确认，第二次发送
        RecyclerView rv = activity.getBinding().list;
        // Without an exact measure and layout the RecyclerView binds no rows, and
        // findViewHolderForAdapterPosition would return null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        View item = rv.findViewHolderForAdapterPosition(0).itemView;
        // 未触发、无止盈止损的下单类：止损/止盈行、撤单列表、触发时间随其所在的区域隐藏；"修改"有字
        for (int id : new int[]{R.id.zhisunDe, R.id.zhiyinDeDate, R.id.baodanList, R.id.chufaTime}) {
            assertFalse(item.findViewById(id).isShown());
        }
        assertEquals("修改", ((TextView) item.findViewById(R.id.update)).getText().toString());
        View delete = item.findViewById(R.id.delete);
        // The first click only arms the delete, so the server still holds both orders after the
        // looper runs.
        delete.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(2, account.conditions.size());
        delete.performClick();
        // The second click sends the delete request to the server.
        waitFor("deleted on the server", () -> account.conditions.size() == 1);
        // 删除应答后列表重取、筛选复位：只剩 GC
        waitFor("list after delete", () -> shown(activity) == 1
                && "GC2502".equals(activity.getList().get(0).preactionDetailInfo.FContractNo));
        // After the delete reply, the product filter is back at position 0.
        assertEquals(0, activity.getBinding().chanPing.getSelectedItemPosition());

        // 删除已不存在的条件单：应答为"条件单不存在"，列表不变
        BlockingQueue<String> delMsgs = new LinkedBlockingQueue<>();
        // Collects the delete message carried by TraderTag updates whose mType is 339; other
        // updates are ignored.
        java.util.Observer delObserver = (o, arg) -> {
            if (arg instanceof TraderTag && ((TraderTag) arg).mType == 339) {
                delMsgs.offer(((TraderTag) arg).CONDITION_ORDER_DEL_MSG);
            }
        };
        feed.addObserver(delObserver);
        ConditionDelRequestInfo gone = new ConditionDelRequestInfo();
        // No stored order has this number.
        gone.conditionNo = "TJ-none";
        feed.sendDelConditionOrderInfo(gone, "F10001");
        // poll waits up to 10 s for the reply text and returns null on timeout, which then fails
        // the comparison.
        assertEquals(activity.getString(R.string.condition_order_code_not),
                delMsgs.poll(10, TimeUnit.SECONDS));
        // Removed so that it stops collecting once this check is done.
        feed.deleteObserver(delObserver);
        assertEquals(1, shown(activity));
        activity.finish();
    }

    /**
     * Gives the view an exact 1080 x 4000 pixel size so its children are laid out and bound.
     */
    private static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 4000);
    }

    /**
     * Lays out again on each call, because a click or a scroll may have changed the adapter. The
     * row must fit in the 4000 px height, or the holder is null.
     */
    private static View row(View rv, int position) {
        layout(rv);
        return ((RecyclerView) rv).findViewHolderForAdapterPosition(position).itemView;
    }

    /** 滚到第 position 组 */
    private static View group(RecyclerView rv, int position) {
        // Scrolls first, so that a group further down is bound when row lays the view out.
        rv.scrollToPosition(position);
        return row(rv, position);
    }

    private static String lastToast() {
        // Idles first, so a toast posted by the preceding click is shown before it is read.
        ShadowLooper.idleMainLooper();
        Toast toast = ShadowToast.getLatestToast();
        // Returns null when no toast has been shown; otherwise reads the toast's view as a
        // TextView.
        return toast == null ? null : ((TextView) toast.getView()).getText().toString();
    }

    /** 在合约搜索弹窗里点中 contractNo 那一行 */
    private static void pick(TriggerAddActivity a, String contractNo) throws InterruptedException {
        // A one-element array, because the lambda can only change a variable that is effectively
        // final.
        int[] at = {-1};
        waitFor("search " + contractNo, () -> {
            // A null popup skips the loop, and with several matching rows the last index wins.
            for (int i = 0; a.getSearchPop() != null && i < a.getSearchPopList().size(); i++) {
                if (contractNo.equals(a.getSearchPopList().get(i).getContractNo())) {
                    at[0] = i;
                }
            }
            // Succeeds only once a matching row exists and the popup is actually showing.
            return at[0] >= 0 && a.getSearchPop().isShowing();
        });
        row((RecyclerView) a.getSearchPop().getContentView(), at[0]).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static TriggerAddActivity started(Intent intent) {
        // The intent must target the add page; the same intent, with its extras, is then used to
        // build that page.
        assertEquals(TriggerAddActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(TriggerAddActivity.class, intent).setup().get();
    }

    /**
     * 由列表页"+"进添加页：选"价格"条件、搜合约 GC2502 作下单合约与条件合约、填触发价与数量；止盈止损打开但没设
     * 不能提交，止损价高于买入委托价被拒，设好后提交，服务器保存(TJSETREQ)、列表(TJLIST01)显示；再从列表"修改"
     * 改数量：已设的止盈止损要先确认，改后服务器上仍是同一张单，数量已改；价格升到触发价后单子触发、下单，进"已触发"页。
     * 再加一张"当日成交量 >= N"的单：成交量到 N 时触发下单。
     */
    @Test
    public void addAndEditWithStopLoss() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Loads contract tables, a live GC2502 quote and a futures login; the returned contract
        // supplies last, tick, dotNum and totalVol.
        MarketServer.Contract gc = gcOnline();
        TradeBook.Account account = servers.book().get("F10001");
        // Formats a price with the contract's decimal places, using Locale.US so the separator is
        // always '.', for example 2705.0 with dotNum 1 gives "2705.0".
        java.util.function.DoubleFunction<String> px = v -> String.format(java.util.Locale.US, "%." + gc.dotNum + "f", v);

        AppManager.getInstance().setAppInit(1); // 经启动页正常启动
        // 本账户已看过自动换汇提示（首次下单时弹出，属另一项工作）
        SharePrefUtil.put(context, "sp_swap_dialog_has_show_account", "F10001");
        TriggerShowActivity show = Robolectric.buildActivity(TriggerShowActivity.class).setup().get();
        show.getBinding().top.ivActionbarRight.performClick();
        // The list page's "+" click is seen as the next started activity.
        TriggerAddActivity add = started(shadowOf((Application) context).getNextStartedActivity());
        ActivityTriggerAddBinding b = add.getBinding();
        row(b.list, 0).performClick(); // 条件类型：价格
        b.code.setText("GC25");
        pick(add, "GC2502");
        assertEquals(gc.last, Double.parseDouble(b.fOrderPrice.getText().toString()), 1e-9); // 委托价取最新价
        // The first condition row sits in a nested list inside group 0 of listAdd.
        View cond = row(row(b.listAdd, 0).findViewById(R.id.list), 0);
        ((TriggerEditTextView) cond.findViewById(R.id.code)).setText("GC25");
        pick(add, "GC2502");
        b.ok.performClick();
        // Submitting before any trigger price is entered is refused with this toast.
        assertEquals("请输入价格条件的触发价格", lastToast());
        // For example, last 2700.0, tick 0.1 and dotNum 1 give "2701.5", fifteen ticks above the
        // latest price.
        String trigger = px.apply(gc.last + 15 * gc.tick);
        ((TriggerEditTextView) cond.findViewById(R.id.inputPrice)).setText(trigger);
        cond.findViewById(R.id.da).performClick(); // 最新价 >= 触发价
        b.fOrderVol.setText("0");
        b.ok.performClick();
        // A quantity of 0 is refused with this toast; 2 is entered next.
        assertEquals("委托数量必须大于0", lastToast());
        b.fOrderVol.setText("2");

        // 止盈止损：打开但未设置，不能提交
        b.open.performClick();
        b.ok.performClick();
        assertEquals("请先完成止盈止损设置", lastToast());
        // Opens the stop-profit/stop-loss dialog that is read on the next lines.
        b.chisun.performClick();
        ShadowLooper.idleMainLooper();
        DialogTriggerYingsunOrderBinding d = add.getTriggerCustomYingsunDialog().getBinding();
        d.zhisunChuL.performClick();
        d.dialogEditTextZhisunPrice.setText(px.apply(gc.last + gc.tick)); // 买单止损高于委托价
        d.dialogBtnConfirm.performClick();
        assertEquals("止损价格不能高于委托价格", lastToast());
        // Five ticks below the latest price; for example, 2700.0 with tick 0.1 gives "2699.5".
        String stop = px.apply(gc.last - 5 * gc.tick);
        d.dialogEditTextZhisunPrice.setText(stop);
        // 止损金额(改数量时重算)：5 跳 x 每跳 10 x 2 手
        d.dialogEditTextYingsunNum.setText("2");
        // 5 ticks x 10 per tick x 2 lots = 100, shown as a loss.
        assertEquals("-100.0", d.dialogTvZhisunMoney.getText().toString());
        d.dialogBtnConfirm.performClick();
        // Confirming in the dialog brings up a second confirmation that must be accepted too.
        confirmDialog();
        assertTrue(add.getTriggerPreactionInfo().preactionDetailInfo.isZhiyinsunok);

        b.ok.performClick();
        waitFor("kept on the server", () -> account.conditions.size() == 1);
        // Once the server has stored the order, the add page finishes by itself.
        waitFor("add page closed", add::isFinishing);
        String kept = account.conditions.values().iterator().next();
        // Stored values are separated by '@', so the trigger and the stop must each appear as a
        // whole field.
        assertTrue(kept, kept.contains("CME,GC2502") && kept.contains("@" + trigger + "@") && kept.contains("@" + stop + "@"));
        waitFor("shown in the list", () -> shown(show) == 1);
        assertEquals("2", show.getList().get(0).preactionDetailInfo.FOrderVol);
        // 价格按合约的小数位显示
        View listed = row(show.getBinding().list, 0);
        String shownText = ((TextView) listed.findViewById(R.id.tiaojianDe)).getText() + " " + ((TextView) listed.findViewById(R.id.zhisunDe)).getText();
        // Both prices appear in the row text with the contract's decimal places, the trigger after
        // ">=" and the stop before a comma.
        assertTrue(shownText, shownText.contains(">=" + trigger + ";") && shownText.contains(stop + ","));

        // 修改：数量改为 3，止盈止损须重新确认
        row(show.getBinding().list, 0).findViewById(R.id.update).performClick();
        TriggerAddActivity edit = started(shadowOf((Application) context).getNextStartedActivity());
        // The submit button's text shows that the page opened in edit mode.
        assertEquals(edit.getString(R.string.trigger_updata), edit.getBinding().ok.getText().toString());
        View cond2 = row(row(edit.getBinding().listAdd, 0).findViewById(R.id.list), 0);
        assertEquals(trigger, ((TextView) cond2.findViewById(R.id.inputPrice)).getText().toString());
        edit.getBinding().fOrderVol.setText("3");
        // With a stop already set, submitting after a change first asks for confirmation and then
        // reopens the dialog, where the stop must be entered and confirmed again before the final
        // submit.
        edit.getBinding().ok.performClick();
        confirmDialog();
        ShadowLooper.idleMainLooper();
        DialogTriggerYingsunOrderBinding d2 = edit.getTriggerCustomYingsunDialog().getBinding();
        d2.dialogEditTextZhisunPrice.setText(stop);
        d2.dialogBtnConfirm.performClick();
        confirmDialog();
        edit.getBinding().ok.performClick();
        waitFor("updated list", () -> shown(show) == 1
                && "3".equals(show.getList().get(0).preactionDetailInfo.FOrderVol));
        // Still one stored record: the edit replaced the order instead of adding a second one.
        assertEquals(1, account.conditions.size());
        assertTrue(edit.isFinishing());

        // 价格升到触发价：服务器触发这张单、按单下单（3 手），列表"已触发"页显示它
        servers.trade("CME", "GC2502", Double.parseDouble(trigger), 1);
        waitFor("order placed", () -> account.orders.size() == 1);
        // The placed order carries the edited quantity of 3, not the original 2.
        assertEquals("3", account.orders.values().iterator().next().orderNumber);
        waitFor("triggered in the feed", () -> feed.getTriggerNewConditionInfoList().size() == 1);
        // Switches to the triggered tab.
        show.getBinding().chufa.performClick();
        assertEquals(1, shown(show));
        assertEquals("2", show.getList().get(0).preactionDetailInfo.FState);
        // 下单类，状态"已触发"
        View triggered = row(show.getBinding().list, 0);
        assertEquals(context.getString(R.string.trigger_show6), ((TextView) triggered.findViewById(R.id.topTitle)).getText().toString());
        assertEquals(context.getString(R.string.conditionorder_show2), ((TextView) triggered.findViewById(R.id.topType)).getText().toString());

        // 当日成交量 >= 现量+5 时下单：成交 4 手不触发，再 1 手触发
        show.getBinding().top.ivActionbarRight.performClick();
        TriggerAddActivity vol = started(shadowOf((Application) context).getNextStartedActivity());
        // Position 2 of the type list selects the day-volume condition.
        row(vol.getBinding().list, 2).performClick(); // 条件类型：当日成交量
        vol.getBinding().code.setText("GC25");
        pick(vol, "GC2502");
        View vc = row(row(vol.getBinding().listAdd, 0).findViewById(R.id.list), 0);
        ((TriggerEditTextView) vc.findViewById(R.id.code)).setText("GC25");
        pick(vol, "GC2502");
        ((TriggerEditTextView) vc.findViewById(R.id.turnoverInput)).setText(String.valueOf(gc.totalVol + 5));
        vol.getBinding().fOrderVol.setText("1");
        vol.getBinding().ok.performClick();
        waitFor("volume order kept", () -> account.conditions.size() == 2);
        servers.trade("CME", "GC2502", gc.last, 4);
        // Right after the 4-lot trade, only the order from the price trigger exists.
        assertEquals(1, account.orders.size());
        servers.trade("CME", "GC2502", gc.last, 1);
        waitFor("volume order placed", () -> account.orders.size() == 2);
    }

    /**
     * "复制"：已触发的单在"已触发"页复制出新的一张，服务器上是另一张未触发的单、内容相同。"条件满足时撤单"：选价格条件
     * (最新价 <=)，再加一组"或"(最新价 >= 高价)，勾选挂单后提交；价格满足第一组时服务器撤掉它列出的挂单，App 的挂单列表变空。
     */
    @Test
    public void copyAndCancelWhenConditionsHold() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        MarketServer.Contract gc = gcOnline();
        TradeBook.Account account = servers.book().get("F10001");
        java.util.function.DoubleFunction<String> px = v -> String.format(java.util.Locale.US, "%." + gc.dotNum + "f", v);
        // 一张按原最新价买入、最新价 >= trigger 时下单的条件单，价格升到 trigger 时触发，买单挂着
        double p0 = gc.last;
        String trigger = px.apply(p0 + 10 * gc.tick);
        // The contract field holds "2502" and the commodity "GC" is set on its own, while the
        // condition names the full "CME,GC2502".
        TriggerPreactionInfo source = condition("0", "2502", trigger);
        source.preactionDetailInfo.FCommodityNo = "GC";
        source.preactionDetailInfo.FOrderPrice = px.apply(p0);
        source.groupMap.get("1").get(0).FParam1 = "CME,GC2502";
        feed.sendNewConditionOrderInfo(source, "F10001");
        waitFor("kept", () -> account.conditions.size() == 1);
        servers.trade("CME", "GC2502", Double.parseDouble(trigger), 1);
        // The trigger must both reach the feed and leave exactly one pending order there.
        waitFor("triggered, order pending", () -> feed.getTriggerNewConditionInfoList().size() == 1
                && feed.getGuadanInfoList().size() == 1);
        // The pending order's system number is what the cancel-type order must list later.
        String pending = feed.getGuadanInfoList().get(0).systemNo;

        AppManager.getInstance().setAppInit(1);
        SharePrefUtil.put(context, "sp_swap_dialog_has_show_account", "F10001");
        TriggerShowActivity show = Robolectric.buildActivity(TriggerShowActivity.class).setup().get();
        show.getBinding().chufa.performClick();
        assertEquals(1, shown(show));
        TextView newAdd = row(show.getBinding().list, 0).findViewById(R.id.newAdd);
        // A triggered row offers "复制" in its newAdd slot.
        assertEquals("复制", newAdd.getText().toString());
        newAdd.performClick();
        TriggerAddActivity copy = started(shadowOf((Application) context).getNextStartedActivity());
        // The button shows the add text, so submitting the copy creates a new order.
        assertEquals(copy.getString(R.string.trigger_add), copy.getBinding().ok.getText().toString());
        View copiedCond = row(row(copy.getBinding().listAdd, 0).findViewById(R.id.list), 0);
        assertEquals(trigger, ((TextView) copiedCond.findViewById(R.id.inputPrice)).getText().toString());
        copy.getBinding().ok.performClick();
        waitFor("copy kept", () -> account.conditions.size() == 2);
        // The copy is read as the second value in the account's condition map.
        String copied = new ArrayList<>(account.conditions.values()).get(1);
        TriggerPreactionInfo kept = new TriggerPreactionInfo();
        // The detail part is the text before the first '|' and is parsed back with MyReadString.
        kept.preactionDetailInfo.MyReadString(copied.substring(0, copied.indexOf('|')));
        assertEquals("1", kept.preactionDetailInfo.FState);
        // The copy keeps the source's order price, formatted the same way.
        assertEquals(px.apply(p0), kept.preactionDetailInfo.FOrderPrice);
        assertTrue(copied, copied.contains("CME,GC2502") && copied.contains("@" + trigger + "@"));

        // 撤单类：最新价 <= cancelAt 或 最新价 >= 高价(另一组)，撤勾选的挂单
        show.getBinding().top.ivActionbarRight.performClick();
        TriggerAddActivity add = started(shadowOf((Application) context).getNextStartedActivity());
        ActivityTriggerAddBinding b = add.getBinding();
        // Choosing the cancel kind shows the pending-order list, so the looper is idled before the
        // first pending row is ticked.
        b.che.performClick();
        ShadowLooper.idleMainLooper();
        row(b.chidan, 0).findViewById(R.id.checkL).performClick();
        row(b.list, 0).performClick();
        View cond = row(row(b.listAdd, 0).findViewById(R.id.list), 0);
        ((TriggerEditTextView) cond.findViewById(R.id.code)).setText("GC25");
        pick(add, "GC2502");
        // Five ticks above the original price, so below the price the source order was triggered
        // at; xiao sets "<=".
        String cancelAt = px.apply(p0 + 5 * gc.tick);
        ((TriggerEditTextView) cond.findViewById(R.id.inputPrice)).setText(cancelAt);
        cond.findViewById(R.id.xiao).performClick();
        // Adds an OR group; group scrolls to group 1 so its condition row is bound.
        row(b.listAdd, 0).findViewById(R.id.addOr).performClick();
        View or = row(group(b.listAdd, 1).findViewById(R.id.list), 0);
        ((TriggerEditTextView) or.findViewById(R.id.code)).setText("GC25");
        pick(add, "GC2502");
        ((TriggerEditTextView) or.findViewById(R.id.inputPrice)).setText(px.apply(p0 + 100 * gc.tick));
        or.findViewById(R.id.da).performClick();
        b.ok.performClick();
        waitFor("cancel order kept", () -> account.conditions.size() == 3);
        String rec = new ArrayList<>(account.conditions.values()).get(2);
        // A limit of -1 keeps trailing empty fields, so indexes stay fixed.
        String[] parts = rec.split("\\|", -1);
        // The field at index 15 of the detail part must be "1".
        assertEquals(rec, "1", parts[0].split("@", -1)[15]);
        String[] conds = parts[1].split("~");
        assertEquals(rec, 2, conds.length);
        // The two '~'-separated conditions must differ in their field at index 2.
        assertTrue(rec, !conds[0].split("@", -1)[2].equals(conds[1].split("@", -1)[2]));
        // The third part lists the pending order's system number between '@' separators.
        assertTrue(rec, parts[2].contains("@" + pending + "@"));

        // 价格回落到 cancelAt：复制的单不触发，撤单类触发、撤掉挂单
        servers.trade("CME", "GC2502", Double.parseDouble(cancelAt), 1);
        waitFor("pending cancelled", () -> "5".equals(account.orders.get(pending).orderState)
                && feed.getGuadanInfoList().isEmpty());
        // No new order was placed, so the copied order did not fire.
        assertEquals(1, account.orders.size());
    }

    /** "复制"一张条件组编号为 "0"（App 新建单的编号）的已触发单，再加一组"或"后提交：服务器上的新单两组条件都在 */
    @Test
    public void copyThenAddOrKeepsCopiedGroup() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        MarketServer.Contract gc = gcOnline();
        TradeBook.Account account = servers.book().get("F10001");
        java.util.function.DoubleFunction<String> px = v -> String.format(java.util.Locale.US, "%." + gc.dotNum + "f", v);
        String trigger = px.apply(gc.last + 10 * gc.tick);
        TriggerPreactionInfo source = condition("0", "2502", trigger);
        source.preactionDetailInfo.FCommodityNo = "GC";
        source.preactionDetailInfo.FOrderPrice = px.apply(gc.last);
        // Moves the condition group from key "1" to key "0", and the group's own FGroupID is set
        // to match.
        source.groupMap.put("0", source.groupMap.remove("1"));
        source.groupMap.get("0").get(0).FGroupID = "0";
        source.groupMap.get("0").get(0).FParam1 = "CME,GC2502";
        feed.sendNewConditionOrderInfo(source, "F10001");
        waitFor("kept", () -> account.conditions.size() == 1);
        servers.trade("CME", "GC2502", Double.parseDouble(trigger), 1);
        waitFor("triggered", () -> feed.getTriggerNewConditionInfoList().size() == 1);

        AppManager.getInstance().setAppInit(1);
        SharePrefUtil.put(context, "sp_swap_dialog_has_show_account", "F10001");
        TriggerShowActivity show = Robolectric.buildActivity(TriggerShowActivity.class).setup().get();
        show.getBinding().chufa.performClick();
        assertEquals(1, shown(show));
        row(show.getBinding().list, 0).findViewById(R.id.newAdd).performClick();
        TriggerAddActivity copy = started(shadowOf((Application) context).getNextStartedActivity());
        row(copy.getBinding().listAdd, 0).findViewById(R.id.addOr).performClick();
        View or = row(group(copy.getBinding().listAdd, 1).findViewById(R.id.list), 0);
        ((TriggerEditTextView) or.findViewById(R.id.code)).setText("GC25");
        pick(copy, "GC2502");
        String high = px.apply(gc.last + 100 * gc.tick);
        ((TriggerEditTextView) or.findViewById(R.id.inputPrice)).setText(high);
        or.findViewById(R.id.da).performClick();
        copy.getBinding().ok.performClick();
        waitFor("copy kept", () -> account.conditions.size() == 2);
        String rec = new ArrayList<>(account.conditions.values()).get(1);
        String conds = rec.split("\\|", -1)[1];
        assertEquals(rec, 2, conds.split("~").length);
        // Both groups survive: the copied "0" group with the trigger price and the added group
        // with the high price.
        assertTrue(rec, conds.contains("@" + trigger + "@") && conds.contains("@" + high + "@"));
    }

    /** 合约表、GC2502 行情、期货账户登录 */
    private MarketServer.Contract gcOnline() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Global.gBestIpMobileBackgroundServer = servers.backendUrl();
        // Every static, non-final field of RetrofitGenerator is set to null, so nothing it stored
        // in an earlier test carries over to this one.
        for (Field f : RetrofitGenerator.class.getDeclaredFields()) {
            if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())) {
                f.setAccessible(true);
                f.set(null, null);
            }
        }
        ReqSqliteDataUtil util = ReqSqliteDataUtil.getInstance(context);
        util.initView();
        util.requestSqliteData();
        // initView runs before requestSqliteData, and the wait lasts until the tables are reported
        // finished.
        waitFor("contract tables", () -> util.isReqFinished);
        // The market address must be set before the feed is restarted.
        Global.gMarketIp = StubServers.HOST;
        Global.gMarketPort = String.valueOf(servers.marketPort());
        MarketDataFeed quotes = MarketDataFeedFactory.getInstances();
        quotes.stop();
        quotes.start();
        waitFor("market", quotes::isConnected);
        // The key joins exchange and contract; the quote shows up in contractMarketMap under the
        // same key.
        Global.reqMarketMyScollList.add("CMEGC2502");
        quotes.doreqMarket(1);
        waitFor("GC quote", () -> Global.contractMarketMap.get("CMEGC2502") != null);
        // The futures login is done last, after tables and quote are ready.
        feed.stop();
        feed.start(false);
        waitFor("futures login", () -> Global.isLogin);
        // The stub's contract supplies last, tick, dotNum and totalVol to the callers.
        return servers.market().get("CME", "GC2502");
    }

    private static void confirmDialog() {
        ShadowLooper.idleMainLooper();
        // Idles first so the dialog opened by the last click exists; if none was shown, the lookup
        // fails.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.access_dialog_layout_confirm).performClick();
        // Idles again so the work started by the confirm click runs before the caller continues.
        ShadowLooper.idleMainLooper();
    }
}
