/*
 * Two process-wide concurrent maps share one key format of exchange plus code. One holds snapshots
 * of displayed quotes and the other holds suspension flags. A put for an existing key replaces the
 * old entry.
 */
package com.dalverix.android.common.business.market;

import com.dalverix.android.common.businessmodel.beans.MarketContract;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 合约详情页已显示的行情与停牌标志的缓存(键 = 交易所 + 代码)，用来判断新行情是否需要刷新界面。
 */
public class DisplayMarketUtils {

    private static final Map<String, MarketContract> DISPLAY_MARKET_MAP = new ConcurrentHashMap<>();
    private static final Map<String, Boolean> STOP_SIGN_MAP = new ConcurrentHashMap<>();

    /**
     * 存一份副本，之后原对象再被改动也不影响比较。
     */
    public static void PutDisplayMarketInfoToMap(MarketContract mc) {
        if (mc == null) {
            return;
        }
        MarketContract copy = (MarketContract) mc.deepCopy();
        // The key comes from the copy's exchangeCode and code, so it matches lookups built the
        // same way.
        DISPLAY_MARKET_MAP.put(copy.exchangeCode + copy.code, copy);
    }

    public static MarketContract GetDisplayMarketInfoFromMap(String key) {
        // ConcurrentHashMap rejects null keys, so a null key returns null instead of throwing.
        return key == null ? null : DISPLAY_MARKET_MAP.get(key);
    }

    /**
     * @param isStop true 停牌
     */
    public static void PutStopSignInfoToMap(String key, boolean isStop) {
        if (key != null) {
            STOP_SIGN_MAP.put(key, isStop);
        }
    }

    /**
     * 停牌标志，未查询过时为 null。
     */
    public static Boolean GetStopSignFromMap(String key) {
        return key == null ? null : STOP_SIGN_MAP.get(key);
    }
}
