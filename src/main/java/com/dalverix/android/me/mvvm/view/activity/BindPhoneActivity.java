/*
 * Binds a phone number to an account that signed in through a third-party provider, whose profile
 * arrives as the serialized "bean" extra. The user picks an area code in AreaActivity and enters a
 * number. A captcha fragment must be passed before an SMS code is requested. Number, code and the
 * provider profile are then posted to the bind endpoint. When the "isSecurity" extra is true, a
 * successful bind stores the provider openid and nickname and hands them back to the caller;
 * otherwise the activity logs in with the provider identity and saves the returned session. One
 * CountDownUtils instance drives the resend button, and its "CountDownStop" event clears the
 * entered code.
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

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.dalverix.android.common.base.BaseActivity;
import com.dalverix.android.common.business.encrypt.httpencrypt.AesUtil;
import com.dalverix.android.common.businessmodel.beans.ThirdUserBean;
import com.dalverix.android.common.businessmodel.http.entity.ThirdBindEntity;
import com.dalverix.android.common.businessmodel.http.jsonbean.BaseBean;
import com.dalverix.android.common.businessmodel.http.jsonbean.UserBean;
import com.dalverix.android.common.http.BaseCallback;
import com.dalverix.android.common.http.BaseUrl;
import com.dalverix.android.common.http.HttpAPI;
import com.dalverix.android.common.http.RetrofitGenerator;
import com.dalverix.android.common.jumper.provider.IShareService;
import com.dalverix.android.common.utils.CommonUtils;
import com.dalverix.android.common.utils.ConnectionUtils;
import com.dalverix.android.common.utils.CountDownUtils;
import com.dalverix.android.common.utils.LogUtils;
import com.dalverix.android.common.utils.PreferenceManager;
import com.dalverix.android.common.utils.ToastUtil;
import com.dalverix.android.common.view.CustomDialog;
import com.dalverix.android.me.R;
import com.dalverix.android.me.mvvm.view.fragment.TJCaptchaFragment;
import com.dalverix.android.me.utils.ClickControlUtil;
import com.alibaba.android.arouter.launcher.ARouter;

import java.io.UnsupportedEncodingException;

import me.pqpo.librarylog4a.Log4a;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

/**
 * 绑定手机号
 */
public class BindPhoneActivity extends BaseActivity implements View.OnClickListener {

    private ImageView ivFinish;
    private LinearLayoutCompat llPhone;
    private AppCompatTextView tvPhone;
    /**
     * etAccount holds only the local number; the area code is kept separately in tvPhone and sent
     * as its own argument with the SMS request.
     */
    private EditText etAccount, etAuthcode, etRandomCode;
    private TextView tvGetauthcode;
    private TextView tvBind;
    private HttpAPI httpAPI;
    private Dialog loginDialog;// 登陆框
    private CountDownUtils countDownUtils;
    /**
     * Third-party profile from the launching intent, read by getBind and thirdLogin for the type,
     * openid, nickname and icon.
     */
    private ThirdUserBean bean;
    /**
     * Chooses the path after a successful bind: true returns a result to the caller, false goes on
     * to thirdLogin.
     */
    private boolean isSecurity;
    private String decodeVerifyCode;
    private IShareService shareService;
    private boolean randomCheckPass = false;
    private String randomUUID;
    private ImageView ivCheckRandomCode;
    private ImageView ivRandomCode;
    /**
     * Latest SMS code request; each captcha success replaces it with a new call.
     */
    private Call<BaseBean> getAuthcodeCall;

    @Override
    protected int layoutId() {
        return R.layout.activity_bind_phone;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();
    }

