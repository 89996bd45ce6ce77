/*
 * Checks market and watchlist helpers against a local database that setUp fills with one futures
 * contract, a main-contract mapping for it, one stock and the default filter list. Tests resolve
 * main contracts to the real contract, look up contracts by commodity type, parse and filter a
 * watchlist group string, toggle entries in the saved watchlist, and keep the merged watchlist key
 * list in preferences. tearDown closes the helper and clears the DAO caches, so each test starts
 * from a freshly filled database.
 */
package com.dalverix.android.common.business.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.dalverix.android.common.base.GlobalBaseApp;
import com.dalverix.android.common.business.mychoose.ChooseUtils;
import com.dalverix.android.common.business.mychoose.OptionalHttpAll;
import com.dalverix.android.common.businessmodel.beans.ContractInfo;
import com.dalverix.android.common.businessmodel.db.MainContractBean;
import com.dalverix.android.common.businessmodel.db.StockBean;
import com.dalverix.android.common.db.DatabaseHelper;
import com.dalverix.android.common.db.beanHelp.TradeSetListHelp;
import com.dalverix.android.common.db.beandao.FilterDao;
import com.dalverix.android.common.db.beandao.FuturesDao;
import com.dalverix.android.common.db.beandao.MainContractDao;
import com.dalverix.android.common.db.beandao.MyChooseDao;
import com.dalverix.android.common.db.beandao.StockDao;
import com.dalverix.android.common.db.manager.AccessDbManager;
import com.dalverix.android.common.utils.SharePrefUtil;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.DaoManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * J25/J28: market helpers over the local tables — main contracts resolve to the real contract for
 * quotes, contracts are found by kind, a watchlist group's contract string is read and filtered by
 * the watchlist tabs, and the local (merged) watchlist keys are kept.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GlobalBaseApp.class)
public class WatchlistMarketTest {

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // SharePrefUtil is set up with the application context, because the merged watchlist keys
        // are stored there.
        SharePrefUtil.init(context);

        ContractInfo es = new ContractInfo(2);
        es.setExchangeNo("CME");
        es.setContractNo("ES2603");
        es.setContractName("E-mini S&P 2603");
        es.setCommodityNo("ES");
        es.setCommodityType("00");
        es.setContractType("F");
        // replaceAll leaves the futures table holding exactly this contract.
        AccessDbManager.create(FuturesDao.class).replaceAll(Collections.singletonList(es));
        MainContractBean main = new MainContractBean();
        main.setExchangeNo("CME");
        main.setCommodityNo("ES");
        main.setContractNo("ES2603");
        // Maps exchange and commodity to the concrete contract, which is what turns a main
        // contract into the contract used for quotes.
        AccessDbManager.create(MainContractDao.class).replaceAll(Collections.singletonList(main));
        StockBean stock = new StockBean();
        stock.setExchangeNo("HKEX");
        stock.setStockNo("00700");
        stock.setStockName("腾讯控股");
        stock.setStockType("0");
        AccessDbManager.create(StockDao.class).replaceAll(Collections.singletonList(stock));
        // The default filter list is stored so the watchlist tab filters used in the tests can be
        // applied.
        AccessDbManager.create(FilterDao.class).add(TradeSetListHelp.getFilterList());
    }

    @After
    public void tearDown() {
        // Closing the helper, clearing the manager's helper and the DAO cache makes the next test
        // open a new database.
        DatabaseHelper.getHelper(context).close();
        OpenHelperManager.setHelper(null);
        DaoManager.clearCache();
    }

    @Test
    public void mainContractsResolveForQuotes() {
        ContractInfo main = new ContractInfo(2);
        main.setExchangeNo("CME");
        // ES0000 is the main-contract form of the code, and the mapping above resolves it to
        // ES2603.
        main.setContractNo("ES0000");
        main.setCommodityType("00");

        assertTrue(MarketUtils.isMainContract(main));
        assertEquals("ES2603", MarketUtils.getMainContractCode(main));
        // The string overload takes exchange plus contract code and gives the same result.
        assertEquals("ES2603", MarketUtils.getMainContractCode("CMEES0000"));
        // The quote request code is the exchange followed by the resolved contract, here CME plus
        // ES2603.
        assertEquals("CMEES2603", MarketUtils.getReqContractCode(main));
        assertEquals("E-mini S&P 2603", MarketUtils.getMainContractInfo(main).getContractName());

        main.setContractNo("NQ0000");
        // NQ has no main-contract mapping, so no request code can be built.
        assertNull(MarketUtils.getReqContractCode(main));
    }

    @Test
    public void contractsAreFoundByKind() {
        // Commodity type "10" finds the stored stock and "00" the stored future.
        ContractInfo stock = MarketUtils.getContractInfo("10", "HKEX", "00700");
        assertTrue(MarketUtils.isHKStock(stock));
        assertEquals(MarketTpye.HK_STOCK, MarketUtils.getType(stock));
        assertTrue(MarketUtils.isStock("HKEX", "00700"));
        assertFalse(MarketUtils.isStock("CME", "ES2603"));
        ContractInfo future = MarketUtils.getContractInfo("00", "CME", "ES2603");
        assertTrue(MarketUtils.isGlobalFuture(future));
        // A null contract falls back to the default market type.
        assertEquals(MarketTpye.DEFAUTE, MarketUtils.getType(null));
    }

    @Test
    public void watchlistGroupsAreReadAndFiltered() {
        // The last code matches no stored contract, so only two entries come back.
        String contracts = "CMEES2603,HKEX00700,XXXX1";
        List<ContractInfo> all = ChooseUtils.getGroupAllChoose(contracts, ChooseUtils.FILTER_ALL);
        assertEquals(2, all.size());
        assertEquals("ES2603", all.get(0).getContractNo());
        // Filter 4 keeps only the stock, filter 2 keeps exactly one entry, and filter 5 keeps
        // none.
        assertEquals("00700", ChooseUtils.getGroupAllChoose(contracts, 4).get(0).getContractNo());
        assertEquals(1, ChooseUtils.getGroupAllChoose(contracts, 2).size());
        assertTrue(ChooseUtils.getGroupAllChoose(contracts, 5).isEmpty());

        ContractInfo es = all.get(0);
        // addNewChoose toggles: the first call adds the contract and the second removes it.
        ChooseUtils.addNewChoose(es);
        assertEquals(1, AccessDbManager.create(MyChooseDao.class).getListBycommodityType("00").size());
        ChooseUtils.addNewChoose(es);
        assertTrue(AccessDbManager.create(MyChooseDao.class).getListBycommodityType("00").isEmpty());

        OptionalHttpAll.resetVipData("CMEES2603");
        // Keys already present are not added again, and the existing key stays first, giving
        // "CMEES2603,HKEX00700".
        OptionalHttpAll.addVipMergedKeys(Arrays.asList("HKEX00700", "CMEES2603"));
        assertEquals("CMEES2603,HKEX00700", SharePrefUtil.get(context, OptionalHttpAll.KEY_MERGED_OPTION));
        assertTrue(OptionalHttpAll.judgeIsLocalVipDataHasContract(es));
        // Removing both keys empties the merged list.
        OptionalHttpAll.deleteMergedVipData(es);
        OptionalHttpAll.deleteVipMergedKeys(Collections.singletonList("HKEX00700"));
        // nothing left: a single space marks "checked, nothing to merge"
        assertEquals(" ", SharePrefUtil.get(context, OptionalHttpAll.KEY_MERGED_OPTION));
    }
}
