/*
 * Stores rows through each DAO of the local database and reads them back through that DAO's lookup
 * methods, with one test per group of tables. Small static builders fill beans with only the
 * fields the lookups use. Most tables are written with replaceAll and then queried by a key that
 * joins exchange and code. tearDown closes the shared DatabaseHelper and clears ORMLite's caches,
 * so the next test opens its own database instead of reaching a closed connection.
 */
package com.dalverix.android.common.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.dalverix.android.common.base.Constant;
import com.dalverix.android.common.base.Global;
import com.dalverix.android.common.businessmodel.beans.ContractInfo;
import com.dalverix.android.common.businessmodel.beans.ExcComUpperTick;
import com.dalverix.android.common.businessmodel.db.MainContractBean;
import com.dalverix.android.common.businessmodel.db.NotificationBean;
import com.dalverix.android.common.businessmodel.db.OptionalGroupBean;
import com.dalverix.android.common.businessmodel.db.StockBean;
import com.dalverix.android.common.businessmodel.db.SysDictBean;
import com.dalverix.android.common.businessmodel.db.TradeAccountBean;
import com.dalverix.android.common.businessmodel.db.TradeIpBean;
import com.dalverix.android.common.db.beandao.FuturesDao;
import com.dalverix.android.common.db.beandao.MainContractDao;
import com.dalverix.android.common.db.beandao.NotificationDao;
import com.dalverix.android.common.db.beandao.OptionalGroupDao;
import com.dalverix.android.common.db.beandao.StockDao;
import com.dalverix.android.common.db.beandao.SysDictDao;
import com.dalverix.android.common.db.beandao.TradeAccountDao;
import com.dalverix.android.common.db.beandao.TradeIpDao;
import com.dalverix.android.common.db.beandao.UpperTickDao;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.DaoManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * J33: the local ORMLite database — messages (NotificationDao) and the tables the screens read
 * (contracts, main contracts, stocks, tick tables, dictionary, trade addresses, remembered accounts, watchlist groups). Option commodities (OptionCommodityDao) come from
 * the served table: ReqSqliteDataUtilTest.
 */
