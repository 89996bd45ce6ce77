/*
 * Initialises Fresco at most once and loads a URL into a SimpleDraweeView.
 */
package com.dalverix.android.common.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.drawee.backends.pipeline.Fresco;

/**
 * Fresco 图片加载
 */
public class FrescoUtils {

    public static void initialize(Context context) {
        // The guard makes repeated calls harmless, since Fresco must be initialised before any
        // drawee view loads.
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(context);
        }
    }

    /**
     * 显示网络图片
     */
    public static void showThumb(SimpleDraweeView view, String url) {
        // A null view or empty URL returns early, leaving whatever image the view already shows.
        if (view == null || TextUtils.isEmpty(url)) return;
        view.setImageURI(Uri.parse(url));
    }
}
