/*
 * Maps an exchange-plus-commodity key to its main contract code, reading by id and writing only by
 * wholesale replacement. replaceAll clears the table and refills it inside one callBatchTasks
 * call, building any missing key from exchangeNo and commodityNo. getContractNoByPrimaryKey
 * expects a key in that same concatenated form.
 */
package com.dalverix.android.common.db.beandao;

import android.content.Context;
import android.text.TextUtils;

import com.dalverix.android.common.base.GlobalBaseApp;
import com.dalverix.android.common.businessmodel.db.MainContractBean;
import com.dalverix.android.common.db.DatabaseHelper;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * 主力合约对照表：交易所+品种 → 当前主力合约代码。
 */
public class MainContractDao extends BaseDao {

    private Dao<MainContractBean, String> mainContractDao;

    public MainContractDao(Context context) {
        try {
            mainContractDao = DatabaseHelper.getHelper(context).getDao(MainContractBean.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public MainContractDao() {
        this(GlobalBaseApp.getInstance());
    }

    /**
     * @param key 交易所 + 品种代码
     * @return 主力合约代码，没有时为 null
     */
    public String getContractNoByPrimaryKey(String key) {
        // A null or empty key returns null without querying.
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        try {
            MainContractBean bean = mainContractDao.queryForId(key);
            // A missing row gives null here; a failed query falls through to the null at the end.
            return bean == null ? null : bean.getContractNo();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 用下载的数据整表替换。
     */
    public void replaceAll(final List<MainContractBean> list) {
        // A null list returns before the delete, so the table keeps its old rows; an empty list
        // clears it.
        if (list == null) {
            return;
        }
        try {
            mainContractDao.callBatchTasks(new Callable<Object>() {
                @Override
                public Object call() throws Exception {
                    // Clearing first drops contracts that are absent from the download.
                    // createOrUpdate then merges duplicate keys in the list, and the last bean
                    // with a given key wins.
                    mainContractDao.deleteBuilder().delete();
                    for (MainContractBean bean : list) {
                        if (TextUtils.isEmpty(bean.getPrimaryKey())) {
                            // Example: exchangeNo "A" and commodityNo "B" give the key "AB".
                            bean.setPrimaryKey(bean.getExchangeNo() + bean.getCommodityNo());
                        }
                        mainContractDao.createOrUpdate(bean);
                    }
                    return null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
