/*
 * Pulls reference tables from the server and rewrites the local copies. requestSqliteData starts
 * one worker thread that fetches the dictionary, raises isSysDictReqFinished, walks DATA_TABLES in
 * order, and finally raises isReqFinished; requestTableAsync redoes a single table on a thread of
 * its own. Every table goes through requestTable: a blocking Retrofit call, the body read as text,
 * parse() unwrapping the BaseBean envelope into typed rows, and the Dao chosen by table name
 * storing them. Exceptions are logged and turned into a false result, so one failed table does not
 * halt the rest.
 */
package com.dalverix.android.common.db;

import android.content.Context;

import com.dalverix.android.common.base.Global;
import com.dalverix.android.common.businessmodel.beans.ContractInfo;
import com.dalverix.android.common.businessmodel.beans.ExcComUpperTick;
import com.dalverix.android.common.businessmodel.db.MainContractBean;
import com.dalverix.android.common.businessmodel.db.StockBean;
import com.dalverix.android.common.businessmodel.db.SysDictBean;
import com.dalverix.android.common.businessmodel.db.TradeIpBean;
import com.dalverix.android.common.businessmodel.http.jsonbean.BaseBean;
import com.dalverix.android.common.businessmodel.http.jsonbean.GetOptionCommodityBean;
import com.dalverix.android.common.db.beandao.FuturesDao;
import com.dalverix.android.common.db.beandao.MainContractDao;
import com.dalverix.android.common.db.beandao.OptionCommodityDao;
import com.dalverix.android.common.db.beandao.OptionsDao;
import com.dalverix.android.common.db.beandao.StockDao;
import com.dalverix.android.common.db.beandao.StockOptionContractDao;
import com.dalverix.android.common.db.beandao.SysDictDao;
import com.dalverix.android.common.db.beandao.TradeIpDao;
import com.dalverix.android.common.db.beandao.TurbineDao;
import com.dalverix.android.common.db.beandao.UpperTickDao;
import com.dalverix.android.common.db.manager.AccessDbManager;
import com.dalverix.android.common.http.RetrofitGenerator;
import com.dalverix.android.common.utils.LogUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Path;

/**
 * 启动时从后台同步本地数据表：先字典表(完成后 isSysDictReqFinished)，再交易地址、合约、价位表等，
 * 全部结束(成功或失败)后 isReqFinished。WelcomeActivity 轮询这两个标志。
 * <pre>
 * GET {后台}/sqlite/{表名}  →  {"code":0,"msg":"","data":[ 行, ... ]}
 * 表名：sysDict tradeIp futures options stock turbine stockOptionContract upperTick mainContract optionCommodity
 * 行的字段即对应 bean 的字段(SysDictBean、TradeIpBean、ContractInfo、StockBean、ExcComUpperTick、
 * MainContractBean、GetOptionCommodityBean)。每张表整表替换。
 * </pre>
 */
public class ReqSqliteDataUtil {

    private static final String TAG = "ReqSqliteDataUtil";

    public static final String TABLE_SYS_DICT = "sysDict";
    public static final String TABLE_TRADE_IP = "tradeIp";
    public static final String TABLE_FUTURES = "futures";
    public static final String TABLE_OPTIONS = "options";
    public static final String TABLE_STOCK = "stock";
    public static final String TABLE_TURBINE = "turbine";
    public static final String TABLE_STOCK_OPTION_CONTRACT = "stockOptionContract";
    public static final String TABLE_UPPER_TICK = "upperTick";
    public static final String TABLE_MAIN_CONTRACT = "mainContract";
    public static final String TABLE_OPTION_COMMODITY = "optionCommodity";

    /**
     * sysDict is left out of this array because it is fetched first on its own, which lets its
     * flag be raised before the other tables start.
     */
    private static final String[] DATA_TABLES = {TABLE_TRADE_IP, TABLE_FUTURES, TABLE_OPTIONS, TABLE_STOCK, TABLE_TURBINE,
            TABLE_STOCK_OPTION_CONTRACT, TABLE_UPPER_TICK, TABLE_MAIN_CONTRACT, TABLE_OPTION_COMMODITY};

    /**
     * 本地表同步的接口(后台地址同 RetrofitGenerator)。
     */
    public interface SqliteApi {
        /**
         * A relative path joined to the base URL that RetrofitGenerator uses; table "futures"
         * requests sqlite/futures. The body is kept raw so each table can be parsed into its own
         * row class.
         */
        @GET("sqlite/{table}")
        Call<ResponseBody> getTable(@Path("table") String table);
    }

    /**
     * A process-wide instance, created lazily under the class lock in getInstance.
     */
    private static ReqSqliteDataUtil instance;

    private final Context context;
    /**
     * One Gson instance serves all tables. Gson is thread-safe, which matters when
     * requestTableAsync parses at the same time as the full sync.
     */
    private final Gson gson = new Gson();

    /** 字典表已更新(WelcomeActivity 处理后复位) */
    public volatile boolean isSysDictReqFinished = false;
    /** 全部表的同步已结束 */
    public volatile boolean isReqFinished = false;

    private ReqSqliteDataUtil(Context context) {
        // Keeps only the application context, so an Activity passed to getInstance is not held by
        // the singleton.
        this.context = context.getApplicationContext();
    }

