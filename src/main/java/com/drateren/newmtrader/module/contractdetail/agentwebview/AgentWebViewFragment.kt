/*
 * Hosts a web page inside an AgentWeb-driven ScrollWVJBWebView, wrapped in a pull-to-refresh
 * layout and a LoadService that puts loading and error covers over the page. initView builds the
 * web view and AgentWeb, syncs cookies for the page's host and starts loading getUrl(). initData
 * then registers the JavaScript bridge handlers the page can call to log in, open pages or
 * dialogs, toggle refresh and jump to a contract screen. Page progress, page-finished and
 * main-frame errors switch the LoadService state unless showCover is set. Lifecycle, key and back
 * events are passed on to the AgentWeb instance.
 */
package com.drateren.newmtrader.module.contractdetail.agentwebview

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.util.ArrayMap
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.DownloadListener
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.LinearLayout

import com.dalverix.android.common.base.BaseActivity
import com.dalverix.android.common.base.BaseFragment
import com.dalverix.android.common.base.Global
import com.dalverix.android.common.business.autologin.AutoLoginUtils
import com.dalverix.android.common.business.market.MarketTpye
import com.dalverix.android.common.business.market.MarketUtils
import com.dalverix.android.common.businessmodel.beans.ContractInfo
import com.dalverix.android.common.socketserver.trader.stock.interstock.StockTraderDataFeedFactory
import com.dalverix.android.common.utils.ActivityUtils
import com.dalverix.android.common.utils.CommonUtils
import com.dalverix.android.common.utils.ConnectionUtils
import com.dalverix.android.common.utils.ToastUtil
import com.dalverix.android.common.utils.loadsir.core.LoadService
import com.dalverix.android.common.view.dialog.AccessBottomTextDialog
import com.dalverix.android.common.view.dialog.AccessDialog
import com.alibaba.android.arouter.launcher.ARouter
import com.elvilio.jsbridge.WVJBWebView.WVJBResponseCallback
import com.just.agentweb.AbsAgentWebSettings
import com.just.agentweb.AgentWeb
import com.just.agentweb.AgentWebConfig
import com.just.agentweb.DefaultWebClient
import com.just.agentweb.IAgentWebSettings
import com.just.agentweb.MiddlewareWebChromeBase
import com.just.agentweb.MiddlewareWebClientBase
import com.just.agentweb.WebChromeClient
import com.just.agentweb.WebListenerManager
import com.drateren.arouter.launchActivity
import com.drateren.loadSir.ErrorCallback
import com.drateren.loadSir.LoadingCallback
import com.drateren.newmtrader.R
import com.drateren.newmtrader.activity.IPOActivity
import com.drateren.newmtrader.activity.TraderLoginActivity
import com.drateren.newmtrader.databinding.AppFragmentAgentWebViewBinding
import com.drateren.newmtrader.module.contractdetail.CaiwuDialog
import com.drateren.newmtrader.module.contractdetail.view.FixHorizontalScrollSwipeToRefresh
import com.drateren.newmtrader.module.contractdetail.view.ScrollWVJBWebView

import java.net.URLDecoder

import org.json.JSONObject

/**
 * Subclasses can swap the refresh layout, the container the web view is placed in, the web-client
 * middleware and the starting URL through the open methods.
 */
open class AgentWebViewFragment : BaseFragment() {
    /**
     * Assigned by the settings' bindAgentWebSupport when AgentWeb binds its settings, and again by
     * go() in initView. It is null until then, so every use goes through a safe call.
     */
    var mAgentWeb: AgentWeb? = null
    var webViewHolder: ViewGroup? = null
    /**
     * Wraps webViewHolder. Its reload listener shows loading again and reloads the page, and the
     * web callbacks below switch it between the loading, success and error covers.
     */
    var baseLoadService: LoadService<Any>? = null
    var webView: ScrollWVJBWebView? = null
    /**
     * When true, the LoadService is left alone: progress, page-finished, error and reload handling
     * all skip it.
     */
    var showCover = false
    /**
     * Invoked at the end of initData with the web view so the owner can register extra bridge
     * handlers. It must be set before init runs, because it is read only once there.
     */
    var registerJs: ((ScrollWVJBWebView?) -> Unit)? = null

