/*
 * Runs the watchlist flows against stub servers inside a launched MainActivity, using the find and
 * waitFor helpers from TradeLoginJobTest. It covers several flows. First, the recommendations
 * shown when the watchlist is empty, and adding the ticked ones to a group. Second, cycling
 * recommendation pages. Third, managing the contracts inside a group and the groups themselves.
 * Fourth, reordering filters by dragging. Most checks compare the comma-separated contracts string
 * in the local OptionalGroupDao with the group map kept by the stub HTTP server, polling until the
 * background sync lands. layout gives views a fixed 1080x1920 size so that view holders exist
 * before clicks, and touch sends the raw events used for drags.
 */
package com.drateren.newmtrader.three;

import static com.drateren.newmtrader.fragment.market.trader.TradeLoginJobTest.find;
import static com.drateren.newmtrader.fragment.market.trader.TradeLoginJobTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dalverix.android.common.business.mychoose.OptionalHttpAll;
import com.dalverix.android.common.businessmodel.db.OptionalGroupBean;
import com.dalverix.android.common.db.beandao.OptionalGroupDao;
import com.dalverix.android.common.db.manager.AccessDbManager;
import com.dalverix.android.common.utils.SharePrefUtil;
import com.drateren.newmtrader.R;
import com.drateren.newmtrader.activity.MainActivity;
import com.drateren.newmtrader.fragment.market.trader.TradeLoginJobTest;
import com.drateren.newmtrader.three.optional.MyOptionalFragment;
import com.drateren.newmtrader.three.optional.OptionalTabFragment;
import com.drateren.newmtrader.three.optional.set.GroupManagementActivity;
import com.drateren.newmtrader.three.optional.set.OptionalClassifyActivity;
import com.dalverix.android.common.businessmodel.db.FilterBean;
import com.dalverix.android.common.db.beandao.FilterDao;
import com.drateren.newmtrader.three.optional.set.OptionalSetActivity;
import com.drateren.stubserver.StubServers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

/**
 * J28 自选页：空自选时显示后台推荐，勾选后"完成添加"把合约放进分组(本地与后台同步)，按筛选分页显示。
 * J29 分组管理：选择、置顶、复制到别的分组、删除；编辑分组页改名与删除分组；筛选排序的拖动按显示的顺序保存。
 */
@RunWith(RobolectricTestRunner.class)
public class WatchlistJobTest {

    private StubServers servers;
    private Context app;

    @Before
    public void setUp() {
        // Trade state is reset before the servers start. stop_recommend is set to false so that an
        // empty watchlist shows the recommendation grid.
        TradeLoginJobTest.resetTradeState();
        app = RuntimeEnvironment.getApplication();
        servers = StubServers.start();
        servers.applySettings(app);
        SharePrefUtil.put(app, "stop_recommend", false);
    }

    /** 改了筛选顺序的测试在此记下原顺序，结束时放回（本地库在测试之间保留） */
    private List<FilterBean> filtersBefore;

    @After
    public void tearDown() {
        servers.stop();
        // Only the filter-drag test sets filtersBefore. Writing it back restores the filter order
        // that test changed, for the tests that run after it.
        if (filtersBefore != null) {
            AccessDbManager.create(FilterDao.class).addOrUpdate(filtersBefore);
        }
    }

