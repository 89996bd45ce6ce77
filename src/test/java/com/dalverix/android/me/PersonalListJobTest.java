/*
 * Checks that each entry of the "Me" tab list, and its settings icon, goes to the landing page
 * registered for its key, and that the day/night icon flips the saved theme value. setUp registers
 * RecordingPage with PushJumpPageReader for every key in KEYS, then hosts PersonalListFragment in
 * a bare FragmentActivity. RecordingPage only records the type of each URLInfoModel it receives,
 * so the tests compare the recorded order with KEYS.
 */
package com.dalverix.android.me;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dalverix.android.common.base.Global;
import com.dalverix.android.common.base.TestBaseApp;
import com.dalverix.android.common.jumper.PushJumpPageReader;
import com.dalverix.android.common.jumper.bridge.BaseUrlJumper;
import com.dalverix.android.common.jumper.model.URLInfoModel;
import com.dalverix.android.common.utils.SharePrefUtil;
import com.dalverix.android.me.mvvm.view.fragment.PersonalListFragment;
import com.alibaba.android.arouter.launcher.ARouter;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * J09 "我的"tab：每个入口交给对应的 zdgj:// 落地页，设置与日/夜间切换。
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApp.class)
public class PersonalListJobTest {

    public static class RecordingPage extends BaseUrlJumper {
        /**
         * Static, so it is shared by every instance PushJumpPageReader creates; setUp clears it so
         * each test sees only its own clicks.
         */
        static final List<String> types = new ArrayList<>();

        @Override
        public void executeAction(URLInfoModel urlInfoModel) {
            types.add(urlInfoModel.getType());
        }
    }

    /**
     * The order matters: the first 13 keys are expected in row order, and systemSet, the 14th, is
     * reached only through the settings icon.
     */
    private static final String[] KEYS = {"systemSetAccountManage", "passwordModified", "riskAssessment", "cloudOrder",
            "cloudZhiSun", "myChooseManage", "preAlarmManage", "commonFaq", "useInstructions", "serviceOnline",
            "feedbackAdvice", "aboutUs", "quit", "systemSet"};

    private FragmentActivity activity;
    private PersonalListFragment fragment;

    @Before
    public void setUp() {
        ARouter.init(RuntimeEnvironment.getApplication());
        RecordingPage.types.clear();
        for (String key : KEYS) {
            PushJumpPageReader.getInstance().registerJumpPage(key, RecordingPage.class);
        }
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        fragment = PersonalListFragment.newInstance();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment, "tag_tab3").commitNow();
    }

    @Test
    public void everyEntryReachesItsPage() {
        RecyclerView list = activity.findViewById(R.id.fragment_personal_list_recycle);
        // Measures and lays out the list at 1080x4000 so that all 13 rows are bound as children;
        // without a layout, RecyclerView has no child views to click.
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(4000, android.view.View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        assertEquals(13, list.getAdapter().getItemCount());
        assertEquals(13, list.getChildCount());
        for (int i = 0; i < list.getChildCount(); i++) {
            list.getChildAt(i).performClick();
        }
        assertEquals(13, RecordingPage.types.size());
        // Row i must record KEYS[i], for example row 0 records systemSetAccountManage.
        for (int i = 0; i < 13; i++) {
            assertEquals(KEYS[i], RecordingPage.types.get(i));
        }

        activity.findViewById(R.id.fragment_personal_list_iv_set).performClick();
        // The settings icon appends systemSet as the latest recorded type.
        assertEquals("systemSet", RecordingPage.types.get(RecordingPage.types.size() - 1));
    }

    @Test
    public void darklyTogglesTheSavedTheme() {
        // Global.gThemeSelectValue is static. The expected toggle is 0 to 1, and any other
        // starting value to 0.
        int before = Global.gThemeSelectValue;
        activity.findViewById(R.id.fragment_personal_list_iv_darkly).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before == 0 ? 1 : 0, Global.gThemeSelectValue);
        // The saved value under "theme_select_value" (default 0) is read as a Number and must
        // match the new global value.
        assertEquals(Global.gThemeSelectValue,
                ((Number) SharePrefUtil.get(RuntimeEnvironment.getApplication(), "theme_select_value", 0)).intValue());
    }
}
