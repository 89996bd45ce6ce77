/*
 * Looks up colour and drawable resources by name at runtime through the application context. When
 * the caller asks to follow the theme and the dark theme is active, it tries a "_black" variant
 * first. findId does the lookup for both getters, which differ only in the resource types they
 * search and in what they return on a miss.
 */
package com.dalverix.android.common.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.dalverix.android.common.base.Global;
import com.dalverix.android.common.base.GlobalBaseApp;

/**
 * 按名字取主题颜色/图片。
 * followTheme 为 true 且当前是深色主题（Global.gThemeSelectValue != 0）时，先找 "名字_black" 的资源。
 */
public class ThemeChangeUtil {

    public static int getColor(String name, boolean followTheme) {
        Context context = GlobalBaseApp.getInstance();
        int id = findId(context, name, "color", followTheme);
        // A missing resource gives Color.BLACK rather than an exception.
        return id == 0 ? Color.BLACK : ContextCompat.getColor(context, id);
    }

    public static Drawable getDrawable(String name, boolean followTheme) {
        Context context = GlobalBaseApp.getInstance();
        int id = findId(context, name, "drawable", followTheme);
        // Search order for "bg" in the dark theme is drawable bg_black, drawable bg, mipmap
        // bg_black, then mipmap bg; null comes back only when all four miss.
        if (id == 0) id = findId(context, name, "mipmap", followTheme);
        return id == 0 ? null : ContextCompat.getDrawable(context, id);
    }

    private static int findId(Context context, String name, String type, boolean followTheme) {
        int id = 0;
        // getIdentifier returns 0 when nothing matches, so 0 means "not found" through both
        // lookups and the callers.
        if (followTheme && Global.gThemeSelectValue != 0) {
            id = context.getResources().getIdentifier(name + "_black", type, context.getPackageName());
        }
        if (id == 0) {
            id = context.getResources().getIdentifier(name, type, context.getPackageName());
        }
        return id;
    }
}
