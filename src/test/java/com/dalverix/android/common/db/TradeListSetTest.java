/*
 * Exercises the trade-list column settings stored by TradeListSetDao, the screen
 * TradeListSetActivity that edits them and the pending-order list that reads them, plus
 * FilterDao's watchlist filters. The screen test seeds the default rows, opens the pending-order
 * tab, edits in one session and saves. It then seeds again and reopens to check that the saved
 * order survived, and finally lays out the order adapter to read the columns it draws. The helpers
 * lay RecyclerViews out by hand, because rows exist only after measure and layout.
 */
package com.dalverix.android.common.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalverix.android.common.base.Global;
import com.dalverix.android.common.businessmodel.db.FilterBean;
import com.dalverix.android.common.db.beanHelp.TradeSetListHelp;
import com.dalverix.android.common.db.beandao.FilterDao;
import com.dalverix.android.common.db.beandao.TradeListSetDao;
import com.dalverix.android.common.db.manager.AccessDbManager;
import com.drateren.beans.OrderResponseInfo;
import com.drateren.newmtrader.R;
import com.drateren.newmtrader.activity.TradeListSetActivity;
import com.drateren.newmtrader.activity.trigger.adapter.TriggerChedanShowAdapter;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.DaoManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * J14 交易列表设置：从系统设置打开的设置页(期货页)里切到"挂单"列表，编辑状态下隐藏一列、恢复一列、拖动排序，
 * 完成后保存；再次启动的种子写入不覆盖，重开设置页按保存的顺序读回，挂单列表(撤单选择行)按此顺序出列。
 */
