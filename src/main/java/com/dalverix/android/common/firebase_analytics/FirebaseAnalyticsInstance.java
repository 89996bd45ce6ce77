/*
 * Turns analytics events into log lines, but only after init has been given a non-null Context;
 * before that every logEvent returns quietly. Each line is the event name followed by key=value
 * pairs from the bundle.
 */
package com.dalverix.android.common.firebase_analytics;

import android.content.Context;
import android.os.Bundle;

import com.dalverix.android.common.utils.LogUtils;

/**
 * 埋点统计。这里不接第三方统计服务，事件只记日志（tag "Analytics"）。
 */
public class FirebaseAnalyticsInstance {

    private static boolean initialized;

    public static void init(Context context) {
        // Calling init again with null turns logging back off.
        initialized = context != null;
    }

    public static void logEvent(String event) {
        logEvent(event, null);
    }

    public static void logEvent(String event, Bundle bundle) {
        if (!initialized) {
            return;
        }
        StringBuilder sb = new StringBuilder(event);
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                sb.append(' ').append(key).append('=').append(bundle.get(key));
            }
        }
        LogUtils.i("Analytics", sb.toString());
    }
}
