/*
 * Stores price-tick ladders through an ORMLite Dao with Integer ids, where one upperTickCode owns
 * several rows. The reader fetches one code's rows and sorts them in memory by their start price
 * read as a number. replaceAll empties the table and inserts a downloaded list in one batch. SQL
 * errors are printed and give an empty list or no change.
 */
package com.dalverix.android.common.db.beandao;

import android.content.Context;
import android.text.TextUtils;

import com.dalverix.android.common.base.GlobalBaseApp;
import com.dalverix.android.common.businessmodel.beans.ExcComUpperTick;
import com.dalverix.android.common.db.DatabaseHelper;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * 股票价位表：同一 upperTickCode 的各档(起始价、变动价位、小数位)。
 */
public class UpperTickDao extends BaseDao {

    private Dao<ExcComUpperTick, Integer> upperTickDao;

    public UpperTickDao(Context context) {
        try {
            upperTickDao = DatabaseHelper.getHelper(context).getDao(ExcComUpperTick.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public UpperTickDao() {
        this(GlobalBaseApp.getInstance());
    }

    /**
     * 价位表 upperTickCode 的各档，按起始价从低到高。
     */
    public List<ExcComUpperTick> getExcListByupperTickCode(String upperTickCode) {
        List<ExcComUpperTick> list = new ArrayList<>();
        // A null or empty code returns the empty list and runs no query.
        if (TextUtils.isEmpty(upperTickCode)) {
            return list;
        }
        try {
            // No SQL ordering here, because getFPriceFrom returns text and text order would put
            // "10" before "9".
            list = upperTickDao.queryBuilder().where().eq("upperTickCode", upperTickCode).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // Example: start prices "2", "0.5" and "10" sort to 0.5, 2, 10. Collections.sort is
        // stable, so equal prices keep their query order.
        Collections.sort(list, new Comparator<ExcComUpperTick>() {
            @Override
            public int compare(ExcComUpperTick o1, ExcComUpperTick o2) {
                return Double.compare(parse(o1.getFPriceFrom()), parse(o2.getFPriceFrom()));
            }
        });
        return list;
    }

    /**
     * A null or unparseable price counts as 0, so such rows sort first, among any real zero
     * prices.
     */
    private static double parse(String value) {
        try {
            return Double.parseDouble(value);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 用下载的数据整表替换。
     */
    public void replaceAll(final List<ExcComUpperTick> list) {
        // A null list leaves the table as it is, but an empty list still clears it.
        if (list == null) {
            return;
        }
        try {
            upperTickDao.callBatchTasks(new Callable<Object>() {
                @Override
                public Object call() throws Exception {
                    upperTickDao.deleteBuilder().delete();
                    for (ExcComUpperTick tick : list) {
                        // Plain create is used because the table was emptied just before in the
                        // same batch.
                        upperTickDao.create(tick);
                    }
                    return null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
