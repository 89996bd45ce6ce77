/*
 * Runs fingerprint login for one login screen. init decides whether the view offers the
 * fingerprint/password switch. startVerify records the broker and account and starts a
 * FingerprintManager authentication. On success, onVerifySuccess looks up the password stored
 * under a key built from account type, broker and account, then either continues login with it or
 * asks the view for one. After the host logs in, loginSuccess stores the password, and
 * saveLoginInfo writes the last-login record and a most-recent-first account list. brokerName and
 * userName are set by startVerify and read when the asynchronous callback fires, so a later
 * startVerify changes which account is used.
 */
package com.dalverix.android.common.business.zhiwen;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;
import android.text.TextUtils;

import com.dalverix.android.common.R;
import com.dalverix.android.common.business.market.MarketTpye;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 指纹登录的流程：
 * startVerify 调起系统指纹验证，通过后取出该 账户类型+券商+账号 保存的密码继续登录，
 * 没保存过就让用户输入一次；登录成功后 loginSuccess 保存密码(加密)，saveLoginInfo 记下这次登录。
 */
public class ZhiWenPresenter {

    private final Context context;
    private final ZhiWenUtils.View view;
    private final SharePrefModel model;
    /**
     * Decides the key segment returned by typeName. It can be changed through setType, so one
     * presenter can switch account types; null is treated as futures.
     */
    private MarketTpye.GeneralType type;
    /**
     * Signal of the authentication in progress, or null when none is running. It is kept so that a
     * repeated startVerify can cancel the previous request before starting a new one.
     */
    private CancellationSignal cancellationSignal;

    /**
     * Account of the current verification. startVerify captures it, and onVerifySuccess reads it
     * later from the callback to build the password key.
     */
    private String brokerName;
    private String userName;

    public ZhiWenPresenter(Context context, ZhiWenUtils.View view, SharePrefModel model, MarketTpye.GeneralType type) {
        this.context = context;
        this.view = view;
        this.model = model;
        this.type = type;
    }

    /**
     * 按设备能力和开关决定是否显示“指纹/密码登录”切换入口。
     */
    public void init() {
        if (ZhiWenUtils.isCanZhiWen() && ZhiWenUtils.isSetZhiWen() && ZhiWenUtils.getZhiWenSwitchStatus()) {
            view.showLoginSwitchButton();
        } else {
            view.hideLoginSwitchButton();
        }
    }

    public void setType(MarketTpye.GeneralType type) {
        this.type = type;
    }

    /**
     * Maps the account type to a key segment. STOCK, CFUTURE and UNIFIED get their own names; null
     * and every other value fall back to "future", so those types share stored passwords and login
     * lists.
     */
    private String typeName() {
        if (type == null) {
            return "future";
        }
        switch (type) {
            case STOCK:
                return "stock";
            case CFUTURE:
                return "cfuture";
            case UNIFIED:
                return "unified";
            default:
                return "future";
        }
    }

    /**
     * Builds the per-account password key. For example, type STOCK, broker "B" and account "123"
     * give zhiwen_password_stock_B_123. A null broker or account is concatenated as the text null.
     */
    private String passwordKey(String brokerName, String userName) {
        return "zhiwen_password_" + typeName() + "_" + brokerName + "_" + userName;
    }

