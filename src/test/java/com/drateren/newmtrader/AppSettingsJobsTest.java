/*
 * Covers two settings paths. A tap on the first row of SystemSetTradeActivity must flip
 * Global.gNeedOrderComfirm and the stored "systemset_orderconfirm" value together, and a second
 * tap must flip both back. BizhongFundHelper.setType must write Global.chooseCurrency and the
 * "CHOOSE_CURRENCY" preference and post one currency-changed event, which a receiver registered on
 * the default EventBus counts.
 */
package com.drateren.newmtrader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dalverix.android.common.base.AppManager;
import com.dalverix.android.common.base.Global;
import com.dalverix.android.common.base.TestBaseApp;
import com.dalverix.android.common.utils.SharePrefUtil;
import com.drateren.newmtrader.activity.SystemSetTradeActivity;
import com.drateren.newmtrader.module.accounttab.helper.BizhongFundHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * J13 交易设置：下单确认开关写入 Global 与存储（启动页读回）；J20 账户页显示币种切换写入并通知各页。
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApp.class)
public class AppSettingsJobsTest {

    @Test
    public void orderConfirmToggleIsSavedAndReadBack() {
        // The router is initialized and the app init state is set to 1 before the activity is
        // built, so its setup runs with both already in place.
        ARouter.init(TestBaseApp.getInstance());
        AppManager.getInstance().setAppInit(1);
        // Starting from true means the first tap must turn the flag off.
        Global.gNeedOrderComfirm = true;
        ActivityController<SystemSetTradeActivity> controller = Robolectric.buildActivity(SystemSetTradeActivity.class);
        // The theme is applied to the unstarted activity, so it is in place before setup() creates
        // the views.
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        SystemSetTradeActivity activity = controller.setup().get();
        RecyclerView rv = activity.findViewById(R.id.rv_view);
        // Measuring and laying out the RecyclerView in a 1080x1920 area makes it bind its rows.
        // Without a layout pass, findViewHolderForAdapterPosition(0) has no holder to return.
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Runs any work the click posted to the main looper before the flag and the preference are
        // read.
        ShadowLooper.idleMainLooper();
        assertFalse(Global.gNeedOrderComfirm);
        // The default passed here is true, so reading false proves that false was actually stored.
        // The check after the second tap uses the opposite default for the same reason.
        assertEquals(false, SharePrefUtil.get(activity, "systemset_orderconfirm", true));

        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(Global.gNeedOrderComfirm);
        assertEquals(true, SharePrefUtil.get(activity, "systemset_orderconfirm", false));
    }

    public static class Receiver {
        int count;

        @Subscribe
        public void on(BizhongFundHelper.EventBiZhongChanged event) {
            count++;
        }
    }

    @Test
    public void currencyChoiceIsStoredAndAnnounced() {
        Receiver receiver = new Receiver();
        EventBus.getDefault().register(receiver);
        try {
            BizhongFundHelper.setType(2, TestBaseApp.getInstance());
            assertEquals(2, Global.chooseCurrency);
            assertEquals(2, SharePrefUtil.get(TestBaseApp.getInstance(), "CHOOSE_CURRENCY", 0));
            // The count is read right after setType with no looper idle, so the event must be
            // delivered on the posting thread before setType returns, and exactly once.
            assertEquals(1, receiver.count);
        } finally {
            // Unregistering in finally keeps the receiver off the default bus even when an
            // assertion fails.
            EventBus.getDefault().unregister(receiver);
        }
    }
}