// The database layer alone: a plain Application, not the app shell.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocalDatabaseTest {

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Global fields are static and survive from one test to the next, so the notification
        // accounts are reset to the same value before every test.
        Global.notificationAccount = "";
        Global.stockNotificationAccount = "";
    }

    @After
    public void tearDown() {
        // Each test has its own application and database file: drop the shared helper.
        DatabaseHelper.getHelper(context).close();
        // Clearing the manager's helper makes the next getHelper call build a new helper for the
        // next test's context.
        OpenHelperManager.setHelper(null);
        // DaoManager caches DAOs per connection source; without clearing it, a later test would
        // get a DAO bound to the closed database.
        DaoManager.clearCache();
    }

    /**
     * Builds a message whose title and detail are derived from its id; tradeType is fixed at "0"
     * for every message in this test.
     */
    private static NotificationBean message(String id, String type, String insertTime, String expireTime) {
        NotificationBean bean = new NotificationBean(type);
        bean.setMsgID(id);
        bean.setMsgTitle("title " + id);
        bean.setMsgDetail("detail " + id);
        bean.setInsertTime(insertTime);
        bean.setExpireTime(expireTime);
        bean.setTradeType("0");
        return bean;
    }

    @Test
    public void notificationsAreStoredCountedMarkedReadAndExpired() {
        NotificationDao dao = new NotificationDao(context);
        dao.add(message("m1", Constant.SYSTEM, "2026-01-01 10:00:00", "2026-01-05 00:00:00"));
        dao.add(message("m2", Constant.SYSTEM, "2026-01-02 10:00:00", "2026-12-31 00:00:00"));
        // the same id again only overwrites
        dao.add(message("m2", Constant.SYSTEM, "2026-01-02 10:00:00", "2026-12-31 00:00:00"));

        assertEquals(1, dao.getSelectList("m1").size());
        // Two distinct ids give a count of 2, which confirms the repeated m2 did not add a row.
        assertEquals(2, dao.getDataCount(Constant.SYSTEM));

        NotificationBean read = dao.getSelectList("m1").get(0);
        read.setIsShow(true);
        dao.update(read);
        // Marking m1 shown drops the count to 1, so getDataCount counts only rows not yet shown;
        // the read list then holds m1.
        assertEquals(1, dao.getDataCount(Constant.SYSTEM));
        assertEquals("m1", dao.getIsReadList().get(0).getMsgID());

        // m1's expiry is earlier than this cutoff and m2's is later, so only m1 is returned and
        // then deleted.
        List<NotificationBean> expired = dao.getExpireList("2026-06-01 00:00:00");
        assertEquals(1, expired.size());
        dao.delete(expired);
        assertTrue(dao.getSelectList("m1").isEmpty());
        assertEquals(1, dao.getAllList(null).size());

        // Removes the one message left, m2, whose tradeType is "0"; the call reports true and the
        // table ends empty.
        assertTrue(dao.deleteFutureMessage());
        assertTrue(dao.getAllList(null).isEmpty());
    }

    /**
     * Builds a futures contract with commodity type "00" and contract type "F"; product dot is
     * fixed at 50, and dotNum goes in through the constructor.
     */
    private static ContractInfo futures(String exchange, String contractNo, String name, String commodityNo, int dotNum, double tick) {
        ContractInfo info = new ContractInfo(dotNum);
        info.setExchangeNo(exchange);
        info.setContractNo(contractNo);
        info.setContractName(name);
        info.setCommodityNo(commodityNo);
        info.setCommodityType("00");
        info.setContractType("F");
        info.setFUpperTick(tick);
        info.setFProductDot(50);
        return info;
    }

    @Test
    public void futuresAndMainContractsAreLookedUp() {
        FuturesDao futuresDao = new FuturesDao(context);
        // Three contracts on two exchanges; each key joins exchange and contract number, so "CME"
        // + "ES2606" gives "CMEES2606".
        futuresDao.replaceAll(Arrays.asList(
                futures("CME", "ES2603", "E-mini S&P 2603", "ES", 2, 0.25),
                futures("CME", "ES2606", "E-mini S&P 2606", "ES", 2, 0.25),
                futures("SGXQ", "CN2602", "A50 2602", "CN", 1, 2.5)));
        new MainContractDao(context).replaceAll(new ArrayList<>(Arrays.asList(mainContract("CME", "ES", "ES2603"))));

        ContractInfo info = futuresDao.getContractInfoByPrimaryKey("CMEES2606");
        assertNotNull(info);
        assertEquals("E-mini S&P 2606", info.getContractName());
        assertEquals(2, futuresDao.getDotNumByKey("CMEES2606"));
        // A key with no row gives -1 rather than an exception.
        assertEquals(-1, futuresDao.getDotNumByKey("CMEXX0000"));
        // For ES2603 the list holds the tick 0.25, the product dot 50.0, a third value of 0.0 and
        // the dot count 2, each as a string.
        assertEquals(Arrays.asList("0.25", "50.0", "0.0", "2"), futuresDao.getDotList("CMEES2603"));
        assertEquals("ES", futuresDao.getFuturesCommodityNo("CMEES2603"));
        // A lowercase "es" with the true flag matches both ES contracts, while "CN2602" with false
        // matches only the SGXQ contract.
        assertEquals(2, futuresDao.getSearchGlobalFuturesList("es", true, "00").size());
        assertEquals(1, futuresDao.getSearchGlobalFuturesList("CN2602", false, "00").size());
        // Each exchange appears once, in this order, even though CME has two contracts.
        assertEquals(Arrays.asList("CME", "SGXQ"), futuresDao.getExchangeNoList());
        assertEquals(2, futuresDao.getContractInfoListByExchangeNo("CME", "00").size());

        // The main-contract key joins exchange and commodity, "CME" + "ES", and maps to the
        // contract number saved for that pair.
        assertEquals("ES2603", new MainContractDao(context).getContractNoByPrimaryKey("CMEES"));
    }

    private static MainContractBean mainContract(String exchange, String commodityNo, String contractNo) {
        MainContractBean bean = new MainContractBean();
        bean.setExchangeNo(exchange);
        bean.setCommodityNo(commodityNo);
        bean.setContractNo(contractNo);
        return bean;
    }

    @Test
    public void stocksAndTickTablesAreReadAsContracts() {
        StockBean stock = new StockBean();
        stock.setExchangeNo("HKEX");
        stock.setStockNo("00700");
        stock.setStockName("腾讯控股");
        stock.setStockType("0");
        stock.setCurrencyNo("HKD");
        stock.setLotSize("100");
        stock.setUpperTickCode("HK1");
        stock.setCanSell("1");
        stock.setDotNum(3);
        StockDao stockDao = new StockDao(context);
        stockDao.replaceAll(new ArrayList<>(Arrays.asList(stock)));

        ContractInfo info = stockDao.getContractInfoByStockNo("HKEX00700");
        // A stock read as a contract gets commodity type "10", its stock number as contract number
        // and its dotNum as FDotNum.
        assertEquals("10", info.getCommodityType());
        assertEquals("00700", info.getContractNo());
        assertEquals(3, info.getFDotNum());
        assertEquals(100, stockDao.getLotSizeByKey("HKEX00700"));
        // An unknown key gives a lot size of 1, while the stored "100" is parsed to 100.
        assertEquals(1, stockDao.getLotSizeByKey("HKEX99999"));
        assertEquals("1", stockDao.getCanSellByKey("HKEX00700"));
        assertEquals("HK1", stockDao.getUpperTickCodeByPrimaryKey("HKEX00700"));
        assertEquals(1, stockDao.getInfoListBySearch("腾讯", null, null).size());

        UpperTickDao upperTickDao = new UpperTickDao(context);
        // Ticks go in out of order and come back sorted by price start as a number: 0, then 2.5,
        // then 10. Text order would put "10" before "2.5".
        upperTickDao.replaceAll(Arrays.asList(tick("HK1", "10", 0.02), tick("HK1", "0", 0.001), tick("HK1", "2.5", 0.005)));
        List<ExcComUpperTick> ticks = upperTickDao.getExcListByupperTickCode("HK1");
        assertEquals(3, ticks.size());
        assertEquals("0", ticks.get(0).getFPriceFrom());
        assertEquals("2.5", ticks.get(1).getFPriceFrom());
        assertEquals("10", ticks.get(2).getFPriceFrom());
    }

    private static ExcComUpperTick tick(String code, String from, double upperTick) {
        ExcComUpperTick tick = new ExcComUpperTick();
        tick.setUpperTickCode(code);
        tick.setFPriceFrom(from);
        tick.setFUpperTick(upperTick);
        tick.setFDotNum(3);
        return tick;
    }

    private static SysDictBean dict(int id, String type, String value, String label, String description) {
        SysDictBean bean = new SysDictBean();
        bean.setId(id);
        bean.setType(type);
        bean.setValue(value);
        bean.setLabel(label);
        bean.setDescription(description);
        return bean;
    }

    /**
     * Each dictionary row is found by its type and value; the lookups return its description or
     * its label.
     */
    @Test
    public void dictionaryAndTradeAddressesAreRead() {
        SysDictDao dictDao = new SysDictDao(context);
        dictDao.replaceAll(Arrays.asList(
                dict(1, "live_url", "COMMON", "", "http://127.0.0.1:8080/"),
                dict(2, "use_instructions_addr", "COMMON", "", "http://127.0.0.1:8080/help"),
                dict(3, "cf_login_msg", "9999", "appid", "authcode"),
                dict(4, "exchange_name", "HKEX", "港交所", ""),
                dict(5, "webview_clear_cache", "", "", "3")));
        assertEquals("http://127.0.0.1:8080/", dictDao.getLiveUrl("COMMON"));
        assertEquals("http://127.0.0.1:8080/help", dictDao.getDescriptionByType("use_instructions_addr", "COMMON"));
        // The same type with a value that has no row gives null.
        assertNull(dictDao.getDescriptionByType("use_instructions_addr", "SH"));
        assertEquals("appid", dictDao.getCFLoginMsg("9999").getLabel());
        // With only a cf_login_msg row present, the second lookup is expected to find nothing for
        // 9999.
        assertNull(dictDao.getCFLoginMsg2("9999"));
        assertEquals("港交所", dictDao.getExchangeNameMap().get("HKEX"));
        // The description "3" of the webview_clear_cache row comes back as the int 3.
        assertEquals(3, dictDao.getWebviewClearCache());

        TradeIpDao ipDao = new TradeIpDao(context);
        ipDao.replaceAll(Arrays.asList(ip(1, "21", "DA-1", "实盘-一号"), ip(2, "21", "DA-MONI", "模拟-期货"), ip(3, "22", "DA-2", "实盘-证券")));
        // Two rows carry type "21", but only DA-1 comes back; DA-MONI is left out.
        List<TradeIpBean> futuresIps = ipDao.getTradeIpBeanListNoMoni("21");
        assertEquals(1, futuresIps.size());
        assertEquals("DA-1", futuresIps.get(0).getBrokerId());
        // Rows are found by broker name and broker id together; ip() derives the address and port
        // from the id, so this checks that row 3 came back.
        assertEquals("127.0.0.3", ipDao.getTradeIpBean("实盘-证券", "DA-2").getTradeIp());
    }

    private static TradeIpBean ip(int id, String type, String brokerId, String brokerName) {
        TradeIpBean bean = new TradeIpBean();
        bean.setId(id);
        bean.setTradeType(type);
        bean.setBrokerId(brokerId);
        bean.setBrokerName(brokerName);
        // Address and port both end in the id, so every row gets distinct values.
        bean.setTradeIp("127.0.0." + id);
        bean.setTradePort("700" + id);
        return bean;
    }

    @Test
    public void rememberedAccountsAndWatchlistGroups() {
        TradeAccountDao accountDao = new TradeAccountDao(context);
        accountDao.add(account("00", "DA-1", "alice", 100));
        accountDao.add(account("00", "DA-1", "bob", 200));
        accountDao.add(account("10", "DA-2", "carol", 300));
        List<TradeAccountBean> futuresAccounts = accountDao.getAccountListByType("00", "DA-1", false);
        // Both DA-1 futures accounts match. bob comes first because he was saved with the later
        // time, 200 against alice's 100.
        assertEquals("bob", futuresAccounts.get(0).getAccountName());
        // The name list covers every stored account, whatever its type.
        assertEquals(3, accountDao.getAccountNameList().size());
        accountDao.deleteAccount(futuresAccounts.get(0));
        assertEquals(1, accountDao.getAccountListByType("00", "DA-1", false).size());

        OptionalGroupDao groupDao = new OptionalGroupDao(context);
        // A fresh database has no watchlist groups.
        assertEquals(0, groupDao.getListNumber());
        OptionalGroupBean group = new OptionalGroupBean("自选");
        group.setContracts("CMEES2603,HKEX00700");
        groupDao.add(group);
        OptionalGroupBean other = new OptionalGroupBean("港股");
        // Only the second group has defaultv set to 1, yet getDefaultBean is expected to return
        // the first group.
        other.setDefaultv(1);
        other.setContracts("HKEX00700");
        groupDao.add(other);

        assertEquals(2, groupDao.getListNumber());
        assertEquals("自选", groupDao.getDefaultBean().getGroupName());
        // Contract lookup matches inside the comma-joined list: HKEX00700 is in both groups,
        // CMEES2603 only in the first.
        assertEquals(2, groupDao.selectBean("HKEX00700").size());
        assertEquals(1, groupDao.selectBean("CMEES2603").size());
        // other's id, read after add, is used to fetch its stored row.
        OptionalGroupBean byId = groupDao.selectBean(other.getOgId());
        byId.setContracts(null);
        groupDao.updateById(byId);
        // Clearing the second group's contracts and saving by id leaves HKEX00700 in the first
        // group only.
        assertEquals(1, groupDao.selectBean("HKEX00700").size());
        groupDao.deleteById(other.getOgId());
        assertEquals(1, groupDao.getListBean().size());
        assertFalse(groupDao.selectBean("CMEES2603").isEmpty());
    }

    /**
     * The primary key joins commodity type, broker and name, so "00" + "DA-1" + "alice" gives
     * "00DA-1alice"; the broker is stored as accountType.
     */
    private static TradeAccountBean account(String commodityType, String broker, String name, long time) {
        TradeAccountBean bean = new TradeAccountBean();
        bean.setCommodityType(commodityType);
        bean.setAccountType(broker);
        bean.setAccountName(name);
        bean.setPrimaryKey(commodityType + broker + name);
        bean.setUpDateDate(time);
        return bean;
    }
}
