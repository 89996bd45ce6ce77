/*
 * Decides market-data permission per exchange from the shared Global.gExchangePermissionMap, with
 * defaults for exchanges that have no entry. It also maintains that map and the derived
 * Global.gNoMarketExchangeList. getDefaultExchangePermission only fills gaps, so values already in
 * the map are never overwritten by it. The contract helpers combine contract flags with
 * MarketUtils and the AccessConfig.securitiesLoan switch.
 */
package com.dalverix.android.common.utils;

import android.text.TextUtils;

import com.dalverix.android.common.base.AccessConfig;
import com.dalverix.android.common.base.Global;
import com.dalverix.android.common.business.market.MarketUtils;
import com.dalverix.android.common.businessmodel.beans.ContractInfo;
import com.dalverix.android.common.db.beandao.SysDictDao;
import com.dalverix.android.common.db.manager.AccessDbManager;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * 行情权限。
 * Global.gExchangePermissionMap：交易所号 → "1" 有实时行情权限 / "0" 没有（由行情权限查询和购买结果写入）。
 * 表里没有的交易所：HKEX 看 Global.isHKEXMarket，NASD 看 Global.isStockUSMarket；其余收费交易所（isStrictPermission）算没有权限；其他算有。
 */
public class PermissionUtils {

    /** 行情收费的交易所：必须买了行情才有权限 */
    private static final List<String> STRICT_EXCHANGES = Arrays.asList("NASD", "CBOE", "HKEX");

    /**
     * 是否有该交易所的实时行情权限
     *
     * @param isDelayed true 时延时行情也算：表里没有记录的交易所都算有
     */
    public static boolean havePermission(String exchangeNo, boolean isDelayed) {
        // An empty exchange number counts as permitted, whereas a null ContractInfo in the
        // overload below counts as not permitted.
        if (TextUtils.isEmpty(exchangeNo)) return true;
        String value = Global.gExchangePermissionMap.get(exchangeNo);
        // Only a missing entry consults isDelayed and the global flags; a stored value decides on
        // its own.
        if (value == null) {
            // 港股实时行情由收费确认的结果 Global.isHKEXMarket 决定
            if ("HKEX".equals(exchangeNo)) return isDelayed || Global.isHKEXMarket;
            // 美股同理：登录回报与美股收费确认的结果 Global.isStockUSMarket
            if ("NASD".equals(exchangeNo)) return isDelayed || Global.isStockUSMarket;
            // For a strict exchange with no entry, CBOE for example, the result is true only when
            // isDelayed is set; non-strict exchanges are always permitted here.
            return isDelayed || !isStrictPermission(exchangeNo);
        }
        // Any stored value other than "0", including "1" or unexpected text, means permitted,
        // regardless of isDelayed.
        return !"0".equals(value);
    }

    public static boolean havePermission(ContractInfo contractInfo, boolean isDelayed) {
        if (contractInfo == null) return false;
        return havePermission(contractInfo.getExchangeNo(), isDelayed);
    }

    public static boolean havePermission(ContractInfo contractInfo) {
        return havePermission(contractInfo, false);
    }

    /**
     * 收费交易所：没有权限时不能委托、要提示购买
     */
    public static boolean isStrictPermission(String exchangeNo) {
        // Exact, case-sensitive match against the three listed exchange numbers.
        return exchangeNo != null && STRICT_EXCHANGES.contains(exchangeNo);
    }

    /**
     * 登录前的默认权限：字典 "default_exchange_permission"（逗号分隔的交易所号）里的交易所记为有权限，
     * 已有记录的不改
     */
    public static void getDefaultExchangePermission() {
        // Reads a dictionary entry from the local database through AccessDbManager; nothing
        // changes if it is empty.
        String exchanges = AccessDbManager.create(SysDictDao.class).getDescriptionByType("default_exchange_permission");
        if (TextUtils.isEmpty(exchanges)) return;
        for (String ex : exchanges.split(",")) {
            String e = ex.trim();
            // Blank items are skipped and existing entries are kept, so an exchange already marked
            // "0" stays without permission. For example, "A, ,B,A" adds A and B as "1" and ignores
            // the blank and the repeat.
            if (e.length() > 0 && !Global.gExchangePermissionMap.containsKey(e)) {
                Global.gExchangePermissionMap.put(e, "1");
            }
        }
    }

    /**
     * 没有任何行情的交易所（权限表里为 "0" 的）放进 Global.gNoMarketExchangeList
     */
    public static List<String> getNoMarketExchangeList() {
        // The global list is cleared and rebuilt on each call, and that same list object is
        // returned, so earlier holders of it see the new contents.
        Global.gNoMarketExchangeList.clear();
        for (Map.Entry<String, String> entry : Global.gExchangePermissionMap.entrySet()) {
            if ("0".equals(entry.getValue())) {
                Global.gNoMarketExchangeList.add(entry.getKey());
            }
        }
        return Global.gNoMarketExchangeList;
    }

    /**
     * 港美股中可融资融券的合约
     */
    public static boolean isMarginAbleByHK(ContractInfo contractInfo) {
        // Requires the contract's own margin flag and that MarketUtils classes the contract as a
        // Hong Kong or US stock; a null contract gives false.
        return contractInfo != null && contractInfo.isMarginAble()
                && (MarketUtils.isHKStock(contractInfo) || MarketUtils.isUSStock(contractInfo));
    }

    /**
     * 是否显示“融”标记：开了融资融券功能且合约可融
     */
    public static boolean canShowRong(ContractInfo contractInfo) {
        // Both the global securities-loan switch and the contract check must hold.
        return AccessConfig.securitiesLoan && isMarginAbleByHK(contractInfo);
    }
}
