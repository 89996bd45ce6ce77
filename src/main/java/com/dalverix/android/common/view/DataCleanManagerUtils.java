/*
 * Measures and empties the app's internal cache directory, and also its external cache directory
 * when external storage is mounted. Sizes are summed recursively over files and formatted as a
 * two-decimal KB, MB or GB string. Clearing deletes the contents recursively but keeps both cache
 * directories themselves.
 */
package com.dalverix.android.common.view;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

/**
 * 应用缓存的统计与清理（内部缓存目录和外部缓存目录）
 */
public class DataCleanManagerUtils {

    /**
     * 缓存总大小，如 "1.25MB"
     */
    public static String getTotalCacheSize(Context context) {
        long size = getFolderSize(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            size += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(size);
    }

    /**
     * 清空缓存目录
     */
    public static void clearAllCache(Context context) {
        deleteDir(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteDir(context.getExternalCacheDir());
        }
    }

    /** 删除目录下的全部内容（目录本身保留） */
    private static void deleteDir(File dir) {
        if (dir == null || !dir.isDirectory()) return;
        File[] children = dir.listFiles();
        if (children == null) return;
        for (File child : children) {
            if (child.isDirectory()) {
                deleteDir(child);
            }
            // Runs after the recursive call so a directory is already empty when it is deleted;
            // the boolean result of delete is ignored.
            child.delete();
        }
    }

    private static long getFolderSize(File file) {
        // A null directory (getExternalCacheDir can return null) or a missing path counts as zero
        // bytes.
        if (file == null || !file.exists()) return 0;
        if (file.isFile()) return file.length();
        long size = 0;
        File[] list = file.listFiles();
        if (list != null) {
            for (File f : list) size += getFolderSize(f);
        }
        return size;
    }

    private static String getFormatSize(double size) {
        double kb = size / 1024;
        // Below 1024 bytes the result is "0KB"; otherwise the first unit under 1024 is used, so
        // 1,310,720 bytes is 1280KB and is shown as 1.25MB.
        if (kb < 1) return "0KB";
        double mb = kb / 1024;
        if (mb < 1) return new BigDecimal(kb).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
        double gb = mb / 1024;
        if (gb < 1) return new BigDecimal(mb).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
        return new BigDecimal(gb).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
    }
}
