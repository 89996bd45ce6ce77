/*
 * Owns the local SQLite schema through ORMLite. Fourteen annotated bean classes get one table
 * each, while ContractInfo is mapped to six tables under different names, each with its own Dao
 * cached in contractDaos by getContractDao. onCreate builds every table, and onUpgrade drops them
 * all and calls onCreate again, so a version bump clears all stored rows. close() shuts the
 * connection and then empties the Dao cache that was built on it.
 */
package com.dalverix.android.common.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.dalverix.android.common.businessmodel.beans.ContractInfo;
import com.dalverix.android.common.businessmodel.beans.ExcComUpperTick;
import com.dalverix.android.common.businessmodel.db.FilterBean;
import com.dalverix.android.common.businessmodel.db.FuturesFeeBean;
import com.dalverix.android.common.businessmodel.db.MainContractBean;
import com.dalverix.android.common.businessmodel.db.NotificationBean;
import com.dalverix.android.common.businessmodel.db.OptionCommodityBean;
import com.dalverix.android.common.businessmodel.db.OptionalGroupBean;
import com.dalverix.android.common.businessmodel.db.RemindContractBean;
import com.dalverix.android.common.businessmodel.db.StockBean;
import com.dalverix.android.common.businessmodel.db.StockFeeBean;
import com.dalverix.android.common.businessmodel.db.SysDictBean;
import com.dalverix.android.common.businessmodel.db.TradeAccountBean;
import com.dalverix.android.common.businessmodel.db.TradeIpBean;
import com.dalverix.android.common.businessmodel.db.TradeListSetBean;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

/**
 * 本地数据库(ORMLite)。每个 @DatabaseTable 的 bean 一张表；合约信息 ContractInfo 一个类对应
 * 期货、期权、股票期权、窝轮牛熊证、自选(旧)、最近浏览 几张表，由 getContractDao(表名) 取得。
 * 通过 getHelper/OpenHelperManager 共享一个实例。
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    private static final String DATABASE_NAME = "access_trade.db";
    /**
     * Raising this value triggers onUpgrade, which drops and rebuilds every table.
     */
    private static final int DATABASE_VERSION = 1;

    /** ContractInfo 映射的各表 */
    public static final String TABLE_FUTURES = "futures";
    /**
     * These strings are also the SQLite table names. futures, options, turbine and
     * stockOptionContract match the sync endpoint names used in ReqSqliteDataUtil.
     */
    public static final String TABLE_OPTIONS = "options";
    public static final String TABLE_STOCK_OPTION_CONTRACT = "stockOptionContract";
    public static final String TABLE_TURBINE = "turbine";
    public static final String TABLE_MY_CHOOSE = "myChoose";
    public static final String TABLE_RECENT_BROWSE = "recentBrowse";

    /**
     * Each entry gets its own ContractInfo table, and onCreate and onUpgrade walk this array in
     * the order shown.
     */
    private static final String[] CONTRACT_TABLES = {TABLE_FUTURES, TABLE_OPTIONS, TABLE_STOCK_OPTION_CONTRACT,
            TABLE_TURBINE, TABLE_MY_CHOOSE, TABLE_RECENT_BROWSE};

    /**
     * Each class supplies its own table mapping through annotations; this array is the complete
     * list of bean tables that onCreate and onUpgrade handle.
     */
    private static final Class<?>[] BEAN_TABLES = {NotificationBean.class, OptionalGroupBean.class,
            RemindContractBean.class, OptionCommodityBean.class, SysDictBean.class, TradeIpBean.class,
            TradeAccountBean.class, FuturesFeeBean.class, StockFeeBean.class, StockBean.class, FilterBean.class,
            TradeListSetBean.class, ExcComUpperTick.class, MainContractBean.class};

    /**
     * Filled lazily by getContractDao while it holds the helper's lock, with one entry per table
     * name.
     */
    private final Map<String, Dao<ContractInfo, String>> contractDaos = new HashMap<>();

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * 取得共享的数据库帮助类(引用计数，释放用 OpenHelperManager.releaseHelper())。
     */
    public static DatabaseHelper getHelper(Context context) {
        // Uses the application context so the shared helper keeps no Activity alive;
        // OpenHelperManager counts each call as one more user of the helper.
        return OpenHelperManager.getHelper(context.getApplicationContext(), DatabaseHelper.class);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            for (Class<?> clazz : BEAN_TABLES) {
                // createTableIfNotExists skips bean tables that already exist instead of failing
                // on them.
                TableUtils.createTableIfNotExists(connectionSource, clazz);
            }
            // Through our own Daos: TableUtils with a table config would reuse the first ContractInfo Dao.
            for (String table : CONTRACT_TABLES) {
                TableUtils.createTable(getContractDao(table));
            }
        } catch (SQLException e) {
            // Rethrown unchecked because the overridden method cannot declare SQLException.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            for (Class<?> clazz : BEAN_TABLES) {
                // ignoreErrors is true, so a missing table does not stop the loop.
                TableUtils.dropTable(connectionSource, clazz, true);
            }
            for (String table : CONTRACT_TABLES) {
                // Drops through the table-specific Dao so that each call names the right table,
                // not ContractInfo's default one.
                TableUtils.dropTable(getContractDao(table), true);
            }
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
        // Rebuilds after all the drops, so any upgrade ends with the full schema and empty tables.
        onCreate(database, connectionSource);
    }

    private DatabaseTableConfig<ContractInfo> contractTableConfig(String tableName) throws SQLException {
        // fromClass reads ContractInfo's annotations into a new config on each call, and
        // setTableName then renames it, so the six tables never share one config object.
        DatabaseTableConfig<ContractInfo> config = DatabaseTableConfig.fromClass(connectionSource.getDatabaseType(), ContractInfo.class);
        config.setTableName(tableName);
        return config;
    }

    /**
     * 以 ContractInfo 映射的某张合约表的 Dao，主键为 交易所+合约代码。
     */
    public synchronized Dao<ContractInfo, String> getContractDao(String tableName) throws SQLException {
        // Both the look-up and the creation run under synchronized, so two threads cannot build
        // two Daos for one table. For example, calling getContractDao("futures") twice returns the
        // same Dao, while getContractDao("options") returns a different one.
        Dao<ContractInfo, String> dao = contractDaos.get(tableName);
        if (dao == null) {
            // Built directly: DaoManager would hand back the first ContractInfo Dao for every table.
            dao = new BaseDaoImpl<ContractInfo, String>(connectionSource, contractTableConfig(tableName)) {
            };
            contractDaos.put(tableName, dao);
        }
        return dao;
    }

    @Override
    public void close() {
        // Closes the connection source first, then drops the cached Daos that were built on it.
        super.close();
        contractDaos.clear();
    }
}
