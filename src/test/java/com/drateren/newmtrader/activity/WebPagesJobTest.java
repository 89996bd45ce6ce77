/*
 * Runs the app's web screens under TestBaseApp with StubServers. setUp starts the servers,
 * initialises ARouter and Toaster, clears login flags, resets RetrofitGenerator's static fields
 * and syncs the system dictionary. The dictionary supplies every page address. Each test opens web
 * activities or fragments and checks the URL loaded into the WebView. It then calls JS bridge
 * handlers, WebChromeClient callbacks or click listeners directly and reads the started intents,
 * toasts and dialogs. nextStarted and lastToast idle the main looper before reading so posted work
 * has run. tearDown stops the servers and resets RetrofitGenerator again so the next test also
 * starts with those fields null.
 */
package com.drateren.newmtrader.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dalverix.android.common.activity.MyWebViewActivity;
import com.dalverix.android.common.base.Global;
import com.dalverix.android.common.base.TestBaseApp;
import com.dalverix.android.common.db.ReqSqliteDataUtil;
import com.dalverix.android.common.db.beandao.SysDictDao;
import com.dalverix.android.common.db.manager.AccessDbManager;
import com.dalverix.android.common.http.RetrofitGenerator;
import com.dalverix.android.common.jumper.PushJumpPageReader;
import com.dalverix.android.common.jumper.page.CommonWebJumppage;
import com.dalverix.android.common.view.toast.Toaster;
import com.dalverix.android.service.mvvm.view.fragment.GeneralWebViewFragment;
import com.dalverix.android.service.mvvm.view.fragment.SchoolFragment;
import com.drateren.newmtrader.R;
import com.drateren.newmtrader.module.contractdetail.ChildWebviewActivity;
import com.drateren.newmtrader.module.contractdetail.ContractDetail3Activity;
import com.drateren.newmtrader.module.contractdetail.agentwebview.AgentWebViewFragment;
import com.drateren.stubserver.StubServers;
import com.elvilio.jsbridge.WVJBWebView;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * J32 网页：关于我们（客服电话、官网、隐私政策）、新股页（AgentWebViewFragment 的 JS 处理：新股详情、合约详情、登录）、
 * 现金宝（页面"请先登录"提示转到登录）、子网页与新股子页（标题、JS 处理）、学堂网页。地址都来自替身后台的系统字典。
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApp.class)
public class WebPagesJobTest {

    /**
     * Started in setUp and stopped in tearDown; liveUrl() and backendUrl() are the bases the
     * asserted addresses are built from.
     */
    private StubServers servers;
    private Context context;

