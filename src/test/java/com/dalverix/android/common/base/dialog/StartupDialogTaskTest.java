/*
 * Runs single startup dialog tasks against a plain Activity and records what each task passes to
 * its completion callback in results. setUp pushes the activity onto AppManager's stack and
 * removes the consent and daily-date keys, so every task starts unshown. Tests click buttons found
 * in the latest Robolectric dialog, and read the dialog's text by walking its view tree.
 */
package com.dalverix.android.common.base.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.dalverix.android.common.R;
import com.dalverix.android.common.base.AccessDataQueueManager;
import com.dalverix.android.common.base.AppManager;
import com.dalverix.android.common.base.Global;
import com.dalverix.android.common.base.GlobalBaseApp;
import com.dalverix.android.common.base.TestBaseApp;
import com.dalverix.android.common.base.dialog.job.DailyBuyDialogTask;
import com.dalverix.android.common.base.dialog.job.MarginExpiredDialogTask;
import com.dalverix.android.common.base.dialog.job.PrivacyPolicyDialogTask;
import com.dalverix.android.common.businessmodel.beans.ContractInfo;
import com.dalverix.android.common.utils.SharePrefUtil;
import com.drateren.beans.BorrowHoldInfo;
import com.drateren.beans.BorrowOrderStatusInfo;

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

import java.util.ArrayList;
import java.util.List;

/**
 * J01 启动弹窗任务：隐私政策（同意 → 记住并继续；不同意 → 关闭所有页面、不再继续），
 * 以及按数据弹出的任务（融券到期、每日新股）。
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApp.class)
public class StartupDialogTaskTest {

    /**
     * Host activity that setUp rebuilds for each test.
     */
    private Activity activity;
    /**
     * Every value a task passes to its callback, in call order. An empty list means the callback
     * was never called.
     */
    private final List<Boolean> results = new ArrayList<>();

    @Before
    public void setUp() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class);
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        activity = controller.setup().get();
        // The activity is pushed onto AppManager so that closing all pages, as the privacy refusal
        // does, reaches it.
        AppManager.getInstance().pushActivity(activity);
        results.clear();
        // 设置存储在测试之间不清空
        SharePrefUtil.remove(activity, "privacy_policy_agreed");
        SharePrefUtil.remove(activity, "daily_buy_date");
    }

    @After
    public void tearDown() {
        AppManager.getInstance().popAllActivity();
    }

    /**
     * Fails unless the latest dialog exists and is showing, then returns that dialog's view with
     * the given id.
     */
    private static View button(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("dialog shown", dialog);
        assertTrue(dialog.isShowing());
        return dialog.findViewById(id);
    }

    @Test
    public void privacyAgreeStoresConsentAndContinues() {
        PrivacyPolicyDialogTask task = new PrivacyPolicyDialogTask();
        // Before consent is stored the privacy task wants to run, and it reports itself as not
        // synchronous.
        assertTrue(task.checkHandle(activity));
        assertFalse(task.isSync());
        task.execute(activity, results::add);

        button(R.id.access_dialog_layout_confirm).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(1, results.size());
        // Agreeing calls the callback exactly once, with FALSE.
        assertEquals(Boolean.FALSE, results.get(0));
        assertTrue(SharePrefUtil.getBoolean(GlobalBaseApp.getInstance(), "privacy_policy_agreed", false));
        // Consent is now stored, so the task no longer wants to run.
        assertFalse(task.checkHandle(activity));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void privacyDisagreeClosesTheAppAndStopsTheChain() {
        PrivacyPolicyDialogTask task = new PrivacyPolicyDialogTask();
        task.execute(activity, results::add);

        button(R.id.access_dialog_layout_cancel).performClick();
        ShadowLooper.idleMainLooper();

        // Refusing never calls the callback and finishes the activity. Because no consent was
        // saved, checkHandle still returns true.
        assertTrue(results.isEmpty());
        assertTrue(activity.isFinishing());
        assertTrue(task.checkHandle(activity));
    }

    @Test
    public void marginExpiredListsQueuedItemsOnce() {
        // The task is a singleton, and its data comes from queues keyed by its static userName.
        MarginExpiredDialogTask task = MarginExpiredDialogTask.getInstance();
        // Both queues start empty, so the task has nothing to show.
        assertFalse(task.checkHandle(activity));

        BorrowOrderStatusInfo lend = new BorrowOrderStatusInfo();
        lend.commodityNo = "00700";
        lend.commodityName = "腾讯";
        lend.orderVol = 200;
        // One lend status entry is queued, then one hold entry below. Either queue having items
        // makes checkHandle true.
        AccessDataQueueManager.get().createStatusInfoQueue(MarginExpiredDialogTask.userName).offer(lend);
        BorrowHoldInfo hold = new BorrowHoldInfo();
        hold.commodityNo = "AAPL";
        hold.holdVol = 100;
        hold.expiryDate = "20261216";
        AccessDataQueueManager.get().createHoldInfoQueue(MarginExpiredDialogTask.userName).offer(hold);

        assertTrue(task.checkHandle(activity));
        // A null callback is passed, and the test only inspects the dialog that appears.
        task.execute(activity, null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        String text = allText(dialog.getWindow().getDecorView());
        // Lend entries are shown as name followed by code in parentheses, together with the order
        // volume.
        assertTrue(text, text.contains("腾讯(00700)") && text.contains("200"));
        assertTrue(text, text.contains("AAPL") && text.contains("20261216"));
        // 显示过的条目已取走
        assertFalse(task.checkHandle(activity));
    }

    @Test
    public void dailyBuyShowsNewStocksOncePerDay() {
        DailyBuyDialogTask task = new DailyBuyDialogTask();
        // The shared list is cleared first, so an empty list gives false.
        Global.newStockWarnList.clear();
        assertFalse(task.checkHandle(activity));

        ContractInfo info = new ContractInfo(0);
        info.setContractName("新股A");
        info.setContractNo("09999");
        info.setStrickPrice("12.5");
        Global.newStockWarnList.add(info);
        assertTrue(task.checkHandle(activity));

        task.execute(activity, results::add);
        String text = allText(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(text, text.contains("新股A") && text.contains("09999") && text.contains("12.5"));
        // Closing with cancel still completes the task through the callback once.
        button(R.id.access_dialog_layout_cancel).performClick();
        assertEquals(1, results.size());
        // With the daily date now stored, the task will not show again.
        assertFalse(task.checkHandle(activity));
        // Cleared again because newStockWarnList is global and outlives this test.
        Global.newStockWarnList.clear();
    }

    /**
     * Concatenates the text of every TextView in the tree, depth first, one per line, for
     * substring checks.
     */
    private static String allText(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        if (view instanceof TextView) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), sb);
            }
        }
    }
}
