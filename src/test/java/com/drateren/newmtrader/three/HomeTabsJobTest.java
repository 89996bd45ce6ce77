/*
 * Hosts HomeFragment in a bare Robolectric activity with every login flag cleared, and checks that
 * its first child page, tagged tag_tab0, is a visible OptionalFragment. It then clicks the trade
 * button and idles the main looper. It expects the tag_tab1 child to be visible and to hold a
 * MainTraderLoginFragment as its first child fragment.
 */
package com.drateren.newmtrader.three;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dalverix.android.common.base.Global;
import com.dalverix.android.common.base.TestBaseApp;
import com.drateren.newmtrader.R;
import com.drateren.newmtrader.fragment.market.trader.MainTraderLoginFragment;
import com.drateren.newmtrader.three.optional.OptionalFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * J01/J28 首页：行情页签（自选）先显示；未登录任何交易账户时，交易页签显示登录页。
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApp.class)
public class HomeTabsJobTest {

    @Test
    public void watchlistFirstThenTradeLoginWhenLoggedOut() {
        // The four Global login flags are static fields, so they are cleared here in case an
        // earlier test in the same process left any of them set.
        ARouter.init(TestBaseApp.getInstance());
        Global.isLogin = false;
        Global.isStockLogin = false;
        Global.isUnifiedLogin = false;
        Global.isChinaFuturesLogin = false;
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class);
        // The AppCompat theme is set before setup() creates the activity, so layouts inflated
        // later by the fragments can resolve AppCompat attributes.
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        FragmentActivity activity = controller.setup().get();
        FrameLayout root = new FrameLayout(activity);
        root.setId(View.generateViewId());
        activity.setContentView(root);
        HomeFragment home = HomeFragment.newInstance();
        // commitNow adds the fragment synchronously, and idling the main looper then runs any work
        // the fragment posted while it was being created.
        activity.getSupportFragmentManager().beginTransaction().add(root.getId(), home).commitNow();
        ShadowLooper.idleMainLooper();

        Fragment tab0 = home.getChildFragmentManager().findFragmentByTag("tag_tab0");
        assertTrue(tab0 instanceof OptionalFragment);
        assertTrue(tab0.isVisible());

        home.requireView().findViewById(R.id.rb_trad).performClick();
        ShadowLooper.idleMainLooper();
        Fragment tab1 = home.getChildFragmentManager().findFragmentByTag("tag_tab1");
        assertNotNull(tab1);
        assertTrue(tab1.isVisible());
        // If the trade page has no child fragments, login stays null and the instanceof check
        // fails with an assertion rather than an index error.
        Fragment login = tab1.getChildFragmentManager().getFragments().isEmpty() ? null
                : tab1.getChildFragmentManager().getFragments().get(0);
        assertTrue(login instanceof MainTraderLoginFragment);
    }
}
