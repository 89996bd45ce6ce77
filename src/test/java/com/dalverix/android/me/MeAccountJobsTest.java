/*
 * Drives the registration, forgotten-password, phone-binding and app-login screens through
 * Robolectric, against HTTP servers that StubServers starts once per class. Before each test,
 * pointAppAtServers points the fresh application at the servers. Each test then fills fields with
 * type and presses buttons with click. passCaptcha gives the captcha fragment a ticket issued by
 * the server, and waitFor runs the main looper until a network callback has finished the screen.
 * Assertions read what the server recorded (users, SMS codes, passwords, bound openids) or the
 * activity result. Each test uses its own phone number against the shared servers.
 */
package com.dalverix.android.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.dalverix.android.common.base.TestBaseApp;
import com.dalverix.android.common.businessmodel.beans.ThirdUserBean;
import com.dalverix.android.common.http.BaseUrl;
import com.dalverix.android.common.jumper.provider.IShareService;
import com.dalverix.android.common.utils.PreferenceManager;
import com.dalverix.android.me.mvvm.view.activity.AppLoginActivity;
import com.dalverix.android.me.mvvm.view.activity.AppRegisterActivity;
import com.dalverix.android.me.mvvm.view.activity.AreaActivity;
import com.dalverix.android.me.mvvm.view.activity.BindPhoneActivity;
import com.dalverix.android.me.mvvm.view.activity.ForgetPasswordActivity;
import com.dalverix.android.me.mvvm.view.activity.ResetPwActivity;
import com.dalverix.android.me.mvvm.view.fragment.TJCaptchaFragment;
import com.dalverix.android.me.utils.ClickControlUtil;
import com.alibaba.android.arouter.launcher.ARouter;
import com.drateren.stubserver.StubServers;