    private void initView() {
        llPhone = (LinearLayoutCompat) findViewById(R.id.ll_phone);
        llPhone.setOnClickListener(this);

        tvPhone = (AppCompatTextView) findViewById(R.id.tv_phone);

        // Both extras are read once here; a missing "isSecurity" defaults to false, which sends a
        // successful bind down the login path.
        bean = (ThirdUserBean) getIntent().getSerializableExtra("bean");
        isSecurity = getIntent().getBooleanExtra("isSecurity", false);
        ivFinish = findViewById(R.id.iv_finish);
        ivFinish.setOnClickListener(this);

        tvPhone = findViewById(R.id.tv_phone);
        etAccount = findViewById(R.id.et_account);
        etAuthcode = findViewById(R.id.et_authcode);
        tvGetauthcode = findViewById(R.id.tv_getauthcode);
        tvGetauthcode.setOnClickListener(this);
        tvBind = findViewById(R.id.tv_bind);
        tvBind.setOnClickListener(this);

        httpAPI = RetrofitGenerator.generator(HttpAPI.class);
        loginDialog = new CustomDialog(this).createLoadDialog(getString(R.string.loading), false);

        // Switches tvGetauthcode between the first-request and resend labels; the captcha success
        // path starts it, and both kinds of SMS failure stop it.
        countDownUtils = new CountDownUtils(tvGetauthcode, getString(R.string.applogin_getauthcode),
                getString(R.string.applogin_getauthcode_again), R.drawable.bg_applogin_getauthcode, R.drawable.bg_applogin_getauthcode, this, true, true);

        // Bind starts disabled; the two watchers below enable it only when both the phone and the
        // code are non-blank after trimming.
        tvBind.setEnabled(false);
        tvBind.setBackground(getResources().getDrawable(R.drawable.shape_login_disable));

        etAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Combines this field's new text with the other field's current text, so the
                // button follows whichever field changed last; e.g. phone "  " with code "1234"
                // trims to an empty phone and keeps the button disabled.
                if (!TextUtils.isEmpty(editable.toString().trim()) && !TextUtils.isEmpty(etAuthcode.getText().toString().trim())) {
                    tvBind.setEnabled(true);
                    tvBind.setBackground(getResources().getDrawable(R.drawable.shape_login));
                } else {
                    tvBind.setEnabled(false);
                    tvBind.setBackground(getResources().getDrawable(R.drawable.shape_login_disable));
                }
            }
        });

        etAuthcode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Same rule as the phone watcher, with the roles of the two fields swapped.
                if (!TextUtils.isEmpty(editable.toString().trim()) && !TextUtils.isEmpty(etAccount.getText().toString().trim())) {
                    tvBind.setEnabled(true);
                    tvBind.setBackground(getResources().getDrawable(R.drawable.shape_login));
                } else {
                    tvBind.setEnabled(false);
                    tvBind.setBackground(getResources().getDrawable(R.drawable.shape_login_disable));
                }
            }
        });

        // Service looked up by route path; it maps bean.getType() to a provider name and offers
        // logoutFacebook, which thirdLogin calls.
        shareService = (IShareService) ARouter
                .getInstance()
                .build("/shell/ShareImplService")
                .navigation();

        etRandomCode = findViewById(R.id.et_randomcode);
        ivCheckRandomCode = findViewById(R.id.iv_check_randomcode);

        ivRandomCode = findViewById(R.id.iv_randomcode);
        ivRandomCode.setOnClickListener(this);

    }

    /**
     * Callback given to each new TJCaptchaFragment; on success the ticket and random string it
     * returns are forwarded with the SMS request.
     */
    TJCaptchaFragment.TJCaptchaCallback tjCaptchaCallback = new TJCaptchaFragment.TJCaptchaCallback() {
        @Override
        public void onSuccess(String ticket, String randStr) {
            // tvPhone holds the area code with its leading '+', as set in onActivityResult;
            // substring(1) drops the sign, so "+86" is sent as "86".
            String phones = tvPhone.getText().toString().substring(1);

            final String account = etAccount.getText().toString().trim();
            // The countdown starts before the request is queued, so the button locks at once; a
            // non-zero response code or a transport failure stops it again.
            countDownUtils.saveCountdownTime();
            countDownUtils.beginwork();
            getAuthcodeCall = httpAPI.sendSmsCode(BaseUrl.HTTP_HOST_LIVE + BaseUrl.SEND_SMS_CODE, phones, account,"register", ticket, randStr);
            getAuthcodeCall.enqueue(new BaseCallback<BaseBean>() {
                @Override
                public void onSuccess(BaseBean baseBean) {
                    if (baseBean.getCode() != 0) {
                        if (null != countDownUtils) {
                            countDownUtils.stopCountDown();
                        }
                        ToastUtil.showShort(baseBean.getMsg());
                    }
                }

                @Override
                public void onFail(String str) {
                    if (null != countDownUtils) {
                        countDownUtils.stopCountDown();
                    }
                }
            });
            // The captcha fragment is removed as soon as the request is queued, without waiting
            // for the response.
            removeFragmentIfAdded(tjCaptchaFragment);
        }

        @Override
        public void onFail() {
            // On captcha failure only the fragment goes away; no SMS request is sent and the
            // countdown is not started.
            removeFragmentIfAdded(tjCaptchaFragment);
        }
    };

    /**
     * Captcha fragment currently shown, or null; removeFragmentIfAdded resets it to null every
     * time it runs.
     */
    TJCaptchaFragment tjCaptchaFragment = null;

    /**
     * Removes the fragment only when it is attached and not already being removed, then pops the
     * back-stack entry pushed by afterClickGetAuthcode.
     */
    private void removeFragmentIfAdded(TJCaptchaFragment fragment) {
        if (fragment != null) {
            if (fragment.isAdded()) {
                if (!fragment.isRemoving()) {
                    getSupportFragmentManager().beginTransaction().remove(fragment).commit();
                    getSupportFragmentManager().popBackStack();
                }
            }
        }
        tjCaptchaFragment = null;
    }

    private void afterClickGetAuthcode() {
        String account = etAccount.getText().toString().trim();


        // The keyboard is hidden even when one of the checks below returns early for a missing
        // network or an empty phone number.
        CommonUtils.hideInputMethod(this);
        if (!ConnectionUtils.checkNet(this)) {
            return;
        }
        if (CommonUtils.isEmpty(account)) {
            ToastUtil.showShort(getString(R.string.adviceactivity_fill_phone));
            return;
        }

        // A fragment still registered under the tag from an earlier tap is removed first, so only
        // one captcha fragment is attached after this method.
        tjCaptchaFragment = (TJCaptchaFragment) getSupportFragmentManager().findFragmentByTag("TJCaptchaFragment");
        if (null != tjCaptchaFragment) {
            removeFragmentIfAdded(tjCaptchaFragment);
            tjCaptchaFragment = null;
        }

        tjCaptchaFragment = new TJCaptchaFragment(tjCaptchaCallback);
        // Added over the R.id.top container and pushed on the back stack under the same tag;
        // commitAllowingStateLoss lets the transaction run even after the activity state has been
        // saved.
        getSupportFragmentManager().beginTransaction().addToBackStack("TJCaptchaFragment").add(R.id.top, tjCaptchaFragment, "TJCaptchaFragment").commitAllowingStateLoss();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ll_phone) {
            // Request code 0; onActivityResult reads the chosen area from the "phone" extra.
            Intent intent = new Intent(getApplicationContext(), AreaActivity.class);
            startActivityForResult(intent, 0);
        } else if (id == R.id.tv_getauthcode) {
            // ClickControlUtil.isCanClick gates repeated taps, and afterClick is called once the
            // captcha flow has been started.
            if (ClickControlUtil.isCanClick) {
                afterClickGetAuthcode();
                ClickControlUtil.afterClick();
            }
        } else if (id == R.id.iv_randomcode) {
            if (ClickControlUtil.isCanClick) {
                ClickControlUtil.afterClick();
            }
        } else if (id == R.id.tv_bind) {
            getBind();
        } else if (id == R.id.iv_finish) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 equals Activity.RESULT_OK. The text from the first '+' onward is kept, e.g. "Area
        // +86" becomes "+86", which the captcha callback later trims to "86".
        if (resultCode == -1) {
            String phone = data.getStringExtra("phone");
            int pos = phone.indexOf("+");
            String code = phone.substring(pos);

            tvPhone.setText(code);
        }
    }

    private void getBind() {

        // Repeats the watchers' blank checks, so an empty phone or code shows a toast and sends
        // nothing.
        if (CommonUtils.isEmpty(etAccount.getText().toString().trim())) {
            ToastUtil.showShort(getString(R.string.adviceactivity_fill_phone));
            return;
        }
        if (CommonUtils.isEmpty(etAuthcode.getText().toString().trim())) {
            ToastUtil.showShort(getString(R.string.applogin_hint_authcode));
            return;
        }

        // Provider name for the bean's type; it picks which openid field and profile block are
        // filled, and a name matching none of the five branches leaves only phone, code and client
        // type set.
        final String shareType = shareService.getShareType(bean.getType());

        ThirdBindEntity entity = new ThirdBindEntity();
        entity.setPhone(etAccount.getText().toString().trim());
        entity.setCode(etAuthcode.getText().toString().trim());
        entity.setClientType("app");
        if (TextUtils.equals(shareType, "wechat")) {
            entity.setRegisterType("wechat");
            entity.setWxOpenid(bean.getOpenid());
            ThirdBindEntity.WechatUserInfoBean wechatUserInfoBean = new ThirdBindEntity.WechatUserInfoBean();
            wechatUserInfoBean.setOpenid(bean.getOpenid());
            wechatUserInfoBean.setNickname(bean.getNickname());
            wechatUserInfoBean.setHeadimgurl(bean.getIcon());
            entity.setWechatUserInfo(wechatUserInfoBean);
        } else if (TextUtils.equals(shareType, "qq")) {
            entity.setRegisterType("qq");
            entity.setQqOpenid(bean.getOpenid());
            ThirdBindEntity.QqUserInfoBean qqUserInfoBean = new ThirdBindEntity.QqUserInfoBean();
            qqUserInfoBean.setOpenid(bean.getOpenid());
            qqUserInfoBean.setNickname(bean.getNickname());
            qqUserInfoBean.setHeadimgurl(bean.getIcon());
            entity.setQqUserInfo(qqUserInfoBean);
        } else if (TextUtils.equals(shareType, "weibo")) {
            entity.setRegisterType("weibo");
            entity.setWbOpenid(bean.getOpenid());
            ThirdBindEntity.WeiBoUserInfoBean weiBoUserInfoBean = new ThirdBindEntity.WeiBoUserInfoBean();
            weiBoUserInfoBean.setOpenid(bean.getOpenid());
            weiBoUserInfoBean.setNickname(bean.getNickname());
            weiBoUserInfoBean.setHeadimgurl(bean.getIcon());
            entity.setWeiBoUserInfo(weiBoUserInfoBean);
        } else if (TextUtils.equals(shareType, "google")) {
            entity.setRegisterType("google");
            entity.setGoogleOpenid(bean.getOpenid());
            ThirdBindEntity.GoogleUserInfoBean googleUserInfoBean = new ThirdBindEntity.GoogleUserInfoBean();
            googleUserInfoBean.setOpenid(bean.getOpenid());
            googleUserInfoBean.setNickname(bean.getNickname());
            googleUserInfoBean.setHeadimgurl(bean.getIcon());
            entity.setGoogleUserInfo(googleUserInfoBean);
        } else if (TextUtils.equals(shareType, "facebook")) {
            entity.setRegisterType("facebook");
            entity.setFaceBookOpenid(bean.getOpenid());
            ThirdBindEntity.FaceBookUserInfoBean facebookUserInfoBean = new ThirdBindEntity.FaceBookUserInfoBean();
            facebookUserInfoBean.setOpenid(bean.getOpenid());
            facebookUserInfoBean.setNickname(bean.getNickname());
            facebookUserInfoBean.setHeadimgurl(bean.getIcon());
            entity.setFaceBookUserInfo(facebookUserInfoBean);
        }

        // Posts to the live host's bind path; response code 0 continues with the steps below, any
        // other code shows the server message.
        final Call<BaseBean> call = httpAPI.thirdBind(BaseUrl.HTTP_HOST_LIVE + BaseUrl.THIRD_BIND, entity);
        call.enqueue(new BaseCallback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean baseBean) {

                LogUtils.e("test");
                if (baseBean.getCode() == 0) {
                    try {
                        // With isSecurity, the provider openid and nickname are saved for the
                        // current user, and the nickname and raw type go back to the caller with
                        // RESULT_OK.
                        if (isSecurity) {
                            if (TextUtils.equals(shareType, "wechat")) {
                                PreferenceManager.getInstance().setCurrentUserWxOpenid(bean.getOpenid());
                                PreferenceManager.getInstance().setCurrentUserWxName(bean.getNickname());
                            } else if (TextUtils.equals(shareType, "qq")) {
                                PreferenceManager.getInstance().setCurrentUserQqOpenid(bean.getOpenid());
                                PreferenceManager.getInstance().setCurrentUserQqName(bean.getNickname());
                            } else if (TextUtils.equals(shareType, "weibo")) {
                                PreferenceManager.getInstance().setCurrentUserWbOpenid(bean.getOpenid());
                                PreferenceManager.getInstance().setCurrentUserWbName(bean.getNickname());
                            } else if (TextUtils.equals(shareType, "google")) {
                                PreferenceManager.getInstance().setCurrentUserGooglePlusOpenid(bean.getOpenid());
                                PreferenceManager.getInstance().setCurrentUserGooglePlusName(bean.getNickname());
                            } else if (TextUtils.equals(shareType, "facebook")) {
                                PreferenceManager.getInstance().setCurrentUserFaceBookOpenid(bean.getOpenid());
                                PreferenceManager.getInstance().setCurrentUserFaceBookName(bean.getNickname());
                            }
                            // 将绑定结果返回给调用页面
                            Intent rs = new Intent();
                            rs.putExtra("nickname", bean.getNickname());
                            rs.putExtra("type", bean.getType());
                            setResult(RESULT_OK, rs);
                            finish();
                        } else {
                            thirdLogin(bean);
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtil.showShort(baseBean.getMsg());
                }
            }

            @Override
            public void onFail(String str) {
                LogUtils.e("test");
            }
        });
    }

    /**
     * Logs in with the provider identity, sending the openid both AES-encrypted and plain; the
     * type is "app_" plus the provider name, and stays null when the name matches no branch. For
     * "facebook", logoutFacebook is called on the share service before the request.
     */
    private void thirdLogin(ThirdUserBean bean) throws UnsupportedEncodingException {

        String aesOpenid = AesUtil.encryptAES(bean.getOpenid());

        String type = null;
        String sdkType = shareService.getShareType(bean.getType());
        if (TextUtils.equals(sdkType, "wechat")) {
            type = "app_wechat";
        } else if (TextUtils.equals(sdkType, "qq")) {
            type = "app_qq";
        } else if (TextUtils.equals(sdkType, "weibo")) {
            type = "app_weibo";
        } else if (TextUtils.equals(sdkType, "google")) {
            type = "app_google";
        } else if (TextUtils.equals(sdkType, "facebook")) {
            shareService.logoutFacebook();
            type = "app_facebook";
        }

        Log4a.e("BindPhoneActivity", "sharesdklogin----------type = "+type);

        Call<UserBean> call;
        // Fixed "app" and "password" values, then the type above, the encrypted openid and the
        // plain openid, in that order.
        call = httpAPI.thirdLogin(BaseUrl.HTTP_HOST_LIVE + BaseUrl.TOKEN, "app", "password", type, aesOpenid, bean.getOpenid());

        call.enqueue(new BaseCallback<UserBean>() {
            @Override
            public void onSuccess(UserBean userBean) {
                LogUtils.e("user", bean.toString());

                Log4a.e("BindPhoneActivity", "sharesdklogin----------userBean.getCode() = "+userBean.getCode()+" userBean.getMsg() = "+userBean.getMsg());

                // Code 0 saves the session, which also finishes this activity; code -3 opens a new
                // BindPhoneActivity with the same bean and no isSecurity extra; every code except
                // -3, including 0, shows the server message as a toast.
                if (userBean.getCode() == 0) {
                    save(userBean);
                }
                if (userBean.getCode() == -3) {
                    final Intent intent = new Intent(getApplicationContext(), BindPhoneActivity.class);
                    intent.putExtra("bean", bean);
                    startActivity(intent);
                } else {
                    ToastUtil.showShort(userBean.getMsg());
                }
            }

            @Override
            public void onFail(String str) {
                Log4a.e("BindPhoneActivity", "sharesdklogin----------onFail message = "+str);
            }
        });
    }

    /**
     * Writes the returned username, nickname, avatar, access and refresh tokens and the user id,
     * as a string, into preferences, then closes this screen.
     */
    private void save(UserBean userBean) {
        PreferenceManager.getInstance().setCurrentUserName(userBean.getUsername());
        PreferenceManager.getInstance().setCurrentUserNick(userBean.getNickname());
        PreferenceManager.getInstance().setCurrentUserAvatar(userBean.getAvatar());
        PreferenceManager.getInstance().setCurrentToken(userBean.getAccess_token());
        PreferenceManager.getInstance().setRefreshToken(userBean.getRefresh_token());
        PreferenceManager.getInstance().setCurrentUserId("" + userBean.getUser_id());
        finish();
    }

    @Override
    protected void onStop() {
        // The countdown is halted each time the activity stops.
        super.onStop();
        if (countDownUtils != null) {
            countDownUtils.stopCountDown();
        }
    }

    /**************************** 倒计时结束后清空验证码 *******************************/

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCountStopEvent(String message) {
        // Takes String events on the main thread; only "CountDownStop" clears the code field, and
        // through its watcher that also disables the bind button.
        if ("CountDownStop".equals(message)) {
            LogUtils.e("gggggg-----BindPhoneActivity-----CountDownStop");
            etAuthcode.setText(null);
        }
    }


}
