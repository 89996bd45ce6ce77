/*
 * Shows a web page inside a ProgressWebView and bridges its alerts to native login and account
 * screens. The start URL is a base address, taken from the settings database when one is stored,
 * plus index.html, a language parameter and, when a trading session is logged in, the account and
 * encrypted password. onCreate binds the views, then init configures the web view and calls
 * loadUrl; loadUrl runs again when the login screen started with request code 10 returns
 * RESULT_OK. Back navigation steps through the web history before closing the screen.
 */
package com.drateren.newmtrader.activity;

import com.alibaba.android.arouter.facade.annotation.Route;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalverix.android.common.base.BaseActivity;
import com.dalverix.android.common.base.Constant;
import com.dalverix.android.common.base.Global;
import com.dalverix.android.common.business.autologin.AutoLoginUtils;
import com.dalverix.android.common.business.encrypt.DesEncrypt;
import com.dalverix.android.common.db.beandao.SysDictDao;
import com.dalverix.android.common.db.manager.AccessDbManager;
import com.dalverix.android.common.language.LanguagesManager;
import com.dalverix.android.common.socketserver.trader.stock.interstock.StockTraderDataFeedFactory;
import com.dalverix.android.common.utils.CommonUtils;
import com.dalverix.android.common.utils.LogUtils;
import com.dalverix.android.common.utils.ToastUtil;
import com.dalverix.android.common.view.ProgressWebView;
import com.dalverix.android.common.view.dialog.AccessBottomTextDialog;
import com.alibaba.android.arouter.launcher.ARouter;
import com.drateren.newmtrader.R;

import java.util.Locale;

import me.pqpo.librarylog4a.Log4a;