import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/**
 * J06 注册、J07 找回密码、J08 绑定手机、J09 APP 登录：页面经 Robolectric 驱动，请求发往替身 HTTP 服务器。
 * 图形验证码页面的结果由测试向 TJCaptchaFragment 交回（服务器出的票据），其余都像用户一样输入、点击。
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApp.class)
public class MeAccountJobsTest {

    /**
     * One instance serves every test in the class: it is started in startServers and stopped in
     * stopServers.
     */
    private static StubServers servers;

    @BeforeClass
    public static void startServers() {
        servers = StubServers.start();
    }

    @AfterClass
    public static void stopServers() {
        servers.stop();
    }

    @Before
    public void pointAppAtServers() {
        // Runs before every test because Robolectric builds a new application for each test, so
        // settings applied to the previous application are gone.
        servers.applySettings(RuntimeEnvironment.getApplication());
        // WelcomeActivity 从字典取会员地址，这里直接用替身服务器的会员地址
        BaseUrl.HTTP_HOST_LIVE = servers.liveUrl();
        ARouter.init(RuntimeEnvironment.getApplication());
        // BaseApp.onCreate 里做的会员信息存储初始化
        PreferenceManager.init(RuntimeEnvironment.getApplication());
        // ClickControlUtil.isCanClick is a static flag; setting it here means a value left by an
        // earlier test does not decide whether the first click goes through.
        ClickControlUtil.isCanClick = true;
    }

    /** 等网络回包（主线程回调） */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls for up to 10 seconds. Each round runs pending main-looper tasks, where network
        // callbacks arrive, then checks the condition and sleeps 20 ms so the background request
        // can progress.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        // One last idle and check after the deadline lets a response that landed during the final
        // sleep still count; otherwise the test fails with "timed out".
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", done.getAsBoolean());
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Sets the click flag before every click, so the result does not depend on what an earlier
     * click left in it.
     */
    private static void click(Activity activity, int id) {
        ClickControlUtil.isCanClick = true;
        // performClick returns true only when a click listener ran, so this also proves the view
        // is wired.
        assertTrue(activity.findViewById(id).performClick());
        // Idling afterwards runs any work the click handler posted before the caller continues.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** 点"获取验证码"后出现验证码页，交回服务器出的票据，等短信验证码发出 */
    private static String passCaptchaAndGetSms(FragmentActivity activity, String phone) throws InterruptedException {
        passCaptcha(activity);
        // The SMS code exists on the server only after the app's send-code request is handled, so
        // a null code means none has been sent yet.
        waitFor(() -> servers.http().smsCode(phone) != null);
        return servers.http().smsCode(phone);
    }

    /**
     * Taps get-code and expects the app to add TJCaptchaFragment under that tag. It then hands the
     * fragment a result built from a fresh server-issued ticket, and checks that the fragment has
     * removed itself.
     */
    private static void passCaptcha(FragmentActivity activity) {
        click(activity, R.id.tv_getauthcode);
        TJCaptchaFragment captcha = (TJCaptchaFragment) activity.getSupportFragmentManager().findFragmentByTag("TJCaptchaFragment");
        assertNotNull("captcha page shown", captcha);
        String[] t = servers.http().issueCaptcha();
        // The result JSON carries ret 0 plus the issued ticket (t[0]) and random string (t[1]), so
        // the app's follow-up request sends values the server itself issued.
        captcha.onCaptchaResult("{\"ret\":0,\"ticket\":\"" + t[0] + "\",\"randstr\":\"" + t[1] + "\"}");
        shadowOf(Looper.getMainLooper()).idle();
        // The fragment's removal is only observed after the main looper has been idled.
        assertNull("captcha page removed", activity.getSupportFragmentManager().findFragmentByTag("TJCaptchaFragment"));
    }

    @Test
    public void areaPickerReturnsPlusCode() {
        // setup() takes the activity through create, start and resume, so its views exist.
        ActivityController<AreaActivity> c = Robolectric.buildActivity(AreaActivity.class).setup();
        AreaActivity activity = c.get();
        android.widget.ListView list = activity.findViewById(R.id.lv_area);
        // Clicks position 1, the second row, which is expected to be the +852 area. The row view
        // is built straight from the adapter, because the list has not been laid out.
        assertTrue(list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1));
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        String phone = shadow.getResultIntent().getStringExtra("phone");
        // Takes the substring from the first '+', so any text before the code is ignored; for
        // example, a name followed by "+852" yields "+852".
        assertEquals("+852", phone.substring(phone.indexOf("+")));
    }

    @Test
    public void j06RegisterWithPhoneCaptchaSmsAndAgreement() throws Exception {
        String phone = "13900000601";
        AppRegisterActivity activity = Robolectric.buildActivity(AppRegisterActivity.class).setup().get();
        type(activity, R.id.et_account, phone);
        // Ticks the agreement check before requesting a code.
        click(activity, R.id.activity_appregister_check);

        String code = passCaptchaAndGetSms(activity, phone);
        type(activity, R.id.et_authcode, code);
        // With the phone, agreement and code filled in, the register button must be enabled.
        assertTrue(activity.findViewById(R.id.btn_register).isEnabled());
        click(activity, R.id.btn_register);

        // Success shows as the activity finishing; the server must then hold a user for this
        // phone.
        waitFor(activity::isFinishing);
        assertNotNull(servers.http().getUser(phone));
    }

    @Test
    public void j06WrongSmsCodeKeepsTheScreen() throws Exception {
        String phone = "13900000602";
        AppRegisterActivity activity = Robolectric.buildActivity(AppRegisterActivity.class).setup().get();
        type(activity, R.id.et_account, phone);
        click(activity, R.id.activity_appregister_check);
        String code = passCaptchaAndGetSms(activity, phone);
        // Picks a code sure to differ from the issued one: if the server sent 000000 the test
        // types 111111, and otherwise 000000.
        type(activity, R.id.et_authcode, code.equals("000000") ? "111111" : "000000");
        click(activity, R.id.btn_register);
        // A failure has no finish to wait for, so the test sleeps 500 ms to let the rejected
        // request return and then idles the looper to deliver its callback.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        // The screen stays open and no user is created for the phone.
        assertTrue(!activity.isFinishing());
        assertNull(servers.http().getUser(phone));
    }

    @Test
    public void j07ForgotPasswordValidatesThenResets() throws Exception {
        // 未注册的手机号：显示服务器的提示
        com.dalverix.android.common.view.toast.Toaster.init(RuntimeEnvironment.getApplication());// BaseApp 里的初始化
        // First case: a phone the server does not know.
        ForgetPasswordActivity unknown = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        type(unknown, R.id.et_account, "13900000799");
        passCaptcha(unknown);
        // Reuses TradeLoginJobTest's toast check and waits until a toast with the server's
        // not-registered message has been shown.
        waitFor(() -> com.drateren.newmtrader.fragment.market.trader.TradeLoginJobTest.toastShows("该手机号未注册"));

        String phone = "13900000701";
        // Seeds the user with an old password so that the change made by the reset can be
        // observed.
        servers.http().addUser(phone, "old123");
        ForgetPasswordActivity activity = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        type(activity, R.id.et_account, phone);
        String code = passCaptchaAndGetSms(activity, phone);
        type(activity, R.id.et_authcode, code);
        click(activity, R.id.btn_findpw);

        // 校验通过后关闭本页，进入重置密码页，带上手机号和验证码
        waitFor(activity::isFinishing);
        // Takes the next intent started anywhere in the application; the finished page must have
        // launched ResetPwActivity.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(ResetPwActivity.class.getName(), next.getComponent().getClassName());
        // Builds the reset page from that exact intent, so it receives the phone and code extras
        // that the previous page passed on.
        ResetPwActivity reset = Robolectric.buildActivity(ResetPwActivity.class, next).setup().get();
        type(reset, R.id.et_password, "new456");
        type(reset, R.id.et_password_again, "new456");
        click(reset, R.id.btn_confirm);
        waitFor(reset::isFinishing);
        // The server's stored password must now be the new one.
        assertEquals("new456", servers.http().getUser(phone).password);
    }

    @Test
    public void j08BindPhoneThenThirdLogin() throws Exception {
        String phone = "13900000801";
        ThirdUserBean bean = new ThirdUserBean();
        bean.setType("wechat");
        bean.setOpenid("openid-j08");
        bean.setNickname("j08");
        // The bean passed under "bean" carries the third-party type, openid and nickname that the
        // bind page sends with the phone.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BindPhoneActivity.class).putExtra("bean", bean);
        BindPhoneActivity activity = Robolectric.buildActivity(BindPhoneActivity.class, intent).setup().get();
        type(activity, R.id.et_account, phone);
        String code = passCaptchaAndGetSms(activity, phone);
        type(activity, R.id.et_authcode, code);
        click(activity, R.id.tv_bind);

        // 绑定成功后用 openid 登录，保存会员信息并关闭
        waitFor(activity::isFinishing);
        // The server records bound openids keyed by login type.
        assertEquals("openid-j08", servers.http().getUser(phone).openids.get("wechat"));
        // A saved token, read through the PreferenceManager initialized in setup, shows that the
        // login after binding succeeded.
        assertNotNull(PreferenceManager.getInstance().getCurrentToken());
    }

    /** 第三方登录要绑手机：绑定页登录后，登录页带 RESULT_OK 关闭，回到要求登录的页面 */
    @Test
    public void j08BindAfterThirdLoginLeavesTheLoginScreen() throws Exception {
        com.dalverix.android.common.base.AppManager.getInstance().setAppInit(1);// 经启动页正常启动
        String phone = "13571864209";
        ThirdUserBean user = new ThirdUserBean();
        user.setType("wechat");
        user.setOpenid("openid-j08-login");
        user.setNickname("j08");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // Robolectric does not actually launch the started activity, so the intent recorded on the
        // caller is taken and used to build AppLoginActivity with a caller that expects a result.
        caller.startActivityForResult(new Intent(caller, AppLoginActivity.class), 100);
        AppLoginActivity login = Robolectric.buildActivity(AppLoginActivity.class,
                shadowOf(caller).getNextStartedActivityForResult().intent).setup().get();
        // 本构建不带第三方 SDK：由测试交回 SDK 授权得到的用户，其余用应用自己的服务
        java.lang.reflect.Field field = AppLoginActivity.class.getDeclaredField("shareService");
        // Swaps the private shareService field by reflection. The original is kept in app so
        // getShareType still uses the app's own mapping, while authorize reports the prepared user
        // at once.
        field.setAccessible(true);
        IShareService app = (IShareService) field.get(login);
        field.set(login, new IShareService() {
            @Override
            public void init(android.content.Context context) {
            }

            @Override
            public String getShareType(String type) {
                return app.getShareType(type);
            }

            @Override
            public void logoutFacebook() {
            }

            @Override
            public void authorize(Activity activity, String shareType, AuthorizeCallback callback) {
                // Calls onComplete synchronously, so tapping the WeChat icon goes straight into
                // the app's handling of an authorized user.
                callback.onComplete(user);
            }
        });
        // Ticks the agreement before the third-party button.
        click(login, R.id.activity_applogin_check);
        click(login, R.id.iv_wechat);
        // 该 openid 还没绑手机：打开绑定页，绑定后用 openid 登录并关闭
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        // A one-element array holds the captured intent because a lambda cannot assign a local
        // variable. The test waits because the bind page may be opened only after a server reply.
        waitFor(() -> (started[0] = shadowOf(login).getNextStartedActivityForResult()) != null);
        assertEquals(BindPhoneActivity.class.getName(), started[0].intent.getComponent().getClassName());
        BindPhoneActivity bind = Robolectric.buildActivity(BindPhoneActivity.class, started[0].intent).setup().get();
        type(bind, R.id.et_account, phone);
        String code = passCaptchaAndGetSms(bind, phone);
        type(bind, R.id.et_authcode, code);
        click(bind, R.id.tv_bind);
        waitFor(bind::isFinishing);
        // Results are not routed between activities built separately, so the bind page's result
        // code and intent are handed to the login page by hand.
        shadowOf(login).receiveResult(started[0].intent, shadowOf(bind).getResultCode(), shadowOf(bind).getResultIntent());
        // Receiving that result must make the login page finish with RESULT_OK for its caller.
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
    }

    @Test
    public void j09AppLoginWithPasswordAndWithSmsCode() throws Exception {
        String phone = "13900000901";
        // Seeds a user whose password the first login attempt gets wrong.
        servers.http().addUser(phone, "pw1234");

        // 密码登录：错误密码留在本页
        AppLoginActivity activity = Robolectric.buildActivity(AppLoginActivity.class).setup().get();
        click(activity, R.id.activity_applogin_check);
        type(activity, R.id.et_account, phone);
        type(activity, R.id.et_password, "wrong");
        click(activity, R.id.btn_login);
        // Same fixed wait as the wrong-SMS test, since a rejected login gives no finish to wait
        // for.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!activity.isFinishing());

        type(activity, R.id.et_password, "pw1234");
        click(activity, R.id.btn_login);
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

        // 验证码登录
        AppLoginActivity second = Robolectric.buildActivity(AppLoginActivity.class).setup().get();
        click(second, R.id.activity_applogin_check);
        // Switching to code login must show the code row and hide the password row.
        click(second, R.id.tv_code_login);
        assertEquals(View.VISIBLE, second.findViewById(R.id.ll_code).getVisibility());
        assertEquals(View.GONE, second.findViewById(R.id.ll_password).getVisibility());
        type(second, R.id.et_account, phone);
        String code = passCaptchaAndGetSms(second, phone);
        type(second, R.id.et_authcode, code);
        click(second, R.id.btn_login);
        waitFor(second::isFinishing);
    }

    @Test
    public void j09LoginScreenOpensRegisterAndForgetPassword() {
        AppLoginActivity activity = Robolectric.buildActivity(AppLoginActivity.class).setup().get();
        click(activity, R.id.tv_register);
        // getNextStartedActivity removes each intent it returns, so the second check sees only the
        // launch of the forget-password page.
        assertEquals(AppRegisterActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        click(activity, R.id.tv_forgetpw);
        assertEquals(ForgetPasswordActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
