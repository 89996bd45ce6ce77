package com.dalverix.android.common.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.dalverix.android.common.base.Global;
import com.dalverix.android.common.base.GlobalBaseApp;
import com.dalverix.android.common.db.beandao.FuturesDao;
import com.dalverix.android.common.db.beandao.MainContractDao;
import com.dalverix.android.common.db.beandao.OptionCommodityDao;
import com.dalverix.android.common.db.beandao.OptionsDao;
import com.dalverix.android.common.db.beandao.StockDao;
import com.dalverix.android.common.db.beandao.SysDictDao;
import com.dalverix.android.common.db.beandao.TradeIpDao;
import com.dalverix.android.common.db.beandao.TurbineDao;
import com.dalverix.android.common.http.RetrofitGenerator;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.DaoManager;
import com.drateren.stubserver.StubServers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;

/**
 * J01/J33: the table sync WelcomeActivity starts — each table is downloaded from the back end
 * (GET sqlite/{table}, the stand-in's tables) and stored; the dictionary flag comes first, the finished flag last.
 */
// The DAOs behind AccessDbManager take their Context from GlobalBaseApp.
@RunWith(RobolectricTestRunner.class)
@Config(application = GlobalBaseApp.class)
public class ReqSqliteDataUtilTest {

    private StubServers servers;
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        servers = StubServers.start();
        // RetrofitGenerator is a singleton that reads the back-end address once: start it afresh
        // pointed at the stand-in, as the saved best-IP setting does in the app.
        Global.gBestIpMobileBackgroundServer = servers.backendUrl();
        resetRetrofitGenerator();
    }

    private static void resetRetrofitGenerator() throws IllegalAccessException {
        for (Field field : RetrofitGenerator.class.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
                field.setAccessible(true);
                field.set(null, null);
            }
        }
    }

    @After
    public void tearDown() throws IllegalAccessException {
        servers.stop();
        resetRetrofitGenerator();
        DatabaseHelper.getHelper(context).close();
        OpenHelperManager.setHelper(null);
        DaoManager.clearCache();
    }

    @Test
    public void tablesAreDownloadedAndStored() throws Exception {
        ReqSqliteDataUtil util = ReqSqliteDataUtil.getInstance(context);
        util.initView();
        util.requestSqliteData();
        long deadline = System.currentTimeMillis() + 20000;
        while (!util.isReqFinished && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
        }
        assertTrue(util.isReqFinished);
        assertTrue(util.isSysDictReqFinished);

        assertEquals(servers.liveUrl(), new SysDictDao(context).getLiveUrl("COMMON"));
        assertEquals(String.valueOf(servers.tradePort()), new TradeIpDao(context).getTradeIpBeanListNoMoni("21").get(0).getTradePort());
        // each contract table keeps its own rows: futures, their options, stocks and warrants
        assertEquals(1, new FuturesDao(context).getDotNumByKey("CMEGC2502"));
        assertEquals(1, new OptionsDao(context).getDotNumByKey("CMEGC2502C2650"));
        assertEquals(-1, new FuturesDao(context).getDotNumByKey("CMEGC2502C2650"));
        assertEquals("GC2502", new MainContractDao(context).getContractNoByPrimaryKey("CMEGC"));
        assertEquals("00700.HK", new StockDao(context).getContractInfoByStockNo("HKEX00700.HK").getContractNo());
        assertTrue(new TurbineDao(context).judgeStockHasTurbine("00700.HK"));
        // J33: the option commodities of the futures that have options, listed by exchange, name and month
        OptionCommodityDao options = new OptionCommodityDao(context);
        assertEquals("GC", options.getOptionCommodityBean("GC2502").getOptionCommodityNo());
        assertEquals(Arrays.asList("CME"), options.getAllExchangeNo());
        assertEquals(Arrays.asList("黄金2502"), options.getAllOptionName("CME"));
        assertEquals(Arrays.asList("2502"), options.getOptionMonthList("黄金2502"));
        // a new option on the server reaches the table on the next download
        servers.market().addContract("CME", "CL", "CL2502C70", 1.5, 0.01, 0).underlying = "CL2502";
        assertTrue(util.requestTable(ReqSqliteDataUtil.TABLE_OPTION_COMMODITY));
        assertEquals(2, options.getAllOptionCommodity().size());
        assertEquals("CL", options.getOptionCommodityBean("CL2502").getOptionCommodityNo());
    }
}
