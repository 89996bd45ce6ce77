/*
 * Maps a stored language choice to a Locale and applies it in one of two ways: by updating an
 * existing Resources in place (init, setAppLanguage) or by wrapping a context in a new
 * configuration (attach, getLanguageResources). Every lookup reads the stored value again. A
 * missing or unreadable value, AUTO, or any unknown value resolves to the device locale.
 */
package com.dalverix.android.common.language;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;

import com.dalverix.android.common.utils.SharePrefUtil;
import com.dalverix.android.common.utils.languageUtil.ConstantLanguages;

import java.util.Locale;

/**
 * 应用语言：设置保存在 ConstantLanguages.APP_LANGUAGE_PREF_KEY（取值见 ConstantLanguages，
 * "auto" 或未设置时跟随系统）。
 */
public class LanguagesManager {

    private static final String IS_START_KEY = "app_language_is_start";

    /**
     * Application 创建后把应用语言应用到 Application 的资源上
     */
    public static void init(Application application) {
        updateResources(application, getAppLanguage(application));
    }

    /**
     * attachBaseContext 时包一层应用语言
     */
    public static Context attach(Context base) {
        // The configuration of base is copied so base itself is not changed, and the result is a
        // new context to return from attachBaseContext.
        Locale locale = getAppLanguage(base);
        Configuration configuration = new Configuration(base.getResources().getConfiguration());
        configuration.setLocale(locale);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // On N and later the locale list is replaced too, so it holds just this one locale.
            configuration.setLocales(new LocaleList(locale));
        }
        return base.createConfigurationContext(configuration);
    }

    /**
     * 当前应用语言
     */
    public static Locale getAppLanguage(Context context) {
        // context is not used, and the value is read from preferences on every call.
        return toLocale(getLanguageValue());
    }

    /**
     * 是否跟随系统
     */
    public static boolean isAuto(Context context) {
        String value = getLanguageValue();
        return value == null || value.isEmpty() || ConstantLanguages.AUTO.equals(value);
    }

    /**
     * 设置应用语言（ConstantLanguages 中的取值）
     */
    public static void setAppLanguage(Context context, String value) {
        // The value is saved before it is applied, so later getAppLanguage calls return the same
        // choice.
        SharePrefUtil.put(context, ConstantLanguages.APP_LANGUAGE_PREF_KEY, value);
        updateResources(context.getApplicationContext(), toLocale(value));
    }

    /**
     * 首次进入应用时按系统语言设定应用语言
     */
    public static void setSystemLanguage(Context context) {
        Locale system = getSystemLocale();
        String value;
        // For example, zh-HK or zh-Hant gives traditional Chinese, zh-CN gives simplified, en-GB
        // still gives US, and fr-FR gives AUTO even though a French option exists.
        if ("zh".equals(system.getLanguage())) {
            String country = system.getCountry();
            boolean hant = "TW".equals(country) || "HK".equals(country) || "MO".equals(country)
                    || "Hant".equals(system.getScript());
            value = hant ? ConstantLanguages.TRADITIONAL_CHINESE : ConstantLanguages.SIMPLIFIED_CHINESE;
        } else if ("en".equals(system.getLanguage())) {
            value = ConstantLanguages.US;
        } else {
            value = ConstantLanguages.AUTO;
        }
        setAppLanguage(context, value);
    }

    public static boolean getIsStart(Context context) {
        // This is false until setIsStart has been called once, and nothing here resets it.
        return SharePrefUtil.getBoolean(context, IS_START_KEY, false);
    }

    public static void setIsStart(Context context) {
        SharePrefUtil.put(context, IS_START_KEY, true);
    }

    /**
     * 语言和国家都相同
     */
    public static boolean equalsLanguage(Locale a, Locale b) {
        if (a == null || b == null) {
            // Two nulls are equal, and one null is not.
            return a == b;
        }
        // Script and variant are ignored, so zh_CN equals Locale.SIMPLIFIED_CHINESE but not zh_TW.
        return a.getLanguage().equals(b.getLanguage()) && a.getCountry().equals(b.getCountry());
    }

    /**
     * 指定语言的资源
     */
    public static Resources getLanguageResources(Context context, Locale locale) {
        // This works on a copy, so the context's own resources keep their locale.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        return context.createConfigurationContext(configuration).getResources();
    }

    /**
     * 应用语言下的字符串
     */
    public static String getLanguageString(Context context, int id) {
        // The string is resolved in the app language even when the context carries another locale.
        return getLanguageResources(context, getAppLanguage(context)).getString(id);
    }

    private static String getLanguageValue() {
        try {
            // Any Throwable is read as an unset value, which resolves to the device locale.
            return SharePrefUtil.get(null, ConstantLanguages.APP_LANGUAGE_PREF_KEY);
        } catch (Throwable e) {
            // 存储尚未初始化（Application.attachBaseContext 阶段），按系统语言
            return null;
        }
    }

    private static Locale getSystemLocale() {
        // Resources.getSystem reflects the device setting, not the locale applied to the app's
        // resources, so it is unaffected by updateResources.
        Configuration configuration = Resources.getSystem().getConfiguration();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return configuration.getLocales().get(0);
        }
        return configuration.locale;
    }

    private static Locale toLocale(String value) {
        if (value == null) {
            return getSystemLocale();
        }
        switch (value) {
            case ConstantLanguages.SIMPLIFIED_CHINESE:
                return Locale.SIMPLIFIED_CHINESE;
            case ConstantLanguages.TRADITIONAL_CHINESE:
                return Locale.TRADITIONAL_CHINESE;
            case ConstantLanguages.US:
                return Locale.US;
            case ConstantLanguages.FRANCE:
                return Locale.FRANCE;
            case ConstantLanguages.GERMAN:
                return Locale.GERMANY;
            case ConstantLanguages.ITALIAN:
                return Locale.ITALY;
            case ConstantLanguages.HINDI:
                // Hindi has no Locale constant here, so it is built from language hi and country
                // IN.
                return new Locale("hi", "IN");
            default:
                return getSystemLocale();
        }
    }

    private static void updateResources(Context context, Locale locale) {
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        // This changes the configuration object of the Resources and pushes it back, so strings
        // loaded through this Resources afterwards use the new locale.
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
