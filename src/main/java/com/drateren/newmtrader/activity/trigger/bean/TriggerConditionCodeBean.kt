/*
 * Converts between the server's generic condition record and a bean with one named field per value
 * for the trigger screens. In the record, FPermitID picks the condition kind and FParam1..FParam4
 * hold that kind's values by position. fromConditionParamInfo reads a record into a new bean, and
 * toConditionParamInfo builds a new record from the bean. Because of this, each kind's parameter
 * positions must agree in both when blocks. Percentage kinds are stored as fractions in the record
 * and as percent in the bean, scaled by 100 in each direction. contractInfo, mc and isPriceStatus
 * take part in neither conversion.
 */
package com.drateren.newmtrader.activity.trigger.bean

import android.text.TextUtils
import com.dalverix.android.common.businessmodel.beans.ContractInfo
import com.dalverix.android.common.businessmodel.beans.MarketContract
import com.dalverix.android.common.utils.ArithDecimal
import com.drateren.beans.ConditionParamInfo
import java.text.DecimalFormat

class TriggerConditionCodeBean {

    companion object {

        /**
         * Identity and name fields are always copied. The per-kind fields are filled only for the
         * matching FPermitID, so an unknown id leaves type at its default 1 and every trigger
         * field empty.
         */
        fun fromConditionParamInfo(conditionParamInfo: ConditionParamInfo): TriggerConditionCodeBean {
            val bean = TriggerConditionCodeBean()

            bean.fSerialID = conditionParamInfo.FSerialID
            bean.fPreOrderID = conditionParamInfo.FPreOrderID
            bean.fGroupID = conditionParamInfo.FGroupID
            bean.fIsValid = conditionParamInfo.FIsValid
            bean.contractName = conditionParamInfo.ContractName
            bean.contractEnName = conditionParamInfo.ContractEnName
            bean.commodityName = conditionParamInfo.CommodityName
            bean.commodityEnName = conditionParamInfo.CommodityEnName

            // The branch chosen here sets type, which later selects the matching branch in
            // toConditionParamInfo.
            when (conditionParamInfo.FPermitID) {
                //最新价
                "1" -> {
                    bean.type = 1
                    bean.conditionCode = conditionParamInfo.FParam1
                    // A non-numeric FParam2 throws before FParam3 is read, so both comparison
                    // fields keep their defaults of 0 and 2. FParam4 is still copied after the
                    // catch.
                    try {
                        bean.triggerPriceType = conditionParamInfo.FParam2.toInt()
                        bean.triggerPriceTypeOkj = conditionParamInfo.FParam3.toInt()
                    } catch (e: Exception) {
                    }
                    bean.triggerPrice = conditionParamInfo.FParam4
                }
                //涨跌幅
                "2" -> {
                    bean.type = 2
                    bean.conditionCode = conditionParamInfo.FParam1
                    try {
                        bean.triggerPriceTypeOkj = conditionParamInfo.FParam2.toInt()
                        bean.triggerPriceLimit = ((conditionParamInfo.FParam3).toDouble() * 100).toString()//显示时的值 = 传的值 * 100
                        bean.triggerPriceLimit = ArithDecimal.formatDouNum(bean.triggerPriceLimit, 2)
                    } catch (e: Exception) {
                    }
                }
                //当日成交量
                "3" -> {
                    bean.type = 3
                    bean.conditionCode = conditionParamInfo.FParam1
                    try {
                        bean.triggerPriceTypeOkj = conditionParamInfo.FParam2.toInt()
                    } catch (e: Exception) {
                    }
                    bean.triggerDailyturnover = conditionParamInfo.FParam3
                }
                //持仓量
                "4" -> {
                    bean.type = 4
                    bean.conditionCode = conditionParamInfo.FParam1
                    try {
                        bean.triggerPriceTypeOkj = conditionParamInfo.FParam2.toInt()
                    } catch (e: Exception) {
                    }
                    bean.triggerChicang = conditionParamInfo.FParam3
                }
                //当日盈亏
                "5" -> {
                    bean.type = 5
                    // Kinds 5 to 7 never set conditionCode, so their comparison or time type sits
                    // in FParam1 and the value in FParam2.
                    try {
                        bean.triggerPriceTypeOkj = conditionParamInfo.FParam1.toInt()
                    } catch (e: Exception) {
                    }
                    bean.triggerDailyProfitAndLoss = conditionParamInfo.FParam2
                }
                //保证金占比
                "6" -> {
                    bean.type = 6
                    try {
                        bean.triggerPriceTypeOkj = conditionParamInfo.FParam1.toInt()
                        bean.triggerPositionRatio = (((conditionParamInfo.FParam2).toDouble()) * 100).toString()//显示时的值 = 传的值 * 100
                        bean.triggerPositionRatio = ArithDecimal.formatDouNum(bean.triggerPositionRatio, 2)
                    } catch (e: Exception) {
                    }
                }
                //当前时间
                "7" -> {
                    bean.type = 7
                    try {
                        bean.triggerDateTimeType = conditionParamInfo.FParam1.toInt()
                    } catch (e: Exception) {
                    }
                    bean.triggerDateTime = conditionParamInfo.FParam2
                }
                else -> {
                }
            }
            // Copied for every kind, but toConditionParamInfo never writes it back to the record.
            bean.dotNum = conditionParamInfo.dotNum

            return bean
        }
    }


