/*
 * Startup dialog listing the new stocks open for subscription, shown at most once per calendar
 * day. It is eligible when Global.newStockWarnList is non-empty and the stored date differs from
 * today's yyyyMMdd string. Showing it stores today's date first, then builds one line per stock.
 * Both buttons call finish so the task chain continues, and the confirm button also jumps to the
 * new-stock page.
 */
package com.dalverix.android.common.base.dialog.job;

import android.app.Activity;

import com.dalverix.android.common.R;
import com.dalverix.android.common.base.Global;
import com.dalverix.android.common.base.GlobalBaseApp;
import com.dalverix.android.common.base.dialog.AccessDialogTask;
import com.dalverix.android.common.businessmodel.beans.ContractInfo;
import com.dalverix.android.common.jumper.AccessJumper;
import com.dalverix.android.common.utils.SharePrefUtil;
import com.dalverix.android.common.view.dialog.AccessDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import io.reactivex.functions.Consumer;

/**
 * 每日新股申购提醒：Global.newStockWarnList（新股推送，见 CommonUtils.dealNewStock）有内容时，
 * 每天提示一次今日可申购的新股；“去申购”打开新股申购页。
 */
public class DailyBuyDialogTask extends AccessDialogTask {

    private static final String DATE_KEY = "daily_buy_date";

    @Override
    public boolean checkHandle(Activity activity) {
        if (Global.newStockWarnList.isEmpty()) {
            return false;
        }
        // A date stored on an earlier day, or no stored date at all, fails the equality test, so
        // the dialog becomes eligible again after local midnight.
        return !today().equals(SharePrefUtil.get(GlobalBaseApp.getInstance(), DATE_KEY));
    }

    @Override
    public boolean isSync() {
        return false;
    }

    @Override
    public void execute(Activity activity, Consumer<Boolean> consumer) {
        // Saved before the text is built and shown, so a dialog that is left without a button
        // press still counts for today.
        SharePrefUtil.put(GlobalBaseApp.getInstance(), DATE_KEY, today());
        StringBuilder sb = new StringBuilder();
        // Iterates over a copy, so changes made to the global list while the text is being built
        // cannot disturb this loop.
        List<ContractInfo> list = new ArrayList<>(Global.newStockWarnList);
        for (ContractInfo info : list) {
            if (sb.length() > 0) {
                sb.append("\n");
            }
            // Each line is name, code and price separated by two spaces, with a newline only
            // between lines, never before the first one.
            sb.append(info.getContractName()).append("  ").append(info.getContractNo())
                    .append("  ").append(info.getStrickPrice());
        }
        AccessDialog.getInstance().build(activity)
                .title(activity.getString(R.string.base_daily_buy_title))
                .message(sb.toString())
                .setCancelBtnListener(activity.getString(R.string.base_dialog_close), () -> finish(consumer))
                .setConfirmBtnListener(activity.getString(R.string.base_daily_buy_go), () -> {
                    AccessJumper.innerJumpBySchema(activity, "zdgj://newStock");
                    finish(consumer);
                })
                .show();
    }

    private static String today() {
        // Locale.US keeps the digits ASCII whatever the device language, so the stored key still
        // compares equal after a locale change; the default time zone decides the day.
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }
}
