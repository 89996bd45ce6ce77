/*
 * Runs the app login screen in password mode or SMS-code mode, plus third-party sign-in, and
 * finishes with RESULT_OK once a login has stored the user's tokens. A shared text watcher and
 * switchLoginMode keep the login button enabled only while the account and the active secret field
 * are non-empty. Asking for an SMS code first shows TJCaptchaFragment; its callback sends the code
 * request with the captcha ticket and removes the fragment, while CountDownUtils drives the resend
 * button. Third-party replies with code -3 open BindPhoneActivity, and onActivityResult treats a
 * changed stored token as a finished login.
 */
package com.dalverix.android.me.mvvm.view.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;

import com.dalverix.android.common.base.BaseActivity;
import com.dalverix.android.common.base.Global;
import com.dalverix.android.common.business.encrypt.httpencrypt.AesUtil;
import com.dalverix.android.common.businessmodel.beans.ThirdUserBean;
import com.dalverix.android.common.businessmodel.http.jsonbean.BaseBean;
import com.dalverix.android.common.businessmodel.http.jsonbean.UserBean;
import com.dalverix.android.common.http.BaseCallback;
import com.dalverix.android.common.http.BaseUrl;
import com.dalverix.android.common.http.HttpAPI;
import com.dalverix.android.common.http.RetrofitGenerator;
import com.dalverix.android.common.jumper.AccessJumper;
import com.dalverix.android.common.jumper.provider.IShareService;
import com.dalverix.android.common.utils.CommonUtils;
import com.dalverix.android.common.utils.ConnectionUtils;
import com.dalverix.android.common.utils.CountDownUtils;
import com.dalverix.android.common.utils.DialogUtils;
import com.dalverix.android.common.utils.LogUtils;
import com.dalverix.android.common.utils.PreferenceManager;
import com.dalverix.android.common.utils.ToastUtil;
import com.dalverix.android.common.view.CustomDialog;
import com.dalverix.android.me.R;
import com.dalverix.android.me.databinding.ActivityApploginBinding;
import com.dalverix.android.me.mvvm.view.fragment.TJCaptchaFragment;
import com.dalverix.android.me.utils.ClickControlUtil;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * APP账号登录：账号密码登录 / 短信验证码登录 / 第三方登录
 * 可进入注册、找回密码；第三方账号未绑定手机时进入绑定手机页
 * extra: isLogin、from（调用方传入，登录成功后 setResult(RESULT_OK) 返回）
 */
