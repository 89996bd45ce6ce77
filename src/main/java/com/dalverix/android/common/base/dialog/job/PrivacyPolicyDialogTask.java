/*
 * Shows the privacy-policy consent dialog as one asynchronous task in the access-dialog chain,
 * until the user agrees. checkHandle gates the task on a shared-preference flag, and the agree
 * button sets that flag. Agreeing saves the flag, requests runtime permissions and may set up
 * logging and clear WebView data, then reports false to the consumer. Disagreeing pops every
 * activity tracked by AppManager and never calls the consumer. The WebView clear runs only when a
 * flag read from the system dictionary table is greater than the one stored locally.
 */
package com.dalverix.android.common.base.dialog.job;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebStorage;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.dalverix.android.common.R;
import com.dalverix.android.common.base.AppManager;
import com.dalverix.android.common.base.Global;
import com.dalverix.android.common.base.GlobalBaseApp;
import com.dalverix.android.common.base.dialog.AccessDialogTask;
import com.dalverix.android.common.db.beandao.SysDictDao;
import com.dalverix.android.common.db.manager.AccessDbManager;
import com.dalverix.android.common.jumper.AccessJumper;
import com.dalverix.android.common.utils.CommonUtils;
import com.dalverix.android.common.utils.DensityUtil;
import com.dalverix.android.common.utils.Log4aInit;
import com.dalverix.android.common.utils.SharePrefUtil;
import com.dalverix.android.common.utils.StarrySkyUtils;
import com.dalverix.android.common.view.AccessLinkTextView;
import com.dalverix.android.common.view.DataCleanManagerUtils;
import com.dalverix.android.common.view.dialog.AccessDialog;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import me.pqpo.librarylog4a.Log4a;

public class PrivacyPolicyDialogTask extends AccessDialogTask {

    @Override
    public boolean checkHandle(Activity activity) {
        // Returns true while the flag is absent or false; the default false means a fresh install
        // always shows the dialog.
        return !SharePrefUtil.getBoolean(GlobalBaseApp.getInstance(), "privacy_policy_agreed", false);
    }

    @Override
    public boolean isSync() {
        // Returns false; execute finishes through the consumer passed in, which is called later
        // from the agree button callback rather than when execute returns.
        return false;
    }

    @Override
    public void execute(Activity activity, Consumer<Boolean> consumer) {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_privacy_policy, null);
        AccessLinkTextView accessLinkTextView = view.findViewById(R.id.alt_privacy_policy_content);
        accessLinkTextView.setTextColor(GlobalBaseApp.getInstance().getResources().getColor(R.color.colorGray_333333));
        accessLinkTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // Padding is 40dp left and right, 34dp top and 20dp bottom, each converted to pixels for
        // the current screen density.
        accessLinkTextView.setPadding( DensityUtil.dp2px(GlobalBaseApp.getInstance(), 40), DensityUtil.dp2px(GlobalBaseApp.getInstance(), 34),DensityUtil.dp2px(GlobalBaseApp.getInstance(), 40), DensityUtil.dp2px(GlobalBaseApp.getInstance(), 20));
        accessLinkTextView.setGravity(Gravity.LEFT);

        // The two tip strings go around the policy-name link and are passed to
        // buildSingleAgreement in the order before, after.
        List<String> contentList = new ArrayList<>();
        contentList.add(GlobalBaseApp.getInstance().getString(R.string.app_privacy_policy_dialog_tips_before));
        contentList.add(GlobalBaseApp.getInstance().getString(R.string.app_privacy_policy_dialog_tips_after));

