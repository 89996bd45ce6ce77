/*
 * Reads and rewrites the trade server address table through an ORMLite Dao with Integer ids. Live
 * lists for a trade type leave out rows with the simulation broker id, a single row is looked up
 * by broker name plus broker id, and replaceAll swaps the whole table for a downloaded list.
 * Errors are printed and become an empty list, null or no change.
 */
package com.dalverix.android.common.db.beandao;

import android.content.Context;

import com.dalverix.android.common.base.GlobalBaseApp;
import com.dalverix.android.common.businessmodel.db.TradeIpBean;
import com.dalverix.android.common.db.DatabaseHelper;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * 交易服务器地址表。模拟环境的券商号为 DA-MONI。
 */
public class TradeIpDao extends BaseDao {

    /**
     * Public, so other code can recognise simulation rows; the live query below filters on it.
     */
    public static final String MONI_BROKER_ID = "DA-MONI";

    private Dao<TradeIpBean, Integer> tradeIpDao;

    public TradeIpDao(Context context) {
        try {
            tradeIpDao = DatabaseHelper.getHelper(context).getDao(TradeIpBean.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public TradeIpDao() {
        this(GlobalBaseApp.getInstance());
    }

    /**
     * 某交易类型(21 期货 22 证券 23 统一账户 01 国内期货)的实盘地址，按 sort 排序。
     */
    public List<TradeIpBean> getTradeIpBeanListNoMoni(String tradeType) {
        List<TradeIpBean> list = new ArrayList<>();
        try {
            // id is the tie-breaker, so rows with the same sort value always come back in id
            // order.
            list = tradeIpDao.queryBuilder().orderBy("sort", true).orderBy("id", true).where()
                    .eq("tradeType", tradeType).and().ne("brokerId", MONI_BROKER_ID).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 按券商名和券商号取地址，没有时为 null。
     */
    public TradeIpBean getTradeIpBean(String brokerName, String brokerId) {
        try {
            // queryForFirst gives null when no row matches both columns.
            return tradeIpDao.queryBuilder().where().eq("brokerName", brokerName).and().eq("brokerId", brokerId).queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 用下载的数据整表替换。
     */
    public void replaceAll(final List<TradeIpBean> list) {
        // A null list leaves the table untouched, but an empty list still clears it, because the
        // delete runs before the empty loop.
        if (list == null) {
            return;
        }
        try {
            // ORMLite runs the delete and all inserts as one batch task, which it normally wraps
            // in a single transaction.
            tradeIpDao.callBatchTasks(new Callable<Object>() {
                @Override
                public Object call() throws Exception {
                    tradeIpDao.deleteBuilder().delete();
                    for (TradeIpBean bean : list) {
                        // createOrUpdate lets a repeated id inside the downloaded list overwrite
                        // the earlier copy instead of failing.
                        tradeIpDao.createOrUpdate(bean);
                    }
                    return null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