    /**
     * Sets every static non-final field of RetrofitGenerator to null by reflection; final fields
     * are skipped because Field.set cannot write a static final field.
     */
    private static void resetRetrofitGenerator() throws IllegalAccessException {
        for (Field field : RetrofitGenerator.class.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
                field.setAccessible(true);
                field.set(null, null);
            }
        }
    }

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        servers = StubServers.start();
        servers.applySettings(context);
        ARouter.init(RuntimeEnvironment.getApplication());
        Toaster.init((Application) context);
        // The interceptor is cleared and the recorded toasts are reset so lastToast reads only
        // toasts from this test.
        Toaster.setInterceptor(null);
        ShadowToast.reset();
        Global.gBestIpMobileBackgroundServer = servers.backendUrl();
        Global.isLogin = false;
        Global.isStockLogin = false;
        Global.isUnifiedLogin = false;
        // The reset comes before the dictionary request, so the request goes through generator
        // state built after the backend URL above was set.
        resetRetrofitGenerator();
        // 系统字典从后台同步到本地
        ReqSqliteDataUtil util = ReqSqliteDataUtil.getInstance(context);
        util.initView();
        util.requestSqliteData();
        long deadline = System.currentTimeMillis() + 20000;
        // Idles the main looper every 50 ms until the dictionary request finishes or 20 s pass;
        // the assert below then fails if it never finished.
        while (!util.isReqFinished && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(util.isReqFinished);
    }

    @After
    public void tearDown() throws Exception {
        servers.stop();
        resetRetrofitGenerator();
    }

    /**
     * Idles first so that posted starts are recorded. Each call removes one intent from the
     * application's queue, and it returns null when the queue is empty.
     */
    private Intent nextStarted() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf((Application) context).getNextStartedActivity();
    }

    /**
     * Fails if no dialog was shown; otherwise clicks the confirm view of the most recent dialog.
     */
    private static void confirmAccessDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        dialog.findViewById(R.id.access_dialog_layout_confirm).performClick();
    }

    /**
     * Idles first, then reads the text of the latest toast, cast to a TextView; returns null when
     * no toast was shown.
     */
    private static String lastToast() {
        shadowOf(Looper.getMainLooper()).idle();
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView()).getText().toString();
    }

    @Test
    public void aboutUsHotlineWebsiteAndPrivacy() {
        // WelcomeActivity 从系统字典读隐私政策地址；BaseApp 登记 commonWeb 落地页
        Global.PRIVACY_POLICY_URL = AccessDbManager.create(SysDictDao.class).getDescriptionByType("privacy_policy_addr");
        PushJumpPageReader.getInstance().registerJumpPage("commonWeb", CommonWebJumppage.class);
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        // The hotline number and the website address shown come from the dictionary that setUp
        // synced.
        assertEquals("400-800-0000", ((TextView) about.findViewById(R.id.tvPhoneNum)).getText().toString());
        String site = servers.liveUrl() + "page/official.html";
        assertEquals(site, ((TextView) about.findViewById(R.id.activity_about_us_linktab_website)).getText().toString());
        assertEquals("官方网站", ((TextView) about.findViewById(R.id.activity_about_us_linktab)).getText().toString());
        assertEquals("客服电话", ((TextView) about.findViewById(R.id.activity_about_us_phonetab)).getText().toString());
        assertEquals("隐私政策", ((TextView) about.findViewById(R.id.activity_about_us_policytab)).getText().toString());
        assertEquals("版本号：" + Global.VERSION_NAME, ((TextView) about.findViewById(R.id.activity_about_us_version)).getText().toString());

        // Drains every intent already queued so that each later nextStarted returns only what a
        // click started.
        while (nextStarted() != null) {
            // 启动时打开的页面不算
        }
        // 客服电话：确认后打开拨号
        about.findViewById(R.id.activity_about_us_phonetab).performClick();
        // The hotline tab only opens a confirm dialog; nothing is started before confirming. The
        // message is the first child of the dialog's wrapper.
        assertEquals(null, nextStarted());
        assertEquals("是否拨打客服电话？", ((TextView) ((ViewGroup) ShadowDialog.getLatestDialog()
                .findViewById(R.id.access_dialog_layout_wrapper)).getChildAt(0)).getText().toString());
        confirmAccessDialog();
        Intent dial = nextStarted();
        // After confirming, a dial intent is started with data "tel:" plus the number shown, here
        // "tel:400-800-0000".
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-800-0000", dial.getData().toString());

        // 官网：确认后在 App 内打开
        about.findViewById(R.id.activity_about_us_linktab).performClick();
        confirmAccessDialog();
        Intent web = nextStarted();
        assertEquals(MyWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(site, web.getStringExtra("url"));

        // 隐私政策：直接打开，地址的参数(含转义)原样都在
        about.findViewById(R.id.activity_about_us_policytab).performClick();
        Intent policy = nextStarted();
        // The privacy URL keeps its query as given, including the escaped %26.
        assertEquals(servers.liveUrl() + "page/privacy.html?rev=7&name=A%26B&lang=en", policy.getStringExtra("url"));
    }

    @SuppressWarnings("unchecked")
    private static WVJBWebView.WVJBHandler handler(WVJBWebView view, String name) throws Exception {
        Field f = WVJBWebView.class.getDeclaredField("handlers");
        f.setAccessible(true);
        WVJBWebView.WVJBHandler h = ((Map<String, WVJBWebView.WVJBHandler>) f.get(view)).get(name);
        assertNotNull(name, h);
        return h;
    }

    @Test
    public void ipoPageLoadsAndItsJsHandlersOpenPages() throws Exception {
        // Idles after setup so the fragment transactions have run before the AgentWebViewFragment
        // is looked up.
        IPOActivity ipo = Robolectric.buildActivity(IPOActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        AgentWebViewFragment page = null;
        for (Fragment f : ipo.getSupportFragmentManager().getFragments()) {
            if (f instanceof AgentWebViewFragment) {
                page = (AgentWebViewFragment) f;
            }
        }
        assertNotNull(page);
        WebView web = page.getWebView();
        // The IPO page URL is the dictionary address plus the fragment's query, which must include
        // exchangeNo=HKEX.
        String loaded = shadowOf(web).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith(servers.liveUrl() + "page/ipo/mobile/newipo/subscribe"));
        assertTrue(loaded, loaded.contains("exchangeNo=HKEX"));
        WVJBWebView bridge = page.getWebView();

        // 页面调 openFinanceDetail：子网页带标题打开
        JSONObject detail = new JSONObject().put("link", servers.liveUrl() + "page/ipo/detail.html")
                .put("title", "新股详情").put("strCode", "09999").put("contractName", "新股");
        // Handlers receive the JSON as a string; a null callback is passed because these calls
        // send nothing back.
        handler(bridge, "openFinanceDetail").handler(detail.toString(), null);
        Intent child = nextStarted();
        assertEquals(ChildWebviewActivity.class.getName(), child.getComponent().getClassName());
        assertEquals("新股详情", child.getStringExtra("key_title"));
        assertTrue(child.getStringExtra("url_key").startsWith(servers.liveUrl() + "page/ipo/detail.html"));

        // 页面调 toContractDetail：本地库有的合约进合约详情，没有的提示未开放
        handler(bridge, "toContractDetail").handler(new JSONObject().put("commodityNo", "GC2502")
                .put("commodityType", "00").put("exchangeNo", "CME").toString(), null);
        // A contract found in the local tables, GC2502 on CME, becomes the first entry of
        // Global.gContractInfoList before ContractDetail3Activity starts. The unknown NOPE9 on XXX
        // instead shows the not-open toast.
        assertEquals("GC2502", Global.gContractInfoList.get(0).getContractNo());
        assertEquals(ContractDetail3Activity.class.getName(), nextStarted().getComponent().getClassName());
        handler(bridge, "toContractDetail").handler(new JSONObject().put("commodityNo", "NOPE9")
                .put("commodityType", "00").put("exchangeNo", "XXX").toString(), null);
        assertEquals(context.getString(R.string.error_shangpinweikaifang), lastToast());

        // 没登录时页面调 login：打开股票登录
        handler(bridge, "login").handler(null, null);
        // With no trade login, the page's login call opens TraderLoginActivity with loginType 0.
        Intent login = nextStarted();
        assertEquals(TraderLoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(0, login.getIntExtra("loginType", -1));
    }

    @Test
    public void cashTreasureAsksToLogInWhenThePageSaysSo() throws Exception {
        CashTreasureActivity cash = Robolectric.buildActivity(CashTreasureActivity.class).setup().get();
        WebView web = cash.findViewById(R.id.progresswebview);
        String loaded = shadowOf(web).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith(servers.liveUrl() + "page/cash/index.html?"));

        // JsResult has no public constructor and needs a ResultReceiver, a nested interface
        // reached by name. A dynamic proxy whose methods return null supplies one, so onJsAlert
        // can be called directly.
        Class<?> receiver = Class.forName("android.webkit.JsResult$ResultReceiver");
        Object r = Proxy.newProxyInstance(receiver.getClassLoader(), new Class<?>[]{receiver}, (p, m, a) -> null);
        JsResult result = ReflectionHelpers.callConstructor(JsResult.class,
                ReflectionHelpers.ClassParameter.from(receiver, r));
        // 页面提示"请先登录"：没有登录时打开股票登录
        shadowOf(web).getWebChromeClient().onJsAlert(web, loaded, "请先登录", result);
        // An alert saying "请先登录" while logged out starts the stock login page (loginType 0); any
        // other alert text is shown as a toast.
        Intent login = nextStarted();
        assertEquals(TraderLoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(0, login.getIntExtra("loginType", -1));
        // 其他提示：弹出提示文字
        shadowOf(web).getWebChromeClient().onJsAlert(web, loaded, "余额不足", result);
        assertEquals("余额不足", lastToast());
    }

    /**
     * Idles so pending fragment transactions are committed, returns the first AgentWebViewFragment
     * in host, and throws if there is none.
     */
    private static AgentWebViewFragment agentPage(FragmentActivity host) {
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : host.getSupportFragmentManager().getFragments()) {
            if (f instanceof AgentWebViewFragment) {
                return (AgentWebViewFragment) f;
            }
        }
        throw new AssertionError("no web page in " + host);
    }

    @Test
    public void childPagesLoadTheirUrlAndAnswerJsHandlers() throws Exception {
        // 子网页：带标题、代码、名称打开（新股详情、F10 财务）
        String detail = servers.liveUrl() + "page/ipo/detail.html";
        // The title, code and name extras appear in the title bar: tv_name shows the title and
        // tv_ex the code.
        Intent intent = new Intent(context, ChildWebviewActivity.class).putExtra("url_key", detail)
                .putExtra("key_title", "新股详情").putExtra("strCode", "09999").putExtra("contractName", "新股");
        ChildWebviewActivity child = Robolectric.buildActivity(ChildWebviewActivity.class, intent).setup().get();
        WVJBWebView web = agentPage(child).getWebView();
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(detail));
        TextView title = child.findViewById(R.id.tv_name);
        assertEquals("新股详情", title.getText().toString());
        assertEquals("09999", ((TextView) child.findViewById(R.id.tv_ex)).getText().toString());
        // 页面标题到了就替换
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "详情页");
        // A title received from the page replaces the one passed in the intent.
        assertEquals("详情页", title.getText().toString());
        AtomicReference<Object> answer = new AtomicReference<>();
        // isReady answers synchronously through the callback with the JSON string
        // {"name":"readyIsFinsh"}.
        handler(web, "isReady").handler(null, answer::set);
        assertEquals("{\"name\":\"readyIsFinsh\"}", answer.get());
        // 非新股页调 login：打开股票登录
        handler(web, "login").handler(null, null);
        // On this non-IPO child page, login also opens the stock login page with loginType 0.
        Intent login = nextStarted();
        assertEquals(TraderLoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(0, login.getIntExtra("loginType", -1));
        // 返回：没有上一页就关闭
        child.findViewById(R.id.iv_back).performClick();
        // With no earlier page in the WebView history, back finishes the activity.
        assertTrue(child.isFinishing());

        // 新股子页：页面标题进标题栏；tipsProp 弹框，点按钮回答页面
        IpoChildActivity ipoChild = Robolectric.buildActivity(IpoChildActivity.class,
                new Intent(context, IpoChildActivity.class).putExtra("url_key", detail)).setup().get();
        WVJBWebView ipoWeb = agentPage(ipoChild).getWebView();
        assertTrue(shadowOf(ipoWeb).getLastLoadedUrl().startsWith(detail));
        shadowOf(ipoWeb).getWebChromeClient().onReceivedTitle(ipoWeb, "申购说明");
        assertEquals("申购说明", ((TextView) ipoChild.findViewById(R.id.tv_actionbar_title)).getText().toString());
        // answer is set to "none" so the test can tell whether the callback has run. The handler
        // only shows a dialog, and the callback receives null once its button is clicked.
        answer.set("none");
        // The content is passed percent-encoded, as the page would send it.
        handler(ipoWeb, "tipsProp").handler(new JSONObject().put("title", "提示").put("content", "%E4%B8%AD%E7%AD%BE")
                .put("btn", "知道了").toString(), answer::set);
        assertEquals("none", answer.get());
        ShadowDialog.getLatestDialog().findViewById(R.id.access_dialog_singlelayout_confirm).performClick();
        assertEquals(null, answer.get());

        // 学堂（服务 tab）：字典 school_addr 加 type，由 GeneralWebViewFragment 显示
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // SchoolFragment is hosted in a bare FragmentActivity with type "1". commitNow plus an
        // idle lets it add its child fragment.
        SchoolFragment school = SchoolFragment.newInstance("1");
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, school).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        // The first child fragment is the GeneralWebViewFragment; its URL is the dictionary's
        // school_addr address with ?type=1 appended.
        GeneralWebViewFragment general = (GeneralWebViewFragment) school.getChildFragmentManager().getFragments().get(0);
        assertEquals(servers.liveUrl() + "page/school_addr.html?type=1", shadowOf(general.getWebView()).getLastLoadedUrl());
    }
}