    /**
     * 调起指纹验证。
     *
     * @param brokerName      券商(账户类型)
     * @param userName        账号
     * @param isRememberName  是否记住账号(不记住时不会保存指纹密码)
     */
    @SuppressWarnings("MissingPermission")
    public void startVerify(String brokerName, String userName, boolean isRememberName) {
        this.brokerName = brokerName;
        this.userName = userName;
        // FingerprintManager exists only from API 23 (M). Older devices, and devices without
        // sensor hardware, are reported as unsupported before the system service is touched.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || !ZhiWenUtils.isCanZhiWen()) {
            view.zhiWenVerifyFail(context.getString(R.string.zhiwen_not_support));
            return;
        }
        if (!ZhiWenUtils.isSetZhiWen()) {
            view.showGoToZhiWenSetting();
            return;
        }
        // This point is reached only on M or later and after isCanZhiWen found a manager, so the
        // service is cast directly.
        FingerprintManager manager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
        // Cancels an earlier request that is still running, so only one authentication holds the
        // sensor and its callback. The cancelled request reports FINGERPRINT_ERROR_CANCELED, for
        // which the error callback shows no message.
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
        }
        cancellationSignal = new CancellationSignal();
        try {
            // Passes a null crypto object, flags 0 and a null handler. The callback therefore runs
            // on the main looper, and authentication is not tied to a key.
            manager.authenticate(null, cancellationSignal, 0, new FingerprintManager.AuthenticationCallback() {
                @Override
                public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                    // Success and error both end the request, so the signal is dropped. A plain
                    // failed match (onAuthenticationFailed) keeps the sensor listening, which is
                    // why that branch leaves the signal set.
                    cancellationSignal = null;
                    onVerifySuccess();
                }

                @Override
                public void onAuthenticationFailed() {
                    view.zhiWenVerifyFail(context.getString(R.string.zhiwen_verify_fail));
                }

                @Override
                public void onAuthenticationError(int errorCode, CharSequence errString) {
                    cancellationSignal = null;
                    // A user or system cancellation, including the cancel() at the start of a new
                    // startVerify, produces no failure message. Other errors show the system text,
                    // or a generic message when that text is null.
                    if (errorCode != FingerprintManager.FINGERPRINT_ERROR_CANCELED) {
                        view.zhiWenVerifyFail(errString == null ? context.getString(R.string.zhiwen_verify_fail) : errString.toString());
                    }
                }
            }, null);
        } catch (SecurityException e) {
            // Thrown when the fingerprint permission is missing; it is treated like an unsupported
            // device.
            view.zhiWenVerifyFail(context.getString(R.string.zhiwen_not_support));
        }
    }

    private void onVerifySuccess() {
        // The view decides first. If it returns false (for example, no account is filled in),
        // nothing is looked up.
        if (!view.zhiWenVerifySuccess()) {
            return;
        }
        String password = model.getPassword(passwordKey(brokerName, userName));
        // A missing or empty stored password sends the user to type it once. That includes the
        // empty string saveLoginInfo writes when the account is not remembered. After that login
        // succeeds, loginSuccess can store it.
        if (TextUtils.isEmpty(password)) {
            view.showPasswordInput();
        } else {
            view.continueLogin(password);
        }
    }

    /**
     * 指纹登录成功：保存密码，下次指纹验证通过后直接使用。
     */
    public void loginSuccess(String brokerName, String userName, String password) {
        // Nothing is stored unless both an account and a password are present. The broker may be
        // empty and simply becomes part of the key.
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
            return;
        }
        model.putPassword(passwordKey(brokerName, userName), password);
    }

    /**
     * 记下这次登录：最近一次(trade_login_info_类型_last_time)和登录过的账号列表(trade_login_info_类型)。
     * 不记住账号时，同时删掉该账号保存的指纹密码。
     */
    public void saveLoginInfo(String brokerName, String userName, String password, String loginType, boolean isRememberName) {
        Gson gson = new Gson();
        ZhiWenUtils.LoginInfo info = new ZhiWenUtils.LoginInfo(brokerName, userName, loginType, isRememberName);
        // Overwrites the single last-login record for this account type with the new LoginInfo as
        // JSON.
        model.putString("trade_login_info_" + typeName() + "_last_time", gson.toJson(info));

        String listKey = "trade_login_info_" + typeName();
        List<ZhiWenUtils.LoginInfo> list = null;
        String json = model.getString(listKey);
        if (!TextUtils.isEmpty(json)) {
            // The TypeToken keeps the generic element type, so Gson rebuilds LoginInfo objects
            // rather than maps.
            list = gson.fromJson(json, new TypeToken<List<ZhiWenUtils.LoginInfo>>() {
            }.getType());
        }
        // Covers both a missing key and JSON that parses to null.
        if (list == null) {
            list = new ArrayList<>();
        }
        // Removes every earlier entry with the same broker and account, so each pair appears only
        // once. TextUtils.equals treats two nulls as equal.
        Iterator<ZhiWenUtils.LoginInfo> iterator = list.iterator();
        while (iterator.hasNext()) {
            ZhiWenUtils.LoginInfo old = iterator.next();
            if (TextUtils.equals(old.getBrokerName(), brokerName) && TextUtils.equals(old.getUserName(), userName)) {
                iterator.remove();
            }
        }
        // The newest login goes to the front, so the list stays most-recent-first. For example,
        // [A, B, C] becomes [B, A, C] after logging in as B.
        list.add(0, info);
        model.putString(listKey, gson.toJson(list));

        if (!isRememberName) {
            // Forgetting the account overwrites its stored password with an empty string, which
            // onVerifySuccess treats as no password.
            model.putPassword(passwordKey(brokerName, userName), "");
        }
    }
}
