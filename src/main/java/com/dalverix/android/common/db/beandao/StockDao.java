/*
 * Reads stock data and replaces it in bulk. Each single-stock getter goes through getStock(key) by
 * primary key and falls back to null (1 for the lot size) when the row is absent. List queries map
 * each StockBean through toContractInfo, so callers get the same ContractInfo type the contract
 * tables return. replaceAll is the only writer; it clears the table and refills it from a
 * downloaded list in one callBatchTasks call.
 */
package com.dalverix.android.common.db.beandao;

import android.content.Context;
import android.text.TextUtils;

import com.dalverix.android.common.base.GlobalBaseApp;
import com.dalverix.android.common.businessmodel.beans.ContractInfo;
import com.dalverix.android.common.businessmodel.db.StockBean;
import com.dalverix.android.common.db.DatabaseHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * 股票表(港股、美股、沪深通)，主键 交易所+股票代码；需要时转换成 ContractInfo(commodityType "10")。
 */
public class StockDao extends BaseDao {

    /**
     * Keyed by a String id, which replaceAll fills as exchangeNo + stockNo when a bean arrives
     * without one.
     */
    private Dao<StockBean, String> stockDao;

    public StockDao(Context context) {
        try {
            stockDao = DatabaseHelper.getHelper(context).getDao(StockBean.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public StockDao() {
        this(GlobalBaseApp.getInstance());
    }

    public StockBean getStock(String key) {
        // A null or empty key returns null without querying.
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        try {
            return stockDao.queryForId(key);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    public ContractInfo getContractInfoByStockNo(String key) {
        // toContractInfo passes null through, so a missing stock gives null rather than an empty
        // ContractInfo.
        return toContractInfo(getStock(key));
    }

    public String getStockNameByPrimaryKey(String key) {
        StockBean bean = getStock(key);
        return bean == null ? null : bean.getStockName();
    }

    public String getUpperTickCodeByPrimaryKey(String key) {
        StockBean bean = getStock(key);
        return bean == null ? null : bean.getUpperTickCode();
    }

    public String getStockTypeByKey(String key) {
        StockBean bean = getStock(key);
        return bean == null ? null : bean.getStockType();
    }

    /**
     * 是否可融券："1" 可融券，找不到时为 null。
     */
    public String getCanSellByKey(String key) {
        StockBean bean = getStock(key);
        return bean == null ? null : bean.getCanSell();
    }

    /**
     * 每手股数，找不到时为 1。
     */
    public int getLotSizeByKey(String key) {
        StockBean bean = getStock(key);
        // Whatever TurbineDao.parseInt returns is kept only when it is above zero. A missing row
        // or a result of 0 or less becomes 1, so this method never returns zero.
        int lotSize = bean == null ? 0 : TurbineDao.parseInt(bean.getLotSize());
        return lotSize > 0 ? lotSize : 1;
    }

    /**
     * 代码或名称含 key 的股票；exchangeNo、stockType 不为空时再按它们过滤。
     */
    public List<ContractInfo> getInfoListBySearch(String key, String exchangeNo, String stockType) {
        List<ContractInfo> list = new ArrayList<>();
        // An empty key returns an empty list rather than matching every stock.
        if (TextUtils.isEmpty(key)) {
            return list;
        }
        try {
            QueryBuilder<StockBean, String> builder = stockDao.queryBuilder();
            builder.orderBy("exchangeNo", true).orderBy("stockNo", true);
            Where<StockBean, String> where = builder.where();
            // The key is trimmed and wrapped in % for a contains match; any % or _ inside the key
            // keeps its SQL LIKE meaning.
            String like = "%" + key.trim() + "%";
            where.like("stockNo", like).or().like("stockName", like);
            // The exchange and stock-type conditions are appended with and() only when given.
            if (!TextUtils.isEmpty(exchangeNo)) {
                where.and().eq("exchangeNo", exchangeNo);
            }
            if (!TextUtils.isEmpty(stockType)) {
                where.and().eq("stockType", stockType);
            }
            // The results keep the exchangeNo, then stockNo order set on the builder above.
            for (StockBean bean : builder.query()) {
                list.add(toContractInfo(bean));
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 某交易所的全部股票，按代码排序。
     */
    public List<ContractInfo> getContractInfoListByExchangeNo(String exchangeNo) {
        return queryContractInfoList("exchangeNo", exchangeNo);
    }

    /**
     * 可融券（canSell 为 "1"）的股票。
     */
    public List<ContractInfo> getCanSellContractInfoList() {
        return queryContractInfoList("canSell", "1");
    }

    private List<ContractInfo> queryContractInfoList(String column, String value) {
        List<ContractInfo> list = new ArrayList<>();
        try {
            // column is one of the two fixed names passed by the public methods above, compared
            // for equality with value.
            for (StockBean bean : stockDao.queryBuilder().orderBy("stockNo", true).where().eq(column, value).query()) {
                list.add(toContractInfo(bean));
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 用下载的数据整表替换。
     */
    public void replaceAll(final List<StockBean> list) {
        // A null list returns before the delete, so the table keeps its old rows; an empty list
        // clears it.
        if (list == null) {
            return;
        }
        try {
            stockDao.callBatchTasks(new Callable<Object>() {
                @Override
                public Object call() throws Exception {
                    // Clearing first drops stocks that are absent from the download;
                    // createOrUpdate then lets a later bean with the same key overwrite an earlier
                    // one.
                    stockDao.deleteBuilder().delete();
                    for (StockBean bean : list) {
                        if (TextUtils.isEmpty(bean.getExchange_Contract())) {
                            // Example: exchangeNo "X" and stockNo "123" give the key "X123", the
                            // same concatenation the contract tables use.
                            bean.setExchange_Contract(bean.getExchangeNo() + bean.getStockNo());
                        }
                        stockDao.createOrUpdate(bean);
                    }
                    return null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static ContractInfo toContractInfo(StockBean bean) {
        if (bean == null) {
            return null;
        }
        // The decimal count goes to the constructor rather than a setter.
        ContractInfo info = new ContractInfo(bean.getDotNum());
        info.setExchange_Contract(bean.getExchange_Contract());
        info.setExchangeNo(bean.getExchangeNo());
        info.setContractNo(bean.getStockNo());
        // Contract code and commodity code both carry the stock code, because a stock row has no
        // separate commodity.
        info.setCommodityNo(bean.getStockNo());
        info.setContractName(bean.getStockName());
        info.setCommodityType("10");
        info.setContractType(bean.getStockType());
        info.setCurrencyNo(bean.getCurrencyNo());
        info.setUpperTickCode(bean.getUpperTickCode());
        // The lot size is copied as stored, without the parsing and the fallback to 1 that
        // getLotSizeByKey applies.
        info.setTradeVol(bean.getLotSize());
        info.setMarginAble(bean.isMarginAble());
        info.setHaveStockOption(bean.isHaveStockOption());
        info.setPinkSheet(bean.isPinkSheet());
        return info;
    }
}
