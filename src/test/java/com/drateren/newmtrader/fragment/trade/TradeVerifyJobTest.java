/*
 * Logs a stock account in from TraderLoginActivity against stub servers that demand verification
 * before login. It drives DoubleVerificationDialog through a wrong and then a right security
 * answer. A second account with no question set must first set one, then verify with an SMS code.
 * setUp sets the security question and answer for S20001 before the test runs. tearDown logs the
 * stock feed out. Success and failure are read from the latest toast, so each step waits for its
 * own message before the next click.
 */
package com.drateren.newmtrader.fragment.trade;

import static com.drateren.newmtrader.fragment.market.trader.TradeLoginJobTest.find;
import static com.drateren.newmtrader.fragment.market.trader.TradeLoginJobTest.toastShows;
import static com.drateren.newmtrader.fragment.market.trader.TradeLoginJobTest.type;
import static com.drateren.newmtrader.fragment.market.trader.TradeLoginJobTest.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.dalverix.android.common.base.Global;
import com.dalverix.android.common.business.autologin.AutoLoginUtils;
import com.dalverix.android.common.socketserver.trader.stock.interstock.StockTraderDataFeedFactory;
import com.dalverix.android.common.view.dialog.DoubleVerificationDialog;
import com.drateren.newmtrader.R;
import com.drateren.newmtrader.activity.MainActivity;
import com.drateren.newmtrader.activity.TraderLoginActivity;
import com.drateren.newmtrader.fragment.market.trader.TradeLoginJobTest;
import com.drateren.stubserver.StubServers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * J11 二次认证：服务器要求首次登录做密保验证时，登录页(TraderLoginActivity，证券)弹出二次认证框；
 * 答错 -> 提示验证失败、仍未登录；答对 -> 框关闭、登录完成。
 * 未设置问题的账户先设置问题，再用短信验证码：错码 -> 验证失败；对码 -> 登录完成。
 */
@RunWith(RobolectricTestRunner.class)
public class TradeVerifyJobTest {

    private StubServers servers;

    @Before
    public void setUp() {
        TradeLoginJobTest.resetTradeState();
        servers = StubServers.start();
        servers.applySettings(RuntimeEnvironment.getApplication());
        // The answer set here is the one the second answer attempt types, so the two must match.
        servers.setAskQuestions("S20001", true, "Q1", "母亲的名字", "李四");
    }

    @After
    public void tearDown() {
        StockTraderDataFeedFactory.getInstances(RuntimeEnvironment.getApplication()).loginOut();
        servers.stop();
    }

    @Test
    public void verificationBeforeLogin() {
        MainActivity main = TradeLoginJobTest.launchMain();
        // Both logins use loginType 2, and stock accounts are typed into the page's
        // UnifiedAccountTradeLoginFragment.
        org.robolectric.android.controller.ActivityController<TraderLoginActivity> first = Robolectric.buildActivity(
                TraderLoginActivity.class, new Intent(main, TraderLoginActivity.class).putExtra("loginType", 2)).setup();
        TraderLoginActivity page = first.get();
        View form = find(page, UnifiedAccountTradeLoginFragment.class).requireView();
        type(form, "S20001", "222222");
        form.findViewById(R.id.btn_login).performClick();
        // The verification dialog replaces the login result, so the test waits until it is the
        // latest dialog and is showing.
        assertTrue("verification dialog", waitFor(() -> ShadowDialog.getLatestDialog() instanceof DoubleVerificationDialog
                && ShadowDialog.getLatestDialog().isShowing()));
        DoubleVerificationDialog dialog = (DoubleVerificationDialog) ShadowDialog.getLatestDialog();
        android.widget.Spinner questions = dialog.findViewById(R.id.sp_qa);
        assertTrue("questions loaded", waitFor(() -> questions.getCount() == 2));// 服务器的默认问题与 Q1
        // Index 1 is Q1, the question whose answer was set in setUp.
        questions.setSelection(1);
        assertFalse(Global.isStockLogin);

        ((EditText) dialog.findViewById(R.id.et_context)).setText("张三");
        // "张三" differs from the stored answer, so verification must fail.
        dialog.findViewById(R.id.access_dialog_layout_confirm).performClick();
        assertTrue("wrong answer", waitFor(() -> toastShows("验证失败")));
        // A failed answer leaves the dialog open for another attempt.
        assertTrue(dialog.isShowing());
        assertFalse(Global.isStockLogin);

        ((EditText) dialog.findViewById(R.id.et_context)).setText("李四");
        dialog.findViewById(R.id.access_dialog_layout_confirm).performClick();
        assertTrue("login after the right answer", waitFor(() -> Global.isStockLogin && !dialog.isShowing()));

        // 未设置安全问题的账户：先设置问题(333/332)，再改用短信验证码(330/331)
        assertTrue(page.isFinishing());
        first.pause().stop().destroy();// 登录成功后登录页关闭
        // Logged out so the second account starts with no stock login.
        StockTraderDataFeedFactory.getInstances(main).loginOut();
        servers.addStockAccount("S20003", "333333");
        // Null question data leaves S20003 with no question set, so the dialog first asks for one.
        servers.setAskQuestions("S20003", true, null, null, null);
        page = Robolectric.buildActivity(TraderLoginActivity.class,
                new Intent(main, TraderLoginActivity.class).putExtra("loginType", 2)).setup().get();
        form = find(page, UnifiedAccountTradeLoginFragment.class).requireView();
        type(form, "S20003", "333333");
        form.findViewById(R.id.btn_login).performClick();
        // Compares against the first dialog's reference so the earlier, now closed dialog is not
        // taken for the new one.
        assertTrue("second dialog", waitFor(() -> ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog().isShowing()));
        DoubleVerificationDialog second = (DoubleVerificationDialog) ShadowDialog.getLatestDialog();
        android.widget.Spinner toSet = second.findViewById(R.id.sp_qa);
        // In set-question mode the spinner holds exactly one entry.
        assertTrue(waitFor(() -> toSet.getCount() == 1));
        ((EditText) second.findViewById(R.id.et_context)).setText("北京");
        second.findViewById(R.id.access_dialog_layout_confirm).performClick();
        assertTrue("question set", waitFor(() -> toastShows("安全问题设置成功")));

        // Switches the dialog to SMS mode before asking the server to send a code.
        second.findViewById(R.id.bt_sms).performClick();
        second.findViewById(R.id.bt_sendSMS).performClick();
        assertTrue("code sent", waitFor(() -> toastShows("验证码已发送")));
        // The stub book holds the code it generated for S20003, which the test reads back.
        String code = servers.book().get("S20003").smsCode;
        EditText codeField = second.findViewById(R.id.et_verify_code);
        // The wrong code is always different from the real one: "111111" when the real code is
        // "000000", otherwise "000000".
        codeField.setText(code.equals("000000") ? "111111" : "000000");
        second.findViewById(R.id.access_dialog_layout_confirm).performClick();
        assertTrue("wrong code", waitFor(() -> toastShows("验证失败")));
        // A wrong code, like a wrong answer, keeps the dialog open and the account logged out.
        assertTrue(second.isShowing());
        assertFalse(Global.isStockLogin);

        codeField.setText(code);
        second.findViewById(R.id.access_dialog_layout_confirm).performClick();
        // The right code closes the dialog and completes the stock login.
        assertTrue("login after the right code", waitFor(() -> Global.isStockLogin && !second.isShowing()));
    }
}
