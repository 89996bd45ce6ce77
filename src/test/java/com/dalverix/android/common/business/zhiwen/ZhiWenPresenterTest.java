/*
 * Drives ZhiWenPresenter through a recording View under Robolectric. Fingerprint hardware and
 * enrolment are set through Robolectric's fingerprint shadow, and settings are kept by
 * SharePrefUtil. Each View callback appends a tag to calls, so a test checks the presenter's
 * reaction by reading the last or the n-th tag; the success callback answers with usernameTyped.
 * setUp runs before every test and initialises SharePrefUtil and extracts the shadow before any
 * presenter is built.
 */
package com.dalverix.android.common.business.zhiwen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;

import com.dalverix.android.common.base.GlobalBaseApp;
import com.dalverix.android.common.business.market.MarketTpye;
import com.dalverix.android.common.utils.SharePrefUtil;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

import java.util.ArrayList;
import java.util.List;

/**
 * J13: fingerprint login — the switch shows only with hardware, an enrolled finger and the setting on;
 * a verified finger without a kept password asks for it, a wrong finger reports the failure, and each
 * login is recorded for the login screens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GlobalBaseApp.class)
public class ZhiWenPresenterTest {

    private Context context;
    private ShadowFingerprintManager fingerprint;
    /**
     * Not reset between presenters within one test, so tags pile up in call order; only the third
     * test clears it.
     */
    private final List<String> calls = new ArrayList<>();
    /**
     * Returned from zhiWenVerifySuccess and true by default; the third case sets it false and then
     * expects nothing after the "verified" tag.
     */
    private boolean usernameTyped = true;

    private final ZhiWenUtils.View view = new ZhiWenUtils.View() {
        @Override
        public void showLoginSwitchButton() {
            calls.add("showSwitch");
        }

        @Override
        public void hideLoginSwitchButton() {
            calls.add("hideSwitch");
        }

        @Override
        public void showZhiWenLogin() {
            calls.add("showZhiWen");
        }

        @Override
        public void hideZhiWenLogin() {
            calls.add("hideZhiWen");
        }

        @Override
        public void showGoToZhiWenSetting() {
            calls.add("goSetting");
        }

        @Override
        public void showPasswordInput() {
            calls.add("passwordInput");
        }

        @Override
        public void zhiWenVerifyFail(String msg) {
            calls.add("fail");
        }

        @Override
        public boolean zhiWenVerifySuccess() {
            // The tag is recorded before the answer is returned, so it appears even when the
            // presenter goes no further.
            calls.add("verified");
            return usernameTyped;
        }

        @Override
        public void continueLogin(String password) {
            calls.add("continue:" + password);
        }
    };

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        SharePrefUtil.init(context);
        // Setting values on this shadow changes what the application's FingerprintManager reports
        // for the rest of the test.
        fingerprint = Shadow.extract(context.getSystemService(FingerprintManager.class));
    }

    @Test
    public void switchFollowsHardwareEnrolmentAndSetting() {
        fingerprint.setIsHardwareDetected(false);
        assertFalse(ZhiWenUtils.isCanZhiWen());
        new ZhiWenPresenter(context, view, new SharePrefModel(), MarketTpye.GeneralType.FUTURE).init();
        // With no hardware, init is expected to record a single tag that hides the switch; the
        // later get(1) relies on there being exactly one entry before it.
        assertEquals("hideSwitch", calls.get(0));

        fingerprint.setIsHardwareDetected(true);
        fingerprint.setDefaultFingerprints(1);
        // The combined assertion holds only once hardware, one enrolled finger and the saved
        // switch setting are all in place, which it checks before the second presenter is built.
        SharePrefUtil.put(context, ZhiWenUtils.ZHIWEN_SWITCH_KEY, true);
        assertTrue(ZhiWenUtils.isCanZhiWen() && ZhiWenUtils.isSetZhiWen() && ZhiWenUtils.getZhiWenSwitchStatus());
        new ZhiWenPresenter(context, view, new SharePrefModel(), MarketTpye.GeneralType.FUTURE).init();
        assertEquals("showSwitch", calls.get(1));
    }

    @Test
    public void verifiedFingerAsksForThePasswordAndWrongFingerFails() {
        fingerprint.setIsHardwareDetected(true);
        fingerprint.setDefaultFingerprints(1);
        ZhiWenPresenter presenter = new ZhiWenPresenter(context, view, new SharePrefModel(), MarketTpye.GeneralType.STOCK);

        presenter.startVerify("实盘-证券", "u1", true);
        // Robolectric delivers a result only to a callback registered by an authenticate call, so
        // startVerify must come before each authenticationFails or authenticationSucceeds.
        fingerprint.authenticationFails();
        assertEquals("fail", calls.get(calls.size() - 1));

        presenter.startVerify("实盘-证券", "u1", true);
        fingerprint.authenticationSucceeds();
        // After success "verified" is recorded, and then "passwordInput", because SharePrefModel
        // holds no password for u1 in a fresh application.
        assertTrue(calls.contains("verified"));
        // no password kept for this account yet
        assertEquals("passwordInput", calls.get(calls.size() - 1));

        usernameTyped = false;
        calls.clear();
        // With an empty user name and usernameTyped false, the expected last tag is "verified", so
        // neither passwordInput nor continueLogin follows.
        presenter.startVerify("实盘-证券", "", true);
        fingerprint.authenticationSucceeds();
        assertEquals("verified", calls.get(calls.size() - 1));
    }

    @Test
    public void loginsAreRecordedForTheLoginScreens() {
        ZhiWenPresenter presenter = new ZhiWenPresenter(context, view, new SharePrefModel(), MarketTpye.GeneralType.UNIFIED);
        // Three saves: alice remembered, bob not, then alice again. The list ends with two
        // entries, with alice first, so saving alice again replaces her earlier entry instead of
        // adding a third, and bob's remember flag stays false.
        presenter.saveLoginInfo("实盘-一号", "alice", "", "login_type_firm_offer", true);
        presenter.saveLoginInfo("实盘-一号", "bob", "", "login_type_firm_offer", false);
        presenter.saveLoginInfo("实盘-一号", "alice", "", "login_type_firm_offer", true);

        // Both keys hold Gson JSON decoded into the same LoginInfo type; the key names end in
        // unified and the presenter was built with the UNIFIED type.
        ZhiWenUtils.LoginInfo last = new Gson().fromJson(
                SharePrefUtil.get(context, "trade_login_info_unified_last_time"), ZhiWenUtils.LoginInfo.class);
        assertEquals("alice", last.getUserName());
        assertEquals("login_type_firm_offer", last.getLoginType());
        ZhiWenUtils.LoginInfo[] list = new Gson().fromJson(
                SharePrefUtil.get(context, "trade_login_info_unified"), ZhiWenUtils.LoginInfo[].class);
        assertEquals(2, list.length);
        assertEquals("alice", list[0].getUserName());
        assertFalse(list[1].getIsRemeberName());
    }
}
