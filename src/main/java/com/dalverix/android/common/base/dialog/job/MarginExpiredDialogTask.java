/*
 * Startup dialog reporting margin lending orders and holdings that fall due. It reads from two
 * queues that AccessDataQueueManager keeps under the name userName. checkHandle only checks
 * whether either queue has items; execute drains both queues completely, drops repeats through one
 * shared set of keys, and shows the joined lines in a single dialog. It is one shared instance and
 * reports isSync true, so the chain does not wait for its buttons; finish is still called on every
 * path that ends the task.
 */
package com.dalverix.android.common.base.dialog.job;

import android.app.Activity;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.dalverix.android.common.R;
import com.dalverix.android.common.base.AccessDataQueueManager;
import com.dalverix.android.common.base.dialog.AccessDialogTask;
import com.dalverix.android.common.jumper.AccessJumper;
import com.dalverix.android.common.view.dialog.AccessDialog;
import com.drateren.beans.BorrowHoldInfo;
import com.drateren.beans.BorrowOrderStatusInfo;

import java.util.HashSet;
import java.util.Queue;
import java.util.Set;

import io.reactivex.functions.Consumer;

/**
 * 融券到期提醒。证券交易推送把待出借的委托和今天到期归还的持仓放进 AccessDataQueueManager 里
 * 名为 userName 的两个队列；证券/综合账户登录后（BaseActivity）检查队列，有内容就逐条列出，
 * “查看”打开融券中心。显示过的条目从队列取走，不再重复提示。
 */
public class MarginExpiredDialogTask extends AccessDialogTask {

    /** 队列名 */
    public static final String userName = "MarginExpiredDialogTask";

    /**
     * Eagerly created singleton, so every caller uses the same task object.
     */
    private static final MarginExpiredDialogTask INSTANCE = new MarginExpiredDialogTask();

    public static MarginExpiredDialogTask getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean checkHandle(Activity activity) {
        // Only checks for items without removing any, so they are still in the queues when execute
        // runs.
        return !AccessDataQueueManager.get().createStatusInfoQueue(userName).isEmpty()
                || !AccessDataQueueManager.get().createHoldInfoQueue(userName).isEmpty();
    }

    @Override
    public boolean isSync() {
        // The chain moves on to the next task right away, and execute receives a null consumer,
        // which finish ignores.
        return true;
    }

    @Override
    public void execute(Activity activity, Consumer<Boolean> consumer) {
        // 只在前台(resumed)的页提示；正在关闭的页(如登录成功后关闭的登录页)与压在下面的页不取队列
        if (activity.isFinishing() || activity instanceof LifecycleOwner
                && !((LifecycleOwner) activity).getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            // Returns before any poll, so both queues keep their items for the next resumed
            // activity that runs this task.
            finish(consumer);
            return;
        }
        StringBuilder sb = new StringBuilder();
        // 每次重新登录查询都会把同一条目再放进队列，只列一次
        Set<String> seen = new HashSet<>();
        Queue<BorrowOrderStatusInfo> statusQueue = AccessDataQueueManager.get().createStatusInfoQueue(userName);
        BorrowOrderStatusInfo statusInfo;
        // poll removes each item as it is read, so every item taken here is gone even when it is a
        // duplicate that adds no line.
        while ((statusInfo = statusQueue.poll()) != null) {
            // Status entries are keyed by systemNo; a second entry with the same systemNo adds no
            // line.
            if (seen.add(statusInfo.systemNo)) appendLine(sb, activity.getString(R.string.base_margin_expired_lend,
                    nameOf(statusInfo.commodityName, statusInfo.commodityNo), statusInfo.orderVol));
        }
        Queue<BorrowHoldInfo> holdQueue = AccessDataQueueManager.get().createHoldInfoQueue(userName);
        BorrowHoldInfo holdInfo;
        while ((holdInfo = holdQueue.poll()) != null) {
            // Holdings are keyed by exchange, code, direction, period and expiry joined together,
            // and this key shares the set used for status entries; two holdings that differ only
            // in expiryDate give two lines.
            if (seen.add(holdInfo.exchangeNo + holdInfo.commodityNo + holdInfo.direct + holdInfo.period + holdInfo.expiryDate)) appendLine(sb, activity.getString(R.string.base_margin_expired_return,
                    nameOf(holdInfo.commodityName, holdInfo.commodityNo), holdInfo.holdVol, holdInfo.expiryDate));
        }
        // Reached when the queues were emptied after checkHandle ran or every item was a repeat;
        // no dialog opens and the task ends.
        if (sb.length() == 0) {
            finish(consumer);
            return;
        }
        AccessDialog.getInstance().build(activity)
                .title(activity.getString(R.string.base_margin_expired_title))
                .message(sb.toString())
                .setCancelBtnListener(activity.getString(R.string.base_dialog_close), () -> finish(consumer))
                .setConfirmBtnListener(activity.getString(R.string.base_dialog_view), () -> {
                    AccessJumper.innerJumpBySchema(activity, "zdgj://marginCenter");
                    finish(consumer);
                })
                .show();
    }

    /**
     * Returns "name(code)" when a name exists and only the code otherwise; for example, " Foo "
     * with "600000" gives "Foo(600000)", and a null or blank name gives "600000".
     */
    private static String nameOf(String name, String code) {
        if (name == null || name.trim().isEmpty()) {
            return code;
        }
        return name.trim() + "(" + code + ")";
    }

    /**
     * Puts a newline between entries but none before the first, so the message never starts with a
     * blank line.
     */
    private static void appendLine(StringBuilder sb, String line) {
        if (sb.length() > 0) {
            sb.append("\n");
        }
        sb.append(line);
    }
}
