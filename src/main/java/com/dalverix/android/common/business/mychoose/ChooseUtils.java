/*
 * Adds and removes contracts in the local choose table, and turns a group's comma-separated
 * contract keys into ContractInfo objects. findContract tries five tables in a fixed order.
 * getGroupAllChoose loads the filter once and runs each resolved contract through match, keeping
 * the input order.
 */
package com.dalverix.android.common.business.mychoose;

import android.text.TextUtils;

import com.dalverix.android.common.businessmodel.beans.ContractInfo;
import com.dalverix.android.common.businessmodel.db.FilterBean;
import com.dalverix.android.common.db.beandao.FilterDao;
import com.dalverix.android.common.db.beandao.FuturesDao;
import com.dalverix.android.common.db.beandao.MyChooseDao;
import com.dalverix.android.common.db.beandao.OptionsDao;
import com.dalverix.android.common.db.beandao.StockDao;
import com.dalverix.android.common.db.beandao.StockOptionContractDao;
import com.dalverix.android.common.db.beandao.TurbineDao;
import com.dalverix.android.common.db.manager.AccessDbManager;
import com.dalverix.android.common.utils.LogUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 自选合约：本地自选表(MyChooseDao)的增删，以及把分组里的合约串解析成合约列表并按筛选页签过滤。
 */
public class ChooseUtils {

    /** 筛选页签“全部” */
    public static final int FILTER_ALL = 1;

    /**
     * 加入本地自选。
     *
     * @param from 发起的页面(记日志)
     */
    public static void addChoose(List<ContractInfo> list, String from) {
        // A null list does nothing. Otherwise each contract is added in turn and the count is
        // logged with the caller's tag.
        if (list == null) {
            return;
        }
        MyChooseDao dao = AccessDbManager.create(MyChooseDao.class);
        for (ContractInfo info : list) {
            dao.add(info);
        }
        LogUtils.i("ChooseUtils", "addChoose " + list.size() + " from " + from);
    }

    /**
     * 单个合约：不在本地自选里就加入，在就移除(与分组里的加/删同步)。
     */
    public static void addNewChoose(ContractInfo info) {
        if (info == null) {
            return;
        }
        MyChooseDao dao = AccessDbManager.create(MyChooseDao.class);
        // Works as a toggle, so two calls with the same contract leave the table as it was.
        if (dao.isChoose(info)) {
            dao.delete(info);
        } else {
            dao.add(info);
        }
    }

    /**
     * 按 主键(交易所+合约代码) 依次在期货、期权、股票、窝轮牛熊证、股票期权表里找合约。
     */
    private static ContractInfo findContract(String key) {
        // The first table that has the key wins, so a key present as both a future and a stock
        // resolves to the future.
        ContractInfo info = AccessDbManager.create(FuturesDao.class).getContractInfoByPrimaryKey(key);
        if (info == null) {
            info = AccessDbManager.create(OptionsDao.class).getContractInfoByPrimaryKey(key);
        }
        if (info == null) {
            info = AccessDbManager.create(StockDao.class).getContractInfoByStockNo(key);
        }
        if (info == null) {
            info = AccessDbManager.create(TurbineDao.class).getContractInfoByStockNo(key);
        }
        if (info == null) {
            info = AccessDbManager.create(StockOptionContractDao.class).getContractInfoByPrimaryKey(key);
        }
        return info;
    }

    /**
     * 分组的合约串(逗号分隔，顺序即显示顺序)解析成合约，并按筛选页签 filterId 过滤；
     * 找不到的合约跳过。
     */
    public static List<ContractInfo> getGroupAllChoose(String contracts, int filterId) {
        ArrayList<ContractInfo> list = new ArrayList<>();
        if (contracts == null || contracts.trim().isEmpty()) {
            return list;
        }
        // FILTER_ALL skips the filter query. If the query finds no bean, match gets null and lets
        // every contract through.
        FilterBean filter = filterId == FILTER_ALL ? null : AccessDbManager.create(FilterDao.class).getBean(filterId);
        // Keys are not deduplicated, so a key listed twice yields the contract twice. Blank
        // entries such as the one in "A,,B" are skipped.
        for (String key : contracts.split(",")) {
            key = key.trim();
            if (key.isEmpty()) {
                continue;
            }
            ContractInfo info = findContract(key);
            if (info != null && match(filter, info)) {
                list.add(info);
            }
        }
        return list;
    }

    private static boolean match(FilterBean filter, ContractInfo info) {
        if (filter == null) {
            return true;
        }
        // An empty commodityType in the filter accepts any type. exchangeNos is split on commas
        // and compared exactly, so entries must not carry spaces.
        if (!TextUtils.isEmpty(filter.getCommodityType()) && !filter.getCommodityType().equals(info.getCommodityType())) {
            return false;
        }
        if (!TextUtils.isEmpty(filter.getExchangeNos())) {
            return Arrays.asList(filter.getExchangeNos().split(",")).contains(info.getExchangeNo());
        }
        return true;
    }
}
