/*
 * Drives a phone-based password recovery screen, where the user fills in a phone number and an SMS
 * code and then submits them. Tapping the get-code button shows a captcha fragment. When it
 * passes, its callback starts the resend countdown and asks the server to text a code, using the
 * area prefix chosen through AreaActivity. Submitting sends phone and code for validation, and on
 * success hands the same entity to ResetPwActivity and closes this screen. An EventBus handler
 * clears the code field when the countdown reports that it stopped.
 */
package com.dalverix.android.me.mvvm.view.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.dalverix.android.common.base.BaseActivity;
import com.dalverix.android.common.businessmodel.http.entity.PassWordValidateEntity;
import com.dalverix.android.common.businessmodel.http.jsonbean.BaseBean;
import com.dalverix.android.common.http.BaseCallback;
import com.dalverix.android.common.http.BaseUrl;
import com.dalverix.android.common.http.HttpAPI;
import com.dalverix.android.common.http.RetrofitGenerator;
import com.dalverix.android.common.utils.CommonUtils;
import com.dalverix.android.common.utils.ConnectionUtils;
import com.dalverix.android.common.utils.CountDownUtils;
import com.dalverix.android.common.utils.LogUtils;
import com.dalverix.android.common.utils.ToastUtil;
import com.dalverix.android.common.view.CustomDialog;
import com.dalverix.android.me.R;
import com.dalverix.android.me.mvvm.view.fragment.TJCaptchaFragment;
import com.dalverix.android.me.utils.ClickControlUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

/**
 * 找回密码
 */
