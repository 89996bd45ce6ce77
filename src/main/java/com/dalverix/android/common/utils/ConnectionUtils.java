/*
 * Queries ConnectivityManager's active network. isNetworkAvailable needs a network that is fully
 * connected, while isNetworkConnected also accepts one still connecting. checkNet uses the
 * stricter check and shows a short toast when it fails; a null context or missing service counts
 * as no network.
 */
package com.dalverix.android.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dalverix.android.common.R;

/**
 * 网络连接判断
 */
public class ConnectionUtils {

    /**
     * 是否有可用的网络（已连接）
     */
    public static boolean isNetworkAvailable(Context context) {
        if (context == null) return false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) return false;
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * 是否有网络连接（连接中或已连接）
     */
    public static boolean isNetworkConnected(Context context) {
        if (context == null) return false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) return false;
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnectedOrConnecting();
    }

    /**
     * 检查网络，没有网络时提示
     */
    public static boolean checkNet(Context context) {
        // A network that is still connecting counts as unavailable here.
        boolean ok = isNetworkAvailable(context);
        if (!ok) {
            ToastUtil.showShort(R.string.network_unavailable);
        }
        return ok;
    }
}
