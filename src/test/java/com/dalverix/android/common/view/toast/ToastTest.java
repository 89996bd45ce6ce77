/*
 * Checks that ToastUtil shows text toasts and string-resource toasts with short and long
 * durations, and shows none for empty text. setUp initialises Toaster with the app before each
 * test, ShadowToast records what is shown, and textOf takes the text out of the toast's view.
 */
package com.dalverix.android.common.view.toast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.dalverix.android.common.R;
import com.dalverix.android.common.base.GlobalBaseApp;
import com.dalverix.android.common.base.TestBaseApp;
import com.dalverix.android.common.utils.ToastUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * J05 吐司：Toaster 初始化后，ToastUtil 的文字/资源吐司以对应时长显示。
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApp.class)
public class ToastTest {

    @Before
    public void setUp() {
        Toaster.init(GlobalBaseApp.getInstance());
    }

    @Test
    public void textAndResourceToastsShow() {
        ToastUtil.showShort("下单成功");
        // Drains the main looper so that a toast posted to the main thread has been shown before
        // the checks.
        ShadowLooper.idleMainLooper();
        assertEquals("下单成功", textOf(ShadowToast.getLatestToast()));
        assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());

        ToastUtil.showLong(R.string.base_update_title);
        ShadowLooper.idleMainLooper();
        assertEquals(GlobalBaseApp.getInstance().getString(R.string.base_update_title), textOf(ShadowToast.getLatestToast()));
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
    }

    /** 吐司文字：样式视图里的 TextView，或系统吐司的文字 */
    private static String textOf(Toast toast) {
        // A TextView view is used directly; otherwise the first TextView inside the view is used.
        // With no view, the fallback reads ShadowToast's latest toast text, not the toast passed
        // in.
        View view = toast.getView();
        TextView textView = view instanceof TextView ? (TextView) view
                : view != null ? findText(view) : null;
        return textView != null ? textView.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /**
     * Depth-first search in child order that returns the first TextView found, or null.
     */
    private static TextView findText(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void emptyTextShowsNothing() {
        // reset clears toasts recorded earlier, so a null latest toast shows that this call showed
        // none.
        ShadowToast.reset();
        ToastUtil.showShort("");
        ShadowLooper.idleMainLooper();
        assertNull(ShadowToast.getLatestToast());
    }
}
