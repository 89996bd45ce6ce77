/*
 * Checks for Huawei or Honor devices by comparing Build.MANUFACTURER or Build.BRAND, ignoring
 * case, against both vendor names; a match in either field is enough.
 */
package com.dalverix.android.common.utils;

import android.os.Build;
import android.text.TextUtils;

/**
 * 判断手机 ROM
 */
public class AndroidRomUtil {

    /**
     * 是否华为 EMUI（华为/荣耀）
     */
    public static boolean isEmui() {
        String manufacturer = Build.MANUFACTURER;
        String brand = Build.BRAND;
        return (!TextUtils.isEmpty(manufacturer) && (manufacturer.equalsIgnoreCase("HUAWEI") || manufacturer.equalsIgnoreCase("HONOR")))
                || (!TextUtils.isEmpty(brand) && (brand.equalsIgnoreCase("HUAWEI") || brand.equalsIgnoreCase("HONOR")));
    }
}
