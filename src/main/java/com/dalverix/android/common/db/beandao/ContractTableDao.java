/*
 * Reads and rewrites one contract table whose name the subclass passes in, with every row mapped
 * to ContractInfo. Most lookups go through getContractInfoByPrimaryKey, so an empty key, a missing
 * row or a failed query all end the same way, as null or the stated fallback. search and
 * getExchangeNoList build ORMLite queries, and replaceAll rebuilds the whole table from a
 * downloaded list.
 */
package com.dalverix.android.common.db.beandao;

import android.content.Context;
import android.text.TextUtils;

import com.dalverix.android.common.businessmodel.beans.ContractInfo;
import com.dalverix.android.common.db.DatabaseHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * 以 ContractInfo 映射的合约表(期货、期权、股票期权、窝轮牛熊证、自选、最近浏览)共用的查询。
 * 主键为 交易所+合约代码(exchange_Contract)。出错时打印并返回 null / 空表 / -1。
 */
public abstract class ContractTableDao extends BaseDao {

    protected Dao<ContractInfo, String> contractDao;

    /**
     * Each subclass passes its own table name, so one shared ContractInfo mapping serves several
     * tables.
     */
    protected ContractTableDao(Context context, String tableName) {
        try {
            contractDao = DatabaseHelper.getHelper(context).getContractDao(tableName);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 按主键(交易所+合约代码)取合约，没有时为 null。
     */
    public ContractInfo getContractInfoByPrimaryKey(String key) {
        // An empty key returns null without querying, so callers such as getDotNumByKey also treat
        // it as not found.
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        try {
            return contractDao.queryForId(key);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 价格小数位数，找不到合约时为 -1。
     */
    public int getDotNumByKey(String key) {
        ContractInfo info = getContractInfoByPrimaryKey(key);
        return info == null ? -1 : info.getFDotNum();
    }

    /**
     * [最小变动价位, 每跳价值, 分数报价基数, 小数位数]，找不到合约时为 null。
     */
    public List<String> getDotList(String key) {
        ContractInfo info = getContractInfoByPrimaryKey(key);
        if (info == null) {
            return null;
        }
        List<String> list = new ArrayList<>();
        // Callers read this list by index, so the four values must keep this order.
        list.add(String.valueOf(info.getFUpperTick()));
        list.add(String.valueOf(info.getFProductDot()));
        list.add(String.valueOf(info.getFLowerTick()));
        list.add(String.valueOf(info.getFDotNum()));
        return list;
    }

    /**
     * 合约所属品种代码，找不到合约时为 null。
     */
    protected String getCommodityNoByKey(String key) {
        ContractInfo info = getContractInfoByPrimaryKey(key);
        return info == null ? null : info.getCommodityNo();
    }

    /**
     * 合约类型(商品标签)，找不到合约时为 null。
     */
    public String getFuturesType(String key) {
        ContractInfo info = getContractInfoByPrimaryKey(key);
        return info == null ? null : info.getContractType();
    }

    /**
     * 代码、名称或品种中含有 key 的合约(按交易所、代码排序)；commodityType 不为空时只取该类型。
     *
     * @param fuzzy true 为包含匹配，false 为代码完全相同
     */
    protected List<ContractInfo> search(String key, boolean fuzzy, String commodityType) {
        List<ContractInfo> list = new ArrayList<>();
        if (TextUtils.isEmpty(key)) {
            return list;
        }
        try {
            QueryBuilder<ContractInfo, String> builder = contractDao.queryBuilder();
            // Rows are sorted by exchange first and then by contract code within each exchange.
            builder.orderBy("exchangeNo", true).orderBy("contractNo", true);
            Where<ContractInfo, String> where = builder.where();
            if (fuzzy) {
                // The key is trimmed before the wildcards are added, so " IF " becomes "%IF%" and
                // matches a code such as "IF2406".
                String like = "%" + key.trim() + "%";
                where.like("contractNo", like).or().like("contractName", like).or().like("commodityNo", like);
            } else {
                where.eq("contractNo", key.trim());
            }
            // The type filter is added after the match clause, and an empty type leaves the query
            // unfiltered by type.
            if (!TextUtils.isEmpty(commodityType)) {
                where.and().eq("commodityType", commodityType);
            }
            // On a query failure the empty list made above is returned.
            list = builder.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 某品种类型下的交易所(去重、升序)。
     */
    protected List<String> getExchangeNoList(String commodityType) {
        List<String> exchangeNoList = new ArrayList<>();
        try {
            List<ContractInfo> list = contractDao.queryBuilder().distinct().selectColumns("exchangeNo")
                    .orderBy("exchangeNo", true).where().eq("commodityType", commodityType).query();
            for (ContractInfo info : list) {
                // This also drops duplicates in Java and keeps the ascending order the query
                // returned.
                if (!exchangeNoList.contains(info.getExchangeNo())) {
                    exchangeNoList.add(info.getExchangeNo());
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return exchangeNoList;
    }

    /**
     * 用下载的数据整表替换。
     */
    public void replaceAll(final List<ContractInfo> list) {
        if (list == null) {
            return;
        }
        try {
            // The delete and every write run inside one ORMLite batch task.
            contractDao.callBatchTasks(new Callable<Object>() {
                @Override
                public Object call() throws Exception {
                    // Every row is deleted first, so an empty list leaves the table empty, while a
                    // null list returns earlier and leaves it unchanged.
                    contractDao.deleteBuilder().delete();
                    for (ContractInfo info : list) {
                        if (TextUtils.isEmpty(info.getExchange_Contract())) {
                            // A missing key is built by joining the two codes with no separator,
                            // for example "CFFEX" and "IF2406" give "CFFEXIF2406".
                            info.setExchange_Contract(info.getExchangeNo() + info.getContractNo());
                        }
                        // createOrUpdate is used, so when two entries share a key the later one
                        // overwrites the earlier.
                        contractDao.createOrUpdate(info);
                    }
                    return null;
                }
            });
        } catch (Exception e) {
            // Exception is caught because the batch callable is declared to throw any Exception.
            e.printStackTrace();
        }
    }

    /**
     * 表中的合约数。
     */
    public long getCount() {
        try {
            return contractDao.countOf();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // A failed count returns 0, not -1.
        return 0;
    }
}