        accessLinkTextView.setFormat("", GlobalBaseApp.getInstance().getString(R.string.app_register_privacy_policy_name))
                .setLinkClickTextColor(R.color.new_text_optional)
                .setOnLinkClickListener((text, position) -> {
                    // Tapping the policy name opens the in-app web page through a schema jump,
                    // with Global.PRIVACY_POLICY_URL appended as the url parameter.
                    AccessJumper.innerJumpBySchema(activity, "zdgj://commonWeb?url=" + Global.PRIVACY_POLICY_URL);
                })
                .buildSingleAgreement(contentList);
        AccessDialog.getInstance().build(activity)
                .setCustomView(view)
                .setCancelBtnListener(activity.getString(R.string.app_privacy_policy_disagree), () -> {
                    // Declining closes every activity AppManager holds and does not call the
                    // consumer.
                    AppManager.getInstance().popAllActivity();
                })
                .setConfirmBtnListener(GlobalBaseApp.getInstance().getString(R.string.app_privacy_policy_agree), () -> {
                    // The flag is written before permissions and the consumer run, so checkHandle
                    // returns false for this dialog from then on.
                    SharePrefUtil.put(GlobalBaseApp.getInstance(), "privacy_policy_agreed", true);
                    //隐私政策同意后动态权限申请
                    initPermissions(activity);
                    try {
                        // Exceptions from the consumer are caught and printed, so a failing
                        // listener cannot crash the button click.
                        consumer.accept(false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                })
                .show();
    }

    /**
         * app使用前动态权限的申请
         * 未获取“读写SD卡”权限且系统低于11.0时申请该权限，否则直接初始化日志路径
         */
        private void initPermissions(Activity activity) {
            // Collects every permission still needed so they go out in a single request.
            List<String> permissionBeanList = new ArrayList<>();
            //SD卡读写权限以及log日志文件初始化
            if (ContextCompat.checkSelfPermission(GlobalBaseApp.getInstance(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                permissionBeanList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            } else {
                Global.LOGFILEPATH = "/NewMtrader_zhnew/commonLog";
                CommonUtils.updateExternalStorageState(activity);
                Log4aInit.init(GlobalBaseApp.getInstance());
                webviewClearCache();
            }
            //TItle：通知栏权限判断
            if(Build.VERSION.SDK_INT >= 33){
                if (ContextCompat.checkSelfPermission(GlobalBaseApp.getInstance(), Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                    permissionBeanList.add(Manifest.permission.POST_NOTIFICATIONS);
                }
            }
            if (!permissionBeanList.isEmpty()){
                // Request code 1 identifies this batch in the activity's permission result
                // callback.
                ActivityCompat.requestPermissions(activity, permissionBeanList.toArray(new String[0]), 1);
            }
            // Runs whatever the permission outcome, because requestPermissions returns at once
            // without waiting for the user's answer.
            StarrySkyUtils.init(activity.getApplication());

        }

        /**
     * 清除webview网页缓存
     */
    private void webviewClearCache(){
        // The local flag defaults to 0, so on first run any server flag above 0 triggers one
        // clear.
        int clearFlag = (int) SharePrefUtil.get(GlobalBaseApp.getInstance(), "webview_clear_cache", 0);
        int serverFlag = AccessDbManager.create(SysDictDao.class).getWebviewClearCache();
        Log4a.e("webviewClearCache","webviewClearCache-----clearFlag = " + clearFlag + " serverFlag = " + serverFlag);
        // Clears only when the server value has moved past the last one handled; equal or lower
        // values skip everything below.
        if(serverFlag > clearFlag){
            Log4a.e("webviewClearCache","webviewClearCache-----clear");
            //清除WebView中的cookie值
            CookieSyncManager.createInstance(GlobalBaseApp.getInstance());
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeSessionCookies(null);
            cookieManager.removeAllCookie();
            cookieManager.flush();
            //清除WebView中的缓存数据
            WebStorage.getInstance().deleteAllData();
            Log4a.e("webviewClearCache","webviewClearCache-----getTotalCacheSize = " + DataCleanManagerUtils.getTotalCacheSize(GlobalBaseApp.getInstance()));
            //清除其它可能存在的缓存数据
            DataCleanManagerUtils.clearAllCache(GlobalBaseApp.getInstance());
            // Saving the server flag makes the clear one-shot per value: with local 2 and server 3
            // the data is wiped and 3 is saved, so the next call sees 3 > 3 as false and skips.
            SharePrefUtil.put(GlobalBaseApp.getInstance(), "webview_clear_cache", serverFlag);
        }
    }

}
