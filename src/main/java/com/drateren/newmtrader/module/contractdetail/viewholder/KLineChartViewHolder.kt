/*
 * Fills the seven right-side quote fields of the landscape chart in a fixed order: latest, change,
 * open, high, low, previous close, volume. Prices are formatted with the contract's fDotNum, while
 * change and volume are shown as given. clearRightUI resets every field to "--".
 */
package com.drateren.newmtrader.module.contractdetail.viewholder

import android.view.View
import android.widget.TextView
import com.dalverix.android.common.businessmodel.beans.ContractInfo
import com.dalverix.android.common.businessmodel.beans.MarketContract
import com.dalverix.android.common.utils.ArithDecimal
import com.drateren.newmtrader.R

/**
 * 横屏图表右侧的行情栏：最新价、涨跌幅、开、高、低、昨收、成交量。
 */
object KLineChartViewHolder {

    /**
     * The order must match the values array in initForHorizontal, entry for entry.
     */
    private val ids = intArrayOf(
        R.id.tv_right_currprice, R.id.tv_right_rose, R.id.tv_right_open, R.id.tv_right_high,
        R.id.tv_right_low, R.id.tv_right_oldclose, R.id.tv_right_volume
    )

    @JvmStatic
    fun initForHorizontal(itemView: View, mc: MarketContract, contractInfo: ContractInfo?) {
        // -1 is passed as the decimal count when there is no contract.
        val dotNum = contractInfo?.fDotNum ?: -1
        val values = arrayOf(
            ArithDecimal.getShowString(mc.currPrice, dotNum), mc.rose,
            ArithDecimal.getShowString(mc.open, dotNum), ArithDecimal.getShowString(mc.high, dotNum),
            ArithDecimal.getShowString(mc.low, dotNum), ArithDecimal.getShowString(mc.oldClose, dotNum),
            mc.filledNum
        )
        val color = mc.getColorByPrice(itemView.context, mc.currPrice)
        for (i in ids.indices) {
            // A layout lacking one of the views just skips that field.
            val tv = itemView.findViewById<TextView>(ids[i]) ?: continue
            // A null value shows as "--".
            tv.text = values[i] ?: "--"
            // Only the first two fields, latest price and change, take the price color.
            if (i < 2) tv.setTextColor(color)
        }
    }

    @JvmStatic
    fun clearRightUI(itemView: View) {
        for (id in ids) {
            itemView.findViewById<TextView>(id)?.text = "--"
        }
    }
}
