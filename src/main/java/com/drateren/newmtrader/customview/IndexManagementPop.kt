/*
 * Opens a focusable dropdown under `anchor` that lists either the main or the sub chart indicator
 * names, with the stored choice highlighted. Tapping a name saves it under that list's preference
 * key, reposts the indicator manager's current LiveData value so observers run again, and closes
 * the popup. Both public methods go through `show` and differ only in the names, the key and the
 * gravity; nothing is kept between calls.
 */
package com.drateren.newmtrader.customview

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.dalverix.android.common.utils.DensityUtil
import com.dalverix.android.common.utils.SharePrefUtil
import com.dalverix.android.common.view.ktimesview.manager.IndexManager
import com.drateren.newmtrader.R

/**
 * K 线指标选择：showPopup 选主图指标（MA / BOLL），showPopupRight 选副图指标（VOL / MACD / KDJ / RSI）。
 * 选中项存入偏好（kline_main_index / kline_sub_index），并重发指标设置让图表重画。
 */
class IndexManagementPop {

    private val mainIndexes = arrayOf("MA", "BOLL")
    private val subIndexes = arrayOf("VOL", "MACD", "KDJ", "RSI")

    fun showPopup(anchor: View, activity: Activity) {
        show(anchor, activity, mainIndexes, "kline_main_index", Gravity.START)
    }

    fun showPopupRight(anchor: View, activity: Activity) {
        show(anchor, activity, subIndexes, "kline_sub_index", Gravity.END)
    }

    private fun show(anchor: View, activity: Activity, names: Array<String>, key: String, gravity: Int) {
        // With nothing stored, the first name in the list (MA or VOL) counts as current.
        val current = SharePrefUtil.get(activity, key) ?: names[0]
        val layout = LinearLayout(activity)
        layout.orientation = LinearLayout.VERTICAL
        layout.setBackgroundColor(activity.resources.getColor(R.color.new_bg_tab))
        // The last argument makes the popup focusable, so it takes input while it is open.
        val popup = PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        val pad = DensityUtil.dp2px(activity, 10f)
        for (name in names) {
            val tv = TextView(activity)
            tv.text = name
            tv.setPadding(pad * 2, pad, pad * 2, pad)
            tv.setTextColor(activity.resources.getColor(if (name == current) R.color.new_text_optional else R.color.colorGray_333333))
            tv.setOnClickListener {
                SharePrefUtil.put(activity, key, name)
                val liveData = IndexManager.getIndexManagerLiveData()
                // The unchanged value is re-delivered only to make observers run again; the actual
                // change lives in preferences.
                liveData.postValue(liveData.value)
                popup.dismiss()
            }
            layout.addView(tv)
        }
        popup.isOutsideTouchable = true
        // The popup is aligned to the anchor's start or end edge, as given by `gravity`, with no
        // offset.
        popup.showAsDropDown(anchor, 0, 0, gravity)
    }
}