@Route(path = "/me/AppLoginActivity")
public class AppLoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set in layoutView and read by every view handler below.
     */
    private ActivityApploginBinding binding;
    private HttpAPI httpAPI;
    /**
     * One loading dialog is shared by both login requests; each shows it before enqueueing and
     * dismisses it in both callbacks.
     */
    private Dialog dialog;
    /**
     * Drives the get-code button; started in sendSmsCode and stopped on a non-zero reply, a failed
     * request or onStop.
     */
    private CountDownUtils countDownUtils;
    /**
     * Looked up through ARouter; when the lookup yields null, thirdAuthorize returns without doing
     * anything.
     */
    private IShareService shareService;
    /**
     * true：验证码登录  false：密码登录
     */
    private boolean isCodeLogin = false;
    /**
     * Whether the password field currently shows plain text; flipped by the eye icon.
     */
    private boolean isPwShow = false;
    /**
     * Starts false, so the first login or social tap goes through the privacy dialog in
     * checkAgreement.
     */
    private boolean isAgreementChecked = false;
    /** 打开绑定手机页时的会员令牌：绑定页登录后令牌变了 */
    private String tokenBeforeBind;
    /**
     * The captcha fragment currently on screen, or null; removeFragmentIfAdded clears it on every
     * call.
     */
    TJCaptchaFragment tjCaptchaFragment = null;

    /**
     * Receives the captcha outcome, delivered on the main thread by the fragment: a passed check
     * sends the SMS request with the ticket, and both outcomes take the fragment off screen.
     */
    TJCaptchaFragment.TJCaptchaCallback tjCaptchaCallback = new TJCaptchaFragment.TJCaptchaCallback() {
        @Override
        public void onSuccess(String ticket, String randStr) {
            // The SMS request and countdown start before the fragment is removed, while the
            // fragment is still attached.
            sendSmsCode(ticket, randStr);
            removeFragmentIfAdded(tjCaptchaFragment);
        }

        @Override
        public void onFail() {
            removeFragmentIfAdded(tjCaptchaFragment);
        }
    };

    @Override
    protected View layoutView() {
        binding = ActivityApploginBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        httpAPI = RetrofitGenerator.generator(HttpAPI.class);
        dialog = new CustomDialog(this).createLoadDialog(getString(R.string.loading), false);
        // A null result here only disables the third-party buttons; the cast itself passes null
        // through.
        shareService = (IShareService) ARouter.getInstance().build("/shell/ShareImplService").navigation();

        // Bound to the get-code TextView with its initial and resend labels and the button
        // background.
        countDownUtils = new CountDownUtils(binding.tvGetauthcode, getString(R.string.applogin_getauthcode),
                getString(R.string.applogin_getauthcode_again), R.drawable.bg_applogin_getauthcode,
                R.drawable.bg_applogin_getauthcode, this, true, true);

        // Every clickable view below routes to onClick, which dispatches on the view id.
        binding.ivFinish.setOnClickListener(this);
        binding.llPhone.setOnClickListener(this);
        binding.tvGetauthcode.setOnClickListener(this);
        binding.btnLogin.setOnClickListener(this);
        binding.tvCodeLogin.setOnClickListener(this);
        binding.tvForgetpw.setOnClickListener(this);
        binding.tvRegister.setOnClickListener(this);
        binding.ivHideorshowPw.setOnClickListener(this);
        binding.ivWechat.setOnClickListener(this);
        binding.ivQq.setOnClickListener(this);
        binding.ivWebo.setOnClickListener(this);
        binding.ivGoogleplus.setOnClickListener(this);
        binding.ivFacebook.setOnClickListener(this);
        binding.ivOther.setOnClickListener(this);
        binding.activityApploginCheck.setOnClickListener(this);

        //图形随机码不再使用，由验证码页面代替
        binding.llRandomcode.setVisibility(View.GONE);

        //隐私协议
        List<String> keyText = new ArrayList<>();
        // The agreement text is built from one key phrase plus the linked policy name; tapping the
        // link opens the privacy URL through the in-app schema jump.
        keyText.add(getString(R.string.app_register_privacy_tips_before));
        binding.activityApploginAgreementContent.setFormat("", getString(R.string.app_register_privacy_policy_name))
                .setLinkClickTextColor(R.color.new_text_optional)
                .setOnLinkClickListener((target, content) -> {
                    AccessJumper.innerJumpBySchema(this, "zdgj://commonWeb?url=" + Global.PRIVACY_POLICY_URL);
                })
                .buildSingleAgreement(keyText);
        // The box starts with its unchecked look to match isAgreementChecked being false.
        binding.activityApploginCheck.setBackgroundResource(R.drawable.shape_register_check_normal);

        // One watcher serves all three inputs, so any edit re-evaluates the button against
        // whichever mode is active.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                resetBtnState();
            }
        };
        binding.etAccount.addTextChangedListener(watcher);
        binding.etPassword.addTextChangedListener(watcher);
        binding.etAuthcode.addTextChangedListener(watcher);
        // Starting in password mode also runs resetBtnState once, so the button begins disabled
        // while the fields are empty.
        switchLoginMode(false);
    }

    /**
     * 切换密码登录 / 验证码登录
     */
    private void switchLoginMode(boolean codeLogin) {
        // The flag must be set before resetBtnState runs, because that method picks the secret
        // field from it.
        isCodeLogin = codeLogin;
        binding.llPassword.setVisibility(codeLogin ? View.GONE : View.VISIBLE);
        binding.llCode.setVisibility(codeLogin ? View.VISIBLE : View.GONE);
        // The area-code selector shows only in SMS mode, where sendSmsCode reads its prefix.
        binding.llPhone.setVisibility(codeLogin ? View.VISIBLE : View.GONE);
        binding.tvCodeLogin.setText(codeLogin ? R.string.applogin_password_login : R.string.applogin_code_login);
        binding.etAccount.setHint(codeLogin ? R.string.applogin_hint_phone : R.string.applogin_hint_account);
        resetBtnState();
    }

    /**
     * 账号和密码（或验证码）都填写后登录按钮可用
     */
    private void resetBtnState() {
        // Only the field of the active mode counts. Example: in code mode, with the account
        // filled, an empty code field and a typed password, the button stays disabled.
        String secret = isCodeLogin ? binding.etAuthcode.getText().toString() : binding.etPassword.getText().toString();
        // Trimming makes whitespace-only input count as empty.
        boolean enable = !TextUtils.isEmpty(binding.etAccount.getText().toString().trim()) && !TextUtils.isEmpty(secret.trim());
        binding.btnLogin.setEnabled(enable);
        binding.btnLogin.setBackground(getResources().getDrawable(enable ? R.drawable.shape_login : R.drawable.shape_login_disable));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_finish) {
            finish();
        } else if (id == R.id.ll_phone) {
            // Request code 0 opens the area picker; its reply comes back through the phone extra
            // read in onActivityResult.
            startActivityForResult(new Intent(getApplicationContext(), AreaActivity.class), 0);
        } else if (id == R.id.tv_code_login) {
            switchLoginMode(!isCodeLogin);
        } else if (id == R.id.tv_forgetpw) {
            startActivity(new Intent(this, ForgetPasswordActivity.class));
        } else if (id == R.id.tv_register) {
            startActivity(new Intent(this, AppRegisterActivity.class));
        } else if (id == R.id.iv_hideorshow_pw) {
            // Each tap swaps between the plain and the masked transformation.
            isPwShow = !isPwShow;
            binding.etPassword.setTransformationMethod(isPwShow ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
            binding.ivHideorshowPw.setImageResource(isPwShow ? R.mipmap.icon_open_eye : R.mipmap.icon_close_eye);
            // Puts the cursor back at the end of the text after the transformation swap.
            binding.etPassword.setSelection(binding.etPassword.getText().length());
        } else if (id == R.id.activity_applogin_check) {
            // Tapping the box itself flips the agreement state without showing the policy dialog.
            isAgreementChecked = !isAgreementChecked;
            binding.activityApploginCheck.setBackgroundResource(isAgreementChecked ? R.mipmap.checkbox_selected : R.drawable.shape_register_check_normal);
        } else if (id == R.id.tv_getauthcode) {
            // Taps are ignored while ClickControlUtil.isCanClick is false; afterClick is invoked
            // after each accepted tap.
            if (ClickControlUtil.isCanClick) {
                afterClickGetAuthcode();
                ClickControlUtil.afterClick();
            }
        } else if (id == R.id.btn_login) {
            if (ClickControlUtil.isCanClick) {
                // checkAgreement may hold back login until the dialog is agreed, but afterClick
                // still runs at once.
                checkAgreement(this::login);
                ClickControlUtil.afterClick();
            }
        } else if (id == R.id.iv_wechat) {
            // Social logins do not pass through the click throttle; each hands its platform name
            // to thirdAuthorize.
            checkAgreement(() -> thirdAuthorize("wechat"));
        } else if (id == R.id.iv_qq) {
            checkAgreement(() -> thirdAuthorize("qq"));
        } else if (id == R.id.iv_webo) {
            checkAgreement(() -> thirdAuthorize("weibo"));
        } else if (id == R.id.iv_googleplus) {
            checkAgreement(() -> thirdAuthorize("google"));
        } else if (id == R.id.iv_facebook) {
            checkAgreement(() -> thirdAuthorize("facebook"));
        } else if (id == R.id.iv_other) {
            //更多登录方式：展开/收起海外登录方式
            int visible = binding.ivGoogleplus.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE;
            binding.ivGoogleplus.setVisibility(visible);
            binding.ivFacebook.setVisibility(visible);
        }
    }

    /**
     * 未勾选协议时先弹隐私政策，同意后勾选并继续
     */
    private void checkAgreement(Runnable next) {
        if (isAgreementChecked) {
            next.run();
            return;
        }
        // onDisagree does nothing, so the pending action is dropped and the box stays unticked.
        DialogUtils.showPrivacyPolicyDialog(this, new DialogUtils.OnPrivacyPolicyDialogListener() {
            @Override
            public void onAgree() {
                // Agreeing also ticks the box, so later taps run the action without the dialog.
                isAgreementChecked = true;
                binding.activityApploginCheck.setBackgroundResource(R.mipmap.checkbox_selected);
                next.run();
            }

            @Override
            public void onDisagree() {

            }
        });
    }

    /**
     * 获取短信验证码：先做图形验证
     */
    private void afterClickGetAuthcode() {
        CommonUtils.hideInputMethod(this);
        // Stops here when ConnectionUtils reports no network.
        if (!ConnectionUtils.checkNet(this)) {
            return;
        }
        // Only emptiness is checked here; the number's format is left to the server.
        if (CommonUtils.isEmpty(binding.etAccount.getText().toString().trim())) {
            ToastUtil.showShort(getString(R.string.adviceactivity_fill_phone));
            return;
        }
        // Any captcha fragment already attached under the same tag is removed first, so only one
        // is on screen.
        tjCaptchaFragment = (TJCaptchaFragment) getSupportFragmentManager().findFragmentByTag("TJCaptchaFragment");
        if (tjCaptchaFragment != null) {
            removeFragmentIfAdded(tjCaptchaFragment);
        }
        tjCaptchaFragment = new TJCaptchaFragment(tjCaptchaCallback);
        // Added over R.id.top and put on the back stack so Back closes it; commitAllowingStateLoss
        // lets the add go through even after the state has been saved.
        getSupportFragmentManager().beginTransaction().addToBackStack("TJCaptchaFragment")
                .add(R.id.top, tjCaptchaFragment, "TJCaptchaFragment").commitAllowingStateLoss();
    }

    private void removeFragmentIfAdded(TJCaptchaFragment fragment) {
        // Skips fragments that are detached or already leaving; popBackStack drops the entry that
        // was pushed when the fragment was added.
        if (fragment != null && fragment.isAdded() && !fragment.isRemoving()) {
            getSupportFragmentManager().beginTransaction().remove(fragment).commit();
            getSupportFragmentManager().popBackStack();
        }
        // Cleared even when nothing was removed.
        tjCaptchaFragment = null;
    }

    private void sendSmsCode(String ticket, String randStr) {
        // Drops the first character of the area label; with a label such as '+86' set in
        // onActivityResult, this sends '86'.
        String areaCode = binding.tvPhone.getText().toString().substring(1);
        String phone = binding.etAccount.getText().toString().trim();
        // The countdown starts before the request is enqueued, locking the button while it is in
        // flight; the callbacks stop it again on a non-zero code or a failure.
        countDownUtils.saveCountdownTime();
        countDownUtils.beginwork();
        Call<BaseBean> call = httpAPI.sendSmsCode(BaseUrl.HTTP_HOST_LIVE + BaseUrl.SEND_SMS_CODE, areaCode, phone, "login", ticket, randStr);
        call.enqueue(new BaseCallback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean bean) {
                // Code 0 leaves the countdown running; any other code stops it and shows the
                // server message.
                if (bean.getCode() != 0) {
                    if (countDownUtils != null) {
                        countDownUtils.stopCountDown();
                    }
                    ToastUtil.showShort(bean.getMsg());
                }
            }

            @Override
            public void onFail(String str) {
                if (countDownUtils != null) {
                    countDownUtils.stopCountDown();
                }
            }
        });
    }

    /**
     * 账号密码登录（grant_type password）或短信验证码登录（grant_type sms_code）
     */
    private void login() {
        String account = binding.etAccount.getText().toString().trim();
        // Both values are trimmed, so spaces around a password are not sent.
        String secret = isCodeLogin ? binding.etAuthcode.getText().toString().trim() : binding.etPassword.getText().toString().trim();
        // These checks repeat resetBtnState's rule so that each case gets its own toast.
        if (CommonUtils.isEmpty(account)) {
            ToastUtil.showShort(getString(isCodeLogin ? R.string.adviceactivity_fill_phone : R.string.applogin_hint_account));
            return;
        }
        if (CommonUtils.isEmpty(secret)) {
            ToastUtil.showShort(getString(isCodeLogin ? R.string.applogin_hint_authcode : R.string.applogin_hint_password));
            return;
        }
        // Both modes use the same token endpoint with client "app"; only the grant type and the
        // secret differ.
        Call<UserBean> call = httpAPI.login(BaseUrl.HTTP_HOST_LIVE + BaseUrl.TOKEN, "app",
                isCodeLogin ? "sms_code" : "password", account, secret);
        dialog.show();
        call.enqueue(new BaseCallback<UserBean>() {
            @Override
            public void onSuccess(UserBean userBean) {
                // Dismissed before the code is checked, so it closes on every success reply.
                dialog.dismiss();
                if (userBean.getCode() == 0) {
                    ToastUtil.showShort(getString(R.string.applogin_login_success));
                    // save stores the session and closes this screen with RESULT_OK.
                    save(userBean);
                } else {
                    ToastUtil.showShort(userBean.getMsg());
                }
            }

            @Override
            public void onFail(String str) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 第三方授权，拿到用户信息后用 openid 登录
     *
     * @param shareType wechat / qq / weibo / google / facebook
     */
    private void thirdAuthorize(String shareType) {
        if (shareService == null) {
            return;
        }
        shareService.authorize(this, shareType, new IShareService.AuthorizeCallback() {
            @Override
            public void onComplete(ThirdUserBean bean) {
                try {
                    // thirdLogin can throw UnsupportedEncodingException from the AES step; in that
                    // case the stack trace is printed and no request is sent.
                    thirdLogin(bean);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String msg) {
                // Empty messages are not shown as a toast.
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtil.showShort(msg);
                }
            }
        });
    }

    /**
     * openid 登录，-3 表示该第三方账号还未绑定手机，进入绑定手机页
     */
    private void thirdLogin(ThirdUserBean bean) throws UnsupportedEncodingException {
        // The openid is sent twice, once AES-encrypted and once as is.
        String aesOpenid = AesUtil.encryptAES(bean.getOpenid());
        // The type is "app_" followed by the name the share service maps from the bean's platform
        // type.
        String type = "app_" + shareService.getShareType(bean.getType());
        // Uses the password grant on the same token endpoint, with the platform type and both
        // openid forms instead of an account and a password.
        Call<UserBean> call = httpAPI.thirdLogin(BaseUrl.HTTP_HOST_LIVE + BaseUrl.TOKEN, "app", "password", type, aesOpenid, bean.getOpenid());
        dialog.show();
        call.enqueue(new BaseCallback<UserBean>() {
            @Override
            public void onSuccess(UserBean userBean) {
                dialog.dismiss();
                if (userBean.getCode() == 0) {
                    save(userBean);
                } else if (userBean.getCode() == -3) {
                    Intent intent = new Intent(getApplicationContext(), BindPhoneActivity.class);
                    intent.putExtra("bean", bean);
                    tokenBeforeBind = PreferenceManager.getInstance().getCurrentToken();
                    // Request code 1 marks the bind screen in onActivityResult.
                    startActivityForResult(intent, 1);
                } else {
                    ToastUtil.showShort(userBean.getMsg());
                }
            }

            @Override
            public void onFail(String str) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Writes the profile fields and both tokens to PreferenceManager, then finishes with RESULT_OK
     * so the caller can react; the numeric user id is stored as a string.
     */
    private void save(UserBean userBean) {
        PreferenceManager.getInstance().setCurrentUserName(userBean.getUsername());
        PreferenceManager.getInstance().setCurrentUserNick(userBean.getNickname());
        PreferenceManager.getInstance().setCurrentUserAvatar(userBean.getAvatar());
        PreferenceManager.getInstance().setCurrentToken(userBean.getAccess_token());
        PreferenceManager.getInstance().setRefreshToken(userBean.getRefresh_token());
        PreferenceManager.getInstance().setCurrentUserId("" + userBean.getUser_id());
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 绑定手机页登录后自行关闭（不回结果）：登录已完成，带 RESULT_OK 离开登录页
        if (requestCode == 1 && !TextUtils.equals(tokenBeforeBind, PreferenceManager.getInstance().getCurrentToken())) {
            setResult(RESULT_OK);
            finish();
        }
        // An area pick returns a phone extra such as an area name followed by '+86'; the label
        // keeps the text from the first '+' on, here '+86'.
        if (resultCode == RESULT_OK && data != null && data.getStringExtra("phone") != null) {
            String phone = data.getStringExtra("phone");
            binding.tvPhone.setText(phone.substring(phone.indexOf("+")));
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stopping when the screen leaves view keeps the countdown from running while it is not
        // visible.
        if (countDownUtils != null) {
            countDownUtils.stopCountDown();
        }
    }

    /**
     * Runs on the main thread; only the "CountDownStop" string clears the entered code, and other
     * string events are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCountStopEvent(String event) {
        if ("CountDownStop".equals(event)) {
            LogUtils.e("AppLoginActivity-----CountDownStop");
            binding.etAuthcode.setText(null);
        }
    }
}