    public static synchronized ReqSqliteDataUtil getInstance(Context context) {
        if (instance == null) {
            instance = new ReqSqliteDataUtil(context);
        }
        return instance;
    }

    /**
     * 开始前复位两个标志。
     */
    public void initView() {
        // Call this before a repeat sync. The worker only ever sets the flags to true, so values
        // left over from an earlier run would end a poll at once.
        isSysDictReqFinished = false;
        isReqFinished = false;
    }

    /**
     * 在后台线程依次同步各表。
     */
    public void requestSqliteData() {
        // One worker thread fetches and stores the tables one after another, in the order written
        // below.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // requestTable's result is ignored here, so the dictionary flag is raised even
                    // when that table failed.
                    requestTable(TABLE_SYS_DICT);
                    isSysDictReqFinished = true;
                    // A failed table returns false, and the loop moves on to the next table.
                    for (String table : DATA_TABLES) {
                        requestTable(table);
                    }
                } finally {
                    // Set in finally, so the flag is raised however the run ends, even if
                    // something thrown escapes requestTable.
                    isReqFinished = true;
                }
            }
        }, TAG).start();
    }

    /**
     * 在后台线程重新同步一张表，结束后(无论成败)调用 onFinish。
     */
    public void requestTableAsync(final String table, final Runnable onFinish) {
        // Leaves both flags untouched; completion is reported only through onFinish, which runs on
        // this worker thread, not on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    requestTable(table);
                } finally {
                    // A null onFinish is allowed, and the table is still synced.
                    if (onFinish != null) {
                        onFinish.run();
                    }
                }
            }
        }, TAG).start();
    }

    /**
     * 同步一张表(在调用线程上执行网络请求)，成功时返回 true。
     */
    boolean requestTable(String table) {
        try {
            // execute() blocks until the reply arrives, which Android does not allow on the main
            // thread; both callers above run this inside a new Thread.
            Response<ResponseBody> response = RetrofitGenerator.generator(SqliteApi.class).getTable(table).execute();
            ResponseBody body = response.body();
            // On a non-2xx status or a missing body, the HTTP code is logged, false is returned
            // and the local table is left as it was.
            if (!response.isSuccessful() || body == null) {
                LogUtils.e(TAG, "sync " + table + " failed: " + response.code());
                return false;
            }
            // string() reads the whole body into memory and closes it, so the body cannot be read
            // a second time.
            String json = body.string();
            // The table name picks both the row class for parse and the Dao. The four contract
            // tables all parse to ContractInfo but write through separate Dao classes.
            switch (table) {
                case TABLE_SYS_DICT:
                    AccessDbManager.create(SysDictDao.class).replaceAll(parse(json, SysDictBean.class));
                    break;
                case TABLE_TRADE_IP:
                    AccessDbManager.create(TradeIpDao.class).replaceAll(parse(json, TradeIpBean.class));
                    break;
                case TABLE_FUTURES:
                    AccessDbManager.create(FuturesDao.class).replaceAll(parse(json, ContractInfo.class));
                    break;
                case TABLE_OPTIONS:
                    AccessDbManager.create(OptionsDao.class).replaceAll(parse(json, ContractInfo.class));
                    break;
                case TABLE_STOCK:
                    AccessDbManager.create(StockDao.class).replaceAll(parse(json, StockBean.class));
                    break;
                case TABLE_TURBINE:
                    AccessDbManager.create(TurbineDao.class).replaceAll(parse(json, ContractInfo.class));
                    break;
                case TABLE_STOCK_OPTION_CONTRACT:
                    AccessDbManager.create(StockOptionContractDao.class).replaceAll(parse(json, ContractInfo.class));
                    break;
                case TABLE_UPPER_TICK:
                    AccessDbManager.create(UpperTickDao.class).replaceAll(parse(json, ExcComUpperTick.class));
                    // 价位表已更新，丢掉内存里的旧价位表
                    Global.excListMap.clear();
                    break;
                case TABLE_MAIN_CONTRACT:
                    AccessDbManager.create(MainContractDao.class).replaceAll(parse(json, MainContractBean.class));
                    break;
                case TABLE_OPTION_COMMODITY:
                    AccessDbManager.create(OptionCommodityDao.class).addAll(parse(json, GetOptionCommodityBean.class));
                    break;
                default:
                    // For an unknown name the request has already been sent, but nothing is stored
                    // and false is returned.
                    return false;
            }
            return true;
        } catch (Exception e) {
            // Failures from the call, the body read, parsing and the Dao all land here; they are
            // logged and nothing is rethrown.
            LogUtils.e(TAG, "sync " + table + " failed: " + e);
            return false;
        }
    }

    private <T> List<T> parse(String json, Class<T> clazz) {
        // Builds the runtime type BaseBean<List<clazz>> by hand, because with erased generics Gson
        // would fill data with its default maps instead of clazz objects. For example, clazz
        // StockBean gives BaseBean<List<StockBean>>.
        Type type = TypeToken.getParameterized(BaseBean.class, TypeToken.getParameterized(List.class, clazz).getType()).getType();
        BaseBean<List<T>> bean = gson.fromJson(json, type);
        // Returns null, not an empty list, when Gson yields no object or when code is non-zero,
        // and msg is not logged in that case. data itself may also be null when the reply has no
        // data key.
        if (bean == null || bean.getCode() != 0) {
            return null;
        }
        return bean.getData();
    }
}
