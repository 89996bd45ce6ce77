/*
 * Binds each OrderResponseInfo to a row made of three parts: a strip of columns driven by the
 * futures/guadan list settings, the system and order numbers, and a selection checkbox. convert
 * reads the column settings from TradeListSetDao on every bind and builds one TextView per
 * configured field through addTradeListTitleView. The checkbox can only be turned on when the
 * order's contract is found in FuturesDao or OptionsDao. The choice is written back to
 * orderdata.isChekc, so it stays on the data item and is restored when a recycled row is bound
 * again.
 */
package com.drateren.newmtrader.activity.trigger.adapter

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.TextView

import com.dalverix.android.common.base.Global
import com.dalverix.android.common.business.market.MarketUtils
import com.dalverix.android.common.business.trade.AddViewUtil
import com.dalverix.android.common.business.trade.TradeUtil
import com.dalverix.android.common.businessmodel.beans.ContractInfo
import com.dalverix.android.common.businessmodel.beans.InfoTypeBean
import com.dalverix.android.common.businessmodel.db.TradeListSetBean
import com.dalverix.android.common.db.beandao.FuturesDao
import com.dalverix.android.common.db.beandao.OptionsDao
import com.dalverix.android.common.db.beandao.TradeListSetDao
import com.dalverix.android.common.db.manager.AccessDbManager
import com.dalverix.android.common.utils.CommonUtils
import com.dalverix.android.common.utils.DataCastUtil
import com.dalverix.android.common.utils.DensityUtil
import com.dalverix.android.common.utils.ToastUtil
import com.dalverix.android.common.view.rvadapter.CommonAdapter
import com.dalverix.android.common.view.rvadapter.base.ViewHolder
import com.drateren.beans.OrderResponseInfo
import com.drateren.newmtrader.R

