/*
 * Classifies a device as a tablet from its configured screen-size bucket.
 */
package com.dalverix.android.common.utils;

import android.content.Context;
import android.content.res.Configuration;

/**
 * 屏幕尺寸相关
 */
public class ScreenSizeUtil {

    /**
     * 是否平板：屏幕尺寸属于 LARGE 及以上
     */
    public static boolean isPad(Context context) {
        // The mask isolates the size bucket, whose constants rise from small to xlarge, so large
        // and xlarge pass while an undefined size (0) fails.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
