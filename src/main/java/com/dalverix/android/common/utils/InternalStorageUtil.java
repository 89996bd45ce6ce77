/*
 * Reads and writes UTF-8 text files in the app's private files directory. Each method resolves its
 * Context through ctx(), falling back to the GlobalBaseApp instance when none is passed. read and
 * write open and close their own streams and turn any failure into a logged null or false.
 */
package com.dalverix.android.common.utils;

import android.content.Context;

import com.dalverix.android.common.base.GlobalBaseApp;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 应用内部存储（/data/data/包名/files）读写
 */
public class InternalStorageUtil {

    private static Context ctx(Context context) {
        // Lets callers without a Context pass null; the fallback requires GlobalBaseApp to have
        // been created.
        return context != null ? context : GlobalBaseApp.getInstance();
    }

    /**
     * 内部存储中是否有该文件
     */
    public static boolean isFileExists(String fileName) {
        // Always uses the application instance, because no Context parameter is taken.
        File file = new File(ctx(null).getFilesDir(), fileName);
        return file.exists();
    }

    /**
     * 读出文件全部内容（UTF-8），失败时返回 null
     */
    public static String read(Context context, String fileName) {
        // A missing file makes openFileInput throw FileNotFoundException, which is caught like any
        // other error, so null means either absent or unreadable.
        try (FileInputStream in = ctx(context).openFileInput(fileName)) {
            return readAll(in);
        } catch (Exception e) {
            LogUtils.e("InternalStorageUtil", "read " + fileName + " " + e);
            return null;
        }
    }

    /**
     * 读出流的全部内容（UTF-8）
     */
    public static String readAll(InputStream in) throws IOException {
        // The caller owns the stream and must close it. Bytes are collected in 4096-byte chunks
        // and decoded once at the end, so a multi-byte character split between chunks still
        // decodes correctly.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int len;
        while ((len = in.read(buf)) != -1) {
            out.write(buf, 0, len);
        }
        return out.toString("UTF-8");
    }

    /**
     * 覆盖写入文件
     */
    public static boolean write(Context context, String fileName, String content) {
        // MODE_PRIVATE truncates any existing file, so the content replaces it rather than
        // appending.
        try (FileOutputStream out = ctx(context).openFileOutput(fileName, Context.MODE_PRIVATE)) {
            // A null content throws here and is reported as false.
            out.write(content.getBytes("UTF-8"));
            return true;
        } catch (Exception e) {
            LogUtils.e("InternalStorageUtil", "write " + fileName + " " + e);
            return false;
        }
    }
}
