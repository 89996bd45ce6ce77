/*
 * Top-level helpers build an ARouter postcard from a path and a map of parameters, then navigate
 * with an Activity as context when one exists. Each overload calls navigate before it runs its
 * callback.
 */
@file:JvmName("LaunchActivityKt")

package com.drateren.arouter

import android.app.Activity
import android.content.Context
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.launcher.ARouter

/**
 * 按 ARouter 路径打开页面，params 逐项放入 extras；callback 在发出跳转后调用。
 */
fun launchActivity(path: String, params: Map<String, Any?>?, callback: (() -> Unit)? = null) {
    navigate(null, path, params)
    // Runs as soon as navigate returns.
    callback?.invoke()
}

fun launchActivity(activity: Activity?, path: String, params: Map<String, Any?>?, callback: (() -> Unit)? = null) {
    navigate(activity, path, params)
    callback?.invoke()
}

fun launchActivity(fragment: Fragment?, path: String, params: Map<String, Any?>?, callback: (() -> Unit)? = null) {
    // A null or detached fragment gives a null activity, so navigate falls back to the call
    // without a context.
    navigate(fragment?.activity, path, params)
    callback?.invoke()
}

private fun navigate(context: Context?, path: String, params: Map<String, Any?>?) {
    val postcard: Postcard = ARouter.getInstance().build(path)
    params?.forEach { (key, value) ->
        when (value) {
            // A null value is skipped, so its key is absent from the extras. Any type other than
            // Boolean, Int and String is sent as text, so a Long 5 arrives as the String "5".
            null -> {}
            is Boolean -> postcard.withBoolean(key, value)
            is Int -> postcard.withInt(key, value)
            is String -> postcard.withString(key, value)
            else -> postcard.withString(key, value.toString())
        }
    }
    if (context != null) {
        postcard.navigation(context)
    } else {
        postcard.navigation()
    }
}
