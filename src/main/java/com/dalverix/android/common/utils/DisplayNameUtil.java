/*
 * Finds contract info by the exchange name joined directly to the contract code, trying a static
 * in-memory map first, then the futures table, then the options table. The name and full-info
 * lookups store a hit in the map so later calls skip the database; the decimal lookup reads
 * through the same chain but stores nothing. Misses are not cached, so each call for an unknown
 * key queries both tables again.
 */
package com.dalverix.android.common.utils;

import com.dalverix.android.common.businessmodel.beans.ContractInfo;
import com.dalverix.android.common.db.beandao.FuturesDao;
import com.dalverix.android.common.db.beandao.OptionsDao;
import com.dalverix.android.common.db.manager.AccessDbManager;

import java.util.HashMap;
import java.util.Map;

public class DisplayNameUtil {

    /**
     * Static map that lives for the process and is shared by all callers. Its keys have no
     * separator, so different exchange and code splits with the same joined text share an entry.
     */
    private static Map<String, ContractInfo> mContractInfoMap = new HashMap();

    /**
     * Exchange and contractCode
     */
    public static String getDisplayContractNameByKey(String exchange, String contractCode) {
        ContractInfo contractInfo;
        String key = exchange + contractCode;
        contractInfo = mContractInfoMap.get(key);
        if (contractInfo == null) {
            contractInfo = AccessDbManager.create(FuturesDao.class).getContractInfoByPrimaryKey(key);
        }
        if (contractInfo == null) {
            contractInfo = AccessDbManager.create(OptionsDao.class).getContractInfoByPrimaryKey(key);
        }
        // A name that isEmpty rejects, such as blank or "--", falls back to the contract number;
        // "" means no record was found.
        if (contractInfo != null) {
            String displayContractName = contractInfo.getContractName();
            if (CommonUtils.isEmpty(displayContractName)) {
                displayContractName = contractInfo.getContractNo();
            }
            mContractInfoMap.put(key, contractInfo);
            return displayContractName;
        }
        return "";
    }

    public static int getDisplayDotByKey(String exchange, String contractCode) {
        ContractInfo contractInfo;
        String key = exchange + contractCode;
        contractInfo = mContractInfoMap.get(key);
        if (contractInfo == null) {
            contractInfo = AccessDbManager.create(FuturesDao.class).getContractInfoByPrimaryKey(key);
        }
        if (contractInfo == null) {
            contractInfo = AccessDbManager.create(OptionsDao.class).getContractInfoByPrimaryKey(key);
        }
        // Returns -1 when nothing is found, the value dataFormatPattern treats as unknown and
        // turns into four decimals.
        if (contractInfo != null) {
            return contractInfo.getFDotNum();
        }
        return -1;
    }

    public static ContractInfo getContractInfoByKey(String exchange, String contractCode) {
        ContractInfo contractInfo;
        String key = exchange + contractCode;
        contractInfo = mContractInfoMap.get(key);
        if (contractInfo == null) {
            contractInfo = AccessDbManager.create(FuturesDao.class).getContractInfoByPrimaryKey(key);
        }
        if (contractInfo == null) {
            contractInfo = AccessDbManager.create(OptionsDao.class).getContractInfoByPrimaryKey(key);
        }
        if (contractInfo != null) {
            mContractInfoMap.put(key, contractInfo);
        }
        // Returns null when neither the map nor either table has the key.
        return contractInfo;
    }
}
