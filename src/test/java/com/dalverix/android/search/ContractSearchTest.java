/*
 * Checks the contract search screen against a contract table synced into local storage from the
 * backend that StubServers serves. setUp starts new servers for each test and points Global's
 * backend address at them. It then clears RetrofitGenerator's static state so no client from an
 * earlier address is reused, runs ReqSqliteDataUtil's sync, and polls until isReqFinished. The
 * test types keywords into the search box and checks result counts, row text, the empty view, and
 * the contract list handed on when a row is clicked.
 */
package com.dalverix.android.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalverix.android.common.R;
import com.dalverix.android.common.base.Global;
import com.dalverix.android.common.base.TestBaseApp;
import com.dalverix.android.common.db.ReqSqliteDataUtil;
import com.dalverix.android.common.http.RetrofitGenerator;
import com.dalverix.android.search.mvvm.view.activity.SearchActivity;
import com.alibaba.android.arouter.launcher.ARouter;
import com.drateren.stubserver.StubServers;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * 合约搜索（服务tab / 行情页 / 合约详情的搜索入口）：合约表从替身后台同步到本地后，按关键字查出合约，点击进入合约详情。
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApp.class)
public class ContractSearchTest {

    private StubServers servers;

    /**
     * Nulls every static, non-final field of RetrofitGenerator by reflection. Final fields are
     * skipped because reflection cannot set static finals. It runs in both setUp and tearDown so
     * that no value built for another test's server survives.
     */
    private static void resetRetrofitGenerator() throws IllegalAccessException {
        for (Field field : RetrofitGenerator.class.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
                field.setAccessible(true);
                field.set(null, null);
            }
        }
    }

    @Before
    public void setUp() throws Exception {
        servers = StubServers.start();
        Context context = RuntimeEnvironment.getApplication();
        servers.applySettings(context);
        ARouter.init(RuntimeEnvironment.getApplication());
        // 后台地址取自保存的最优地址设置（WelcomeActivity 读入 Global）
        Global.gBestIpMobileBackgroundServer = servers.backendUrl();
        resetRetrofitGenerator();
        ReqSqliteDataUtil util = ReqSqliteDataUtil.getInstance(context);
        util.initView();
        util.requestSqliteData();
        // Polls for up to 20 seconds, idling the main looper every 50 ms so sync callbacks run;
        // the assertion then fails if the sync never finished.
        long deadline = System.currentTimeMillis() + 20000;
        while (!util.isReqFinished && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(util.isReqFinished);
    }

    @After
    public void tearDown() throws Exception {
        servers.stop();
        resetRetrofitGenerator();
    }

    @Test
    public void keywordFindsLocalContractsAndOpensDetail() {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_search);
        // The result list is empty until a keyword is typed.
        assertEquals(0, list.getAdapter().getItemCount());

        ((EditText) activity.findViewById(R.id.et_search)).setText("GC");
        // Counts are checked straight after setText with no looper idle, so the search is expected
        // to run from the text change itself.
        assertTrue(list.getAdapter().getItemCount() >= 1);
        // New results need new child views, so the list is measured and laid out again after each
        // search before rows are read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        TextView code = list.getChildAt(0).findViewById(R.id.tv_search_contract_code);
        assertTrue(code.getText().toString().startsWith("GC"));

        // 国内期货(品种类型 01)也查得到
        ((EditText) activity.findViewById(R.id.et_search)).setText("rb");
        // The lower-case keyword "rb" must find exactly one contract, a domestic one.
        assertEquals(1, list.getAdapter().getItemCount());
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        assertEquals("螺纹钢2505", ((TextView) list.getChildAt(0).findViewById(R.id.tv_search_contract_name)).getText().toString());

        // 没有的合约：显示无结果
        ((EditText) activity.findViewById(R.id.et_search)).setText("ZZZZ9");
        assertEquals(0, list.getAdapter().getItemCount());
        // With no results, the empty-result view is shown.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_search_empty).getVisibility());

        // 点击结果：当前合约交给合约详情页
        ((EditText) activity.findViewById(R.id.et_search)).setText("GC");
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(0).performClick();
        // Clicking row 0 hands on a list of just that contract, with index 0 as current.
        assertEquals(1, Global.gContractInfoList.size());
        assertTrue(Global.gContractInfoList.get(0).getContractNo().startsWith("GC"));
        assertEquals(0, Global.gContractInfoIndex);
    }
}
