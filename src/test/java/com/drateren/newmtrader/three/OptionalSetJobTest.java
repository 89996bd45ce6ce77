/*
 * Builds an OptionalClassifyAdapter over two FilterBean rows in a RecyclerView and lays it out so
 * that both view holders exist. It then calls RecyItemTouchHelperCallback.onMove from row 0 to row
 * 1 directly, without any touch events. It expects the move to be accepted, the two entries in the
 * backing list to be swapped, and the adapter's isOperation flag to be set.
 */
package com.drateren.newmtrader.three;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalverix.android.common.base.TestBaseApp;
import com.dalverix.android.common.businessmodel.db.FilterBean;
import com.drateren.newmtrader.three.optional.set.OptionalClassifyAdapter;
import com.drateren.newmtrader.three.optional.set.RecyItemTouchHelperCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * J29 筛选排序：拖动一行与下一行交换，适配器记下"顺序已改"，返回时据此保存。
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApp.class)
public class OptionalSetJobTest {

    @Test
    public void draggingSwapsFiltersAndMarksTheChange() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<FilterBean> list = new ArrayList<>();
        // After the swap, position 0 is expected to report primary key 2 and position 1 key 1, so
        // the keys show which row is where.
        list.add(new FilterBean(1, 0, "全部", "All", "", "", 0, 1));
        list.add(new FilterBean(2, 0, "期货", "Futures", "00", "", 1, 1));
        OptionalClassifyAdapter adapter = new OptionalClassifyAdapter(activity, list);
        RecyclerView rv = new RecyclerView(activity);
        rv.setLayoutManager(new LinearLayoutManager(activity));
        rv.setAdapter(adapter);
        FrameLayout root = new FrameLayout(activity);
        root.addView(rv);
        activity.setContentView(root);
        // Without a measure and layout pass, findViewHolderForAdapterPosition would find no bound
        // holders and onMove would be given null.
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);

        RecyItemTouchHelperCallback callback = new RecyItemTouchHelperCallback(adapter, activity);
        boolean moved = callback.onMove(rv, rv.findViewHolderForAdapterPosition(0), rv.findViewHolderForAdapterPosition(1));

        assertTrue(moved);
        // The checks read the list that was passed to the adapter, so the adapter must reorder
        // that same list object.
        assertEquals(2, list.get(0).getPrimaryKey());
        assertEquals(1, list.get(1).getPrimaryKey());
        assertTrue(adapter.isOperation());
    }
}
