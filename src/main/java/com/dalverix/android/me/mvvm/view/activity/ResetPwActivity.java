/*
 * Sets a new password for the phone and SMS code carried in the "entity" extra. Two password
 * fields share a watcher that enables the confirm button only while both are non-empty, and one
 * eye icon switches both between plain and masked text. On confirm, resetPassword checks the entry
 * and the match locally, then posts phone, code and new password to the reset endpoint and closes
 * the screen on code 0.
 */
package com.dalverix.android.me.mvvm.view.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalverix.android.common.base.BaseActivity;
import com.dalverix.android.common.businessmodel.http.entity.PassWordValidateEntity;
import com.dalverix.android.common.businessmodel.http.jsonbean.BaseBean;
import com.dalverix.android.common.http.BaseCallback;
import com.dalverix.android.common.http.BaseUrl;
import com.dalverix.android.common.http.HttpAPI;
import com.dalverix.android.common.http.RetrofitGenerator;
import com.dalverix.android.common.utils.CommonUtils;
import com.dalverix.android.common.utils.ToastUtil;
import com.dalverix.android.common.view.CustomDialog;
import com.dalverix.android.me.R;
import com.dalverix.android.me.utils.ClickControlUtil;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

/**
 * 重置密码：找回密码页校验短信验证码通过后进入（extra "entity" 带手机号与验证码）
 */
public class ResetPwActivity extends BaseActivity {

    private EditText etPassword;
    private EditText etPasswordAgain;
    private TextView btnConfirm;
    private ImageView ivHideorshowPw;
    private boolean isPwShow = false;
    /**
     * Null when the extra is missing; resetPassword then closes the screen instead of sending.
     */
    private PassWordValidateEntity entity;
    private HttpAPI httpAPI;
    private Dialog dialog;

    @Override
    protected int layoutId() {
        return R.layout.activity_reset_pw;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        entity = (PassWordValidateEntity) getIntent().getSerializableExtra("entity");
        httpAPI = RetrofitGenerator.generator(HttpAPI.class);
        dialog = new CustomDialog(this).createLoadDialog(getString(R.string.loading), false);

        ImageView ivFinish = findViewById(R.id.iv_finish);
        ivFinish.setOnClickListener(v -> finish());
        etPassword = findViewById(R.id.et_password);
        etPasswordAgain = findViewById(R.id.et_password_again);
        btnConfirm = findViewById(R.id.btn_confirm);
        ivHideorshowPw = findViewById(R.id.iv_hideorshow_pw);

        // Both fields switch together, so the two entries can be compared on screen.
        ivHideorshowPw.setOnClickListener(v -> {
            isPwShow = !isPwShow;
            etPassword.setTransformationMethod(isPwShow ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
            etPasswordAgain.setTransformationMethod(isPwShow ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
            ivHideorshowPw.setImageResource(isPwShow ? R.mipmap.icon_open_eye : R.mipmap.icon_close_eye);
        });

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
        etPassword.addTextChangedListener(watcher);
        etPasswordAgain.addTextChangedListener(watcher);
        // Runs once at start so the button is disabled while both fields are empty.
        resetBtnState();

        btnConfirm.setOnClickListener(v -> {
            // Taps are ignored while ClickControlUtil.isCanClick is false; afterClick runs after
            // each accepted tap.
            if (ClickControlUtil.isCanClick) {
                resetPassword();
                ClickControlUtil.afterClick();
            }
        });
    }

    /**
     * 两次输入都不为空时才可提交
     */
    private void resetBtnState() {
        // Trimming makes whitespace-only input count as empty.
        boolean enable = !TextUtils.isEmpty(etPassword.getText().toString().trim())
                && !TextUtils.isEmpty(etPasswordAgain.getText().toString().trim());
        btnConfirm.setEnabled(enable);
        btnConfirm.setBackground(getResources().getDrawable(enable ? R.drawable.shape_login : R.drawable.shape_login_disable));
    }

    private void resetPassword() {
        // Trimmed values are compared and sent, so "abc " and "abc" match.
        String password = etPassword.getText().toString().trim();
        String again = etPasswordAgain.getText().toString().trim();
        if (CommonUtils.isEmpty(password)) {
            ToastUtil.showShort(getString(R.string.applogin_hint_password));
            return;
        }
        // Runs after the empty check. Example: "abc" against "abd" shows the not-same toast and
        // sends nothing.
        if (!TextUtils.equals(password, again)) {
            ToastUtil.showShort(getString(R.string.resetpw_password_not_same));
            return;
        }
        // The entity check comes after the input checks, so a missing extra still shows input
        // errors first.
        if (entity == null) {
            finish();
            return;
        }
        // The body carries the phone and code from the previous screen plus the new password.
        Map<String, String> body = new HashMap<>();
        body.put("phone", entity.getPhone());
        body.put("code", entity.getCode());
        body.put("password", password);
        Call<BaseBean> call = httpAPI.resetPassword(BaseUrl.HTTP_HOST_LIVE + BaseUrl.RESET_PASSWORD, body);
        dialog.show();
        call.enqueue(new BaseCallback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                dialog.dismiss();
                // Only code 0 closes the screen; any other code shows the server message and
                // leaves the fields for another try.
                if (baseBean.getCode() == 0) {
                    ToastUtil.showShort(getString(R.string.resetpw_success));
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
}