@Route(path = "/shell/CashTreasureActivity")
public class CashTreasureActivity extends BaseActivity {
    private ProgressWebView progresswebview;
    private ImageView ivActionbarLeft;
    private TextView tvActionbarTitle;
    private ImageView ivActionbarLeft2;
    private TextView tvActionbarClose;
    /**
     * Set only by the load without any login; while set, goBack stops at history index 1 instead
     * of stepping back further, and clears the flag when it does so.
     */
    private boolean needClearHistory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // bindView must run before init, because init reads every view field that bindView fills
        // in.
        bindView();
        init();
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_cash_treasure;
    }

    private void init()
    {
        ivActionbarLeft.setVisibility(View.VISIBLE);
        ivActionbarLeft2.setVisibility(View.VISIBLE);
        // A non-empty base URL from the dictionary table is written into the static Constant
        // field, so it replaces any preset value and outlives this activity.
        SysDictDao sysDictDao = AccessDbManager.create(SysDictDao.class);
        String baseUrl = sysDictDao.getCashTreasureBaseUrl();
        if (!CommonUtils.isEmpty(baseUrl)) {
            Log4a.e("CashTreasureActivity", "Constant.CashTreasureUrl read value from db");
            Constant.CashTreasureUrl = baseUrl;
        }
        // With neither a stored nor a preset base URL there is nothing to load, so the screen
        // closes before the web view is configured or any listener is attached.
        if (CommonUtils.isEmpty(Constant.CashTreasureUrl)) {
            Log4a.e("CashTreasureActivity", "Constant.CashTreasureUrl is null, finish activity");
            this.finish();
            return;
        }

        WebSettings webSettings = progresswebview.getSettings();
        webSettings.setJavaScriptEnabled(true);// 支持JS
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);// 支持通过JS打开新窗口
        webSettings.setAllowFileAccess(true);// 设置可以访问文件

        webSettings.setAllowContentAccess(true);
        webSettings.setBuiltInZoomControls(true);//设置是否显示缩放按钮，默认false

        webSettings.setSupportZoom(true);//设置是否支持缩放，默认true
        webSettings.setDomStorageEnabled(true);

        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        // Network images stay blocked until onProgressChanged reports 100, so text and layout
        // arrive first; MyChromeWebClient lifts the block at that point.
        webSettings.setBlockNetworkImage(true);

        //允许HTTPS页面加载HTTP的图片、视频等元素，HTTP的脚本不加载
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(true);

        progresswebview.setWebViewClient(new MyWebViewClient());
        // The chrome client is an inner class because it reads progresswebview and launches
        // screens and dialogs on behalf of this activity.
        progresswebview.setWebChromeClient(new MyChromeWebClient(this, tvActionbarTitle));

        progresswebview.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        tvActionbarTitle.setText(getString(R.string.tab4_cashtreasure));

        // The global flag is a one-shot request: the cache is cleared once and the flag reset, so
        // later opens of this screen keep their cache.
        if (Global.gClearWebCache) {
            progresswebview.clearCache(true);
            Global.gClearWebCache = false;
        }

        progresswebview.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimType, long contentLength) {
                // Downloads are handed to another app through ACTION_VIEW, but only for http and
                // https links; a null URL or any other scheme is ignored.
                if (url != null && (url.startsWith("http://") || url.startsWith("https://")))
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
        });

        // Loading comes last so the clients and download listener are already attached when the
        // first page starts and reports progress or alerts.
        loadUrl();
    }

    private void onViewClicked(View view) {
        switch (view.getId()) {
            // The left arrow steps back in the page history and only closes the screen when goBack
            // declines; the second icon and the close text always close it.
            case R.id.iv_actionbar_left:
                if (!goBack())
                    finish();
                break;
            case R.id.iv_actionbar_left2:
            case R.id.tv_actionbar_close:
                finish();
                break;
        }
    }

    private View mIvActionbarLeft;
    private View mIvActionbarLeft2;
    private View mTvActionbarClose;

    private void bindView() {
        progresswebview = ((ProgressWebView) findViewById(R.id.progresswebview));
        ivActionbarLeft = ((ImageView) findViewById(R.id.iv_actionbar_left));
        tvActionbarTitle = ((TextView) findViewById(R.id.tv_actionbar_title));
        ivActionbarLeft2 = ((ImageView) findViewById(R.id.iv_actionbar_left2));
        tvActionbarClose = ((TextView) findViewById(R.id.tv_actionbar_close));

        mIvActionbarLeft = findViewById(R.id.iv_actionbar_left);
        mIvActionbarLeft2 = findViewById(R.id.iv_actionbar_left2);
        mTvActionbarClose = findViewById(R.id.tv_actionbar_close);
        mIvActionbarLeft.setOnClickListener(v -> onViewClicked(v));
        mIvActionbarLeft2.setOnClickListener(v -> onViewClicked(v));
        mTvActionbarClose.setOnClickListener(v -> onViewClicked(v));
    }

    /**
     * Returns true only when it actually moved the web view back one page. Example: with
     * needClearHistory set and the current history index at 1, it returns false so the caller
     * finishes, even though canGoBack is true; at index 2 it steps back to index 1 and returns
     * true.
     */
    public Boolean goBack() {
        if(progresswebview != null && progresswebview.canGoBack())  //WebView会退到前一页
        {
            if (needClearHistory) {
                //只剩第一页之前的历史时不再回退，交由调用方关闭页面
                if (progresswebview.copyBackForwardList().getCurrentIndex() == 1) {
                    needClearHistory = false;
                    return false;
                }
            }

            progresswebview.goBack();
            return true;
        }

        return false;
    }

    @Override
    public void onBackPressed() {
        // The hardware back key follows the same rule as the left arrow: close only when the web
        // view has nothing to step back to.
        if (!goBack())
            super.onBackPressed();
    }

    /**
     * Static, so it holds no reference to the activity; every link is loaded inside this web view
     * rather than in an outside browser.
     */
    private static class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {   // 在WebView中而不是默认浏览器中显示页面
            LogUtils.e("CashTreasureActivity...", url);

            // A link whose text ends in .pdf opens in the bundled pdf.js viewer page with the full
            // link as its file parameter; a link with a query string after .pdf does not match and
            // loads directly.
            if(url.endsWith(".pdf")) {
                view.loadUrl("file:///android_asset/pdf_js/web/viewer.html?file=" + url);
            } else {
                view.loadUrl(url);
            }

            // Returning true means the web view does not continue the original navigation itself,
            // since the explicit loadUrl above already started it.
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    }

    public class MyChromeWebClient extends WebChromeClient {

        private Context context;
        private TextView tvTitle;

        MyChromeWebClient(Context context, TextView textView) {

            this.context = context;
            this.tvTitle = textView;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (progresswebview != null) {
                // At 100 the bar is hidden and network images are unblocked; any lower value shows
                // the bar again if it was hidden and moves it to the new value.
                if (newProgress == 100) {
                    progresswebview.progressbar.setVisibility(View.GONE);
                    progresswebview.getSettings().setBlockNetworkImage(false);
                } else {
                    if (progresswebview.progressbar.getVisibility() == View.GONE)
                        progresswebview.progressbar.setVisibility(View.VISIBLE);
                    progresswebview.progressbar.setProgress(newProgress);
                }
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            LogUtils.i("MyChromeWebClient..onReceivedTitle....", title);

            if (!title.contains("销售说明书")) {
                title.contains("产品资料概要");
            }
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // Every non-null message is confirmed and handled natively instead of in the default
            // alert dialog; a null message returns true without confirming result.
            if(message != null) {
                LogUtils.e("CashTreasureActivity...", message);

                if(message.equals("请先登录")) {
                    result.confirm();
                    // If a stock or unified session is already active, the login message is just
                    // dismissed and no login screen opens.
                    if (Global.isUnifiedLogin || Global.isStockLogin) {
                        return true;
                    }

                    // Global.isLogin picks the login variant: loginType 2 with from
                    // PersonalActivity, otherwise loginType 0 with from PersonalActivityTwoStock.
                    // Request code 10 matches onActivityResult, which reloads the page after a
                    // successful login.
                    if (Global.isLogin)
                        ARouter.getInstance()
                                .build("/shell/TraderLoginActivity")
                                .withString("from","PersonalActivity")
                                .withInt("showType", 1)
                                .withInt("loginType", 2)
                                .navigation(CashTreasureActivity.this, 10);
                    else
                        ARouter.getInstance()
                                .build("/shell/TraderLoginActivity")
                                .withString("from", "PersonalActivityTwoStock")
                                .withInt("showType", 1)
                                .withInt("loginType", 0)
                                .navigation(CashTreasureActivity.this, 10);
                }
                else if(message.equals("非实盘账户")) {
                    result.confirm();
                    // The dialog offers account opening through its bottom text, does nothing on
                    // cancel, and on confirm ends the stock session and clears the saved
                    // keep-login info before opening the same login route as the login-required
                    // message.
                    AccessBottomTextDialog.getInstance().build(CashTreasureActivity.this)
                            .title(getString(R.string.conditionorder_remind11))
                            .message(getString(R.string.accounts_from_moni_login_shipan))
                            .setBottomTextShowListener(
                                    getString(R.string.no_shipan_accounts),
                                    getString(R.string.tab2fragment_loginpage_goopenaccount),
                                    R.color._336fff_336fff,
                                    () -> {
                                        ARouter.getInstance()
                                                .build("/shell/OpenAccountActivity").navigation();
                                    })
                            .setCancelBtnListener(new AccessBottomTextDialog.CancelBtnListener() {
                                @Override
                                public void onCancel() {

                                }
                            })
                            .setConfirmBtnListener(new AccessBottomTextDialog.ConfirmBtnListener() {
                                @Override
                                public void onConfirm() {
                                    StockTraderDataFeedFactory.getInstances(CashTreasureActivity.this).loginOut();
                                    AutoLoginUtils.saveStockKeepLoginInfo(null);

                                    if (Global.isLogin)
                                        ARouter.getInstance()
                                                .build("/shell/TraderLoginActivity")
                                                .withString("from","PersonalActivity")
                                                .withInt("showType", 1)
                                                .withInt("loginType", 2)
                                                .navigation(CashTreasureActivity.this, 10);
                                    else
                                        ARouter.getInstance()
                                                .build("/shell/TraderLoginActivity")
                                                .withString("from", "PersonalActivityTwoStock")
                                                .withInt("showType", 1)
                                                .withInt("loginType", 0)
                                                .navigation(CashTreasureActivity.this, 10);
                                }
                            })
                            .show();

                }
                else {
                    // Any other alert text is shown as a short toast after confirming it.
                    result.confirm();
                    ToastUtil.showShort(message);
                }
            }
            return true;
        }
    }

    /**
     * The language parameter is en only when the app locale equals Locale.US, and cn for every
     * other locale. Stock login takes precedence over unified login; both append clientNo, the
     * DES-encrypted stock password and isMemberAccount, F for stock and T for unified.
     */
    private void loadUrl(){
        Locale language = LanguagesManager.getAppLanguage(getApplicationContext());
        String paramLanguage = "cn";
        if (LanguagesManager.equalsLanguage(language, Locale.US)) {
            paramLanguage = "en";
        }

        if(Global.isStockLogin){
            progresswebview.loadUrl(Constant.CashTreasureUrl + "index.html?" + "clientNo=" + Global.stockUserAccount + "&pwd=" + DesEncrypt.encrypt(Global.stockUserPassWd) + "&isMemberAccount=F"+"&language="+paramLanguage);
        }
        else if(Global.isUnifiedLogin){
            // A unified session without a stock account shows a reminder toast and loads the page
            // without credentials, leaving needClearHistory as it was.
            if (CommonUtils.isEmpty(Global.stockUserAccount)) {
                ToastUtil.showShort(getString(R.string.tab1fragment_hk_remind));
                progresswebview.loadUrl(Constant.CashTreasureUrl + "index.html?" + "language="+paramLanguage);
                return;
            }

            progresswebview.loadUrl(Constant.CashTreasureUrl + "index.html?" + "clientNo=" + Global.stockUserAccount + "&pwd=" + DesEncrypt.encrypt(Global.stockUserPassWd) + "&isMemberAccount=T" + "&language=" + paramLanguage);
        }
        else{
            progresswebview.loadUrl(Constant.CashTreasureUrl + "index.html?"+"language="+paramLanguage);
            // Only this anonymous load sets the flag, so goBack later keeps the first entry of the
            // history.
            needClearHistory = true;
        }
        // 不记录查询参数，其中含有账号和密码
        String currentUrl = progresswebview.getUrl();
        // A null URL is logged as null instead of being split.
        LogUtils.e("CashTreasureActivity...", currentUrl == null ? null : currentUrl.split("\\?")[0]);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 10 is the one every login navigation uses; reloading after success puts the
        // new session's account into the URL.
        if (requestCode == 10 && resultCode == RESULT_OK) {
            loadUrl();
        }
    }
}
