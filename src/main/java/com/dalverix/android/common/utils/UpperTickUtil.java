/*
 * Picks the price tier that applies to a given price from a per-code tier list. getExcByPrice
 * loads a code's list from UpperTickDao on a cache miss and stores it in Global.excListMap.
 * getExcComUpperTickFromMap uses only that map, and both leave the choice to
 * getExcComUpperTickByList.
 */
package com.dalverix.android.common.utils;

import com.dalverix.android.common.base.Global;
import com.dalverix.android.common.businessmodel.beans.ExcComUpperTick;
import com.dalverix.android.common.db.beandao.UpperTickDao;
import com.dalverix.android.common.db.manager.AccessDbManager;

import java.util.List;

/**
 * 股票按价格分档的最小变动价位：每档的起始价为 FPriceFrom，价格落在起始价不大于它的最高一档
 */
public class UpperTickUtil {

    /**
     * 从数据库读分档（读过的缓存到 Global.excListMap）再按价格取档
     */
    public static ExcComUpperTick getExcByPrice(String upperTickCode, double price) {
        if (upperTickCode == null) return null;
        List<ExcComUpperTick> list = Global.excListMap.get(upperTickCode);
        if (list == null) {
            list = AccessDbManager.create(UpperTickDao.class).getExcListByupperTickCode(upperTickCode);
            // A null result from the DAO is not cached, so the next call queries again.
            if (list != null) Global.excListMap.put(upperTickCode, list);
        }
        return getExcComUpperTickByList(list, price);
    }

    /**
     * 只从 Global.excListMap 缓存取档
     */
    public static ExcComUpperTick getExcComUpperTickFromMap(String upperTickCode, double price) {
        if (upperTickCode == null) return null;
        return getExcComUpperTickByList(Global.excListMap.get(upperTickCode), price);
    }

    /**
     * 在分档里找 price 所在的档；price 低于所有档时取起始价最低的一档；列表为空返回 null
     */
    public static ExcComUpperTick getExcComUpperTickByList(List<ExcComUpperTick> list, double price) {
        if (list == null || list.isEmpty()) return null;
        ExcComUpperTick best = null;
        // Starts below any price, so the first tier starting at or under the price is accepted.
        double bestFrom = -Double.MAX_VALUE;
        ExcComUpperTick lowest = null;
        double lowestFrom = Double.MAX_VALUE;
        for (ExcComUpperTick tick : list) {
            if (tick == null) continue;
            double from = DataCastUtil.stringToDouble(tick.getFPriceFrom());
            // With tiers starting at 0, 1 and 5, price 3 gives the tier from 1; because of ">=",
            // the last of several equal starts in the list wins.
            if (from <= price && from >= bestFrom) {
                best = tick;
                bestFrom = from;
            }
            if (from < lowestFrom) {
                lowest = tick;
                lowestFrom = from;
            }
        }
        // For price -1 no tier qualifies and the tier from 0 is returned; a list holding only null
        // entries gives null.
        return best != null ? best : lowest;
    }
}
