/*
 * Checks that toasts raised through ToastUtil after Toaster.init reach Robolectric's toast shadow
 * with their text and duration, and that an interceptor returning true stops a toast before it is
 * shown. setUp re-initializes Toaster, clears any interceptor from an earlier test and resets the
 * recorded toasts, so each test starts with no latest toast.
 */
package com.dalverix.android.common.view.toast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.widget.TextView;
import android.widget.Toast;

import com.dalverix.android.common.base.TestBaseApp;
import com.dalverix.android.common.utils.ToastUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * J05 吐司：Toaster.init 后 ToastUtil 显示文字（默认样式的视图里），拦截器可以拦下。
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApp.class)
public class ToasterTest {

    @Before
    public void setUp() {
        Toaster.init((Application) RuntimeEnvironment.getApplication());
        Toaster.setInterceptor(null);
        ShadowToast.reset();
    }

    /**
     * Returns null when no toast was recorded; otherwise it casts the toast's view to TextView, as
     * the default style builds it, and reads its text.
     */
    private String latestText() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) return null;
        return ((TextView) toast.getView()).getText().toString();
    }

    @Test
    public void interceptorStopsTheToast() {
        // The interceptor returns true for any text starting with "x", so "xyz" is expected to be
        // stopped while "ok" is shown.
        Toaster.setInterceptor(params -> params.text.toString().startsWith("x"));
        ToastUtil.showLong("xyz");
        // Idles the main looper so any work ToastUtil posted there runs before the check.
        ShadowLooper.idleMainLooper();
        assertNull(ShadowToast.getLatestToast());
        ToastUtil.showLong("ok");
        ShadowLooper.idleMainLooper();
        assertEquals("ok", latestText());
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
    }
}
