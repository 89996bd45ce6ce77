/*
 * Checks typed reads and writes in SharePrefUtil, the saved app language, the lock interval
 * derived from the saved duration code, and the kept futures login. setUp removes every key the
 * tests touch, so each test starts from defaults.
 */
package com.dalverix.android.common.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.dalverix.android.common.business.autologin.AutoLoginUtils;
import com.dalverix.android.common.businessmodel.beans.LoginStoreInfo;
import com.dalverix.android.common.language.LanguagesManager;
import com.dalverix.android.common.utils.SharePrefUtil;
import com.dalverix.android.common.utils.languageUtil.ConstantLanguages;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Locale;

/**
 * J34 保存的设置：SharePrefUtil 各类型读写与默认值、应用语言、锁屏间隔、保持登录（内存副本）。
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApp.class)
public class SavedSettingsTest {

    private Context context;

    @Before
    public void setUp() {
        // The application instance serves as the preferences context throughout.
        context = GlobalBaseApp.getInstance();
        for (String key : new String[]{"t_string", "t_int", "t_bool", "t_long",
                ConstantLanguages.APP_LANGUAGE_PREF_KEY, "app_language_is_start", "BACK_END_ONLINE_DURATION"}) {
            SharePrefUtil.remove(context, key);
        }
    }

    @Test
    public void typedValuesRoundTripWithDefaults() {
        // With nothing stored, each typed get returns the default given, and that default fixes
        // the value type (String, int, boolean, long).
        assertEquals("dflt", SharePrefUtil.get(context, "t_string", "dflt"));
        assertEquals(5, SharePrefUtil.get(context, "t_int", 5));
        assertEquals(true, SharePrefUtil.get(context, "t_bool", true));
        assertEquals(7L, SharePrefUtil.get(context, "t_long", 7L));

        SharePrefUtil.put(context, "t_string", "127.0.0.1:7008");
        SharePrefUtil.put(context, "t_int", 3);
        SharePrefUtil.put(context, "t_bool", false);
        // A value past the int range checks that longs are stored without truncation.
        SharePrefUtil.put(context, "t_long", 1_700_000_000_000L);

        assertEquals("127.0.0.1:7008", SharePrefUtil.get(context, "t_string", "dflt"));
        // The overload without a default returns the stored value, and null once the key is
        // removed.
        assertEquals("127.0.0.1:7008", SharePrefUtil.get(context, "t_string"));
        assertEquals(3, SharePrefUtil.get(context, "t_int", 5));
        assertFalse(SharePrefUtil.getBoolean(context, "t_bool", true));
        assertEquals(1_700_000_000_000L, SharePrefUtil.get(context, "t_long", 0L));

        SharePrefUtil.remove(context, "t_string");
        assertNull(SharePrefUtil.get(context, "t_string"));
    }

    @Test
    public void appLanguageIsSavedAndFollowedBySystemWhenAuto() {
        // With no language saved the app counts as following the system language, and the start
        // marker is unset.
        assertTrue(LanguagesManager.isAuto(context));
        assertFalse(LanguagesManager.getIsStart(context));
        LanguagesManager.setIsStart(context);
        assertTrue(LanguagesManager.getIsStart(context));

        // Saving an explicit language turns off auto mode, and getAppLanguage returns it.
        LanguagesManager.setAppLanguage(context, ConstantLanguages.US);
        assertFalse(LanguagesManager.isAuto(context));
        assertTrue(LanguagesManager.equalsLanguage(LanguagesManager.getAppLanguage(context), Locale.US));
        // 应用语言下的资源
        assertEquals(Locale.US, LanguagesManager.attach(context).getResources().getConfiguration().getLocales().get(0));

        LanguagesManager.setAppLanguage(context, ConstantLanguages.SIMPLIFIED_CHINESE);
        assertTrue(LanguagesManager.equalsLanguage(LanguagesManager.getAppLanguage(context), Locale.SIMPLIFIED_CHINESE));
        // Same language with a different country compares unequal, so equalsLanguage looks at more
        // than the language code.
        assertFalse(LanguagesManager.equalsLanguage(Locale.US, Locale.UK));
    }

    @Test
    public void lockIntervalFollowsTheSavedDuration() {
        // 默认 "3" = 8 小时
        assertEquals(8 * 60 * 60 * 1000L, AutoLoginUtils.getLockAppTimeInterval());
        SharePrefUtil.put(context, "BACK_END_ONLINE_DURATION", "0");
        // Code "0" maps to 2 hours, that is 2 * 3,600,000 = 7,200,000 ms.
        assertEquals(2 * 60 * 60 * 1000L, AutoLoginUtils.getLockAppTimeInterval());
        SharePrefUtil.put(context, "BACK_END_ONLINE_DURATION", "5");
        // Code "5" gives an interval of 0.
        assertEquals(0L, AutoLoginUtils.getLockAppTimeInterval());
    }

    @Test
    public void keptLoginIsReadBackAndCleared() {
        LoginStoreInfo info = new LoginStoreInfo();
        info.setClientNo("F1001");
        info.setPassword("pw123");
        AutoLoginUtils.saveFutureKeepLoginInfo(info);
        // assertSame shows the saved object is handed back by reference rather than read back from
        // storage.
        assertSame(info, AutoLoginUtils.getFutureKeepLoginInfo());
        AutoLoginUtils.saveFutureKeepLoginInfo(null);
        // Saving null clears the kept login.
        assertNull(AutoLoginUtils.getFutureKeepLoginInfo());
    }
}
