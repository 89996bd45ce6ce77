package com.dalverix.android.mmkv;

/**
 * Stand-in for the string obfuscation helper: it decodes nothing and hands back the text it was
 * given (an empty string for null), so the calls compile and the hidden strings stay hidden.
 */
public final class StringFog {

    private StringFog() {
    }

    public static String decrypt(String data, String key) {
        return data == null ? "" : data;
    }
}
