/*
 * Shows a web page in a ProgressWebView inside a fragment. getInstance stores the URL in the
 * arguments bundle, and when the base class calls init, initView reads the URL back, configures
 * the view's settings and loads the page. A global flag, when set, makes the next fragment that
 * initializes clear the web cache and then reset the flag.
 */
package com.dalverix.android.service.mvvm.view.fragment

import android.os.Bundle
import android.view.View
import android.webkit.WebSettings
import com.dalverix.android.common.base.BaseFragment
import com.dalverix.android.common.base.Global
import com.dalverix.android.common.view.ProgressWebView
import com.dalverix.android.service.R

class GeneralWebViewFragment : BaseFragment() {

    /**
     * Assigned only in initView, so it stays null until init has run.
     */
    var webView: ProgressWebView? =
        null//用于显示网页的控件
    var enableRefresh: Boolean = true//是否启用刷新功能
    override fun layoutId(): Int {
        return R.layout.app_fragment_general_web_view
    }

    override fun init(view: View, savedInstanceState: Bundle?) {
        super.init(view, savedInstanceState)
        initView()
    }

    //初始化显示UI
    private fun initView() {
        //网页链接
        val weburl: String? = this.arguments?.getString(URL_KEY)
        webView = view?.findViewById(com.dalverix.android.common.R.id.progresswebview)
        // The !! expects the inflated layout to contain the progresswebview id, or it throws a
        // NullPointerException here.
        webView!!.run {
            val settings = settings
            settings.javaScriptEnabled = true
            settings.javaScriptCanOpenWindowsAutomatically = true
            settings.allowFileAccess = true
            settings.allowContentAccess = true
            settings.builtInZoomControls = true
            settings.displayZoomControls = false
            settings.setSupportZoom(true)
            settings.domStorageEnabled = true
            settings.useWideViewPort = true
            settings.loadWithOverviewMode = true
            settings.defaultTextEncodingName = "UTF-8"
            settings.blockNetworkImage = false // 是否阻止网络图像
            settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            // File-scheme pages still may not read other files or cross-origin content, even
            // though allowFileAccess above is on.
            settings.allowFileAccessFromFileURLs = false
            settings.allowUniversalAccessFromFileURLs = false
            setLayerType(View.LAYER_TYPE_HARDWARE, null)
            // Because the flag is reset right away, only the first fragment initialized after it
            // is set clears the cache, and passing true also removes files on disk.
            if (Global.gClearWebCache) {
                clearCache(true)
                Global.gClearWebCache = false
            }
        }
        // With no URL argument the view is still configured but stays empty.
        if (weburl != null) {
            //默认查看
            webView!!.loadUrl(weburl)
        }
    }

    companion object {
        const val URL_KEY = "url_key"
        /**
         * The URL goes into arguments rather than a field, so Android restores it when it
         * recreates the fragment.
         */
        fun getInstance(url: String): GeneralWebViewFragment {
            val generalWebViewFragment = GeneralWebViewFragment()
            val bundle = Bundle()
            bundle.putString(URL_KEY, url)
            generalWebViewFragment.arguments = bundle
            return generalWebViewFragment
        }
    }

}
