/*
 * Wraps MMKV as a multi-process key-value store that stands in for SharedPreferences. Callers run
 * init once before any other method. They may then call transfer, which copies the old
 * SharedPreferences entries with the same file name into MMKV and empties them. The plain methods
 * each open the FILE_NAME instance and pick a typed setter or getter from the runtime type of the
 * value or default. The encrypted pair opens a separate SECURE_FILE_NAME instance keyed by a
 * string from SecureAesGcmUtil, and logs and swallows any exception.
 */
package com.dalverix.android.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.dalverix.android.mmkv.StringFog;
import com.tencent.mmkv.MMKV;

public class SharePrefUtil {

    public static final String FILE_NAME = StringFog.decrypt("", "");

    public static final String SECURE_FILE_NAME = StringFog.decrypt("", "");

    public static void init(Context context) {
        MMKV.initialize(context);

    }

    //将SharedPreferences移动到MMKV中来。
    public static void transfer(Context context) {
        MMKV mmkv = MMKV.mmkvWithID(FILE_NAME, MMKV.MULTI_PROCESS_MODE);
        SharedPreferences oldMan = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        // Importing before the clear below ensures the entries are copied before the source is
        // emptied; apply then clears asynchronously.
        mmkv.importFromSharedPreferences(oldMan);
        //清空SharedPreferences里面所有的数据
        oldMan.edit().clear().apply();
    }

    public static void put(Context context, String key, Object object) {
        MMKV mmkv = MMKV.mmkvWithID(FILE_NAME, MMKV.MULTI_PROCESS_MODE);
        // Null carries no type to dispatch on, so it always goes through the string setter.
        if (object == null) {
            mmkv.putString(key, null);
            return;
        }
        if (object instanceof String) {
            String s = (String) object;
            mmkv.putString(key, s);
        } else if (object instanceof Integer) {
            int i = (Integer) object;
            mmkv.putInt(key, i);
        } else if (object instanceof Boolean) {
            boolean b = (Boolean) object;
            mmkv.putBoolean(key, b);
        } else if (object instanceof Float) {
            float f = (Float) object;
            mmkv.putFloat(key, f);
        } else if (object instanceof Long) {
            long l = (Long) object;
            mmkv.putLong(key, l);
        } else {
            // Any other type, for example a Double 2.5, is saved as its text "2.5", so reading it
            // back needs a String default.
            mmkv.putString(key, object.toString());
        }
    }

    public static Object get(Context context, String key, Object defaultObject) {
        MMKV mmkv = MMKV.mmkvWithID(FILE_NAME, MMKV.MULTI_PROCESS_MODE);
        // The default's runtime type chooses the decoder; for example get(ctx, "n", 0) reads an
        // int and returns 0 when the key is absent.
        if (defaultObject instanceof String) {
            String s = (String) defaultObject;
            return mmkv.decodeString(key, s);
        } else if (defaultObject instanceof Integer) {
            int f = (Integer) defaultObject;
            return mmkv.decodeInt(key, f);
        } else if (defaultObject instanceof Boolean) {
            boolean f = (Boolean) defaultObject;
            return mmkv.decodeBool(key, f);
        } else if (defaultObject instanceof Float) {
            float f = (Float) defaultObject;
            return mmkv.decodeFloat(key, f);
        } else if (defaultObject instanceof Long) {
            long f = (Long) defaultObject;
            return mmkv.decodeLong(key, f);
        }
        // A null default or an unlisted type such as Double returns null without reading the
        // store.
        return null;
    }

    public static String get(Context context, String key) {
        MMKV mmkv = MMKV.mmkvWithID(FILE_NAME, MMKV.MULTI_PROCESS_MODE);
        return mmkv.decodeString(key);
    }

    public static Boolean getBoolean(Context context, String key) {
        MMKV mmkv = MMKV.mmkvWithID(FILE_NAME, MMKV.MULTI_PROCESS_MODE);
        return mmkv.decodeBool(key);
    }

    // key不存在是默认值
    public static Boolean getBoolean(Context context, String key, boolean defaultTrue) {
        MMKV mmkv = MMKV.mmkvWithID(FILE_NAME, MMKV.MULTI_PROCESS_MODE);
        return mmkv.decodeBool(key, defaultTrue);
    }

    public static void remove(Context context, String key) {
        MMKV mmkv = MMKV.mmkvWithID(FILE_NAME, MMKV.MULTI_PROCESS_MODE);
        mmkv.remove(key);
    }

    public static void putEncryptedData(String key, String data) {
        try {
            // The key is fetched on every call, so writes and reads reach the same encrypted data
            // only while it returns the same string.
            String cryptKey = SecureAesGcmUtil.getMMKVencryptStrigng();
            MMKV mmkv = MMKV.mmkvWithID(SECURE_FILE_NAME, MMKV.MULTI_PROCESS_MODE, cryptKey);
            mmkv.encode(key, data);
        } catch (Exception e) {
            // Failures are only logged, so the caller cannot tell that the write did not happen.
            Log.e(StringFog.decrypt("", ""), StringFog.decrypt("", "") + e.getMessage(), e);
        }

    }

    public static String getEncryptedData(String key) {
        try {
            String cryptKey = SecureAesGcmUtil.getMMKVencryptStrigng();
            MMKV mmkv = MMKV.mmkvWithID(SECURE_FILE_NAME, MMKV.MULTI_PROCESS_MODE, cryptKey);
            return mmkv.decodeString(key);
        } catch (Exception e) {
            Log.e(StringFog.decrypt("", ""),
                    StringFog.decrypt("", "") + e.getMessage());
            // This null cannot be told apart from a missing key.
            return null;
        }
    }
}
