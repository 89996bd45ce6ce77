/*
 * Drives phone-number sign-up: the user picks an area code in AreaActivity, enters a phone number,
 * passes a captcha shown as a TJCaptchaFragment, receives an SMS code and submits both to the
 * register endpoint. bindView must run before initView, because initView and resetBtnState read
 * the views it looks up. The SMS request is sent only from the captcha callback, and the
 * privacy-agreement flag gates both the captcha and registration, either directly or through a
 * consent dialog. The Retrofit calls, loading dialog and countdown are kept in fields so the
 * lifecycle callbacks can stop or cancel them.
 */
package com.dalverix.android.me.mvvm.view.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.dalverix.android.common.base.BaseActivity;
import com.dalverix.android.common.base.Global;
import com.dalverix.android.common.businessmodel.http.entity.AppRegisterEntity;
import com.dalverix.android.common.businessmodel.http.jsonbean.BaseBean;
import com.dalverix.android.common.firebase_analytics.FirebaseAnalyticsInstance;
import com.dalverix.android.common.http.BaseCallback;
import com.dalverix.android.common.http.BaseUrl;
import com.dalverix.android.common.http.HttpAPI;
import com.dalverix.android.common.http.RetrofitGenerator;
import com.dalverix.android.common.jumper.AccessJumper;
import com.dalverix.android.common.utils.CommonUtils;
import com.dalverix.android.common.utils.ConnectionUtils;
import com.dalverix.android.common.utils.CountDownUtils;
import com.dalverix.android.common.utils.DialogUtils;
import com.dalverix.android.common.utils.LogUtils;
import com.dalverix.android.common.utils.LoginOutCountdownUtil;
import com.dalverix.android.common.utils.StringUtils;
import com.dalverix.android.common.utils.ToastUtil;
import com.dalverix.android.common.view.AccessLinkTextView;
import com.dalverix.android.common.view.CustomDialog;
import com.dalverix.android.me.R;
import com.dalverix.android.me.mvvm.view.fragment.TJCaptchaFragment;
import com.dalverix.android.me.utils.ClickControlUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

/**
 * 注册新账号
 */
public class AppRegisterActivity extends BaseActivity implements View.OnClickListener {

    private ImageView ivFinish;
    private AppCompatTextView tvPhone;
    private LinearLayoutCompat llPhone;
    private EditText etAccount;
    private EditText etAuthcode;
    private TextView tvGetauthcode;
    private EditText etRandomCode;
    private ImageView ivCheckRandomCode;
    private ImageView ivRandomCode;
    private AppCompatImageView ivWechat;
    private TextView btnRegister;
    private HttpAPI httpAPI;
    private Dialog dialog;
    private Call<BaseBean> getAuthcodeCall;
    private Call<BaseBean> registerCall;
    private LoginOutCountdownUtil loginOutCountdownUtil;
    private CountDownUtils countDownUtils;
    private String randomUUID;
    private String decodeVerifyCode;
    private boolean randomCheckPass = false;
    private boolean isPwShow = false;
    private boolean isAgreementChecked;
    private AccessLinkTextView agreementLink;
    private View agreementCheck;

    /**
     * Shared by every captcha fragment this screen creates. On success the ticket and random
     * string from the captcha go straight into the SMS request, then the fragment is dismissed and
     * the register button refreshed. On failure the fragment is only dismissed, so the user must
     * tap the get-code button again.
     */
    TJCaptchaFragment.TJCaptchaCallback tjCaptchaCallback = new TJCaptchaFragment.TJCaptchaCallback() {
        @Override
        public void onSuccess(String ticket, String randStr) {
            sendSmsCode(ticket, randStr);
            removeFragmentIfAdded(tjCaptchaFragment);
            resetBtnState();
        }

        @Override
        public void onFail() {
            removeFragmentIfAdded(tjCaptchaFragment);
        }
    };
    /**
     * Holds the captcha fragment currently shown, or null when none is up; removeFragmentIfAdded
     * resets it to null on every call.
     */
    TJCaptchaFragment tjCaptchaFragment = null;

    @Override
    protected int layoutId() {
        return R.layout.activity_appregister;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindView(this);
        initView();
    }

