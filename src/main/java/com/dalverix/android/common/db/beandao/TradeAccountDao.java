/*
 * Stores the remembered trade accounts through an ORMLite Dao with String ids, which the
 * constructor gets from the shared DatabaseHelper. Each of the four methods catches SQLException,
 * prints it and goes on, so callers get an empty list or no change instead of an exception. add
 * and deleteAccount both work by primary key, and the two readers return either filtered rows or
 * account names.
 */
package com.dalverix.android.common.db.beandao;

import android.content.Context;

import com.dalverix.android.common.base.GlobalBaseApp;
import com.dalverix.android.common.businessmodel.db.TradeAccountBean;
import com.dalverix.android.common.db.DatabaseHelper;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 记住的交易账号。
 */
public class TradeAccountDao extends BaseDao {

    /**
     * Set only by the constructor; it stays null if getDao throws.
     */
    private Dao<TradeAccountBean, String> tradeAccountDao;

    public TradeAccountDao(Context context) {
        try {
            tradeAccountDao = DatabaseHelper.getHelper(context).getDao(TradeAccountBean.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public TradeAccountDao() {
        // AccessDbManager.create builds DAOs with newInstance, which needs this public no-arg
        // constructor.
        this(GlobalBaseApp.getInstance());
    }

    /**
     * 新增或更新(按主键)。
     */
    public void add(TradeAccountBean bean) {
        try {
            // createOrUpdate inserts the bean when no row has its id and otherwise overwrites that
            // row.
            tradeAccountDao.createOrUpdate(bean);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void deleteAccount(TradeAccountBean bean) {
        try {
            // Only the bean's primary key is used, so the bean must be non-null but its other
            // fields may be stale.
            tradeAccountDao.deleteById(bean.getPrimaryKey());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 某账户类型、某券商下记住的账号，按最后登录时间排序。
     *
     * @param ascending false 时最近登录的在前
     */
    public List<TradeAccountBean> getAccountListByType(String commodityType, String accountType, boolean ascending) {
        // Created before the query so that a failure returns an empty list and never null.
        List<TradeAccountBean> list = new ArrayList<>();
        try {
            // With ascending false the upDateDate order is descending, so the most recent login
            // comes first; both filters must match.
            list = tradeAccountDao.queryBuilder().orderBy("upDateDate", ascending).where()
                    .eq("commodityType", commodityType).and().eq("accountType", accountType).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 所有记住的账号名。
     */
    public List<String> getAccountNameList() {
        List<String> names = new ArrayList<>();
        try {
            for (TradeAccountBean bean : tradeAccountDao.queryForAll()) {
                // Keeps the first occurrence in queryForAll order, for example A, B, A gives [A,
                // B]; contains is a linear scan.
                if (!names.contains(bean.getAccountName())) {
                    names.add(bean.getAccountName());
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return names;
    }
}
