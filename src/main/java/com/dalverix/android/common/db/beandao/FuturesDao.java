/*
 * Runs queries on the futures table on top of ContractTableDao, which the constructor binds to
 * DatabaseHelper.TABLE_FUTURES and which supplies contractDao and the shared lookup and search
 * helpers. Most methods only forward to those helpers, some with a fixed commodityType. The
 * per-exchange listing builds its own query on contractDao.
 */
package com.dalverix.android.common.db.beandao;

import android.content.Context;
import android.text.TextUtils;

import com.dalverix.android.common.base.GlobalBaseApp;
import com.dalverix.android.common.businessmodel.beans.ContractInfo;
import com.dalverix.android.common.db.DatabaseHelper;

import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 期货合约表(国际期货 commodityType "00"、国内期货 "01")，主键 交易所+合约代码。
 */
public class FuturesDao extends ContractTableDao {

    public FuturesDao(Context context) {
        super(context, DatabaseHelper.TABLE_FUTURES);
    }

    public FuturesDao() {
        this(GlobalBaseApp.getInstance());
    }

    /**
     * 期货合约的品种代码，找不到时为 null(再去期权表找)。
     */
    public String getFuturesCommodityNo(String key) {
        // OptionsDao calls the same inherited helper, so the two differ only in the table each was
        // constructed with.
        return getCommodityNoByKey(key);
    }

    /**
     * 搜索期货合约。
     *
     * @param fuzzy         true 包含匹配，false 代码完全相同
     * @param commodityType 00 国际期货 / 01 国内期货
     */
    public List<ContractInfo> getSearchGlobalFuturesList(String key, boolean fuzzy, String commodityType) {
        // commodityType is passed through unchanged; OptionsDao calls the same helper with null
        // instead.
        return search(key, fuzzy, commodityType);
    }

    /**
     * 某交易所的全部合约(按合约代码排序)；commodityType(00/01)为空时不限。
     */
    public List<ContractInfo> getContractInfoListByExchangeNo(String exchangeNo, String commodityType) {
        List<ContractInfo> list = new ArrayList<>();
        try {
            // The where clause starts with exchangeNo alone, and the commodityType condition is
            // appended only when one is given.
            Where<ContractInfo, String> where = contractDao.queryBuilder().orderBy("contractNo", true).where().eq("exchangeNo", exchangeNo);
            if (!TextUtils.isEmpty(commodityType)) {
                where.and().eq("commodityType", commodityType);
            }
            // If the query throws, the empty list created above is returned.
            list = where.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 国际期货的交易所。
     */
    public List<String> getExchangeNoList() {
        return getExchangeNoList("00");
    }

    /**
     * 国内期货的交易所。
     */
    public List<String> getCFuturesExchangeNoList() {
        return getExchangeNoList("01");
    }
}
