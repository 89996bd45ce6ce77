/*
 * Static helpers that read fingerprint capability from the system FingerprintManager and the
 * user's switch from preferences. The file also holds the View callback interface that
 * ZhiWenPresenter drives and the LoginInfo record it serializes with Gson. The capability checks
 * return false rather than throw when the API level is below M or the permission is denied, so
 * callers can combine them in one condition.
 */
package com.dalverix.android.common.business.zhiwen;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;

import com.dalverix.android.common.base.GlobalBaseApp;
import com.dalverix.android.common.utils.SharePrefUtil;

/**
 * 指纹登录：设备能力与开关，登录界面要实现的 View 回调，以及保存的登录记录 LoginInfo。
 */
public class ZhiWenUtils {

    /** 系统设置里的“指纹登录”开关(MMKV boolean) */
    public static final String ZHIWEN_SWITCH_KEY = "zhiwen_login_switch";

    /**
     * Returns null below API 23, where FingerprintManager does not exist; both checks below treat
     * null as no capability. It always uses the application context from GlobalBaseApp.
     */
    private static FingerprintManager getFingerprintManager() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return null;
        }
        Context context = GlobalBaseApp.getInstance();
        return (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
    }

    /**
     * 设备有指纹硬件。
     */
    @SuppressWarnings("MissingPermission")
    public static boolean isCanZhiWen() {
        FingerprintManager manager = getFingerprintManager();
        // A null manager short-circuits before the call. A SecurityException from a missing
        // fingerprint permission also counts as no hardware.
        try {
            return manager != null && manager.isHardwareDetected();
        } catch (SecurityException e) {
            return false;
        }
    }

    /**
     * 系统里已录入指纹。
     */
    @SuppressWarnings("MissingPermission")
    public static boolean isSetZhiWen() {
        FingerprintManager manager = getFingerprintManager();
        // Same fallbacks as isCanZhiWen: no manager, or a SecurityException, means no enrolled
        // fingerprints.
        try {
            return manager != null && manager.hasEnrolledFingerprints();
        } catch (SecurityException e) {
            return false;
        }
    }

    /**
     * 用户是否打开了指纹登录开关。
     */
    public static boolean getZhiWenSwitchStatus() {
        // Defaults to off when the switch has never been written.
        return SharePrefUtil.getBoolean(GlobalBaseApp.getInstance(), ZHIWEN_SWITCH_KEY, false);
    }

    /**
     * 登录界面(登录弹框、登录页)按指纹登录的状态切换显示。
     */
    public interface View {
        /** 显示“指纹/密码登录”切换入口 */
        void showLoginSwitchButton();

        /**
         * init calls this when the device lacks a sensor or an enrolled fingerprint, or when the
         * switch is off.
         */
        void hideLoginSwitchButton();

        /** 切到指纹登录 */
        void showZhiWenLogin();

        /** 切回密码登录 */
        void hideZhiWenLogin();

        /** 设备支持但未录入指纹：引导去设置 */
        void showGoToZhiWenSetting();

        /** 没有保存的密码：让用户输入一次 */
        void showPasswordInput();

        /**
         * Receives a user-facing message: unsupported device, a failed match, or the system error
         * text.
         */
        void zhiWenVerifyFail(String msg);

        /**
         * 指纹验证通过后调用，返回 false 时不继续登录(如未填账号)。
         */
        boolean zhiWenVerifySuccess();

        /** 用这个密码继续登录 */
        void continueLogin(String password);
    }

    /**
     * 一次交易登录的记录：券商、账号、登录方式(login_type_firm_offer 实盘)、是否记住账号。
     */
    public static class LoginInfo {
        /**
         * Field names are the JSON keys Gson uses for the stored login list, so renaming one stops
         * older saved records from filling that field.
         */
        private String brokerName;
        private String userName;
        private String loginType;
        private boolean isRemeberName;

        /**
         * No-argument constructor, so Gson can create records through a constructor when reading
         * the stored list.
         */
        public LoginInfo() {
        }

        public LoginInfo(String brokerName, String userName, String loginType, boolean isRemeberName) {
            this.brokerName = brokerName;
            this.userName = userName;
            this.loginType = loginType;
            this.isRemeberName = isRemeberName;
        }

        public String getBrokerName() {
            return brokerName;
        }

        public String getUserName() {
            return userName;
        }

        public String getLoginType() {
            return loginType;
        }

        public boolean getIsRemeberName() {
            return isRemeberName;
        }

        public void setIsRemeberName(boolean isRemeberName) {
            this.isRemeberName = isRemeberName;
        }
    }
}
