/*
 * Startup dialog that shows an anniversary promotion once per address. The address is read from
 * the system dictionary, and the dialog is offered only when that address differs from the one
 * last stored in preferences. The stored value is updated as soon as the dialog is shown. Each
 * button ends the task through finish, so the next queued task can run.
 */
package com.dalverix.android.common.base.dialog.job;

import android.app.Activity;

import com.dalverix.android.common.R;
import com.dalverix.android.common.base.GlobalBaseApp;
import com.dalverix.android.common.base.dialog.AccessDialogTask;
import com.dalverix.android.common.db.beandao.SysDictDao;
import com.dalverix.android.common.db.manager.AccessDbManager;
import com.dalverix.android.common.jumper.AccessJumper;
import com.dalverix.android.common.utils.CommonUtils;
import com.dalverix.android.common.utils.SharePrefUtil;
import com.dalverix.android.common.view.dialog.AccessDialog;

import io.reactivex.functions.Consumer;

/**
 * 周年庆活动：字典 anniversary_addr（COMMON）有活动页地址时弹一次（同一地址只弹一次），
 * “查看”在应用内网页打开。
 */
public class AnniversaryDialogTask extends AccessDialogTask {

    private static final String SHOWN_KEY = "anniversary_shown_addr";

    @Override
    public boolean checkHandle(Activity activity) {
        String addr = getAddr();
        if (CommonUtils.isEmpty(addr)) {
            return false;
        }
        // Compares against the last address shown, so a new address makes the dialog eligible
        // again; for example, stored "a" with current "b" returns true.
        return !addr.equals(SharePrefUtil.get(GlobalBaseApp.getInstance(), SHOWN_KEY));
    }

    @Override
    public boolean isSync() {
        return false;
    }

    @Override
    public void execute(Activity activity, Consumer<Boolean> consumer) {
        String addr = getAddr();
        // Recorded before the dialog opens, so it counts as shown even if the user never presses a
        // button.
        SharePrefUtil.put(GlobalBaseApp.getInstance(), SHOWN_KEY, addr);
        AccessDialog.getInstance().build(activity)
                .title(activity.getString(R.string.base_anniversary_title))
                .message(activity.getString(R.string.base_anniversary_message))
                .setCancelBtnListener(activity.getString(R.string.base_dialog_close), () -> finish(consumer))
                .setConfirmBtnListener(activity.getString(R.string.base_dialog_view), () -> {
                    // The address is appended to the in-app web page link as it stands, so the
                    // page opens inside the app and not in a browser.
                    AccessJumper.innerJumpBySchema(activity, "zdgj://commonWeb?url=" + addr);
                    finish(consumer);
                })
                .show();
    }

    private String getAddr() {
        String addr = AccessDbManager.create(SysDictDao.class).getDescriptionByType("anniversary_addr", "COMMON");
        // Trimmed so that the value saved by execute and the value compared in checkHandle are the
        // same string.
        return addr == null ? null : addr.trim();
    }
}
