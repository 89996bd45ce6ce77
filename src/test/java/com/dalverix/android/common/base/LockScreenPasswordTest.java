/*
 * Checks the lock screen that a BaseActivity subclass shows when it starts after the app has been
 * in the background for a while. setUp stores a kept futures login whose password the dialog must
 * accept. backgroundedHoursAgo writes the background timestamp and flag to preferences, and the
 * activity reads them when start() builds it. Each test then looks at the latest Robolectric
 * dialog and at the flag and timestamp left behind.
 */
package com.dalverix.android.common.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.dalverix.android.common.R;
import com.dalverix.android.common.business.autologin.AutoLoginUtils;
import com.dalverix.android.common.businessmodel.beans.LoginStoreInfo;
import com.dalverix.android.common.utils.SharePrefUtil;
import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * J02 回到前台超过锁屏间隔后，BaseActivity 要求输入保持登录的交易密码：错误留在弹窗，正确则关闭并清掉记录。
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApp.class)
public class LockScreenPasswordTest {

    /** 任一业务页面 */
    public static class SomeScreen extends BaseActivity {
    }

    @Before
    public void setUp() {
        // ARouter is initialised against the test application before any activity is built.
        ARouter.init(GlobalBaseApp.getInstance());
        AppManager.getInstance().setAppInit(1);
        // Removing the saved duration brings back the default lock interval of 8 hours (see
        // SavedSettingsTest). A 9-hour gap is then past it and a 1-hour gap is not.
        SharePrefUtil.remove(GlobalBaseApp.getInstance(), "BACK_END_ONLINE_DURATION");
        // Clearing the unified and stock kept logins leaves the futures login as the only one in
        // play.
        AutoLoginUtils.saveUnifiedKeepLoginInfo(null);
        AutoLoginUtils.saveStockKeepLoginInfo(null);
        LoginStoreInfo info = new LoginStoreInfo();
        info.setClientNo("F1001");
        info.setPassword("pw123");
        // "pw123" is the only input the password dialog should accept in the unlock test.
        AutoLoginUtils.saveFutureKeepLoginInfo(info);
    }

    @After
    public void tearDown() {
        AutoLoginUtils.saveFutureKeepLoginInfo(null);
        // Popping every activity keeps the AppManager stack from carrying screens into the next
        // test.
        AppManager.getInstance().popAllActivity();
    }

    private SomeScreen start() {
        ActivityController<SomeScreen> controller = Robolectric.buildActivity(SomeScreen.class);
        // The AppCompat theme is set before setup() runs onCreate, so the screen's layout inflates
        // under it.
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        return controller.setup().get();
    }

    private static void backgroundedHoursAgo(long hours) {
        // The timestamp is hours converted to milliseconds before now. For example, 9 gives 9 *
        // 3,600,000 = 32,400,000 ms ago.
        SharePrefUtil.put(null, "goback_time", System.currentTimeMillis() - hours * 60 * 60 * 1000L);
        // The flag marks that a background entry was recorded. The tests expect the activity to
        // reset it to false once it has handled the gap.
        SharePrefUtil.put(null, "goback_time_falg", true);
    }

    @Test
    public void afterTheIntervalOnlyTheKeptPasswordUnlocks() {
        backgroundedHoursAgo(9); // 默认间隔 8 小时
        start();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        EditText input = dialog.findViewById(R.id.inputPass);
        View hint = dialog.findViewById(R.id.hint);
        View confirm = dialog.findViewById(R.id.access_dialog_layout_confirm);

        input.setText("wrong");
        confirm.performClick();
        // Idling the main looper runs any work the click posted before the dialog state is
        // checked.
        ShadowLooper.idleMainLooper();
        assertTrue(dialog.isShowing());
        assertEquals(View.VISIBLE, hint.getVisibility());
        // After a wrong password the background flag stays set, so the lock is still pending.
        assertTrue((Boolean) SharePrefUtil.get(null, "goback_time_falg", false));

        input.setText("pw123");
        confirm.performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertFalse((Boolean) SharePrefUtil.get(null, "goback_time_falg", true));
        // The correct password dismisses the dialog, clears the flag and resets the stored time to
        // 0.
        assertEquals(0L, SharePrefUtil.get(null, "goback_time", -1L));
    }

    @Test
    public void withinTheIntervalNoPasswordIsAsked() {
        backgroundedHoursAgo(1);
        start();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // No dialog at all is as acceptable as a hidden one, since getLatestDialog returns null
        // when nothing was shown.
        assertTrue(dialog == null || !dialog.isShowing());
        // The flag is consumed even when the gap is under the interval and no dialog appears.
        assertFalse((Boolean) SharePrefUtil.get(null, "goback_time_falg", true));
    }

    @Test
    public void withoutAKeptLoginNoPasswordIsAsked() {
        AutoLoginUtils.saveFutureKeepLoginInfo(null);
        backgroundedHoursAgo(9);
        start();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The expression yields null unless a dialog is both present and showing, so the assertion
        // fails only when a lock dialog is up.
        assertNull(dialog == null || !dialog.isShowing() ? null : dialog);
        // 随后新登录(保持登录)：打开的页面不按那次旧的切后台时间锁屏
        LoginStoreInfo info = new LoginStoreInfo();
        info.setClientNo("F1001");
        // The new kept login is saved after the first start has already handled the old background
        // time. The second start must not lock on that stale timestamp.
        AutoLoginUtils.saveFutureKeepLoginInfo(info);
        start();
        // Every dialog shown so far is checked, not just the latest, so no lock dialog may be
        // visible after the second start.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
    }
}
