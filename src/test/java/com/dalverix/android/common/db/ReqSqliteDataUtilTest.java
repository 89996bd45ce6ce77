package com.dalverix.android.common.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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
import com.dalverix.android.common.db.beandao.UpperTickDao;
import com.dalverix.android.common.http.RetrofitGenerator;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.DaoManager;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * J01/J33: the table sync WelcomeActivity starts — each table is downloaded from the back end
 * (GET sqlite/{table}) and stored; the dictionary flag comes first, the finished flag last.
 */
// The DAOs behind AccessDbManager take their Context from GlobalBaseApp.
@RunWith(RobolectricTestRunner.class)
@Config(application = GlobalBaseApp.class)
public class ReqSqliteDataUtilTest {

    private HttpServer server;
    private Context context;
    private final Map<String, String> tables = new HashMap<>();

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        tables.put("sysDict", "[{\"id\":1,\"type\":\"live_url\",\"value\":\"COMMON\",\"description\":\"http://127.0.0.1:1/live/\"}]");
        tables.put("tradeIp", "[{\"id\":1,\"tradeType\":\"21\",\"brokerId\":\"DA-1\",\"brokerName\":\"实盘-一号\",\"tradeIp\":\"127.0.0.1\",\"tradePort\":\"7008\"}]");
        tables.put("futures", "[{\"exchangeNo\":\"CME\",\"contractNo\":\"ES2603\",\"contractName\":\"ES 2603\",\"commodityNo\":\"ES\",\"commodityType\":\"00\",\"contractType\":\"F\",\"FDotNum\":2,\"FUpperTick\":0.25}]");
        tables.put("options", "[{\"exchangeNo\":\"CME\",\"contractNo\":\"ES2603C5000\",\"commodityNo\":\"ES\",\"commodityType\":\"00\",\"contractType\":\"O\",\"FDotNum\":1}]");
        tables.put("stock", "[{\"exchangeNo\":\"HKEX\",\"stockNo\":\"00700\",\"stockName\":\"腾讯控股\",\"stockType\":\"0\",\"lotSize\":\"100\"}]");
        tables.put("upperTick", "[{\"upperTickCode\":\"HK1\",\"FPriceFrom\":\"0\",\"FUpperTick\":0.001,\"FDotNum\":3}]");
        tables.put("mainContract", "[{\"exchangeNo\":\"CME\",\"commodityNo\":\"ES\",\"contractNo\":\"ES2603\"}]");
        tables.put("optionCommodity", "[{\"code\":\"c1\",\"commodityName\":\"豆粕期权\",\"exchangeNo\":\"DL-DCE\",\"futuresCode\":\"m2605\",\"optionCommodityNo\":\"m\"}]");

        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/zdtd/sqlite/", exchange -> {
            String table = exchange.getRequestURI().getPath().substring("/zdtd/sqlite/".length());
            String rows = tables.containsKey(table) ? tables.get(table) : "[]";
            byte[] body = ("{\"code\":0,\"msg\":\"\",\"data\":" + rows + "}").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();

        // RetrofitGenerator is a singleton that reads the back-end address once: start it afresh
        // pointed at this server, as the saved best-IP setting does in the app.
        Global.gBestIpMobileBackgroundServer = "http://127.0.0.1:" + server.getAddress().getPort() + "/zdtd/";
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
        server.stop(0);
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

        assertEquals("http://127.0.0.1:1/live/", new SysDictDao(context).getLiveUrl("COMMON"));
        assertEquals("7008", new TradeIpDao(context).getTradeIpBeanListNoMoni("21").get(0).getTradePort());
        // each contract table keeps its own rows
        assertEquals(2, new FuturesDao(context).getDotNumByKey("CMEES2603"));
        assertEquals(1, new OptionsDao(context).getDotNumByKey("CMEES2603C5000"));
        assertEquals(-1, new FuturesDao(context).getDotNumByKey("CMEES2603C5000"));
        assertEquals("ES2603", new MainContractDao(context).getContractNoByPrimaryKey("CMEES"));
        assertNotNull(new StockDao(context).getContractInfoByStockNo("HKEX00700"));
        assertEquals(1, new UpperTickDao(context).getExcListByupperTickCode("HK1").size());
        assertEquals("c1", new OptionCommodityDao(context).getOptionCommodityBean("m2605").getCode());
    }
}
