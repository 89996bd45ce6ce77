/*
 * Holds the display-currency choice and converts hold profits to the base currency. setType stores
 * the choice in Global and in preferences, then posts EventBiZhongChanged. holdProfit prices each
 * hold through getCurrencyNo, which uses the hold's own currency first, then the futures table,
 * then the stock table.
 */
package com.drateren.newmtrader.module.accounttab.helper

import android.content.Context
import android.text.TextUtils
import com.dalverix.android.common.base.Global
import com.dalverix.android.common.db.beandao.FuturesDao
import com.dalverix.android.common.db.beandao.StockDao
import com.dalverix.android.common.db.manager.AccessDbManager
import com.dalverix.android.common.utils.SharePrefUtil
import com.dalverix.android.common.utils.languageUtil.ConstantLanguages
import com.drateren.beans.UnifiedResponseInfoHold
import org.greenrobot.eventbus.EventBus

/**
 * 显示币种（基币换算）：选中的币种存入 Global.chooseCurrency 与偏好 CHOOSE_CURRENCY，并通知各页刷新。
 */
object BizhongFundHelper {

    /** 显示币种已切换 */
    class EventBiZhongChanged

    /** 账户已切换；type 为持有页类型（1 统一，2 国际期货，3 国际股票，4 国内期货） */
    class EventAccountChanged(val type: Int)

    /** 0/1/2 对应币种窗口中的顺序 */
    @JvmStatic
    fun setType(type: Int, context: Context?) {
        Global.chooseCurrency = type
        /**
         * Stored in preferences as well as Global. The event is posted last, so listeners read the
         * new value.
         */
        SharePrefUtil.put(context, "CHOOSE_CURRENCY", type)
        EventBus.getDefault().post(EventBiZhongChanged())
    }

    /** 持仓的币种：持仓自带的优先，否则取合约表中的币种 */
    @JvmStatic
    fun getCurrencyNo(currencyNo: String?, exchangeNo: String?, contractNo: String?): String? {
        if (!TextUtils.isEmpty(currencyNo)) return currencyNo
        // The key is exchange and contract joined with no separator, so "ABC" and "123" give
        // "ABC123". A null part adds nothing.
        val key = (exchangeNo ?: "") + (contractNo ?: "")
        val futures = AccessDbManager.create(FuturesDao::class.java).getContractInfoByPrimaryKey(key)
        if (futures != null) return futures.currencyNo
        // Null when neither table has the key.
        return AccessDbManager.create(StockDao::class.java).getContractInfoByStockNo(key)?.currencyNo
    }

    /** 持仓盈亏：各持仓浮盈按币种汇率折成基币后相加 */
    @JvmStatic
    fun holdProfit(holds: List<UnifiedResponseInfoHold?>?): Double {
        var profit = 0.0
        // Null holds are skipped, and a null or empty list gives 0.0. For example, floats of 100
        // and -40 at rates 1 and 7 give 100 - 280 = -180.
        holds?.forEach { hold ->
            if (hold == null) return@forEach
            profit += hold.floatProfit * ConstantLanguages.getRate(getCurrencyNo(hold.currencyNo, hold.exchangeNo, hold.contractNo))
        }
        return profit
    }
}
