// Stand-in for MMKV (com.tencent.mmkv), whose native library does not load on the JVM/Robolectric: a key-value store
// per ID kept in the app's SharedPreferences ("mmkv_" + ID). With a crypt key, string values are stored AES-encrypted
// (AES/CFB, key = the crypt key's UTF-8 bytes cut or zero-padded to 16, random IV per value).
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class MMKV {
    public static final int SINGLE_PROCESS_MODE = 1;
    public static final int MULTI_PROCESS_MODE = 2;

    private static final String DEFAULT_ID = "mmkv.default";
    private static Context sContext;
    private static final Map<String, MMKV> sInstances = new HashMap<>();

    private final SharedPreferences mPrefs;
    private final SecretKeySpec mKey;

    private MMKV(SharedPreferences prefs, String cryptKey) {
        mPrefs = prefs;
        if (cryptKey == null || cryptKey.isEmpty()) {
            mKey = null;
        } else {
            mKey = new SecretKeySpec(Arrays.copyOf(cryptKey.getBytes(StandardCharsets.UTF_8), 16), "AES");
        }
    }

    /** 必须先调用；返回存储根目录 */
    public static String initialize(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return sContext.getFilesDir().getAbsolutePath() + "/mmkv";
    }

    public static MMKV mmkvWithID(String mmapID, int mode) {
        return mmkvWithID(mmapID, mode, null);
    }

    /** 同一 ID 返回同一实例；ID 为空时用默认 ID */
    public static MMKV mmkvWithID(String mmapID, int mode, String cryptKey) {
        if (sContext == null) {
            throw new IllegalStateException("You should Call MMKV.initialize() first.");
        }
        String id = mmapID == null || mmapID.isEmpty() ? DEFAULT_ID : mmapID;
        synchronized (sInstances) {
            String instanceKey = id + "\u0000" + (cryptKey == null ? "" : cryptKey);
            MMKV kv = sInstances.get(instanceKey);
            if (kv == null) {
                kv = new MMKV(sContext.getSharedPreferences("mmkv_" + id, Context.MODE_PRIVATE), cryptKey);
                sInstances.put(instanceKey, kv);
            }
            return kv;
        }
    }

    /** 导入 SharedPreferences 的全部键值，返回导入的个数 */
    public int importFromSharedPreferences(SharedPreferences preferences) {
        Map<String, ?> all = preferences.getAll();
        for (Map.Entry<String, ?> e : all.entrySet()) {
            Object v = e.getValue();
            if (v instanceof String) {
                putString(e.getKey(), (String) v);
            } else if (v instanceof Integer) {
                putInt(e.getKey(), (Integer) v);
            } else if (v instanceof Boolean) {
                putBoolean(e.getKey(), (Boolean) v);
            } else if (v instanceof Float) {
                putFloat(e.getKey(), (Float) v);
            } else if (v instanceof Long) {
                putLong(e.getKey(), (Long) v);
            } else if (v instanceof Set) {
                @SuppressWarnings("unchecked")
                Set<String> set = (Set<String>) v;
                mPrefs.edit().putStringSet(e.getKey(), set).commit();
            }
        }
        return all.size();
    }

    /** value 为 null 时删除该键 */
    public MMKV putString(String key, String value) {
        mPrefs.edit().putString(key, value == null ? null : seal(value)).commit();
        return this;
    }

    public MMKV putInt(String key, int value) {
        mPrefs.edit().putInt(key, value).commit();
        return this;
    }

    public MMKV putBoolean(String key, boolean value) {
        mPrefs.edit().putBoolean(key, value).commit();
        return this;
    }

    public MMKV putFloat(String key, float value) {
        mPrefs.edit().putFloat(key, value).commit();
        return this;
    }

    public MMKV putLong(String key, long value) {
        mPrefs.edit().putLong(key, value).commit();
        return this;
    }

    public boolean encode(String key, String value) {
        putString(key, value);
        return true;
    }

    public String decodeString(String key) {
        return decodeString(key, null);
    }

    public String decodeString(String key, String defaultValue) {
        Object v = mPrefs.getAll().get(key);
        return v instanceof String ? open((String) v) : defaultValue;
    }

    public int decodeInt(String key, int defaultValue) {
        Object v = mPrefs.getAll().get(key);
        return v instanceof Number ? ((Number) v).intValue() : defaultValue;
    }

    public boolean decodeBool(String key) {
        return decodeBool(key, false);
    }

    public boolean decodeBool(String key, boolean defaultValue) {
        Object v = mPrefs.getAll().get(key);
        return v instanceof Boolean ? (Boolean) v : defaultValue;
    }

    public float decodeFloat(String key, float defaultValue) {
        Object v = mPrefs.getAll().get(key);
        return v instanceof Number ? ((Number) v).floatValue() : defaultValue;
    }

    public long decodeLong(String key, long defaultValue) {
        Object v = mPrefs.getAll().get(key);
        return v instanceof Number ? ((Number) v).longValue() : defaultValue;
    }

    public void remove(String key) {
        mPrefs.edit().remove(key).commit();
    }

    // ------------------------------------------------------------------ 加密（有 cryptKey 时）

    private String seal(String value) {
        if (mKey == null) {
            return value;
        }
        try {
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CFB/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, mKey, new IvParameterSpec(iv));
            byte[] body = cipher.doFinal(value.getBytes(StandardCharsets.UTF_8));
            byte[] out = Arrays.copyOf(iv, iv.length + body.length);
            System.arraycopy(body, 0, out, iv.length, body.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** 密钥不对时得到的是乱码，如同用错密钥打开 MMKV 文件 */
    private String open(String stored) {
        if (mKey == null) {
            return stored;
        }
        try {
            byte[] all = Base64.decode(stored, Base64.NO_WRAP);
            if (all.length < 16) {
                return null;
            }
            Cipher cipher = Cipher.getInstance("AES/CFB/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, mKey, new IvParameterSpec(Arrays.copyOf(all, 16)));
            return new String(cipher.doFinal(all, 16, all.length - 16), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return null;
        }
    }
}
