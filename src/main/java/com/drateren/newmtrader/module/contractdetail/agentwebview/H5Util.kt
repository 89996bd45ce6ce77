/*
 * Adds the shared parameters language, theme and version to web page URLs, either only where
 * missing or overwriting existing ones. Both paths go through replaceOrAppendQueryValue, which
 * rebuilds the query one parameter at a time. getHost reduces a URL to scheme, host and port.
 */
package com.drateren.newmtrader.module.contractdetail.agentwebview

import android.content.Context
import android.net.Uri
import com.dalverix.android.common.base.Global
import com.dalverix.android.common.language.LanguagesManager
import java.util.Locale

/**
 * 网页地址工具：给 H5 页面带上公共参数（语言、主题、版本），替换/追加查询参数，取站点根地址。
 */
object H5Util {

    /** 公共参数：language（cn / en）、theme（Global.gThemeSelectValue）、version（Global.VERSION_NAME） */
    private fun commonParas(context: Context?): Map<String, String> {
        // English only when the app language equals Locale.US; any other language, or a null
        // context, gives "cn".
        val en = context != null && LanguagesManager.equalsLanguage(LanguagesManager.getAppLanguage(context), Locale.US)
        return linkedMapOf(
            "language" to if (en) "en" else "cn",
            "theme" to Global.gThemeSelectValue.toString(),
            "version" to (Global.VERSION_NAME ?: "")
        )
    }

    /** 追加公共参数（地址里已有的同名参数保留原值） */
    @JvmStatic
    fun addCommonParasToUrl(url: String?, context: Context?): String {
        var result = url ?: return ""
        val uri = Uri.parse(result)
        for ((key, value) in commonParas(context)) {
            // Presence is checked on the URL as passed in, so a parameter appended in an earlier
            // iteration does not affect this check.
            if (uri.getQueryParameter(key) == null) {
                result = replaceOrAppendQueryValue(result, key, value)
            }
        }
        return result
    }

    /** 公共参数一律以当前值覆盖 */
    @JvmStatic
    fun overriderOrAddCommonParas(url: String?, context: Context?): String {
        var result = url ?: return ""
        for ((key, value) in commonParas(context)) {
            result = replaceOrAppendQueryValue(result, key, value)
        }
        return result
    }

    /** 有该参数则替换其值，否则追加 */
    @JvmStatic
    fun replaceOrAppendQueryValue(url: String?, key: String, value: String?): String {
        val source = url ?: return ""
        val uri = Uri.parse(source)
        // The query is cleared and rebuilt in its original name order. Other names keep all their
        // values, but a repeated target key collapses to one value. Example: a=1&a=2&b=3 with key
        // a and value 9 gives a=9&b=3, and a null value is written as empty.
        val builder = uri.buildUpon().clearQuery()
        var replaced = false
        for (name in uri.queryParameterNames) {
            if (name == key) {
                builder.appendQueryParameter(key, value ?: "")
                replaced = true
            } else {
                for (v in uri.getQueryParameters(name)) builder.appendQueryParameter(name, v)
            }
        }
        if (!replaced) builder.appendQueryParameter(key, value ?: "")
        return builder.build().toString()
    }

    /** scheme://host[:port]，用于同步 Cookie */
    @JvmStatic
    fun getHost(url: String?): String {
        val uri = Uri.parse(url ?: return "")
        val port = if (uri.port > 0) ":" + uri.port else ""
        return (uri.scheme ?: "http") + "://" + (uri.host ?: "") + port
    }
}