    /**
     * Selects the when branch in toConditionParamInfo. A value outside 1..7 leaves FPermitID and
     * all FParams at whatever a new ConditionParamInfo holds.
     */
    var type = 1 // 1-最新价    2-涨跌幅   3-当日成交量    4-持仓变化  5-当日盈亏
    //          6-保证金占比   7-当前时间
    var conditionCode = ""//第一个合约
    /**
     * Only kind 1 sends this field, as FParam2, alongside triggerPriceTypeOkj in FParam3.
     */
    var triggerPriceType = 0//最新价单选 - true || 0 相等   1 - false || 1 大于 2 - 小于 （new）

    //3：相等  4：大于 5：小于 (old)
    //1：相等  2：大于 3：小于 (new)
    var triggerPriceTypeOkj = 2

    /**
     * Values are kept as display strings. Kinds 1, 3, 4 and 5 pass them through unchanged, while
     * kinds 2 and 6 hold percent values.
     */
    var triggerPrice = ""
    var triggerPriceLimit = ""
    var triggerDailyturnover = ""
    var triggerChicang = ""
    var triggerDailyProfitAndLoss = ""
    var triggerPositionRatio = ""
    var triggerDateTime = ""

    var triggerDateTimeType = 0

    var fSerialID = "" //条件单流水号
    var fPreOrderID = ""//前置条件单流水号
    var fGroupID = ""//组单ID
    var fIsValid = "1"//是否有效
    var contractName = ""//主合约中文名
    var contractEnName = ""//主合约英文名
    var commodityName = ""//品种中文名
    var commodityEnName = ""//品种英文名
    /**
     * Attached by callers for display only; neither conversion reads or writes it.
     */
    var contractInfo: ContractInfo? = null
    var mc: MarketContract? = null
    var isPriceStatus = false
    /**
     * Stays at -1 unless the record supplies dotNum.
     */
    var dotNum = -1

