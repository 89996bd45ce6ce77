/*
 * Stores the user's filter tabs through an ORMLite Dao that the constructor gets from
 * DatabaseHelper. add seeds rows without touching existing ones, and addOrUpdate overwrites rows
 * by primary key. The reads return tabs ordered by sort, then primaryKey. Each SQLException is
 * printed and swallowed, so callers get an empty list, zero or null instead of an exception.
 */
package com.dalverix.android.common.db.beandao;

import android.content.Context;

import com.dalverix.android.common.base.GlobalBaseApp;
import com.dalverix.android.common.businessmodel.db.FilterBean;
import com.dalverix.android.common.db.DatabaseHelper;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 自选页的筛选页签(全部、期货、港股、美股 ...)：顺序与显示状态由用户在筛选设置页调整。
 */
public class FilterDao extends BaseDao {

    /**
     * Keyed by the integer primaryKey column and shared by every method below.
     */
    private Dao<FilterBean, Integer> filterDao;

    public FilterDao(Context context) {
        try {
            filterDao = DatabaseHelper.getHelper(context).getDao(FilterBean.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public FilterDao() {
        // Uses the application instance as the Context, so the Dao can be built where no Activity
        // is at hand.
        this(GlobalBaseApp.getInstance());
    }

    /**
     * 写入默认页签；已有的(按主键)保留用户的设置不覆盖。
     */
    public void add(List<FilterBean> list) {
        if (list == null) {
            return;
        }
        try {
            for (FilterBean bean : list) {
                // createIfNotExists checks by id, so for a tab already stored the user's saved
                // sort and isShow are left as they are.
                filterDao.createIfNotExists(bean);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存(按主键新增或覆盖)。
     */
    public void addOrUpdate(List<FilterBean> list) {
        if (list == null) {
            return;
        }
        try {
            for (FilterBean bean : list) {
                // createOrUpdate writes every field of the bean, replacing whatever the user had
                // saved for that key.
                filterDao.createOrUpdate(bean);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public long getListNumber() {
        try {
            return filterDao.countOf();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // Reached only after an exception, so zero here looks the same as an empty table.
        return 0;
    }

    /**
     * 全部页签，按 sort 排序。
     */
    public List<FilterBean> getListBean() {
        List<FilterBean> list = new ArrayList<>();
        try {
            // primaryKey breaks ties between equal sort values, so the order stays the same from
            // one query to the next.
            list = filterDao.queryBuilder().orderBy("sort", true).orderBy("primaryKey", true).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 某类型下显示状态为 isShow 的页签，按 sort 排序。
     */
    public List<FilterBean> getListBean(int filterType, int isShow) {
        List<FilterBean> list = new ArrayList<>();
        try {
            // Both conditions must hold, and the ordering is the same as in the unfiltered list.
            list = filterDao.queryBuilder().orderBy("sort", true).orderBy("primaryKey", true).where()
                    .eq("filterType", filterType).and().eq("isShow", isShow).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 主键为 primaryKey 的页签，没有时为 null。
     */
    public FilterBean getBean(int primaryKey) {
        try {
            return filterDao.queryForId(primaryKey);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // Null here also covers a failed query, not only a missing row.
        return null;
    }
}