    private var binding: AppFragmentAgentWebViewBinding? = null

    /**
     * Throws if called before layoutView or after onDestroyView, since binding is null outside
     * that span.
     */
    private fun getBinding() = binding!!

    override fun layoutView(container: ViewGroup?): View {
        binding = AppFragmentAgentWebViewBinding.inflate(layoutInflater, container, false)
        return binding!!.root
    }

    /**
     * The default refresh layout comes from the binding, so it is only valid between layoutView
     * and onDestroyView.
     */
    protected open fun getRefreshLayout(): FixHorizontalScrollSwipeToRefresh {
        return binding!!.refreshLayout
    }

    override fun layoutId(): Int {
        return 0
    }

    override fun init(view: View?, savedInstanceState: Bundle?) {
        super.init(view, savedInstanceState)
        initView()
    }

    private fun initView() {
        // Pull-to-refresh reloads the current page and ends the refresh animation after a fixed
        // 1000 ms, whether or not the reload has finished.
        getRefreshLayout().setOnRefreshListener {
            mAgentWeb?.urlLoader?.reload()
            val refreshLayout = getRefreshLayout()
            refreshLayout.postDelayed({
                refreshLayout.finishRefresh()
            }, 1000)

        }
        getRefreshLayout().isEnableLoadmore = false
        // The initial permission comes from enableRefresh. The page's canRefresh can later narrow
        // it, but only while enableRefresh is true.
        getRefreshLayout()?.isEnableRefresh = enableRefresh
        // The web view goes into the view found by getAgentWebParentId(). If that view is missing,
        // builder below is null and no page is loaded.
        webViewHolder = view?.findViewById(getAgentWebParentId())
        webView = ScrollWVJBWebView(context)
        // Alpha 1 of 255 makes the background white but almost fully transparent.
        webView?.setBackgroundColor(Color.argb(1, 255, 255, 255))
        webView?.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        // Pull-to-refresh is active only at scrollY 0, so dragging down inside a scrolled page
        // scrolls the page instead of refreshing.
        webView?.setOnScrollListener { scrollY: Int ->
            getRefreshLayout().isEnabled = scrollY == 0
        }
        // Fills the holder with match-parent params (-1, -1). The permission interceptor returns
        // false for every request, strict security checks are on, and opening other apps asks the
        // user first.
        val builder = webViewHolder?.let { holder ->
            AgentWeb.with(this).
                setAgentWebParent(holder, -1, LinearLayout.LayoutParams(-1, -1))
            .closeIndicator()
                .setAgentWebWebSettings(getSettings())
                .setWebChromeClient(mWebChromeClient)
                .setPermissionInterceptor { _, _, _ -> false }
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .setMainFrameErrorView(R.layout.agentweb_error_page, -1)
                .useMiddlewareWebChrome(getMiddlewareWebChrome())
                .useMiddlewareWebClient(getMiddlewareWebClient())
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)
                .interceptUnkownUrl()
                .setWebView(webView)
                .createAgentWeb()
                .ready()
        }
        // Cookies are synced before go() starts the first request, so that request already carries
        // them.
        addCookies()
        // Unlike loadUrl, the starting URL is loaded without addCommonParasToUrl.
        mAgentWeb = builder?.go(getUrl())
        mAgentWeb?.webCreator?.webParentLayout?.setBackgroundColor(Color.argb(1, 255, 255, 255))
        // Only reacts when showCover is false; otherwise a reload request from the cover does
        // nothing.
        baseLoadService = LoadService.register(webViewHolder) { _ ->
            if (!showCover) {
                baseLoadService?.showCallback(LoadingCallback::class.java)
                mAgentWeb?.urlLoader?.reload()
            }
        }
        // The loading cover shows from the start until onProgressChanged passes 90 or
        // onPageFinished replaces it.
        baseLoadService?.showCallback(LoadingCallback::class.java)
        initData()
    }

    private fun initData() {
        // Answers the page's readiness probe with a fixed JSON payload and ignores the data sent.
        webView?.registerHandler("isReady") { data: Any?, callback: WVJBResponseCallback ->
            callback.callback("{\"name\":\"readyIsFinsh\"}")
        }

        // 打开登录
        webView?.registerHandler("login") { data: Any?, callback: WVJBResponseCallback? ->
            val intent = Intent(BaseActivity.getBaseActivity(), TraderLoginActivity::class.java)

            // Inside IPOActivity the login type depends on the current sessions. Elsewhere the
            // login screen always opens with showType 1 and loginType 0.
            if (activity is IPOActivity) {
                if (Global.isStockLogin || Global.isUnifiedLogin || Global.isLogin) {
                    // Logged in generally but not to stocks: the login screen opens from
                    // PersonalActivity with loginType 2.
                    if (!Global.isStockLogin && Global.isLogin) {
                        intent.putExtra("from", "PersonalActivity")
                        intent.putExtra("showType", 1)
                        intent.putExtra("loginType", 2)
                        startActivity(intent)
                    } else if (Global.isStockLogin && Global.isMoniAccount_stock) {
                        // A stock session with isMoniAccount_stock set first shows a dialog whose
                        // bottom text routes to /shell/OpenAccountActivity. A stock session
                        // without that flag opens nothing.
                        AccessBottomTextDialog.getInstance().build(context)
                            .title(getString(R.string.conditionorder_remind11))
                            .message(getString(R.string.accounts_from_moni_login_shipan))
                            .setBottomTextShowListener(
                                getString(R.string.no_shipan_accounts), getString(R.string.tab2fragment_loginpage_goopenaccount),
                                R.color._336fff_336fff,
                                { ARouter.getInstance().build("/shell/OpenAccountActivity").navigation() }
                            )
                            .setCancelBtnListener {}
                            .setConfirmBtnListener {
                                // Confirming ends the stock session and clears its saved
                                // keep-login info before the login screen opens.
                                StockTraderDataFeedFactory.getInstances(context).loginOut()
                                AutoLoginUtils.saveStockKeepLoginInfo(null)

                                // Uses loginType 2 when the general session still exists after the
                                // stock logout, and loginType 0 when only the stock session
                                // existed.
                                if (Global.isLogin) {
                                    intent.putExtra("from", "PersonalActivity")
                                    intent.putExtra("showType", 1)
                                    intent.putExtra("loginType", 2)
                                }else {
                                    //只有股票登录
                                    intent.putExtra("from", "PersonalActivityTwoStock")
                                    intent.putExtra("showType", 1)
                                    intent.putExtra("loginType", 0)
                                }

                                startActivity(intent)
                            }
                            .show()
                    }
                } else {
                    //什么都没有登录 点击登录 进入股票登录
                    intent.putExtra("from", "PersonalActivityTwoStock")
                    intent.putExtra("showType", 1)
                    intent.putExtra("loginType", 0)
                    startActivity(intent)
                }
            } else {
                intent.putExtra("showType", 1)
                intent.putExtra("loginType", 0)
                startActivity(intent)
            }
        }

        // 打开浏览器
        webView?.registerHandler("openBrowser") { data: Any?, callback: WVJBResponseCallback? ->
            if (data != null) {
                // Reads link and title from a JSON payload; missing fields become empty strings
                // through optString. The link gets the common parameters appended before
                // CommonWebviewActivity opens.
                val json = JSONObject(data.toString())
                val link = json.optString("link")
                val title = json.optString("title")
                val intent = Intent(context, CommonWebviewActivity::class.java)
                if (context != null) {
                    intent.putExtra(URL_KEY, H5Util.addCommonParasToUrl(link, requireContext()))
                    intent.putExtra(KEY_TITLE, title)
                }
                ActivityUtils.navigateTo(intent)
            }
        }

        // 显示提示框
        webView?.registerHandler("tipsProp") { data: Any?, callback: WVJBResponseCallback? ->
            if (data != null) {
                // content arrives URL-encoded and is decoded as UTF-8 before being rendered as
                // HTML. The bridge callback fires with null only when the single button is
                // pressed, so the page can wait for the dialog to be dismissed.
                val json = JSONObject(data.toString())
                val title = json.optString("title")
                val content = json.optString("content")
                val btn = json.optString("btn")
                AccessDialog.getInstance()
                        .build(context)
                        .title(title)
                        .messageHtml(URLDecoder.decode(content, "UTF-8"))
                        .singleBtn(btn)
                        .setConfirmBtnListener {
                            callback?.callback(null)
                        }
                        .show()
            }
        }

        // 显示提示框
        webView?.registerHandler("tipsRichTextProp") { data: Any?, callback: WVJBResponseCallback? ->
            if (data != null) {
                // Uses the same title and content contract as tipsProp, but shows CaiwuDialog and
                // sends no response back to the page.
                val json = JSONObject(data.toString())
                val title = json.optString("title")
                val content = json.optString("content")
                CaiwuDialog.showCaiwuDialog(this@AgentWebViewFragment, {}).setData(title,
                        URLDecoder.decode(content, "UTF-8"))

            }
        }

        // 是否允许刷新
        webView?.registerHandler("canRefresh") { data: Any?, callback: WVJBResponseCallback? ->
            if (data != null) {
                val json = JSONObject(data.toString())
                // Only the exact string "true" allows refresh; any other or missing value blocks
                // it. The value is stored even while enableRefresh is false, and loadUrl and
                // onBackPressed reset it to true.
                canRefresh = json.optString("canRefresh") == "true"
                if (enableRefresh) {
                    getRefreshLayout().isEnableRefresh = canRefresh
                }
            }
        }

        // 跳转行情页面
        webView?.registerHandler("toContractDetail") { data: Any?, callback: WVJBResponseCallback? ->
            if (data != null) {
                // The three fields look up a ContractInfo. A DEFAUTE market type shows only a
                // toast and launches nothing.
                val json = JSONObject(data.toString())
                val commodityNo = json.optString("commodityNo")
                val commodityCategory = json.optString("commodityType")
                val exchangeName = json.optString("exchangeNo")

                val info: ContractInfo? = MarketUtils.getContractInfo(commodityCategory, exchangeName, commodityNo)

                if (MarketUtils.getType(info) == MarketTpye.DEFAUTE) {
                    ToastUtil.showShort(R.string.error_shangpinweikaifang)
                } else {
                    // Replaces the shared Global contract list with this single contract at index
                    // 0, then launches ContractDetail3Activity with PARA_NO_LOGIN set to true.
                    Global.gContractInfoList.clear()
                    Global.gContractInfoIndex = 0
                    Global.gContractInfoList.add(info)
                    val params = ArrayMap<String, Any>()
                    params["PARA_NO_LOGIN"] = true
                    launchActivity(this@AgentWebViewFragment, "/shell/ContractDetail3Activity", params) {}
                }
            }
        }

        registerJs?.invoke(webView)
    }

    /**
     * Receives page titles, except the titles of network-failure pages, which onReceivedTitle
     * filters out.
     */
    interface OnReceiveTitleListener {
        fun onReceiveTitle(title: String?)
    }

    var onReceiveTitleListener: OnReceiveTitleListener? = null

    private val mWebChromeClient: WebChromeClient = object : WebChromeClient() {
        override fun onReceivedTitle(view: WebView, title: String?) {
            super.onReceivedTitle(view, title)
            // Titles equal to a network-failure page title, in Chinese or English, are dropped so
            // that error text never reaches the listener.
            if (listOf("网络无连接", "网络无法连接", "网络无法打开", "网页无法打开", "Webpage not available").any { it == title }) {
                return
            }
            onReceiveTitleListener?.onReceiveTitle(title)
        }

        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
            // Above 90% progress the loading cover is cleared early, but only while it is still
            // the current cover, so an error cover shown meanwhile is not replaced.
            if (newProgress > 90 && !showCover) {
                if (baseLoadService?.currentCallback == LoadingCallback::class.java) {
                    baseLoadService?.showSuccess()
                }
            }
        }
    }

    /**
     * Handles the wvjbscheme bridge URLs: the bridge-loaded marker injects the bridge script, and
     * the queued-message marker flushes pending messages. Every wvjbscheme URL returns true so the
     * WebView never navigates to it; any other URL returns false and loads normally.
     */
    private fun adaptJsBridge(url: String): Boolean {
        if (url.startsWith("wvjbscheme")) {
            if (url.indexOf("__BRIDGE_LOADED__") > 0) {
                webView?.injectJavascriptFile()
            } else if (url.indexOf("__WVJB_QUEUE_MESSAGE__") > 0) {
                webView?.flushMessageQueue()
            }
            return true
        }

        return false
    }

    protected open fun getAgentWebParentId(): Int {
        return R.id.container
    }

    /**
     * Sets zd_port=app and zd_version to the app version name for the host of the URL stored in
     * arguments. Because only that argument is read, loadUrl stores its URL there first.
     */
    protected fun addCookies() {
        var url = arguments?.getString (URL_KEY) ?: ""
        if(TextUtils.isEmpty(url)) url = ""
        AgentWebConfig.syncCookie(
            H5Util.getHost(url),
            "zd_port=app"
        )
        AgentWebConfig.syncCookie(
            H5Util.getHost(url),
            "zd_version=" + CommonUtils.getVersionName()
        )
    }

    /**
     * canRefresh is the page's request, set through the canRefresh bridge handler, and
     * enableRefresh is the host's switch. Pull-to-refresh follows canRefresh only while
     * enableRefresh is true.
     */
    var canRefresh = true
    var enableRefresh = true

    /**
     * Does nothing while the fragment is detached. The URL is written to arguments before
     * addCookies so the cookies target its host, then it is loaded with the common parameters
     * appended. canRefresh is reset to true so a block set by the earlier page does not carry
     * over.
     */
    fun loadUrl(url: String?) {
        val context = context ?: return
        arguments?.putString(URL_KEY, url)
        addCookies()
        mAgentWeb?.urlLoader?.loadUrl(H5Util.addCommonParasToUrl(url, context))
        if (!canRefresh) {
            canRefresh = true
            if (enableRefresh) {
                getRefreshLayout().isEnableRefresh = canRefresh
            }
        }
    }

    /**
     * Both shouldOverrideUrlLoading overloads, the request-based one and the string-based one,
     * send bridge URLs to adaptJsBridge before delegating to the default handling.
     */
    protected open fun getMiddlewareWebClient(): MiddlewareWebClientBase? {
        return object : MiddlewareWebClientBase() {
            override fun shouldOverrideUrlLoading(
                view: WebView,
                request: WebResourceRequest?
            ): Boolean {
                if (adaptJsBridge(request?.url?.toString() ?: "")) {
                    return true
                }
                return super.shouldOverrideUrlLoading(view, request)
            }

            override fun shouldOverrideUrlLoading(view: WebView?, url: String): Boolean {
                if (adaptJsBridge(url)) {
                    return true
                }
                return super.shouldOverrideUrlLoading(view, url)
            }

            /**
             * Clears the loading cover when the page finishes, which also covers pages whose
             * progress never passes 90.
             */
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                if (!showCover) {
                    if (baseLoadService?.currentCallback == LoadingCallback::class.java) {
                        baseLoadService?.showSuccess()
                    }
                    ConnectionUtils.isNetworkAvailable(context)
                }
            }

            override fun onReceivedError(
                webView: WebView?,
                webResourceRequest: WebResourceRequest?,
                webResourceError: WebResourceError?
            ) {
                // Only main-frame failures show the error cover. Failed sub-resources leave the
                // page visible.
                if (webResourceRequest != null && webResourceRequest.isForMainFrame) {
                    if (!showCover) {
                        baseLoadService?.showCallback(ErrorCallback::class.java)
                    }
                }
            }
        }
    }

    /**
     * Empty middleware, so the chrome callbacks stay unchanged.
     */
    protected fun getMiddlewareWebChrome(): MiddlewareWebChromeBase? {
        return object : MiddlewareWebChromeBase() {

        }
    }

    /**
     * Overridable starting URL; it is empty when the arguments hold no URL.
     */
    open fun getUrl(): String? {
        return arguments?.getString(URL_KEY) ?: ""
    }

    /**
     * The web lifecycle resumes before the base fragment's onResume, and onPause below pauses it
     * before the base onPause.
     */
    override fun onResume() {
        mAgentWeb?.webLifeCycle?.onResume()
        super.onResume()
    }


    override fun onPause() {
        mAgentWeb?.webLifeCycle?.onPause()
        super.onPause()
    }

    /**
     * Returns false when AgentWeb has not been created, which leaves the key to the caller.
     */
    fun onFragmentKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return mAgentWeb?.handleKeyEvent(keyCode, event) ?: false
    }


    /**
     * The web view is destroyed before the view hierarchy goes. binding is cleared last, after
     * which getRefreshLayout throws.
     */
    override fun onDestroyView() {
        mAgentWeb?.webLifeCycle?.onDestroy()
        super.onDestroyView()
        binding = null
    }

    /**
     * bindAgentWebSupport stores the AgentWeb instance so setDownloader can read mAgentWeb. The
     * downloadListener that AgentWeb passes in is ignored and replaced by an
     * AgentWebDownloadListener.
     */
    fun getSettings(): IAgentWebSettings<*> {
        return object : AbsAgentWebSettings() {
            protected override fun bindAgentWebSupport(agentWeb: AgentWeb) {
                mAgentWeb = agentWeb
            }

            override fun setDownloader(
                webView: WebView,
                downloadListener: DownloadListener?
            ): WebListenerManager {
                return super.setDownloader(
                    webView,
                    AgentWebDownloadListener(
                        webView,
                        this@AgentWebViewFragment,
                        activity,
                        mAgentWeb.permissionInterceptor
                    )
                )
            }
        }
    }

    /**
     * When the web history allows it, goes back one page, lifts any page refresh block and returns
     * true. Otherwise it finishes the hosting activity and returns false.
     */
    fun onBackPressed(): Boolean {
        if (webView?.canGoBack() == true) {
            webView?.goBack()
            if (!canRefresh) {
                canRefresh = true
                if (enableRefresh) {
                    getRefreshLayout().isEnableRefresh = canRefresh
                }
            }
            return true
        }
        activity?.finish()
        return false
    }

    companion object {
        /**
         * URL_KEY is read by getUrl and addCookies and rewritten by loadUrl. It is also the extra
         * key for the URL sent to CommonWebviewActivity.
         */
        const val URL_KEY = "url_key"
        const val KEY_TITLE = "key_title"
        const val FROM_TYPE = "from_type"

        /**
         * A null args bundle leaves arguments unset. getUrl then returns an empty string, and
         * loadUrl cannot store a URL.
         */
        fun getInstance(args: Bundle?): AgentWebViewFragment {
            val fragment = AgentWebViewFragment()
            if (args != null) {
                fragment.arguments = args
            }
            return fragment
        }
    }
}