class TriggerChedanShowAdapter(context: Context) : CommonAdapter<OrderResponseInfo>(
    context,
    R.layout.item_trigger_chedan, null
) {
    /**
     * A null holder binds nothing. The payloads argument is not read.
     */
    override fun convert(viewHolder: ViewHolder?, orderdata: OrderResponseInfo, position: Int, payloads: List<Any?>?) {
        if (viewHolder == null) {
            return
        }
        val listBeanset = AccessDbManager.create(TradeListSetDao::class.java).getListBean(
            "futures",
            "guadan",
            true,
            false
        )
        val llTitle = viewHolder.getView(R.id.ll_title_futures_guadan) as LinearLayout
        // A recycled row still holds the previous item's columns, so they are removed before new
        // ones are added.
        llTitle.removeAllViews()
        for (tradeListSetBean in listBeanset) {
            // A setting with an empty fieldName produces no column.
            if (TextUtils.isEmpty(tradeListSetBean.fieldName)) {
                continue
            }
            llTitle.addView(addTradeListTitleView(mContext, tradeListSetBean, orderdata))
        }
        val sys = viewHolder.getView(R.id.sys) as TextView?
        val no = viewHolder.getView(R.id.no) as TextView?
        sys!!.text = orderdata.systemNo
        no!!.text = orderdata.orderNo

        val check = viewHolder.getView(R.id.check) as CheckBox
        val checkL = viewHolder.getView(R.id.checkL) as LinearLayout
        // Lookup key is exchangeCode followed directly by code. The futures table is tried first
        // and the options table is the fallback.
        var contractInfo: ContractInfo? =
            AccessDbManager.create<FuturesDao>(FuturesDao::class.java).getContractInfoByPrimaryKey(
                orderdata.exchangeCode + orderdata.code
            )
        if (contractInfo == null) {
            contractInfo =
                AccessDbManager.create<OptionsDao>(OptionsDao::class.java).getContractInfoByPrimaryKey(
                    orderdata.exchangeCode + orderdata.code
                )
        }
        // The old listener is removed before isChecked is set. Otherwise restoring this item's
        // state would fire the previous binding's listener and write into another order's isChekc.
        check.setOnCheckedChangeListener(null)
        // With no contract found, the box is forced off whatever isChekc holds.
        if (contractInfo == null) {
            check.isChecked = false
        } else {
            check.isChecked = orderdata.isChekc
        }
        // Tapping the surrounding layout toggles the box. When the contract is missing it shows
        // the trigget_no_hint toast and keeps the box off.
        checkL.setOnClickListener {
            if (contractInfo == null) {
                check.isChecked = false
                ToastUtil.showShort(mContext.getString(R.string.trigget_no_hint))
            } else {
                check.isChecked = !check.isChecked
            }
        }

        // Attached only after the initial state is set, so binding itself neither shows the toast
        // nor writes isChekc.
        check.setOnCheckedChangeListener { _: CompoundButton?, isChecked: Boolean ->
            if (contractInfo == null) {
                ToastUtil.showShort(mContext.getString(R.string.trigget_no_hint))
                check.isChecked = false
            } else {
                orderdata.isChekc = isChecked
            }
        }
    }

    /**
     * Builds one column cell for a single list setting, starting with the field's name as its
     * text. The fieldId branch below then replaces that text with the order's value. The cell is
     * fieldWidth * 20 dp wide (fieldWidth 4 gives 80 dp, converted to px) and 32 dp tall, with a
     * 0.5 dp gap on its right.
     */
    fun addTradeListTitleView(
        context: Context,
        tradeListSetBean: TradeListSetBean,
        dateOrder: OrderResponseInfo
    ): TextView {
        val titleView: TextView =
            TextView(context)
        titleView.gravity = Gravity.CENTER
        titleView.text = AddViewUtil.getFieldNameById(context, tradeListSetBean)
        titleView.textSize = 10f
        titleView.setTextColor(context.resources.getColor(R.color._333333_cfcfcf))
        // 设置背景
        titleView.setBackgroundColor(context.resources.getColor(R.color.ffffffff_111111))
        titleView.setLines(1)
        // 设置控件宽高属性
        val textViewLp = LinearLayout.LayoutParams(
            DensityUtil.dip2px(
                context,
                (tradeListSetBean.fieldWidth * 20).toFloat()
            ),
            DensityUtil.dip2px(context, 32f)
        )
        textViewLp.setMargins(0, 0, DensityUtil.dip2px(context, 0.5f), 0)
        titleView.layoutParams = textViewLp
        // Decimal places come from Global.tickLengthhashMap, keyed by exchangeCode plus code. A
        // missing entry yields -1, which is passed unchanged to dataFormatPattern.
        val o = Global.tickLengthhashMap[dateOrder.exchangeCode + dateOrder.code]
        val decimalNum = o?.toInt() ?: -1
        val pattern = CommonUtils.dataFormatPattern(decimalNum, 1)
        // fieldId is matched as a string from "0" to "12". Any other id keeps the field-name text
        // set above.
        when (tradeListSetBean.fieldId) {
            "0" -> {
                // The name column allows two lines ending in an ellipsis. It uses contractName
                // first, then Global.contractCHSNameMap, then the raw code.
                titleView.maxLines = 2
                titleView.ellipsize = TextUtils.TruncateAt.END //超出的文本显示为..省略号
                if (!CommonUtils.isEmpty(dateOrder.contractName)) {
                    titleView.text = dateOrder.contractName
                } else if (Global.contractCHSNameMap.containsKey(dateOrder.exchangeCode + dateOrder.code)) {
                    titleView.text = Global.contractCHSNameMap[dateOrder.exchangeCode + dateOrder.code]
                } else {
                    titleView.text = dateOrder.code
                }
            }

            "1" -> {
                // buySale "1" is shown as buy in the rising-price colour (1.0). Every other value
                // is shown as sale in the falling-price colour (-1.0).
                if ("1" == dateOrder.buySale) {
                    titleView.text = mContext.getString(R.string.orderpage_buy)
                    titleView.setTextColor(MarketUtils.getColorByPrice(context, 1.0))
                } else {
                    titleView.text = mContext.getString(R.string.orderpage_sale)
                    titleView.setTextColor(MarketUtils.getColorByPrice(context, -1.0))
                }
            }

            "2" -> {
                // Open/close text is shown only for exchanges that TradeUtil.isChinaExchangeNo
                // accepts. There, an addReduce outside "1" to "4" leaves the field-name text in
                // place.
                if (TradeUtil.isChinaExchangeNo(dateOrder.exchangeCode)) {
                    if (dateOrder.addReduce == "1") {
                        titleView.text = context.getString(R.string.orderpage_kaiping_open)
                    } else if (dateOrder.addReduce == "2") {
                        titleView.text = context.getString(R.string.orderpage_kaiping_close)
                    } else if (dateOrder.addReduce == "3") {
                        titleView.text = context.getString(R.string.orderpage_kaiping_closetoday)
                    } else if (dateOrder.addReduce == "4") {
                        titleView.text = context.getString(R.string.orderpage_kaiping_closeyestoday)
                    }
                } else {
                    titleView.text = null
                }
            }

            "3" -> {
                // The order price is shown only for priceType 1, 3 or 7. Within those types, an
                // empty orderPrice leaves the field-name text.
                if ((dateOrder.priceType == "1") || (dateOrder.priceType == "3") || (dateOrder.priceType == "7")) {
                    if (!CommonUtils.isEmpty(dateOrder.orderPrice)) {
                        titleView.text = CommonUtils.dataFormat(pattern, dateOrder.orderPrice)
                    }
                } else {
                    titleView.text = null
                }
            }

            "4" -> {
                titleView.text = dateOrder.orderNumber
            }

            "5" -> {
                // Unfilled volume is orderNumber minus filledNumber, with an empty string counted
                // as 0. For example, order 10 and filled 3 gives 7, and an empty order with filled
                // 3 gives -3.
                val dealCount = if (!CommonUtils.isEmpty(dateOrder.filledNumber)) {
                    DataCastUtil.stringToInt(dateOrder.filledNumber)
                } else {
                    0
                }
                val orderCount = if (!CommonUtils.isEmpty(dateOrder.orderNumber)) {
                    DataCastUtil.stringToInt(dateOrder.orderNumber)
                } else {
                    0
                }
                val unDealCount = orderCount - dealCount
                titleView.text = unDealCount.toString()
            }

            "6" -> {
                titleView.text = dateOrder.orderTime
            }

            "7" -> {
                titleView.text = dateOrder.code
            }

            "8" -> {
                titleView.text = dateOrder.exchangeCode

            }

            "9" -> {
                // The trigger price is shown only for priceType 3 or 4, formatted with the same
                // decimal pattern as the order price.
                if ((dateOrder.priceType == "3") || (dateOrder.priceType == "4")
                ) {
                    titleView.text = CommonUtils.dataFormat(pattern, dateOrder.triggerPrice)
                } else {
                    titleView.text = null
                }
            }

            "10" -> {
                // validDate "1" means today. Any other value, including null, is shown as the
                // forever label.
                if ("1" == dateOrder.validDate) {
                    titleView.text = mContext.getString(R.string.orderpage_tradorder_validtime_today)
                } else {
                    titleView.text = mContext.getString(R.string.orderpage_tradorder_validtime_forever)
                }
            }

            "11" -> {
                titleView.text = dateOrder.cancelTime
            }

            "12" -> {
                // Same futures-then-options fallback as the checkbox lookup. If neither table
                // knows the contract, bean stays null and is passed to getInfoType as is.
                var bean = AccessDbManager.create<FuturesDao>(FuturesDao::class.java)
                    .getFuturesType(dateOrder.exchangeCode + dateOrder.code)
                if (bean == null) {
                    bean =
                        AccessDbManager.create<OptionsDao>(OptionsDao::class.java).getFuturesType(
                            dateOrder.exchangeCode + dateOrder.code
                        )
                }
                titleView.text = InfoTypeBean.getInfoType(context, true, bean)
            }

            else -> {}
        }
        return titleView
    }

}