@RunWith(RobolectricTestRunner.class)
public class TradeListSetTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        DatabaseHelper.getHelper(context).close();
        OpenHelperManager.setHelper(null);
        DaoManager.clearCache();
    }

    /** SystemSetActivity 的打开方式(无 extra)，再点"挂单"列表 */
    private static RecyclerView[] openGuadan(ActivityController<TradeListSetActivity> c) {
        // setup() takes the activity through create, start and resume. Idling the main looper then
        // runs the work it posted, so the tab button exists before the click.
        FragmentActivity a = c.setup().get();
        ShadowLooper.idleMainLooper();
        a.findViewById(R.id.fragment_trade_list_set_room_suspend).performClick();
        // Index 0 is the shown-column list, index 1 the hidden-column list.
        return new RecyclerView[]{a.findViewById(R.id.rv_show), a.findViewById(R.id.rv_hide)};
    }

    private static View row(RecyclerView rv, int i) {
        // Measuring and laying out at a fixed 1080 by 1920 makes the list bind its rows; without
        // it getChildAt returns null.
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        return rv.getChildAt(i);
    }

    private static List<String> names(RecyclerView rv) {
        // Called only for the layout it performs, so every bound row is there to be counted.
        row(rv, 0);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            names.add(((TextView) rv.getChildAt(i).findViewById(R.id.tv_tradelistset_name)).getText().toString());
        }
        return names;
    }

    @Test
    public void columnsHiddenAndDraggedOnTheScreenAreSavedAndReadBack() throws Exception {
        // Global is static and the names below are checked in the non-US labels, so the language
        // is set before the seed is written.
        Global.appUseUSLanguage = false;
        AccessDbManager.create(TradeListSetDao.class).add(TradeSetListHelp.getTradeSetlist()); // WelcomeActivity 首次启动
        ActivityController<TradeListSetActivity> first = Robolectric.buildActivity(TradeListSetActivity.class);
        RecyclerView[] rv = openGuadan(first);
        TextView edit = first.get().findViewById(R.id.tv_edit);
        assertEquals(Arrays.asList("买卖", "开平", "委托价", "委托量", "未成交", "委托时间", "合约代码"), names(rv[0]));
        assertEquals(Arrays.asList("市场", "触发价", "有效期", "撤单时间", "商品标签"), names(rv[1]));

        // 非编辑状态：点隐藏列不恢复
        row(rv[1], 0).performClick();
        // Outside edit mode the hidden list still holds all five entries.
        assertEquals(5, names(rv[1]).size());

        edit.performClick();
        assertEquals("完成", edit.getText().toString());
        row(rv[0], 0).findViewById(R.id.iv_tradelistset_delete).performClick(); // 隐藏"买卖"
        row(rv[1], 1).performClick();                                          // 恢复"触发价"
        // 拖动"开平"向后两格：编辑状态下拖动帮手挂在显示列上
        ItemTouchHelper helper = (ItemTouchHelper) rv[0].getItemDecorationAt(0);
        Field f = ItemTouchHelper.class.getDeclaredField("mCallback");
        f.setAccessible(true);
        ItemTouchHelper.Callback drag = (ItemTouchHelper.Callback) f.get(helper);
        // Lays the list out again after the hide, so view holders exist for positions 0 to 2.
        row(rv[0], 0);
        // After hiding 买卖, the shown list starts 开平, 委托价, 委托量; two single-step moves carry 开平 from
        // position 0 to position 2.
        drag.onMove(rv[0], rv[0].findViewHolderForAdapterPosition(0), rv[0].findViewHolderForAdapterPosition(1));
        drag.onMove(rv[0], rv[0].findViewHolderForAdapterPosition(1), rv[0].findViewHolderForAdapterPosition(2));
        edit.performClick(); // 完成：保存
        // Finishing the edit removes the drag helper from the list.
        assertEquals(0, rv[0].getItemDecorationCount());
        first.pause().stop().destroy();

        // 再次启动写种子不覆盖用户设置；重开设置页按保存的顺序读回
        AccessDbManager.create(TradeListSetDao.class).add(TradeSetListHelp.getTradeSetlist());
        RecyclerView[] again = openGuadan(Robolectric.buildActivity(TradeListSetActivity.class));
        List<String> shown = Arrays.asList("委托价", "委托量", "开平", "未成交", "委托时间", "合约代码", "触发价");
        // 触发价 was restored to the end of the shown list, and 买卖 now follows the other hidden
        // columns.
        assertEquals(shown, names(again[0]));
        assertEquals(Arrays.asList("市场", "有效期", "撤单时间", "商品标签", "买卖"), names(again[1]));

        // 使用这些设置的挂单列表(撤单选单行)：固定列(合约名)在前，其余按设置的顺序
        OrderResponseInfo order = new OrderResponseInfo();
        order.contractName = "原油";
        order.exchangeCode = "NYMEX";
        order.code = "CL";
        order.priceType = "2";
        // With 3 ordered and 1 filled, the untraded column shows 3 - 1 = 2.
        order.orderNumber = "3";
        order.filledNumber = "1";
        order.orderTime = "10:00:00";
        TriggerChedanShowAdapter adapter = new TriggerChedanShowAdapter(context);
        adapter.setDatas(Collections.singletonList(order));
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(adapter);
        // The title row's children are the fixed contract-name cell followed by one cell for each
        // shown column, in the saved order.
        ViewGroup title = row(list, 0).findViewById(R.id.ll_title_futures_guadan);
        List<String> columns = new ArrayList<>();
        for (int i = 0; i < title.getChildCount(); i++) {
            columns.add(((TextView) title.getChildAt(i)).getText().toString());
        }
        // 委托价、委托量、开平、未成交、委托时间、合约代码、触发价
        assertEquals(Arrays.asList("原油", "", "3", "", "2", "10:00:00", "CL", ""), columns);
    }

    /** 升级时补写的列(股票挂单有效期、资金表)落在原有列旁边 */
    @Test
    public void laterColumnSetsLandBesideTheOldOnes() {
        TradeListSetDao dao = new TradeListSetDao(context);
        dao.add(TradeSetListHelp.getTradeSetlist());
        // After the upgrade set, the stock pending-order rows include field id 13 alongside the
        // default fields.
        dao.add(TradeSetListHelp.addStockValidDateTradeSetList());
        List<String> ids = new ArrayList<>();
        for (com.dalverix.android.common.businessmodel.db.TradeListSetBean b : dao.getListBean("stock", "guadan", true, false)) {
            ids.add(b.getFieldId());
        }
        assertTrue(ids.contains("13"));
        // There are no fund rows until addOrUpdate writes the fund set, which gives 12.
        assertEquals(0, dao.getListBean("unified", "fund", true, false).size());
        dao.addOrUpdate(TradeSetListHelp.addOrUpdateFundTradeSetList());
        assertEquals(12, dao.getListBean("unified", "fund", true, false).size());
    }

    @Test
    public void watchlistFiltersAreSeededAndReordered() {
        FilterDao dao = new FilterDao(context);
        assertEquals(0, dao.getListNumber());
        dao.add(TradeSetListHelp.getFilterList());
        dao.add(TradeSetListHelp.getFilterListHS());
        // The two filter seeds together give six rows.
        assertEquals(6, dao.getListNumber());

        List<FilterBean> list = dao.getListBean();
        // Moves the sixth filter to the front and hides the one now at position 3, then renumbers
        // sort to follow the new order before saving.
        list.add(0, list.remove(5));
        list.get(3).setIsShow(0);
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setSort(i);
        }
        dao.addOrUpdate(list);

        // Five of the six filters are expected, without the hidden one, and primary key 6 comes
        // first because it was moved to the front.
        List<FilterBean> shown = dao.getListBean(0, 1);
        assertEquals(5, shown.size());
        assertEquals(6, shown.get(0).getPrimaryKey());
        assertEquals("XSSC,XSEC", dao.getBean(6).getExchangeNos());
    }
}
