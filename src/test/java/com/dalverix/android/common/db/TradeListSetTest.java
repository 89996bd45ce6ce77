package com.dalverix.android.common.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.dalverix.android.common.businessmodel.db.FilterBean;
import com.dalverix.android.common.businessmodel.db.TradeListSetBean;
import com.dalverix.android.common.db.beanHelp.TradeSetListHelp;
import com.dalverix.android.common.db.beandao.FilterDao;
import com.dalverix.android.common.db.beandao.TradeListSetDao;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.DaoManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * J14: the default trade-list column sets are seeded, the user's show/hide and drag order are saved
 * (TradeListSetDao.addOrUpdate, as TradeListSetFragment does) and read back; seeding again keeps them.
 */
// The database layer alone: a plain Application, not the app shell.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TradeListSetTest {

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        DatabaseHelper.getHelper(context).close();
        OpenHelperManager.setHelper(null);
        DaoManager.clearCache();
    }

    private static List<String> ids(List<TradeListSetBean> list) {
        List<String> ids = new ArrayList<>();
        for (TradeListSetBean bean : list) {
            ids.add(bean.getFieldId());
        }
        return ids;
    }

    @Test
    public void columnSetsAreSavedAndReadBack() {
        TradeListSetDao dao = new TradeListSetDao(context);
        dao.add(TradeSetListHelp.getTradeSetlist());

        // the order screens: fixed column first, then the shown columns by sort
        List<TradeListSetBean> shown = dao.getListBean("futures", "guadan", true, false);
        assertEquals("0", shown.get(0).getFieldId());
        assertEquals(8, shown.size());
        // the settings screen leaves the fixed column out
        List<TradeListSetBean> showSet = dao.getListBean("futures", "guadan", true, true);
        List<TradeListSetBean> hideSet = dao.getListBean("futures", "guadan", false, true);
        assertEquals(7, showSet.size());
        assertEquals(5, hideSet.size());

        // the user hides column "1", shows column "9", and drags column "3" to the top
        TradeListSetBean hidden = showSet.remove(0);
        assertEquals("1", hidden.getFieldId());
        hidden.setIsShow(false);
        hideSet.add(hidden);
        TradeListSetBean restored = hideSet.remove(1);
        assertEquals("9", restored.getFieldId());
        restored.setIsShow(true);
        showSet.add(restored);
        showSet.add(0, showSet.remove(1));
        for (int i = 0; i < showSet.size(); i++) {
            showSet.get(i).setSort(i);
        }
        dao.addOrUpdate(showSet);
        for (int i = 0; i < hideSet.size(); i++) {
            hideSet.get(i).setSort(i);
        }
        dao.addOrUpdate(hideSet);

        List<String> expected = new ArrayList<>();
        expected.add("0");
        expected.addAll(ids(showSet));
        assertEquals(expected, ids(dao.getListBean("futures", "guadan", true, false)));
        assertEquals("3", dao.getListBean("futures", "guadan", true, false).get(1).getFieldId());
        assertTrue(ids(dao.getListBean("futures", "guadan", false, true)).contains("1"));

        // seeding again (a later first-run step) keeps the user's settings
        dao.add(TradeSetListHelp.getTradeSetlist());
        assertEquals(expected, ids(dao.getListBean("futures", "guadan", true, false)));

        // an added column set lands beside the old ones
        dao.add(TradeSetListHelp.addStockValidDateTradeSetList());
        assertTrue(ids(dao.getListBean("stock", "guadan", true, false)).contains("13"));
        // other lists are untouched
        assertFalse(dao.getListBean("unified", "fund", true, false).size() > 0);
        dao.addOrUpdate(TradeSetListHelp.addOrUpdateFundTradeSetList());
        assertEquals(12, dao.getListBean("unified", "fund", true, false).size());
    }

    @Test
    public void watchlistFiltersAreSeededAndReordered() {
        FilterDao dao = new FilterDao(context);
        assertEquals(0, dao.getListNumber());
        dao.add(TradeSetListHelp.getFilterList());
        dao.add(TradeSetListHelp.getFilterListHS());
        assertEquals(6, dao.getListNumber());

        List<FilterBean> list = dao.getListBean();
        list.add(0, list.remove(5));
        list.get(3).setIsShow(0);
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setSort(i);
        }
        dao.addOrUpdate(list);

        List<FilterBean> shown = dao.getListBean(0, 1);
        assertEquals(5, shown.size());
        assertEquals(6, shown.get(0).getPrimaryKey());
        assertEquals("XSSC,XSEC", dao.getBean(6).getExchangeNos());
    }
}
