/*
 * Passes each download link from a web page to whichever app handles an ACTION_VIEW of that URL;
 * no file is fetched here. The context is the given activity, else the fragment's activity.
 * Nothing happens without a context, with a null or empty URL, or when no app resolves the intent.
 */
package com.drateren.newmtrader.module.contractdetail.agentwebview

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.webkit.DownloadListener
import android.webkit.WebView
import androidx.fragment.app.Fragment
import com.just.agentweb.PermissionInterceptor

/**
 * 网页里的下载链接：交给系统（浏览器/下载器）处理。
 */
class AgentWebDownloadListener(
    private val webView: WebView?,
    private val fragment: Fragment?,
    private val activity: Activity?,
    private val permissionInterceptor: PermissionInterceptor?
) : DownloadListener {

    override fun onDownloadStart(
        url: String?,
        userAgent: String?,
        contentDisposition: String?,
        mimetype: String?,
        contentLength: Long
    ) {
        val context = activity ?: fragment?.activity ?: return
        if (url.isNullOrEmpty()) return
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        // NEW_TASK lets the intent start even when the context is not the top activity's task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // Checking resolveActivity first avoids an ActivityNotFoundException when no app can open
        // the URL.
        if (intent.resolveActivity(context.packageManager) != null) {
            context.startActivity(intent)
        }
    }
}