    @Test
    public void emptyWatchlistRecommendsAndAddsToGroup() {
        MainActivity main = TradeLoginJobTest.launchMain();
        OptionalTabFragment tab = find(main, OptionalTabFragment.class);
        View v = tab.requireView();
        // The stub market data is expected to yield six recommendations. Until they arrive the
        // grid is shown and the watchlist list is hidden.
        assertTrue("recommendations", waitFor(() -> tab.getList().size() == 6));
        assertEquals(View.VISIBLE, v.findViewById(R.id.nsv_view).getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.ll_optional).getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.tv_in).getVisibility());// 刚好一页，无"换一组"

        RecyclerView grid = v.findViewById(R.id.nsv_view).findViewById(R.id.rv_view);
        // Laying out the grid binds its view holders; without this,
        // findViewHolderForAdapterPosition could return null.
        layout(grid);
        int skip = -1;// 取消勾选腾讯控股
        // skip stays -1 if no row has 00700.HK, and the holder lookup below then fails.
        for (int i = 0; i < 6; i++) {
            if ("00700.HK".equals(tab.getList().get(i).getCommodityNo())) {
                skip = i;
            }
        }
        grid.findViewHolderForAdapterPosition(skip).itemView.performClick();
        // tv_add saves the rows that are still ticked into the group. Idling the looper lets the
        // main-thread part of the save finish before the database is read.
        v.findViewById(R.id.tv_add).performClick();
        ShadowLooper.idleMainLooper();

        List<OptionalGroupBean> groups = AccessDbManager.create(OptionalGroupDao.class).getListBean();
        assertEquals(1, groups.size());
        String contracts = groups.get(0).getContracts();
        // Five of the six rows remain ticked. Stored codes carry an exchange prefix, so 00700.HK
        // would be stored as HKEX00700.HK.
        assertEquals(5, contracts.split(",").length);
        assertTrue(contracts.contains("CMECL2502") && !contracts.contains("HKEX00700.HK"));
        // Each value in the server's group map is an array whose element 1 is the contracts
        // string; element 0 is the name, as checked later.
        assertTrue("group synced", waitFor(() -> servers.http().groups().values().stream()
                .anyMatch(g -> g[1].equals(contracts))));
        assertEquals(View.VISIBLE, v.findViewById(R.id.ll_optional).getVisibility());

        // 按筛选分页：全部 5 个，美股 1 个，港股 0 个
        ViewPager pager = v.findViewById(R.id.vp_view);
        // Page indexes 0, 4 and 3 depend on the default filter order held in the local database.
        assertTrue(pager.getAdapter().getCount() >= 5);
        assertEquals(5, rowsOn(tab, pager, 0));
        assertEquals(1, rowsOn(tab, pager, 4));
        assertEquals(0, rowsOn(tab, pager, 3));
    }

    /** 推荐 12 个(整两页)：换一组翻到第二页后回到第一页，没有空的一组 */
    @Test
    public void changeGroupCyclesWholePages() {
        // m runs from 3 to 8, which adds CL2503 through CL2508.
        for (int m = 3; m <= 8; m++) {// 行情服务器多 6 个合约：推荐 12 个
            servers.market().addContract("CME", "CL", "CL250" + m, 70, 0.01, 0);
        }
        OptionalTabFragment tab = find(TradeLoginJobTest.launchMain(), OptionalTabFragment.class);
        assertTrue("recommendations", waitFor(() -> tab.getList().size() == 6));
        // A copy is kept because getList may return the list object that the fragment refills on
        // the next click.
        List<?> first = new java.util.ArrayList<>(tab.getList());
        View next = tab.requireView().findViewById(R.id.tv_in);
        next.performClick();
        assertEquals(6, tab.getList().size());
        // The second page shares no items with the first, and a second click wraps round to
        // exactly the first page.
        assertTrue(java.util.Collections.disjoint(first, tab.getList()));
        next.performClick();
        assertEquals(first, tab.getList());
    }

    @Test
    public void manageGroupContractsAndGroups() {
        TradeLoginJobTest.launchMain();// 同步合约表
        OptionalGroupDao dao = AccessDbManager.create(OptionalGroupDao.class);
        OptionalGroupBean mine = dao.getDefaultBean();// 启动时建的默认组"自选"
        mine.setContracts("CMECL2502,CMEGC2502,HKEX00700.HK,SHFErb2505");
        dao.updateById(mine);
        OptionalGroupBean other = new OptionalGroupBean("关注");
        other.setDefaultv(1);
        dao.add(other);
        // Syncing both groups makes the server assign group numbers, which are written back as
        // getsGroupId. waitFor blocks until both numbers are positive, because mineId and sid key
        // the server map below.
        OptionalHttpAll.updateGroupCommodity(app, dao.getListBean());// 已同步的两组(后台分组号写回本地)
        assertTrue(waitFor(() -> dao.selectBean(mine.getOgId()).getsGroupId() > 0 && dao.selectBean(other.getOgId()).getsGroupId() > 0));
        int mineId = dao.selectBean(mine.getOgId()).getsGroupId();
        int sid = dao.selectBean(other.getOgId()).getsGroupId();

        GroupManagementActivity page = Robolectric.buildActivity(GroupManagementActivity.class,
                new Intent(app, GroupManagementActivity.class).putExtra("ogId", mine.getOgId())).setup().get();
        RecyclerView rv = page.findViewById(R.id.rv_view);
        layout(rv);
        // One row per contract in mine, in stored order. Row 2 is HKEX00700.HK, shown split into
        // code 00700 and flag HK.
        assertEquals(4, rv.getAdapter().getItemCount());
        View stock = rv.findViewHolderForAdapterPosition(2).itemView;// 股票行：代码与市场标志
        assertEquals("00700", ((TextView) stock.findViewById(R.id.tv_code)).getText().toString());
        assertEquals("HK", ((TextView) stock.findViewById(R.id.tv_flag)).getText().toString());
        // 置顶 SHFErb2505：本地与后台顺序都变
        rv.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.fl_zhiding).performClick();
        ShadowLooper.idleMainLooper();
        // Pinning row 3 moves SHFErb2505 to the front and keeps the other three in their order.
        assertEquals("SHFErb2505,CMECL2502,CMEGC2502,HKEX00700.HK", dao.selectBean(mine.getOgId()).getContracts());
        assertTrue(waitFor(() -> "SHFErb2505,CMECL2502,CMEGC2502,HKEX00700.HK".equals(servers.http().groups().get(mineId)[1])));

        // 选前两行，复制到"关注"，再从本组删除(即移动)
        layout(rv);
        // rl_1 toggles a row's selection. ll_editor opens the copy dialog, whose first check box
        // is expected to be the other group.
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_1).performClick();
        rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rl_1).performClick();
        page.findViewById(R.id.ll_editor).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        CheckBox target = (CheckBox) firstOf(d.getWindow().getDecorView(), CheckBox.class);
        assertEquals("关注", target.getText().toString());
        target.setChecked(true);
        d.findViewById(R.id.access_dialog_layout_confirm).performClick();
        ShadowLooper.idleMainLooper();
        // The copied contracts keep their order in the source group.
        assertEquals("SHFErb2505,CMECL2502", dao.selectBean(other.getOgId()).getContracts());
        assertTrue(waitFor(() -> "SHFErb2505,CMECL2502".equals(servers.http().groups().get(sid)[1])));
        page.findViewById(R.id.fl_delete).performClick();// 复制后勾选已清：删除不动本组
        assertEquals("SHFErb2505,CMECL2502,CMEGC2502,HKEX00700.HK", dao.selectBean(mine.getOgId()).getContracts());

        layout(rv);
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_1).performClick();
        rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rl_1).performClick();
        // With the first two rows selected again, delete removes them from mine, leaving two rows
        // in both the database and the adapter.
        page.findViewById(R.id.fl_delete).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("CMEGC2502,HKEX00700.HK", dao.selectBean(mine.getOgId()).getContracts());
        assertEquals(2, rv.getAdapter().getItemCount());
        assertTrue(waitFor(() -> "CMEGC2502,HKEX00700.HK".equals(servers.http().groups().get(mineId)[1])));

        // 按住把手把第一行拖到第二行之下，松手后保存新顺序
        layout(rv);
        View row = rv.findViewHolderForAdapterPosition(0).itemView;
        // Touch y values are in list coordinates. A down on the list and a down on the fl_drag
        // handle start the drag, and 1.75 row heights lands inside the second row, below its
        // middle.
        touch(rv, MotionEvent.ACTION_DOWN, row.getHeight() / 2f);
        touch(row.findViewById(R.id.fl_drag), MotionEvent.ACTION_DOWN, 0);
        touch(rv, MotionEvent.ACTION_MOVE, row.getHeight() * 1.75f);// 第一次移动只让拖动接管
        // Laying out between the events lets the list apply the swap before the next event
        // arrives.
        layout(rv);
        touch(rv, MotionEvent.ACTION_MOVE, row.getHeight() * 1.75f);
        layout(rv);
        touch(rv, MotionEvent.ACTION_UP, row.getHeight() * 1.75f);
        // Idling for one second of looper time runs work posted with a delay after the release,
        // including the save.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals("HKEX00700.HK,CMEGC2502", dao.selectBean(mine.getOgId()).getContracts());
        assertTrue(waitFor(() -> "HKEX00700.HK,CMEGC2502".equals(servers.http().groups().get(mineId)[1])));

        // 编辑分组：第一组不可删改；改名第二组，再删除它
        OptionalSetActivity set = Robolectric.buildActivity(OptionalSetActivity.class).setup().get();
        // The group list is taken as the first child of the edit page's ViewPager.
        RecyclerView list = (RecyclerView) ((ViewPager) set.findViewById(R.id.vp_view)).getChildAt(0);
        layout(list);
        assertEquals(View.GONE, list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.fl_update).getVisibility());
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.fl_update).performClick();
        d = ShadowDialog.getLatestDialog();
        ((EditText) firstOf(d.getWindow().getDecorView(), EditText.class)).setText("期货");
        d.findViewById(R.id.access_dialog_layout_confirm).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("期货", dao.selectBean(other.getOgId()).getGroupName());
        // Element 0 of the server's group entry holds the name.
        assertTrue(waitFor(() -> "期货".equals(servers.http().groups().get(sid)[0])));

        layout(list);
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.fl_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.access_dialog_layout_confirm).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, dao.getListBean().size());
        assertEquals(1, list.getAdapter().getItemCount());
        // Deleting the group is expected to remove its sid key from the server map.
        assertTrue(waitFor(() -> !servers.http().groups().containsKey(sid)));
    }

    /** 自选页签的筛选排序：一次快速拖过两行，保存的就是列表显示的顺序，页签随之 */
    @Test
    public void filterDragAcrossTwoRowsSavesTheShownOrder() {
        MainActivity main = TradeLoginJobTest.launchMain();
        // Read before any drag, so that tearDown can put the original order back.
        filtersBefore = AccessDbManager.create(FilterDao.class).getListBean();
        OptionalTabFragment tab = find(main, OptionalTabFragment.class);
        tab.requireView().findViewById(R.id.iv_tabmenu).performClick();
        org.robolectric.shadows.ShadowActivity shadow = org.robolectric.Shadows.shadowOf(main);
        // Peeking leaves the recorded request in place, and receiveResult below matches it by the
        // same intent.
        Intent open = shadow.peekNextStartedActivityForResult().intent;
        OptionalClassifyActivity page = Robolectric.buildActivity(OptionalClassifyActivity.class, open).setup().get();
        RecyclerView rv = page.findViewById(R.id.rv_view);
        layout(rv);
        // 按住第二行的把手，一次移动越过下面两行再松手
        View row = rv.findViewHolderForAdapterPosition(1).itemView;
        String dragged = ((TextView) row.findViewById(R.id.tv_name)).getText().toString();
        float h = row.getHeight();
        // The down lands in row 1 at 1.5 row heights. The move to 3.6 heights lands in row 3, so a
        // single move crosses two rows and row 1 should end at index 3.
        touch(rv, MotionEvent.ACTION_DOWN, h * 1.5f);
        touch(row.findViewById(R.id.iv_drag), MotionEvent.ACTION_DOWN, 0);
        touch(rv, MotionEvent.ACTION_MOVE, h * 3.6f);// 第一次移动只让拖动接管
        layout(rv);
        touch(rv, MotionEvent.ACTION_MOVE, h * 3.6f);
        layout(rv);
        touch(rv, MotionEvent.ACTION_UP, h * 3.6f);
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        layout(rv);
        List<String> shown = new java.util.ArrayList<>();
        // Names are read from the bound view holders after layout, so the list records the order
        // on screen rather than the adapter's data.
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            shown.add(((TextView) rv.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_name)).getText().toString());
        }
        assertEquals(shown.toString(), 3, shown.indexOf(dragged));// 第 2 行到了第 4 行

        // Going back saves the order. The saved rows are then compared with the shown names
        // position by position.
        page.onBackPressed();
        List<FilterBean> saved = AccessDbManager.create(FilterDao.class).getListBean();
        assertEquals(shown.size(), saved.size());
        for (int i = 0; i < saved.size(); i++) {// 行上显示的是中文或英文名
            assertTrue(shown + " saved " + i + " " + saved.get(i).getFilterName(), shown.get(i).equals(saved.get(i).getFilterName())
                    || shown.get(i).equals(saved.get(i).getFilterNameEn()));
        }
        // 自选页拿到 RESULT_OK 后按保存的顺序重建页签
        shadow.receiveResult(open, org.robolectric.Shadows.shadowOf(page).getResultCode(), null);
        ShadowLooper.idleMainLooper();
        ViewPager pager = tab.requireView().findViewById(R.id.vp_view);
        List<String> tabs = new java.util.ArrayList<>();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            tabs.add(String.valueOf(pager.getAdapter().getPageTitle(i)));
        }
        // The tab titles must equal the names shown in the list, in the same order.
        assertEquals(shown, tabs);
    }

    /** 切到第 page 页，返回该页列表的行数 */
    private static int rowsOn(OptionalTabFragment tab, ViewPager pager, int page) {
        pager.setCurrentItem(page);
        ShadowLooper.idleMainLooper();
        // Only a resumed MyOptionalFragment is counted, which picks the selected page when the
        // pager has more than one page created; if none is resumed the test fails.
        for (androidx.fragment.app.Fragment f : tab.getChildFragmentManager().getFragments()) {
            if (f instanceof MyOptionalFragment && f.isResumed()) {
                return ((RecyclerView) f.requireView().findViewById(R.id.rv_view)).getAdapter().getItemCount();
            }
        }
        throw new AssertionError("no page resumed");
    }

    private static void touch(View v, int action, float y) {
        // x is fixed at 10 and both times are 0, so only the action and y change between events.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, y, 0));
    }

    private static void layout(View v) {
        // Exact measure specs give the view a fixed 1080x1920 size at the origin, so RecyclerView
        // binds and places the children that the lookups need.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
    }

    /**
     * Depth-first search that checks a view before its children and returns the first view of the
     * given type, or null if none matches.
     */
    private static View firstOf(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = firstOf(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
