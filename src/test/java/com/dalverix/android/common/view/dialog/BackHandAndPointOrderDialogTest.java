/*
 * Opens the backhand price dialog and the point-order dialog on a plain activity and clicks their
 * views. The tests check when Global.backhand_selected and Global.pointOrderSubPrice change and
 * what SharePrefUtil stores. setUp resets both globals first, because they are static and shared
 * across tests.
 */
package com.dalverix.android.common.view.dialog;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;

import com.dalverix.android.common.R;
import com.dalverix.android.common.base.Global;
import com.dalverix.android.common.base.TestBaseApp;
import com.dalverix.android.common.utils.SharePrefUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * J15 反手价格与点价下单设置：确认后写入 Global 和存储（WelcomeActivity 启动时读回），取消不改。
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApp.class)
public class BackHandAndPointOrderDialogTest {

    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        Global.backhand_selected = 0;
        Global.pointOrderSubPrice = 5;
    }

    @Test
    public void backHandChoiceIsSavedOnConfirmOnly() {
        BackHandPriceSetDialog dialog = new BackHandPriceSetDialog(activity);
        dialog.show();
        // ll_backhand3 picks the third option. Cancelling leaves the global at 0.
        dialog.findViewById(R.id.ll_backhand3).performClick();
        dialog.findViewById(R.id.tv_cancel).performClick();
        assertEquals(0, Global.backhand_selected);

        // The same dialog is shown again and the same choice made, this time confirmed. The third
        // option is stored as 2, both in Global and under backhand_selected.
        dialog.show();
        dialog.findViewById(R.id.ll_backhand3).performClick();
        dialog.findViewById(R.id.tv_confirm).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(2, Global.backhand_selected);
        assertEquals(2, SharePrefUtil.get(activity, "backhand_selected", 0));
    }

    @Test
    public void pointOrderKeepsTheValueWhenConfirmedUnchanged() {
        PointOrderSetDialog dialog = new PointOrderSetDialog(activity);
        dialog.show();
        // Confirming without typing keeps the 5 set in setUp.
        dialog.findViewById(R.id.tv_confirm).performClick();
        assertEquals(5, Global.pointOrderSubPrice);
    }

    @Test
    public void pointOrderSavesTheTypedValue() {
        PointOrderSetDialog dialog = new PointOrderSetDialog(activity);
        dialog.show();
        EditText et = dialog.findViewById(R.id.et_point);
        et.setText("8");
        dialog.findViewById(R.id.tv_confirm).performClick();
        assertEquals(8, Global.pointOrderSubPrice);
        // The value is stored under pointorder_price_sub. The 5 passed here is only the default
        // for a missing key.
        assertEquals(8, SharePrefUtil.get(activity, "pointorder_price_sub", 5));
    }
}
