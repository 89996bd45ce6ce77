/*
 * Walks the app by simulated touch on a 360 x 740 dp xhdpi screen with native drawing, after
 * resetting trade state and starting stub servers. Every tap goes through tap, which asserts that
 * the target is shown, sized and fully inside its window, and that a touch sent to the root at its
 * centre actually presses it. Every screen goes through seen, which idles the looper, runs check
 * over the whole view tree and, when asked, saves a PNG. Robolectric only records started intents,
 * so the contract list and detail activities are built by hand from the intents that opened finds.
 */
package com.drateren.newmtrader;

import static com.drateren.newmtrader.fragment.market.trader.TradeLoginJobTest.find;
import static com.drateren.newmtrader.fragment.market.trader.TradeLoginJobTest.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dalverix.android.common.base.Global;
import com.drateren.newmtrader.activity.ContractListActivity;
import com.drateren.newmtrader.activity.MainActivity;
import com.drateren.newmtrader.fragment.market.markets.MarketFuturesFragment;
import com.drateren.newmtrader.fragment.market.trader.TradeLoginJobTest;
import com.drateren.newmtrader.module.accounttab.fragment.AccountTabFragment;
import com.drateren.newmtrader.module.contractdetail.ContractDetail3Activity;
import com.drateren.stubserver.StubServers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * 在 360 x 740 dp 的手机上从启动页起只用触摸走一遍：隐私弹框、四个页签、行情页到合约列表、详情与下单、交易登录与登录后的账户页、服务与我的。
 * 每个点到的控件须有大小、在屏幕内，且触摸落到它自己身上（没有别的视图盖住）。
 * 加 -Dwalk.out=目录 时，每一屏另存一张图（原生绘制）。
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class ScreenWalkTest {

    @Test
    public void walkFromStartByTouch() throws Exception {
        // Trade state is reset before the servers start, so nothing left from other tests affects
        // the login and account screens.
        TradeLoginJobTest.resetTradeState();
        StubServers servers = StubServers.start();
        try {
            servers.applySettings(RuntimeEnvironment.getApplication());
            MainActivity main = TradeLoginJobTest.launchMain();
            Dialog privacy = ShadowDialog.getLatestDialog();
            seen(privacy.getWindow().getDecorView(), "privacy");
            tap(privacy.findViewById(R.id.access_dialog_layout_confirm));
            // The tap must actually dismiss the dialog, not just reach the button.
            assertFalse(privacy.isShowing());

            seen(main.getWindow().getDecorView(), "watchlist");
            // Clearing the recorded intents first means opened sees only what this tap started.
            Shadows.shadowOf(main).clearNextStartedActivities();
            tap(main.findViewById(R.id.tv_optional_set));
            opened(main, "OptionalSetActivity");

            tap(main.findViewById(R.id.rb_trad));
            seen(main.getWindow().getDecorView(), "tradeLogin");
            type(main.findViewById(R.id.et_username), "U30001");
            type(main.findViewById(R.id.et_password), "333333");
            tap(main.findViewById(R.id.btn_login));
            // Login finishes asynchronously, so the walk waits until the flag is set and the
            // account fragment is attached.
            assertTrue("unified login", waitFor(() -> Global.isUnifiedLogin && find(main, AccountTabFragment.class) != null));
            seen(main.getWindow().getDecorView(), "account");

            tap(main.findViewById(R.id.rb_market));
            tap(main.findViewById(R.id.tv_market_tab));
            tap(main.findViewById(R.id.tv_futures));
            seen(main.getWindow().getDecorView(), "market");
            // 交易所 -> 合约列表 -> 合约详情 -> 下单
            tap(find(main, MarketFuturesFragment.class).requireView().findViewById(R.id.tv_name));
            // setup() runs the full lifecycle on the list activity built from the recorded intent,
            // so its views are laid out before they are tapped.
            var list = Robolectric.buildActivity(ContractListActivity.class, opened(main, "ContractListActivity")).setup();
            seen(list.get().getWindow().getDecorView(), "contracts");
            // getChildAt(0) is the first laid-out row on screen, not necessarily adapter position
            // 0.
            tap(((RecyclerView) list.get().findViewById(R.id.rv_view)).getChildAt(0));
            var detail = Robolectric.buildActivity(ContractDetail3Activity.class, opened(list.get(), "ContractDetail3Activity")).setup();
            seen(detail.get().getWindow().getDecorView(), "detail");
            tap(detail.get().findViewById(R.id.tv_btn_trade));
            seen(detail.get().getWindow().getDecorView(), "order");
            // isShown also requires every ancestor to be visible, so a hidden container would fail
            // this check.
            assertTrue("order form", detail.get().findViewById(R.id.ll_buy_onemarket).isShown());
            // The detail activity is torn down before the list that opened it, in the reverse of
            // the order they were built.
            detail.pause().stop().destroy();// 返回到首页
            list.pause().stop().destroy();
            Shadows.shadowOf(main).clearNextStartedActivities();
            tap(main.findViewById(R.id.tv_optional_tab));

            tap(main.findViewById(R.id.rb_service));
            seen(main.getWindow().getDecorView(), "service");
            tap(main.findViewById(R.id.rb_my));
            seen(main.getWindow().getDecorView(), "me");
            tap(((RecyclerView) main.findViewById(R.id.fragment_personal_list_recycle)).getChildAt(0));
            opened(main, "SystemSetAccountManageActivity");
        } finally {
            // Stopping the servers in finally frees them even when an assertion fails partway
            // through the walk.
            servers.stop();
        }
    }

    /** 屏上每个有 id、可点或可输入的控件（列表本身除外）都有大小；不在可滚动的列表或翻页里的，整个在窗口内 */
    static void check(View root) {
        // Hidden children are skipped together with their whole subtree, because continue also
        // skips the recursive call.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = ((ViewGroup) root).getChildAt(i);
                if (v.getVisibility() != View.VISIBLE) {
                    continue;
                }
                boolean list = v instanceof RecyclerView || v instanceof AbsListView;// 列表的高随数据，空时可为 0
                // Only controls with an id that are clickable or editable are checked, and lists
                // themselves are left out.
                if (v.getId() != View.NO_ID && (v.isClickable() || v instanceof EditText) && !list) {
                    sized(v);
                    // A control inside a scrolling container or pager may lie outside the window,
                    // so only its size is asserted.
                    if (!scrolls(v)) {
                        onScreen(v);
                    }
                }
                check(v);
            }
        }
    }

    static boolean scrolls(View v) {
        // Climbs the parents until one is not a View, which happens above the root view, and
        // reports whether any of them scrolls or pages.
        for (Object p = v.getParent(); p instanceof View; p = ((View) p).getParent()) {
            if (p instanceof ScrollView || p instanceof HorizontalScrollView || p instanceof NestedScrollView
                    || p instanceof AbsListView || p instanceof RecyclerView || p instanceof ViewPager) {
                return true;
            }
        }
        return false;
    }

    static void sized(View v) {
        // Both dimensions must be strictly positive, so a 0 x 48 view fails.
        assertTrue(name(v) + " has a size: " + v.getWidth() + "x" + v.getHeight(), v.getWidth() > 0 && v.getHeight() > 0);
    }

    /** 整个在窗口内；返回它在窗口里的位置 */
    static int[] onScreen(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        View root = v.getRootView();
        // Window coordinates are compared with the root view's size. At xhdpi, 360 dp is 720 px,
        // so a view 100 px wide at x = 650 fails because 650 + 100 > 720.
        assertTrue(name(v) + " on the screen at " + at[0] + "," + at[1] + " in " + root.getWidth() + "x" + root.getHeight(),
                at[0] >= 0 && at[1] >= 0 && at[0] + v.getWidth() <= root.getWidth() && at[1] + v.getHeight() <= root.getHeight());
        return at;
    }

    /** 在控件中心按下、抬起；控件须有大小、整个在窗口内，且按下时是它自己被按住（触摸没有落到别的视图上） */
    static void tap(View v) {
        assertTrue(name(v) + " shown", v != null && v.isShown());
        sized(v);
        int[] at = onScreen(v);
        View root = v.getRootView();
        // The touch point is the centre: a view at 100,200 that is 80 x 40 is touched at 140,220.
        float x = at[0] + v.getWidth() / 2f;
        float y = at[1] + v.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Idling past the tap timeout lets a delayed press inside a scrolling container take
        // effect. After that, isPressed is true only if the touch reached this view and not one on
        // top of it.
        ShadowLooper.idleMainLooper(ViewConfiguration.getTapTimeout() + 10, TimeUnit.MILLISECONDS);
        assertTrue(name(v) + " reached by the touch", v.isPressed());
        // The UP event reuses the DOWN time, so the two form one gesture. The 500 ms idle then
        // runs the click and whatever it posts.
        root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
    }

    static void type(EditText field, String text) {
        tap(field);
        // The field is focused by a real tap, but its text is set directly rather than typed key
        // by key.
        field.setText(text);
    }

    /** 最后打开的一页（类名须以 page 结尾） */
    static Intent opened(Activity activity, String page) {
        Intent last = null;
        // Drains every recorded intent and keeps the last one, so a later call sees only intents
        // started after this one.
        for (Intent next; (next = Shadows.shadowOf(activity).getNextStartedActivity()) != null; ) {
            last = next;
        }
        // A missing intent shows as "null" and an intent without a component shows its toString;
        // either makes the endsWith check fail with that text in the message.
        String name = last == null || last.getComponent() == null ? String.valueOf(last) : last.getComponent().getClassName();
        assertTrue(page + " opened: " + name, name.endsWith(page));
        return last;
    }

    static String name(View v) {
        // Gives the id's resource entry name, or the class's simple name when there is no id.
        // TextViews also get their text in quotes, so a failure message names the exact control.
        return v == null ? "null" : (v.getId() == View.NO_ID ? v.getClass().getSimpleName() : v.getResources().getResourceEntryName(v.getId()))
                + (v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : "");
    }

    /** 一屏：查过控件，加 -Dwalk.out 时另存一张图 */
    static void seen(View root, String name) throws Exception {
        // The 300 ms idle lets posted layout and drawing work finish before check walks the tree.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        check(root);
        String dir = System.getProperty("walk.out");
        // Images are written only when the walk.out system property is set; without it, a screen
        // is checked and nothing more.
        if (dir == null) {
            return;
        }
        // The bitmap matches the root's size, so the root must already be laid out with non-zero
        // width and height, or createBitmap throws.
        Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        new java.io.File(dir).mkdirs();
        try (FileOutputStream out = new FileOutputStream(dir + "/" + name + ".png")) {
            // PNG is lossless and ignores the quality argument. Each screen is saved under its own
            // name inside the directory created above.
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
