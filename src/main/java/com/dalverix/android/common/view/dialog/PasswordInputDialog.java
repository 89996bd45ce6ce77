/*
 * An untitled dialog with a transparent window that inflates the password input layout. It exposes
 * the type and username labels, the two button views and the password field as public fields. No
 * click handling is set here, so callers fill the labels and attach cancel and confirm listeners
 * after getInstances.
 */
package com.dalverix.android.common.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.dalverix.android.common.R;

/**
 * 指纹登录失败等情况下补输交易密码：显示站点和账号，调用方设置取消/确定的处理
 */
public class PasswordInputDialog extends Dialog {

    /**
     * These are looked up in the constructor, so they are ready as soon as getInstances returns.
     */
    public TextView tvType;
    public TextView tvUsername;
    public TextView tvCancel;
    public TextView tvConfirm;
    public EditText etPassword;

    public static PasswordInputDialog getInstances(Context context) {
        return new PasswordInputDialog(context);
    }

    private PasswordInputDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_password_input);
        Window window = getWindow();
        if (window != null) window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        tvType = findViewById(R.id.tv_pwd_type);
        tvUsername = findViewById(R.id.tv_pwd_username);
        tvCancel = findViewById(R.id.tv_pwd_cancel);
        tvConfirm = findViewById(R.id.tv_pwd_confirm);
        etPassword = findViewById(R.id.et_pwd_password);
    }
}
