/*
 * Startup dialog that offers an app update when the dictionary's latest versionCode is above
 * Global.VERSION_CODE and is not the version the user last put off. "Later" stores that version in
 * preferences, so only a different, higher one prompts again. "Now" opens the dictionary download
 * address with ACTION_VIEW. Both buttons call finish so the chain continues.
 */
package com.dalverix.android.common.base.dialog.job;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.dalverix.android.common.R;
import com.dalverix.android.common.base.Global;
import com.dalverix.android.common.base.GlobalBaseApp;
import com.dalverix.android.common.base.dialog.AccessDialogTask;
import com.dalverix.android.common.db.beandao.SysDictDao;
import com.dalverix.android.common.db.manager.AccessDbManager;
import com.dalverix.android.common.utils.CommonUtils;
import com.dalverix.android.common.utils.SharePrefUtil;
import com.dalverix.android.common.view.dialog.AccessDialog;

import io.reactivex.functions.Consumer;

/**
 * 版本更新提示：字典 app_latest_version（COMMON）给出最新的 versionCode，大于当前版本时提示，
 * “立即更新”用浏览器打开字典 app_download_addr；“以后再说”后同一版本不再提示。
 */
public class UpdateDialogTask extends AccessDialogTask {

    private static final String IGNORE_KEY = "update_ignore_version";

    @Override
    public boolean checkHandle(Activity activity) {
        int latest = getLatestVersion();
        // A missing or unparsable value comes back as 0, so the prompt needs a real number above
        // the current code, for example 57 against 56.
        if (latest <= Global.VERSION_CODE) {
            return false;
        }
        int ignored = (int) SharePrefUtil.get(GlobalBaseApp.getInstance(), IGNORE_KEY, 0);
        // Only the exact version that was put off is silenced; for example, ignored 57 with latest
        // 58 prompts again.
        return latest != ignored;
    }

    @Override
    public boolean isSync() {
        return false;
    }

    @Override
    public void execute(Activity activity, Consumer<Boolean> consumer) {
        // Read again at show time, not passed from checkHandle, so the version saved by Later is
        // the one in the dictionary when the dialog opened.
        int latest = getLatestVersion();
        String url = AccessDbManager.create(SysDictDao.class).getDescriptionByType("app_download_addr", "COMMON");
        AccessDialog.getInstance().build(activity)
                .title(activity.getString(R.string.base_update_title))
                .message(activity.getString(R.string.base_update_message))
                .setCancelBtnListener(activity.getString(R.string.base_update_later), () -> {
                    SharePrefUtil.put(GlobalBaseApp.getInstance(), IGNORE_KEY, latest);
                    finish(consumer);
                })
                .setConfirmBtnListener(activity.getString(R.string.base_update_now), () -> {
                    // An empty address opens nothing but still finishes the task.
                    if (!CommonUtils.isEmpty(url)) {
                        try {
                            // Trimmed before parsing; failures such as no app able to handle the
                            // link are caught, so finish still runs.
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url.trim())));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    finish(consumer);
                })
                .show();
    }

    /**
     * Parses the trimmed dictionary text as an int and returns 0 for null, empty or non-numeric
     * values; for example, " 58 " gives 58 and "5.8" gives 0.
     */
    private int getLatestVersion() {
        String value = AccessDbManager.create(SysDictDao.class).getDescriptionByType("app_latest_version", "COMMON");
        if (CommonUtils.isEmpty(value)) {
            return 0;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
