/*
 * Handles clicks on holding-list rows of three kinds: integrated futures, integrated stock and
 * China futures. Each branch takes the row object from the map entry "data" and looks up its
 * contract in the local database. It then stores the contract in Global as a one-item list with
 * index 0 and sets OUT_FUTURES to 1. These Global writes happen before the contract detail route
 * is launched with PARA_NO_LOGIN set to true. A wrong payload type or a failed lookup makes the
 * branch return without launching.
 */
package com.drateren.newmtrader.module.accounttab.fragment

import android.util.ArrayMap
import com.dalverix.android.common.base.Global
import com.dalverix.android.common.business.trade.TradeUtil
import com.dalverix.android.common.db.beandao.FuturesDao
import com.dalverix.android.common.db.beandao.OptionsDao
import com.dalverix.android.common.db.beandao.StockDao
import com.dalverix.android.common.db.beandao.StockOptionContractDao
import com.dalverix.android.common.db.beandao.TurbineDao
import com.dalverix.android.common.db.manager.AccessDbManager
import com.dalverix.android.common.socketserver.trader.future.chinafuture.beans.CfHoldResponceInfo
import com.drateren.arouter.launchActivity
import com.drateren.beans.HoldResponseInfoStock
import com.drateren.beans.OrderStatusInfo
import com.drateren.beans.UnifiedResponseInfoHold
import com.drateren.recyclerview.SimpleRecyclerViewAdapterHelper

/**
 * 功能描述：持仓列表条目事件监听
 */
class AccountChiCangItemEventListener : SimpleRecyclerViewAdapterHelper.ItemEventInterface {
    /**
     * type is compared with the AccountChiCangFragment item constants. data must be a map whose
     * "data" entry holds the row object; anything else is ignored.
     */
    override fun dealItemEvent(type: Int, data: Any?) {
        when (type) {
            AccountChiCangFragment.ITEM_ZONGHE_FUTURE_CLICK -> if (data is MutableMap<*, *>) {
                val dataJson = data["data"]
                var info: OrderStatusInfo? = null
                if (dataJson is OrderStatusInfo) {
                    info = dataJson
                }
                if (info !=null) {
                    // The primary key is exchangeNo and contractNo joined with no separator:
                    // exchange "A" and contract "B01" give "AB01".
                    Global.gContractInfoForOrder = AccessDbManager.create(FuturesDao::class.java).getContractInfoByPrimaryKey(info.exchangeNo + info.contractNo)
                    if (Global.gContractInfoForOrder == null) {
                        // The same key is retried in the options table when the futures table has
                        // no match.
                        Global.gContractInfoForOrder = AccessDbManager.create(OptionsDao::class.java).getContractInfoByPrimaryKey(info.exchangeNo + info.contractNo)
                    }
                    // Returns with Global.gContractInfoForOrder already overwritten to null.
                    if (Global.gContractInfoForOrder == null) {
                        return
                    }
                    // The list is reset to exactly this one contract, and index 0 points to it.
                    Global.gContractInfoList.clear()
                    Global.gContractInfoList.add(Global.gContractInfoForOrder)
                    Global.gContractInfoIndex = 0
                    Global.OUT_FUTURES = 1
                    val map = ArrayMap<String,Any>()
                    map["PARA_NO_LOGIN"] = true
                    // The trailing lambda is empty, so nothing runs after the launch call.
                    launchActivity(
                            "/shell/ContractDetail3Activity",
                            map
                    ) { }
                }
            }
            AccountChiCangFragment.ITEM_ZONGHE_STOCK_CLICK -> if (data is MutableMap<*, *>) {
                val dataJson = data["data"]
                var info: UnifiedResponseInfoHold? = null
                if (dataJson is UnifiedResponseInfoHold) {
                    info = dataJson
                }
                if (info == null) {
                    return
                }
                // Option contracts are looked up by exchange and contract number as two values.
                // Other holdings use FExchangeNo plus FCommodityNo as one stock number, trying the
                // stock table first and then the turbine table.
                if (TradeUtil.isStockOptionInfo(info.contractNo)) {
                    val orderInfo = info as OrderStatusInfo
                    Global.gContractInfoForOrder_stock = AccessDbManager.create(StockOptionContractDao::class.java).getContractInfo(orderInfo.exchangeNo, orderInfo.contractNo)
                } else {
                    val stock = info as HoldResponseInfoStock
                    Global.gContractInfoForOrder_stock = AccessDbManager.create(StockDao::class.java).getContractInfoByStockNo(stock.FExchangeNo + stock.FCommodityNo)
                    if (Global.gContractInfoForOrder_stock == null) {
                        Global.gContractInfoForOrder_stock = AccessDbManager.create(TurbineDao::class.java).getContractInfoByStockNo(stock.FExchangeNo + stock.FCommodityNo)
                    }
                }
                // Returns with Global.gContractInfoForOrder_stock left null when neither lookup
                // matched.
                if (Global.gContractInfoForOrder_stock == null) {
                    return
                }
                // Stock contracts go into the same shared list the futures branches use, replacing
                // whatever was there.
                Global.gContractInfoList.clear()
                Global.gContractInfoList.add(Global.gContractInfoForOrder_stock)
                Global.gContractInfoIndex = 0
                Global.OUT_FUTURES = 1
                val map = ArrayMap<String,Any>()
                map["PARA_NO_LOGIN"] = true
                launchActivity(
                        "/shell/ContractDetail3Activity",
                        map
                ) { }
            }
            // China futures rows build the key from exchangeID plus instrumentID and search only
            // the futures table, with no options fallback.
            AccountChiCangFragment.ITEM_CHINA_FUTURE_CLICK -> if (data is MutableMap<*, *>) {
                val dataJson = data["data"]
                var info: CfHoldResponceInfo.RequestDataBean? = null
                if (dataJson is CfHoldResponceInfo.RequestDataBean) {
                    info = dataJson
                }
                if (info == null) {
                    return
                }
                Global.gContractInfoForOrder = AccessDbManager.create(FuturesDao::class.java).getContractInfoByPrimaryKey(info.exchangeID + info.instrumentID)
                if (Global.gContractInfoForOrder == null) {
                    return
                }
                Global.gContractInfoList.clear()
                Global.gContractInfoList.add(Global.gContractInfoForOrder)
                Global.gContractInfoIndex = 0
                Global.OUT_FUTURES = 1
                val map = ArrayMap<String,Any>()
                map["PARA_NO_LOGIN"] = true
                launchActivity(
                        "/shell/ContractDetail3Activity",
                        map
                ) { }
            }
            else -> {
            }
        }
    }
}
