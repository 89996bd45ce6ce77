/*
 * Builds a five-column grid of K-line period labels once, in the order of `cycles`. Tapping a
 * label stores its period in `Global.gKlineCycle` and in preferences, updates `tvSwitch`, recolors
 * the grid, closes the popup and then notifies the listener. The listener therefore already sees
 * the new global value. Labels are not highlighted at construction; `setTextColor` applies the
 * highlight for the current `Global.gKlineCycle`.
 */
package com.drateren.newmtrader.customview

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.GridLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.dalverix.android.common.base.Global
import com.dalverix.android.common.utils.DensityUtil
import com.dalverix.android.common.utils.SharePrefUtil
import com.drateren.beans.MarketConst
import com.drateren.newmtrader.R

/**
 * 横屏 K 线周期选择：选中后写入 Global.gKlineCycle（并存偏好 record_kline_type），
 * 更新 tvSwitch 的文字，再回调 mOnSelectOneListener。
 */
class CyclePopupWindow(
    private val activity: Activity,
    anchor: View?,
    tag: String?,
    private val tvSwitch: TextView?,
    extra: Any?
) : PopupWindow(activity) {

    /**
     * Each period constant is paired with its label resource. `items` is filled in the same order,
     * so index i in both refers to the same period.
     */
    private val cycles = arrayOf(
        MarketConst.MIN01 to R.string.cycle_1_minute, MarketConst.MIN03 to R.string.cycle_3_minute,
        MarketConst.MIN05 to R.string.cycle_5_minute, MarketConst.MIN10 to R.string.cycle_10_minute,
        MarketConst.MIN15 to R.string.cycle_15_minute, MarketConst.MIN30 to R.string.cycle_30_minute,
        MarketConst.MIN60 to R.string.cycle_1_hour, MarketConst.MIN120 to R.string.cycle_2_hour,
        MarketConst.MIN180 to R.string.cycle_3_hour, MarketConst.MIN240 to R.string.cycle_4_hour,
        MarketConst.DAY to R.string.cycle_1_day, MarketConst.WEEK to R.string.cycle_1_week,
        MarketConst.MONTH to R.string.cycle_1_month
    )
    private val items = ArrayList<TextView>()
    private var mOnSelectOneListener: OnSelectOneListener? = null

    init {
        val grid = GridLayout(activity)
        // Five columns lay the thirteen periods out in three rows, with three labels in the last
        // row.
        grid.columnCount = 5
        grid.setBackgroundColor(activity.resources.getColor(R.color.new_bg_tab))
        val pad = DensityUtil.dp2px(activity, 10f)
        for ((cycle, label) in cycles) {
            val tv = TextView(activity)
            tv.text = activity.getString(label)
            tv.gravity = Gravity.CENTER
            tv.setPadding(pad, pad, pad, pad)
            tv.setOnClickListener {
                // The global is set before recoloring because `setTextColor` compares each label
                // against it.
                Global.gKlineCycle = cycle
                SharePrefUtil.put(activity, "record_kline_type", cycle)
                tvSwitch?.text = activity.getString(label)
                setTextColor()
                dismiss()
                mOnSelectOneListener?.onSelectOne(cycle)
            }
            items.add(tv)
            grid.addView(tv)
        }
        contentView = grid
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        // Touches outside the popup dismiss it.
        isOutsideTouchable = true
    }

    /** 当前周期高亮 */
    fun setTextColor() {
        // Each period is compared against `Global.gKlineCycle`. A matching label gets the
        // highlight color and all others get gray, so if the global matches no entry, no label is
        // highlighted.
        for (i in cycles.indices) {
            items[i].setTextColor(
                activity.resources.getColor(if (cycles[i].first == Global.gKlineCycle) R.color.new_text_optional else R.color.colorGray_333333)
            )
        }
    }

    fun setmOnSelectOneListener(listener: OnSelectOneListener?) {
        mOnSelectOneListener = listener
    }

    fun interface OnSelectOneListener {
        fun onSelectOne(cycle: String)
    }
}