    //转化为条件代码
    fun toConditionParamInfo(): ConditionParamInfo {
        val conditionParamInfo = ConditionParamInfo()
        conditionParamInfo.FSerialID = fSerialID
        conditionParamInfo.FPreOrderID = fPreOrderID
        conditionParamInfo.FGroupID = fGroupID
        conditionParamInfo.FIsValid = fIsValid
        conditionParamInfo.ContractName = contractName
        conditionParamInfo.ContractEnName = contractEnName
        conditionParamInfo.CommodityName = commodityName
        conditionParamInfo.CommodityEnName = commodityEnName

        // Prints at most five fraction digits, with no trailing zeros and no grouping; for
        // example, 0.05 prints "0.05" and 5.0 prints "5".
        val formart = DecimalFormat("0.#####")
        when (type) {
            1 -> {
                //最新价
                conditionParamInfo.FPermitID = "1"
                conditionParamInfo.FParam1 = conditionCode.toString()
                conditionParamInfo.FParam2 = triggerPriceType.toString()
                conditionParamInfo.FParam3 = triggerPriceTypeOkj.toString()
                conditionParamInfo.FParam4 = triggerPrice.toString()
            }
            2 -> {
                //涨跌幅
                conditionParamInfo.FPermitID = "2"
                conditionParamInfo.FParam1 = conditionCode.toString()
                conditionParamInfo.FParam2 = triggerPriceTypeOkj.toString()
                try {
                    // Example: triggerPriceLimit "5" becomes 5 / 100 = 0.05 and is sent as "0.05".
                    // An empty or non-numeric string throws, and FParam3 is sent as "".
                    conditionParamInfo.FParam3 = formart.format(triggerPriceLimit.toDouble() / 100)
                } catch (e: Exception) {
                    e.printStackTrace()
                    conditionParamInfo.FParam3 = ""
                }
            }
            3 -> {
                //当日成交量
                conditionParamInfo.FPermitID = "3"
                conditionParamInfo.FParam1 = conditionCode.toString()
                conditionParamInfo.FParam2 = triggerPriceTypeOkj.toString()
                conditionParamInfo.FParam3 = triggerDailyturnover.toString()
            }
            4 -> {
                //持仓量
                conditionParamInfo.FPermitID = "4"
                conditionParamInfo.FParam1 = conditionCode.toString()
                conditionParamInfo.FParam2 = triggerPriceTypeOkj.toString()
                conditionParamInfo.FParam3 = triggerChicang.toString()
            }
            5 -> {
                //当日盈亏
                conditionParamInfo.FPermitID = "5"
                conditionParamInfo.FParam1 = triggerPriceTypeOkj.toString()
                conditionParamInfo.FParam2 = triggerDailyProfitAndLoss.toString()
            }
            6 -> {
                //保证金占比
                conditionParamInfo.FPermitID = "6"
                conditionParamInfo.FParam1 = triggerPriceTypeOkj.toString()

                try {
                    // Example: "12.5" becomes 0.125, which goes through ArithDecimal.round with 4
                    // and then the five-digit formatter. A failed parse sends "".
                    conditionParamInfo.FParam2 = formart.format(ArithDecimal.round((triggerPositionRatio.toDouble()) / 100, 4))
                } catch (e: Exception) {
                    e.printStackTrace()
                    conditionParamInfo.FParam2 = ""
                }
            }
            7 -> {
                //当前时间
                conditionParamInfo.FPermitID = "7"
                conditionParamInfo.FParam1 = triggerDateTimeType.toString()
                // An empty triggerDateTime leaves FParam2 as the new ConditionParamInfo holds it
                // instead of overwriting it with "".
                if (!TextUtils.isEmpty(triggerDateTime)) {
                    conditionParamInfo.FParam2 = triggerDateTime
                }
            }
        }
        return conditionParamInfo
    }

    override fun toString(): String {
        // Includes contractInfo and mc, which print through their own toString or as null.
        return "TriggerConditionCodeBean(type=$type, conditionCode='$conditionCode', triggerPriceType=$triggerPriceType, triggerPriceTypeOkj=$triggerPriceTypeOkj, triggerPrice='$triggerPrice', triggerPriceLimit='$triggerPriceLimit', triggerDailyturnover='$triggerDailyturnover', triggerChicang='$triggerChicang', triggerDailyProfitAndLoss='$triggerDailyProfitAndLoss', triggerPositionRatio='$triggerPositionRatio', triggerDateTime='$triggerDateTime', triggerDateTimeType=$triggerDateTimeType, fSerialID='$fSerialID', fPreOrderID='$fPreOrderID', fGroupID='$fGroupID', fIsValid='$fIsValid', contractName='$contractName', contractEnName='$contractEnName', commodityName='$commodityName', commodityEnName='$commodityEnName', contractInfo=$contractInfo, mc=$mc, isPriceStatus=$isPriceStatus, dotNum=$dotNum)"
    }


}
