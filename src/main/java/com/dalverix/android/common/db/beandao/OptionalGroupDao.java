/*
 * Manages the user's watchlist groups in one ORMLite table keyed by the integer ogId. Writes go
 * straight to the Dao through create, createOrUpdate, update or deleteById. Reads return groups
 * ordered by sortNo, then ogId. Membership is not a column query: selectBean(String) loads all
 * groups and splits each one's contracts string, so its cost grows with the number of groups.
 * Errors are printed and turn into empty lists, zero or null.
 */
package com.dalverix.android.common.db.beandao;

import android.content.Context;
import android.text.TextUtils;

import com.dalverix.android.common.base.GlobalBaseApp;
import com.dalverix.android.common.businessmodel.db.OptionalGroupBean;
import com.dalverix.android.common.db.DatabaseHelper;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 自选分组：每组的合约以 “交易所+合约代码” 逗号分隔存在 contracts 里。
 */
public class OptionalGroupDao extends BaseDao {

    private Dao<OptionalGroupBean, Integer> groupDao;

    public OptionalGroupDao(Context context) {
        try {
            groupDao = DatabaseHelper.getHelper(context).getDao(OptionalGroupBean.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public OptionalGroupDao() {
        this(GlobalBaseApp.getInstance());
    }

    /**
     * 新增一组(ogId 由数据库生成并回填)。
     */
    public void add(OptionalGroupBean bean) {
        try {
            groupDao.create(bean);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void addOrUpdate(OptionalGroupBean bean) {
        try {
            groupDao.createOrUpdate(bean);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each bean is saved on its own with no batch, and the single-bean overload catches its own
     * error, so a failing bean is skipped and the loop goes on to the next one.
     */
    public void addOrUpdate(List<OptionalGroupBean> list) {
        if (list == null) {
            return;
        }
        for (OptionalGroupBean bean : list) {
            addOrUpdate(bean);
        }
    }

    public void updateById(OptionalGroupBean bean) {
        try {
            // update matches the row by ogId, so a bean whose id is not in the table changes
            // nothing.
            groupDao.update(bean);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void deleteById(int ogId) {
        try {
            groupDao.deleteById(ogId);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public long getListNumber() {
        try {
            return groupDao.countOf();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // Reached only after an exception.
        return 0;
    }

    /**
     * 全部分组，按 sortNo、ogId 排序。
     */
    public List<OptionalGroupBean> getListBean() {
        List<OptionalGroupBean> list = new ArrayList<>();
        try {
            list = groupDao.queryBuilder().orderBy("sortNo", true).orderBy("ogId", true).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 客户端默认组(defaultv 为 0 的第一组)，没有时为 null。
     */
    public OptionalGroupBean getDefaultBean() {
        try {
            // With this ordering, the first match is the group with the lowest sortNo, and ogId
            // breaks ties.
            return groupDao.queryBuilder().orderBy("sortNo", true).orderBy("ogId", true).where().eq("defaultv", 0).queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 按 ogId 取分组，没有时为 null。
     */
    public OptionalGroupBean selectBean(int ogId) {
        try {
            return groupDao.queryForId(ogId);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 包含合约 key(交易所+合约代码)的分组。
     */
    public List<OptionalGroupBean> selectBean(String key) {
        List<OptionalGroupBean> result = new ArrayList<>();
        if (TextUtils.isEmpty(key)) {
            // A null or empty key returns an empty list without reading the table.
            return result;
        }
        for (OptionalGroupBean bean : getListBean()) {
            String contracts = bean.getContracts();
            // Entries are compared whole and untrimmed. Example: contracts "E1C1,E2C2" splits into
            // "E1C1" and "E2C2", so the key "E1C1" matches, while "E1C" and " E2C2" do not.
            if (!TextUtils.isEmpty(contracts) && Arrays.asList(contracts.split(",")).contains(key)) {
                result.add(bean);
            }
        }
        return result;
    }
}