    /**
     * Runs after bindView, so etAccount, etAuthcode, tvGetauthcode and btnRegister are already set
     * when they are used here.
     */
    private void initView() {
        llPhone = findViewById(R.id.ll_phone);
        tvPhone = findViewById(R.id.tv_phone);
        llPhone.setOnClickListener(this);
        httpAPI = RetrofitGenerator.generator(HttpAPI.class);
        // Created once and reused for every registration request; onDestroy dismisses it if it is
        // still showing.
        dialog = new CustomDialog(this).createLoadDialog(getString(R.string.loading), false);

        //倒计时工具，传入相关TextView控件
        countDownUtils = new CountDownUtils(tvGetauthcode, getString(R.string.applogin_getauthcode),
                getString(R.string.applogin_getauthcode_again), R.drawable.bg_applogin_getauthcode,
                R.drawable.bg_applogin_getauthcode, this, true, true);

        // Evaluates the still-empty fields so the register button starts out disabled.
        resetBtnState();
        // Both watchers re-evaluate the register button after every edit to the phone or code
        // field.
        etAccount.addTextChangedListener(new TextWatcher() {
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
        });
        etAuthcode.addTextChangedListener(new TextWatcher() {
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
        });

        agreementLink = (AccessLinkTextView) findViewById(R.id.activity_appregister_agreement_content);
        agreementCheck = findViewById(R.id.activity_appregister_check);
        // keyText supplies the lead-in text shown before the privacy-policy link; tapping the link
        // opens the policy URL in the in-app web page through the schema jumper.
        List<String> keyText = new ArrayList<>();
        keyText.add(getString(R.string.app_register_privacy_tips_before));

        agreementLink.setFormat("", getString(R.string.app_register_privacy_policy_name))
                .setLinkClickTextColor(R.color.new_text_optional)
                .setOnLinkClickListener((target, content) -> {
                    AccessJumper.innerJumpBySchema(this, "zdgj://commonWeb?url=" + Global.PRIVACY_POLICY_URL);
                })
                .buildSingleAgreement(keyText);

        //默认背景
        agreementCheck.setBackgroundResource(R.drawable.shape_register_check_normal);

        //协议选择点击处理
        agreementCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //更改原有的隐私政策选择
                if (isAgreementChecked) {
                    isAgreementChecked = false;
                    agreementCheck.setBackgroundResource(R.drawable.shape_register_check_normal);
                } else {
                    isAgreementChecked = true;
                    agreementCheck.setBackgroundResource(R.mipmap.checkbox_selected);
                }
                resetBtnState();
            }
        });

        etRandomCode = (EditText) findViewById(R.id.et_randomcode);
        ivCheckRandomCode = (ImageView) findViewById(R.id.iv_check_randomcode);
        ivRandomCode = (ImageView) findViewById(R.id.iv_randomcode);

        // Shrinks each hint to 80% of its field's text size.
        resetEditTextHintSize(etAccount, 0.8f);
        resetEditTextHintSize(etRandomCode, 0.8f);
        resetEditTextHintSize(etAuthcode, 0.8f);
    }

    private View mIvFinish;
    private View mTvGetauthcode;
    private View mBtnRegister;
    /**
     * The get-code and register taps share the static ClickControlUtil.isCanClick gate, so either
     * tap is ignored while that flag is false, and afterClick is called after each action that
     * runs.
     */
    private void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.iv_finish) {
            finish();
        } else if (id == R.id.tv_getauthcode) {
            if (ClickControlUtil.isCanClick) {
                afterClickGetAuthcode();
                ClickControlUtil.afterClick();
            }
        } else if (id == R.id.btn_register) {
            if (ClickControlUtil.isCanClick) {
                afterClickRegister();
                ClickControlUtil.afterClick();
            }
        }
    }

    private void sendSmsCode(String ticket, String randStr) {
        // Drops the first character of the area-code text, which onActivityResult sets to start
        // with "+": "+86" gives the area code "86".
        String areaCode = tvPhone.getText().toString().substring(1);
        String phone = etAccount.getText().toString().trim();
        getAuthcodeCall = httpAPI.sendSmsCode(BaseUrl.HTTP_HOST_LIVE + BaseUrl.SEND_SMS_CODE, areaCode, phone, "register", ticket, randStr);
        countDownUtils.saveCountdownTime();//先保存下当前时间基准
        countDownUtils.beginwork();//再启动定时器
        // The countdown is already running before the response arrives; it is stopped again on a
        // non-zero result code or on a failed request, which frees the get-code button for another
        // try.
        getAuthcodeCall.enqueue(new BaseCallback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean getCodeBean) {
                // Any non-zero code is treated as a refusal: the countdown is halted and the
                // server's message is shown.
                if (getCodeBean.getCode() != 0) {
                    if (countDownUtils != null) {
                        countDownUtils.stopCountDown();
                    }
                    ToastUtil.showShort(getCodeBean.getMsg());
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
     * 移除已添加的TJCaptchaFragment
     */
    private void removeFragmentIfAdded(TJCaptchaFragment fragment) {
        // Only a fragment that is attached and not already being removed is taken out.
        // popBackStack also drops the entry that afterClickGetAuthcode added with addToBackStack,
        // so no stale back-stack entry is left behind.
        if (fragment != null && fragment.isAdded() && !fragment.isRemoving()) {
            getSupportFragmentManager().beginTransaction().remove(fragment).commit();
            getSupportFragmentManager().popBackStack();
        }
        // Cleared even when nothing was removed, so callers can rely on the field being null
        // afterwards.
        tjCaptchaFragment = null;
    }

    /**
     * Checks run in order: network, a non-empty phone number, then consent. Without consent the
     * privacy dialog is shown; agreeing ticks the checkbox and opens the captcha, and disagreeing
     * does nothing. Both branches open the captcha the same way.
     */
    private void afterClickGetAuthcode() {
        CommonUtils.hideInputMethod(this);//关闭软键盘
        if (!ConnectionUtils.checkNet(this)) {
            return;
        }
        if (CommonUtils.isEmpty(etAccount.getText().toString().trim())) {
            ToastUtil.showShort(getString(R.string.adviceactivity_fill_phone));
            return;
        }

        if (!isAgreementChecked) {
            DialogUtils.showPrivacyPolicyDialog(this, new DialogUtils.OnPrivacyPolicyDialogListener() {
                @Override
                public void onAgree() {
                    isAgreementChecked = true;
                    agreementCheck.setBackgroundResource(R.mipmap.checkbox_selected);
                    //移除已存在的验证码 fragment
                    tjCaptchaFragment = (TJCaptchaFragment) getSupportFragmentManager().findFragmentByTag("TJCaptchaFragment");
                    if (tjCaptchaFragment != null) {
                        removeFragmentIfAdded(tjCaptchaFragment);
                        tjCaptchaFragment = null;
                    }
                    tjCaptchaFragment = new TJCaptchaFragment(tjCaptchaCallback);
                    // Added over R.id.top with a back-stack entry. commitAllowingStateLoss avoids
                    // the IllegalStateException that a plain commit throws once the activity state
                    // has been saved.
                    getSupportFragmentManager().beginTransaction().addToBackStack("TJCaptchaFragment").add(R.id.top, tjCaptchaFragment, "TJCaptchaFragment")
                            .commitAllowingStateLoss();
                }

                @Override
                public void onDisagree() {

                }
            });
        } else {
            //移除已存在的验证码 fragment
            tjCaptchaFragment = (TJCaptchaFragment) getSupportFragmentManager().findFragmentByTag("TJCaptchaFragment");
            if (tjCaptchaFragment != null) {
                removeFragmentIfAdded(tjCaptchaFragment);
                tjCaptchaFragment = null;
            }

            tjCaptchaFragment = new TJCaptchaFragment(tjCaptchaCallback);
            getSupportFragmentManager().beginTransaction().addToBackStack("TJCaptchaFragment").add(R.id.top, tjCaptchaFragment, "TJCaptchaFragment")
                    .commitAllowingStateLoss();
        }
    }

    /**
     * The trimmed phone number is used as the username too, and registerType "phone" and
     * clientType "app" are fixed. The loading dialog is shown before the call is queued and is
     * dismissed in both callbacks.
     */
    private void register() {
        AppRegisterEntity aRegister = new AppRegisterEntity();
        aRegister.setPhone(etAccount.getText().toString().trim());
        aRegister.setUsername(etAccount.getText().toString().trim());
        aRegister.setCode(etAuthcode.getText().toString().trim());
        aRegister.setRegisterType("phone");
        aRegister.setClientType("app");
        registerCall = httpAPI.register(BaseUrl.HTTP_HOST_LIVE + BaseUrl.REGISTER, aRegister);
        dialog.show();
        registerCall.enqueue(new BaseCallback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean registerBean) {
                dialog.dismiss();
                // Code 0 counts as success: an analytics event is logged, a toast confirms it and
                // the screen closes. Any other code shows the server's message and leaves the form
                // as it is.
                if (registerBean.getCode() == 0) {
                    FirebaseAnalyticsInstance.logEvent("com_member_center_regist");
                    ToastUtil.showShort(getString(R.string.applogin_register_success));
                    finish();
                } else {
                    ToastUtil.showShort(registerBean.getMsg());
                }
            }

            @Override
            public void onFail(String str) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Unlike the get-code path, no network check runs here. The phone number and SMS code must
     * both be non-empty after trimming, and missing consent goes through the same privacy dialog
     * before register is called.
     */
    private void afterClickRegister() {
        if (CommonUtils.isEmpty(etAccount.getText().toString().trim())) {
            ToastUtil.showShort(getString(R.string.adviceactivity_fill_phone));
            return;
        }
        if (CommonUtils.isEmpty(etAuthcode.getText().toString().trim())) {
            ToastUtil.showShort(getString(R.string.applogin_hint_authcode));
            return;
        }


        if (!isAgreementChecked) {
            DialogUtils.showPrivacyPolicyDialog(this, new DialogUtils.OnPrivacyPolicyDialogListener() {
                @Override
                public void onAgree() {
                    isAgreementChecked = true;
                    agreementCheck.setBackgroundResource(R.mipmap.checkbox_selected);
                    register();
                }

                @Override
                public void onDisagree() {

                }
            });
        } else {
            register();
        }
    }

    @Override
    public void onClick(View v) {
        // Opens the area picker; its result comes back to onActivityResult with request code 0.
        if (v.getId() == R.id.ll_phone) {
            Intent i = new Intent(getApplicationContext(), AreaActivity.class);
            startActivityForResult(i, 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK, and requestCode is not checked, so any OK result is read. The
        // "phone" extra must contain "+", since the text before it is dropped: "China +86" becomes
        // "+86", which sendSmsCode later cuts to "86".
        if (-1 == resultCode) {
            String phone = data.getStringExtra("phone");
            phone = phone.substring(phone.indexOf("+"));
            tvPhone.setText(phone);
        }
    }

    @Override
    protected void onStop() {
        // Halts the countdown whenever the screen leaves the foreground.
        super.onStop();
        if (countDownUtils != null) {
            countDownUtils.stopCountDown();
        }
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the activity goes away so its window is not leaked. Any
        // pending register or SMS request is then cancelled before super.onDestroy.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (registerCall != null) {
            registerCall.cancel();
        }
        if (getAuthcodeCall != null) {
            getAuthcodeCall.cancel();
        }
        super.onDestroy();
    }

    /**
     * Looks up the core views and sends taps on the close, get-code and register views to
     * onViewClicked. mIvFinish, mTvGetauthcode and mBtnRegister are looked up by the same IDs as
     * ivFinish, tvGetauthcode and btnRegister.
     */
    private void bindView(AppCompatActivity activity) {
        ivFinish = activity.findViewById(R.id.iv_finish);
        etAccount = activity.findViewById(R.id.et_account);
        etAuthcode = activity.findViewById(R.id.et_authcode);
        tvGetauthcode = activity.findViewById(R.id.tv_getauthcode);
        btnRegister = activity.findViewById(R.id.btn_register);

        mIvFinish = activity.findViewById(R.id.iv_finish);
        mTvGetauthcode = activity.findViewById(R.id.tv_getauthcode);
        mBtnRegister = activity.findViewById(R.id.btn_register);
        mIvFinish.setOnClickListener(v -> {
            onViewClicked(v);
        });
        mTvGetauthcode.setOnClickListener(v -> {
            onViewClicked(v);
        });
        mBtnRegister.setOnClickListener(v -> {
            onViewClicked(v);
        });
    }

    /**
     * 设置注册按钮是否可用
     */
    private void resetBtnState() {
        // Tests the untrimmed text, so a field holding only spaces still enables the button;
        // afterClickRegister trims and rejects such input later. Consent is not part of this
        // check.
        boolean show = StringUtils.isNotEmpty(etAccount.getText().toString())
                && StringUtils.isNotEmpty(etAuthcode.getText().toString());
        btnRegister.setEnabled(show);
        btnRegister.setBackground(show ? getResources().getDrawable(R.drawable.shape_login) : getResources().getDrawable(R.drawable.shape_login_disable));
    }

    /**
     * Receives String events from EventBus on the main thread. A "CountDownStop" event clears the
     * entered SMS code, and through the text watcher this also disables the register button.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)    //UI线程运行
    public void onCountStopEvent(String event) {
        if ("CountDownStop".equals(event)) {
            LogUtils.e("gggggg-----AppRegisterActivity-----CountDownStop");
            etAuthcode.setText(null);
        }
    }

    /**
     * 动态修改hint
     *
     * @param editText 要修改hint的输入框
     * @param size     hint字体相对原大小的比例
     */
    private void resetEditTextHintSize(EditText editText, float size) {
        // The field must have a non-null hint. The span covers the whole hint, from 0 to its
        // length, and scales it relative to the field's text size, so 0.8 gives a hint at 80%.
        SpannableString ss = new SpannableString(editText.getHint());
        RelativeSizeSpan ass = new RelativeSizeSpan(size);//按比例缩放hint字体
        ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        editText.setHint(ss);
    }
}