public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener {
    private ImageView ivFinish;
    private EditText etAccount;
    private EditText etAuthcode;
    private TextView tvGetauthcode;
    private TextView btnFindpw;
    private String decodeVerifyCode;
    private String randomUUID;
    private boolean isPwShow;
    private CountDownUtils countDownUtils;
    private HttpAPI httpAPI;
    private Dialog dialog;
    /**
     * Both in-flight Retrofit calls are kept in fields so onDestroy can cancel them.
     */
    private Call getAuthcodeCall;
    private Call forgetPwCall;
    private ImageView ivCheckRandomCode;
    private EditText etRandomCode;
    private ImageView ivRandomCode;
    /**
     * isRandomCheckPass : 随机码校验是否通过
     */
    private boolean isRandomCheckPass = false;

    private LinearLayoutCompat llPhone;
    private AppCompatTextView tvPhone;
    /**
     * These point at the same views as ivFinish, tvGetauthcode and btnFindpw, and serve only to
     * attach the click lambdas in bindView.
     */
    private View mIvFinish;
    private View mTvGetauthcode;
    private View mBtnFindpw;

    @Override
    protected int layoutId() {
        return R.layout.activity_forgetpassword;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // bindView must run before initView, because initView hands tvGetauthcode to
        // CountDownUtils and adds watchers to etAccount and etAuthcode, which are still null
        // before binding.
        bindView(this);
        initView();
    }

    private void initView() {
        llPhone = findViewById(R.id.ll_phone);
        // Only ll_phone uses the Activity's own onClick; the close, get-code and submit views are
        // wired to onViewClicked in bindView.
        llPhone.setOnClickListener(this);
        tvPhone = findViewById(R.id.tv_phone);

        httpAPI = RetrofitGenerator.generator(HttpAPI.class);
        // The countdown controls tvGetauthcode, switching its label between the get-code string
        // and the get-again string, with the same background drawable in both states.
        countDownUtils = new CountDownUtils(tvGetauthcode,
                getString(R.string.applogin_getauthcode),
                getString(R.string.applogin_getauthcode_again),
                R.drawable.bg_applogin_getauthcode,
                R.drawable.bg_applogin_getauthcode,
                this,
                true,
                true);
        dialog = new CustomDialog(this).createLoadDialog(getString(R.string.loading), false);

        // 初始化按钮状态
        btnFindpw.setEnabled(false);
        // Both inputs are empty on start, so the submit button begins disabled.
        btnFindpw.setBackground(getResources().getDrawable(R.drawable.shape_login_disable));
        etAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Submit is enabled only when both fields are non-blank after trimming, and the
                // etAuthcode watcher below does the mirror check. Typing "138..." with an empty
                // code therefore keeps it disabled, and a code consisting only of spaces also
                // keeps it disabled.
                if (TextUtils.isEmpty(s.toString().trim()) || TextUtils.isEmpty(etAuthcode.getText().toString().trim())) {
                    btnFindpw.setEnabled(false);
                    btnFindpw.setBackground(getResources().getDrawable(R.drawable.shape_login_disable));
                } else {
                    btnFindpw.setEnabled(true);
                    btnFindpw.setBackground(getResources().getDrawable(R.drawable.shape_login));
                }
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
                if (TextUtils.isEmpty(s.toString().trim()) || TextUtils.isEmpty(etAccount.getText().toString().trim())) {
                    btnFindpw.setEnabled(false);
                    btnFindpw.setBackground(getResources().getDrawable(R.drawable.shape_login_disable));
                } else {
                    btnFindpw.setEnabled(true);
                    btnFindpw.setBackground(getResources().getDrawable(R.drawable.shape_login));
                }
            }
        });

        etRandomCode = findViewById(R.id.et_randomcode);
        ivCheckRandomCode = findViewById(R.id.iv_check_randomcode);
        ivRandomCode = findViewById(R.id.iv_randomcode);
    }

    private void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.iv_finish) {//关闭
            finish();
        } else if (id == R.id.tv_getauthcode) {//获取验证码
            // isCanClick is a static gate shared through ClickControlUtil, and afterClick is
            // called right after each action to block repeated taps.
            if (ClickControlUtil.isCanClick) {
                afterClickAuthcode();
                // 防止重复点击
                ClickControlUtil.afterClick();
            }
        } else if (id == R.id.btn_findpw) {//找回密码
            if (ClickControlUtil.isCanClick) {
                afterClickFindPw();
                // 防止重复点击
                ClickControlUtil.afterClick();
            }
        }
    }

    private void removeFragmentIfAdded(TJCaptchaFragment fragment) {
        if (fragment != null && fragment.isAdded()) {
            // A fragment already being removed is skipped, so no second remove transaction is
            // committed for it.
            if (!fragment.isRemoving()) {//避免removing时commit引发崩溃
                getSupportFragmentManager().beginTransaction().remove(fragment).commit();
                //防止fragment添加过多，popBack一下。
                getSupportFragmentManager().popBackStack();
            }
        }
        // The field is cleared even when the fragment passed in was not attached.
        tjCaptchaFragment = null;
    }

    /**
     * 点击获取验证码
     */
    private void afterClickAuthcode() {
        // 取出输入的手机号码
        String phone = etAccount.getText().toString().trim();
        // The keyboard is hidden first, so it is dismissed even when the network check or the
        // empty-phone check returns early.
        CommonUtils.hideInputMethod(this);
        if (!ConnectionUtils.checkNet(this)) {
            return;
        }
        if (CommonUtils.isEmpty(phone)) {
            ToastUtil.showShort(getString(R.string.adviceactivity_fill_phone));
            return;
        }
        //触发验证
        tjCaptchaFragment =  (TJCaptchaFragment) getSupportFragmentManager().findFragmentByTag("TJCaptchaFragment");

        // Any captcha already registered under the tag is removed before a new one is added, so
        // only one is attached at a time.
        if (tjCaptchaFragment != null) {
            removeFragmentIfAdded(tjCaptchaFragment);
            tjCaptchaFragment=null;
        }
        tjCaptchaFragment = new TJCaptchaFragment(tjCaptchaCallback);
        // The captcha is placed over R.id.top with commitAllowingStateLoss, so the commit does not
        // throw if the Activity state has already been saved.
        getSupportFragmentManager().beginTransaction().addToBackStack("TJCaptchaFragment").add(R.id.top, tjCaptchaFragment, "TJCaptchaFragment").commitAllowingStateLoss();

    }
    /*
     * 验证通过后发送短信验证码
     * ticket  : 验证码返回票据
     * randstr : 验证码返回随机字符串
     */
    TJCaptchaFragment.TJCaptchaCallback tjCaptchaCallback=new TJCaptchaFragment.TJCaptchaCallback(){

        @Override
        public void onSuccess(String ticket, String randstr) {
            // Drops the first character of the area label, which onActivityResult sets starting at
            // '+'. For example, "+44" becomes "44".
            String area = tvPhone.getText().toString().substring(1);
            // 取出输入的手机号码
            String phone = etAccount.getText().toString().trim();
            // The countdown starts before the request is sent, and the server-error and failure
            // branches below stop it so the user can ask again.
            countDownUtils.saveCountdownTime();
            countDownUtils.beginwork();

            getAuthcodeCall = httpAPI.sendSmsCode(BaseUrl.HTTP_HOST_LIVE + BaseUrl.SEND_SMS_CODE, area, phone, "findPassWord", ticket, randstr);
            getAuthcodeCall.enqueue(new BaseCallback<BaseBean>() {
                @Override
                public void onSuccess(BaseBean baseBean) {
                    // A non-zero code means the server refused to send the SMS, so the countdown
                    // is stopped and the server message is shown.
                    if (baseBean.getCode() != 0) {
                        if (countDownUtils != null) {
                            countDownUtils.stopCountDown();
                        }
                        ToastUtil.showShort(baseBean.getMsg());
                    }
                }

                @Override
                public void onFail(String msg) {
                    if (countDownUtils != null) {
                        countDownUtils.stopCountDown();
                    }
                }
            });
            // The captcha is removed right after the SMS request is enqueued, without waiting for
            // its reply.
            removeFragmentIfAdded(tjCaptchaFragment);
        }

        @Override
        public void onFail() {
            removeFragmentIfAdded(tjCaptchaFragment);
        }
    };
    /**
     * The field is declared after the callback, but it is only read when the callback runs, by
     * which point afterClickAuthcode has set it.
     */
    TJCaptchaFragment tjCaptchaFragment=null;

    /**
     * 点击找回密码按钮
     */
    private void afterClickFindPw() {
        String account = etAccount.getText().toString().trim();
        String authcode = etAuthcode.getText().toString().trim();
        if (CommonUtils.isEmpty(account)) {
            ToastUtil.showShort(getString(R.string.adviceactivity_fill_phone));
            return;
        }

        if (CommonUtils.isEmpty(authcode)) {
            ToastUtil.showShort(getString(R.string.applogin_hint_authcode));
            return;
        }

        // The entity is built from freshly trimmed field text. The success branch passes it on as
        // an Intent extra, so ResetPwActivity receives the phone and code that were validated.
        PassWordValidateEntity entity = new PassWordValidateEntity();
        entity.setPhone(etAccount.getText().toString().trim());
        entity.setCode(etAuthcode.getText().toString().trim());
        forgetPwCall = httpAPI.passwordValidate(BaseUrl.HTTP_HOST_LIVE + BaseUrl.PASSWORD_VALIDATE, entity);
        // The loading dialog stays up until one of the callbacks dismisses it. A failure only
        // dismisses it, without showing a message.
        dialog.show();
        forgetPwCall.enqueue(new BaseCallback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                dialog.dismiss();
                if (baseBean.getCode() == 0) {
                    Intent intent = new Intent(getApplicationContext(), ResetPwActivity.class);
                    intent.putExtra("entity", entity);
                    startActivity(intent);
                    finish();
                } else {
                    ToastUtil.showShort(baseBean.getMsg());
                }
            }

            @Override
            public void onFail(String msg) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_phone) {
            // Request code 0 is not checked on return; onActivityResult acts on any RESULT_OK.
            startActivityForResult(new Intent(getApplicationContext(), AreaActivity.class), 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            String phone = data.getStringExtra("phone");
            // Keeps the text from the first '+' onward. For example, a returned value ending in
            // "+44" leaves just "+44", which onSuccess later reduces to "44".
            phone = phone.substring(phone.indexOf("+"));
            tvPhone.setText(phone);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The countdown is stopped whenever the screen leaves the foreground.
        if (countDownUtils != null) {
            countDownUtils.stopCountDown();
        }
    }

    @Override
    protected void onDestroy() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Pending calls are cancelled before super.onDestroy so the screen stops waiting on their
        // replies once it is gone.
        if (forgetPwCall != null) {
            forgetPwCall.cancel();
        }
        if (getAuthcodeCall != null) {
            getAuthcodeCall.cancel();
        }
        super.onDestroy();
    }


    private void bindView(AppCompatActivity activity) {
        // findViewById
        ivFinish = activity.findViewById(R.id.iv_finish);
        etAccount = activity.findViewById(R.id.et_account);
        etAuthcode = activity.findViewById(R.id.et_authcode);
        tvGetauthcode = activity.findViewById(R.id.tv_getauthcode);
        btnFindpw = activity.findViewById(R.id.btn_findpw);

        mIvFinish = activity.findViewById(R.id.iv_finish);
        mTvGetauthcode = activity.findViewById(R.id.tv_getauthcode);
        mBtnFindpw = activity.findViewById(R.id.btn_findpw);

        //按钮的监听
        mIvFinish.setOnClickListener(view -> onViewClicked(view));
        mTvGetauthcode.setOnClickListener(view -> onViewClicked(view));
        mBtnFindpw.setOnClickListener(view -> onViewClicked(view));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCountStopEvent(String str) {
        // Only the exact "CountDownStop" string is handled. Clearing the code fires the etAuthcode
        // watcher, which disables the submit button again.
        if ("CountDownStop".equals(str)) {
            LogUtils.e("gggggg-----ForgetPasswordActivity-----CountDownStop");
            etAuthcode.setText(null);
        }
    }

}
