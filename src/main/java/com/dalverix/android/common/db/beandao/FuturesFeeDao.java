/*
 * Copies fee records from the trading server into a local table tagged with the account number,
 * and reads them back by commodity and account. toBean maps each FuturesClientFeeInfo to a
 * FuturesFeeBean, and the list overload runs its inserts inside one callBatchTasks call. Deletes
 * work per account or on the whole table. add never removes older rows, so refreshing an account
 * means delete(clientNo) followed by add.
 */
package com.dalverix.android.common.db.beandao;

import android.content.Context;

import com.dalverix.android.common.base.GlobalBaseApp;
import com.dalverix.android.common.businessmodel.db.FuturesFeeBean;
import com.dalverix.android.common.db.DatabaseHelper;
import com.drateren.beans.FuturesClientFeeInfo;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * 期货手续费(交易服务器 GetFeeList 的回报)，按资金账号存。
 */
public class FuturesFeeDao extends BaseDao {

    private Dao<FuturesFeeBean, Integer> feeDao;

    public FuturesFeeDao(Context context) {
        try {
            feeDao = DatabaseHelper.getHelper(context).getDao(FuturesFeeBean.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public FuturesFeeDao() {
        this(GlobalBaseApp.getInstance());
    }

    /**
     * A plain create, so adding the same fee twice stores two rows; getFuturesFeeBean then returns
     * whichever row queryForFirst reaches first.
     */
    public void add(FuturesClientFeeInfo info, String clientNo) {
        try {
            feeDao.create(toBean(info, clientNo));
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void add(final List<FuturesClientFeeInfo> list, final String clientNo) {
        try {
            // An exception from any create stops the loop, leaving the rest of the list unwritten.
            // A null list fails inside call and also ends in the catch below rather than reaching
            // the caller.
            feeDao.callBatchTasks(new Callable<Object>() {
                @Override
                public Object call() throws Exception {
                    for (FuturesClientFeeInfo info : list) {
                        feeDao.create(toBean(info, clientNo));
                    }
                    return null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only clientNo, exchangeNo, commodityNo and currencyNo are set; every other bean field keeps
     * its default.
     */
    private static FuturesFeeBean toBean(FuturesClientFeeInfo info, String clientNo) {
        FuturesFeeBean bean = new FuturesFeeBean();
        bean.setClientNo(clientNo);
        bean.setExchangeNo(info.exchangeNo);
        bean.setCommodityNo(info.commodityNo);
        bean.setCurrencyNo(info.currencyNo);
        return bean;
    }

    /**
     * 删除某资金账号的手续费。
     */
    public void delete(String clientNo) {
        try {
            DeleteBuilder<FuturesFeeBean, Integer> builder = feeDao.deleteBuilder();
            // Only rows whose clientNo equals the argument are removed; other accounts keep their
            // fees.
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
     * 某品种在某资金账号下的手续费，没有时为 null。
     */
    public FuturesFeeBean getFuturesFeeBean(String commodityNo, String clientNo) {
        try {
            // No ordering is given, so when rows are duplicated the database picks which one comes
            // first.
            return feeDao.queryBuilder().where().eq("commodityNo", commodityNo).and().eq("clientNo", clientNo).queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }
}
