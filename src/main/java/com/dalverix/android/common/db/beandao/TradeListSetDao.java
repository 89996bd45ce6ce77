/*
 * Persists the column settings for each trade type and list: which columns exist, their sort,
 * whether they are shown and whether they are fixed. add seeds default rows but leaves rows that
 * already exist alone, addOrUpdate saves the user's edits, and getListBean reads one shown or
 * hidden group in display order. SQL failures are printed and give empty results.
 */
package com.dalverix.android.common.db.beandao;

import android.content.Context;

import com.dalverix.android.common.base.GlobalBaseApp;
import com.dalverix.android.common.businessmodel.db.TradeListSetBean;
import com.dalverix.android.common.db.DatabaseHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 交易列表的列设置：每个 交易类型 + 列表 的列、顺序、显示与否(设置页拖动排序、显示/隐藏后保存)。
 */
public class TradeListSetDao extends BaseDao {

    private Dao<TradeListSetBean, String> tradeListSetDao;

    public TradeListSetDao(Context context) {
        try {
            tradeListSetDao = DatabaseHelper.getHelper(context).getDao(TradeListSetBean.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public TradeListSetDao() {
        this(GlobalBaseApp.getInstance());
    }

    /**
     * 写入默认列；已有的列(按主键)保留用户的设置不覆盖。
     */
    public void add(List<TradeListSetBean> list) {
        if (list == null) {
            return;
        }
        try {
            // The try wraps the whole loop, so a failure on one bean ends it and the beans after
            // it are not written.
            for (TradeListSetBean bean : list) {
                // createIfNotExists looks up the id first, so calling add again keeps any stored
                // sort or isShow value.
                tradeListSetDao.createIfNotExists(bean);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存(按主键新增或覆盖)。
     */
    public void addOrUpdate(List<TradeListSetBean> list) {
        if (list == null) {
            return;
        }
        try {
            for (TradeListSetBean bean : list) {
                // Unlike add, this overwrites the stored sort and visibility with the bean's
                // values.
                tradeListSetDao.createOrUpdate(bean);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 某交易类型某列表中显示(isShow true)或隐藏的列：固定列在前，其余按 sort 排序。
     *
     * @param isSetPage 设置页用：不含固定列(固定列总显示，不能隐藏、不能拖动)
     */
    public List<TradeListSetBean> getListBean(String tradeType, String listType, boolean isShow, boolean isSetPage) {
        List<TradeListSetBean> list = new ArrayList<>();
        try {
            // isFixed sorted descending puts true before false. For example, a fixed column with
            // sort 5 comes before free columns with sort 1 and 2, which follow in that order.
            Where<TradeListSetBean, String> where = tradeListSetDao.queryBuilder().orderBy("isFixed", false).orderBy("sort", true).where()
                    .eq("tradeType", tradeType).and().eq("listType", listType).and().eq("isShow", isShow);
            // The extra filter drops fixed rows entirely, so on the settings page only the sort
            // order matters.
            if (isSetPage) {
                where.and().eq("isFixed", false);
            }
            list = where.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }
}
