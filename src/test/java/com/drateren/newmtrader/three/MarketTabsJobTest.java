package com.drateren.newmtrader.three;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dalverix.android.common.base.TestBaseApp;
import com.drateren.newmtrader.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * J27 行情类型页签：股票 / 期货 / 资讯，点一个页签显示对应页并隐藏其他页。
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApp.class)
public class MarketTabsJobTest {

    @Test
    public void tabsSwitchTheShownPage() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        root.setId(View.generateViewId());
        activity.setContentView(root);
        MarketTypeFragment fragment = MarketTypeFragment.newInstance();
        activity.getSupportFragmentManager().beginTransaction().add(root.getId(), fragment).commitNow();
        ShadowLooper.idleMainLooper();

        Fragment stock = fragment.getChildFragmentManager().findFragmentByTag("tag_tab0");
        assertNotNull(stock);
        assertTrue(stock.isVisible());

        fragment.requireView().findViewById(R.id.tv_futures).performClick();
        Fragment futures = fragment.getChildFragmentManager().findFragmentByTag("tag_tab1");
        assertNotNull(futures);
        assertTrue(futures.isVisible());
        assertFalse(stock.isVisible());

        fragment.requireView().findViewById(R.id.tv_information).performClick();
        Fragment news = fragment.getChildFragmentManager().findFragmentByTag("tag_tab3");
        assertNotNull(news);
        assertTrue(news.isVisible());
        assertFalse(futures.isVisible());
    }
}
