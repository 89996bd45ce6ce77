/*
 * Copies stock fee records from the trading server into a local table tagged with the account
 * number. Rows are read back by a combined exchange-and-type key plus the account. toBean builds
 * that combined key, and the list overload runs its inserts inside one callBatchTasks call. add
 * never removes earlier rows, so a refresh is delete(clientNo) followed by add, as in
 * FuturesFeeDao.
 */
package com.dalverix.android.common.db.beandao;

import android.content.Context;

import com.dalverix.android.common.base.GlobalBaseApp;
import com.dalverix.android.common.businessmodel.db.StockFeeBean;
import com.dalverix.android.common.db.DatabaseHelper;
import com.drateren.beans.StockClientFeeInfo;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * 股票手续费(交易服务器 GetFeeStLs 的回报)，按资金账号、交易所+股票类别存。
 */
public class StockFeeDao extends BaseDao {

    private Dao<StockFeeBean, Integer> feeDao;

    public StockFeeDao(Context context) {
        try {
            feeDao = DatabaseHelper.getHelper(context).getDao(StockFeeBean.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public StockFeeDao() {
        this(GlobalBaseApp.getInstance());
    }

    /**
     * A plain create, so adding the same fee twice stores two rows.
     */
    public void add(StockClientFeeInfo info, String clientNo) {
        try {
            feeDao.create(toBean(info, clientNo));
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void add(final List<StockClientFeeInfo> list, final String clientNo) {
        try {
            // An exception from any create stops the loop and leaves the rest unwritten. A null
            // list fails inside call and ends in the catch below.
            feeDao.callBatchTasks(new Callable<Object>() {
                @Override
                public Object call() throws Exception {
                    for (StockClientFeeInfo info : list) {
                        feeDao.create(toBean(info, clientNo));
                    }
                    return null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static StockFeeBean toBean(StockClientFeeInfo info, String clientNo) {
        StockFeeBean bean = new StockFeeBean();
        bean.setClientNo(clientNo);
        // Example: exchangeNo "X" and type "1" give "X1", so getStockFeeBean must be called with
        // that same concatenation. Only clientNo, exchangeType and currencyNo are set on the bean.
        bean.setExchangeType(info.exchangeNo + info.type);
        bean.setCurrencyNo(info.currencyNo);
        return bean;
    }

    /**
     * 删除某资金账号的手续费。
     */
    public void delete(String clientNo) {
        try {
            DeleteBuilder<StockFeeBean, Integer> builder = feeDao.deleteBuilder();
            // Only this account's rows are removed.
            builder.where().eq("clientNo", clientNo);
            builder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除全部。
     */
    public void delete() {
        try {
            feeDao.deleteBuilder().delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 某交易所+股票类别在某资金账号下的手续费，没有时为 null。
     */
    public StockFeeBean getStockFeeBean(String exchangeType, String clientNo) {
        try {
            // No ordering is given, so with duplicate rows the database decides which one is
            // first.
            return feeDao.queryBuilder().where().eq("exchangeType", exchangeType).and().eq("clientNo", clientNo).queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }
}
